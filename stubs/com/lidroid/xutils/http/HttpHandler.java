// Stand-in for xUtils' HttpHandler (not served): the handle of a running request; cancel() (also a()) stops
// it, and the callback then hears only that it ended.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    /** Same as {@link #cancel()}. */
    public void a() {
        cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
