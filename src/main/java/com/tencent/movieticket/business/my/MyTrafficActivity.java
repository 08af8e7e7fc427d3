/*
 * Screen with a single toggle that edits the traffic flag in AppPreference, plus a back button.
 * The toggle always shows the inverse of the stored flag: initData sets it to !flag, and
 * onToggleClick stores !state. Example: a stored false shows the toggle on; if the user turns it
 * off, state is false and true is saved. onCreate runs initViews, initData and bindListeners in
 * that order, so the preference is set before any toggle event can use it.
 */
package com.tencent.movieticket.business.my;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.view.ToggleView;

public class MyTrafficActivity extends BaseActivity implements View.OnClickListener, ToggleView.OnToggleClickListener {
    
    private ToggleView toggleView;
    /**
     * Assigned in initData; onToggleClick relies on it being non-null.
     */
    private AppPreference preference;

    private void initViews() {
        toggleView = (ToggleView) findViewById(R.id.my_setting_page_traffic_toggle);
    }

    private void initData() {
        preference = AppPreference.getInstance();
        toggleView.setToggle(!preference.getTrafficFlag());
    }

    private void bindListeners() {
        findViewById(R.id.back_button).setOnClickListener(this);
        toggleView.setOnToggleClickListener(this);
    }

    @Override
    public void onToggleClick(View view, boolean state) {
        switch (view.getId()) {
            case R.id.my_setting_page_traffic_toggle:
                // The negation keeps the stored flag inverted relative to the toggle, matching the
                // way initData reads it.
                preference.setTrafficFlag(!state);
                break;
            default:
                break;
        }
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
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_traffic);
        initViews();
        initData();
        bindListeners();
    }
}
