/*
 * Shows one movie order and a server-supplied list of refund reasons, then submits a refund
 * request for the reason the user picked. onCreate reads the order from the intent, wires the
 * views and listeners, fills in the order details and fetches the reasons asynchronously into
 * RefundReasonAdapter. The field selectedIndex is shared state: the list's click listener writes
 * it, the adapter draws the check mark from it and the submit button reads it to choose the
 * reason. A finished refund request opens RefundResultActivity and closes this screen.
 */
package com.tencent.movieticket.business.my;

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

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.MovieTicketRefundReasonRequest;
import com.tencent.movieticket.net.bean.MovieTicketRefundReasonResponse;
import com.tencent.movieticket.net.bean.MovieTicketRefundRequest;
import com.tencent.movieticket.net.bean.MovieTicketRefundResponse;
import com.tencent.movieticket.net.bean.OrderListResponse;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class RequestRefundActivity extends WYBaseTitleActivity {

    /**
     * Starts at 0, so the first reason is pre-selected once the list loads. It is not reset when a
     * new adapter replaces the old one, which is why submit re-checks it against the count.
     */
    int    selectedIndex = 0;
    private Button submitButton;
    private TextView orderIdView;
    private TextView cinemaNameView;
    private TextView priceView;
    ListView reasonList;
    RefundReasonAdapter adapter;
    NetLoadingView loadingView;

    private String getOrderActualPrice(OrderListResponse.MovieOrder order) {
        return order.getActualPrice();
    }

    /**
     * The order goes in under the key "order" and must be Serializable, since onCreate reads it
     * back with getSerializableExtra under the same key.
     */
    public static void start(Activity activity, OrderListResponse.MovieOrder order, int requestCode) {
        Intent intent = new Intent(activity, RequestRefundActivity.class);
        intent.putExtra("order", order);
        AnimaUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    private void initViews() {
        setTitle(R.string.order_refund);
        // Once shown, the dialog cannot be cancelled by the user; it stays up until a refund
        // response arrives.
        getLoadingDialog().setCancelable(false);
        loadingView = new NetLoadingView(this, R.id.loading_include);

        submitButton = (Button) findViewById(R.id.btn_submit);
        orderIdView = (TextView) findViewById(R.id.tv_order_no);
        cinemaNameView = (TextView) findViewById(R.id.tv_cinema_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        reasonList = (ListView) findViewById(R.id.lv_refund_reason);

        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Redrawing the whole list is what moves the check mark, because getView compares
                // each row's position with selectedIndex.
                selectedIndex = position;
                ((BaseAdapter) reasonList.getAdapter()).notifyDataSetChanged();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent before the reasons have loaded (adapter is null) or when the
                // index is past the end of the list, for example index 5 with only 3 reasons.
                if (adapter == null || selectedIndex >= adapter.getCount()) {
                    return;
                }
                TCAgent.onEvent(getBaseContext(), "3160");
                getLoadingDialog().show();
                MovieTicketRefundReasonResponse.RefundReason reason = (MovieTicketRefundReasonResponse.RefundReason) adapter.getItem(selectedIndex);
                MovieTicketRefundRequest request = new MovieTicketRefundRequest(order.getOrderId(), reason.id);
                TCAgent.onEvent(getBaseContext(), reason.getReportLable());
                ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MovieTicketRefundRequest, MovieTicketRefundResponse>() {
                    @Override
                    public boolean onComplete(Object source, ApiManager.ErrorStatus error, MovieTicketRefundRequest req, MovieTicketRefundResponse result) {
                        getLoadingDialog().dismiss();
                        // -1 is Activity.RESULT_OK, and it is set whether or not a response came
                        // back.
                        setResultCode(-1);
                        boolean handled = false;
                        // A null result leaves this screen open and returns false, so the listener
                        // reports the response as not handled.
                        if (result != null) {
                            // Only a successful refund removes the order's reminder; a failed
                            // refund still goes to the result screen, which receives the response
                            // either way.
                            if (result.isSucceed()) {
                                //设置提醒失效
                                OrderNotifyDataManager.getInstance().delOrderNotify(order);
                            }
                            RefundResultActivity.launch(RequestRefundActivity.this, result);
                            finish();
                            handled = true;
                        }
                        return handled;
                    }
                });
            }
        });

        // The retry button on the failure view simply runs the whole reason fetch again.
        loadingView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRefundReasons();
            }
        });
    }

    private void showOrderInfo() {
        // Needs both the views bound by initViews and the order read in onCreate, hence its place
        // after them.
        orderIdView.setText(RequestRefundActivity.this.getString(R.string.order_number, order.getOrderId()));
        cinemaNameView.setText(order.cinema_name);
        priceView.setText(RequestRefundActivity.this.getString(R.string.money_unit, getOrderActualPrice(order)));
    }

    /**
     * Each call builds a fresh adapter, so a retry replaces the list rather than adding to it.
     */
    final void loadRefundReasons() {
        loadingView.showLoading();
        ApiManager.getInstance().getAsync(new MovieTicketRefundReasonRequest(), new ApiManager.ApiListener<MovieTicketRefundReasonRequest, MovieTicketRefundReasonResponse>() {
            @Override
            public boolean onComplete(Object source, ApiManager.ErrorStatus error, MovieTicketRefundReasonRequest request, MovieTicketRefundReasonResponse result) {
                // The list appears only when the network call, the response object and the
                // server's own success flag all succeed; any other outcome shows the retry view.
                if (error.isSucceed() && result != null && result.isSucceed()) {
                    loadingView.hideLoading();
                    adapter = new RefundReasonAdapter(result.data);
                    reasonList.setAdapter(adapter);
                } else {
                    loadingView.showLoadFailed();
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is reported after super.onBackPressed(), which has already begun finishing the
        // activity.
        TCAgent.onEvent(getBaseContext(), "3076");
    }

    /**
     * Set in onCreate before any listener can run; the submit and notification code depend on it.
     */
    OrderListResponse.MovieOrder order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.activity_request_refund);
        order = (OrderListResponse.MovieOrder) getIntent().getSerializableExtra("order");
        initViews();
        showOrderInfo();
        loadRefundReasons();
    }

    class RefundReasonAdapter extends BaseAdapter {

        private final ArrayList<MovieTicketRefundReasonResponse.RefundReason> reasons;

        public RefundReasonAdapter(ArrayList<MovieTicketRefundReasonResponse.RefundReason> reasons) {
            this.reasons = reasons;
        }

        @Override
        public int getCount() {
            // A null reason list counts as empty, so the list shows no rows and submit does
            // nothing.
            return reasons != null ? reasons.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position stands in as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated and their holder built only when no recycled row is offered;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_movie_refund_reason, parent, false);
                RefundReasonItemViewHolder holder = new RefundReasonItemViewHolder();
                holder.reasonText = (TextView) convertView.findViewById(R.id.item_reason_text);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_reason_check_icon);
                holder.divider = convertView.findViewById(R.id.item_divider);
                convertView.setTag(holder);
            }
            RefundReasonItemViewHolder holder = (RefundReasonItemViewHolder) convertView.getTag();
            MovieTicketRefundReasonResponse.RefundReason reason = (MovieTicketRefundReasonResponse.RefundReason) getItem(position);
            holder.reasonText.setText(reason.reason);
            holder.checkIcon.setSelected(position == selectedIndex);
            // Hides the divider under the last row only, e.g. with 4 reasons the row at position 3
            // has none.
            holder.divider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }
    }

    class RefundReasonItemViewHolder {
        public TextView reasonText;
        public ImageView checkIcon;
        public View divider;
    }
}
