/*
 * Checks EnvelopeMapper round trips and failures. The header list covers all nine MessageType
 * kinds, and each is encoded and decoded with a text, a byte and a JSON body; records compare by
 * components, so equal headers mean every field came back.
 */
package com.ui.message;

import com.ui.example.GatewayExample.Rect;
import com.ui.factory.MessageFactory;
import com.ui.message.envelope.Envelope;
import com.ui.message.envelope.header.EnvelopeFactory;
import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.error.ErrorCode;
import com.ui.message.envelope.header.http.HttpMethod;
import com.ui.message.envelope.header.log.LogLevel;
import org.junit.jupiter.api.Test;

import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class EnvelopeMapperTest {
    private final EnvelopeMapper mapper = new EnvelopeMapper();

    @Test
    void everyHeaderKindAndBodyComesBack() {
        byte[] bytes = {-1, 0, 1};
        for (MessageHeader header : List.of(MessageFactory.newRequest("act"), MessageFactory.buildErrorResponse("1", "bad", 500),
                MessageFactory.buildHttpRequest(HttpMethod.PUT, "/u"), MessageFactory.buildHttpResponse("2", 201),
                MessageFactory.buildRpcType(), MessageFactory.buildCmdResult("3", 7), MessageFactory.buildEvent("cat/sub"),
                MessageFactory.buildErrorHeader("e", ErrorCode.RESPONSE_ID_MISMATCH), MessageFactory.buildLog(LogLevel.WARN, "{}"))) {
            // Non-ASCII text checks that both directions use UTF-8.
            Envelope<String> text = mapper.decode(mapper.encode(EnvelopeFactory.ofText(header, "grüß")), String.class);
            assertEquals(List.of(header, "grüß"), List.of(text.header(), text.body()));
            assertArrayEquals(bytes, mapper.decode(mapper.encode(EnvelopeFactory.ofBytes(header, bytes)), byte[].class).body());
            assertEquals(new Rect(3, 4), mapper.decode(mapper.encode(EnvelopeFactory.ofObject(header, new Rect(3, 4))), Rect.class).body());
        }
    }

    @Test
    void malformedFramesFail() {
        // A length and a header whose "type" names no MessageType constant.
        byte[] unknownKind = "\0\0\0\017{\"type\":\"NONE\"}".getBytes(UTF_8);
        // The frames are too short to hold a length, text whose first four bytes read as a length
        // far past the end, a zero length with no header JSON, and an unknown kind; each surfaces
        // as a RuntimeException.
        for (byte[] frame : List.of(new byte[] {1}, "not a frame".getBytes(UTF_8), new byte[4], unknownKind))
            assertThrows(RuntimeException.class, () -> mapper.decode(frame, String.class));
    }
}
