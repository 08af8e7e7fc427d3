/*
 * Broadcast receiver bound to a BaseFragment: on any broadcast it reads the current user info from
 * LoginManager and reports to the fragment, cast to ILoginVerify, whether a user is present
 * (non-null info) plus that info.
 */
package com.tencent.movieticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.movieticket.business.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 登录状态广播接收器，收到后回调登录校验结果
 */
class BaseFragment$1 extends BroadcastReceiver {
    final BaseFragment fragment;

    BaseFragment$1(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        ((ILoginVerify) fragment).onLoginResult(null != userInfo, userInfo);
    }
}
