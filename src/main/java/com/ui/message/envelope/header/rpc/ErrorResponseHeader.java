/*
 * Reports ERROR_RESPONSE, a valid answer to RPC_REQUEST and HTTP_REQUEST, so it passes
 * ResponseValidator instead of failing the request.
 */
package com.ui.message.envelope.header.rpc;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * An error reply to the request with this id.
 */
public record ErrorResponseHeader(java.lang.String id, java.lang.String errorMessage, int statusCode) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.ERROR_RESPONSE;
    }
}
