/*
 * Reports the EVENT kind, which RequestPairType lists as answering no request;
 * MessageFactory.buildEvent gives it a fresh id.
 */
package com.ui.message.envelope.header.event;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * An event published under a category and sub-category.
 */
public record EventHeader(java.lang.String id, java.lang.String categoryAndSubCategory) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.EVENT;
    }
}
