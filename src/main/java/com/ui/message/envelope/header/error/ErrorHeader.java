/*
 * Reports the ERROR kind, which answers no request; ResponseValidator raises one with a matching
 * id as ErrorResponseException.
 */
package com.ui.message.envelope.header.error;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * An error; its id names the refused request, or is null when it names none.
 */
public record ErrorHeader(java.lang.String id, java.lang.String errorMessage, ErrorCode errorCode) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.ERROR;
    }
}
