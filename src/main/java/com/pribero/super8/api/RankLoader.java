/*
 * Fetches three leaderboards, by level, by amount and by wins, each with a form-encoded POST that
 * carries only an empty defaultName field. The Retrofit service is created once in the constructor
 * and shared by all three getters.
 */
package com.pribero.super8.api;

import com.pribero.sdklite.http.BaseResponse;
import com.pribero.sdklite.http.ObjectLoader;
import com.pribero.sdklite.http.PayLoad;
import com.pribero.sdklite.http.RetrofitServiceManager;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.net.response.FilmCountRankResponse;
import com.pribero.super8.net.response.LevelRankResponse;
import com.pribero.super8.net.response.WeeklyRecordRankResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RankLoader extends ObjectLoader {
    private final String tag = RankLoader.class.getSimpleName();

    private RankService service;

    public RankLoader() {
        service = RetrofitServiceManager.getInstance().create(RankService.class, "http://game.example");
    }

    public Observable<LevelRankResponse> getLevelRank() {
        MyLog.d(tag, "request: http://game.example/api/leaderboard/level");
        // The raw service call is wrapped by observe first, and the PayLoad mapping is applied to
        // that result.
        return observe(service.postLevelRank("")).map(new PayLoad<LevelRankResponse>());
    }

    public Observable<FilmCountRankResponse> getAmountRank() {
        MyLog.d(tag, "request: http://game.example/api/leaderboard/amount");
        // Here the PayLoad mapping is applied before observe, so observe receives a stream already
        // unwrapped to FilmCountRankResponse; getWinRank follows the same order.
        return observe(service.postAmountRank("").map(new PayLoad<FilmCountRankResponse>()));
    }

    public Observable<WeeklyRecordRankResponse> getWinRank() {
        MyLog.d(tag, "request: http://game.example/api/leaderboard/win");
        return observe(service.postWinRank("").map(new PayLoad<WeeklyRecordRankResponse>()));
    }

    /**
     * Each endpoint's reply is a BaseResponse around its rank type, which PayLoad strips in the
     * getters.
     */
    public interface RankService {

        @FormUrlEncoded
        @POST("/api/leaderboard/level")
        Observable<BaseResponse<LevelRankResponse>> postLevelRank(@Field("defaultName") String defaultName);

        @FormUrlEncoded
        @POST("/api/leaderboard/amount")
        Observable<BaseResponse<FilmCountRankResponse>> postAmountRank(@Field("defaultName") String defaultName);

        @FormUrlEncoded
        @POST("/api/leaderboard/win")
        Observable<BaseResponse<WeeklyRecordRankResponse>> postWinRank(@Field("defaultName") String defaultName);

    }
}
