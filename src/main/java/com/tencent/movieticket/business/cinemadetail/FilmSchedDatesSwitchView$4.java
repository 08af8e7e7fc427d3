package com.tencent.movieticket.business.cinemadetail;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.movieticket.business.data.CinemaFilmScheduleDay;

class FilmSchedDatesSwitchView$4
  implements Animation.AnimationListener
{
  final FilmSchedDatesSwitchView switchView;

  FilmSchedDatesSwitchView$4(FilmSchedDatesSwitchView switchView)
  {
    this.switchView = switchView;
  }
  
  @Override
  public void onAnimationStart(Animation animation)
  {
    // The first item drops its selected look while the highlight moves one item right.
    this.switchView.selectedView.setSelected(false);
    this.switchView.highlightView.setVisibility(0);
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // After the hint, the second item becomes selected. The listener is told just as for a tap,
    // but only if a different day was selected before.
    this.switchView.highlightView.setVisibility(4);
    View view = this.switchView.dayContainer.getChildAt(1);
    if (view != null)
    {
      view.setSelected(true);
      this.switchView.selectedView = view;
      FilmSchedDatesAdapter.ScheItemViewHolder holder = (FilmSchedDatesAdapter.ScheItemViewHolder)this.switchView.selectedView.getTag();
      CinemaFilmScheduleDay day = this.switchView.days.sche.get(holder.position);
      if ((this.switchView.selectedDay != null) && (this.switchView.selectedDay != day))
      {
        this.switchView.selectedDay = this.switchView.days.setSelectedDay(day);
        if (this.switchView.dateChangedListener != null) {
          this.switchView.dateChangedListener.onDateChanged(this.switchView.selectedDay, this.switchView.days);
        }
      }
    }
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
}
