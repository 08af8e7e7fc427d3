package com.tencent.movieticket.galdeza.activity;

import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galdeza.lib_cnvideo.data.smack.SmackConfig;
import com.galdeza.lib_cnvideo.ui.GaldezaPlayerActivity;
import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.url.UrlHandler;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import localserver.LocalServer;

/** Live video: a wxmovie://livevideo link opens GaldeZaActivity, which plays the stream its plugin request gives. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final List<ActivityController<GaldeZaActivity>> opened = new ArrayList<>();
    private XMPPTCPConnection otherViewer;

    /** Its plugin request and chat thread answer on the main looper later: a live screen left open plays into the next test. */
    @After
    public void closeLiveScreens() {
        for (ActivityController<GaldeZaActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        if (otherViewer != null) {
            otherViewer.disconnect();
        }
    }

    private GaldeZaActivity openChannel(String channel) throws Exception {
        return openLive(() -> UrlHandler.handleUrl(RuntimeEnvironment.getApplication(), "wxmovie://livevideo?channelid=" + channel));
    }

    /** The live screen that the tap starts. */
    private GaldeZaActivity openLive(Runnable tap) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        tap.run();
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(1));
        assertEquals(GaldeZaActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GaldeZaActivity> controller = Robolectric.buildActivity(GaldeZaActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void collectBanners(View view, List<View> banners) {
        if (view.isShown() && view.getTag() instanceof IWYADBanner) {
            banners.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBanners(((ViewGroup) view).getChildAt(i), banners);
            }
        }
    }

    /** The state of the last player of the stream that the server's plugin answer gives for the channel, or null. */
    private ShadowMediaPlayer.State streamState(String channel) {
        DataSource stream = DataSource.toDataSource(System.getProperty("movieticket.server") + "/video.example/live/" + channel + ".mp4");
        ShadowMediaPlayer.State state = null;
        for (ShadowMediaPlayer player : players) {
            if (stream.equals(player.getDataSource())) {
                state = player.getState();
            }
        }
        return state;
    }

    private boolean playsStream(String channel) {
        return streamState(channel) == ShadowMediaPlayer.State.STARTED;
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Another viewer in the channel's chat room, on a smack connection made as ConnectionHolder makes the app's. */
    private MultiUserChat otherViewerIn(String room) throws Exception {
        XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
        config.setServiceName(SmackConfig.host);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        otherViewer = new XMPPTCPConnection(config.build());
        otherViewer.connect();
        otherViewer.login();
        MultiUserChat chat = MultiUserChatManager.getInstanceFor(otherViewer).getMultiUserChat(room + SmackConfig.conferenceDomain);
        chat.join("Ann");
        return chat;
    }

    private static boolean shows(Activity screen, String text) {
        return textsOf(screen.getWindow().getDecorView()).contains(text);
    }

    /**
     * In a run that started at the splash (whose ad view is a VideoView), the film tab's live banner plays its channel; the
     * controls pause and play, a tap hides and shows them, full screen turns to landscape, share opens its dialog.
     */
    @Test
    public void liveLinkPlaysTheChannelsStreamAndShowsChatAndAudience() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 1);
        AppStart.chooseCity(AppStart.open(AppStart.runUntilNextScreen(Duration.ofSeconds(12)), 2), "北京");
        Activity main = AppStart.open(AppStart.runUntilNextScreen(Duration.ofSeconds(2)), 3);
        AppStart.logIn("13800000001", "abc123");
        List<View> banner = new ArrayList<>();
        assertTrue(runUntil(() -> { // the film tab's banner: the data's live ad
            banner.clear();
            collectBanners(main.getWindow().getDecorView(), banner);
            return !banner.isEmpty();
        }, Duration.ofSeconds(5)));
        GaldeZaActivity live = openLive(banner.get(0)::performClick);
        assertTrue(runUntil(() -> playsStream("301"), Duration.ofSeconds(15)));

        ((GaldezaPlayerActivity) live).onMessage("live301",
                "{\"type\":\"message\",\"user_name\":\"Ann\",\"mbody\":\"hello [1F600]\"}", new Date(), false);
        ((GaldezaPlayerActivity) live).onMessage("live301", "{\"type\":\"population\",\"audience\":\"42\"}", new Date(), false);
        assertTrue(runUntil(() -> shows(live, "hello \uD83D\uDE00"), Duration.ofSeconds(3)));
        assertTrue(shows(live, "42"));

        live.findViewById(R.id.playPause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, streamState("301"));
        live.findViewById(R.id.playPause).performClick();
        assertTrue(playsStream("301"));
        View controls = live.findViewById(R.id.controllerLayout);
        assertTrue(controls.isShown());
        tap(live.findViewById(R.id.playerTouch));
        assertFalse(controls.isShown());
        tap(live.findViewById(R.id.playerTouch));
        assertTrue(controls.isShown());
        live.findViewById(R.id.fullScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        live.findViewById(R.id.playShare).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(),
                Duration.ofSeconds(5)));
    }

    /** A viewer who is not logged in gets the login screen first; the stream starts once the login is done. */
    @Test
    public void loggedOutViewerLogsInFirstThenTheStreamPlays() throws Exception {
        openChannel("301");
        Intent login = AppStart.runUntilNextScreen(Duration.ofSeconds(1));
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(playsStream("301"));
        AppStart.logIn("13800000001", "abc123");
        assertTrue(runUntil(() -> playsStream("301"), Duration.ofSeconds(10)));
    }

    /**
     * A channel that is not on air gets the server's error: the "can't be watched here" line. A stream that fails
     * to play shows the play-failure line, and with no ad to show the page tells the time-out and closes in 3 s.
     */
    @Test
    public void offAirChannelAndFailedStreamShowTheirLinesAndAFailedStreamClosesThePage() throws Exception {
        AppStart.logIn("13800000001", "abc123");
        GaldeZaActivity offAir = openChannel("302");
        String cantWatch = offAir.getString(R.string.galdeza_error_authenticate_retry);
        assertTrue(runUntil(() -> shows(offAir, cantWatch), Duration.ofSeconds(10)));

        String stream = System.getProperty("movieticket.server") + "/video.example/live/301.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(stream), new java.io.IOException("no route"));
        GaldeZaActivity live = openChannel("301");
        String playFailed = live.getString(R.string.galdeza_error_play_retry);
        assertTrue(runUntil(() -> shows(live, playFailed), Duration.ofSeconds(10)));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(),
                Duration.ofSeconds(5)));
        assertTrue(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(live.getString(R.string.connect_live_time_out)));
        assertTrue(runUntil(live::isFinishing, Duration.ofSeconds(4)));
    }

    /** A pasted bracketed word that is no [XXXX] hex code stays in the chat input as typed. */
    @Test
    public void bracketedWordPastedIntoTheChatInputStaysAsTyped() throws Exception {
        AppStart.logIn("13800000001", "abc123");
        GaldeZaActivity live = openChannel("301");
        live.findViewById(R.id.inputBtnBottom).performClick();
        runUntil(() -> live.findViewById(R.id.inputEdit) != null, Duration.ofSeconds(1));
        EditText input = live.findViewById(R.id.inputEdit);
        input.setText("[good]");
        assertEquals("[good]", input.getText().toString());
    }

    /** The live screen joins the channel's chat room: a message typed in its input goes to the room and comes back into its chat list, as does another viewer's. */
    @Test
    public void typedChatMessageGoesThroughTheRoomIntoTheChatList() throws Exception {
        AppStart.logIn("13800000001", "abc123");
        MultiUserChat ann = otherViewerIn("live301");
        GaldeZaActivity live = openChannel("301");
        assertTrue(runUntil(() -> ann.getOccupantsCount() == 2, Duration.ofSeconds(15)));

        live.findViewById(R.id.inputBtnBottom).performClick();
        runUntil(() -> live.findViewById(R.id.inputEdit) != null, Duration.ofSeconds(1));
        ((EditText) live.findViewById(R.id.inputEdit)).setText("nice film");
        live.findViewById(R.id.inputSend).performClick();
        Message sent = ann.nextMessage(5000);
        assertTrue(sent.getBody().contains("\"mbody\":\"nice film\""));
        ann.sendMessage("{\"type\":\"message\",\"user_name\":\"Ann\",\"mbody\":\"hi all\"}");
        assertTrue(runUntil(() -> textsOf(live.findViewById(R.id.chat_message)).contains("nice film")
                && textsOf(live.findViewById(R.id.chat_message)).contains("hi all"), Duration.ofSeconds(5)));
    }
}
