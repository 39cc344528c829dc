/*
 * Codes that ProtocolException carries and ErrorHeader sends to the peer.
 */
package com.ui.message.envelope.header.error;

/**
 * The codes that the protocol rules raise.
 */
public enum ErrorCode {
    RESPONSE_ID_MISMATCH,
    RESPONSE_TYPE_MISMATCH
}
