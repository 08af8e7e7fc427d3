/*
 * Opens OrbitListActivity for a logged-in user. One test hands the screen's itemClickListener a
 * trace with no comment or score and expects a dialog to show. The other checks that btn_right
 * switches its text between rio_complete and rio_edit_mode.
 */
package com.tencent.movieticket.business.orbit;

import static com.tencent.movieticket.AppStart.logIn;
import static com.tencent.movieticket.AppStart.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Orbit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** The user's film traces (OrbitListActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrbitListActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void aTraceWithoutCommentOrScoreOpensTheShareDialog() throws Exception {
        logIn("13800000001", "abc123");
        OrbitListActivity orbit = (OrbitListActivity) open(new Intent(RuntimeEnvironment.getApplication(), OrbitListActivity.class), 1);
        // Gson sets only trace_id, movie_id and name from this JSON and leaves every other field
        // unset.
        Orbit.Trace seen = new Gson().fromJson("{\"trace_id\":\"1\",\"movie_id\":\"1\",\"name\":\"Harbor Lights\"}", Orbit.Trace.class);
        // The listener is called directly, so no list row is needed.
        orbit.itemClickListener.onItemClick(seen);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theEditButtonOffersCompleteWhileEditing() throws Exception {
        logIn("13800000001", "abc123");
        OrbitListActivity orbit = (OrbitListActivity) open(new Intent(RuntimeEnvironment.getApplication(), OrbitListActivity.class), 1);
        Button toggle = orbit.findViewById(R.id.btn_right);
        // The first click shows rio_complete while editing, and the second returns the label to
        // rio_edit_mode.
        toggle.performClick();
        assertEquals(orbit.getString(R.string.rio_complete), toggle.getText().toString());
        toggle.performClick();
        assertEquals(orbit.getString(R.string.rio_edit_mode), toggle.getText().toString());
    }
}
