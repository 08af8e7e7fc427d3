// Stand-in for the XG push SDK's XGPushBaseReceiver (not served): the callbacks that an app's push receiver
// implements. No push service runs here, so the stand-in sends nothing itself; a broadcast that Android delivers
// is handed on: PUSH_MESSAGE as a pass-through message, FEEDBACK as the result its "type" extra names
// ("register", "unregister", "setTag", "deleteTag", "clicked", "showed"), with the extras "errorCode", "token",
// "tag", "actionType" and "customContent" (names of this stand-in).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.tencent.android.tpush.action.PUSH_MESSAGE".equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage());
            return;
        }
        int errorCode = intent.getIntExtra("errorCode", 0);
        String type = String.valueOf(intent.getStringExtra("type"));
        switch (type) {
            case "register":
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                break;
            case "unregister":
                onUnregisterResult(context, errorCode);
                break;
            case "setTag":
                onSetTagResult(context, errorCode, intent.getStringExtra("tag"));
                break;
            case "deleteTag":
                onDeleteTagResult(context, errorCode, intent.getStringExtra("tag"));
                break;
            case "clicked":
                onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("actionType", 0),
                        intent.getStringExtra("customContent")));
                break;
            case "showed":
                onNotifactionShowedResult(context, new XGPushShowedResult());
                break;
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onUnregisterResult(Context context, int errorCode);
}
