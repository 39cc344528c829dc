/*
 * Unchecked, so gateway calls can fail without a throws clause; the tests find a ProtocolException
 * as its cause.
 */
package com.ui.gateway;

/**
 * The unchecked failure of a gateway call.
 */
public class GatewayException extends RuntimeException {
    public GatewayException() {
    }

    public GatewayException(java.lang.String message) {
        super(message);
    }

    public GatewayException(Throwable cause) {
        super(cause);
    }
}
