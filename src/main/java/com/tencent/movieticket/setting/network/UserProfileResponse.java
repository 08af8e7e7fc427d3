/*
 * Turns a raw BaseResponse into a typed reply: fromBaseResponse copies the success flag and
 * response code, then parseUserProfile pulls the "data" object out of the body text and maps it
 * onto UserProfile with Gson.
 */
package com.tencent.movieticket.setting.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileResponse extends BaseResponse {

    private UserProfile userProfile;



    /**
     * Returns null for empty text, and when the JSON fails to parse, because the JSONException is
     * caught and only printed; callers get a null profile rather than an exception.
     */
    private static UserProfile parseUserProfile(String jsonString) {
        UserProfile userProfile = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(jsonString);
                JSONObject data = object.getJSONObject("data");
                if (data == null) {
                    return null;
                }
                Gson gson = new Gson();
                userProfile = gson.fromJson(NBSJSONObjectInstrumentation.toString(data), UserProfile.class);
                checkProfile(userProfile);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return userProfile;
    }

    public static UserProfileResponse fromBaseResponse(BaseResponse response){
        UserProfileResponse profileResponse = new UserProfileResponse();
        profileResponse.isSuccess(response.isSuccess());
        profileResponse.responseCode(response.responseCode());
        // Parsing runs whatever isSuccess says, so callers should check both the flag and a null
        // profile.
        profileResponse.setUserProfile(parseUserProfile(response.content()));
        return profileResponse;
    }

    private static void checkProfile(UserProfile userProfile){

    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
