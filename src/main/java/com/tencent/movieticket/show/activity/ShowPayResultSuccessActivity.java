/*
 * Shows the success screen after a show ticket is paid for, filled from intent extras, and in the
 * background fetches the order's details to store a local order notice and set an alarm. onCreate
 * binds the views, then checks that the extras can be read and stops if they cannot; only then
 * does it run the setup and the detail request. initData copies the extras into fields that
 * initView then puts on screen, choosing the seat layout or the ticket-count layout by the
 * seat-choice flag. Both the back button and the go-to-order button end this screen.
 */
package com.tencent.movieticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.business.dao.ShowOrderNotify;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.show.model.ShowOrderInfo;
import com.tencent.movieticket.show.net.ShowOrderDetailRequest;
import com.tencent.movieticket.show.net.ShowOrderDetailResponse;
import com.tencent.movieticket.utils.system.AlarmUtils;

public class ShowPayResultSuccessActivity extends ShowBaseActivity {

    ImageView backView;
    ImageView doubtImage;
    TextView confirmText;
    TextView payFailedText;
    TextView showNameText;
    TextView venueInfoText;
    TextView showTimeText;
    TextView seatInfoText;
    LinearLayout chooseSeatLayout;
    TextView ticketNumText;
    LinearLayout noSeatLayout;
    Button gotoOrderButton;
    private String roomInfo;
    private String showName;
    private String ticketNum;
    private String showTime;
    private String orderNo;
    /**
     * Show time from the "showTime" extra, 0 if absent; it becomes the stored notice's expiry time
     * and is never displayed.
     */
    private long showTimeMillis;
    /**
     * Decides which of seatInfo or ticketNum is read from the intent and which of the two layouts
     * is shown.
     */
    private boolean isChooseSeat;
    private String seatInfo;

    /**
     * Builds a ShowOrderNotify keyed by the order number from the fetched order and hands it to
     * OrderNotifyDataManager. Fields are copied across exactly as the setters below pair them;
     * only the expiry comes from this screen's showTimeMillis rather than from the order.
     */
    private void saveShowOrderNotify(ShowOrderInfo showOrderInfo) {
        ShowOrderNotify showOrderNotify = new ShowOrderNotify(showOrderInfo.orderNo);
        showOrderNotify.setUserId(showOrderInfo.itemTitle);
        showOrderNotify.setMovieName(showOrderInfo.areaName);
        showOrderNotify.setCinemaName(showOrderInfo.venueName);

        showOrderNotify.setExpiredTime(Long.valueOf(this.showTimeMillis));
        showOrderNotify.setQrCodeUrl(showOrderInfo.certName);
        showOrderNotify.setStatus(showOrderInfo.certNo);
        showOrderNotify.setMovieLong(Long.valueOf(showOrderInfo.hasCertNo));
        showOrderNotify.setPhone(showOrderInfo.passportUserMobile);
        showOrderNotify.setMovieId(showOrderInfo.orderPwd);
        showOrderNotify.setShareUrl(showOrderInfo.deliveryMethod);
        showOrderNotify.setSeats(showOrderInfo.orderCodeUrl);
        // With tickets present, the first ticket supplies the image URL and the seat fallback, and
        // the ticket count is stored through setShowTime, so three tickets give 3L. A null or
        // empty list leaves these unset.
        if (showOrderInfo.tickets != null && showOrderInfo.tickets.size() > 0) {
            showOrderNotify.setImageUrl(showOrderInfo.tickets.get(0).seatName);
            showOrderNotify.setShowTime(Long.valueOf(showOrderInfo.tickets.size()));
            // The first ticket's code URL is used only when the order itself gave no code URL.
            if (TextUtils.isEmpty(showOrderNotify.getSeats())) {
                showOrderNotify.setSeats(showOrderInfo.tickets.get(0).ticketCodeUrl);
            }
        }
        OrderNotifyDataManager.getInstance().addShowOrderNotify(showOrderNotify);
    }

