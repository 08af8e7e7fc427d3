/*
 * Hosts the login, register, forgotten-password and bind-mobile pages as fragments swapped in one
 * container. The "key_launch_type" extra picks the first page: 1 opens the WX login fragment, and
 * any other value opens registration. Each show method replaces the fragment, adds it to the back
 * stack and sets currentPage (1 login, 2 register, 3 forgotten password, 4 bind mobile). Success
 * comes back through onVerified or onLoginSuccess, which return the user as "user_info" with
 * RESULT_OK. finish clears the login state when no login is complete and records an analytics
 * event when the last page was registration.
 */
package com.tencent.movieticket.business.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.otherlogin.OtherLoginManager;

public class LoginAndRegisterActivity extends BaseActivity implements ILoginVerify {
    /**
     * 1 means start on login. onNewIntent overwrites it from the intent before showInitialFragment
     * reads it.
     */
    private int launchType = 1;
    /**
     * Read only in finish, to decide whether the registration-exit event is sent.
     */
    private int currentPage = 1;
    private View primaryPanel;
    private View secondaryPanel;

    public static void start(Activity activity) {
        AnimaUtils.startActivityWithAltAnim(activity, new Intent(activity, LoginAndRegisterActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        AnimaUtils.startActivityForResultWithAltAnim(activity, new Intent(activity, LoginAndRegisterActivity.class), requestCode);
    }

    /**
     * Opens the register page first (any "key_launch_type" other than 1).
     */
    public static void startRegister(Activity activity) {
        Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
        intent.putExtra("key_launch_type", 2);
        AnimaUtils.startActivityWithAltAnim(activity, intent);
    }

    public static void startWithOtherId(Activity activity, String otherId) {
        Intent mIntent = new Intent(activity, LoginAndRegisterActivity.class);
        mIntent.putExtra("OTHERID", otherId);
        AnimaUtils.startActivityWithAltAnim(activity, mIntent);
    }

    /**
     * A null context is ignored. A new task is used because the context need not be an Activity.
     */
    public static void startFromContext(Context context) {
        if(context != null) {
            AnimaUtils.startActivityNewTask(context, new Intent(context, LoginAndRegisterActivity.class));
        }
    }

    private LoginFragment createLoginFragment(String otherId) {
        return LoginFragment.newInstance(otherId);
    }

    private LoginWXFragment createWXLoginFragment(String otherId) {
        return LoginWXFragment.newInstance(otherId);
    }

    private LoginWXFragment createWXBindFragment(String otherId) {
        return LoginWXFragment.newBindInstance(otherId);
    }

    private RegisterFragment createRegisterFragment(String otherId) {
        return RegisterFragment.newInstance(otherId);
    }

    private ForgetPsdFragment createForgetPsdFragment(String otherId) {
        return ForgetPsdFragment.newInstance(otherId);
    }

    private BindMobileFragment createBindMobileFragment(WYUserInfo wyUserInfo) {
        return BindMobileFragment.newInstance(wyUserInfo);
    }

    // Closes the screen if the intent extras cannot be read
    private void readLaunchType() {
        try {
            getIntent().getIntExtra("key_launch_type", 1);
        } catch (Exception ex) {
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.tv_top_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The top-right button behaves like the back key and closes the whole screen.
                onBackPressed();
            }
        });

        primaryPanel = findViewById(R.id.rl_primary_panel);
        secondaryPanel = findViewById(R.id.rl_secondary_panel);
    }

