/*
 * Handles callbacks from the XG push SDK. When a notification is clicked, it reads a routing
 * string from the notification's custom JSON content and opens it through UrlHandler, or starts
 * QQMovieTicketActivity when that string is empty. The other callbacks only log something or do
 * nothing.
 */
package com.tencent.movieticket.business.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.movieticket.QQMovieTicketActivity;
import com.tencent.movieticket.url.UrlHandler;

import org.json.JSONException;

public class XGReceiver extends XGPushBaseReceiver {
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.i("WYPushReceiver", "receive message");
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        // Clicks with action type 2 are ignored, and every other action type is routed.
        if (result.getActionType() != 2) {
            try {
                // The custom content is parsed as JSON and its router value is read. If parsing or
                // reading throws JSONException, the catch below only prints it, so no screen
                // opens.
                String jsonStr = NBSJSONObjectInstrumentation.init(result.getCustomContent()).getString("router");

                if (!TextUtils.isEmpty(jsonStr)) {
                    UrlHandler.openUrl(context, jsonStr);
                } else {
                    Intent i = new Intent();
                    i.setClass(context, QQMovieTicketActivity.class);
                    // A receiver's context is not an activity, so the new-task flag is required to
                    // start the launch screen from here.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        Log.i("WYPushReceiver", "notification is showing");
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String s) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        // The token is read and logged only when registration reports error code 0. Null arguments
        // have already returned above.
        if (errorCode == 0) {
            String token = message.getToken();
            Log.i("WYPushReceiver", "wytoken=" + token);
        }
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String s) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

}
