/*
 * Shows whether each of three third-party accounts is bound to the logged-in user and lets the
 * user bind the ones that are not. onCreate calls showLeftButtonIfHidden, which stores the cached
 * user's platform ids in platforms and marks each SettingItemView row as bound (and disabled) or
 * not bound. Clicking an unbound row starts an OAuth login through OtherLoginManager with the
 * shared loginListener. On success, bindOpenId sends the token and user to the server; once the
 * server accepts, it adds the platform id to the cached user, saves it and redraws the rows.
 * progressDialog is shown when a login starts and is dismissed by showRightButtonIfHidden on each
 * outcome.
 */
package com.tencent.movieticket.business.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.business.view.SettingItemView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.net.bean.BindOpenIdRequest;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.MyProgressDialog;
import com.tencent.movieticket.business.other.OtherPlatform;
import com.pribero.sdk.platform.otherlogin.OauthLoginListener;
import com.pribero.sdk.platform.otherlogin.OtherLoginManager;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthUser;

import java.util.List;

public class BindStatusActivity extends WYBaseTitleActivity implements View.OnClickListener {

    private SettingItemView weixinItem;
    private SettingItemView qqItem;
    private SettingItemView sinaItem;
    /**
     * Created in onCreate; the null checks in showProgress and showRightButtonIfHidden cover calls
     * made before that.
     */
    private MyProgressDialog progressDialog;

