package com.ui.gateway.transport;

import java.util.Optional;

/**
 * Sends a frame and returns the peer's reply within the call; handed in by the library's caller.
 */
public interface RequestTransport {
    /** Empty when the peer sent no reply. */
    Optional<byte[]> request(byte[] data);
}
