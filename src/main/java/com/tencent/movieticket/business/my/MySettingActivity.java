/*
 * Settings screen: the launch helpers open it, onCreate sets up the views and registers this
 * activity as the one click handler, and onClick branches on the clicked view's id. Branches open
 * other screens, log out and close, show a clear-cache dialog that is built once, let a debug
 * build choose the API environment saved in AppPreference, or run an update check whose callbacks
 * close a shared progress dialog. Views and dialogs live in fields assigned during onCreate, so
 * every handler depends on that setup having run first.
 */
package com.tencent.movieticket.business.my;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.update.CheckUpdateUtils;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.net.ApiConfiguration;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.MyProgressDialog;

public class MySettingActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Callers that hold an Activity always get the animated start.
     */
    public static void launch(Activity activity) {
        AnimaUtils.startActivityWithAnim(activity, new Intent(activity,
                MySettingActivity.class));
    }

    /**
     * Accepts any Context and checks at runtime whether it is an Activity before choosing how to
     * start the screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MySettingActivity.class);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // outside any task, such as an application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // a non-Activity context cannot run the activity transition
            context.startActivity(intent);
            return;
        }
        AnimaUtils.startActivityWithAnim((Activity) context, intent);
    }

    private ImageView backButton;
    private LinearLayout aboutLayout;
    private LinearLayout environmentLayout;
    private Button logoutButton;
    private LinearLayout checkVersionLayout;
    /**
     * Stays null until the first clear-cache tap, then holds the same dialog for the rest of this
     * activity's life.
     */
    private TorvitorDialog clearCacheDialog;

    /**
     * Builds the dialog on the first call only; later calls return the cached instance and ignore
     * the context argument.
     */
    private TorvitorDialog getClearCacheDialog(Context context) {
        if (clearCacheDialog != null) {
            return clearCacheDialog;
        }
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
        builder.setMessage(R.string.dialog_msg_clear_cache);
        builder.setPositiveButton(R.string.positive_text,
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface di,
                            int position) {
                        VdsAgent.onClick(this, di, position);
                        // The confirm path records an analytics event, calls the image loader, and
                        // then shows a long success toast.
                        TCAgent.onEvent(MySettingActivity.this, "4035");
                        ImageLoader.getInstance().c().b(); // 图片清除
                        Toast toast = Toast.makeText(MySettingActivity.this,
                                R.string.clear_cache_success,
                                Toast.LENGTH_LONG);
                        if (toast instanceof Toast) {
                            VdsAgent.showToast((Toast)toast);
                        } else {
                            toast.show();
                        }

                    }
                });
        builder.setNegativeButton(R.string.cancel_button_text,
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface di,
                            int position) {
                        VdsAgent.onClick(this, di, position);
                        // Cancel only dismisses the dialog and leaves the cache alone.
                        di.dismiss();
                    }
                });
        // Stored so that repeated taps reuse one dialog instead of building a new one each time.
        clearCacheDialog = builder.create();
        return clearCacheDialog;
    }

    private void initData() {
    }

    /**
     * Must run before bindListeners, because that method dereferences the view fields assigned
     * here.
     */
    private void initViews() {
        progressiveDialog = new ProgressiveDialog(this);

        backButton = (ImageView) findViewById(R.id.back_button);
        aboutLayout = (LinearLayout) findViewById(R.id.my_about);
        environmentLayout = (LinearLayout) findViewById(R.id.my_environment);
        logoutButton = (Button) findViewById(R.id.my_setting_bottom_button);
        checkVersionLayout = (LinearLayout) findViewById(R.id.my_version);

        // The feedback row gets its listener here rather than in bindListeners; onClick handles it
        // either way.
        findViewById(R.id.my_suggestion).setOnClickListener(this);

        // Logout is made visible only for a logged-in user; otherwise the button keeps its layout
        // visibility.
        if (LoginManager.getInstance().isLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
        }

        // The update-check branch uses this dialog, so it must exist before any click can arrive.
        progressDialog = new MyProgressDialog(MySettingActivity.this);

        // The environment row is made visible only in debug mode.
        if (MemoryCacheManager.getInstance().isDebugMode()) {
            environmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes every clickable row to onClick, which picks the action by view id.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        environmentLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        findViewById(R.id.my_clear_cache).setOnClickListener(this);
        findViewById(R.id.my_setting_page_message).setOnClickListener(this);
        findViewById(R.id.my_setting_page_traffic).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.back_button:
            finish();
            break;
        case R.id.my_about:
            TCAgent.onEvent(this, "4037");
            AnimaUtils.startIntentWithAnim(this, new Intent(
                    MySettingActivity.this, MyAboutWeActivity.class));
            break;
        case R.id.my_environment:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Finds the position of the current environment in API_ENVS so that the dialog opens
            // with it checked, e.g. with three entries and a match at index 1 the loop stops at 1;
            // with no match the index ends equal to the array length.
            int envSelectIdx;
            for (envSelectIdx = 0; envSelectIdx < ApiConfiguration.API_ENVS.length; envSelectIdx++) {
                if (ApiConfiguration.API_ENV
                        .equals(ApiConfiguration.API_ENVS[envSelectIdx])) {
                    break;
                }
            }
            // Picking an item does not dismiss the dialog, because this listener never calls
            // dismiss.
            builder.setSingleChoiceItems(ApiConfiguration.API_ENVS,
                    envSelectIdx, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // Only the saved preference changes, and the running app keeps its
                            // current environment; the toast tells the user the choice takes
                            // effect after a restart.
                            AppPreference.getInstance().setApiEnv(
                                    ApiConfiguration.API_ENVS[which]);
                            Toast toast = Toast.makeText(getBaseContext(),
                                    "重启APP后生效", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast((Toast)toast);
                            } else {
                                toast.show();
                            }
                        }
                    });
            if (builder instanceof AlertDialog.Builder) {
                VdsAgent.showAlertDialogBuilder((AlertDialog.Builder)builder);
            } else {
                builder.show();
            }
            break;
        case R.id.my_setting_bottom_button:
            TCAgent.onEvent(this, "4038");
            // Logs out first, then closes this screen, which shows the logout control.
            LoginManager.getInstance().logout();
            finish();
            break;
        case R.id.my_clear_cache:
            getClearCacheDialog(this).show();
            break;
        case R.id.my_version:
            TCAgent.onEvent(this, "MY_SETTING_CHECKVERSION");
            // Shown before the asynchronous check starts; each of the three callbacks below
            // dismisses it, so the dialog cannot stay up whichever result arrives.
            progressDialog.setMessage(getString(R.string.checking_version));
            progressDialog.show();
            CheckUpdateUtils.checkUpdateWithCallback(this,
                    new CheckUpdateUtils.CheckUpdateInfoCallback() {

                        @Override
                        public void onNoUpdate() {
                            progressDialog.dismiss();
                            Toast toast = Toast.makeText(getBaseContext(),
                                    R.string.latest_version, Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast((Toast)toast);
                            } else {
                                toast.show();
                            }
                        }

                        // No toast is shown here, unlike the other two outcomes.
                        @Override
                        public void onUpdateAvailable() {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onCheckError() {
                            progressDialog.dismiss();
                            Toast toast = Toast.makeText(getBaseContext(),
                                    R.string.checking_version_fail,
                                    Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast((Toast)toast);
                            } else {
                                toast.show();
                            }

                        }
                    }, true);
            break;
        case R.id.my_suggestion:
            TCAgent.onEvent(this, "4036");
            startActivity(new Intent(MySettingActivity.this,
                    FeedbackActivity.class));
            break;
        case R.id.my_setting_page_message:
            TCAgent.onEvent(this, "MY_SETTING_PUSH");
            AnimaUtils.startIntentWithAnim(this, new Intent(MySettingActivity.this, MyPushActivity.class));
            break;
        case R.id.my_setting_page_traffic:
            TCAgent.onEvent(this, "MY_SETTING_TRAFFIC");
            startActivity(new Intent(MySettingActivity.this, MyTrafficActivity.class));
            break;
        default:
            break;
        }
    }

    MyProgressDialog progressDialog;
    private ProgressiveDialog progressiveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        // The order matters: views first, then data, then listeners, so that no listener fires
        // against an unset field.
        initViews();
        initData();
        bindListeners();
    }
}
