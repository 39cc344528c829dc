/*
 * Gateway exception that carries an error text and an error code; the superclass gets no message,
 * so both are read through the accessors.
 */
package com.ui.gateway;

import com.ui.message.envelope.header.error.ErrorCode;

public class ErrorResponseException extends GatewayException {
    private final java.lang.String errorText;
    private final ErrorCode errorCode;

    public ErrorResponseException(java.lang.String errorText, ErrorCode errorCode) {
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    public java.lang.String errorText() {
        return errorText;
    }

    public ErrorCode errorCode() {
        return errorCode;
    }
}
