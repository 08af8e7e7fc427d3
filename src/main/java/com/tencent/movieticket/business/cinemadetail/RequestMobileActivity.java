/*
 * Shows a screen that collects a mobile number before seat selection for one cinema schedule. The
 * static start method packs the cinema ID, name and two schedule objects into the intent under
 * string keys, and readExtras unpacks them with the same keys. When submit is pressed and the
 * number is valid, seat selection is launched with those values plus the number, the number is
 * saved against the logged-in user, and this screen closes.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.business.seat.SeatSelectionActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.pribero.sdk.login.LoginManager;

public class RequestMobileActivity extends WYBaseTitleActivity implements View.OnClickListener {
	private String cinemaId;
	private String cinemaName;
	private FilmDailySchedule filmSchedule;
	private FilmSchedule scheduleDays;
	
	private ImageView backButton;
	private Button submitButton;
	private EditText mobileInput;

	/**
	 * The bundle keys here must match those read in readExtras exactly, or the fields arrive null.
	 */
	public static void start(Context context, String cinemaId, String cinemaName, FilmDailySchedule movieSchedule,
			FilmSchedule moviesScheduleDays) {
		Bundle bundle = new Bundle();
		bundle.putString("CINEMA_ID_KEY", cinemaId);
		bundle.putSerializable("CINEMA_FILM_SCHEDULE_KEY", movieSchedule);
		bundle.putSerializable("CINEMA_FILM_SCHEDULE_DAY", moviesScheduleDays);
		bundle.putString("CINEMA_NAME_KEY", cinemaName);
		Intent intent = new Intent();
		intent.setClass(context, RequestMobileActivity.class);
		intent.putExtras(bundle);
		AnimaUtils.startIntentWithAnim(context, intent);
	}

	/**
	 * Assumes the activity was launched through start, so the extras exist and hold these keys;
	 * the cinema name also becomes the screen title.
	 */
	private void readExtras(Intent intent) {
		Bundle bundle = intent.getExtras();
		cinemaId = bundle.getString("CINEMA_ID_KEY");
		filmSchedule = (FilmDailySchedule) bundle.getSerializable("CINEMA_FILM_SCHEDULE_KEY");
		scheduleDays = (FilmSchedule) bundle.getSerializable("CINEMA_FILM_SCHEDULE_DAY");
		cinemaName = bundle.getString("CINEMA_NAME_KEY");
		this.setTitle(cinemaName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views, and bindListeners must
		// follow initViews, or the button fields are still null.
		setContentView(R.layout.request_mobile_activity);
		initTitleBar();
		readExtras(getIntent());
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.request_mobile_back_img);
		submitButton = (Button) findViewById(R.id.request_mobile_submit_btn);
		mobileInput = (EditText) findViewById(R.id.request_mobile_input_edit);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Records the click for tracing before the normal handling runs.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.request_mobile_back_img :
				finish();
				break;
			case R.id.request_mobile_submit_btn :
				String mobile = mobileInput.getText().toString();
				// A number that fails the format check leaves the screen open with a short error
				// toast so the user can correct it.
				if (RegUtils.isValidMobile(mobile)) {
					// go next activity
					SeatSelectionActivity.launch(this, cinemaId, cinemaName, filmSchedule, scheduleDays, mobile);
					// Stores the number under the current user's UID, so this step relies on a
					// user being logged in.
					AppPreference.getInstance().setLastPhone(LoginManager.getInstance().getUser().getUID(), mobile);
					finish();
				} else {
					Toast.makeText(getBaseContext(), R.string.mobile_format_error, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
}
