/*
 * Header of a COMMAND request; MessageFactory.buildRpcType gives it a fresh random id, which the
 * COMMAND_RESULT reply must repeat.
 */
package com.ui.message.envelope.header.command;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * A command request; the command line is its body.
 */
public record RpcType(java.lang.String id) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.COMMAND;
    }
}
