/*
 * Runs the seat-picking screen for one show session. It loads an area's seat map, prices and the
 * user's cart, and toggles single seats in the cart on each tap. When the user confirms, it
 * requests an order confirmation and opens the payment screen. onCreate binds the views, keeps the
 * launch intent and calls init. initData reads ids from the current intent, and loadData clears
 * the bottom bar and calls loadSeats. loadSeats fills prices, seats, pendingSeatNames and
 * rowDisplayNames, sorts with SeatComparator (whose compare marks seats and raises maxPhysicRow
 * and maxPhysicCol), then passes all of these to mSSView. Seat and chip taps go through
 * addSeatToCart, and the status in its reply makes updateSelectedSeats add or remove a chip. A
 * Handler message, rearmed by resetTimeout, shows a lock-timeout dialog that reloads the screen.
 */
package com.tencent.movieticket.show.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.show.ShowCartAddSeatTicketRequest;
import com.tencent.movieticket.net.show.ShowCartAddSeatTicketResponse;
import com.tencent.movieticket.net.show.ShowCartAreaSeatsRequest;
import com.tencent.movieticket.net.show.ShowCartAreaSeatsResponse;
import com.tencent.movieticket.net.show.ShowConfirmationRequest;
import com.tencent.movieticket.net.show.ShowConfirmationResponse;
import com.tencent.movieticket.show.ShowReportHelper;
import com.tencent.movieticket.show.model.ItemPrice;
import com.tencent.movieticket.show.model.SelectedSeat;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowSeatInfo;
import com.tencent.movieticket.show.model.ShowSectionInfo;
import com.tencent.movieticket.show.util.DisplayUtil;
import com.tencent.movieticket.show.view.AutoLinearLayout;
import com.tencent.movieticket.show.view.SeatView;
import com.tencent.movieticket.show.view.ShowChangeSeactionController;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.SSThumView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 演出选座
 */
public class ShowChooseSeatActivity extends ShowBaseActivity implements SeatView.OnSeatClickLinstener{
    /**
     * These views are filled by ButterKnife.inject in onCreate and are null before it. The
     * seat_limit_tv, selected_seat_scroll, amount_tv and btn_buy group is shown and hidden
     * together to switch between the empty state and the has-seats state.
     */
    @InjectView(R.id.back) ImageButton backBtn;
    @InjectView(R.id.show_item_name) TextView tvTitle;
    @InjectView(R.id.show_detail_date) TextView tvShowDate;
    @InjectView(R.id.show_detail_section) TextView tvShowSection;
    @InjectView(R.id.show_detail_section_name) TextView venueName;
    @InjectView(R.id.show_apply_change) TextView change;
    @InjectView(R.id.prices_list) AutoLinearLayout prices_list;
    @InjectView(R.id.show_price_one) TextView seat_one_price;

    @InjectView(R.id.show_seat_selected_scroll)
    HorizontalScrollView selected_seat_scroll;// 已经选择的座位列表
    @InjectView(R.id.show_seat_selected_container)
    LinearLayout selected_seat_ll;
    @InjectView(R.id.show_seat_selected_amount_text)
    TextView amount_tv;//已选座位总金额
    @InjectView(R.id.seat_limit_tv)
    TextView seat_limit_tv;//最多只能选几个座位
    @InjectView(R.id.show_order_submit_btn)
    TextView btn_buy;// 确认购买按钮

    @InjectView(R.id.ss_view) SeatView mSSView;
    @InjectView(R.id.ss_view_thum) SSThumView mSSThumView;

    /**
     * Set by initData from the current intent and sent with every seat and cart request. onlineId
     * must also be non-empty before any traffic-control dialog is shown.
     */
    String onlineId;
    private String showId;
    private String sectionId;

    /**
     * Both lists are replaced on each successful loadSeats. seats is then sorted in place by row
     * and column before being handed to mSSView.
     */
    ArrayList<ShowSeatInfo> seats;
    ArrayList<ItemPrice> prices;

    /**
     * bindHeader and confirmOrder read this field without a null check, so initData must have set
     * it from the intent first.
     */
    ShowSectionInfo screeningInfo; //场次信息
    private ShowItemDetailInfo.ItemDetalInfoItem itemDetailInfo;


