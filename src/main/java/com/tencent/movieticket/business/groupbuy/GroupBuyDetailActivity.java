/*
 * Shows one group-buy offer. onCreate reads the group and cinema ids from the intent extras, binds
 * the views, then asks the server for the offer detail for the logged-in user. On success the
 * returned detail is stamped with both ids, kept in ticketDetail and rendered. On failure the
 * loading view shows an error whose retry button sends the same request again. Clicking the
 * happy_event view opens the payment screen with the stored detail.
 */
package com.tencent.movieticket.business.groupbuy;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.GrouponTicketDetail;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.QueryExchangeRequest;
import com.tencent.movieticket.net.bean.QueryExchangeResponse;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.login.LoginManager;

import java.math.BigDecimal;

public class GroupBuyDetailActivity extends WYBaseTitleActivity implements
        View.OnClickListener {

    /**
     * Created in showLeftButtonIfHidden and used by every load, so that method must run before the
     * first request.
     */
    NetLoadingView loadingView = null;
    String groupId;
    String cinemaId;
    GrouponTicketDetail ticketDetail;

    private TextView priceView;
    private TextView tipsView;

    // retries loading the detail
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showRightButtonIfHidden();
        }
    };
    private TextView titleView;
    private ImageView posterView;

    /**
     * The reminder text is parsed as HTML. For the price, an iSellPrice of "3850" becomes 3850 /
     * 100 = "38.5". A null or non-numeric value throws, and the caught exception leaves the price
     * view set to the empty string.
     */
    private void showDetail(GrouponTicketDetail detail) {
        ImageLoader.getInstance().displayImage(detail.sGrouponPicUrl, posterView);
        titleView.setText(detail.sDetailsPageTitle);
        tipsView.setText(Html.fromHtml(detail.sReminder));
        String price = "";
        try {
            // prices are given in cents
            price = new BigDecimal(detail.iSellPrice)
                    .divide(new BigDecimal(100)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        priceView.setText(price);

    }

    /**
     * Needs the content view already set, because every lookup reads the inflated layout.
     */
    private void showLeftButtonIfHidden() {
        loadingView = new NetLoadingView(this, R.id.loading_view);
        loadingView.setRetryClickListener(clickListener);

        posterView = (ImageView) findViewById(R.id.groupon_poster);
        findViewById(R.id.happy_event).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.groupon_title);
        priceView = (TextView) findViewById(R.id.groupon_price);
        tipsView = (TextView) findViewById(R.id.groupon_tips);
    }

    /**
     * The request carries the current user info and groupId. The callback hides the loading view
     * before it branches, so the spinner never stays up after a response.
     */
    final void showRightButtonIfHidden() {
        loadingView.showLoading();
        QueryExchangeRequest request = new QueryExchangeRequest(LoginManager
                .getInstance().getUserInfo(), groupId);
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<QueryExchangeRequest, QueryExchangeResponse>() {

                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus es,
                            QueryExchangeRequest qer, QueryExchangeResponse qes) {
                        loadingView.hide();
                        // Success needs an ok status, a response and its data. In any other case
                        // the error view is shown, and its retry listener calls this method again.
                        if (es.isSucceed() && qes != null && qes.data != null) {
                            ticketDetail = qes.data;
                            // The payment screen reads both ids from the detail when it builds its
                            // order-confirm request.
                            ticketDetail.mCinemaId = cinemaId;
                            ticketDetail.mGroupId = groupId;
                            showDetail(ticketDetail);
                        } else {
                            loadingView.showErrorWithoutMessage();
                        }
                        return false;
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Passes whatever the last successful load stored, which is null until one has finished.
        GroupOrderPaymentActivity.launch(this, ticketDetail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_exchange_detail_act);
        setTitle(R.string.happy_event);
        Bundle data = getIntent().getExtras();
        // A missing key yields a null id, which is then sent as is in the query request.
        groupId = data.getString("KEY_GROUP_ID");
        cinemaId = data.getString("KEY_CINEMA_ID");
        // Views are bound first because the request immediately shows the loading view.
        showLeftButtonIfHidden();
        showRightButtonIfHidden();

    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        finish();
    }

}
