/*
 * Handles the plugin request's response and reports the outcome to the activity's main-thread
 * handler. A JSON body with videoUrl and chatRoomId fills the activity's video fields, signs the
 * play URL with the request's server time and posts 8194. A body missing either key posts 8196 and
 * logs its errorCode and errorMessage. An empty body or a JSON error, including a missing videoId
 * or videoName, posts 8195.
 */
package com.galdeza.lib_cnvideo.ui;

import android.text.TextUtils;
import android.util.Log;

import com.galdeza.lib_cnvideo.util.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class PlayInfoCallback implements ResultCallback {
    final GaldezaPlayerActivity activity;
    /**
     * The server time used for the plugin request, reused here to sign the play URL.
     */
    final long serverTime;

    PlayInfoCallback(GaldezaPlayerActivity activity, long serverTime) {
        this.activity = activity;
        this.serverTime = serverTime;
    }

    @Override
    public void onResult(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                JSONObject returnJson = NBSJSONObjectInstrumentation.init(s);
                if (returnJson.has("videoUrl") && returnJson.has("chatRoomId")) {
                    activity.chatRoomId = returnJson.getString("chatRoomId");
                    activity.videoUrl2 = returnJson.getString("videoUrl");
                    activity.liveId = returnJson.getString("videoId");
                    activity.programId = returnJson.getString("videoName");
                    activity.playUrl = activity.buildSignedUrl(activity.videoUrl2, serverTime);
                    if (activity.uiHandler2 != null) {
                        activity.uiHandler2.sendEmptyMessage(8194);
                    }
                    return;
                } else {
                    if (activity.uiHandler2 != null) {
                        activity.uiHandler2.sendEmptyMessage(8196);
                    }
                    String errorCode;
                    String errorMessage;
                    if (returnJson.has("errorCode")) {
                        errorCode = returnJson.getString("errorCode");
                    } else {
                        // "-1" marks a response without an errorCode in the log.
                        errorCode = "-1";
                    }
                    if (returnJson.has("errorMessage")) {
                        errorMessage = returnJson.getString("errorMessage");
                    } else {
                        errorMessage = null;
                    }
                    Log.e("CNPlayer", "Load error code : " + errorCode + " message " + errorMessage);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only for an empty body or a JSONException; both successful parse branches return
        // earlier.
        if (activity.uiHandler2 != null) {
            activity.uiHandler2.sendEmptyMessage(8195);
        }
    }
}
