/*
 * Runs third-party sign-in through QQ, WeChat and Weibo for a fragment and turns the result into
 * this app's user. A button click or scheduleLogin calls one of the three login methods. Each
 * method shows the progress dialog, logs an analytics event and hands the shared oauthListener to
 * OtherLoginManager. That listener closes the dialog on a failure or cancel; on success it sends
 * the platform token and user to the server through loginWithServer, whose reply goes to the
 * ThirdLoginStatusListener. The progress dialog and status listener may be null, but the fragment
 * must be attached, since its activity and strings are read throughout.
 */
package com.tencent.movieticket.business.login;

import android.app.Fragment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.OtherLoginRequest;
import com.tencent.movieticket.base.net.bean.OtherLoginResponse;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.MyProgressDialog;
import com.tencent.movieticket.business.other.OtherPlatform;
import com.pribero.sdk.platform.otherlogin.OauthLoginListener;
import com.pribero.sdk.platform.otherlogin.OtherLoginManager;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthUser;

public class LoginThirdPartController {
    private Fragment fragment;
    public MyProgressDialog progressDialog;
    //根View
    private View rootView;
    private ThirdLoginStatusListener statusListener;

    /**
     * One listener serves all three platforms, and each callback receives the platform it came
     * from.
     */
    private OauthLoginListener oauthListener = new OauthLoginListener() {

        @Override
        public void onLoginFail(OtherPlatform op, String str) {
            // Failure and cancel callbacks close the dialog opened by the login method; of these,
            // only onLoginCancel shows no toast.
            dismissProgress();
            ToastAlone.show(fragment.getActivity(), R.string.third_login_fail);
        }

        @Override
        public void onLoginCancel(OtherPlatform op) {
            dismissProgress();
        }

        @Override
        public void onAuthCancel(OtherPlatform op) {
            dismissProgress();
            ToastAlone.show(fragment.getActivity(), fragment.getString(R.string.third_login_listener_auth_cancel,op.getShowName()));
        }

        @Override
        public void onAuthFail(OtherPlatform op) {
            dismissProgress();
            ToastAlone.show(fragment.getActivity(), fragment.getString(R.string.third_login_listener_auth_fail, op.getShowName()));
        }

        @Override
        public void onLoginSuccess(OtherPlatform platform,
                AuthToken authToken, AuthUser user) {
            // Platform success is not yet a login here: the token and converted user are posted to
            // the server, which returns the app's own user.
            OtherLoginRequest request = new OtherLoginRequest();
            request.setUserInfo(authToken, user.toOurUserInfo());
            loginWithServer(request);
        }

        @Override
        public void onAuthStart(OtherPlatform platform) {
            // The auth-start and user-info stages reuse the click message, so the dialog stays up
            // between stages.
            showProgress(fragment.getString(R.string.third_login_btn_click));
        }

        @Override
        public void onFetchUserInfo(OtherPlatform platform) {
            showProgress(fragment.getString(R.string.third_login_btn_click));
        }

    };

    /**
     * Wires the three buttons only when rootView is given. With a null rootView the login methods
     * can still be called directly, for example from scheduleLogin.
     */
    public LoginThirdPartController(Fragment fragment, ThirdLoginStatusListener listener, View rootView, MyProgressDialog progressDialog) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.progressDialog = progressDialog;
        this.statusListener = listener;

        if (rootView != null) {
            rootView.findViewById(R.id.login_by_qq)
            .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	NBSEventTrace.onClickEvent(v);
                    loginByQq();
                }
            });

            rootView.findViewById(R.id.login_by_wechat)
            .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	NBSEventTrace.onClickEvent(v);
                    loginByWechat();
                }
            });

            rootView.findViewById(R.id.login_by_weibo)
            .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	NBSEventTrace.onClickEvent(v);
                    loginByWeibo();
                }
            });
        }
    }

    private void loginWithServer(OtherLoginRequest req) {
        // 改变状态
        showProgress(fragment.getString(R.string.third_login_listener_login_ing));
        // A failed request or a reply the server marks as failed shows a toast and closes the
        // dialog. The user is passed to the listener without a null check.
        ApiManager.getInstance().getAsync(req, new ApiManager.ApiListener<OtherLoginRequest, OtherLoginResponse>() {

            @Override
            public boolean onComplete(Object context, ApiManager.ErrorStatus status, OtherLoginRequest request, OtherLoginResponse resp) {
                // The dialog closes before either outcome, so the callback or toast runs with no
                // progress showing.
                dismissProgress();
                if (status.isSucceed() && resp != null && resp.isSucceed()) {
                    WYUserInfo user = resp.getUserInfo();
                    // 回调
                    notifyLoginStatus(user);
                } else {
                    ToastAlone.show(fragment.getActivity(), R.string.third_login_fail);
                }
                return false;
            }
        });
    }

    private void notifyLoginStatus(WYUserInfo user) {
        if (statusListener != null) {
            statusListener.onUserInfoReceived(user);
        }
    }

    /**
     * One dialog is reused across stages, and each call replaces its message text. Both helpers do
     * nothing when no dialog was supplied.
     */
    private void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.setMessageText(message);
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void loginByQq() {
        showProgress(fragment.getString(R.string.third_login_btn_click));
		String ta_id = "40631";
		TCAgent.onEvent(fragment.getActivity(),ta_id);
        OtherLoginManager.getInstance().loginWithQQ(fragment.getActivity(), oauthListener);
    }
    
    /** 延迟发起指定类型的第三方登录
     * @param loginType 登录的类型
     */
    public void scheduleLogin(final String loginType) {
        // An empty type does nothing. The 500 ms delay is posted on a Handler bound to the calling
        // thread's looper, so this must be called on a thread that has one, such as the main
        // thread. "12", "11" and "10" start QQ, WeChat and Weibo; any other value does nothing.
        if (!TextUtils.isEmpty(loginType)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("12".equals(loginType)) {
                        loginByQq();
                    } else if ("11".equals(loginType)) {
                        loginByWechat();
                    } else if ("10".equals(loginType)) {
                        loginByWeibo();
                    }
                }
            }, 500);

        }
    }

    public void loginByWechat() {
        showProgress(fragment.getString(R.string.third_login_btn_click));
		String ta_id = "40630";
		TCAgent.onEvent(fragment.getActivity(),ta_id);
        OtherLoginManager.getInstance().loginWithWeixin(fragment.getActivity(), oauthListener);

    }

    public void loginByWeibo() {
        showProgress(fragment.getString(R.string.third_login_btn_click));
        String ta_id = "40632";
        TCAgent.onEvent(fragment.getActivity(),ta_id);
        OtherLoginManager.getInstance().loginWithSina(fragment.getActivity(), oauthListener);

    }

    /**
     * Receives the server's user after a successful third-party login, taken straight from the
     * reply.
     */
    public interface ThirdLoginStatusListener {
        public void onUserInfoReceived(WYUserInfo user);
    }

}
