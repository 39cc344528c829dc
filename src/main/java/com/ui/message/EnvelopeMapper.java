/*
 * Turns envelopes into length-prefixed frames and back. encode writes the header as a JSON tree
 * plus its kind name, then the body in the envelope's format. decode reads the length, parses the
 * header JSON, uses the kind name to pick the header record class, and reads the body in the
 * format implied by the class asked for, since the frame itself carries no format marker.
 */
package com.ui.message;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ui.message.envelope.Envelope;
import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.MessageType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Maps an envelope to one frame and back: the header's length (4 bytes), the header as JSON with
 * its kind under "type", then the body.
 */
public class EnvelopeMapper {
    private final ObjectMapper json = new ObjectMapper();

    public byte[] encode(Envelope<?> envelope) {
        try {
            ObjectNode node = json.valueToTree(envelope.header());
            node.put("type", envelope.header().type().name());
            byte[] header = json.writeValueAsBytes(node);
            byte[] body = switch (envelope.format()) {
                case TEXT -> ((java.lang.String) envelope.body()).getBytes(UTF_8);
                case BYTES -> (byte[]) envelope.body();
                case JSON -> json.writeValueAsBytes(envelope.body());
            };
            // Example: a 20-byte header JSON and a 5-byte body give a 29-byte frame whose first
            // four bytes hold 20, big-endian as ByteBuffer writes by default.
            return ByteBuffer.allocate(4 + header.length + body.length).putInt(header.length).put(header).put(body).array();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The body as text, raw bytes, nothing for Void, or mapped from JSON; malformed data throws. */
    public <O> Envelope<O> decode(byte[] data, Class<O> cls) {
        try {
            int headerLength = ByteBuffer.wrap(data).getInt();
            byte[] body = Arrays.copyOfRange(data, 4 + headerLength, data.length);
            ObjectNode node = (ObjectNode) json.readTree(data, 4, headerLength);
            // The kind is removed before mapping so only the record's own fields reach
            // treeToValue; an unknown name makes valueOf throw IllegalArgumentException.
            MessageType type = MessageType.valueOf(node.remove("type").asText());
            MessageHeader messageHeader = json.treeToValue(node, type.headerClass());
            // So a body sent as text and decoded as byte[] comes back as its UTF-8 bytes.
            Envelope.Format format = cls == byte[].class ? Envelope.Format.BYTES
                    : cls == java.lang.String.class ? Envelope.Format.TEXT : Envelope.Format.JSON;
            Object value = switch (format) {
                case TEXT -> new java.lang.String(body, UTF_8);
                case BYTES -> body;
                case JSON -> cls == Void.class ? null : json.readValue(body, cls);
            };
            return new Envelope<>(messageHeader, cls.cast(value), format);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
