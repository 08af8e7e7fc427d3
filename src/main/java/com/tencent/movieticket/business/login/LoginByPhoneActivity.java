/*
 * Drives sign-in with a phone number and password. It fills the number field from the launch
 * extra, or else from the last number saved after a login. It then checks the number's account
 * status with the server, fetches a captcha only when the server asks for one, sends the login
 * request and returns the user to the caller. Clicks enter through onClick, which validates input
 * and calls checkMobileStatus, and that chain runs prepareLogin and login from network callbacks.
 * The fields savedMobileNo, useSavedMobile and captcha carry state between these steps, so a
 * masked saved number is swapped for the full one before any request.
 */
package com.tencent.movieticket.business.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.tencent.movieticket.base.net.bean.PhoneLoginRequest;
import com.tencent.movieticket.base.net.bean.PhoneLoginResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.Captcha;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.business.view.MobileInfoPopupWindow;
import com.tencent.movieticket.utils.KeyboardUtils;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.WYUserInfo;

import java.util.List;

/**
 * Also implements ILoginVerify, so a verification flow can close this page through onVerified.
 */
public class LoginByPhoneActivity extends WYBaseTitleActivity implements View.OnClickListener, ILoginVerify {

    private ImageView backButton;
    private ImageView clearMobileButton;
    private EditText mobileInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView resetPwdText;
    private TextView registerText;
    private View captchaLayout;
    private EditText captchaInput;
    private ImageView captchaImage;
    private View getCaptchaButton;
    private MobileInfoPopupWindow mobileInfoPopup;
    /**
     * Number passed in the "mobileno" extra. When non-empty it locks the number field, and the
     * saved-number path is never entered.
     */
    private String initialMobileNo;
    /**
     * Captcha returned by the server when it demands one. Null means none has been fetched or its
     * image failed to load, and prepareLogin then asks the server again instead of logging in.
     */
    private Captcha captcha;

    // 上次登录使用的手机号，以及当前是否使用该手机号
    private String savedMobileNo;
    /**
     * Once set true in onCreate it stays true for the life of the page. Edits to the number field
     * are carried by overwriting savedMobileNo in onClick, not by clearing this flag.
     */
    private boolean useSavedMobile = false;

    /**
     * Launches the page for a result. The caller gets RESULT_OK with a "user_info" extra after a
     * successful login. A null or empty mobileNo leaves the field editable and lets the saved
     * number be used.
     */
    public static void start(Activity context, String mobileNo, int requestCode){
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("mobileno", mobileNo);
        AnimaUtils.startActivityForResult(context, intent, requestCode);
    }

