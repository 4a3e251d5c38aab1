package com.google.firebase.remoteconfig.r;

import b.b.c.q;

import java.io.IOException;

/**
 * Generated message with three optional fields. Presence of each field is one bit in bitField: 1
 * for d, 2 for e and 4 for f.
 */
public final class l extends b.b.c.i_2<l, com.google.firebase.remoteconfig.proto.Builder> implements m {
    private static final l DEFAULT_INSTANCE;
    private static volatile q<l> parser;
    private int bitField;
    private int d;
    private long e;
    private String f = "";

    static {
        // The shared default instance is made immutable once, here. The parser and every Builder
        // start from it.
        l internalDefaultInstance = new l();
        DEFAULT_INSTANCE = internalDefaultInstance;
        internalDefaultInstance.f();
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
    protected final Object a(b.b.c.i_2.j_2 method, Object arg0, Object arg1) {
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
                b.b.c.i_2.k visitor = (b.b.c.i_2.k) arg0;
                l other = (l) arg1;
                // Each field goes to the visitor together with the presence bit from both
                // messages.
                this.d = visitor.a(k(), this.d, other.k(), other.d);
                this.e = visitor.a(i(), this.e, other.i(), other.e);
                this.f = visitor.a(j(), this.f, other.j(), other.f);
                // Presence bits are OR-combined only for this one visitor. Any other visitor
                // leaves bitField unchanged.
                if (visitor == b.b.c.i_2.i_3.a) {
                    this.bitField |= other.bitField;
                }
                return this;
            case MERGE_FROM_STREAM:
                b.b.c.e_2 input = (b.b.c.e_2) arg0;
                b.b.c.g_2 extensionRegistry = (b.b.c.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags follow the protobuf wire format, field number << 3 | wire type. 8
                        // is field 1 as a varint, 17 is field 2 as 64-bit and 26 is field 3 as
                        // length-delimited. A tag of 0 ends the input.
                        int tag = input.q();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.bitField |= 1;
                                this.d = input.g();
                            } else if (tag == 17) {
                                this.bitField |= 2;
                                this.e = input.f();
                            } else if (tag == 26) {
                                s = input.o();
                                this.bitField |= 4;
                                this.f = s;
                            } else if (!a(tag, input)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (b.b.c.k exception) {
                        exception.a(this);
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        // An IOException is turned into the same exception type as the branch
                        // above, so callers always get it wrapped in a RuntimeException.
                        b.b.c.k exception = new b.b.c.k(ioException.getMessage());
                        exception.a(this);
                        throw new RuntimeException(exception);
                    }
                }
            // After the stream is consumed, control falls through to here and returns the default
            // instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking. Because parser is volatile, other threads see the
                // instance fully built.
                if (parser == null) {
                    synchronized (l.class) {
                        if (parser == null) {
                            parser = new b.b.c.i_2.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends b.b.c.i_2.b_2<l, Builder> implements m {
        private Builder() {
            super(l.DEFAULT_INSTANCE);
        }
    }

    public static q<l> m() {
        return DEFAULT_INSTANCE.d();
    }
}
