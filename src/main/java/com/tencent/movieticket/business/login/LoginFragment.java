/*
 * Logs a user in by mobile number and password in three server steps chained through ApiManager
 * callbacks. checkMobileStatus asks whether the number exists and has a password; prepareLogin
 * asks whether a captcha is needed unless one is already shown; login sends the credentials. The
 * captcha field is the state these steps share: non-null means an image is on screen, and its
 * typed answer goes with the next login. The host's loading indicator is shown by the status check
 * and hidden by whichever step ends the chain, and each callback first checks isGone, because
 * replies can arrive after the fragment has left its activity.
 */
package com.tencent.movieticket.business.login;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.tencent.movieticket.base.net.bean.PhoneLoginRequest;
import com.tencent.movieticket.base.net.bean.PhoneLoginResponse;
import com.tencent.movieticket.business.data.Captcha;
import com.tencent.movieticket.business.view.MobileInfoPopupWindow;
import com.tencent.movieticket.utils.KeyboardUtils;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.MyProgressDialog;

import java.util.List;

/**
 * Phone-and-password page of LoginAndRegisterActivity, the same flow as LoginByPhoneActivity: a
 * status check of the number, an image captcha when the server asks for one, then the login. A
 * number bound to other platforms without a password is sent to the bind page of
 * LoginWXFragment for the platform chosen. The last login number is prefilled.
 */
