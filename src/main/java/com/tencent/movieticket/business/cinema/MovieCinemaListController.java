/*
 * Builds and drives the cinema list on a film's detail page for one schedule date. The constructor
 * inflates the layout, wires the list to a MovieCinemaListAdapter with an empty view, and forwards
 * pull-to-refresh to MovieCinemaRefreshListener. Callers feed rows through getAdapter, set the
 * date with setSchedule and end the spinner with stopRefresh. Tapping a row opens
 * CinemaDetailActivity for that cinema with the schedule's date and reports the tap with the row
 * position and some cinema fields.
 */
package com.tencent.movieticket.business.cinema;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.adapter.MovieCinemaListAdapter;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.business.data.MovieCinemaSchedule;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 影片详情页，影院排期列表逻辑代理类
 *
 */
public class MovieCinemaListController {
    /** 列表适配器 */
    private MovieCinemaListAdapter adapter;
    /** 上下文 */
    Context context;
    /** 根视图 */
    private View rootView;
    /** 排期列表 */
    ListView cinemaList;
    /** 没有数据的时候用的空view */
    private View emptyView;
    /** 排期下拉刷新控件 */
    private WYPullRefreshMoreView refreshView;
    /** 当前数据 */
    MovieCinemaSchedule schedule;
    /** 影院排期刷新监听器 */
    MovieCinemaRefreshListener refreshListener;
    /** 数据来源 */
    int sourceType;
    /** 数据来源唯一识别码 */
    String sourceTag;

    /**
     * 刷新监听器
     *
     */
    public interface MovieCinemaRefreshListener {
        public void onRefresh();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MovieCinemaListController(Context context, int sourceType, String sourceTag, MovieCinemaListAdapter.MovieCinemaScheLoadListener listener) {
        this.context = context;
        this.sourceType = sourceType;
        this.sourceTag = sourceTag;

        // Inflated without a parent, so the caller attaches getRootView() to its own layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.cinema_cinema_list_view, null);
        cinemaList = (ListView) rootView.findViewById(R.id.movie_cinema_list);
        cinemaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Cinema cinema = (Cinema) cinemaList.getAdapter().getItem(position);
                if (cinema != null) {
                    // setSchedule must have run before any row is tapped, since its date is passed
                    // to the detail screen.
                    MovieCinemaSchedule sc = MovieCinemaListController.this.schedule;
                    // The numeric id is turned into a string by concatenation with "".
                    CinemaDetailActivity.start(context, cinema.name, cinema.id + "", sourceTag, sc.date);

                    // 统计点击事件
                    Map<String, Object> map = new HashMap<>();
                    map.put("discount", cinema.discount_des);
                    map.put("distance", cinema.distance);
                    map.put("isCollection", cinema.isCollection);
                    map.put("name", cinema.name);
                    // The event label joins sourceType and the row position, e.g. sourceType 2 at
                    // position 5 gives "2-5"; the map carries the cinema fields above.
                    TCAgent.onEvent(context, "MOVIE_CINEMA_LIST_ITEM", sourceType + "-" + position, map);
                }
            }
        });
        emptyView = rootView.findViewById(R.id.cinema_empty);
        // The empty view shows whenever the adapter has no rows.
        cinemaList.setEmptyView(emptyView);
        adapter = new MovieCinemaListAdapter(context, 1);
        adapter.setScheduleLoadListener(listener);
        cinemaList.setAdapter(adapter);
        refreshView = (WYPullRefreshMoreView) rootView.findViewById(R.id.cinema_pull_refresh);
        refreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {

            // Load-more is left empty; only pull-down refresh is forwarded.
            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout wyPullRefreshMoreFrameLayout) {
            }

            @Override
            public void onPullRefresh(PullRefreshMoreFrameLayout wyPullRefreshMoreFrameLayout) {
                // The spinner keeps running until someone calls stopRefresh, normally once the
                // refreshed data is in.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * 停止刷新的转圈
     */
    public void stopRefresh() {
        refreshView.refreshComplete();
    }

    /**
     * 设置刷新监听器
     *
     * @param listener
     */
    public void setRefreshListener(MovieCinemaRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 设置影院排期数据
     *
     * @param schedule
     */
    public void setSchedule(MovieCinemaSchedule schedule) {
        // Only unixtime goes to the adapter; the whole object is kept so row taps can pass its
        // date on.
        this.schedule = schedule;
        adapter.setScheduleDate(schedule.unixtime);
    }

    /**
     * 根View
     *
     * @return
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 返回列表的adapter
     *
     * @return
     */
    public MovieCinemaListAdapter getAdapter() {
        return this.adapter;
    }

}
