/*
 * Keeps a paired watch in step with the app, as a sticky service that connects a wearable API
 * client in onCreate and, once it is connected, pushes the login state, orders, day sign and pee
 * points to the watch. Every outgoing message goes through SendMsgTask, which looks up the
 * connected nodes off the main thread. Server answers arrive in the nested listeners, which write
 * the shared orders field or call back into syncMainData. The connected flag is set only at the
 * end of onConnected, and the login and logout receivers ignore broadcasts until then. onDestroy
 * undoes onCreate in reverse.
 */
package com.tencent.movieticket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.sdk.login.LoginManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.main.activity.SharePeeFromWatchActivity;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.DaySignRequest;
import com.tencent.movieticket.net.bean.DaySignResponse;
import com.tencent.movieticket.net.bean.FilmDetailRequest;
import com.tencent.movieticket.net.bean.FilmDetailResponse;
import com.tencent.movieticket.net.bean.OrderListRequest;
import com.tencent.movieticket.net.bean.OrderListResponse;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.utils.Logger;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a paired watch in step with the app over the wearable data layer: whether the user is
 * logged in, the user's movie orders (and a QR code image on request), today's day sign and the
 * pee points of the next film. The watch asks with messages (WatchMessageListener); a login refreshes
 * the orders (LoginReceiver) and a logout the main data (LogoutReceiver).
 */
public class WatchService extends Service {

    /**
     * Built in onCreate and disconnected in onDestroy; SendMsgTask and the message listener
     * registration both go through it.
     */
    GoogleApiClient apiClient;
    /**
     * Set once the client is connected and the message listener is added.
     */
    volatile boolean connected;
    /**
     * Null until the first successful order response, then replaced by each successful one, which
     * may set it to null again; getOrderData, requestNextFilmPee and getOrderDetails read it.
     */
    ArrayList<OrderListResponse.MovieOrder> orders;
    /**
     * Kept as one instance so that removeListener in onDestroy removes the same object that
     * onConnected added.
     */
    final MessageApi.MessageListener messageListener = new WatchMessageListener(this);

