/*
 * Creates the headers the protocol sends. Builders for new messages (request, HTTP request,
 * command, event, log) draw a fresh random UUID string as the id. Builders for replies take the id
 * of the message they answer, which ResponseValidator compares against the request's id.
 */
package com.ui.factory;

import com.ui.message.envelope.header.command.CommandResultHeader;
import com.ui.message.envelope.header.command.RpcType;
import com.ui.message.envelope.header.error.ErrorCode;
import com.ui.message.envelope.header.error.ErrorHeader;
import com.ui.message.envelope.header.event.EventHeader;
import com.ui.message.envelope.header.http.HttpMethod;
import com.ui.message.envelope.header.http.HttpRequestHeader;
import com.ui.message.envelope.header.http.ResponseHeader;
import com.ui.message.envelope.header.log.LogHeader;
import com.ui.message.envelope.header.log.LogLevel;
import com.ui.message.envelope.header.rpc.ErrorResponseHeader;
import com.ui.message.envelope.header.rpc.RequestHeader;

import java.util.UUID;

/**
 * Builds headers: a new message gets a fresh unique id, a reply takes the id of the message it answers.
 */
public final class MessageFactory {
    private static java.lang.String newId() {
        return UUID.randomUUID().toString();
    }

    public static RequestHeader newRequest(java.lang.String action) {
        return new RequestHeader(newId(), action);
    }

    public static HttpRequestHeader buildHttpRequest(HttpMethod method, java.lang.String uri) {
        return new HttpRequestHeader(newId(), method, uri);
    }

    /**
     * Starts a command: RpcType reports the COMMAND kind, which RequestPairType pairs only with
     * COMMAND_RESULT.
     */
    public static RpcType buildRpcType() {
        return new RpcType(newId());
    }

    public static EventHeader buildEvent(java.lang.String categoryAndSubCategory) {
        return new EventHeader(newId(), categoryAndSubCategory);
    }

    public static LogHeader buildLog(LogLevel level, java.lang.String metaJson) {
        return new LogHeader(newId(), level, metaJson);
    }

    /**
     * The id passed to the reply builders must be the request's id, or ResponseValidator fails the
     * reply with RESPONSE_ID_MISMATCH.
     */
    public static ErrorResponseHeader buildErrorResponse(java.lang.String id, java.lang.String errorMessage, int statusCode) {
        return new ErrorResponseHeader(id, errorMessage, statusCode);
    }

    public static ResponseHeader buildHttpResponse(java.lang.String id, int statusCode) {
        return new ResponseHeader(id, statusCode);
    }

    public static CommandResultHeader buildCmdResult(java.lang.String id, long exitCode) {
        return new CommandResultHeader(id, exitCode);
    }

    public static ErrorHeader buildErrorHeader(java.lang.String errorMessage, ErrorCode errorCode) {
        // The null id names no request; ResponseValidator compares ids with Objects.equals, so
        // this header never passes the id check against a request that has an id.
        return new ErrorHeader(null, errorMessage, errorCode);
    }
}
