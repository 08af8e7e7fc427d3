package com.tencent.movieticket.activity;

import android.view.View;

/**
 * The movie calendar's retry: a tap on the failed loading view loads the city's films again.
 */
class RetryClickListener implements View.OnClickListener {

    private final MovieCalendarActivity activity;

    RetryClickListener(MovieCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshMovieList();
    }
}