    /**
     * Held in fields so onDestroy unregisters the same receiver instances that onCreate
     * registered.
     */
    private final BroadcastReceiver loginReceiver = new LoginReceiver(this);
    private final BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // Connection callbacks drive the first sync, so nothing is sent from onCreate itself.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new ClientConnectionCallbacks(this))
                .addOnConnectionFailedListener(new ConnectionFailedListener(this))
                .build();
        // connect returns at once; onConnected or onConnectionFailed follows later.
        apiClient.connect();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // the receivers.
        broadcastManager.registerReceiver(loginReceiver,
                new IntentFilter(LoginManager.getInstance().getLoginAction()));
        broadcastManager.registerReceiver(logoutReceiver,
                new IntentFilter(LoginManager.getInstance().getLogoutAction()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is not read, so a restart by the system with a null intent works the same as
        // a normal start.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Receivers go first so no broadcast can start a request during teardown.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(loginReceiver);
        broadcastManager.unregisterReceiver(logoutReceiver);
        // removeListener goes through the client, so it runs before disconnect.
        Wearable.MessageApi.removeListener(apiClient, messageListener);
        // Cleared so the receiver checks treat the service as not connected from here on.
        connected = false;
        apiClient.disconnect();
        super.onDestroy();
    }

    void requestOrderList() {
        // The answer reaches OrderListListener, which stores the orders and calls syncMainData, so
        // each order request ends with a full sync.
        ApiManager.getInstance().getAsync(new OrderListRequest(), new OrderListListener(this));
    }

    /**
     * Sends the login state on "/main" and, for a logged-in user, the orders; asks for the day
     * sign and the pee points of the next film, which are sent when they come.
     */
    void syncMainData() {
        // Read once, so the byte sent on "/main" and the branch below agree.
        boolean loggedIn = LoginManager.getInstance().isLoggedIn();
        send("/main", new byte[] { (byte) (loggedIn ? 1 : 0) });
        if (loggedIn) {
            // Sends whatever orders are held; on the first sync after connecting this may be "[]",
            // and the sync after the order response sends the loaded list.
            sendOrderData(getOrderData());
            requestNextFilmPee();
        }
        // The day sign is asked for on every sync, logged in or not; DaySignListener passes a
        // successful result to sendDaySignData.
        ApiManager.getInstance().getAsync(new DaySignRequest(0, 1), new DaySignListener(this));
    }

    /**
     * The next film the user holds a paid ticket for, whose showing has not ended: its detail
     * brings the pee points (FilmPeeListener).
     */
    private void requestNextFilmPee() {
        // Nothing to pick until orders are loaded; the sync after the order response tries again.
        if (orders == null) {
            return;
        }
        // Seconds, to compare with show_date.
        long now = System.currentTimeMillis() / 1000;
        OrderListResponse.MovieOrder next = null;
        // Keeps the paid order with the earliest show_date among those whose end is still ahead:
        // show_date 1000 with longs 120 ends at 1000 + 7200 = 8200, so at now 5000 it counts and
        // at now 8200 it no longer does.
        for (OrderListResponse.MovieOrder order : orders) {
            // show_date is in seconds and longs in minutes.
            if (order.isOrderPaid() && order.show_date + order.longs * 60L > now
                    && (next == null || order.show_date < next.show_date)) {
                next = order;
            }
        }
        // The film detail request needs a city id; without a stored city no request is made.
        City city = AppPreference.getInstance().getCity();
        if (next != null && city != null) {
            ApiManager.getInstance().getAsync(new FilmDetailRequest(next.movie_id, city.getId()),
                    new FilmPeeListener(this));
        }
    }

    /**
     * The orders as JSON; an empty array when the user is logged out or none were loaded.
     */
    byte[] getOrderData() {
        // Reads the field once, so the null check and the serialisation use the same list.
        List<OrderListResponse.MovieOrder> list = orders;
        // A logged-out user gets "[]" even when orders of an earlier login are still held.
        if (list == null || !LoginManager.getInstance().isLoggedIn()) {
            list = new ArrayList<OrderListResponse.MovieOrder>();
        }
        return new Gson().toJson(list).getBytes();
    }

    void sendOrderData(byte[] orderData) {
        // The watch asks for orders on this same path, so pushed orders and answers arrive alike.
        send("/gson_order_watch", orderData);
    }

    /**
     * Today's day sign (the first item) as JSON on "/daySign", and its picture on "/daySignImg".
     */
    void sendDaySignData(DaySignResponse.DaySignContents data) {
        // Without an item neither the JSON nor the picture is sent.
        if (data.Item == null || data.Item.isEmpty()) {
            return;
        }
        send("/daySign", new Gson().toJson(data.Item.get(0)).getBytes());
        // compress true shrinks the picture through BitmapTools before it is encoded.
        sendImage("/daySignImg", data.Item.get(0).iImage, true);
    }

    /**
     * Loads the image at url and sends it on path (ImageSender).
     */
    void sendImage(String path, String url, boolean compress) {
        // Loading is asynchronous; on failure or cancel ImageSender sends nothing.
        ImageLoader.getInstance().loadImage(url, new ImageSender(this, compress, path));
    }

    /**
     * The bitmap as PNG bytes, or null when it cannot be encoded.
     */
    byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The four bytes from offset as a big-endian int.
     */
    static int bytesToInt(byte[] bytes, int offset) {
        // ByteBuffer reads big-endian by default: bytes 0, 0, 1, 2 give 258; fewer than four bytes
        // after offset throw IndexOutOfBoundsException.
        return ByteBuffer.wrap(bytes, offset, 4).getInt();
    }

    /**
     * The orders in the form that the app's order reminders take. The seats have the same fields
     * in both forms; the show time goes from seconds to DateUtil's "yyyy-MM-dd HH:mm" text.
     */
    List<MyOrderDetail> getOrderDetails() {
        // Never null: no orders give an empty list.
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
            // The long literal 1000L makes the product a long, so seconds times 1000 cannot
            // overflow an int.
            movieInfo.showTime = DateUtil.formatMillis("yyyy-MM-dd HH:mm", order.show_date * 1000L);
            // A Gson round trip copies the seats into SeatInfoBean by field name; the TypeToken
            // supplies the generic list type that erasure would lose.
            movieInfo.seatInfo = gson.fromJson(gson.toJson(order.seatInfo),
                    new TypeToken<List<MyOrderDetail.SeatInfoBean>>() {
                    }.getType());
            detail.movieInfo = movieInfo;
            details.add(detail);
        }
        return details;
    }

