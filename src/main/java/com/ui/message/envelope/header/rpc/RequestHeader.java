/*
 * Reports RPC_REQUEST, answered by RESPONSE or ERROR_RESPONSE; MessageFactory.newRequest gives it
 * a fresh id.
 */
package com.ui.message.envelope.header.rpc;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * An RPC request for an action.
 */
public record RequestHeader(java.lang.String id, java.lang.String action) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.RPC_REQUEST;
    }
}
