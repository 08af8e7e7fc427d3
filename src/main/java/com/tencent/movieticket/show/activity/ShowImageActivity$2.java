/*
 * Image loader callback for ShowImageActivity. When loading completes with a bitmap, it scales the
 * bitmap to the screen size, shows it in imageView and registers ShowImageActivity$2$1 so the
 * view's bounds are fixed after the next layout. When loading completes with a null bitmap, it
 * shows a toast and closes the activity. The other callbacks ignore their arguments.
 */
package com.tencent.movieticket.show.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.show.util.ToastUtil;

class ShowImageActivity$2 implements ImageLoadingListener {
    final ShowImageActivity activity;

    ShowImageActivity$2(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap is scaled before it is set so that the view never holds the full-size image.
        if (bitmap != null) {
            bitmap = ShowImageActivity.scaleBitmap(bitmap, activity.screenWidth, activity.screenHeight);
            activity.imageView.setImageBitmap(bitmap);
            activity.imageView.setmActivity(activity);
            // The observer is saved on the activity; the layout listener added here is the one
            // that later sets the view's screen dimensions.
            activity.viewTreeObserver = activity.imageView.getViewTreeObserver();
            activity.viewTreeObserver.addOnGlobalLayoutListener(new ShowImageActivity$2$1(this));
            return;
        } else {
            ToastUtil.showShortToast(activity.getApplicationContext(), "图片获取失败");
            activity.finish();
            return;
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
