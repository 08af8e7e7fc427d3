/*
 * Drives event pages: EventUrlHandler opens an EventActivity, the test finds the WebView in its
 * window, and it hands app links straight to that WebView's client, as if the page had navigated
 * to them. The tests check several paths. A link that needs the user starts the login and then
 * loads its target with the token appended. Credentials and user details go only to the app's own
 * host. Cancelling the login closes the event. A film guide's action button opens its event. A
 * share link without platforms offers the usual ones. A share without an icon gives an existing
 * picture file.
 */
package com.tencent.movieticket.business.event;

import static com.tencent.movieticket.AppStart.loadsOnTheAppHostAlone;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.pribero.sdk.login.LoginManager;
import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.other.share.ShareType;
import com.tencent.movieticket.mall.MallListActivity;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** Events: an event page opened by EventUrlHandler, and the app links its page follows. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * Starts the local server once for the whole class, before any test opens a screen.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * Depth-first search of the view tree for the first WebView, visiting children in index order;
     * it returns null when the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so they
        // are never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eventPageLoadsAndFollowsAppLinksLoggingInWhenAsked() throws Exception {
        // A saved city is set before the page opens.
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The title given here must appear among the event screen's texts, and the URL must be
        // loaded exactly as given, query included.
        new EventUrlHandler(host).openUrlWithTitle("https://web.events.example/summer?from=banner", "Summer nights");
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(5));
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        Activity event = open(intent, 1);
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(event.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Summer nights"));
        WebView page = webView(event.getWindow().getDecorView());
        assertEquals("https://web.events.example/summer?from=banner", shadowOf(page).getLastLoadedUrl());

        String vip = "https://web.events.example/vip";
        // A usertoken link carries its target URL encoded; returning true means the app handled
        // the link instead of the WebView loading it. Here it starts the login screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "wxmovie://usertoken?url=" + java.net.URLEncoder.encode(vip, "utf-8")));
        Intent login = AppStart.runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        Activity loginScreen = open(login, 2);
        // The phone option switches the login screen to the form with the login button, which the
        // next line waits for.
        loginScreen.findViewById(R.id.tv_login_by_phone).performClick();
        runUntil(() -> loginScreen.findViewById(R.id.btn_login) != null, Duration.ofSeconds(2));
        ((EditText) loginScreen.findViewById(R.id.edit_mobile)).setText("13800000002");
        ((EditText) loginScreen.findViewById(R.id.edit_password)).setText("pass2017");
        loginScreen.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the local server accepts the account.
        assertTrue(runUntil(loginScreen::isFinishing, Duration.ofSeconds(10)));
        String token = LoginManager.getInstance().getUserInfo().getToken();
        // After login the page loads the target with the new token added as its query, so the vip
        // address becomes that address followed by ?token= and the token.
        assertEquals(vip + "?token=" + token, shadowOf(page).getLastLoadedUrl());

        // A store link's keyword reaches the mall list as its search key.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wxmovie://store/list?keyword=Fox");
        Intent mall = AppStart.runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(MallListActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("Fox", mall.getStringExtra("SearchKey"));
    }

    @Test
    public void aPageLinkNamingAnotherHostGetsNoCredentials() throws Exception {
        // A user is logged in first, so no login screen comes between the link and the load.
        AppStart.logIn("13800000002", "pass2017");
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        new EventUrlHandler(Robolectric.buildActivity(Activity.class).setup().get())
                .openUrlWithTitle("https://web.events.example/summer?from=banner", "Summer nights");
        WebView page = webView(open(AppStart.runUntilNextScreen(Duration.ofSeconds(5)), 1).getWindow().getDecorView());
        // The target on another host is loaded as it stands, with no token added.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "wxmovie://usertoken?url=https%3A%2F%2Fpages.elsewhere.org%2Fvip"));
        // The helper calls below pass a link on the app's host, the start of the address it must
        // load, and the same link on another host.
        assertEquals("https://pages.elsewhere.org/vip", shadowOf(page).getLastLoadedUrl());

        // A presale link: the user's details go into the page that the app's own host serves, and to no other.
        loadsOnTheAppHostAlone(page, "wxmovie://presell?url=https://web.events.example/presell?p=%p%", "https://web.events.example/presell?p=", "wxmovie://presell?url=https://pages.elsewhere.org/presell?p=%p%");

        // A red packet link: the signed details and the device likewise.
        loadsOnTheAppHostAlone(page, "wxmovie://hongbao?url=https://web.events.example/hongbao?p=%p%", "https://web.events.example/hongbao?p=", "wxmovie://hongbao?url=https://pages.elsewhere.org/hongbao?p=%p%");
    }

    @Test
    public void aPageThatNeedsTheUserClosesWhenTheLoginIsCancelled() throws Exception {
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The usertoken link is opened directly, with no page loaded first; the event screen opens
        // and then asks for a login.
        new EventUrlHandler(host).openUrl("wxmovie://usertoken?url=https%3A%2F%2Fweb.events.example%2Fvip");
        Activity event = open(AppStart.runUntilNextScreen(Duration.ofSeconds(5)), 1);
        Intent login = AppStart.runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        Activity loginScreen = open(login, 2);
        // Backing out of the login must finish the event screen too.
        loginScreen.onBackPressed();
        assertTrue(loginScreen.isFinishing());
        assertTrue(event.isFinishing());
    }

    @Test
    public void aFilmGuidesEventButtonOpensTheEvent() throws Exception {
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        FilmDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "1001");
        Activity detail = open(AppStart.runUntilNextScreen(Duration.ofSeconds(5)), 1);
        // Waits for the film's guide entry to appear before tapping it.
        assertTrue(runUntil(() -> AppStart.textsOf(detail.getWindow().getDecorView()).contains("Harbor Lights: a guide to the harbor"),
                Duration.ofSeconds(5)));
        detail.findViewById(R.id.hide_movie_guide).performClick();
        Activity guide = open(AppStart.runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertEquals(MovieGuideActivity.class, guide.getClass());
        View action = guide.findViewById(R.id.ivActionIcon);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewPagerPage);
        // The guide has three pages once its data arrives.
        assertTrue(runUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3, Duration.ofSeconds(5)));
        AppStart.print(guide, 2);
        // The action icon is hidden on the first page and shown on the second, whose action opens
        // an event.
        assertEquals(View.GONE, action.getVisibility());

        pages.setCurrentItem(1);
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        WebView page = webView(open(intent, 3).getWindow().getDecorView());
        // The event page loads the guide's event link with its query as given.
        assertEquals("https://web.events.example/harbor-walk?from=guide", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aShareLinkWithoutPlatformsOffersTheUsualOnes() throws Exception {
        UIConfigManager.getInstance().setLastCity(new City("10", "北京", "beijing"));
        new EventUrlHandler(Robolectric.buildActivity(Activity.class).setup().get())
                .openUrlWithTitle("https://web.events.example/summer?from=banner", "Summer nights");
        Activity event = open(AppStart.runUntilNextScreen(Duration.ofSeconds(5)), 1);
        WebView page = webView(event.getWindow().getDecorView());
        // The share link names a title and content but no platforms, and the client must report it
        // handled.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "wxmovie://shareplatform?title=Summer%20nights&content=Music%20by%20the%20river"));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialogEx);
        // Waits up to two seconds for the share_wx entry's text to show in the dialog.
        assertTrue(runUntil(() -> AppStart.textsOf(share.getWindow().getDecorView()).contains(event.getString(R.string.share_wx)),
                Duration.ofSeconds(2)));
    }

    /** A share with no icon gives QQ the file of the entry's own default picture, not a fixed address. */
    @Test
    public void aShareWithoutAnIconGivesQQItsDefaultPicture() {
        // The older share entry, with its default bitmap loaded, must give the path of an existing
        // file as its image URL.
        com.tencent.movieticket.business.other.share.ShareEntry older =
                new com.tencent.movieticket.business.other.share.ShareEntry(RuntimeEnvironment.getApplication(), ShareType.SHARE_IMAGE_CONTENT);
        older.loadDefaultBitmap();
        assertTrue(older.getShareImageUrl(), new File(older.getShareImageUrl()).isFile());
        EventShareInfo info = new EventShareInfo();
        info.url = "https://web.events.example/summer";
        // An event share with only a URL and no icon must likewise give an existing file as its
        // image.
        String image = info.getShareEntry(RuntimeEnvironment.getApplication()).getShareImageUrl();
        assertTrue(image, new File(image).isFile());
    }
}
