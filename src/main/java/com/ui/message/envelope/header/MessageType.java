/*
 * Lists the message kinds and the header record each one decodes into. EnvelopeMapper writes a
 * constant's name on the wire and reads it back with valueOf, so renaming a constant changes the
 * frame format. Each record's type() must return the constant naming its own class, or a decoded
 * header would land in a different record.
 */
package com.ui.message.envelope.header;

import com.ui.message.envelope.header.command.CommandResultHeader;
import com.ui.message.envelope.header.command.RpcType;
import com.ui.message.envelope.header.error.ErrorHeader;
import com.ui.message.envelope.header.event.EventHeader;
import com.ui.message.envelope.header.http.HttpRequestHeader;
import com.ui.message.envelope.header.http.ResponseHeader;
import com.ui.message.envelope.header.log.LogHeader;
import com.ui.message.envelope.header.rpc.ErrorResponseHeader;
import com.ui.message.envelope.header.rpc.RequestHeader;

/**
 * The message kinds, each with the header class that carries it.
 */
public enum MessageType {
    RPC_REQUEST(RequestHeader.class),
    ERROR_RESPONSE(ErrorResponseHeader.class),
    HTTP_REQUEST(HttpRequestHeader.class),
    RESPONSE(ResponseHeader.class),
    COMMAND(RpcType.class),
    COMMAND_RESULT(CommandResultHeader.class),
    ERROR(ErrorHeader.class),
    EVENT(EventHeader.class),
    LOG(LogHeader.class);

    private final Class<? extends MessageHeader> headerClass;

    MessageType(Class<? extends MessageHeader> headerClass) {
        this.headerClass = headerClass;
    }

    public Class<? extends MessageHeader> headerClass() {
        return headerClass;
    }
}