    private void showInitialFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("login");
        // Example: startRegister passes 2, so the register fragment opens; no extra gives 1 and
        // the WX login fragment. Both get an empty otherId.
        fragmentTransaction.replace(R.id.fl_container, launchType == 1 ? createWXLoginFragment("") : createRegisterFragment(""));
        // Allowing state loss lets the commit go through even after the state has been saved, at
        // the cost of this swap possibly being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        // Copying launchType means a screen opened on registration counts as page 2 in finish.
        currentPage = launchType;
    }

    public void showLoginFragment(String otherId, boolean fromForgetPwdFragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Coming back from the forgotten-password page uses the same top-slide animation as
        // showWXLoginFragment; other callers slide in from the right.
        if (fromForgetPwdFragment) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_anim_top_slide_right_in, R.anim.fragment_anim_top_slide_right_out);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_anim_right_slide_left_in, R.anim.fragment_anim_right_slide_left_out);
        }
        fragmentTransaction.addToBackStack("login");
        fragmentTransaction.replace(R.id.fl_container, createLoginFragment(otherId));
        fragmentTransaction.commitAllowingStateLoss();

        currentPage = 1;
    }

    public void showWXLoginFragment(String otherId) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_anim_top_slide_right_in, R.anim.fragment_anim_top_slide_right_out);
        fragmentTransaction.addToBackStack("login");
        // The bind variant of the WX fragment is shown here, yet it is still recorded as page 1.
        fragmentTransaction.replace(R.id.fl_container, createWXBindFragment(otherId));
        fragmentTransaction.commitAllowingStateLoss();

        currentPage = 1;
    }

    public void showRegisterFragment(String otherId) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_anim_right_slide_left_in, R.anim.fragment_anim_right_slide_left_out);
        fragmentTransaction.addToBackStack("login");
        fragmentTransaction.replace(R.id.fl_container, createRegisterFragment(otherId));
        fragmentTransaction.commitAllowingStateLoss();

        currentPage = 2;
    }

    public void showForgetPsdFragment(String otherId) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_anim_right_slide_left_in, R.anim.fragment_anim_right_slide_left_out);
        fragmentTransaction.addToBackStack("login");
        fragmentTransaction.replace(R.id.fl_container, createForgetPsdFragment(otherId));
        fragmentTransaction.commitAllowingStateLoss();

        currentPage = 3;
    }

    public void showBindMobile(WYUserInfo wyUserInfo) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_anim_right_slide_left_in, R.anim.fragment_anim_right_slide_left_out);
        fragmentTransaction.addToBackStack("login");
        fragmentTransaction.replace(R.id.fl_container, createBindMobileFragment(wyUserInfo));
        fragmentTransaction.commitAllowingStateLoss();

        currentPage = 4;
    }

    @Override
    public void onVerified(boolean result, WYUserInfo wyUserInfo) {
        // Only a successful verification returns a result and closes the screen; a false result is
        // ignored.
        if (result) {
            Intent intent = new Intent();
            intent.putExtra("user_info", wyUserInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCancel() {

    }

    public void onLoginSuccess(String mobileNo, WYUserInfo wyUserInfo) {
        // The phone is stored, and the user is marked as having a mobile and a credential, with
        // status "2", before being saved and passed back.
        UIConfigManager.getInstance().setLoginPhone(mobileNo);
        wyUserInfo.setHasMobile(true);
        wyUserInfo.setHasCredential(true);
        wyUserInfo.setStatus("2");
        LoginManager.getInstance().saveUserInfo(wyUserInfo);
        LoginHelper.updateLoginUser(this, wyUserInfo);
        Intent intent = new Intent();
        intent.putExtra("user_info", wyUserInfo);
        setResult(RESULT_OK, intent);
        // Closing through onBackPressed plays the reverse animation and keeps the RESULT_OK set
        // just above.
        onBackPressed();
    }

    /**
     * Exactly one of the two panels is visible: true shows the secondary panel, false the primary
     * one.
     */
    public void togglePanels(boolean show) {
        if (show) {
            primaryPanel.setVisibility(View.GONE);
            secondaryPanel.setVisibility(View.VISIBLE);
        } else {
            primaryPanel.setVisibility(View.VISIBLE);
            secondaryPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {

        // Partial login state is cleared when leaving without a completed login. Any exception is
        // only printed, so super.finish still runs.
        try {
            if (!LoginManager.getInstance().isLoggedIn()) {
                LoginManager.getInstance().clearLoginState();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (currentPage == 2) {
            TCAgent.onEvent(this, "40621");
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not pop fragments off the back stack; it goes
        // straight to this reverse-animation close.
        AnimaUtils.finishActivityWithReverseAnim(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // readLaunchType may already have called finish(), so setup stops there.
        readLaunchType();
        if (isFinishing()) return;
        // The system does not call onNewIntent for the first launch, so it is called here to read
        // launchType before showInitialFragment uses it.
        onNewIntent(getIntent());
        initViews();
        showInitialFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OtherLoginManager.getInstance().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // A later intent only updates launchType. No new fragment is shown, because only
            // onCreate calls showInitialFragment.
            launchType = intent.getIntExtra("key_launch_type", 1);
        }
    }
}
