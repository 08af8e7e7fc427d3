package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;
import com.tencent.movieticket.R;

public class ShowDetailShakedownDialogActivity$$ViewInjector<T extends ShowDetailShakedownDialogActivity> implements ButterKnife.Injector<T> {
  /**
   * Binds three dialog views. A missing view makes findRequiredView throw.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    target.tvDialogTitle = finder.castView(view, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    view = finder.findRequiredView(source, R.id.tv_dialog_txt, "field 'tvDialogTxt'");
    target.tvDialogTxt = finder.castView(view, R.id.tv_dialog_txt, "field 'tvDialogTxt'");
    view = finder.findRequiredView(source, R.id.tv_dialog_ok, "field 'tvDialogOk'");
    target.tvDialogOk = finder.castView(view, R.id.tv_dialog_ok, "field 'tvDialogOk'");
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
