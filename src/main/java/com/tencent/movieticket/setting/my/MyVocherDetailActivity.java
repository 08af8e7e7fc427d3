/*
 * Shows the details of one voucher passed in the launching intent under "VOCHER", with a button
 * that opens the main page. onCreate first checks that the extra can be read and finishes the
 * screen if it can't. It then stores the voucher, finds the views, binds the button and fills in
 * the text, so vocher is set before fillData runs.
 */
package com.tencent.movieticket.setting.my;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.pay.coupon.model.Vocher;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.pribero.super8.R;

public class MyVocherDetailActivity  extends WYBaseTitleActivity implements View.OnClickListener {

	private Vocher vocher;
	private TextView bonusValueView;
	private TextView dueTimeView;
	private TextView movieListView;
	private TextView cinemaView;
	private TextView bonusDescView;
	private TextView reminderView;
	private TextView versionView;
	private Button useButton;

	private void ensureLeftVisible() {
		try {
			// Reading the extra throws if it cannot be unpacked; the screen then finishes before
			// any view is touched.
			getIntent().getSerializableExtra("VOCHER");
		} catch (Exception e) {
			finish();
		}
	}

	private void ensureRightVisible() {
		// Reads the same extra again, now known to load, and keeps it as the voucher to display.
		vocher = (Vocher) getIntent().getSerializableExtra("VOCHER");
	}

	private void initViews() {
		bonusValueView = (TextView) findViewById(R.id.bonus_title);
		dueTimeView = (TextView) findViewById(R.id.bonus_due_date);
		movieListView = (TextView) findViewById(R.id.movie_name);
		cinemaView = (TextView) findViewById(R.id.cinemas_name);
		bonusDescView = (TextView) findViewById(R.id.bonus_scope);
		reminderView = (TextView) findViewById(R.id.bonus_reminder);
		versionView = (TextView) findViewById(R.id.bonus_movie_version);
		useButton = (Button) findViewById(R.id.use_coupon_now);

		setTitle(getString(R.string.title_vocher_detail));
	}

	private void bindListeners() {
		useButton.setOnClickListener(this);
	}

	private void fillData() {
		bonusValueView.setText(getString(R.string.VocherlListAdapter_goldUnitText, vocher.iBonusValue));
		dueTimeView.setText(vocher.sDueTime);
		movieListView.setText(vocher.sMovieList);
		cinemaView.setText(vocher.sCinema);
		bonusDescView.setText(vocher.sBonusDesc);


		if(!TextUtils.isEmpty(vocher.chanlst)) {
			String[] names = vocher.chanlst.split("、");
			// Worked: "A、B、C" splits into three names, so a channel line is added to the scope
			// text; with four or more names the scope stays as sBonusDesc alone.
			if(names.length < 4) {
				bonusDescView.setText(vocher.sBonusDesc + "\n" + getString(R.string.can_use_by_channel, vocher.chanlst));
			}
		}

		versionView.setText(vocher.sVersion);
		reminderView.setText(Html.fromHtml(vocher.sRichReminder));
		// The use button is hidden when the voucher has expired or when isChan equals 1.
		if(vocher.isExpired() || vocher.isChan==1) {
			useButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.use_coupon_now:
				AnimaUtils.startMainPageWithUri(this, 0, null);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vocher_detail);

		ensureLeftVisible();
		// finish() does not end onCreate by itself, so this return stops the remaining setup after
		// a failed read.
		if (isFinishing()) return;
		ensureRightVisible();

		initViews();
		bindListeners();
		fillData();

	}

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		finish();
	}
}
