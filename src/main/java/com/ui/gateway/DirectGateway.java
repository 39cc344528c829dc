/*
 * Sends each envelope over a request transport that may hand back reply bytes at once. The bytes
 * are decoded and validated through the inherited decodeResponse and returned in an already
 * completed future. With no reply, request-type headers raise ResponseMissingException and other
 * messages get null.
 */
package com.ui.gateway;

import com.ui.protocol.RequestPairType;
import com.ui.gateway.transport.RequestTransport;
import com.ui.message.EnvelopeMapper;
import com.ui.message.envelope.Envelope;
import com.ui.message.envelope.header.MessageHeader;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class DirectGateway implements MessageGateway {
    private final RequestTransport transport;
    private final EnvelopeMapper mapper;

    public DirectGateway(RequestTransport transport, EnvelopeMapper mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> cls) {
        byte[] data = mapper.encode(envelope);
        Optional<byte[]> dataOp = transport.request(data);
        MessageHeader header =envelope.header();
        // Decoding runs at once on the caller's thread, so a validation failure throws
        // GatewayException out of send instead of failing the returned future.
        return dataOp.map(decodeResponse(header, cls, mapper))
                        .map(CompletableFuture::completedFuture)
                        .orElseGet(() -> {
                            if(RequestPairType.hasRequestType(envelope.header().type()))
                                throw new ResponseMissingException(header.id());
                            return null;
                        });
    }
}