    private void send(String path, byte[] data) {
        // A new task per message; AsyncTask.execute runs tasks one after another, so messages
        // leave in the order they were sent.
        new SendMsgTask().execute(path, data);
    }

    /**
     * Sends params[1] (bytes) on the path params[0] (a String) to every connected watch, off the
     * main thread.
     */
    class SendMsgTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            // The params must be a String path followed by a byte array, or the casts throw
            // ClassCastException.
            String path = (String) params[0];
            byte[] data = (byte[]) params[1];
            // await blocks, which is why this runs in the background; with no connected watch the
            // node list is empty and nothing is sent.
            for (Node node : Wearable.NodeApi.getConnectedNodes(apiClient).await().getNodes()) {
                Wearable.MessageApi.sendMessage(apiClient, node.getId(), path, data);
            }
            return null;
        }
    }

    static class LoginReceiver extends BroadcastReceiver {
        final WatchService service;

        LoginReceiver(WatchService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A login before the client connects is ignored here; onConnected then requests the
            // orders itself if the user is logged in.
            if (LoginManager.getInstance().isLoggedIn() && this.service.connected) {
                this.service.requestOrderList();
            }

        }
    }

    static class LogoutReceiver extends BroadcastReceiver {
        final WatchService service;

        LogoutReceiver(WatchService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The resync sends 0 on "/main" and, for a logged-out user, no orders, while the day
            // sign is still requested.
            if (this.service.connected) {
                this.service.syncMainData();
            }

        }
    }

    static class ImageSender implements ImageLoadingListener {
        final WatchService service;
        final boolean compress;
        final String path;

        ImageSender(WatchService service, boolean compress, String path) {
            this.service = service;
            this.compress = compress;
            this.path = path;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // A null bitmap sends nothing.
            if (bitmap != null) {
                Bitmap temp = bitmap;
                if (this.compress) {
                    // Only the day sign asks for compression; the QR code image is sent as loaded.
                    temp = BitmapTools.compress(bitmap, 35);
                }
                byte[] bytes = this.service.bitmapToBytes(temp);
                if (bytes != null) {
                    // SendMsgTask is an inner class that uses the service's apiClient, so it is
                    // made through the service instance.
                    WatchService.SendMsgTask task = this.service.new SendMsgTask();
                    Object[] params = {this.path, bytes};
                    if (!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    }
                }
            }

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

        @Override
        public void onLoadingCancelled(String imageUri, View view) {}
    }

    static class ClientConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        final WatchService service;

        ClientConnectionCallbacks(WatchService service) {
            this.service = service;
        }

        @Override
        public void onConnected(Bundle bundle) {
            // Sync first, then the listener, then the order request; connected is set last, after
            // the listener is in place.
            this.service.syncMainData();
            Wearable.MessageApi.addListener(this.service.apiClient,
                    this.service.messageListener);
            if (LoginManager.getInstance().isLoggedIn()) {
                this.service.requestOrderList();
            }

            // From here the login and logout receivers act on broadcasts.
            this.service.connected = true;
        }

        @Override
        public void onConnectionSuspended(int cause) {}
    }

    static class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        final WatchService service;

        ConnectionFailedListener(WatchService service) {
            this.service = service;
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // Failure is only logged; the service makes no further connect call, so the watch gets
            // nothing until the service is created again.
            if (Logger.isDebugEnabled()) {
                Logger.logError("WatchService", "onConnectionFailed");
            }

        }
    }

    static class WatchMessageListener implements MessageApi.MessageListener {
        final WatchService service;

        WatchMessageListener(WatchService service) {
            this.service = service;
        }

        @Override
        public void onMessageReceived(MessageEvent event) {
            // Dispatch is by message path; paths not listed below are ignored.
            if (event.getPath().equals("/gson_order_watch")) {
                byte[] orderData = this.service.getOrderData();
                this.service.sendOrderData(orderData);
            } else if (event.getPath().equals("/TCAgentld")) {
                // The first four payload bytes form the event id, passed to TCAgent as decimal
                // text: bytes 0, 0, 0, 7 give "7".
                int eventId = WatchService.bytesToInt((byte[]) event
                        .getData(), 0);
                TCAgent.onEvent(this.service, eventId + "");
            } else if (event.getPath().equals("/main")) {
                this.service.syncMainData();
            } else {
                String qrCode;
                if (event.getPath().equals("/qrCode")) {
                    byte[] data = event.getData();
                    // The payload is the image url, decoded with the platform charset; the loaded
                    // image goes back on "/gson_order_qrCodeImg".
                    qrCode = new String(data);
                    this.service.sendImage("/gson_order_qrCodeImg",
                            qrCode, false);
                } else if (event.getPath().equals("/requestData")) {
                    // The answer reaches the watch through OrderListListener and its sync.
                    this.service.requestOrderList();
                } else if (event.getPath().equals("/share")) {
                    Intent intent = new Intent(this.service, SharePeeFromWatchActivity.class);
                    intent.setFlags(268435456);
                    // The raw payload bytes travel to the share screen as the "shareInfo" extra.
                    intent.putExtra("shareInfo", event.getData());
                    this.service.startActivity(intent);
                }
            }

        }
    }

    static class OrderListListener extends ApiManager.ApiListener {
        final WatchService service;

        OrderListListener(WatchService service) {
            this.service = service;
        }

        public boolean handleOrderList(Object tag, ApiManager.ErrorStatus status, OrderListRequest request, OrderListResponse response) {
            // A failed request leaves the previously held orders unchanged.
            if (status.isSucceed() && response.isSucceed() && response.result != null) {
                this.service.orders = response.getMovieOrders();
                if (this.service.orders != null && this.service.orders.size() > 0) {
                    // Reminders are only updated for a non-empty list.
                    OrderNotifyDataManager.getInstance().addOrReplaceNofity(this.service.getOrderDetails());
                }
            }

            // Runs after failure too, so the watch always gets a fresh login state.
            this.service.syncMainData();
            return true;
        }

        @Override
        public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
            return handleOrderList(tag, status, (OrderListRequest) request, (OrderListResponse) response);
        }

    }

    static class DaySignListener extends ApiManager.ApiListener {
        final WatchService service;

        DaySignListener(WatchService service) {
            this.service = service;
        }

        public boolean handleDaySign(Object tag, ApiManager.ErrorStatus status, DaySignRequest request, DaySignResponse response) {
            // Failures send nothing to the watch.
            if (status.isSucceed() && response.isDataSuccess()) {
                this.service.sendDaySignData(response.data);
            }

            return false;
        }

        @Override
        public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
            return handleDaySign(tag, status, (DaySignRequest) request, (DaySignResponse) response);
        }

    }

    static class FilmPeeListener extends ApiManager.ApiListener {
        final WatchService service;

        FilmPeeListener(WatchService service) {
            this.service = service;
        }

        public boolean handleFilmDetail(Object tag, ApiManager.ErrorStatus status, FilmDetailRequest request, FilmDetailResponse response) {
            if (status.isSucceed() && response != null && response.data != null && response.data.isValid()) {
                Film film = response.data;
                // Pee points are sent only when the film carries them and is_pee is set.
                if (film.getPee() != null && film.getPee().is_pee != null) {
                    byte[] bytes = (new Gson()).toJson(film.getPee()).getBytes();
                    WatchService.SendMsgTask task = this.service.new SendMsgTask();

                    // The pee points go out as JSON on "/msg_pee" through the same send task as
                    // other messages.
                    Object[] params = new Object[]{"/msg_pee", bytes};
                    if (!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    }
                }
            }

            return false;
        }

        @Override
        public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
            return handleFilmDetail(tag, status, (FilmDetailRequest) request, (FilmDetailResponse) response);
        }

    }
}