    /**
     * Built by hand in onCreate rather than injected. It shows loading and failure states only
     * when loadSeats is called with loading true.
     */
    NetLoadingView loadingView;

    /**
     * Starts as getIntent() and is replaced by handleIntent when another section is chosen.
     * initData always reads from whichever intent is stored here.
     */
    private Intent intent;

    //选座过程中购物车的锁座超时时间
    int seatLockTimeout = 10 * 60 * 1000;

    //保存最大横/纵坐标索引
    private int maxPhysicCol = 0;
    /**
     * Both maxima use 0 to mean "not set yet". The comparator takes the first seat's value while a
     * maximum is 0 and afterwards only raises it, so loadData has to reset them before each load.
     */
    private int maxPhysicRow = 0;

    //允许购买的最多坐位数
    int seatLimit = 6;

    // 购物车中已选、尚未加入底部列表的座位（座位id -> 座位名）
    public HashMap<String, String> pendingSeatNames = new HashMap<String, String>();
    /**
     * Keyed by physicRow - 1, so a seat in physicRow 3 stores its displayRow under key 2. The
     * first seat seen for a row sets the name, and later seats in that row do not overwrite it.
     */
    HashMap<Integer, String> rowDisplayNames = new HashMap<Integer, String>();// 行索引 -> 显示的行名

    /**
     * Created in initView. Both onBackPressed and the show_apply_change click depend on it.
     */
    private ShowChangeSeactionController sectionController;

