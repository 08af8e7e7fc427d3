// Stand-in for the XG push SDK's XGPushBaseReceiver (not served): the callbacks that an app's push receiver
// implements. No push service runs here, so no broadcast carries XG results and onReceive hands nothing on.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onUnregisterResult(Context context, int errorCode);
}