    /**
     * With a captcha already held, logs in at once using the typed captcha text; otherwise asks
     * the server whether this number needs one. The mobile argument is used only for the captcha
     * request, because login reads the field or savedMobileNo again.
     */
    private void prepareLogin(String mobile, final Captcha captcha){
        // captcha为空时说明当前是第一次，需要获取验证码决定是否要填写
        if(captcha != null){
            if (!useSavedMobile) {
                login(mobileInput.getText().toString().trim(), 
                    passwordInput.getText().toString().trim(), captcha,
                    captchaInput.getText().toString().trim());
            } else {
                login(savedMobileNo, passwordInput.getText().toString().trim(), captcha,
                    captchaInput.getText().toString().trim());
            }
        }else{
            // 获取验证码
            ApiManager.getInstance().getAsync(
                    GetCaptchaRequest.createLoginRequest(mobile),
                    new ApiManager.ApiListener<GetCaptchaRequest, GetCaptchaResponse>() {

                        @Override
                        public boolean onComplete(Object context,
                                ApiManager.ErrorStatus status, GetCaptchaRequest request,
                                GetCaptchaResponse response) {

                            if (status.isSucceed() && response != null && response.isSucceed()) {
                                if (response.needCaptcha()) {
                                    // Kept so the next prepareLogin call, from the login or
                                    // captcha button, takes the first branch and sends this
                                    // captcha with the typed answer.
                                    LoginByPhoneActivity.this.captcha = response.data;
                                    ImageLoader.getInstance().displayImage(LoginByPhoneActivity.this.captcha.captchaImg, captchaImage, new SimpleImageLoadingListener(){
                                        @Override
                                        public void onLoadingComplete(
                                                String imageUri, View view,
                                                Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                            // The captcha row is revealed and the old answer
                                            // cleared only after the image arrives, so a failed
                                            // load never shows an empty row.
                                            captchaLayout.setVisibility(View.VISIBLE);
                                            captchaInput.setText("");
                                        }

                                        @Override
                                        public void onLoadingFailed(
                                                String imageUri, View view,
                                                FailReason failReason) {
                                            // Dropping the captcha makes the next attempt request
                                            // a fresh one instead of submitting against an image
                                            // the user never saw.
                                            LoginByPhoneActivity.this.captcha = null;
                                            Toast.makeText(LoginByPhoneActivity.this, getString(R.string.loading_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    //如果显示验证码，则不直接登录，隐藏loading
                                    hideLoading();
                                } else {
                                    // No captcha required, so log in straight away, passing the
                                    // null captcha parameter and no captcha text.
                                    if (!useSavedMobile) {
                                        login(mobileInput.getText().toString().trim(), 
                                            passwordInput.getText().toString().trim(), captcha, null);
                                    } else {
                                        login(savedMobileNo, passwordInput.getText().toString().trim(), captcha, null);
                                    }
                                }
                            } else {
                                //如果获取验证码失败，则要隐藏loading
                                hideLoading();
                            }
                            return false;
                        }
                    });
        }
    }

    // 通过手机号和密码登录
    private void login(final String mobile, String password, Captcha captcha, String captchaStr) {
        // Only a reply that succeeds and carries user info completes the login. Any other outcome
        // just hides the loading indicator, and nothing runs once the page is finishing.
        PhoneLoginRequest request = new PhoneLoginRequest();
        request.setMobileNo(mobile);
        request.setPassword(password); 
        request.setCaptchaId(captcha);
        request.setCaptcha(captchaStr);

        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<PhoneLoginRequest, PhoneLoginResponse>() {

                    @Override
                    public boolean onComplete(Object context, ApiManager.ErrorStatus status,
                            PhoneLoginRequest request, PhoneLoginResponse response) {
                        if (!isFinishing()) {
                            hideLoading();

                            if (status.isSucceed()) {
                                if (response != null) {
                                    if (response.isSucceed() && response.getUserInfo() != null) {
                                        TCAgent.onEvent(LoginByPhoneActivity.this, "LOGIN", "TYPE4");
                                        // Stores the full number so the next visit pre-fills it,
                                        // masked, through onCreate.
                                        UIConfigManager.getInstance().setLoginPhone(mobile);
                                        // 用户登陆信息
                                        WYUserInfo user = response.getUserInfo();

                                        // These flags and the status "2" are set on the returned
                                        // user before LoginHelper saves it and it is handed back
                                        // in the result intent.
                                        user.setHasMobile(true);
                                        user.setHasCredential(true);
                                        user.setStatus("2");
                                        LoginHelper.updateLoginUser(LoginByPhoneActivity.this, user);
                                        Intent intent = new Intent();
                                        intent.putExtra("user_info", user);
                                        // The result has to be set before finish for the caller's
                                        // onActivityResult to receive it.
                                        setResult(RESULT_OK, intent);

                                        LoginByPhoneActivity.this.finish();
                                    }

                                }
                            }
                        }

                        return false;
                    }
                });
    }

    // 检查手机号状态
    private void checkMobileStatus(String mobile){
        // The reply decides the next step. An unknown number shows a toast, and a number with a
        // password continues to prepareLogin with the current captcha field. A number bound
        // without a password offers its other login platforms in a popup.
        MobileStatusRequest request = new MobileStatusRequest();
        // 未使用保存的手机号时，使用用户填写的手机号
        if (!useSavedMobile) {
            request.mobileNo = mobile;
        } else {
            request.mobileNo = savedMobileNo;
        }

        ApiManager.getInstance().getAsync(request, 
            new ApiManager.ApiListener<MobileStatusRequest, MobileStatusResponse>() {

            @Override
            public boolean onComplete(Object context, ApiManager.ErrorStatus status,
                    MobileStatusRequest request, final MobileStatusResponse response) {
                // The reply can arrive after the page started closing; then nothing is touched,
                // including the loading indicator.
                if (isFinishing()) {
                    return false;
                }

                if (status.isSucceed()) {
                    if (response != null && response.isSucceed()) {
                        if (response.userNotExist()) {
                            hideLoading();
                            ToastAlone.show(LoginByPhoneActivity.this, R.string.prompt_mobile_no_exist, 0);
                        } else if (response.isMobileHasPwd()) {
                            if (!useSavedMobile) {
                                // Loading stays shown here; prepareLogin or login hides it when
                                // their own requests complete.
                                prepareLogin(mobileInput.getText().toString().trim(), captcha);
                            } else {
                                prepareLogin(savedMobileNo, captcha);
                            }

                        } else if (response.isMobileBindedWithNoPwd()) { 
                            hideLoading();

                            // The popup is built once and reused on later checks, and onDestroy
                            // dismisses it.
                            if (mobileInfoPopup == null) {
                                String title = getString(R.string.tip_title_reset_pwd);
                                mobileInfoPopup = new MobileInfoPopupWindow(LoginByPhoneActivity.this, title);
                            }

                            mobileInfoPopup.showItemList(
                                response.getMobilePlatforms(),
                                new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        mobileInfoPopup.dismiss();
                                        // Reads the list from the same final response, so the
                                        // clicked position maps to the platform shown in the
                                        // popup.
                                        List<String> platforms = response.getMobilePlatforms();

                                        // The chosen platform opens the other login page, and this
                                        // page closes.
                                        LoginAndRegisterActivity.startWithOtherId(LoginByPhoneActivity.this, platforms.get(position));

                                        // 导向其它登录页
                                        finish();
                                    }
                                });

                            mobileInfoPopup.showConfirmButton(getString(R.string.ok),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        mobileInfoPopup.dismiss();
                                    }
                                });
                            // 隐藏键盘
                            KeyboardUtils.hideKeyboard(LoginByPhoneActivity.this);
                            mobileInfoPopup.showAtLocation(loginButton, Gravity.BOTTOM, 0, 0);
                        }
                    } else {
                        hideLoading();
                    }

                } else {
                    hideLoading();
                }

                return false;
            }
        });
    }

