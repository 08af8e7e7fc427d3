/*
 * Runs a password-reset screen. The user enters a phone number, the server checks that number, an
 * image captcha may be shown, an SMS code is sent, and then the new password and the code are
 * submitted. A click on the send-code view runs checkMobileStatus for any number not yet checked.
 * If the number already has a password, the check stores pendingUserInfo and checkedMobileNo and
 * calls requestCaptcha(false), which either shows a captcha image or goes straight to sendSmsCode.
 * A successful send starts a 60-second countdown driven by countdownHandler. Submitting goes
 * through submitReset, and a successful reset returns the number to the caller with RESULT_OK.
 */
package com.tencent.movieticket.business.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.GetCaptchaRequest;
import com.tencent.movieticket.base.net.bean.GetCaptchaResponse;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusResponse;
import com.tencent.movieticket.base.net.bean.ResetPwdRequest;
import com.tencent.movieticket.base.net.bean.ResetPwdResponse;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
import com.tencent.movieticket.base.net.bean.SmsSendResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.Captcha;
import com.tencent.movieticket.business.view.MobileInfoPopupWindow;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.utils.KeyboardUtils;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.WYUserInfo;

import java.util.List;

public class ResetPwdActivity extends WYBaseTitleActivity implements View.OnClickListener {
    private RelativeLayout captchaLayout;
    private EditText captchaEdit;
    private ImageView captchaImage;
    private MobileInfoPopupWindow mobileInfoPopup;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button submitButton;
    private TextView sendCodeText;
    /**
     * Current image captcha, or null when none is held. sendSmsCode attaches its id and the typed
     * text only when this is non-null. It is cleared when a new captcha is requested, when the
     * image fails to load and when the countdown ends.
     */
    private Captcha captcha;
    private ProgressiveDialog progressDialog;
    private String mobileNo;
    private WYUserInfo userInfo;
    private TextView refreshCaptchaView;
    /**
     * Seconds left before another code may be requested. While it is above 0, send-code clicks do
     * nothing. countdownHandler lowers it once per tick.
     */
    private int countdownSeconds = 0;
    private Handler countdownHandler;
    /**
     * User returned by the last successful status check for a number that has a password.
     * submitReset refuses to run without it.
     */
    private WYUserInfo pendingUserInfo;
    /**
     * Number that pendingUserInfo belongs to. A send-code click for any other number repeats the
     * status check, and a submit for any other number is refused.
     */
    private String checkedMobileNo;
    private String newPassword;


    /**
     * Opens the screen for a result, pre-filling the phone field from the "mobileno" extra. The
     * caller gets the outcome in onActivityResult under requestCode.
     */
    public static void start(Activity activity, String mobileno, int requestCode) {
        Intent selfIntent = new Intent(activity, ResetPwdActivity.class);
        selfIntent.putExtra("mobileno", mobileno);
        AnimaUtils.startActivityForResultWithAnim(activity, selfIntent, requestCode);
    }


    /**
     * 重置密码
     */
    private void resetPassword(WYUserInfo user, String pwd, String code) {
        // The isShowing check keeps the shared dialog from being shown twice when steps chain into
        // each other.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The number comes from the mobileNo field, which onClick has just refreshed from the
        // phone input, not from the user object.
        ResetPwdRequest request = new ResetPwdRequest(user.getUID(),mobileNo,pwd,code);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ResetPwdRequest, ResetPwdResponse>() {
            @Override
            public boolean onComplete(Object requester, ApiManager.ErrorStatus status, ResetPwdRequest request, ResetPwdResponse response) {
                // A reply that arrives after the page began finishing touches no views.
                if (isFinishing()) {
                    return false;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Any other outcome, a null response included, shows the failure toast and leaves
                // the page open so the user can retry.
                if (response != null && response.isSucceed()) {
                    Intent intent = new Intent();
                    intent.putExtra("mobileno", mobileNo);
                    // The number goes back with the result so the caller can fill it in.
                    setResult(RESULT_OK ,intent);
                    ToastAlone.show(ResetPwdActivity.this, R.string.login_info_has_modified, Toast.LENGTH_SHORT );
                    AnimaUtils.finishActivityWithAnim(ResetPwdActivity.this);
                } else {
                    ToastAlone.show(ResetPwdActivity.this, R.string.login_pwd_modify_failed, Toast.LENGTH_SHORT);
                }
                return true;
            }
        });
    }

