/*
 * Replies to a COMMAND request by carrying that request's id; RequestPairType accepts
 * COMMAND_RESULT only as the answer to COMMAND.
 */
package com.ui.message.envelope.header.command;

import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

/**
 * The exit code of the command with this id; its output is the body.
 */
public record CommandResultHeader(java.lang.String id, long exitCode) implements MessageHeader {
    @Override
    public MessageType type() {
        return MessageType.COMMAND_RESULT;
    }
}
