package com.tencent.movieticket.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a film of the movie calendar's list opens it as the pager's poster tap does.
 */
class MovieItemClickListener implements AdapterView.OnItemClickListener {

    private final MovieCalendarActivity activity;

    MovieItemClickListener(MovieCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(position);
    }
}
