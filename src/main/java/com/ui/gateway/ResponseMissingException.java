/*
 * Gateway exception whose message names the request id that got no reply.
 */
package com.ui.gateway;

public class ResponseMissingException extends GatewayException {
    public ResponseMissingException(java.lang.String requestId) {
        super("Response missing for request - " + requestId);
    }
}
