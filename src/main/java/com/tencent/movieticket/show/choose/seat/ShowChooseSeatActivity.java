/*
 * Runs the seat-picking page for one show section: it loads the section's seat map, price legend
 * and the user's server-side cart, lets the user add or release seats one request at a time, and
 * hands the confirmed cart to the payment page. Section ids come from the launch intent and are
 * replaced when another section is chosen; each change clears the chips and calls loadSeats. Every
 * seat reply updates the chip row, the total and the count held by SeatView, and may replace the
 * countdown length. A Handler countdown restarts on each seat action and, when it fires, offers a
 * dialog that reloads the page from the launch extras. Sorting the seats also restores cart chips,
 * row labels and the map's row and column extent, so those fields are filled during the sort.
 */
package com.tencent.movieticket.show.choose.seat;

import android.content.Context;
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
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.event.ShowOrderEvent;
import com.tencent.movieticket.event.WPEvent;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowBaseActivity;
import com.tencent.movieticket.show.activity.ShowOrderPayMentActivity;
import com.tencent.movieticket.show.model.ItemPrice;
import com.tencent.movieticket.show.model.SelectedSeat;
import com.tencent.movieticket.show.model.ShowSeatInfo;
import com.tencent.movieticket.show.model.ShowSectionInfo;
import com.tencent.movieticket.show.net.ShowCartAddSeatTicketRequest;
import com.tencent.movieticket.show.net.ShowCartAddSeatTicketResponse;
import com.tencent.movieticket.show.net.ShowCartAreaSeatsRequest;
import com.tencent.movieticket.show.net.ShowCartAreaSeatsResponse;
import com.tencent.movieticket.show.net.ShowConfirmationRequest;
import com.tencent.movieticket.show.net.ShowConfirmationResponse;
import com.tencent.movieticket.show.view.AutoLinearLayout;
import com.tencent.movieticket.show.view.SeatView;
import com.tencent.movieticket.show.view.ShowChangeSeactionController;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.SSThumView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ShowChooseSeatActivity extends ShowBaseActivity implements SeatView.OnSeatClickLinstener {

    /**
     * Identifies the countdown message; resetTimeout and onDestroy remove pending messages by this
     * value.
     */
    private static final int MSG_WHAT_TIMEOUT = 999;

    /**
     * Default countdown of 600000 ms (10 × 60 × 1000), used until a seat reply supplies a positive
     * endTime.
     */
    private static final int TIMEOUT_MILLIS = 10 * 60 * 1000;

    ImageButton backButton;

    TextView titleView;

    TextView dateView;

    TextView areaNameView;

    TextView venueView;

    TextView chooseButton;

    AutoLinearLayout priceContainer;

    TextView singlePriceView;

    HorizontalScrollView seatScrollView;

    LinearLayout selectedSeatsLayout;

    TextView totalAmountView;

    TextView emptyHintView;

    TextView confirmButton;

    SeatView seatView;

    private NetLoadingView loadingView;

    SSThumView thumView;

    private ArrayList<ShowSeatInfo> seatList;

    private ArrayList<ItemPrice> priceList;

    private String sectionTitle;

    private String venueName;

    private String sectionId;

    private String onlineId;

    private String showId;

    private ShowSectionInfo sectionInfo;

    /**
     * Current countdown length in milliseconds; starts at the default and is overwritten from a
     * seat reply's endTime.
     */
    private int timeoutMillis = TIMEOUT_MILLIS;

    /**
     * Largest physicCol and physicRow seen by SeatComparator during the last sort; loadSeats
     * zeroes both before a loading request, and SeatView.initSeats receives them as the grid size.
     */
    private int maxPhysicCol = 0;

    private int maxPhysicRow = 0;

    /**
     * Per-order seat cap passed to SeatView and to the empty hint; it stays 6 until an area seats
     * reply supplies itemInfo.orderBuyNum.
     */
    private int maxBuyNum = 6;

    /**
     * Cart seats from the last area seats reply, mapping seat id to display name, that still wait
     * for a chip; restoreSeat removes each entry as it turns it into a chip.
     */
    public HashMap<String, String> selectedSeatNames = new HashMap<String, String>();

    /**
     * Launch intent, kept so initData can re-read the original extras after a timeout or sold-seat
     * dialog.
     */
    private Intent intent;

    /**
     * Row label for each zero-based physical row, rebuilt on every successful load and handed to
     * SeatView.
     */
    private HashMap<Integer, String> rowDisplayNames = new HashMap<Integer, String>();

    /**
     * Created on the main thread as an activity field, so handleMessage runs there and may touch
     * views and show dialogs.
     */
    private Handler timeoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_TIMEOUT) {
                TorvitorDialog.Builder builder = new TorvitorDialog.Builder(ShowChooseSeatActivity.this);
                builder.setMessage(getResources().getString(R.string.tip_show_chooseseat_timeout));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // initData restores the section, online and show ids from the launch
                        // intent, so a section chosen later is dropped; refreshView then clears
                        // the chips and reloads the seat map.
                        initData();
                        refreshView();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    };

    private ShowChangeSeactionController sectionController;

    private ChooseSeatDialog chooseSeatDialog;

    /**
     * Packs every argument as an intent extra under the keys that initData and checkIntentExtras
     * read back; sectionInfo is read back with getSerializableExtra.
     */
    public static void start(Context context, String title, String venue, String url, String sectionId, String onlineId, String showId,
                             ShowSectionInfo sectionInfo) {
        Intent intent = new Intent(context, ShowChooseSeatActivity.class);
        intent.putExtra("show_choose_seat_section_info_title", title);
        intent.putExtra("show_choose_seat_section_info_venue", venue);
        intent.putExtra("show_choose_seat_section_url", url);
        intent.putExtra("show_choose_seat_section_id", sectionId);
        intent.putExtra("show_detail_item_online_id", onlineId);
        intent.putExtra("show_detail_item_show_id", showId);
        intent.putExtra("show_choose_seat_screening_info", sectionInfo);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    /**
     * Both SeatView callbacks act the same way: restart the countdown and send an add request with
     * isSelected true; whether the seat ends up selected or released is decided by the status in
     * the reply.
     */
    @Override
    public boolean onSeatClicked(ShowSeatInfo seat) {
        resetTimeout();
        selectSeat(seat.id, seat, true);
        return true;
    }

    @Override
    public boolean onSeatSelected(ShowSeatInfo seat) {
        resetTimeout();
        selectSeat(seat.id, seat, true);
        return true;
    }

    /**
     * Sends one cart request for the seat and applies the reply: status "selected" marks the seat
     * and adds a chip, "cancel" clears it and removes the chip, "sold" shows a dialog that reloads
     * the page. A positive endTime also replaces the countdown length. The listener returns true
     * only in branches that showed their own message.
     */
    private void selectSeat(final String seatId, final ShowSeatInfo seatInfo, boolean isSelected) {
        showLoading();
        ShowCartAddSeatTicketRequest request = new ShowCartAddSeatTicketRequest(onlineId, getLoginId(), showId, sectionId, seatId, isSelected);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ShowCartAddSeatTicketRequest, ShowCartAddSeatTicketResponse>() {
            @Override
            public boolean onComplete(Object caller, ApiManager.ErrorStatus status, ShowCartAddSeatTicketRequest request, ShowCartAddSeatTicketResponse data) {
                boolean handled = false;
                // The reply can arrive while the page is closing; skipping then avoids touching
                // views or showing dialogs on a finishing activity.
                if (!isFinishing()) {
                    hideLoading();
                    if (status.isSucceed() && data != null) {
                        if (data.data != null && data.data.seat != null) {
                            if ("selected".equals(data.data.seat.status)) {
                                // The seatInfo passed in is changed in place; 4 matches the value
                                // restoreSeat sets for seats already in the cart, and 1 is written
                                // when the server reports the seat released.
                                seatInfo.seatStatus = 4;
                                refreshCart(data.data, seatInfo, true);
                            } else if ("cancel".equals(data.data.seat.status)) {
                                seatInfo.seatStatus = 1;
                                refreshCart(data.data, seatInfo, false);
                            } else if ("sold".equals(data.data.seat.status)) {
                                showSoldDialog();
                            }

                            // endTime is multiplied by 1000 into milliseconds, so 300 becomes
                            // 300000, and the countdown restarts with that length; zero or
                            // negative values keep the current length.
                            if (data.data.endTime > 0) {
                                timeoutMillis = data.data.endTime * 1000;
                                resetTimeout();
                            }
                        }
                    } else if (status.isTrafficControl()) {
                        if (!TextUtils.isEmpty(onlineId)) {
                            TorvitorDialog.showAlertThenOpenDetail(ShowChooseSeatActivity.this, onlineId);
                        }
                        handled = true;
                    } else if (data != null && !TextUtils.isEmpty(data.getMsg())) {
                        showMessageDialog(data.getMsg());
                        handled = true;
                    } else {
                        // Generic failure: showErrorDialog(false) only shows a message and keeps
                        // the page open.
                        showErrorDialog(false);
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Builds one removable chip for a seat restored from the cart and scrolls the chip row to its
     * end. Tapping the chip sends the add request again for that seat, and the reply status
     * decides whether the chip is removed.
     */
    private void addSeatChip(String seatId, String seatName, final ShowSeatInfo seatInfo) {
        TextView seatTextView = (TextView) LayoutInflater.from(ShowChooseSeatActivity.this).inflate(
                R.layout.show_choose_seat_chip, null);
        seatTextView.setText(seatName);
        seatTextView.setTag(seatId);
        seatTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                String extraSeatId = (String) v.getTag();
                selectSeat(extraSeatId, seatInfo, true);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) getResources().getDimension(R.dimen.choose_seat_chip_margin_right);
        selectedSeatsLayout.addView(seatTextView, params);
        // Scrolls after 100 ms so that the width read inside the runnable can include the new chip
        // once layout has run.
        seatScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                seatScrollView.smoothScrollTo(selectedSeatsLayout.getWidth(), 0);
            }
        }, 100);
    }

    /**
     * Shows an information dialog when no seat in the list reports isSellSeat(); an empty list
     * counts as all sold, since the flag starts true and only a sellable seat clears it.
     */
    private void checkSeatsSellable(ArrayList<ShowSeatInfo> seatInfoList) {
        boolean allSold = true;
        for (ShowSeatInfo seat : seatInfoList) {
            if (seat.isSellSeat()) {
                allSold = false;
                break;
            }
        }
        if (allSold) {
            TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.tip_show_seat_empty));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            TorvitorDialog mDialog = builder.create();
            mDialog.show();
        }
    }

    /**
     * Mirrors the server cart in the bottom bar. A non-empty userSeats shows the bar and the
     * total, then adds a chip for data.seat on select or removes the chip tagged with its id on
     * release, and syncs SeatView's count to userSeats.size(). A null or empty userSeats clears
     * everything. Every path returns false.
     */
    private boolean refreshCart(ShowCartAddSeatTicketResponse.SeatData data, final ShowSeatInfo seatInfo, boolean isSelected) {
        if (data.userSeats != null && data.userSeats.size() > 0) {
            emptyHintView.setVisibility(View.GONE);
            seatScrollView.setVisibility(View.VISIBLE);
            totalAmountView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            // totalAmount is divided by 100 as a double, so 12800 shows as 128.0 followed by the
            // yuan unit string.
            totalAmountView.setText(data.totalAmount / 100D + getResources().getString(R.string.unit_yuan));
            if (isSelected) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = (int) getResources().getDimension(R.dimen.choose_seat_chip_margin_right);
                LayoutInflater inflater = LayoutInflater.from(this);
                SelectedSeat seatTemp = null;
                // Finds the cart entry for the seat just selected, so the chip shows the display
                // name the server gives it.
                for (int i = 0, size = data.userSeats.size(); i < size; i++) {
                    seatTemp = data.userSeats.get(i);
                    if (seatTemp.seatId.equals(data.seat.seatId)) {
                        break;
                    }
                }
                if (seatTemp != null) {
                    TextView seatTextView = (TextView) inflater.inflate(R.layout.show_choose_seat_chip, null);
                    seatTextView.setText(seatTemp.seatName);
                    seatTextView.setTag(seatTemp.seatId);
                    seatTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            String seatId = (String) v.getTag();
                            selectSeat(seatId, seatInfo, true);
                        }
                    });
                    selectedSeatsLayout.addView(seatTextView, params);
                    seatScrollView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            seatScrollView.smoothScrollTo(selectedSeatsLayout.getWidth(), 0);
                        }
                    }, 100);
                    // SeatView's count follows the server cart size rather than counting taps
                    // locally.
                    seatView.setmSelectCount(data.userSeats.size());
                }
                return false;
            } else {
                // Removes at most one chip; break exits right after the first match, so indexes
                // past the removed view are never read.
                for (int i = 0, size = selectedSeatsLayout.getChildCount(); i < size; i++) {
                    TextView seatTextView = (TextView) selectedSeatsLayout.getChildAt(i);
                    String seatId = (String) seatTextView.getTag();
                    if (data.seat.seatId.equals(seatId)) {
                        selectedSeatsLayout.removeViewAt(i);
                        break;
                    }
                }
                seatView.setmSelectCount(data.userSeats.size());
                return false;
            }
        } else {
            clearSelection();
        }
        return false;
    }

    /**
     * Reads the ids, titles and section info from the stored intent; the timeout and sold dialogs
     * call it before reloading, which resets the ids to the launch values.
     */
    @Override
    protected void initData() {
        Intent intent = this.intent;
        sectionId = intent.getStringExtra("show_choose_seat_section_id");
        onlineId = intent.getStringExtra("show_detail_item_online_id");
        showId = intent.getStringExtra("show_detail_item_show_id");
        sectionTitle = intent.getStringExtra("show_choose_seat_section_info_title");
        venueName = intent.getStringExtra("show_choose_seat_section_info_venue");
        sectionInfo = (ShowSectionInfo) intent.getSerializableExtra("show_choose_seat_screening_info");
    }

    /**
     * Needs initData to have run first: it reads sectionTitle, venueName and
     * sectionInfo.show_start_time, and sectionInfo must not be null.
     */
    @Override
    protected void initView() {
        ViewStub loadingViewStub = (ViewStub) findViewById(R.id.stub_choose_section);
        // The section switcher is inflated through a ViewStub; onBackPressed closes it before
        // leaving the page.
        sectionController = new ShowChangeSeactionController(this, loadingViewStub);
        sectionController.setChooseSectionListener(sectionListener);
        titleView.setText(sectionTitle);
        venueView.setText(venueName);
        // Formats show_start_time with a year, month and day pattern followed by 24-hour HH:mm
        // time.
        dateView.setText(DateUtil.formatMillis("yyyy年M月d日 HH:mm", sectionInfo.show_start_time));
    }

    @Override
    protected void initListener() {
        chooseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Tapping the empty view retries the full reload after a failed seat load.
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadingView.hideAll();
                refreshView();
            }
        });
        // Switching section from the dialog swaps in the new ids, drops the old chips and reloads;
        // reportPage("16") repeats the page report that refreshView makes.
        chooseSeatDialog.setListener(new ChooseSeatDialog.IChooseSeatListener() {

            @Override
            public void onSeatSelected(String sectionId, String onlineId, String showId) {
                ShowChooseSeatActivity.this.sectionId = sectionId;
                ShowChooseSeatActivity.this.onlineId = onlineId;
                ShowChooseSeatActivity.this.showId = showId;
                clearSelection();
                loadSeats(true);
                reportPage("16");
            }
        });
    }

    /**
     * Same switch as the dialog listener but without the page report; the new ids stay in effect
     * until initData resets them to the launch values.
     */
    ShowChangeSeactionController.OnChooseSectionListener sectionListener = new ShowChangeSeactionController.OnChooseSectionListener() {
        @Override
        public void onChooseSection(com.tencent.movieticket.show.net.ShowOnSellResponse.AreaTypeInfo areaTypeInfo) {
            ShowChooseSeatActivity.this.sectionId = areaTypeInfo.sectionId;
            ShowChooseSeatActivity.this.onlineId = areaTypeInfo.onlineId;
            ShowChooseSeatActivity.this.showId = areaTypeInfo.showId;
            clearSelection();
            loadSeats(true);
        }
    };

    /**
     * Resets the bottom bar to its empty state and reloads with the loading view; unlike
     * clearSelection it leaves SeatView's count alone, because the reload passes the server cart
     * count to initSeats.
     */
    @Override
    protected void refreshView() {
        emptyHintView.setVisibility(View.VISIBLE);
        seatScrollView.setVisibility(View.GONE);
        selectedSeatsLayout.removeAllViews();
        totalAmountView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.INVISIBLE);
        loadSeats(true);
        reportPage("16");
    }

    /**
     * Shows a server-supplied message with a single OK that only dismisses.
     */
    private void showMessageDialog(String msg) {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * end picks both message and outcome: true is used for a failed seat load and closes the page
     * on OK, false for a failed seat request and keeps it open.
     */
    private void showErrorDialog(final boolean end) {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
        builder.setMessage(end ? R.string.tip_show_chooseseat_load_failed : R.string.tip_show_chooseseat_failed);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (end) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches the area's seats, prices and the user's cart. On success it stores the buy limit and
     * lists, loads the cart into selectedSeatNames and the bottom bar, sorts the seats (which also
     * builds chips, row labels and the grid extent), then draws the legend and the seat map.
     * Traffic control opens the detail page; other failures show the empty view and an error that
     * closes the page.
     */
    private void loadSeats(final boolean showLoading) {
        if (showLoading) {
            loadingView.showLoading();
            // Extents are zeroed only when showLoading is true; SeatComparator seeds them only
            // while they are 0, so without this reset a call would keep the larger of the old and
            // new extents.
            maxPhysicRow = 0;
            maxPhysicCol = 0;
        }
        ShowCartAreaSeatsRequest request = new ShowCartAreaSeatsRequest(onlineId, getLoginId(), showId, sectionId);
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<ShowCartAreaSeatsRequest, ShowCartAreaSeatsResponse>() {
                    @Override
                    public boolean onComplete(Object caller, ApiManager.ErrorStatus status, ShowCartAreaSeatsRequest request, ShowCartAreaSeatsResponse data) {
                        if (showLoading) {
                            loadingView.hideAll();
                        }
                        if (status.isSucceed() && data != null && data.data != null) {
                            // Relies on itemInfo and areaInfo being present whenever data.data is.
                            maxBuyNum = data.data.itemInfo.orderBuyNum;
                            areaNameView.setText(data.data.areaInfo.name);
                            priceList = data.data.prices;
                            seatList = data.data.seats;
                            // Cleared before the sort refills it, so labels from another section
                            // do not remain.
                            rowDisplayNames.clear();
                            int selecedCount = 0;

                            // selecedCount becomes the already-selected count given to SeatView;
                            // it stays 0 when the cart or its seat list is missing.
                            if (data.data.cart != null && data.data.cart.userSeats != null) {
                                selecedCount = data.data.cart.userSeats.size();
                                selectedSeatNames.clear();
                                if (selecedCount > 0) {
                                    emptyHintView.setVisibility(View.GONE);
                                    seatScrollView.setVisibility(View.VISIBLE);
                                    totalAmountView.setVisibility(View.VISIBLE);
                                    confirmButton.setVisibility(View.VISIBLE);
                                    totalAmountView.setText(data.data.cart.totalAmount / 100D + getResources().getString(R.string.unit_yuan));
                                    for (int i = 0; i < selecedCount; i++) {
                                        SelectedSeat seatTemp = data.data.cart.userSeats.get(i);
                                        selectedSeatNames.put(seatTemp.seatId, seatTemp.seatName);
                                    }
                                }
                            }

                            if (seatList != null) {
                                // Sorting by row and then column also runs restoreSeat on each
                                // compared seat, which turns cart entries into chips and fills
                                // rowDisplayNames and the extents.
                                Collections.sort(seatList, new SeatComparator());
                                // A list with one element is never compared, so restoreSeat is
                                // called directly; the row and column extents then stay 0.
                                if (seatList.size() == 1) {
                                    restoreSeat(seatList.get(0));
                                }
                                // Checks the whole list once per successful load; an empty list
                                // also brings up the sold-out dialog.
                                checkSeatsSellable(seatList);
                            }

                            // Both run after the sort, because refreshSeatView hands SeatView the
                            // extents and row labels the sort produced.
                            refreshPriceLegend();
                            refreshSeatView(selecedCount);
                        } else if (status.isTrafficControl()) {
                            if (!TextUtils.isEmpty(onlineId)) {
                                TorvitorDialog.showAlertThenOpenDetail(ShowChooseSeatActivity.this, onlineId);
                            }
                            return true;
                        } else {
                            if (showLoading) {
                                loadingView.showEmpty();
                            }
                            showErrorDialog(true);
                        }
                        return false;
                    }
                });
    }

    /**
     * Fills the hint's format placeholder with the buy limit, 6 by default, then rebuilds the seat
     * map and starts a fresh countdown, so the timer runs from each successful load.
     */
    private void refreshSeatView(int selected) {
        emptyHintView.setText(String.format(getResources().getString(R.string.tip_show_seat_empty_hint), maxBuyNum));
        seatView.initSeats(maxPhysicCol, maxPhysicRow, seatList, priceList, thumView, maxBuyNum, selected, rowDisplayNames);
        resetTimeout();
    }

    /**
     * Removing any pending message first keeps a single countdown alive; each seat action or load
     * moves the deadline timeoutMillis into the future.
     */
    private void resetTimeout() {
        timeoutHandler.removeMessages(MSG_WHAT_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, timeoutMillis);
    }

    // Reads every extra once; a broken intent closes the page.
    private void checkIntentExtras() {
        try {
            getIntent().getStringExtra("show_choose_seat_section_info_title");
            getIntent().getStringExtra("show_choose_seat_section_info_venue");
            getIntent().getStringExtra("show_choose_seat_section_url");
            getIntent().getStringExtra("show_choose_seat_section_id");
            getIntent().getStringExtra("show_detail_item_online_id");
            getIntent().getStringExtra("show_detail_item_show_id");
            getIntent().getSerializableExtra("show_choose_seat_screening_info");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Exactly one price shows in singlePriceView; zero or several hide it and add one legend item
     * per price to priceContainer, which is emptied first so reloads do not duplicate entries.
     * Each icon is the seat bitmap tinted with the price's color string and drawn at half its
     * intrinsic size, so a 40 by 40 icon becomes 20 by 20.
     */
    private void refreshPriceLegend() {
        priceContainer.removeAllViews();
        if (priceList != null) {
            int size = priceList.size();
            LayoutInflater inflater = LayoutInflater.from(this);
            Drawable bmpdraw = getResources().getDrawable(R.drawable.show_ico_seat);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) getResources().getDimension(R.dimen.choose_seat_chip_margin_right);
            // size > 0 && size <= 1 holds only when size is 1.
            if (size > 0 && size <= 1) {
                ItemPrice priceInfo = priceList.get(0);
                int color = Color.parseColor(priceInfo.color);
                Bitmap mBitmap = SeatView.tintBitmap((BitmapDrawable) bmpdraw, color);
                Drawable drawable = new BitmapDrawable(mBitmap);
                drawable.setBounds(0, 0, bmpdraw.getIntrinsicWidth() / 2, bmpdraw.getIntrinsicHeight() / 2);
                singlePriceView.setCompoundDrawables(drawable, null, null, null);
                singlePriceView.setText(priceInfo.showNane);
                singlePriceView.setVisibility(View.VISIBLE);
            } else {
                singlePriceView.setVisibility(View.GONE);
                for (int i = 0, len = size; i < len; i++) {
                    ItemPrice priceInfo = priceList.get(i);
                    TextView priceText = (TextView) inflater.inflate(R.layout.show_seat_legend_item, null);
                    priceText.setText(priceInfo.showNane);
                    int color = Color.parseColor(priceInfo.color);
                    Bitmap mBitmap = SeatView.tintBitmap((BitmapDrawable) bmpdraw, color);
                    Drawable drawable = new BitmapDrawable(mBitmap);
                    drawable.setBounds(0, 0, bmpdraw.getIntrinsicWidth() / 2, bmpdraw.getIntrinsicHeight() / 2);
                    priceText.setCompoundDrawables(drawable, null, null, null);
                    priceContainer.addView(priceText, params);
                }
            }
        }
    }

    /**
     * Shown when the server reports the requested seat as sold; OK reloads from the launch extras,
     * as the timeout dialog does.
     */
    private void showSoldDialog() {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.tip_show_selected_seat_sold));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                initData();
                refreshView();
                dialog.dismiss();
            }
        });
        TorvitorDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Asks the server to confirm the current user's cart; only the login id is sent, so the order
     * covers whatever the server holds. A valid reply opens the payment page with request code
     * 1000, passing the confirmation data, show time, online id and the ID-number flag from
     * sectionInfo. A failure without a message only hides the loading state.
     */
    private void confirmOrder() {
        showLoading();
        ShowConfirmationRequest request = new ShowConfirmationRequest(getLoginId());
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<ShowConfirmationRequest, ShowConfirmationResponse>() {

                    @Override
                    public boolean onComplete(Object caller, ApiManager.ErrorStatus status, ShowConfirmationRequest request, ShowConfirmationResponse data) {
                        boolean handled = false;
                        if (!isFinishing()) {
                            hideLoading();
                            if (status.isSucceed() && data != null && data.isValid()) {
                                Intent intent = new Intent(ShowChooseSeatActivity.this, ShowOrderPayMentActivity.class);
                                intent.putExtra("GetConfirmationResult", data.data);
                                intent.putExtra("isChooseSeat", true);
                                intent.putExtra("showTime", sectionInfo.show_start_time);
                                intent.putExtra("ONLINE_ID", onlineId);
                                if (sectionInfo.has_id_number) {
                                    intent.putExtra("hasIdNumber", true);
                                } else {
                                    intent.putExtra("hasIdNumber", false);
                                }
                                startActivityForResult(intent, 1000);
                            } else if (status.isTrafficControl()) {
                                if (!TextUtils.isEmpty(onlineId)) {
                                    TorvitorDialog.showAlertThenOpenDetail(ShowChooseSeatActivity.this, onlineId);
                                }
                                handled = true;
                            } else if (data != null && !TextUtils.isEmpty(data.getMsg())) {
                                showMessageDialog(data.getMsg());
                                handled = true;
                            }
                        }
                        return handled;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_choose_seat);
        // checkIntentExtras may call finish(); the early return then keeps view binding and init
        // from running for a page that is already closing.
        checkIntentExtras();
        if (isFinishing()) return;
        backButton = (ImageButton) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_show_title);
        dateView = (TextView) findViewById(R.id.tv_show_date);
        areaNameView = (TextView) findViewById(R.id.tv_area_name);
        venueView = (TextView) findViewById(R.id.tv_show_venue);
        chooseButton = (TextView) findViewById(R.id.btn_choose_section);
        priceContainer = (AutoLinearLayout) findViewById(R.id.layout_price_legend);
        singlePriceView = (TextView) findViewById(R.id.tv_single_price);
        seatScrollView = (HorizontalScrollView) findViewById(R.id.scroll_selected_seats);
        selectedSeatsLayout = (LinearLayout) findViewById(R.id.layout_selected_seats);
        totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        emptyHintView = (TextView) findViewById(R.id.tv_seat_hint);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        seatView = (SeatView) findViewById(R.id.seat_view);
        thumView = (SSThumView) findViewById(R.id.thum_view);
        // Stored here because initData reads this field, not getIntent(), so it must be set before
        // initData runs.
        intent = getIntent();
        // initListener dereferences loadingView and chooseSeatDialog, so both must exist before it
        // runs.
        loadingView = new NetLoadingView(this, R.id.tv_section);
        loadingView.hideAll();
        chooseSeatDialog = new ChooseSeatDialog(this);
        seatView.setOnSeatClickLinstener(this);
        confirmButton.setOnClickListener(this);
        init();
    }

    /**
     * Handles the back, confirm and change-section buttons; each click is reported before its
     * action runs.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back:
                ShowReport.reportSeatBack();
                finish();
                break;
            case R.id.tv_confirm:
                ShowReport.reportSeatBuy();
                confirmOrder();
                break;
            case R.id.btn_choose_section:
                ShowReport.reportSeatChange();
                chooseSeatDialog.showSeatPage(sectionTitle, venueName, sectionInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the bottom bar to its empty state and zeroes SeatView's selected count; it does not
     * change any seat status, and the loadSeats call that follows it supplies fresh ones.
     */
    private void clearSelection() {
        seatView.setmSelectCount(0);
        selectedSeatsLayout.removeAllViews();
        emptyHintView.setVisibility(View.VISIBLE);
        seatScrollView.setVisibility(View.GONE);
        totalAmountView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Back first closes an open section switcher; the page itself closes only when the switcher is
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (sectionController.isShowing()) {
            sectionController.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes any pending countdown so its dialog is not built for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        timeoutHandler.removeMessages(MSG_WHAT_TIMEOUT);
        super.onDestroy();
    }

    /**
     * Turns a cart seat into a chip and marks it selected, once per id; the size check skips the
     * lookup when no cart ids remain. It also records the label for the seat's row if none is
     * stored yet.
     */
    private void restoreSeat(ShowSeatInfo seat) {
        if (selectedSeatNames.size() > 0) {
            if (selectedSeatNames.containsKey(seat.id)) {
                addSeatChip(seat.id, selectedSeatNames.get(seat.id), seat);
                seat.seatStatus = 4;
                selectedSeatNames.remove(seat.id);
            }
        }
        if (!rowDisplayNames.containsKey(seat.physicRow - 1)) {
            rowDisplayNames.put(seat.physicRow - 1, seat.displayRow);
        }
    }

    /**
     * Orders seats by row, then column. While comparing it also restores the
     * seats already in the cart, records the row labels and tracks the
     * largest row and column.
     */
    public class SeatComparator implements Comparator<ShowSeatInfo> {

        /**
         * Seats at the same row and column compare as 0, and Collections.sort is stable, so such
         * seats keep their server order.
         */
        @Override
        public int compare(ShowSeatInfo seat1, ShowSeatInfo seat2) {
            int ret = 0;
            // Cart seats restored from the server become chips here, during sorting. Each id is
            // removed from selectedSeatNames once used, so a seat gets only one chip however many
            // comparisons it takes part in.
            // Row labels are keyed by zero-based row: a seat with physicRow 3 stores its
            // displayRow under key 2. The first seat seen for a row sets that row's label.
            restoreSeat(seat1);
            restoreSeat(seat2);
            // The first comparison seeds the row extent from seat1; later comparisons only raise
            // it, so it ends as the largest row among the compared seats.
            if (maxPhysicRow == 0) {
                maxPhysicRow = seat1.physicRow;
            }

            if (seat1.physicRow < seat2.physicRow) {
                ret = -1;
                if (maxPhysicRow < seat2.physicRow) {
                    maxPhysicRow = seat2.physicRow;
                }
            } else {
                if (seat1.physicRow > seat2.physicRow) {
                    ret = 1;
                    if (maxPhysicRow < seat1.physicRow) {
                        maxPhysicRow = seat1.physicRow;
                    }
                } else {
                    // The column extent changes only in comparisons between seats of the same row,
                    // seeded from the first such comparison.
                    if (maxPhysicCol == 0) {
                        maxPhysicCol = seat1.physicCol;
                    }
                    if (seat1.physicCol < seat2.physicCol) {
                        ret = -1;
                        if (maxPhysicCol < seat2.physicCol) {
                            maxPhysicCol = seat2.physicCol;
                        }
                    } else if (seat1.physicCol > seat2.physicCol) {
                        ret = 1;
                        if (maxPhysicCol < seat1.physicCol) {
                            maxPhysicCol = seat1.physicCol;
                        }
                    }
                }
            }
            return ret;
        }

    }

    /**
     * A ShowOrderEvent closes this page; the superclass always receives the event, either from the
     * null branch or from finally.
     */
    @Override
    public void onHandleEvent(WPEvent event) {
        if (event == null) {
            super.onHandleEvent(event);
            return;
        }
        try {
            if (event instanceof ShowOrderEvent) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onHandleEvent(event);
        }

    }

}
