package com.tencent.movieticket.view.calendar.caldroid;

import android.support.v4.view.ViewPager;

class CaldroidFragment$3
  implements ViewPager.OnPageChangeListener
{
  final CaldroidFragment this$0;

  CaldroidFragment$3(CaldroidFragment fragment) {
    this.this$0 = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  /**
   * currentPage must be stored first, because the arrow and title updates both read it.
   */
  @Override
  public void onPageSelected(int position)
  {
    this.this$0.currentPage = position;
    this.this$0.updateArrows();
    this.this$0.updateTitle();
  }
}
