/*
 * Runs a seat-selection web page in a WebView for one showing, then turns the page's callback URL
 * into an order-confirmation request. On every resume it either shows an error dialog passed in
 * with the intent or asks the server which seats the logged-in account already holds locked.
 * handleCallbackUrl reads the query that follows the callPrefix, merges some values into the
 * Ticket from the intent extras and starts OrderConfirmActivity. A schedule panel slides over the
 * page, and panelOpen records whether it is open so that the back key closes it before leaving.
 * The package-visible final methods can be reached by the listener and callback objects, each of
 * which is built around this activity.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestMyLocked;
import com.tencent.movieticket.data.cgi.RequestReleaseLocked;
import com.tencent.movieticket.data.cgi.RequestWandaSeat;
import com.tencent.movieticket.data.cgi.ResponseMyLocked;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.ticket.ITicketSeat;
import com.tencent.movieticket.data.ticket.Ticket;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.InputTelDialog;
import com.tencent.movieticket.view.SchedListLayout;

import org.json.JSONObject;

public class WandaSeatActivity extends BaseActivity {

	Context context = null;
	private TextView cinemaNameView = null;

	WebView webView = null;

	String url = null;
	String callPrefix = null;

	Bundle extras = null;
	String errorShowText = null;
	String orderId = null;
	/**
	 * Lets handleCallbackUrl act only once per visible session: it is cleared before parsing and
	 * set back to true in onResume, so a repeated callback URL cannot start a second order screen.
	 */
	private boolean canParseResult = true;

	ProgressDialog progressDialog = null;

	/**
	 * Counts release attempts made through retryOrRelease. Only that method reads or increments
	 * it.
	 */
	int retryCount = 0;

	// 电影名称和语言
	private TextView movieNameView = null;
	private TextView movieLanguageView = null;

	// 日程表控件
	SchedListLayout schedList = null;
	private ImageButton scheduleButton = null;
	private TextView scheduleLabel = null;
	private TextView showTimeView = null;

	/**
	 * Set when the schedule panel starts to open. onKeyDown reads it to decide whether back closes
	 * the panel or the activity.
	 */
	boolean panelOpen = false;
	private TextView panelToggleView = null;
	private LinearLayout panelLayout = null;
	private Animation slideInAnimation = null;
	private Animation slideOutAnimation = null;

	private static final int DELAY_SHOW_DIALOG = 1;
	/**
	 * Receives the DELAY_SHOW_DIALOG message that showInputTelDialog posts 200 ms after the phone
	 * dialog appears.
	 */
	private Handler delayHandler = new DelayedShowHandler2(this);

	/**
	 * Holds whichever locked-seat or error dialog was shown last, so onDestroy can dismiss it if
	 * it is still on screen.
	 */
	private AlertDialog alertDialog = null;

	CgiDataManager dataManager = null;
	EditText telEditText = null;

	/**
	 * The date and time are formatted first and then joined with single spaces. hallName is
	 * appended as given, so a null hall becomes the text "null".
	 */
	private String formatShowInfo(String showDate, String showTime, String hallName) {
		showDate = DateFormatUtils.formatShowDate(emptyIfNull(showDate), this);
		showTime = DateFormatUtils.formatTime(showTime);

		StringBuffer sb = new StringBuffer();
		sb.append(showDate).append(" ").append(showTime).append(" ").append(hallName);

		return sb.toString();
	}

	private void showInputTelDialog(Bundle extras) {
		// Any exception from show() is swallowed, and the rest of the setup still runs on the
		// dialog.
		InputTelDialog telDialog = new InputTelDialog(this, 2131361811);

		try {
			telDialog.show();
		} catch (Exception e) {
		}

		telEditText = telDialog.getEditText();

		// The "wd" config value takes priority over "pn". If both are empty, the input stays
		// blank.
		JSONObject appConfig = AppPreference.getInstance().getConfigJson();
		String sn = appConfig.optString("wd");
		String pn = appConfig.optString("pn");

		if (!TextUtils.isEmpty(sn)) {
			telDialog.setInputText(sn);
		} else if (!TextUtils.isEmpty(pn)) {
			telDialog.setInputText(pn);
		}

		// The confirm listener receives the activity's extras, which hold the ticket data needed
		// to place the seat order.
		telDialog.setPositiveClickListener(new TelConfirmListener2(this, telDialog, extras));

		telDialog.setNegativeClickListener(new TelCancelListener2(this, telDialog));

		delayHandler.sendEmptyMessageDelayed(DELAY_SHOW_DIALOG, 200);
	}


	/**
	 * The dialog is not cancelable, so the user must choose. The confirm button receives the
	 * server's locked-seat response, and the cancel button receives the ticket id and extras.
	 */
	private void showLockedSeatDialog(ResponseMyLocked response, String ticketId, Bundle extras) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(2131296724);
		builder.setMessage(2131296497);

		builder.setPositiveButton(2131296498, new LockedSeatConfirmListener(this, response));

		builder.setNegativeButton(2131296499, new LockedSeatCancelListener(this, ticketId, extras));

		try {
			alertDialog = builder.show();
		} catch (Exception e) {
		}
	}

	private void handleCallbackUrl(String url) {
		if (canParseResult) {
			// The flag is cleared before any parsing. Even if later steps throw, the same visit
			// cannot trigger a second parse.
			canParseResult = false;

			int startIndex = callPrefix.length();
			// The query is split on "&" before URL-decoding, so an encoded "&" inside a value
			// stays within that value.
			String paramString = url.substring(startIndex);

			String[] args = paramString.split("&");

			String assocOrderId = null;
			String seat = null;
			String mpid = null;
			String ticketId = null;
			String cinemaName = null;
			String cinemaId = null;
			String movieName = null;
			String movieId = null;
			String showDate = null;
			String showTime = null;
			String hallName = null;
			String city = null;
			String leftTime = null;
			String totalPrice = null;
			String seatNum = null;
			String unitPrice = null;

			for (int i = 0; i < args.length; i++) {
				try {
					// The name is the text before the first "=" and the value is everything after
					// it, so "a=b=c" gives a value of "b=c". A pair with no "=" throws inside
					// substring; the error is logged and that pair is skipped. Unknown names are
					// ignored, and a repeated name keeps its last value.
					String paramName = Uri.decode(args[i].substring(0, args[i].indexOf("=")));
					String paramValue = Uri.decode(args[i].substring(args[i].indexOf("=") + 1));

					if (paramName != null && paramName.equals("assoc_orderid")) {
						assocOrderId = paramValue;
					} else if (paramName != null && paramName.equals("seat")) {
						seat = paramValue;
					} else if (paramName != null && paramName.equals("mpid")) {
						mpid = paramValue;
					} else if (paramName != null && paramName.equals("ticket")) {
						ticketId = paramValue;
					} else if (paramName != null && paramName.equals("cinema_name")) {
						cinemaName = paramValue;
					} else if (paramName != null && paramName.equals("cinema")) {
						cinemaId = paramValue;
					} else if (paramName != null && paramName.equals("movie_name")) {
						movieName = paramValue;
					} else if (paramName != null && paramName.equals("movie")) {
						movieId = paramValue;
					} else if (paramName != null && paramName.equals("show_date")) {
						showDate = paramValue;
					} else if (paramName != null && paramName.equals("show_time")) {
						showTime = paramValue;
					} else if (paramName != null && paramName.equals("hall_name")) {
						hallName = paramValue;
					} else if (paramName != null && paramName.equals("city")) {
						city = paramValue;
					} else if (paramName != null && paramName.equals("left_time")) {
						leftTime = paramValue;
					} else if (paramName != null && paramName.equals("total_price")) {
						totalPrice = paramValue;
					} else if (paramName != null && paramName.equals("seat_num")) {
						seatNum = paramValue;
					} else if (paramName != null && paramName.equals("unit_price")) {
						unitPrice = paramValue;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The unit price, mpid and ticket id overwrite the Ticket's status, show time and
			// ticket id only when they are non-empty. Otherwise the values that came with the
			// intent stay.
			Ticket info = (Ticket) extras.getSerializable("ticket_info");

			if (!TextUtils.isEmpty(unitPrice)) {
				info.setStatus(unitPrice);
			}

			if (!TextUtils.isEmpty(mpid)) {
				info.setShowTime(mpid);
			}

			if (!TextUtils.isEmpty(ticketId)) {
				info.setTicketId(ticketId);
			}

			String showInfo = formatShowInfo(showDate, showTime, hallName);
			// Seat groups are separated by "|", which is escaped because split takes a regular
			// expression.
			String seatString = formatSeats(seat, "\\|");
			emptyIfNull(extras.getString("cinema_ticket_extra_info"));
			extras.getStringArrayList("cinema_sure_pay_msg");

			// The Ticket fields are read after the merge above, so they already carry any
			// overrides from the callback. The remaining fields come straight from the URL.
			OrderConfirmActivity.WanDaSeatParams params = new OrderConfirmActivity.WanDaSeatParams();
			params.ticketHall = info.getHall();
			params.ticketOrderId = info.getOrderId();
			params.ticketStatus = info.getStatus();
			params.ticketMovieName = info.getMovieName();
			params.ticketValidCode = info.getValidCode();
			params.ticketShowTime = info.getShowTime();
			params.ticketRemark = info.getRemark();
			params.assocOrderId = assocOrderId;
			params.showInfo = showInfo;
			params.seats = seatString;
			params.cinemaName = cinemaName;
			params.cinemaId = cinemaId;
			params.movieName = movieName;
			params.movieId = movieId;
			params.city = city;
			params.leftTime = leftTime;
			params.seatNum = seatNum;
			params.totalPrice = totalPrice;

			OrderConfirmActivity.startWanDaSeatOrder(this, params);
		}
	}

	/**
	 * Maps both null and "" to "", so callers can append or format the result without null checks.
	 */
	final String emptyIfNull(String string) {
		return TextUtils.isEmpty(string) ? "" : string;
	}

	/**
	 * Each "row:col" group becomes the row, the first label resource, the column and the second
	 * label resource, with groups joined by commas. For example, "3:5|3:6" yields two entries
	 * separated by one comma, because the final comma is removed. A group without ":" throws an
	 * exception. The result is assigned only after the loop, so in that case the method returns ""
	 * for the whole string.
	 */
	private String formatSeats(String seats, String seperator) {
		StringBuffer sb = new StringBuffer();
		String result = "";

		if (TextUtils.isEmpty(seats)) {
			return result;
		}

		try {
			String[] seatGroups = seats.split(seperator);
			for (int i = 0; i < seatGroups.length; i++) {
				String[] rowAndCol = seatGroups[i].split(":");
				sb.append(rowAndCol[0]).append(getString(2131296491)).append(rowAndCol[1]).append(getString(2131296492)).append(",");
			}

			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			result = sb.toString();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Without an account and a login, the method opens LoginActivity and returns before any
	 * progress dialog or request. The callback receives the ticket id and extras for its
	 * follow-up.
	 */
	private void queryLockedSeats(String ticketId, Bundle extras) {
		WtAccount account = LoginManager.getInstance().getAccount();
		if (account == null || !LoginManager.getInstance().isLogined()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		progressDialog.setMessage(getString(2131296293));
		progressDialog.show();

		RequestMyLocked request = new RequestMyLocked(account.getUin(), account.getLsKey());
		dataManager.sendRequest(request, new LockedSeatsCallback(this, ticketId, extras));
	}

	/**
	 * This checks only that an account exists, not the login state. When there is no account, it
	 * dismisses the progress dialog that onActivityResult shows before calling here.
	 */
	private void releaseLockedSeats(String ticketId, Bundle extras) {
		WtAccount account = LoginManager.getInstance().getAccount();

		if (account == null) {
			progressDialog.dismiss();
			Toast.makeText(context, 2131296725, Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		RequestReleaseLocked request = new RequestReleaseLocked(account.getUin(), account.getLsKey());
		dataManager.sendRequest(request, new ReleaseSeatsCallback(this, ticketId, extras));
	}

	/**
	 * Re-runs the locked-seat query with an empty ticket id and the activity's own extras.
	 */
	final void refreshLockedSeats() {
		queryLockedSeats("", extras);
	}

	/**
	 * Trace: counts 0, 1 and 2 each increment and send a release, giving three attempts. A call
	 * with the count at 3 shows a toast and finishes the activity.
	 */
	final void retryOrRelease(String ticketId, Bundle extras) {
		if (retryCount >= 3) {
			Toast.makeText(context, 2131296504, Toast.LENGTH_LONG).show();
			finish();
		} else {
			retryCount++;
			releaseLockedSeats(ticketId, extras);
		}
	}

	/**
	 * Missing extras become empty strings. Any exception, including one from null extras, is
	 * logged, and views set before the failure keep their new text.
	 */
	final void fillTicketInfo() {
		try {
			String cinemaString = emptyIfNull(extras.getString("cinema_name"));
			cinemaNameView.setText(getString(2131296483, cinemaString));

			String cn = emptyIfNull(extras.getString("day_string"));
			String date = emptyIfNull(extras.getString("date"));
			date = DateFormatUtils.formatDate(date, this);
			String time = emptyIfNull(extras.getString("play_time"));
			showTimeView.setText(getString(2131296484, cn, date, time));

			String movieName = emptyIfNull(extras.getString("movie_name"));
			movieNameView.setText(movieName);

			String lang = emptyIfNull(extras.getString("movie_language"));
			movieLanguageView.setText(getString(2131296488, lang));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void requestSeatOrder(String phone, Bundle extras) {
		if (LoginManager.getInstance().isLogined()) {
			WtAccount account = LoginManager.getInstance().getAccount();
			// The "ticket_info" extra must implement ITicketSeat here, while handleCallbackUrl
			// casts the same key to Ticket. The ticket's movie name is sent as the sn field of the
			// request.
			ITicketSeat info = (ITicketSeat) extras.getSerializable("ticket_info");
			String sn = emptyIfNull(info.getMovieName());
			String ticketId = emptyIfNull(info.getTicketId());
			String cinemaId = extras.getString("cinema_id");
			String showDate = extras.getString("date");
			RequestWandaSeat request = new RequestWandaSeat(account.getUin(), account.getLsKey(), phone, sn, cinemaId, showDate, ticketId);
			dataManager.sendRequest(request, new SeatOrderCallback(this, extras));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * The list starts one full own-height below its place and slides up over 300 ms with
	 * deceleration. The adapter is refreshed first so the panel shows current showings.
	 */
	private void showSeatPanelAnimation() {
		panelOpen = true;
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(300);
		animation.setAnimationListener(new PanelOpenAnimationListener(this));
		schedList.refreshAdapter();
		schedList.setVisibility(View.VISIBLE);
		schedList.startAnimation(animation);
	}

	/**
	 * Reverses the open motion, sliding from the list's place down by one own-height. panelOpen is
	 * not changed here.
	 */
	private void hideSeatPanelAnimation() {
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(300);
		animation.setAnimationListener(new PanelCloseAnimationListener(this));
		schedList.startAnimation(animation);
	}

	final void showProgress() {
		try {
			// The null check covers the onCreate paths that finish before progressDialog is
			// created.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.setMessage(getString(2131296293));
				progressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	final void hideProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The toggle view appears and panelLayout runs slideInAnimation together with the schedule
	 * list's slide-up.
	 */
	public void openSeatPanel() {
		panelToggleView.setVisibility(View.VISIBLE);
		panelLayout.startAnimation(slideInAnimation);

		showSeatPanelAnimation();
	}

	public void closeSeatPanel() {
		panelToggleView.setVisibility(View.GONE);
		panelLayout.startAnimation(slideOutAnimation);

		hideSeatPanelAnimation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1003 and 1008 close this screen. Codes 1004 and 1009 show a progress message and
		// release the locked seats with an empty ticket id. Any other code does nothing here.
		if (1003 == resultCode || 1008 == resultCode) {
			finish();
		} else if (1004 == resultCode || 1009 == resultCode) {
			progressDialog.setMessage(getString(2131296502));
			progressDialog.show();
			releaseLockedSeats("", extras);
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.activity_wanda_seat);
		// The result is set before any early exit, so every finish path below still returns 1004
		// to the caller.
		setResult(1004);

		context = this;
		dataManager = new CgiDataManager(getApplicationContext());

		cinemaNameView = (TextView) findViewById(R.id.cinema_name_text);
		cinemaNameView.setText(getString(2131296514));

		showTimeView = (TextView) findViewById(R.id.show_time_text);
		scheduleLabel = (TextView) findViewById(R.id.schedule_label);
		scheduleButton = (ImageButton) findViewById(R.id.schedule_button);
		schedList = (SchedListLayout) findViewById(R.id.sched_list);
		panelLayout = (LinearLayout) findViewById(R.id.sched_list_layout);
		panelToggleView = (TextView) findViewById(R.id.toggle_panel_button);
		movieNameView = (TextView) findViewById(R.id.movie_name_text);
		movieLanguageView = (TextView) findViewById(R.id.movie_language_text);

		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_200ms);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_100to0);

		scheduleLabel.setOnClickListener(new ScheduleLabelClickListener(this));

		schedList.setTitleText(getString(2131296485));
		// The schedule data is read from the memory cache under "seat_sched", not from the intent.
		schedList.setSchedData((SchedImpl) MemoryCacheManager.getInstance().get("seat_sched"));

		if (!LoginManager.getInstance().isLogined()) {
			Toast.makeText(context, 2131296725, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		schedList.refreshAdapter();
		// With one showing or none there is nothing to switch to, so the schedule label and button
		// are hidden.
		if (schedList.getItemCount() <= 1) {
			scheduleLabel.setVisibility(View.GONE);
			scheduleButton.setVisibility(View.GONE);
		}

		schedList.setOnSchedItemClickListener(new ScheduleSelectListener(this));

		Intent intent = getIntent();
		extras = intent.getExtras();
		url = intent.getStringExtra("url");
		callPrefix = intent.getStringExtra("call");
		errorShowText = intent.getStringExtra("errshow");
		orderId = intent.getStringExtra("order_id");

		// The activity finishes only when all three of url, call and errshow are empty. Any one of
		// them is enough to continue.
		if (TextUtils.isEmpty(url) && TextUtils.isEmpty(callPrefix) && TextUtils.isEmpty(errorShowText)) {
			Toast.makeText(context, 2131296518, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		findViewById(R.id.back_button).setOnClickListener(new BackClickListener6(this));
		panelToggleView.setOnClickListener(new PanelToggleClickListener(this));

		fillTicketInfo();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(2131296293));
		webView = (WebView) findViewById(R.id.seats_page);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);

		// removeJavascriptInterface exists from API level 11, hence the version guard before
		// removing the "searchBoxJavaBridge_" name.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}

		webView.requestFocus();
		webView.setWebViewClient(new SeatWebViewClient(this));
		webView.setWebChromeClient(new SeatWebChromeClient(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing a dialog that is still showing keeps it from outliving the destroyed
		// activity's window.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This tests the event's key code rather than the keyCode argument. Back is always
		// consumed: it closes an open panel, and otherwise it finishes the activity.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (panelOpen) {
				closeSeatPanel();
			} else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables callback parsing each time the screen returns to the foreground.
		canParseResult = true;

		// With an error text, the error dialog is shown again on every resume, receiving orderId
		// as its ticket id. Without one, the locked seats are queried again.
		if (!TextUtils.isEmpty(errorShowText)) {
			showErrorDialog(orderId, errorShowText);
		} else {
			queryLockedSeats("", extras);
		}
	}

	/**
	 * The dialog is not cancelable. The cancel listener receives the ticket id, and any exception
	 * from show() is swallowed.
	 */
	private void showErrorDialog(String ticketId, String errorText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(2131296724);
		builder.setMessage(context.getString(2131296515, errorText));
		builder.setPositiveButton(2131296516, new ErrorDialogConfirmListener(this));
		builder.setNegativeButton(2131296517, new ErrorDialogCancelListener(this, ticketId));

		alertDialog = builder.create();

		try {
			alertDialog.show();
		} catch (Exception e) {
		}
	}
}
