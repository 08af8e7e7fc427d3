package com.tencent.movieticket.base.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.tencent.movieticket.business.login.ILoginVerify;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;

/**
 * Base of the app's fragments. A fragment that implements ILoginVerify hears of every log-in and
 * log-out while it exists, with the user then logged in (null after a log-out).
 */
public class BaseFragment extends Fragment {

    private BroadcastReceiver loginReceiver;
    private boolean pageDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageDestroyed = false;
        if (this instanceof ILoginVerify && getActivity() != null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    ((ILoginVerify) BaseFragment.this).onLoginResult(null != userInfo, userInfo);
                }
            };
            IntentFilter filter = new IntentFilter(LoginManager.getInstance().getLoginAction());
            filter.addAction(LoginManager.getInstance().getLogoutAction());
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, filter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageDestroyed = false;
    }

    @Override
    public void onDestroyView() {
        pageDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        pageDestroyed = true;
        if (loginReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * True once the fragment's views are gone or it has no activity, so a late network answer
     * must not touch them.
     */
    public boolean isPageDestroyed() {
        return pageDestroyed || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * The main screen offers each key to the fragment of the open tab first; true means the
     * fragment used it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Opens log-in from a control that needs a user.
     */
    public void goLogin(View view) {
        if (getActivity() != null) {
            LoginAndRegisterActivity.start(getActivity());
        }
    }

    public void toLogin(View view) {
        goLogin(view);
    }

    public boolean isDestroyed() {
        return isPageDestroyed();
    }

    public boolean isFragmentInvalid() {
        return isPageDestroyed();
    }
}
