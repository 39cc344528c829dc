/*
 * Pairs a header with its body; the body's runtime type must fit the format, String for TEXT and
 * byte[] for BYTES, or EnvelopeMapper.encode's cast fails.
 */
package com.ui.message.envelope;

import com.ui.message.envelope.header.MessageHeader;

/**
 * A header and its body; the format tells how the body goes on the wire.
 */
public record Envelope<T>(MessageHeader header, T body, Format format) {
    /** Text as UTF-8, bytes as they are, an object as JSON. */
    public enum Format {
        TEXT, BYTES, JSON
    }
}
