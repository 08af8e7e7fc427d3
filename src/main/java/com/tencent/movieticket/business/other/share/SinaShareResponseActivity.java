/*
 * Receives the result Weibo sends back after a share. It parses the result through a Weibo API
 * built with the same app key string as the Sina sharer, then forwards the response to the
 * imported ShareManager singleton and closes.
 */
package com.tencent.movieticket.business.other.share;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.movieticket.base.page.BaseActivity;
import com.pribero.sdk.platform.share.ShareManager;

public class SinaShareResponseActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * 微博微博分享接口实例
     */
    private IWeiboShareAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
        api.registerApp();

        api.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result delivered to an instance that is already running is handled here too, and the
        // activity closes whether or not onResponse was called.
        api.handleWeiboResponse(intent, this);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        ShareManager.getInstance().onSinaResponse(baseResp);
        finish();
    }
}
