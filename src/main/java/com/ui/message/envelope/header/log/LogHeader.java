/*
 * Reports LOG, which answers no request; metaJson travels as a plain string field inside the
 * header JSON.
 */
package com.ui.message.envelope.header.log;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * A log line; the message is its body.
 */
public record LogHeader(java.lang.String id, LogLevel level, java.lang.String metaJson) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.LOG;
    }
}
