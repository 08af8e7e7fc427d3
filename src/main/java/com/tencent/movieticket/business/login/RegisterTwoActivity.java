/*
 * Second registration step: it receives a mobile number in the intent and registers it with an SMS
 * code and a password. A get-code click first calls requestCaptcha(false). If the server asks for
 * an image captcha, the captcha row appears and the user must type it and click again, which now
 * goes straight to sendSmsCode. Otherwise the SMS is sent at once. A sent SMS starts a 60-second
 * countdown, driven by handler message 2000, that keeps the get-code text unclickable. A
 * successful register stores the returned user, opens RegisterThreeActivity and finishes this
 * screen.
 */
package com.tencent.movieticket.business.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.GetCaptchaRequest;
import com.tencent.movieticket.base.net.bean.GetCaptchaResponse;
import com.tencent.movieticket.base.net.bean.MobileRegisterRequest;
import com.tencent.movieticket.base.net.bean.MobileRegisterResponse;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
import com.tencent.movieticket.base.net.bean.SmsSendResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.data.Captcha;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class RegisterTwoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passes the number under the "mobile_no" key, which initData reads back into mobileNo.
     */
    public static void start(Context from, String mobile_no) {
        Intent intent = new Intent(from, RegisterTwoActivity.class);
        intent.putExtra("mobile_no", mobile_no);
        AnimaUtils.startActivityFromContext(from, intent);
    }

    //返回按钮
    private ImageView backImage;
    //获得验证码
    private TextView getCodeText;
    //注册按钮
    private Button registerButton;
    //验证码：
    private EditText smsCodeEdit;
    //输入图形验证码
    private EditText captchaEdit;
    //刷新图形验证码
    private TextView refreshCaptchaText;
    //图形验证码
    private ImageView captchaImage;
    //显示/隐藏密码
    private ImageView passwordToggleImage;

    private RelativeLayout captchaLayout;
    //输入登陆密码
    private EditText passwordEdit;

    /**
     * Read once in initData and sent unchanged in both the SMS request and the register request.
     */
    private String mobileNo;

    /**
     * Created in initData and set to null in onDestroy, which is why startCountdown checks it
     * before posting.
     */
    private Handler handler;


    /**
     * Non-null only while a server-issued captcha is active and its image has loaded. When set,
     * sendSmsCode demands captcha text and sends its id along.
     */
    private Captcha captcha;
    /**
     * 短信验证时间
     */
    private int countdown = 0;


    /**
     * With showCaptchaLayout true (refresh click), a no-captcha answer only hides the loading
     * indicator. With false (get-code click), the same answer goes straight on to sendSmsCode. The
     * captcha is cleared first, so a failed request leaves none behind.
     */
    private void requestCaptcha(final boolean showCaptchaLayout) {
        showLoading();
        captcha = null;
        ApiManager.getInstance().getAsync(GetCaptchaRequest.createSMSRequest(),
                new ApiManager.ApiListener<GetCaptchaRequest, GetCaptchaResponse>() {

                    @Override
                    public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                            GetCaptchaRequest request, GetCaptchaResponse response) {
                        if (status.isSucceed() && response != null) {
                            if (response.isSucceed()) {
                                // When a captcha is needed, the input row appears and the loading
                                // indicator closes only once the image has loaded. A failed image
                                // load closes the indicator and drops the captcha.
                                if (response.needCaptcha()) {
                                    captcha = response.data;
                                    // The loading indicator stays up until the captcha image
                                    // finishes. On success the row shows with an empty input; on
                                    // failure the captcha is dropped, so the next get-code click
                                    // asks the server again.
                                    ImageLoader.getInstance().displayImage(captcha.captchaImg, captchaImage,
                                            new SimpleImageLoadingListener() {

                                                @Override
                                                public void onLoadingComplete(
                                                        String imageUri, View view,
                                                        Bitmap loadedImage) {
                                                    super.onLoadingComplete(imageUri, view,
                                                            loadedImage);
                                                    captchaLayout.setVisibility(View.VISIBLE);
                                                    captchaEdit.setText("");
                                                    hideLoading();
                                                }

                                                @Override
                                                public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                                    captcha = null;
                                                    hideLoading();
                                                }

                                            });
                                } else {
                                    if (!showCaptchaLayout) {
                                        sendSmsCode();
                                    } else {
                                        hideLoading();
                                    }
                                }
                            } else {
                                hideLoading();
                                ToastAlone.show(RegisterTwoActivity.this, response.getMsg(), 0);
                            }
                        } else {
                            hideLoading();
                            ToastAlone.show(RegisterTwoActivity.this, getString(
                                    R.string.error_message_failed), 0);
                        }
                        return true;
                    }
                });
    }

    /**
     * Finishes the activity if reading the "mobile_no" extra throws; onCreate checks isFinishing
     * right after and skips the rest of setup.
     */
    private void checkIntentExtras() {
        try {
            getIntent().getStringExtra("mobile_no");
        } catch (Exception e) {
            finish();
        }
    }

    private void initData() {
        mobileNo = getIntent().getStringExtra("mobile_no");
        // Each message 2000 shows the remaining seconds, then either decrements and reposts itself
        // one second later, or resets the text at zero. From 60: it shows 60, 59, … 1, then 0,
        // which is at once replaced by the request text, for about 61 messages over 60 seconds.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2000:
                        // Stops the chain if the activity was destroyed before a delayed message
                        // arrived.
                        if (isDestroyed()) {
                            return;
                        } else {

                            // Clamps negative values to 0, so the label never shows a negative
                            // count.
                            countdown = Math.max(0, countdown);
                            getCodeText.setText(getString(R.string.reg_countdown_text, countdown));

                            if (countdown <= 0) {
                                // Clearing the captcha at zero makes the next get-code click fetch
                                // a fresh captcha instead of reusing the old id.
                                captcha = null;
                                String text = getString(R.string
                                        .activity_register_two_request_sms);
                                getCodeText.setText(text);
                                getCodeText.setTextColor(getResources().getColor(R.color.c1));
                                getCodeText.setClickable(true);
                            } else {
                                countdown--;
                                sendEmptyMessageDelayed(2000, 1000);
                            }
                        }
                        break;
                }
            }
        };
    }

    private void initViews() {
        captchaLayout = (RelativeLayout) findViewById(R.id.captcha_layout);
        backImage = (ImageView) findViewById(R.id.image_back);
        captchaImage = (ImageView) findViewById(R.id.image_captcha);
        passwordToggleImage = (ImageView) findViewById(R.id.image_delete);
        getCodeText = (TextView) findViewById(R.id.get_verification_code);
        refreshCaptchaText = (TextView) findViewById(R.id.refresh_verification_code);
        registerButton = (Button) findViewById(R.id.button_register);

        smsCodeEdit = (EditText) findViewById(R.id.sms_captcha_code_et);
        captchaEdit = (EditText) findViewById(R.id.captcha_code_et);
        passwordEdit = (EditText) findViewById(R.id.pwd_et);
        // Turns off the base activity's title bar for this screen.
        setTitleBarEnabled(false);
    }


    private void setListeners() {
        backImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        passwordToggleImage.setOnClickListener(this);
        refreshCaptchaText.setOnClickListener(this);
    }


    private void onPostInit() {

    }

    /**
     * 发送短信
     */
    private void sendSmsCode() {
        String captchaText = captchaEdit.getText().toString().trim();
        // With a captcha active but its field empty, only a toast is shown and no request is made.
        if (captcha != null && TextUtils.isEmpty(captchaText)) {
            ToastAlone.showRes(this, R.string.reg_empty_captcha, 0);
        } else {
            SmsSendRequest smsReq = new SmsSendRequest();
            smsReq.setPhoneNumber(mobileNo);
            // The captcha id and typed text are attached only when the server asked for a captcha;
            // otherwise the request carries just the phone number.
            if (captcha != null) {
                smsReq.captchaId = captcha.captchaId;
                smsReq.captcha = captchaText;
            }

            showLoading();
            ApiManager.getInstance().getAsync(smsReq,
                    new ApiManager.ApiListener<SmsSendRequest, SmsSendResponse>() {

                        @Override
                        public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                                SmsSendRequest request, SmsSendResponse response) {
                            if (!isFinishing()) {
                                hideLoading();
                                if (status.isSucceed() && response != null) {
                                    if (response.isSucceed()) {
                                        // The get-code text stays unclickable and greyed until the
                                        // countdown handler restores it at zero.
                                        getCodeText.setClickable(false);
                                        getCodeText.setTextColor(getResources().getColor(R.color.c4));
                                        startCountdown();
                                        ToastAlone.showRes(RegisterTwoActivity.this, R.string
                                                .register_reuqest_sms_success, 0);
                                    } else {
                                        ToastAlone.show(RegisterTwoActivity.this, response.getMsg(), 0);
                                    }
                                } else {
                                    ToastAlone.show(RegisterTwoActivity.this, getString(
                                            R.string.error_message_failed), 0);
                                }
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * 注册操作
     */
    private void register() {

        String verifiction_code = smsCodeEdit.getText().toString().trim();
        String login_pwd = passwordEdit.getText().toString().trim();
        // The SMS code is checked first, and the password length only after it, so at most one
        // error toast appears per click.
        if (TextUtils.isEmpty(verifiction_code)) {
            ToastAlone.showRes(this, R.string.verification_empty, 0);
        } else if (!RegUtils.isValidPasswordLength(login_pwd)) {
            ToastAlone.showRes(this, R.string.login_error_password_format, 0);
        } else {
            MobileRegisterRequest registerRequest = new MobileRegisterRequest();
            registerRequest.code = verifiction_code;
            registerRequest.mobileNo = mobileNo;
            registerRequest.setPassword(login_pwd);

            showLoading();
            ApiManager.getInstance().getAsync(registerRequest,
                    new ApiManager.ApiListener<MobileRegisterRequest, MobileRegisterResponse>() {

                        @Override
                        public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                                MobileRegisterRequest request, MobileRegisterResponse response) {
                            if (!isFinishing()) {
                                hideLoading();
                                // A transport failure or null response only hides the loading
                                // indicator, with no toast.
                                if (status.isSucceed() && response != null) {
                                    if (response.isSucceed() && response.data != null) {
                                        WYUserInfo data = response.data;
                                        // The returned user gets status "2" before it is saved, so
                                        // the stored user carries that value from now on.
                                        data.setStatus("2");
                                        LoginManager.getInstance().saveUserInfo(data);
                                        // Runs after saveUserInfo, so the proxy is set up with the
                                        // newly stored user already in LoginManager.
                                        LoginHelper.initHttpProxy(getApplicationContext());

                                        ToastAlone.show(RegisterTwoActivity.this, getString(
                                                R.string.activity_register_two_network_status_success),
                                                0);
                                        // The next step is started before this one finishes, so
                                        // the user moves on to the avatar and nickname screen.
                                        RegisterThreeActivity.start(RegisterTwoActivity.this);
                                        finish();
                                        TCAgent.onEvent(RegisterTwoActivity.this,
                                                "REGISTER", "SUC");
                                    } else {
                                        ToastAlone.show(RegisterTwoActivity.this, response.getMsg(),
                                                0);
                                    }
                                }
                            }
                            return false;
                        }
                    });
        }

    }

    /**
     * 启动重新获取验证码倒计时
     */
    private void startCountdown() {
        // Sets the countdown to 60 seconds, and sending message 2000 at once shows 60 without
        // waiting a second.
        countdown = 60;

        if (handler != null) {
            handler.sendEmptyMessage(2000);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.get_verification_code:
                TCAgent.onEvent(RegisterTwoActivity.this, "40622");

                // Clicks during a running countdown do nothing. Otherwise the SMS field is
                // cleared, and a missing captcha triggers a captcha check before any SMS is sent.
                if (countdown <= 0) {
                    smsCodeEdit.setText("");
                    if (captcha == null) {
                        captchaEdit.setText("");
                        requestCaptcha(false);
                    } else {
                        sendSmsCode();
                    }
                }
                break;
            case R.id.refresh_verification_code:
                // Clears the old captcha input and re-requests. With true passed in, a no-captcha
                // answer will not send an SMS.
                captchaEdit.setText("");
                requestCaptcha(true);
                break;
            case R.id.image_delete:

                // Compares against the shared PasswordTransformationMethod instance. Any other
                // method, including none, is treated as shown, so the click masks the text again.
                if (passwordEdit.getTransformationMethod() == PasswordTransformationMethod
                        .getInstance()) {
                    //显示密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    //隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // Moves the cursor to the end of the password after the transformation changes.
                passwordEdit.setSelection(passwordEdit.getText().length());

                break;

            case R.id.button_register:
                TCAgent.onEvent(RegisterTwoActivity.this, "40623");

                register();

                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        // Must run before the isFinishing check, which is how a failed extra read stops initData
        // and view setup.
        checkIntentExtras();
        if (isFinishing()) return;
        initData();
        initViews();
        onPostInit();
        setListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending message 2000 ends the countdown chain. Clearing the handler makes any
        // later startCountdown call a no-op.
        if (handler != null) {
            handler.removeMessages(2000);
        }
        handler = null;
    }


}
