/*
 * Opens the main activity and finishes at once, showing nothing of its own.
 */
package com.tencent.movieticket.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.QQMovieTicketActivity;

public class WXWebLauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent toMain = new Intent(this, QQMovieTicketActivity.class);
        // CLEAR_TOP reuses an existing main activity in its task and closes the activities above
        // it; NEW_TASK starts it in its own task when needed.
        toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(toMain);
        finish();
    }

}
