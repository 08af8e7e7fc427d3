/*
 * Shows upcoming movies for a city in one of two list views, sorted either by release time or by
 * want count. Users can filter release-time results by year-month, mark movies as wanted, and open
 * detail, trailer or cinema screens. Release-time data comes from MovieListRequest and feeds both
 * the adapter and the date options built by updateDateFilter; a date chosen in
 * MovieSoonFilterController returns through onFilterChanged and filterByDate. Want-count data
 * comes from MovieSortListRequest. The static sortMode decides which request a pull-to-refresh
 * repeats, and releaseMovies, typeMovies and filteredMovies cache the last results so tab switches
 * can skip the network; context must be an Activity for the casts.
 */
package com.tencent.movieticket.business.film;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MovieListRequest;
import com.tencent.movieticket.base.net.bean.MovieListResponse;
import com.tencent.movieticket.base.net.bean.MovieSortListRequest;
import com.tencent.movieticket.base.net.bean.MovieSortListResponse;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.business.film.adapter.MovieSoonListAdapter;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.film.network.film.FilmWantParam;
import com.tencent.movieticket.film.network.film.FilmWantRequest;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.AlarmUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 *  即将上映电影列表展示部分的处理
 *
 *
 */

public class MovieSoonListController implements MovieSoonListAdapter.CustomBtnClickListener {

    /**
     * Chooses the sortType sent with MovieListRequest: RELEASE sends "1", any other value sends
     * "2".
     */
    public enum Type {
        RELEASE,
        TYPE_COMING_SOON
    }

    // 2: 按上映时间排序, 1: 按想看人数排序
    public static int sortMode = 2;

    private final Context context;
    private MovieSoonListAdapter adapter;
    private WYPullRefreshMoreView releaseRefreshView;
    private WYPullRefreshMoreView typeRefreshView;
    private final ListView listView;
    private PinnedHeaderListView pinnedListView;
    private RadioGroup tabGroup;
    private NetLoadingView loadingView;
    private RadioButton timeButton;

    private String cityId;

    /**
     * Last unfiltered release-time list, the source that date filtering reads.
     */
    private ArrayList<Movie> releaseMovies;
    private ArrayList<Movie> typeMovies;
    /**
     * Last list shown in release-time mode; while non-empty it lets a non-forced
     * requestReleaseMovies skip the network.
     */
    private ArrayList<Movie> filteredMovies = null;
    private MovieSoonFilterController filterController;
    /**
     * Last date reported by the filter; refreshMovies passes it back as autoCheckDate.
     */
    private String selectedDate = null;//根据日期筛选defaultTime，相应日期用相应value

    private Type type;

    public MovieSoonListController(Context context, View contentView, int pinnedListViewId,
                                   int netLoadingViewId, Type type) {
        this.context = context;
        this.type = type;

        releaseRefreshView = (WYPullRefreshMoreView) contentView.findViewById(R.id.refresh_view_date);
        typeRefreshView = (WYPullRefreshMoreView) contentView.findViewById(R.id.refresh_view_type);
        listView = (ListView) contentView.findViewById(R.id.list_view_type);
        pinnedListView = (PinnedHeaderListView) contentView.findViewById(pinnedListViewId);
        loadingView = new NetLoadingView(contentView, netLoadingViewId);
        loadingView.hideAll();

        bindViews(contentView);
        setupViews(contentView);
    }

    /**
     * Returns a new list, empty when movies is null or empty. The default option copies every
     * movie; any other date keeps only movies whose getDate(context) equals it exactly and sets
     * sortMode to 2. date must not be null, since equals is called on it.
     */
    private ArrayList<Movie> filterByDate(String date, ArrayList<Movie> movies) {
        ArrayList<Movie> filteredResults = new ArrayList<>();
        if (movies != null && movies.size() > 0) {
            if (date.equals(context.getResources().getString(R.string.date_text))) {
                filteredResults.addAll(movies);
            } else {
                //tap date mode will change to release time sort mode
                sortMode = 2;
                for (Movie movie : movies) {
                    if (date.equals(movie.getDate(context))) {
                        filteredResults.add(movie);
                    }
                }
            }
        }
        return filteredResults;
    }

    private void goToLogin(int loginFrom) {
        LoginAndRegisterActivity.start((Activity) context);
    }

