/*
 * An Android screen that shows the signed-in user's show ticket orders as a paged list with
 * pull-to-refresh and load-more, plus actions on each order: pay through Alipay or WeChat, cancel,
 * open the detail screen, track delivery, or show ticket codes in a full-screen popup. loadOrders
 * fetches page pageNo, drops hidden orders with filterVisibleOrders and fills the shared orders
 * list that ShowOrderAdapter renders. Row views carry their order number or ShowOrderInfo as tags,
 * so every click lands in onClick, which reads the tag and picks the action. A successful payment
 * opens the detail screen with request code 101, and coming back from it triggers an automatic
 * refresh from page 1. The popup raises screen brightness and stores the old values in fields that
 * the dismiss listeners, onPause and onResume use to put them back or raise them again.
 */
package com.tencent.movieticket.show.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.movieticket.R;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.model.PayResult;
import com.tencent.movieticket.show.model.ShowOrderInfo;
import com.tencent.movieticket.show.model.ShowTicketInfo;
import com.tencent.movieticket.show.net.ShowAlipayRequest;
import com.tencent.movieticket.show.net.ShowAlipayResponse;
import com.tencent.movieticket.show.net.ShowEffectOrderListRequest;
import com.tencent.movieticket.show.net.ShowOrderCancelRequest;
import com.tencent.movieticket.show.net.ShowOrderDetailRequest;
import com.tencent.movieticket.show.net.ShowOrderDetailResponse;
import com.tencent.movieticket.show.net.ShowOrderListRequest;
import com.tencent.movieticket.show.net.ShowOrderListResponse;
import com.tencent.movieticket.show.net.ShowWXPayRequest;
import com.tencent.movieticket.show.net.ShowWXPayResponse;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.util.ShowImageOptionsUtil;
import com.tencent.movieticket.show.view.OrderPayButton;
import com.tencent.movieticket.show.view.ShowPayDialog;
import com.tencent.movieticket.utils.ScreenBrightnessUtil;
import com.tencent.movieticket.utils.pay.WXPayUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 演出订单列表页
 *
 */
public class ShowOrderListActivity extends ShowBaseActivity implements NetLoadingView.OnNetLoadingViewClickListener {

    /**
     * Handler key passed to WXPayUtils; payByWechat and onDestroy must use the same key so the
     * pending pay runnable is removed from the handler it was posted to.
     */
    private String tag = getClass().getSimpleName();
    private BroadcastReceiver receiver;//广播接收者
    /**
     * One-based page index shared by every list request and its callback: refresh, cancel, payment
     * success and return from the detail screen set it to 1, loadMoreOrders increments it, and a
     * failed load-more decrements it again.
     */
    private int pageNo = 1;
    /**
     * Stays null until loadAnnounce receives non-empty content; it is forwarded as the "announce"
     * extra to the detail screen, so a detail opened before the response arrives gets null.
     */
    private String announceContent;
    /**
     * UI
     */
    TextView homeButton;
    ListView orderListView;
    WYPullRefreshMoreView pullRefreshView;
    private NetLoadingView loadingView;

    /**
     * Backing list that the adapter reads directly by position; it is created in initData, cleared
     * for page 1 and appended to for each page, and every change has to be followed by
     * notifyDataSetChanged.
     */
    private List<ShowOrderInfo> orders;
    private ShowOrderAdapter orderAdapter;
    /**
     * Holds the payment chooser while it is open; its own click handler reads the chosen type from
     * it, then dismisses it and clears the field.
     */
    private ShowPayDialog payDialog;
    //微信支付
    private IWXAPI wxApi;
    /**
     * Last runnable posted to the WXPayUtils handler, kept so a new payment or onDestroy can
     * remove it before it runs.
     */
    private Runnable wxPayRunnable;
    //支付宝支付
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * results from the pay thread are handled where the toasts and screen changes can run.
     */
    private Handler aliPayHandler = new AliPayHandler();

    //屏幕亮度
    private int originalBrightness = 0;
    /**
     * Brightness value and mode saved before a ticket popup raises them; dismiss listeners and
     * onPause write them back, and onResume saves them again if the popup is still open.
     */
    private int originalBrightnessMode = 0;
    /**
     * Most recently shown ticket popup; the lifecycle methods only adjust brightness while it is
     * showing.
     */
    private PopupWindow codePopup;

    /**
     *  过滤前台不展示订单列表
     * @param data
     * @return
     */
    private List<ShowOrderInfo> filterVisibleOrders(List<ShowOrderInfo> data){
        // Builds a new list and leaves the input unchanged. For example, show statuses ["11",
        // "40", "60"] give ["11", "60"].
        List<ShowOrderInfo> finalData = new ArrayList<ShowOrderInfo>();
        for (ShowOrderInfo orderInfo : data){
            // TextUtils.equals is null-safe, so an order with a null showStatus is kept.
            if(TextUtils.equals("40", orderInfo.showStatus)){
                continue;
            }
            finalData.add(orderInfo);
        }
        return finalData;
    }

    /**
     * Renders one row per entry of the activity's orders list. Pay, cancel, code and row clicks go
     * to the activity's onClick through view tags; only the delivery action goes through
     * itemClickListener.
     */
    class ShowOrderAdapter extends BaseAdapter{

        /**
         * Set from initListener; onDeliveryClick is only called when it is non-null.
         */
        private ItemOrderOnClickListener itemClickListener;