    /**
     * The order number is sent together with the login id; the loading indicator shown here is
     * hidden in the callback.
     */
    private void loadOrderDetail(final String str) {
        showLoading();
        ApiManager.getInstance().getAsync(new ShowOrderDetailRequest(getLoginId(), str), new ApiManager.ApiListener<ShowOrderDetailRequest, ShowOrderDetailResponse>() {
            @Override
            public boolean onComplete(Object obj, ApiManager.ErrorStatus errorStatus, ShowOrderDetailRequest showOrderDetailRequest, ShowOrderDetailResponse response) {
                // A callback that arrives after the screen has started finishing is ignored, so no
                // view, notice or alarm work happens then.
                if (!isFinishing()) {
                    hideLoading();
                    // Every link down to data.order must be present; on any failure the notice and
                    // the alarm are skipped silently and nothing is shown to the user.
                    if (errorStatus.isSucceed() && response != null && response.data != null && response.data.order != null) {
                        saveShowOrderNotify(response.data.order);
                        // The alarm is keyed by the order's item id.
                        AlarmUtils.getInstance(ShowPayResultSuccessActivity.this).addAlarm(response.data.order.itemId, 2);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reads each extra once and keeps nothing. Its only effect is to call finish() if reading
     * throws.
     */
    private void readIntentExtras() {
        try {
            getIntent().getBooleanExtra("ISCHOOSESEAT", false);
            getIntent().getStringExtra("SHOWNAME");
            getIntent().getStringExtra("ROOMINFO");
            getIntent().getStringExtra("SHOWTIME");
            getIntent().getStringExtra("ORDERNO");
            getIntent().getLongExtra("showTime", 0);
            getIntent().getStringExtra("SEATINFO");
            getIntent().getStringExtra("TICKETNUM");
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Missing extras become false, null or 0 here rather than failing.
        Intent intent = getIntent();
        this.isChooseSeat = intent.getBooleanExtra("ISCHOOSESEAT", false);
        this.showName = intent.getStringExtra("SHOWNAME");
        this.roomInfo = intent.getStringExtra("ROOMINFO");
        this.showTime = intent.getStringExtra("SHOWTIME");
        this.orderNo = intent.getStringExtra("ORDERNO");
        this.showTimeMillis = intent.getLongExtra("showTime", 0);
        // Only one of seatInfo and ticketNum is filled; the other stays null and its layout is
        // hidden in initView.
        if (this.isChooseSeat) {
            this.seatInfo = intent.getStringExtra("SEATINFO");
        } else {
            this.ticketNum = intent.getStringExtra("TICKETNUM");
        }
    }

    @Override
    protected void initView() {
        this.showNameText.setText(this.showName);
        this.venueInfoText.setText(this.roomInfo);
        this.showTimeText.setText(this.showTime);
        // The two layouts are exclusive.
        if (this.isChooseSeat) {
            this.chooseSeatLayout.setVisibility(View.VISIBLE);
            this.noSeatLayout.setVisibility(View.GONE);
            this.seatInfoText.setText(this.seatInfo);
            return;
        }
        this.chooseSeatLayout.setVisibility(View.GONE);
        this.noSeatLayout.setVisibility(View.VISIBLE);
        this.ticketNumText.setText(this.ticketNum);
    }

    @Override
    protected void initListener() {
        this.backView.setOnClickListener(this);
        this.gotoOrderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.back /*2131624005*/:
                finish();
                return;
            case R.id.goto_order /*2131624280*/:
                // The order detail screen gets the order number and a flag set to true, and this
                // screen finishes afterwards so pressing back there does not return to the success
                // page.
                Intent intent = new Intent(this, ShowOrderDetailActivity.class);
                intent.putExtra("orderno", this.orderNo);
                intent.putExtra("is_show_orderlist", true);
                startActivity(intent);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_payresult_success_view);
        this.backView = (ImageView) findViewById(R.id.back);
        this.doubtImage = (ImageView) findViewById(R.id.imageview_doubt);
        this.confirmText = (TextView) findViewById(R.id.queding);
        this.payFailedText = (TextView) findViewById(R.id.zhifushibai);
        this.showNameText = (TextView) findViewById(R.id.payresult_showname);
        this.venueInfoText = (TextView) findViewById(R.id.payresult_venueinfo);
        this.showTimeText = (TextView) findViewById(R.id.payresult_showtime);
        this.seatInfoText = (TextView) findViewById(R.id.payresult_seatinfo);
        this.chooseSeatLayout = (LinearLayout) findViewById(R.id.layout_chooseseat);
        this.ticketNumText = (TextView) findViewById(R.id.payresult_ticketnum);
        this.noSeatLayout = (LinearLayout) findViewById(R.id.layout_noseat);
        this.gotoOrderButton = (Button) findViewById(R.id.goto_order);
        // If reading the extras threw, readIntentExtras has already called finish(); the check
        // below then skips the setup and the order request.
        readIntentExtras();
        if (isFinishing()) return;
        init();
        loadOrderDetail(this.orderNo);
    }
}
