/*
 * Binds the activity's view fields from its layout, and clears them again. inject looks up each id
 * in source through the finder and casts the result to the field's declared type, one lookup per
 * field. reset nulls the same thirteen fields so the views are no longer held.
 */
package com.tencent.movieticket.show.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.view.ShowFlowLayout;

/**
 * The type parameter lets one injector serve ShowUnSelectedSeatActivity or any subclass, since
 * every field assignment goes through target.
 */
public class ShowUnSelectedSeatActivity$$ViewInjector<T extends ShowUnSelectedSeatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given a "field 'name'" description with each id, so a missing view in
    // the inflated layout can be reported against the field that needed it.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.flow_event_time, "field 'flowEventTime'");
    target.flowEventTime = finder.castView(view, R.id.flow_event_time, "field 'flowEventTime'");
    view = finder.findRequiredView(source, R.id.flow_select_fare, "field 'flowSelectFare'");
    target.flowSelectFare = finder.castView(view, R.id.flow_select_fare, "field 'flowSelectFare'");
    view = finder.findRequiredView(source, R.id.tv_limit_num, "field 'tvLimitNum'");
    target.tvLimitNum = finder.castView(view, R.id.tv_limit_num, "field 'tvLimitNum'");
    view = finder.findRequiredView(source, R.id.iv_number_plus, "field 'ivNumberPlus'");
    target.ivNumberPlus = finder.castView(view, R.id.iv_number_plus, "field 'ivNumberPlus'");
    view = finder.findRequiredView(source, R.id.ll_number_plus, "field 'llNumberPlus'");
    target.llNumberPlus = finder.castView(view, R.id.ll_number_plus, "field 'llNumberPlus'");
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.et_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.iv_number_add, "field 'ivNumberAdd'");
    target.ivNumberAdd = finder.castView(view, R.id.iv_number_add, "field 'ivNumberAdd'");
    view = finder.findRequiredView(source, R.id.ll_number_add, "field 'llNumberAdd'");
    target.llNumberAdd = finder.castView(view, R.id.ll_number_add, "field 'llNumberAdd'");
    view = finder.findRequiredView(source, R.id.tv_all_price, "field 'tvAllPrice'");
    target.tvAllPrice = finder.castView(view, R.id.tv_all_price, "field 'tvAllPrice'");
    view = finder.findRequiredView(source, R.id.bt_select_ok, "field 'btSelectOk'");
    target.btSelectOk = finder.castView(view, R.id.bt_select_ok, "field 'btSelectOk'");
    view = finder.findRequiredView(source, R.id.tv_label_tao, "field 'tvLabelTao'");
    target.tvLabelTao = finder.castView(view, R.id.tv_label_tao, "field 'tvLabelTao'");
  }

  /**
   * Covers exactly the fields assigned in inject, so every reference set there is released here.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.tvTitle = null;
    target.flowEventTime = null;
    target.flowSelectFare = null;
    target.tvLimitNum = null;
    target.ivNumberPlus = null;
    target.llNumberPlus = null;
    target.etNumber = null;
    target.ivNumberAdd = null;
    target.llNumberAdd = null;
    target.tvAllPrice = null;
    target.btSelectOk = null;
    target.tvLabelTao = null;
  }
}