        public void setItemClickListener(ItemOrderOnClickListener listener){
            itemClickListener = listener;
        }

        @Override
        public int getCount() {
            // Returns zero rows before initData has created the list.
            return null == orders ? 0 : orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The list recycles rows; a new row is inflated only when none is handed in, and its
            // looked-up children are cached in a ViewHolder stored as the row's tag.
            if(null == convertView){
                convertView = View.inflate(ShowOrderListActivity.this, R.layout.show_item_orderlist, null);
                holder = new ViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.show_order_item_title);
                holder.poster = (ImageView)convertView.findViewById(R.id.show_order_itm_image);
                holder.voteView = convertView.findViewById(R.id.show_order_item_vote);
                holder.idView = convertView.findViewById(R.id.show_order_item_index);
                holder.ticketContainer = convertView.findViewById(R.id.show_order_item_ticket_container);
                holder.venue = (TextView)convertView.findViewById(R.id.show_order_item_venue);
                holder.money = (TextView)convertView.findViewById(R.id.show_order_item_price);
                holder.cancelButton = (Button)convertView.findViewById(R.id.show_order_item_cancel);
                holder.payButton = (OrderPayButton)convertView.findViewById(R.id.show_order_item_pay);
                holder.codeButton = (ImageView)convertView.findViewById(R.id.show_order_card);
                holder.statusView = (TextView)convertView.findViewById(R.id.show_order_item_state);
                holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.show_order_item_layout);
                holder.showName = (TextView)convertView.findViewById(R.id.show_order_item_name);
                holder.payLayout = (LinearLayout)convertView.findViewById(R.id.show_order_item_pay_layout);
                holder.refundView = convertView.findViewById(R.id.show_order_item_refunding);
                holder.actionView = (TextView)convertView.findViewById(R.id.show_order_item_action);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Declared final so the delivery action's anonymous listener can use this row's order.
            final ShowOrderInfo info = orders.get(position);

            holder.itemLayout.setOnClickListener(ShowOrderListActivity.this);
            // Stores the order under a resource-id key; onClick reads it back with the same key
            // for the whole-row click.
            holder.itemLayout.setTag(R.id.show_order_item_layout,info);

