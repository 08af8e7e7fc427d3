/*
 * Shows the shipping details of one order whose id arrives in the "key_order_id" extra, normally
 * through start. onCreate first builds the list with a header for carrier and tracking number, a
 * footer and the adapter, then requests the delivery data. The callback either fills the header
 * and track list or shows the loading view's empty state, whose click repeats the request.
 * ensureLeftVisible must run before ensureRightVisible, because the request callback uses the
 * loading view and adapter it creates.
 */
package com.tencent.movieticket.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.show.adapter.ShowDeliveryAdapter;
import com.tencent.movieticket.show.net.ShowOrderDeliveryRequest;
import com.tencent.movieticket.show.net.ShowOrderDeliveryResponse;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class ShowOrderDeliveryActivity extends WYBaseTitleActivity {

    private String orderId;

    private ListView tracksList;

    private TextView companyView;

    private TextView trackingNoView;

    private View headerView3;

    private View footerView;

    private ShowDeliveryAdapter adapter;

    private NetLoadingView loadingView;


    /**
     * Entry point: puts the order id under the key onCreate reads and starts the activity through
     * AnimaUtils.
     */
    public static void start(Activity context, String orderId) {
        Intent it = new Intent(context, ShowOrderDeliveryActivity.class);
        it.putExtra("key_order_id", orderId);
        AnimaUtils.startActivityWithAnim(context, it);
    }

    /**
     * Header lines are set only for non-empty values; otherwise the layout's own text stays. A
     * null or empty track list still gives the adapter one row to show.
     */
    private void showDeliveryInfo(ShowOrderDeliveryResponse.Info info, List<ShowOrderDeliveryResponse.Tracks> traces) {

        if (info != null) {
            if (!TextUtils.isEmpty(info.delivCompany)) {
                companyView.setText(getString(R.string.show_delivery_company_with_content, info.delivCompany));
            }
            if (!TextUtils.isEmpty(info.delivNo)) {
                trackingNoView.setText(getString(R.string.show_delivery_traking_no_with_content, info.delivNo));
            }
        }

        if (traces != null && traces.size() > 0) {


            adapter.setTracks(traces);

        } else {
            // a single placeholder entry marks that there is no tracking data
            ShowOrderDeliveryResponse.Tracks tracks = new ShowOrderDeliveryResponse.Tracks();
            tracks.isNullData = true;
            List<ShowOrderDeliveryResponse.Tracks> tracksList = new ArrayList<>();
            tracksList.add(tracks);
            adapter.setTracks(tracksList);
        }


    }

    /**
     * Adds the header and footer before setAdapter, an order that ListView on older Android
     * versions requires. The loading view starts hidden, and a click on its empty state sends the
     * request again.
     */
    private void ensureLeftVisible() {
        headerView3 = LayoutInflater.from(this).inflate(R.layout.show_delivery_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.show_delivery_footer, null);
        loadingView = new NetLoadingView(this, R.id.show_my_delivery_detail_activity_loading_view);
        loadingView.hideAll();
        companyView = (TextView) headerView3.findViewById(R.id.delivery_company_text);
        trackingNoView = (TextView) headerView3.findViewById(R.id.delivery_traking_no_text);
        tracksList = (ListView) findViewById(R.id.common_list);
        tracksList.addHeaderView(headerView3);
        tracksList.addFooterView(footerView);
        adapter = new ShowDeliveryAdapter(this);
        tracksList.setAdapter(adapter);

        loadingView.setEmptyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ensureRightVisible();
            }
        });
    }

    /**
     * Does nothing when orderId is null or empty, which leaves only the header and footer. The
     * callback treats any reply whose transport status succeeded and whose data is non-null as
     * success. info and tracks may each still be null, and showDeliveryInfo handles both.
     */
    private void ensureRightVisible() {
        if (!TextUtils.isEmpty(orderId)) {
            if (loadingView != null) {
                // Loading replaces any state already visible, such as the empty view.
                loadingView.showLoading();
            }
            ApiManager.getInstance().getAsync(new ShowOrderDeliveryRequest(orderId),
                    new ApiManager.ApiListener<ShowOrderDeliveryRequest, ShowOrderDeliveryResponse>() {

                        @Override
                        public boolean onComplete(Object sender, ApiManager.ErrorStatus status,
                                                  ShowOrderDeliveryRequest request, ShowOrderDeliveryResponse response) {
                            loadingView.hideAll();
                            if (status.isSucceed() && response != null && null != response.data) {

                                showDeliveryInfo(response.data.info, response.data.tracks);


                            } else {
                                loadingView.showEmpty();
                            }

                            return false;
                        }


                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_activity_order_delivery_detail);
        setTitle(R.string.show_order_delivery_title);
        try {
            // getStringExtra returns null rather than throwing when the key is missing, and a null
            // id makes ensureRightVisible skip the request.
            orderId = getIntent().getStringExtra("key_order_id");
        } catch (Exception e) {
            finish();
            return;
        }
        ensureLeftVisible();
        ensureRightVisible();


    }
}
