/*
 * Shows the settings screen. onCreate reads each stored preference from AppPreference and uses it
 * to label its row or set the on/off background of a switch. Click listeners built with this
 * activity are attached to each row. The cache size is computed once when the screen is built and
 * can be refreshed through refreshCacheSize. The logout button's visibility is recomputed on every
 * resume from the login state, and any dialogs held in the shared fields are dismissed in
 * onDestroy.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.elife.cache.CacheManager;
import com.tencent.elife.login.LoginManager;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;

public class SettingActivity extends BaseActivity {

	Context context;
	MemoryCacheManager memoryCacheManager;

	AlertDialog alertDialog = null;
	ProgressDialog progressDialog = null;

	Handler handler = null;

	View logoutButton = null;

	private LinearLayout firstPrefRow;
	private LinearLayout secondPrefRow;
	private LinearLayout amountRow;
	private LinearLayout cacheRow;
	private View aboutRow;

	TextView firstPrefText = null;
	TextView secondPrefText = null;
	TextView amountText = null;
	TextView switchOneView = null;
	TextView switchTwoView = null;

	private TextView cacheSizeText = null;

	/**
	 * Uses integer division with strict thresholds. For example, 1048576 bytes shows as "1024K",
	 * 1536 bytes as "1K" and 1024 bytes as "1024B".
	 */
	void refreshCacheSize() {
		long allCache = CacheManager.calcAllCacheSize(context);
		String cacheSize = "";
		if (allCache > 1024 * 1024) {
			allCache = allCache / (1024 * 1024);
			cacheSize = allCache + "M";
		} else if (allCache > 1024) {
			allCache = allCache / 1024;
			cacheSize = allCache + "K";
		} else {
			cacheSize = allCache + "B";
		}
		// The view may be null if this runs before onCreate has looked it up.
		if (cacheSizeText != null) {
			cacheSizeText.setText(getString(R.string.setting_cache_clear, cacheSize));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		memoryCacheManager = MemoryCacheManager.getInstance();

		handler = new Handler();

		// 返回按钮
		findViewById(R.id.btn_back).setOnClickListener(new SettingBackListener(this));

		// 默认首页
		firstPrefRow = (LinearLayout) findViewById(R.id.row_setting_city);
		firstPrefText = (TextView) findViewById(R.id.firstPrefText);
		// A stored value other than 0 or 1 leaves the text from the layout.
		switch (AppPreference.getInstance().getDefaultPage()) {
		case 0:
			firstPrefText.setText(context.getString(R.string.setting_city));
			break;

		case 1:
			firstPrefText.setText(context.getString(R.string.setting_movie));
			break;
		}
		firstPrefRow.setOnClickListener(new FirstPrefRowClickListener(this));

		// 默认排序
		secondPrefRow = (LinearLayout) findViewById(R.id.row_setting_distance);
		secondPrefText = (TextView) findViewById(R.id.seconPrefText);
		// Only sort types 0, 1 and 2 set the label; any other value leaves the layout text.
		switch (AppPreference.getInstance().getSortType()) {
		case 0:
			secondPrefText.setText(context.getString(R.string.setting_distance));
			break;

		case 1:
			secondPrefText.setText(context.getString(R.string.setting_distance));
			break;

		case 2:
			secondPrefText.setText(context.getString(R.string.setting_price));
			break;
		}
		secondPrefRow.setOnClickListener(new SecondPrefRowClickListener(this));

		// 金额区间
		amountRow = (LinearLayout) findViewById(R.id.row_setting_amount);
		amountText = (TextView) findViewById(R.id.amountText);
		// Only the four limits 500, 1000, 2000 and 5000 set a label; any other amount leaves the
		// layout text.
		switch (AppPreference.getInstance().getAmountLimit()) {
		case 500:
			amountText.setText(context.getString(2131296745));
			break;

		case 1000:
			amountText.setText(context.getString(2131296746));
			break;

		case 2000:
			amountText.setText(context.getString(2131296747));
			break;

		case 5000:
			amountText.setText(context.getString(2131296748));
			break;
		}
		amountRow.setOnClickListener(new AmountRowClickListener(this));

		// 第一个开关
		switchOneView = (TextView) findViewById(R.id.switch_one);
		// State 0 shows the off drawable and 1 the on drawable; any other value keeps the layout
		// background.
		switch (AppPreference.getInstance().getFirstSwitchState()) {
		case 0:
			switchOneView.setBackgroundResource(R.drawable.kg_off);
			break;

		case 1:
			switchOneView.setBackgroundResource(R.drawable.kg_on);
			break;
		}
		switchOneView.setOnClickListener(new SwitchOneClickListener(this));

		// 清除缓存
		cacheSizeText = (TextView) findViewById(R.id.cache_size);
		// Must run after cacheSizeText is found; otherwise the null check skips setting the label.
		refreshCacheSize();

		cacheRow = (LinearLayout) findViewById(R.id.row_clear_cache);
		cacheRow.setOnClickListener(new CacheClearClickListener(this));

		// 第二个开关
		switchTwoView = (TextView) findViewById(R.id.switch_two);
		switch (AppPreference.getInstance().getSecondSwitchState()) {
		case 0:
			switchTwoView.setBackgroundResource(R.drawable.kg_off);
			break;

		case 1:
			switchTwoView.setBackgroundResource(R.drawable.kg_on);
			break;
		}
		switchTwoView.setOnClickListener(new SwitchTwoClickListener(this));

		// 关于我们
		aboutRow = findViewById(R.id.row_about_us);
		aboutRow.setOnClickListener(aboutClickListener);

		// 退出
		logoutButton = findViewById(R.id.logout_btn);
		logoutButton.setOnClickListener(logoutClickListener);
	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing are dismissed before super.onDestroy so their windows are not left
		// attached to a destroyed activity. Exceptions raised while dismissing are ignored.
		try {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * Listeners are field initializers, so they exist before onCreate attaches them.
	 */
	private View.OnClickListener aboutClickListener = new AboutRowClickListener(this);

	private View.OnClickListener logoutClickListener = new LogoutClickListener(this);

	/**
	 * Called from onResume, so a login or logout made on another screen is reflected when the user
	 * returns.
	 */
	private void updateLogoutVisibility() {
		if (LoginManager.getInstance().isLogined()) {
			// 退出
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateLogoutVisibility();
	}
}