            holder.title.setText(info.itemTitle);
            // A recycled row keeps the visibility, listeners and colours of whatever order it
            // showed before, so the code button, action view and pay button styling are reset here
            // before the state-specific branches set them again.
            holder.codeButton.setVisibility(View.GONE);
            holder.codeButton.setOnClickListener(null);
            // 默认隐藏操作按钮
            holder.actionView.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage(info.itemPic, holder.poster, ShowImageOptionsUtil.getDefaultOptions());
            //选座展示标志
            if(TextUtils.equals(info.voteType, "1")){
                holder.voteView.setVisibility(View.VISIBLE);
            }else{
                holder.voteView.setVisibility(View.GONE);
            }
            //是否需要身份证
            if(TextUtils.equals(info.hasIdnumber, "0")){
                holder.idView.setVisibility(View.GONE);
            }else{
                holder.idView.setVisibility(View.VISIBLE);
            }
            holder.venue.setText(info.venueName);
            // Removes two localized suffix strings from the show name before showing it.
            holder.showName.setText(info.showName.replace(mContext.getString(R.string.ticket_detail_suffix_show), "").replace(mContext.getString(R.string.string_comedy_no_bracket), ""));
            //总价格展示
            holder.money.setText("");
            // The text is cleared first, so a missing or non-numeric total leaves the price empty
            // instead of showing the old row's price.
            if (!TextUtils.isEmpty(info.totalMoney)){
                try{
                    // totalMoney is parsed as a long and formatted by CommonUtil.formatPrice; with
                    // ticketsNum 2 the text begins "2张  ￥" followed by the formatted amount.
                    holder.money.setText(info.ticketsNum + "张" + "  ￥" + CommonUtil.formatPrice(Long.valueOf(info.totalMoney).longValue()));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }

            //重置支付状态
            holder.payButton.setBackgroundResource(R.drawable.show_selector_btn_red);
            // Restores the red style that the timeout branches may have switched to grey on this
            // recycled button.
            holder.payButton.setTextColor(mContext.getResources().getColor(R.color.text_alert_dialog));
            holder.statusView.setVisibility(View.GONE);
            holder.refundView.setVisibility(View.GONE);
            //根据不同的订单状态显示按钮
            if(TextUtils.equals("0", info.paymentStatus)){
                // Payment status "0" marks an order that still waits for payment; pay and cancel
                // are shown and the code button stays hidden.
                holder.codeButton.setVisibility(View.GONE);
                holder.payLayout.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                if(TextUtils.equals("40", info.showStatus)){
                    // For show status "40" the pay button is greyed, labelled as cancelled by
                    // timeout and made unclickable, and cancel is hidden.
                    holder.payButton.setText(R.string.show_order_timeout_cancel);

                    holder.payButton.setBackgroundResource(R.drawable.show_selector_btn_gray);
                    holder.payButton.setTextColor(mContext.getResources().getColor(R.color.c_939393));

                    holder.cancelButton.setVisibility(View.INVISIBLE);
                    holder.payButton.setOnClickListener(null);
                }else{
                    // holder is not final, so a final copy is captured; when the pay button
                    // reports that its time is up, the row switches to the same greyed,
                    // unclickable state as status "40".
                    final ViewHolder holderRef = holder;
                    holder.payButton.setOnTimeFinishListener(new OrderPayButton.OnTimeFinishListener() {
                        @Override
                        public void onTimeFinish() {
                            holderRef.payButton.setBackgroundResource(R.drawable.show_selector_btn_gray);
                            holderRef.payButton.setText(R.string.show_order_timeout_cancel);

                            holderRef.payButton.setTextColor(mContext.getResources().getColor(R.color.c_939393));

                            holderRef.cancelButton.setVisibility(View.INVISIBLE);
                            holderRef.payButton.setOnClickListener(null);
                        }
                    });
                    //待支付状态
                    holder.payButton.setTag(info.orderNo);
                    // The order number goes in the plain tag of both buttons; onClick casts
                    // getTag() to String to get it.
                    holder.payButton.setOnClickListener(ShowOrderListActivity.this);

                    holder.cancelButton.setTag(info.orderNo);
                    holder.cancelButton.setOnClickListener(ShowOrderListActivity.this);

                    // The end time is set after the finish listener is registered.
                    holder.payButton.setEndTime(info.endTime);
                }
            }else{
                // Paid orders: pay and cancel are hidden, and the code button and a status badge
                // are chosen from delivery method and show status.
                holder.payLayout.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                // Delivery method "1" with at least one ticket gets a code button that opens the
                // paged ticket-code popup.
                if(TextUtils.equals("1", info.deliveryMethod) && null != info.tickets && info.tickets.size() > 0){
                    holder.codeButton.setVisibility(View.VISIBLE);
                    holder.codeButton.setOnClickListener(ShowOrderListActivity.this);
                    // The plain tag holds the delivery type string that onClick passes to
                    // showTicketDialog, while the keyed tag holds the order.
                    holder.codeButton.setTag("1");
                    holder.codeButton.setTag(R.id.show_order_card, info);
                }else if(TextUtils.equals("2", info.deliveryMethod) && TextUtils.equals(info.hasIdnumber, "0") && !TextUtils.isEmpty(info.orderCodeUrl)){
                    holder.codeButton.setVisibility(View.VISIBLE);
                    holder.codeButton.setOnClickListener(ShowOrderListActivity.this);
                    holder.codeButton.setTag("2");
                    holder.codeButton.setTag(R.id.show_order_card, info);
                }
                // The first matching pair of delivery method and show status picks the badge, so
                // the order of these checks matters; for example delivery "3" with status "11"
                // gets show_icon_non_paper_dfh, and any other delivery with status "60" gets
                // show_order_refund.
                if(TextUtils.equals("3", info.deliveryMethod) && TextUtils.equals("11", info.showStatus)){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.show_icon_non_paper_dfh);
                }else if(TextUtils.equals("3", info.deliveryMethod) && TextUtils.equals("20", info.showStatus)){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.show_icon_non_paper_dps);
                    // Only delivery "3" with status "20" shows the action text, which opens the
                    // delivery screen for this order through itemClickListener.
                    holder.actionView.setVisibility(View.VISIBLE);
                    holder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if(itemClickListener != null){
                                itemClickListener.onDeliveryClick(ShowOrderListActivity.this,info.orderNo);
                            }
                        }
                    });
                }else if(TextUtils.equals("2", info.deliveryMethod) && TextUtils.equals("12", info.showStatus)){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.show_order_ticket_ready);
                }else if(TextUtils.equals("2", info.deliveryMethod) && TextUtils.equals("14", info.showStatus)){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.show_order_posting);
                }else if(TextUtils.equals("50", info.showStatus)){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.show_order_refunding);
                    // Status "50" also shows the refund view that the reset above hid.
                    holder.refundView.setVisibility(View.VISIBLE);
                }else if(TextUtils.equals("60", info.showStatus)){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.show_order_refund);
                }else if(TextUtils.equals("30", info.showStatus)){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.show_order_waiting_comment);
                }else if(TextUtils.equals("show_end", info.showStatus)){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setBackgroundResource(R.drawable.show_order_show_end);
                }
                else{
                    // No matching pair leaves the row without a badge.
                    holder.statusView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Caches the child views of one row so recycled rows skip findViewById.
         */
        class ViewHolder{
            TextView title;
            ImageView poster;
            View voteView;
            View idView;
            View ticketContainer;
            TextView venue;
            TextView money;
            Button cancelButton;
            OrderPayButton payButton;
            ImageView codeButton;
            TextView statusView;
            RelativeLayout itemLayout;
            TextView showName;
            LinearLayout payLayout;
            View refundView;
            TextView actionView;
        }
    }

    //跳转
    public static void start(Activity context) {
        final Intent intent = new Intent(context, ShowOrderListActivity.class);
        // Starts the activity through AnimaUtils.startActivityWithAnim instead of a plain
        // startActivity.
        AnimaUtils.startActivityWithAnim(context, intent);
    }

    interface ItemOrderOnClickListener{
        /**
         * Called with the activity and the order number when a row's delivery action is tapped.
         */
        void onDeliveryClick(Activity activity,String orderNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_act_orderlist);

        homeButton = (TextView)findViewById(R.id.show_home_page);
        orderListView = (ListView)findViewById(R.id.show_order_list);
        pullRefreshView = (WYPullRefreshMoreView)findViewById(R.id.show_activity_order_list_pull_refresh);
        // The loading view is found inside the layout by R.id.show_loading_view and starts hidden;
        // loadOrders shows it for non-pull loads.
        loadingView = new NetLoadingView(this, R.id.show_loading_view);
        loadingView.hideAll();

        // Views are bound before init(), since initListener and refreshView use homeButton,
        // loadingView, pullRefreshView and orderListView.
        init();
    }

    @Override
    protected void initData() {
        // initListener calls orderAdapter.setItemClickListener, so the adapter must exist before
        // listeners are wired.
        orders = new ArrayList<ShowOrderInfo>();
        orderAdapter = new ShowOrderAdapter();

        // Creates the WeChat API object on the application context and registers the app id with
        // it.
        wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initListener() {
        // The activity itself is the click listener; onClick routes on the clicked view id.
        homeButton.setOnClickListener(this);
        loadingView.setClickListener((NetLoadingView.OnNetLoadingViewClickListener) this);
        // Pull-down calls refreshOrders and pull-up calls loadMoreOrders; both load without the
        // full-screen loading view.
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout pullRefreshFrameLayout) {
                refreshOrders();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout pullRefreshFrameLayout) {
                loadMoreOrders();
            }
        });

        orderAdapter.setItemClickListener(new ItemOrderOnClickListener() {
            @Override
            public void onDeliveryClick(Activity activity,String orderNo) {
                // Opens the delivery screen for the order.
                ShowOrderDeliveryActivity.start(activity,orderNo);
            }
        });
    }

    @Override
    protected void refreshView() {
        // Attaches the adapter, then sends three independent requests: the first order page, the
        // current orders for notifications, and the announcement.
        orderListView.setAdapter(orderAdapter);
        loadOrders(false);
        loadEffectOrders();
        loadAnnounce();
    }

    /**
     * 刷新
     */
    public void refreshOrders(){
        // Resetting to page 1 makes loadOrders clear the list before adding the new page.
        pageNo = 1;
        loadOrders(true);
    }

    /**
     * 加载
     */
    public void loadMoreOrders(){
        // Increments before the request; loadOrders decrements it again if the request fails.
        pageNo ++;
        loadOrders(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 101 comes from openOrderDetail; on return the list is pulled to refresh
            // from page 1, whatever the result code.
            case 101: // 从订单详情页返回
                pageNo = 1;
                pullRefreshView.autoRefresh();// 自动下拉刷新数据
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View clickView) {
        // Passes every click to the click-tracing call before routing on the view id.
        NBSEventTrace.onClickEvent(clickView);
        switch (clickView.getId()) {
            case R.id.show_home_page:
                Intent mIntent = new Intent(this, WYMainActivity.class);
                // Opens the main screen with "push_dest" 3, as the back-key handler also does.
                mIntent.putExtra("push_dest", 3);
                startActivity(mIntent);
                break;
            case R.id.show_loading_view_reload_btn:
                // Reload after a load error requests the current pageNo again with the loading
                // view and refreshes the notification orders; the announcement is not reloaded.
                ShowReport.reportOrderListItem();
                loadOrders(false);
                loadEffectOrders();
                break;
            case R.id.btn_title_back:
                // Applies exit animation 15 before closing the screen.
                AnimaUtils.applyAnim(this, 15);
                finish();
                break;
            case R.id.show_order_item_cancel:
                ShowReport.reportOrderListCancel();
                // Cancel buttons carry the order number as their plain tag; the order is only
                // cancelled after the user confirms in the dialog.
                final String orderNo2 = (String)clickView.getTag();
                new TorvitorDialog.Builder(this).setTitle("提示")
                        .setMessage("确定要取消该订单吗？").setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(orderNo2);
                    }
                }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.show_order_item_pay:
                ShowReport.reportOrderListPay();
                final String orderNo3 = (String)clickView.getTag();
                // A new chooser is created for each pay tap and gets its own order number, so a
                // later tap cannot pay for an earlier order.
                payDialog = new ShowPayDialog(this,R.style.show_pay_dialog, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Any type other than 1 or 2 starts no payment, but the dialog is still
                        // dismissed.
                        int payType = payDialog.getPlayType();
                        // 2：支付宝，1：微信
                        if(payType == 2){
                            payByAlipay(orderNo3);
                        }else if(payType == 1){
                            payByWechat(orderNo3);
                        }
                        payDialog.dismiss();
                        payDialog = null;
                    }
                });
                payDialog.setCanceledOnTouchOutside(true);
                payDialog.show();
                break;
            case R.id.show_order_item_layout:
                // Whole-row taps read the order from the keyed tag set in getView.
                final ShowOrderInfo orderInfo = (ShowOrderInfo)clickView.getTag(R.id.show_order_item_layout);
                // Unpaid orders and orders with show status "50" do not open a detail screen.
                if(TextUtils.equals(orderInfo.paymentStatus, "0")
                        || "50".equals(orderInfo.showStatus)){
                    return;
                }
                final String orderNo = orderInfo.orderNo;
                // The detail is fetched first and the detail screen opens only once it arrives.
                loadOrderDetail(orderNo,orderInfo);
                break;
            case R.id.show_order_card:
                ShowReport.reportOrderListCode();
                // Code button clicks are ignored for show status "50"; otherwise the plain tag
                // ("1" or "2") chooses the popup type.
                final ShowOrderInfo orderDelivery = (ShowOrderInfo) clickView.getTag(R.id.show_order_card);
                if("50".equals(orderDelivery.showStatus)){
                    return;
                }
                final String deliveryType = (String)clickView.getTag();
                showTicketDialog(deliveryType, orderDelivery);
                break;
            default:
                break;
        }
    }

    /**
     * 显示票信息对话框
     * @param deliveryType
     * @param info
     */
    private void showTicketDialog(String deliveryType, final ShowOrderInfo info){
        // The current mode and value are saved before brightness is forced to mode 0 and level
        // 255; the value is read after the mode change, and dismissing the popup writes both back.
        originalBrightnessMode = ScreenBrightnessUtil.getBrightnessMode(ShowOrderListActivity.this);
        ScreenBrightnessUtil.setBrightnessMode(ShowOrderListActivity.this, 0);
        originalBrightness = ScreenBrightnessUtil.getBrightness(ShowOrderListActivity.this);
        ScreenBrightnessUtil.setBrightness(ShowOrderListActivity.this, 255);

        if (TextUtils.equals(deliveryType, "1")) {
            // Delivery type "1" builds a paged view with one code page per ticket; every other
            // value shows a single QR code with the pickup password.
            View ticketView = View.inflate(this, R.layout.show_dialog_ticket, null);
            TextView seatInfo = (TextView) ticketView.findViewById(R.id.show_ticket_seat_info);
            final TextView seatCover = (TextView) ticketView.findViewById(R.id.show_ticket_seat_info_cover);
            final LinearLayout ticketDots = (LinearLayout) ticketView.findViewById(R.id.show_ticket_dots);
            TextView seatCoverHint = (TextView) ticketView.findViewById(R.id.show_ticket_seat_info_cover_hint);
            TextView showPwdView = (TextView) ticketView.findViewById(R.id.show_ticket_pwd);
            if (TextUtils.equals(deliveryType, "1")) {
                showPwdView.setVisibility(View.GONE);
                seatCoverHint.setVisibility(View.GONE);
            } else {
                seatCover.setVisibility(View.GONE);
                seatInfo.setVisibility(View.GONE);
                showPwdView.setText(info.orderPwd);
            }

            // One dot per ticket, the first one enabled to match the first page.
            for (int i = 0; i < info.tickets.size(); i++) {
                ImageView dot = new ImageView(this);
                dot.setImageResource(R.drawable.show_ticket_code_dot);
                if (i == 0) {
                    dot.setEnabled(true);
                } else {
                    dot.setEnabled(false);
                }
                // These sizes and margins are raw pixels, so the dots look smaller on high-density
                // screens.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
                lp.rightMargin = 10;
                lp.leftMargin = 10;
                ticketDots.addView(dot, i, lp);
            }

            // With vote type "1" the text shows the area name followed by the first ticket's seat
            // name; otherwise it shows the order_seat_null string.
            if (TextUtils.equals("1", info.voteType)) {
                seatCover.setText(info.areaName + info.tickets.get(0).seatName);
            }else{
                seatCover.setText(getResources().getString(R.string.order_seat_null));
            }

            ViewPager ticketPager = (ViewPager) ticketView.findViewById(R.id.show_ticket_code);
            ticketPager.setAdapter(new CodePagerAdapter(info.tickets));
            ticketPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int page) {
                    // The seat text and the enabled dot follow the selected page; for example page
                    // 2 shows tickets.get(2).seatName and enables only the third dot.
                    if (TextUtils.equals("1", info.voteType)) {
                        seatCover.setText(info.areaName + info.tickets.get(page).seatName);
                    }else{
                        seatCover.setText(getResources().getString(R.string.order_seat_null));
                    }
                    for (int i = 0; i < ticketDots.getChildCount(); i++) {
                        View dot = ticketDots.getChildAt(i);
                        if (i == page) {
                            dot.setEnabled(true);
                        } else {
                            dot.setEnabled(false);
                        }
                    }
                }
            });
            // A full-screen popup that closes on any tap on its content.
            final PopupWindow dialog = new PopupWindow(ticketView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ticketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dialog.dismiss();
                }
            });
            // Closing the popup writes back the brightness values saved when it opened, or by
            // onResume.
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ScreenBrightnessUtil.setBrightness(ShowOrderListActivity.this, originalBrightness);
                    ScreenBrightnessUtil.setBrightnessMode(ShowOrderListActivity.this, originalBrightnessMode);
                }
            });
            dialog.setFocusable(true);
            // A non-null background is what lets a focusable PopupWindow close on the back key on
            // older Android versions.
            dialog.setBackgroundDrawable(new BitmapDrawable());
            dialog.showAtLocation(homeButton, Gravity.CENTER, 0, 0);
            // Kept so onPause and onResume can tell whether a code popup is on screen.
            codePopup = dialog;
        } else {
            View qrcodeView = View.inflate(this, R.layout.show_dialog_qrcode, null);
            ImageView qrcodeImageView = (ImageView) qrcodeView.findViewById(R.id.show_qrcode_fullscreen_code);
            // The QR image is loaded from the order's code URL, which getView checked is non-empty
            // before showing this button.
            ImageLoader.getInstance().displayImage(info.orderCodeUrl, qrcodeImageView);
            TextView pwdView = (TextView) qrcodeView.findViewById(R.id.show_qrcode_fullscreen_pwd);
            // Shows the pickup password after the fixed label; a null password appears as the text
            // "null".
            pwdView.setText("取票密码：" + info.orderPwd);
            final PopupWindow qrcodeDialog = new PopupWindow(qrcodeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            qrcodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    qrcodeDialog.dismiss();
                }
            });
            qrcodeDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ScreenBrightnessUtil.setBrightness(ShowOrderListActivity.this, originalBrightness);
                    ScreenBrightnessUtil.setBrightnessMode(ShowOrderListActivity.this, originalBrightnessMode);
                }
            });
            qrcodeDialog.setFocusable(true);
            qrcodeDialog.setBackgroundDrawable(new BitmapDrawable());
            qrcodeDialog.showAtLocation(homeButton, Gravity.CENTER, 0, 0);
            // Same dismiss and brightness handling as the ticket popup, tracked in the same field.
            codePopup = qrcodeDialog;
        }
    }

    /**
     * Supplies the prebuilt code pages, one per ticket, to the popup's ViewPager.
     */
    class CodePagerAdapter extends PagerAdapter {

        /**
         * Pages are built once in the constructor; the pager only adds and removes these same
         * views.
         */
        List<View> pages = new ArrayList<View>();

        /**
         * All pages are built up front, one for each ticket. A ticket without a ticketCodeUrl
         * gets a page with no code image.
         */
        public CodePagerAdapter(List<ShowTicketInfo> ticketsInfo) {
            super();
            for (ShowTicketInfo ticketInfo : ticketsInfo) {
                View ticketCodePager = View.inflate(ShowOrderListActivity.this, R.layout.show_pager_ticket_code, null);
                ImageView ticketCodeIv = (ImageView) ticketCodePager.findViewById(R.id.show_ticket_pager_img);
                if (!TextUtils.isEmpty(ticketInfo.ticketCodeUrl)) {
                    ImageLoader.getInstance().displayImage(ticketInfo.ticketCodeUrl, ticketCodeIv);
                }
                pages.add(ticketCodePager);
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // The list is created with the adapter and never set to null, so the count is the
            // ticket count.
            return null == pages ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            // Returns the page view itself as the key, which isViewFromObject compares by
            // identity.
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the views, so identity is the match rule.
            return view == object;
        }
    }

    /**
     * 请求订单信息
     *
     * @param isFresh
     */
    private void loadOrders(final boolean isFresh){
        // Only non-pull loads show the full-screen loading view; pull loads rely on the pull
        // view's own indicator.
        if(!isFresh){
            loadingView.showLoading();
        }
        // Requests page pageNo for the current login id; the callback reads pageNo again, so it
        // sees any later change made before the response.
        ShowOrderListRequest orderListRequest = new ShowOrderListRequest(pageNo, getLoginId());
        ApiManager.getInstance().getAsync(orderListRequest, new ApiManager.ApiListener() {
            public boolean onOrderListResult(Object requestTag, ApiManager.ErrorStatus err, ShowOrderListRequest request, ShowOrderListResponse result) {
                loadingView.hideAll();
                pullRefreshView.refreshComplete();
                // Both the loading view and the pull indicator are cleared before the result is
                // checked, so success and failure both end the pending state.
                if (err.isSucceed() && result != null) {
                    if (result.data != null && result.data.size() > 0) {
                        // Page 1 replaces the list and later pages append to it. The emptiness
                        // check is done before filtering, so a page made only of status "40"
                        // orders still counts as having data.
                        if(pageNo == 1){
                            orders.clear();
                        }
                        orders.addAll(filterVisibleOrders(result.data));
                        pullRefreshView.getLoadMoreContainer().loadMoreFinish(false,true);
                    }else{
                        // An empty first page clears the list and shows the empty-state image; an
                        // empty later page tells the load-more container there is no more data and
                        // shows a toast.
                        if(pageNo == 1){
                            orders.clear();
                            loadingView.showErrorWithImage(ShowOrderListActivity.this.getString(R.string.show_order_list_no_data),R.drawable.main_img_empty);
                        }else{
                            pullRefreshView.getLoadMoreContainer().loadMoreFinish(false, false);
                            ToastAlone.show(getApplicationContext(),"没有更多演出订单！");
                        }
                    }
                    // Runs on every successful response so the list matches orders, including
                    // after it is cleared.
                    orderAdapter.notifyDataSetChanged();
                    reportPage("11");
                }else{
                    // Undoes the increment from loadMoreOrders so the next pull-up asks for the
                    // same page again; for example a failed request for page 3 sets pageNo back to
                    // 2.
                    if (isFresh && pageNo > 1) {
                        pageNo--;
                    }
                    loadingView.showEmpty();
                }
                return false;
            }

            @Override
            public boolean onComplete(Object requestTag, ApiManager.ErrorStatus err, Object request, Object result) {
                // ApiManager reports through this untyped method; it casts the request and result
                // and hands them to the typed method above.
                return onOrderListResult(requestTag, err, (ShowOrderListRequest) request, (ShowOrderListResponse) result);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param orderNo
     */
    private void cancelOrder(final String orderNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("unionId", getLoginId());
        String timeStamp = CommonUtil.createTimestamp();
        params.put("timestamp", timeStamp);
        String sign = CommonUtil.createSign(timeStamp + getLoginId() + "YOUR_SIGN_SECRET");
        params.put("sign", sign);
        params.put("orderNo", orderNo);

        // The progress dialog stays up until the cancel response arrives.
        showProgressDialog();
        ShowOrderCancelRequest cancelRequest = new ShowOrderCancelRequest(getLoginId(),orderNo);
        ApiManager.getInstance().getAsync(cancelRequest, new ApiManager.ApiListener() {
            public boolean onCancelResult(Object requestTag, ApiManager.ErrorStatus err, ShowOrderCancelRequest request, BaseHttpResponse result) {
                // If the activity is finishing, the callback returns without touching the UI.
                if (isFinishing()){
                    return false;
                }
                dismissProgressDialog();
                // On success the list reloads from page 1 with the loading view, so the cancelled
                // order shows its new state.
                if(err.isSucceed() && result != null && result.isSucceed()){
                    pageNo = 1;
                    loadOrders(false);
                }
                return false;
            }

            @Override
            public boolean onComplete(Object requestTag, ApiManager.ErrorStatus err, Object request, Object result) {
                return onCancelResult(requestTag, err, (ShowOrderCancelRequest) request, (BaseHttpResponse) result);
            }
        });
    }

    /**
     * 使用微信支付
     *
     * @param orderNo
     */
    private void payByWechat(final String orderNo) {
        ShowWXPayRequest payRequest = new ShowWXPayRequest(orderNo,getLoginId());
        ApiManager.getInstance().getAsync(payRequest, new ApiManager.ApiListener() {
            public boolean onWXPayResult(Object requestTag, ApiManager.ErrorStatus err, ShowWXPayRequest request, final ShowWXPayResponse result) {
                // If the activity is finishing, the response is dropped before any UI or payment
                // work.
                if(isFinishing()){
                    return false;
                }
                dismissProgressDialog();
                if(err.isSucceed() && result != null && result.data != null) {
                    // Removes a pay runnable that has not yet run so two quick payments do not
                    // both reach the WeChat SDK.
                    if(wxPayRunnable != null){
                        WXPayUtils.getInstance(ShowOrderListActivity.this).getHandler(ShowOrderListActivity.this.tag).removeCallbacks(wxPayRunnable);
                    }
                    wxPayRunnable =  new Runnable() {
                        @Override
                        public void run() {
                            // Callback given to payWithRunnable; it shows the success toast,
                            // resets pageNo and opens the detail screen with request code 101.
                            Runnable payback = new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ShowOrderListActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    pageNo = 1;
                                    openOrderDetail(orderNo);
                                }
                            };
                            WXPayUtils.getInstance(ShowOrderListActivity.this).payWithRunnable(result, payback);
                        }
                    };
                    // Posted to the handler that WXPayUtils keeps under this activity's tag;
                    // onDestroy removes it by the same tag.
                    WXPayUtils.getInstance(ShowOrderListActivity.this).getHandler(ShowOrderListActivity.this.tag).post(wxPayRunnable);
                }
                return false;
            }

            @Override
            public boolean onComplete(Object requestTag, ApiManager.ErrorStatus err, Object request, Object result) {
                return onWXPayResult(requestTag, err, (ShowWXPayRequest) request, (ShowWXPayResponse) result);
            }
        });
    }

    /**
     * Handles the messages sent by the Alipay pay thread on the thread the handler was created on.
     */
    class AliPayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw result string that PayTask.pay returned.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ShowOrderListActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        pageNo = 1;
                        // The order number comes from the message bundle filled in by payByAlipay,
                        // not from activity state.
                        String orderNumber = msg.getData().getString("order_number");//带过来订单号码
                        openOrderDetail(orderNumber);
                        // Refreshes the notification orders after an Alipay success; the WeChat
                        // success callback does not do this.
                        loadEffectOrders();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ShowOrderListActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值按支付取消处理
                            Toast.makeText(ShowOrderListActivity.this, "支付取消", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ShowOrderListActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 使用支付宝支付
     *
     * @param orderNo
     */
    private void payByAlipay(final String orderNo) {
        // Asks the server for the signed order string, then runs the Alipay SDK with it on a
        // separate thread.
        ShowAlipayRequest alipayRequest = new ShowAlipayRequest(orderNo,getLoginId());

        ApiManager.getInstance().getAsync(alipayRequest,new ApiManager.ApiListener(){
            public boolean onAlipayResult(Object requestTag, ApiManager.ErrorStatus err, ShowAlipayRequest request, ShowAlipayResponse result) {
                if(err.isSucceed() && null != result && null != result.data){
                    // rsa_code is passed unchanged to PayTask.pay.
                    final String mOrderInfo = result.data.rsa_code;
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ShowOrderListActivity.this);
                            // PayTask.pay is called off the UI thread; this result string shadows
                            // the outer response parameter.
                            String result = alipay.pay(mOrderInfo,false);

                            // The result and the order number travel back in one message: the
                            // string in obj and the number in the "order_number" bundle entry.
                            Message msg = Message.obtain();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;

                            Bundle bundle = new Bundle();
                            bundle.putString("order_number", orderNo);
                            msg.setData(bundle);

                            aliPayHandler.sendMessage(msg);
                        }
                    };
                    // A new plain thread is started for each payment; it ends once the message is
                    // sent.
                    new Thread(payRunnable).start();
                }
                return false;
            }

            @Override
            public boolean onComplete(Object requestTag, ApiManager.ErrorStatus err, Object request, Object result) {
                return onAlipayResult(requestTag, err, (ShowAlipayRequest) request, (ShowAlipayResponse) result);
            }
        });
    }

    /**
     * 跳转到订单详情页
     *
     * @param orderNo
     */
    private void openOrderDetail(String orderNo) {
        // Opens the detail screen by order number only, used after payment success.
        Intent intent = new Intent(this, ShowOrderDetailActivity.class);
        intent.putExtra("orderno",orderNo);
        intent.putExtra("announce",announceContent);
        // Request code 101 makes onActivityResult refresh the list when the detail screen closes.
        startActivityForResult(intent,101);
    }

    private void loadOrderDetail(final String orderNo, final ShowOrderInfo orderInfo){
        // Unlike openOrderDetail, this path fetches the full order first and passes it as an
        // extra.
        showProgressDialog();
        ShowOrderDetailRequest detailRequest = new ShowOrderDetailRequest(getLoginId(),orderNo);
        ApiManager.getInstance().getAsync(detailRequest, new ApiManager.ApiListener() {

            public boolean onOrderDetailResult(Object requestTag, ApiManager.ErrorStatus err, ShowOrderDetailRequest request, ShowOrderDetailResponse result) {
                // If the activity is finishing, the callback returns before dismissing the
                // progress dialog or opening anything.
                if(isFinishing()){
                    return false;
                }
                dismissProgressDialog();
                if(err.isSucceed()){
                    if(result != null && result.data != null && result.data.order != null) {
                        Intent intent = new Intent(ShowOrderListActivity.this, ShowOrderDetailActivity.class);
                        // Passes the fetched order, the list row's vote type and the announcement;
                        // it uses startActivity, so returning does not refresh the list.
                        intent.putExtra("DATA", result.data.order);
                        intent.putExtra("LISTDATA", orderInfo.voteType);
                        intent.putExtra("announce",announceContent);   //公告内容

                        startActivity(intent);
                    }
                }
                return false;
            }

            @Override
            public boolean onComplete(Object requestTag, ApiManager.ErrorStatus err, Object request, Object result) {
                return onOrderDetailResult(requestTag, err, (ShowOrderDetailRequest) request, (ShowOrderDetailResponse) result);
            }
        });
    }

    /**
     * 加载公告内容
     */
    private void loadAnnounce(){
        // 定义参数
        AnnounceParam param = AnnounceParam.create("18",null,null);
        AnnounceRequest request = new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
            @Override
            public void onResult(AnnounceResponse announceResponse) {
                // Only a successful response with non-empty content replaces announceContent, so
                // an earlier value is kept otherwise.
                if(announceResponse != null && announceResponse.isSuccess() && announceResponse.getInfo() != null){
                    String content = announceResponse.getInfo().sContent;
                    if(!TextUtils.isEmpty(content)){
                        announceContent = content;
                    }
                }
            }
        });
        //发起请求
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * 加载生效订单信息
     */
    private void loadEffectOrders(){
        ShowEffectOrderListRequest orderListRequest = new ShowEffectOrderListRequest(getLoginId());
        ApiManager.getInstance().getAsync(orderListRequest, new ApiManager.ApiListener() {
            public boolean onEffectOrdersResult(Object requestTag, ApiManager.ErrorStatus err, ShowEffectOrderListRequest request, ShowOrderListResponse result) {
                // A non-empty list of current orders is added to or replaces the stored show
                // notifications; an empty list or a failure leaves them unchanged.
                if(err.isSucceed() && result != null
                        && result.data != null && result.data.size() > 0){
                    OrderNotifyDataManager orderNotifyManager = OrderNotifyDataManager.getInstance();
                    orderNotifyManager.addOrReplaceShowNofity(ShowOrderListActivity.this,result.data);
                }
                return false;
            }

            @Override
            public boolean onComplete(Object requestTag, ApiManager.ErrorStatus err, Object request, Object result) {
                return onEffectOrdersResult(requestTag, err, (ShowEffectOrderListRequest) request, (ShowOrderListResponse) result);
            }
        });
    }

    @Override
    protected void onPause() {
        // While a code popup is open, the saved brightness is written back when the screen leaves
        // the foreground.
        if (codePopup != null && codePopup.isShowing()) {
            ScreenBrightnessUtil.setBrightness(this, originalBrightness);
            ScreenBrightnessUtil.setBrightnessMode(this, originalBrightnessMode);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back with the popup still open saves the current values again and raises
        // brightness once more, so the next dismiss restores these values.
        if (codePopup != null && codePopup.isShowing()) {
            originalBrightnessMode = ScreenBrightnessUtil.getBrightnessMode(this);
            ScreenBrightnessUtil.setBrightnessMode(this, 0);
            originalBrightness = ScreenBrightnessUtil.getBrightness(this);
            ScreenBrightnessUtil.setBrightness(this, 255);
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        // Removes the pending WeChat pay runnable from the handler stored under this activity's
        // tag.
        WXPayUtils.getInstance(this).removeHandler(tag, wxPayRunnable);
        super.onDestroy();
    }
    /**
     * 拦截返回键，回到首页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the main screen with "push_dest" 3, and returning true keeps the default back
        // handling from finishing this activity; other keys keep their default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, WYMainActivity.class);
            intent.putExtra("push_dest", 3);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
