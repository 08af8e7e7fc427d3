/*
 * Lets the user choose a cash coupon for one of three purchase kinds and hands the choice back to
 * the screen that started it. A caller starts it through one of the static launch methods, which
 * pack a ticket_type of 1, 2 or 3 and the order parameters into a bundle. onCreate unpacks that
 * bundle, and the first onResume calls requestCashPayQuery. The response reaches
 * handleQueryResult, which fills or updates the list adapter, and finishWithResult returns
 * selectedCoupon under CASH_PAY_COUPON. Listener and callback objects are built with this
 * activity, so they can reach its package-private fields such as couponCode, selectedCoupon,
 * needsQuery and orderBean.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.SelectCashCouponsListAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestCashPayQuery;
import com.tencent.movieticket.data.cgi.RequestGrouponDetail;
import com.tencent.movieticket.data.cgi.ResponseCashPayQuery;
import com.tencent.movieticket.data.cgi.ResponseCashQuery;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.NetLoadingView;

import java.util.Calendar;

public class SelectCashCouponActivity extends Activity {

	/**
	 * Set to this activity in onCreate and used for toasts, dialogs, intents and the adapter.
	 */
	Context context = null;
	Handler handler = null;

	Button submitButton = null;
	EditText couponInput = null;

	private NetLoadingView loadingView = null;
	ListView couponListView = null;
	SelectCashCouponsListAdapter couponAdapter = null;
	ImageView clearButton = null;
	ProgressDialog progressDialog = null;

	private CgiDataManager cgiDataManager = null;
	private CinemaDataManager cinemaDataManager = null;
	/**
	 * Rebuilt on every requestCashPayQuery call, so it holds only the most recent request.
	 */
	private RequestCashPayQuery cashPayQuery = null;

	// 本次选中的耀兑码，用于选中效果
	ResponseCashPayQuery.CashPayCoupon selectedCoupon;

	// 当前用户输入，用于查询
	String couponCode;

	// 是否初始化完成
	boolean initialized;

	// 电子票进入配置
	private int ticketType;
	/**
	 * Together with ticketType, this decides which query setter is used. Only the fields that the
	 * matching launch method puts in the bundle are filled; the other fields stay null.
	 */
	private int payMode;
	private String cinemaId;
	private String movieId;
	/**
	 * Every launch method supplies partId and cinemaId, but only launchTicketCoupon supplies
	 * movieId, mpId and orderId.
	 */
	private String partId;
	private String mpId;
	private String orderId;

	// 选座票进入配置
	private String ticketId;

	// 套餐券进入配置
	private String grouponId;

	// 是否需要重新耀兑
	boolean needsQuery = true;

	// 出票结果数据
	ResponseCashQuery.CashOrderBean orderBean = null;

	/**
	 * 启动选座票耀兑
	 *
	 * @param activity
	 * @param dcode
	 * @param payMode
	 * @param cinemaId
	 * @param partId
	 * @param ticketId
	 */
	public static void launchSeatCoupon(Activity activity, ResponseCashPayQuery.CashPayCoupon dcode, int payMode,
			String cinemaId, String partId, String ticketId) {
		// Type 2 selects the seat setters in requestCashPayQuery, which also use ticketId. Request
		// code 1006 lets the caller match the returned result.
		Bundle bundle = new Bundle();
		bundle.putSerializable("selected_cdkey", dcode);
		bundle.putInt("ticket_type", 2);
		bundle.putInt("pay_mode", payMode);
		bundle.putString("cinema_id", cinemaId);
		bundle.putString("part_id", partId);
		bundle.putString("ticket_id", ticketId);
		// The intent is built from the application context, but it is started on the passed
		// activity so the result goes back to that activity.
		Intent intent = new Intent(activity.getApplicationContext(), SelectCashCouponActivity.class);
		intent.putExtra("select_cash_bundle", bundle);
		activity.startActivityForResult(intent, 1006);
	}

	/**
	 * 启动电子票耀兑
	 *
	 * @param activity
	 * @param dcode
	 * @param payMode
	 * @param cinemaId
	 * @param movieId
	 * @param partId
	 * @param mpId
	 * @param orderId
	 */
	public static void launchTicketCoupon(Activity activity, ResponseCashPayQuery.CashPayCoupon dcode, int payMode,
			String cinemaId, String movieId, String partId, String mpId, String orderId) {
		// Type 1 is the only launcher that supplies movie_id, mp_id and order_id, which
		// setTicketParams and setTicketCodeParams need.
		Bundle bundle = new Bundle();
		bundle.putSerializable("selected_cdkey", dcode);
		bundle.putInt("ticket_type", 1);
		bundle.putInt("pay_mode", payMode);
		bundle.putString("cinema_id", cinemaId);
		bundle.putString("movie_id", movieId);
		bundle.putString("part_id", partId);
		bundle.putString("mp_id", mpId);
		bundle.putString("order_id", orderId);
		Intent intent = new Intent(activity.getApplicationContext(), SelectCashCouponActivity.class);
		intent.putExtra("select_cash_bundle", bundle);
		activity.startActivityForResult(intent, 1006);
	}

	/**
	 * 启动套餐券耀兑
	 *
	 * @param activity
	 * @param dcode
	 * @param payMode
	 * @param cinemaId
	 * @param partId
	 * @param grouponId
	 */
	public static void launchGrouponCoupon(Activity activity, ResponseCashPayQuery.CashPayCoupon dcode, int payMode,
			String cinemaId, String partId, String grouponId) {
		// Type 3 supplies groupon_id, which is read both by the groupon query setters and by
		// queryGrouponDetail.
		Bundle bundle = new Bundle();
		bundle.putSerializable("selected_cdkey", dcode);
		bundle.putInt("ticket_type", 3);
		bundle.putInt("pay_mode", payMode);
		bundle.putString("cinema_id", cinemaId);
		bundle.putString("part_id", partId);
		bundle.putString("groupon_id", grouponId);
		Intent intent = new Intent(activity.getApplicationContext(), SelectCashCouponActivity.class);
		intent.putExtra("select_cash_bundle", bundle);
		activity.startActivityForResult(intent, 1006);
	}

	/**
	 * Baseline in elapsedRealtime milliseconds; openSeatOrderConfirm subtracts it from the current
	 * value to find how many seconds have passed.
	 */
	long startElapsedTime = 0;
	/**
	 * Copied into every WaitPayParams built by the open*OrderConfirm methods.
	 */
	boolean fromLocal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_cash_coupon);
		context = this;
		handler = new Handler();

		initialized = false;

		// Each instance gets its own CgiDataManager. onDestroy releases it and sets it to null,
		// which is why requestCashPayQuery checks for null before sending.
		cgiDataManager = new CgiDataManager(context);

		if (cinemaDataManager == null) {
			// Built on the application context, unlike cgiDataManager.
			cinemaDataManager = new CinemaDataManager(getApplicationContext());
		}

		findViewById(R.id.btn_back).setOnClickListener(new CashCouponBackListener(this));

		submitButton = (Button) findViewById(R.id.selectcoupon_bottom_btn);
		submitButton.setOnClickListener(submitClickListener);

		couponInput = (EditText) findViewById(R.id.selectcoupon_input);
		couponInput.addTextChangedListener(couponInputWatcher);
		couponInput.setOnFocusChangeListener(new CouponInputFocusListener(this));
		clearButton = (ImageView) findViewById(R.id.selectcoupon_clear);
		clearButton.setOnClickListener(new CouponInputClearListener(this));

		// The loading view covers the list layout and shows the loading, empty and error states;
		// its retry listener is given this activity.
		loadingView = new NetLoadingView(this, R.id.selectcoupon_list_layout);
		loadingView.setOnRetryListener(new NetLoadingRetryListener(this));

		couponListView = (ListView) findViewById(R.id.selectcoupon_list);
		couponAdapter = new SelectCashCouponsListAdapter(context);
		couponListView.setAdapter(couponAdapter);
		couponListView.setOnItemClickListener(new CouponListItemClickListener(this));

		// 解析跳转参数
		Intent intent = getIntent();
		// Without the intent or bundle, ticketType stays 0, so requestCashPayQuery sets no
		// parameters on the request.
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("select_cash_bundle");
			if (bundle != null) {
				// Coupon the caller had already chosen, possibly null. Its subtitle is later
				// passed to setCouponData, and finishWithResult returns whatever this field holds.
				selectedCoupon = (ResponseCashPayQuery.CashPayCoupon) bundle.getSerializable("selected_cdkey");
				// With these defaults, a bundle missing the keys is treated as an
				// electronic-ticket query with pay mode 1.
				ticketType = bundle.getInt("ticket_type", 1);
				payMode = bundle.getInt("pay_mode", 1);
				cinemaId = bundle.getString("cinema_id");
				movieId = bundle.getString("movie_id");
				partId = bundle.getString("part_id");
				mpId = bundle.getString("mp_id");
				orderId = bundle.getString("order_id");

				ticketId = bundle.getString("ticket_id");

				grouponId = bundle.getString("groupon_id");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once both managers are released and nulled, a later requestCashPayQuery call skips
		// sending.
		if (cgiDataManager != null) {
			cgiDataManager.release();
			cgiDataManager = null;
		}
		if (cinemaDataManager != null) {
			cinemaDataManager.release();
			cinemaDataManager = null;
		}
		loadingView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the current selection with RESULT_OK rather than cancelling, so the caller
		// receives selectedCoupon even when it is null.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// needsQuery starts true, so the first resume loads the list. It is cleared before the
		// request, so later resumes do not fetch again unless something sets it back to true.
		// Clearing couponCode makes this request the full-list query rather than a single-code
		// lookup.
		if (needsQuery) {
			needsQuery = false;
			couponCode = "";
			// 耀兑列表查询
			requestCashPayQuery();
		}

		super.onResume();
	}

	/**
	 * Listeners are field initializers, so they already exist when onCreate attaches them.
	 */
	private TextWatcher couponInputWatcher = new CouponInputWatcher(this);

	private View.OnClickListener submitClickListener = new CouponSubmitClickListener(this);

	/**
	 * 耀兑码查询请求号
	 *
	 */
	void requestCashPayQuery() {
		// With no logged-in account, nothing is sent and the screen stays as it is.
		WtAccount wt = LoginManager.getInstance().getAccount();
		if (wt != null) {
			cashPayQuery = new RequestCashPayQuery(wt.getUin(), wt.getLsKey());
			// An empty or null couponCode lists every coupon usable for the order. A non-empty
			// code uses the *CodeParams variant, which adds that code to the same parameters. Only
			// ticketType values 1, 2 and 3 set parameters.
			if (TextUtils.isEmpty(couponCode)) {
				if (ticketType == 1) {
					// 电子票
					cashPayQuery.setTicketParams(payMode, cinemaId, movieId, partId, mpId, orderId);
				} else if (ticketType == 2) {
					// 选座票
					cashPayQuery.setSeatParams(payMode, cinemaId, partId, ticketId);
				} else if (ticketType == 3) {
					// 套餐券
					cashPayQuery.setGrouponParams(payMode, cinemaId, partId, grouponId);
				}
			} else {
				if (ticketType == 1) {
					cashPayQuery.setTicketCodeParams(couponCode, payMode, cinemaId, movieId, partId, mpId, orderId);
				} else if (ticketType == 2) {
					cashPayQuery.setSeatCodeParams(couponCode, payMode, cinemaId, partId, ticketId);
				} else if (ticketType == 3) {
					cashPayQuery.setGrouponCodeParams(couponCode, payMode, cinemaId, partId, grouponId);
				}
			}
			if (cgiDataManager != null) {
				cgiDataManager.reset(true);
				// The full loading view appears only for the list query; a code lookup keeps the
				// current list on screen.
				if (TextUtils.isEmpty(couponCode)) {
					loadingView.showLoading();
				}
				cgiDataManager.sendRequest(cashPayQuery, new CashPayQueryCallback(this));
			}
		}
	}

	/**
	 * 处理查询结果
	 *
	 * @param result
	 */
	void handleQueryResult(Object result) {
		// A null response goes to showNoCoupons.
		if (result != null) {
			ResponseCashPayQuery rsp = (ResponseCashPayQuery) result;
			// A result message of "6000" is handled as an authentication failure. The login
			// screen, with MyTicketActivity as its next intent, opens only while the static
			// loginPromptShown flag is false, and the flag is then set. This activity finishes in
			// either case.
			if ("6000".equals(rsp.getResultMessage())) {
				// 鉴权失败
				if (!QQMovieTicketApp.loginPromptShown) {
					QQMovieTicketApp.loginPromptShown = true;
					Toast.makeText(context, R.string.error_illegal, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, MyTicketActivity.class);
					Intent loginIntent = new Intent(context, LoginActivity.class);
					loginIntent.putExtra("next_intent", intent);
					startActivity(loginIntent);
				}
				finish();
			} else {
				if (loadingView.isVisible()) {
					loadingView.hide();
				}
				// In list mode, a null coupon list shows the empty state and returns before the
				// selection moves. Otherwise the earlier choice's subtitle, or "" when there is
				// none, is passed with the list.
				if (TextUtils.isEmpty(couponCode)) {
					if (rsp.getCoupons() == null) {
						loadingView.showEmpty(context.getString(R.string.empty_coupons));
						return;
					}
					// 优先展示使用过的耀兑码
					if (selectedCoupon != null) {
						couponAdapter.setCouponData(selectedCoupon.getSubtitle(), rsp.getCoupons());
					} else {
						couponAdapter.setCouponData("", rsp.getCoupons());
					}

				} else {
					// 展示用户耀兑的码
					if (rsp.getCoupons() != null && rsp.getCoupons().size() > 0) {
						couponAdapter.prependCoupon(rsp.getCoupons().get(0));
					} else {
						Toast.makeText(context, R.string.coupon_invalid, Toast.LENGTH_SHORT).show();
						couponAdapter.moveCouponToTop("");
					}
				}
				// Scrolls to the top so the prepended or reordered entry is visible.
				couponListView.setSelection(0);
			}
		} else {
			showNoCoupons();
		}
	}

	/**
	 * 显示没有优惠券
	 */
	void showNoCoupons() {
		// If the loading view is still visible, the list load failed, so the error view appears.
		// Otherwise a code lookup failed, so the user gets a toast and the current list stays.
		if (loadingView.isVisible()) {
			loadingView.showError();
		} else {
			Toast.makeText(context, R.string.coupon_invalid, Toast.LENGTH_SHORT).show();
			couponAdapter.notifyDataSetChanged();
			couponListView.setSelection(0);
		}
	}

	/**
	 * 返回耀兑结果
	 */
	void finishWithResult() {
		// The result is always RESULT_OK with the CASH_PAY_COUPON extra, even when no coupon is
		// selected.
		Intent data = new Intent();
		data.putExtra("CASH_PAY_COUPON", selectedCoupon);
		setResult(RESULT_OK, data);

		finish();

		if (couponInput != null) {
			InputMethodManager imm = (InputMethodManager) couponInput.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard using the input field's window token.
			imm.hideSoftInputFromWindow(couponInput.getWindowToken(), 0);
		}
	}

	/**
	 * 请求套餐券出票详情
	 */
	void queryGrouponDetail() {
		String grouponId = this.grouponId;
		// Without a groupon id, the user gets a toast and no request is sent.
		if (TextUtils.isEmpty(grouponId)) {
			Toast.makeText(context, R.string.groupon_order_empty_id, Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is created lazily and shared with loadCinemaCoupons. Because it cannot be
		// cancelled, it stays up until something dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.loading_message));
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		final RequestGrouponDetail grouponDetail = new RequestGrouponDetail(grouponId);
		// The detail response goes to GrouponDetailCallback2, which is given this activity.
		cgiDataManager.sendRequest(grouponDetail, new GrouponDetailCallback2(this));
	}

	/**
	 * 展示套餐券票详情
	 *
	 * @param result
	 */
	void openGrouponOrderConfirm(ResponseCashQuery.CashOrderBean result) {
		// Copies the order bean into GrouponParams and WaitPayParams; remark, comment and memo are
		// fixed empty strings.
		try {
			// 包装套餐券信息
			OrderConfirmActivity.GrouponParams groupon = new OrderConfirmActivity.GrouponParams();
			groupon.cinemaId = result.getCinemaId();
			groupon.ticketNo = result.getTicketNo();
			groupon.tips = result.getTips();
			groupon.payTime = result.getPayTime();
			groupon.remark = "";
			groupon.comment = "";
			groupon.hallName = result.getHallName();
			groupon.totalAmount = result.getTotalAmount();
			groupon.movieName = result.getMovieName();
			groupon.endTime = result.getEndTime();
			groupon.memo = "";
			groupon.cinemaCode = result.getCinemaCode();
			groupon.hallCode = result.getHallCode();

			// 包装待支付信息
			OrderConfirmActivity.WaitPayParams waitPay = new OrderConfirmActivity.WaitPayParams();
			// A showTime that is not an integer throws NumberFormatException, which is caught
			// below, so no confirm screen opens.
			waitPay.showTime = Integer.parseInt(result.getShowTime());
			waitPay.showDate = result.getShowDate();
			waitPay.refundStatus = result.getRefundStatus();
			waitPay.orderId = result.getOrderId();
			waitPay.ticketCount = result.getTicketCount();
			waitPay.cinemaAddress = result.getCinemaAddress();
			waitPay.filmCode = result.getFilmCode();
			waitPay.payAmount = result.getPayAmount();
			waitPay.fromLocal = fromLocal;

			// 跳转到套餐券订单中心
			OrderConfirmActivity.startGrouponOrderForPay(context, groupon, waitPay);
		} catch (Exception e) {
		}
	}

	/**
	 * 展示优惠券详情
	 *
	 * @param result
	 */
	void openCouponOrderConfirm(ResponseCashQuery.CashOrderBean result) {
		// Same wrapping as the groupon path, but with the seat list and without memo or fixed
		// comments beyond remark and comment.
		try {
			// 包装优惠券信息
			OrderConfirmActivity.CouponParams coupon = new OrderConfirmActivity.CouponParams();
			coupon.cinemaId = result.getCinemaId();
			coupon.ticketNo = result.getTicketNo();
			coupon.tips = result.getTips();
			coupon.payTime = result.getPayTime();
			coupon.remark = "";
			coupon.comment = "";
			coupon.seatList = result.getSeatList();
			coupon.totalAmount = result.getTotalAmount();
			coupon.movieName = result.getMovieName();
			coupon.hallName = result.getHallName();
			coupon.endTime = result.getEndTime();
			coupon.cinemaCode = result.getCinemaCode();
			coupon.hallCode = result.getHallCode();

			// 包装待支付信息
			OrderConfirmActivity.WaitPayParams waitPay = new OrderConfirmActivity.WaitPayParams();
			waitPay.showTime = Integer.parseInt(result.getShowTime());
			waitPay.showDate = result.getShowDate();
			waitPay.refundStatus = result.getRefundStatus();
			waitPay.orderId = result.getOrderId();
			waitPay.ticketCount = result.getTicketCount();
			waitPay.cinemaAddress = result.getCinemaAddress();
			waitPay.filmCode = result.getFilmCode();
			waitPay.payAmount = result.getPayAmount();
			waitPay.fromLocal = fromLocal;

			// 跳转到优惠券订单中心
			OrderConfirmActivity.startCouponOrderForPay(context, coupon, waitPay);
		} catch (Exception e) {
		}
	}

	/**
	 * 展示选座票详情
	 *
	 * @param result
	 */
	void openSeatOrderConfirm(ResponseCashQuery.CashOrderBean result) {
		// Builds SeatParams and WaitPayParams, then computes the remaining hold countdown before
		// opening the seat order screen.
		try {
			// 包装已支付信息
			OrderConfirmActivity.SeatParams succ = new OrderConfirmActivity.SeatParams();
			succ.cinemaId = result.getCinemaId();
			succ.ticketNo = result.getTicketNo();
			succ.payTime = result.getPayTime();
			succ.movieInfo = result.getFilmVersion() + " " + result.getMovieId();
			succ.remark = "";
			succ.comment = "";
			succ.payChannel = result.getPayChannel();
			succ.seatDesc = result.getSeatDesc();
			succ.payStatus = result.getPayStatus();
			succ.orderId = result.getOrderId();
			succ.orderTime = result.getOrderTime();
			succ.endTime = result.getEndTime();
			succ.cinemaName = result.getCinemaName();
			succ.movieName = result.getMovieName();
			succ.countdown = result.getTotalAmount();

			// 包装待支付信息
			OrderConfirmActivity.WaitPayParams waitPay = new OrderConfirmActivity.WaitPayParams();
			waitPay.showTime = Integer.parseInt(result.getShowTime());
			waitPay.showDate = result.getShowDate();
			waitPay.refundStatus = result.getRefundStatus();
			waitPay.orderId = result.getOrderId();
			waitPay.ticketCount = result.getTicketCount();
			waitPay.cinemaAddress = result.getCinemaAddress();
			waitPay.filmCode = result.getFilmCode();
			waitPay.payAmount = result.getPayAmount();
			waitPay.fromLocal = fromLocal;
			waitPay.status = 0;

			// Parses two calendars from the bean and takes their difference in whole seconds. For
			// example, 15 minutes apart gives 900; subtracting 120 seconds elapsed since
			// startElapsedTime leaves 780, which is stored as the text countdown. An unparsable
			// value throws, the exception is caught, and nothing opens.
			Calendar end = DateFormatUtils.toCalendar(result.getSeatNo());
			Calendar start = DateFormatUtils.toCalendar(result.getSeatNames());
			long seconds = (end.getTimeInMillis() - start.getTimeInMillis()) / 1000;

			// 统计订单占座时间
			long remainTime = (SystemClock.elapsedRealtime() - startElapsedTime) / 1000;
			seconds = seconds - remainTime;
			succ.countdown = "" + seconds;
			// 跳转到选座电子票订单中心
			OrderConfirmActivity.startSeatOrderForPay(context, succ, waitPay);
		} catch (Exception e) {
		}
	}

	/**
	 * 加载出票结果所在影院的信息
	 */
	void loadCinemaCoupons() {
		// A null orderBean, a null cinema id or a non-numeric cinema id all leave ccId at 0
		// through the caught exception, which leads to the toast below.
		int ccId = 0;
		try {
			ccId = Integer.parseInt(orderBean.getCinemaId());
		} catch (Exception e) {
		}
		if (ccId == 0) {
			Toast.makeText(context, R.string.no_cinema_id, Toast.LENGTH_SHORT).show();
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.loading_message));
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// The hall data is delivered to CinemaDataCallback, which is given this activity.
		cinemaDataManager.loadCinemaHall(ccId, new CinemaDataCallback(this));
	}

}
