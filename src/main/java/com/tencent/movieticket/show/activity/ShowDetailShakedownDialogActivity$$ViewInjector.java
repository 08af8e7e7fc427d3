package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ShowDetailShakedownDialogActivity$$ViewInjector<T extends ShowDetailShakedownDialogActivity> implements ButterKnife.Injector<T> {
  /**
   * Binds three dialog views. A missing view makes findRequiredView throw.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131625505, "field 'tvDialogTitle'");
    target.tvDialogTitle = finder.castView(view, 2131625505, "field 'tvDialogTitle'");
    view = finder.findRequiredView(source, 2131624539, "field 'tvDialogTxt'");
    target.tvDialogTxt = finder.castView(view, 2131624539, "field 'tvDialogTxt'");
    view = finder.findRequiredView(source, 2131625506, "field 'tvDialogOk'");
    target.tvDialogOk = finder.castView(view, 2131625506, "field 'tvDialogOk'");
  }

  /**
   * Clears all three bound fields.
   */
  @Override public void reset(T target) {
    target.tvDialogTitle = null;
    target.tvDialogTxt = null;
    target.tvDialogOk = null;
  }
}
