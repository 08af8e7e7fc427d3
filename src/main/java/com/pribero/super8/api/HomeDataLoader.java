/*
 * Gathers the home-screen and play-set traffic for the game: home data, timestamps, strength,
 * weekly stats and problem-set lists, plus starting, attacking, defending, replaying, assigning
 * and removing plays. Each public method logs its endpoint under the class tag, invokes one
 * HomeDataService call, wraps it with the inherited observe and maps it through PayLoad so callers
 * see the payload type rather than BaseResponse. The Retrofit proxy is created once in the
 * constructor and shared by all these methods. Methods taking no input still post a single empty
 * defaultName field, since Retrofit refuses a form-encoded method without any @Field.
 */
package com.pribero.super8.api;

import com.pribero.sdklite.http.BaseResponse;
import com.pribero.sdklite.http.ObjectLoader;
import com.pribero.sdklite.http.PayLoad;
import com.pribero.sdklite.http.RetrofitServiceManager;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.net.response.FriendFightResponse;
import com.pribero.super8.net.response.HomePageDataResponse;
import com.pribero.super8.net.response.LockSets;
import com.pribero.super8.net.response.ProblemSetEntry;
import com.pribero.super8.net.response.StrengthRecoveryResponse;
import com.pribero.super8.net.response.TimestampResponse;
import com.pribero.super8.net.response.WeeklyRecordResponse;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.QuestionInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class HomeDataLoader extends ObjectLoader {
    /**
     * Log tag, the simple class name, shared by every request log line in this loader.
     */
    private final String tag = HomeDataLoader.class.getSimpleName();

    private HomeDataService service;

    public HomeDataLoader() {
        service = RetrofitServiceManager.getInstance().create(HomeDataService.class, "http://game.example");
    }

    public Observable<TimestampResponse> getTimestamp() {
        MyLog.d(tag, "request: http://game.example/api/timestamp");
        return observe(service.postTimestamp("")).map(new PayLoad<TimestampResponse>());
    }

    /**
     * Posts id as the fid form field and unwraps the reply to a FightInfoEntity.
     */
    public Observable<FightInfoEntity> getDefendFight(int id) {
        MyLog.d(tag, "request: http://game.example/api/play/defend");
        return observe(service.postDefend(id)).map(new PayLoad<FightInfoEntity>());
    }

    /**
     * id goes out as fid and problem as pid; playAgain uses the same fid/pid pairing.
     */
    public Observable<FightInfoEntity> getAttackFight(int id, int problem) {
        MyLog.d(tag, "request: http://game.example/api/play/attack");
        return observe(service.postAttack(id, problem)).map(new PayLoad<FightInfoEntity>());
    }

    /**
     * Returns a raw Observable because the mapped item is typed Void, so subscribers should rely
     * on completion or error rather than on its value.
     */
    public Observable unlockPlaySet(long pid) {
        MyLog.d(tag, "request: http://game.example/api/playset/unlock");
        return observe(service.postUnlock(pid)).map(new PayLoad<Void>());
    }

    /**
     * openId is posted under the field name uid.
     */
    public Observable<FriendFightResponse> getFriendFight(String openId) {
        MyLog.d(tag, "request: http://game.example/api/play/assign");
        return observe(service.postAssign(openId)).map(new PayLoad<FriendFightResponse>());
    }

    /**
     * nickName and avatar are posted as the name and avatar form fields.
     */
    public Observable<HomePageDataResponse> getHomePageData(String nickName, String avatar) {
        MyLog.d(tag, "request: http://game.example/api/home");
        return observe(service.postHome(nickName, avatar)).map(new PayLoad<HomePageDataResponse>());
    }

    public Observable<StrengthRecoveryResponse> getStrengthRecovery() {
        MyLog.d(tag, "request: http://game.example/api/strength");
        return observe(service.postStrength("")).map(new PayLoad<StrengthRecoveryResponse>());
    }

    /**
     * Posts id as fid; the server reply is unwrapped to an Integer.
     */
    public Observable<Integer> removePlay(int id) {
        MyLog.d(tag, "request: http://game.example/api/play/remove");
        return observe(service.postRemove(id)).map(new PayLoad<Integer>());
    }

    /**
     * Same fields as getAttackFight but a different endpoint; the reply is again a
     * FightInfoEntity.
     */
    public Observable<FightInfoEntity> playAgain(int id, int problem) {
        MyLog.d(tag, "request: http://game.example/api/play/again");
        return observe(service.postAgain(id, problem)).map(new PayLoad<FightInfoEntity>());
    }

    public Observable<WeeklyRecordResponse> getWeeklyRecord() {
        MyLog.d(tag, "request: http://game.example/api/statistic/week");
        return observe(service.postWeekStatistic("")).map(new PayLoad<WeeklyRecordResponse>());
    }

    /**
     * Unlike getDefendFight and getAttackFight, the id here is posted under pid rather than fid.
     */
    public Observable<FightInfoEntity> startPlay(int id) {
        MyLog.d(tag, "request: http://game.example/api/play/start");
        return observe(service.postStart(id)).map(new PayLoad<FightInfoEntity>());
    }

    /**
     * Each of the three set queries returns a list payload: new sets as ProblemSetEntry, all sets
     * as QuestionInfo and locked sets as LockSets.
     */
    public Observable<List<ProblemSetEntry>> getNewPlaySets() {
        MyLog.d(tag, "request: http://game.example/api/playset/newsets");
        return observe(service.postNewSets("")).map(new PayLoad<List<ProblemSetEntry>>());
    }

    public Observable<List<QuestionInfo>> getAllPlaySets() {
        MyLog.d(tag, "request: http://game.example/api/playset/allsets");
        return observe(service.postAllSets("")).map(new PayLoad<List<QuestionInfo>>());
    }

    public Observable<List<LockSets>> getLockPlaySets() {
        MyLog.d(tag, "request: http://game.example/api/playset/locksets");
        return observe(service.postLockSets("")).map(new PayLoad<List<LockSets>>());
    }

    /*Retrofit 接口*/
    public interface HomeDataService {

        @FormUrlEncoded
        @POST("/api/play/defend")
        Observable<BaseResponse<FightInfoEntity>> postDefend(@Field("fid") int id);

        @FormUrlEncoded
        @POST("/api/play/attack")
        Observable<BaseResponse<FightInfoEntity>> postAttack(@Field("fid") int id, @Field("pid") int problem);

        /**
         * Takes the play-set id as a long, matching unlockPlaySet, whereas the other pid fields in
         * this interface are int.
         */
        @FormUrlEncoded
        @POST("/api/playset/unlock")
        Observable<BaseResponse<Void>> postUnlock(@Field("pid") long pid);

        @FormUrlEncoded
        @POST("/api/timestamp")
        Observable<BaseResponse<TimestampResponse>> postTimestamp(@Field("defaultName") String defaultName);

        @FormUrlEncoded
        @POST("/api/home")
        Observable<BaseResponse<HomePageDataResponse>> postHome(@Field("name") String name, @Field("avatar") String avatar);

        @FormUrlEncoded
        @POST("/api/play/remove")
        Observable<BaseResponse<Integer>> postRemove(@Field("fid") int fid);

        @FormUrlEncoded
        @POST("/api/play/again")
        Observable<BaseResponse<FightInfoEntity>> postAgain(@Field("fid") int fid, @Field("pid") int problem);

        @FormUrlEncoded
        @POST("/api/play/assign")
        Observable<BaseResponse<FriendFightResponse>> postAssign(@Field("uid") String uid);

        @FormUrlEncoded
        @POST("/api/play/start")
        Observable<BaseResponse<FightInfoEntity>> postStart(@Field("pid") int pid);

        @FormUrlEncoded
        @POST("/api/strength")
        Observable<BaseResponse<StrengthRecoveryResponse>> postStrength(@Field("defaultName") String defaultName);

        @FormUrlEncoded
        @POST("/api/statistic/week")
        Observable<BaseResponse<WeeklyRecordResponse>> postWeekStatistic(@Field("defaultName") String defaultName);

        @FormUrlEncoded
        @POST("/api/playset/newsets")
        Observable<BaseResponse<List<ProblemSetEntry>>> postNewSets(@Field("defaultName") String defaultName);

        @FormUrlEncoded
        @POST("/api/playset/allsets")
        Observable<BaseResponse<List<QuestionInfo>>> postAllSets(@Field("defaultName") String defaultName);

        @FormUrlEncoded
        @POST("/api/playset/locksets")
        Observable<BaseResponse<List<LockSets>>> postLockSets(@Field("defaultName") String defaultName);
    }
}
