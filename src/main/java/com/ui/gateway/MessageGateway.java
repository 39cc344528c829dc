/*
 * Message gateway where only send is abstract. Every default method builds a header with
 * MessageFactory, wraps the payload with EnvelopeFactory as text, bytes or an object, and passes
 * it to send. The request methods return send's future. The reply, error, event and log methods
 * drop it. decodeResponse is the step implementations apply to reply bytes: decode, check against
 * the request header, and on a protocol error send an error header back before failing.
 */
package com.ui.gateway;

import com.ui.factory.MessageFactory;
import com.ui.protocol.ProtocolException;
import com.ui.protocol.ResponseValidator;
import com.ui.message.EnvelopeMapper;
import com.ui.message.envelope.Envelope;
import com.ui.message.envelope.header.EnvelopeFactory;
import com.ui.message.envelope.header.MessageHeader;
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

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public interface MessageGateway {
    <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> cls);

    // Decodes a response and validates it against the request; on a protocol error an error header is sent back.
    default <O> Function<byte[], Envelope<O>> decodeResponse(MessageHeader requestHeader, Class<O> cls, EnvelopeMapper mapper) {
        return data -> {
            // Decoding happens before the try, so a decode failure escapes as whatever the mapper
            // throws, and no error header goes back.
            Envelope<O> envelope = mapper.decode(data, cls);
            try {
                // A new validator is built for each reply from the request header and the decoded
                // header; only ProtocolException is caught, and anything else passes through
                // unchanged.
                new ResponseValidator(requestHeader, envelope.header()).validate();
                return envelope;
            } catch (ProtocolException e) {
                // The error is sent before the throw, so the peer hears of the failure even though
                // this call fails; the header is tied to the request's id.
                sendError(e.toErrorHeader(requestHeader.id()));
                // Inside a thenApply stage, as in ObservedGateway, this fails the returned future
                // wrapped in CompletionException instead of reaching the caller directly.
                throw new GatewayException(e);
            }
        };
    }

    default void sendError(ErrorHeader errorHeader) {
        // The body is an empty string; everything the peer needs is in the error header.
        var envelope = EnvelopeFactory.ofText(errorHeader, "");
        // Void.class because no typed reply is wanted here; the future from send is dropped, and
        // with DirectGateway it may be null.
        send(envelope, Void.class);
    }

    /**
     * The three requestWith methods differ only in how the body is wrapped. Each takes its header
     * from MessageFactory.newRequest for the action. When that header has a request type, its id
     * is what ObservedGateway matches the reply on.
     */
    default <O> CompletableFuture<Envelope<O>> requestWithText(java.lang.String action, java.lang.String body, Class<O> responseClass) {
        RequestHeader header = MessageFactory.newRequest(action);
        Envelope<java.lang.String> envelope = EnvelopeFactory.ofText(header, body);
        return send(envelope, responseClass);
    }

    default <O> CompletableFuture<Envelope<O>> requestWithBytes(java.lang.String action, byte[] body, Class<O> responseClass) {
        RequestHeader header = MessageFactory.newRequest(action);
        Envelope<byte[]> envelope = EnvelopeFactory.ofBytes(header, body);
        return send(envelope, responseClass);
    }

    default <I, O> CompletableFuture<Envelope<O>> requestWithObject(java.lang.String action, I body, Class<O> responseClass) {
        RequestHeader header = MessageFactory.newRequest(action);
        Envelope<I> envelope = EnvelopeFactory.ofObject(header, body);
        return send(envelope, responseClass);
    }

    /**
     * The three sendError methods answer an earlier message, given by id, with an error message
     * and status code. Only the payload wrapping differs, and none waits for a result.
     */
    default void sendErrorText(java.lang.String id, java.lang.String errorMessage, int statusCode, java.lang.String payload) {
        ErrorResponseHeader header = MessageFactory.buildErrorResponse(id, errorMessage, statusCode);
        Envelope<java.lang.String> envelope = EnvelopeFactory.ofText(header, payload);
        send(envelope, Void.class);
    }

    default void sendErrorBytes(java.lang.String id, java.lang.String errorMessage, int statusCode, byte[] payload) {
        ErrorResponseHeader header = MessageFactory.buildErrorResponse(id, errorMessage, statusCode);
        Envelope<byte[]> envelope = EnvelopeFactory.ofBytes(header, payload);
        send(envelope, Void.class);
    }

    default <I> void sendErrorObject(java.lang.String id, java.lang.String errorMessage, int statusCode, I payload) {
        ErrorResponseHeader header = MessageFactory.buildErrorResponse(id, errorMessage, statusCode);
        Envelope<I> envelope = EnvelopeFactory.ofObject(header, payload);
        send(envelope, Void.class);
    }

    /**
     * The HTTP-style requests put the method and URI in the header and return send's future, just
     * as the action-based requests do.
     */
    default <O> CompletableFuture<Envelope<O>> requestHttpText(HttpMethod method, java.lang.String uri, java.lang.String body, Class<O> responseClass) {
        HttpRequestHeader header = MessageFactory.buildHttpRequest(method, uri);
        Envelope<java.lang.String> envelope = EnvelopeFactory.ofText(header, body);
        return send(envelope, responseClass);
    }

    default <O> CompletableFuture<Envelope<O>> requestHttpBytes(HttpMethod method, java.lang.String uri, byte[] body, Class<O> responseClass) {
        HttpRequestHeader header = MessageFactory.buildHttpRequest(method, uri);
        Envelope<byte[]> envelope = EnvelopeFactory.ofBytes(header, body);
        return send(envelope, responseClass);
    }

    default <I, O> CompletableFuture<Envelope<O>> requestHttpObject(HttpMethod method, java.lang.String uri, I body, Class<O> responseClass) {
        HttpRequestHeader header = MessageFactory.buildHttpRequest(method, uri);
        Envelope<I> envelope = EnvelopeFactory.ofObject(header, body);
        return send(envelope, responseClass);
    }

    /**
     * Status replies target the id of the message being answered; the body goes out as text, bytes
     * or an object, and the future is dropped.
     */
    default void replyStatusText(java.lang.String id, int statusCode, java.lang.String body) {
        ResponseHeader header = MessageFactory.buildHttpResponse(id, statusCode);
        Envelope<java.lang.String> envelope = EnvelopeFactory.ofText(header, body);
        send(envelope, Void.class);
    }

    default void replyStatusBytes(java.lang.String id, int statusCode, byte[] body) {
        ResponseHeader header = MessageFactory.buildHttpResponse(id, statusCode);
        Envelope<byte[]> envelope = EnvelopeFactory.ofBytes(header, body);
        send(envelope, Void.class);
    }

    default <I> void replyStatusObject(java.lang.String id, int statusCode, I body) {
        ResponseHeader header = MessageFactory.buildHttpResponse(id, statusCode);
        Envelope<I> envelope = EnvelopeFactory.ofObject(header, body);
        send(envelope, Void.class);
    }

    /**
     * The command line goes out as a text body, and the reply is always decoded as raw bytes, so
     * callers get no typed result.
     */
    default CompletableFuture<Envelope<byte[]>> requestCommand(java.lang.String commandLine) {
        RpcType header = MessageFactory.buildRpcType();
        Envelope<java.lang.String> envelope = EnvelopeFactory.ofText(header, commandLine);
        return send(envelope, byte[].class);
    }

    /**
     * Reports a command's exit code for the given id, with the output as a byte payload.
     */
    default void sendExitCode(java.lang.String id, long exitCode, byte[] payload) {
        CommandResultHeader header = MessageFactory.buildCmdResult(id, exitCode);
        Envelope<byte[]> envelope = EnvelopeFactory.ofBytes(header, payload);
        send(envelope, Void.class);
    }

    /**
     * Unlike the sendError methods, this takes no id; the header carries only the message and the
     * code, with an empty body.
     */
    default void sendErrorDetails(java.lang.String errorMessage, ErrorCode errorCode) {
        ErrorHeader header = MessageFactory.buildErrorHeader(errorMessage, errorCode);
        Envelope<java.lang.String> envelope = EnvelopeFactory.ofText(header, "");
        send(envelope, Void.class);
    }

    /**
     * Events are addressed by the single category string given to buildEvent. The three publish
     * methods differ only in payload wrapping and expect no reply.
     */
    default void publishText(java.lang.String categoryAndSubCategory, java.lang.String payload) {
        EventHeader header = MessageFactory.buildEvent(categoryAndSubCategory);
        Envelope<java.lang.String> envelope = EnvelopeFactory.ofText(header, payload);
        send(envelope, Void.class);
    }

    default void publishBytes(java.lang.String categoryAndSubCategory, byte[] payload) {
        EventHeader header = MessageFactory.buildEvent(categoryAndSubCategory);
        Envelope<byte[]> envelope = EnvelopeFactory.ofBytes(header, payload);
        send(envelope, Void.class);
    }

    default <I> void publishObject(java.lang.String categoryAndSubCategory, I payload) {
        EventHeader header = MessageFactory.buildEvent(categoryAndSubCategory);
        Envelope<I> envelope = EnvelopeFactory.ofObject(header, payload);
        send(envelope, Void.class);
    }

    /**
     * The level and the metadata JSON go in the header, and the log message is the text body.
     */
    default void writeLog(LogLevel level, java.lang.String metaJson, java.lang.String message) {
        LogHeader header = MessageFactory.buildLog(level, metaJson);
        Envelope<java.lang.String> envelope = EnvelopeFactory.ofText(header, message);
        send(envelope, Void.class);
    }
}
