package com.tencent.movieticket.business.cinemadetail;

class FilmSchedDatesSwitchView$5
  implements Runnable
{
  final FilmSchedDatesSwitchView switchView;

  FilmSchedDatesSwitchView$5(FilmSchedDatesSwitchView switchView)
  {
    this.switchView = switchView;
  }
  
  @Override
  public void run()
  {
    // Only animates if a second item exists and the first is still selected, so a tap during the
    // 800 ms delay cancels the hint.
    if ((this.switchView.dayContainer.getChildCount() > 1) && (this.switchView.selectedView == this.switchView.dayContainer.getChildAt(0))) {
      this.switchView.highlightView.startAnimation(this.switchView.hintAnimation);
    }
  }
}
