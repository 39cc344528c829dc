/*
 * One-way counterpart of RequestTransport; no reply returns through send.
 */
package com.ui.gateway.transport;

/**
 * Sends a frame one way; handed in by the library's caller.
 */
public interface SendTransport {
    void send(byte[] data);
}
