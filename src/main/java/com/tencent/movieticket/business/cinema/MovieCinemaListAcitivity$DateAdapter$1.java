/*
 * Animates the switch from one date item to another. At animation start it deselects the old item,
 * shows the loading view, stores the new index in currentDateIndex and moves the date pager. At
 * animation end it hides the loading view, selects the new item and starts a thread that posts the
 * cinema list reload to the UI thread.
 */
package com.tencent.movieticket.business.cinema;

import android.view.View;
import android.view.animation.Animation;

class MovieCinemaListAcitivity$DateAdapter$1
  implements Animation.AnimationListener
{
  final MovieCinemaListAcitivity.DateAdapter adapter;
  final View oldView;
  final int position;
  final View newView;

  MovieCinemaListAcitivity$DateAdapter$1(MovieCinemaListAcitivity.DateAdapter adapter, View oldView, int position, View newView)
  {
    this.adapter = adapter;
    this.oldView = oldView;
    this.position = position;
    this.newView = newView;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.adapter.activity.loadingView.setVisibility(View.INVISIBLE);
    this.adapter.setItemSelected(this.newView, true);
    // Because the thread hands its work to runOnUiThread, the list reload is queued on the UI
    // thread and runs after this callback returns.
    new Thread(new MovieCinemaListAcitivity$DateAdapter$1$1(this)).start();
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    this.adapter.setItemSelected(this.oldView, false);
    this.adapter.activity.loadingView.setVisibility(View.VISIBLE);
    this.adapter.activity.currentDateIndex = this.position;
    this.adapter.activity.datePager.setCurrentItem(this.position);
  }
}
