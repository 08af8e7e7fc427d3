package com.tencent.movieticket.business.homepage;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.AppPreference;
import com.tendcloud.tenddata.TCAgent;

class HomeADBanner$2 implements ImageLoadingListener {
    final HomeADBanner banner;

    HomeADBanner$2(HomeADBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        if (arg2 == null || arg2.getWidth() == 0) {
            return;
        }

        banner.viewPager.removeAllViews();
        banner.bannerView.setVisibility(View.VISIBLE);
        banner.pagerAdapter.updateViews(banner.banners);
        banner.pagerAdapter.notifyDataSetChanged();

        if (banner.banners == null || banner.banners.size() == 1) {
            return;
        }

        banner.viewPager.setCurrentItem(banner.banners.size() * 10, false);
        banner.viewPager.postDelayed(banner.autoPlayTask, 4500);

        long lastShow = AppPreference.getInstance().getAdBannerShowTime();
        long time = System.currentTimeMillis();
        if (time - lastShow > 24 * 60 * 60 * 1000) {
            AppPreference.getInstance().setAdBannerShowTime(time);
            TCAgent.onEvent(banner.context, "SHOW_ADBANNER");
        }
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }
}
