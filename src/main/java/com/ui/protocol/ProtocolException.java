/*
 * A checked exception that names the broken rule by ErrorCode. toErrorHeader turns it into an
 * ERROR header under a given request id, reusing the message text; GatewayTest shows the gateways
 * sending exactly that header back to the peer.
 */
package com.ui.protocol;

import com.ui.message.envelope.header.error.ErrorCode;
import com.ui.message.envelope.header.error.ErrorHeader;

/**
 * A response that breaks the protocol rules, with the code of the rule it breaks.
 */
public class ProtocolException extends Exception {
    private final ErrorCode errorCode;

    public ProtocolException(java.lang.String message, ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode errorCode() {
        return errorCode;
    }

    public ErrorHeader toErrorHeader(java.lang.String id) {
        return new ErrorHeader(id, getMessage(), errorCode);
    }
}
