/*
 * A request body that carries a single pid value, set once in the constructor and exposed through
 * no getter.
 */
package com.pribero.super8.net.request;

public class UnlockSetRequest {

    private long pid;

    public UnlockSetRequest(long pid) {
        this.pid = pid;
    }
}
