/*
 * Exercises the gateways end to end over GatewayExample's in-memory wiring. JUnit builds a new
 * instance for each test, so every test gets fresh gateways and dispatchers. The class-wide
 * timeout fails a test whose get() would otherwise wait forever.
 */
package com.ui.gateway;

import com.ui.dispatch.MessageDispatcher;
import com.ui.example.GatewayExample;
import com.ui.example.GatewayExample.Area;
import com.ui.example.GatewayExample.Rect;
import com.ui.factory.MessageFactory;
import com.ui.message.EnvelopeMapper;
import com.ui.message.envelope.Envelope;
import com.ui.message.envelope.header.EnvelopeFactory;
import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.command.CommandResultHeader;
import com.ui.message.envelope.header.error.ErrorCode;
import com.ui.message.envelope.header.error.ErrorHeader;
import com.ui.message.envelope.header.http.HttpMethod;
import com.ui.message.envelope.header.log.LogLevel;
import com.ui.message.envelope.header.rpc.ErrorResponseHeader;
import com.ui.message.envelope.header.rpc.RequestHeader;
import com.ui.protocol.ProtocolException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The gateways joined as GatewayExample joins them, on the real mapper and dispatcher.
 */
@Timeout(10)
class GatewayTest {
    private final EnvelopeMapper mapper = new EnvelopeMapper();
    private final ObservedGateway[] gateways = GatewayExample.backToBack(mapper);
    private final ObservedGateway client = gateways[0];
    private final ObservedGateway peer = gateways[1];

    @Test
    void requestsGetThePeersReply() throws Exception {
        GatewayExample.answer(peer);
        assertEquals("HI", client.requestWithText("upper", "hi", String.class).get().body());
        assertEquals(new Area(6), client.requestWithObject("area", new Rect(2, 3), Area.class).get().body());
        // The 404 ErrorResponseHeader is a valid answer to an HTTP request, so the future
        // completes normally with the echoed body.
        Envelope<String> http = client.requestHttpText(HttpMethod.POST, "/x", "hi", String.class).get();
        assertEquals(List.of(new ErrorResponseHeader(http.header().id(), "No page at /x", 404), "hi"), List.of(http.header(), http.body()));
        Envelope<byte[]> command = client.requestCommand("echo hi").get();
        assertEquals(0, ((CommandResultHeader) command.header()).exitCode());
        assertArrayEquals("hi".getBytes(UTF_8), command.body());
    }

    @Test
    void subscribersGetWhatTheirPredicateTakes() {
        List<Envelope<String>> plain = new ArrayList<>();
        List<String> requests = new ArrayList<>();
        Predicate<MessageHeader> isRequest = header -> header instanceof RequestHeader;
        client.subscribe(plain::add, String.class);
        client.subscribeMatching(isRequest, envelope -> requests.add(envelope.body()), String.class);
        // The peer sends an event, a log, an error, a reply to an unknown id and two requests; per
        // the assertions, the plain subscriber gets only the first three, the error with an empty
        // body.
        peer.publishText("a/b", "text");
        peer.writeLog(LogLevel.WARN, "{}", "line");
        peer.sendErrorDetails("bad", ErrorCode.RESPONSE_TYPE_MISMATCH);
        peer.replyStatusText("some-id", 200, "reply");
        peer.requestWithText("act", "one", String.class);
        // Removes by the same predicate instance, so the second request reaches no client
        // subscriber.
        client.unsubscribe(isRequest);
        peer.requestWithText("act", "two", String.class);

        assertEquals(List.of("text", "line", ""), plain.stream().map(Envelope::body).toList());
        assertEquals(List.of("one"), requests);
    }

