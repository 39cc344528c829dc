/*
 * Reports HTTP_REQUEST, which RequestPairType answers with RESPONSE or ERROR_RESPONSE;
 * MessageFactory gives it a fresh id.
 */
package com.ui.message.envelope.header.http;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * An HTTP-style request for a method and uri.
 */
public record HttpRequestHeader(java.lang.String id, HttpMethod method, java.lang.String uri) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.HTTP_REQUEST;
    }
}
