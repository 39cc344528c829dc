/*
 * Gateway that also lets consumers receive decoded envelopes, either for a default set of headers
 * or for a header predicate, and removes them by predicate.
 */
package com.ui.gateway;

import com.ui.message.envelope.Envelope;
import com.ui.message.envelope.header.MessageHeader;

import java.util.function.Consumer;
import java.util.function.Predicate;

public interface SubscribableGateway extends MessageGateway {
    <T> void subscribe(Consumer<Envelope<T>> consumer, Class<T> cls);

    <T> void subscribeMatching(Predicate<MessageHeader> headerPredicate, Consumer<Envelope<T>> consumer, Class<T> cls);

    void unsubscribe(Predicate<MessageHeader> headerPredicate);
}