    private void bindViews(View contentView) {
        timeButton = (RadioButton) contentView.findViewById(R.id.time);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.tab_type);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                boolean filterVisibility = false;
                // The time tab reloads without forcing, so a cached filteredMovies is reused, and
                // it shows all date options. The comingsoon tab sorts by "wantcount" and collapses
                // the filter row to the default option, because filterVisibility stays false for
                // it and for any other id.
                switch (checkedId) {
                    case R.id.time:
                        TCAgent.onEvent(context, "1112");
                        sortMode = 2;
                        loadReleaseMovies(cityId, null, false);
                        filterVisibility = true;
                        break;
                    case R.id.comingsoon:
                        sortMode = 1;
                        loadTypeMovies(cityId, "wantcount", false);
                        break;
                }
                if (filterController != null) {
                    filterController.updateVisibility(filterVisibility);
                }
            }
        });
    }

    /**
     * 筛选条件初始化
     */
    private void updateDateFilter(ArrayList<Movie> movies) {
        Set<String> filterSet = new LinkedHashSet<>();//防止日期相同却被作为两个选项的情况
        filterSet.add(context.getResources().getString(R.string.date_text));
        if (movies != null && movies.size() > 0) {
            // The first movie's year-month always becomes an option, whatever its date_status.
            String lastMark = DateUtil.formatYearMonth(movies.get(0).date);
            filterSet.add(lastMark);
            for (int i = 0; i < movies.size(); ++i) {
                Movie movie = movies.get(i);
                String mark = DateUtil.formatYearMonth(movie.date);
                // A month is added only when it differs from the last recorded one and date_status
                // is not 2; a skipped movie does not move lastMark. Example with months A, A, B
                // (date_status 2), C, A: options are the default option, A, C, and the set drops
                // the second A.
                if (!lastMark.equals(mark) && movie.date_status != 2) {
                    filterSet.add(mark);
                    lastMark = mark;
                }
            }
        }
        if (filterController != null) {
            filterController.setFilterOptions(new ArrayList<String>(filterSet));
        }
    }

    private void setupViews(View contentView) {
        filterController = new MovieSoonFilterController(
                context, (RadioGroup) contentView.findViewById(R.id.group_check_date));
        // Casts context to Activity for its inflater. The same adapter feeds both the pinned list
        // and the plain list, and it also listens to the pinned list's scrolling.
        pinnedListView.setPinnedHeaderView(((Activity) context).getLayoutInflater().inflate(
                R.layout.controller_movie_soon_list, pinnedListView, false));
        adapter = new MovieSoonListAdapter(context, type, pinnedListView);
        adapter.setClickListener(this);
        pinnedListView.setAdapter(adapter);
        pinnedListView.setOnScrollListener(adapter);
        pinnedListView.setDivider(null);
        listView.setAdapter(adapter);
        pinnedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Entries whose movie is null are ignored; the two lists differ only in the event
                // code they log.
                Movie movie = adapter.getItemAt(position).movie;
                if (movie != null) {
                    TCAgent.onEvent(context, "1102", movie.name);
                    adapter.setSelectedMovie(movie);
                    openFilmDetail(movie);
                }
            }
        });
        //实现type类型电影列表点击item跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Movie movie = adapter.getItemAt(position).movie;
                if (movie != null) {
                    TCAgent.onEvent(context, "1106", movie.name);
                    adapter.setSelectedMovie(movie);
                    openFilmDetail(movie);
                }
            }
        });

        loadingView.setEmptyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Retry from the empty view clears the release list, checks the time tab, moves
                // the filter back to the default option, then forces a reload filtered by the
                // default option.
                if (releaseMovies != null && releaseMovies.size() > 0) {
                    releaseMovies.clear();
                    adapter.notifyDataSetInvalidated();
                }
                if(timeButton!=null){
                    timeButton.setChecked(true);
                }
                if (filterController != null) {
                    filterController.resetSelection();
                }
                loadReleaseMovies(String.valueOf(cityId),
                        context.getResources().getString(R.string.date_text), true);
            }
        });
        filterController.setCheckFilterChangeListener(new MovieSoonFilterController.CheckFilterChangeListener() {
            @Override
            public void onFilterChanged(String date) {
                // Filter changes are ignored while the empty view, which carries the retry click,
                // is shown.
                if (!loadingView.isEmptyShown()) {
                    ArrayList<Movie> movies = filterByDate(date, releaseMovies);
                    filteredMovies = movies;
                    selectedDate = date;
                    // An empty result shows the error view but leaves the adapter's previous list
                    // in place.
                    if (movies.size() > 0) {
                        loadingView.hideAll();
                        adapter.replaceMovies(movies);
                        adapter.notifyDataSetChanged();
                    } else {
                        loadingView.showErrorWithoutMessage();
                    }
                }
            }
        });

        // One handler serves both refresh views: pull-to-refresh silently repeats the current
        // sortMode, and load-more does nothing.
        PullRefreshMoreFrameLayout.PullRefreshHandler refreshHandler = new PullRefreshMoreFrameLayout.PullRefreshHandler() {

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout frame) {

            }

            @Override
            public void onRefresh(PullRefreshMoreFrameLayout frame) {
                refreshMovies(cityId, true);
            }
        };


        releaseRefreshView.setPullRefreshHandler(refreshHandler);
        typeRefreshView.setPullRefreshHandler(refreshHandler);

    }

    private void openFilmDetail(Movie movie) {
        if (movie != null) {
            FilmDetailActivity.start((Activity) context, "" + movie.id, 1);
        }
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }


    public String getUserId() {
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        // Empty string when nobody is logged in; the value is sent with both list requests.
        return user == null ? "" : user.getUID();
    }

    /**
     * 即将上映电影列表item点击事件实现
     */
    @Override
    public void onMovieClick(Movie movie) {
        TCAgent.onEvent(context, "CLICK_FILM_LIST_RELEASE_ITEM", movie.name);
        // prevue_status 1 opens the trailer screen; any other value opens film detail.
        if (movie.prevue_status != 1) {
            openFilmDetail(movie);
        } else {
            TrailerActivity.start(context, String.valueOf(movie.id));
        }
    }

    @Override
    public void onWantChanged(Movie movie, boolean isWant) {

        // Logs an event chosen by sortMode, then opens the cinema list for the movie.
        if (sortMode == 2) {
            TCAgent.onEvent(context, "1103", movie.name);
        } else {
            TCAgent.onEvent(context, "1107", movie.name);
        }
        FilmCinemasActivity.startWithMovie(context, movie);

    }

    public void onFilterSelected(String filter) {


        // Before either list has loaded, the filter argument is passed as the city to
        // loadReleaseMovies; afterwards this only logs an event for the current sortMode.
        if (filteredMovies == null && typeMovies == null) {
            loadReleaseMovies(filter, null, false);
        } else {
            switch (sortMode) {
                case 1:
                    TCAgent.onEvent(context, "1105");
                    break;
                case 2:
                    TCAgent.onEvent(context, "1101", selectedDate);
                    break;
            }
        }
    }

    /**
     * Load movie list in Tab1.
     * support city change refresh, pull-to-refresh
     */
    public void loadReleaseMovies(String city, String autoCheckDate, boolean isOnlyRefresh) {
        requestReleaseMovies(city, autoCheckDate, isOnlyRefresh, false);
    }

    /**
     * Records the city and switches to the release-time refresh view. If isOnlyRefresh is false
     * and filteredMovies is non-empty, the cached list is shown and no request is made. Otherwise
     * a request is sent, and slient true skips the loading view.
     */
    public void requestReleaseMovies(String city, final String autoCheckDate, boolean isOnlyRefresh, boolean slient) {
        cityId = city;
        releaseRefreshView.setVisibility(View.VISIBLE);
        typeRefreshView.setVisibility(View.GONE);

        if (!isOnlyRefresh && filteredMovies != null && filteredMovies.size() > 0) {
            adapter.replaceMovies(filteredMovies);
            adapter.notifyDataSetChanged();
        } else {
            final String sortType = type == Type.RELEASE ? "1" : "2";
            if (!slient) {
                loadingView.showLoading();
            }
            MovieListRequest movieListRequest = new MovieListRequest(city, sortType, getUserId(), false);
            ApiManager.getInstance().getAsync(movieListRequest, new ApiManager.ApiListener() {
                public boolean onComplete(Object tag, ApiManager.ErrorStatus error, MovieListRequest request, MovieListResponse response) {
                    loadingView.hideAll();
                    releaseRefreshView.refreshComplete();
                    // A failed call or a null response shows the empty view, whose click reloads
                    // through the retry listener.
                    if (!error.isSucceed() || response == null) {
                        loadingView.showEmpty();
                    } else {
                        releaseMovies = response.getSortData();
                        // updateDateFilter may check an option and call the filter listener, which
                        // sets filteredMovies and the adapter. The next lines overwrite both:
                        // filteredMovies ends as the full list, and the adapter gets either the
                        // autoCheckDate subset or the full list.
                        updateDateFilter(releaseMovies);
                        filteredMovies = response.getSortData();
                        // autoCheckDate is compared against option texts, and a specific date here
                        // also sets sortMode to 2 through filterByDate.
                        if (!TextUtils.isEmpty(autoCheckDate)) {
                            adapter.replaceMovies(filterByDate(autoCheckDate, releaseMovies));
                        } else {
                            adapter.replaceMovies(response.getSortData());
                        }
                        adapter.notifyDataSetChanged();
                        // A successful but empty response still shows the error view, after the
                        // adapter has been updated.
                        if(releaseMovies == null || releaseMovies.size()==0){
                            loadingView.showErrorWithoutMessage();
                        }
                    }
                    return false;
                }

                @Override
                public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, Object o2, Object o3) {
                    // Generic entry point that casts its arguments and delegates to the typed
                    // overload above.
                    return onComplete(o, errorStatus, (MovieListRequest) o2, (MovieListResponse) o3);
                }
            });
        }
    }

    /**
     * For sortMode 1 or 2 this forces a network request, and the release branch refilters by the
     * last selected date; any other sortMode does nothing.
     */
    public void refreshMovies(String city, boolean slient) {
        this.cityId = city;
        switch (sortMode) {
            case 1:
                requestTypeMovies(cityId, "wantcount", true, slient);
                break;
            case 2:
                requestReleaseMovies(cityId, selectedDate, true, slient);
                break;
        }
    }
    /**
     * 想要点击事件实现
     */
    @Override
    public boolean onWantRequested(final Movie movie, final boolean want,final boolean fromTop) {
        boolean isSuccess = false;
        if (MovieSoonListController.sortMode == 2) {
            TCAgent.onEvent(context, "1104", movie.name);
        } else {
            TCAgent.onEvent(context, "1108", movie.name);
        }

        // Without a login, the login screen opens and false is returned.
        if (!isLoggedIn()) {
            goToLogin(100);
        } else {
            FilmWantParam param = new FilmWantParam();
            param.movieId(String.valueOf(movie.id));
            param.want(want ? 1 : 0);
            // The response only drives analytics: a successful un-want logs an event chosen by
            // fromTop.
            FilmWantRequest filmWantRequest = new FilmWantRequest(param, new IRequestListener<BaseResponse>() {

                @Override
                public void onResult(BaseResponse resp) {
                    if (resp != null && resp.isSuccess() && !want) {
                        if (fromTop) {
                            TCAgent.onEvent(context, "CLICK_COMING_SOON_TOP_WANT_BTN", movie.name);
                        } else {
                            TCAgent.onEvent(context, "CLICK_FILM_LIST_COMING_SOON_WANT", movie.name);
                        }
                    }
                }
            });

            RequestManager.getInstance().submitRequest(filmWantRequest);
            // The alarm and the toast run right after submitting, without waiting for the
            // response.
            if (want) {
                // movie.date holds seconds, and times 1000 gives milliseconds, e.g. "1500000000"
                // becomes 1500000000000. Long.parseLong throws on a non-numeric date.
                AlarmUtils.getInstance(context).scheduleTypedAlarm("" + movie.id, "" + movie.id, movie.name,
                        DateUtil.formatMillis(DateUtil.compactDatePattern, 1000l * Long.parseLong(movie.date)),
                        1);

                // The flag is set after the first toast, so the notification hint appears only
                // once.
                if (!UIConfigManager.getInstance().isMovieWantFirst()) {
                    // 第一次想要才提示开启通知
                    ToastAlone.show(context, R.string.movie_soon_list_controller_toast_alone_text, 1);
                    UIConfigManager.getInstance().setMovieWantFirst(true);
                }

            } else {
                // 取消提醒时，删除该部影片的提醒闹钟
                AlarmUtils.getInstance(context).cancelAlarmByType("" + movie.id, 1);
            }
            // true means the request was submitted, not that the server accepted it.
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Load movie list in Tab2(SORT_TYPE=2).
     */
    public void loadTypeMovies(String cityName, String mode, boolean loading) {
        requestTypeMovies(cityName, mode, loading, false);
    }

    /**
     * Switches to the want-count refresh view. When loading is false and typeMovies is non-empty,
     * the cached list is reused. Otherwise MovieSortListRequest is sent with sortType "2" and the
     * given mode, and silent true skips the loading view.
     */
    public void requestTypeMovies(String cityName, String mode, boolean loading, boolean silent) {
        typeRefreshView.setVisibility(View.VISIBLE);
        releaseRefreshView.setVisibility(View.GONE);

        if (!loading && typeMovies != null && typeMovies.size() > 0) {
            adapter.setMovies(typeMovies);
            adapter.notifyDataSetChanged();
        } else {
            if (!silent) {
                loadingView.showLoading();
            }
            MovieSortListRequest movieSortListRequest = new MovieSortListRequest(cityName,
                    "2", mode, getUserId(), false);
            ApiManager.getInstance().getAsync(movieSortListRequest, new ApiManager.ApiListener() {
                public boolean onComplete(Object tag, ApiManager.ErrorStatus error, MovieSortListRequest request, MovieSortListResponse response) {
                    loadingView.hideAll();
                    typeRefreshView.refreshComplete();
                    // Same handling as the release list: the empty view on failure, and the error
                    // view when the returned list is null or empty.
                    if (!error.isSucceed() || response == null) {
                        loadingView.showEmpty();
                    } else {
                        typeMovies = response.data;
                        adapter.setMovies(response.data);
                        adapter.notifyDataSetChanged();
                        if(typeMovies==null || typeMovies.size()==0){
                            loadingView.showErrorWithoutMessage();
                        }
                    }
                    return false;
                }

                @Override
                public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, Object o2, Object o3) {
                    return onComplete(o, errorStatus, (MovieSortListRequest) o2, (MovieSortListResponse) o3);
                }
            });
        }
    }

}
