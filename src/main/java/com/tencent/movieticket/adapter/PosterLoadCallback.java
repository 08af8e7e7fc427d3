/*
 * Takes the result of an asynchronous poster load and sets it as the source bitmap of one page's
 * background view.
 */
package com.tencent.movieticket.adapter;

import android.graphics.Bitmap;

import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.movieticket.view.ScrollBgView;

/**
 * Puts the loaded poster bitmap into the page's background view.
 */
class PosterLoadCallback extends TaskResponse {
    private final MovieCalendarAdapter adapter;
    private final ScrollBgView posterView;

    PosterLoadCallback(MovieCalendarAdapter adapter, ScrollBgView posterView) {
        this.adapter = adapter;
        this.posterView = posterView;
    }

    @Override
    public void onSuccess(Object result) {
        // Any result other than a bitmap, or a null view, leaves the page unchanged.
        if (result instanceof Bitmap && posterView != null) {
            posterView.setSrcBitmap((Bitmap) result);
        }
    }
}
