/*
 * Drives the trailer screen end to end under Robolectric, against a local server started once for
 * the class. openTrailers goes from a film's detail through its trailer button to the trailer
 * screen, then waits until the list has data rows; four of the five tests start there. Media
 * players are shadowed so that every source reports as a two-minute clip, and each player created
 * is appended to players, so the last one stands for the current playback that plays() compares
 * with a trailer's vid. shows matches text as a substring of the whole window's texts, while holds
 * looks for an exact match within one view tree.
 */
package com.tencent.movieticket.business.trailer;

import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.trailer.model.MovieTrailers;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.url.UrlHandler;

import edu.velnero.tinyplayer.uicontroller.Playerror;
import edu.velnero.tinyplayer.uicontroller.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** Trailers: film detail's trailer button opens TrailerActivity, whose TVK player plays the server's clips. */
@RunWith(RobolectricTestRunner.class)
public class TrailerTest {

    /**
     * Runs once before any test of the class, so every test talks to the same local server.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * A fresh list for each test, since JUnit makes a new instance per test; it is filled by the
     * create listener set in openTrailers, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Film detail of the film, its trailer button, the trailer screen once its trailer list has come. */
    private Activity openTrailers(String movieId) throws Exception {
        // Every data source reports a duration of 120000 ms and a preparation delay of 200 ms, so
        // prepare finishes shortly after a clip is chosen rather than at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 200));
        // Records each shadow player as it is created, which lets playing() take the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        FilmDetailActivity.start(RuntimeEnvironment.getApplication(), movieId);
        // Waits up to two seconds for the screen that the start call launched, then opens it from
        // its intent.
        Activity detail = open(AppStart.runUntilNextScreen(Duration.ofSeconds(2)), 1);
        // The trailer button is clicked only after it is shown, which happens once the detail's
        // data has loaded.
        assertTrue(runUntil(() -> detail.findViewById(R.id.trailer_button).isShown(), Duration.ofSeconds(10)));
        detail.findViewById(R.id.trailer_button).performClick();
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(2));
        // Checks that the click targets TrailerActivity before the activity is built from the
        // intent.
        assertEquals(TrailerActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = open(intent, 2);
        ListView list = screen.findViewById(R.id.trailer_list);
        // Rows in the list that are neither headers nor footers are trailers, so the wait ends
        // once the first trailer row exists.
        assertTrue(runUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(),
                Duration.ofSeconds(10)));
        AppStart.print(screen, 2);
        return screen;
    }

    /**
     * n counts trailer rows from 0, so the header count is added to reach the list position; for
     * example, with one header, n = 1 reads position 2.
     */
    private static MovieTrailers.MovieTrailer row(Activity screen, int n) {
        ListView list = screen.findViewById(R.id.trailer_list);
        return (MovieTrailers.MovieTrailer) list.getItemAtPosition(list.getHeaderViewsCount() + n);
    }

    private ShadowMediaPlayer playing() {
        // Null before any player exists; otherwise the most recently created player, which is
        // taken to be the one that is playing.
        return players.isEmpty() ? null : players.get(players.size() - 1);
    }

    private boolean plays(String url) {
        ShadowMediaPlayer p = playing();
        // True only if the newest player has started and its data source equals the one built from
        // the same URL string, so a paused or preparing player does not count.
        return p != null && p.getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(url).equals(p.getDataSource());
    }

    @Test
    public void trailerButtonPlaysTheFirstTrailerThenTheChosenOne() throws Exception {
        Activity screen = openTrailers("1001");
        MovieTrailers.MovieTrailer first = row(screen, 0);
        // The vid is a full stream URL on the local server, which is the kind of vid that plays;
        // the vid is also the failure message.
        assertTrue(first.vid, first.vid.startsWith(System.getProperty("movieticket.server")));
        assertTrue(runUntil(() -> plays(first.vid), Duration.ofSeconds(10)));
        assertTrue(shows(screen, "Harbor Lights: trailer"));
        // The loading view that showed while the clip loaded has its spinner's frames.
        Object loading = ReflectionHelpers.getField(AppStart.find(screen.getWindow().getDecorView(), v -> v instanceof UIManager), "loadingView");
        // The animation is checked for its 30 frames, meaning the frame list loaded.
        assertEquals(30, ((AnimationDrawable) ReflectionHelpers.getField(loading, "loadingAnimation")).getNumberOfFrames());

        MovieTrailers.MovieTrailer second = row(screen, 1);
        ListView list = screen.findViewById(R.id.trailer_list);
        // Builds a fresh row view with no recycled view and clicks it; this relies on the row's
        // own click handler, because the list's item click is never triggered.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        assertTrue(runUntil(() -> plays(second.vid), Duration.ofSeconds(5)));
        assertTrue(shows(screen, "Harbor Lights: the lighthouse"));
    }

    /** A clip the player can't open shows the load-failure overlay; a vid that is no stream URL, "not played here". */
    @Test
    public void playerErrorsShowTheOverlayWithTheirCodes() throws Exception {
        Activity screen = openTrailers("1001");
        assertTrue(runUntil(() -> plays(row(screen, 0).vid), Duration.ofSeconds(10)));
        // Makes the player throw an IOException when it is given the second trailer's source, so
        // choosing that trailer fails while it opens and shows the overlay with code (101,0).
        ShadowMediaPlayer.addException(DataSource.toDataSource(row(screen, 1).vid), new IOException("no route"));
        ListView list = screen.findViewById(R.id.trailer_list);
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        assertTrue(runUntil(() -> shows(screen, "视频加载失败,请稍后重试(101,0)"), Duration.ofSeconds(3)));
        // The overlay's first child is its back image, and a drawable with positive intrinsic
        // width shows that the image resource loaded.
        ImageView back = (ImageView) ((ViewGroup) AppStart.find(screen.getWindow().getDecorView(), v -> v instanceof Playerror)).getChildAt(0);
        assertTrue(back.getDrawable().getIntrinsicWidth() > 0);

        // A trailer whose vid is a bare id rather than a URL, played through the screen's private
        // controller so the list is bypassed; it is expected to give the code (102,0) and still
        // show its own name.
        MovieTrailers.MovieTrailer plainId = new MovieTrailers.MovieTrailer();
        plainId.vid = "m0021xyz";
        plainId.video_name = "Harbor Lights: behind the scenes";
        TrailerController controller = ReflectionHelpers.getField(screen, "trailerController");
        controller.playTrailer(plainId);
        assertTrue(runUntil(() -> shows(screen, "节目暂时不提供播放(102,0)"), Duration.ofSeconds(3)));
        assertTrue(shows(screen, "Harbor Lights: behind the scenes"));

        // Choosing the first trailer again must start it and clear the overlay; because shows
        // matches substrings, no text anywhere may still hold "(102,0)".
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        assertTrue(runUntil(() -> plays(row(screen, 0).vid), Duration.ofSeconds(5)));
        assertFalse(shows(screen, "(102,0)"));
    }

    /** Once the trailer plays the player's control bar shows; its pause button pauses the player, play resumes. */
    @Test
    public void controlBarPausesAndResumesTheTrailer() throws Exception {
        Activity screen = openTrailers("1001");
        assertTrue(runUntil(() -> plays(row(screen, 0).vid), Duration.ofSeconds(10)));
        // The pause button is found by its label; the player's state is checked right after the
        // press, with no waiting, so pausing must happen synchronously.
        AppStart.pressText(screen, "暂停");
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing().getState());
        // The play label appears once paused, and pressing it must set the same trailer back to
        // started.
        AppStart.pressText(screen, "播放");
        assertTrue(plays(row(screen, 0).vid));
    }

    /** The stage photo tab shows the film's stills, its loading view gone once they have come. */
    @Test
    public void stagePhotosShowWithoutTheLoadingView() throws Exception {
        Activity screen = openTrailers("1001");
        screen.findViewById(R.id.tab_stage_photo).performClick();
        GridView grid = screen.findViewById(R.id.stage_photo_grid);
        // Checked straight after the tab click with no waiting, so the stills must already have
        // arrived during openTrailers' waits.
        assertTrue(grid.isShown() && grid.getCount() > 0);
        assertFalse(screen.findViewById(R.id.stage_photo_loading).isShown());
    }

    private static boolean shows(Activity screen, String text) {
        return textsOf(screen.getWindow().getDecorView()).contains(text);
    }

    private static boolean holds(View view, String text) {
        // Matches a TextView's whole text exactly; then searches depth-first through any child
        // views and stops at the first hit.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the poster of the film's row in the film tab's list. */
    private static void clickPoster(ListView films, String name) {
        for (int i = 0; i < films.getCount(); i++) {
            // Each row is built fresh by the adapter, so this works even for rows scrolled out of
            // view; a film with no row fails the test with its name.
            View row = films.getAdapter().getView(i, null, films);
            if (holds(row, name)) {
                row.findViewById(R.id.imgvw_movie_poster).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The film list's poster opens the trailers of a film that has some (the screen loads the film by id), else
     * the film's detail. Of four trailers three rows show with a "more" line that shows all; the favour turns over;
     * the film's block with its buy button opens the film's cinemas.
     */
    @Test
    public void posterOpensTrailersOnlyForFilmsWithSomeAndTheListShowsThreeThenAll() throws Exception {
        // Only the media duration is set here; no player is tracked, because this test checks the
        // list and not playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 200));
        // Opens the film list through the app's own URL scheme instead of starting an activity
        // directly.
        UrlHandler.handleUrl(RuntimeEnvironment.getApplication(), "wxmovie://filmlist");
        Activity main = open(AppStart.runUntilNextScreen(Duration.ofSeconds(2)), 1);
        ListView films = main.findViewById(R.id.slide_gallery_select);
        assertTrue(runUntil(() -> films.getCount() > 3, Duration.ofSeconds(10)));
        // A film without trailers opens its detail instead, as the next assertion checks.
        clickPoster(films, "Quiet Hours");
        assertEquals(FilmDetailActivity.class.getName(),
                AppStart.runUntilNextScreen(Duration.ofSeconds(1)).getComponent().getClassName());

        clickPoster(films, "Iron Orbit");
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(1));
        assertEquals(TrailerActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = open(intent, 2);
        ListView list = screen.findViewById(R.id.trailer_list);
        assertTrue(runUntil(() -> shows(screen, "Iron Orbit: trailer"), Duration.ofSeconds(10)));
        AppStart.print(screen, 2);
        // Header plus footer views, which are subtracted below to count trailer rows alone.
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        // Of the film's four trailers only three rows show at first; the more line's text is
        // formatted with the total, 4.
        assertEquals(3, list.getCount() - rows);
        TextView more = screen.findViewById(R.id.more_trailers);
        assertEquals(screen.getString(R.string.trailer_more_title, 4), more.getText().toString());
        more.performClick();
        // After the more line is clicked all four rows show and the line hides, both without
        // waiting.
        assertEquals(4, list.getCount() - rows);
        assertFalse(more.isShown());

        TextView favor = screen.findViewById(R.id.favor_tv);
        assertTrue(runUntil(() -> favor.getText().length() > 0, Duration.ofSeconds(10)));
        String before = favor.getText().toString();
        favor.performClick();
        // The favour count toggles: one click adds 1 to the loaded number, and a second click
        // restores it.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), favor.getText().toString());
        favor.performClick();
        assertEquals(before, favor.getText().toString());

        // The buy button is found by its label from the string resource.
        AppStart.pressText(screen, screen.getString(R.string.buy_btn_normal_text));
        assertEquals(FilmCinemasActivity.class.getName(),
                AppStart.runUntilNextScreen(Duration.ofSeconds(1)).getComponent().getClassName());
    }
}
