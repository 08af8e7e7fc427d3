/*
 * Lists the signed-in user's cash coupon orders page by page and opens the matching pay screen for
 * a chosen order. The first onResume resets to page 0 and calls requestCashList, which sends a
 * RequestCashQuery through cgiDataManager with a CashQueryCallback. handleQueryResult reads such a
 * reply: it appends coupons, skips past an empty first page, shows one of two empty states, or
 * falls back to handleLoadFailure. The list footer and loadingMore track whether a further page
 * can be fetched. selectedBean, pendingFlag, startElapsedTime, progressDialog and the two data
 * managers are fields shared with the order and request methods near the end.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.MyCashCouponsListAdapter;
import com.tencent.movieticket.data.act.Operation;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestCashQuery;
import com.tencent.movieticket.data.cgi.RequestGrouponDetail;
import com.tencent.movieticket.data.cgi.ResponseCashQuery;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.NetLoadingView;

import java.util.Calendar;

public class MyCashCouponsActivity extends Activity {

	private NetLoadingView loadingView = null;
	private ListView listView = null;

	MyCashCouponsListAdapter adapter = null;
	private CgiDataManager cgiDataManager = null;
	private RequestCashQuery cashQueryRequest = null; // 现金券查询
	Context context;

	/**
	 * Set true only by showLoadingFooter while a later page is in flight; the other two footer
	 * methods clear it.
	 */
	boolean loadingMore = false;
	/**
	 * Zero-based page of the current request: page 0 drives the full-screen loading view, later
	 * pages drive the footer.
	 */
	int pageIndex = 0;

	private RelativeLayout emptyLayout = null; // 空区域
	private ImageView activityImage;

	/**
	 * Lets only the first onResume reset the list and load, so returning from another screen keeps
	 * the loaded pages.
	 */
	boolean firstResume = true;

	Operation operation = null;

	private View footerView = null;
	private View footerProgress = null;
	private TextView footerText = null;

	/**
	 * requestGrouponDetail and submitCashOrder read this bean without a null check, so it must be
	 * set before either runs.
	 */
	ResponseCashQuery.CashOrderBean selectedBean = null;

	private CinemaDataManager cinemaDataManager;
	/**
	 * Baseline for goToSeatOrder's elapsed seconds; it is compared against
	 * SystemClock.elapsedRealtime, so wall-clock changes do not shift it.
	 */
	long startElapsedTime = 0;
	boolean pendingFlag = false;

	/**
	 * Created on first use by requestGrouponDetail or submitCashOrder and then reused by both, so
	 * its message and non-cancelable setup are applied once.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cash_coupons);
		context = MyCashCouponsActivity.this;
		loadingView = new NetLoadingView(this, R.id.view_id_loading);
		loadingView.setOnRetryListener(loadingRetryListener);
		cgiDataManager = new CgiDataManager(context);
		if(cinemaDataManager == null)
			cinemaDataManager = new CinemaDataManager(getApplicationContext());
		findViewById(R.id.btn_cash_activity_back).setOnClickListener(
				new CashCouponsBackClickListener(this));

		listView = (ListView) findViewById(R.id.listview_cash_coupons);
		// addFooterView attaches to the listView field, not just its argument, so it must run
		// after listView is assigned here.
		addFooterView(listView);
		listView.setOnItemClickListener(new CashCouponsItemClickListener(this));
		adapter = new MyCashCouponsListAdapter(context);
		listView.setAdapter(adapter);
		emptyLayout = (RelativeLayout) this
				.findViewById(R.id.layout_cashcoupon_empty);
		emptyLayout.setOnClickListener(emptyClickListener);

		activityImage = (ImageView) findViewById(R.id.iv_cashcoupon_activity);
		activityImage.setOnClickListener(emptyClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Nulling cgiDataManager makes a later requestCashList skip sending instead of using a
		// released manager.
		if (cgiDataManager != null) {
			cgiDataManager.release();
			cgiDataManager = null;
		}
		
		if(cinemaDataManager != null) {
			cinemaDataManager.release();
			cinemaDataManager = null;
		}

		loadingView = null;
	}

	@Override
	protected void onResume() {
		if (firstResume) {
			firstResume = false;
			operation = MemoryCacheManager.getInstance().getOperation();
			// The activity image is shown only when a cached Operation exists and its cash coupon
			// URL is non-empty.
			if (operation == null
					|| TextUtils.isEmpty(operation.getCashCouponHtmlUrl())) {
				activityImage.setVisibility(View.GONE);
			} else {
				activityImage.setVisibility(View.VISIBLE);
			}
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			pageIndex = 0;
			adapter.clearItems();
			requestCashList();
		}
		super.onResume();
	}

	/**
	 * Inflates the footer with lv as layout parent but adds it through the listView field; the
	 * returned view is also kept in footerView for the footer state methods.
	 */
	public View addFooterView(ViewGroup lv) {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.list_footer_loadmore, lv, false);
		footerProgress = footerView.findViewById(R.id.pb_loadmore);
		footerText = (TextView) footerView
				.findViewById(R.id.tv_list_footer_view);
		footerView.setOnClickListener(new CashCouponsFooterClickListener(this));
		listView.addFooterView(footerView);
		return footerView;
	}

	/**
	 * Re-enables the footer so it can be clicked for another page; each footer method does nothing
	 * when the list has no footer.
	 */
	private void showLoadMoreFooter() {
		loadingMore = false;
		if (this.listView.getFooterViewsCount() > 0) {
			footerText.setText(R.string.str_loadmore);
			footerProgress.setVisibility(View.GONE);
			footerView.setEnabled(true);
		}
	}

	/**
	 * Disables the footer so no further page can be requested from it.
	 */
	private void showNoMoreFooter() {
		loadingMore = false;
		if (this.listView.getFooterViewsCount() > 0) {
			footerText.setText(context.getString(R.string.str_loadmore_nodata));
			footerProgress.setVisibility(View.GONE);
			footerView.setEnabled(false);
		}
	}

	private void showLoadingFooter() {
		loadingMore = true;
		if (listView.getFooterViewsCount() > 0) {
			footerText.setText(R.string.str_loadmore_loading);
			footerProgress.setVisibility(View.VISIBLE);
			footerView.setEnabled(false);
		}
	}

	/**
	 * Does nothing without a logged-in account; in that case a non-zero pageIndex is stepped back,
	 * undoing the advance handleQueryResult makes before calling here for page 1.
	 */
	public void requestCashList() {
		WtAccount account = LoginManager.getInstance().getAccount();
		if (account == null) {
			if (pageIndex != 0) {
				pageIndex--;
			}
			return;
		}
		// Page 0 passes 0 as the last request argument and later pages pass 10, the same count
		// handleQueryResult uses to decide whether a page was the last.
		if (pageIndex == 0) {
			cashQueryRequest = new RequestCashQuery(account.getUin(),
					account.getLsKey(), pageIndex, 0);
		} else {
			cashQueryRequest = new RequestCashQuery(account.getUin(),
					account.getLsKey(), pageIndex, 10);
		}
		// After onDestroy the manager is null, so no loading UI is shown and no request goes out.
		if (cgiDataManager != null) {
			if (pageIndex == 0) {
				loadingView.showLoading();
			} else {
				showLoadingFooter();
			}
			cgiDataManager.sendRequest(cashQueryRequest,
					new CashQueryCallback(this));
		}
	}

	/**
	 * A null response is treated as a failed load; otherwise the reply is cast to
	 * ResponseCashQuery.
	 */
	private void handleQueryResult(Object response) {
		if (response != null) {
			ResponseCashQuery r = (ResponseCashQuery) response;

			// On result message "6000" the logout message and login screen (with MyTicketActivity
			// as next_intent) appear only while the app-wide loginExpiredShown flag is unset, so a
			// second screen hitting this does not repeat them; this activity finishes either way.
			if ("6000".equals(r.getResultMessage())) {
				if (!QQMovieTicketApp.loginExpiredShown) {
					QQMovieTicketApp.loginExpiredShown = true;
					Toast.makeText(this, R.string.logout_message,
							Toast.LENGTH_SHORT).show();
					Intent intentForLogin = new Intent(context,
							MyTicketActivity.class);
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("next_intent", intentForLogin);
					startActivity(intent);
				}
				finish();
				return;
			}

			if (r.getCoupons() == null || r.getCoupons().size() == 0) {
				// An empty page 0 does not end loading: pageIndex becomes 1 and page 1 is
				// requested at once, so the empty states below are reached only from later pages.
				if (pageIndex == 0) {
					pageIndex += 1;
					requestCashList();
				} else {
					// With nothing loaded at all, the loading view shows the no-coupons text when
					// there is no operation URL; otherwise the list is hidden and the empty layout
					// and activity image are shown.
					if (adapter.getCount() == 0) {
						if (operation == null
								|| TextUtils.isEmpty(operation
										.getCashCouponHtmlUrl())) {
							emptyLayout.setVisibility(View.GONE);
							activityImage.setVisibility(View.GONE);
							loadingView.showEmpty(context
									.getString(R.string.no_cash_coupons));
						} else {
							loadingView.hideLoading();
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
							activityImage.setVisibility(View.VISIBLE);
						}
					} else {
						showNoMoreFooter();
					}
				}
			} else {
				// A later page with fewer than 10 items is taken as the last, e.g. 7 items gives
				// the no-more footer while 10 keeps load-more; page 0 always offers load-more.
				if (pageIndex != 0) {
					if (r.getCoupons().size() < 10) {
						showNoMoreFooter();
					} else {
						showLoadMoreFooter();
					}
				} else {
					showLoadMoreFooter();
				}
				loadingView.hideLoading();
				adapter.addItems(r.getCoupons());
			}
		} else {
			handleLoadFailure();
		}
	}

	/**
	 * A failed first page shows the full-screen failure view and resets pageIndex to 0; a failed
	 * later page keeps the loaded items, shows a toast and makes the footer clickable again
	 * without changing pageIndex.
	 */
	final void handleLoadFailure() {
		if (pageIndex <= 0) {
			pageIndex = 0;
			loadingView.showFailed();
		} else {
			Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT)
					.show();
			loadingView.hideLoading();
			showLoadMoreFooter();
		}
	}

	private View.OnClickListener emptyClickListener = new CashCouponsRetryClickListener(
			this);

	private View.OnClickListener loadingRetryListener = new CashCouponsLoadingRetryListener(
			this);

	/**
	 * Builds seat and wait-pay parameters from the bean and starts the seat order pay screen; if
	 * any step throws, such as Integer.parseInt on the show time, nothing is started.
	 */
	final void goToSeatOrder(ResponseCashQuery.CashOrderBean bean) {
		try {
			OrderConfirmActivity.SeatParams seat = new OrderConfirmActivity.SeatParams();
			seat.cinemaId = bean.getCinemaId();
			seat.ticketNo = bean.getTicketNo();
			seat.payTime = bean.getPayTime();
			seat.filmDesc = bean.getFilmVersion() + " " + bean.getMovieId();
			seat.remark = "";
			seat.extra = "";
			seat.payChannel = bean.getPayChannel();
			seat.seatDesc = bean.getSeatDesc();
			seat.payStatus = bean.getPayStatus();
			seat.orderId = bean.getOrderId();
			seat.orderTime = bean.getOrderTime();
			seat.endTime = bean.getEndTime();
			seat.cinemaName = bean.getCinemaName();
			seat.movieName = bean.getMovieName();
			seat.remainSeconds = bean.getTotalAmount();

			OrderConfirmActivity.WaitPayParams wait = new OrderConfirmActivity.WaitPayParams();
			wait.showTime = Integer.parseInt(bean.getShowTime());
			wait.showDate = bean.getShowDate();
			wait.refundStatus = bean.getRefundStatus();
			wait.orderId = bean.getOrderId();
			wait.ticketCount = bean.getTicketCount();
			wait.cinemaAddress = bean.getCinemaAddress();
			wait.filmCode = bean.getFilmCode();
			wait.payAmount = bean.getPayAmount();
			wait.pending = pendingFlag;

			// Remaining seconds are the span between the two calendars parsed from getSeatNo and
			// getSeatNames, minus seconds since startElapsedTime; e.g. a 900 s span with 120 s
			// elapsed gives "780", and this overwrites the earlier remainSeconds value.
			Calendar endTime = DateFormatUtils.parseCalendar(bean.getSeatNo());
			Calendar beginTime = DateFormatUtils.parseCalendar(bean.getSeatNames());
			long seatTime = (endTime.getTimeInMillis() - beginTime
					.getTimeInMillis()) / 1000;
			long elapsedTime = (SystemClock.elapsedRealtime() - startElapsedTime) / 1000;
			long time = seatTime - elapsedTime;
			seat.remainSeconds = "" + time;
			OrderConfirmActivity.startSeatOrderForPay(context, seat, wait);
		} catch (Exception e) {
		}
	}

	/**
	 * Same wait-pay fields as goToSeatOrder, but coupon parameters and no remaining-time
	 * calculation; an exception again means the pay screen is not opened.
	 */
	private void goToCouponOrder(ResponseCashQuery.CashOrderBean bean) {
		try {
			OrderConfirmActivity.CouponParams coupon = new OrderConfirmActivity.CouponParams();
			coupon.cinemaId = bean.getCinemaId();
			coupon.ticketNo = bean.getTicketNo();
			coupon.tips = bean.getTips();
			coupon.payTime = bean.getPayTime();
			coupon.remark = "";
			coupon.extra = "";
			coupon.couponInfo = bean.getCouponInfo();
			coupon.totalAmount = bean.getTotalAmount();
			coupon.movieName = bean.getMovieName();
			coupon.hallName = bean.getHallName();
			coupon.endTime = bean.getEndTime();
			coupon.cinemaCode = bean.getCinemaCode();
			coupon.hallCode = bean.getHallCode();

			OrderConfirmActivity.WaitPayParams wait = new OrderConfirmActivity.WaitPayParams();
			wait.showTime = Integer.parseInt(bean.getShowTime());
			wait.showDate = bean.getShowDate();
			wait.refundStatus = bean.getRefundStatus();
			wait.orderId = bean.getOrderId();
			wait.ticketCount = bean.getTicketCount();
			wait.cinemaAddress = bean.getCinemaAddress();
			wait.filmCode = bean.getFilmCode();
			wait.payAmount = bean.getPayAmount();
			wait.pending = pendingFlag;

			OrderConfirmActivity.startCouponOrderForPay(context, coupon, wait);
		} catch (Exception e) {
		}
	}

	/**
	 * Groupon variant: remark, extra and note are sent empty, and the hall and cinema codes are
	 * copied from the bean.
	 */
	final void goToGrouponOrder(ResponseCashQuery.CashOrderBean bean) {
		try {
			OrderConfirmActivity.GrouponParams groupon = new OrderConfirmActivity.GrouponParams();
			groupon.cinemaId = bean.getCinemaId();
			groupon.ticketNo = bean.getTicketNo();
			groupon.tips = bean.getTips();

			groupon.payTime = bean.getPayTime();

			groupon.remark = "";
			groupon.extra = "";
			groupon.hallName = bean.getHallName();
			groupon.totalAmount = bean.getTotalAmount();
			groupon.movieName = bean.getMovieName();
			groupon.endTime = bean.getEndTime();
			groupon.note = "";

			groupon.cinemaCode = bean.getCinemaCode();
			groupon.hallCode = bean.getHallCode();

			OrderConfirmActivity.WaitPayParams wait = new OrderConfirmActivity.WaitPayParams();
			wait.showTime = Integer.parseInt(bean.getShowTime());
			wait.showDate = bean.getShowDate();
			wait.refundStatus = bean.getRefundStatus();
			wait.orderId = bean.getOrderId();
			wait.ticketCount = bean.getTicketCount();
			wait.cinemaAddress = bean.getCinemaAddress();
			wait.filmCode = bean.getFilmCode();
			wait.payAmount = bean.getPayAmount();
			wait.pending = pendingFlag;

			OrderConfirmActivity.startGrouponOrderForPay(context, groupon, wait);
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the selected bean's movie name as the RequestGrouponDetail key; an empty name shows a
	 * failure toast and sends nothing, so no dialog is shown.
	 */
	final void requestGrouponDetail() {
		String filmCode = selectedBean.getMovieName();
		if (TextUtils.isEmpty(filmCode)) {
			Toast.makeText(context, R.string.str_buy_topic_fail,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.addinforequest_running));
		}
		// Checking isShowing avoids calling show again on a dialog that is already up.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		RequestGrouponDetail request = new RequestGrouponDetail(filmCode);
		cgiDataManager.sendRequest(request, new GrouponDetailCallback(this));
	}

	/**
	 * A cinema id that fails to parse stays 0 and is rejected like a real 0, with a toast and no
	 * request.
	 */
	final void submitCashOrder() {
		int cinemaId = 0;
		try {
			cinemaId = Integer.parseInt(selectedBean.getCinemaId());
		} catch (Exception e) {
		}
		if (cinemaId == 0) {
			Toast.makeText(context, R.string.str_buy_cinema_hall_fail,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.addinforequest_running));
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		// The hall is loaded by cinemaDataManager, not cgiDataManager, with a CashOrderCallback
		// bound to this activity.
		cinemaDataManager.loadCinemaHall(cinemaId,
				new CashOrderCallback(this));
	}
}
