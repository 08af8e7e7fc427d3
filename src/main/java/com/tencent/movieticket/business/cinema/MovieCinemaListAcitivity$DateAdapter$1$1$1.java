/*
 * Runs on the UI thread to fill the cinema list with the cinemas of the schedule at the date
 * position held by the animation listener, then refreshes the list adapter.
 */
package com.tencent.movieticket.business.cinema;

import com.tencent.movieticket.business.data.MovieCinemaSchedule;

class MovieCinemaListAcitivity$DateAdapter$1$1$1
  implements Runnable
{
  final MovieCinemaListAcitivity$DateAdapter$1$1 task;

  MovieCinemaListAcitivity$DateAdapter$1$1$1(MovieCinemaListAcitivity$DateAdapter$1$1 task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    // The position was captured when the date change animation was created, so the list matches
    // the date item that was just selected.
    MovieCinemaSchedule schedule = this.task.animationListener.adapter.activity.scheduleSource.getScheduleAt(this.task.animationListener.position);
    this.task.animationListener.adapter.activity.cinemaAdapter.setCinemas(schedule.getCinemaList(), false);
    this.task.animationListener.adapter.activity.cinemaAdapter.refresh();
  }
}
