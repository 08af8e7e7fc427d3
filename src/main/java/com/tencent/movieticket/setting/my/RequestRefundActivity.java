/*
 * Lets the user ask for a refund on a ticket order passed in through the "order" Intent extra.
 * onCreate first checks that the extra can be read and closes the screen if it cannot. It then
 * wires the views and listeners, shows the order id, cinema and price, and fetches the refund
 * reasons asynchronously into RefundReasonAdapter. Tapping a reason stores its position in
 * selectedReasonIndex, and the adapter reads that field to mark the chosen row. Submit sends the
 * order id with the chosen reason's id; a non-null reply sets RESULT_OK, opens
 * RefundResultActivity and closes this screen.
 */
package com.tencent.movieticket.setting.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MovieTicketRefundReasonRequest;
import com.tencent.movieticket.base.net.bean.MovieTicketRefundReasonResponse;
import com.tencent.movieticket.base.net.bean.MovieTicketRefundRequest;
import com.tencent.movieticket.base.net.bean.MovieTicketRefundResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class RequestRefundActivity extends WYBaseTitleActivity {

    /**
     * Read from the "order" extra in onCreate. Its orderId goes into the refund request, and the
     * object itself is handed to delOrderNotify when the refund succeeds.
     */
    private MyOrderDetail orderDetail;
    private TextView orderIdView;
    private TextView cinemaNameView;
    private TextView priceView;
    private Button submitButton;
    private ListView reasonListView;
    private NetLoadingView loadingView;

    /**
     * Position of the chosen row, starting at 0 so the first reason is preselected. Before the
     * reasons load the count is 0, so 0 >= 0 and the submit guard sends nothing.
     */
    private int selectedReasonIndex = 0;
    /**
     * Null until the reasons load successfully; each successful reload replaces it.
     */
    private RefundReasonAdapter reasonAdapter;

    private String getOrderPrice(MyOrderDetail detail) {

        return detail.getActualPrice();
    }

    /**
     * Starts the screen for a result under the caller's request code. The caller gets RESULT_OK
     * once the refund call returns a non-null response.
     */
    public static void startRefund(Activity activity, MyOrderDetail order, int code) {
        Intent intent = new Intent(activity, RequestRefundActivity.class);
        intent.putExtra("order", order);
        AnimaUtils.startActivityForResultWithAnim(activity, intent, code);
    }

    /**
     * Reads the extra only to see whether it throws, for example when the serialized order can't
     * be restored, and closes the screen if it does. onCreate checks isFinishing right after this
     * call.
     */
    private void ensureLeftVisible() {
        try {
            getIntent().getSerializableExtra("order");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Sets the title, looks up the views and registers all listeners. It must run before
     * bindOrderInfo and loadRefundReasons, because both of them use the fields set here.
     */
    private void ensureRightVisible() {
        setTitle(R.string.request_refund);
        loadingView = new NetLoadingView(this, R.id.root_layout);

        submitButton = (Button) findViewById(R.id.submit_btn);
        orderIdView = (TextView) findViewById(R.id.order_id);
        cinemaNameView = (TextView) findViewById(R.id.cinema_name);
        priceView = (TextView) findViewById(R.id.price);
        reasonListView = (ListView) findViewById(R.id.lv_refund_reason);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the position and then redraws the list, so that getView moves the
                // selected icon to the tapped row.
                selectedReasonIndex = position;
                BaseAdapter adapter = (BaseAdapter) reasonListView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        });

        submitButton.setOnClickListener(new AdapterView.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                // Blocks submission while no reasons are loaded, or when the stored index is
                // beyond the current list.
                if (reasonAdapter == null || selectedReasonIndex >= reasonAdapter.getCount()) {
                    return;
                }

                TCAgent.onEvent(getBaseContext(), "3160");
                showLoadingDialog();

                MovieTicketRefundReasonResponse.RefundReason reason = (MovieTicketRefundReasonResponse.RefundReason) reasonAdapter.getItem(selectedReasonIndex);
                MovieTicketRefundRequest request = new MovieTicketRefundRequest(orderDetail.orderId, reason.id);
                TCAgent.onEvent(getBaseContext(), reason.getReportLable());

                ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MovieTicketRefundRequest, MovieTicketRefundResponse>() {

                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, MovieTicketRefundRequest request, MovieTicketRefundResponse response) {
                        // The screen may have been closed while the request was pending; in that
                        // case the callback touches no UI.
                        if (isFinishing()) {
                            return false;
                        }
                        dismissLoadingDialog();
                        // The result is set before the null check, so a later finish reports
                        // RESULT_OK even when this response was null.
                        setResultCode(RESULT_OK);
                        if (response != null) {
                            // Only a successful refund removes the order's notification. A failed
                            // response is still shown on the result screen.
                            if (response.isSucceed()) {
                                OrderNotifyDataManager.getInstance().delOrderNotify(orderDetail);
                            }
                            RefundResultActivity.start(RequestRefundActivity.this, response);
                            finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
        });

        loadingView.setEmptyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                loadRefundReasons();
            }
        });
    }

    private void bindOrderInfo() {
        orderIdView.setText(getString(R.string.refund_order_id, orderDetail.orderId));
        cinemaNameView.setText(orderDetail.cinemaName);
        priceView.setText(getString(R.string.refund_price, getOrderPrice(orderDetail)));
    }

    private void loadRefundReasons() {
        // Shows the loading state until the callback either hides it or switches to the empty
        // state. A tap on the empty state calls this method again as a retry.
        loadingView.showLoading();
        ApiManager.getInstance().getAsync(
                new MovieTicketRefundReasonRequest(),
                new ApiManager.ApiListener<MovieTicketRefundReasonRequest, MovieTicketRefundReasonResponse>() {

                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, MovieTicketRefundReasonRequest request, MovieTicketRefundReasonResponse response) {

                        // Transport success, a non-null body and the server's own success flag
                        // must all hold; otherwise the empty state is shown.
                        if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                            loadingView.hideAll();
                            // A new adapter is built on each success. selectedReasonIndex is not
                            // reset, so after a reload the earlier position stays selected.
                            reasonAdapter = new RefundReasonAdapter(response.data);
                            reasonListView.setAdapter(reasonAdapter);
                        } else {
                            loadingView.showEmpty();
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * Builds the reason rows from the server list, and reads the outer selectedReasonIndex to
     * decide which row shows as selected.
     */
    class RefundReasonAdapter extends BaseAdapter {

        private final ArrayList<MovieTicketRefundReasonResponse.RefundReason> reasons;

        public RefundReasonAdapter(ArrayList<MovieTicketRefundReasonResponse.RefundReason> reasons) {
            this.reasons = reasons;
        }

        @Override
        public int getCount() {
            // A null list counts as 0 rows, so the screen shows an empty list and the submit guard
            // blocks any request.
            return reasons != null ? reasons.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Has no bounds check of its own; callers keep positions below getCount.
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates each row only once and caches its child views in a holder stored as the
            // view's tag, so recycled rows skip the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout
                        .item_refund_reason, parent, false);
                RefundReasonItemViewHolder viewHolder = new RefundReasonItemViewHolder();
                viewHolder.reasonText = (TextView) convertView.findViewById(R.id
                        .tv_refund_reason);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.btn_reference);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(viewHolder);
            }
            RefundReasonItemViewHolder viewHolder = (RefundReasonItemViewHolder) convertView
                    .getTag();
            MovieTicketRefundReasonResponse.RefundReason reason = (MovieTicketRefundReasonResponse
                    .RefundReason) getItem
                    (position);
            viewHolder.reasonText.setText(reason.reason);
            // The icon's selected state marks the chosen reason, for example row 2 when
            // selectedReasonIndex is 2.
            viewHolder.icon.setSelected(position == selectedReasonIndex);
            // With 3 reasons, position 2 equals getCount()-1, so the last row hides its divider;
            // INVISIBLE still keeps the row's spacing.
            viewHolder.divider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View
                    .VISIBLE);
            return convertView;
        }
    }

    class RefundReasonItemViewHolder {
        public TextView reasonText;
        public ImageView icon;
        public View divider;
    }


    @Override
    public void onBackPressed() {
        // The back event is recorded after the default back handling has run.
        super.onBackPressed();
        TCAgent.onEvent(getBaseContext(), "3076");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_refund);
        ensureLeftVisible();
        // Stops here when ensureLeftVisible has already closed the screen.
        if (isFinishing()) return;
        orderDetail = (MyOrderDetail) getIntent().getSerializableExtra("order");
        ensureRightVisible();
        bindOrderInfo();
        loadRefundReasons();
    }
}
