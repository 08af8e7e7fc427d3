package com.pribero.sdk.net.session;

/**
 * The connection that a filter is working on.
 */
public interface ISession {
}
