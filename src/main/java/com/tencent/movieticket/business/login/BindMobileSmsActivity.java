/*
 * Second step of binding a phone number: it takes the number and user from its caller, lets the
 * user request an SMS code, and submits that code to bind the number. A resend tap first asks the
 * server whether a picture captcha is needed; if so the image is shown and the next resend sends
 * the SMS with the typed answer, otherwise the SMS goes out at once. A successful send starts a
 * 60-second countdown, driven by a main-thread Handler, that blocks resending. A successful bind
 * merges the server's user data and returns it to the caller.
 */
package com.tencent.movieticket.business.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.tencent.movieticket.base.net.bean.BindMobileRequest;
import com.tencent.movieticket.base.net.bean.BindMobileResponse;
import com.tencent.movieticket.base.net.bean.GetCaptchaRequest;
import com.tencent.movieticket.base.net.bean.GetCaptchaResponse;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
import com.tencent.movieticket.base.net.bean.SmsSendResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.Captcha;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 绑定手机短信验证页面
 *
 */
public class BindMobileSmsActivity extends WYBaseTitleActivity implements
        View.OnClickListener {

    /**
     * 重发验证码文本，如60秒后重发
     */
    private TextView resendText;
    /**
     * 提交按钮
     */
    private Button submitButton;

    /**
     * 验证码输入框
     */
    private EditText codeEdit;

    /**
     * 验证码倒计时机制
     */
    private Handler countdownHandler;

    /**
     * 验证码倒计时秒数
     */
    private int countdown = 0;

    /**
     * 当前需要绑定的手机号码
     */
    private String mobile;

    /**
     * 当前需要绑定的手机号码所属的用户信息
     */
    private WYUserInfo userInfo;

    /**
     * 图片验证码区域
     */
    private RelativeLayout captchaLayout;
    /**
     * 图片验证码图片区域
     */
    private ImageView captchaImage;
    /**
     * 刷新图片验证码按钮
     */
    private TextView captchaRefreshText;
    /**
     * 图片验证码答案输入框
     */
    private EditText captchaEdit;
    /**
     * 当前需要显示的图片验证码
     */
    private Captcha captcha;

    /**
     * Activity 启动入口
     *
     * @param activity
     * @param mobile
     */
    public static void startForResult(Activity activity, String mobile, WYUserInfo userInfo, int requestCode) {
        // The extra keys mobile and user must match the ones onCreate reads; the caller gets the
        // updated user back under user_info with RESULT_OK.
        Intent intent = new Intent(activity, BindMobileSmsActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("user", userInfo);
        AnimaUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    /**
     * 请求图片验证码
     *
     * @param isAutoSend 为 false 且无需图片验证码时，请求成功后直接发送短信；为 true 时不发送
     */
    private void requestCaptcha(final boolean isAutoSend) {
        // Clearing captcha before the request means that, if the server then says none is needed,
        // later sends go out without captcha fields.
        showLoading();
        captcha = null;
        GetCaptchaRequest captchaReq = GetCaptchaRequest.createSMSRequest();
        ApiManager.getInstance().getAsync(captchaReq, new ApiManager.ApiListener<GetCaptchaRequest, GetCaptchaResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status,
                                      GetCaptchaRequest req, GetCaptchaResponse res) {
                // Callbacks can arrive after the activity starts finishing; the isFinishing check
                // keeps them from touching views then.
                if (!isFinishing()) {
                    if (status.isSucceed() && res != null && res.isSucceed()) {
                        // When a captcha is needed, loading stays shown until the image loads and
                        // no SMS is sent; the user types the answer and taps resend, which now
                        // finds captcha set and calls sendSms.
                        if (res.needCaptcha()) {
                            captcha = res.data;
                            ImageLoader.getInstance().displayImage(captcha.captchaImg, captchaImage, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    super.onLoadingComplete(s, view, bitmap);
                                    if (!isFinishing()) {
                                        captchaLayout.setVisibility(View.VISIBLE);
                                        captchaEdit.setText("");
                                        hideLoading();
                                    }
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    // Dropping the captcha on a failed image load makes the next
                                    // resend request a fresh one instead of sending an id for an
                                    // image the user never saw.
                                    captcha = null;
                                    if (!isFinishing()) {
                                        hideLoading();
                                        Toast.makeText(BindMobileSmsActivity.this, getString(R.string.common_tip_network_err), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            return false;
                        }
                        // isAutoSend is false on the resend path, so the SMS goes straight out; on
                        // the refresh path it is true and only the loading indicator is cleared.
                        if (!isAutoSend) {
                            sendSms();
                        } else {
                            hideLoading();
                        }
                    } else {
                        // A failed captcha request just hides loading without a message; resend
                        // stays tappable because no countdown has started.
                        hideLoading();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reads the two extras only to see whether reading throws; on an exception the activity
     * finishes and onCreate stops before using them.
     */
    private void ensureLeftVisible() {
        try {
            getIntent().getStringExtra("mobile");
            getIntent().getSerializableExtra("user");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * 根据userInfo和mobile进行手机号绑定过程，成功绑定，则更新userInfo并传回本地
     *
     * @param smsCode 手机短信验证码
     */
    private void bindMobile(final String smsCode) {
        showLoading();
        BindMobileRequest bindReq = new BindMobileRequest(userInfo, mobile, smsCode);
        ApiManager.getInstance().getAsync(bindReq, new ApiManager.ApiListener<BindMobileRequest, BindMobileResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status,
                                      BindMobileRequest req, BindMobileResponse res) {
                if (!isFinishing()) {
                    hideLoading();
                    // On failure only the loading indicator is hidden, and the activity stays open
                    // for another try.
                    if (status.isSucceed() && res != null && res.isSucceed() && res.data != null) {
                        WYUserInfo newUser = res.data;
                        // 手机号绑定成功，更新本地保存的用户信息
                        userInfo.updateUserInfo(newUser);
                        Toast.makeText(getBaseContext(), R.string.bind_mobile_success_tip, Toast.LENGTH_SHORT).show();
                        Intent data = new Intent();
                        // The same userInfo object that came in through the intent, now merged
                        // with the server's data, goes back to the caller.
                        data.putExtra("user_info", userInfo);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                return false;
            }
        });
    }

    private void ensureRightVisible() {
        // 取界面输入参数
        mobile = getIntent().getStringExtra("mobile");
        userInfo = (WYUserInfo) getIntent().getSerializableExtra("user");
        // Setting the new number on userInfo here, before any request, means the user object
        // passed to the SMS and bind requests and returned on success already holds it.
        userInfo.setMobileNo(mobile);
        // 验证码倒计时Handler
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 2000 is one tick: each tick lowers countdown by one and posts the next
                // one second later. From startCountdown's 60, the first tick shows 59 after one
                // second, and the sixtieth tick reaches 0 about 60 seconds in and re-enables
                // resend.
                if (msg.what == 2000) {
                    countdown--;
                    // The clamp keeps countdown from going below 0 if a stray tick arrives after
                    // it has ended.
                    countdown = Math.max(0, countdown);
                    if (countdown <= 0) {
                        resendText.setText(R.string.dialog_resend_sms);
                        resendText.setClickable(true);
                        resendText.setTextColor(getResources().getColor(R.color.orange_color));
                        // Removing pending ticks ends the chain, so no further decrements run
                        // until startCountdown posts a new one.
                        removeMessages(2000);
                    } else {
                        resendText.setText(getString(R.string.dialog_sms_wait, countdown));
                        resendText.setTextColor(getResources().getColor(R.color.gold));
                        sendEmptyMessageDelayed(2000, 1000);
                    }
                }
            }
        };
    }

    /**
     * 查找布局中的所有UI元素
     */
    private void findViews() {
        resendText = (TextView) findViewById(R.id.bind_mobile_sms_resend_text);
        submitButton = (Button) findViewById(R.id.bind_mobile_sms_submit_btn);
        codeEdit = (EditText) findViewById(R.id.bind_mobile_code_edit);
        setTitle(R.string.dialog_resend_sms);

        captchaLayout = (RelativeLayout) findViewById(R.id.common_captcha_layout);
        captchaImage = (ImageView) findViewById(R.id.common_captcha_img);
        captchaRefreshText = (TextView) findViewById(R.id.common_captcha_refresh_text);
        captchaEdit = (EditText) findViewById(R.id.common_captcha_edit);
    }

    /**
     * 设置UI布局元素点击监听事件
     */
    private void setListeners() {
        submitButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        captchaRefreshText.setOnClickListener(this);
    }


    /**
     * 开始倒计时，并控制重发验证码文字的显示及是否可点击
     */
    private void startCountdown() {
        // Setting clickable false stops taps on the resend text; its label first changes on the
        // first tick, one second later.
        countdown = 60;
        resendText.setClickable(false);
        countdownHandler.sendEmptyMessageDelayed(2000, 1000);
    }

    /**
     * 重新发送短信，并开始倒计时
     */
    private void sendSms() {
        // 检查图片验证码输入
        String captchaStr = captchaEdit.getText().toString().trim();
        // Blocks the send only when a captcha is showing and its answer is blank; with no captcha,
        // anything in the captcha box is ignored.
        if (null != captcha && TextUtils.isEmpty(captchaStr)) {
            // 图片验证码为空，不允许发送短信验证码
            ToastAlone.show(this, R.string.captcha_empty, Toast.LENGTH_SHORT);
            return;
        }

        SmsSendRequest smsSendReq = new SmsSendRequest(userInfo);
        smsSendReq.setPhoneNumber(mobile);
        if (null != captcha) {
            smsSendReq.captchaId = captcha.captchaId;
            smsSendReq.captcha = captchaStr;
        }
        if (!isFinishing()) {
            showLoading();
        }
        ApiManager.getInstance().getAsync(smsSendReq, new ApiManager.ApiListener<SmsSendRequest, SmsSendResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, SmsSendRequest req, SmsSendResponse res) {
                if (!isFinishing()) {
                    hideLoading();
                    // A failed send hides loading and leaves countdown at 0, so resend stays
                    // available.
                    if (status.isSucceed() && res != null && res.isSucceed()) {
                        ToastAlone.show(BindMobileSmsActivity.this, R.string.toast_sms_send_success_tip, Toast.LENGTH_SHORT);
                        // 开始倒计时
                        startCountdown();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.bind_mobile_sms_submit_btn:
                // The SMS code is trimmed and checked only for emptiness here; its format is left
                // to the server.
                String smsCode = codeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(smsCode)) {
                    bindMobile(smsCode);
                } else {
                    Toast.makeText(getBaseContext(), R.string.please_fill_sms_code, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bind_mobile_sms_resend_text:
                if (countdown <= 0) { // 倒计时结束后才允许重发
                    // Clearing the old SMS code before asking for a new one keeps a stale code
                    // from being submitted.
                    codeEdit.setText("");

                    // With no captcha on screen, the captcha box is cleared and the server is
                    // asked first; with one showing, the typed answer goes out with the SMS.
                    if (null == captcha) {
                        captchaEdit.setText("");
                        requestCaptcha(false);
                    } else {
                        sendSms();
                    }
                }
                break;
            case R.id.common_captcha_refresh_text:
                captchaEdit.setText("");
                // Refresh passes true, so a new captcha is fetched without sending an SMS; if the
                // server no longer needs one, captcha stays null and the next resend asks again.
                requestCaptcha(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_mobile_sms_layout);
        // Reading the extras can finish the activity, so the isFinishing return keeps
        // ensureRightVisible from using extras that failed to read.
        ensureLeftVisible();
        if (isFinishing()) return;
        ensureRightVisible();
        findViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Dropping pending ticks stops the handler from updating resendText after the activity
            // is gone.
            countdownHandler.removeMessages(2000);
        }
    }
}
