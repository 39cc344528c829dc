/*
 * Routes each raw frame to subscribers: dispatch decodes only the header, tests it against every
 * registered predicate in subscription order, and hands the untouched frame bytes to each consumer
 * whose predicate accepts it, all on the caller's thread.
 */
package com.ui.dispatch;

import com.ui.message.EnvelopeMapper;
import com.ui.message.envelope.header.MessageHeader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Hands each incoming frame to every subscriber whose predicate matches its header.
 */
public class MessageDispatcher {
    private final EnvelopeMapper mapper;
    // Delivery walks a snapshot, so a subscriber may unsubscribe while it is being called.
    private final List<Map.Entry<Predicate<MessageHeader>, Consumer<byte[]>>> subscribers = new CopyOnWriteArrayList<>();

    public MessageDispatcher(EnvelopeMapper mapper) {
        this.mapper = mapper;
    }

    public void subscribe(Predicate<MessageHeader> predicate, Consumer<byte[]> consumer) {
        subscribers.add(Map.entry(predicate, consumer));
    }

    public void unsubscribe(Predicate<MessageHeader> predicate) {
        // Matches by reference, so the very predicate instance given to subscribe must be passed;
        // every pair holding it is removed.
        subscribers.removeIf(subscriber -> subscriber.getKey() == predicate);
    }

    public void dispatch(byte[] data) {
        // Decoding with Void skips body parsing; a frame that fails to decode throws before any
        // subscriber runs.
        MessageHeader header = mapper.decode(data, Void.class).header();
        for (var subscriber : subscribers) {
            if (subscriber.getKey().test(header))
                subscriber.getValue().accept(data);
        }
    }
}
