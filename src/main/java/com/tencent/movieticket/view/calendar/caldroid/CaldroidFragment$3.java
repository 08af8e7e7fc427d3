package com.tencent.movieticket.view.calendar.caldroid;

import android.support.v4.view.ViewPager;

class CaldroidFragment$3
  implements ViewPager.OnPageChangeListener
{
  final CaldroidFragment this$0;

  CaldroidFragment$3(CaldroidFragment paramCaldroidFragment) {
    this.this$0 = paramCaldroidFragment;
  }

  @Override
  public void onPageScrollStateChanged(int paramInt) {}

  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}

  /**
   * currentPage must be stored first, because the arrow and title updates both read it.
   */
  @Override
  public void onPageSelected(int paramInt)
  {
    this.this$0.currentPage = paramInt;
    this.this$0.updateArrows();
    this.this$0.updateTitle();
  }
}
