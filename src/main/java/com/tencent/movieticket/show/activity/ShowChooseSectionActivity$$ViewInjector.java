/*
 * Binds the four view fields of ShowChooseSectionActivity. inject looks up each id in the source
 * with findRequiredView, casts the view into the matching field, and uses the quoted field
 * description when a required view is missing. reset sets the same four fields back to null.
 */
package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;
import com.tencent.movieticket.R;

public class ShowChooseSectionActivity$$ViewInjector<T extends ShowChooseSectionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is looked up by back_btn here, and the cast target is taken from the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.flow_section_time, "field 'flowSectionTime'");
    target.flowSectionTime = finder.castView(view, R.id.flow_section_time, "field 'flowSectionTime'");
    view = finder.findRequiredView(source, R.id.sv_section, "field 'svSection'");
    target.svSection = finder.castView(view, R.id.sv_section, "field 'svSection'");
  }

  /**
   * Only the references are cleared; the views themselves stay untouched.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.tvTitle = null;
    target.flowSectionTime = null;
    target.svSection = null;
  }
}
