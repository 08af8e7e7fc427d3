package com.tencent.movieticket.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat asks the app to register again (ACTION_REFRESH_WXAPP): it registers as WXSharer does.
 */
public class WXAppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false).registerApp("YOUR_WX_APP_ID");
	}
}
