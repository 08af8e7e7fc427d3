/*
 * Lets a signed-in user who has no password set one. The user comes from the "user" extra, and the
 * number from that user or the "mobileno" extra is shown in a hint. Submitting checks the password
 * length and calls updatePassword. On success that marks the user as having a credential, saves it
 * through LoginHelper, returns it with RESULT_OK under "user_info", opens ProcessActivity and
 * finishes.
 */
package com.tencent.movieticket.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.bean.SetNewPWDRequest;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.setting.my.ProcessActivity;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.sdk.login.WYUserInfo;

public class SetPwdActivity extends WYBaseTitleActivity implements View.OnClickListener {
    private EditText newPwdEdit;
    private Button submitButton;
    private TextView hintText;
    private String mobileNo;
    private WYUserInfo userInfo;
    private String newPassword;

    /**
     * 设置新密码
     */
    private void updatePassword(final WYUserInfo user, final String pwd) {
        // Without a user from the extras, a submit does nothing and shows no message.
        if (user == null) {
            return;
        }
        showProgressDialog();
        SetNewPWDRequest request = new SetNewPWDRequest(user.getUID() , pwd);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<SetNewPWDRequest, BaseHttpResponse>() {
            @Override
            public boolean onComplete(Object requester, ApiManager.ErrorStatus status, SetNewPWDRequest request,
                                      BaseHttpResponse response) {
                if (isFinishing()) {
                    return false;
                }
                dismissProgressDialog();
                // On any failure the dialog closes and the page stays open, with no message.
                if (status.isSucceed() && response != null && response.isSucceed()) {
                    // The same user object is updated, saved and put in the result, so all three
                    // carry the new status and credential flag.
                    user.setStatus("2");
                    user.setHasCredential(true);
                    LoginHelper.updateLoginUser(SetPwdActivity.this, user);
                    Intent intent = new Intent();
                    intent.putExtra("user_info", user);
                    setResult(RESULT_OK ,intent);
                    ToastAlone.show(SetPwdActivity.this, R.string.register_set_pwd_success, Toast.LENGTH_SHORT);
                    ProcessActivity.start(SetPwdActivity.this);
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Reads the extras once so that a payload that cannot be deserialized finishes the page.
     */
    private void ensureLeftVisible() {
        // Reading the extras closes the page if they cannot be unmarshalled
        try {
            getIntent().getStringExtra("mobileno");
            // This page reads the user under "user", while the reset page uses "userinfo".
            getIntent().getSerializableExtra("user");
        } catch (Exception e) {
            finish();
        }
    }


    private void ensureRightVisible() {
        // A user number wins over the "mobileno" extra. This must run before initViews, which puts
        // mobileNo into the hint.
        userInfo = (WYUserInfo) getIntent().getSerializableExtra("user");
        if (userInfo != null) {
            //已登录,手机号码也自动填写
            mobileNo = userInfo.getMobileNo();
        }
        if(mobileNo == null){
            mobileNo = getIntent().getStringExtra("mobileno");
        }

    }

    private void initViews() {
        newPwdEdit = (EditText) findViewById(R.id.edit_pwd);
        submitButton = (Button) findViewById(R.id.btn_submit);
        hintText = (TextView) findViewById(R.id.text_hint);

        setTitle(getString(R.string.register_set_password));
        // An empty string fills the hint when no number was found.
        hintText.setText(getString(R.string.login_set_password_hint, mobileNo != null ? mobileNo : ""));
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_submit:

                String password = newPwdEdit.getText().toString();
                // Only the length is checked here; this page has no confirmation field.
                if (!RegUtils.isValidPasswordLength(password)) {
                    Toast.makeText(getBaseContext(), R.string.login_pwd_tip, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    newPassword = password;
                    updatePassword(userInfo, newPassword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Same order as the reset page: probe the extras, stop if that finished the page, then
        // resolve the number before building views.
        ensureLeftVisible();
        if (isFinishing()) return;
        ensureRightVisible();
        initViews();
        bindListeners();
    }

}
