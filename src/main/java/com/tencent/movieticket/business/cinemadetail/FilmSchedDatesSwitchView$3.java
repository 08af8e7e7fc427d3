package com.tencent.movieticket.business.cinemadetail;

class FilmSchedDatesSwitchView$3
  implements CinemaMoiveScheView.OnViewNextListener
{
  final FilmSchedDatesSwitchView switchView;

  FilmSchedDatesSwitchView$3(FilmSchedDatesSwitchView switchView)
  {
    this.switchView = switchView;
  }
  
  @Override
  public void onNext()
  {
    // Needs at least two day items. Advancing always taps the second item, running the same path
    // as a user tap.
    this.switchView.dayContainer.getChildAt(1).performClick();
  }
}
