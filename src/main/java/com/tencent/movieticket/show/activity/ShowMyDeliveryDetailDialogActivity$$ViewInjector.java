/*
 * Binds the dialog's text, OK and cancel views by id to the matching
 * ShowMyDeliveryDetailDialogActivity fields in inject, and an error names the field when a view is
 * missing. reset sets the same three fields back to null.
 */
package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.movieticket.R;

public class ShowMyDeliveryDetailDialogActivity$$ViewInjector<T extends ShowMyDeliveryDetailDialogActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_txt, "field 'tvDialogTxt'");
    target.tvDialogTxt = finder.castView(view, R.id.tv_dialog_txt, "field 'tvDialogTxt'");
    view = finder.findRequiredView(source, R.id.tv_dialog_ok, "field 'tvDialogOk'");
    target.tvDialogOk = finder.castView(view, R.id.tv_dialog_ok, "field 'tvDialogOk'");
    view = finder.findRequiredView(source, R.id.tv_dialog_cancel, "field 'tvDialogCancel'");
    target.tvDialogCancel = finder.castView(view, R.id.tv_dialog_cancel, "field 'tvDialogCancel'");
  }

  @Override public void reset(T target) {
    target.tvDialogTxt = null;
    target.tvDialogOk = null;
    target.tvDialogCancel = null;
  }
}
