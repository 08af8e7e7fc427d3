/*
 * Lets the user turn push messages on or off with one toggle. The toggle starts from the flag
 * stored in UIConfigManager. Each flip writes the new value back and registers or unregisters with
 * XGPushManager.
 */
package com.tencent.movieticket.setting.my;

import android.os.Bundle;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.view.ToggleView;
import com.tencent.movieticket.utils.UIConfigManager;

/**
 * 信鸽消息推送
 * 
 * 
 */
public class MyPushActivity extends WYBaseTitleActivity implements
		ToggleView.OnToggleClickListener {

	private ToggleView toggleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_push_activity);
		ensureLeftVisible();
		// Must run after ensureLeftVisible, which finds the toggle view this call sets.
		ensureRightVisible();
		bindToggleListener();
	}

	private void ensureLeftVisible() {
		setTitle(R.string.my_push_activity_title);
		toggleView = (ToggleView) findViewById(R.id.my_push_activity_toggle_view);
	}

	/**
	 * 设置开关状态
	 */
	private void ensureRightVisible() {
		toggleView.setToggle(UIConfigManager.getInstance().isPushEnabled());
	}

	/**
	 * 绑定按键监听器
	 */
	private void bindToggleListener() {
		toggleView.setOnToggleClickListener(this);
	}

	@Override
	public void onToggle(View view, boolean isToggleOn) {
		// Only the toggle from this screen's layout changes the setting; other ids are ignored.
		switch (view.getId()) {
		case R.id.my_push_activity_toggle_view:
			if (isToggleOn) {
				updatePushRegistration(true);
			} else {
				updatePushRegistration(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新注册状态
	 */
	private void updatePushRegistration(boolean isOn) {
		// The stored flag is written before the push call, so it already holds the new choice when
		// registration starts.
		UIConfigManager.getInstance().setPushEnabled(isOn);
		if (isOn) {
			XGPushManager.registerPush(MyPushActivity.this);
		} else {
			XGPushManager.unregisterPush(MyPushActivity.this);
		}
	}
}
