/*
 * Settings screen in which a single onClick dispatches on view id. It can clear the image disk
 * cache after confirmation, open the push, traffic, feedback and about screens, check for an app
 * update, pick an API environment, or log out. onCreate inflates the layout, looks up views, runs
 * initState and then wires the click listeners. A progress dialog covers the update check, and
 * onPause dismisses it.
 */
package com.tencent.movieticket.setting.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiConfiguration;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.setting.update.CheckUpdateUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.MyProgressDialog;

/**
 * 设置界面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping it finishes the activity, so it acts as the back control.
     */
    private ImageView avatarView;// 返回按钮
    private LinearLayout aboutLayout, envLayout, updateLayout;
    private Button logoutButton;
    /**
     * Built on first use by getClearCacheDialog and reused afterwards.
     */
    private TorvitorDialog clearCacheDialog;
    /**
     * Shown during the update check; each check callback and onPause dismiss it.
     */
    private MyProgressDialog progressDialog;

    /**
     * Starts the settings screen from an activity with the shared animated transition.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, MySettingActivity.class);
        AnimaUtils.startActivityWithAnim(activity, starter);
    }

    /**
     * Accepts any context. A non-activity context gets FLAG_ACTIVITY_NEW_TASK, because Android
     * requires a new task when an activity is started from outside one, and it is started without
     * the animation helper.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MySettingActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof Activity) {
            AnimaUtils.startActivityWithAnim((Activity) context, starter);
        } else {
            context.startActivity(starter);
        }
    }

    /**
     * Creates the confirmation dialog once and caches it, so the dialog keeps the context from the
     * first call. Confirming clears only the image loader's disk cache and shows a success toast.
     */
    private TorvitorDialog getClearCacheDialog(Context context) {
        if (clearCacheDialog == null) {
            TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
            builder.setTitle(R.string.activity_my_setting_clear_cache_tips);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TCAgent.onEvent(MySettingActivity.this, "4035");

                    ImageLoader.getInstance().getDiskCache().clear();
                    Toast.makeText(MySettingActivity.this, R.string.clear_cache_success, Toast.LENGTH_LONG).show();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            clearCacheDialog = builder.create();
        }
        return clearCacheDialog;
    }

    private void initState() {
    }

    /*init the views*/
    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.activity_my_setting_avatar);
        aboutLayout = (LinearLayout) findViewById(R.id.activity_my_setting_about_layout);
        envLayout = (LinearLayout) findViewById(R.id.activity_my_setting_env_layout);
        logoutButton = (Button) findViewById(R.id.activity_my_setting_logout);
        updateLayout = (LinearLayout) findViewById(R.id.activity_my_setting_update_layout);

        View feedbackLayout = findViewById(R.id.activity_my_setting_feedback_layout);
        feedbackLayout.setOnClickListener(this);
        // 如果已经登录 则显示注销按钮，没有登录 则不显示

        if (LoginManager.getInstance().isLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
        }

        progressDialog = new MyProgressDialog(this);

        // The condition is constant, so the API environment entry is always hidden.
        if (true) {
            envLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListeners() {
        // The feedback entry is wired in initViews; every other clickable entry is wired here, and
        // all of them go to this activity's onClick.
        avatarView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        envLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        findViewById(R.id.activity_my_setting_clear_cache_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_setting_push_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_setting_traffic_layout).setOnClickListener(this);
    }

    /**
     * 点击处理
     */

    @Override
    public void onClick(View v) {
        // Reports the click to the NBS tracing agent before dispatching on the view id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.activity_my_setting_clear_cache_layout:
                TorvitorDialog dialog = getClearCacheDialog(this);
                dialog.show();
                break;
            case R.id.activity_my_setting_avatar:
                finish();
                break;
            case R.id.activity_my_setting_push_layout:
                TCAgent.onEvent(MySettingActivity.this, "MY_SETTING_PUSH");
                Intent pushIntent = new Intent(this, MyPushActivity.class);
                AnimaUtils.startActivityFromContext(this, pushIntent);
                break;
            case R.id.activity_my_setting_traffic_layout:
                TCAgent.onEvent(MySettingActivity.this, "MY_SETTING_TRAFFIC");
                Intent trafficIntent = new Intent(this, MyTrafficActivity.class);
                startActivity(trafficIntent);
                break;
            case R.id.activity_my_setting_feedback_layout:
                TCAgent.onEvent(MySettingActivity.this, "4036");
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.activity_my_setting_update_layout:
                TCAgent.onEvent(this, "MY_SETTING_CHECKVERSION");
                // The progress dialog goes up before the check, and every callback dismisses it;
                // only the no-update and failure cases show a toast here.
                progressDialog.setMessage(getString(R.string.check_update));
                progressDialog.show();
                CheckUpdateUtils.checkUpdate(this, new CheckUpdateUtils.CheckUpdateInfoCallback() {
                    @Override
                    public void onNoUpdate() {
                        progressDialog.dismiss();
                        Toast.makeText(getBaseContext(), R.string.check_update_no_update,
                                Toast.LENGTH_SHORT ).show();
                    }

                    @Override
                    public void onUpdateFound() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCheckFailed() {
                        progressDialog.dismiss();
                        Toast.makeText( getBaseContext(), R.string.check_update_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                }, true);
                break;
            case R.id.activity_my_setting_about_layout:// 点击关于我们
                TCAgent.onEvent(MySettingActivity.this, "4037");
                Intent aboutIntent = new Intent(this, MyAboutWeActivity.class);
                AnimaUtils.startActivityFromContext(this, aboutIntent);

                break;
            case R.id.activity_my_setting_env_layout:          // 切换接口环境
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Finds the index of the current environment in API_ENVS so it can be preselected;
                // if it is not listed, envIdx ends equal to the array length.
                int envIdx = 0;
                for (; envIdx < ApiConfiguration.API_ENVS.length; envIdx++) {
                    if (ApiConfiguration.API_ENV.equals(ApiConfiguration.API_ENVS[envIdx])) {
                        break;
                    }
                }
                builder.setSingleChoiceItems(ApiConfiguration.API_ENVS, envIdx,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen environment is only saved to preferences, and the
                                // toast says it takes effect after an app restart; choosing an
                                // item does not close the dialog.
                                AppPreference.getInstance().setApiEnvironment(ApiConfiguration.API_ENVS[which]);
                                Toast.makeText(getBaseContext(), "重启APP后生效", Toast.LENGTH_SHORT).show();
                            }
                        });
                builder.show();
                break;

            case R.id.activity_my_setting_logout: // 点击注销
                TCAgent.onEvent(MySettingActivity.this, "4038");
                // Logs the user out, then closes the settings screen.
                LoginManager.getInstance().logout();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initState();
        bindClickListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the update-check spinner when the screen leaves the foreground; a later
        // callback then calls dismiss on a dialog that is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
