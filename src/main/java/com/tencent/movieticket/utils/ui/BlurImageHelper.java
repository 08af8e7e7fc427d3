package com.tencent.movieticket.utils.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.movieticket.utils.BackgroundThread;

/**
 * Loads a picture through the image loader, blurs it off the main thread and shows it on a view:
 * as the image of an ImageView, as the background of any other view. Blurred pictures are kept in
 * a memory cache by uri, radius and scale.
 */
public class BlurImageHelper {

    /**
     * Callbacks of one blur. The screens name the four calls in several ways; each name below
     * hands on to the next, so whichever one a listener overrides is the one that is called.
     * The boolean says whether the result may be cached (a cancelled listener gets no result),
     * the float is the scale applied before blurring (1 keeps the size).
     */
    public interface BlurImageListener {

        default boolean shouldCache() {
            return isCacheable();
        }

        default boolean isCacheable() {
            return isCacheEnabled();
        }

        default boolean isCacheEnabled() {
            return isBlurEnabled();
        }

        default boolean isBlurEnabled() {
            return true;
        }

        default boolean isCanceled() {
            return isCancelled();
        }

        default boolean isCancelled() {
            return false;
        }

        default float getScale() {
            return getScaleFactor();
        }

        default float getScaleFactor() {
            return getScaleRatio();
        }

        default float getScaleRatio() {
            return getBlurRatio();
        }

        default float getBlurRatio() {
            return 1f;
        }

        default void onBlurStart(String uri) {
            onBlurStarted(uri);
        }

        default void onBlurStarted(String uri) {
            onLoadStart(uri);
        }

        default void onLoadStart(String uri) {
            onLoadStarted(uri);
        }

        default void onLoadStarted(String uri) {
            onStart(uri);
        }

        default void onStart(String uri) {
        }

        default void onBlurFailed(String uri) {
            onLoadFailed(uri);
        }

        default void onLoadFailed(String uri) {
        }

        default void onBlurComplete(String uri, Bitmap bitmap) {
            onBlurCompleted(uri, bitmap);
        }

        default void onBlurCompleted(String uri, Bitmap bitmap) {
            onBlurSuccess(uri, bitmap);
        }

        default void onBlurSuccess(String uri, Bitmap bitmap) {
            onBlurred(uri, bitmap);
        }

        default void onBlurred(String uri, Bitmap bitmap) {
            onComplete(uri, bitmap);
        }

        default void onComplete(String uri, Bitmap bitmap) {
            onLoadComplete(uri, bitmap);
        }

        default void onLoadComplete(String uri, Bitmap bitmap) {
        }
    }

    private static BlurImageHelper instance;

    private final LruCache<String, Bitmap> cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BlurImageHelper() {
        // An eighth of the heap, counted in kilobytes.
        int size = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public static synchronized BlurImageHelper getInstance() {
        if (instance == null) {
            instance = new BlurImageHelper();
        }
        return instance;
    }

    /**
     * @param radius blur radius in pixels of the scaled picture
     * @param fadeIn whether the view fades in when the blurred picture is set
     * @param listener may be null; told of the start, the result (null when the picture could not
     *                 be loaded) and asked for caching and scale
     */
    public void loadBlurImage(final String uri, final View view, final int radius, final boolean fadeIn,
            final BlurImageListener listener) {
        if (listener != null) {
            listener.onBlurStart(uri);
        }
        if (TextUtils.isEmpty(uri)) {
            fail(uri, listener);
            return;
        }
        final float scale = listener != null ? listener.getScale() : 1f;
        final String key = uri + "#" + radius + "#" + scale;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            deliver(uri, view, cached, fadeIn, listener);
            return;
        }
        ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, final Bitmap loadedImage) {
                if (loadedImage == null) {
                    fail(uri, listener);
                    return;
                }
                BackgroundThread.post(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap blurred = BitmapTools.blur(null, loadedImage, radius, scale);
                        if (blurred != null && (listener == null || listener.shouldCache())) {
                            cache.put(key, blurred);
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(uri, view, blurred, fadeIn, listener);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                fail(uri, listener);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                fail(uri, listener);
            }
        });
    }

    private void fail(String uri, BlurImageListener listener) {
        if (listener != null && !listener.isCanceled()) {
            listener.onBlurFailed(uri);
            listener.onBlurComplete(uri, null);
        }
    }

    private void deliver(String uri, View view, Bitmap bitmap, boolean fadeIn, BlurImageListener listener) {
        if (listener != null && listener.isCanceled()) {
            return;
        }
        if (view != null && bitmap != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
            }
            if (fadeIn) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(300).start();
            }
        }
        if (listener != null) {
            listener.onBlurComplete(uri, bitmap);
        }
    }

    public void loadBlurImage(String uri, View view, int radius, boolean fadeIn) {
        loadBlurImage(uri, view, radius, fadeIn, null);
    }

    public void displayBlurImage(String uri, View view, int radius, boolean fadeIn, BlurImageListener listener) {
        loadBlurImage(uri, view, radius, fadeIn, listener);
    }

    public void displayBlurImage(String uri, View view, int radius, boolean fadeIn) {
        loadBlurImage(uri, view, radius, fadeIn, null);
    }

    /** With the radius that the screens use everywhere else, 50. */
    public void displayBlurImage(String uri, View view, boolean fadeIn) {
        loadBlurImage(uri, view, 50, fadeIn, null);
    }

    public void loadBlurred(String uri, View view, boolean fadeIn) {
        loadBlurImage(uri, view, 50, fadeIn, null);
    }

    public void blur(String uri, View view, int radius, boolean fadeIn) {
        loadBlurImage(uri, view, radius, fadeIn, null);
    }
}
