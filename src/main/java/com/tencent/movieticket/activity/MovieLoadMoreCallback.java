package com.tencent.movieticket.activity;

import com.tencent.elife.asyn_v2.TaskResponse;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The city's films to come, added to the movie calendar's films by date; the calendar marks
 * their days.
 */
class MovieLoadMoreCallback extends TaskResponse {

    private final MovieCalendarActivity activity;

    MovieLoadMoreCallback(MovieCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.calendarView == null || !(result instanceof ArrayList)) {
            return;
        }
        activity.allMovies.addAll((ArrayList) result);
        Collections.sort(activity.allMovies, activity.comparator);
        activity.calendarView.setMovies(activity.allMovies);
    }
}
