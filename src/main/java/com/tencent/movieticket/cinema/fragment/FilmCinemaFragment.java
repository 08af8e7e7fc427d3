/*
 * Shows a paged list of cinemas for one film, show date and city, optionally narrowed by a single
 * area, brand or special label. The user can open a cinema's detail page or pick a showing to go
 * to seat selection. Loading waits until three flags agree: the view exists, the page is visible
 * to the user, and a load is still pending. The first page then fills the adapter, and later pages
 * are appended when the pull view asks for more. The adapter calls back through the listener
 * methods to fetch and read each cinema's schedule, which is cached per cinema number in a map
 * used by both.
 */
package com.tencent.movieticket.cinema.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.login.BindMoileActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.seat.SeatSelectionActivity;
import com.tencent.movieticket.cinema.CinemaFilterCategory;
import com.tencent.movieticket.cinema.CinemaFilterItem;
import com.tencent.movieticket.cinema.adapter.FilmCinemaListAdapter;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.cinema.model.Cinema;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.cinema.model.FilmScheduleContent;
import com.tencent.movieticket.cinema.net.CinemaListScheduleParam;
import com.tencent.movieticket.cinema.net.CinemaListScheduleRequest;
import com.tencent.movieticket.cinema.net.CinemaListScheduleResponse;
import com.tencent.movieticket.cinema.net.CinemaScheduleParam;
import com.tencent.movieticket.cinema.net.CinemaScheduleRequest;
import com.tencent.movieticket.cinema.net.CinemaScheduleResponse;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tencent.movieticket.view.YpViewAnimator;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilmCinemaFragment extends BaseFragment implements FilmCinemaListAdapter.MovieCinemaScheLoadListener {

    /**
     * Child 0 stays up until the first page answers; child 1 is shown after a non-empty page and
     * child 2 after an empty or null one.
     */
    private YpViewAnimator viewAnimator;
    private WYPullRefreshMoreView refreshView;
    private ListView listView;

    private FilmCinemaListAdapter adapter;

    private String showDate;
    private String filmId;
    private String cityId;

    private String areaId;
    private String brandId;
    private String specialId;

    /**
     * viewReady is true only between onCreateView and onDestroyView, and userVisible mirrors the
     * latest setUserVisibleHint call.
     */
    private volatile boolean viewReady = false;
    private volatile boolean needsLoad = true;   // 可见的时候标记加载，避免被预加载
    private volatile boolean userVisible = false;
    /**
     * Blocks loadNextPage while a list request is outstanding; the callbacks clear it only when
     * the fragment is not destroyed.
     */
    private volatile boolean requesting = false;

    /**
     * Index of the next page to request, starting at 1. It advances only after a non-empty page
     * arrives, so an empty or null page is asked for again at the same index.
     */
    private int pageNum = 1;

    /**
     * Used only as part of the analytics label on item clicks.
     */
    private int datePosition;

    /**
     * Schedules keyed by cinema_no, filled by requestSchedules and read by loadSchedules and
     * onScheduleClick; onDestroyView does not clear it.
     */
    private Map<String, FilmSchedule> schedules = new HashMap<>();

    /**
     * The keys here must match the ones onCreate reads. A null or "all" filter adds no filter key,
     * and at most one of area, brand or special is set, chosen by the category, with the filter's
     * label stored as the id; e.g. a BRAND filter puts its label under ":brandId".
     */
    private static FilmCinemaFragment withArguments(FilmCinemaFragment fragment, String show,
            String filmId, String cityId, CinemaFilterItem filter, int datePosition) {
        Bundle bundle = new Bundle();
        bundle.putString(":show", show);
        bundle.putString(":filmId", filmId);
        bundle.putString(":cityId", cityId);
        bundle.putInt(":datePosition", datePosition);
        if (filter != null && !filter.isAll) {
            if (filter.category == CinemaFilterCategory.AERA) {
                bundle.putString(":areaId", filter.label);
            } else if (filter.category == CinemaFilterCategory.BRAND) {
                bundle.putString(":brandId", filter.label);
            } else if (filter.category == CinemaFilterCategory.SPECIAL) {
                bundle.putString(":special", filter.label);
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FilmCinemaFragment newInstance(String show, String filmId, String cityId, CinemaFilterItem filter, int datePosition) {
        return withArguments(new FilmCinemaFragment(), show, filmId, cityId, filter, datePosition);
    }

    /**
     * A logged-out user is sent to login and nothing else happens. A logged-in user without a
     * mobile number goes to mobile binding when the showing's isDis is positive, and otherwise to
     * seat selection with a null number. A user with a number goes to seat selection with it.
     */
    private void startSeatSelection(final Cinema cinema,
            final FilmDailySchedule schedule,
            final FilmSchedule filmSchedule) {
        if (!LoginManager.getInstance().isLogin()) {
            LoginAndRegisterActivity.start(getActivity());
            return;
        }

        AppCore.count = 0;
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfo.getMobileNo())) {
            if (schedule.isDis > 0) {
                BindMoileActivity.start(getActivity(), true, userInfo);
            } else {
                SeatSelectionActivity.launch(getActivity(), cinema.cinema_no, cinema.cinema_name, schedule, filmSchedule, null);
            }
        } else {
            SeatSelectionActivity.launch(getActivity(), cinema.cinema_no, cinema.cinema_name, schedule, filmSchedule, userInfo.getMobileNo());
        }
    }

    /**
     * 需要刷新，并且可见时，加载数据
     */
    private void loadIfReady() {
        if (viewReady && needsLoad && userVisible) {
            // Cleared before the request so that a later visibility change does not start a second
            // first-page load.
            needsLoad = false;
            loadFirstPage();
        }
    }

    /**
     * Requests the page at pageNum with 30 items per page, adding each filter only when it is
     * non-empty. A non-empty result replaces the adapter's items; anything else switches to the
     * empty state.
     */
    private void loadFirstPage() {
        CinemaListScheduleParam param = new CinemaListScheduleParam(filmId);
        param.cityId(cityId);
        param.date(showDate);
        param.pageNum(pageNum);
        param.pageSize(30);
        if (!TextUtils.isEmpty(areaId)) {
            param.areaId(areaId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            param.brand(brandId);
        }
        if (!TextUtils.isEmpty(specialId)) {
            param.special(specialId);
        }
        requesting = true;
        CinemaListScheduleRequest request = new CinemaListScheduleRequest(param, new IRequestListener<CinemaListScheduleResponse>() {
            @Override
            public void onResult(CinemaListScheduleResponse response) {
                // The response can arrive after the fragment is destroyed; returning early keeps
                // it from touching the views.
                if (isDestroyed()) {
                    return;
                }
                requesting = false;
                if (response != null && response.getCinemaList() != null && !response.getCinemaList().isEmpty()) {
                    viewAnimator.setDisplayedChild(1);
                    // After page 1 is shown, the next loadNextPage asks for page 2.
                    pageNum++;
                    adapter.setItems(response.getCinemaList());
                } else {
                    viewAnimator.setDisplayedChild(2);
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Runs on load-more from the pull view and is skipped while any list request is in flight, so
     * repeated pulls do not ask for the same page twice. A non-empty page is appended, and the
     * second argument to loadMoreFinish is true; an empty or null page passes false.
     */
    private void loadNextPage() {
        if (requesting) {
            return;
        }
        CinemaListScheduleParam param = new CinemaListScheduleParam(filmId);
        param.cityId(cityId);
        param.date(showDate);
        param.pageNum(pageNum);
        param.pageSize(30);
        if (!TextUtils.isEmpty(areaId)) {
            param.areaId(areaId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            param.brand(brandId);
        }
        if (!TextUtils.isEmpty(specialId)) {
            param.special(specialId);
        }
        requesting = true;
        CinemaListScheduleRequest request = new CinemaListScheduleRequest(param, new IRequestListener<CinemaListScheduleResponse>() {
            @Override
            public void onResult(CinemaListScheduleResponse response) {
                if (isDestroyed()) {
                    return;
                }
                requesting = false;
                if (response != null && response.getCinemaList() != null && !response.getCinemaList().isEmpty()) {
                    pageNum++;
                    adapter.appendItems(response.getCinemaList());
                    refreshView.loadMoreFinish(false, true);
                } else {
                    refreshView.loadMoreFinish(false, false);
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Returns the available showings of one cinema for one day. It returns null when the date is
     * empty, the cinema's schedule is not cached yet, the date can't be parsed, or no cached day
     * matches.
     */
    @Override
    public List<FilmDailySchedule> loadSchedules(String cinemaNo, String date) {
        List<FilmDailySchedule> schedules = null;
        if (TextUtils.isEmpty(date) || !this.schedules.containsKey(cinemaNo)) {
            return schedules;
        }
        String target = null;
        // The dash-form date is reformatted into DateUtil.compactDatePattern so it can be compared
        // with each content.date. A parse failure is caught and leaves target null, which returns
        // null below.
        try {
            target = DateUtil.formatDate(DateUtil.parseDashDate(date),
                    DateUtil.compactDatePattern);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(target)) {
            return schedules;
        }

        for (FilmScheduleContent content : this.schedules.get(cinemaNo).sche) {
            if (TextUtils.equals(target, content.date)) {
                schedules = content.getFilmSchedulesAvailabel();
                break;
            }
        }

        return schedules;
    }

    @Override
    public void onScheduleClick(Cinema cinema, FilmDailySchedule schedule) {
        // Nothing happens until the cinema's schedule is cached, because the FilmSchedule handed
        // to seat selection comes from that cache.
        if (schedules.containsKey(cinema.cinema_no)) {
            try {
                startSeatSelection(cinema, schedule, schedules.get(cinema.cinema_no));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent even when starting seat selection threw, since the exception is caught above.
            TCAgent.onEvent(getActivity(), "3172");
        }
    }

    @Override
    public void requestSchedules(final String cinemaNo) {
        // Fetches the cinema's schedule for this film only when none is cached yet. Only the first
        // entry of the response data is kept, and the adapter is then refreshed so it can read the
        // new data through loadSchedules.
        if (schedules.get(cinemaNo) == null) {
            CinemaScheduleParam param = new CinemaScheduleParam(cinemaNo, cityId);
            param.setMovieId(filmId);
            param.setNeedMore(2);
            CinemaScheduleRequest request = new CinemaScheduleRequest(param, new IRequestListener<CinemaScheduleResponse>() {
                @Override
                public void onResult(CinemaScheduleResponse response) {
                    // Responses that arrive while the page is hidden or its view is gone are
                    // dropped uncached, so a later requestSchedules call for that cinema asks
                    // again.
                    if (!userVisible) {
                        return;
                    }
                    if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                        schedules.put(cinemaNo, response.data.get(0));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            RequestManager.getInstance().submitRequest(request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys that were never put come back as null, and datePosition as 0. A null filter id is
        // skipped when a page request is built.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showDate = bundle.getString(":show");
            filmId = bundle.getString(":filmId");
            cityId = bundle.getString(":cityId");
            areaId = bundle.getString(":areaId");
            brandId = bundle.getString(":brandId");
            specialId = bundle.getString(":special");
            datePosition = bundle.getInt(":datePosition");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_film_cinema, container, false);
        viewAnimator = (YpViewAnimator) rootView.findViewById(R.id.animator_load_state);
        listView = (ListView) rootView.findViewById(R.id.list_view_cinemaList);
        refreshView = (WYPullRefreshMoreView) rootView.findViewById(R.id.pull_refresh_view);
        // A pull-to-refresh only ends the refresh indicator; load-more fetches the next page.
        refreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {

            @Override
            public void onRefresh(PullRefreshMoreFrameLayout view) {
                refreshView.refreshComplete();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout view) {
                loadNextPage();
            }
        });

        adapter = new FilmCinemaListAdapter(getActivity(), showDate);
        // Registers this fragment so the adapter can ask it for schedules and report showing
        // clicks.
        adapter.setScheduleLoadListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cinema cinema = adapter.getItem(position);
                if (cinema != null) {
                    CinemaDetailActivity.start(getActivity(), cinema.cinema_name, cinema.cinema_no,
                            filmId, showDate);
                    Map<String, Object> data = new HashMap<>();
                    data.put("discount", cinema.discount_des);
                    data.put("distance", cinema.distance);
                    data.put("isCollection", cinema.favor > 0);
                    data.put("name", cinema.cinema_name);
                    // The label joins the date position and the row position, e.g. "2-5" for row 5
                    // on the date at position 2.
                    TCAgent.onEvent(getActivity(), "MOVIE_CINEMA_LIST_ITEM", datePosition + "-" + position, data);
                }
            }
        });

        viewAnimator.setDisplayedChild(0);

        // Set before loadIfReady so that a page that is already visible loads now; otherwise the
        // load waits for setUserVisibleHint.
        viewReady = true;
        loadIfReady();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // needsLoad is set again and paging restarts, so a recreated view loads its first page
        // once visible. Clearing userVisible makes pending schedule responses be dropped.
        viewReady = false;
        needsLoad = true;
        pageNum = 1;
        userVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
        loadIfReady();
    }
}
