/*
 * Sells tickets for sessions without seat choice. It loads the item's calendar and turns the
 * session start times into sorted day tabs. For the chosen day, it loads the sessions with their
 * prices into an adapter that reports price taps back through IUnChooseSeatListener. Choosing a
 * day clears the chosen price, session and count; choosing a price sets them and a starting count.
 * After each change, refreshTicketState redraws the count, total, limit and buttons. Buying adds
 * the tickets to the cart and, only if that succeeds, confirms the order and opens
 * ShowOrderPayMentActivity. Replies that arrive while the activity is finishing are ignored.
 */
package com.tencent.movieticket.show.un.choose.seat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.show.activity.ShowBaseActivity;
import com.tencent.movieticket.show.activity.ShowOrderPayMentActivity;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowNonSeatInfo;
import com.tencent.movieticket.show.net.ShowCartAddNoSeatTicketRequest;
import com.tencent.movieticket.show.net.ShowConfirmationRequest;
import com.tencent.movieticket.show.net.ShowConfirmationResponse;
import com.tencent.movieticket.show.net.ShowQueryItemScreenRequest;
import com.tencent.movieticket.show.net.ShowQueryItemScreenResponse;
import com.tencent.movieticket.show.net.ShowUnChooseCalendarRequest;
import com.tencent.movieticket.show.net.ShowUnChooseCalendarResponse;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.login.LoginManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Buying tickets of a show without seat choice: pick a day, a session of that day and a price,
 * then the number of tickets. The tickets go into the cart, the order is confirmed and payment
 * opens. A price with no stock left opens the dialog that records a phone number for a notice.
 */
public class ShowUnChooseSeatActivity extends ShowBaseActivity implements IUnChooseSeatListener {

    /**
     * Keys of the extras that start writes; the online id key is the same string that
     * ShowChooseSectionActivity uses.
     */
    private static final String EXTRA_TITLE = "show_un_choose_title";
    private static final String EXTRA_ONLINE_ID = "show_detail_item_online_id";
    private static final String EXTRA_ITEM_ID = "show_un_choose_item_id";
    private static final String EXTRA_SHOW_ANSWER = "show_un_choose_show_answer";
    private static final String EXTRA_PROBLEMS = "show_un_choose_problems";
    private static final String EXTRA_SLIDER_VERIFY = "show_un_choose_slider_verify";

    private TextView titleView;
    private View venueButton;
    private LinearLayout dateLayout;
    private ListView sessionList;
    private TextView numberText;
    private View minusButton;
    private View addButton;
    private TextView limitText;
    private TextView totalPriceText;
    private View buyButton;
    private NetLoadingView loadingView;

    private UnChooseSeatAdapter adapter;
    private ShowUnChooseDialog outStockDialog;

    private String itemTitle;
    private String onlineId;
    private String itemId;
    private String venuePicUrl;
    /**
     * Days in yyyy-MM-dd form; that fixed width makes string order the same as date order.
     */
    private List<String> days = new ArrayList<String>();
    /**
     * Set before each session request so that replies for an older day can be recognised and
     * dropped.
     */
    private String selectedDay;
    private List<ShowNonSeatInfo> sessions = new ArrayList<ShowNonSeatInfo>();
    /**
     * Both are null until a price with stock is tapped, and both are cleared on each day change.
     */
    private ShowNonSeatInfo selectedSession;
    private ShowNonSeatInfo.Prices selectedPrice;
    /**
     * Never below 1: clearSelection resets it to 1, and minus stops at 1.
     */
    private int buyCount = 1;

