/*
 * About screen that shows the app version and reacts to taps. Tapping the version text shows the
 * distribution channel id. Repeated taps on the version row drive a counter that, in debuggable
 * builds and for a logged-in user, copies the login token to the clipboard. clickCount and copied
 * are plain instance fields that are not saved, so both start over when a new activity instance is
 * created.
 */
package com.tencent.movieticket.setting.my;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.channel.ChannelUtils;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdk.login.LoginManager;

public class MyAboutWeActivity extends WYBaseTitleActivity implements View.OnClickListener {

    private TextView versionText;

    /**
     * Counts taps on the version row; in non-debuggable builds it keeps growing, because the copy
     * branch is never entered there.
     */
    private int clickCount = 0;

    /**
     * Set only after the clipboard write succeeds; later taps then show the short toast without
     * the token.
     */
    private boolean copied = false;

    private void initData() {
    }

    private void initViews() {
        setTitle(R.string.about_we);
        versionText = (TextView) findViewById(R.id.app_version_name);
        findViewById(R.id.app_version_layout).setOnClickListener(this);
    }

    /**
     * The version text gets its own listener here, so taps on it take the app_version_name branch
     * of onClick.
     */
    private void showVersion() {
        versionText.setText("ver " + DeviceIdTools.getVersionName());
        versionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            // In debuggable builds, after 20 taps, a logged-in user's token is copied to the clipboard
            case R.id.app_version_layout:
                // The first 20 taps only increment the counter; the 21st and later taps enter this
                // branch.
                if (clickCount >= 20 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    if (LoginManager.getInstance().isLoggedIn()) {
                        if (!copied) {
                            String token = LoginManager.getInstance().getUserInfo().getToken();
                            try {
                                ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cbm.setText(token);
                                copied = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(this, "已复制到粘贴板 ：" + token, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "未登陆请先登陆", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    clickCount++;
                }
                break;

            case R.id.app_version_name:
                Toast.makeText(this, ChannelUtils.getChannelId(this), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribero_setting_my_about_we);
        initData();
        initViews();

        showVersion();
    }

}
