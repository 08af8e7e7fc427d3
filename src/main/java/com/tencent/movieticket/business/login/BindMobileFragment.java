package com.tencent.movieticket.business.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.BindMobileRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.SetNewPWDRequest;
import com.tencent.movieticket.base.net.bean.SlideVerifyRequest;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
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
 * password also sets one here. Its listener pieces are BindMobileFragment$1..$9.
 */
public class BindMobileFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_USER = "user";

    TextView hintText;
    TextView tipText;
    View passwordLayout;
    View mobileClearButton;
    View passwordClearButton;
    Button submitButton;
    Button sendCodeButton;
    LoginVerifyFragment slideVerifyFragment;
    WeakReference<Activity> activityRef;
    WYUserInfo userInfo;
    Handler handler;

    private EditText mobileEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private ScheduledExecutorService countdownTimer;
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
        return userInfo != null && userInfo.hasCredential();
    }

    void updateSubmitButton() {
        boolean enabled = RegUtils.isValidMobile(mobileEdit.getText().toString().trim())
                && !TextUtils.isEmpty(codeEdit.getText().toString().trim())
                && (isPasswordMode() || RegUtils.isValidPassword(passwordEdit.getText().toString().trim()));
        submitButton.setEnabled(enabled);
    }

    void getMobileStatus(String mobile) {
        MobileStatusRequest request = new MobileStatusRequest();
        request.mobileNo = mobile;
        ApiManager.getInstance().getAsync(request, new BindMobileFragment$4(this));
    }

    /**
     * Sends message 96 once a second; each one takes a second off the resend wait.
     */
    void startCountdown() {
        stopCountdown();
        countdown = 60;
        sendCodeButton.setEnabled(false);
        countdownTimer = Executors.newSingleThreadScheduledExecutor();
        countdownTimer.scheduleAtFixedRate(new BindMobileFragment$9(this), 1, 1, TimeUnit.SECONDS);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.shutdownNow();
            countdownTimer = null;
        }
    }

    void onSlideValidated(String slideId, String slideCredential) {
        SmsSendRequest request = new SmsSendRequest(userInfo);
        request.setPhoneNumber(mobileEdit.getText().toString().trim());
        request.slideId = slideId;
        request.slideCredential = slideCredential;
        showProgress();
        ApiManager.getInstance().getAsync(request, new BindMobileFragment$6(this));
    }

    /**
     * With a password already set the login is done; otherwise the typed password is set first.
     */
    void onBindSucceeded() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (isPasswordMode()) {
            ((LoginAndRegisterActivity) activity).getProgressDialog().dismiss();
            ((LoginAndRegisterActivity) activity).onLoginSuccess(userInfo.getMobileNo(), userInfo);
        } else {
            SetNewPWDRequest request = new SetNewPWDRequest(userInfo.getUID(), passwordEdit.getText().toString().trim());
            ApiManager.getInstance().getAsync(request, new BindMobileFragment$8(this));
        }
    }

    private void showProgress() {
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
        sendCodeButton.setEnabled(false);
        ApiManager.getInstance().getAsync(new SlideVerifyRequest(), new BindMobileFragment$5(this));
    }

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
            ApiManager.getInstance().getAsync(new BindMobileRequest(userInfo, mobile, code), new BindMobileFragment$7(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = (WYUserInfo) getArguments().getSerializable(KEY_USER);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 96 || sendCodeButton == null) {
                    return;
                }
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

        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarView, ImageLoaderConfiger.getInstance()
                    .getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build());
            nicknameView.setText(userInfo.getNickName());
        }
        passwordLayout.setVisibility(isPasswordMode() ? View.GONE : View.VISIBLE);
        submitButton.setEnabled(false);

        mobileEdit.addTextChangedListener(new BindMobileFragment$1(this));
        passwordEdit.addTextChangedListener(new BindMobileFragment$2(this));
        codeEdit.addTextChangedListener(new BindMobileFragment$3(this));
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
        stopCountdown();
        handler.removeMessages(96);
        super.onDestroy();
    }
}