    /**
     * The answer list and the slider check of the item travel with the intent.
     */
    public static void start(Context context, String title, String onlineId, String itemId, boolean showAnswer,
                             ArrayList<ShowItemDetailInfo.Answer> problemList, boolean showSliderVerify) {
        Intent intent = new Intent(context, ShowUnChooseSeatActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ONLINE_ID, onlineId);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_SHOW_ANSWER, showAnswer);
        intent.putExtra(EXTRA_PROBLEMS, problemList);
        intent.putExtra(EXTRA_SLIDER_VERIFY, showSliderVerify);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_activity_un_choose_seat);
        titleView = (TextView) findViewById(R.id.tv_show_title);
        venueButton = findViewById(R.id.btn_see_venue);
        dateLayout = (LinearLayout) findViewById(R.id.layout_show_dates);
        sessionList = (ListView) findViewById(R.id.list_sessions);
        numberText = (TextView) findViewById(R.id.et_number);
        minusButton = findViewById(R.id.ll_number_minus);
        addButton = findViewById(R.id.ll_number_add);
        limitText = (TextView) findViewById(R.id.tv_limit_num);
        totalPriceText = (TextView) findViewById(R.id.tv_all_price);
        buyButton = findViewById(R.id.bt_select_ok);
        loadingView = new NetLoadingView(this, R.id.show_un_choose_root);
        loadingView.hideAll();
        init();
    }

    @Override
    protected void initData() {
        itemTitle = getIntent().getStringExtra(EXTRA_TITLE);
        onlineId = getIntent().getStringExtra(EXTRA_ONLINE_ID);
        itemId = getIntent().getStringExtra(EXTRA_ITEM_ID);
    }

    @Override
    protected void initView() {
        titleView.setText(itemTitle);
        // Hidden until the calendar reply carries a venue picture URL.
        venueButton.setVisibility(View.GONE);
        adapter = new UnChooseSeatAdapter(this);
        sessionList.setAdapter(adapter);
        outStockDialog = new ShowUnChooseDialog(this);
        // With no price chosen yet, this leaves minus, add and buy disabled and clears the total
        // and limit texts.
        refreshTicketState();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        venueButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        // The adapter calls onSelectedPriceClick for a price with stock and onPriceClick for one
        // without.
        adapter.setListener(this);
        // The empty view reloads the whole calendar, not only the current day's sessions.
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDays();
            }
        });
    }

    @Override
    protected void refreshView() {
        loadDays();
    }

    /**
     * The calendar gives the start times of the sessions; each distinct day among them becomes a
     * tab, in date order.
     */
    private void loadDays() {
        loadingView.showLoading();
        ApiManager.getInstance().getAsync(new ShowUnChooseCalendarRequest(onlineId),
                new ApiManager.ApiListener<ShowUnChooseCalendarRequest, ShowUnChooseCalendarResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, ShowUnChooseCalendarRequest request,
                                              ShowUnChooseCalendarResponse response) {
                        if (isFinishing()) {
                            return false;
                        }
                        loadingView.hideAll();
                        // Any missing level of the reply counts as a failure and falls through to
                        // the empty view.
                        if (status.isSucceed() && response != null && response.data != null && response.data.showTimes != null) {
                            // The TreeSet removes duplicates and sorts. Two sessions at 14:00 and
                            // 20:00 on the same day become one entry. Days are computed in the
                            // device's default time zone.
                            TreeSet<String> sortedDays = new TreeSet<String>();
                            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            // Only the map's values are read; its keys play no part.
                            for (List<Long> times : response.data.showTimes.values()) {
                                if (times == null) {
                                    continue;
                                }
                                for (Long time : times) {
                                    if (time != null) {
                                        sortedDays.add(dayFormat.format(new Date(time)));
                                    }
                                }
                            }
                            days = new ArrayList<String>(sortedDays);
                            // The venue button appears only when the item has a non-empty picture
                            // URL.
                            if (response.data.item != null && !TextUtils.isEmpty(response.data.item.ticketAreaPicUrl)) {
                                venuePicUrl = response.data.item.ticketAreaPicUrl;
                                venueButton.setVisibility(View.VISIBLE);
                            }
                            // With no day, the empty view shows; otherwise the tabs are built and
                            // the earliest day is chosen, which loads its sessions.
                            if (days.isEmpty()) {
                                loadingView.showEmpty();
                            } else {
                                showDays();
                                selectDay(days.get(0));
                            }
                            return false;
                        } else if (status.isTrafficControl()) {
                            if (!TextUtils.isEmpty(onlineId)) {
                                TorvitorDialog.showAlertThenOpenDetail(ShowUnChooseSeatActivity.this, onlineId);
                            }
                            return true;
                        }
                        loadingView.showEmpty();
                        return false;
                    }
                });
    }

    private void showDays() {
        // Clears tabs from any earlier load so that a reload does not add them twice.
        dateLayout.removeAllViews();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // MM-dd plus a short weekday name, which Locale.CHINA renders in Chinese.
        SimpleDateFormat labelFormat = new SimpleDateFormat("MM-dd EEE", Locale.CHINA);
        for (final String day : days) {
            TextView dayView = (TextView) getLayoutInflater().inflate(R.layout.show_un_choose_day_item, dateLayout, false);
            String label = day;
            // Days come from the same yyyy-MM-dd pattern, so a parse failure only leaves the raw
            // day as the label.
            try {
                label = labelFormat.format(dayFormat.parse(day));
            } catch (java.text.ParseException e) {
                // the day keeps its plain form
            }
            dayView.setText(label);
            // The tag holds the raw day so that selectDay can find and mark the matching tab.
            dayView.setTag(day);
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already chosen does nothing, so it neither reloads
                    // nor resets the price.
                    if (!TextUtils.equals(day, selectedDay)) {
                        selectDay(day);
                    }
                }
            });
            dateLayout.addView(dayView);
        }
    }

    private void selectDay(String day) {
        // Set before the request, so the stale-reply check in loadSessions compares against this
        // day.
        selectedDay = day;
        for (int i = 0; i < dateLayout.getChildCount(); i++) {
            View child = dateLayout.getChildAt(i);
            child.setSelected(TextUtils.equals(day, (String) child.getTag()));
        }
        // A price from another day no longer applies, so the selection and count reset before the
        // new sessions load.
        clearSelection();
        loadSessions(day);
    }

    /**
     * The day is final so that the callback can compare it with selectedDay.
     */
    private void loadSessions(final String day) {
        loadingView.showLoading();
        ApiManager.getInstance().getAsync(new ShowQueryItemScreenRequest(onlineId, day),
                new ApiManager.ApiListener<ShowQueryItemScreenRequest, ShowQueryItemScreenResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, ShowQueryItemScreenRequest request,
                                              ShowQueryItemScreenResponse response) {
                        // A reply for a day that is no longer chosen is dropped.
                        if (isFinishing() || !TextUtils.equals(day, selectedDay)) {
                            return false;
                        }
                        loadingView.hideAll();
                        // A fresh list each time. On failure it stays empty and the adapter shows
                        // no sessions, but the empty view is not shown.
                        sessions = new ArrayList<ShowNonSeatInfo>();
                        if (status.isSucceed() && response != null && response.data != null
                                && response.data.screeningsPrices != null) {
                            sessions.addAll(response.data.screeningsPrices);
                        }
                        // The first session on sale opens with its prices shown.
                        for (ShowNonSeatInfo session : sessions) {
                            // Null sessions are skipped; only the first session that isNormal
                            // accepts is preselected.
                            if (session != null && session.isNormal()) {
                                adapter.selectInfo(session);
                                break;
                            }
                        }
                        adapter.setInfos(sessions);
                        return false;
                    }
                });
    }

    /**
     * A price with stock: it becomes the chosen one, and the count starts at 1 for a package
     * price, else at 2 when the stock allows.
     */
    @Override
    public void onSelectedPriceClick(ShowNonSeatInfo.Prices prices, ShowNonSeatInfo seatInfo) {
        // Clears the flag on every price of every loaded session, so only one price stays marked
        // across the sessions.
        for (ShowNonSeatInfo session : sessions) {
            if (session != null && session.prices != null) {
                for (ShowNonSeatInfo.Prices price : session.prices) {
                    price.isSelected = false;
                }
            }
        }
        prices.isSelected = true;
        selectedPrice = prices;
        selectedSession = seatInfo;
        // With stock 5 and no order limit, the count starts at 2; with stock 1, it starts at 1. A
        // bpType of 2 always starts at 1.
        if (prices.bpType == 2) {
            buyCount = 1;
        } else {
            buyCount = prices.stockNum >= 2 && maxBuyCount() >= 2 ? 2 : 1;
        }
        // Redraws the list so the old price loses its mark and the new one gains it.
        adapter.notifyDataSetChanged();
        refreshTicketState();
    }

    /**
     * A price without stock: the user may leave a phone number to hear when it is back.
     */
    @Override
    public void onPriceClick(ShowNonSeatInfo.Prices prices, ShowNonSeatInfo seatInfo) {
        // The dialog receives the item id together with the price and the session.
        outStockDialog.showForPrice(prices, seatInfo, itemId);
    }

    private void clearSelection() {
        selectedPrice = null;
        selectedSession = null;
        // The count returns to 1 so that the next price starts from a clean state.
        buyCount = 1;
        refreshTicketState();
    }

    // Most tickets one order may take: orderBuyNum counts tickets, ticketNum tickets per unit.
    private int maxBuyCount() {
        // No price, or an orderBuyNum of zero or less, means no per-order limit here; buy() then
        // checks only stock.
        if (selectedPrice == null || selectedPrice.orderBuyNum <= 0) {
            return Integer.MAX_VALUE;
        }
        // Integer division: orderBuyNum 6 with ticketNum 2 gives 3, 5 with 2 gives 2, and
        // ticketNum 0 counts as 1, giving 6.
        return selectedPrice.orderBuyNum / Math.max(1, selectedPrice.ticketNum);
    }

    /**
     * Count, total (ticket price times count, in fen, shown in yuan), limit text and the enabled
     * state of the buttons, from the chosen price.
     */
    private void refreshTicketState() {
        numberText.setText(String.valueOf(buyCount));
        // A price without a priceId counts as no price; the buttons stay disabled and the texts
        // stay empty.
        boolean hasPrice = selectedPrice != null && !TextUtils.isEmpty(selectedPrice.priceId);
        minusButton.setEnabled(hasPrice && buyCount > 1);
        // Add stays enabled until the count reaches maxBuyCount; stock is checked only when
        // buying.
        addButton.setEnabled(hasPrice && buyCount < maxBuyCount());
        buyButton.setEnabled(hasPrice);
        if (hasPrice) {
            // Multiplied as a long, so a large price times the count does not overflow an int. For
            // example, ticketPrice 28000 times 3 gives 84000 before formatting.
            totalPriceText.setText(CommonUtil.formatPrice((long) selectedPrice.ticketPrice * buyCount));
        } else {
            totalPriceText.setText("");
        }
        // The limit text shows orderBuyNum as given, not the per-unit maximum from maxBuyCount.
        if (hasPrice && selectedPrice.orderBuyNum > 0) {
            limitText.setText(getString(R.string.show_un_choose_buy_limit, selectedPrice.orderBuyNum));
        } else {
            limitText.setText("");
        }
    }

    private void buy() {
        // Guards against a tap arriving before any usable price is chosen.
        if (selectedPrice == null || TextUtils.isEmpty(selectedPrice.priceId)) {
            return;
        }
        // With stockNum 1 and a count of 2, only a toast appears and no request is sent.
        if (buyCount > selectedPrice.stockNum) {
            ToastUtil.showShortToast(this, R.string.show_un_choose_stock_not_enough);
            return;
        }
        // Without login only the login screen opens; the user taps buy again afterwards.
        if (!LoginManager.getInstance().isLogin()) {
            LoginAndRegisterActivity.start(this);
            return;
        }
        // One loading state spans both the cart request and the confirmation; it is hidden on cart
        // failure or when the confirmation reply arrives.
        showLoading();
        ApiManager.getInstance().getAsync(
                new ShowCartAddNoSeatTicketRequest(onlineId, getLoginId(), selectedSession.screeningsId,
                        selectedPrice.priceId, String.valueOf(buyCount)),
                new ApiManager.ApiListener<ShowCartAddNoSeatTicketRequest, BaseHttpResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, ShowCartAddNoSeatTicketRequest request,
                                              BaseHttpResponse response) {
                        if (isFinishing()) {
                            return false;
                        }
                        // On success the loading state stays up, because confirmOrder hides it
                        // when its own reply arrives.
                        if (status.isSucceed() && response != null && response.isSucceed()) {
                            confirmOrder();
                            return false;
                        }
                        // Every failure path hides the loading state before deciding what to show.
                        hideLoading();
                        if (status.isTrafficControl()) {
                            if (!TextUtils.isEmpty(onlineId)) {
                                TorvitorDialog.showAlertThenOpenDetail(ShowUnChooseSeatActivity.this, onlineId);
                            }
                            return true;
                        }
                        // A server message is shown as a toast; without one, the failure passes
                        // silently.
                        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            ToastUtil.showShortToast(ShowUnChooseSeatActivity.this, response.getMsg());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Confirms the cart and opens payment with the chosen price and session.
     */
    private void confirmOrder() {
        // Copied at call time, so the payment screen gets the price and session that went into the
        // cart, even if a day change clears the fields before the reply.
        final ShowNonSeatInfo.Prices price = selectedPrice;
        final ShowNonSeatInfo session = selectedSession;
        ApiManager.getInstance().getAsync(new ShowConfirmationRequest(getLoginId()),
                new ApiManager.ApiListener<ShowConfirmationRequest, ShowConfirmationResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, ShowConfirmationRequest request,
                                              ShowConfirmationResponse response) {
                        if (isFinishing()) {
                            return false;
                        }
                        hideLoading();
                        // The payment screen receives the confirmation data, the price, the
                        // session's ID-number flag and start time, and the online id.
                        if (status.isSucceed() && response != null && response.isValid()) {
                            Intent intent = new Intent(ShowUnChooseSeatActivity.this, ShowOrderPayMentActivity.class);
                            intent.putExtra("GetConfirmationResult", response.data);
                            intent.putExtra("price", price);
                            intent.putExtra("hasIdNumber", session.hasIdNumber);
                            intent.putExtra("showTime", session.showStartTime);
                            intent.putExtra("ONLINE_ID", onlineId);
                            startActivity(intent);
                        } else if (status.isTrafficControl()) {
                            if (!TextUtils.isEmpty(onlineId)) {
                                TorvitorDialog.showAlertThenOpenDetail(ShowUnChooseSeatActivity.this, onlineId);
                            }
                            return true;
                        } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            ToastUtil.showShortToast(ShowUnChooseSeatActivity.this, response.getMsg());
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_see_venue:
                if (!TextUtils.isEmpty(venuePicUrl)) {
                    // A new dialog is created for each tap, and only when a venue URL was
                    // received.
                    new ShowSeeVenueDialog(this).showVenueImage(venuePicUrl);
                }
                break;
            case R.id.ll_number_minus:
                // The count never drops below 1.
                if (buyCount > 1) {
                    buyCount--;
                    refreshTicketState();
                }
                break;
            case R.id.ll_number_add:
                // Plus works only with a chosen price and stops at maxBuyCount.
                if (selectedPrice != null && buyCount < maxBuyCount()) {
                    buyCount++;
                    refreshTicketState();
                }
                break;
            case R.id.bt_select_ok:
                // Stock, login and price checks all happen inside buy.
                buy();
                break;
            default:
                break;
        }
    }
}
