/*
 * Sends over a one-way transport and gets replies through a MessageDispatcher. For a request-type
 * header, a listener keyed on the request id is registered before the bytes go out, and its future
 * yields the decoded, validated reply. Other messages return null. Subscribers receive envelopes
 * decoded to their class for each header their predicate accepts.
 */
package com.ui.gateway;

import com.ui.dispatch.MessageDispatcher;
import com.ui.protocol.RequestPairType;
import com.ui.gateway.transport.SendTransport;
import com.ui.message.EnvelopeMapper;
import com.ui.message.envelope.Envelope;
import com.ui.message.envelope.header.MessageHeader;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class ObservedGateway implements SubscribableGateway {
    private final SendTransport transport;
    private final EnvelopeMapper mapper;
    private final MessageDispatcher dispatcher;

    public ObservedGateway(SendTransport transport, EnvelopeMapper mapper, MessageDispatcher dispatcher) {
        this.transport = transport;
        this.mapper = mapper;
        this.dispatcher = dispatcher;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> cls) {
        byte[] data = mapper.encode(envelope);
        MessageHeader header = envelope.header();

        CompletableFuture<Envelope<O>> res = null;
        // The listener is registered before transport.send, so a reply that arrives during the
        // send still finds it.
        if (RequestPairType.hasRequestType(header.type())) {
            res = sendAwaitingResponse(header, cls);
        }
        try {
            transport.send(data);
        } catch (RuntimeException e) {
            // Failing the future removes its reply listener.
            if (res != null)
                res.completeExceptionally(e);
            throw e;
        }
        // This is null for any header that RequestPairType.hasRequestType rejects, since no reply
        // is awaited.
        return res;
    }

    @Override
    public <T> void subscribe(Consumer<Envelope<T>> consumer, Class<T> cls) {
        // The default subscription takes the headers that RequestPairType.isUnmatchedResponseType
        // accepts.
        subscribeMatching(typeMatcher(), consumer, cls);
    }

    @Override
    public <T> void subscribeMatching(Predicate<MessageHeader> predicate, Consumer<Envelope<T>> consumer, Class<T> cls) {
        // Raw bytes are decoded per delivery, so a decode failure is thrown inside the
        // dispatcher's callback rather than here.
        dispatcher.subscribe(predicate, data -> {
            Envelope<T> envelope = mapper.decode(data, cls);
            consumer.accept(envelope);
        });
    }

    @Override
    public void unsubscribe(Predicate<MessageHeader> predicate) {
        dispatcher.unsubscribe(predicate);
    }

    // Subscribes for the response with the request's id; the subscription is removed once the future completes.
    private <O> CompletableFuture<Envelope<O>> sendAwaitingResponse(MessageHeader requestHeader, Class<O> cls) {
        CompletableFuture<byte[]> rawFuture = new CompletableFuture<>();
        java.lang.String requestId = requestHeader.id();
        // This matches on id alone, whatever the reply's type.
        Predicate<MessageHeader> predicate = header -> requestId.equals(header.id());
        // CompletableFuture.complete takes only the first value, so later messages with the same
        // id leave the result unchanged.
        dispatcher.subscribe(predicate, rawFuture::complete);
        CompletableFuture<Envelope<O>> res = rawFuture.thenApply(decodeResponse(requestHeader, cls, mapper));
        // Unsubscribing passes the same predicate object used to subscribe. It happens on success
        // or failure, but only once the future completes, so the listener stays until a reply
        // arrives or the future is failed.
        res.whenComplete((r, err) -> dispatcher.unsubscribe(predicate));
        return res;
    }

    private Predicate<MessageHeader> typeMatcher() {
        return header -> RequestPairType.isUnmatchedResponseType(header.type());
    }
}
