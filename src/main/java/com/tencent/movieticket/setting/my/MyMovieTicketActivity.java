/*
 * Shows the signed-in user's orders in a swipeable, pull-to-refresh list and routes each row to
 * payment, commenting, film detail or an order detail screen. Orders are fetched ten per page into
 * the shared orders list; the first page also triggers a fetch of one unpaid order, which is put
 * on top, and every non-null page response triggers a bulletin fetch. The adapter draws rows by
 * order type and status; an unpaid row starts a single activity-wide countdown that decrements its
 * order each second and removes the row when time runs out. Swiping a row opens a refund or delete
 * dialog, and a confirmed delete removes the row only after the server reports success. onCreate
 * must create the adapter before setupList attaches it, and onDestroy cancels the timer and hands
 * the final list to the order-list observer manager.
 */
package com.tencent.movieticket.setting.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.DelOrderRequest;
import com.tencent.movieticket.base.net.bean.DelOrderResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.business.filmdetail.EditCommentActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.order.MyMovieOrderDetailActivity;
import com.tencent.movieticket.business.order.SnackOrderDetailActivity;
import com.tencent.movieticket.business.pay.OrderConfirmActivity;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.business.view.pullandswipelist.SwipeMenu;
import com.tencent.movieticket.business.view.pullandswipelist.SwipeMenuCreator;
import com.tencent.movieticket.business.view.pullandswipelist.SwipeMenuItem;
import com.tencent.movieticket.business.view.pullandswipelist.SwipeMenuListView;
import com.tencent.movieticket.pay.model.OrderInfo;
import com.tencent.movieticket.pay.network.OrderParam;
import com.tencent.movieticket.pay.network.OrderRequest;
import com.tencent.movieticket.pay.network.OrderResponse;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.setting.network.MyMovieOrderParam;
import com.tencent.movieticket.setting.network.MyMovieOrderRequest;
import com.tencent.movieticket.setting.network.MyMovieOrderResponse;
import com.tencent.movieticket.setting.network.MyOrderDetailParam;
import com.tencent.movieticket.setting.network.MyOrderDetailRequest;
import com.tencent.movieticket.setting.network.MyOrderDetailResponse;
import com.tencent.movieticket.setting.network.UnpaidOrderParam;
import com.tencent.movieticket.setting.network.UnpaidOrderRequest;
import com.tencent.movieticket.setting.network.UnpaidOrderResponse;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.SingleButtonDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the loading view's click listener so that the retry button and the title back button
 * both go through this class's onClick.
 */
public class MyMovieTicketActivity extends WYBaseTitleActivity implements NetLoadingView.OnNetLoadingViewClickListener {

    private WYPullRefreshMoreView refreshView;
    private NetLoadingView loadingView;
    private SwipeMenuListView orderListView;
    private MyMovieTicketAdapter orderAdapter;
    /**
     * Null until the first successful load. Page 1 replaces it, later pages append to it, and the
     * adapter, countdown, delete path and unpaid-order insert all read and change this same list.
     */
    private List<MyOrderDetail> orders;
    /**
     * Request code passed to the comment editor and matched again in onActivityResult.
     */
    private static int commentRequestCode = 100;
    /**
     * Set when a row's primary button is tapped, then read by markCommented once the comment
     * screen returns.
     */
    private MyOrderDetail selectedOrder;
    /**
     * Filled asynchronously by loadAnnounce and passed to the order detail screen; it stays empty
     * if that request has not returned or returned no text.
     */
    private String announceContent = "";
    /**
     * Next page to request, starting at 1. A pull resets it to 1, and it advances only after a
     * page that leaves the list non-empty.
     */
    private int pageIndex = 1;

    /**
     * Splits the remaining seconds into zero-padded minutes and seconds for the countdown label.
     * For example, 125 seconds gives minutes 125/60 = 2 and seconds 125%60 = 5, which become "02"
     * and "05". Minutes are not capped, so 6000 seconds gives "100" and "00".
     */
    private String formatValidTime(MyOrderDetail order) {
        int validTimeLeft = order.getValidTimeLeft();
        String seconds = "";
        seconds = (validTimeLeft % 60) > 9 ? "" + (validTimeLeft % 60) : ("0" + (validTimeLeft % 60));
        String minutesStr = "";
        minutesStr = (validTimeLeft / 60) > 9 ? "" + (validTimeLeft / 60) : ("0" + (validTimeLeft / 60));
        return getString(R.string.my_movie_use_ticket_valid_time, minutesStr, seconds);
    }

