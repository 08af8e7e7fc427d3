/*
 * Shows the details of one show-ticket order: poster, blurred background, amounts, seats, venue,
 * and one of four delivery layouts (a QR code per ticket, an order code, an order code with ID
 * details, or posted tickets). onCreate binds every view, then either fetches the order by number,
 * with the callback deriving ticketType, deliveryType and hasCertInfo before running initView,
 * initListener and refreshView in that order, or calls init(), while initData fills the same
 * fields from intent extras. orderInfo, ticketType and deliveryType are shared state read by
 * nearly every method. Tapping a code opens a full-screen overlay, inflated once from a ViewStub,
 * that raises screen brightness and restores it on back, tap or pause.
 */
package com.tencent.movieticket.show.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.business.view.ShareViewTicket;
import com.tencent.movieticket.show.model.ShowDeliveryAddressInfo;
import com.tencent.movieticket.show.model.ShowOrderInfo;
import com.tencent.movieticket.show.model.ShowTicketInfo;
import com.tencent.movieticket.show.net.ShowOrderDetailRequest;
import com.tencent.movieticket.show.net.ShowOrderDetailResponse;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.utils.SavePictureUtils;
import com.tencent.movieticket.utils.ScreenBrightnessUtil;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowOrderDetailActivity extends ShowBaseActivity {

    /**
     * Views from here to deliveryTimeLayout are bound once in onCreate by findViewById; initView,
     * initListener and refreshView dereference them, so they must not run before that binding.
     */
    ImageView backButton;
    ImageView saveButton;
    LinearLayout screenshotLayout;
    ImageView itemPicImage;
    TextView itemTitleText;
    TextView showNameText;
    TextView venueText;
    TextView ticketsNumText;
    TextView totalMoneyText;
    View seatLayoutView;
    TextView ticketListText;
    LinearLayout ticketListLayout;
    TextView mobileText;
    LinearLayout mobileLayout;
    TextView passportMobileText;
    TextView orderPwdText;
    ImageView orderCodeImage;
    LinearLayout codeInfoLayout;
    TextView priceText;
    ViewPager ticketPager;
    LinearLayout pageIndicatorLayout;
    TextView deliveryStatusText;
    TextView deliveryCompanyText;
    LinearLayout deliveryCompanyLayout;
    TextView deliveryNoText;
    LinearLayout deliveryNoLayout;
    TextView receiverNameText;
    TextView receiverMobileText;
    TextView receiverAddressText;
    LinearLayout deliveryInfoLayout;
    RelativeLayout orderCodeLayout;
    TextView hintText;
    ImageView callVenueButton;
    TextView venueNameText;
    TextView venueAddressText;
    TextView orderNoText;
    LinearLayout blurBackgroundLayout;
    TextView seatInfoText;
    ImageView shareButton;
    ViewStub qrCodeStub;
    TextView deliveryButton;
    View seatCodeSection;
    View codeSection;
    View deliverySection;
    TextView ticketsAddressText;
    TextView deliveryTimeText;
    ViewGroup certContainer;
    ViewGroup deliveryCertContainer;
    View certSection;
    TextView certNameText;
    TextView certNoText;
    ImageView codeImage;
    View deliveryTimeLayout;

    /**
     * Overlay views stay null until showQrCodeOverlay first inflates the stub; a null
     * qrCodeOverlay means the overlay was never opened, and its visibility decides whether
     * onPause, onResume and onBackPressed touch the brightness.
     */
    private RelativeLayout qrCodeOverlay;
    private TextView overlaySeatText;
    private TextView overlayHintText;
    private LinearLayout overlayIndicatorLayout;
    private ViewPager qrCodePager;

    // 1: seated tickets, otherwise unseated
    private int ticketType;
    // 1: one code per ticket, 2: posted tickets, 3: order code with ID info, 4: order code only
    private int deliveryType;
    /**
     * Set from the network response or from the "DATA" extra; the view, share and click code
     * dereference it, so they may run only after it is set.
     */
    private ShowOrderInfo orderInfo;
    /**
     * Used by the empty-view retry to refetch and by the delivery button to open the delivery
     * screen; initData copies it from orderInfo.
     */
    private String orderNo;
    /**
     * When the "announce" extra is empty, onCreate loads the announcement instead of showing this
     * text.
     */
    private String announcement;
    private NetLoadingView loadingView;
    /**
     * When true, the back button opens the order list before finishing.
     */
    private boolean fromOrderList;
    /**
     * Index of the enabled indicator in the overlay; only the overlay pager's listener moves it,
     * and it starts at 0 to match the first indicator, which is created enabled.
     */
    private int currentPage = 0;
    /**
     * Built by initShareData; showShareDialog builds it only if it is still null.
     */
    ShareViewTicket shareView;
    private ShareDialogEx shareDialog;
    /**
     * Becomes true only when both certName and certNo are non-empty; nothing here resets it to
     * false.
     */
    private boolean hasCertInfo = false;
    /**
     * Brightness and mode saved just before the overlay raises brightness; they are written back
     * whenever the overlay hides or the activity pauses with it showing.
     */
    private int originalBrightness = 0;
    private int originalBrightnessMode = 0;

    private void saveViewAsPicture(View view) {
        SavePictureUtils.saveViewToGallery(this, view);
    }

    /**
     * Inflates one row holding the order's ID name and number and appends it to the given
     * container. It does nothing unless hasCertInfo is set and the container is a ViewGroup; each
     * call appends a new row, so calling it twice for one container shows the row twice.
     */
    private void addCertInfoView(View verifyLayout) {
        if (hasCertInfo) {
            if (verifyLayout != null && verifyLayout instanceof ViewGroup) {
                View view = LayoutInflater.from(this).inflate(R.layout.mt_show_order_delivery_certify_info, null);
                TextView nameTv = (TextView) view.findViewById(R.id.item_cert_name);
                TextView noTv = (TextView) view.findViewById(R.id.item_cert_no);
                nameTv.setText(orderInfo.certName);
                noTv.setText(orderInfo.certNo);

                ViewGroup container = (ViewGroup) verifyLayout;
                container.addView(view);
            }
        }
    }

    /**
     * Fills the price line as the yen sign, the formatted price, " | ", then checkNum; price is
     * parsed with Long.valueOf, so a null or non-numeric price throws NumberFormatException. A
     * null ticket leaves both texts unchanged.
     */
    private void updateSeatInfo(ShowTicketInfo ticket) {
        if (ticket != null) {
            priceText.setText(context.getResources().getString(R.string.ymt_yen_simple)
                    + CommonUtil.formatPrice(Long.valueOf(ticket.price).longValue()) + " | "
                    + ticket.checkNum);

            // Seated tickets show area plus seat name; any other ticketType shows the fixed
            // "without seat" text.
            if (ticketType == 1) {
                seatInfoText.setText(ticket.areaName + ticket.seatName);
            } else {
                seatInfoText.setText(getResources().getString(R.string.ymt_order_detail_without_seat));
            }
        }
    }

    /**
     * Status 0 hides number, company and time rows; 1 shows all three; 2 shows number and company
     * but hides time. Any other status leaves the rows as they are. refreshView then hides the
     * company and number rows again when their text is empty.
     */
    private void updateDeliveryVisibility(int orderStatus) {
        if (orderStatus == 0) {
            deliveryNoLayout.setVisibility(View.GONE);
            deliveryCompanyLayout.setVisibility(View.GONE);
            deliveryTimeLayout.setVisibility(View.GONE);
        } else if (orderStatus == 1) {
            deliveryNoLayout.setVisibility(View.VISIBLE);
            deliveryCompanyLayout.setVisibility(View.VISIBLE);
            deliveryTimeLayout.setVisibility(View.VISIBLE);
        } else if (orderStatus == 2) {
            deliveryNoLayout.setVisibility(View.VISIBLE);
            deliveryCompanyLayout.setVisibility(View.VISIBLE);
            deliveryTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses timeStr as epoch milliseconds and formats it as year, month, day, hour and minute in
     * the default time zone. A null or non-numeric string makes Long.parseLong throw; the catch
     * leaves the result empty, and refreshView hides the time row for an empty result.
     */
    private String formatTimestamp(String timeStr) {
        String shareTime = "";
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date;
        try {
            date = new Date();
            long time = Long.parseLong(timeStr);
            date.setTime(time);
            shareTime = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareTime;
    }

    /**
     * Enables only the indicator at the given page and disables the rest; the enabled state is
     * what marks the current page in the small pager.
     */
    private void selectPageIndicator(int page) {
        int count = pageIndicatorLayout.getChildCount();
        for (int j = 0; j < count; j++) {
            View view = pageIndicatorLayout.getChildAt(j);
            if (j == page)
                view.setEnabled(true);
            else
                view.setEnabled(false);
        }
    }

    /**
     * Fetches the order by login id and number. The loading view is shown only when no loading,
     * error or empty state is already up. The callback does nothing once the activity is
     * finishing.
     */
    private void loadOrderDetail(String orderno) {
        if (loadingView != null) {
            if (!loadingView.isAnyShown()) {
                loadingView.showLoading();
            }
        }
        ApiManager.getInstance().getAsync(
                new ShowOrderDetailRequest(getLoginId(), orderno),
                new ApiManager.ApiListener() {
                    public boolean onResult(Object tag, ApiManager.ErrorStatus errStat, ShowOrderDetailRequest request,
                                            ShowOrderDetailResponse response) {
                        if (!isFinishing()) {
                            // Success needs the call to succeed and a non-null response, data and
                            // order; anything else shows the empty view.
                            if (errStat.isSucceed() && response != null
                                    && response.data != null && response.data.order != null) {
                                if (loadingView != null) {
                                    if (loadingView.isAnyShown()) {
                                        loadingView.hideAll();
                                    }
                                }
                                orderInfo = response.data.order;
                                // An order with an empty number counts as invalid and shows the
                                // error view without building any content.
                                if (!TextUtils.isEmpty(orderInfo.orderNo)) {
                                    // Only voteType "1" means seated; null, empty or any other
                                    // value gives unseated.
                                    if (!TextUtils.isEmpty(orderInfo.voteType) && orderInfo.voteType.equals("1"))
                                        ticketType = 1;
                                    else
                                        ticketType = 0;
                                    // "1" maps to 1, "2" maps to 4 when hasCertNo is 0 and to 3
                                    // otherwise, "3" maps to 2. Any other value leaves
                                    // deliveryType unchanged, 0 on a first load, and refreshView
                                    // then fills no delivery section.
                                    if (TextUtils.equals(orderInfo.deliveryMethod, "1")) {
                                        deliveryType = 1;
                                    } else if (TextUtils.equals(orderInfo.deliveryMethod, "2")) {
                                        if (orderInfo.hasCertNo == 0) {
                                            deliveryType = 4;
                                        } else {
                                            deliveryType = 3;
                                        }
                                    } else if (TextUtils.equals(orderInfo.deliveryMethod, "3")) {
                                        deliveryType = 2;
                                    }

                                    if (!TextUtils.isEmpty(orderInfo.certName) && !TextUtils.isEmpty(orderInfo.certNo)) {
                                        hasCertInfo = true;
                                    }

                                    // initView sets the static texts and images, initListener
                                    // wires buttons and the pager listener, and refreshView builds
                                    // the delivery section and its pager adapter, so the pager
                                    // listener is in place before pages exist.
                                    initView();
                                    initListener();
                                    refreshView();
                                } else {
                                    loadingView.showErrorWithoutMessage();
                                }
                            } else {
                                loadingView.showEmpty();
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus errStat, Object request, Object response) {
                        // Casts the untyped request and response and forwards them to onResult.
                        return onResult(tag, errStat, (ShowOrderDetailRequest) request, (ShowOrderDetailResponse) response);
                    }
                });
    }

    /**
     * The values are read and discarded; the point is the catch. If reading any extra throws, for
     * example while deserializing the "DATA" extra, the activity finishes, and onCreate returns as
     * soon as isFinishing reports that.
     */
    private void readIntentExtras() {
        try {
            getIntent().getStringExtra("orderno");
            getIntent().getStringExtra("announce");
            getIntent().getBooleanExtra("is_show_orderlist", false);
            getIntent().getStringExtra("LISTDATA");
            getIntent().getSerializableExtra("DATA");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Joins, for each ticket, the order-level areaName, the seat name and four spaces, adding a
     * newline after every third ticket. For four tickets this gives three entries, a newline, then
     * the fourth. A null or empty list gives an empty string.
     */
    private String buildTicketListText() {
        String ticketListString = "";
        if (orderInfo.tickets != null && orderInfo.tickets.size() > 0) {
            for (int i = 0; i < orderInfo.tickets.size(); i++) {
                ShowTicketInfo ticket = orderInfo.tickets.get(i);
                ticketListString += orderInfo.areaName;
                ticketListString += ticket.seatName + "    ";
                if ((i + 1) % 3 == 0 && i < orderInfo.tickets.size())  //3个换一行
                    ticketListString += "\n";
            }
        }
        return ticketListString;
    }

    /**
     * Shows the passport mobile and order password, loads the order code image, and makes a tap on
     * it open the enlarged overlay.
     */
    private void bindOrderCodeView() {
        passportMobileText.setText(orderInfo.passportUserMobile);
        orderPwdText.setText(orderInfo.orderPwd);
        orderCodeImage.setOnClickListener(qrCodeClickListener);
        ImageLoader.getInstance().displayImage(orderInfo.orderCodeUrl, orderCodeImage);
    }

    /**
     * Opens the enlarged code view. The current brightness mode and level are saved, then mode 0
     * and level 255 are applied; the saved values are written back by the overlay's own click,
     * onBackPressed and onPause.
     */
    private void showQrCodeOverlay() {
        /**
         * 演出版点击二维码放大页面的事件点
         */
        TCAgent.onEvent(this, "CLICK_SHOW_QRCODE", "SHOW");

        originalBrightnessMode = ScreenBrightnessUtil.getBrightnessMode(this);
        ScreenBrightnessUtil.setBrightnessMode(this, 0);
        originalBrightness = ScreenBrightnessUtil.getBrightness(this);
        ScreenBrightnessUtil.setBrightness(this, 255);

        // After the first call the overlay is only made visible again, so its pager, seat text and
        // indicators keep what the first inflation built.
        if (qrCodeOverlay != null) {
            qrCodeOverlay.setVisibility(View.VISIBLE);
        } else {
            // Inflating replaces the stub; the overlay root is then found by its own id, and
            // onClick handles that id by restoring brightness and hiding the overlay.
            qrCodeStub.inflate();

            qrCodeOverlay = (RelativeLayout) findViewById(R.id.qrcode_overlay_layout);
            qrCodeOverlay.setOnClickListener(this);
            TextView passportMobileText = (TextView) findViewById(R.id.overlay_passport_mobile);
            TextView orderPwdText = (TextView) findViewById(R.id.overlay_order_pwd);
            overlaySeatText = (TextView) findViewById(R.id.overlay_seat_info);
            overlayHintText = (TextView) findViewById(R.id.overlay_hint_text);
            overlayIndicatorLayout = (LinearLayout) findViewById(R.id.overlay_page_indicator_layout);
            qrCodePager = (ViewPager) findViewById(R.id.qrcode_pager);

            // Per-ticket codes: the seat text starts with the first ticket to match pager page 0,
            // which needs a non-empty ticket list.
            if (deliveryType == 1) {
                if (ticketType == 1) {
                    overlaySeatText.setText(orderInfo.tickets.get(0).areaName + orderInfo.tickets.get(0).seatName);
                } else {
                    overlaySeatText.setText(getResources().getString(R.string.ymt_order_detail_without_seat));
                }

                // enlarge is true, so the pages use the large layout and get no click listener;
                // taps fall through to the overlay root, which closes it.
                qrCodePager.setAdapter(new CodePagerAdapter(orderInfo.tickets, true));

                // One indicator per ticket, only the first enabled. The 14 by 14 size and 10
                // margins are raw pixels, since LayoutParams takes pixels.
                for (int j = 0; j < orderInfo.tickets.size(); j++) {
                    ImageView indicator = new ImageView(this);
                    indicator.setImageResource(R.drawable.selector_show_ticket_code_indicator);
                    if (j == 0) {
                        indicator.setEnabled(true);
                    } else {
                        indicator.setEnabled(false);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
                    params.rightMargin = 10;
                    params.leftMargin = 10;
                    overlayIndicatorLayout.addView(indicator, j, params);
                }

                qrCodePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int page) {
                        if (ticketType == 1) {
                            overlaySeatText.setText(orderInfo.tickets.get(page).areaName + orderInfo.tickets.get(page).seatName);
                        } else {
                            overlaySeatText.setText(getResources().getString(R.string.ymt_order_detail_without_seat));
                        }
                        View view = overlayIndicatorLayout.getChildAt(currentPage);
                        view.setEnabled(false);
                        currentPage = page;
                        view = overlayIndicatorLayout.getChildAt(currentPage);
                        view.setEnabled(true);
                    }
                });
            } else if (deliveryType == 4) {
                // Order-code-only orders show the password, formatted into a string resource, in
                // place of seat text.
                overlaySeatText.setText(String.format(getResources().getString(R.string.ymt_order_detail_order_pwd), orderInfo.orderPwd));
                // Wraps the order code URL in a one-item ticket list so the same pager adapter can
                // draw it, with a single enabled indicator.
                ShowTicketInfo ticket = new ShowTicketInfo();
                ticket.ticketCodeUrl = orderInfo.orderCodeUrl;
                List<ShowTicketInfo> tickets = new ArrayList<ShowTicketInfo>();
                tickets.add(ticket);
                qrCodePager.setAdapter(new CodePagerAdapter(tickets, true));

                ImageView indicator = new ImageView(this);
                indicator.setImageResource(R.drawable.selector_show_ticket_code_indicator);
                indicator.setEnabled(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
                params.rightMargin = 10;
                params.leftMargin = 10;
                overlayIndicatorLayout.addView(indicator, 0, params);
            }
        }
    }

    /**
     * Shared by the small ticket code pages and the order code image, so any tap on a code opens
     * the same overlay.
     */
    private View.OnClickListener qrCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            showQrCodeOverlay();
        }
    };

    /**
     * Builds every page view up front in the constructor and keeps them all; tickets with an empty
     * ticketCodeUrl get no page, so page positions match indices in the ticket list only when
     * every ticket has a code URL. enlarge picks the large layout; only the small layout's image
     * opens the overlay when tapped.
     */
    class CodePagerAdapter extends PagerAdapter {
        // 界面列表
        List<View> pageViews = new ArrayList<View>();

        public CodePagerAdapter(List<ShowTicketInfo> tickets, boolean enlarge) {
            for (ShowTicketInfo ticket : tickets) {
                if (!TextUtils.isEmpty(ticket.ticketCodeUrl)) {
                    View view = null;

                    if (enlarge)
                        view = View.inflate(ShowOrderDetailActivity.this, R.layout.mt_show_order_detail_qrcode_enlarged_page, null);
                    else
                        view = View.inflate(ShowOrderDetailActivity.this, R.layout.mt_show_order_detail_qrcode_page, null);

                    ImageView imageView = (ImageView) view.findViewById(R.id.ticket_code_image);
                    if (!enlarge) {
                        imageView.setOnClickListener(qrCodeClickListener);
                    }
                    ImageLoader.getInstance().displayImage(ticket.ticketCodeUrl, imageView);
                    pageViews.add(view);
                }
            }
        }

        /**
         * Removes the cached view from the pager without discarding it, so instantiateItem can add
         * the same view again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));

        }


        @Override
        public int getCount() {
            // Page count is the number of tickets that had a code URL, not the ticket count.
            return pageViews == null ? 0 : pageViews.size();
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Builds the share card. The anonymous data object reads orderInfo each time a method is
     * called, not when it is created, so it reflects the order current at share time.
     */
    private void initShareData() {
        shareView = new ShareViewTicket(this);
        shareView.setShareData(new ShareViewTicket.AShareViewTicketData(getBaseContext()) {

            @Override
            public String getImageUrl() {
                return orderInfo.getHeadImgUrl();
            }

            @Override
            public void configure(ShareEntry sHelper) {
                sHelper.setSummary(orderInfo.showName);
                sHelper.setDescription("");
                sHelper.setTargetUrl(orderInfo.getShareUrl());
            }

            @Override
            public String getTitle() {
                return orderInfo.itemTitle;
            }

            @Override
            public float getRatio() {
                return 1f;
            }

            // Returns four label strings for the card's top rows, in the fixed order person, time,
            // tickets, seat.
            @Override
            public String[] getTopInfo() {
                String[] toShare = {
                        getString(R.string.ymt_order_detail_subtitle_watchman),
                        getString(R.string.ymt_order_detail_subtitle_watchtime),
                        getString(R.string.ymt_order_detail_subtitle_tickets),
                        getString(R.string.ymt_order_detail_subtitle_watchseat)
                };
                return toShare;
            }

            // Returns three values for the bottom rows: venue name, ticket count formatted through
            // a plural-style resource, and show name.
            @Override
            public String[] getBottomInfo() {
                String[] toQuery = {
                        orderInfo.venueName,
                        getResources().getString(R.string.unit_tickets, orderInfo.ticketsNum),
                        orderInfo.showName
                };
                return toQuery;
            }

            // Collects each ticket's non-empty seat show name; it returns null, not an empty list,
            // when the order has no tickets.
            @Override
            public List<String> getTags() {
                if (orderInfo.tickets != null && orderInfo.tickets.size() > 0) {
                    ArrayList<String> tagList = new ArrayList<String>();
                    for (int j = 0; j < orderInfo.tickets.size(); j++) {
                        ShowTicketInfo ticket = orderInfo.tickets.get(j);
                        String tag = ticket.getSeatShowName();
                        if (!TextUtils.isEmpty(tag))
                            tagList.add(tag);
                    }
                    return tagList;
                }
                return null;
            }
        });
    }

    /**
     * Builds the share view and the dialog only when they are still null, then shows the card with
     * the poster URL. Before each share, the entry gets the show name as summary, an empty
     * description and the order's share URL; a successful share dismisses the dialog.
     */
    private void showShareDialog() {
        if (shareView == null) {
            initShareData();
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialogEx(ShowOrderDetailActivity.this);
        }

        shareDialog.showCustomView(this, shareView, orderInfo.getHeadImgUrl(), new BaseShareListener(ShowOrderDetailActivity.this) {
            @Override
            public void onShareSuccess(ShareEntry shareEntry) {
                super.onShareSuccess(shareEntry);
                shareDialog.dismiss();
            }

            @Override
            protected void onBeforeShare(ShareEntry sHelper,
                                         ShareDestination platform) {
                sHelper.setSummary(orderInfo.showName);
                sHelper.setDescription("");
                sHelper.setTargetUrl(orderInfo.getShareUrl());
            }

        });
    }

    /**
     * Shows the error layout with the given message as its announcement text.
     */
    @Override
    public void showAnnouncement(String msg) {
        findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tv_announce);
        tv.setText(msg);
    }

    /**
     * Fills the same state as the network path, but from extras: "LISTDATA" must be a numeric
     * string, or Integer.parseInt throws, and "DATA" must hold a ShowOrderInfo, since its fields
     * are read right away. The deliveryType mapping is the same as in loadOrderDetail.
     */
    @Override
    protected void initData() {
        ticketType = Integer.parseInt(getIntent().getStringExtra("LISTDATA"));
        orderInfo = (ShowOrderInfo) getIntent().getSerializableExtra("DATA");
        orderNo = orderInfo.orderNo;

        if (TextUtils.equals(orderInfo.deliveryMethod, "1")) {
            deliveryType = 1;
        } else if (TextUtils.equals(orderInfo.deliveryMethod, "2")) {
            if (orderInfo.hasCertNo == 0) {
                deliveryType = 4;
            } else {
                deliveryType = 3;
            }
        } else if (TextUtils.equals(orderInfo.deliveryMethod, "3")) {
            deliveryType = 2;
        }

        if (!TextUtils.isEmpty(orderInfo.certName) && !TextUtils.isEmpty(orderInfo.certNo)) {
            hasCertInfo = true;
        }
    }

    @Override
    protected void initView() {
        // Unseated orders hide the seat row and the ticket list; seated ones get the joined seat
        // list.
        if (ticketType != 1) {
            seatLayoutView.setVisibility(View.GONE);
            ticketListLayout.setVisibility(View.GONE);
        } else {
            ticketListText.setText(buildTicketListText());
        }

        itemTitleText.setText(orderInfo.itemTitle);
        ticketsNumText.setText(orderInfo.ticketsNum + "张");

        showNameText.setText(orderInfo.showName);
        venueText.setText(orderInfo.venueName);
        // totalMoney is parsed only when non-empty; a non-numeric value still throws from
        // Long.valueOf.
        if (!TextUtils.isEmpty(orderInfo.totalMoney)) {
            totalMoneyText.setText(context.getResources().getString(R.string.ymt_yen_simple)
                    + CommonUtil.formatPrice(Long.valueOf(orderInfo.totalMoney).longValue()));
        }

        orderNoText.setText(orderInfo.orderNo);

        venueNameText.setText(orderInfo.venueName);
        venueAddressText.setText(orderInfo.venueAddress);
        // The poster is loaded with rounded corners of 3dp converted to pixels and a default
        // picture.
        DisplayImageOptions options = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.show_poster_defaultpic, DimensionUtils.dipToPx(this, 3.0F));
        ImageLoader.getInstance().displayImage(orderInfo.itemPic, itemPicImage, options);

        BlurImageHelper blurImageHelper = BlurImageHelper.getInstance();
        // The blurred poster becomes the page background once onBlurred delivers the bitmap; the
        // listener asks for 0.75 scale, ignores load failures and never reports itself cancelled.
        blurImageHelper.loadBlurImage(Uri.decode(orderInfo.itemPic), blurBackgroundLayout, 30, false, new BlurImageHelper.BlurImageListener() {
            @Override
            public float getScale() {
                return 0.75F;

            }

            @Override
            public void onLoadFailed(String uri) {
            }

            @Override
            public void onBlurred(String uri, Bitmap bitmap) {
                blurBackgroundLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

        });
    }

    @Override
    protected void initListener() {
        // Back, save, delivery and call buttons all route to this activity's onClick, which tells
        // them apart by view id.
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deliveryButton.setOnClickListener(this);
        callVenueButton.setOnClickListener(this);
        ticketPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ShowTicketInfo ticket = orderInfo.tickets.get(position);
                updateSeatInfo(ticket);
                selectPageIndicator(position);
            }
        });
        shareButton.setOnClickListener(this);
        // Retrying from the empty view refetches only when an order number is known.
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (!TextUtils.isEmpty(orderNo)) {
                    loadOrderDetail(orderNo);
                }
            }
        });
    }

    @Override
    protected void refreshView() {
        // Mobile and ticket address are set for every delivery type; the branches below then
        // choose which section is visible.
        mobileText.setText(orderInfo.passportUserMobile);
        ticketsAddressText.setText(orderInfo.ticketsAddress);

        // Per-ticket codes: shows the seat and code section, fills the price line from the first
        // ticket, builds the small pager and one indicator per ticket with the first enabled, then
        // appends the ID row to the seat section when ID details exist.
        if (deliveryType == 1) {
            codeSection.setVisibility(View.GONE);
            deliverySection.setVisibility(View.GONE);
            seatCodeSection.setVisibility(View.VISIBLE);
            if (orderInfo.tickets != null && orderInfo.tickets.size() > 0) {
                updateSeatInfo(orderInfo.tickets.get(0));
                ticketPager.setAdapter(new CodePagerAdapter(orderInfo.tickets, false));

                for (int j = 0; j < orderInfo.tickets.size(); j++) {
                    ImageView indicator = new ImageView(this);
                    indicator.setImageResource(R.drawable.selector_show_ticket_code_indicator);
                    if (j == 0) {
                        indicator.setEnabled(true);
                    } else {
                        indicator.setEnabled(false);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
                    params.rightMargin = 10;
                    params.leftMargin = 10;
                    pageIndicatorLayout.addView(indicator, j, params);
                }
            }

            ShowOrderDetailActivity.this.addCertInfoView(certContainer);
        } else if (deliveryType == 4) {
            codeInfoLayout.setVisibility(View.VISIBLE);
            codeSection.setVisibility(View.VISIBLE);
            deliverySection.setVisibility(View.GONE);
            seatCodeSection.setVisibility(View.GONE);
            certSection.setVisibility(View.GONE);
            codeImage.setVisibility(View.VISIBLE);
            bindOrderCodeView();
        } else if (deliveryType == 3) {
            certNameText.setText(orderInfo.certName);
            certNoText.setText(orderInfo.certNo);
            codeInfoLayout.setVisibility(View.VISIBLE);
            codeSection.setVisibility(View.VISIBLE);
            deliverySection.setVisibility(View.GONE);
            seatCodeSection.setVisibility(View.GONE);
            bindOrderCodeView();
        } else if (deliveryType == 2) {
            codeSection.setVisibility(View.GONE);
            deliverySection.setVisibility(View.VISIBLE);
            seatCodeSection.setVisibility(View.GONE);
            orderCodeLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            deliveryInfoLayout.setVisibility(View.VISIBLE);

            ShowDeliveryAddressInfo deliveryInfo = orderInfo.delivery;

            if (deliveryInfo != null) {
                int orderStatus = orderInfo.orderStatus;
                String statusText = "";
                // Only status 1 shows the delivery button; statuses 0 and 2 hide it, and any other
                // status leaves the status text empty.
                if (orderStatus == 0) {
                    statusText = getResources().getString(R.string.ymt_order_detail_status_undelivered);
                    deliveryButton.setVisibility(View.GONE);
                } else if (orderStatus == 1) {
                    statusText = getResources().getString(R.string.ymt_order_detail_status_delivering);
                    deliveryButton.setVisibility(View.VISIBLE);
                } else if (orderStatus == 2) {
                    statusText = getResources().getString(R.string.ymt_order_detail_status_delivered);
                    deliveryButton.setVisibility(View.GONE);
                }
                updateDeliveryVisibility(orderStatus);
                deliveryStatusText.setText(statusText);

                // Runs after updateDeliveryVisibility, so an empty company name or number hides
                // its row even when the status would show it.
                if (TextUtils.isEmpty(deliveryInfo.deliveryCompanyName)) {
                    deliveryCompanyLayout.setVisibility(View.GONE);
                } else
                    deliveryCompanyText.setText(deliveryInfo.deliveryCompanyName);
                if (TextUtils.isEmpty(deliveryInfo.deliveryNo))
                    deliveryNoLayout.setVisibility(View.GONE);
                else
                    deliveryNoText.setText(deliveryInfo.deliveryNo);

                // An unparseable or missing delivery time gives an empty string and hides the time
                // row.
                String deliveryTime = formatTimestamp(deliveryInfo.deliveryTime);
                if (TextUtils.isEmpty(deliveryTime)) {
                    deliveryTimeLayout.setVisibility(View.GONE);
                } else {
                    deliveryTimeText.setText(deliveryTime);
                }

                receiverNameText.setText("收货人：" + deliveryInfo.receiveDeliveryPerson);
                receiverMobileText.setText(deliveryInfo.receiveDeliveryMobile);
                receiverAddressText.setText("收货地址：" + deliveryInfo.deliveryAddress);
            }
            addCertInfoView(deliveryCertContainer);
        }

        // The share view is rebuilt on every refresh, so showShareDialog then finds it already
        // set.
        initShareData();
    }

    @Override
    protected void onPause() {
        // Writes the saved brightness back while the overlay is up, so leaving the screen does not
        // keep it at full brightness.
        if (qrCodeOverlay != null && qrCodeOverlay.getVisibility() == View.VISIBLE) {
            ScreenBrightnessUtil.setBrightness(this, originalBrightness);
            ScreenBrightnessUtil.setBrightnessMode(this, originalBrightnessMode);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back with the overlay still up saves the brightness again and raises it once
        // more.
        if (qrCodeOverlay != null && qrCodeOverlay.getVisibility() == View.VISIBLE) {
            originalBrightnessMode = ScreenBrightnessUtil.getBrightnessMode(this);
            ScreenBrightnessUtil.setBrightnessMode(this, 0);
            originalBrightness = ScreenBrightnessUtil.getBrightness(this);
            ScreenBrightnessUtil.setBrightness(this, 255);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay and restores brightness; only when no overlay is
        // showing does it leave the activity.
        if (qrCodeOverlay != null && qrCodeOverlay.getVisibility() == View.VISIBLE) {
            ScreenBrightnessUtil.setBrightness(this, originalBrightness);
            ScreenBrightnessUtil.setBrightnessMode(this, originalBrightnessMode);
            qrCodeOverlay.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Opened from the order list, back starts the list screen before finishing.
            case R.id.back:
                if (fromOrderList) {
                    Intent intent = new Intent(this, ShowOrderListActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.title_right:
                // Saves the whole order layout to the gallery as a picture.
                saveViewAsPicture(screenshotLayout);
                break;
            case R.id.title_share:
                showShareDialog();
                break;
            // A tap anywhere on the overlay restores brightness and hides it, the same as back.
            case R.id.qrcode_overlay_layout:
                ScreenBrightnessUtil.setBrightness(this, originalBrightness);
                ScreenBrightnessUtil.setBrightnessMode(this, originalBrightnessMode);
                qrCodeOverlay.setVisibility(View.GONE);
                break;

            case R.id.deliver_button:
                ShowOrderDeliveryActivity.start(ShowOrderDetailActivity.this, orderNo);
                break;

            // Asks for confirmation before calling. ACTION_CALL dials directly rather than opening
            // the dialer, which needs the call permission; an empty venue number shows a toast
            // instead.
            case R.id.phone_button: {
                TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
                builder
                        .setTitle("提示")
                        .setMessage("确定要拨打电话吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String tel = orderInfo.venueTel;
                                if (!TextUtils.isEmpty(tel)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                    startActivity(intent);
                                } else {
                                    ToastAlone.show(ShowOrderDetailActivity.this, "暂时没有该场馆电话", 0);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                TorvitorDialog wallpaperDialog = builder.create();
                wallpaperDialog.show();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntentExtras must run after the content view is set and before any binding; if it
        // finished the activity, nothing else here runs.
        setContentView(R.layout.mt_show_order_detail_view);
        readIntentExtras();
        if (isFinishing()) return;

        backButton = (ImageView) findViewById(R.id.back);
        saveButton = (ImageView) findViewById(R.id.title_right);
        screenshotLayout = (LinearLayout) findViewById(R.id.overall_layout);
        itemPicImage = (ImageView) findViewById(R.id.item_pic);
        itemTitleText = (TextView) findViewById(R.id.title_text);
        showNameText = (TextView) findViewById(R.id.show_name);
        venueText = (TextView) findViewById(R.id.venue_name_1);
        ticketsNumText = (TextView) findViewById(R.id.ticket_num);
        totalMoneyText = (TextView) findViewById(R.id.total_money);
        seatLayoutView = findViewById(R.id.seat_layout);
        ticketListText = (TextView) findViewById(R.id.ticket_list);
        ticketListLayout = (LinearLayout) findViewById(R.id.ticket_list_layout);
        mobileText = (TextView) findViewById(R.id.mobile);
        mobileLayout = (LinearLayout) findViewById(R.id.mobile_layout);
        passportMobileText = (TextView) findViewById(R.id.passport_mobile);
        orderPwdText = (TextView) findViewById(R.id.order_pwd);
        orderCodeImage = (ImageView) findViewById(R.id.order_code_image);
        codeInfoLayout = (LinearLayout) findViewById(R.id.code_info_layout);
        priceText = (TextView) findViewById(R.id.price_text);
        ticketPager = (ViewPager) findViewById(R.id.coupon_area_pager);
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_indicator_layout);
        deliveryStatusText = (TextView) findViewById(R.id.delivery_status_text);
        deliveryCompanyText = (TextView) findViewById(R.id.delivery_company);
        deliveryCompanyLayout = (LinearLayout) findViewById(R.id.delivery_company_layout);
        deliveryNoText = (TextView) findViewById(R.id.delivery_no);
        deliveryNoLayout = (LinearLayout) findViewById(R.id.delivery_no_layout);
        receiverNameText = (TextView) findViewById(R.id.receiver_name);
        receiverMobileText = (TextView) findViewById(R.id.receiver_phone);
        receiverAddressText = (TextView) findViewById(R.id.receiver_address);
        deliveryInfoLayout = (LinearLayout) findViewById(R.id.delivery_info_layout);
        orderCodeLayout = (RelativeLayout) findViewById(R.id.order_code_layout);
        hintText = (TextView) findViewById(R.id.hint_text);
        callVenueButton = (ImageView) findViewById(R.id.phone_button);
        venueNameText = (TextView) findViewById(R.id.venue_name);
        venueAddressText = (TextView) findViewById(R.id.venue_address);
        orderNoText = (TextView) findViewById(R.id.order_no);
        blurBackgroundLayout = (LinearLayout) findViewById(R.id.background_layout);
        seatInfoText = (TextView) findViewById(R.id.seat_info);
        shareButton = (ImageView) findViewById(R.id.title_share);
        qrCodeStub = (ViewStub) findViewById(R.id.qrcode_overlay);
        deliveryButton = (TextView) findViewById(R.id.deliver_button);
        seatCodeSection = findViewById(R.id.discount_info_layout);
        codeSection = findViewById(R.id.code_layout);
        deliverySection = findViewById(R.id.delivery_layout);
        ticketsAddressText = (TextView) findViewById(R.id.ticket_address);
        deliveryTimeText = (TextView) findViewById(R.id.delivery_time);
        certContainer = (ViewGroup) findViewById(R.id.verify_layout);
        deliveryCertContainer = (ViewGroup) findViewById(R.id.delivery_certify_layout);
        certSection = findViewById(R.id.order_cert_info);
        certNameText = (TextView) findViewById(R.id.cert_name);
        certNoText = (TextView) findViewById(R.id.cert_no);
        codeImage = (ImageView) findViewById(R.id.code_image);
        deliveryTimeLayout = findViewById(R.id.delivery_time_layout);

        // The loading view starts hidden, so loadOrderDetail's check that nothing is shown lets it
        // show the spinner.
        loadingView = new NetLoadingView(this, R.id.order_detail_ll_list_loading);
        loadingView.hideAll();

        orderNo = getIntent().getStringExtra("orderno");
        announcement = getIntent().getStringExtra("announce");
        fromOrderList = getIntent().getBooleanExtra("is_show_orderlist", false);
        // With an order number the order is fetched; without one init() is called, and the extras
        // supply the order.
        if (!TextUtils.isEmpty(orderNo)) {
            loadOrderDetail(orderNo);
        } else {
            init();
        }
        // An empty announcement extra loads one with the fixed argument "18"; otherwise the passed
        // text is shown directly.
        if (TextUtils.isEmpty(announcement)) {
            loadAnnouncement("18");
        } else {
            showAnnouncement(announcement);
        }
    }
}
