package com.tencent.movieticket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.sdk.login.LoginManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.DaySignRequest;
import com.tencent.movieticket.net.bean.DaySignResponse;
import com.tencent.movieticket.net.bean.FilmDetailRequest;
import com.tencent.movieticket.net.bean.OrderListRequest;
import com.tencent.movieticket.net.bean.OrderListResponse;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.utils.system.DateUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a paired watch in step with the app over the wearable data layer: whether the user is
 * logged in, the user's movie orders (and a QR code image on request), today's day sign and the
 * pee points of the next film. The watch asks with messages (WatchService$6); a login refreshes
 * the orders (WatchService$1) and a logout the main data (WatchService$2).
 */
public class WatchService extends Service {

    GoogleApiClient apiClient;
    /**
     * Set once the client is connected and the message listener is added.
     */
    volatile boolean connected;
    ArrayList<OrderListResponse.MovieOrder> orders;
    final MessageApi.MessageListener messageListener = new WatchService$6(this);

    private final BroadcastReceiver loginReceiver = new WatchService$1(this);
    private final BroadcastReceiver logoutReceiver = new WatchService$2(this);

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new WatchService$4(this))
                .addOnConnectionFailedListener(new WatchService$5(this))
                .build();
        apiClient.connect();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(loginReceiver,
                new IntentFilter(LoginManager.getInstance().getLoginAction()));
        broadcastManager.registerReceiver(logoutReceiver,
                new IntentFilter(LoginManager.getInstance().getLogoutAction()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(loginReceiver);
        broadcastManager.unregisterReceiver(logoutReceiver);
        Wearable.MessageApi.removeListener(apiClient, messageListener);
        connected = false;
        apiClient.disconnect();
        super.onDestroy();
    }

    void requestOrderList() {
        ApiManager.getInstance().getAsync(new OrderListRequest(), new WatchService$7(this));
    }

    /**
     * Sends the login state on "/main" and, for a logged-in user, the orders; asks for the day
     * sign and the pee points of the next film, which are sent when they come.
     */
    void syncMainData() {
        boolean loggedIn = LoginManager.getInstance().isLoggedIn();
        send("/main", new byte[] { (byte) (loggedIn ? 1 : 0) });
        if (loggedIn) {
            sendOrderData(getOrderData());
            requestNextFilmPee();
        }
        ApiManager.getInstance().getAsync(new DaySignRequest(0, 1), new WatchService$8(this));
    }

    /**
     * The next film the user holds a paid ticket for, whose showing has not ended: its detail
     * brings the pee points (WatchService$9).
     */
    private void requestNextFilmPee() {
        if (orders == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        OrderListResponse.MovieOrder next = null;
        for (OrderListResponse.MovieOrder order : orders) {
            // show_date is in seconds and longs in minutes.
            if (order.isOrderPaid() && order.show_date + order.longs * 60L > now
                    && (next == null || order.show_date < next.show_date)) {
                next = order;
            }
        }
        City city = AppPreference.getInstance().getCity();
        if (next != null && city != null) {
            ApiManager.getInstance().getAsync(new FilmDetailRequest(next.movie_id, city.getId()),
                    new WatchService$9(this));
        }
    }

    /**
     * The orders as JSON; an empty array when the user is logged out or none were loaded.
     */
    byte[] getOrderData() {
        List<OrderListResponse.MovieOrder> list = orders;
        if (list == null || !LoginManager.getInstance().isLoggedIn()) {
            list = new ArrayList<OrderListResponse.MovieOrder>();
        }
        return new Gson().toJson(list).getBytes();
    }

    void sendOrderData(byte[] orderData) {
        send("/gson_order_watch", orderData);
    }

    /**
     * Today's day sign (the first item) as JSON on "/daySign", and its picture on "/daySignImg".
     */
    void sendDaySignData(DaySignResponse.DaySignContents data) {
        if (data.Item == null || data.Item.isEmpty()) {
            return;
        }
        send("/daySign", new Gson().toJson(data.Item.get(0)).getBytes());
        sendImage("/daySignImg", data.Item.get(0).iImage, true);
    }

    /**
     * Loads the image at url and sends it on path (WatchService$3).
     */
    void sendImage(String path, String url, boolean compress) {
        ImageLoader.getInstance().loadImage(url, new WatchService$3(this, compress, path));
    }

    /**
     * The bitmap as PNG bytes, or null when it cannot be encoded.
     */
    byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The four bytes from offset as a big-endian int.
     */
    static int bytesToInt(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes, offset, 4).getInt();
    }

    /**
     * The orders in the form that the app's order reminders take. The seats have the same fields
     * in both forms; the show time goes from seconds to DateUtil's "yyyy-MM-dd HH:mm" text.
     */
    List<MyOrderDetail> getOrderDetails() {
        List<MyOrderDetail> details = new ArrayList<MyOrderDetail>();
        if (orders == null) {
            return details;
        }
        Gson gson = new Gson();
        for (OrderListResponse.MovieOrder order : orders) {
            MyOrderDetail detail = new MyOrderDetail();
            detail.orderId = order.getOrderId();
            detail.status = order.state;
            detail.markPaid(order.isOrderPaid());
            detail.cinemaId = order.cinema_id;
            detail.cinemaName = order.cinema_name;
            detail.cinema_name = order.cinema_name;
            detail.movie_name = order.movie_name;
            detail.poster_url = order.poster_url;
            detail.mobile = order.phone;
            detail.longs = order.longs;
            MyOrderDetail.MovieInfoBean movieInfo = new MyOrderDetail.MovieInfoBean();
            movieInfo.id = order.movie_id;
            movieInfo.name = order.movie_name;
            movieInfo.hallName = order.hall_name;
            movieInfo.longs = order.longs;
            movieInfo.showTime = DateUtil.formatMillis("yyyy-MM-dd HH:mm", order.show_date * 1000L);
            movieInfo.seatInfo = gson.fromJson(gson.toJson(order.seatInfo),
                    new TypeToken<List<MyOrderDetail.SeatInfoBean>>() {
                    }.getType());
            detail.movieInfo = movieInfo;
            details.add(detail);
        }
        return details;
    }

    private void send(String path, byte[] data) {
        new SendMsgTask().execute(path, data);
    }

    /**
     * Sends params[1] (bytes) on the path params[0] (a String) to every connected watch, off the
     * main thread.
     */
    class SendMsgTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            String path = (String) params[0];
            byte[] data = (byte[]) params[1];
            for (Node node : Wearable.NodeApi.getConnectedNodes(apiClient).await().getNodes()) {
                Wearable.MessageApi.sendMessage(apiClient, node.getId(), path, data);
            }
            return null;
        }
    }
}
