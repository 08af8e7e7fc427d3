/*
 * Binds the seat-picking screen's views into the fields of a ShowChooseSeatActivity, and clears
 * them again. inject looks up fifteen view ids in source through the Finder and casts each one to
 * the type of the field it fills. reset sets those same fifteen fields back to null. inject has to
 * run before any code reads the fields, and after reset they stay null until inject runs again.
 */
package com.tencent.movieticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.movieticket.R;

/**
 * Generic over T, so one binder serves ShowChooseSeatActivity and any subclass. It writes the
 * activity's fields directly, which works because those fields have no access modifier and this
 * class is in the same package.
 */
public class ShowChooseSeatActivity$$ViewInjector<T extends ShowChooseSeatActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The single local view is reused for every lookup. Each lookup is followed at once by its
    // cast, so a missing id stops the binding at that field.
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source. The
    // quoted text names the field so that the error message says which binding broke.
    view = finder.findRequiredView(source, R.id.back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.show_item_name, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.show_item_name, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.show_detail_date, "field 'tvShowDate'");
    target.tvShowDate = finder.castView(view, R.id.show_detail_date, "field 'tvShowDate'");
    view = finder.findRequiredView(source, R.id.show_detail_section, "field 'tvShowSection'");
    target.tvShowSection = finder.castView(view, R.id.show_detail_section, "field 'tvShowSection'");
    view = finder.findRequiredView(source, R.id.show_detail_section_name, "field 'venueName'");
    target.venueName = finder.castView(view, R.id.show_detail_section_name, "field 'venueName'");
    view = finder.findRequiredView(source, R.id.show_apply_change, "field 'change'");
    target.change = finder.castView(view, R.id.show_apply_change, "field 'change'");
    view = finder.findRequiredView(source, R.id.prices_list, "field 'prices_list'");
    target.prices_list = finder.castView(view, R.id.prices_list, "field 'prices_list'");
    view = finder.findRequiredView(source, R.id.show_price_one, "field 'seat_one_price'");
    target.seat_one_price = finder.castView(view, R.id.show_price_one, "field 'seat_one_price'");
    view = finder.findRequiredView(source, R.id.show_seat_selected_scroll, "field 'selected_seat_scroll'");
    target.selected_seat_scroll = finder.castView(view, R.id.show_seat_selected_scroll, "field 'selected_seat_scroll'");
    view = finder.findRequiredView(source, R.id.show_seat_selected_container, "field 'selected_seat_ll'");
    target.selected_seat_ll = finder.castView(view, R.id.show_seat_selected_container, "field 'selected_seat_ll'");
    view = finder.findRequiredView(source, R.id.show_seat_selected_amount_text, "field 'amount_tv'");
    target.amount_tv = finder.castView(view, R.id.show_seat_selected_amount_text, "field 'amount_tv'");
    view = finder.findRequiredView(source, R.id.seat_limit_tv, "field 'seat_limit_tv'");
    target.seat_limit_tv = finder.castView(view, R.id.seat_limit_tv, "field 'seat_limit_tv'");
    view = finder.findRequiredView(source, R.id.show_order_submit_btn, "field 'btn_buy'");
    target.btn_buy = finder.castView(view, R.id.show_order_submit_btn, "field 'btn_buy'");
    // mSSView and mSSThumView are custom view types. The layout's views at ss_view and
    // ss_view_thum must really be a SeatView and an SSThumView, or castView fails.
    view = finder.findRequiredView(source, R.id.ss_view, "field 'mSSView'");
    target.mSSView = finder.castView(view, R.id.ss_view, "field 'mSSView'");
    view = finder.findRequiredView(source, R.id.ss_view_thum, "field 'mSSThumView'");
    target.mSSThumView = finder.castView(view, R.id.ss_view_thum, "field 'mSSThumView'");
  }

  /**
   * Drops every reference inject set. Any later read of these fields before a new inject gets
   * null.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.tvTitle = null;
    target.tvShowDate = null;
    target.tvShowSection = null;
    target.venueName = null;
    target.change = null;
    target.prices_list = null;
    target.seat_one_price = null;
    target.selected_seat_scroll = null;
    target.selected_seat_ll = null;
    target.amount_tv = null;
    target.seat_limit_tv = null;
    target.btn_buy = null;
    target.mSSView = null;
    target.mSSThumView = null;
  }
}
