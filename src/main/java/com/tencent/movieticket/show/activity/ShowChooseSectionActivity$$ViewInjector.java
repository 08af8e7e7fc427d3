package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ShowChooseSectionActivity$$ViewInjector<T extends ShowChooseSectionActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is bound from its view id. findRequiredView throws if the view is absent, so every
   * field must exist in the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624076, "field 'backBtn'");
    target.backBtn = finder.castView(view, 2131624076, "field 'backBtn'");
    view = finder.findRequiredView(source, 2131624429, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131624429, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131624447, "field 'flowSectionTime'");
    target.flowSectionTime = finder.castView(view, 2131624447, "field 'flowSectionTime'");
    view = finder.findRequiredView(source, 2131624446, "field 'svSection'");
    target.svSection = finder.castView(view, 2131624446, "field 'svSection'");
  }

  /**
   * Clears all four bound fields, so the views are no longer held.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.tvTitle = null;
    target.flowSectionTime = null;
    target.svSection = null;
  }
}
