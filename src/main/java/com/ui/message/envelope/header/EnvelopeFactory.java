/*
 * Each builder fixes the format from the body's declared type, so EnvelopeMapper.encode's casts
 * hold for envelopes built here: String as TEXT, byte[] as BYTES, anything else as JSON.
 */
package com.ui.message.envelope.header;

import com.ui.message.envelope.Envelope;

/**
 * Builds envelopes, marking how each body goes on the wire.
 */
public final class EnvelopeFactory {
    public static Envelope<java.lang.String> ofText(MessageHeader header, java.lang.String body) {
        return new Envelope<>(header, body, Envelope.Format.TEXT);
    }

    public static Envelope<byte[]> ofBytes(MessageHeader header, byte[] body) {
        return new Envelope<>(header, body, Envelope.Format.BYTES);
    }

    public static <I> Envelope<I> ofObject(MessageHeader header, I body) {
        return new Envelope<>(header, body, Envelope.Format.JSON);
    }
}
