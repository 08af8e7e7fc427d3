package com.pribero.sdk.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads list images into their views through the image loader and keeps the loaded bitmaps. While
 * locked (e.g. during a fling) requests wait; on unlock only the ones whose position is within the
 * load limit are started.
 */
public class SyncImageLoader {

    /**
     * Lets the caller change each bitmap before it is shown and kept.
     */
    public interface ProcessBitmapListener {
        Bitmap onProcessBitmap(String url, Bitmap bitmap);
    }

    private static class Pending {
        final String url;
        final ImageView view;
        final int position;

        Pending(String url, ImageView view, int position) {
            this.url = url;
            this.view = view;
            this.position = position;
        }
    }

    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private final Map<String, Long> loadTimes = new HashMap<>();
    private final Map<ImageView, Pending> pending = new LinkedHashMap<>();
    private long bitmapCacheTime = Long.MAX_VALUE;
    private boolean locked = false;
    private int limitStart = 0;
    private int limitEnd = Integer.MAX_VALUE;
    private ProcessBitmapListener processBitmapListener;

    public SyncImageLoader() {
    }

    /**
     * Follows the list's scrolling: requests wait while it flings, and on stop only the visible
     * positions are loaded.
     */
    public SyncImageLoader(AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING) {
                    lock();
                } else {
                    setLoadLimit(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
                    unlock();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * A kept bitmap older than this many milliseconds is loaded again.
     */
    public void setBitmapCacheTime(long millis) {
        bitmapCacheTime = millis;
    }

    public void setProcessBitmapListener(ProcessBitmapListener listener) {
        processBitmapListener = listener;
    }

    public synchronized Bitmap getBitmapFromCache(String url) {
        if (url == null) {
            return null;
        }
        Long time = loadTimes.get(url);
        if (time != null && System.currentTimeMillis() - time > bitmapCacheTime) {
            bitmaps.remove(url);
            loadTimes.remove(url);
        }
        return bitmaps.get(url);
    }

    public void loadImage(String url, ImageView imageView, int position) {
        if (imageView == null || url == null || url.length() == 0) {
            return;
        }
        imageView.setTag(url);
        Bitmap cached = getBitmapFromCache(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        synchronized (this) {
            if (locked) {
                pending.put(imageView, new Pending(url, imageView, position));
                return;
            }
        }
        start(url, imageView);
    }

    private void start(final String url, final ImageView imageView) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                Bitmap bitmap = loadedImage;
                if (processBitmapListener != null) {
                    Bitmap processed = processBitmapListener.onProcessBitmap(url, loadedImage);
                    if (processed != null) {
                        bitmap = processed;
                    }
                }
                synchronized (SyncImageLoader.this) {
                    bitmaps.put(url, bitmap);
                    loadTimes.put(url, System.currentTimeMillis());
                }
                // The view may have been reused for another url meanwhile.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Only positions from start to end, both included, are loaded on unlock.
     */
    public synchronized void setLoadLimit(int start, int end) {
        limitStart = start;
        limitEnd = end;
    }

    public synchronized void lock() {
        locked = true;
    }

    public void unlock() {
        Map<ImageView, Pending> todo;
        synchronized (this) {
            locked = false;
            todo = new LinkedHashMap<>(pending);
            pending.clear();
        }
        for (Pending p : todo.values()) {
            if (p.position >= limitStart && p.position <= limitEnd && p.url.equals(p.view.getTag())) {
                start(p.url, p.view);
            }
        }
    }

    /**
     * Forgets the kept bitmaps and the waiting requests.
     */
    public synchronized void clear() {
        bitmaps.clear();
        loadTimes.clear();
        pending.clear();
    }
}
