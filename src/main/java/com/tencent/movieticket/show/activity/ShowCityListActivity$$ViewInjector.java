/*
 * Binds five views of the city list screen to ShowCityListActivity fields. inject finds each
 * required view by id in the source and casts it to the field's type, and reset clears the same
 * fields.
 */
package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.movieticket.R;

public class ShowCityListActivity$$ViewInjector<T extends ShowCityListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description passed with each id lets ButterKnife name the field in its error when
    // the view is not found.
    view = finder.findRequiredView(source, R.id.pinned_headerlistview_city, "field 'selectCityListView'");
    target.selectCityListView = finder.castView(view, R.id.pinned_headerlistview_city, "field 'selectCityListView'");
    view = finder.findRequiredView(source, R.id.sidebar_city, "field 'selectCitySideBar'");
    target.selectCitySideBar = finder.castView(view, R.id.sidebar_city, "field 'selectCitySideBar'");
    view = finder.findRequiredView(source, R.id.tv_listview_position, "field 'tvListPosition'");
    target.tvListPosition = finder.castView(view, R.id.tv_listview_position, "field 'tvListPosition'");
    view = finder.findRequiredView(source, R.id.ibtn_cancel, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.ibtn_cancel, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Nulls exactly the five fields inject assigned.
   */
  @Override public void reset(T target) {
    target.selectCityListView = null;
    target.selectCitySideBar = null;
    target.tvListPosition = null;
    target.backBtn = null;
    target.tvTitle = null;
  }
}