    /**
     * Reads the outer orders list directly instead of keeping its own copy. It also acts as the
     * click listener for every row's primary button, so rows can be handled without a separate
     * listener each.
     */
    private class MyMovieTicketAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Rounded image options are built once per adapter and reused for every poster and snack
         * image.
         */
        private DisplayImageOptions imageOptions = ImageLoaderConfiger.getInstance().getRoundedOptions
                (R.drawable.bg_angle_image, 6);

        @Override
        public int getCount() {
            // Returns zero rows while orders is still null, so the list can be attached before the
            // first load finishes.
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            // The refund dialog and the item click handler rely on this to get the MyOrderDetail
            // at a list position.
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id. Inserting the unpaid order at index 0 therefore shifts
            // the id of every other row.
            return position;
        }

        /**
         * Ticket rows show the order's preformatted week date; movieInfo.showTime is only checked
         * to decide whether that line is set at all.
         */
        protected String getWeekDate(MyOrderDetail order) {
            return order.getShowWeekDate();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered and caches its subviews in a
            // holder. Only the primary button gets a click listener, because the secondary button
            // serves as the countdown label.
            if (convertView == null) {
                convertView = View.inflate(MyMovieTicketActivity.this, R.layout.activity_my_order_ticket_item, null);
                ViewHolder holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.my_ticket_title);
                holder.countView = (TextView) convertView.findViewById(R.id.my_ticket_count);
                holder.cinemaView = (TextView) convertView.findViewById(R.id.my_ticket_cinema);
                holder.timeView = (TextView) convertView.findViewById(R.id.my_ticket_time);
                holder.primaryButton = (TextView) convertView.findViewById(R.id.my_ticket_btn_primary);
                holder.secondaryButton = (TextView) convertView.findViewById(R.id.my_ticket_btn_secondary);
                holder.statusView = (TextView) convertView.findViewById(R.id.my_ticket_btn_status);
                holder.posterView = (ImageView) convertView.findViewById(R.id.my_ticket_poster);
                holder.badgeView = (ImageView) convertView.findViewById(R.id.my_ticket_type);
                holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.ticket_info_container);
                holder.snackLayout = (LinearLayout) convertView.findViewById(R.id.order_snack_layout);
                holder.snackNameView = (TextView) convertView.findViewById(R.id.order_snack_text);
                holder.primaryButton.setOnClickListener(this);
                convertView.setTag(holder);
            }
            // Because views are recycled, any text not set below keeps whatever was last shown in
            // this view for another row.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            MyOrderDetail order = orders.get(position);
            if (order == null) {
                return null;
            }
            String type = order.type;
            // Types "2" and "24" share the ticket layout, built from movieInfo plus the order's
            // poster URL and cinema name.
            if (type.equals("2") || type.equals("24")) {
                MyOrderDetail.MovieInfoBean info = order.movieInfo;
                if (info != null) {
                    if (!TextUtils.isEmpty(order.poster_url)) {
                        ImageLoader.getInstance().displayImage(order.poster_url, holder.posterView, imageOptions);
                        holder.posterView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the poster's space, so the row text
                        // does not move when an order has no image.
                        holder.posterView.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(info.name)) {
                        holder.titleView.setText(info.name);
                    }
                    if (!TextUtils.isEmpty(order.cinemaName)) {
                        holder.cinemaView.setText(order.cinemaName);
                    }

                    if (!TextUtils.isEmpty(info.showTime)) {
                        holder.timeView.setText(getWeekDate(order));
                    }

                    holder.countView.setText(getResources().getString(R.string.my_ticket_ticket_count_5, "" + info.num));
                    // The order is stored on both buttons. onClick reads it from the primary
                    // button, and startCountdown reads it from the secondary button, so this tag
                    // must be set before startCountdown runs below.
                    holder.primaryButton.setTag(order);
                    holder.secondaryButton.setTag(order);
                    holder.badgeView.setBackgroundResource(R.drawable.icon_ticket_small);

                    // The ticket badge is shown only for orders whose expiredFlag is false.
                    if (!order.expiredFlag) {
                        holder.badgeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.badgeView.setVisibility(View.GONE);
                    }
                }

                // Hides all three controls first so a recycled row never keeps another order's
                // buttons when none of the branches below matches.
                holder.primaryButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);

                // The branches are checked in order and the first match wins. Statuses "23" and
                // "21" show only a status text, whether or not the order is paid, so an unpaid
                // order with status "23" gets no pay button.
                if ("23".equals(order.status)) {
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(getString(R.string.snack_order_start_to_make_snack));
                    holder.statusView.setTextColor(getResources().getColor(R.color.text_gray_deep));
                } else if ("21".equals(order.status)) {
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(getString(R.string.snack_order_snack_made));
                    holder.statusView.setTextColor(getResources().getColor(R.color.text_blue));
                } else if (!order.isOrderPaid()) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(getString(R.string.my_orders_continue_pay));
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    startCountdown(holder.secondaryButton);
                    holder.statusView.setVisibility(View.GONE);
                } else if (order.isOrderPaid() && order.expiredFlag) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(getString(R.string.movie_box_office_list_adapter_show_text_2));
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                } else if (order.movieInfo != null && order.shouldCommentFilm()) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(getString(R.string.my_orders_btn_comment));
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                } else if (order.movieInfo != null && order.isCommented()) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(getString(R.string.my_orders_btn_detail));
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                }
            } else if (type.equals("4")) {
                MyOrderDetail.SnackInfoBean info = order.snackInfo.get(0);
                if (info != null) {
                    if (!TextUtils.isEmpty(info.imgUrl)) {
                        ImageLoader.getInstance().displayImage(info.imgUrl, holder.posterView, imageOptions);
                        holder.posterView.setVisibility(View.VISIBLE);
                    } else {
                        holder.posterView.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(info.name)) {
                        holder.titleView.setText(info.name);
                    }
                    if (!TextUtils.isEmpty(order.cinemaName)) {
                        holder.cinemaView.setText(order.cinemaName);
                    }

                    // For snack rows, the time line shows the expiry time instead of a show time.
                    if (!TextUtils.isEmpty(info.expireTime)) {
                        holder.timeView.setText(getString(R.string.format_expire_time, info.expireTime));
                    }

                    holder.countView.setText(getResources().getString(R.string.snack_order_item_count, "" + info.num));
                    holder.primaryButton.setTag(order);
                    holder.secondaryButton.setTag(order);
                    holder.badgeView.setBackgroundResource(R.drawable.icon_ticket_snack_small);

                    // The snack badge also requires isOrderOK, unlike the ticket badge above.
                    if (!order.expiredFlag && order.isOrderOK()) {
                        holder.badgeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.badgeView.setVisibility(View.GONE);
                    }
                }
                // Snack rows never show buttons; the status text is always visible and is chosen
                // below.
                holder.secondaryButton.setVisibility(View.GONE);
                holder.primaryButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setTextColor(getResources().getColor(R.color.text_gray_deep));

                // The status is chosen in priority order: expired while OK, then refunded, then
                // the exchange state of the codes.
                if (order.isExpired() && order.isOrderOK()) {
                    holder.statusView.setText(getString(R.string.my_orders_snack_expired));
                } else if (order.hasRefunded()) {
                    holder.statusView.setText(getString(R.string.my_orders_refunded_tips));
                } else {
                    // allExchanged stays true only if no code reports that it is not exchanged.
                    // With codes [exchanged, not exchanged] it ends false and the row shows the
                    // exchange label. An empty codes list leaves it true, so the row shows the
                    // exchanged label.
                    boolean allExchanged = true;
                    for (MyOrderDetail.CodesBean s : info.codes) {
                        if (!s.isExchanged()) {
                            allExchanged = false;
                        }
                    }
                    if (allExchanged) {
                        holder.statusView.setText(getString(R.string.my_orders_exchanged));
                    } else {
                        holder.statusView.setText(getString(R.string.my_orders_exchange));
                    }
                }
            }
            // The snack line applies to every type, so a ticket order that includes a snack also
            // shows the snack name under its ticket details.
            if (order.snackInfo != null && order.snackInfo.size() > 0 && !TextUtils.isEmpty(order.snackInfo.get(0).name)) {
                holder.snackLayout.setVisibility(View.VISIBLE);
                holder.snackNameView.setText(order.snackInfo.get(0).name);
            } else {
                holder.snackLayout.setVisibility(View.GONE);
                holder.snackNameView.setText("");
            }


            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The click is reported to the tracing agent before it is handled.
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.my_ticket_btn_primary:
                    // Remembered so that a successful return from the comment editor can mark this
                    // order as commented.
                    selectedOrder = (MyOrderDetail) v.getTag();
                    Film film = Film.fromMovieOrder(selectedOrder);
                    // Taps on refunded or refunding orders do nothing.
                    if (selectedOrder.hasRefunded() || selectedOrder.isRefunding()) {
                        return;
                    }
                    // goToPayment builds its payment data from countdownOrder, the order the timer
                    // tracks, not from the tapped order.
                    if (!selectedOrder.isOrderPaid()) {
                        MyMovieTicketActivity.this.goToPayment();
                    } else {
                        // A paid order that is not yet shown opens the detail screen along with
                        // whatever announcement text has loaded so far.
                        if (selectedOrder.isOrderPaid() && !selectedOrder.isShown()) {
                            MyMovieOrderDetailActivity.launch(MyMovieTicketActivity.this, selectedOrder,
                                    announceContent);
                        } else if (selectedOrder.movieInfo != null && selectedOrder.shouldCommentFilm()) {
                            // Opened for a result; onActivityResult looks for commentRequestCode
                            // together with result code 200 before marking the order as commented.
                            EditCommentActivity.startEditComment(MyMovieTicketActivity.this, film, null, null,
                                    commentRequestCode);
                            TCAgent.onEvent(MyMovieTicketActivity.this, "CLICK_ORDER_COMMENT");
                        } else if (selectedOrder.movieInfo != null && selectedOrder.isCommented()) {
                            FilmDetailActivity.start(MyMovieTicketActivity.this, selectedOrder.movieInfo.id);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Holds the subviews of an inflated row so that getView does not search for them again on
         * every bind.
         */
        private class ViewHolder {
            TextView titleView;
            TextView countView;
            TextView cinemaView;
            TextView timeView;
            TextView primaryButton;
            TextView secondaryButton;
            TextView statusView;
            TextView snackNameView;
            ImageView posterView;
            ImageView badgeView;
            RelativeLayout containerLayout;
            LinearLayout snackLayout;
        }
    }

    /**
     * Launches this screen through the app's animated start helper.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MyMovieTicketActivity.class);
        AnimaUtils.startActivity(context, intent);
    }

    /**
     * One countdown per activity. The timer is created once, countdownOrder is the order whose
     * time it decrements, and countdownView is the label it writes to.
     */
    private CountDownTimer countDownTimer;
    private MyOrderDetail countdownOrder;
    private TextView countdownView;

    /**
     * Called on every bind of an unpaid row. Each call points countdownView at the newest label,
     * but countdownOrder is kept from the first call until onActivityResult clears it. The timer
     * is created only once: with 90 seconds left it runs for 90000 ms and ticks every 1000 ms,
     * subtracting one second from the order on each tick.
     */
    private void startCountdown(TextView tv) {
        countdownView = tv;
        MyOrderDetail order = (MyOrderDetail) tv.getTag();
        if (countdownOrder == null) {
            countdownOrder = order;
        }
        if (countDownTimer == null) {
            // Multiplying by 1000L makes the calculation long, so large second counts do not
            // overflow int.
            countDownTimer = new CountDownTimer(order.getValidTimeLeft() * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Once the activity is finishing, ticks stop changing the model or the views.
                    if (isFinishing()) {
                        return;
                    }
                    if (countdownOrder != null) {
                        // Changes the model itself, so rebinding the row later also shows the
                        // reduced time.
                        countdownOrder.reduceValidTime(1);
                    }
                    if (countdownView != null) {
                        countdownView.setText(formatValidTime(countdownOrder));
                    }
                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    // When time runs out, the tracked order is removed from the list, and the
                    // empty view appears if that was the last row.
                    orders.remove(countdownOrder);
                    orderAdapter.notifyDataSetChanged();
                    if (orders == null || (orders != null && orders.size() == 0)) {
                        showEmptyView();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Fetches the full detail for a paid ticket order and opens the detail screen. The list row's
     * poster URL is copied onto the fetched detail first.
     */
    private void loadOrderDetail(String orderId, final String posterUrl) {
        MyOrderDetailParam param = MyOrderDetailParam.create(orderId);
        RequestManager.getInstance().submitRequest(new MyOrderDetailRequest(param, new IRequestListener<MyOrderDetailResponse>() {
            @Override
            public void onResult(MyOrderDetailResponse response) {
                if (isFinishing()) {
                    return;
                }
                // Closes the progress indicator that the item click opened, on every non-finishing
                // outcome.
                hideProgress();
                if (response != null) {
                    if (response.isSuccess()) {
                        MyOrderDetail order = response.getOrderDetail();
                        order.poster_url = posterUrl;
                        MyMovieOrderDetailActivity.launch(MyMovieTicketActivity.this, order,
                                announceContent);
                        // A detail with an id and status "6" is passed to the notify manager as a
                        // one-item list.
                        if (!TextUtils.isEmpty(order.orderId) && "6".equals(order.status)) {
                            List<MyOrderDetail> mOrders = new ArrayList<MyOrderDetail>();
                            mOrders.add(order);
                            OrderNotifyDataManager.getInstance().addOrReplaceNofity(mOrders);
                        }
                    } else {
                        ToastAlone.show(context, getString(R.string.toast_detail_load_failed));
                    }
                } else {
                    ToastAlone.show(context, getString(R.string.toast_detail_load_failed));
                }
            }
        }));
    }

    /**
     * Fetches the snack order by id and opens the snack detail screen, passing the refunded flag
     * chosen by the item click.
     */
    private void openSnackOrder(String orderId, final boolean refunded, final MyOrderDetail currentOrder) {
        OrderParam param = OrderParam.create(orderId);
        RequestManager.getInstance().submitRequest(new OrderRequest(param, new IRequestListener<OrderResponse>() {
            @Override
            public void onResult(OrderResponse response) {
                if (isFinishing()) {
                    return;
                }
                // Closes the progress indicator opened by the item click before the result is
                // checked.
                hideProgress();
                if (response != null) {
                    if (response.getOrderInfo() != null) {
                        OrderInfo orderInfo = response.getOrderInfo();
                        SnackOrderDetailActivity.start(MyMovieTicketActivity.this, orderInfo, refunded);
                    } else {
                        ToastAlone.show(context, getString(R.string.toast_detail_load_failed));
                    }
                } else {
                    ToastAlone.show(context, getString(R.string.toast_detail_load_failed));
                }
            }
        }));
    }

    /**
     * Loads one page of ten orders. A pull resets the page to 1; a non-pull request shows the full
     * loading view only while the list is empty and otherwise fetches the current pageIndex.
     */
    private void loadOrders(final boolean byPull) {
        if (!byPull) {
            if (orders == null || (orders != null && orders.size() == 0)) {
                loadingView.showLoading();
            }
        } else {
            pageIndex = 1;
        }
        MyMovieOrderParam param = MyMovieOrderParam.create(pageIndex, 10);
        RequestManager.getInstance().submitRequest(new MyMovieOrderRequest(param, new IRequestListener<MyMovieOrderResponse>() {
            @Override
            public void onResult(MyMovieOrderResponse response) {
                if (isFinishing()) {
                    return;
                }
                // Both the loading view and the pull animation end on every non-finishing
                // response, including failures.
                loadingView.hideAll();
                refreshView.refreshComplete();
                boolean hasNextPage = false;
                if (response != null) {
                    if (response.isSuccess() && response.getMovieOrder() != null) {
                        int total = response.getMovieOrder().total_row;
                        // Later pages are appended, and hasNextPage compares the size of the whole
                        // list with total_row. With a total of 25, the list sizes after pages 1, 2
                        // and 3 are 10, 20 and 25, giving true, true and then false.
                        if (orders != null && pageIndex != 1) {
                            orders.addAll(response.getMovieOrder().data);
                            if (orders != null) {
                                hasNextPage = (orders.size() < total);
                            }
                        } else {
                            // Page 1 replaces the list with the response data, which may be null.
                            orders = response.getMovieOrder().data;
                            if (orders != null) {
                                hasNextPage = (orders.size() < total);
                            }
                        }
                        // The unpaid order is fetched only after the first page, so it is put on
                        // top of a fresh list rather than in the middle of paged data.
                        if (pageIndex == 1) {
                            loadUnpaidOrder();
                        }

                        // An empty result shows a toast and the empty view, and pageIndex does not
                        // advance.
                        if (orders == null || (orders != null && orders.size() <= 0)) {
                            ToastAlone.showWithDuration(MyMovieTicketActivity.this, MyMovieTicketActivity.this.getString(R.string.no_order), Toast.LENGTH_SHORT);
                            showEmptyView();
                        } else {
                            // The whole accumulated list is passed to the notify manager after
                            // every non-empty page, not just the new rows.
                            OrderNotifyDataManager.getInstance().addOrReplaceNofity(orders);
                            orderAdapter.notifyDataSetChanged();
                            pageIndex++;
                        }
                        // The first argument is always false here; the second tells the view
                        // whether load-more may fire again.
                        refreshView.loadMoreFinish(false, hasNextPage);
                    } else {
                        // On failure, load-more is turned off and the server's message is shown if
                        // the response has one.
                        refreshView.loadMoreFinish(false, false);
                        if (response.getMovieOrder() != null) {
                            ToastAlone.showWithDuration(MyMovieTicketActivity.this, response.getMovieOrder().msg, Toast.LENGTH_SHORT);
                        }
                    }
                    // The bulletin is requested after every non-null response, including failures
                    // and load-more pages.
                    loadBulletinAnnounce();
                } else if (pageIndex == 1) {
                    loadingView.showEmpty();
                }
            }
        }));
    }

    /**
     * Shows the bulletin board with the given text; it stays hidden until an announcement with
     * text arrives.
     */
    private void showBulletin(String words) {
        BulletinBoardView bulletin = (BulletinBoardView) findViewById(R.id.bulletin);
        bulletin.setText(words);
        bulletin.setVisibility(View.VISIBLE);
    }

    // Explains the order's refund state; unpaid orders get a one-button notice, the rest may be deleted.
    private void showRefundDialog(final int position) {
        // Uses the swiped position to get the order straight from the adapter.
        final MyOrderDetail order = (MyOrderDetail) orderAdapter.getItem(position);
        // The flags are checked in the if-chain below, and the first true one picks the message.
        // For example, a paid order that is not shown, has no failure, can request a refund and
        // has not been refunded reaches canRefund and gets the snack or ticket refund message
        // depending on its type.
        boolean canNotRefund = !order.isOrderPaid();
        boolean canCancel = !order.isShown() && !order.isOrderFail() && !order.canRequestRefund() && !order.hasRefunded();
        boolean canRefund = !order.isShown() && !order.isOrderFail() && order.canRequestRefund() && !order.hasRefunded();
        boolean refundingFailed = !order.isShown() && order.isOrderFail();
        boolean refunded = !order.isShown() && order.hasRefunded();
        // This flag is true only when the order is both shown and refunded, which the earlier
        // flags all exclude.
        boolean isRefunding = order.isShown() && order.hasRefunded();
        int messageId = 0;
        if (canNotRefund) {
            messageId = R.string.my_orders_can_not_refund_msg;
        } else if (canCancel) {
            if (order.type.equals("4")) {
                messageId = R.string.my_snack_orders_can_request_refund_msg;
            } else {
                messageId = R.string.my_orders_can_cancel_msg;
            }
        } else if (canRefund) {
            if (order.type.equals("4")) {
                messageId = R.string.my_snack_orders_can_request_refund_msg;
            } else {
                messageId = R.string.my_orders_can_request_refund_msg;
            }
        } else if (refundingFailed) {
            messageId = R.string.my_orders_refunding_failed_msg;
        } else if (refunded) {
            messageId = R.string.my_orders_request_refund_tips;
        } else if (isRefunding) {
            messageId = R.string.my_orders_refunded_tips_block;
        } else {
            // Used when no flag matches, such as a paid order that is shown and not refunded.
            messageId = R.string.my_orders_can_not_refund_msg_after_show;
        }

        // Unpaid orders get a one-button notice that only dismisses itself; this dialog has no
        // delete path.
        if (canNotRefund) {
            SingleButtonDialog dlg = new SingleButtonDialog(this);
            TorvitorDialog.ShowSingleBtnDialogListener listener = new TorvitorDialog.ShowSingleBtnDialogListener() {
                @Override
                public void onButtonClick(Dialog dialog) {
                    dialog.dismiss();
                }
            };
            dlg.showSingleButton(R.drawable.dialog_head_sorry, getString(R.string.common_i_know),
                    getString(messageId), getString(R.string.my_orders_go_pay_directly), listener);
        } else {
            // All other orders get a two-button dialog. Confirm just closes it, and the cancel
            // callback is the one that deletes the order.
            RoundAngleImageDialog dlg = new RoundAngleImageDialog(this);
            TorvitorDialog.ShowDialogListener listener = new TorvitorDialog.ShowDialogListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                    showProgress();
                    // The delete request is sent with the order's id. The order's row is
                    // removed only when both the transport and the server response report success.
                    // The progress indicator is hidden either way.
                    ApiManager.getInstance().getAsync(new DelOrderRequest(order.orderId), new ApiManager.ApiListener() {
                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus error, Object request,
                                Object response) {
                            if (isFinishing()) {
                                return false;
                            }
                            if (error.isSucceed() && ((DelOrderResponse) response).isSucceed()) {
                                orders.remove(order);
                                orderAdapter.notifyDataSetChanged();
                            }
                            hideProgress();
                            return false;
                        }
                    });
                }
            };
            dlg.showWithImage(R.drawable.dialog_head_sorry, getString(R.string.dialog_head_sorry_text),
                    getString(messageId), getString(R.string.message_id_text), getString(R.string.my_movie_ticket_activity_message_id_text), listener);
        }
    }

    /**
     * Only creates the adapter. It must run before setupList, which attaches the adapter to the
     * list.
     */
    private void ensureRightVisible() {
        orderAdapter = new MyMovieTicketAdapter();
    }

    private void initViews() {
        refreshView = (WYPullRefreshMoreView) findViewById(R.id.pull_refresh_more_view);

        // The loading, empty and error states are drawn inside the root_no_net view.
        loadingView = new NetLoadingView(this, R.id.root_no_net);
        orderListView = (SwipeMenuListView) findViewById(R.id.order_list);

        orderListView.setSwipeEnable(true);
        // Every row gets one swipe item, labelled with the refund string, and tapping it opens the
        // refund dialog for that row's position.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu mRightMenu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(MyMovieTicketActivity.this.getApplicationContext());
                deleteItem.setBackground(R.color.swipe_menu_delete_item_selector);
                deleteItem.setMarginRight(MyMovieTicketActivity.this.getResources().getDimensionPixelOffset(R.dimen.swipe_delete_menu_margin_right));
                deleteItem.setTitle(R.string.my_orders_btn_refund);
                // Opaque white title text, given as ARGB.
                deleteItem.setTitleColor(0xffffffff);
                deleteItem.setWidth(MyMovieTicketActivity.this.getResources().getDimensionPixelSize(R.dimen.swipelistview_menu_width));
                mRightMenu.addMenuItem(deleteItem);
            }
        };
        orderListView.setMenuCreator(creator);

        orderListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                showRefundDialog(position);
            }
        });

        setTitle(R.string.menu_mine_my_ticket);
    }

    /**
     * Connects the row taps, the retry button and the pull and load-more gestures to the loading
     * methods.
     */
    private void bindListeners() {
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Paid ticket types fetch the full detail; paid snack orders open the snack detail
                // with a refunded flag; unpaid orders go to payment. Paid orders of any other type
                // do nothing.
                MyOrderDetail order = (MyOrderDetail) parent.getItemAtPosition(position);
                if (order.isOrderPaid()) {
                    if (order.type.equals("2") || order.type.equals("24")) {
                        showProgress();
                        loadOrderDetail(order.orderId, order.poster_url);
                    } else if (order.type.equals("4")) {
                        showProgress();
                        if (order.hasRefunded()) {
                            openSnackOrder(order.orderId, true, order);
                        } else {
                            openSnackOrder(order.orderId, false, null);
                        }
                    }
                } else {
                    MyMovieTicketActivity.this.goToPayment();
                }
            }
        });
        // The retry button in the loading view is handled by this activity's onClick.
        loadingView.setClickListener(this);
        refreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout ptrFrame) {
                // A pull reloads from page 1; load-more goes through refreshOrders, which requests
                // the current pageIndex.
                loadOrders(true);
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout ptrFrame) {
                refreshOrders();
            }
        });
    }

    /**
     * Attaches the adapter, then starts the first non-pull load, which shows the loading view
     * because the list is still empty.
     */
    private void setupList() {
        orderListView.setAdapter(orderAdapter);
        refreshOrders();
    }

    /**
     * A non-pull load of the current page, shared by the first load, load-more and retry.
     */
    private void refreshOrders() {
        loadOrders(false);
    }

    /**
     * Fetches the one pending unpaid order, if there is one. It is skipped when the response has
     * no order or no temporary order id.
     */
    private void loadUnpaidOrder() {
        UnpaidOrderParam param = UnpaidOrderParam.create();
        RequestManager.getInstance().submitRequest(new UnpaidOrderRequest(param, new IRequestListener<UnpaidOrderResponse>() {
            @Override
            public void onResult(UnpaidOrderResponse response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    MyOrderDetail unpaidOrder = response.getUnpaidOrderDetail();
                    if (unpaidOrder == null || TextUtils.isEmpty(unpaidOrder.sTempOrderID)) {
                        return;
                    }
                    // Fill the list fields from the unpaid order's own fields and put it on top
                    unpaidOrder.status = "1";
                    unpaidOrder.movieInfo = new MyOrderDetail.MovieInfoBean();
                    unpaidOrder.poster_url = unpaidOrder.poster_url_size3;
                    unpaidOrder.cinemaName = unpaidOrder.cinema_name;
                    unpaidOrder.movieInfo.name = unpaidOrder.movie_name;
                    unpaidOrder.movieInfo.showTime = unpaidOrder.sPlayTime;
                    unpaidOrder.movieInfo.num = Integer.valueOf(unpaidOrder.ticketCount);
                    unpaidOrder.expiredFlag = true;
                    unpaidOrder.orderId = unpaidOrder.sTempOrderID;
                    unpaidOrder.markPaid(false);
                    // Inserted at index 0, so every existing row moves down one position.
                    orders.add(0, unpaidOrder);
                    orderAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * Requests announcement channel "10" and shows its text in the bulletin board when the text is
     * non-empty; otherwise the bulletin stays as it was.
     */
    private void loadBulletinAnnounce() {
        AnnounceParam param = AnnounceParam.create("10", null, null);
        RequestManager.getInstance().submitRequest(new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
            @Override
            public void onResult(AnnounceResponse response) {
                if (response != null) {
                    if (response.isSuccess() && response.getInfo() != null) {
                        String words = response.getInfo().sContent;
                        if (!TextUtils.isEmpty(words)) {
                            showBulletin(words);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Requests announcement channel "5" once from onCreate and stores its text for the detail
     * screen; empty or failed results leave announceContent unchanged.
     */
    private void loadAnnounce() {
        AnnounceParam param = AnnounceParam.create("5", null, null);
        RequestManager.getInstance().submitRequest(new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
            @Override
            public void onResult(AnnounceResponse response) {
                if (response != null) {
                    if (response.isSuccess() && response.getInfo() != null) {
                        String words = response.getInfo().sContent;
                        if (!TextUtils.isEmpty(words)) {
                            announceContent = words;
                        }
                    }
                }
            }
        }));
    }

    /**
     * Shows the empty-orders message and image in the loading view.
     */
    private void showEmptyView() {
        loadingView.showErrorWithImage(getString(R.string.my_movie_ticket_empty_msg),
                R.drawable.ic_my_ticket_orders_empty);
    }

    /**
     * Builds the locked-seat data from the tracked countdown order and opens order confirmation.
     * Nothing happens when no countdown order is set.
     */
    private void goToPayment() {
        if (countdownOrder != null) {
            SeatLockedInfo lockedInfo = new SeatLockedInfo();
            lockedInfo.setICinemaName(countdownOrder.cinema_name);
            lockedInfo.setILockValidTime(String.valueOf(countdownOrder.iValidTime));
            lockedInfo.setSRoom(countdownOrder.hallName);
            lockedInfo.setITotalFee(String.valueOf(countdownOrder.totalPrice));
            lockedInfo.setSSeatLable(countdownOrder.sSeatLable);
            lockedInfo.setSPlayTime(countdownOrder.sPlayTime);
            lockedInfo.setIUnitPrice(countdownOrder.iUnitPrice);
            lockedInfo.setSTempOrderID(countdownOrder.sTempOrderID);
            OrderConfirmActivity.start(this, countdownOrder.iCinemaID, countdownOrder.movie_name, countdownOrder
                    .longs, countdownOrder.getMpid(), lockedInfo, countdownOrder.getOrderId(),
                    false, countdownOrder.sMovieID);
        }
    }

    /**
     * Finds rows whose id matches the selected order, ignoring case, and marks their film as
     * commented so the next bind shows the detail button.
     */
    private void markCommented() {
        if (selectedOrder != null && orders != null) {
            for (MyOrderDetail order : orders) {
                if (selectedOrder.orderId.equalsIgnoreCase(order.orderId)) {
                    order.movieInfo.markFilmCommented();
                }
            }
        }
    }

    /**
     * A comment result of 200 updates the commented order in place. Request 4097 with RESULT_OK
     * clears countdownOrder and reloads page 1, so the next bound unpaid row becomes the tracked
     * order; the existing timer is not recreated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == commentRequestCode) {
            switch (resultCode) {
                case 200:
                    if (selectedOrder != null) {
                        markCommented();
                        orderAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 4097) {
            if (resultCode == RESULT_OK) {
                countdownOrder = null;
                loadOrders(true);
            }
        }
    }

    /**
     * The order matters: the adapter is created before initViews and bindListeners set up the
     * views, and setupList then attaches the adapter and starts the first load. The announcement
     * fetch runs separately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_order_ticket);

        ensureRightVisible();
        initViews();
        bindListeners();
        setupList();

        loadAnnounce();
    }

    /**
     * Cancels the countdown so it does not tick after the activity is gone, then passes the final
     * orders list, possibly null, to the observer manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        OrderListObserverManager.getInstance().notifyOrderListChanged(orders);
    }

    /**
     * Retry reloads the current page; the back button plays the finish animation and then closes
     * the screen.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.retry_btn:
                refreshOrders();
                break;
            case R.id.layout_title_back_layout:
                AnimaUtils.playFinishAnimation(this, 0);
                finish();
                break;
            default:
                break;
        }
    }
}