    /**
     * Platform ids of the cached user, refreshed by showLeftButtonIfHidden. It stays null until a
     * logged-in user is found, and while it is null onClick starts no login for any row.
     */
    private List<String> platforms = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindStatusActivity.class);
        AnimaUtils.startIntentWithAnim(context, intent);
    }

    /**
     * One listener is shared by all three logins. Every outcome callback, except the two start
     * callbacks, dismisses progressDialog through showRightButtonIfHidden.
     */
    private OauthLoginListener loginListener = new OauthLoginListener() {
        @Override
        public void onLoginStart(OtherPlatform platform) {
            showProgress(getString(R.string.wy_login_wait));
        }

        @Override
        public void onComplete(OtherPlatform platform, AuthToken token, AuthUser user) {
            showRightButtonIfHidden();
            // The OAuth user is converted to WYUserInfo so that bindOpenId can send it and later
            // read its platform id.
            WYUserInfo info = user.toOurUserInfo();
            // Binding is a second, server-side step: the OAuth login alone changes neither the
            // cached user nor the rows.
            bindOpenId(token, info);
        }

        @Override
        public void onError(OtherPlatform platform, String reason) {
            showRightButtonIfHidden();
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.wy_login_failure2),
                    Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }

        @Override
        public void onCancel(OtherPlatform platform) {
            showRightButtonIfHidden();
        }

        @Override
        public void onFinished(OtherPlatform platform) {
            showRightButtonIfHidden();
            // bind_finish and bind_error take the platform's display name as their format
            // argument.
            Toast toast = Toast.makeText(getBaseContext(), getString(R.string.bind_finish, platform.getShowName()),
                    Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }

        @Override
        public void onFailed(OtherPlatform platform) {
            showRightButtonIfHidden();
            Toast toast = Toast.makeText(getBaseContext(), getString(R.string.bind_error, platform.getShowName()),
                    Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }

        @Override
        public void onAuthStart(OtherPlatform platform) {
            showProgress(getString(R.string.wy_login_wait));
        }
    };

    /**
     * Sends token and info as a BindOpenIdRequest. Only when both the transport status and the
     * response body report success is info's platform id added to the cached user, saved, and the
     * rows redrawn, so the new row shows bound and is disabled. On failure nothing changes
     * locally. The loading dialog is dismissed in both cases, and onComplete returns false either
     * way.
     */
    private void bindOpenId(AuthToken token, final WYUserInfo info) {
        getLoadingDialog().show();
        ApiManager.getInstance().getAsync(new BindOpenIdRequest(token, info),
                new ApiManager.ApiListener<BindOpenIdRequest, BaseHttpResponse>() {

            @Override
            public boolean onComplete(Object responseData, ApiManager.ErrorStatus errorStatus,
                    BindOpenIdRequest request, BaseHttpResponse resopnse) {
                getLoadingDialog().dismiss();
                if (errorStatus.isSucceed() && resopnse != null && resopnse.isSucceed()) {
                    // Re-reads the cached user instead of storing info, so only the new platform
                    // id is merged into the stored profile.
                    WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    userInfo.addPlat(info.getPlatId());
                    LoginManager.getInstance().saveUserInfo(userInfo);
                    showLeftButtonIfHidden();
                }
                return false;
            }
        });
    }

    /**
     * Does nothing until onCreate has created progressDialog.
     */
    private void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.setMessageText(message);
            progressDialog.show();
        }
    }

    /**
     * Despite its name, this redraws all three rows from the cached user's platform list. A row
     * whose id is present ("11" for weixinItem, "12" for qqItem, "10" for sinaItem) shows
     * bind_status_binded and is disabled. Otherwise it shows bind_status_not_bind. The else
     * branches never re-enable a row. If no user is cached, platforms keeps its previous value.
     */
    final void showLeftButtonIfHidden() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            platforms = userInfo.getPlatforms();
        }
        if (platforms != null && platforms.contains("11")) {
            weixinItem.setItemContent(R.drawable.icon_b_wx_selected, R.string.weixin_item_item_content_text, R.string.bind_status_binded);
            weixinItem.setEnabled(false);
        } else {
            weixinItem.setItemContent(R.drawable.icon_b_wx_selected, R.string.weixin_item_item_content_text, R.string.bind_status_not_bind);

        }
        if (platforms != null && platforms.contains("12")) {
            qqItem.setItemContent(R.drawable.icon_b_qq_selected, R.string.qq_item_item_content_text, R.string.bind_status_binded);
            qqItem.setEnabled(false);
        } else {
            qqItem.setItemContent(R.drawable.icon_b_qq_selected, R.string.qq_item_item_content_text, R.string.bind_status_not_bind);
        }
        if (platforms != null && platforms.contains("10")) {
            sinaItem.setItemContent(R.drawable.icon_b_weibo_selected, R.string.sina_item_item_content_text, R.string.bind_status_binded);
            sinaItem.setEnabled(false);
        } else {
            sinaItem.setItemContent(R.drawable.icon_b_weibo_selected, R.string.sina_item_item_content_text, R.string.bind_status_not_bind);
        }
    }

    /**
     * Despite its name, this only dismisses progressDialog; it runs on each listener outcome.
     */
    final void showRightButtonIfHidden() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each login method shows the progress dialog before handing off to OtherLoginManager, so the
     * dialog covers the time until the listener reports back.
     */
    private void loginSina() {
        LogUtil.logInfo("otherLogin", "login sina........");
        showProgress(getString(R.string.wy_login_wait));
        OtherLoginManager.getInstance().loginSina(this, loginListener);
    }

    private void loginWeixin() {
        LogUtil.logInfo("otherLogin", "login weixin........");
        showProgress(getString(R.string.wy_login_wait));
        OtherLoginManager.getInstance().loginWeixin(this, loginListener);
    }

    private void loginQq() {
        LogUtil.logInfo("otherLogin", "login qq........");
        showProgress(getString(R.string.wy_login_wait));
        OtherLoginManager.getInstance().loginQq(this, loginListener);
    }

    /**
     * Reports the click to VdsAgent and NBSEventTrace, then routes it by view id. A row starts its
     * login only when platforms is known and lacks that row's id. So a bound row, or any row while
     * no user is cached, does nothing. Each accepted click is also logged as a TCAgent event.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.weixin:
            if (platforms != null && (!platforms.contains("11"))) {
                TCAgent.onEvent(this, "4056");
                loginWeixin();
            }
            break;
        case R.id.qq:
            if (platforms != null && (!platforms.contains("12"))) {
                TCAgent.onEvent(this, "4057");
                loginQq();
            }
            break;
        case R.id.sina:
            if (platforms != null && (!platforms.contains("10"))) {
                TCAgent.onEvent(this, "4058");
                loginSina();
            }
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_status);
        // Created before any click can start a login, so the listener's show and dismiss calls
        // have a dialog to act on.
        progressDialog = new MyProgressDialog(this);
        weixinItem = (SettingItemView) findViewById(R.id.weixin);
        qqItem = (SettingItemView) findViewById(R.id.qq);
        sinaItem = (SettingItemView) findViewById(R.id.sina);

        setTitle(R.string.bind_status_title);

        weixinItem.getRightTv().setTextColor(getResources().getColorStateList(R.color.myaccount_item_right_text));
        qqItem.getRightTv().setTextColor(getResources().getColorStateList(R.color.myaccount_item_right_text));
        sinaItem.getRightTv().setTextColor(getResources().getColorStateList(R.color.myaccount_item_right_text));
        weixinItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        sinaItem.setOnClickListener(this);
        // Runs after the three rows are looked up, because it writes to them. It also fills
        // platforms, which onClick needs before any login can start.
        showLeftButtonIfHidden();

    }

}
