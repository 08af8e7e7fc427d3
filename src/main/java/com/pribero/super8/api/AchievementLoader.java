/*
 * Fetches the player's achievement data with one form-encoded POST and gives callers an Observable
 * of the unwrapped AchievementInfo.
 */
package com.pribero.super8.api;

import com.pribero.sdklite.http.BaseResponse;
import com.pribero.sdklite.http.ObjectLoader;
import com.pribero.sdklite.http.PayLoad;
import com.pribero.sdklite.http.RetrofitServiceManager;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.net.response.AchievementInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class AchievementLoader extends ObjectLoader {
    private final String tag = AchievementLoader.class.getSimpleName();


    private AchievementService service;

    public AchievementLoader() {
        service = RetrofitServiceManager.getInstance().create(AchievementService.class, "http://game.example");
    }

    public Observable<AchievementInfo> getAchievement() {
        MyLog.d(tag, "request: http://game.example/api/achievement");
        // The service call is wrapped by the inherited observe, then PayLoad maps
        // BaseResponse<AchievementInfo> down to its AchievementInfo payload.
        return observe(service.postAchievement("")).map(new PayLoad<AchievementInfo>());
    }

    public interface AchievementService {

        @FormUrlEncoded
        @POST("/api/achievement")
        Observable<BaseResponse<AchievementInfo>> postAchievement(@Field("defaultName") String defaultName);

    }
}
