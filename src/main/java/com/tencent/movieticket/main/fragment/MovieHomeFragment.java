/*
 * Home screen with two swipeable pages, movies now showing and coming soon, each driven by its own
 * controller, plus an announcement banner. Views and controllers are built once and reused across
 * onCreateView calls, and each call reloads both lists and the banner for the current city. A
 * local city-change broadcast triggers the same reload when the numeric city id differs.
 * Visibility changes start or stop the showing list's banners and refresh that list after thirty
 * minutes; selecting a page reloads its list and logs an analytics event.
 */
package com.tencent.movieticket.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.film.MovieListController;
import com.tencent.movieticket.business.film.MovieSoonListController;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.film.activity.FilmSearchActivity;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.R;
import com.pribero.sdk.view.SimpleViewPagerIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MovieHomeFragment extends BaseFragment implements View.OnClickListener {

    private MovieSoonListController soonListController;
    private MovieListController movieListController;
    private List<View> pageViews = new ArrayList<>();
    private View contentView;
    private String cityId;
    private ChangedViewPagerPageListener pageListener;
    private ViewPager viewPager;
    /**
     * Holds SCROLL_STATE_DRAGGING when a user drag has begun since the last page selection, and -1
     * otherwise, so trackPageSelected can tell a swipe from a programmatic change.
     */
    private int pendingScrollState = -1;
    private LocalBroadcastManager broadcastManager;
    /**
     * elapsedRealtime of the last refresh stamp; 0 means resumeLists has not run yet.
     */
    private long lastRefreshTime = 0;
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                return;
            }
            // Parsing normalizes the id, so "010" becomes "10"; ids that are not integers are
            // ignored. Matching the stored cityId skips the reload.
            City city = UIConfigManager.getInstance().getLastCityOrDefault();
            if (city != null) {
                try {
                    String c = String.valueOf(Integer.parseInt(city.getId()));
                    if (!c.equals(cityId)) {
                        cityId = c;
                        loadAnnounce();
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
    };

    /**
     * Looks the banner up from contentView on each call, so initViews must already have run.
     */
    private void showAnnounce(String pMessage) {
        BulletinBoardView bulletinBoardView = (BulletinBoardView) contentView.findViewById(R.id.announce_view);
        if (TextUtils.isEmpty(pMessage)) {
            bulletinBoardView.setVisibility(View.GONE);
            return;
        }
        bulletinBoardView.setText(pMessage);
        bulletinBoardView.setVisibility(View.VISIBLE);
    }

    /**
     * Position 0 reloads the showing list and 1 applies the coming-soon filter for cityId, and
     * each position sends its own TCAgent event id.
     */
    private void trackPageSelected(int position) {
        switch (position) {
            case 0:
                movieListController.reload(cityId, false);
                TCAgent.onEvent(getActivity(), "1094");
                break;
            case 1:
                soonListController.onFilterSelected(cityId);
                TCAgent.onEvent(getActivity(), "1095");
                break;
            case 2:
                if (pendingScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    TCAgent.onEvent(getActivity(), "1990");
                } else {
                    TCAgent.onEvent(getActivity(), "1989");
                }
                break;
            default:
                break;
        }
        // Reset so that the next selection without a drag counts as not dragged.
        pendingScrollState = -1;
    }

    private void initViews(View view) {
        // Insertion order sets page positions: 0 is showing and 1 is coming soon, matching the
        // adapter's titles.
        View s1 = createListView();
        pageViews.add(s1);
        View s2 = createSoonView();
        pageViews.add(s2);
        movieListController = new MovieListController(getActivity(), s1, R.id.slide_gallery_select, R.id.slide_gallery, MovieListController.Type.RELEASE);
        soonListController = new MovieSoonListController(getActivity(), s2, R.id.slide_gallery_select_soon, R.id.slide_gallery, MovieSoonListController.Type.TYPE_COMING_SOON);
        viewPager = (ViewPager) view.findViewById(R.id.id_stickynavlayout_viewpager);
        // The limit is above the two pages, so the pager keeps both pages attached instead of
        // destroying one on a switch.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FilmViewPagerAdapter());

        SimpleViewPagerIndicator simpleViewPagerIndicator = (SimpleViewPagerIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        simpleViewPagerIndicator.setTexTSizeSP(14);
        simpleViewPagerIndicator.setGravityType(Gravity.CENTER);
        int nirmalColor = getResources().getColor(R.color.color_single_filter_scenario_font_tab);
        int preColor = getResources().getColor(R.color.color_base_theme);
        simpleViewPagerIndicator.setTextColors(nirmalColor, preColor);
        // Converts 2dp to pixels for the underline thickness; on a density-3 screen that is 6px.
        float smallUnderLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, getResources().getDisplayMetrics());
        simpleViewPagerIndicator.setUnderline(getResources().getColor(R.color.color_base_theme), smallUnderLineWidth);
        simpleViewPagerIndicator.setViewPager(viewPager);
        simpleViewPagerIndicator.setTvTitleColor(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int loc) {
                // Only the start of a drag is recorded; other states leave the value for
                // trackPageSelected to reset.
                if (loc == ViewPager.SCROLL_STATE_DRAGGING) {
                    pendingScrollState = ViewPager.SCROLL_STATE_DRAGGING;
                }
            }

            @Override
            public void onPageScrolled(int loc, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                trackPageSelected(position);
                if (pageListener != null) {
                    pageListener.onPageChanged(position);
                }
            }
        });
    }

    /**
     * With no city available, the previous cityId stays.
     */
    private void loadCityId() {
        if (UIConfigManager.getInstance().getLastCityOrDefault() != null) {
            cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        }
    }

    /**
     * Reloads both lists for cityId, then requests the announcement and shows its text
     * asynchronously.
     */
    private void loadAnnounce() {
        movieListController.reload(cityId, true);
        // 刷新即将上映
        soonListController.refreshMovies(cityId, false);

        // 获取跑马灯
        AnnounceParam param = AnnounceParam.create("3", null, null);
        AnnounceRequest request = new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
            @Override
            public void onResult(AnnounceResponse response) {
                // A failed or empty response returns without calling showAnnounce, so any earlier
                // banner text stays visible.
                if (response == null || !response.isSuccess() || response.getInfo() == null) {
                    return;
                }
                String sContent = response.getInfo().sContent;
                if (!TextUtils.isEmpty(sContent)) {
                    showAnnounce(sContent);
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    private View createListView() {
        // Inflated without a parent; the adapter adds it to the ViewPager in instantiateItem.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_movie_page, null);
    }

    private View createSoonView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_soon_movie_page, null);
    }

    /**
     * Does nothing before the pager exists.
     */
    public void setCurrentPage(int pos) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pos);
        }
    }

    public void setPageListener(ChangedViewPagerPageListener changedViewPagerPageListener) {
        this.pageListener = changedViewPagerPageListener;
    }

    /**
     * The first call only stamps the time, and later calls refresh only once 1,800,000 ms (30
     * minutes) have passed. For example, a resume 20 minutes after the stamp returns early, while
     * one at 35 minutes refreshes and re-stamps. Banners start on every call, even when no refresh
     * happens.
     */
    public void resumeLists() {
        if (movieListController != null) {
            movieListController.startBanners();
        }
        if (lastRefreshTime <= 0) {
            lastRefreshTime = SystemClock.elapsedRealtime();
        } else {
            //如果超过30分钟  刷新
            long interval = SystemClock.elapsedRealtime() - lastRefreshTime;
            if (interval < 1800000L) {
                return;
            }
            lastRefreshTime = SystemClock.elapsedRealtime();
            if (movieListController != null) {
                movieListController.refresh();
            }
        }
    }

    /**
     * Unregistering first keeps repeated calls from registering the receiver twice. This class
     * never calls it, so the receiver and the search button stay inactive until a caller does.
     */
    public void initReceiverAndClick(View contentView) {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(cityChangeReceiver);
        broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));
        ((ImageView) contentView.findViewById(R.id.id_home_search)).setOnClickListener(this);
    }

    /**
     * Stops banner rotation while the fragment is hidden.
     */
    public void pauseLists() {
        if (movieListController != null) {
            movieListController.stopBanners();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int var = v.getId();
        switch (var) {
            case R.id.id_home_search: {
                FilmSearchActivity.start(getActivity());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and controllers are created only once and reused when the view is recreated; the
        // reloads below still run on each call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.home_fragment, container, false);
            initViews(contentView);
        }
        // loadCityId runs first so that loadAnnounce reloads for the current city.
        loadCityId();
        loadAnnounce();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, not onDestroyView, because the receiver belongs to the
        // fragment, which outlives its view.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(cityChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null
            // after detach; if the field cannot be found or set, the exception is only printed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ties banner rotation and the 30-minute refresh to tab visibility.
        if (isVisibleToUser) {
            resumeLists();
        } else {
            pauseLists();
        }
    }

    /**
     * Lets the owner react to page changes; it is called after trackPageSelected.
     */
    interface ChangedViewPagerPageListener {
        void onPageChanged(int pos);
    }

    private class FilmViewPagerAdapter extends PagerAdapter {

        /**
         * Titles follow the pageViews order: showing first, then coming soon.
         */
        private String[] titles = {getResources().getString(R.string.showing), getResources().getString(R.string.coming_soon)};

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews so instantiateItem can add it back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews == null  ? 0 : pageViews.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches them.
            return view == object;
        }

    }
}
