/*
 * Every header record implements this; EnvelopeMapper writes type() under "type".
 */
package com.ui.message.envelope.header;

/**
 * The header of every message: its id and its kind.
 */
public interface MessageHeader {
    java.lang.String id();

    MessageType type();
}
