/*
 * Drives the show detail screen under Robolectric, with the local server started once for the
 * class and a fresh log-in in each test. openDetail launches the detail for an online id, opens
 * the started intent through AppStart.open and waits for the comment row, so the tests that use it
 * read a loaded page. From there the tests follow the hot-comment list down to one comment, go
 * through the comment editor's checks before a post is shared, open the comment list straight from
 * an Intent, and tap wish on a detail that was not waited for. clickFace finds and taps a score
 * face by its Integer tag.
 */
package com.tencent.movieticket.show.activity;

import static com.tencent.movieticket.AppStart.clickText;
import static com.tencent.movieticket.AppStart.open;
import static com.tencent.movieticket.AppStart.rowsOf;
import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.runUntilNextScreen;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.comment.ShowCommentDetailActivity;
import com.tencent.movieticket.show.comment.ShowCommentsActivity;
import com.tencent.movieticket.show.net.model.ShowCommentSort;
import com.tencent.movieticket.utils.share.ShareDialogForFilmDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** A show's detail and its comments, read and written. */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of this class, so every test finds the server already started.
        LocalServer.start();
    }

    private static Activity openDetail(String onlineId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // launch only starts the activity through the application; the test takes the recorded
        // intent from the application's shadow and builds the screen itself with open.
        ShowDetailActivity.launch(app, onlineId);
        Activity detail = open(shadowOf(app).getNextStartedActivity(), 1);
        // Waits up to five seconds for the comment row text, so callers read a filled detail;
        // runUntil's result is not checked here, so a timeout shows up only in the caller's later
        // asserts.
        runUntil(() -> textsOf(detail.getWindow().getDecorView()).contains("Show good comment"), Duration.ofSeconds(5));
        return detail;
    }

    @Test
    public void theDetailShowsTheShowAndItsCommentsOpenOneByOne() throws Exception {
        AppStart.logIn("13800000001", "abc123");
        Activity detail = openDetail("18001");
        String texts = textsOf(detail.getWindow().getDecorView());
        // textsOf joins the view texts with " | "; the date range is built with AppStart.day at
        // offsets 5 and 6 in yyyy.MM.dd and joined by a dash, not written as fixed text.
        assertTrue(texts, texts.startsWith("Midsummer Strings | Show length: 120 | 180-580 | A string orchestra plays summer pieces."
                + " | Wish btn | Collect btn | " + AppStart.day(5, "yyyy.MM.dd") + "-" + AppStart.day(6, "yyyy.MM.dd") + " | City Concert Hall | 1 Music Road, Xicheng"));
        // The counts read one good and one bad comment for show 18001.
        assertTrue(texts, texts.contains("Show hot comment | Show good comment: 1 | Show bad comment: 1"));

        clickText(detail.getWindow().getDecorView(), "Show hot comment");
        // The hot-comment tap must start a new screen within two seconds, and that screen must be
        // the comment list.
        Activity comments = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        assertEquals(ShowCommentsActivity.class, comments.getClass());
        ListView list = (ListView) AppStart.findList(comments.getWindow().getDecorView());
        // The list rows fill after the screen opens, so the test waits for the comment text before
        // it reads the rows.
        runUntil(() -> rowsOf(list).toString().contains("The slow movement was beautiful."), Duration.ofSeconds(5));
        String rows = rowsOf(list).toString();
        assertTrue(rows, rows.contains("Film Critic"));
        // Tapping the comment's own text opens its detail, whose texts begin with the show's name.
        clickText(list, "The slow movement was beautiful.");
        Activity comment = open(runUntilNextScreen(Duration.ofSeconds(2)), 3);
        assertEquals(ShowCommentDetailActivity.class, comment.getClass());
        assertTrue(textsOf(comment.getWindow().getDecorView()).startsWith("Midsummer Strings"));
    }

    @Test
    public void aCommentNeedsFiveCharactersAndAScore() throws Exception {
        AppStart.logIn("13800000004", "pass2017");
        Activity detail = openDetail("18001");
        // The write-comment tip on the detail opens the comment editor as the next screen.
        detail.findViewById(R.id.write_comment_tips).performClick();
        Activity edit = open(runUntilNextScreen(Duration.ofSeconds(2)), 2);
        EditText text = (EditText) edit.findViewById(R.id.ticket_show_comment_editor);
        // "Loud" has four characters, one short of the five the editor asks for, so submit shows
        // the too-little toast.
        text.setText("Loud");
        edit.findViewById(R.id.ticket_show_comment_edit_submit).performClick();
        assertEquals(edit.getString(R.string.ticket_film_comment_too_little), ShadowToast.getTextOfLatestToast());
        text.setText("The brass was loud tonight.");
        // Clearing the toast log means the next assert can only pass on a toast from the second
        // submit.
        ShadowToast.reset();
        edit.findViewById(R.id.ticket_show_comment_edit_submit).performClick();
        // The longer text passes the length check; with no score chosen yet, the toast asks for a
        // score.
        assertEquals(edit.getString(R.string.ticket_film_comment_little_tip), ShadowToast.getTextOfLatestToast());

        // A first comment with a score is posted and offered for sharing with its text.
        assertTrue(clickFace(edit.findViewById(R.id.ticket_show_comment_score_bar)));
        edit.findViewById(R.id.ticket_show_comment_edit_submit).performClick();
        // Posting answers asynchronously, so the test waits up to five seconds for a
        // ShareDialogForFilmDetail that is also showing.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialogForFilmDetail
                && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(5)));
        // The share card's texts come from the dialog's own window, where the posted text must
        // appear.
        String card = textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(card, card.contains("The brass was loud tonight."));
    }

    @Test
    public void theCommentsOpenedWithoutScoreDataOfferToEditTheUsersComment() throws Exception {
        AppStart.logIn("13800000002", "pass2017");
        Application app = RuntimeEnvironment.getApplication();
        // Only the online id and a HOT sort go into the Intent, with no score data; the sort key
        // is the literal "SORT".
        Activity comments = open(new Intent(app, ShowCommentsActivity.class).putExtra(ShowCommentsActivity.KEY_ONLINE_ID, "18001")
                .putExtra("SORT", ShowCommentSort.HOT), 1);
        String edit = comments.getString(R.string.movie_detail_edit_comment);
        // The edit label is read from string resources, and the wait passes once that label shows
        // anywhere in the window.
        assertTrue(runUntil(() -> textsOf(comments.getWindow().getDecorView()).contains(edit), Duration.ofSeconds(5)));
    }

    @Test
    public void aWishOnAShowWhoseDetailFailedAsksForContent() throws Exception {
        AppStart.logIn("13800000001", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        // Unlike openDetail, nothing waits for content here; for id 18099 the wish tap comes right
        // after the screen opens.
        ShowDetailActivity.launch(app, "18099");
        Activity detail = open(shadowOf(app).getNextStartedActivity(), 1);
        View wish = detail.findViewById(R.id.wish_btn);
        wish.performClick();
        // The wish stays unselected and the latest toast is the must-have-content message.
        assertFalse(wish.isSelected());
        assertEquals(detail.getString(R.string.f_must_have_content), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches depth first in child order and clicks the first clickable view tagged with an
     * Integer; it returns performClick's result, and false when no view matches, which fails the
     * caller's assertTrue.
     */
    private static boolean clickFace(View view) {
        if (view.getTag() instanceof Integer && view.isClickable()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFace(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
