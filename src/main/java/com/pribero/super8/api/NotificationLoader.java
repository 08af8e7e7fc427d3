/*
 * Reads and sets the player's push-notification state and submits feedback, each as one
 * form-encoded POST through a Retrofit service built in the constructor. Calls are wrapped by the
 * inherited observe and unwrapped by PayLoad; the two write calls return raw Observables whose
 * items are typed Void.
 */
package com.pribero.super8.api;

import com.pribero.sdklite.http.BaseResponse;
import com.pribero.sdklite.http.ObjectLoader;
import com.pribero.sdklite.http.PayLoad;
import com.pribero.sdklite.http.RetrofitServiceManager;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.net.response.Super8PushStateResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class NotificationLoader extends ObjectLoader {
    private final String tag = NotificationLoader.class.getSimpleName();

    private NotificationService service;

    public NotificationLoader() {
        service = RetrofitServiceManager.getInstance().create(NotificationService.class, "http://game.example");
    }

    public Observable<Super8PushStateResponse> getPushState() {
        MyLog.d(tag, "request: http://game.example/api/notification/");
        return observe(service.postNotification("")).map(new PayLoad<Super8PushStateResponse>());
    }

    /**
     * status is posted unchanged as the status form field.
     */
    public Observable setPushStatus(int status) {
        MyLog.d(tag, "request: http://game.example/api/notification/set");
        return observe(service.postSetStatus(status)).map(new PayLoad<Void>());
    }

    /**
     * mobile is posted under the field name phone, content under content.
     */
    public Observable postSuggestion(String content, String mobile) {
        MyLog.d(tag, "request: http://game.example/api/suggest");
        return observe(service.postSuggest(content, mobile)).map(new PayLoad<Void>());
    }

    public interface NotificationService {

        @FormUrlEncoded
        @POST("/api/notification/set")
        Observable<BaseResponse<Void>> postSetStatus(@Field("status") int status);

        @FormUrlEncoded
        @POST("/api/notification")
        Observable<BaseResponse<Super8PushStateResponse>> postNotification(@Field("defaultName") String defaultName);

        @FormUrlEncoded
        @POST("/api/suggest")
        Observable<BaseResponse<Void>> postSuggest(@Field("content") String content,
                                                   @Field("phone") String phone);

    }
}
