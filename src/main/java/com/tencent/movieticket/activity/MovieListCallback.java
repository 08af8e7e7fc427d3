package com.tencent.movieticket.activity;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * The city's films for the movie calendar: kept by date, marked on the calendar, today's shown;
 * then the films to come are loaded. A failed load shows the retry view.
 */
class MovieListCallback extends TaskResponse {

    private final MovieCalendarActivity activity;

    MovieListCallback(MovieCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.calendarView == null) {
            return;
        }
        activity.loadingView.hide();
        activity.allMovies.clear();
        if (result instanceof ArrayList) {
            activity.allMovies.addAll((ArrayList) result);
        }
        Collections.sort(activity.allMovies, activity.comparator);
        activity.calendarView.setMovies(activity.allMovies);
        if (activity.allMovies.isEmpty()) {
            activity.showEmptyView();
        } else {
            new CalendarSelectListener(activity).onDatePicked(Calendar.getInstance());
        }
        activity.loadMoreMovies();
    }

    @Override
    public void onError(int errorCode, String msg, TaskWorker worker, BaseAsynManager manager) {
        if (activity.loadingView != null) {
            activity.loadingView.showErrorWithoutMessage();
        }
    }
}
