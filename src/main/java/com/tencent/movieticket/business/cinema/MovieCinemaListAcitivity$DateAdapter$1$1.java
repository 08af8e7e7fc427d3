/*
 * Started on a background thread when the date animation ends; its only job is to post the cinema
 * list update back onto the activity's UI thread.
 */
package com.tencent.movieticket.business.cinema;

class MovieCinemaListAcitivity$DateAdapter$1$1
  implements Runnable
{
  final MovieCinemaListAcitivity$DateAdapter$1 animationListener;

  MovieCinemaListAcitivity$DateAdapter$1$1(MovieCinemaListAcitivity$DateAdapter$1 animationListener)
  {
    this.animationListener = animationListener;
  }

  @Override
  public void run()
  {
    this.animationListener.adapter.activity.runOnUiThread(new MovieCinemaListAcitivity$DateAdapter$1$1$1(this));
  }
}
