/*
 * Builds an endlessly scrolling advertising banner inside a given container. The constructor
 * inflates the banner layout hidden into the container and wires a ViewPager with the adapter and
 * page listener. setBanners stores the list and preloads only the first image; once that load
 * succeeds, the loading listener fills the adapter, shows the banner, jumps to a middle page and
 * starts a 4.5 second auto-advance, which each page selection posts again. Exposure reports go
 * through an optional tracker and are deduplicated by banner id across all instances, while clicks
 * are reported and then open the banner's target.
 */
package com.tencent.movieticket.business.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.IWYADBanner;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeADBanner implements View.OnClickListener {

    Context context;
    ViewPager viewPager;
    View bannerView;
    List banners;
    BannerPagerAdapter pagerAdapter;
    BannerAutoPlayTask autoPlayTask = new BannerAutoPlayTask();
    private DisplayImageOptions imageOptions;

    /**
     * Static and never cleared here, so each banner id is reported as exposed at most once per
     * process, whichever instance shows it.
     */
    private static Set<String> reportedBannerIds = new HashSet<>();
    private BannerReportTracker reportTracker = null;

    private ViewGroup parentContainer;

    /**
     * Never changed inside this class, so every tagged click also opens the banner.
     */
    private boolean handleClickEvent = true;

    /**
     * banner report tracker
     */
    public interface BannerReportTracker {
        /**
         * will never report if return false.
         */
        boolean shouldReport();

        /**
         * called when banner displayed.
         */
        void onBannerExposed(IWYADBanner banner);

        /**
         * called when banner clicked.
         */
        void onBannerClicked(IWYADBanner banner);
    }

    /**
     * Only this constructor sets imageOptions, using the default header drawable as the display
     * option.
     */
    public HomeADBanner(Context context, ViewGroup parentContainer) {
        this.context = context;
        this.parentContainer = parentContainer;
        this.imageOptions = ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.tc_default_header);
        inflateBanner(parentContainer);
    }

    public HomeADBanner(Context context, ViewGroup parentContainer, BannerReportTracker reportTracker) {
        this.context = context;
        this.parentContainer = parentContainer;
        setReportTracker(reportTracker);
        inflateBanner(parentContainer);
    }

    /**
     * Each page is a center-cropped ImageView tagged with its banner, so onClick can recover the
     * banner from the view; the image loads asynchronously.
     */
    private View createBannerView(IWYADBanner banner) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(banner);
        imageView.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(banner.getImgUrl(), imageView, imageOptions);
        return imageView;
    }

    /**
     * Used on page selection and subject to the tracker's shouldReport, unlike reportCurrentItem,
     * which forces.
     */
    void reportPosition(int position) {
        reportBanner(position, false);
    }

    /**
     * The pager position is virtual, so it is wrapped onto the list, e.g. position 23 with 3
     * banners gives index 2. force skips shouldReport but not the id check. The id is recorded
     * only after onBannerExposed returns, so a tracker that throws is tried again on the next
     * report.
     */
    private void reportBanner(int position, boolean force) {
        if (reportTracker == null || banners == null || banners.size() <= 0) {
            return;
        }

        if (force || reportTracker.shouldReport()) {
            position = position % (banners.size());
            IWYADBanner banner = (IWYADBanner) banners.get(position);
            if (!reportedBannerIds.contains(banner.getId())) {
                try {
                    reportTracker.onBannerExposed(banner);
                    reportedBannerIds.add(banner.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void handleBannerClick(Context context, IWYADBanner banner) {
        new EventUrlHandler(context).openBanner(banner);
    }

    /**
     * The layout is added full width with wrapped height and stays hidden until the first image
     * loads; each call builds a new adapter, so earlier pages are discarded.
     */
    private void inflateBanner(ViewGroup parent) {
        bannerView = View.inflate(context, R.layout.banner, null);
        parent.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerView.setVisibility(View.GONE);

        viewPager = (ViewPager) bannerView.findViewById(R.id.ad_banner);
        pagerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
    }

    public View getParentContainer() {
        return parentContainer;
    }

    public void setReportTracker(BannerReportTracker reportTracker) {
        this.reportTracker = reportTracker;
    }

    /**
     * A null or empty list hides the banner and clears the pages. Otherwise the banner stays
     * hidden and only the first image is fetched; pages are built only when that image arrives, so
     * nothing shows if it fails.
     */
    public void setBanners(List banners) {
        this.banners = banners;

        if (banners == null || banners.size() == 0) {
            bannerView.setVisibility(View.GONE);
            pagerAdapter.updateViews(null);
            return;
        }

        bannerView.setVisibility(View.GONE);
        ImageLoader.getInstance().loadImage(((IWYADBanner) banners.get(0)).getImgUrl(),
                new FirstBannerLoadingListener(this));
    }

    public View getViewPager() {
        return viewPager;
    }

    /**
     * Advances one page with animation; the resulting onPageSelected posts this task again, which
     * keeps the cycle going.
     */
    class BannerAutoPlayTask implements Runnable {
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        /**
         * With several pages the count is effectively unbounded, so the user can keep swiping
         * forward; instantiateItem wraps each position onto a real view.
         */
        public int getCount() {
            if (pageViews == null) {
                return 0;
            } else if (pageViews.size() == 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        /**
         * Pages are left attached; instantiateItem moves a view when a later position needs it
         * again.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Many virtual positions share one view, so a view that is still attached is removed
         * first, since addView throws IllegalStateException for a child that already has a parent.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            int pos = position % pageViews.size();
            View v = pageViews.get(pos);
            if (v.getParent() != null) {
                container.removeView(v);
            }
            container.addView(v);
            return v;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void updateViews(List banners) {
            if (banners == null) {
                pageViews = null;
            } else {
                List<View> list = new ArrayList<View>();
                for (int i = 0; i < banners.size(); i++) {
                    IWYADBanner banner = (IWYADBanner) banners.get(i);
                    View v = createBannerView(banner);
                    list.add(v);
                }

                // more than one banner: add the views a second time
                if (banners.size() != 1) {
                    // With the second copy each banner has two views, so neighbouring pages never
                    // need the same view at once, e.g. with 2 banners positions 1 and 3 map to
                    // views 1 and 3 instead of both to view 1.
                    for (int i = 0; i < banners.size(); i++) {
                        IWYADBanner banner = (IWYADBanner) banners.get(i);
                        View v = createBannerView(banner);
                        list.add(v);
                    }
                }
                pageViews = list;
            }
        }
    }

    /**
     * Cancels pending auto-play and swaps in a fresh, hidden layout and adapter; setBanners has to
     * be called again before anything shows.
     */
    public void resetBanner() {
        viewPager.removeCallbacks(autoPlayTask);
        parentContainer.removeView(bannerView);
        parentContainer.setVisibility(View.VISIBLE);
        inflateBanner(parentContainer);
    }

    /**
     * report current banner item only.
     */
    public void reportCurrentItem() {
        // force skips shouldReport, but ids already reported stay suppressed.
        reportBanner(viewPager.getCurrentItem(), true);
    }

    public void hide() {
        if (parentContainer != null) {
            parentContainer.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (parentContainer != null) {
            parentContainer.setVisibility(View.VISIBLE);
            // Becoming visible counts as an exposure of whichever page is current.
            reportCurrentItem();
        }
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        // The tag is set by createBannerView; a view without a banner tag is ignored.
        IWYADBanner banner = (IWYADBanner) view.getTag();
        if (banner == null) {
            return;
        }
        if (reportTracker != null) {
            reportTracker.onBannerClicked(banner);
        }
        if (handleClickEvent) {
            handleBannerClick(context, banner);
        }
    }

    private static class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        final HomeADBanner banner;

        BannerPageChangeListener(HomeADBanner banner) {
            this.banner = banner;
        }

        @Override
        public void onPageSelected(int position) {
            banner.reportPosition(position);

            // Removing the pending task before posting keeps a single timer and restarts the 4.5
            // second delay on every page change, including manual swipes.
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

    private static class FirstBannerLoadingListener implements ImageLoadingListener {
        final HomeADBanner banner;

        FirstBannerLoadingListener(HomeADBanner banner) {
            this.banner = banner;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null or zero-width bitmap leaves the banner hidden.
            if (loadedImage == null || loadedImage.getWidth() == 0) {
                return;
            }

            // Drops views left from the previous list before pages are rebuilt from the current
            // banners.
            banner.viewPager.removeAllViews();
            banner.bannerView.setVisibility(View.VISIBLE);
            banner.pagerAdapter.updateViews(banner.banners);
            banner.pagerAdapter.notifyDataSetChanged();

            if (banner.banners == null || banner.banners.size() == 1) {
                return;
            }

            // Starts at ten times the list size so there is room to swipe backwards; e.g. with 3
            // banners the pager opens at 30, and 30 mod 6 views is 0, so the first banner shows.
            banner.viewPager.setCurrentItem(banner.banners.size() * 10, false);
            banner.viewPager.postDelayed(banner.autoPlayTask, 4500);

            // Logs the SHOW_ADBANNER analytics event at most once per 24 hours (86,400,000 ms),
            // based on the stored time of the last logged show.
            long lastShow = AppPreference.getInstance().getAdBannerShowTime();
            long time = System.currentTimeMillis();
            if (time - lastShow > 24 * 60 * 60 * 1000) {
                AppPreference.getInstance().setAdBannerShowTime(time);
                TCAgent.onEvent(banner.context, "SHOW_ADBANNER");
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
}
