/*
 * Carried in HttpRequestHeader; EnvelopeMapper writes it as its constant name.
 */
package com.ui.message.envelope.header.http;

/**
 * The method of an HTTP-style request.
 */
public enum HttpMethod {
    GET, POST, PUT, PATCH, DELETE
}
