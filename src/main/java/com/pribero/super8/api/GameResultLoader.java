/*
 * Requests game outcomes and share data from the game server through one Retrofit service built in
 * the constructor. getGameResult picks one of three endpoints from the result mode: attack and
 * defend results post a GameResultRequest as a serialized body, while any other mode posts only
 * the record id as a form field. Every call is wrapped by the inherited observe and unwrapped from
 * BaseResponse by PayLoad.
 */
package com.pribero.super8.api;

import com.pribero.sdklite.http.BaseResponse;
import com.pribero.sdklite.http.ObjectLoader;
import com.pribero.sdklite.http.PayLoad;
import com.pribero.sdklite.http.RetrofitServiceManager;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.activity.GameOverActivitySuper8;
import com.pribero.super8.net.request.GameResultRequest;
import com.pribero.super8.net.response.bean.GameResult;
import com.pribero.super8.net.response.bean.ShareData;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class GameResultLoader extends ObjectLoader {
    private final String tag = GameResultLoader.class.getSimpleName();

    private GameResultService service;

    public GameResultLoader() {
        service = RetrofitServiceManager.getInstance().create(GameResultService.class, "http://game.example");
    }

    /*社交分享*/
    public Observable<ShareData> getShareData(long fid) {
        MyLog.d(tag, "request: http://game.example/api/com.pribero.share.share");
        return observe(service.postShare(fid)).map(new PayLoad<ShareData>());
    }


    /**
     * requestId is used only in the fallback branch and body only for ATTACK and DEFEND; a null
     * mode fails both equality checks, so it also falls back to posting requestId to
     * /api/play/record.
     */
    public Observable<GameResult> getGameResult(long requestId, GameOverActivitySuper8.ResultMode mode, GameResultRequest body) {
        Observable<GameResult> resultData;
        if (mode == GameOverActivitySuper8.ResultMode.ATTACK) {
            MyLog.d(tag, "request: http://game.example/api/play/attack/result");
            resultData = observe(service.postAttackResult(body)).map(new PayLoad<GameResult>());
        } else if (mode == GameOverActivitySuper8.ResultMode.DEFEND) {
            MyLog.d(tag, "request: http://game.example/api/play/defend/result");
            resultData = observe(service.postDefendResult(body)).map(new PayLoad<GameResult>());
        } else {
            MyLog.d(tag, "request: http://game.example/api/play/record");
            resultData = observe(service.postPlayRecord(requestId)).map(new PayLoad<GameResult>());
        }
        return resultData;
    }

    interface GameResultService {

        @FormUrlEncoded
        @POST("/api/play/record")
        Observable<BaseResponse<GameResult>> postPlayRecord(@Field("fid") long requestId);

        @POST("/api/play/defend/result")
        Observable<BaseResponse<GameResult>> postDefendResult(@Body GameResultRequest request);


        @POST("/api/play/attack/result")
        Observable<BaseResponse<GameResult>> postAttackResult(@Body GameResultRequest request);


        @FormUrlEncoded
        @POST("/api/share")
        Observable<BaseResponse<ShareData>> postShare(@Field("fid") long fid);
    }
}
