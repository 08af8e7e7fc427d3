/*
 * Robolectric tests drive the film detail screen and the screens reached from it, against a local
 * server started once for the class. Each test starts a screen through its static start method or
 * a click, catches the started intent with runUntilNextScreen and opens it with open, then polls
 * with runUntil until text loaded from the server shows. openDetail scrolls the comment list until
 * a wanted text appears, and inReach scrolls further so a view sits where a finger can reach it
 * before press taps it. A test that changes the city saves the start city in a field, and the
 * @After method restores it.
 */
package com.tencent.movieticket.business.filmdetail;

import static com.tencent.movieticket.AppStart.chooseCity;
import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.find;
import static com.tencent.movieticket.AppStart.findList;
import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static com.tencent.movieticket.AppStart.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.Event;
import com.tencent.movieticket.business.adapter.HotMovieGalleryAdapter;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.friend.FriendFilmTraceActivity;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.film.activity.FilmActorDetailActivity;
import com.tencent.movieticket.film.activity.FilmPlayerActivity;
import com.tencent.movieticket.film.activity.RelFilmListActivity;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.url.WebViewActivity;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.share.ShareDialogForFilmDetail;
import com.tencent.movieticket.view.MovieGallery;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import localserver.LocalServer;

/** Film detail: the film's info and comments, the comments of one kind, writing a comment. */
@RunWith(RobolectricTestRunner.class)
public class FilmDetailActivityTest {

    /**
     * Runs once before any test of the class; the films, comments and pages the tests wait for
     * come from this server.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** The city the app started in, put back after a test that chose another (the app keeps it for the run). */
    private City startCity;

    /**
     * Runs after each test. JUnit builds a new instance for each test, so startCity is null unless
     * that test set it, and tests that never chose a city leave the last city alone.
     */
    @After
    public void putBackTheCity() {
        if (startCity != null) {
            UIConfigManager.getInstance().setLastCity(startCity);
        }
    }

