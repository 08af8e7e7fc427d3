/*
 * Settings screen with one toggle that controls whether downloads over 3G are allowed, stored
 * through UIConfigManager with the meaning inverted: toggle on means not allowed. onCreate sets
 * the title, loads the saved value into the toggle, then listens for changes.
 */
package com.tencent.movieticket.setting.my;

import android.os.Bundle;
import android.view.View;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.view.ToggleView;
import com.tencent.movieticket.utils.UIConfigManager;

/**
 * 我的流量设置页面
 */
public class MyTrafficActivity extends WYBaseTitleActivity implements ToggleView.OnToggleClickListener {
    private ToggleView trafficToggle;

    /*Set the title and find the toggle view.*/
    private void ensureLeftVisible() {
        setTitle(R.string.my_traffic_title);
        trafficToggle = (ToggleView) findViewById(R.id.settingTrafficreversephoto);
    }

    /*set up the default status.*/
    private void ensureRightVisible() {
        // Example: if 3G downloads are allowed, the toggle starts off.
        trafficToggle.setToggle(!UIConfigManager.getInstance().isAllow3gDownload());
    }

    private void bindToggleListener() {
        trafficToggle.setOnToggleClickListener(this);
    }

    @Override
    public void onToggle(View view, boolean isON) {
        switch (view.getId()) {
            case R.id.settingTrafficreversephoto:
                // Saves the inverse of the toggle, so switching it on stores false.
                UIConfigManager.getInstance().setAllow3gDownload(!isON);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_traffic);
        ensureLeftVisible();
        ensureRightVisible();
        bindToggleListener();
    }

}
