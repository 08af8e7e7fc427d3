/*
 * Receives WeChat SDK callbacks, turns a payment result into a local broadcast for the rest of the
 * app, and closes itself. onCreate and onNewIntent each pass the intent to the SDK's handleIntent,
 * which calls back onReq or onResp. onResp picks the broadcast action from the payment's extData
 * and finishes the activity whether or not anything was sent.
 */
package com.tencent.movieticket.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.movieticket.base.page.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mWXApi = null;

    private LocalBroadcastManager mLocalBroadcastManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        // The API object is kept for onNewIntent, which relies on onCreate having already created
        // it.
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Replacing the stored intent keeps getIntent in step with the newest delivery before it
        // is handled.
        setIntent(intent);
        mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        if (null == resp) {
            finish();
        } else {

            // 5: WeChat pay response
            if (5 == resp.getType()) {

                try {
                    // A type-5 response that is not a PayResp sends no broadcast but still
                    // finishes.
                    if (resp instanceof PayResp) {
                        PayResp payResp = (PayResp) resp;
                        String str_action_id = payResp.extData;
                        // An extData of show or showList selects a fixed action carrying only
                        // error_code; any other value, including null, goes to the generic action
                        // and is passed on as order_id.
                        if (TextUtils.equals(str_action_id, "show")) {
                            Intent newIntent = new Intent("wx.show.pay.result.action");
                            newIntent.putExtra("error_code", payResp.errCode);
                            // LocalBroadcastManager delivers only to receivers registered within
                            // this app's process.
                            mLocalBroadcastManager.sendBroadcast(newIntent);
                        } else if (TextUtils.equals(str_action_id, "showList")) {
                            Intent newIntent = new Intent("wx.show.list.pay.result.action");
                            newIntent.putExtra("error_code", payResp.errCode);
                            mLocalBroadcastManager.sendBroadcast(newIntent);
                        } else {
                            Intent newIntent = new Intent("wx.pay.result.action");
                            newIntent.putExtra("error_code", resp.errCode);
                            newIntent.putExtra("order_id", str_action_id);
                            mLocalBroadcastManager.sendBroadcast(newIntent);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached on every non-null response, even when building or sending the broadcast
            // threw, because the try block ends above.
            finish();
        }

    }

}
