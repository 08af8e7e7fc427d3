/*
 * Holds the seat customization for each movie ID, built from server seat data, and starts fetching
 * its files. loadCustomization turns each StarSeat into index-aligned entries (GIF, icon, audio
 * with description), stores them in a static singleton's map and starts image and file downloads.
 * The getters then answer only from already cached data, so they return null or partial results
 * until the files are present. Audio and descriptions are all-or-nothing, GIF paths skip missing
 * files, and icon bitmaps keep their slot as null.
 */
package com.tencent.movieticket.business.seat;

import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.business.data.CustomizationData;
import com.tencent.movieticket.cinema.model.CinemaStarSeat;
import com.tencent.movieticket.cinema.model.StarSeat;
import com.pribero.sdk.cache.WYFileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 座位图资源管理器
 */
public class SeatResourcesManager {

    /**
     * Keyed by movie ID; a later load for the same movie replaces the earlier entry.
     */
    private Map<String, CustomizationData> customizations = new ArrayMap<String, CustomizationData>();

    private static SeatResourcesManager instance;

    private SeatResourcesManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SeatResourcesManager getInstance() {
        if (instance == null) {
            instance = new SeatResourcesManager();
        }
        return instance;
    }

    // 将定制化配置数据缓存，并下载所有资源
    private void cacheCustomization(CustomizationData customization, WYFileDownloader.FileLoadingListener l) {
        if (customization != null) {
            customizations.put(customization.MovieId, customization);
            // Icons and the sold-out picture go through ImageLoader, so loadBitmap can later find
            // them in its caches.
            downloadAll(customization.icon, 1);
            downloadAll(customization.SelectObj, 0);
            downloadResource(customization.selected, 1, null);
            if (customization.gif != null && !customization.gif.isEmpty()) {
                // The caller's listener is attached to the first non-empty GIF URL only. The rest
                // download without one, so the listener reports on that single file.
                boolean listenerAdded = false;
                for (String url : customization.gif) {
                    if (TextUtils.isEmpty(url)) {
                        // An empty URL is skipped, so later GIFs are still requested.
                        continue;
                    }
                    if (!listenerAdded) {
                        listenerAdded = true;
                        WYFileDownloader.getInstance().download(url, l);
                    } else {
                        WYFileDownloader.getInstance().download(url, null);
                    }
                }
            }
        }
    }

    // 下载单个资源
    private void downloadResource(String url, int type, ImageLoadingListener l) {
        // Type 0 uses the file downloader and ignores the listener, type 1 uses ImageLoader with
        // it, and any other type does nothing.
        if (type == 0) {
            WYFileDownloader.getInstance().download(url, null);
        } else if (type == 1) {
            ImageLoader.getInstance().loadImage(url, l);
        }
    }

    // 下载多个资源
    private void downloadAll(List list, int type) {
        if (list != null) {
            for (Object object : list) {
                // Each element's toString is taken as its URL.
                downloadResource(object.toString(), type, null);
            }
        }
    }

    /**
     * 获取图片
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            // Checks the memory cache first, then decodes from disk only if the file is already
            // there, so this never starts a network fetch. loadImageSync blocks the calling
            // thread.
            bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
            if (bitmap == null) {
                File file = ImageLoader.getInstance().getDiskCache().get(url);
                if (file != null && file.exists()) {
                    bitmap = ImageLoader.getInstance().loadImageSync(url);
                }
            }
        }
        return bitmap;
    }

    /**
     * 根据电影ID 获取定制化配置数据
     */
    public CustomizationData getCustomization(String movieId) {
        // A null or empty ID returns null without touching the map.
        return TextUtils.isEmpty(movieId) ? null : customizations.get(movieId);
    }

