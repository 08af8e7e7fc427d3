/*
 * Plays a live stream and runs a room chat beside it. setVideoMessage starts a worker that
 * requests the plugin info; PlayInfoCallback stores the play URL and chat room id and posts 8194
 * to uiHandler2, whose handleMessage starts playback and the chat join on chatHandler's thread.
 * Chat callbacks are reposted to uiHandler2 as codes that handleMessage handles. Incoming messages
 * go straight to the danmu layer and into pendingMessages, which a 500 ms loop drains into the
 * list one item at a time. onDestroy nulls both handlers, so the callbacks check them for null
 * before posting.
 */
package com.galdeza.lib_cnvideo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdeza.lib_cnvideo.util.DeviceIdUtil;
import com.galdeza.lib_cnvideo.util.EncryptUtil;
import com.galdeza.lib_cnvideo.util.HttpUtils2;
import com.galdeza.lib_cnvideo.util.NetworkUtils;
import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.galdeza.lib_cnvideo.util.SignUtil;
import com.galdeza.lib_cnvideo.util.StatsReporter;
import com.galdeza.lib_cnvideo.util.ToastUtils;
import com.galdeza.lib_cnvideo.data.smack.RoomChatClient;
import com.galdeza.lib_cnvideo.data.smack.RoomChatListener;
import com.galdeza.lib_cnvideo.model.ChatMessage;
import com.galdeza.lib_cnvideo.model.VideoMessage;
import com.galdeza.lib_cnvideo.model.XMPPMessageItem;
import com.galdeza.lib_cnvideo.ui.chat.ChatMessageAdapter;
import com.galdeza.lib_cnvideo.ui.input.ForegroundFragment;
import com.galdeza.lib_cnvideo.ui.input.InputCallback;
import com.galdeza.lib_cnvideo.ui.widget.danmu.ChatDanmuMessageLayout;
import com.ksyun.media.player.IMediaPlayer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.pribero.sdk.net.ServerSetting;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GaldezaPlayerActivity extends BaseGaldezaPlayerActivity implements Handler.Callback, RoomChatListener, GaldeZaPlayerError, InputCallback {
    /**
     * Only these two JSON "type" values become handler messages in onMessage; any other type is
     * dropped.
     */
    private static final List messageTypes = Arrays.asList(new String[]{"message", "population"});
    /**
     * The signed URL that is actually played, set through buildSignedUrl by PlayInfoCallback and
     * PlayUrlTask. It stays empty until the plugin request succeeds, and retryToLoadData uses that
     * to choose between a new request and a plain retry.
     */
    String playUrl;
    /**
     * The unsigned video URL from the plugin response, kept so retryToPlay can sign it again with
     * a fresh server time.
     */
    String videoUrl2;
    /**
     * Null until PlayInfoCallback fills it, so ChatClickListener ignores taps on the retry text
     * before the plugin info has loaded.
     */
    String chatRoomId;


    private ChatMessageAdapter chatAdapter;
    RoomChatClient chatClient;
    private String userName;
    private String channelId;
    private ChatDanmuMessageLayout danmuLayout;
    private RecyclerView chatRecycler;
    private TextView retryText;
    private View bottomLayout2;
    private boolean chatConnecting = false;
    /**
     * Bound to the ChatBackgroundThread looper in initViews; joins posted here run on that thread
     * rather than the main thread.
     */
    private Handler chatHandler;
    /**
     * Main-thread handler with this activity as its callback. Every code in handleMessage arrives
     * through it, and onDestroy sets it to null.
     */
    Handler uiHandler2;
    /**
     * Incremented each time buildSignedUrl signs a URL and sent as the retry parameter, so the
     * first signed URL carries retry=0 and later retryToPlay calls carry 1, 2 and so on.
     */
    private int retryCount = 0;
    /**
     * Messages already shown as danmu, waiting for the 4105 loop to move them into the chat list.
     */
    private List pendingMessages = new ArrayList();

    /**
     * Only URLs that start with http and contain "ips" get parameters; any other URL is returned
     * unchanged and retryCount is not touched. The parameters are appended after "&", so the URL
     * is expected to carry a query already. sid is always 0, and timestamp is the server time in
     * milliseconds.
     */
    String buildSignedUrl(String url, long currentTime) {
        if (url.startsWith("http") && url.contains("ips")) {
            String encrypt1 = EncryptUtil.encrypt(currentTime + "SALT_PLACEHOLDER");
            url = String.format("%s&plat=a&uuid=%s&sid=%s&retry=%s&clientType=app&timestamp=%s&encrypt1=%s&encrypt2=", url, DeviceIdUtil.getDeviceId(this), 0, retryCount++, currentTime, encrypt1);
        }
        return url;
    }

    /**
     * Joins the entries in the map's iteration order as key=value pairs, skipping null and empty
     * values and dropping the trailing "&". Values must be Strings. With encodeValue the values
     * are URL-encoded and "+" becomes "%20", so {a: "x y", b: ""} gives "a=x%20y"; without it the
     * values go in raw. An empty map, or one holding only empty values, gives "".
     */
    private String buildQuery(Map params, boolean encodeValue) {
        StringBuilder query = new StringBuilder();
        for (String key : (Set<String>) params.keySet()) {
            if (params.get(key) != null && !"".equals(params.get(key))) {
                try {
                    query.append(key).append("=").append(encodeValue ? URLEncoder.encode((String) params.get(key), "utf-8").replace("+", "%20") : (String) params.get(key)).append("&");
                } catch (UnsupportedEncodingException e) {
                    Log.e("CNPlayer", "Load:" + e.getMessage(), e);
                }
            }
        }
        if (query.length() > 0) {
            query.deleteCharAt(query.length() - 1);
        }
        Log.e("CNPlayer", "Load:" + query.toString());
        return query.toString();
    }

    /**
     * Copies the entries into a LinkedHashMap in ascending key order from KeyComparator, so
     * buildQuery iterates alphabetically: mediaId, platform_id, sp_id, timestamp.
     */
    private static Map sortMapByKey(Map oriMap) {
        Map sortedMap = new LinkedHashMap();
        List<Map.Entry> entrySetList = new ArrayList<Map.Entry>(oriMap.entrySet());
        Collections.sort(entrySetList, new KeyComparator());
        for (int i = 0; i < entrySetList.size(); i++) {
            Map.Entry tmpEntry = entrySetList.get(i);
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

    /**
     * Each chat message goes to the danmu layer at once and into pendingMessages, so the list
     * shows it later through showNextChatMessage. Anything that is not an XMPPMessageItem,
     * including null, is ignored.
     */
    private void addChatMessage(Object msg) {
        if (msg != null && msg instanceof XMPPMessageItem) {
            XMPPMessageItem message = (XMPPMessageItem) msg;
            showDanmu(new ChatMessage(message.getUserName(), message.getMbody(), message.isSelf()));
            pendingMessages.add(message);
        }
    }

    /**
     * Passes the audience string of a population message to setFocusCount; any other object is
     * ignored.
     */
    private void updateAudience(Object msg) {
        if (msg != null && msg instanceof XMPPMessageItem) {
            XMPPMessageItem message = (XMPPMessageItem) msg;
            setFocusCount(message.getAudience());
        }
    }

    /**
     * Sets the loading state and runs requestPlugins on a new thread, because that method begins
     * with a blocking server-time request.
     */
    private void startChat() {
        setLoadingState(1, true);
        new Thread(new PluginRequestTask(this)).start();
    }

    /**
     * Reads the server's clock, in milliseconds, from the Date header of a connection to url. If
     * the header is missing, getDate returns 0 and so does this method; on an IOException the
     * device clock is used instead. It blocks on the network, so callers run it on worker threads.
     */
    final long fetchServerTime(String url) {
        long serverTime;
        try {
            URL url2 = new URL(ServerSetting.map(url));
            URLConnection urlConnection = NBSInstrumentation.openConnection(url2.openConnection());
            urlConnection.connect();
            serverTime = new Date(urlConnection.getDate()).getTime();
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }

    /**
     * Runs on a worker thread. It builds the sign input by sorting params by key, joining them
     * unencoded and appending "&key=" plus channelName, then uppercases SignUtil's hash. Example
     * input: "mediaId=7&platform_id=p&sp_id=a&timestamp=1234&key=k".
     */
    void requestPlugins() {
        // Server time in ms; the signed parameters use whole seconds, so 98765432 becomes "98765".
        long currentTime = fetchServerTime("http://api.video.example/open/api2/Mobile/hd/getLivePlugins");
        String timestamp = String.valueOf(currentTime / 1000);
        String platformId = getPackageName();
        Map params = new HashMap();
        params.put("mediaId", channelId);
        params.put("platform_id", platformId);
        // sp_id and the signing key come from liveTitle and channelName, which onCreate fills from
        // ConfigInfo's app id and sp key.
        params.put("sp_id", liveTitle);
        params.put("timestamp", timestamp);
        Map finalParams = sortMapByKey(params);
        if (finalParams.containsKey("sign")) {
            finalParams.remove("sign");
        }
        String query = buildQuery(finalParams, false);
        String queryForSign = query + "&key=" + channelName;
        String sign = SignUtil.sign(queryForSign).toUpperCase(Locale.getDefault());
        // The posted body lists the same four fields in the same sorted order with raw values,
        // then appends the sign.
        String query2 = String.format("mediaId=%s&platform_id=%s&sp_id=%s&timestamp=%s&sign=%s",
                channelId, platformId, liveTitle, timestamp, sign);
        // currentTime is passed along so the play URL is signed with the same server time as this
        // request.
        HttpUtils2.postAsync("http://api.video.example/open/api2/Mobile/hd/getLivePlugins", query2, new PlayInfoCallback(this, currentTime));
    }

    /**
     * chatConnecting keeps repeated taps from queueing parallel joins. Only onStateChanged clears
     * it, on states 4097, 4098 and 4103.
     */
    void connectChat() {
        if (!chatConnecting) {
            chatConnecting = true;
            retryText.setText(ResourceIds.getStringId(this, "str_chat_connect"));
            retryText.setVisibility(View.VISIBLE);
            // The join runs on chatHandler's thread, and its outcome comes back through
            // onStateChanged.
            chatHandler.post(new ChatConnectTask(this));
        }
    }

    /**
     * True only for "message" and "population"; null or empty types are rejected before the
     * lookup.
     */
    private static boolean isChatMessageType(String type) {
        return !TextUtils.isEmpty(type) && messageTypes.indexOf(type) != -1;
    }

    /**
     * Builds the outgoing chat JSON with type "message", this activity's userName and the text.
     * Returns null if JSONObject rejects a value, which sendChatMessage reports as 1003.
     */
    private String buildMessageJson(String text) {
        String satus = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "message");
            jsonObject.put("user_name", userName);
            jsonObject.put("mbody", text);
            satus = NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return satus;
    }

    /**
     * Moves at most one queued message into the chat list per call and scrolls to it. The 4105
     * loop calls it every 500 ms, so five messages that arrive together reach the list over about
     * 2.5 s. Unlike the danmu copy, the list item also carries type and action.
     */
    private void showNextChatMessage() {
        if (pendingMessages.size() > 0) {
            XMPPMessageItem messageItem = (XMPPMessageItem) pendingMessages.get(0);
            ChatMessage message = new ChatMessage(messageItem.getUserName(), messageItem.getMbody(), messageItem.isSelf(), messageItem
                    .getType(), messageItem.getAction());
            pendingMessages.remove(messageItem);
            chatAdapter.addItem(message);
            chatRecycler.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Needs the view lookups in setContentView to run first. It starts the chat thread and then
     * two self-repeating loops on uiHandler2: 4097 every 1000 ms advances the danmu layer, and
     * 4105 every 500 ms drains pendingMessages.
     */
    @Override
    protected void initViews() {
        super.initViews();
        retryText.setOnClickListener(new ChatClickListener(this));
        chatAdapter = new ChatMessageAdapter(this);
        chatClient = new RoomChatClient(this);
        chatRecycler.setLayoutManager(new LinearLayoutManager(this));
        chatRecycler.setAdapter(chatAdapter);
        chatRecycler.setHasFixedSize(true);
        HandlerThread handlerThread = new HandlerThread("ChatBackgroundThread");
        handlerThread.start();
        uiHandler2 = new Handler(this);
        chatHandler = new Handler(handlerThread.getLooper());
        uiHandler2.sendEmptyMessage(4097);
        uiHandler2.sendEmptyMessage(4105);
    }

    /**
     * View changes are not made here; they are reposted to uiHandler2 as 12289–12292. The null
     * checks cover callbacks that arrive after onDestroy. Failures 4097 and 4098 and a closed
     * connection (4103) clear chatConnecting so the retry text can start a new join.
     */
    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 4097:
                Log.e("CNPlayer", "连接服务器失败");
                chatConnecting = false;
                if (uiHandler2 != null) {
                    uiHandler2.sendEmptyMessage(12289);
                }
                break;
            case 4098:
                Log.e("CNPlayer", "连接聊天室失败");
                chatConnecting = false;
                if (uiHandler2 != null) {
                    uiHandler2.sendEmptyMessage(12289);
                }
                break;
            // A nickname conflict is only logged; the nickname is not changed here.
            case 4099:
                Log.e("CNPlayer", "昵称冲突");
                break;
            case 4101:
                Log.e("CNPlayer", "消息发送失败 没有连接聊天室");
                // Send failures show the generic send-error toast.
                onPlayFailed(1003);
                break;
            case 4102:
                Log.e("CNPlayer", "消息发送失败");
                onPlayFailed(1003);
                break;
            case 4103:
                chatConnecting = false;
                if (uiHandler2 != null) {
                    uiHandler2.sendEmptyMessage(12290);
                }
                break;
            // These client states are separate from handleMessage's codes: state 8193 becomes
            // 12291 and state 8194 becomes 12292, and both of those hide the retry text.
            case 8193:
                if (uiHandler2 != null) {
                    uiHandler2.sendEmptyMessage(12291);
                }
                break;
            case 8194:
                if (uiHandler2 != null) {
                    uiHandler2.sendEmptyMessage(12292);
                }
                break;
        }

    }

    /**
     * Drops the message when the danmu layer is not visible, for example in fullscreen or with the
     * barrage toggle off; the list still receives it through pendingMessages.
     */
    public void showDanmu(ChatMessage chatMessage) {
        if (danmuLayout.getVisibility() == View.VISIBLE) {
            danmuLayout.addMessage(chatMessage);
        }
    }

    /**
     * Only text that starts with "{" and ends with "}" after trimming is parsed; anything else is
     * ignored. A "message" needs a non-empty mbody and user_name and goes out as 8193, e.g.
     * {"type":"message","user_name":"a","mbody":"hi"}. A "population" needs a non-empty audience
     * and goes out as 4104. Missing fields, other types and parse errors drop the message, and
     * errors are only logged.
     */
    @Override
    public void onMessage(String threadID, String message, Date time, boolean isSelf) {
        String text;
        String type;
        try {
            text = message.trim();
            if (text.indexOf("{") == 0 && text.lastIndexOf("}") == text.length() - 1) {
                JSONObject json = NBSJSONObjectInstrumentation.init(text);
                if (json.has("type")) {
                    type = json.getString("type");
                } else {
                    type = null;
                }
                if (isChatMessageType(type)) {
                    XMPPMessageItem item = new XMPPMessageItem();
                    item.setType(type);
                    item.setFrom(threadID);
                    item.setDate(time);
                    item.setSelf(isSelf);
                    Message msg = new Message();
                    msg.obj = item;
                    String body;
                    String userName;
                    // type cannot be null here, because isChatMessageType has already rejected
                    // empty values, so the string switch cannot throw.
                    switch (type) {
                        case "message":
                            msg.what = 8193;
                            if (json.has("mbody")) {
                                body = json.getString("mbody");
                            } else {
                                body = "";
                            }
                            if (json.has("user_name")) {
                                userName = json.getString("user_name");
                            } else {
                                userName = "";
                            }
                            if (TextUtils.isEmpty(body) || TextUtils.isEmpty(userName)) {
                                return;
                            }
                            item.setMbody(body);
                            item.setUserName(userName);
                            break;
                        case "population":
                            msg.what = 4104;
                            String audience;
                            if (json.has("audience")) {
                                audience = json.getString("audience");
                            } else {
                                audience = "";
                            }
                            if (TextUtils.isEmpty(audience)) {
                                return;
                            }
                            item.setAudience(audience);
                            break;
                        default:
                            return;
                    }
                    // uiHandler2 is null after onDestroy, so messages that arrive late are
                    // dropped.
                    if (uiHandler2 != null) {
                        uiHandler2.sendMessage(msg);
                    }
                }
            }
        } catch (Exception exception) {
            Log.e("Message", "error ", exception);
        }
    }

    /**
     * onBackPressed is called first when a ForegroundFragment already occupies foregroundLayout. A
     * new one for the current orientation is then added to the back stack.
     */
    @Override
    protected void onInputClick() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.getViewId
                (this, "foregroundLayout"));
        if (fragment != null && fragment instanceof ForegroundFragment) {
            onBackPressed();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ResourceIds.getViewId(this, "foregroundLayout"), ForegroundFragment.newInstance(isPortrait));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Maps an error code to a string resource name that is looked up at runtime, then shows it as
     * a toast; codes not listed, such as 2003, show nothing.
     */
    @Override
    protected void onPlayFailed(int errorCode) {
        String message = null;
        switch (errorCode) {
            case 1001:
                message = "galdeza_error_send_net";
                break;
            case 1002:
                message = "galdeza_error_send_null";
                break;
            case 1003:
                message = "galdeza_error_send_other";
                break;
            case 2001:
                message = "galdeza_error_pagedata_net";
                break;
            case 2002:
                message = "galdeza_error_pagedata_other";
                break;
            case 3002:
                message = "galdeza_error_chat_connect";
                break;
            case 4001:
                message = "galdeza_error_player_net";
                break;
            case 3003:
                message = "galdeza_error_chat_close";
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(this, getString(ResourceIds.getStringId(this, message)));
        }
    }

    /**
     * bottomLayout2 is shown only in fullscreen. Danmu and the input button are shown only outside
     * fullscreen and only while the barrage toggle is checked.
     */
    @Override
    protected void setFullscreenMode(boolean fullscreen) {
        super.setFullscreenMode(fullscreen);
        bottomLayout2.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        int visibility = fullscreen ? View.GONE : (barrageToggle.isChecked() ? View.VISIBLE : View
                .GONE);
        danmuLayout.setVisibility(visibility);
        inputButton.setVisibility(visibility);
    }

    @Override
    protected void shareViewClick() {
    }

    @Override
    public void onRetry() {
        retryToLoadData();
    }

    /**
     * Checks run in this order: no active network gives 1001, null or blank text such as "   "
     * gives 1002, and a JSON build failure gives 1003. Only after all three pass does the client
     * send.
     */
    public void sendChatMessage(String text) {
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            onPlayFailed(1001);
        } else if (text != null && !TextUtils.isEmpty(text.trim())) {
            String message = buildMessageJson(text);
            if (message != null && !TextUtils.isEmpty(message.trim())) {
                chatClient.sendMessage(message);
            } else {
                onPlayFailed(1003);
            }
        } else {
            onPlayFailed(1002);
        }
    }

    /**
     * Here visibility depends on orientation rather than fullscreen: danmu and input are shown
     * only when not in portrait and the toggle is checked. newValue only chooses the toast text.
     */
    @Override
    protected void onBarrageToggled(boolean newValue) {
        int visibility = isPortrait || !barrageToggle.isChecked() ? View.GONE : View.VISIBLE;
        danmuLayout.setVisibility(visibility);
        inputButton.setVisibility(visibility);
        ToastUtils.showToast(this, getString(ResourceIds.getStringId(this, newValue ? "str_danmu_open" : "str_danmu_close")));
    }

    @Override
    public void onSubmit(String text) {
        sendChatMessage(text);
    }

    /**
     * These are uiHandler2 message codes, not chat client states. 4097 and 4105 are the repeating
     * loops; 8193 and 4104 come from onMessage; 8194–8196 come from PlayInfoCallback; 8197 comes
     * from PlayUrlTask; 12289–12292 are reposted chat states. It always returns true, so unknown
     * codes are swallowed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                if (danmuLayout != null) {
                    danmuLayout.showNextAll();
                }
                // Reposting stops once onDestroy has set uiHandler2 to null.
                if (uiHandler2 != null) {
                    uiHandler2.sendEmptyMessageDelayed(4097, 1000);
                }
                break;
            case 8195:
                // 8195 means the response was empty or could not be parsed; the toast separates a
                // lost network (2001) from any other cause (2002).
                if (!NetworkUtils.isNetworkConnected(this)) {
                    onPlayFailed(2001);
                } else {
                    onPlayFailed(2002);
                }
                setLoadingState(1, false);
                onLoadDataFail(8195);
                break;
            // 8196 means the response lacked videoUrl or chatRoomId; onLoadDataFail shows the
            // authenticate-retry text for it.
            case 8196:
                setLoadingState(1, false);
                onLoadDataFail(8196);
                break;
            // The plugin info has loaded: this reports the play event, plays the signed URL and
            // joins the chat.
            case 8194:
                StatsReporter.sendPlayEvent(this, channelName, liveTitle, liveId, programId, "1", "1");
                playVideo(playUrl);
                connectChat();
                break;
            // Plays the re-signed URL from PlayUrlTask, and does nothing if signing produced an
            // empty URL.
            case 8197:
                if (!TextUtils.isEmpty(playUrl)) {
                    setLoadingState(1, true);
                    playVideo(playUrl);
                }
                break;
            case 12289:
                String chatTipText = getString(ResourceIds.getStringId(this, "str_chat_connect_fail"));
                SpannableString string = new SpannableString(chatTipText);
                // Only the last two characters of the text are underlined and coloured yellow, so
                // the resource must be at least two characters long or setSpan throws.
                string.setSpan(new UnderlineSpan(), chatTipText.length() - 2, chatTipText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.rgb(255, 213, 0)), chatTipText.length() - 2, chatTipText.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                retryText.setText(string);
                retryText.setVisibility(View.VISIBLE);
                onPlayFailed(3002);
                break;
            case 8193:
                addChatMessage(msg.obj);
                break;
            case 4105:
                showNextChatMessage();
                if (uiHandler2 != null) {
                    uiHandler2.sendEmptyMessageDelayed(4105, 500);
                }
                break;
            case 4104:
                updateAudience(msg.obj);
                break;
            // The chat connection has closed.
            case 12290:
                retryText.setText(ResourceIds.getStringId(this,
                        "str_chat_connect_close"));
                retryText.setVisibility(View.VISIBLE);
                onPlayFailed(3003);
                break;
            // The chat is joined: this sets a new random nickname, hides the retry text and, if
            // the error view is showing, re-signs the URL and replays the stream.
            case 12291:
                chatClient.changeNickname("游客" + String
                        .valueOf(new Random().nextInt()));
                retryText.setVisibility(View.GONE);
                if (infoView.getErrorView().getVisibility() == View.VISIBLE) {
                    retryToPlay();
                }
                break;
            case 12292:
                retryText.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    /**
     * FLAG_FULLSCREEN is added before super.onCreate. liveTitle and channelName get the ConfigInfo
     * values, which requestPlugins sends as sp_id and uses as the signing key; before
     * ConfigInfo.init both are empty strings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        liveTitle = ConfigInfo.getAppId();
        channelName = ConfigInfo.getSpKey();
    }

    /**
     * The order matters: the client is closed first; then pending messages are removed and
     * uiHandler2 is set to null, so late chat callbacks skip posting; last, the chat thread's
     * looper is quit so its thread can end.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatClient.close();
        chatClient = null;
        uiHandler2.removeCallbacksAndMessages(null);
        uiHandler2 = null;
        chatHandler.getLooper().quit();
        chatHandler.removeCallbacks(null);
        chatHandler = null;
    }

    /**
     * The error text is chosen in this order: no network first, then code 8196 as an
     * authentication failure, then a generic load failure.
     */
    @Override
    protected void onLoadDataFail(int messageCode) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showErrorText(getString(ResourceIds.getStringId(this, "galdeza_error_net_retry")));
        } else if (messageCode == 8196) {
            showErrorText(getString(ResourceIds.getStringId(this, "galdeza_error_authenticate_retry")));
        } else {
            showErrorText(getString(ResourceIds.getStringId(this, "galdeza_error_load_retry")));
        }
        setLoadingState(2, true);
    }

    @Override
    protected void onPlayStateError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showErrorText(getString(ResourceIds.getStringId(this, "galdeza_error_net_retry")));
        } else {
            showErrorText(getString(ResourceIds.getStringId(this, "galdeza_error_play_retry")));
        }
        setLoadingState(2, true);
    }

    /**
     * Without a playUrl the plugin request never succeeded, so it is repeated; otherwise the base
     * retry runs.
     */
    protected void retryToLoadData() {
        if (TextUtils.isEmpty(playUrl)) {
            startChat();
        } else {
            super.onRetry();
        }
    }

    /**
     * Signing needs the server time, which is a blocking request, so it runs on a new thread and
     * reports back with 8197. Each call also advances retryCount.
     */
    @Override
    protected void retryToPlay() {
        new Thread(new PlayUrlTask(this)).start();
    }

    /**
     * Binds the four views that initViews uses before calling it; initViews runs from here, not
     * from onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        danmuLayout = (ChatDanmuMessageLayout) findViewById(ResourceIds.getViewId(this, "danmuLayout"));
        bottomLayout2 = findViewById(ResourceIds.getViewId(this, "bottomLayout"));
        chatRecycler = (RecyclerView) findViewById(ResourceIds.getViewId(this, "chat_message"));
        retryText = (TextView) findViewById(ResourceIds.getViewId(this, "retryText"));
        initViews();
    }

    /**
     * userName goes into the outgoing chat JSON and channelId into the plugin request as mediaId;
     * then the plugin request starts.
     */
    protected void setVideoMessage(VideoMessage message) {
        userName = message.getUserName();
        channelId = message.getChannelId();
        startChat();
    }
}
