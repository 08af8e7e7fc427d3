/*
 * Changes the phone number bound to the account in two steps shown on one ViewFlipper. In step 0
 * the user gets an SMS code for the current number by passing a slide captcha, and next verifies
 * that code. In step 1 the new number goes through a status check, the captcha, the SMS code and
 * verification, and then resetMobile sends the old and new numbers and updates the cached user
 * info. One Handler drives a shared 60-second resend countdown through message 2000, and the step
 * field decides which of the two countdown labels it updates.
 */
package com.tencent.movieticket.setting.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusResponse;
import com.tencent.movieticket.base.net.bean.ResetMobileRequest;
import com.tencent.movieticket.base.net.bean.ResetMobileResponse;
import com.tencent.movieticket.base.net.bean.SlideVerifyRequest;
import com.tencent.movieticket.base.net.bean.SlideVerifyResponse;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
import com.tencent.movieticket.base.net.bean.SmsSendResponse;
import com.tencent.movieticket.base.net.bean.SmsVerifyRequest;
import com.tencent.movieticket.base.net.bean.SmsVerifyResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.LoginVerifyFragment;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 重新绑定手机号 Activity
 *
 */
public class ResetTelActivity extends WYBaseTitleActivity implements View.OnClickListener {

    //当前绑定手机号
    private String mobile;
    /**
     * Submit button of the first page; it verifies the code sent to the current number.
     */
    private Button nextButton;
    private EditText codeInput;
    private TextView countdownText;
    /**
     * Set to 0 on the first page and to 1 once the current number's code is verified. It picks
     * which countdown label startCountdown and the handler update.
     */
    private int step = 0;
    /**
     * One countdown shared by both pages; while it is above 0, taps on the first page's send label
     * are ignored.
     */
    private int countdownSeconds = 0;
    private Handler countdownHandler;

    private ViewFlipper viewFlipper;
    private EditText newMobileInput;
    private EditText newCodeInput;
    private TextView newCountdownText;
    private Button confirmButton;

    /**
     * Taken from the input when the user taps send-code or confirm on the second page. resetMobile
     * sends it as the new number and writes it into the cached user info.
     */
    private String newMobile;
    private String currentMobile;
    /**
     * Non-null while a captcha dialog is open; it is cleared on cancel or success so that a later
     * request can open a new one.
     */
    private LoginVerifyFragment slideVerifyFragment;

