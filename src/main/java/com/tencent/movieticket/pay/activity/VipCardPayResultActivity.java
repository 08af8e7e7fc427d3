/*
 * Shows the outcome of a VIP card order. onCreate builds the views, then reads orderId and
 * vipCardInfo from the intent, requests the order and loads an ad banner at the same time. When
 * the order arrives, refreshResultView picks the icon, texts and button actions from the order
 * status, payType and vipCardInfo.isOpen(). Most buttons finish the activity, some after setting a
 * result code from 1000 to 1003 for the caller; others open card settings. Status 2 shows a
 * pay-now button that queries the order again and redraws, and the back key is ignored.
 */
package com.tencent.movieticket.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.event.VipCardEvent;
import com.tencent.movieticket.pay.model.VipCardInfo;
import com.tencent.movieticket.pay.model.VipOrderInfo;
import com.tencent.movieticket.pay.network.VipCardOrderParam;
import com.tencent.movieticket.pay.network.VipCardOrderRequest;
import com.tencent.movieticket.pay.network.VipCardOrderResponse;
import com.tencent.movieticket.setting.network.VipCfgParam;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.utils.UriBuilder;

public class VipCardPayResultActivity extends BaseFragmentActivity {

    private NetLoadingView loadingView;

    private String orderId;
    /**
     * Comes from the intent. isOpen() chooses between open and renew wording, and the type ids
     * feed openCardSettings. refreshResultView dereferences it for every status it draws, so the
     * intent must carry it.
     */
    private VipCardInfo vipCardInfo;
    /**
     * Null until the first successful response, then replaced by each successful query; every
     * redraw reads it.
     */
    private VipOrderInfo orderInfo;
    /**
     * Set once in loadIntentData to C.PAY_TYPE_ALIPAY, then compared with 0, 1 and 2. Any other
     * value leaves the result panel shown with no texts or listeners set for it.
     */
    private int payType;

    private TextView titleView;
    private TextView subtitleView;
    private TextView noteView;
    private ImageView statusIcon;
    private Button payNowButton;

    private View resultPanel;
    private Button primaryButton;
    private Button secondaryButton;

    private RelativeLayout adContainer;
    private HomeADBanner adBanner;

