package com.tencent.movieticket.business.cinemadetail;

import android.view.View;
import android.view.animation.Animation;

class FilmSchedDatesSwitchView$2
  implements Animation.AnimationListener
{
  final FilmSchedDatesSwitchView switchView;
  final View targetView;

  FilmSchedDatesSwitchView$2(FilmSchedDatesSwitchView switchView, View targetView)
  {
    this.switchView = switchView;
    this.targetView = targetView;
  }
  
  @Override
  public void onAnimationStart(Animation animation)
  {
    // The old item drops its selected look while the highlight stands in during the slide.
    this.switchView.selectedView.setSelected(false);
    this.switchView.highlightView.setVisibility(0);
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // The highlight hides again and the target takes the selection. selectedView changes only
    // here, after the animation.
    this.switchView.highlightView.setVisibility(4);
    this.targetView.setSelected(true);
    this.switchView.selectedView = this.targetView;
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
}