    //锁座超时处理类
    private Handler timeoutHandler = new Handler() {

        // Only message 999 is acted on. It arrives seatLockTimeout ms after the latest
        // resetTimeout call, unless another call or onDestroy removes it first.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    TorvitorDialog.Builder builder = new TorvitorDialog.Builder(ShowChooseSeatActivity.this);
                    builder.setMessage(getResources().getString(R.string.show_seat_lock_timeout));
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // Confirming re-reads the stored intent and reloads. loadData empties
                            // the chip bar and refetches the cart, so the screen shows whatever
                            // the server still holds after the lock ran out.
                            initData();
                            loadData();
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;

                default:
                    break;
            }
        }

    };

    //切换场次监听器
    ShowChangeSeactionController.OnChooseSectionListener sectionChangeListener = new ShowChangeSeactionController.OnChooseSectionListener() {

        @Override
        public void onChooseSection(Intent intent) {
            // The controller supplies a fresh Intent carrying the chosen section's extras, and
            // handleIntent switches the whole screen to that section.
            handleIntent(intent);
        }

    };

    //选择场次
    private void handleIntent(Intent intent) {
        // The intent must be stored first, because initData reads every id from this.intent.
        // Calling bindHeader and loadData in this order then updates the header and the seat
        // request to the new section.
        this.intent = intent;

        initData();
        bindHeader();
        loadData();
    }

    /**
     * Returns true immediately, before the cart request completes. The seat's status changes only
     * later, in addSeatToCart's callback, and only if the reply status is 'selected'.
     */
    @Override
    public boolean onSeatSelect(final ShowSeatInfo seat) {

        resetTimeout();
        addSeatToCart(seat.id, seat, true);

        return true;
    }

    // 网络请求：添加座位到购物车中
    private void addSeatToCart(final String seatId, final ShowSeatInfo seat, boolean loading) {
        // The progress dialog is shown whatever the loading flag is. The flag is only passed into
        // the request.
        getProgressDialog().show();

        ApiManager.getInstance().getAsync(new ShowCartAddSeatTicketRequest(this.onlineId, getUserId(), this.showId, this.sectionId, seatId, loading), new ApiManager.ApiListener<ShowCartAddSeatTicketRequest, ShowCartAddSeatTicketResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, ShowCartAddSeatTicketRequest showCartAddSeatTicketRequest, ShowCartAddSeatTicketResponse response) {
                // Dismissed first, so every outcome below leaves the progress dialog closed.
                getProgressDialog().dismiss();
                if (errorStatus.isSucceed() && response != null) {
                    if (response.data != null && response.data.seat != null) {
                        // The reply's status decides the result, not which callback started the
                        // request. 4 is the value this class gives to seats in the cart (markSeat
                        // sets it too), and 1 is the value after removal. Any other status changes
                        // nothing except the timer update below.
                        if ("selected".equals(response.data.seat.status)) {  //座位添加成功
                            seat.seatStatus = 4;
                            updateSelectedSeats(response.data, seat, true);
                        } else if ("cancel".equals(response.data.seat.status)) {//座位删除成功
                            seat.seatStatus = 1;
                            updateSelectedSeats(response.data, seat, false);
                        } else if ("sold".equals(response.data.seat.status)) {  //座位已售出提示框
                            // A sold seat opens a dialog whose confirm button reloads the map and
                            // the cart.
                            showSeatSoldDialog();
                        }


                        // endTime is taken as seconds: an endTime of 600 gives 600000 ms, the same
                        // as the ten-minute default. A zero or negative endTime keeps the previous
                        // timeout, and the timer is not rearmed here; the tap handler has already
                        // rearmed it.
                        if (response.data.endTime > 0) {
                            seatLockTimeout = response.data.endTime * 1000;
                            resetTimeout();
                        }
                    }
                } else if (errorStatus.isTrafficControl()) {
                    // With an empty onlineId the traffic-control dialog is skipped and nothing is
                    // shown.
                    if (!TextUtils.isEmpty(onlineId)) {
                        TorvitorDialog.showTrafficControlDialog(ShowChooseSeatActivity.this, onlineId);
                    }
                    return true;
                } else {
                    // Shows the server's own message when there is one. Otherwise it falls back to
                    // the generic seat error, which does not close the page.
                    if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        showErrorDialog(response.getMsg());
                        return true;
                    } else {
                        showResultDialog(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Does the same as onSeatSelect: the same cart request serves both, and the reply status
     * ('selected' or 'cancel') decides what happens.
     */
    @Override
    public boolean onSeatCancel(final ShowSeatInfo seat) {
        resetTimeout();
        addSeatToCart(seat.id, seat, true);
        return true;
    }

    /**
     * 选中座位
     */
    private void addSelectedSeatView(final String seatId, String seatName, final ShowSeatInfo showSeatInfo) {
        // Builds the same bottom chip that updateSelectedSeats creates inline. This one is used
        // from markSeat while cart seats from a load are being restored.
        TextView tvSeat = (TextView) LayoutInflater.from(this).inflate(R.layout.show_selected_seat_info, null);
        tvSeat.setText(seatName);
        // The tag holds the seat id. The click handler reads it back, and updateSelectedSeats
        // matches it to find the chip to remove on 'cancel'.
        tvSeat.setTag(seatId);

        tvSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);

                String seatId = (String) v.getTag();
                // Tapping a chip sends the cart request for its seat. A 'cancel' reply then
                // removes this chip and sets showSeatInfo back to status 1.
                addSeatToCart(seatId, showSeatInfo, true);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.rightMargin = (int) getResources().getDimension(R.dimen.format_space_size_24);

        selected_seat_ll.addView(tvSeat, params);

        // The 100 ms delay lets the new chip be laid out before the scroll. Scrolling to
        // selected_seat_ll's width then brings the newest chip at the end into view.
        selected_seat_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                selected_seat_scroll.smoothScrollTo(selected_seat_ll.getWidth(), 0);
            }
        }, 100);
    }

    /**
     * 更新界面下方已经选择的座位
     *
     * @param seatData      加座 返回的数据
     * @param showSeatInfo  座位信息
     * @param isSelectSeat  点返回添加到底部
     */
    private boolean updateSelectedSeats(final ShowCartAddSeatTicketResponse.SeatData seatData, ShowSeatInfo showSeatInfo, boolean isSelectSeat) {

        // A null or empty userSeats list means the cart is now empty. The else branch then clears
        // every chip and restores the empty state, whatever isSelectSeat says. The method returns
        // false on every path.
        if (seatData.userSeats != null && seatData.userSeats.size() > 0) {

            seat_limit_tv.setVisibility(View.GONE);
            selected_seat_scroll.setVisibility(View.VISIBLE);
            amount_tv.setVisibility(View.VISIBLE);
            btn_buy.setVisibility(View.VISIBLE);
            // totalAmount is divided by 100.0 into a double before the suffix is appended: 1280
            // shows "12.8" and 1200 shows "12.0".
            amount_tv.setText(seatData.totalAmount / 100.0 + getResources().getString(R.string.price_suffix));

            if (isSelectSeat) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = (int) getResources().getDimension(R.dimen.format_space_size_24);
                LayoutInflater inflater = LayoutInflater.from(ShowChooseSeatActivity.this);
                SelectedSeat selectedSeat = null;

                // Searches userSeats for the entry matching the seat the reply is about, so the
                // chip uses the server's seatName for it. The caller has already checked that
                // seatData.seat is non-null.
                for (int i = 0, j = seatData.userSeats.size(); i < j; i++) {
                    selectedSeat = seatData.userSeats.get(i);

                    if (selectedSeat.seatId.equals(seatData.seat.seatId)) {
                        break;
                    }
                }

                if (selectedSeat != null) {
                    TextView tvSeat = (TextView) inflater.inflate(R.layout.show_selected_seat_info, null);
                    tvSeat.setText(selectedSeat.seatName);
                    tvSeat.setTag(selectedSeat.seatId);

                    // The final copy lets the anonymous listener capture the seat object, since
                    // the parameter itself is not final.
                    final ShowSeatInfo showSeatInfo1 = showSeatInfo;
                    tvSeat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            NBSEventTrace.onClickEvent(v);

                            String seatId = (String) v.getTag();
                            addSeatToCart(seatId, showSeatInfo1, true);
                        }
                    });
                    selected_seat_ll.addView(tvSeat, params);

                    selected_seat_scroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 更新界面下方已经选择的座位， 滚动条在选择座位后自动向后滚动
                            selected_seat_scroll.smoothScrollTo(selected_seat_ll.getWidth(), 0);
                        }
                    }, 100);
                    // The selected count comes from the size of the server's cart in the reply,
                    // not from counting chips.
                    mSSView.setmSelectCount(seatData.userSeats.size());
                }
            } else {
                // Removes only the first chip whose tag equals the cancelled seat's id. If no chip
                // has that tag, no view changes, but the count below is still updated.
                int count = selected_seat_ll.getChildCount();
                for (int j = 0; j < count; j++) {

                    TextView textSeat = (TextView) selected_seat_ll.getChildAt(j);
                    String tagSeatId = (String) textSeat.getTag();
                    String remoSeatId = seatData.seat.seatId;
                    if (remoSeatId.equals(tagSeatId)) {
                        selected_seat_ll.removeViewAt(j);
                        break;
                    }
                }

                mSSView.setmSelectCount(seatData.userSeats.size());

            }
        } else {
            // Clears every chip and sets the seat view's count to 0, so a tap after this starts
            // from an empty selection.
            mSSView.setmSelectCount(0);
            selected_seat_ll.removeAllViews();
            seat_limit_tv.setVisibility(View.VISIBLE);
            selected_seat_scroll.setVisibility(View.GONE);
            amount_tv.setVisibility(View.GONE);
            btn_buy.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    //锁座结果错误时弹框
    private void showErrorDialog(String errorMsg) {
        // Shows the server's message with one confirm button that only dismisses. The screen and
        // the cart stay as they were.
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 刷新座位图
     */
    private void refreshSeatMap(int selectedSeatsCount) {
        // Must run after the sort in loadSeats, because mSSView receives the maxima and
        // rowDisplayNames that the sort and markSeat filled. seatLimit is the server's value from
        // the same load, and the call also rearms the lock timer.
        seat_limit_tv.setText(String.format(getResources().getString(
                R.string.show_pick_seat_limit), seatLimit));
        mSSView.setSeatData(maxPhysicCol, maxPhysicRow, seats, prices, mSSThumView, seatLimit, selectedSeatsCount, rowDisplayNames);
        resetTimeout();
    }

    //结果提示弹框
    private void showResultDialog(final boolean closePage) {

        // When closePage is true, it shows the section-error text and finishes the activity on
        // confirm. When false, it shows the seat-error text and only dismisses.
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
        builder.setMessageResId(closePage ? R.string.show_choose_seat_section_error : R.string.show_choose_seat_error);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                if (closePage) {
                    finish();
                }
                dialog.dismiss();

            }

        });
        builder.create().show();
    }

    // 加载座位
    private void loadSeats(final boolean loading) {
        // The loading flag only controls loadingView. loadData always passes true.
        if (loading) {
            loadingView.showLoading();
        }
        // 座位选择界面获取区域及座位信息接口
        ApiManager.getInstance().getAsync(new ShowCartAreaSeatsRequest(this.onlineId, getUserId(), showId, sectionId), new ApiManager.ApiListener<ShowCartAreaSeatsRequest, ShowCartAreaSeatsResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, ShowCartAreaSeatsRequest showCartAreaSeatsRequest, ShowCartAreaSeatsResponse showCartAreaSeatsResponse) {
                // Stays 0 unless the reply carries a cart with userSeats. refreshSeatMap passes
                // this value to mSSView.
                int selectedSeatsCount = 0;
                if (loading) {
                    loadingView.hide();
                }

                if (errorStatus.isSucceed() && showCartAreaSeatsResponse != null && showCartAreaSeatsResponse.data != null) {
                    //设置用户可购买的最大座位数
                    seatLimit = showCartAreaSeatsResponse.data.itemInfo.orderBuyNum;
                    tvShowSection.setText(showCartAreaSeatsResponse.data.areaInfo.name);

                    prices = showCartAreaSeatsResponse.data.prices;//有哪些价格
                    seats = showCartAreaSeatsResponse.data.seats;

                    // Cleared so that row names come only from this load's seats, not from a
                    // previously viewed section.
                    rowDisplayNames.clear();

                    //设置底部已选座位区域
                    if (showCartAreaSeatsResponse.data.cart != null && showCartAreaSeatsResponse.data.cart.userSeats != null) {
                        //已选座位个数
                        selectedSeatsCount = showCartAreaSeatsResponse.data.cart.userSeats.size();
                        // Must be filled before the sort. The comparator and the loop after the
                        // sort turn each entry into a chip.
                        pendingSeatNames.clear();
                        // The bar is shown only for a nonzero count. Otherwise the hidden state
                        // set by loadData remains.
                        if (selectedSeatsCount > 0) {
                            seat_limit_tv.setVisibility(View.GONE);
                            selected_seat_scroll.setVisibility(View.VISIBLE);
                            amount_tv.setVisibility(View.VISIBLE);
                            btn_buy.setVisibility(View.VISIBLE);

                            // 已选座位总金额
                            amount_tv.setText((showCartAreaSeatsResponse.data.cart.totalAmount / 100.0)
                                    + getResources().getString(R.string.price_suffix));
                            // 底部已选座位
                            for (int i = 0; i < selectedSeatsCount; i++) {
                                // Each entry is consumed by markSeat when its seat is found in
                                // seats. Ids with no matching seat stay in pendingSeatNames and
                                // get no chip.
                                SelectedSeat selectedSeat = showCartAreaSeatsResponse.data.cart.userSeats.get(i);
                                // 底部已选座位
                                pendingSeatNames.put(selectedSeat.seatId, selectedSeat.seatName);
                            }
                        }
                    }

                    if (seats != null) {
                        // Besides ordering by physicRow and then physicCol, the sort runs
                        // SeatComparator's side effects. These add chips for seats already in the
                        // cart, record row names and collect maxPhysicRow and maxPhysicCol. With
                        // fewer than two seats, Collections.sort makes no comparisons, so the
                        // maxima stay unset; the loop below still adds chips and row names.
                        Collections.sort(seats, new SeatComparator());
                        // This pass repeats markSeat for every seat. Seats marked during the
                        // comparisons are no longer pending and their rows already have names, so
                        // it adds only what the comparisons did not reach.
                        for (ShowSeatInfo seat : seats) {
                            markSeat(seat);
                        }
                    }
                    // Both refreshes run only after a successful reply. On failure the previous
                    // price list and seat map stay on screen.
                    refreshPriceList();//价格表刷新
                    refreshSeatMap(selectedSeatsCount);//座位图刷新

                } else if (errorStatus.isTrafficControl()) {
                    if (!TextUtils.isEmpty(onlineId)) {
                        TorvitorDialog.showTrafficControlDialog(ShowChooseSeatActivity.this, onlineId);
                    }
                    return true;
                } else {//请求座位图失败后
                    // On failure the loading view switches to its failed state, and the closing
                    // dialog finishes the activity when confirmed.
                    if (loading) {
                        loadingView.showFailed();
                    }
                    showResultDialog(true);
                }

                return false;
            }
        });
    }

    /**
     * Orders seats by physicRow, then by physicCol, both ascending, and returns 0 for the same
     * position. Each compare also calls markSeat on its first argument and raises maxPhysicRow and
     * maxPhysicCol, so it depends on activity state reset by loadData. Example: comparing (row 2,
     * col 5) with (row 3, col 1) sets maxPhysicRow from 0 to 2, returns -1 and raises maxPhysicRow
     * to 3, leaving maxPhysicCol as it was.
     */
    public class SeatComparator implements Comparator<ShowSeatInfo> {

        @Override
        public int compare(ShowSeatInfo lhs, ShowSeatInfo rhs) {
            return compareSeats(lhs, rhs);
        }

        /**
         * Public, and it has the same side effects as compare, so calling it directly also marks
         * seats and changes the maxima.
         */
        public int compareSeats(ShowSeatInfo showSeatInfo1, ShowSeatInfo showSeatInfo2) {
            //进入座位选座界面已经选中的座位，会自动选中
            markSeat(showSeatInfo1);

            int result = 0;
            // A value of 0 means unset, so the first seat compared supplies the starting maximum
            // row.
            if (maxPhysicRow == 0) {
                maxPhysicRow = showSeatInfo1.physicRow;
            }

            if (showSeatInfo1.physicRow < showSeatInfo2.physicRow) {
                result = -1;
                if (maxPhysicRow < showSeatInfo2.physicRow) {
                    maxPhysicRow = showSeatInfo2.physicRow;
                }
            } else if (showSeatInfo1.physicRow > showSeatInfo2.physicRow) {
                result = 1;
                if (maxPhysicRow < showSeatInfo1.physicRow) {
                    maxPhysicRow = showSeatInfo1.physicRow;
                }
            } else {
                // Columns count toward maxPhysicCol only in comparisons between two seats of the
                // same row.
                if (maxPhysicCol == 0) {
                    maxPhysicCol = showSeatInfo1.physicCol;
                }

                if (showSeatInfo1.physicCol < showSeatInfo2.physicCol) {
                    result = -1;
                    if (maxPhysicCol < showSeatInfo2.physicCol) {
                        maxPhysicCol = showSeatInfo2.physicCol;
                    }
                } else if (showSeatInfo1.physicCol > showSeatInfo2.physicCol) {
                    result = 1;
                    if (maxPhysicCol < showSeatInfo1.physicCol) {
                        maxPhysicCol = showSeatInfo1.physicCol;
                    }
                } else {
                    // Same row and same column count as equal, so the sort keeps such seats in
                    // their original relative order.
                    result = 0;
                }
            }

            return result;
        }
    }

    // 标记购物车中已选座位并记录行名
    private void markSeat(ShowSeatInfo seat) {
        // A cart seat gets its chip and status 4 only once. Removing its id afterwards stops the
        // sort's repeated comparisons and the later loop from adding a second chip.
        if (pendingSeatNames.containsKey(seat.id)) {
            addSelectedSeatView(seat.id, pendingSeatNames.get(seat.id), seat);
            seat.seatStatus = 4;
            pendingSeatNames.remove(seat.id);
        }
        // Only the first displayRow seen for a row is kept, because containsKey blocks later puts
        // for the same physicRow - 1.
        if (!rowDisplayNames.containsKey(seat.physicRow - 1)) {
            rowDisplayNames.put(seat.physicRow - 1, seat.displayRow);
        }
    }

    final void resetTimeout() {
        // Removing any pending 999 first keeps a single timer running. Each call restarts the full
        // seatLockTimeout, for example 600000 ms from the latest tap.
        timeoutHandler.removeMessages(999);
        timeoutHandler.sendEmptyMessageDelayed(999, seatLockTimeout);
    }

    // 价格表刷新, 有哪些价格表
    final void refreshPriceList() {
        // Clears the list each time. With exactly one price, seat_one_price shows it instead of
        // the list. Otherwise that view is hidden and one view is added per price, so an empty
        // list shows nothing.
        prices_list.removeAllViews();

        if (prices != null) {
            int size = prices.size();
            LayoutInflater inflater = LayoutInflater.from(this);
            Drawable drawable = getResources().getDrawable(R.drawable.show_circle_seat);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) getResources().getDimension(R.dimen.format_space_size_24);

            if (size > 0 && size <= 1) {
                ItemPrice price = prices.get(0);
                // price.color must be a string Color.parseColor accepts, such as "#RRGGBB", or it
                // throws IllegalArgumentException.
                int color = Color.parseColor(price.color);
                // The shared show_circle_seat drawable must be a BitmapDrawable for this cast. It
                // is tinted into a new bitmap for each price.
                Bitmap bmp = SeatView.getTintedBitmap((BitmapDrawable) drawable, color);

                Drawable leftDrawable = new BitmapDrawable(bmp);
                // setCompoundDrawables uses the drawable's bounds as given, so they are set here
                // to half the intrinsic size; a 40x40 drawable becomes 20x20.
                leftDrawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                seat_one_price.setCompoundDrawables(leftDrawable, null, null, null);
                seat_one_price.setText(price.showNane);
                seat_one_price.setVisibility(View.VISIBLE);
                return;
            }
            seat_one_price.setVisibility(View.GONE);
            for (int i = 0; i < size; i++) {
                ItemPrice price = prices.get(i);
                TextView tvPrice = (TextView) inflater.inflate(R.layout.show_price_seat, null);

                tvPrice.setText(price.showNane);
                int color = Color.parseColor(price.color);
                Bitmap bmp = SeatView.getTintedBitmap((BitmapDrawable) drawable, color);
                Drawable leftDrawable = new BitmapDrawable(bmp);
                leftDrawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                tvPrice.setCompoundDrawables(leftDrawable, null, null, null);

                prices_list.addView(tvPrice, params);
            }
        }

    }

    final void showSeatSoldDialog() {

        // Confirming re-reads the intent and reloads, so the map and cart are fetched again after
        // the seat turned out to be sold.
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.show_seat_sold));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);

                initData();
                loadData();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void confirmOrder() {
        // The request carries only the user id. No seat ids are sent from this screen.
        getProgressDialog().show();

        ApiManager.getInstance().getAsync(new ShowConfirmationRequest(getUserId()), new ApiManager.ApiListener<ShowConfirmationRequest, ShowConfirmationResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, ShowConfirmationRequest showConfirmationRequest, ShowConfirmationResponse response) {
                getProgressDialog().dismiss();
                // Besides success, the reply has to pass isValid before the payment screen opens.
                if (errorStatus.isSucceed() && response != null && response.isValid()) {
                    Intent intent = new Intent(ShowChooseSeatActivity.this, ShowOrderPayMentActivity.class);
                    intent.putExtra("GetConfirmationResult", response.data);
                    intent.putExtra("isChooseSeat", true);
                    intent.putExtra("showTime", screeningInfo.show_start_time);
                    intent.putExtra("ONLINE_ID", onlineId);
                    // The flag from screeningInfo is copied as a boolean extra, so the payment
                    // screen knows whether identity details are needed.
                    if (screeningInfo.has_id_number) {
                        intent.putExtra("hasIdNumber", true);//true表示购票需要填写身份证信息，false时不需要填写
                    } else {
                        intent.putExtra("hasIdNumber", false);
                    }
                    // Uses request code 1000. onActivityResult here has an empty body, so whatever
                    // the payment screen returns changes nothing on this screen.
                    startActivityForResult(intent, 1000);
                } else if (errorStatus.isTrafficControl()) {
                    if (!TextUtils.isEmpty(onlineId)) {
                        TorvitorDialog.showTrafficControlDialog(ShowChooseSeatActivity.this, onlineId);
                    }
                    return true;

                } else {
                    // Without a server message, nothing is shown beyond closing the progress
                    // dialog.
                    if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        showErrorDialog(response.getMsg());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        // Back first closes the section picker if it is open, and only leaves the screen when it
        // is not.
        if (sectionController.isShowing()) {
            sectionController.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // Adds this activity to ShowOrderPayMentActivity.activities, a static list on that class.
        ShowOrderPayMentActivity.activities.add(this);

        // All five values come from the stored intent. A missing extra leaves its field null, and
        // bindHeader and the requests then use that null.
        sectionId = intent.getStringExtra("show_choose_seat_section_id");
        onlineId = intent.getStringExtra("show_detail_item_online_id");
        showId = intent.getStringExtra("show_detail_item_show_id");
        itemDetailInfo = (ShowItemDetailInfo.ItemDetalInfoItem) intent.getSerializableExtra("show_choose_seat_section_info");
        screeningInfo = (ShowSectionInfo) intent.getSerializableExtra("show_choose_seat_screening_info");

    }

    @Override
    protected void initView() {
        // The section picker is built from the page_screen_section ViewStub in the layout.
        sectionController = new ShowChangeSeactionController(this, (ViewStub) findViewById(R.id.page_screen_section));
        sectionController.setOnChooseSectionListener(sectionChangeListener);
        // Reads itemDetailInfo and screeningInfo, so initData must already have run.
        bindHeader();
    }

    private void bindHeader() {
        tvTitle.setText(itemDetailInfo.itemTitleCN+"    ");
        venueName.setText(itemDetailInfo.venueName);
        tvShowDate.setText(DisplayUtil.formatDateTime(screeningInfo.show_start_time));
    }

    @Override
    protected void initListener() {
        // Both clicks go to this activity's onClick. btn_buy is registered separately in onCreate.
        change.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Retry hides the failed view and calls loadData, which resets the bottom bar and shows
        // loading again through loadSeats(true).
        loadingView.setOnRetryListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                loadingView.hide();
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        //初始化选中座位显示数量
        seat_limit_tv.setVisibility(View.VISIBLE);
        // The bottom bar goes back to its empty state before the request. loadSeats shows it again
        // only if the cart still holds seats.
        selected_seat_scroll.setVisibility(View.GONE);
        selected_seat_ll.removeAllViews();
        amount_tv.setVisibility(View.GONE);
        btn_buy.setVisibility(View.INVISIBLE);

        //重置最大行列索引
        maxPhysicRow = 0;
        maxPhysicCol = 0;

        // Must follow the reset. The comparator only raises the maxima, and chips for cart seats
        // are re-added while the seats load, so the container has to be empty first.
        loadSeats(true);
        setTitleBarDisplayOption(16);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // Handles the back, buy and section-change buttons; any other id is ignored.
        switch (v.getId()) {
            case R.id.back:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.selectSeatClickBack);
                finish();
                break;
            case R.id.show_order_submit_btn://确认购买按钮
                TCAgent.onEvent(this, ShowReportHelper.LabelId.selectSeatClickBuy);
                confirmOrder();
                break;
            case R.id.show_apply_change:
                TCAgent.onEvent(this, ShowReportHelper.LabelId.selectSeatClickChange);
                // The picker is given the current item and screening each time it opens, so it
                // reflects the section last loaded.
                sectionController.setData(itemDetailInfo, screeningInfo);
                sectionController.show(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_page_pick_seat);
        // Must follow setContentView and come before any use of the injected views below.
        ButterKnife.inject(this);

        intent = getIntent();
        // Created after the content view is set and hidden at once. Only loadSeats shows it.
        loadingView = new NetLoadingView(this, R.id.show_net_loading_id);
        loadingView.hide();

        // Seat taps on the map reach onSeatSelect and onSeatCancel, which both go through
        // addSeatToCart.
        mSSView.setOnSeatClickLinstener(this);

        //注册点击事件
        btn_buy.setOnClickListener(this);

        init();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so the lock dialog cannot appear after the activity is
        // destroyed.
        timeoutHandler.removeMessages(999);
        super.onDestroy();
    }
}
