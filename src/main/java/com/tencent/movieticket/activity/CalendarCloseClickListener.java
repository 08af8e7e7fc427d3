package com.tencent.movieticket.activity;

import android.view.View;

/**
 * The movie calendar's close button: closes the screen.
 */
class CalendarCloseClickListener implements View.OnClickListener {

    private final MovieCalendarActivity activity;

    CalendarCloseClickListener(MovieCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