    /**
     * Uses a plain start, so the caller gets no result back.
     */
    public static void startResetTel(Activity activity, String mobile) {
        Intent intent = new Intent(activity, ResetTelActivity.class);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_tel);
        ensureLeftVisible();
        // Stops here when ensureLeftVisible has closed the screen.
        if (isFinishing()) return;
        initViews();
        ensureRightVisible();
    }

    private void ensureLeftVisible() {
        try {
            getIntent().getStringExtra("mobile");
        } catch (Exception e) {
            finish();
        }
    }

    private void ensureRightVisible() {
        // The currently bound number. It receives the first page's SMS code and is sent as the old
        // number in the reset request.
        mobile = getIntent().getStringExtra("mobile");
        currentMobile = mobile;
    }

    private void initViews() {
        setTitle(R.string.reset_mobile_no);
        countdownText = (TextView) findViewById(R.id.tv_count);
        nextButton = (Button) findViewById(R.id.btn_next);
        codeInput = (EditText) findViewById(R.id.et_code);
        viewFlipper = (ViewFlipper) findViewById(R.id.reset_vf);

        newMobileInput = (EditText) findViewById(R.id.et_phone);
        newCodeInput = (EditText) findViewById(R.id.et_code2);
        newCountdownText = (TextView) findViewById(R.id.tv_count2);
        confirmButton = (Button) findViewById(R.id.btn_next2);
        nextButton.setOnClickListener(this);
        countdownText.setOnClickListener(this);
        newCountdownText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Each 2000 message updates the current page's label and posts itself again one second
        // later, until the count reaches 0.
        countdownHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (isFinishing()) {
                    return;
                }
                // Example: startCountdown sets 60 and posts the first tick after one second. The
                // ticks show 60 down to 1, and the tick that sees 0 restores the send-code label,
                // makes it clickable and stops.
                if (msg.what == 2000) {
                    // Keeps the count from going negative before it is compared and shown.
                    countdownSeconds = Math.max(0, countdownSeconds);
                    if (step == 0) {
                        if (countdownSeconds <= 0) {
                            countdownText.setText(R.string.send_code);
                            countdownText.setClickable(true);
                            countdownText.setTextColor(getResources().getColor(R.color.common_blue));
                            removeMessages(2000);
                            return;
                        }
                        else {
                            countdownText.setText(getString(R.string.second, countdownSeconds));
                            countdownText.setTextColor(getResources().getColor(R.color.item_gray_line_light));
                        }
                    }
                    else {
                        if (countdownSeconds <= 0) {
                            newCountdownText.setText(R.string.send_code);
                            newCountdownText.setClickable(true);
                            newCountdownText.setTextColor(getResources().getColor(R.color.common_blue));
                            removeMessages(2000);
                            return;
                        }
                        else {
                            newCountdownText.setText(getString(R.string.second, countdownSeconds));
                            newCountdownText.setTextColor(getResources().getColor(R.color.item_gray_line_light));
                        }
                    }
                    // Counts down after showing the value, then queues the next tick.
                    countdownSeconds--;
                    sendEmptyMessageDelayed(2000, 1000);
                }
            }
        };
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_next:
                TCAgent.onEvent(this, "MY_RESET_TEL_NEXT");
                // Checks the code sent to the current number; on success, nextStep 1 turns to the
                // second page.
                verifySmsCode(codeInput.getText().toString(), mobile, 1);
                break;
            case R.id.btn_next2://confirm
                TCAgent.onEvent(this, "MY_RESET_TEL_CONFIRM");
                // Only emptiness is checked here; the phone format check runs when a code is
                // requested for the new number.
                newMobile = newMobileInput.getText().toString().trim();
                if (TextUtils.isEmpty(newMobile)) {
                    Toast.makeText(this, getResources().getString(R.string.self_notice_phone_check_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                currentMobile = newMobile;
                verifySmsCode(newCodeInput.getText().toString(), newMobile, 2);
                break;
            case R.id.tv_count:
                // Works only after the countdown has ended. It clears the old code before a new
                // one is requested for the current number.
                if (countdownSeconds <= 0) {
                    codeInput.setText("");
                    showSlideVerify(mobile);
                }
                break;
            case R.id.tv_count2:
                TCAgent.onEvent(this, "MY_RESET_TEL_VERIFY_GET_CODE");
                newMobile = newMobileInput.getText().toString().trim();
                // Rejects a malformed number locally before any network call.
                if (!RegUtils.isValidPhone(newMobile)) {
                    Toast.makeText(this, getResources().getString(R.string.self_notice_phone_check_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                currentMobile = newMobile;
                checkMobileAndSendCode(newMobile);
                break;

            default:
                break;
        }

    }

    /**
     * 先判断手机号是否注册过
     *
     * @param mobile
     */
    private void checkMobileAndSendCode(final String mobile) {
        // The loading dialog stays up until the status callback dismisses it.
        showLoadingDialog();
        MobileStatusRequest request = new MobileStatusRequest();
        request.mobileNo = mobile;
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MobileStatusRequest, MobileStatusResponse>() {

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, MobileStatusRequest request, MobileStatusResponse response) {
                if (isFinishing()) {
                    return false;
                }
                dismissLoadingDialog();
                // Only a successful status reply moves on to the captcha; on any failure the flow
                // stops here with the dialog dismissed.
                if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                    newCodeInput.setText("");
                    showSlideVerify(mobile);
                }
                return false;
            }
        });
    }


    /**
     * 显示拖动验证
     *
     * @param mobile
     */
    private void showSlideVerify(final String mobile) {

        // Fetches the captcha URL first and opens the dialog only if none is showing, so repeated
        // taps don't stack dialogs.
        ApiManager.getInstance().getAsync(new SlideVerifyRequest(), new ApiManager.ApiListener<SlideVerifyRequest, SlideVerifyResponse>() {

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, SlideVerifyRequest request, SlideVerifyResponse response) {
                if (isFinishing() || !errorStatus.isSucceed()) {
                    return false;
                }
                if (response != null && response.isSucceed() && (slideVerifyFragment == null || !slideVerifyFragment.isVisible())) {
                    slideVerifyFragment = LoginVerifyFragment.newInstance(response.data.captchaUrl, new LoginVerifyFragment.SlideVerifyResultListener() {

                        @Override
                        public void onVerifyCancelled() {
                            slideVerifyFragment = null;
                        }

                        @Override
                        public void onVerifySucceeded(String slideId, String slideCredential) {
                            // The slide id and credential from the passed captcha are forwarded to
                            // the SMS request for this number.
                            sendSmsCode(slideId, slideCredential, mobile);
                            slideVerifyFragment = null;
                        }
                    });
                    slideVerifyFragment.show(getFragmentManager(), "");
                }
                return false;
            }
        });
    }

    /**
     * 发送短信
     *
     * @param slideId
     * @param slideCredential
     * @param mobileNo
     */
    private void sendSmsCode(String slideId, String slideCredential, final String mobileNo) {
        // The SMS request carries the captcha result with the target number.
        SmsSendRequest request = new SmsSendRequest();
        request.setPhoneNumber(mobileNo);
        request.slideId = slideId;
        request.slideCredential = slideCredential;
        showLoadingDialog();
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<SmsSendRequest, SmsSendResponse>() {

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, SmsSendRequest request, SmsSendResponse response) {
                if (isFinishing()) {
                    return false;
                }

                dismissLoadingDialog();
                if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                    // The countdown starts only after the server confirms that the code was sent.
                    startCountdown();
                    ToastAlone.show(ResetTelActivity.this, R.string.verify_code_has_sent, 0);
                }
                return false;
            }
        });
    }

    /**
     * 开始计时
     */
    private void startCountdown() {
        // On the first page the label text is reset and click is disabled. On the second page only
        // click is disabled, and the first tick writes the seconds.
        if (step == 0) {
            countdownText.setText(R.string.send_code);
            countdownText.setClickable(false);
        } else {
            newCountdownText.setClickable(false);
        }
        // 60 seconds before another code can be requested.
        countdownSeconds = 60;
        // The first tick arrives after one second, so 60 is shown at about the one-second mark.
        countdownHandler.sendEmptyMessageDelayed(2000, 1000);
    }

    /**
     * 验证验证短信
     *
     * @param code
     * @param mobileNo
     * @param nextStep 1：显示绑定新手机号页面  2：重新绑定提交
     */
    private void verifySmsCode(final String code, final String mobileNo, final int nextStep) {
        // An empty code is rejected locally, without a request.
        if (!RegUtils.isNotEmpty(code)) {
            ToastAlone.show(ResetTelActivity.this, R.string.insert_sms_code, 0);
            return;
        }
        showLoadingDialog();
        SmsVerifyRequest request = new SmsVerifyRequest();
        request.setPhoneNumber(mobileNo);
        request.setCode(code);

        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<SmsVerifyRequest, SmsVerifyResponse>() {

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, SmsVerifyRequest request, SmsVerifyResponse response) {
                if (isFinishing()) {
                    return false;
                }
                if (errorStatus.isSucceed() && response != null) {
                    // The server's success is judged against the number the code was sent to.
                    if (response.isSucceed(mobileNo)) {
                        dismissLoadingDialog();
                        //1.验证第一步成功，显示下一页
                        if (nextStep == 1) {
                            // Switching to step 1 redirects the handler to the second page's
                            // label.
                            step = 1;
                            setTitle(R.string.on_complete_text);
                            //重置计时功能
                            countdownSeconds = 0;
                            // Stops a countdown that is still running so the second page starts
                            // with no wait, and leaves the first page's label clickable again.
                            countdownHandler.removeMessages(2000);
                            viewFlipper.showNext();
                            countdownText.setClickable(true);
                        } else {
                            //2.验证第二步成功，重置绑定。
                            resetMobile();
                        }

                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                }

                return false;
            }
        });
    }

    /**
     * 重新绑定
     */
    private void resetMobile() {
        showLoadingDialog();
        // The request carries the cached user info, the old number from the Intent and the new
        // number from the input.
        ResetMobileRequest request = new ResetMobileRequest(LoginManager.getInstance().getUserInfo(), mobile, newMobile);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ResetMobileRequest, ResetMobileResponse>() {

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, ResetMobileRequest request, ResetMobileResponse response) {
                if (isFinishing()) {
                    return false;
                }
                dismissLoadingDialog();
                if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                    // Writes the new number into the stored user info, so other screens that read
                    // LoginManager see it.
                    WYUserInfo user = LoginManager.getInstance().getUserInfo();
                    if (user != null) {
                        user.setMobileNo(newMobile);
                        LoginManager.getInstance().setUserInfo(user);
                    }
                    ToastAlone.show(ResetTelActivity.this, R.string.reset_success, 1000);
                    // The screen closes only on success; on failure the user stays on the second
                    // page.
                    finish();
                }
                return false;
            }
        });
    }
}
