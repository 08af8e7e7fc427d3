package com.tencent.movieticket.business.cinemadetail;

class FilmSchedDatesSwitchView$1
  implements Runnable
{
  final FilmSchedDatesSwitchView switchView;

  FilmSchedDatesSwitchView$1(FilmSchedDatesSwitchView switchView)
  {
    this.switchView = switchView;
  }
  
  @Override
  public void run()
  {
    // Skips when nothing is selected or the scroll view has no measured width yet.
    if ((this.switchView.selectedView == null) || (this.switchView.scrollView.getMeasuredWidth() <= 0)) {
      return;
    }
    FilmSchedDatesAdapter.ScheItemViewHolder holder = (FilmSchedDatesAdapter.ScheItemViewHolder)this.switchView.selectedView.getTag();
    // Positions 0–2 already fit on screen. Beyond that it keeps two items left of the selection,
    // e.g. position 5 at 360 px scrolls to 1080.
    if (holder.position <= 2) {
      return;
    }
    this.switchView.scrollView.smoothScrollTo((holder.position - 2) * this.switchView.itemWidth, 0);
  }
}
