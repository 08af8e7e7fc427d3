/*
 * Hosts a three-page movie home screen (movies now showing, coming soon, and topics), each page
 * driven by its own list controller and shown through a ViewPager with a tab indicator.
 * onCreateView builds the pages and controllers once, caches the root view, and then calls
 * refreshData, which has every controller load for the current cityId and fetches an announcement
 * banner. cityId is shared state: it is read from AppPreference, replaced by the city-change
 * broadcast receiver, and reused by tab selection and login callbacks. The receiver is active only
 * after an external call to registerCityReceiver and is released in onDestroy.
 */
package com.tencent.movieticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.film.MovieListController;
import com.tencent.movieticket.business.film.MovieSoonListController;
import com.tencent.movieticket.business.film.MovieTopicController;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.AnnounceRequest;
import com.tencent.movieticket.net.bean.AnnounceResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.R;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.view.SimpleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MovieHomeFragment extends BaseFragment implements View.OnClickListener, ILoginVerify {

    private View rootView;
    private MovieTopicController movieTopicController;
    private List<View> pageViews = new ArrayList<View>();
    private ViewPager viewPager;
    private MovieListController movieListController;
    private MovieSoonListController movieSoonListController;
    ChangedViewPagerPageListener pageChangeListener;
    String cityId;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Listens for the local city-change broadcast and reloads every page for the new city. It
     * calls refreshData, so it relies on the controllers that initViews has already created.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                City city = AppPreference.getInstance().getCity();
                if (city != null) {
                    try {
                        // Round-trips the id through an int, so "010" becomes "10". A non-numeric
                        // id throws NumberFormatException, and the broadcast is then ignored
                        // without changing cityId.
                        String newCityId = String.valueOf(Integer.parseInt(city.getId()));
                        // reload only when the selected city actually changed
                        if (!newCityId.equals(cityId)) {
                            cityId = newCityId;
                            refreshData();
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
    };

    /**
     * Leaves cityId unchanged when no city is stored, so the controllers may receive null on first
     * load.
     */
    private void loadCityId() {
        if (AppPreference.getInstance().getCity()!= null) {
            cityId = AppPreference.getInstance().getCity().getId();
        }
    }

    /**
     * Reveals the bulletin view only when there is announcement text; until then it keeps the
     * visibility given by the layout.
     */
    private void showAnnouncement(String text) {
        BulletinBoardView view = (BulletinBoardView) rootView.findViewById(R.id.announcement_view);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GrowingIO.getInstance().setPageName(this,"MovieList");
        GrowingIO.getInstance().trackFragment(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and its controllers are kept across view re-creation, so initViews
        // runs only once per fragment instance, while the data refresh below runs each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main, container, false);
            initViews(rootView);
        }
        loadCityId();
        refreshData();
        return rootView;
    }

    /**
     * The now-showing list is loaded with true and the coming-soon list with false;
     * trackPageSelected later reloads page 0 with false and page 1 through the one-argument
     * overload.
     */
    final void refreshData() {
        movieListController.loadData(cityId, true);
        movieSoonListController.loadData(cityId, false);
        movieTopicController.loadData(cityId);
        AnnounceRequest request = new AnnounceRequest();
        // Position 3 selects which announcement slot the server returns for this screen.
        request.setPosition(3);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<AnnounceRequest, AnnounceResponse>(){

            @Override
            public boolean onComplete(Object state, ApiManager.ErrorStatus errorStatus, AnnounceRequest requestObject, AnnounceResponse responseObject) {
                // The banner is shown only if the transport and the response both report success
                // and a data payload exists; any failure leaves the banner as it was.
                if (errorStatus.isSucceed() && responseObject != null && responseObject.isSucceed() && responseObject.data != null){
                    String desc = responseObject.data.sContent;
                    if (!com.ta.utdid2.android.utils.StringUtils.a(desc)) {
                        showAnnouncement(desc);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Serves the three prebuilt views from pageViews rather than creating new ones, so each page
     * keeps its controller-bound state while it is off screen.
     */
    private class FilmViewPagerAdapter extends PagerAdapter {

        /**
         * Must match pageViews in order and length, because getPageTitle indexes this array with
         * the same position the pager uses for pageViews.
         */
        private String[] titles = new String[]{
                getResources().getString(R.string.films_on_prize),
                getResources().getString(R.string.film_comging_soon),
                getResources().getString(R.string.film_topic),
        };

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the cached view itself and returns it as the key, which is why isViewFromObject
            // can compare by identity.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void initViews(View rootView) {
        // The order in which pages are added fixes their positions: 0 now showing, 1 coming soon,
        // 2 topics. trackPageSelected and setCurrentPage depend on these indexes.
        View releaseView = createListView();
        pageViews.add(releaseView);

        View soonView = createSoonView();
        pageViews.add(soonView);

        View topicView = createTopicView();
        pageViews.add(topicView);

        String[] titles = new String[]{
                getResources().getString(R.string.films_on_prize),
                getResources().getString(R.string.film_comging_soon),
                getResources().getString(R.string.film_topic),
        };
        GrowingIO.setTabName(releaseView, titles[0]);
        GrowingIO.setTabName(soonView, titles[1]);
        GrowingIO.setTabName(topicView, titles[2]);

        // Each controller is bound to its page's inflated view and finds its list and footer or
        // empty view there by id.
        movieListController = new MovieListController(getActivity(), releaseView, R.id.movie_list_view, R.id.load_more_footer, MovieListController.Type.RELEASE);

        movieSoonListController = new MovieSoonListController(getActivity(), soonView, R.id.movie_soon_list_view, R.id.load_more_footer, MovieSoonListController.Type.TYPE_COMING_SOON);
        movieTopicController = new MovieTopicController(getActivity(), topicView, R.id.topic_list_view, R.id.tv_empty_view);

        viewPager = (ViewPager) rootView.findViewById(R.id.id_stickynavlayout_viewpager);
        // With three pages, a limit of 3 keeps every page attached, so destroyItem is not reached
        // during normal swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FilmViewPagerAdapter());

        SimpleViewPagerIndicator tabIndicator = (SimpleViewPagerIndicator) rootView.findViewById(R.id.id_stickynavlayout_indicator);
        tabIndicator.setTexTSizeSP(14);
        tabIndicator.setGravityType(Gravity.CENTER);
        tabIndicator.setTitleColors(getResources().getColor(R.color.wy_black_level4), getResources().getColor(R.color.wy_orange_light));

        // Converts 2dp to pixels; for example, at a display density of 3.0 the indicator line is 6
        // pixels tall.
        float indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabIndicator.setIndicator(getResources().getColor(R.color.wy_orange_light), indicatorHeight);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setTvTitleColor(0);
        // Copies the same titles used for the tabs so the analytics banner tracking names the
        // pages consistently.
        List <String> tabList = new ArrayList();
        for (int i = 0; i< titles.length; i++){
            tabList.add(titles[i]);
        }
        GrowingIO.getInstance().trackBanner(viewPager, tabList);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                trackPageSelected(position);
                // Only one external listener is kept; it is told about the page change after the
                // page's own reload and event logging.
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Selecting a page reloads that page's list for the current city and logs a numbered event.
     * The topics page (position 2) and any other index do nothing here.
     */
    private void trackPageSelected(int position) {
        switch (position) {
            case 0:
                movieListController.loadData(cityId, false);
                TCAgent.onEvent(getActivity(), "1094");
                break;
            case 1:
                movieSoonListController.loadData(cityId);
                TCAgent.onEvent(getActivity(), "1095");
                break;
            default:
                break;
        }
    }

    private View createSoonView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        return inflater.inflate(R.layout.adapter_people_say_list_add_tag_view, null);
    }

    private View createTopicView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        return inflater.inflate(R.layout.fragment_movie_home_create_topic_view, null);
    }


    private View createListView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        return inflater.inflate(R.layout.fragment_movie_home, null);
    }

    /**
     * Does nothing before onCreateView has created the pager, so callers cannot preselect a page
     * earlier than that.
     */
    public void setCurrentPage(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setPageChangeListener(ChangedViewPagerPageListener listener) {
        this.pageChangeListener = listener;
    }

    interface ChangedViewPagerPageListener {
        void onPageChanged(int index);
    }

    /**
     * Reloads only the topics page, whether or not the login succeeded, and only once the
     * controller exists and a city id is known.
     */
    @Override
    public void onLoginResult(boolean isSuccess, WYUserInfo userInfo) {
        if (movieTopicController != null && !TextUtils.isEmpty(cityId)){
            movieTopicController.loadData(cityId);
        }
    }

    @Override
    public void onUserChanged() {
        if (movieTopicController != null && !TextUtils.isEmpty(cityId)){
            movieTopicController.loadData(cityId);
        }
    }

    /**
     * Must be called explicitly, as nothing in this class invokes it. Until it runs, city changes
     * are not received and the search icon has no click handler.
     */
    public void registerCityReceiver(View rootView) {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));

        ImageView mTDSearch = (ImageView) rootView.findViewById(R.id.id_search_ticket);
        mTDSearch.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The null check covers fragments where registerCityReceiver was never called.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(cityChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the analytics and tracing hooks before dispatching on the view id;
        // only the search icon has an action.
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.id_search_ticket:
                SearchMovieActivity.start(getActivity());
                break;
            default:
                break;
        }
    }
}
