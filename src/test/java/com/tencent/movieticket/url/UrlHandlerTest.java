/*
 * Exercises UrlHandler. handleUrl starts the screen that a link names and returns true for the
 * app-scheme links it accepts, with the scheme matched regardless of case; it returns false for
 * other links. openUrl shows a web page in WebViewActivity. Each started screen is read back from
 * Robolectric's record of starts through started(), which also lets a test assert that nothing
 * more was started. Splash links are followed from the launcher activity to the main screen and on
 * to the linked screen. The web-page tests call the page's chrome and view clients directly to
 * check macro expansion, the JS bridge, and which host receives the user's credentials.
 */
package com.tencent.movieticket.url;

import static com.tencent.movieticket.AppStart.loadsOnTheAppHostAlone;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TabHost;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.QQMovieTicketActivity;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.Event;
import com.tencent.movieticket.base.channel.ChannelUtils;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.mall.MallListActivity;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServer;

/** The app's own links (wxmovie://...) reach their screens; H5 pages open with the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UrlHandlerTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent started() {
        // Each call takes one recorded start out of the record and returns null once none are
        // left, which the assertNull checks rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Returns null when nothing was started, so screen(started()) can be compared either with
        // a class name or with null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void aLinkOpenedFromOutsideGoesThroughTheSplashToItsScreen() throws Exception {
        // Both splash tests store a city before the splash starts.
        UIConfigManager.getInstance().setLastCity(new City("10", "Beijing", "beijing"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("wxmovie://filmdetail?movieid=1003"));
        // Resolving through the package manager shows that the manifest routes a wxmovie link to
        // the splash activity.
        view.setComponent(view.resolveActivity(app.getPackageManager()));
        assertEquals(QQMovieTicketActivity.class.getName(), screen(view));

        open(view, 1);
        // The splash moves on by itself; the wait allows it up to fifteen seconds.
        Intent main = runUntilNextScreen(Duration.ofSeconds(15));
        assertEquals(WYMainActivity.class.getName(), screen(main));
        open(main, 2);
        // Once the main screen is open, it starts the film detail with the link's movie id, 1003.
        Intent detail = started();
        assertEquals(FilmDetailActivity.class.getName(), screen(detail));
        assertEquals("1003", ((Film) detail.getSerializableExtra(Film.KEY)).id);

        // A link to one of the main screen's tabs opens the main screen on that tab.
        assertTrue(UrlHandler.handleUrl(app, "wxmovie://my"));
        WYMainActivity mine = (WYMainActivity) open(started(), 3);
        assertEquals(4, ((TabHost) mine.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void aLinkThatReachesTheRunningSplashOpensTheMainScreenOnce() throws Exception {
        UIConfigManager.getInstance().setLastCity(new City("10", "Beijing", "beijing"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("wxmovie://filmdetail?movieid=1003"));
        // The splash is already running when the link arrives, so the link comes through newIntent
        // rather than at creation.
        Robolectric.buildActivity(QQMovieTicketActivity.class, launch).setup().newIntent(view);

        // The condition never holds, so runUntil runs for the full ten seconds and every delayed
        // start has time to happen.
        runUntil(() -> false, Duration.ofSeconds(10));
        Intent main = started();
        assertEquals(WYMainActivity.class.getName(), screen(main));
        // The main screen carries the link as its intent data, and the assertNull that follows
        // shows that it was started only once.
        assertEquals(view.getData(), main.getData());
        assertNull(started());
    }

    @Test
    public void appLinksRouteToTheirScreensAndOtherLinksAreLeftAlone() {
        // With a movie id, the cinema-list link opens that film's cinemas and passes the id as the
        // ":filmid" extra; without one, it opens the main screen with push_dest 1.
        assertTrue(UrlHandler.handleUrl(app, "wxmovie://cinemalist?movieid=1001&from=push"));
        Intent cinemas = started();
        assertEquals(FilmCinemasActivity.class.getName(), screen(cinemas));
        assertEquals("1001", cinemas.getStringExtra(":filmid"));

        assertTrue(UrlHandler.handleUrl(app, "wxmovie://cinemalist"));
        Intent mainOnCinemas = started();
        assertEquals(WYMainActivity.class.getName(), screen(mainOnCinemas));
        assertEquals(1, mainOnCinemas.getIntExtra("push_dest", -1));

        // The scheme is written in capitals here and is still accepted.
        assertTrue(UrlHandler.handleUrl(app, "WXMOVIE://showdetail?onlineid=18001"));
        Intent show = started();
        assertEquals(ShowDetailActivity.class.getName(), screen(show));
        assertEquals("18001", show.getStringExtra("show_detail_item_online_id"));

        // The browser link passes its url parameter to the web screen inside an Event extra.
        assertTrue(UrlHandler.handleUrl(app, "wxmovie://browser?url=http://web.events.example/a"));
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), screen(web));
        assertEquals("http://web.events.example/a", ((Event) web.getSerializableExtra("event")).getUrl());

        // The bare scheme and a message-center link with a type that is no number are taken, and open nothing.
        assertTrue(UrlHandler.handleUrl(app, "wxmovie://"));
        assertTrue(UrlHandler.handleUrl(app, "wxmovie://messagecenter?type=news"));
        // Both calls above returned true, yet nothing was started.
        assertNull(started());
        // Links the app does not know, and web pages, are not its own.
        assertFalse(UrlHandler.handleUrl(app, "wxmovie://nowhere?movieid=1"));
        // An http link returns false even though its path names one of the app's screens.
        assertFalse(UrlHandler.handleUrl(app, "http://web.events.example/filmdetail"));
        assertNull(started());
    }

    @Test
    public void aGoodsListLinkHandledOutsideAnActivityOpensTheFilteredList() {
        // As a push message's link reaches it: from a receiver, whose context is no activity.
        assertTrue(UrlHandler.handleUrl(app, "wxmovie://store/list?catId=2&sortField=price&sortType=asc"));
        Intent goods = started();
        assertEquals(MallListActivity.class.getName(), screen(goods));
        assertEquals(2, goods.getIntExtra("IPOrTypeId", 0));
        assertEquals("price", goods.getStringExtra("sortField"));
    }

    @Test
    public void webPageOpensWithTheAppsMacrosAndItsJsBridgeAnswersThePage() throws Exception {
        UIConfigManager.getInstance().setLastCity(new City("11", "Shanghai", "shanghai"));
        // The %channel% and %app% placeholders are replaced before loading: channel by the app's
        // channel id and app by 1.
        UrlHandler.openUrl(app, "http://web.events.example/event?channel=%channel%&app=%app%");
        WebViewActivity page = (WebViewActivity) open(started(), 1);
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        assertEquals("http://web.events.example/event?channel=" + ChannelUtils.getChannelId(app) + "&app=1",
                shadowOf(webView).getLastLoadedUrl());

        // A JsResult with a receiver that does nothing; it exists only because onJsAlert takes
        // one.
        JsResult result = new JsResult(r -> { });
        // An alert whose message is a JSON object of type getCity is answered by loading a
        // javascript: URL that calls getCity with the stored city as JSON.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "{\"type\":\"getCity\"}", result);
        assertEquals("javascript:getCity('{\"id\":\"11\",\"name\":\"Shanghai\",\"pinyin\":\"shanghai\"}')",
                shadowOf(webView).getLastLoadedUrl());

        // A message of type city stores the city in its data as the last city.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, "",
                "{\"type\":\"city\",\"data\":{\"id\":\"12\",\"name\":\"Guangzhou\",\"pinyin\":\"guangzhou\"}}", result);
        assertEquals("12", UIConfigManager.getInstance().getLastCity().getId());

        assertEquals(View.INVISIBLE, page.getRightButtonVisibility());
        // A message with share fields and no type makes the right button visible; the idle lets
        // that change take effect before the check.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "{\"shareTitle\":\"Come along\",\"shareUrl\":\"http://web.events.example/s\"}", result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getRightButtonVisibility());

        // A link in the page to one of the app's screens opens that screen, not a page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wxmovie://filmdetail?movieid=1002");
        Intent detail = started();
        assertEquals(FilmDetailActivity.class.getName(), screen(detail));
        assertEquals("1002", ((Film) detail.getSerializableExtra(Film.KEY)).id);
    }

    @Test
    public void aPageLinkNamingAnotherHostGetsNoCredentials() throws Exception {
        // The logged-in user's token is what a page on the app's own host must receive.
        String token = AppStart.logIn("13800000002", "pass2017").getToken();
        UrlHandler.openUrl(app, "http://web.events.example/event");
        WebView webView = (WebView) open(started(), 1).findViewById(R.id.web_view);
        // The usertoken link's url is percent-decoded; on the app's host the token is added as a
        // query parameter, while another host gets the bare url.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wxmovie://usertoken?url=https%3A%2F%2Fweb.events.example%2Fvip");
        assertEquals("https://web.events.example/vip?token=" + token, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wxmovie://usertoken?url=https%3A%2F%2Fpages.elsewhere.org%2Fvip");
        assertEquals("https://pages.elsewhere.org/vip", shadowOf(webView).getLastLoadedUrl());

        // A presale link: the user's open id goes into the page that the app's own host serves, and to no other.
        loadsOnTheAppHostAlone(webView, "wxmovie://presell?url=https%3A%2F%2Fweb.events.example%2Fpresell%3Fa%3D1", "https://web.events.example/presell?a=1&openid=", "wxmovie://presell?url=https%3A%2F%2Fpages.elsewhere.org%2Fpresell%3Fa%3D1");

        // A red packet link: the signed details and the device likewise.
        loadsOnTheAppHostAlone(webView, "wxmovie://hongbao?url=https%3A%2F%2Fweb.events.example%2Fhongbao%3Fa%3D1", "https://web.events.example/hongbao?a=1&device=", "wxmovie://hongbao?url=https%3A%2F%2Fpages.elsewhere.org%2Fhongbao%3Fa%3D1");
    }

    @Test
    public void aWebPageIsShownAgainWhenItsScreenIsRecreated() {
        assertTrue(UrlHandler.handleUrl(app, "wxmovie://browser?url=http://web.events.example/a"));
        // setup runs the full create, start and resume cycle before recreate.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started()).setup();
        // As after a rotation: the screen is built again from its saved state.
        page.recreate();
        WebView webView = (WebView) page.get().findViewById(R.id.web_view);
        // The rebuilt screen loads the same url again.
        assertEquals("http://web.events.example/a", shadowOf(webView).getLastLoadedUrl());
    }
}
