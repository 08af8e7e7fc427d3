/*
 * Shows one day's showtimes for a film in a ListView sized to its rows, or an empty notice with a
 * next-day link when there are none. `bind` stores the day's list and the film schedule, looks up
 * the empty-state views, sets the layout through `updateLayoutForCount` and then passes the list
 * to the adapter. A row tap logs an analytics event chosen by the entry code set with `setWhere`,
 * then passes the row's entry and the film schedule to the buy listener. A tap on the next-day
 * link goes to the `OnViewNextListener`.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.cinema.model.FilmScheduleContent;
import com.tendcloud.tenddata.TCAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CinemaMoiveScheView extends LinearLayout implements View.OnClickListener {

    /**
     * A marker annotation with no members, kept only in source, used to tag the `where` field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Where {
    }


    private Context context = null;
    private List<FilmDailySchedule> dailySchedules;
    private TextView noticeView;
    private CinemaMovieScheAdapter adapter;
    private ListView scheduleList;
    private String dateFormat;
    private OnClickBuyListener buyListener;
    private TextView dateView;
    private FilmSchedule schedule;
    private View emptyView;
    private String availableText;
    private String soldOutText;
    private OnViewNextListener nextListener;
    private String trimTextFirst;
    private String trimTextSecond;

    /**
     * 电影详情页还实影院详情页入口, 用于统计pv
     */
    private @Where
    int where;

    public CinemaMoiveScheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // 没有场次时隐藏列表,显示选择下一天的按钮
    private void updateLayoutForCount(int dailySchsCount) {
        if (dailySchsCount >= 1) {
            int height = adapter.getRowSpacing() * dailySchsCount;
            emptyView.setVisibility(GONE);
            scheduleList.setVisibility(VISIBLE);
            int dividerHeight = scheduleList.getDividerHeight();
            height += dividerHeight * (dailySchsCount - 1);
            ViewGroup.LayoutParams layoutParams = scheduleList.getLayoutParams();
            layoutParams.height = height;
            scheduleList.setLayoutParams(layoutParams);

        } else {
            // 无场次
            FilmScheduleContent selectedDay = schedule.getSelectedDay();
            if (selectedDay != null && selectedDay.getFilmSchedulesAvailabel() != null
                    && !selectedDay.getFilmSchedulesAvailabel().isEmpty()) {
                noticeView.setText(availableText);
            } else {
                noticeView.setText(soldOutText);
            }


            if (schedule.sche.size() > 1) {
                // The formatted next-day text has both trim strings removed before it is shown.
                dateView.setText(String.format(dateFormat, schedule.sche.get(1).getDateTitle(context)).replace(trimTextFirst, "").replace(trimTextSecond, ""));
                dateView.setVisibility(VISIBLE);
            } else {
                dateView.setVisibility(GONE);
            }
            emptyView.setVisibility(VISIBLE);
            scheduleList.setVisibility(GONE);
        }
    }

    /**
     * The adapter is created and attached here, before any `bind`, so `setItemSelected` and `bind`
     * always find it. The resource strings are read once.
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cinema_hour_list_layout, this, true);
        scheduleList = (ListView) findViewById(R.id.time_list);
        scheduleList.setOnItemClickListener(itemClickListener);
        adapter = new CinemaMovieScheAdapter(context);
        scheduleList.setAdapter(adapter);
        dateFormat = context.getString(R.string.date_next_day);

        trimTextFirst = context.getString(R.string.trim_item_first);
        trimTextSecond = context.getString(R.string.trim_item_second);
        availableText = context.getString(R.string.schedules_available);
        soldOutText = context.getString(R.string.schedules_sold_out);
    }

    public void setItemSelected(int position, boolean isSelected) {
        if (adapter != null) {
            adapter.setDisplayMode(position, isSelected);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FilmDailySchedule dailyS = (FilmDailySchedule) adapter.getItem(position);
            // 区别入口
            if (where == 0) {
                // `where` defaults to 0, so without a call to `setWhere`, taps are logged under
                // the first event. Any other value logs nothing.
                TCAgent.onEvent(context, "1072", position + "");
            } else if (where == 1) {
                TCAgent.onEvent(context, "3048", position + "");
            }
            // Nothing happens beyond the analytics event when no buy listener is set.
            if (buyListener != null) {
                buyListener.onBuyClick(dailyS, schedule);
            }
        }
    };

    public void bind(List<FilmDailySchedule> source, String errormsg, FilmSchedule schedule) {
        this.dailySchedules = source;
        this.schedule = schedule;
        // The empty-state views are looked up on each bind, which has to run before
        // `updateLayoutForCount` reads them.
        emptyView = findViewById(R.id.empty_view);
        noticeView = (TextView) findViewById(R.id.notice_view);
        dateView = (TextView) findViewById(R.id.next_day);
        dateView.setOnClickListener(this);
        // 更新布局,设置公告文字
        int size = dailySchedules == null ? 0 : dailySchedules.size();
        updateLayoutForCount(size);
        // The adapter gets the list only after the layout has been sized and toggled for its
        // count.
        adapter.setSchedules(dailySchedules);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the next-day link is handled here, and only when a listener is set.
        if (v == dateView && nextListener != null) {
            nextListener.onViewNext();
        }
    }

    /**
     * 选择切换日期
     */
    public interface OnViewNextListener {
        void onViewNext();
    }

    /**
     * 选座和购买 事件
     */
    public interface OnClickBuyListener {
        void onBuyClick(FilmDailySchedule daily, FilmSchedule schedule);
    }

    public void setOnClickBuyListener(OnClickBuyListener listener) {
        this.buyListener = listener;
    }

    public void setOnViewNextListener(OnViewNextListener listener) {
        this.nextListener = listener;
    }

    public void setWhere(int where) {
        this.where = where;
    }
}
