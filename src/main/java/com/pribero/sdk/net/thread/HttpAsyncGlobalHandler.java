package com.pribero.sdk.net.thread;

/**
 * Sees every asynchronous request's result before its listener; returning true from a callback
 * means it was handled here.
 */
public interface HttpAsyncGlobalHandler {

    boolean isError(int flag, Object req, Object rep);

    boolean onSuccess(int flag, Object req, Object rep);

    boolean onError(int flag, Object req, Object rep);

    boolean onException(int flag, Object req, int errorCode);
}
