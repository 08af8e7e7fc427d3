/*
 * Binds a mobile number to the signed-in user and, when that user has no credential yet, sets a
 * password too, then completes the login in the host activity. Sending the code runs in steps:
 * sendCode asks for a slide captcha, the captcha dialog's success calls onSlideValidated, which
 * requests the SMS, and a sent SMS starts a 60-second resend countdown. A background timer drives
 * the countdown by posting message 96 to the main-thread handler. Submitting sends the bind
 * request; its listener swaps in the returned user, and onBindSucceeded either finishes the login
 * or sets the password first. The nested listeners hold the fragment and reach the host through
 * activityRef, casting it to LoginAndRegisterActivity.
 */
package com.tencent.movieticket.business.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.bean.BindMobileRequest;
import com.tencent.movieticket.base.net.bean.BindMobileResponse;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusResponse;
import com.tencent.movieticket.base.net.bean.SetNewPWDRequest;
import com.tencent.movieticket.base.net.bean.SlideVerifyRequest;
import com.tencent.movieticket.base.net.bean.SlideVerifyResponse;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
import com.tencent.movieticket.base.net.bean.SmsSendResponse;
import com.tencent.movieticket.setting.my.ProcessActivity;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Bind-mobile page of LoginAndRegisterActivity, shown after a sign-in through another platform
 * that has no mobile number. The SMS code is sent after a slide verification; a user without a
 * password also sets one here. Its listeners are the nested classes at its end.
 */
