package com.pribero.sdk.transport;

/**
 * HTTP method of a {@link BaseParam} request.
 */
public enum HttpType {
    GET,
    POST,
    PUT,
    DELETE
}
