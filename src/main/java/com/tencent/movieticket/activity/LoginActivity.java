/*
 * Runs the login screen. onCreate loads the layout, registers a local broadcast receiver for the
 * WX_LOGIN_ACTION intent, loads the animations, looks up the views and hands them to LoginView
 * together with the LoginManager singleton and loginListener. Clicks on the back button and the QQ
 * and WX panels go to separate listener classes, each built with this activity. A quick-login
 * result comes back through onActivityResult, which resolves the signature through LoginView's
 * helper, shows the loading dialog and requests a ticket. onDestroy releases the CGI manager,
 * unregisters the receiver and closes the dialog, in that order.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tencent.elife.login.LoginManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.view.LoginView;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.tools.util;

public class LoginActivity extends BaseActivity {

    private TextView titleView; // 标题控件
    LoginView loginView; // 通用登录控件
    private View loginPanel; // 登录框Panel
    private TextView hintView; // 登录框Hint
    EditText accountInput; // 输入账号的控件
    private ImageView clearButton; // 清除登录框文字的清除按钮
    ViewFlipper viewFlipper;
    LinearLayout quickLoginPanel; // 快速登录面板
    Context context;
    Animation fadeInAnim; // 渐显动画
    Animation slideUpAnim; // 从下往上滑动动画
    Animation inAnim;
    Animation outAnim;

    private final int loginMode = 1;
    /**
     * Filled from the "next_intent" extra in onCreate; it stays null when the launching intent has
     * no such extra.
     */
    Intent nextIntent = null;
    Bundle intentExtras;

    // 手Q快速登录的请求码
    public final int quickLoginRequestCode = 256;
    
    // QQ登录按钮
    private LinearLayout qqLoginButton = null;
    
    // 微信登录按钮
    private LinearLayout wxLoginButton = null;
    
    // CGI访问管理器
    CgiDataManager cgiDataManager = null;
    
    // 微信登录
    private LocalBroadcastManager broadcastManager = null;
    
    // 广播接收器
    private BroadcastReceiver wxLoginReceiver = new WxLoginReceiver(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);

        context = this;
        cgiDataManager = new CgiDataManager(getApplicationContext());
        
        // 微信登录广播
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The action string must match whatever sends the broadcast. The same receiver instance is
        // unregistered in onDestroy, so the field must not be replaced in between.
        broadcastManager.registerReceiver(wxLoginReceiver, new IntentFilter("com.tencent.movieticket.WX_LOGIN_ACTION"));

        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        inAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        outAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);

        // Must run before bindViews below and before the listeners are attached, because they read
        // the fields it assigns.
        initViews();

        // 返回按钮
        findViewById(R.id.title_back).setOnClickListener(new BackClickListener(this));

        // 处理Intent
        Intent intent = getIntent();
        if (null != intent) {
            nextIntent = (Intent) intent.getParcelableExtra("next_intent");
            intentExtras = intent.getExtras();
        }

        loginView.bindViews(titleView, clearButton, accountInput, hintView, loginPanel);
        // loginListener is a field initializer, so it is already built when onCreate runs, even
        // though it is declared at the bottom of the class.
        loginView.initLogin(loginListener, LoginManager.getInstance(), true);

        // QQ登录
        qqLoginButton = (LinearLayout) findViewById(R.id.login_qq_panel);
        qqLoginButton.setOnClickListener(new QqLoginClickListener(this));
        
        // 微信登录
        wxLoginButton = (LinearLayout) findViewById(R.id.login_wx_panel);
        wxLoginButton.setOnClickListener(new WxLoginClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dl = null;
        // Only dialog id 1 is built, which is the login confirm/cancel prompt. Any other id
        // returns null.
        if (id == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.str_notice);
            builder.setMessage(R.string.login_dialog_tip);
            builder.setPositiveButton(R.string.str_dialog_ok, new LoginDialogConfirmListener(this));
            builder.setNegativeButton(R.string.str_dialog_cancel, new LoginDialogCancelListener(this));
            AlertDialog loginDialog = builder.create();
            dl = loginDialog;
        }
        return dl;
    }

    // 手Q自动登录
    final void startAutoLoginThread() {
        // The background thread is fire-and-forget. No reference is kept, so it cannot be stopped
        // from here.
        new Thread(new AutoLoginTask(this)).start();
    }

    // Loading
    private ProgressDialog loadingDialog;

    final void showLoadingDialog() {
        String loadingTip = getResources().getString(R.string.pwd_loading);
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(loadingTip);
        loadingDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close it with Back. It stays until
        // dismissLoadingDialog runs.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is already hidden, which lets onDestroy call it
        // unconditionally.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the quick-login request code (256) with result data is handled. Other results reach
        // only the superclass.
        if (requestCode == quickLoginRequestCode && null != data) {
            try {
                WUserSigInfo userSigInfo = loginView.getWtLoginHelper().ResolveQloginIntent(data);
                // A null result means the quick-login intent could not be resolved. The user is
                // told to fall back to normal login.
                if (null == userSigInfo) {
                    Toast.makeText(context, "快速登录失败，请改用普通登录", Toast.LENGTH_SHORT).show();
                } else {
                    String uin = userSigInfo.uin;
                    // The dialog opens before the ticket request and is not closed here. Closing
                    // it is left to dismissLoadingDialog.
                    showLoadingDialog();

                    // 702027001L is the same app id that MineFragment passes to autoLogin.
                    loginView.getWtLoginHelper().GetStWithPasswd(uin, 702027001L,
                            1L, LoginView.maxLength, "", userSigInfo);
                }
            } catch (Exception e) {
                // Any failure is only logged. If it happens after showLoadingDialog, that dialog
                // is not closed here.
                util.printException(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (null != cgiDataManager) {
                cgiDataManager.release();
                cgiDataManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Any exception from unregistering is swallowed, so teardown continues to
            // dismissLoadingDialog and super.onDestroy.
            broadcastManager.unregisterReceiver(wxLoginReceiver);
            broadcastManager = null;
            wxLoginReceiver = null;
        } catch (Exception e) {
            // Ignore
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.login_title);
        titleView.setText("登录");
        loginView = (LoginView) findViewById(R.id.login_view);
        loginPanel = findViewById(R.id.account_panel);
        hintView = (TextView) findViewById(R.id.tv_hint);
        accountInput = (EditText) findViewById(R.id.account);

        clearButton = (ImageView) findViewById(R.id.iv_clear);

        viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        quickLoginPanel = (LinearLayout) findViewById(R.id.quick_panel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // While the quick-login panel is visible, Back flips the ViewFlipper to its previous
            // child with push-left animations, hides the keyboard and consumes the key. Otherwise
            // the default Back handling runs.
            if (quickLoginPanel != null && quickLoginPanel.getVisibility() == View.VISIBLE) {
                viewFlipper.setInAnimation(inAnim);
                viewFlipper.setOutAnimation(outAnim);
                viewFlipper
                        .showPrevious();

                loginView.hideSoftInput();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the login-helper listener again on every resume, not only on first creation.
        loginView.registerWtListener();
    }

    private LoginManager.LoginListener loginListener = new QuickLoginListener(this);
}
