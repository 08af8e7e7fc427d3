/*
 * Shows one movie-ticket order: the blurred poster header, seat codes, snack codes, cinema and
 * exchange-machine info, refund state, an announcement, an ad banner, and share and save actions.
 * In onCreate the MyOrderDetail passed in the intent is read, the views are bound, and the page is
 * drawn at once from that copy. The order is then fetched again by its id, and each successful
 * response replaces orderDetail and redraws the whole page. renderOrderDetail fans out to the seat
 * codes, snacks, refund state and share view, and every click handler reads the shared orderDetail
 * field. Because of this order, views have to be bound before any render, and renderSnacks must
 * run before the slide handler can use ticketFlipperView.
 */
package com.tencent.movieticket.business.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.zxing.client.android.CreateQrCodeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.ad.report.ExternalAdReport;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.adapter.ViewPagerAdapter;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.business.urinepoint.ChildViewPager;
import com.tencent.movieticket.business.urinepoint.WrapContentHeightViewPager;
import com.tencent.movieticket.business.view.ShareViewTicket;
import com.tencent.movieticket.cinema.detail.CinemaLocationMapActivity;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.setting.my.RequestRefundActivity;
import com.tencent.movieticket.setting.network.MyOrderDetailParam;
import com.tencent.movieticket.setting.network.MyOrderDetailRequest;
import com.tencent.movieticket.setting.network.MyOrderDetailResponse;
import com.tencent.movieticket.utils.SavePictureUtils;
import com.tencent.movieticket.utils.ScreenBrightnessUtil;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.RefundStatusView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick routes every registered view by its id. The page and snack pagers, the ad
 * tracker, the network callbacks and the dialogs use anonymous listeners instead.
 */