    // 读取参数出错时关闭页面
    private void ensureRightVisible(){
        try {
            // The value is thrown away; only an exception while reading the extras matters.
            getIntent().getStringExtra("mobileno");
        }catch (Exception e){
            finish();
        }
    }

    private void readMobileFromIntent() {
        initialMobileNo = getIntent().getStringExtra("mobileno");
    }

    /**
     * Must run after setContentView, because every later step in onCreate touches these fields.
     */
    private void bindViews(){
        backButton = (ImageView) findViewById(R.id.btn_back);
        mobileInput = (EditText) findViewById(R.id.edit_mobile);
        passwordInput = (EditText) findViewById(R.id.edit_password);
        clearMobileButton = (ImageView) findViewById(R.id.btn_clear_phone);
        loginButton = (Button) findViewById(R.id.btn_login);
        resetPwdText = (TextView) findViewById(R.id.text_reset_password);
        registerText = (TextView) findViewById(R.id.text_register);
        captchaInput = (EditText) findViewById(R.id.login_phone_captcha_edit);
        captchaImage = (ImageView) findViewById(R.id.login_phone_captcha_img);
        getCaptchaButton = findViewById(R.id.send_captcha_btn);
        captchaLayout = findViewById(R.id.account_captcha_layout);
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(this);
        clearMobileButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        resetPwdText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        getCaptchaButton.setOnClickListener(this);
    }

