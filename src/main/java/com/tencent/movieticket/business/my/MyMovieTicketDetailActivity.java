/*
 * Shows the detail page for one movie ticket order that arrives as an Intent extra: the poster
 * with a blurred copy as background, the QR code, the pickup code split into key and password, the
 * ticket machine location and the order id. onCreate runs a fixed sequence: read the order, find
 * views, attach click handlers, fill the views, then request an announcement asynchronously that
 * fills a tip bar. One onClick switch handles every tap: close, save the ticket area to the
 * gallery, confirm and place a call, open the share panel, or show an enlarged QR overlay inflated
 * lazily from a ViewStub. Back presses dismiss the share panel or the QR overlay before leaving
 * the page.
 */
package com.tencent.movieticket.business.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.other.share.ShareEntry;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.business.view.ShareViewTicket;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.AnnounceRequest;
import com.tencent.movieticket.net.bean.AnnounceResponse;
import com.tencent.movieticket.net.bean.OrderListResponse;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.view.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Implements the click listener itself, so one handler serves every clickable view, including the
 * overlay that only exists after the ViewStub is inflated.
 */
public class MyMovieTicketDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView closeButton;
    private ImageView saveButton;
    private ImageView posterImage;
    private ImageView thumbnailImage;
    private ImageView callButton;
    private TextView tipText;
    private TextView movieNameText;
    private TextView cinemaNameText;
    private TextView showDateText;
    private TextView hallSeatText;
    private TextView cdKeyText;
    private TextView cdPasswordText;
    private TextView locationText;
    private TextView descText;
    private TextView cinemaNameShortText;
    private TextView cinemaAddrText;
    private TextView orderIdText;
    /**
     * Set once in loadOrderFromIntent and read by nearly every method afterwards, including
     * callbacks that fire later.
     */
    OrderListResponse.MovieOrder order;
    /**
     * Stays null when the order carries no cinema_detail, so populateViews checks it before
     * filling location text.
     */
    private OrderListResponse.MachineInfo machineInfo;
    /* 显示模糊海报背景 */
    FrameLayout backgroundLayout;
    private View shareButton;
    private ShareViewTicket shareDialog;
    /**
     * Also acts as a flag: null until the first QR tap inflates the stub, non-null afterwards.
     */
    private ImageView qrBigImage;  //二维码图片
    private ImageView qrCodeImage;  //二维码图片
    LinearLayout qrLayout;
    /**
     * Null until the stub is inflated, which is why onBackPressed checks it before reading its
     * visibility.
     */
    private RelativeLayout qrOverlay; //二维码覆盖层
    private ViewStub qrViewStub;

    /**
     * The call order matters: the order must be read before populateViews uses it, and views must
     * be found before listeners are attached or text is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket_detail);

        loadOrderFromIntent();
        bindViews();
        bindClickListeners();
        populateViews();
        loadAnnouncement();
    }

    @Override
    public void onBackPressed() {
        // Checked in this order, so one back press closes only the topmost layer: share panel
        // first, then QR overlay, and only then the page itself.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else if(qrOverlay!=null && qrOverlay.getVisibility() == View.VISIBLE){
           qrOverlay.setVisibility(View.GONE);
       } else {
            super.onBackPressed();
        }
    }

    private void loadOrderFromIntent() {
        // The extra key must match the one createIntent writes.
        order = (OrderListResponse.MovieOrder) getIntent().getSerializableExtra("move_order");
        if (order.cinema_detail != null) {
            machineInfo = order.cinema_detail.machineInfo;
        }
    }

    /**
     * 从其它页面打开详情。
     *
     * @param activity 当前启动页面
     * @param order 要显示的订单
     */
    public static void launch(final Context activity, final OrderListResponse.MovieOrder order) {
        // Builds the Intent with createIntent so the extra key always matches what
        // loadOrderFromIntent reads.
        AnimaUtils.startActivity(activity, createIntent(activity, order));
    }

    /**
     * The order travels as a Serializable extra under the key "move_order".
     */
    public static Intent createIntent(final Context activity, final OrderListResponse.MovieOrder order) {
        Intent intent = new Intent(activity, MyMovieTicketDetailActivity.class);
        intent.putExtra("move_order", order);
        return intent;
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.close);
        saveButton = (ImageView) findViewById(R.id.ic_save);
        posterImage = (ImageView) findViewById(R.id.poster);
        thumbnailImage = (ImageView) findViewById(R.id.thumbnail_image);
        callButton = (ImageView) findViewById(R.id.call_button);
        tipText = (TextView) findViewById(R.id.tip);
        movieNameText = (TextView) findViewById(R.id.movie_name);
        cinemaNameText = (TextView) findViewById(R.id.cinema_name);
        showDateText = (TextView) findViewById(R.id.show_date);
        hallSeatText = (TextView) findViewById(R.id.hall_seat);
        cdKeyText = (TextView) findViewById(R.id.cd_key);
        cdPasswordText = (TextView) findViewById(R.id.cd_password);
        locationText = (TextView) findViewById(R.id.location);
        descText = (TextView) findViewById(R.id.desc);
        cinemaNameShortText = (TextView) findViewById(R.id.cinema_name_short);
        cinemaAddrText = (TextView) findViewById(R.id.cinema_addr);
        orderIdText = (TextView) findViewById(R.id.order_id);
        backgroundLayout = (FrameLayout) findViewById(R.id.poster_container);
        shareButton = findViewById(R.id.share_btn);
        shareDialog = (ShareViewTicket) findViewById(R.id.share_dialog);
        qrCodeImage = (ImageView) findViewById(R.id.pay_qr_image);
        qrLayout = (LinearLayout) findViewById(R.id.qr_layout);
        // The ticket area that saveViewAsImage draws into a bitmap when the user saves.
        ticketLayout = (LinearLayout) findViewById(R.id.save_ll);
        // Only the stub is looked up here; its layout is inflated on the first QR tap in onClick.
        qrViewStub = (ViewStub)findViewById(R.id.big_qr_viewstub);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The overlay's own listener is registered later, right after the stub is inflated.
        qrCodeImage.setOnClickListener(this);
    }

    private void populateViews() {
        // When the poster finishes loading, a blurred copy becomes the page background; if loading
        // fails the background is left as laid out.
        ImageLoader.getInstance().displayImage(order.getPosterImgUrl(), posterImage, new ImageLoadingListener() {
            @Override
            public void a(String imageUri, View view) {
                // DO NOTHING
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                Bitmap blurBitmap = BitmapTools.blur(bitmap, 16);
                backgroundLayout.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // DO NOTHING
            }

            @Override
            public void b(String imageUri, View view) {
                // DO NOTHING
            }
        });
        // Failed orders and orders without a code get no QR image; qrLayout is made visible only
        // after the image actually loads.
        if (!order.isOrderFail() && !TextUtils.isEmpty(order.qr_code)) {
            String qrUrl = "https://cgi.tickets.example/cgi-bin/code/qr.fcg?d=" + order.qr_code;
            ImageLoader.getInstance().displayImage(qrUrl, qrCodeImage, new ImageLoadingListener() {
                @Override
                public void a(String s, View view) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    qrLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void b(String s, View view) {

                }
            });
        }

        // Any failure here, such as a null machineInfo or an empty imgList, is caught and printed,
        // leaving the thumbnail empty.
        try {
            String imageUrl = machineInfo.imgList.get(0).middle;
            ImageLoader.getInstance().displayImage(imageUrl, thumbnailImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        movieNameText.setText(order.movie_name);
        cinemaNameText.setText(order.cinema_name);
        showDateText.setText(order.show_date);
        // Hall and seat are joined with a full-width comma.
        hallSeatText.setText(order.hall_name + "，" + order.seat_lable);
        String key = order.cd_key;
        String password = "";
        // The pipe is escaped because split takes a regex. "A123|4567" gives key "A123" and
        // password "4567". "A123", "a|b|c" and "A123|" (split drops the trailing empty part,
        // leaving one piece) keep the whole string as the key with no password.
        if (!TextUtils.isEmpty(order.cd_key)) {
            // 取票码格式为 "码|密码"
            String[] keys = order.cd_key.split("\\|");
            if (keys.length == 2) {
                key = keys[0];
                password = keys[1];
            }
        }
        // While the ticket is being issued, or after issuing failed, the matching status tip is
        // shown and the pickup sections are hidden.
        if (order.isGettingTicket() || order.isOrderFail()) {
            
            if(order.isGettingTicket()){
                //正在出票的时候显示正在出票中...
                findViewById(R.id.tip_gettingticket).setVisibility(View.VISIBLE);
                findViewById(R.id.tip_ticket_fail).setVisibility(View.GONE);
            } else if(order.isOrderFail()){
                //出票失败显示取消订单的提示
                findViewById(R.id.tip_gettingticket).setVisibility(View.GONE);
                findViewById(R.id.tip_ticket_fail).setVisibility(View.VISIBLE);
            }

            findViewById(2131427513).setVisibility(View.GONE);
            findViewById(2131427514).setVisibility(View.GONE);
            findViewById(R.id.cd_password_layout).setVisibility(View.GONE);
            findViewById(R.id.qr_layout).setVisibility(View.GONE);
        } else {
            // Normal orders show neither status tip.
            findViewById(R.id.tip_gettingticket).setVisibility(View.GONE);
            findViewById(R.id.tip_ticket_fail).setVisibility(View.GONE);
        }
        cdKeyText.setText(key);
        // Password visibility is decided here, after the status branch, based only on whether a
        // password was split out.
        if (TextUtils.isEmpty(password)) {
            findViewById(R.id.cd_password_layout).setVisibility(View.GONE);
        } else {
            cdPasswordText.setText(password);
            findViewById(R.id.cd_password_layout).setVisibility(View.VISIBLE);
        }

        // Location is set whenever machine info exists; the description is shown with a "* "
        // prefix only when it is non-empty.
        if (machineInfo != null) {
            locationText.setText(machineInfo.location);
            if (!TextUtils.isEmpty(machineInfo.desc)) {
                descText.setText("* " + machineInfo.desc);
            }
        }

        cinemaAddrText.setText(order.cinemaAddr);
        cinemaNameShortText.setText(order.cinema_name);
        orderIdText.setText(order.getOrderId());
    }

    /**
     * Requests announcement content for position 5; the tip bar appears only when the transport
     * and the response both succeed and the content passes the check below.
     */
    private void loadAnnouncement() {
        AnnounceRequest request = new AnnounceRequest();
        request.setPosition(5);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<AnnounceRequest, AnnounceResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus result, AnnounceRequest request,
                    AnnounceResponse response) {
                if (result.isSucceed() && response != null && response.isSucceed()) {
                    String content = response.data.sContent;
                    if (!StringUtils.a(content)) {
                        showTip(content);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sets the tip text and reveals its container, which stays hidden otherwise.
     */
    private void showTip(String tip) {
        tipText.setText(tip);
        findViewById(R.id.tip_container).setVisibility(View.VISIBLE);
    }

    /**
     * Records an analytics event, then opens the share panel with a data provider that the panel
     * queries for title, target URL, image, info lines and seats, all read from the current order.
     */
    private void shareOrder() {
        TCAgent.onEvent(this, "SHARE_MY_ORDER_DETAIL");
        shareDialog.show(this, new ShareViewTicket.AShareViewTicketData(this) {

            @Override
            public void fillShareEntry(ShareEntry entry) {
                // The summary is left empty; only the movie name and share URL identify the order.
                entry.setTitle(order.movie_name).
                        setSummary("").
                        setTargetUrl(order.getShareUrl());
            }

            @Override
            public String getImageUrl() {
                return order.getHeadImgUrl();
            }

            @Override
            public String[] getExtraLines() {
                // No extra lines are supplied.
                return null;
            }

            @Override
            public String[] getInfoLines() {
                // Info lines are cinema, hall and show date, in that order.
                return new String[]{order.cinema_name, order.hall_name, order.show_date};
            }

            @Override
            public List<String> getSeats() {
                return order.parseSeat();
            }

            @Override
            public float getImageScale() {
                return 0.7F;
            }

            @Override
            public String getShareType() {
                return "SHARE_TICKET";
            }

            @Override
            public String getTitle() {
                // The title comes from a string resource formatted with the movie name and the
                // show type.
                return getResources().getString(R.string.dianying_watch_fairness, order.movie_name, order.show_type);
            }
        });
    }
    
    private LinearLayout ticketLayout;
    @Override
    public void onClick(View view) {
        // The click is recorded with the monitoring agent before dispatch.
        NBSEventTrace.onClickEvent(view);

        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.ic_save:
                // Failed orders have no usable pickup code, so saving is refused with a toast.
                if(order.isOrderFail()){
                    ToastUtil.show(this, getResources().getString(R.string.savequma_order_fail_tip));
                }else{
                    saveViewAsImage(ticketLayout);
                }
                break;
            case R.id.call_button:
                // Asks for confirmation first; on confirm it logs an event and starts ACTION_CALL,
                // which places the call directly and needs the CALL_PHONE permission on Android. A
                // missing number shows a toast instead.
                new TorvitorDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要拨打电话吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TCAgent.onEvent(MyMovieTicketDetailActivity.this, "MY_ORDER_DETAIL_PHONE");
                        String telephone = order.cinema_telephone;
                        if (!TextUtils.isEmpty(telephone)) {
                            Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                            startActivity(intent1);
                        } else {
                            ToastAlone.show(MyMovieTicketDetailActivity.this, "暂时没有该影院电话", Toast.LENGTH_SHORT);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;

            case R.id.share_btn:
                shareOrder();
                break;

            case R.id.pay_qr_image:
                // Uses the same QR URL as populateViews.
                String qrUrl = "https://cgi.tickets.example/cgi-bin/code/qr.fcg?d=" + order.qr_code;
                
                TCAgent.onEvent(this, "CLICK_QRCODE","SHOW");
                // On the first tap the stub is inflated, the big image and overlay are found, the
                // overlay gets this listener so a tap hides it, and the QR image loads once. Later
                // taps only make the overlay visible again.
                if (qrBigImage == null) {
                    qrViewStub.inflate();
                    qrBigImage = (ImageView) this.findViewById(R.id.qrcode_bigimage);  //二维码大图
                    qrOverlay = (RelativeLayout) this.findViewById(R.id.qr_overlay_layout);
                    qrOverlay.setOnClickListener(this);
                    ImageLoader.getInstance().displayImage(qrUrl, qrBigImage);
                } else {
                    qrOverlay.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping anywhere on the overlay hides it; it stays inflated for reuse.
            case R.id.qr_overlay_layout:
                qrOverlay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Hides the call row before capturing so it is left out of the image, then restores it.
     * INVISIBLE keeps its space, so the layout and the captured size do not change.
     */
    private void saveViewAsImage(View view) {
        findViewById(R.id.ll_call).setVisibility(View.INVISIBLE);
        view.invalidate();
        Bitmap tempBitmap = captureView(view);
        String path = insertBitmapToMediaStore(tempBitmap);
        // insertImage returns a content URI string, or null if the insert fails; the file path is
        // looked up only when a URI came back.
        String filePath = path == null ? null : queryFilePath(Uri.parse(path));
        // Scanning and the success toast happen only when a file path was resolved, so a failed
        // save gives no feedback.
        if (filePath != null) {
            scanSavedPicture(filePath);
        }
        findViewById(R.id.ll_call).setVisibility(View.VISIBLE);

    }
    
    /**
     * Draws the view synchronously into a bitmap of its current laid-out width and height, so it
     * reflects the call row's hidden state set just before.
     */
    private Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    private String insertBitmapToMediaStore(Bitmap tempBitmap) {
        // Adds the bitmap to the shared image collection with a fixed title and description.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), 
                tempBitmap, "order picture", "movie ticket order picture.");
        return path;
    }

    private String queryFilePath(Uri uri) {
        // Asks only for the DATA column, which holds the file path of the row.
        Cursor cursor = getContentResolver().query(uri, new String[]{ MediaStore.Images.Media.DATA }, null, null, null);
        // A null cursor and an empty cursor both give null; the finally block closes the cursor on
        // every path that opened one.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void scanSavedPicture(String path) {
        Log.d("saveOrder", "Order picture path: " + path);

        // Asks the media scanner to index the file as a JPEG. The completion callback may run off
        // the main thread, so the toast is posted with runOnUiThread.
        MediaScannerConnection.scanFile(this, new String[]{ path },
                new String[]{ "image/jpeg" }, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("saveOrder", "Save successfully.");
                        MyMovieTicketDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(MyMovieTicketDetailActivity.this, "取票码保存成功");
                            }
                        });
                    }
                });
    }
}