    /** Opens the film's detail and scrolls its list down, as a user does, until the text shows. */
    static Activity openDetail(String filmId, String shown) throws Exception {
        // The start method needs a calling context; a plain Activity built and set up by
        // Robolectric serves as that caller.
        FilmDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), filmId);
        Activity detail = open(runUntilNextScreen(Duration.ofSeconds(5)), 1);
        ListView list = (ListView) detail.findViewById(R.id.comments_list_widget);
        // The condition short-circuits: it is true as soon as the text is on screen. Otherwise, if
        // the list is laid out and can still scroll down, it scrolls by a third of its height;
        // scroll returns false, so polling goes on. For a 900 px list that is 300 px per poll.
        // Once the list cannot scroll, the condition stays false until the five seconds run out.
        assertTrue(runUntil(() -> textsOf(detail.getWindow().getDecorView()).contains(shown)
                || list.getHeight() > 0 && list.canScrollList(1) && scroll(list, list.getHeight() / 3), Duration.ofSeconds(5)));
        return detail;
    }

    /**
     * Always returns false so it can sit inside a runUntil condition without ending the wait;
     * idling the main looper lets the list bind the rows that scroll in.
     */
    private static boolean scroll(ListView list, int by) {
        list.scrollListBy(by);
        shadowOf(Looper.getMainLooper()).idle();
        return false;
    }

    /** The view of this id in the comment by this author among the list's shown rows, else null. */
    private static View inComment(ListView list, String author, int id) {
        // Only children that are FilmDetailCommentItemView count, so a header or other row that
        // also shows the author's name is skipped. Only attached children are searched, so a
        // comment scrolled out of the list gives null until it is scrolled back.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof FilmDetailCommentItemView && textsOf(list.getChildAt(i)).contains(author)) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        return null;
    }

    /** Whether a text view under the view, shown or scrolled off, holds the text. */
    private static boolean holds(View view, String text) {
        // The match uses contains, so a text view holding the text as part of a longer string
        // counts.
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /** The list scrolled on until the view is between the title bar and the list's foot, where a finger reaches it. */
    private static View inReach(Activity detail, Supplier<View> find) {
        ListView list = (ListView) detail.findViewById(R.id.comments_list_widget);
        int[] top = new int[2];
        int[] at = new int[2];
        detail.findViewById(R.id.title_bar).getLocationInWindow(top);
        list.getLocationInWindow(at);
        // The reachable band runs from the bottom edge of the title bar to the bottom of the list,
        // both in window coordinates.
        int from = top[1] + detail.findViewById(R.id.title_bar).getHeight();
        int to = at[1] + list.getHeight();
        View view = null;
        // At most ten rounds. The supplier is asked again each round because scrolling can recycle
        // list rows, which would leave a reference fetched earlier pointing at another row.
        for (int i = 0; i < 10; i++) {
            view = find.get();
            view.getLocationInWindow(at);
            // A view whose top is above the band gives a negative move that scrolls the list back;
            // otherwise the move is how far its bottom passes the band's foot, or zero. With from
            // 200 and a top at 150 the move is -50; with a top at 800, height 100 and to 850 the
            // move is 50.
            int move = at[1] < from ? at[1] - from : Math.max(0, at[1] + view.getHeight() - to);
            if (move == 0) {
                break;
            }
            scroll(list, move);
        }
        // Fails if ten rounds did not bring the view fully into the band, or if it or an ancestor
        // is hidden or it has no height.
        assertTrue(view.isShown() && view.getHeight() > 0 && at[1] >= from && at[1] + view.getHeight() <= to);
        return view;
    }

    @Test
    public void detailShowsTheFilmAndItsCommentsByKind() throws Exception {
        // Waiting for the synopsis text ensures the detail's data has loaded before anything is
        // read.
        Activity detail = openDetail("1001", "Two strangers keep a small harbor town running through one long winter.");
        View screen = detail.getWindow().getDecorView();
        String shown = textsOf(screen);
        // The title is expected twice in a row, as separate text views joined by the text
        // separator.
        assertTrue(shown, shown.contains("Harbor Lights | Harbor Lights") && shown.contains("8.6"));
        assertTrue(shown, shown.contains("Lena Ortiz") && shown.contains("Clara Wynn"));
        assertTrue(shown, shown.contains(detail.getString(R.string.good_reputation, "2"))
                && shown.contains(detail.getString(R.string.bad_reputation, "1")));

        // A tap on the good-comment count label opens a comment screen that shows only that kind.
        assertTrue(clickText(screen, detail.getString(R.string.good_reputation, "2")));
        Activity comments = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        View list = comments.findViewById(R.id.comments_list);
        assertTrue(runUntil(() -> textsOf(list).contains("Good acting, a little long."), Duration.ofSeconds(5)));
        String good = textsOf(list);
        assertTrue(good, good.contains("Warm, slow and beautiful.") && !good.contains("Too quiet for me."));

        // another kind on the comment list replaces the list with that kind's comments
        assertTrue(clickText(list, comments.getString(R.string.bad_reputation, "1")));
        assertTrue(runUntil(() -> textsOf(list).contains("Too quiet for me."), Duration.ofSeconds(5)));
        // The old kind's comments must be gone, so the list is replaced, not appended to.
        assertFalse(textsOf(list), textsOf(list).contains("Good acting"));
    }

    @Test
    public void aCommentNeedsFiveCharactersAndAScoreThenItIsSaved() throws Exception {
        // The comment is written as a logged-in account, so the write button is expected to open
        // the comment editor.
        logIn("13800000004", "pass2017");
        Activity detail = openDetail("1003", "The Paper Fox");
        detail.findViewById(R.id.write_comment_button).performClick();
        Activity edit = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        EditText words = (EditText) edit.findViewById(R.id.et_words_comment);

        // Four characters, one short of the five the length rule needs; the length check is
        // reported first.
        words.setText("Nice");
        edit.findViewById(R.id.tv_send).performClick();
        assertEquals(edit.getString(R.string.comment_rule_more), ShadowToast.getTextOfLatestToast());
        // The longer text passes the length rule, so the next refusal is the missing score.
        words.setText("A fox made of paper, and a quiet ending.");
        edit.findViewById(R.id.tv_send).performClick();
        assertEquals(edit.getString(R.string.comment_mark_tip), ShadowToast.getTextOfLatestToast());

        // Choosing this emoji gives the comment a score, so the third send goes through.
        edit.findViewById(R.id.layout_emoji_80).performClick();
        edit.findViewById(R.id.tv_send).performClick();
        // saved: the share dialog offers to share it, and closing it closes the screen
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialogForFilmDetail, Duration.ofSeconds(5)));
        // Dismissing the share dialog is what lets the edit screen finish.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(runUntil(edit::isFinishing, Duration.ofSeconds(2)));

        // the film's comment list now holds it
        assertTrue(clickText(detail.getWindow().getDecorView(), detail.getString(R.string.time_order)));
        // The comment list opened in time order must contain the new comment, which shows it was
        // saved on the server.
        Activity comments = open(runUntilNextScreen(Duration.ofSeconds(2)), 3);
        View list = comments.findViewById(R.id.comments_list);
        assertTrue(textsOf(list), runUntil(() -> textsOf(list).contains("A fox made of paper, and a quiet ending."), Duration.ofSeconds(5)));
    }

    /** A want marked on the detail is handed back when the detail closes. */
    @Test
    public void aWantMarkedOnTheDetailIsHandedBackWhenItCloses() throws Exception {
        logIn("13800000003", "pass2017");
        Activity detail = openDetail("1002", "Iron Orbit");
        // The want button is pressed as a logged-in user; the back press must then set the result
        // before the detail closes.
        detail.findViewById(R.id.want_button).performClick();
        detail.onBackPressed();
        // The result code and the want extra are checked by exact value on the closed detail.
        assertEquals(103, shadowOf(detail).getResultCode());
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("want", 0));
    }

    @Test
    public void theSvipMarkOpensTheFilmsPlayer() throws Exception {
        Activity detail = openDetail("1003", "The Paper Fox");
        View mark = detail.findViewById(R.id.svip_mark_text);
        // The mark shows only after the film's data loads, hence the wait before clicking it.
        assertTrue(runUntil(mark::isShown, Duration.ofSeconds(5)));
        mark.performClick();
        Activity player = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertEquals(FilmPlayerActivity.class, player.getClass());
        // The shadow WebView records the last loaded URL; its path ends with a name carrying the
        // film's id.
        String url = shadowOf((WebView) player.findViewById(R.id.wv_activity_film_player)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/video.example/trailers/1003-1.mp4"));
    }

    @Test
    public void theFilmListsLinkListsEveryListThatHoldsTheFilm() throws Exception {
        // The wait is on the link text itself, so the click below finds it on screen.
        Activity detail = openDetail("1003", "Film detail film lists count: 3");
        assertTrue(clickText(detail.getWindow().getDecorView(), "Film detail film lists count: 3"));
        Activity lists = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertEquals(RelFilmListActivity.class, lists.getClass());
        ListView list = (ListView) lists.findViewById(R.id.rem_film_list_view);
        // Exactly three rows must be attached, matching the count the link shows.
        assertTrue(runUntil(() -> list.getChildCount() == 3, Duration.ofSeconds(5)));
        String shown = textsOf(list);
        // The first list's name must start the text, so the lists keep their order.
        assertTrue(shown, shown.startsWith("Big screen first") && shown.contains("Winter evenings") && shown.contains("Family afternoons"));
    }

    @Test
    public void aSongOfTheSoundTrackOpensItsPage() throws Exception {
        Activity detail = openDetail("1003", "Mika Sato");
        View song = detail.findViewById(R.id.layout_movie_sound_first_song);
        // press taps a position on screen, so inReach first scrolls the song row clear of the
        // title bar and the list's foot.
        press(detail, inReach(detail, () -> song));
        Intent page = runUntilNextScreen(Duration.ofSeconds(2));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page gets an Event whose URL carries the song's id as a query parameter.
        assertTrue(((Event) page.getSerializableExtra("event")).getUrl().contains("songid=1003-1&"));
    }

    /** In 成都, where the film has no showing, the detail hides its buy button; the list still gets the screen. */
    @Test
    public void aCommentsAuthorOpensTheirPageAndFilmTraces() throws Exception {
        CityListActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity cities = open(runUntilNextScreen(Duration.ofSeconds(2)), 0);
        // The city list loads its data first; choosing before the list exists would find no city.
        assertTrue(runUntil(() -> findList(cities.getWindow().getDecorView()) != null, Duration.ofSeconds(5)));
        // Saved before the choice so that putBackTheCity can restore it after this test.
        startCity = UIConfigManager.getInstance().getLastCityOrDefault();
        chooseCity(cities, "成都");
        Activity detail = openDetail("1001", "Weekend Viewer");
        // isShown is false for a hidden button and for one inside a hidden parent alike.
        assertFalse(detail.findViewById(R.id.buy_ticket_button).isShown());
        ListView comments = (ListView) detail.findViewById(R.id.comments_list_widget);
        // a like of the comment asks a logged-out user to log in first
        View like = inReach(detail, () -> inComment(comments, "Weekend Viewer", R.id.like_icon_view));
        // The like tap is expected to open the login screen instead of liking.
        press(detail, like);
        assertEquals(LoginAndRegisterActivity.class.getName(), runUntilNextScreen(Duration.ofSeconds(2)).getComponent().getClassName());

        // The author's avatar in the same comment opens the author's own page.
        View icon = inReach(detail, () -> inComment(comments, "Weekend Viewer", R.id.icon_view));
        press(detail, icon);
        Activity page = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertEquals(MyHomePageForFriend.class, page.getClass());
        assertTrue(runUntil(() -> textsOf(page.getWindow().getDecorView()).contains("Weekend Viewer"), Duration.ofSeconds(5)));

        // The trace tab on the author's page opens the films the author has marked.
        page.findViewById(R.id.tbg_friend_film_trace).performClick();
        Activity traces = open(runUntilNextScreen(Duration.ofSeconds(2)), 3);
        assertEquals(FriendFilmTraceActivity.class, traces.getClass());
        assertTrue(textsOf(traces.getWindow().getDecorView()), runUntil(() -> textsOf(traces.getWindow().getDecorView()).contains("Harbor Lights"), Duration.ofSeconds(5)));
    }

    @Test
    public void theDirectorOpensTheirPageWithTheFilmsTheyMade() throws Exception {
        Activity detail = openDetail("1001", "Lena Ortiz");
        // The director's name on the detail is clickable and opens the person page.
        assertTrue(clickText(detail.getWindow().getDecorView(), "Lena Ortiz"));
        Activity director = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertEquals(FilmActorDetailActivity.class, director.getClass());
        assertTrue(textsOf(director.getWindow().getDecorView()),
                runUntil(() -> textsOf(director.getWindow().getDecorView()).contains("Director of small-town dramas."), Duration.ofSeconds(5)));
        // Each film the director made is listed with its score formatted by the score string.
        assertTrue(textsOf(director.getWindow().getDecorView()), textsOf(director.getWindow().getDecorView()).contains("Harbor Lights | "
                + director.getString(R.string.tv_score_text, "8.6")));
    }

    /** A biography under 50 characters that its line breaks carry past 50 is shared to Weibo. */
    @Test
    public void anActorIsSharedToWeiboWithTheirBiography() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering a package with the Weibo client's name in the shadow package manager makes
        // the app see the client as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        FilmActorDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "10", "2104", "Tom Becker");
        Activity actor = open(runUntilNextScreen(Duration.ofSeconds(2)), 1);
        assertTrue(runUntil(() -> textsOf(actor.getWindow().getDecorView()).contains("Director of comedies and sports films in Hamburg."), Duration.ofSeconds(5)));
        actor.findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog is the latest dialog; its Weibo entry is found by its label.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), actor.getString(R.string.share_weibo)));
        // The toast shown on starting the share is the pass condition.
        assertEquals(actor.getString(R.string.share_tips_start), ShadowToast.getTextOfLatestToast());
    }

    /** The film switcher opens on the film it is given; a tap on the centred film is reported to the detail, which loads it with its own hot comments. */
    @Test
    public void theFilmSwitcherOpensOnTheGivenFilmAndReportsTheTappedOne() throws Exception {
        FilmDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "1001");
        FilmDetailActivity detail = (FilmDetailActivity) open(runUntilNextScreen(Duration.ofSeconds(5)), 1);
        View hot = detail.findViewById(R.id.long_comment_list);
        assertTrue(runUntil(() -> holds(hot, "Warm, slow and beautiful."), Duration.ofSeconds(5)));
        // The detail itself is the listener, so a pick in the dialog calls back into it.
        SwitchingFilmDialog dialog = new SwitchingFilmDialog();
        dialog.setSwitchListener(detail);
        dialog.setSelectedFilmId("1002");
        dialog.show(detail.getFragmentManager(), "switch");
        // Idling runs the fragment transaction, so the dialog and its gallery exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        MovieGallery gallery = (MovieGallery) dialog.getDialog().findViewById(R.id.gallery);
        assertTrue(runUntil(() -> gallery.getCount() > 0, Duration.ofSeconds(5)));
        int at = gallery.getSelectedItemPosition();
        // The gallery's selected item is the centred one; the adapter's id is an int while Film
        // ids are strings.
        assertEquals(1002, ((HotMovieGalleryAdapter) gallery.getAdapter()).getMovie(at).id);
        // performItemClick stands in for a tap on the centred film and goes to the gallery's click
        // handling.
        gallery.performItemClick(gallery.getSelectedView(), at, gallery.getItemIdAtPosition(at));
        // The detail's private film field, read by reflection, must now be the tapped film.
        assertEquals("1002", ReflectionHelpers.<Film>getField(detail, "film").id);
        assertTrue(runUntil(() -> holds(hot, "Loud and fun, see it in IMAX."), Duration.ofSeconds(5)));
        assertFalse(holds(hot, "Warm, slow and beautiful."));
        // a film with no hot comments shows none of the last film's
        detail.onFilmSelected("1003");
        assertTrue(runUntil(() -> ReflectionHelpers.<List<?>>getField(detail, "comments").isEmpty(), Duration.ofSeconds(5)));
        assertFalse(holds(hot, "Loud and fun, see it in IMAX."));
    }
}
