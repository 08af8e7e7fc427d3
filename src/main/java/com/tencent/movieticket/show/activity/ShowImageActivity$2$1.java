/*
 * Layout listener registered once the image is shown; it measures the status bar height from the
 * window's visible frame and gives the image view the screen size left over.
 */
package com.tencent.movieticket.show.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class ShowImageActivity$2$1
    implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShowImageActivity$2 loadingListener;

    ShowImageActivity$2$1(ShowImageActivity$2 loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public void onGlobalLayout() {
        // A height of 0 means not measured yet. Example: a screen height of 1920 and rect.top of
        // 72 give the view a height of 1848. If rect.top is 0, the measurement repeats on every
        // layout pass.
        if (loadingListener.activity.statusBarHeight == 0) {
            Rect rect = new Rect();
            loadingListener.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            loadingListener.activity.statusBarHeight = rect.top;
            loadingListener.activity.imageView.setScreen_H(loadingListener.activity.screenHeight - loadingListener.activity.statusBarHeight);
            loadingListener.activity.imageView.setScreen_W(loadingListener.activity.screenWidth);
        }
    }
}
