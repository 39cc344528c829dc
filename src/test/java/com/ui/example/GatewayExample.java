/*
 * Wires gateways together in memory and plays the answering peer. backToBack and direct build
 * their connections from MessageDispatcher.dispatch, which runs subscribers on the calling thread,
 * so a frame sent by one side reaches the other side's handlers before the send returns. answer
 * registers the peer's handlers, and main sends one message of each kind through them and prints
 * the results.
 */
package com.ui.example;

import com.ui.dispatch.MessageDispatcher;
import com.ui.gateway.DirectGateway;
import com.ui.gateway.ObservedGateway;
import com.ui.message.EnvelopeMapper;
import com.ui.message.envelope.Envelope;
import com.ui.message.envelope.header.MessageType;
import com.ui.message.envelope.header.http.HttpMethod;
import com.ui.message.envelope.header.http.HttpRequestHeader;
import com.ui.message.envelope.header.log.LogLevel;
import com.ui.message.envelope.header.rpc.RequestHeader;

import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Plays the library's caller: lambdas stand for its transports, answer() for the peer.
 */
public class GatewayExample {
    /** The "area" action maps a Rect to its Area. */
    public record Rect(int width, int height) {
    }

    public record Area(int value) {
    }

    /** Two ObservedGateways back to back: each one's SendTransport feeds the other's dispatcher. */
    public static ObservedGateway[] backToBack(EnvelopeMapper mapper) {
        MessageDispatcher first = new MessageDispatcher(mapper);
        MessageDispatcher second = new MessageDispatcher(mapper);
        // The first gateway sends into the second dispatcher, the second gateway's inbox, and the
        // second sends into the first, so the pair talk to each other.
        return new ObservedGateway[] {
                new ObservedGateway(second::dispatch, mapper, first),
                new ObservedGateway(first::dispatch, mapper, second)};
    }

    /** A DirectGateway whose transport hands each frame to an answering peer and returns its reply. */
    public static DirectGateway direct(EnvelopeMapper mapper) {
        MessageDispatcher peerInbox = new MessageDispatcher(mapper);
        List<byte[]> replies = new ArrayList<>();
        // The peer's replies are appended to this list rather than sent anywhere.
        answer(new ObservedGateway(replies::add, mapper, peerInbox));
        return new DirectGateway(data -> {
            // Clearing first keeps replies to earlier frames out; the peer's handlers run inside
            // dispatch, so the replies they send are in the list by the time findFirst looks, and
            // a frame no handler matches yields empty.
            replies.clear();
            peerInbox.dispatch(data);
            return replies.stream().findFirst();
        }, mapper);
    }

    /** The peer's side: each request is answered from its input. */
    public static void answer(ObservedGateway peer) {
        // Each predicate also checks the action, so a request for any other action gets no reply;
        // "hi" comes back as "HI".
        peer.subscribeMatching(header -> header instanceof RequestHeader request && request.action().equals("upper"), envelope ->
                peer.replyStatusText(envelope.header().id(), 200, envelope.body().toUpperCase()), java.lang.String.class);
        peer.subscribeMatching(header -> header instanceof RequestHeader request && request.action().equals("area"), envelope ->
                peer.replyStatusObject(envelope.header().id(), 200, new Area(envelope.body().width() * envelope.body().height())), Rect.class);
        // Every HTTP request is refused with 404 and an error response that echoes the request
        // body bytes.
        peer.subscribeMatching(header -> header instanceof HttpRequestHeader, envelope -> peer.sendErrorBytes(envelope.header().id(),
                "No page at " + ((HttpRequestHeader) envelope.header()).uri(), 404, envelope.body()), byte[].class);
        peer.subscribeMatching(header -> header.type() == MessageType.COMMAND, envelope -> {
            boolean echo = envelope.body().startsWith("echo ");
            // "echo hi" gives exit code 0 and output "hi", substring(5) dropping the "echo "
            // prefix; anything else gives 127 and an unknown command message.
            java.lang.String output = echo ? envelope.body().substring(5) : "unknown command: " + envelope.body();
            peer.sendExitCode(envelope.header().id(), echo ? 0 : 127, output.getBytes(UTF_8));
        }, java.lang.String.class);
    }

    public static void main(java.lang.String[] args) throws Exception {
        java.lang.String text = args.length > 0 ? java.lang.String.join(" ", args) : "hello gateways";
        EnvelopeMapper mapper = new EnvelopeMapper();
        ObservedGateway[] gateways = backToBack(mapper);
        ObservedGateway client = gateways[0];
        answer(gateways[1]);
        client.subscribe(envelope -> show("received", envelope), java.lang.String.class);

        show("RPC request", client.requestWithText("upper", text, java.lang.String.class).get());
        show("HTTP request", client.requestHttpText(HttpMethod.GET, "/" + text, text, java.lang.String.class).get());
        show("command", client.requestCommand("echo " + text).get());
        // With the default text of 14 characters this sends Rect(14, 2) and expects Area(28).
        show("object", client.requestWithObject("area", new Rect(text.length(), 2), Area.class).get());
        gateways[1].publishText("example/news", text);
        gateways[1].writeLog(LogLevel.INFO, "{\"source\":\"example\"}", text);
        show("direct RPC request", direct(mapper).requestWithText("upper", text, java.lang.String.class).get());
    }

    private static void show(java.lang.String what, Envelope<?> envelope) {
        // Byte bodies, such as command output, are printed as UTF-8 text.
        Object body = envelope.body() instanceof byte[] bytes ? new java.lang.String(bytes, UTF_8) : envelope.body();
        System.out.println(what + ": " + envelope.header() + " -> " + body);
    }
}
