/*
 * Shows movies grouped by date in a ViewPager with a page indicator and a calendar picker.
 * onCreate wires the listeners and adapter, reads the city id from AppPreference and calls
 * refreshMovieList. refreshMovieList shows the loading view and requests movie details with
 * MovieListCallback. loadMoreMovies requests the movie list with a separate callback.
 * filterMoviesByDate selects from allMovies the entries whose date string equals the picked day in
 * yyyyMMdd form, and onItemClick opens FilmDetailActivity for an entry of dayMovies.
 * MovieSimpleComparator orders movies by that same date string.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.MovieCalendarAdapter;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.data.movie.IMovieSimple;
import com.tencent.movieticket.data.movie.MovieDataManager;
import com.tencent.movieticket.view.IndicatorView;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.calendar.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

public class MovieCalendarActivity extends BaseActivity implements
        MovieCalendarAdapter.OnItemClickListener {

    Activity activity = null;
    /**
     * Raw lists whose elements must be IMovieSimple, because filterMoviesByDate and onItemClick
     * cast them without checks.
     */
    ArrayList allMovies = new ArrayList(); // 所有影片信息
    ArrayList dayMovies = new ArrayList(); // 当前日期的影片信息

    MovieDataManager movieDataManager;

    ViewPager dateViewPager;
    MovieCalendarAdapter calendarAdapter;
    IndicatorView pageIndicator;
    View emptyView;
    CalendarView calendarView;

    MovieSimpleComparator comparator;

    /**
     * Stays -1 when no city is stored or its id is not numeric, and is passed as is to both
     * requests.
     */
    private int cityId = -1;

    ImageView closeButton = null;

    PopupWindow popupWindow;

    NetLoadingView loadingView = null;

    // 加载失败重试
    private View.OnClickListener retryClickListener = new RetryClickListener(this);

    // 影片列表点击事件
    AdapterView.OnItemClickListener movieItemClickListener = new MovieItemClickListener(this);


    /**
     * Description: 根据日期过滤已有影片
     *
     * @param date
     * @return
     */
    ArrayList filterMoviesByDate(Calendar date) {
        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 to get a 1-12 month.
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);

        ArrayList moviesFilteredByDate = new ArrayList();
        String yearString = "" + year;
        // Month and day are zero-padded to two digits. For example, month 3 day 7 of year Y gives
        // "Y0307".
        String monthString = month < 10 ? yearString + "0" + month : yearString
                + month;
        String dayString = (day < 10) ? monthString + "0" + day : monthString
                + day;

        int length = allMovies.size();
        for (int i = 0; i < length; ++i) {
            // Exact string match against getDate. Movies whose date uses another format or extra
            // characters never match.
            if (dayString.equals(((IMovieSimple) allMovies.get(i)).getDate())) {
                moviesFilteredByDate.add(allMovies.get(i));
            }
        }

        // Always a new list. An empty result means no movie matched, and allMovies itself is
        // untouched.
        return moviesFilteredByDate;
    }

    // 重试加载
    final void refreshMovieList() {
        if (null != loadingView) {
            loadingView.show();
        }
        // The retry path asks for movie details, while loadMoreMovies asks for the movie list.
        // Each has its own callback.
        movieDataManager.requestMovieDetail(cityId, new MovieListCallback(this));
    }

    // 加载更多影片
    final void loadMoreMovies() {
        movieDataManager.requestMovieList(cityId, new MovieLoadMoreCallback(this));
    }

    final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        dateViewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Guards against positions past the end of dayMovies, for example when the adapter shows
        // stale pages.
        if (position < dayMovies.size()) {
            IMovieSimple movie = (IMovieSimple) dayMovies.get(position);
            if (null != movie) {
                FilmDetailActivity.start(activity, movie.getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_calendar_activity_layout);

        activity = this;

        movieDataManager = new MovieDataManager(getApplicationContext());

        findViewById(R.id.title_back).setOnClickListener(new CalendarBackClickListener(this));

        // 关闭按钮
        closeButton = (ImageView) findViewById(R.id.title_close);
        closeButton.setOnClickListener(new CalendarCloseClickListener(this));

        // 空状态视图
        emptyView = findViewById(R.id.empty);

        // 日期指示器
        pageIndicator = (IndicatorView) findViewById(R.id.date_index);
        // The selected and unselected drawables are used for the current and other pages
        // respectively.
        pageIndicator.setIndicatorDrawables(R.drawable.indicator_selected,
                R.drawable.indicator_unselected);

        // 日历选择器
        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        // 设置日期选择回调
        calendarView.setGridPickListener(new CalendarSelectListener(this));

        dateViewPager = (ViewPager) findViewById(R.id.viewpager);

        // 设置适配器
        calendarAdapter = new MovieCalendarAdapter(this, dateViewPager);
        calendarAdapter.setOnItemClickListener(this);
        dateViewPager.setAdapter(calendarAdapter);
        dateViewPager.setOnPageChangeListener(new CalendarPageChangeListener(this));

        AppPreference pref = AppPreference.getInstance();

        // Without a stored city the id stays -1. A non-numeric id is also left at -1 because the
        // parse error is swallowed.
        if (pref.getCity() != null) {
            String cityIdString = pref.getCity().getId();
            try {
                cityId = Integer.parseInt(cityIdString);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        // 加载视图
        loadingView = new NetLoadingView(this, R.id.movie_calendar_root);

        // 重新加载
        loadingView.setRetryClickListener(retryClickListener);

        comparator = new MovieSimpleComparator();

        // Must come after loadingView is created, since refreshMovieList shows it.
        refreshMovieList();
    }

    @Override
    protected void onDestroy() {
        if (movieDataManager != null) {
            movieDataManager.release();
        }
        try {
            if (calendarAdapter != null) {
                // Any exception from releasing the adapter is logged, so list clearing and
                // super.onDestroy still run.
                calendarAdapter.release();
            }
        } catch (Exception e) {
            L.E("MovieCalendarActivity", "onDestroy:" + e.toString());
        }

        allMovies.clear();
        dayMovies.clear();
        super.onDestroy();
        // Views are dropped after super.onDestroy returns.
        dateViewPager = null;
        pageIndicator = null;
        calendarView = null;
    }

    public static class MovieSimpleComparator implements
            Comparator {

        public final int compareByDate(IMovieSimple first, IMovieSimple second) {
            // Lexicographic string comparison. For equal-length yyyyMMdd strings this matches
            // chronological order, for example "…0307" sorts before "…0312".
            return first.getDate().compareTo(second.getDate());
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareByDate((IMovieSimple) first, (IMovieSimple) second);
        }
    }
}
