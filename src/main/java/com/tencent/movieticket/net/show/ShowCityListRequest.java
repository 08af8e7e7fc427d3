/*
 * Asks for the city list with forApp set to true; getFormsObject builds a fresh Forms on each
 * call.
 */
package com.tencent.movieticket.net.show;

public class ShowCityListRequest extends BaseShowCacheRequest {
    @Override
    public Object getFormsObject() {
        return new Forms();
    }

    private class Forms {
        boolean forApp = true;
    }
}