    // 客户端验证输入框
    private boolean validateInput() {
        // 显示有效性提示
        String mobile = mobileInput.getText().toString().trim();
        // Returns true only when both checks pass, and shows a toast for the first check that
        // fails.
        String password = passwordInput.getText().toString().trim();

        // The format check is skipped while useSavedMobile is true, since the field may then show
        // a masked number such as 138****1111 instead of plain digits.
        if (!RegUtils.isValidPhone(mobile) && !useSavedMobile) {
            ToastAlone.show(this, R.string.prompt_mobile_invalid, 0);
        } else if (!RegUtils.isValidPasswordLength(password)) {
            ToastAlone.show(this, R.string.prompt_pwd_invalid, 0);
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Part of ILoginVerify: a true result closes the page without setting a result, and false
     * leaves it open.
     */
    @Override
    public void onVerified(boolean T, WYUserInfo userInfo) {
        if (T) {
            this.finish();
        }
    }

    /**
     * Every close path here, including back, login success and the popup choice, goes through this
     * override and so plays the back animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one passed to ResetPwdActivity.start below, so this catches the
        // number returned after a password reset. If the saved number was in use, the next login
        // click sees text that differs from savedMobileNo and replaces it.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String mobile = data.getStringExtra("mobileno");
            // 从重设密码后导向至此页面，设置手机号
            mobileInput.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            // 获取验证码按钮
            case R.id.send_captcha_btn:
                // Clearing the held captcha forces prepareLogin into its request branch, so a
                // fresh captcha is fetched even if one was shown.
                if(validateInput()){
                    captcha = null;
                    String captchaMobile = mobileInput.getText().toString().trim();
                    // The field may show the saved number masked. The regex replaces each digit
                    // that has three digits before it and four after it, so 13800001111 becomes
                    // 138****1111, and a match restores the full number for the request.
                    if (useSavedMobile && captchaMobile.equals(savedMobileNo.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"))) {
                        captchaMobile = savedMobileNo;
                    }
                    prepareLogin(captchaMobile, captcha);
                }

                break;

            case R.id.btn_clear_phone:
                mobileInput.setText("");
                break;

            case R.id.btn_login:
                if (validateInput()) {

                    // loading
                    showLoading();

                    String mobile = mobileInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(savedMobileNo)) {
                        // 输入的手机号与保存的手机号（或其掩码形式）不同时，改用输入的手机号
                        if (mobile.equals(savedMobileNo) || mobile.equals(savedMobileNo.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"))) {
                        } else {
                            // useSavedMobile stays true, so from here on savedMobileNo carries the
                            // typed number into checkMobileStatus and login.
                            savedMobileNo = mobile;
                        }
                    }
                    TCAgent.onEvent(this, "40627");
                    // The typed text is passed, but checkMobileStatus ignores it while
                    // useSavedMobile is true.
                    checkMobileStatus(mobileInput.getText().toString().trim());
                }
                break;

            case R.id.text_reset_password:
                TCAgent.onEvent(this, "40625");
                // Request code 100 ties the reset page's result to onActivityResult.
                ResetPwdActivity.start(this, mobileInput.getText().toString().trim(), 100);
                break;

            case R.id.text_register:
                TCAgent.onEvent(this, "40626");
                LoginAndRegisterActivity.startRegister(this);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        // Must run right after setContentView. If reading the extras threw, the page is already
        // finishing and the rest of setup is skipped.
        ensureRightVisible();
        if (isFinishing()) return;
        hideTitleBar();
        readMobileFromIntent();

        bindViews();
        bindClickListeners();
        // A passed-in number wins: the field is locked, the clear button is disabled, and
        // useSavedMobile stays false, so requests use the field text.
        if (!TextUtils.isEmpty(initialMobileNo)) {
            mobileInput.setText(initialMobileNo);
            mobileInput.setFocusable(false);
            clearMobileButton.setClickable(false);
        } else {
            String loginPhone = UIConfigManager.getInstance().getLoginPhone();
            if (!TextUtils.isEmpty(loginPhone)) {
                // 上次登录的手机号，显示时隐藏中间数字
                savedMobileNo = loginPhone;
                useSavedMobile = true;
                // Only the displayed text is masked; savedMobileNo keeps the full number for
                // requests.
                mobileInput.setText(loginPhone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the popup's window does not outlive the activity.
        if (mobileInfoPopup != null) {
            mobileInfoPopup.dismiss();
        }
        super.onDestroy();
    }

}