public class BindMobileFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the user and onCreate reads it back; a fragment
     * built without newInstance has no arguments, and onCreate fails on getArguments().
     */
    private static final String KEY_USER = "user";

    TextView hintText;
    TextView tipText;
    View passwordLayout;
    View mobileClearButton;
    View passwordClearButton;
    Button submitButton;
    Button sendCodeButton;
    LoginVerifyFragment slideVerifyFragment;
    /**
     * Set in onAttach and held weakly, so it does not keep the host from being collected;
     * callbacks check it for null before casting it to LoginAndRegisterActivity.
     */
    WeakReference<Activity> activityRef;
    /**
     * Taken from the arguments at first, then replaced by the user the bind response returns;
     * isPasswordMode and the login calls read whichever is current.
     */
    WYUserInfo userInfo;
    /**
     * Created in onCreate on the main thread, so ticks posted from the timer thread are handled on
     * the UI thread, where the send button may be changed.
     */
    Handler handler;

    private EditText mobileEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    /**
     * Non-null only while a countdown runs; stopCountdown shuts it down and clears it, so at most
     * one timer posts ticks.
     */
    private ScheduledExecutorService countdownTimer;
    /**
     * Seconds left before the code can be resent; 0 when no countdown runs.
     */
    private int countdown = 0;

    public static BindMobileFragment newInstance(WYUserInfo userInfo) {
        BindMobileFragment fragment = new BindMobileFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_USER, userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A user who already has a password only binds the number; one without also sets a password.
     */
    boolean isPasswordMode() {
        // False when there is no user, so a fragment without a user always shows and checks the
        // password field.
        return userInfo != null && userInfo.hasCredential();
    }

    void updateSubmitButton() {
        // Enabled only when the trimmed number passes isValidMobile, a code is typed and, outside
        // password mode, the typed password passes isValidPassword. For example, in password mode
        // a valid number and the code 1234 enable it even with the password field empty.
        boolean enabled = RegUtils.isValidMobile(mobileEdit.getText().toString().trim())
                && !TextUtils.isEmpty(codeEdit.getText().toString().trim())
                && (isPasswordMode() || RegUtils.isValidPassword(passwordEdit.getText().toString().trim()));
        submitButton.setEnabled(enabled);
    }

    /**
     * Sent on each edit that leaves a valid number; the answer only shows a conflict toast and
     * never changes the form.
     */
    void getMobileStatus(String mobile) {
        MobileStatusRequest request = new MobileStatusRequest();
        request.mobileNo = mobile;
        ApiManager.getInstance().getAsync(request, new MobileStatusListener(this));
    }

    /**
     * Sends message 96 once a second; each one takes a second off the resend wait.
     */
    void startCountdown() {
        // Stopping first means a second sent SMS resets the wait to 60 instead of running two
        // timers that would each take a second off.
        stopCountdown();
        countdown = 60;
        sendCodeButton.setEnabled(false);
        countdownTimer = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after one second on the executor's own thread; CountdownTick only
        // posts message 96, and the decrement happens in the handler.
        countdownTimer.scheduleAtFixedRate(new CountdownTick(this), 1, 1, TimeUnit.SECONDS);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.shutdownNow();
            countdownTimer = null;
        }
    }

    /**
     * Called by the captcha dialog's success with its ticket and random string, which go out as
     * slideId and slideCredential; the progress dialog stays up until SmsSendListener dismisses
     * it.
     */
    void onSlideValidated(String slideId, String slideCredential) {
        SmsSendRequest request = new SmsSendRequest(userInfo);
        request.setPhoneNumber(mobileEdit.getText().toString().trim());
        request.slideId = slideId;
        request.slideCredential = slideCredential;
        showProgress();
        ApiManager.getInstance().getAsync(request, new SmsSendListener(this));
    }

    /**
     * With a password already set the login is done; otherwise the typed password is set first.
     */
    void onBindSucceeded() {
        // If the host is gone, nothing else happens: no login and no password request.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // userInfo is now the user the bind response returned, so the mode comes from the server's
        // user, not from the one the fragment was created with.
        if (isPasswordMode()) {
            ((LoginAndRegisterActivity) activity).getProgressDialog().dismiss();
            ((LoginAndRegisterActivity) activity).onLoginSuccess(userInfo.getMobileNo(), userInfo);
        } else {
            // Uses the UID of the returned user; SetPasswordListener completes the login once the
            // password is set.
            SetNewPWDRequest request = new SetNewPWDRequest(userInfo.getUID(), passwordEdit.getText().toString().trim());
            ApiManager.getInstance().getAsync(request, new SetPasswordListener(this));
        }
    }

    private void showProgress() {
        // The host must be a LoginAndRegisterActivity; without a host, no dialog is shown.
        Activity activity = activityRef.get();
        if (activity != null) {
            ((LoginAndRegisterActivity) activity).getProgressDialog().show();
        }
    }

    private void sendCode() {
        String mobile = mobileEdit.getText().toString().trim();
        if (!RegUtils.isValidMobile(mobile)) {
            ToastAlone.show(getActivity(), R.string.prompt_mobile_invalid, Toast.LENGTH_SHORT);
            return;
        }
        // Disabled until the captcha request answers; SlideVerifyListener enables it again
        // whatever the result, and a sent SMS disables it again through the countdown.
        sendCodeButton.setEnabled(false);
        ApiManager.getInstance().getAsync(new SlideVerifyRequest(), new SlideVerifyListener(this));
    }

    /**
     * The checks run in order, and only the first failing one shows a toast; the password is
     * checked only outside password mode.
     */
    private void submit() {
        String mobile = mobileEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (!RegUtils.isValidMobile(mobile)) {
            ToastAlone.show(getActivity(), R.string.prompt_mobile_invalid, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(code)) {
            ToastAlone.show(getActivity(), R.string.please_fill_sms_code, Toast.LENGTH_SHORT);
        } else if (!isPasswordMode() && !RegUtils.isValidPassword(passwordEdit.getText().toString().trim())) {
            ToastAlone.show(getActivity(), R.string.login_pwd_tip, Toast.LENGTH_SHORT);
        } else {
            showProgress();
            // The progress dialog shown here is hidden by BindMobileListener on failure, or closed
            // on the login path on success.
            ApiManager.getInstance().getAsync(new BindMobileRequest(userInfo, mobile, code), new BindMobileListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment has no arguments, so it must be created through newInstance.
        userInfo = (WYUserInfo) getArguments().getSerializable(KEY_USER);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ignores other messages and any tick that arrives before onCreateView has set the
                // button.
                if (msg.what != 96 || sendCodeButton == null) {
                    return;
                }
                // Clamped at 0. For example, starting at 60, the first tick shows 59 in the wait
                // label; the sixtieth tick reaches 0, stops the timer and restores the resend
                // label with the button enabled.
                countdown = Math.max(0, countdown - 1);
                if (countdown <= 0) {
                    stopCountdown();
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.dialog_resend_sms);
                } else {
                    sendCodeButton.setText(getString(R.string.dialog_sms_wait, countdown));
                }
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bind_mobile, container, false);
        ImageView avatarView = (ImageView) rootView.findViewById(R.id.iv_persona);
        TextView nicknameView = (TextView) rootView.findViewById(R.id.tv_persona_name);
        hintText = (TextView) rootView.findViewById(R.id.tv_bind_hint);
        tipText = (TextView) rootView.findViewById(R.id.tv_bind_tip);
        mobileEdit = (EditText) rootView.findViewById(R.id.et_mobile);
        mobileClearButton = rootView.findViewById(R.id.iv_clear);
        codeEdit = (EditText) rootView.findViewById(R.id.et_code);
        sendCodeButton = (Button) rootView.findViewById(R.id.btn_send_code);
        passwordLayout = rootView.findViewById(R.id.layout_password);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_password);
        passwordClearButton = rootView.findViewById(R.id.iv_clear_password);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);

        // Without a user, the avatar and nickname stay as the layout has them.
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarView, ImageLoaderConfiger.getInstance()
                    .getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build());
            nicknameView.setText(userInfo.getNickName());
        }
        // The same visibility rule that MobileTextWatcher applies again on each edit.
        passwordLayout.setVisibility(isPasswordMode() ? View.GONE : View.VISIBLE);
        // Starts disabled; the text watchers turn it on through updateSubmitButton.
        submitButton.setEnabled(false);

        mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        mobileClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_clear:
                mobileEdit.setText("");
                break;
            case R.id.iv_clear_password:
                passwordEdit.setText("");
                break;
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer and drops ticks already queued, so no message 96 is handled against a
        // destroyed fragment.
        stopCountdown();
        handler.removeMessages(96);
        super.onDestroy();
    }

    private static class MobileTextWatcher implements TextWatcher {
        final BindMobileFragment fragment;

        MobileTextWatcher(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit shows the hint and applies the mode's tip text and password visibility
            // again.
            fragment.hintText.setVisibility(View.VISIBLE);
            if (fragment.isPasswordMode()) {
                fragment.tipText.setText(fragment.getString(R.string.bind_has_set_password));
                fragment.passwordLayout.setVisibility(View.GONE);
            } else {
                fragment.tipText.setText(fragment.getString(R.string.bind_set_password));
                fragment.passwordLayout.setVisibility(View.VISIBLE);
            }
            fragment.updateSubmitButton();

            // The empty check uses the raw text and the validity check the trimmed text; each edit
            // that leaves a valid number sends a new status request.
            if (!TextUtils.isEmpty(editable.toString())) {
                String mobile = editable.toString().trim();
                if (RegUtils.isValidMobile(mobile)) {
                    fragment.getMobileStatus(mobile);
                }
                fragment.mobileClearButton.setVisibility(View.VISIBLE);
            } else {
                fragment.submitButton.setEnabled(false);
                fragment.mobileClearButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private static class PasswordTextWatcher implements TextWatcher {
        final BindMobileFragment fragment;

        PasswordTextWatcher(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            fragment.updateSubmitButton();

            if (!TextUtils.isEmpty(editable.toString())) {
                fragment.passwordClearButton.setVisibility(View.VISIBLE);
            } else {
                fragment.submitButton.setEnabled(false);
                fragment.passwordClearButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private static class CodeTextWatcher implements TextWatcher {
        final BindMobileFragment fragment;

        CodeTextWatcher(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each code edit checks the submit rule again.
            fragment.updateSubmitButton();

            if (!TextUtils.isEmpty(editable.toString())) {
                fragment.passwordClearButton.setVisibility(View.VISIBLE);
            } else {
                fragment.submitButton.setEnabled(false);
                fragment.passwordClearButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private static class MobileStatusListener extends ApiManager.ApiListener {
        final BindMobileFragment fragment;

        MobileStatusListener(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onMobileStatus(Object requestTag, ApiManager.ErrorStatus status, MobileStatusRequest request,
                                      MobileStatusResponse data) {
            // Acts only when the call and the server result both succeed and the number already
            // belongs to an account, with or without a password.
            if (status.isSucceed() && data != null && data.isSucceed()) {
                if (data.isMobileHasPwd() || data.isMobileBindedWithNoPwd()) {
                    WYUserInfo userInfo = data.data;
                    // The conflict toast shows when the account found for the number already lists
                    // the returned user's platform id among its platforms; getOtherName supplies
                    // the text put into the message.
                    if (userInfo.getPlatforms() != null && userInfo.getPlatforms().contains(userInfo.getPlatId())) {
                        String text = fragment.getString(R.string.account_conflict_same_plat,
                                WYUserInfo.getOtherName(userInfo.getPlatId()));
                        Toast toast = Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                }
            }

            return false;
        }

        @Override
        public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
            return onMobileStatus(requestTag, status, (MobileStatusRequest) request, (MobileStatusResponse) data);
        }
    }

    private static class SlideVerifyListener extends ApiManager.ApiListener {
        final BindMobileFragment fragment;

        SlideVerifyListener(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onSlideVerify(Object requestTag, ApiManager.ErrorStatus status, SlideVerifyRequest request,
                                     SlideVerifyResponse data) {
            // Enabled again before the result is checked, so after a failed captcha request the
            // user can tap again.
            fragment.sendCodeButton.setEnabled(true);
            if (status.isSucceed() && data != null && data.isSucceed()) {

                // No second dialog opens while one is visible; the field is cleared when the
                // dialog reports cancel or success.
                if (fragment.slideVerifyFragment == null || !fragment.slideVerifyFragment.isVisible()) {
                    fragment.slideVerifyFragment = LoginVerifyFragment.newInstance(data.data.captchaUrl,
                            new SlideVerifyResultHandler(this));

                    // When the fragment has no fragment manager, the dialog is built but not
                    // shown.
                    if (fragment.getFragmentManager() != null) {
                        LoginVerifyFragment verifyFragment = fragment.slideVerifyFragment;
                        FragmentManager fragmentManager = fragment.getFragmentManager();
                        if (!(verifyFragment instanceof DialogFragment)) {
                            verifyFragment.show(fragmentManager, "");
                        } else {
                            VdsAgent.showDialogFragment(verifyFragment, fragmentManager, "");
                        }
                    }
                }
            }

            return false;
        }

        @Override
        public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
            return onSlideVerify(requestTag, status, (SlideVerifyRequest) request, (SlideVerifyResponse) data);
        }
    }

    private static class SlideVerifyResultHandler implements LoginVerifyFragment.SlideVerifyResultListener {
        final SlideVerifyListener slideVerifyOwner;

        SlideVerifyResultHandler(SlideVerifyListener slideVerifyOwner) {
            this.slideVerifyOwner = slideVerifyOwner;
        }

        @Override
        public void onVerifyCancelled() {
            // Clearing the field lets the next tap on send open a fresh captcha dialog.
            slideVerifyOwner.fragment.slideVerifyFragment = null;
        }

        @Override
        public void onVerifySucceeded(String captchaTicket, String captchaRandStr) {
            // The SMS request goes out before the field is cleared.
            slideVerifyOwner.fragment.onSlideValidated(captchaTicket, captchaRandStr);
            slideVerifyOwner.fragment.slideVerifyFragment = null;
        }
    }

    private static class SmsSendListener extends ApiManager.ApiListener {
        final BindMobileFragment fragment;

        SmsSendListener(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onSmsSent(Object requestTag, ApiManager.ErrorStatus status, SmsSendRequest request,
                                 SmsSendResponse data) {
            // Closes the dialog opened in onSlideValidated, whatever the result.
            if (fragment.activityRef.get() != null) {
                ((LoginAndRegisterActivity) fragment.activityRef.get()).getProgressDialog().dismiss();
            }

            if (status.isSucceed() && data != null && data.isSucceed()) {
                // The label set below is replaced by the wait text at the first tick, one second
                // later.
                fragment.startCountdown();
                ToastAlone.show(fragment.getActivity(), R.string.msg_sms_has_sent_success, Toast.LENGTH_SHORT);
                fragment.sendCodeButton.setText(fragment.getString(R.string.label_get_verify_code_send));
            }

            return false;
        }

        @Override
        public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
            return onSmsSent(requestTag, status, (SmsSendRequest) request, (SmsSendResponse) data);
        }
    }

    private static class BindMobileListener extends ApiManager.ApiListener {
        final BindMobileFragment fragment;

        BindMobileListener(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onBindMobile(Object requestTag, ApiManager.ErrorStatus status, BindMobileRequest request,
                                    BindMobileResponse data) {
            // A response without a user counts as a failure.
            if (status.isSucceed() && data != null && data.isSucceed() && data.data != null) {
                ToastUtil.showShortToast(fragment.getActivity(), R.string.bind_mobile_succeeded);
                fragment.userInfo = data.data;
                // The new user is passed to its own updateUserInfo before onBindSucceeded reads
                // it.
                fragment.userInfo.updateUserInfo(fragment.userInfo);
                fragment.onBindSucceeded();
            } else {
                // On failure the progress dialog is hidden and the form keeps what was typed, so
                // the user can submit again.
                if (fragment.activityRef.get() != null) {
                    ((LoginAndRegisterActivity) fragment.activityRef.get()).getProgressDialog().hide();
                }
            }

            return false;
        }

        @Override
        public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
            return onBindMobile(requestTag, status, (BindMobileRequest) request, (BindMobileResponse) data);
        }
    }

    private static class SetPasswordListener extends ApiManager.ApiListener {
        final BindMobileFragment fragment;

        SetPasswordListener(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onSetNewPassword(Object requestTag, ApiManager.ErrorStatus status, SetNewPWDRequest request,
                                        BaseHttpResponse data) {
            // Dismissed first, whether or not the password was set.
            if (fragment.activityRef.get() != null) {
                ((LoginAndRegisterActivity) fragment.activityRef.get()).getProgressDialog().dismiss();
            }

            if (status.isSucceed() && data != null && data.isSucceed()) {
                // If setting the password fails, nothing else happens, and the user stays on this
                // page with the number already bound.
                if (fragment.activityRef.get() != null) {
                    ((LoginAndRegisterActivity) fragment.activityRef.get()).onLoginSuccess(
                            fragment.userInfo.getMobileNo(), fragment.userInfo);
                    // After onLoginSuccess, ProcessActivity is started from the fragment's
                    // activity.
                    ProcessActivity.start(fragment.getActivity());
                }
            }

            return false;
        }

        @Override
        public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
            return onSetNewPassword(requestTag, status, (SetNewPWDRequest) request, (BaseHttpResponse) data);
        }
    }

    private static class CountdownTick implements Runnable {
        final BindMobileFragment fragment;

        CountdownTick(BindMobileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Runs on the timer thread and only posts the message, so views are touched on the
            // main thread; the null check covers a tick before onCreate has set the handler.
            if (fragment.handler != null) {
                fragment.handler.sendEmptyMessage(96);
            }
        }
    }
}
