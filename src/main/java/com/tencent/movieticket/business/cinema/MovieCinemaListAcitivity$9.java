package com.tencent.movieticket.business.cinema;

import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.CinemaScheRequest;
import com.tencent.movieticket.net.bean.CinemaScheResponse;

/**
 * Listener for one schedule request; requestKey links the response to its entries in loadingKeys
 * and scheduleMap.
 */
class MovieCinemaListAcitivity$9 extends ApiManager.ApiListener
{
  final MovieCinemaListAcitivity activity;
  final String requestKey;

  MovieCinemaListAcitivity$9(MovieCinemaListAcitivity paramMovieCinemaListAcitivity, String paramString)
  {
    this.activity = paramMovieCinemaListAcitivity;
    this.requestKey = paramString;
  }

  public boolean handleScheduleResponse(Object paramObject, ApiManager.ErrorStatus paramErrorStatus, CinemaScheRequest paramCinemaScheRequest, CinemaScheResponse paramCinemaScheResponse)
  {
    // A failed call, a null response, or null or empty data drops the key from loadingKeys, and
    // nothing goes into scheduleMap. Both paths return false.
    if ((!paramErrorStatus.isSucceed()) || (paramCinemaScheResponse == null) || (paramCinemaScheResponse.data == null) || (paramCinemaScheResponse.data.size() <= 0))
    {
      this.activity.loadingKeys.remove(this.requestKey);
      return false;
    }
    // Schedules are prepared off the UI thread
    new MovieCinemaListAcitivity$9$1(this, paramCinemaScheResponse).start();
    return false;
  }

  @Override
  public boolean onComplete(Object paramObject1, ApiManager.ErrorStatus paramErrorStatus, Object paramObject2, Object paramObject3)
  {
    // The casts assume schedule request and response types; any other type throws
    // ClassCastException.
    return handleScheduleResponse(paramObject1, paramErrorStatus, (CinemaScheRequest) paramObject2, (CinemaScheResponse) paramObject3);
  }
}
