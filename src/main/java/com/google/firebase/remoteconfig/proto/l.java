/*
 * Holds a small protocol buffer message with three optional fields: an int32 as field 1 in d, a
 * fixed64 as field 2 in e, and a string as field 3 in f. bitField records which of these fields
 * have been set, and k(), i() and j() test those bits. writeTo and getSerializedSize handle only
 * the fields that are set, in field order, and then add any unknown fields that were kept. The
 * protobuf-lite runtime creates, merges and parses the message through dynamicMethod. m() returns
 * the shared parser, which is built on the frozen default instance.
 */
package com.google.firebase.remoteconfig.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class l extends GeneratedMessageLite<l, l.Builder> implements m {
    private static final l DEFAULT_INSTANCE;
    private static volatile Parser<l> parser;
    /**
     * Presence bits: 1 means d was set, 2 means e and 4 means f. A field whose bit is clear is
     * skipped when writing, even if it holds a nonzero value.
     */
    private int bitField;
    private int d;
    private long e;
    /**
     * Starts as the empty string rather than null, so reading an unset field never gives null.
     */
    private String f = "";

    static {
        // The default instance is built once at class load and then frozen. Every Builder starts
        // from it, and the parser is created from it.
        l internalDefaultInstance = new l();
        DEFAULT_INSTANCE = internalDefaultInstance;
        internalDefaultInstance.makeImmutable();
    }

    private l() {
    }

    public boolean i() {
        return (bitField & 2) == 2;
    }

    public boolean j() {
        return (bitField & 4) == 4;
    }

    public boolean k() {
        return (bitField & 1) == 1;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (k()) {
            output.writeInt32(1, d);
        }
        if (i()) {
            output.writeFixed64(2, e);
        }
        if (j()) {
            output.writeString(3, f);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first computation, and after that the cached
        // total is returned. Example: with only bit 1 set and d=150, the size is 1 tag byte plus 2
        // varint bytes, so 3.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (k()) {
            size += CodedOutputStream.computeInt32Size(1, d);
        }
        if (i()) {
            size += CodedOutputStream.computeFixed64Size(2, e);
        }
        if (j()) {
            size += CodedOutputStream.computeStringSize(3, f);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        String s;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new l();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                l other = (l) arg1;
                // Each visit call chooses between this object's value and other's by looking at
                // both presence flags. Under the merge visitor, other's presence bits are then
                // ORed in, so fields set there also count as set here.
                this.d = visitor.visitInt(k(), this.d, other.k(), other.d);
                this.e = visitor.visitLong(i(), this.e, other.i(), other.e);
                this.f = visitor.visitString(j(), this.f, other.j(), other.f);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop through the
                        // else branch below.
                        int tag = input.readTag();
                        if (tag != 0) {
                            // A tag is the field number shifted left by three plus the wire type.
                            // So 8 is field 1 as a varint, 17 is field 2 as fixed64 (2*8+1), and
                            // 26 is field 3 as length-delimited (3*8+2).
                            if (tag == 8) {
                                this.bitField |= 1;
                                this.d = input.readInt32();
                            } else if (tag == 17) {
                                this.bitField |= 2;
                                this.e = input.readFixed64();
                            } else if (tag == 26) {
                                // The string is read before bit 4 is set, so a read that throws
                                // leaves the presence bit unchanged.
                                s = input.readString();
                                this.bitField |= 4;
                                this.f = s;
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException exception) {
                        // A parse failure carries this partly filled message and is rethrown
                        // wrapped in a RuntimeException. A plain IOException is first turned into
                        // an InvalidProtocolBufferException with the same message.
                        exception.setUnfinishedMessage(this);
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        InvalidProtocolBufferException exception = new InvalidProtocolBufferException(ioException.getMessage());
                        exception.setUnfinishedMessage(this);
                        throw new RuntimeException(exception);
                    }
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field creates the parser only once, even
                // when several threads ask for it at the same time.
                if (parser == null) {
                    synchronized (l.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builder instances start from the shared default instance, and this class adds no setters of
     * its own.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<l, Builder> implements m {
        private Builder() {
            super(l.DEFAULT_INSTANCE);
        }
    }

    /**
     * Returns the same lazily created parser as the GET_PARSER case, reaching it through the
     * default instance.
     */
    public static Parser<l> m() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
