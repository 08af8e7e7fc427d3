/*
 * A two-step screen for changing the signed-in user's mobile number. In step 0 the user passes a
 * slide captcha, receives an SMS code on the current number and verifies it. In step 1 the user
 * enters a new number, which is checked with the server, then passes the captcha again, verifies a
 * code sent to that number and submits the change. Every request is asynchronous through
 * ApiManager, and the callbacks share the loading dialog, the step flag and one Handler countdown
 * keyed on message 2000. onCreate must bind the views and build that handler before any click or
 * callback can use them.
 */
package com.tencent.movieticket.business.my;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.LoginVerifyFragment;
import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.MobileStatusRequest;
import com.tencent.movieticket.net.bean.MobileStatusResponse;
import com.tencent.movieticket.net.bean.ResetMobileRequest;
import com.tencent.movieticket.net.bean.ResetMobileResponse;
import com.tencent.movieticket.net.bean.SlideVerifyRequest;
import com.tencent.movieticket.net.bean.SlideVerifyResponse;
import com.tencent.movieticket.net.bean.SmsSendRequest;
import com.tencent.movieticket.net.bean.SmsSendResponse;
import com.tencent.movieticket.net.bean.SmsVerifyRequest;
import com.tencent.movieticket.net.bean.SmsVerifyResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 修改手机号
 */
public class ResetTelActivity extends WYBaseTitleActivity implements View.OnClickListener {

    private Button confirmButton;
    private Button nextButton;

    /**
     * Page 0 holds the current-number verification; showNext moves it to the new-number page once
     * step becomes 1.
     */
    ViewFlipper stepFlipper;
    TextView getCodeView;
    TextView newGetCodeView;
    private EditText newMobileInput;
    private EditText newCodeInput;
    EditText codeInput;

    /**
     * Read from the new-number input on both the get-code and confirm clicks; resetMobile sends it
     * as the replacement number.
     */
    String newMobile;

    /**
     * The current number from the launching intent, null if the extra is absent; used for step 0
     * and as the old number in the reset request.
     */
    private String mobile;

    ProgressiveDialog loadingDialog;

    /**
     * Runs the resend countdown on the main thread, one message 2000 per second; it is created in
     * showRightButtonIfHidden.
     */
    Handler countdownHandler;
    // 0: verify the current mobile, 1: enter the new mobile
    int step = 0;
    /**
     * Seconds left before a code can be requested again. It is also read by the step-0 get-code
     * click, which does nothing while it is above 0.
     */
    int countdownSeconds = 0;

    /**
     * Kept while the captcha dialog is open so a second one is not stacked on it; set back to null
     * on success or cancel.
     */
    LoginVerifyFragment slideVerifyFragment;

    private String currentMobile;

    /**
     * Passes the current number as the "mobile" extra, which showLeftButtonIfHidden reads back.
     */
    public static void start(Activity context, String mobile) {
        Intent intent = new Intent(context, ResetTelActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_tel2);

        // The views are looked up in the layout set just above, so this call has to come after
        // setContentView.
        showRightButtonIfHidden();
        showLeftButtonIfHidden();
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        finish();
    }

