/*
 * Lists orders waiting for payment and opens the matching payment screen for one of them. onCreate
 * builds both data managers, the list with its footer, the adapter and the loading view. onResume
 * then calls loadCashCoupons each time the activity comes to the front, and that method sends a
 * request only when a user is logged in. handleOrderResponse turns an order response into list
 * rows, a cached waiting-pay count and a footer state. For the order held in pendingOrder,
 * loadCinemaOrder and loadGrouponDetail show a shared progress dialog and send a request whose
 * callback is built with this activity. The three open methods copy an order's fields into
 * parameter objects for OrderConfirmActivity, and onDestroy dismisses the dialog and releases both
 * managers.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.WaitingPayOrderListAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestCashCouponOption;
import com.tencent.movieticket.data.cgi.RequestGrouponDetail;
import com.tencent.movieticket.data.cgi.ResponseWaitingPayOrder;
import com.tencent.movieticket.data.cgi.ResponseWaitingPayOrder$WaitingPayOrderBean;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.NetLoadingView;

import java.util.Calendar;

public class WaitingPayOrderActivity extends BaseActivity
{
  private Activity hostActivity = null;
  private MemoryCacheManager memoryCache;
  private CgiDataManager dataManager;
  private CinemaDataManager cinemaDataManager;
  private ListView orderListView = null;
  private View footerView;
  private View footerProgress;
  private TextView footerText;
  private LayoutInflater inflater;
  private final int pageSize = 10;
  WaitingPayOrderListAdapter orderAdapter;
  /**
   * Cleared by showLoadMore and showAllLoaded once the footer shows its final state.
   */
  boolean loading = false;
  /**
   * Compared with the row count in handleOrderResponse to choose between the load-more and
   * all-loaded footer.
   */
  private int threshold = 0;
  /**
   * Decides in showLoadFailure whether a failure fills the screen (page 1 or less) or only shows a
   * toast.
   */
  int page = 1;
  private String uin = "";
  private String lsKey = "";
  private int orderType = 2;
  private String channel = "unused";
  /**
   * Starts as a resource string from onCreate and is formatted into the failure toast and the
   * all-loaded footer text.
   */
  private String lastErrorTip = "";
  private NetLoadingView loadingView = null;
  ProgressDialog progressDialog;
  /**
   * The order being opened; loadCinemaOrder and loadGrouponDetail read it, so it must be set
   * before either runs.
   */
  ResponseWaitingPayOrder$WaitingPayOrderBean pendingOrder;
  /**
   * Compared with SystemClock.elapsedRealtime in openSeatOrder, so it must come from that same
   * clock.
   */
  long startTime = 0L;
  /**
   * Copied into every WaitPayParams handed to OrderConfirmActivity.
   */
  boolean needRefresh = false;

  private View.OnClickListener loadingRetryListener = new WaitingPayRetryListener(this);

  /**
   * When no user is logged in, starts LoginActivity with an Intent for this activity under
   * "next_intent"; otherwise starts this activity directly.
   */
  public static void startWithLogin(Context context)
  {
    if (!LoginManager.getInstance().isLogined())
    {
      Intent nextIntent = new Intent(context, WaitingPayOrderActivity.class);
      Intent loginIntent = new Intent(context, LoginActivity.class);
      loginIntent.putExtra("next_intent", nextIntent);
      context.startActivity(loginIntent);
    }
    else
    {
      context.startActivity(new Intent(context, WaitingPayOrderActivity.class));
    }
  }

  /**
   * Copies the order's fields into coupon and wait-pay parameters, with an empty description and
   * remark. Any exception, such as a null order, is swallowed, so the pay screen simply does not
   * open.
   */
  private void openCouponOrder(ResponseWaitingPayOrder$WaitingPayOrderBean order)
  {
    try
    {
      OrderConfirmActivity$CouponParams couponParams = new OrderConfirmActivity$CouponParams();
      couponParams.payDeadline = order.getPayDeadline();
      couponParams.movieName = order.getMovieName();
      couponParams.tips = order.getTips();
      couponParams.refundAmount = order.getRefundAmount();
      couponParams.description = "";
      couponParams.remark = "";
      couponParams.seats = order.getSeats();
      couponParams.movieId = order.getMovieId();
      couponParams.seatNames = order.getSeatNames();
      couponParams.cinemaName = order.getCinemaName();
      couponParams.showDate = order.getShowDate();
      couponParams.cinemaAddress = order.getCinemaAddress();
      couponParams.seatNo = order.getSeatNo();
      OrderConfirmActivity$WaitPayParams waitPayParams = new OrderConfirmActivity$WaitPayParams();
      waitPayParams.ticketCount = order.getTicketCount();
      waitPayParams.couponCode = order.getCouponCode();
      waitPayParams.ticketNum = order.getTicketNum();
      waitPayParams.orderNo = order.getOrderNo();
      waitPayParams.seatCount = order.getSeatCount();
      waitPayParams.couponAmount = order.getCouponAmount();
      waitPayParams.createTime = order.getCreateTime();
      waitPayParams.seatInfo = order.getSeatInfo();
      waitPayParams.needRefresh = this.needRefresh;
      OrderConfirmActivity.startCouponOrderForPay(this.hostActivity, couponParams, waitPayParams);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * A null result ends in showLoadFailure. Otherwise the orders go into the adapter and the row
   * count is cached. A count of 0 shows the empty text, and a count below threshold keeps the
   * load-more footer. With an attached footer, a count at or above threshold removes the footer's
   * click listener and shows all-loaded. With threshold 0 and 5 orders and a footer, 5 >= 0 gives
   * the all-loaded state.
   */
  private void handleOrderResponse(Object result)
  {
    if (result != null)
    {
      ResponseWaitingPayOrder response = (ResponseWaitingPayOrder)result;
      // the session is no longer valid: send the user to the login screen
      if ("6000".equals(response.getResultMessage()))
      {
        Toast.makeText(this.hostActivity, 2131296662, Toast.LENGTH_LONG).show();
        Intent nextIntent = new Intent(this.hostActivity, WaitingPayOrderActivity.class);
        Intent loginIntent = new Intent(this.hostActivity, LoginActivity.class);
        loginIntent.putExtra("next_intent", nextIntent);
        startActivity(loginIntent);
        // Hides the loading view before finishing, since the login screen takes over.
        this.loadingView.hide();
        finish();
        return;
      }
      this.orderAdapter.setOrders(response.getOrders());
      int i = this.orderAdapter.getCount();
      // Stores the adapter's row count in MemoryCacheManager.
      this.memoryCache.setWaitingPayCount(i);
      if (i == 0)
      {
        this.loadingView.showEmpty(getString(2131296574));
        return;
      }
      if (i < this.threshold)
      {
        this.loadingView.hide();
        showLoadMore();
        return;
      }
      if ((i >= this.threshold) && (this.orderListView.getFooterViewsCount() > 0))
      {
        this.footerView.setOnClickListener(null);
        this.loadingView.hide();
        showAllLoaded();
        return;
      }
    }
    showLoadFailure();
  }

  /**
   * payDeadline is parsed as an int. If it is unparsable or 0, a toast is shown and
   * loadCinemaHall is not called.
   */
  final void loadCinemaOrder()
  {
    // Stays 0 if parsing throws.
    int i = 0;
    try
    {
      i = Integer.parseInt(this.pendingOrder.getPayDeadline());
    }
    catch (Exception e)
    {
    }
    if (i == 0)
    {
      Toast.makeText(this.hostActivity, 2131296587, Toast.LENGTH_LONG).show();
      return;
    }
    // Created once and shared with loadGrouponDetail; it cannot be cancelled by back or outside
    // touches, so the user waits for the request.
    if (this.progressDialog == null)
    {
      this.progressDialog = new ProgressDialog(this.hostActivity);
      this.progressDialog.setCancelable(false);
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.setMessage(getString(2131296586));
    }
    if (!this.progressDialog.isShowing())
      this.progressDialog.show();
    // Passes the parsed value to loadCinemaHall, and CinemaPayCallback receives the result.
    this.cinemaDataManager.loadCinemaHall(i, new CinemaPayCallback(this));
  }

  /**
   * Copies the order into seat and wait-pay parameters; any exception is swallowed and nothing
   * opens.
   */
  final void openSeatOrder(ResponseWaitingPayOrder$WaitingPayOrderBean order)
  {
    try
    {
      OrderConfirmActivity$SeatParams seatParams = new OrderConfirmActivity$SeatParams();
      seatParams.payDeadline = order.getPayDeadline();
      seatParams.movieName = order.getMovieName();
      seatParams.refundAmount = order.getRefundAmount();
      // showInfo joins the phone and show time with one space.
      seatParams.showInfo = (order.getPhone() + " " + order.getShowTime());
      seatParams.description = "";
      seatParams.remark = "";
      seatParams.refundReason = order.getRefundReason();
      seatParams.hallName = order.getHallName();
      seatParams.payAmount = order.getPayAmount();
      seatParams.orderNo = order.getOrderNo();
      seatParams.ticketPrice = order.getTicketPrice();
      seatParams.showDate = order.getShowDate();
      seatParams.seatCode = order.getSeatCode();
      seatParams.seatNames = order.getSeatNames();
      seatParams.countdown = order.getMovieId();
      OrderConfirmActivity$WaitPayParams waitPayParams = new OrderConfirmActivity$WaitPayParams();
      waitPayParams.ticketCount = order.getTicketCount();
      waitPayParams.couponCode = order.getCouponCode();
      waitPayParams.ticketNum = order.getTicketNum();
      waitPayParams.orderNo = order.getOrderNo();
      waitPayParams.seatCount = order.getSeatCount();
      waitPayParams.couponAmount = order.getCouponAmount();
      waitPayParams.createTime = order.getCreateTime();
      waitPayParams.seatInfo = order.getSeatInfo();
      waitPayParams.needRefresh = this.needRefresh;
      // For example, a refund time of 10:15:00 against a pay-channel time of 10:00:00 gives 900 s;
      // with 120000 ms elapsed since startTime that is 900 - 120 = 780, stored as the string
      // "780".
      Calendar refundTime = DateFormatUtils.parseCalendar(order.getRefundTime());
      Calendar payChannelTime = DateFormatUtils.parseCalendar(order.getPayChannel());
      // seconds between the two order times, less the seconds elapsed since startTime
      seatParams.countdown = ("" + ((refundTime.getTimeInMillis() - payChannelTime.getTimeInMillis()) / 1000L - (SystemClock.elapsedRealtime() - this.startTime) / 1000L));
      OrderConfirmActivity.startSeatOrderForPay(this.hostActivity, seatParams, waitPayParams);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Sends pendingOrder's seat names as the groupon detail request, and GrouponDetailCallback
   * receives the result.
   */
  final void loadGrouponDetail()
  {
    String seatNames = this.pendingOrder.getSeatNames();
    if (TextUtils.isEmpty(seatNames))
      Toast.makeText(this.hostActivity, 2131296588, Toast.LENGTH_LONG).show();
    if (this.progressDialog == null)
    {
      this.progressDialog = new ProgressDialog(this.hostActivity);
      this.progressDialog.setCancelable(false);
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.setMessage(getString(2131296586));
    }
    if (!this.progressDialog.isShowing())
      this.progressDialog.show();
    RequestGrouponDetail request = new RequestGrouponDetail(seatNames);
    L.D("WaitingPayOrderActivity", "loadGrouponDetail:" + seatNames);
    this.dataManager.requestGrouponDetail(request, new GrouponDetailCallback(this));
  }

  /**
   * Copies the order into groupon and wait-pay parameters, with empty description, remark and
   * note; any exception is swallowed and nothing opens.
   */
  final void openGrouponOrder(ResponseWaitingPayOrder$WaitingPayOrderBean order)
  {
    try
    {
      OrderConfirmActivity$GrouponParams grouponParams = new OrderConfirmActivity$GrouponParams();
      grouponParams.payDeadline = order.getPayDeadline();
      grouponParams.movieName = order.getMovieName();
      grouponParams.tips = order.getTips();
      grouponParams.refundAmount = order.getRefundAmount();
      grouponParams.description = "";
      grouponParams.remark = "";
      grouponParams.cinemaName = order.getCinemaName();
      grouponParams.movieId = order.getMovieId();
      grouponParams.seatNames = order.getSeatNames();
      grouponParams.showDate = order.getShowDate();
      grouponParams.note = "";
      grouponParams.cinemaAddress = order.getCinemaAddress();
      grouponParams.seatNo = order.getSeatNo();
      OrderConfirmActivity$WaitPayParams waitPayParams = new OrderConfirmActivity$WaitPayParams();
      waitPayParams.ticketCount = order.getTicketCount();
      waitPayParams.couponCode = order.getCouponCode();
      waitPayParams.ticketNum = order.getTicketNum();
      waitPayParams.orderNo = order.getOrderNo();
      waitPayParams.seatCount = order.getSeatCount();
      waitPayParams.couponAmount = order.getCouponAmount();
      waitPayParams.createTime = order.getCreateTime();
      waitPayParams.seatInfo = order.getSeatInfo();
      waitPayParams.needRefresh = this.needRefresh;
      OrderConfirmActivity.startGrouponOrderForPay(this.hostActivity, grouponParams, waitPayParams);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * On the first page it resets page to 1 and shows the full-screen error with retry. On later
   * pages it keeps the list, shows a toast with lastErrorTip and re-enables load more.
   */
  final void showLoadFailure()
  {
    if (this.page <= 1)
    {
      this.page = 1;
      this.loadingView.showError();
    }
    else
    {
      Toast.makeText(this.hostActivity, getString(2131296582, new Object[] { this.lastErrorTip }), Toast.LENGTH_LONG).show();
      this.loadingView.hide();
      showLoadMore();
    }
  }

  /**
   * The footer views are only changed while the footer is attached to the list.
   */
  private void showLoadMore()
  {
    this.loading = false;
    if (this.orderListView.getFooterViewsCount() > 0)
    {
      this.footerText.setText(2131296292);
      this.footerProgress.setVisibility(View.GONE);
      this.footerView.setEnabled(true);
    }
  }

  /**
   * Like showLoadMore, but the footer text includes lastErrorTip and the footer is disabled so it
   * cannot be clicked.
   */
  private void showAllLoaded()
  {
    this.loading = false;
    if (this.orderListView.getFooterViewsCount() > 0)
    {
      this.footerText.setText(getString(2131296581, new Object[] { this.lastErrorTip }));
      this.footerProgress.setVisibility(View.GONE);
      this.footerView.setEnabled(false);
    }
  }

  /**
   * onCreate calls this before setAdapter, which older ListView versions require when a footer is
   * added.
   */
  public View createFooterView(ViewGroup parent)
  {
    this.footerView = this.inflater.inflate(R.layout.activity_waiting_pay_order, parent, false);
    this.footerProgress = this.footerView.findViewById(2131230786);
    this.footerText = ((TextView)this.footerView.findViewById(2131230787));
    this.footerView.setOnClickListener(new WaitingPayFooterClickListener(this));
    this.orderListView.addFooterView(this.footerView);
    return this.footerView;
  }

  /**
   * Does nothing when no user is logged in. Otherwise it shows the loading view, stores the
   * account's uin and lsKey, and sends a cash-coupon request handled by CashCouponCallback.
   */
  public void loadCashCoupons()
  {
    if (LoginManager.getInstance().isLogined())
    {
      this.loadingView.showLoading();
      WtAccount account = LoginManager.getInstance().getAccount();
      this.uin = account.getUin();
      this.lsKey = account.getLsKey();
      RequestCashCouponOption request = new RequestCashCouponOption(this.uin, this.lsKey);
      this.dataManager.requestCashCouponOption(request, new CashCouponCallback(this));
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_waiting_pay_order_130);
    this.hostActivity = this;
    this.memoryCache = MemoryCacheManager.getInstance();
    this.lastErrorTip = getString(2131296553);
    this.inflater = LayoutInflater.from(this);
    this.dataManager = new CgiDataManager(getApplicationContext());
    // Creates the cinema manager only if none exists yet.
    if (this.cinemaDataManager == null)
      this.cinemaDataManager = new CinemaDataManager(getApplicationContext());
    findViewById(2131230952).setOnClickListener(new WaitingPayButtonClickListener(this));
    this.orderListView = ((ListView)findViewById(2131231183));
    this.orderListView.setDivider(null);
    // The footer is added before the adapter is set, as createFooterView requires.
    createFooterView(this.orderListView);
    this.orderAdapter = new WaitingPayOrderListAdapter(this, this.orderType, this.channel);
    this.orderListView.setAdapter(this.orderAdapter);
    this.orderListView.setOnItemClickListener(new WaitingPayOrderItemClickListener(this));
    // Built after setContentView, since it is given this activity.
    this.loadingView = new NetLoadingView(this, 2131231106);
    this.loadingView.setOnRetryListener(this.loadingRetryListener);
  }

  protected void onDestroy()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if (this.dataManager != null)
      this.dataManager.release();
    if (this.cinemaDataManager != null)
      this.cinemaDataManager.release();
    super.onDestroy();
    // Cleared after super.onDestroy, so code running after destruction sees null here.
    this.loadingView = null;
  }

  public void onResume()
  {
    super.onResume();
    // Runs on every return to the screen, not only after the first creation.
    loadCashCoupons();
  }
}