    /**
     * Created on first use and reused by showProgress and hideProgress.
     */
    private ProgressiveDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_pay_result);
        // initViews must come before loadIntentData, because the request and ad callbacks write
        // into the views it assigns.
        initViews();
        loadIntentData();
    }

    private void initViews() {
        loadingView = (NetLoadingView) new NetLoadingView(this, R.id.vip_card_pay_result_activity_loading_view);
        // The spinner stays up until the first order response hides it or turns it into the empty
        // state.
        loadingView.showLoading();

        TextView header = (TextView) findViewById(R.id.header_title);
        header.setText(R.string.payment_black_gold_card);
        // The nav button is hidden and onBackPressed does nothing, so the result buttons are the
        // only way to leave.
        findViewById(R.id.common_nav_left).setVisibility(View.INVISIBLE);

        primaryButton = (Button) findViewById(R.id.left_btn);
        secondaryButton = (Button) findViewById(R.id.right_btn);

        titleView = (TextView) findViewById(R.id.result_title);
        subtitleView = (TextView) findViewById(R.id.result_subtitle);
        noteView = (TextView) findViewById(R.id.result_note);
        statusIcon = (ImageView) findViewById(R.id.result_icon);
        payNowButton = (Button) findViewById(R.id.btn_pay_now);

        resultPanel = findViewById(R.id.result_panel);
        adContainer = (RelativeLayout) findViewById(R.id.activity_vip_card_pay_result_ad_container);
        adBanner = new HomeADBanner(this, adContainer);
    }

    /**
     * On a response with order info, it stores the order, posts VipCardEvent when the status is 6,
     * and redraws. A null response or missing info shows the empty state. hideProgress runs first
     * either way and does nothing when no dialog is showing.
     */
    private void requestOrder(String orderId) {
        VipCardOrderParam reqParam = VipCardOrderParam.create(orderId);
        VipCardOrderRequest request = new VipCardOrderRequest(reqParam, new IRequestListener<VipCardOrderResponse>() {
            @Override
            public void onResult(VipCardOrderResponse result) {
                hideProgress();
                if (result != null && result.getOrderInfo() != null) {
                    orderInfo = result.getOrderInfo();
                    // Only this first query posts VipCardEvent; the re-query from the pay-now
                    // button does not.
                    if (orderInfo.getStatus() == 6) {
                        new VipCardEvent().post();
                    }
                    refreshResultView();
                } else {
                    loadingView.showEmpty();
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    private void loadIntentData() {
        // Set before the request is sent, so payType is known when the response is drawn.
        payType = C.PAY_TYPE_ALIPAY;
        Intent intent = getIntent();
        // With no intent, nothing is requested and the loading view stays up.
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            vipCardInfo = intent.getParcelableExtra("vipCardInfo");
            requestOrder(orderId);
            loadAd();
        }
    }

    private void refreshResultView() {
        // The loading view is hidden even when orderInfo is null, so a redraw always ends the
        // spinner.
        loadingView.hideAll();
        if (orderInfo == null) {
            return;
        }

        // Status 2 shows only the pay-now button, with the result panel hidden; the title depends
        // on isOpen().
        if (orderInfo.getStatus() == 2) {
            statusIcon.setBackgroundResource(R.drawable.vip_card_result_icon_pay);
            payNowButton.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);

            String title = "";
            if (vipCardInfo.isOpen()) {
                title = getString(R.string.refresh_result_view_text);
            } else {
                title = getString(R.string.renew_vip_card_unpaid);
            }
            titleView.setText(title);
            subtitleView.setText(R.string.vip_card_order_not_pay);

            // Re-queries the same order and redraws only when the response carries order info. On
            // failure the dialog is hidden and the screen is left as it was. Each redraw replaces
            // the earlier button listeners.
            payNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    showProgress();
                    VipCardOrderParam reqParam = VipCardOrderParam.create(orderInfo.getOrderId());
                    VipCardOrderRequest request = new VipCardOrderRequest(reqParam, new IRequestListener<VipCardOrderResponse>() {
                        @Override
                        public void onResult(VipCardOrderResponse result) {
                            hideProgress();
                            if (result != null && result.getOrderInfo() != null) {
                                orderInfo = result.getOrderInfo();
                                refreshResultView();
                            }
                        }
                    });
                    RequestManager.getInstance().submitRequest(request);
                }
            });
        } else {
            // Every status other than 2 uses the result panel: status 6 draws the success layout,
            // and any other status draws the failure layout.
            payNowButton.setVisibility(View.GONE);
            resultPanel.setVisibility(View.VISIBLE);

            if (payType == 0) {
                // Success layout. The subtitle names the member card when getMemberCardInfo() is
                // present and is empty otherwise.
                if (orderInfo.getStatus() == 6) {
                    statusIcon.setBackgroundResource(R.drawable.vip_card_result_icon_succeed);
                    String title = "";
                    String notes = "";
                    if (vipCardInfo.isOpen()) {
                        title = getString(R.string.open_vip_card_unpaid);

                        notes = orderInfo.getMemberCardInfo() != null ?
                                getString(R.string.vip_card_pay_note_unpaid_opened,
                                        orderInfo.getMemberCardInfo().getName()) : "";
                    } else {
                        title = getString(R.string.renew_vip_card_unpaid);
                        notes = orderInfo.getMemberCardInfo() != null ?
                                getString(R.string.vip_card_pay_note_unpaid_renewed,
                                        orderInfo.getMemberCardInfo().getName()) : "";
                    }

                    primaryButton.setText(getString(R.string.back_to_card_detail));
                    secondaryButton.setText(R.string.back_to_my_card);
                    titleView.setText(title);
                    subtitleView.setText(notes);

                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // With payType 0 and status 6, the left button returns 1001 and the
                            // right button opens card settings without finishing.
                            setResult(1001);
                            finish();
                        }
                    });
                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // Opens the settings page over this screen; the activity stays open
                            // underneath.
                            openCardSettings();
                        }
                    });
                } else {
                    // Failure layout for payType 0: open and renew differ in title, note and both
                    // button labels.
                    String title = "";
                    String leftBtnText = "";
                    String rightBtnText = "";
                    String notes = "";

                    if (vipCardInfo.isOpen()) {
                        title = getString(R.string.open_vip_card_failed);
                        leftBtnText = getString(R.string.reopen);
                        rightBtnText = getString(R.string.back_to_card_detail);
                        notes = getString(R.string.vip_card_pay_note_paid_open_failed);
                    } else {
                        title = getString(R.string.renew_vip_card_failed);
                        leftBtnText = getString(R.string.rerenew);
                        rightBtnText = getString(R.string.right_btn_text);
                        notes = getString(R.string.vip_card_pay_note_paid_renew_failed);
                    }
                    statusIcon.setBackgroundResource(R.drawable.vip_card_result_icon_failed);
                    primaryButton.setText(leftBtnText);
                    secondaryButton.setText(rightBtnText);
                    titleView.setText(title);
                    subtitleView.setText(notes);

                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // Finishes without setResult, so the caller receives the default
                            // RESULT_CANCELED.
                            finish();
                        }
                    });
                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // With payType 0 and failure, only the right button returns a code,
                            // 1001.
                            setResult(1001);
                            finish();
                        }
                    });

                }
            } else if (payType == 1) {
                // payType 1 uses the same texts as payType 0, but success has a buy-ticket left
                // button returning 1003.
                if (orderInfo.getStatus() == 6) {
                    statusIcon.setBackgroundResource(R.drawable.vip_card_result_icon_succeed);
                    String title = "";
                    String notes = "";
                    if (vipCardInfo.isOpen()) {
                        title = getString(R.string.open_vip_card_unpaid);
                        notes = orderInfo.getMemberCardInfo() != null ?
                                getString(R.string.vip_card_pay_note_unpaid_opened,
                                        orderInfo.getMemberCardInfo().getName()) : "";
                    } else {
                        title = getString(R.string.renew_vip_card_unpaid);
                        notes = orderInfo.getMemberCardInfo() != null ?
                                getString(R.string.vip_card_pay_note_unpaid_renewed,
                                        orderInfo.getMemberCardInfo().getName()) : "";
                    }

                    primaryButton.setText(R.string.to_buy_ticket);
                    secondaryButton.setText(R.string.back_to_my_card);
                    titleView.setText(title);
                    subtitleView.setText(notes);

                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            setResult(1003);
                            finish();
                        }
                    });
                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            openCardSettings();
                        }
                    });
                } else {
                    // The failure layout for payType 1 always labels the right button
                    // back_to_card_detail. That button returns 1003, while the left one finishes
                    // with no result set.
                    String title = "";
                    String leftBtnText = "";
                    String notes = "";
                    if (vipCardInfo.isOpen()) {
                        title = getString(R.string.open_vip_card_failed);
                        leftBtnText = getString(R.string.reopen);
                        notes = getString(R.string.vip_card_pay_note_paid_open_failed);
                    } else {
                        title = getString(R.string.renew_vip_card_failed);
                        leftBtnText = getString(R.string.rerenew);
                        notes = getString(R.string.vip_card_pay_note_paid_renew_failed);
                    }

                    statusIcon.setBackgroundResource(R.drawable.vip_card_result_icon_failed);

                    primaryButton.setText(leftBtnText);
                    secondaryButton.setText(getString(R.string.back_to_card_detail));
                    titleView.setText(title);
                    subtitleView.setText(notes);

                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            finish();
                        }
                    });
                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            setResult(1003);
                            finish();
                        }
                    });
                }


            } else if (payType == 2) {

                // In payType 2 every finishing button sets a code. On success the left button
                // returns 1002; on failure, for example status 3, the left button returns 1000 and
                // the right returns 1001.
                if (orderInfo.getStatus() == 6) {
                    statusIcon.setBackgroundResource(R.drawable.vip_card_result_icon_succeed);

                    String title = "";
                    String notes = "";
                    if (vipCardInfo.isOpen()) {
                        title = getString(R.string.open_vip_card_unpaid);

                        notes = orderInfo.getMemberCardInfo() != null ?
                                getString(R.string.vip_card_pay_note_unpaid_opened,
                                        orderInfo.getMemberCardInfo().getName()) : "";
                    } else {
                        title = getString(R.string.renew_vip_card_unpaid);
                        notes = orderInfo.getMemberCardInfo() != null ?
                                getString(R.string.vip_card_pay_note_unpaid_renewed,
                                        orderInfo.getMemberCardInfo().getName()) : "";
                    }

                    primaryButton.setText(getString(R.string.back_to_card_detail));
                    secondaryButton.setText(R.string.back_to_my_card);

                    titleView.setText(title);
                    subtitleView.setText(notes);

                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            setResult(1002);
                            finish();
                        }
                    });
                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            openCardSettings();
                        }
                    });
                } else {
                    String title = "";
                    String leftBtnText = "";
                    String notes = "";

                    if (vipCardInfo.isOpen()) {
                        title = getString(R.string.open_vip_card_failed);
                        leftBtnText = getString(R.string.reopen);
                        notes = getString(R.string.vip_card_pay_note_paid_open_failed);
                    } else {
                        title = getString(R.string.renew_vip_card_failed);
                        leftBtnText = getString(R.string.rerenew);
                        notes = getString(R.string.vip_card_pay_note_paid_renew_failed);
                    }

                    statusIcon.setBackgroundResource(R.drawable.vip_card_result_icon_failed);

                    primaryButton.setText(leftBtnText);
                    secondaryButton.setText(getString(R.string.back_to_card_detail));

                    titleView.setText(title);
                    subtitleView.setText(notes);

                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            setResult(1000);
                            finish();
                        }
                    });
                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            setResult(1001);
                            finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the card configuration URL from the last or default city id plus the card's type and
     * subtype ids. If building throws, the URL stays null and nothing opens.
     */
    private void openCardSettings() {
        VipCfgParam reqParam = VipCfgParam.create(UIConfigManager.getInstance().getLastCityOrDefault().getId());
        reqParam.typeId(vipCardInfo.getTypeId());
        reqParam.subTypeId(vipCardInfo.getSubTypeId());

        String url = null;
        try {
            url = UriBuilder.build(reqParam.url(), reqParam.maps());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(url)) {
            UrlHandler.openUrl(this, url);
        }
    }

    /**
     * Requests banners for the current city. The banner is rebuilt and shown only when the request
     * status, the response and a non-empty advertisement list all check out; every other outcome
     * hides it.
     */
    private void loadAd() {
        WYADBannerRequest adRequest = new WYADBannerRequest("242", this.getCityId());
        ApiManager.getInstance().getAsync(adRequest, new ApiManager.ApiListener() {
            public boolean handleBannerResult(Object tag, ApiManager.ErrorStatus status, WYADBannerRequest request, WYADBannerResponse result) {
                if (status.isSucceed() && result != null && result.isSucceed()) {
                    if (result.advertising != null && result.advertising.getAdvertisements() != null && result.advertising.getAdvertisements().size() > 0) {
                        adBanner.rebuild();
                        adBanner.setBanners(result.advertising.getAdvertisements());
                        adBanner.show();
                    } else {
                        adBanner.hide();
                    }
                } else {
                    adBanner.hide();
                }

                return false;
            }

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                // Narrows the untyped callback arguments to the banner request and response types
                // and delegates.
                return this.handleBannerResult(tag, status, (WYADBannerRequest) request, (WYADBannerResponse) response);
            }
        });
    }

    private String getCityId() {
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        // Falls back to "-1" when no city is available.
        return city != null ? city.getId() : "-1";
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored on the result page
    }

    /**
     * Reuses one dialog and skips show() when it is already visible, so repeated taps do not stack
     * dialogs.
     */
    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressiveDialog(this);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so response
        // handlers call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
