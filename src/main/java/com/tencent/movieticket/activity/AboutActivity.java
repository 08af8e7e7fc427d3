/*
 * Builds the About screen from its layout. It reads the installed version name and labels the
 * update row with the server version when a newer one exists. It shows the official-intro and
 * recommendation rows only when the cached operation data gives a non-empty link for them. Each
 * active control gets its own click listener, built with this activity. The operation object is
 * fetched once and read by the row setup that follows. Last, it shrinks the shared title font one
 * pixel at a time until the app name fits the screen width.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.act.Operation;
import com.tencent.movieticket.utils.UpdateUtils;

/**
 * 关于
 * 
 */
public class AboutActivity extends BaseActivity {

	ImageView backImage;
	/**
	 * 首页运营广告
	 */
	Operation operation = null;
	/**
	 * 等待次数
	 */
	int pendingCount = 0;

	private ImageView shareImage;
	private TextView versionText;
	private LinearLayout officialLayout;
	TextView officialText;
	private LinearLayout noticeLayout;
	TextView noticeText;
	Context context;

	long lastClickTime = 0;

	private LinearLayout rowOneLayout;
	private LinearLayout rowTwoLayout;
	private LinearLayout updateLayout;
	private TextView updateText;
	private TextView contactText;

	private TextView titleText, subtitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		context = this;
		// May be null; the official and notice rows below are then hidden, so their click
		// listeners are never attached.
		operation = MemoryCacheManager.getInstance().getOperation();
		findViewById(R.id.btn_close).setOnClickListener(
				new CloseClickListener(this));

		shareImage = (ImageView) findViewById(R.id.iv_actionbar_share);
		shareImage.setOnClickListener(new ShareClickListener(this));
		backImage = (ImageView) findViewById(R.id.iv_actionbar_back);
		backImage.setOnClickListener(new BackClickListener(this));
		versionText = (TextView) findViewById(R.id.tv_about_version);
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			// Flags 0 asks for no extra package details. If the lookup fails, the exception is
			// swallowed and the version text keeps whatever the layout declares.
			info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			versionText
					.setText(context.getString(R.string.about_version, version));
		} catch (PackageManager.NameNotFoundException e) {

		}
		rowOneLayout = (LinearLayout) findViewById(R.id.about_row_layout_one);
		rowOneLayout.setOnClickListener(new RowOneClickListener(this));

		rowTwoLayout = (LinearLayout) findViewById(R.id.about_row_layout_two);
		rowTwoLayout.setOnClickListener(new RowTwoClickListener(this));

		officialLayout = (LinearLayout) findViewById(R.id.about_official_layout);
		officialText = (TextView) findViewById(R.id.tv_about_official);
		// The official row stays visible only when operation exists and its intro info is
		// non-empty; a blank intro name falls back to the intro_name string resource.
		if (operation == null) {
			officialLayout.setVisibility(View.GONE);
		} else {
			String url = operation.getVersionIntroInfo();
			if (TextUtils.isEmpty(url)) {
				officialLayout.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(operation.getVersionIntroName())) {
					officialText
							.setText(context.getString(R.string.intro_name));
				} else {
					officialText.setText(operation.getVersionIntroName());
				}

				officialLayout.setOnClickListener(new OfficialClickListener(
						this));
			}
		}
		noticeLayout = (LinearLayout) findViewById(R.id.about_notice_layout);
		noticeText = (TextView) findViewById(R.id.tv_about_notice);
		// The app-wide hideRecommend flag wins over the operation data; otherwise the notice row
		// follows the same rules as the official row, using the app-recommend fields and the
		// notice_name fallback.
		if (QQMovieTicketApp.hideRecommend) {
			noticeLayout.setVisibility(View.GONE);
		} else {
			if (operation == null) {
				noticeLayout.setVisibility(View.GONE);
			} else {
				String url = operation.getAppRecommendInfo();
				if (TextUtils.isEmpty(url)) {
					noticeLayout.setVisibility(View.GONE);
				} else {
					if (TextUtils.isEmpty(operation.getAppRecommendName())) {
						noticeText.setText(context
								.getString(R.string.notice_name));
					} else {
						noticeText.setText(operation.getAppRecommendName());
					}

					noticeLayout
							.setOnClickListener(new NoticeClickListener(this));
				}
			}
		}
		updateText = (TextView) findViewById(R.id.about_update_title);
		// When no newer version is reported, the title keeps its layout text; the row below still
		// gets its click listener either way, and only hideUpdate removes it from view.
		if (UpdateUtils.hasNewVersion(context)) {
			String newVersion = UpdateUtils.getServerVersionName();
			updateText.setText(context
					.getString(R.string.about_update, newVersion));
		}

		updateLayout = (LinearLayout) findViewById(R.id.about_update_layout);
		updateLayout.setOnClickListener(new UpdateClickListener(this));

		if (QQMovieTicketApp.hideUpdate) {
			updateLayout.setVisibility(View.GONE);
		}
		contactText = (TextView) findViewById(R.id.about_contact_text);
		contactText.setText(getString(R.string.url_contact_about));
		contactText.setOnClickListener(new ContactClickListener(this));

		titleText = (TextView) findViewById(R.id.about_title_text);
		subtitleText = (TextView) findViewById(R.id.about_title_text_sub);

		// Usable width is the screen width minus the normal spacing on both sides, for example 720
		// − 2 × 16 = 688 px.
		int widthPixel = (int) (MemoryCacheManager.getInstance().getScreenWidth() - 2.0 * context
				.getResources().getDimensionPixelSize(R.dimen.mt_spacing_normal));
		// 最大字号、最小字号
		int maxFontSize = context.getResources().getDimensionPixelSize(
				R.dimen.mt_text_h3_size_higher);
		int minFontSize = context.getResources().getDimensionPixelSize(
				R.dimen.mt_text_h3_size_normal);
		// 文字内容
		String text = context.getString(R.string.qq_movie_ticket);
		// 当前适合的字号
		int fontSize = maxFontSize;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Starts at the largest size and steps down one pixel until the measured text is strictly
		// narrower than the usable width, never going below the minimum. For example, with 688 px
		// available, if the name measures 700 px at 30 px and 680 px at 29 px, the loop stops at
		// 29; if every size down to the minimum is too wide, the minimum is used.
		while (true) {
			if (fontSize <= minFontSize) {
				fontSize = minFontSize;
				break;
			}
			paint.setTextSize(fontSize);
			float textLength = paint.measureText(text);
			if (textLength < widthPixel) {
				break;
			}
			fontSize--;
		}
		// Both titles get the same size in raw pixels, matching the Paint measurement, so system
		// font scaling is not applied on top of it.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	}
}
