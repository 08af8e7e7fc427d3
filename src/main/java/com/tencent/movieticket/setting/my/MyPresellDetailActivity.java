/*
 * Shows one presale coupon passed in the launching Intent as a Serializable extra under the key
 * "presell". onCreate first checks that the extra can be read and stops if the screen is
 * finishing. It then looks up every view before ensureRightVisible fills them, since that method
 * writes to the views directly. Empty scope fields fall back to a shared default text, and the
 * action button leads back to the main page.
 */
package com.tencent.movieticket.setting.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.pay.coupon.model.Presell;
import com.tencent.movieticket.utils.ui.AnimaUtils;

/**
 * 用户预售券详情
 * 
 */
public class MyPresellDetailActivity extends WYBaseTitleActivity {

	private TextView nameText;
	private TextView dateText;
	private TextView movieText;
	private TextView versionText;
	private TextView cinemaText;
	private TextView packageDescText;
	private TextView reminderText;
	private TextView orderIdText;
	private TextView presellIdText;

	private TextView actionButton;

	private Presell presell;

	/**
	 * The Presell is put into the Intent as a Serializable extra; the detail screen reads it back
	 * under the same key.
	 */
	public static void start(Context context, Presell presell) {
		Intent dIntent = new Intent(context, MyPresellDetailActivity.class);
		dIntent.putExtra("presell", presell);
		AnimaUtils.startActivityFromContext(context, dIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_presell_detail_activity);

		ensureLeftVisible();
		// Stops setup when the extra could not be read, so no view lookups run on a closing
		// screen.
		if (isFinishing()) return;

		setTitle(R.string.my_presell_detail_title);

		nameText = (TextView) findViewById(R.id.presell_name);
		dateText = (TextView) findViewById(R.id.presell_date);
		movieText = (TextView) findViewById(R.id.presell_movie);
		versionText = (TextView) findViewById(R.id.presell_version);
		cinemaText = (TextView) findViewById(R.id.presell_cinema);
		packageDescText = (TextView) findViewById(R.id.presell_package_desc);
		reminderText = (TextView) findViewById(R.id.presell_reminder);
		orderIdText = (TextView) findViewById(R.id.presell_order_id);
		presellIdText = (TextView) findViewById(R.id.presell_id);
		actionButton = (TextView) findViewById(R.id.presell_item_action_btn);

		// The listener is attached even when the coupon turns out to be unavailable; in that case
		// the button is only hidden.
		setupActionButton();

		ensureRightVisible();
	}

	private void ensureLeftVisible() {
		// If reading the extra throws, the screen is closed.
		try {
			getIntent().getSerializableExtra("presell");
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Fills the views from the extra; with a null extra the views keep whatever the layout sets.
	 */
	private void ensureRightVisible() {
		presell = (Presell) getIntent().getSerializableExtra("presell");
		if (presell != null) {
			nameText.setText(presell.sPresellName);
			dateText.setText(Html.fromHtml(getString(R.string.presell_date,
					presell.getStartDate(), presell.getEndDate())));
			// Each scope field (movie, version, cinema, package) uses this text in place of an
			// empty value, formatted into the same string resource.
			String noLimit = getString(R.string.presell_range_default_text);
			if (!TextUtils.isEmpty(presell.sMovieList)) {
				movieText.setText(Html.fromHtml(getString(
						R.string.presell_range_movie, presell.sMovieList)));
			} else {
				movieText.setText(Html.fromHtml(getString(
						R.string.presell_range_movie, noLimit)));
			}
			if (!TextUtils.isEmpty(presell.sVersion)) {
				versionText.setText(Html.fromHtml(getString(
						R.string.presell_range_version, presell.sVersion)));
			} else {
				versionText.setText(Html.fromHtml(getString(
						R.string.presell_range_version, noLimit)));
			}
			if (!TextUtils.isEmpty(presell.sCinema)) {
				cinemaText.setText(Html.fromHtml(getString(
						R.string.presell_range_cinema, presell.sCinema)));
			} else {
				cinemaText.setText(Html.fromHtml(getString(
						R.string.presell_range_cinema, noLimit)));
			}
			if (!TextUtils.isEmpty(presell.sPackageDesc)) {
				packageDescText.setText(Html.fromHtml(getString(
						R.string.presell_range_package_desc,
						presell.sPackageDesc)));
			} else {
				packageDescText.setText(Html.fromHtml(getString(
						R.string.presell_range_package_desc, noLimit)));
			}
			// The reminder is rendered as HTML straight from the coupon, with no wrapping
			// resource.
			reminderText.setText(Html.fromHtml(presell.sRichReminder));
			// When there is no order ID, the order line is removed from the layout rather than
			// shown blank.
			if (presell.hasOrderId()) {
				orderIdText.setText(Html.fromHtml(getString(
						R.string.presell_order, presell.iBuyOrderId)));
			} else {
				orderIdText.setVisibility(View.GONE);
			}
			presellIdText.setText(Html.fromHtml(getString(
					R.string.presell_serial, presell.iPresellID)));
			// Coupons whose status is not available get no action button.
			if (!presell.isStatusAvailable()) {
				actionButton.setVisibility(View.GONE);
			}
		}

	}

	private void setupActionButton() {
		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Opens the main page at index 0 and closes this screen, so going back does not
				// return to it.
				AnimaUtils.startMainPage(MyPresellDetailActivity.this, 0);
				finish();
			}
		});
	}
}