    /**
     * 加载定制化配置数据
     */
    public void loadCustomization(CinemaStarSeat cinemaStarSeat, String movieId, WYFileDownloader.FileLoadingListener l) {
        // Nothing is stored when the seat list is null or empty, so getCustomization keeps
        // returning null or a previous entry.
        if (cinemaStarSeat != null && cinemaStarSeat.selectSeatInfo != null && !cinemaStarSeat.selectSeatInfo.isEmpty()) {
            List<StarSeat> selectSeatInfo = cinemaStarSeat.selectSeatInfo;
            int size = selectSeatInfo.size();
            CustomizationData customization = new CustomizationData();
            // gif, icon and SelectObj each get one entry per seat in the same order, so an index
            // means the same seat in every list.
            customization.gif = new ArrayList<String>(size);
            customization.icon = new ArrayList<String>(size);
            customization.SelectObj = new ArrayList<CustomizationData.SelectObj>(size);
            customization.MovieId = movieId;
            // The sold-out picture is kept in the selected field, which getSoldOutBitmap reads.
            customization.selected = cinemaStarSeat.soldOutPic;
            for (StarSeat tmpSeatInfo : selectSeatInfo) {
                customization.gif.add(tmpSeatInfo.gif);
                customization.icon.add(tmpSeatInfo.icon);
                CustomizationData.SelectObj selectObj = new CustomizationData.SelectObj();
                selectObj.audio = tmpSeatInfo.audio;
                selectObj.desc = tmpSeatInfo.desc;
                customization.SelectObj.add(selectObj);
            }
            cacheCustomization(customization, l);
        }
    }

    /**
     * 获取已经缓存的定制化热点描述文案
     */
    public List<String> getSelectDescs(String movieId) {
        CustomizationData customization = getCustomization(movieId);
        if (customization != null && customization.SelectObj != null && customization.SelectObj.size() > 0) {
            List<String> descs = new ArrayList<String>();
            for (int i = 0; i < customization.SelectObj.size(); i++) {
                String desc = customization.SelectObj.get(i).desc;
                // One empty description voids the whole list, e.g. three seats with the second one
                // blank return null.
                if (TextUtils.isEmpty(desc)) {
                    return null;
                }
                descs.add(desc);
            }
            return descs;
        }
        return null;
    }

    /**
     * 获取定制化热点的所有图标对应的图片数据
     */
    public Bitmap[] getIconBitmaps(String movieId) {
        CustomizationData customization = getCustomization(movieId);
        if (customization != null && customization.icon != null && customization.icon.size() > 0) {
            // The array keeps one slot per icon, null where the image is not cached yet, so slots
            // stay aligned with the seat index.
            Bitmap[] bitmaps = new Bitmap[customization.icon.size()];
            for (int i = 0; i < customization.icon.size(); i++) {
                Bitmap bitmap = loadBitmap(customization.icon.get(i));
                bitmaps[i] = bitmap;
            }
            return bitmaps;
        } else {
            return null;
        }
    }

    /**
     * 已售出对应的图片数据
     */
    public Bitmap getSoldOutBitmap(String movieId) {
        CustomizationData customization = getCustomization(movieId);
        return customization == null ? null : loadBitmap(customization.selected);
    }

    /**
     * 获取定制化热点所有图标对应的引导gif图文件路径
     */
    public List<String> getGifPaths(String movieId) {
        CustomizationData customization = getCustomization(movieId);
        if (customization != null && customization.gif != null && customization.gif.size() > 0) {
            List<String> gifPaths = new ArrayList<String>();
            for (int i = 0; i < customization.gif.size(); i++) {
                String localUrl = WYFileDownloader.getInstance().getLocalPath(customization.gif.get(i));
                // GIFs not yet downloaded are dropped, so the list can be shorter than the seat
                // count, or empty rather than null. For example, three seats with the first GIF
                // missing give two paths.
                if (!TextUtils.isEmpty(localUrl)) {
                    gifPaths.add(localUrl);
                }
            }
            return gifPaths;
        } else {
            return null;
        }
    }

    /**
     * 获取定制化热点所有图标对应的引导音效文件列表
     */
    public List<String> getAudioPaths(String movieId) {
        CustomizationData customization = getCustomization(movieId);
        if (customization != null && customization.SelectObj != null && customization.SelectObj.size() > 0) {
            List<String> audios = new ArrayList<String>();
            for (int i = 0; i < customization.SelectObj.size(); i++) {
                String localUrl = WYFileDownloader.getInstance().getLocalPath(customization.SelectObj.get(i).audio);
                // One missing audio file makes the whole result null, which the controller treats
                // as no sound and no hint.
                if (TextUtils.isEmpty(localUrl)) {
                    // 为空表示没有音频文件缓存
                    return null;
                }
                audios.add(localUrl);
            }
            return audios;
        }
        return null;
    }
}
