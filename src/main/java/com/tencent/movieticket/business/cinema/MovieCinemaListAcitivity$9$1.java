/*
 * Worker thread that prepares a schedule response for display, stores its first entry in the
 * activity's scheduleMap under the request key, then sends empty message 0 to the activity's
 * handler.
 */
package com.tencent.movieticket.business.cinema;

import com.tencent.movieticket.net.bean.CinemaScheResponse;

class MovieCinemaListAcitivity$9$1 extends Thread
{
  final MovieCinemaListAcitivity$9 listener;
  final CinemaScheResponse response;

  MovieCinemaListAcitivity$9$1(MovieCinemaListAcitivity$9 listener, CinemaScheResponse response)
  {
    this.listener = listener;
    this.response = response;
  }

  @Override
  public void run()
  {
    this.response.prepareSchedules(this.listener.activity.getBaseContext());
    // Only data.get(0) is kept; the listener starts this thread only when data holds at least one
    // entry, so the index is in range.
    this.listener.activity.scheduleMap.put(this.listener.requestKey, this.response.data.get(0));
    this.listener.activity.handler.sendEmptyMessage(0);
  }
}
