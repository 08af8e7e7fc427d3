package com.tencent.movieticket.show.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.movieticket.show.view.ShowFlowLayout;

public class ShowUnSelectedSeatActivity$$ViewInjector<T extends ShowUnSelectedSeatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624076, "field 'backBtn'");
    target.backBtn = finder.castView(view, 2131624076, "field 'backBtn'");
    view = finder.findRequiredView(source, 2131624429, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131624429, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131624505, "field 'flowEventTime'");
    target.flowEventTime = finder.castView(view, 2131624505, "field 'flowEventTime'");
    view = finder.findRequiredView(source, 2131624507, "field 'flowSelectFare'");
    target.flowSelectFare = finder.castView(view, 2131624507, "field 'flowSelectFare'");
    view = finder.findRequiredView(source, 2131624508, "field 'tvLimitNum'");
    target.tvLimitNum = finder.castView(view, 2131624508, "field 'tvLimitNum'");
    view = finder.findRequiredView(source, 2131624511, "field 'ivNumberPlus'");
    target.ivNumberPlus = finder.castView(view, 2131624511, "field 'ivNumberPlus'");
    view = finder.findRequiredView(source, 2131624510, "field 'llNumberPlus'");
    target.llNumberPlus = finder.castView(view, 2131624510, "field 'llNumberPlus'");
    view = finder.findRequiredView(source, 2131624512, "field 'etNumber'");
    target.etNumber = finder.castView(view, 2131624512, "field 'etNumber'");
    view = finder.findRequiredView(source, 2131624514, "field 'ivNumberAdd'");
    target.ivNumberAdd = finder.castView(view, 2131624514, "field 'ivNumberAdd'");
    view = finder.findRequiredView(source, 2131624513, "field 'llNumberAdd'");
    target.llNumberAdd = finder.castView(view, 2131624513, "field 'llNumberAdd'");
    view = finder.findRequiredView(source, 2131624516, "field 'tvAllPrice'");
    target.tvAllPrice = finder.castView(view, 2131624516, "field 'tvAllPrice'");
    view = finder.findRequiredView(source, 2131624517, "field 'btSelectOk'");
    target.btSelectOk = finder.castView(view, 2131624517, "field 'btSelectOk'");
    view = finder.findRequiredView(source, 2131624515, "field 'tvLabelTao'");
    target.tvLabelTao = finder.castView(view, 2131624515, "field 'tvLabelTao'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views. Any use after this needs a
   * new injection.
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
