/*
 * Binds the top image and the two buttons of ShowPayResultFailActivity. inject finds each required
 * view in the source and casts it into its field, and reset sets the same three fields back to
 * null.
 */
package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;
import com.tencent.movieticket.R;

public class ShowPayResultFailActivity$$ViewInjector<T extends ShowPayResultFailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pay_success_top, "field 'ivPaySuccessTop'");
    target.ivPaySuccessTop = finder.castView(view, R.id.iv_pay_success_top, "field 'ivPaySuccessTop'");
    // The field name btn_back_buy is used both as the field and in the description that appears
    // when the view is missing.
    view = finder.findRequiredView(source, R.id.btn_back_buy, "field 'btn_back_buy'");
    target.btn_back_buy = finder.castView(view, R.id.btn_back_buy, "field 'btn_back_buy'");
    view = finder.findRequiredView(source, R.id.btn_back_homepage, "field 'btnBackHomepage'");
    target.btnBackHomepage = finder.castView(view, R.id.btn_back_homepage, "field 'btnBackHomepage'");
  }

  @Override public void reset(T target) {
    target.ivPaySuccessTop = null;
    target.btn_back_buy = null;
    target.btnBackHomepage = null;
  }
}
