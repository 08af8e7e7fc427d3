/*
 * Opens UpdateConfirmActivity through its whole start-up and reads back the alert dialog it shows,
 * checking its title, its message and both button labels.
 */
package com.tencent.movieticket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** The older app's update confirmation: its dialog asks whether to stop the update's download, in words. */
@RunWith(RobolectricTestRunner.class)
public class UpdateConfirmActivityTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void dialogAsksWhetherToStopTheUpdateDownload() {
        // setup runs create, start and resume, so the dialog is already showing when the latest
        // dialog is read.
        Robolectric.buildActivity(UpdateConfirmActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update download", shadowOf(dialog).getTitle().toString());
        assertEquals("The update is downloading. Stop the download?", shadowOf(dialog).getMessage().toString());
        // The stop label sits on the positive button and the keep label on the negative one.
        assertEquals("Stop download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Keep downloading", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