public class LoginFragment extends Fragment implements View.OnClickListener,
        LoginThirdPartController.ThirdLoginStatusListener {

    /**
     * Same argument key as in LoginWXFragment and RegisterFragment.
     */
    private static final String KEY_OTHER_ID = "OTHERID";

    /**
     * Platform id handed on unchanged to the reset-password and register pages.
     */
    private String otherId;
    private EditText mobileInput;
    private EditText passwordInput;
    private View captchaLayout;
    private EditText captchaInput;
    private ImageView captchaImage;
    private View loginButton;
    /**
     * Captcha now on screen, or null when none is shown or its image failed to load; while it is
     * set, prepareLogin skips the server's captcha check.
     */
    private Captcha captcha;
    /**
     * Created on first use by showBoundPlatforms and reused after that.
     */
    private MobileInfoPopupWindow mobileInfoPopup;
    private MyProgressDialog progressDialog;

    public static LoginFragment newInstance(String otherId) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(KEY_OTHER_ID, otherId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cast without a check, so the fragment must live inside LoginAndRegisterActivity; network
     * callbacks call it only after isGone, since getActivity() is null once the fragment is
     * detached.
     */
    private LoginAndRegisterActivity host() {
        return (LoginAndRegisterActivity) getActivity();
    }

    /**
     * True once the fragment can no longer use its activity: it is detached or not added, or the
     * activity is closing.
     */
    private boolean isGone() {
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    /**
     * Checks the number before the password and shows a toast only for the first failure. For
     * example, a valid number with a bad password shows only the password prompt and returns
     * false. Both values are trimmed, as they are when sent.
     */
    private boolean validateInput() {
        if (!RegUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            ToastAlone.show(getActivity(), R.string.prompt_mobile_invalid, 0);
        } else if (!RegUtils.isValidPassword(passwordInput.getText().toString().trim())) {
            ToastAlone.show(getActivity(), R.string.prompt_pwd_invalid, 0);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The loading indicator shown here stays up only on the has-password branch, where
     * prepareLogin and login take over hiding it; every other branch hides it at once. A failed
     * request or an unknown state ends without a message.
     */
    private void checkMobileStatus(final String mobile) {
        host().showLoading();
        MobileStatusRequest request = new MobileStatusRequest();
        request.mobileNo = mobile;
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MobileStatusRequest, MobileStatusResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, MobileStatusRequest request,
                                      final MobileStatusResponse response) {
                if (isGone()) {
                    return false;
                }
                if (!status.isSucceed() || response == null || !response.isSucceed()) {
                    host().hideLoading();
                } else if (response.userNotExist()) {
                    host().hideLoading();
                    ToastAlone.show(getActivity(), R.string.prompt_mobile_no_exist, 0);
                } else if (response.isMobileHasPwd()) {
                    prepareLogin(mobile);
                } else if (response.isMobileBindedWithNoPwd()) {
                    host().hideLoading();
                    showBoundPlatforms(response.getMobilePlatforms());
                } else {
                    host().hideLoading();
                }
                return false;
            }
        });
    }

    /**
     * Each popup item is a platform name from the response, and tapping position i opens
     * LoginWXFragment's bind page for platforms.get(i). The OK button only closes the popup.
     */
    private void showBoundPlatforms(final List<String> platforms) {
        if (mobileInfoPopup == null) {
            mobileInfoPopup = new MobileInfoPopupWindow(getActivity(), getString(R.string.tip_title_reset_pwd));
        }
        mobileInfoPopup.showItemList(platforms, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mobileInfoPopup.dismiss();
                host().showWXLoginFragment(platforms.get(position));
            }
        });
        mobileInfoPopup.showConfirmButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                mobileInfoPopup.dismiss();
            }
        });
        // The keyboard is closed first, and the popup is then placed at the window's bottom edge;
        // loginButton only gives it the window to attach to.
        KeyboardUtils.hideKeyboard(getActivity());
        mobileInfoPopup.showAtLocation(loginButton, Gravity.BOTTOM, 0, 0);
    }

    /**
     * With a captcha on screen its answer goes with the login; without one the server is asked
     * first whether the number needs one.
     */
    private void prepareLogin(final String mobile) {
        // The typed answer is sent as it is, even when empty.
        if (captcha != null) {
            login(mobile, captcha, captchaInput.getText().toString().trim());
            return;
        }
        ApiManager.getInstance().getAsync(GetCaptchaRequest.createLoginRequest(mobile),
                new ApiManager.ApiListener<GetCaptchaRequest, GetCaptchaResponse>() {
                    @Override
                    public boolean onComplete(Object sender, ApiManager.ErrorStatus status, GetCaptchaRequest request,
                                              GetCaptchaResponse response) {
                        if (isGone()) {
                            return false;
                        }
                        // When no captcha is needed, login is called directly and the loading
                        // indicator stays up until it replies; a failed check hides the indicator
                        // and stops the chain.
                        if (status.isSucceed() && response != null && response.isSucceed()) {
                            if (response.needCaptcha()) {
                                host().hideLoading();
                                showCaptcha(response.data);
                            } else {
                                login(mobile, null, null);
                            }
                        } else {
                            host().hideLoading();
                        }
                        return false;
                    }
                });
    }

    /**
     * Stores the captcha before its image loads. The input row appears and the old answer is
     * cleared only when the image arrives. If loading fails, the field goes back to null, so the
     * next attempt asks the server again instead of sending an answer to an unseen image.
     */
    private void showCaptcha(Captcha newCaptcha) {
        captcha = newCaptcha;
        ImageLoader.getInstance().displayImage(captcha.captchaImg, captchaImage, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                captchaLayout.setVisibility(View.VISIBLE);
                captchaInput.setText("");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                captcha = null;
                if (!isGone()) {
                    Toast.makeText(getActivity(), getString(R.string.loading_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The captcha parameter shadows the field. It is null when the server needed no captcha, and
     * captchaText is then null too.
     */
    private void login(final String mobile, Captcha captcha, String captchaText) {
        PhoneLoginRequest request = new PhoneLoginRequest();
        request.setMobileNo(mobile);
        request.setPassword(passwordInput.getText().toString().trim());
        request.setCaptchaId(captcha);
        request.setCaptcha(captchaText);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<PhoneLoginRequest, PhoneLoginResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, PhoneLoginRequest request,
                                      PhoneLoginResponse response) {
                if (isGone()) {
                    return false;
                }
                // Hidden on every reply that reaches a live fragment, whether it succeeded or not;
                // a failed login shows no message here.
                host().hideLoading();
                // Success needs all four checks to pass: the transport, a response, server success
                // and user info. Only then is the login counted for analytics and handed to the
                // host with the typed number.
                if (status.isSucceed() && response != null && response.isSucceed() && response.getUserInfo() != null) {
                    TCAgent.onEvent(getActivity(), "LOGIN", "TYPE4");
                    host().onLoginSuccess(mobile, response.getUserInfo());
                }
                return false;
            }
        });
    }

    /**
     * Third-party sign-ins started from this page end the same way as they do on LoginWXFragment.
     */
    @Override
    public void onUserInfoReceived(WYUserInfo user) {
        LoginWXFragment.onThirdPartUser(host(), user);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_clear_phone:
                mobileInput.setText("");
                break;
            // Clearing captcha makes prepareLogin fetch a new one from the server, which refreshes
            // the image; this path skips the number status check.
            case R.id.send_captcha_btn:
                if (validateInput()) {
                    captcha = null;
                    prepareLogin(mobileInput.getText().toString().trim());
                }
                break;
            // A full login always starts with the status check, even with a captcha on screen;
            // prepareLogin uses the captcha later.
            case R.id.btn_login:
                if (validateInput()) {
                    TCAgent.onEvent(getActivity(), "40627");
                    checkMobileStatus(mobileInput.getText().toString().trim());
                }
                break;
            case R.id.text_reset_password:
                TCAgent.onEvent(getActivity(), "40625");
                host().showForgetPsdFragment(otherId);
                break;
            case R.id.text_register:
                TCAgent.onEvent(getActivity(), "40626");
                host().showRegisterFragment(otherId);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment must be made through
        // newInstance.
        otherId = getArguments().getString(KEY_OTHER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        mobileInput = (EditText) rootView.findViewById(R.id.edit_mobile);
        passwordInput = (EditText) rootView.findViewById(R.id.edit_password);
        captchaLayout = rootView.findViewById(R.id.account_captcha_layout);
        captchaInput = (EditText) rootView.findViewById(R.id.login_phone_captcha_edit);
        captchaImage = (ImageView) rootView.findViewById(R.id.login_phone_captcha_img);
        loginButton = rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_clear_phone).setOnClickListener(this);
        rootView.findViewById(R.id.send_captcha_btn).setOnClickListener(this);
        rootView.findViewById(R.id.text_reset_password).setOnClickListener(this);
        rootView.findViewById(R.id.text_register).setOnClickListener(this);
        progressDialog = new MyProgressDialog(getActivity());
        // The controller gets this fragment as both its host and its listener, so its sign-in
        // results reach onUserInfoReceived; no reference to it is kept here.
        new LoginThirdPartController(this, this, rootView, progressDialog);

        // Prefills the number of the last login, if one was saved.
        String loginPhone = UIConfigManager.getInstance().getLoginPhone();
        if (!TextUtils.isEmpty(loginPhone)) {
            mobileInput.setText(loginPhone);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The popup and the progress dialog are closed before the views go, so neither stays shown
        // over views that no longer exist.
        if (mobileInfoPopup != null) {
            mobileInfoPopup.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
