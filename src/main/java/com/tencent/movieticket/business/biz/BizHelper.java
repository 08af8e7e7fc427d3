/*
 * Caches per-movie promotional data fetched from the server and preloads its images. refresh()
 * empties the cache and starts an asynchronous list request. On a successful response,
 * cacheBizList fills a map keyed by movie id and collects every non-empty image URL, then asks
 * ImageLoader to load each one with no listener. The public getters read only the map, so until a
 * response arrives after refresh() they report no entry, empty strings or null.
 */
package com.tencent.movieticket.business.biz;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.business.data.WowDetailData;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.BizListRequest;
import com.tencent.movieticket.net.bean.BizListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizHelper {

    /**
     * Keyed by movie id; a later entry with the same id replaces the earlier one.
     */
    private final Map<String, BizListResponse.Biz> bizByMovieId = new HashMap<String, BizListResponse.Biz>();
    /**
     * Image URLs gathered from cached responses; only clearCache empties it, so each refresh()
     * starts a fresh list.
     */
    private final List<String> imageUrls = new ArrayList<String>();

    private static BizHelper instance;

    private BizHelper() {
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static BizHelper getInstance() {
        if (instance == null) {
            instance = new BizHelper();
        }
        return instance;
    }

    private void cacheBizList(@NonNull BizListResponse response) {

        // A null or empty data array leaves the cache untouched and preloads nothing.
        if (response.data == null || response.data.length <= 0) {
            return;
        }

        for (BizListResponse.Biz biz : response.data) {
            // Entries without a movie id are dropped entirely, images included, since no lookup
            // could reach them.
            if (TextUtils.isEmpty(biz.movieId)) {
                continue;
            }

            // With duplicate ids the map keeps only the last entry, but the URLs of both stay in
            // imageUrls. For example, two entries for id "1", each with a background image, give
            // one map entry and two URLs.
            bizByMovieId.put(biz.movieId, biz);

            if (!TextUtils.isEmpty(biz.background_img)) {
                imageUrls.add(biz.background_img);
            }
            if (!TextUtils.isEmpty(biz.background_img_blur)) {
                imageUrls.add(biz.background_img_blur);
            }
            if (!TextUtils.isEmpty(biz.guide_pic)) {
                imageUrls.add(biz.guide_pic);
            }
            if(biz.recommend !=  null && biz.recommend.length > 0){
                for(BizListResponse.Biz.BizRecommend recommend : biz.recommend){
                    if(!TextUtils.isEmpty(recommend.avatar)){
                        imageUrls.add(recommend.avatar);
                    }
                }
            }
        }
        // Preloads every collected URL; the null listener means results are not observed here.
        for(String imageUrl : imageUrls){
            ImageLoader.getInstance().loadImage(imageUrl,(ImageLoadingListener)null);
        }

    }

    private void clearCache() {
        bizByMovieId.clear();
        imageUrls.clear();
    }

    private void requestBizList() {
        BizListRequest request = new BizListRequest();
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
            public boolean handleResponse(Object callbackData, ApiManager.ErrorStatus errorStatus, BizListRequest request, BizListResponse response) {
                // A failed request leaves the cache empty, as clearCache left it.
                if (errorStatus.isSucceed()) {
                    BizHelper.this.cacheBizList(response);
                }
                return false;
            }

            @Override
            public boolean onComplete(Object callbackData, ApiManager.ErrorStatus errorStatus, Object request, Object response) {
                // Casts the generic callback arguments to the concrete request and response types.
                return handleResponse(callbackData, errorStatus, (BizListRequest) request, (BizListResponse) response);
            }
        });
    }


    public boolean containsMovie(String movieId) {
        return this.bizByMovieId.containsKey(movieId);
    }

    public String getBackgroundImg(String movieId) {
        BizListResponse.Biz biz = bizByMovieId.get(movieId);
        // A missing movie and an empty field both yield "" rather than null; the next two getters
        // follow the same rule.
        return (biz != null && !TextUtils.isEmpty(biz.background_img)) ? biz.background_img : "";
    }

    public String getBackgroundImgBlur(String movieId) {
        BizListResponse.Biz biz = bizByMovieId.get(movieId);
        return (biz != null && !TextUtils.isEmpty(biz.background_img_blur)) ? biz.background_img_blur : "";
    }

    public String getGuidePic(String movieId) {
        BizListResponse.Biz biz = bizByMovieId.get(movieId);
        return (biz != null && !TextUtils.isEmpty(biz.guide_pic)) ? biz.guide_pic : "";
    }

    @Nullable
    public List<WowDetailData> getRecommendList(String movieId) {
        BizListResponse.Biz biz = bizByMovieId.get(movieId);
        // Returns null, not an empty list, when the movie is unknown or has no recommendations.
        if(biz == null || biz.recommend == null || biz.recommend.length <=0){
            return null;
        }

        List<WowDetailData> wowDetailList = new ArrayList<WowDetailData>();
        for(BizListResponse.Biz.BizRecommend item:biz.recommend){
            // Null fields become "", so WowDetailData never receives null text.
            String content = item.content == null?"":item.content;
            String figureUrl = item.avatar == null ? "" : item.avatar;
            String figureName = item.name == null ? "" : item.name;
            String figureDetail = item.remark == null ? "" : item.remark;

            wowDetailList.add(new WowDetailData(content,figureUrl,figureName,figureDetail));
        }

        return wowDetailList;
    }

    public void refresh(){
        // Clearing first means lookups miss until the new response is cached.
        clearCache();
        requestBizList();
    }

}
