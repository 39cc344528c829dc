/*
 * Reports RESPONSE, which RequestPairType accepts as the answer to both RPC_REQUEST and
 * HTTP_REQUEST.
 */
package com.ui.message.envelope.header.http;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * A status reply to the request with this id.
 */
public record ResponseHeader(java.lang.String id, int statusCode) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.RESPONSE;
    }
}