public class MyMovieOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private ViewFlipper snackFlipper;
    private WrapContentHeightViewPager snackPager;
    private LinearLayout snackIndicator;
    private LinearLayout snackListContainer;
    private TextView snackOrderIdView;
    private HomeADBanner adBanner;
    private RelativeLayout adContainer;
    /**
     * The snack whose code page is currently shown. renderSnacks sets it to the first snack, and
     * the snack pager's page listener moves it along; saveSnackCodes saves only this snack's
     * codes.
     */
    private MyOrderDetail.SnackInfoBean currentSnack;
    /**
     * The three slide animations are built in initSnackAnimations and shared by the ticket card
     * and the snack card.
     */
    private TranslateAnimation slideOutAnimation;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation hiddenAnimation;
    /**
     * Flips the ticket ViewFlipper. It is created in onCreate before any click can reach onClick.
     */
    private Rotate3DController ticketRotateController;
    /**
     * Starts as the order from the intent and is replaced by each successful server response. It
     * stays null when the intent carried no MyOrderDetail.
     */
    private MyOrderDetail orderDetail;
    /**
     * Trimmed announcement text from the intent. When it is null or empty, the text is fetched
     * from the server instead.
     */
    private String announcement = null;
    private FrameLayout posterContainer;
    private ImageView backButton;
    private ImageView saveCodeButton;
    private ImageView machineImageView;
    private ImageView callCinemaButton;
    private TextView announcementView;
    private TextView movieNameView;
    private TextView cinemaHallView;
    private TextView showTimeView;
    private TextView seatsView;

    private TextView exchangeAddressView;
    private TextView machineDescView;
    private TextView cinemaNameView;
    private TextView cinemaAddressView;
    private TextView orderPriceView;

    private View shareView;
    private LinearLayout snapshotContainer;

    private RelativeLayout largeCodeLayout;
    private Button refreshButton;

    private TextView refundNoticeView;
    private Button refundButton;

    private RefundStatusView refundStatusView;
    private View refundProgressView;
    private View ticketTakingView;

    private TextView hotlineView;
    private TextView refundHotlineView;
    private TextView orderIdLabelView;
    private TextView orderIdView;
    private TextView showTypeView;
    private TextView languageView;
    private View refundDivider;
    private ViewPager seatPager;
    private LinearLayout seatIndicator;
    private TextView flipTicketView;

    /**
     * Page lists handed to the ViewPagerAdapters. They are cleared before each rebuild, because
     * renderOrderDetail runs again after every refresh and would otherwise stack duplicate pages.
     */
    private List<View> seatViews = new ArrayList<>();
    private List<View> snackViews = new ArrayList<>();

    private ShareDialogEx shareDialog;
    private ShareViewTicket shareViewTicket;
    private View ticketFlipperView;
    private int brightness = 0;
    private int brightnessMode = 0;
    /**
     * True while the ticket card is on top. Each tap on the render_snacks view toggles it and
     * chooses which way the two cards slide.
     */
    private boolean ticketInFront = true;
    private Rotate3DController snackRotateController;

    /**
     * Starts this screen through AnimaUtils with the intent that createIntent builds.
     */
    public static void launch(Context context, MyOrderDetail detail, String ticketAnnounce) {
        AnimaUtils.startActivity(context, createIntent(context, detail, ticketAnnounce));
    }

    private void savePicture(final View view) {
        // Invalidating first asks the view to redraw before its content is written to the gallery.
        view.invalidate();
        SavePictureUtils.saveViewToGallery(this, view);
    }

    /**
     * Enables only the child at the selected index and disables every other child. An index
     * outside the range therefore leaves all dots disabled.
     */
    private void selectIndicator(LinearLayout indicatorLayout, int selected) {
        for (int index = 0; index < indicatorLayout.getChildCount(); ++index) {
            View child = indicatorLayout.getChildAt(index);
            if (index == selected) {
                child.setEnabled(true);
            } else {
                child.setEnabled(false);
            }
        }

    }

    /**
     * Adds one snack line to snackListContainer: name, unit price times count, total, and a
     * description. unitPrice is treated as a whole number of hundredths.
     */
    private void addSnackSummary(MyOrderDetail.SnackInfoBean snackInfo) {
        View itemView = View.inflate(this, R.layout.activity_my_movie_order_detail_add_snack_summary, null);
        TextView nameView = (TextView) itemView.findViewById(R.id.my_movie_order_detail_activity_name_view);
        TextView counterView = (TextView) itemView.findViewById(R.id.counter_view);
        TextView totalPriceView = (TextView) itemView.findViewById(R.id.total_price_view);
        TextView descView = (TextView) itemView.findViewById(R.id.desc_view);
        if (!TextUtils.isEmpty(snackInfo.name)) {
            nameView.setText(snackInfo.name);
        }

        // Both values must parse as BigDecimal, or a NumberFormatException escapes. Rounding mode
        // 4 is ROUND_HALF_UP, applied at 2 decimals. Example: unitPrice "1550" and num "2" show
        // 15.50 each and a total of 3100/100 = 31.00.
        if (!TextUtils.isEmpty(snackInfo.unitPrice) && !TextUtils.isEmpty(snackInfo.num)) {
            counterView.setText(this.getString(R.string.counter_view_text, new Object[]{(new BigDecimal(snackInfo.unitPrice)).divide(new BigDecimal(100), 2, 4).toString(), snackInfo.num}));
            BigDecimal totalPrice = (new BigDecimal(snackInfo.unitPrice)).multiply(new BigDecimal(snackInfo.num)).divide(new BigDecimal(100), 2, 4);
            totalPriceView.setText(this.getString(R.string.total_price_view_text, new Object[]{totalPrice.toString()}));
        }

        // The description format also receives num, so the count appears next to the description
        // text.
        if (!TextUtils.isEmpty(snackInfo.desc)) {
            descView.setText(this.getString(R.string.desc_view_text, new Object[]{snackInfo.desc, snackInfo.num}));
        }

        this.snackListContainer.addView(itemView);
    }

    /**
     * Builds one snack code page and appends it to snackViews. It also adds that page's dot to
     * snackIndicator at position id, so id has to equal the number of dots already added (0, 1, 2
     * … in order).
     */
    private void addSnackCodePage(MyOrderDetail.SnackInfoBean snackInfo, int id) {
        View pageView = View.inflate(this, R.layout.activity_my_movie_order_detail_add_snack_code_page, null);
        View codeLayout = pageView.findViewById(R.id.code_layout);
        View noCodeView = pageView.findViewById(R.id.my_movie_order_detail_activity_on_loading_started);
        TextView nameView = (TextView) pageView.findViewById(R.id.name_view);
        TextView expireTimeView = (TextView) pageView.findViewById(R.id.expire_time_view);
        ChildViewPager viewPager = (ChildViewPager) pageView.findViewById(R.id.view_pager);
        LinearLayout indicatorLayout = (LinearLayout) pageView.findViewById(R.id.indicator_layout);
        // num has to be a decimal integer here, because Integer.parseInt throws on null or on any
        // other text.
        nameView.setText(this.getString(R.string.name_view_text, new Object[]{snackInfo.name, Integer.parseInt(snackInfo.num)}));
        expireTimeView.setText(this.getString(R.string.expire_time_view_text, new Object[]{snackInfo.expireTime}));
        final List<MyOrderDetail.CodesBean> listCodeBeans = snackInfo.codes;
        ArrayList<View> codeViews = new ArrayList<>();
        // With at least one code, each code becomes a page of the inner ChildViewPager, with its
        // own dot row. With none, only the no-code placeholder is shown.
        if (listCodeBeans != null && listCodeBeans.size() > 0) {
            noCodeView.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            final int codeCount = listCodeBeans.size();
            for (int i = 0; i < codeCount; ++i) {
                MyOrderDetail.CodesBean codesBean = listCodeBeans.get(i);
                View codeView = View.inflate(this, R.layout.activity_my_movie_order_detail_code_view, null);
                TextView czechOutTagView = (TextView) codeView.findViewById(R.id.czech_out_tag_view);
                LinearLayout czechOutTags = (LinearLayout) codeView.findViewById(R.id.czech_out_tags);
                TextView codeTextView = (TextView) codeView.findViewById(R.id.code_text_view);
                ImageView codeImageView = (ImageView) codeView.findViewById(R.id.code_image_view);
                if (!TextUtils.isEmpty(codesBean.code)) {
                    codeTextView.setText(codesBean.code);
                }

                if (!TextUtils.isEmpty(codesBean.qrCode)) {
                    // If the QR text produces no bitmap, the image view keeps whatever visibility
                    // the layout gave it.
                    Bitmap qrBitmap = CreateQrCodeUtils.a(codesBean.qrCode, 0);
                    if (qrBitmap != null) {
                        codeImageView.setVisibility(View.VISIBLE);
                        codeImageView.setImageBitmap(qrBitmap);
                    }
                }

                // When a code entry has neither a text code nor a QR code, the single tag view
                // replaces the tag row.
                if (TextUtils.isEmpty(codesBean.code) && TextUtils.isEmpty(codesBean.qrCode)) {
                    czechOutTagView.setVisibility(View.VISIBLE);
                    czechOutTags.setVisibility(View.GONE);
                } else {
                    czechOutTagView.setVisibility(View.GONE);
                    czechOutTags.setVisibility(View.VISIBLE);
                }

                ImageView dotView = new ImageView(this);
                dotView.setImageResource(R.drawable.dot_view);
                // The first dot starts enabled to match page 0. Later dots start disabled until
                // selectIndicator enables them.
                if (i == 0) {
                    dotView.setEnabled(true);
                } else {
                    dotView.setEnabled(false);
                }

                // Dot size and margins are raw pixel values, not dp, so the dots scale with screen
                // density.
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(14, 14);
                dotParams.rightMargin = 10;
                dotParams.leftMargin = 10;
                indicatorLayout.addView(dotView, i, dotParams);
                codeViews.add(codeView);
            }

            ViewPagerAdapter adapter = new ViewPagerAdapter();
            viewPager.setAdapter(adapter);
            adapter.setViews(codeViews);
            // Runs another measure pass once the pages are attached to the adapter.
            viewPager.measure(viewPager.getMeasuredWidth(), viewPager.getMeasuredHeight());
            // A single code needs no page dots, so the row is shown only when there are two or
            // more.
            indicatorLayout.setVisibility(codeCount > 1 ? View.VISIBLE : View.GONE);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Keeps this snack's inner dot row in step with the inner code pager. The outer
                // snack pager uses its own listener in bindListeners.
                public void onPageSelected(int position) {
                    MyMovieOrderDetailActivity.this.selectIndicator(indicatorLayout, position);
                }
            });
        } else {
            noCodeView.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
        }

        // This dot belongs to the outer snack indicator. It is enabled only for the first snack
        // page (id 0).
        ImageView pageDotView = new ImageView(this);
        pageDotView.setImageResource(R.drawable.dot_view);
        if (id == 0) {
            pageDotView.setEnabled(true);
        } else {
            pageDotView.setEnabled(false);
        }

        LinearLayout.LayoutParams pageDotParams = new LinearLayout.LayoutParams(14, 14);
        pageDotParams.rightMargin = 10;
        pageDotParams.leftMargin = 10;
        snackIndicator.addView(pageDotView, id, pageDotParams);
        this.snackViews.add(pageView);
    }

    /**
     * Shows or hides the snack card from the order's snack list. It also finds ticketFlipperView,
     * which the slide handler in initSnackAnimations uses later. A null or empty list hides every
     * snack view and sets the ticket card's other bottom margin.
     */
    private void renderSnacks(ArrayList<MyOrderDetail.SnackInfoBean> snackList) {
        this.ticketFlipperView = findViewById(R.id.ticket_flipper_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.ticketFlipperView.getLayoutParams();
        if (snackList != null && snackList.size() > 0) {
            // With snacks present, the ticket card gets a different bottom margin than without
            // them. The two values come from separate dimen resources.
            layoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.my_movie_order_detail_activity_bottom_margin);
            this.ticketFlipperView.setLayoutParams(layoutParams);
            this.findViewById(R.id.render_snacks).setVisibility(View.VISIBLE);
            this.snackFlipper.setVisibility(View.VISIBLE);
            this.snackListContainer.setVisibility(View.VISIBLE);
            // Resets to the first snack because the pager is rebuilt from page 0.
            this.currentSnack = snackList.get(0);
            final int size = snackList.size();
            // All four containers are emptied first, so a redraw after requestOrderDetail replaces
            // the snack pages, dots and summary lines instead of adding to them.
            this.snackViews.clear();
            this.snackPager.removeAllViews();
            this.snackIndicator.removeAllViews();
            this.snackListContainer.removeAllViews();

            // addSnackSummary and addSnackCodePage run for the same index in the same pass. This
            // keeps the summary lines, the pages and the dots in one order.
            for (int i = 0; i < size; ++i) {
                MyOrderDetail.SnackInfoBean snackInfo = snackList.get(i);
                this.addSnackSummary(snackInfo);
                this.addSnackCodePage(snackInfo, i);
            }

            ViewPagerAdapter adapter = new ViewPagerAdapter();
            this.snackPager.setAdapter(adapter);
            adapter.setViews(this.snackViews);
            this.snackPager.measure(this.snackPager.getMeasuredWidth(), this.snackPager.getMeasuredHeight());
            // The outer dot row appears only for two or more snacks.
            this.snackIndicator.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        } else {
            this.snackFlipper.setVisibility(View.GONE);
            this.snackListContainer.setVisibility(View.GONE);
            layoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bottom_margin);
            this.ticketFlipperView.setLayoutParams(layoutParams);
            this.findViewById(R.id.render_snacks).setVisibility(View.GONE);
        }

    }

    /**
     * The extra keys "move_order" and "ticket_announce" must match the keys read in
     * readExtrasSafely and parseOrderFromIntent.
     */
    public static Intent createIntent(Context context, MyOrderDetail detail, String ticketAnnounce) {
        Intent intent = new Intent(context, MyMovieOrderDetailActivity.class);
        intent.putExtra("move_order", detail);
        intent.putExtra("ticket_announce", ticketAnnounce);
        return intent;
    }

    /**
     * Sets the text and shows the announcement's enclosing view. It is used both for intent text
     * and for fetched text.
     */
    private void showAnnouncement(String text) {
        this.announcementView.setText(text);
        this.findViewById(R.id.show_announcement).setVisibility(View.VISIBLE);
    }

    /**
     * Touches both extras only to see whether reading them throws, for example when the serialized
     * order cannot be read back. In that case the activity finishes, and onCreate stops right
     * after the call.
     */
    private void readExtrasSafely() {
        try {
            this.getIntent().getSerializableExtra("move_order");
            this.getIntent().getStringExtra("ticket_announce");
        } catch (Exception e) {
            this.finish();
        }
    }

    /**
     * Asks for confirmation before calling. The phone number is checked only when the user
     * confirms; an empty number shows a toast instead of calling.
     */
    private void showCallDialog(String phone) {
        (new TorvitorDialog.Builder(this)).setTitle("提示").setMessage("确定要拨打电话吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TCAgent.onEvent(MyMovieOrderDetailActivity.this, "MY_ORDER_DETAIL_PHONE");
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_CALL places the call directly instead of opening the dialer, which on
                    // Android requires the call-phone permission.
                    Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                    MyMovieOrderDetailActivity.this.startActivity(callIntent);
                } else {
                    ToastAlone.show(MyMovieOrderDetailActivity.this, "暂时没有该影院电话", 0);
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Takes the order from the intent. The instanceof test also rejects null. Without a
     * MyOrderDetail the activity finishes, but onCreate still runs its remaining setup with
     * orderDetail left null.
     */
    private void parseOrderFromIntent() {
        Serializable serializableExtra = this.getIntent().getSerializableExtra("move_order");
        if (serializableExtra != null && serializableExtra instanceof MyOrderDetail) {
            this.orderDetail = (MyOrderDetail) serializableExtra;
            String ticketAnnounce = this.getIntent().getStringExtra("ticket_announce");
            // A null extra stays null, and other text is trimmed. Whitespace-only text therefore
            // becomes empty, and renderOrderDetail then fetches the announcement instead.
            this.announcement = ticketAnnounce != null ? ticketAnnounce.trim() : null;
        } else {
            this.finish();
        }
    }

    /**
     * Looks up every view of the content layout, so it has to run after setContentView. It also
     * creates the helper objects that need those views, and has to precede bindListeners and any
     * render.
     */
    private void bindViews() {
        this.flipTicketView = (TextView) this.findViewById(R.id.flip_ticket_view);
        this.posterContainer = (FrameLayout) this.findViewById(R.id.poster_container);
        this.backButton = (ImageView) this.findViewById(R.id.back_button);
        this.saveCodeButton = (ImageView) this.findViewById(R.id.save_code_button);
        this.showTypeView = (TextView) this.findViewById(R.id.show_type_view);
        this.languageView = (TextView) this.findViewById(R.id.language_view);
        this.machineImageView = (ImageView) this.findViewById(R.id.machine_image_view);
        this.callCinemaButton = (ImageView) this.findViewById(R.id.call_cinema_button);
        this.announcementView = (TextView) this.findViewById(R.id.announcement_view);
        this.announcementView.requestFocus();
        this.movieNameView = (TextView) this.findViewById(R.id.movie_name_view);
        this.cinemaHallView = (TextView) this.findViewById(R.id.cinema_hall_view);
        this.showTimeView = (TextView) this.findViewById(R.id.show_time_view);
        this.seatsView = (TextView) this.findViewById(R.id.seats_view);
        this.refundProgressView = this.findViewById(R.id.refund_progress_view);
        this.refundDivider = this.findViewById(R.id.refund_divider);
        this.ticketTakingView = this.findViewById(R.id.ticket_taking_view);
        this.hotlineView = (TextView) this.findViewById(R.id.hotline_view);
        this.refundHotlineView = (TextView) this.findViewById(R.id.refund_hotline_view);
        this.refundNoticeView = (TextView) this.findViewById(R.id.refund_notice_view);
        this.refundButton = (Button) this.findViewById(R.id.refund_button);
        this.exchangeAddressView = (TextView) this.findViewById(R.id.exchange_address_view);
        this.machineDescView = (TextView) this.findViewById(R.id.machine_desc_view);
        this.cinemaNameView = (TextView) this.findViewById(R.id.cinema_name_view);
        this.cinemaAddressView = (TextView) this.findViewById(R.id.iv_number_plus);
        this.orderPriceView = (TextView) this.findViewById(R.id.order_price_view);
        this.shareView = this.findViewById(R.id.share_view);
        this.snapshotContainer = (LinearLayout) this.findViewById(R.id.snapshot_container);
        this.refreshButton = (Button) this.findViewById(R.id.refresh_button);
        // RefundStatusView is a helper built over the activity and a view id, not a View itself.
        // It receives the refund flow in renderRefundState.
        this.refundStatusView = new RefundStatusView(this, R.id.refund_status_view);
        this.orderIdLabelView = (TextView) this.findViewById(R.id.order_id_label_view);
        this.orderIdView = (TextView) this.findViewById(R.id.order_id_view);
        // Tapping the bind_views view opens the cinema map through the shared onClick.
        this.findViewById(R.id.bind_views).setOnClickListener(this);
        this.adContainer = (RelativeLayout) this.findViewById(R.id.ad_container);
        // The ad banner draws inside adContainer. requestAdBanner fills it, and onDestroy detaches
        // its listeners.
        this.adBanner = new HomeADBanner(this, this.adContainer);
        this.seatPager = (ViewPager) this.findViewById(R.id.seat_pager);
        this.seatIndicator = (LinearLayout) this.findViewById(R.id.seat_indicator);
        this.snackFlipper = (ViewFlipper) this.findViewById(R.id.snack_flipper);
        this.snackPager = (WrapContentHeightViewPager) this.findViewById(R.id.snack_pager);
        this.snackIndicator = (LinearLayout) this.findViewById(R.id.snack_indicator);
        this.snackListContainer = (LinearLayout) this.findViewById(R.id.snack_list_container);
        this.snackOrderIdView = (TextView) this.findViewById(R.id.snack_order_id_view);
    }

    /**
     * Registers click handlers and the pager and banner listeners. It relies on the fields that
     * bindViews set, so the two run in that order.
     */
    private void bindListeners() {
        this.flipTicketView.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.saveCodeButton.setOnClickListener(this);
        this.callCinemaButton.setOnClickListener(this);
        this.shareView.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        this.refundButton.setOnClickListener(this);
        this.hotlineView.setOnClickListener(this);
        this.refundHotlineView.setOnClickListener(this);
        this.snackPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // The position maps to orderDetail.snackInfo, so the bounds check keeps
                // currentSnack unchanged if the pager and the current order ever differ in size.
                if (MyMovieOrderDetailActivity.this.orderDetail != null && MyMovieOrderDetailActivity.this.orderDetail.snackInfo != null && MyMovieOrderDetailActivity.this.orderDetail.snackInfo.size() > 0 && position < MyMovieOrderDetailActivity.this.orderDetail.snackInfo.size()) {
                    MyMovieOrderDetailActivity.this.currentSnack = MyMovieOrderDetailActivity.this.orderDetail.snackInfo.get(position);
                }

                MyMovieOrderDetailActivity.this.selectIndicator(MyMovieOrderDetailActivity.this.snackIndicator, position);
            }
        });
        // Reports banner clicks and impressions both through ExternalAdReport and through the
        // app's own ad API, tagged with the current city id.
        this.adBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
            public void onBannerClick(IWYADBanner banner) {
                if (MyMovieOrderDetailActivity.this.orderDetail != null && MyMovieOrderDetailActivity.this.orderDetail.movieInfo != null && !TextUtils.isEmpty(MyMovieOrderDetailActivity.this.orderDetail.movieInfo.id)) {
                    // An analytics event is logged only when the order has a movie id to attach to
                    // it.
                    TCAgent.onEvent(MyMovieOrderDetailActivity.this, "4070", MyMovieOrderDetailActivity.this.orderDetail.movieInfo.id);
                }

                if (banner != null) {
                    ExternalAdReport.reportClicks(banner);
                    WYADBannerClickRequest clickRequest = new WYADBannerClickRequest(banner.getAdvertisingId(), banner.getUuid(), banner.getMaterialId(), banner.getUrl(), MyMovieOrderDetailActivity.this.getCityId());
                    ApiManager.getInstance().getAsync(clickRequest, new ApiManager.ApiListener() {
                        public boolean handleResult(Object tag, ApiManager.ErrorStatus status, WYADBannerClickRequest request, WYADBannerResponse response) {
                            // The click report's result is not used. The callback only
                            // acknowledges completion.
                            return true;
                        }

                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                            return handleResult(tag, status, (WYADBannerClickRequest) request, (WYADBannerResponse) response);
                        }
                    });
                }

            }

            public void onBannerShow(IWYADBanner banner) {
                if (banner != null) {
                    ExternalAdReport.reportShows(banner);
                    WYADBannerShowRequest showRequest = new WYADBannerShowRequest(banner.getAdvertisingId(), banner.getUuid(), banner.getMaterialId(), MyMovieOrderDetailActivity.this.getCityId());
                    ApiManager.getInstance().getAsync(showRequest, new ApiManager.ApiListener() {
                        public boolean handleResult(Object tag, ApiManager.ErrorStatus status, WYADBannerShowRequest request, WYADBannerResponse response) {
                            // The same applies to impression reports: the response is ignored.
                            return true;
                        }

                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                            return handleResult(tag, status, (WYADBannerShowRequest) request, (WYADBannerResponse) response);
                        }
                    });
                }

            }
        });
    }

    /**
     * Draws the page from orderDetail. It runs once in onCreate and again after every successful
     * refresh, so each step overwrites or rebuilds the views and never appends to them. With a
     * null order, only the fallback visibility for the machine info, the announcement, the refund
     * state and the share view are set.
     */
    private void renderOrderDetail() {
        if (this.orderDetail != null) {
            ImageLoader.getInstance().loadImage(this.orderDetail.poster_url, new ImageLoadingListener() {
                public void onLoadingCancelled(String imageUri, View view) {
                }

                // The poster loads asynchronously and is not put into any view. Only its blurred
                // copy becomes the header background, so a failed or cancelled load leaves the
                // background unchanged.
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // blurred poster as the header background
                    Bitmap blurred = BitmapTools.blur(MyMovieOrderDetailActivity.this.context, loadedImage, 25, 0.5F);
                    if (MyMovieOrderDetailActivity.this.posterContainer != null && blurred != null) {
                        MyMovieOrderDetailActivity.this.posterContainer.setBackgroundDrawable(new BitmapDrawable(blurred));
                    }

                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                public void onLoadingStarted(String imageUri, View view) {
                }
            });
            // From here on movieInfo is dereferenced without a check, so a non-null order is
            // expected to carry movieInfo.
            this.movieNameView.setText(this.orderDetail.movieInfo.name);
            this.showTimeView.setText(this.orderDetail.movieInfo.showTime);
            if (!TextUtils.isEmpty(this.orderDetail.movieInfo.hallName)) {
                this.cinemaHallView.setText(this.orderDetail.cinemaName + "  " + this.orderDetail.movieInfo.hallName);
            } else {
                this.cinemaHallView.setText(this.orderDetail.cinemaName);
            }

            // Turns the seat list's string form into space-separated text. For example, a list of
            // "R5S6" and "R5S7" prints as "[R5S6, R5S7]" and becomes "R5S6  R5S7", with two spaces
            // because each comma becomes a space next to the existing one.
            String seats = ("" + this.orderDetail.movieInfo.parseSeat()).replace("[", "").replace("]", "").replace(",", " ");
            this.seatsView.setText(seats);
            if (TextUtils.isEmpty(this.orderDetail.movieInfo.showType)) {
                this.showTypeView.setVisibility(View.GONE);
            } else {
                this.showTypeView.setVisibility(View.VISIBLE);
                this.showTypeView.setText(this.orderDetail.movieInfo.showType);
            }

            if (TextUtils.isEmpty(this.orderDetail.movieInfo.language)) {
                this.languageView.setVisibility(View.GONE);
            } else {
                this.languageView.setVisibility(View.VISIBLE);
                this.languageView.setText(this.orderDetail.movieInfo.language);
            }

            // An order that is neither still getting its ticket nor failed shows its seat codes.
            // Otherwise one of the two status views is shown, together with their shared
            // container, and the ticket-taking view is hidden.
            if (!this.orderDetail.isGettingTicket() && !this.orderDetail.isOrderFail()) {
                this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started).setVisibility(View.GONE);
                this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started_3).setVisibility(View.GONE);
                this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started_2).setVisibility(View.GONE);
                this.renderSeatCodes();
            } else {
                if (this.orderDetail.isGettingTicket()) {
                    this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started_3).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started_2).setVisibility(View.GONE);
                } else if (this.orderDetail.isOrderFail()) {
                    this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started_3).setVisibility(View.GONE);
                    this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started_2).setVisibility(View.VISIBLE);
                }

                this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started).setVisibility(View.VISIBLE);
                this.findViewById(R.id.ticket_taking_view).setVisibility(View.GONE);
            }

            this.cinemaAddressView.setText(this.orderDetail.cinemaAddr);
            this.cinemaNameView.setText(this.orderDetail.cinemaName);
            this.orderIdLabelView.setText(String.format(this.getString(R.string.order_id_label_view_text), new Object[]{this.orderDetail.orderId}));
            this.orderIdView.setText(this.orderDetail.orderId);
            // A negative totalPrice leaves the price view's text unchanged. Otherwise
            // getActualPrice is shown with the same format used for snack totals.
            if (this.orderDetail.totalPrice >= 0) {
                this.orderPriceView.setText(String.format(this.getString(R.string.total_price_view_text), new Object[]{this.orderDetail.getActualPrice()}));
            }

            this.snackOrderIdView.setText(this.getString(R.string.order_id_label_view_text, new Object[]{this.orderDetail.orderId}));
            // renderSnacks runs on every render, so the snack card follows the latest snack list,
            // including hiding it when the list is empty.
            this.renderSnacks(this.orderDetail.snackInfo);
        }

        // The machine section shows a custom description when there is one. The flip link appears
        // only in that case; otherwise a default string resource is used.
        if (this.orderDetail != null) {
            this.exchangeAddressView.setText(this.orderDetail.exchangeAddr);
            this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started_4).setVisibility(View.VISIBLE);
            this.machineDescView.setVisibility(View.VISIBLE);
            this.machineImageView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.on_loading_started).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(this.orderDetail.machineDesc)) {
                this.machineDescView.setText("* " + this.orderDetail.machineDesc);
                this.flipTicketView.setVisibility(View.VISIBLE);
            } else {
                this.flipTicketView.setVisibility(View.GONE);
                this.machineDescView.setText(R.string.machine_desc_view_text);
            }

            // If starting the machine image load throws, the code falls back to the unavailable
            // view and hides the machine text and image.
            try {
                String machineImgUrl = this.orderDetail.machineImgUrl;
                ImageLoader.getInstance().displayImage(machineImgUrl, this.machineImageView);
            } catch (Exception e) {
                e.printStackTrace();
                this.findViewById(R.id.on_loading_started).setVisibility(View.VISIBLE);
                this.machineDescView.setVisibility(View.GONE);
                this.machineImageView.setVisibility(View.GONE);
            }
        } else {
            this.flipTicketView.setVisibility(View.GONE);
            this.findViewById(R.id.my_movie_order_detail_activity_on_loading_started_4).setVisibility(View.GONE);
            this.findViewById(R.id.on_loading_started).setVisibility(View.VISIBLE);
            this.machineDescView.setVisibility(View.GONE);
            this.machineImageView.setVisibility(View.GONE);
        }

        // Text passed in the intent wins. Only when it is missing or empty is the announcement
        // requested, so each render without intent text sends another request.
        if (this.announcement != null && !this.announcement.equals("")) {
            this.showAnnouncement(this.announcement);
        } else {
            this.requestAnnouncement();
        }

        // These two steps run for a null order too, and both tolerate it: renderRefundState checks
        // for null, and the share data provider checks orderDetail on every call.
        this.renderRefundState();
        this.initShareView();
    }

    /**
     * Rebuilds one pager page per seat, with labels, a QR image and up to two exchange codes, plus
     * a matching dot row. Nothing happens without seatInfo. The old pages are cleared first
     * because this method runs on every render.
     */
    private void renderSeatCodes() {
        if (this.orderDetail != null && this.orderDetail.movieInfo != null && this.orderDetail.movieInfo.seatInfo != null) {
            this.findViewById(R.id.ticket_taking_view).setVisibility(View.VISIBLE);
            final int num = this.orderDetail.movieInfo.seatInfo.size();
            this.seatIndicator.removeAllViews();
            this.seatViews.clear();
            this.seatPager.removeAllViews();

            for (int i = 0; i < num; ++i) {
                MyOrderDetail.SeatInfoBean seatInfo = this.orderDetail.movieInfo.seatInfo.get(i);
                // A null seat entry returns at once. The pages already built are then not set on
                // any adapter, because the adapter code comes after the loop.
                if (seatInfo == null) {
                    return;
                }
                // splitCode runs on the code before any label or code field of this seat is read
                // below.
                if (!TextUtils.isEmpty(seatInfo.code)) {
                    seatInfo.splitCode(seatInfo.code);
                }
                View seatView = View.inflate(this, R.layout.activity_my_movie_order_detail_seat_view, null);
                // A label row is shown only when both its label and its text are non-empty.
                // Otherwise the whole row is hidden.
                if (TextUtils.isEmpty(seatInfo.firstLabel) || TextUtils.isEmpty(seatInfo.firstLabelText)) {
                    seatView.findViewById(R.id.seat_view).setVisibility(View.GONE);
                } else {
                    TextView firstLabelView = (TextView) seatView.findViewById(R.id.first_label_view);
                    TextView firstLabelTextView = (TextView) seatView.findViewById(R.id.first_label_text_view);
                    firstLabelView.setText(seatInfo.firstLabel);
                    firstLabelTextView.setText(seatInfo.firstLabelText);
                }

                if (TextUtils.isEmpty(seatInfo.secondLabel) || TextUtils.isEmpty(seatInfo.secondLabelText)) {
                    seatView.findViewById(R.id.my_movie_order_detail_activity_seat_view).setVisibility(View.GONE);
                } else {
                    TextView secondLabelView = (TextView) seatView.findViewById(R.id.second_label_view);
                    TextView secondLabelTextView = (TextView) seatView.findViewById(R.id.second_label_text_view);
                    secondLabelView.setText(seatInfo.secondLabel);
                    secondLabelTextView.setText(seatInfo.secondLabelText);
                }

                View qrCodeContainer = seatView.findViewById(R.id.qr_code_container);
                ImageView qrCodeView = (ImageView) seatView.findViewById(R.id.iv_qr_code);
                // The QR container follows whether QR text exists. The image view is shown only
                // when a bitmap is actually produced.
                if (!TextUtils.isEmpty(seatInfo.qrCode)) {
                    qrCodeContainer.setVisibility(View.VISIBLE);
                    Bitmap qrBitmap = CreateQrCodeUtils.a(seatInfo.qrCode, 0);
                    if (qrBitmap != null) {
                        qrCodeView.setVisibility(View.VISIBLE);
                        qrCodeView.setImageBitmap(qrBitmap);
                    }
                } else {
                    qrCodeContainer.setVisibility(View.GONE);
                }

                View exchangeCodeInfo = seatView.findViewById(R.id.exchange_code_info);
                if (!TextUtils.isEmpty(seatInfo.originalCode)) {
                    // Splits on a full-width comma. "A，B，C" shows A and B, and C is dropped. "A"
                    // shows only the first view. A value made only of such commas, like "，，",
                    // splits into an empty array and the info view is hidden.
                    String[] codes = seatInfo.originalCode.split("，");
                    if (codes == null) {
                        exchangeCodeInfo.setVisibility(View.GONE);
                    } else {
                        exchangeCodeInfo.setVisibility(View.VISIBLE);
                        TextView exchangeCodeView = (TextView) seatView.findViewById(R.id.exchange_code_view);
                        TextView exchangeCodeView2 = (TextView) seatView.findViewById(R.id.exchange_code_view2);
                        if (codes.length == 1) {
                            exchangeCodeView.setVisibility(View.VISIBLE);
                            exchangeCodeView.setText(codes[0]);
                            exchangeCodeView2.setVisibility(View.GONE);
                        } else if (codes.length > 1) {
                            exchangeCodeView.setVisibility(View.VISIBLE);
                            exchangeCodeView.setText(codes[0]);
                            exchangeCodeView2.setVisibility(View.VISIBLE);
                            exchangeCodeView2.setText(codes[1]);
                        } else {
                            exchangeCodeInfo.setVisibility(View.GONE);
                        }
                    }
                } else {
                    exchangeCodeInfo.setVisibility(View.GONE);
                }

                // The dots follow the same pattern as the snack pages: the first is enabled, each
                // is 14 px square with 10 px side margins, and the row is shown only for more than
                // one seat.
                ImageView dotView = new ImageView(this);
                dotView.setImageResource(R.drawable.dot_view);
                if (i == 0) {
                    dotView.setEnabled(true);
                } else {
                    dotView.setEnabled(false);
                }

                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(14, 14);
                dotParams.rightMargin = 10;
                dotParams.leftMargin = 10;
                this.seatIndicator.addView(dotView, i, dotParams);
                this.seatViews.add(seatView);
            }

            ViewPagerAdapter adapter = new ViewPagerAdapter();
            this.seatPager.setAdapter(adapter);
            adapter.setViews(this.seatViews);
            this.seatPager.measure(this.seatPager.getMeasuredWidth(), this.seatPager.getMeasuredHeight());
            this.seatIndicator.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the slides between the ticket card and the snack card. Offsets are fractions of each
     * view's own height, so 1.02 moves a card just past its full height. fillAfter keeps each card
     * where its animation ends. The handler uses ticketFlipperView, which renderSnacks sets, so
     * this must run after the first render.
     */
    private void initSnackAnimations() {
        this.slideOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 1.02F);
        this.slideOutAnimation.setDuration(500L);
        this.slideOutAnimation.setFillAfter(true);
        this.slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 1.02F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
        this.slideInAnimation.setDuration(500L);
        this.slideInAnimation.setFillAfter(true);
        this.hiddenAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 1.02F, TranslateAnimation.RELATIVE_TO_SELF, 1.02F);
        this.hiddenAnimation.setDuration(10L);
        this.hiddenAnimation.setFillAfter(true);
        // The 10 ms hidden animation parks the snack card below its place at startup, so it begins
        // out of sight until the first tap slides it in.
        this.snackFlipper.startAnimation(this.hiddenAnimation);
        this.findViewById(R.id.render_snacks).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Each tap swaps the cards. The one leaving slides down out of view, the other
                // slides up into place, and bringToFront raises the incoming card so it draws
                // above the other.
                if (MyMovieOrderDetailActivity.this.ticketInFront) {
                    MyMovieOrderDetailActivity.this.ticketInFront = false;
                    MyMovieOrderDetailActivity.this.ticketFlipperView.startAnimation(MyMovieOrderDetailActivity.this.slideOutAnimation);
                    MyMovieOrderDetailActivity.this.snackFlipper.startAnimation(MyMovieOrderDetailActivity.this.slideInAnimation);
                    MyMovieOrderDetailActivity.this.snackFlipper.bringToFront();
                } else {
                    MyMovieOrderDetailActivity.this.ticketInFront = true;
                    MyMovieOrderDetailActivity.this.ticketFlipperView.startAnimation(MyMovieOrderDetailActivity.this.slideInAnimation);
                    MyMovieOrderDetailActivity.this.snackFlipper.startAnimation(MyMovieOrderDetailActivity.this.slideOutAnimation);
                    MyMovieOrderDetailActivity.this.ticketFlipperView.bringToFront();
                }

            }
        });
    }

    /**
     * Sets the refund section from orderDetail. A recorded refund flow shows the progress view and
     * hides the ticket-taking view, the notice and the divider. With no flow, the notice and
     * refund button depend on canRequestRefund and refundFlag.
     */
    private void renderRefundState() {
        if (this.orderDetail != null) {
            // A refunded order has no flip link, even when renderOrderDetail just made it visible.
            if (this.orderDetail.hasRefunded()) {
                this.findViewById(R.id.flip_ticket_view).setVisibility(View.GONE);
            }

            if (this.orderDetail.refundFlow != null && this.orderDetail.refundFlow.size() != 0) {
                this.refundProgressView.setVisibility(View.VISIBLE);
                this.ticketTakingView.setVisibility(View.GONE);
                this.refundNoticeView.setVisibility(View.GONE);
                this.refundDivider.setVisibility(View.GONE);
                this.refundStatusView.setRefundFlow(this.orderDetail.refundFlow);
            } else {
                this.refundProgressView.setVisibility(View.GONE);
                // Refund-related states also hide the ticket-taking view when there is no flow
                // list to show.
                if (this.orderDetail.isRefundRelatedState()) {
                    this.ticketTakingView.setVisibility(View.GONE);
                }

                if (!this.orderDetail.canRequestRefund()) {
                    this.refundNoticeView.setVisibility(View.GONE);
                    this.refundDivider.setVisibility(View.GONE);
                } else {
                    this.refundNoticeView.setVisibility(View.VISIBLE);
                    this.refundDivider.setVisibility(View.VISIBLE);
                    String refundMsg;
                    // A missing refund message becomes an empty string, so the cases below never
                    // print "null".
                    if (this.orderDetail.movieInfo.refundMsg != null) {
                        refundMsg = this.orderDetail.movieInfo.refundMsg;
                    } else {
                        refundMsg = "";
                    }

                    // Flag 1 shows the message and enables the refund button. Flags 3 and 6 show
                    // the message with two leading spaces and disable the button. Any other flag
                    // hides the progress view, the notice and the divider.
                    switch (this.orderDetail.movieInfo.refundFlag) {
                        case 1:
                            this.refundNoticeView.setText(refundMsg);
                            this.refundButton.setEnabled(true);
                            break;
                        case 3:
                            refundMsg = "  " + refundMsg;
                            this.refundNoticeView.setText(refundMsg);
                            this.refundButton.setEnabled(false);
                            break;
                        case 6:
                            refundMsg = "  " + refundMsg;
                            this.refundNoticeView.setText(refundMsg);
                            this.refundButton.setEnabled(false);
                            break;
                        case 0:
                        case 2:
                        case 4:
                        case 5:
                        default:
                            this.refundProgressView.setVisibility(View.GONE);
                            this.refundNoticeView.setVisibility(View.GONE);
                            this.refundDivider.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Fetches announcement text for this page. Only a successful response with non-empty content
     * is shown; any failure leaves the announcement hidden.
     */
    private void requestAnnouncement() {
        AnnounceParam param = AnnounceParam.create("5", null, null);
        RequestManager.getInstance().submitRequest(new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
            public void onResult(AnnounceResponse response) {
                if (response != null && response.isSuccess() && response.getInfo() != null) {
                    String content = response.getInfo().sContent;
                    if (!TextUtils.isEmpty(content)) {
                        MyMovieOrderDetailActivity.this.showAnnouncement(content);
                        return;
                    }
                }

            }
        }));
    }

    /**
     * Fetches the order again by the current orderId. It needs a non-null orderDetail, and
     * onCreate, the refresh button and onActivityResult all call it with one in place.
     */
    private void requestOrderDetail() {
        MyOrderDetailParam param = MyOrderDetailParam.create(this.orderDetail.orderId);
        RequestManager.getInstance().submitRequest(new MyOrderDetailRequest(param, new IRequestListener<MyOrderDetailResponse>() {
            public void onResult(MyOrderDetailResponse response) {
                // A response that arrives after the activity started finishing is dropped, so no
                // views are touched on a closing screen.
                if (!MyMovieOrderDetailActivity.this.isFinishing()) {
                    MyMovieOrderDetailActivity.this.hideLoading();
                    if (response != null && response.isSuccess() && response.getOrderDetail() != null) {
                        // The server copy replaces the intent copy, and the whole page is drawn
                        // again from it. The share view appears only after such a refresh.
                        MyMovieOrderDetailActivity.this.orderDetail = response.getOrderDetail();
                        MyMovieOrderDetailActivity.this.shareView.setVisibility(View.VISIBLE);
                        MyMovieOrderDetailActivity.this.renderOrderDetail();
                        // An order with a non-empty id and status "6" is handed to
                        // OrderNotifyDataManager as a one-item list, replacing any entry it
                        // already holds for that order.
                        if (!TextUtils.isEmpty(MyMovieOrderDetailActivity.this.orderDetail.orderId) && "6".equals(MyMovieOrderDetailActivity.this.orderDetail.status)) {
                            List<MyOrderDetail> notifyOrders = new ArrayList<>();
                            notifyOrders.add(MyMovieOrderDetailActivity.this.orderDetail);
                            OrderNotifyDataManager.getInstance().addOrReplaceNofity(notifyOrders);
                        }
                    }

                }
            }
        }));
    }

    /**
     * Loads ad banners for this movie in the current city. It dereferences orderDetail.movieInfo,
     * so it is called only after a non-null order is confirmed.
     */
    private void requestAdBanner() {
        WYADBannerRequest bannerRequest = new WYADBannerRequest("167", this.getCityId());
        bannerRequest.setMovieId(this.orderDetail.movieInfo.id);
        ApiManager.getInstance().getAsync(bannerRequest, new ApiManager.ApiListener() {
            public boolean handleResult(Object tag, ApiManager.ErrorStatus status, WYADBannerRequest request, WYADBannerResponse response) {
                // A successful response with ads rebuilds, fills and shows the banner, and one
                // without ads hides it. A failed request leaves the banner as it was.
                if (status.isSucceed() && response != null && response.isSucceed()) {
                    if (response.advertising != null && response.advertising.getAdvertisements() != null && response.advertising.getAdvertisements().size() > 0) {
                        MyMovieOrderDetailActivity.this.adBanner.rebuild();
                        MyMovieOrderDetailActivity.this.adBanner.setBanners(response.advertising.getAdvertisements());
                        MyMovieOrderDetailActivity.this.adBanner.show();
                    } else {
                        MyMovieOrderDetailActivity.this.adBanner.hide();
                    }
                }

                return false;
            }

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                return handleResult(tag, status, (WYADBannerRequest) request, (WYADBannerResponse) response);
            }
        });
    }

    /**
     * Falls back to "-1" when no city is known, so the ad requests always receive some city id.
     */
    private String getCityId() {
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        return city != null ? city.getId() : "-1";
    }

    /**
     * Builds the share card view. Every getter reads orderDetail when it is called, not when the
     * card is built, so a refreshed order is shared without rebuilding the card. A null order
     * yields null or empty values.
     */
    private void initShareView() {
        this.shareViewTicket = new ShareViewTicket(this);
        this.shareViewTicket.setShareData(new ShareViewTicket.AShareViewTicketData(this.getBaseContext()) {
            public float getRatio() {
                return 0.7F;
            }

            public List<String> getTags() {
                // The seat list serves as the card's tags, the same list that renderOrderDetail
                // prints.
                return MyMovieOrderDetailActivity.this.orderDetail != null ? MyMovieOrderDetailActivity.this.orderDetail.movieInfo.parseSeat() : null;
            }

            public String[] getTopInfo() {
                return null;
            }

            public String[] getBottomInfo() {
                // The bottom lines are the cinema name, the hall name and the show time, in that
                // order.
                return MyMovieOrderDetailActivity.this.orderDetail != null ? new String[]{MyMovieOrderDetailActivity.this.orderDetail.cinemaName, MyMovieOrderDetailActivity.this.orderDetail.movieInfo.hallName, MyMovieOrderDetailActivity.this.orderDetail.movieInfo.showTime} : null;
            }

            public String getTitle() {
                return MyMovieOrderDetailActivity.this.orderDetail != null ? MyMovieOrderDetailActivity.this.getResources().getString(R.string.order_detail_text, MyMovieOrderDetailActivity.this.orderDetail.movieInfo.name, MyMovieOrderDetailActivity.this.orderDetail.movieInfo.showType) : "";
            }

            public String getImageUrl() {
                return MyMovieOrderDetailActivity.this.orderDetail != null ? MyMovieOrderDetailActivity.this.orderDetail.poster_url : "";
            }

            // Fills the share entry's summary with the movie id and its target with the order's
            // share URL. onBeforeShare below sets the summary again before the share is sent.
            public void configure(ShareEntry entry) {
                if (MyMovieOrderDetailActivity.this.orderDetail != null) {
                    entry.setSummary(MyMovieOrderDetailActivity.this.orderDetail.movieInfo.id).setDescription("").setTargetUrl(MyMovieOrderDetailActivity.this.orderDetail.getShareUrl());
                }

            }
        });
    }

    /**
     * Opens the share dialog for the current order. The card and the dialog are created on first
     * use and then reused. Nothing opens without an order, though the analytics event is still
     * logged.
     */
    private void share() {
        TCAgent.onEvent(this, "3067");
        if (this.orderDetail != null) {
            if (this.shareViewTicket == null) {
                this.initShareView();
            }

            if (this.shareDialog == null) {
                this.shareDialog = new ShareDialogEx(this);
            }

            // The dialog closes itself only after a successful share.
            this.shareDialog.showCustomView(this, this.shareViewTicket, this.orderDetail.poster_url, new BaseShareListener(this) {
                public void onShareSuccess(ShareEntry entry) {
                    super.onShareSuccess(entry);
                    MyMovieOrderDetailActivity.this.shareDialog.dismiss();
                }

                // Before each share the summary is set to the movie name and the target to the
                // share URL. An analytics event is then logged for the chosen destination, and
                // destinations not listed log none.
                protected void onBeforeShare(ShareEntry entry, ShareDestination destination) {
                    entry.setSummary(MyMovieOrderDetailActivity.this.orderDetail.movieInfo.name);
                    entry.setDescription("");
                    entry.setTargetUrl(MyMovieOrderDetailActivity.this.orderDetail.getShareUrl());
                    switch (destination) {
                        case SHARE_DEST_WEIXIN:
                            TCAgent.onEvent(MyMovieOrderDetailActivity.this, "3071");
                            break;
                        case SHARE_DEST_FRIEND_GROUP:
                            TCAgent.onEvent(MyMovieOrderDetailActivity.this, "3072");
                            break;
                        case SHARE_DEST_SINA:
                            TCAgent.onEvent(MyMovieOrderDetailActivity.this, "3073");
                            break;
                        case SHARE_DEST_QQ:
                            TCAgent.onEvent(MyMovieOrderDetailActivity.this, "3074");
                            break;
                        case SHARE_DEST_QZONE:
                            TCAgent.onEvent(MyMovieOrderDetailActivity.this, "3075");
                    }

                }
            });
        }

    }

    /**
     * Saves one image per QR code of the snack currently on screen, skipping codes without QR
     * text. Each saved file is passed to the media scanner so it shows up in the gallery.
     */
    private void saveSnackCodes() {
        if (this.currentSnack != null) {
            List<MyOrderDetail.CodesBean> codeBeans = this.currentSnack.codes;
            if (codeBeans != null && codeBeans.size() > 0) {
                for (MyOrderDetail.CodesBean codesBean : codeBeans) {
                    if (!TextUtils.isEmpty(codesBean.qrCode)) {
                        SavePictureUtils.notifyMediaScan(this, BitmapTools.saveBitmapToSdcard(this, BitmapTools.createWithText(this, CreateQrCodeUtils.a(codesBean.qrCode, 0), ""), ""));
                    }
                }
            }
        }

    }

    /**
     * Request code 100 is the one passed to RequestRefundActivity.startRefund. Returning from it,
     * whatever the result code, reloads the order so the refund state is redrawn.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (100 == requestCode) {
            this.requestOrderDetail();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Back first closes the large-code view when it is visible, restoring the saved brightness and
     * brightness mode. Otherwise it leaves the screen as usual.
     */
    public void onBackPressed() {
        // 0 is View.VISIBLE.
        if (this.largeCodeLayout != null && this.largeCodeLayout.getVisibility() == 0) {
            ScreenBrightnessUtil.setBrightness(this, this.brightness);
            ScreenBrightnessUtil.setBrightnessMode(this, this.brightnessMode);
            this.largeCodeLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.save_code_button:
                // A failed order has no codes to save, so only a toast is shown.
                if (this.orderDetail.isOrderFail()) {
                    ToastAlone.show(this, this.getResources().getString(R.string.my_movie_order_detail_activity_string_1));
                    break;
                }
                TCAgent.onEvent(this, "3065");
                // The ticket snapshot is saved first, then the codes of the current snack.
                this.savePicture(this.snapshotContainer);
                this.saveSnackCodes();
                break;
            case R.id.share_view:
                share();
                break;
            case R.id.case_set_brightness:
                TCAgent.onEvent(this, "3066");
                ScreenBrightnessUtil.setBrightness(this, this.brightness);
                ScreenBrightnessUtil.setBrightnessMode(this, this.brightnessMode);
                this.largeCodeLayout.setVisibility(View.GONE);
                break;
            case R.id.bind_views:
                // Opens the cinema map from the order's coordinates, name and address.
                CinemaLocationMapActivity.start(this, this.orderDetail.longitude, this.orderDetail.latitude, this.orderDetail.cinemaName, this.orderDetail.cinemaAddr);
                break;
            case R.id.flip_ticket_view:
                TCAgent.onEvent(getBaseContext(), "40620");
                // falls through to flip the ticket card
            case R.id.case_flip:
                this.ticketRotateController.flip();
                break;
            case R.id.hotline_view:
            case R.id.refund_hotline_view:
                // Both hotline views confirm and then call the same hotline number.
                showCallDialog(this.orderDetail.hotline_tele);
                break;
            case R.id.refresh_button:
                TCAgent.onEvent(this.getBaseContext(), "3070");
                this.requestOrderDetail();
                break;
            case R.id.call_cinema_button:
                showCallDialog(this.orderDetail.cinemaPhone);
                break;
            case R.id.refund_button:
                TCAgent.onEvent(this.getBaseContext(), "3156");
                // The refund screen is started with request code 100, which onActivityResult uses
                // to reload the order.
                RequestRefundActivity.startRefund(this, this.orderDetail, 100);
                break;
            case R.id.my_movie_order_detail_activity_case_flip:
            case R.id.my_movie_order_detail_activity_case_flip_2:
                // Both snack flip ids turn the snack card through its own rotate controller,
                // separate from the ticket card's.
                this.snackRotateController.flip();
                break;
            default:
                break;
        }

    }

    /**
     * Setup runs in a fixed order. Layout first; then a check that the extras can be read,
     * stopping if not; then the flip listeners and rotate controllers; then parsing, view binding,
     * listeners and a first render from the intent copy; then the network requests; and last the
     * snack animations, which need ticketFlipperView from the render.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_movie_order_detail);
        this.readExtrasSafely();
        // readExtrasSafely may have finished the activity. Returning here skips all view work for
        // it.
        if (this.isFinishing()) return;
        this.findViewById(R.id.case_flip).setOnClickListener(this);
        this.findViewById(R.id.my_movie_order_detail_activity_case_flip).setOnClickListener(this);
        this.findViewById(R.id.my_movie_order_detail_activity_case_flip_2).setOnClickListener(this);
        // Both rotate controllers wrap ViewFlippers from the layout and are needed before the
        // first flip click.
        this.ticketRotateController = new Rotate3DController((ViewFlipper) this.findViewById(R.id.ticket_flipper_view));
        this.snackRotateController = new Rotate3DController((ViewFlipper) this.findViewById(R.id.snack_flipper));
        this.parseOrderFromIntent();
        this.bindViews();
        this.bindListeners();
        this.renderOrderDetail();
        // The order that came with the intent is fetched again from the server by its id.
        if (this.orderDetail != null) {
            this.requestOrderDetail();
            this.requestAdBanner();
        }
        // Runs last, because the slide handler uses ticketFlipperView, which renderSnacks assigned
        // during the render.
        this.initSnackAnimations();
    }

    /**
     * Removes the report tracker set in bindListeners and clears the banner's page listener once
     * the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.adBanner != null) {
            this.adBanner.setReportTracker((HomeADBanner.BannerReportTracker) null);
            this.adBanner.clearPageListener();
        }

    }
}
