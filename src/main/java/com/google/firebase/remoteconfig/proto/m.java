package com.google.firebase.remoteconfig.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * The read side of message {@link l} and its Builder, as protobuf-lite generates it beside a
 * message.
 */
public interface m extends MessageLiteOrBuilder {
}