    @Test
    void badRepliesFailTheFuture() {
        List<MessageHeader> peerSaw = new ArrayList<>();
        peer.subscribe(envelope -> peerSaw.add(envelope.header()), String.class);
        peer.subscribeMatching(header -> header instanceof RequestHeader, envelope -> {
            if (envelope.body().equals("wrong kind"))
                peer.sendExitCode(envelope.header().id(), 0, new byte[0]);
            else
                peer.sendError(new ErrorHeader(envelope.header().id(), "refused", ErrorCode.RESPONSE_ID_MISMATCH));
        }, String.class);

        RequestHeader request = MessageFactory.newRequest("act");
        // The peer answers this RPC request with an exit code; COMMAND_RESULT does not answer
        // RPC_REQUEST, so the future fails with a GatewayException wrapping
        // RESPONSE_TYPE_MISMATCH.
        var wrongKind = assertThrows(ExecutionException.class, client.send(EnvelopeFactory.ofText(request, "wrong kind"), String.class)::get);
        var protocolError = (ProtocolException) assertInstanceOf(GatewayException.class, wrongKind.getCause()).getCause();
        assertEquals(ErrorCode.RESPONSE_TYPE_MISMATCH, protocolError.errorCode());
        // The client also reported the bad reply to the peer as an ERROR header under the
        // request's id.
        assertEquals(List.of(protocolError.toErrorHeader(request.id())), peerSaw);

        // An ErrorHeader with the right id fails the future with ErrorResponseException as the
        // direct cause, carrying its text and code, and nothing goes back, as peerSaw still holds
        // one header.
        var refused = assertThrows(ExecutionException.class, client.requestWithText("act", "refuse", String.class)::get);
        var error = assertInstanceOf(ErrorResponseException.class, refused.getCause());
        assertEquals(List.of("refused", ErrorCode.RESPONSE_ID_MISMATCH), List.of(error.errorText(), error.errorCode()));
        assertEquals(1, peerSaw.size());
    }

    @Test
    void aFailedSendLeavesNoReplyListener() {
        List<Predicate<MessageHeader>> removed = new ArrayList<>();
        // The transport throws on every send, and the dispatcher subclass records unsubscribe
        // calls instead of removing anything.
        var gateway = new ObservedGateway(data -> { throw new IllegalStateException(); }, mapper, new MessageDispatcher(mapper) {
            public void unsubscribe(Predicate<MessageHeader> predicate) { removed.add(predicate); }
        });
        // The send failure propagates from the request call itself, and exactly one predicate has
        // been unsubscribed.
        assertThrows(IllegalStateException.class, () -> gateway.requestWithText("act", "hi", String.class));
        assertEquals(1, removed.size());
    }

    @Test
    void directGatewayGetsTheReplyWithinTheCall() throws Exception {
        DirectGateway direct = GatewayExample.direct(mapper);
        // The reply comes back within the call; a request no handler answers throws
        // ResponseMissingException at once, and sending an event returns null.
        assertEquals("HI", direct.requestWithText("upper", "hi", String.class).get().body());
        assertThrows(ResponseMissingException.class, () -> direct.requestWithText("nobody answers", "hi", String.class));
        assertNull(direct.send(EnvelopeFactory.ofText(MessageFactory.buildEvent("a/b"), "event"), Void.class));
    }

    @Test
    void directGatewayThrowsOnBadReplies() {
        List<MessageHeader> sent = new ArrayList<>();
        List<byte[]> replies = new ArrayList<>(List.of(
                mapper.encode(EnvelopeFactory.ofText(MessageFactory.buildHttpResponse("another id", 200), "")),
                "not a frame".getBytes(UTF_8)));
        // The transport records each frame's header; the second call gets no reply, the others
        // take the next queued frame.
        DirectGateway direct = new DirectGateway(data -> {
            sent.add(mapper.decode(data, Void.class).header());
            return sent.size() == 2 ? Optional.empty() : Optional.of(replies.remove(0));
        }, mapper);

        // The first reply carries another id, so the call throws a GatewayException wrapping
        // RESPONSE_ID_MISMATCH, and the gateway then sends an ERROR header under the request's id
        // as the second frame.
        var wrongId = assertThrows(GatewayException.class, () -> direct.requestWithText("act", "hi", String.class));
        var protocolError = assertInstanceOf(ProtocolException.class, wrongId.getCause());
        assertEquals(ErrorCode.RESPONSE_ID_MISMATCH, protocolError.errorCode());
        assertEquals(protocolError.toErrorHeader(sent.get(0).id()), sent.get(1));

        // A reply that does not decode is thrown as it is, and no error header goes back.
        assertThrows(RuntimeException.class, () -> direct.requestWithText("act", "hi", String.class));
        // Two requests and one error report.
        assertEquals(3, sent.size());
    }
}
