package com.tencent.movieticket.activity;

import android.view.View;

/**
 * The movie calendar's back button: closes the screen.
 */
class CalendarBackClickListener implements View.OnClickListener {

    private final MovieCalendarActivity activity;

    CalendarBackClickListener(MovieCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
