/*
 * Receives the result of a cinema schedule request made for one key. A failed or empty result only
 * removes that key from the activity's loadingKeys, while a usable result is handed to a worker
 * thread that prepares and stores it.
 */
package com.tencent.movieticket.business.cinema;

import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.CinemaScheRequest;
import com.tencent.movieticket.net.bean.CinemaScheResponse;

class MovieCinemaListAcitivity$9 extends ApiManager.ApiListener
{
  final MovieCinemaListAcitivity activity;
  final String requestKey;

  MovieCinemaListAcitivity$9(MovieCinemaListAcitivity activity, String requestKey)
  {
    this.activity = activity;
    this.requestKey = requestKey;
  }

  public boolean handleScheduleResponse(Object tag, ApiManager.ErrorStatus status, CinemaScheRequest request, CinemaScheResponse response)
  {
    // Four conditions count as failure: status not succeeded, null response, null data, or empty
    // data; the size check is what keeps the worker's data.get(0) from failing.
    if ((!status.isSucceed()) || (response == null) || (response.data == null) || (response.data.size() <= 0))
    {
      this.activity.loadingKeys.remove(this.requestKey);
      return false;
    }
    // Schedules are prepared off the UI thread
    new MovieCinemaListAcitivity$9$1(this, response).start();
    return false;
  }

  @Override
  public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response)
  {
    // Generic entry point from ApiManager; it casts the untyped request and response to the
    // schedule types, so objects of other types would throw ClassCastException here.
    return handleScheduleResponse(tag, status, (CinemaScheRequest) request, (CinemaScheResponse) response);
  }
}
