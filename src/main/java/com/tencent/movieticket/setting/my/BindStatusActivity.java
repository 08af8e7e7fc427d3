/*
 * Shows whether the signed-in account is linked to each of three third-party login platforms, and
 * lets the user link the ones that are not. onCreate wires the three rows and calls
 * refreshBindStatus, which copies the stored user's platform list into boundPlatforms and marks
 * each row as bound or unbound. A click on an unbound row starts an OAuth login through
 * OtherLoginManager. oauthListener reports progress and, on success, hands the token and the
 * converted user to bindPlatform. bindPlatform sends a BindOpenIdRequest; if the server accepts
 * it, the platform id is added to the saved user info and the rows are redrawn.
 */
package com.tencent.movieticket.setting.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.bean.BindOpenIdRequest;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.view.SettingItemView;
import com.tencent.movieticket.utils.ui.AnimaUtils;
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
    private SettingItemView firstPlatformItem;
    private SettingItemView secondPlatformItem;
    private SettingItemView thirdPlatformItem;

    /**
     * Platform ids from the stored user info. It stays null if no user info has been found at any
     * refresh, and while it is null onClick ignores every row.
     */
    private List<String> boundPlatforms = null;
    /**
     * Created in onCreate. showProgress and dismissProgress do nothing while it is null.
     */
    private MyProgressDialog progressDialog;

    public static void start(Context context) {
        AnimaUtils.startActivityFromContext(context, new Intent(context, BindStatusActivity.class));
    }

    /**
     * Asks the server to link the authorised platform account to the current user. The token and
     * userInfo come from oauthListener.onAuthSuccess.
     */
    private void bindPlatform(final AuthToken authToken, final WYUserInfo userInfo) {
        showLoading();
        ApiManager.getInstance().getAsync(new BindOpenIdRequest(authToken, userInfo),
                new ApiManager.ApiListener<BindOpenIdRequest, BaseHttpResponse>() {
                    @Override
                    public boolean onComplete(Object obj, ApiManager.ErrorStatus errorStatus,
                                              BindOpenIdRequest request, BaseHttpResponse response) {
                        // If the activity is closing, the result is dropped before the loading
                        // indicator or the rows are touched.
                        if (isFinishing())
                            return false;
                        hideLoading();
                        // Both the transport status and the response's own status must report
                        // success. On any other outcome the rows stay as they were and no message
                        // is shown.
                        if (errorStatus.isSucceed()
                                && response != null
                                && response.isSucceed()) {

                            // The new platform id is added to the stored user, not to the one
                            // built from the OAuth result. That user is then saved, so
                            // refreshBindStatus reads the new link.
                            WYUserInfo newUserInfo = LoginManager.getInstance()
                                    .getUserInfo();
                            newUserInfo.addPlat(userInfo.getPlatId());
                            LoginManager.getInstance().saveUserInfo(newUserInfo);

                            refreshBindStatus();
                        }

                        return false;
                    }

                });
    }

    /**
     * Re-reads the platform list and redraws the three rows. A row whose id is in the list shows
     * the bound tip and is disabled; otherwise it shows the unbound tip. Rows are never re-enabled
     * here.
     */
    private void refreshBindStatus() {
        WYUserInfo userInfo = LoginManager.getInstance()
                .getUserInfo();
        if (userInfo != null) {
            boundPlatforms = userInfo.getPlatforms();
        }

        // The first row corresponds to id "11", the second to "12" and the third to "10". onClick
        // checks the same ids before starting a login.
        if (boundPlatforms != null && boundPlatforms.contains("11")) {
            firstPlatformItem.setItemContent(R.drawable.weixin_logo, R.string.account_bind_platform_weixin, R.string.login_bind_tip);
            firstPlatformItem.setEnabled(false);
        } else {
            firstPlatformItem.setItemContent(R.drawable.weixin_logo, R.string.account_bind_platform_weixin, R.string.login_unbind_tip);
        }

        if (boundPlatforms != null && boundPlatforms.contains("12")) {
            secondPlatformItem.setItemContent(R.drawable.qq_logo, R.string.account_bind_platform_qq, R.string.login_bind_tip);
            secondPlatformItem.setEnabled(false);
        } else {
            secondPlatformItem.setItemContent(R.drawable.qq_logo, R.string.account_bind_platform_qq, R.string.login_unbind_tip);
        }

        if (boundPlatforms != null && boundPlatforms.contains("10")) {
            thirdPlatformItem.setItemContent(R.drawable.sina_logo, R.string.account_bind_platform_sina, R.string.login_bind_tip);
            thirdPlatformItem.setEnabled(false);
        } else {
            thirdPlatformItem.setItemContent(R.drawable.sina_logo, R.string.account_bind_platform_sina, R.string.login_unbind_tip);
        }

    }

    /**
     * One listener serves all three login calls. Cancel, missing app, unsupported platform and
     * failure each close the progress dialog, and success passes the result on to bindPlatform.
     */
    private OauthLoginListener oauthListener = new OauthLoginListener() {
        @Override
        public void onAuthStart(OtherPlatform plat) {
            showProgress(getString(R.string.auth_bind_tip));
        }

        @Override
        public void onAuthCancel(OtherPlatform plat) {
            dismissProgress();
        }

        @Override
        public void onAppNotInstalled(OtherPlatform plat) {
            dismissProgress();
            // The platform's display name fills the placeholder in the install tip.
            Toast.makeText(getBaseContext(), getString(R.string.account_install_auth_tip, plat.getShowName()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthNotSupported(OtherPlatform plat) {
            dismissProgress();
            Toast.makeText(getBaseContext(), getString(R.string.account_unsupport_auth_tip, plat.getShowName()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthSuccess(OtherPlatform plat, AuthToken authToken, AuthUser authUser) {
            dismissProgress();
            // Converts the platform user into a WYUserInfo, so that bindPlatform can read its
            // platform id after the server accepts the link.
            final WYUserInfo userInfo = authUser.toOurUserInfo();
            bindPlatform(authToken, userInfo);
        }

        @Override
        public void onAuthFail(OtherPlatform plat, String msg) {
            dismissProgress();
            Toast.makeText(getApplicationContext(), getString(R.string.account_auth_fail_tip), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUserInfoStart(OtherPlatform plat) {
            // Shows the same bind progress message again for this stage of the login.
            showProgress(getString(R.string.auth_bind_tip));
        }
    };

    private void showProgress(final String content) {
        if (progressDialog != null) {
            progressDialog.setMessage(content);
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each bind method first shows progress, then starts that platform's login with oauthListener,
     * which closes the dialog on cancel, failure or success.
     */
    private void bindThirdPlatform() {
        showProgress(getString(R.string.auth_bind_tip));
        OtherLoginManager.getInstance().loginWithSina(this, oauthListener);
    }

    private void bindFirstPlatform() {
        showProgress(getString(R.string.auth_bind_tip));
        OtherLoginManager.getInstance().loginWithWeixin(this, oauthListener);
    }

    private void bindSecondPlatform() {
        showProgress(getString(R.string.auth_bind_tip));
        OtherLoginManager.getInstance().loginWithQQ(this, oauthListener);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // No row starts a login while boundPlatforms is null. Each accepted click records a
        // TCAgent event before the login begins.
        switch (v.getId()) {
            case R.id.firstPlatform:
                //没有绑定才可以点击
                if (boundPlatforms != null && !boundPlatforms.contains("11")) {
                    TCAgent.onEvent(this,"4056");
                    bindFirstPlatform();
                }
                break;
            case R.id.secondPlatform:
                //没有绑定才可以点击
                if (boundPlatforms != null && !boundPlatforms.contains("12")) {
                    TCAgent.onEvent(this,"4057");
                    bindSecondPlatform();
                }
                break;
            case R.id.thirdPlatform:
                //没有绑定才可以点击
                if (boundPlatforms != null && !boundPlatforms.contains("10")) {
                    TCAgent.onEvent(this,"4058");
                    bindThirdPlatform();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_status_layout);
        // Created before the rows get click listeners, so the first bind attempt can already show
        // progress.
        progressDialog = new MyProgressDialog(this);

        firstPlatformItem = (SettingItemView) findViewById(R.id.firstPlatform);
        secondPlatformItem = (SettingItemView) findViewById(R.id.secondPlatform);
        thirdPlatformItem = (SettingItemView) findViewById(R.id.thirdPlatform);

        setTitle(R.string.account_bind_title);

        // The right-hand text of each row uses a color state list, so its color can change with
        // the view's state.
        firstPlatformItem.getRightTv().setTextColor(getResources().getColorStateList(R.color.selector_wy_mine_my_activity_username_color));
        secondPlatformItem.getRightTv().setTextColor(getResources().getColorStateList(R.color.selector_wy_mine_my_activity_username_color));
        thirdPlatformItem.getRightTv().setTextColor(getResources().getColorStateList(R.color.selector_wy_mine_my_activity_username_color));

        firstPlatformItem.setOnClickListener(this);
        secondPlatformItem.setOnClickListener(this);
        thirdPlatformItem.setOnClickListener(this);

        // Fills boundPlatforms and draws the initial rows. Until this runs, onClick ignores every
        // row.
        refreshBindStatus();

    }
}
