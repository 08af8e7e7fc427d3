package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ShowPayResultFailActivity$$ViewInjector<T extends ShowPayResultFailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binds the three views. A missing view makes findRequiredView throw.
    view = finder.findRequiredView(source, 2131624364, "field 'ivPaySuccessTop'");
    target.ivPaySuccessTop = finder.castView(view, 2131624364, "field 'ivPaySuccessTop'");
    view = finder.findRequiredView(source, 2131624365, "field 'btn_back_buy'");
    target.btn_back_buy = finder.castView(view, 2131624365, "field 'btn_back_buy'");
    view = finder.findRequiredView(source, 2131624366, "field 'btnBackHomepage'");
    target.btnBackHomepage = finder.castView(view, 2131624366, "field 'btnBackHomepage'");
  }

  /**
   * Clears all three bound fields.
   */
  @Override public void reset(T target) {
    target.ivPaySuccessTop = null;
    target.btn_back_buy = null;
    target.btnBackHomepage = null;
  }
}
