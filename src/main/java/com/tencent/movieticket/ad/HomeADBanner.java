/*
 * Home-page carousel that shows banner items in a ViewPager and advances every 4.5 seconds. It
 * reports each ad's first exposure and every click to an optional tracker, and opens the tapped
 * item through UrlHandler. setBanners hands the list to an adapter that makes scrolling seem
 * endless with a huge page count and a modulo over a doubled view list. The page listener reports
 * shown items and reschedules the next advance after every page change. When a multi-item list is
 * set, an analytics event is posted at most once a day on a background thread.
 */
package com.tencent.movieticket.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.BackgroundThread;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页广告位，轮播图
 */
public class HomeADBanner implements View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    private DisplayImageOptions imageOptions;
    private BannerPagerAdapter adapter;
    private BannerReportTracker reportTracker = null;
    /**
     * Static, so it is shared by all instances and kept across rebuild; only setBanners clears it.
     */
    private static Set<String> reportedIds = new HashSet<String>();
    /**
     * One task instance is reused, so removeCallbacks can cancel a pending advance before a new
     * one is posted.
     */
    private BannerAutoPlayTask autoPlayTask = new BannerAutoPlayTask();
    private ViewGroup parentView;
    private List banners;
    private View container;

    public HomeADBanner (Context context, ViewGroup parent) {
        this.context = context;
        this.parentView = parent;
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.bind_movie_guide);
        initView(parent);
    }

    private View createBannerView(final IWYADBanner item) {
        final ImageView imageView = new ImageView(context);
        // FIT_XY stretches the placeholder while the image loads. A successful load switches to
        // CENTER_CROP, and a failed load keeps FIT_XY.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The tag carries the item, so onClick can tell which banner was tapped.
        imageView.setTag(item);
        imageView.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(item.getImgUrl(), imageView, imageOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
        return imageView;
    }

    private void reportBannerShown(int position) {
        if (reportTracker != null && banners != null && banners.size() > 0) {
            // Pager positions run far past the list size, so the modulo maps them back, e.g.
            // position 31 with 3 banners is item 1.
            position = position % banners.size();
            IWYADBanner banner = (IWYADBanner) banners.get(position);
            Advertisement adv = (Advertisement) banners.get(position);
            // Reports are keyed on advertisementId, so each ad reaches onBannerShow at most once
            // until the set is cleared.
            if (!reportedIds.contains(adv.advertisementId)) {
                try {
                    reportTracker.onBannerShow(banner);
                    // The id is recorded only after onBannerShow returns. If that call throws, the
                    // ad stays unreported and is tried again on its next showing.
                    reportedIds.add(adv.advertisementId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void openBanner(Context context, IWYADBanner item) {
        UrlHandler.openBanner(context,item);
    }

    private void initView(ViewGroup parent) {
        // The container starts hidden and becomes visible only when setBanners gets a non-empty
        // list.
        container = View.inflate(context, R.layout.view_home_ad_banner, null);
        parent.addView(container, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.GONE);
        viewPager = (ViewPager) container.findViewById(R.id.view_pager);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        bindPageListener();
    }

    public View getParentView() {
        return parentView;
    }

    public void setReportTracker(BannerReportTracker reportTracker) {
        this.reportTracker = reportTracker;
    }

    public void setBanners(List banners) {
        // Clearing first lets every banner in the new list be reported again, even ones shown
        // before.
        reportedIds.clear();
        this.banners = banners;
        if (banners == null || banners.size() == 0) {
            container.setVisibility(View.GONE);
            adapter.setItems(null);
            return ;
        }
        // Detaches the old pages, so instantiateItem adds the new views from scratch.
        viewPager.removeAllViews();
        container.setVisibility(View.VISIBLE);
        adapter.setItems(this.banners);
        adapter.notifyDataSetChanged();
        // Only multiple items scroll. Starting at size*10 leaves room to swipe backwards and
        // always lands on the first view: for 3 banners, page 30 % 6 views = 0.
        if (this.banners != null && this.banners.size() != 1) {
            viewPager.setCurrentItem(this.banners.size() * 10, false);
            viewPager.postDelayed(autoPlayTask, 4500);
            BackgroundThread.post(dailyShowRunnable);
        }
    }

    /**
     * Cancels auto-play and replaces the container with a freshly inflated one that has a new,
     * empty adapter. The new carousel stays hidden until setBanners is called again.
     */
    public void rebuild() {
        viewPager.removeCallbacks(autoPlayTask);
        parentView.removeView(container);
        parentView.setVisibility(View.VISIBLE);
        initView(parentView);
    }
    /**
     * 绑定滚动事件到ViewPager，切换页面时上报曝光并重置自动播放
     */
    public void bindPageListener() {
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    reportBannerShown(position);
                    // getCount is at least 2 only when more than one view exists. Each page
                    // change, by swipe or by auto-play, reschedules the next advance, so the timer
                    // restarts 4.5 s after the latest change.
                    if (adapter != null && adapter.getCount() >= 2 && banners != null && banners.size() != 1) {
                        viewPager.removeCallbacks(autoPlayTask);
                        viewPager.postDelayed(autoPlayTask, 4500);
                    }
                }
            });
            // clearPageListener ends the auto-play chain, so binding again restarts it.
            if (adapter != null && adapter.getCount() >= 2 && banners != null && banners.size() != 1) {
                viewPager.removeCallbacks(autoPlayTask);
                viewPager.postDelayed(autoPlayTask, 4500);
            }
        }
    }

    public void clearPageListener() {
        if (viewPager != null) {
            // An advance that is already posted still runs once, but with no listener nothing
            // posts the next one.
            viewPager.setOnPageChangeListener(null);
        }
    }

    public void hide() {
        if (parentView != null) {
            // Only visibility changes; the pager and any posted auto-play step keep running.
            parentView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (parentView != null) {
            parentView.setVisibility(View.VISIBLE);
            // Reports the current page again, which reaches the tracker only if that ad has not
            // been reported since the last setBanners.
            reportBannerShown(viewPager.getCurrentItem());
        }
    }

    /**
     * 轮播图无限滚动
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private List<View> views;
         public void setItems(List banners) {
            this.views = null;
            if (banners == null) {
                return;
            }
            // For more than one banner every view is created a second time, e.g. 3 banners give 6
            // views, so neighbouring pages map to distinct view objects. With 2 banners and only 2
            // views, pages 4 and 6 would both map to view 0.
            List<View> views = new ArrayList<View>();
            for(int i = 0; i < banners.size(); i++) {
                IWYADBanner item = (IWYADBanner) banners.get(i);
                views.add(createBannerView(item));
            }
            // 仅有一个广告时，不需要复制
            if (banners.size() != 1) {
                for(int i = 0; i < banners.size(); i++) {
                    IWYADBanner item = (IWYADBanner) banners.get(i);
                    views.add(createBannerView(item));
                }
            }
            this.views = views;
        }

        @Override
        public int getCount() {
            if (views == null) {
                return 0;
            }
            // A single view gives one fixed page; otherwise a near-infinite count makes the pager
            // appear endless.
            return views.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // do nothing
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position % views.size());
            // A reused view may still be attached from an earlier position. It is detached first,
            // because addView throws when the child already has a parent.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        IWYADBanner item = (IWYADBanner) v.getTag();
        if (item == null) {
            return ;
        }
        // Clicks are reported on every tap, unlike shows, which are reported once per ad id.
        if (reportTracker != null) {
            reportTracker.onBannerClick(item);
        }
        openBanner(context, item);
    }

    private class BannerAutoPlayTask implements Runnable {
        @Override
        public void run() {
            // Moves one page forward with animation. The resulting onPageSelected posts the next
            // run, so this task never reposts itself.
            int currentPage = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    /**
     * onBannerShow may throw; reportBannerShown catches the exception and retries on a later
     * showing.
     */
    public interface BannerReportTracker {
        public void onBannerClick(IWYADBanner banner);
        public void onBannerShow(IWYADBanner banner);
    }

    private Runnable dailyShowRunnable = new Runnable() {
        @Override
        public void run() {
            long lastTime = UIConfigManager.getInstance().getReportAdbannerLastTime();
            long curTime = System.currentTimeMillis();
            // Fires only when more than 86,400,000 ms (24 h) have passed since the stored time,
            // and then stores the current time. A check 23 hours after the last event therefore
            // sends nothing.
            if (curTime - lastTime > 3600*24*1000) {
                UIConfigManager.getInstance().setReportAdbannerLastTime(curTime);
                TCAgent.onEvent(context, "SHOW_ADBANNER");
            }
        }
    };
}