    /**
     * The code format is checked locally first, and no request is sent if it fails. On server
     * success, type 1 moves to step 1 and type 2 goes on to resetMobile. Any failure only
     * dismisses the dialog.
     */
    private void verifySmsCode(final String code, final String phoneNumber, final int type) {
        if (!RegUtils.isVerifyCode(code)) {
            ToastAlone.show(this, R.string.verify_number_wrong, Toast.LENGTH_SHORT);
        } else {
            loadingDialog.show();

            SmsVerifyRequest request = new SmsVerifyRequest();
            request.setPhoneNumber(phoneNumber);
            request.setCode(code);
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
                @Override
                public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, Object request, Object result) {
                    SmsVerifyResponse response = (SmsVerifyResponse) result;
                    // Skips all view work when the response arrives after the activity has started
                    // finishing.
                    if (!isFinishing()) {
                        if (errorStatus.isSucceed() && response != null) {
                            if (response.isSucceed(phoneNumber)) {
                                loadingDialog.dismiss();
                                if (type == 1) {
                                    step = 1;
                                    setTitle(R.string.reset_tel_title2);
                                    // Zeroing the counter and dropping pending ticks stops the
                                    // step-0 countdown, so the new page starts with no countdown
                                    // running.
                                    countdownSeconds = 0;
                                    countdownHandler.removeMessages(2000);
                                    stepFlipper.showNext();
                                    getCodeView.setClickable(true);
                                } else {
                                    resetMobile();
                                }
                            } else {
                                loadingDialog.dismiss();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The captcha id and credential from LoginVerifyFragment go with the SMS request. On success a
     * 60-second countdown starts for whichever step is current.
     */
    private void sendSmsCode(String slideId, String slideCredential, String phoneNumber) {
        SmsSendRequest request = new SmsSendRequest();
        request.setPhoneNumber(phoneNumber);
        request.slideId = slideId;
        request.slideCredential = slideCredential;
        loadingDialog.show();
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, Object request, Object result) {
                SmsSendResponse response = (SmsSendResponse) result;
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                    if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                        startCountdown();
                        ToastAlone.show(ResetTelActivity.this, R.string.tip_sms_sent, Toast.LENGTH_SHORT);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 检查手机是否可用
     *
     * @param mobileNo
     */
    private void checkMobileStatus(final String mobileNo) {
        // The code input is cleared and the captcha shown only when the status request and its
        // response both succeed. Otherwise the dialog is just dismissed.
        loadingDialog.show();
        MobileStatusRequest request = new MobileStatusRequest();
        request.mobileNo = mobileNo;
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, Object request, Object result) {
                MobileStatusResponse response = (MobileStatusResponse) result;
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                    if (errorStatus.isSucceed() && response != null) {
                        if (response.isSucceed()) {
                            newCodeInput.setText("");
                            showSlideVerify(mobileNo);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Stores the number passed by start in both mobile and currentMobile.
     */
    private void showLeftButtonIfHidden() {
        mobile = getIntent().getStringExtra("mobile");
        currentMobile = mobile;
    }

    /**
     * Fetches a captcha URL and shows it in a LoginVerifyFragment. Passing the captcha sends the
     * SMS to the phoneNumber captured here.
     */
    private void showSlideVerify(final String phoneNumber) {
        ApiManager.getInstance().getAsync(new SlideVerifyRequest(), new ApiManager.ApiListener() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, Object request, Object result) {
                SlideVerifyResponse response = (SlideVerifyResponse) result;
                if (!isFinishing() && errorStatus.isSucceed() && response != null && response.isSucceed()) {
                    // A new dialog is made only if none exists or the existing one is not visible.
                    if (null == slideVerifyFragment || !slideVerifyFragment.isVisible()) {
                        slideVerifyFragment = LoginVerifyFragment.newInstance(response.data.captchaUrl, new LoginVerifyFragment.SlideVerifyResultListener() {
                            @Override
                            public void onVerifySuccess(String slideId, String slideCredential) {
                                sendSmsCode(slideId, slideCredential, phoneNumber);
                                slideVerifyFragment = null;
                            }

                            @Override
                            public void onCancel() {
                                slideVerifyFragment = null;
                            }
                        });
                        LoginVerifyFragment fragment = slideVerifyFragment;
                        FragmentManager fragmentManager = getFragmentManager();
                        if (fragment instanceof DialogFragment) {
                            VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "");
                        } else {
                            fragment.show(fragmentManager, "");
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sets the step-0 title, creates the loading dialog, binds the views of both pages to this
     * listener and builds the countdown handler.
     */
    private void showRightButtonIfHidden() {
        setTitle(R.string.reset_tel_title);

        loadingDialog = createProgressDialog();

        getCodeView = (TextView) findViewById(R.id.get_verify);
        nextButton = (Button) findViewById(R.id.next);
        codeInput = (EditText) findViewById(R.id.verify_edit);
        stepFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

        newMobileInput = (EditText) findViewById(R.id.reset_mobile_input);
        newCodeInput = (EditText) findViewById(R.id.reset_code_input);
        newGetCodeView = (TextView) findViewById(R.id.get_verify2);
        confirmButton = (Button) findViewById(R.id.confirm);

        nextButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        newGetCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each tick clamps the counter at 0 and updates the button of the current step. At
                // 0 it restores the red get-code text, makes the button clickable and stops.
                // Otherwise it shows the seconds in gray, decrements and schedules the next tick.
                // Example: starting from 60, the first tick shows 60, the sixtieth shows 1, and
                // the sixty-first, about 61 s after the start, restores the button.
                if (!isFinishing() && msg.what == 2000) {
                    countdownSeconds = Math.max(0, countdownSeconds);
                    if (step == 0) {
                        if (countdownSeconds <= 0) {
                            getCodeView.setText(R.string.tip_get_code);
                            getCodeView.setClickable(true);
                            getCodeView.setTextColor(getResources().getColor(R.color.text_red));
                            // Clears any other queued tick so two chains cannot run at once.
                            removeMessages(2000);
                            return;
                        } else {
                            getCodeView.setText(getString(R.string.tip_got_code, countdownSeconds));
                            getCodeView.setTextColor(getResources().getColor(R.color.text_gray));
                        }
                    } else {
                        if (countdownSeconds <= 0) {
                            newGetCodeView.setText(R.string.tip_get_code);
                            newGetCodeView.setClickable(true);
                            newGetCodeView.setTextColor(getResources().getColor(R.color.text_red));
                            removeMessages(2000);
                            return;
                        } else {
                            newGetCodeView.setText(getString(R.string.tip_got_code, countdownSeconds));
                            newGetCodeView.setTextColor(getResources().getColor(R.color.text_gray));
                        }
                    }
                    countdownSeconds--;
                    sendEmptyMessageDelayed(2000, 1000);
                }
            }
        };
    }

    /**
     * Disables the current step's button and arms a 60-second countdown whose first tick lands
     * after 1 s. In step 1 the label is left as is until that first tick overwrites it.
     */
    final void startCountdown() {
        if (step == 0) {
            getCodeView.setText(R.string.tip_get_code);
            getCodeView.setClickable(false);
        } else {
            newGetCodeView.setClickable(false);
        }
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessageDelayed(2000, 1000);
    }

    final void resetMobile() {
        loadingDialog.show();
        // Sends the logged-in user's info, the old number from the intent and the new number read
        // at the last click.
        ResetMobileRequest request = new ResetMobileRequest(LoginManager.getInstance().getUserInfo(), mobile, newMobile);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, Object request, Object result) {
                ResetMobileResponse response = (ResetMobileResponse) result;
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                    if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                        // On success the cached user's number is updated and saved, so later
                        // screens see the new number before the activity closes.
                        WYUserInfo user = LoginManager.getInstance().getUserInfo();
                        if (user != null) {
                            user.setMobileNo(newMobile);
                            LoginManager.getInstance().saveUserInfo(user);
                        }
                        ToastAlone.show(ResetTelActivity.this, R.string.tip_reset_success, 1000);
                        finish();
                    }
                }
                return false;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // The first two cases act on the current number (step 0) and the last two on the new
        // number (step 1).
        switch (v.getId()) {
            case R.id.get_verify:
                // Ignored while a countdown is running, so a second captcha and SMS cannot be
                // requested early.
                if (countdownSeconds <= 0) {
                    codeInput.setText("");
                    showSlideVerify(this.mobile);
                }
                break;
            case R.id.next:
                TCAgent.onEvent(this, "MY_RESET_TEL_NEXT");
                // Type 1 makes a successful verification advance to the new-number page.
                verifySmsCode(codeInput.getText().toString(), this.mobile, 1);
                break;
            case R.id.get_verify2:
                TCAgent.onEvent(this, "MY_RESET_TEL_VERIFY_GET_CODE");
                newMobile = newMobileInput.getText().toString().trim();
                // The status check runs only for a well-formed number, and that check leads on to
                // the captcha and the SMS send.
                if (RegUtils.isMobileNo(newMobile)) {
                    currentMobile = newMobile;
                    checkMobileStatus(newMobile);
                } else {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.error_wrong_mobile), Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                }
                break;
            case R.id.confirm:
                TCAgent.onEvent(this, "MY_RESET_TEL_CONFIRM");
                newMobile = newMobileInput.getText().toString().trim();
                // Only emptiness is checked here. The code is then verified against the new number
                // with type 2, whose success submits the change through resetMobile.
                if (TextUtils.isEmpty(newMobile)) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.error_wrong_mobile), Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                } else {
                    currentMobile = newMobile;
                    verifySmsCode(newCodeInput.getText().toString(), newMobile, 2);
                }
                break;
            default:
                break;
        }
    }

}