    /**
     * 请求图形验证码
     */
    private void requestCaptcha(final boolean showMessageOnly) {
        // With showMessageOnly true (the refresh link) only the image is refreshed. With false, a
        // reply saying no captcha is needed goes on to sendSmsCode.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The old captcha is dropped first. If this request fails, the next send-code click
        // fetches a captcha again instead of reusing a stale id.
        captcha = null;
        ApiManager.getInstance().getAsync(GetCaptchaRequest.createSMSRequest(), new ApiManager.ApiListener<GetCaptchaRequest, GetCaptchaResponse>() {

            @Override
            public boolean onComplete(Object requester, ApiManager.ErrorStatus errorStatus, GetCaptchaRequest request, GetCaptchaResponse response) {
                if (isFinishing()) {
                    return false;
                }

                if (errorStatus.isSucceed() && response != null) {
                    if (response.isSucceed()) {
                        // When a captcha is needed, the dialog stays up until the image has loaded
                        // or failed.
                        if (response.needCaptcha()) {
                            captcha = response.data;
                            ImageLoader.getInstance().displayImage(captcha.captchaImg ,captchaImage, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    super.onLoadingComplete(s, view, bitmap);
                                    // The captcha row appears only once the image is in place. Its
                                    // input is emptied so the earlier text is not sent with the
                                    // new id.
                                    captchaLayout.setVisibility(View.VISIBLE);
                                    captchaEdit.setText("");
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    // Dropping the captcha here makes the next send-code click
                                    // request a new one.
                                    captcha = null;
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(ResetPwdActivity.this,getString(R.string.login_img_load_failed),Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // The dialog is not dismissed here when sending, because sendSmsCode's
                            // callback dismisses it.
                            if (!showMessageOnly) {
                                sendSmsCode();
                            } else if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        // A failed reply from the server only closes the dialog; no message is
                        // shown.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Reads the extras once so that a payload that cannot be deserialized finishes the page early.
     */
    private void ensureLeftVisible() {
        // Reading the extras closes the page if they cannot be unmarshalled
        try {
            // The returned values are thrown away; only whether reading them throws matters here.
            getIntent().getStringExtra("mobileno");
            getIntent().getSerializableExtra("userinfo");
        } catch (Exception e) {
            // onCreate checks isFinishing right after this call and stops before any other setup.
            finish();
        }
    }

    /**
     * 检查用户的手机状态
     * @param mobileNo 手机号码
     */
    private void checkMobileStatus(final String mobileNo) {
        // No dialog or request is started once the activity is destroyed.
        if (!isDestroyed()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            MobileStatusRequest request = new MobileStatusRequest();
            request.mobileNo = mobileNo;
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MobileStatusRequest, MobileStatusResponse>() {

                @Override
                public boolean onComplete(Object requester, ApiManager.ErrorStatus errorStatus, MobileStatusRequest request,
                        final MobileStatusResponse response) {
                    if (isFinishing()) {
                        return false;
                    }
                    if (errorStatus.isSucceed() && response != null) {
                        if (response.isSucceed()) {
                            // The number has a password, so the reset path goes on. The dialog
                            // stays open while requestCaptcha and possibly sendSmsCode run.
                            if (response.isMobileHasPwd()) {
                                pendingUserInfo = response.data;
                                // The number is recorded only after a successful check, so
                                // changing the phone field later forces a new check.
                                checkedMobileNo = mobileNo;
                                requestCaptcha(false);
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The popup is rebuilt for each response, so its item listener uses
                                // that response's platform list.
                                if (mobileInfoPopup != null) {
                                    mobileInfoPopup.dismiss();
                                }
                                mobileInfoPopup = null;
                                if (mobileInfoPopup == null) {

                                    String title = getString(R.string.login_mobile_used);
                                    mobileInfoPopup = new MobileInfoPopupWindow(ResetPwdActivity.this, title);
                                    mobileInfoPopup.showItemList(response.getMobilePlatforms(), new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                            mobileInfoPopup.dismiss();
                                            List<String> otherAppIds = response.getMobilePlatforms();
                                            // The clicked position i indexes the same list that
                                            // filled the popup, so each row maps to its own
                                            // platform id.
                                            LoginAndRegisterActivity.startWithOtherId(ResetPwdActivity.this,otherAppIds.get(i));
                                            finish();
                                        }
                                    });
                                    mobileInfoPopup.showConfirmButton(getString(R.string.utils_pop_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            NBSEventTrace.onClickEvent(view);
                                            mobileInfoPopup.dismiss();
                                        }
                                    });
                                }
                                // The keyboard is hidden before the popup opens at the bottom of
                                // the window.
                                KeyboardUtils.hideKeyboard(ResetPwdActivity.this);
                                mobileInfoPopup.showAtLocation(submitButton, Gravity.BOTTOM, 0, 0);
                            }
                        } else {
                            // An unknown number gets a fixed message; other server errors show the
                            // message text the server sent.
                            if (response.userNotExist()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(ResetPwdActivity.this,R.string.register_error_mobileno_not_exist, Toast.LENGTH_SHORT).show();
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                ToastAlone.showText(ResetPwdActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                            }
                        }
                        return true;
                    }
                    // This path covers a failed request or a null response; it only closes the
                    // dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * pendingUserInfo is set only by a successful status check, so submitting before that, or for
     * a number other than the checked one, shows an error.
     */
    private void submitReset(String code) {
        if(pendingUserInfo == null || !mobileNo.equals(checkedMobileNo)){
            ToastAlone.show(this, R.string.system_error, Toast.LENGTH_SHORT);
        }else{
            // newPassword was set by onClick just before this call, after it checked the length
            // and the confirmation.
            resetPassword(pendingUserInfo, newPassword, code);
        }

    }

    /**
     * The number of a logged-in user from the "userinfo" extra wins, and the "mobileno" extra is
     * the fallback. This must run before initViews, which copies mobileNo into the phone field.
     */
    private void ensureRightVisible() {
        userInfo = (WYUserInfo) getIntent().getSerializableExtra("userinfo");
        if (userInfo != null) {
            //已登录,手机号码也自动填写
            mobileNo = userInfo.getMobileNo();
        }
        if(mobileNo == null){
            mobileNo = getIntent().getStringExtra("mobileno");
        }

        // A Handler made with no argument binds to the looper of the thread that creates it, here
        // the thread running onCreate, so the ticks update views on that thread.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message code 2000 is one countdown tick. Ticks stop doing anything once the
                // activity is destroyed.
                if (msg.what == 2000 && !isDestroyed()) {
                    countdownSeconds--;
                    // Clamping keeps the count from going below 0. From 60, the first tick shows
                    // 59, and when the count reaches 0 the view reverts to the send text and
                    // becomes clickable again.
                    countdownSeconds = Math.max(0, countdownSeconds);
                    if (countdownSeconds <= 0) {
                        // Once the wait is over, the old captcha is dropped, so the next send
                        // fetches a new one.
                        captcha = null;
                        String ss = getString(R.string.register_send_active);
                        sendCodeText.setText(ss);
                        sendCodeText.setTextColor(getResources().getColor(R.color.common_orange));
                        sendCodeText.setClickable(true);
                    } else {
                        sendCodeText.setTextColor(getResources().getColor(R.color.common_gray));
                        sendCodeText.setText(getString(R.string.register_count_2, countdownSeconds));
                        countdownHandler.sendEmptyMessageDelayed(2000, 1000);
                    }
                }
            }
        };

    }

    private void initViews() {
        // The dialog exists only from here on. Earlier code reaches it only through null checks.
        progressDialog = new ProgressiveDialog(this);
        captchaLayout = (RelativeLayout) findViewById(R.id.captcha_layout);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        phoneEdit = (EditText) findViewById(R.id.edit_phoneno);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        newPwdEdit = (EditText) findViewById(R.id.edit_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.edit_pwd_confim);
        captchaEdit = (EditText) findViewById(R.id.captcha_edit);
        submitButton = (Button) findViewById(R.id.btn_submit);
        sendCodeText = (TextView) findViewById(R.id.btn_send_code);
        refreshCaptchaView = (TextView) findViewById(R.id.refresh_captcha);

        // An empty field is used when neither extra gave a number.
        phoneEdit.setText(mobileNo == null ? "" : mobileNo);
        setTitle(getString(R.string.setting_reset_password));
    }

    private void bindListeners() {
        sendCodeText.setOnClickListener(this);
        refreshCaptchaView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void startCountdown() {
        // Sets 60 seconds and queues the first tick one second later. Each tick queues the next
        // until the count reaches 0.
        sendCodeText.setClickable(false);

        countdownSeconds = 60;
        countdownHandler.sendEmptyMessageDelayed(2000, 1000);
    }

    private void sendSmsCode() {
        // When a captcha is held, an empty answer stops the send before any request is made.
        String captchaString = captchaEdit.getText().toString().trim();
        if (captcha != null && TextUtils.isEmpty(captchaString)) {
            ToastAlone.show(this, R.string.login_captcha_content, Toast.LENGTH_SHORT);
            return;
        }
        SmsSendRequest request = new SmsSendRequest();
        // The number comes from the mobileNo field that onClick set, not from the phone input
        // directly.
        request.setPhoneNumber(mobileNo);
        if (captcha != null) {
            request.captchaId = captcha.captchaId;
            request.captcha = captchaString;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<SmsSendRequest, SmsSendResponse>() {
            @Override
            public boolean onComplete(Object requester, ApiManager.ErrorStatus status, SmsSendRequest request, SmsSendResponse response) {
                if (isFinishing()) {
                    return false;
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // On failure the dialog closes and the view stays clickable, so the user may try
                // again.
                if (status.isSucceed() && response.isSucceed()) {
                    sendCodeText.setClickable(false);
                    sendCodeText.setTextColor(getResources().getColor(R.color.common_gray));
                    startCountdown();
                    ToastAlone.show(ResetPwdActivity.this, R.string.register_validation_send_success, Toast.LENGTH_SHORT);
                }
                return false;
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode);//首先，设置一下本次结果。
        if(resultCode == RESULT_OK){//如果设置已经修改成功，那么就结束本页面。
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.refresh_captcha:
                // Refresh empties the answer and requests the image in showMessageOnly mode, so no
                // SMS is sent.
                captchaEdit.setText("");
                requestCaptcha(true);
                break;
            case R.id.btn_send_code:
                // mobileNo is overwritten from the input on each click, so the later steps use the
                // number currently typed.
                mobileNo = phoneEdit.getText().toString();
                if (RegUtils.isValidPhone(mobileNo)) {
                    // A number that differs from the checked one goes back through
                    // checkMobileStatus, which starts the captcha or SMS step itself on success.
                    if (!mobileNo.equals(checkedMobileNo)) {
                        checkMobileStatus(mobileNo);
                    } else {
                        // Clicks during the countdown are ignored here as well as by the view's
                        // clickable flag.
                        if (countdownSeconds <= 0) {
                            TCAgent.onEvent(ResetPwdActivity.this, "40628");
                            codeEdit.setText("");
                            // Without a captcha a new one is requested, which may send the SMS
                            // directly. With a captcha, the typed answer is sent at once.
                            if (captcha == null) {
                                captchaEdit.setText("");
                                requestCaptcha(false);
                            } else {
                                sendSmsCode();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.register_phone_validation,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_submit:
                // Checks run in order: phone format, non-empty code, password length, then
                // confirmation. The first that fails shows its toast and ends the click.
                mobileNo = phoneEdit.getText().toString();
                if (!RegUtils.isValidPhone(mobileNo)) {
                    Toast.makeText(getBaseContext(), R.string.register_phone_validation, Toast.LENGTH_SHORT).show();
                	break;
                } 
                String validationCode = codeEdit.getText().toString();
                if (!RegUtils.isNotEmpty(validationCode)) {
                    Toast.makeText(getBaseContext(), R.string.register_active_validaton, Toast.LENGTH_SHORT).show();
                    break;
                } 
                String password = newPwdEdit.getText().toString();
                String password2 = confirmPwdEdit.getText().toString();
                if (!RegUtils.isValidPasswordLength(password)) {
                    Toast.makeText(getBaseContext(), R.string.login_pwd_tip, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (password.equals(password2)) {
                    // Stored in a field because submitReset reads it instead of taking it as an
                    // argument.
                    newPassword = password;
                    TCAgent.onEvent(ResetPwdActivity.this, "40629");
                    submitReset(validationCode);
                } else {
                    Toast.makeText(getBaseContext(),R.string.login_pwd_confim_error, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // The extras are probed before anything reads them, and setup stops if that closed the
        // page. initViews needs mobileNo from ensureRightVisible, and listeners are bound last,
        // once the views exist.
        ensureLeftVisible();
        if (isFinishing()) return;
        ensureRightVisible();
        initViews();
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is closed when the page is left. Later callbacks dismiss only through
        // isShowing checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
