/*
 * Carried in LogHeader and written on the wire by constant name.
 */
package com.ui.message.envelope.header.log;

/**
 * The level of a log line.
 */
public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR
}
