/*
 * Keeps one shared cache of per-movie promotional "biz" data, keyed by movie id and filled by an
 * asynchronous list request. refresh empties the map and URL list, then sends the request. On
 * success, the response entries are stored and their image URLs are handed to ImageLoader for
 * preloading. The getters read only the map, so before the response arrives, or after a failed
 * request, they find no entries and return "" or null. The instance is created lazily by
 * getInstance and is shared by all callers and the network callback.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.BizListRequest;
import com.tencent.movieticket.base.net.bean.BizListResponse;
import com.tencent.movieticket.business.data.BizDetailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizHelper {
    /**
     * Created on the first getInstance call; every caller gets this same cache.
     */
    private static BizHelper instance;
    /**
     * Maps movie id to biz entry; a later entry with the same movie id replaces the earlier one.
     */
    private final Map<String, BizListResponse.Biz> bizMap = new HashMap();
    /**
     * URLs collected for preloading; duplicates are kept, and only clearCache empties the list.
     */
    private final List<String> imageUrls = new ArrayList();

    private BizHelper() {
    }

    public static BizHelper getInstance() {
        if (instance == null) {
            instance = new BizHelper();
        }
        return instance;
    }

    private void requestBizList() {
        // On failure nothing is cached, so the map stays as refresh cleared it; the callback
        // returns false in both branches.
        ApiManager.getInstance().getAsync(new BizListRequest(), new ApiManager.ApiListener<BizListRequest, BizListResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, BizListRequest bizListRequest, BizListResponse bizListResponse) {
                if (errorStatus.isSucceed()) {
                    BizHelper.this.cacheResponse(bizListResponse);
                    return false;
                }
                return false;
            }
        });
    }

    // Stores every biz by movie id and preloads all of its images.
    private void cacheResponse(@NonNull BizListResponse bizListResponse) {
        // Null or empty data leaves the cache empty and preloads nothing.
        if (bizListResponse.data == null || bizListResponse.data.length <= 0) {
            return;
        }
        for (BizListResponse.Biz biz : bizListResponse.data) {
            // Entries with an empty movie id are skipped entirely, images included.
            if (!TextUtils.isEmpty(biz.movieId)) {
                this.bizMap.put(biz.movieId, biz);
                if (!TextUtils.isEmpty(biz.background_img)) {
                    this.imageUrls.add(biz.background_img);
                }
                if (!TextUtils.isEmpty(biz.background_img_blur)) {
                    this.imageUrls.add(biz.background_img_blur);
                }
                if (!TextUtils.isEmpty(biz.guide_pic)) {
                    this.imageUrls.add(biz.guide_pic);
                }
                if (biz.recommend != null && biz.recommend.length > 0) {
                    for (BizListResponse.Biz.BizRecommend bizRecommend : biz.recommend) {
                        if (!TextUtils.isEmpty(bizRecommend.avatar)) {
                            this.imageUrls.add(bizRecommend.avatar);
                        }
                    }
                }
            }
        }
        // Preloads with no listener, only to warm the image cache; for example, one biz with a
        // background, a blurred background and two avatars starts four loads.
        for (String url : this.imageUrls) {
            ImageLoader.getInstance().loadImage(url, (ImageLoadingListener) null);
        }
    }

    private void clearCache() {
        this.bizMap.clear();
        this.imageUrls.clear();
    }

    public boolean hasBiz(String movieId) {
        return this.bizMap.containsKey(movieId);
    }

    public String getBackgroundImg(String movieId) {
        BizListResponse.Biz biz = this.bizMap.get(movieId);
        // Returns "" both when the movie has no entry and when the field is empty, so callers can
        // test with TextUtils.isEmpty alone.
        return (biz == null || TextUtils.isEmpty(biz.background_img)) ? "" : biz.background_img;
    }

    public void refresh() {
        // Because the cache is cleared first, lookups made before the response arrives report no
        // biz for any movie.
        clearCache();
        requestBizList();
    }

    public String getBackgroundImgBlur(String movieId) {
        BizListResponse.Biz biz = this.bizMap.get(movieId);
        return (biz == null || TextUtils.isEmpty(biz.background_img_blur)) ? "" : biz.background_img_blur;
    }

    public String getGuidePic(String movieId) {
        BizListResponse.Biz biz = this.bizMap.get(movieId);
        return (biz == null || TextUtils.isEmpty(biz.guide_pic)) ? "" : biz.guide_pic;
    }

    public String getSuper8Pic(String movieId) {
        BizListResponse.Biz biz = this.bizMap.get(movieId);
        return (biz == null || TextUtils.isEmpty(biz.super8_pic)) ? "" : biz.super8_pic;
    }

    public String getSuper8(String movieId) {
        BizListResponse.Biz biz = this.bizMap.get(movieId);
        return (biz == null || TextUtils.isEmpty(biz.super8)) ? "" : biz.super8;
    }

    /**
     * Returns null when the movie has no entry or no recommendations; otherwise a new list with
     * one BizDetailData per recommendation in response order, with null strings replaced by "".
     */
    @Nullable
    public List<BizDetailData> getRecommendList(String movieId) {
        BizListResponse.Biz biz = this.bizMap.get(movieId);
        if (biz != null && biz.recommend != null && biz.recommend.length > 0) {
            ArrayList arrayList = new ArrayList();
            for (BizListResponse.Biz.BizRecommend bizRecommend : biz.recommend) {
                String content = bizRecommend.content == null ? "" : bizRecommend.content;
                String avatar = bizRecommend.avatar == null ? "" : bizRecommend.avatar;
                String name = bizRecommend.name == null ? "" : bizRecommend.name;
                String remark = bizRecommend.remark == null ? "" : bizRecommend.remark;
                arrayList.add(new BizDetailData(content, avatar, name, remark));
            }
            return arrayList;
        }
        return null;
    }
}
