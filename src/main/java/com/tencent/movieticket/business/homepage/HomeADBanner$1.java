package com.tencent.movieticket.business.homepage;

import android.support.v4.view.ViewPager;

class HomeADBanner$1 implements ViewPager.OnPageChangeListener {
    final HomeADBanner banner;

    HomeADBanner$1(HomeADBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onPageSelected(int position) {
        banner.reportPosition(position);

        if (banner.pagerAdapter != null && banner.pagerAdapter.getCount() >= 2) {
            if (banner.banners == null || banner.banners.size() == 1) {
                return;
            }
            banner.viewPager.removeCallbacks(banner.autoPlayTask);
            banner.viewPager.postDelayed(banner.autoPlayTask, 4500);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
