/*
 * Draws a horizontal strip of date cells, each one third of the screen wide, taken from a
 * FilmSchedule, and reports the chosen day to an OnDateChangedListener. setData rebuilds every
 * cell through FilmSchedDatesAdapter and may first insert a today entry before the first listed
 * day. After the rebuild it scrolls the selection into view and, when insertTodayIfNeeded returns
 * true, schedules a hint that moves the selection to the second cell. Changes of selection are
 * animated by sliding an overlay copy of a cell, the indicator, from the old cell's left edge to
 * the new one. selectedView and selectedContent are updated when each slide ends or when a cell is
 * clicked.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.detail.FilmSchedDatesAdapter.ScheItemViewHolder;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.cinema.model.FilmScheduleContent;
import com.tendcloud.tenddata.TCAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Description: 日期选择控件
 */
public class FilmSchedDatesSwitchView extends FrameLayout implements View.OnClickListener {

    private HorizontalScrollView scrollView;
    private LinearLayout itemContainer;
    private FrameLayout contentFrame;

    private FilmSchedDatesAdapter adapter;

    /**
     * A single instance reused each time a today entry is inserted; only its date is rewritten.
     */
    private FilmScheduleContent todayContent;

    private int itemWidth;
    private FilmSchedule schedule;
    private FilmScheduleContent selectedContent;
    private LinearLayout indicator;
    private View selectedView;
    private OnDateChangedListener dateListener;
    /**
     * Chooses which analytics event a click logs. Only 0 and 1 log anything.
     */
    private int where;

    private Animation indicatorAnimation;
    private Handler handler;
    private Animation moveAnimation;


    /**
     * Scrolls so that a selected cell past index 2 sits at the right of the three visible cells.
     * At index 5 it scrolls to 3 × itemWidth, which shows cells 3 to 5. It does nothing before the
     * scroll view has been measured.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedView != null && scrollView.getMeasuredWidth() > 0) {
                ScheItemViewHolder holder = (ScheItemViewHolder) selectedView.getTag();
                if (holder.position > 2) {
                    scrollView.smoothScrollTo((holder.position - 2) * itemWidth, 0);
                }
            }
        }
    };

    public FilmSchedDatesSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Three cells fill the screen width; at 1080 pixels each cell is 360 wide.
        itemWidth = getResources().getDisplayMetrics().widthPixels / 3;

        View pineView = new View(getContext());

        pineView.setBackgroundResource(R.drawable.pine);
        addView(pineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        contentFrame = new FrameLayout(getContext());
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentFrame.addView(itemContainer);

        // The indicator inflates the same layout as a date cell and is kept selected, so while it
        // slides it looks like the highlighted cell.
        indicator = (LinearLayout) LayoutInflater.from(getContext()).inflate(
            R.layout.csp_item_filmsd_scheco, null
        );

        // Added after itemContainer, so it draws on top of the cells, starting at the left edge, x
        // = 0.
        contentFrame.addView(indicator, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setSelected(true);
        indicator.setVisibility(INVISIBLE);

        scrollView.addView(contentFrame);

        todayContent = new FilmScheduleContent();
    }

    @SuppressWarnings("ResourceType")
    private void moveIndicator(final View target) {
        // Because the indicator rests at x = 0, the translate deltas are the cells' own left
        // offsets. Moving from the cell at 360 to the cell at 720 slides it from 360 to 720.
        // selectedView must be set before this is called.
        moveAnimation = new TranslateAnimation(selectedView.getLeft(), target.getLeft(), 0, 0);
        moveAnimation.setDuration(200);
        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                selectedView.setSelected(false);
                indicator.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FilmSchedDatesSwitchView.this.indicator.setVisibility(INVISIBLE);
                target.setSelected(true);
                // selectedView changes only once the slide ends, so clicks during the animation
                // still start from the old cell.
                selectedView = target;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        indicator.startAnimation(moveAnimation);
    }

    private Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs the hint only while at least two cells exist and the first cell is still
            // selected, so a selection the user has already moved is left alone.
            if (itemContainer.getChildCount() > 1) {
                if (selectedView == itemContainer.getChildAt(0)) {
                    indicator.startAnimation(indicatorAnimation);
                }
            }
        }
    };

    /**
     * Builds the Handler and the hint animation the first time a hint is needed and reuses them
     * later. The 10 ms slide moves from cell 0 to cell 1, and it starts 800 ms after the call.
     */
    @SuppressWarnings("ResourceType")
    private void showHint(boolean dayAdded) {
        if (dayAdded && itemContainer.getChildCount() > 1) {
            if (indicatorAnimation == null) {
                handler = new Handler();

                indicatorAnimation = new TranslateAnimation(0, itemWidth, 0, 0);
                indicatorAnimation.setDuration(10);

                indicatorAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        selectedView.setSelected(false);
                        indicator.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        FilmSchedDatesSwitchView.this.indicator.setVisibility(INVISIBLE);
                        // At the end of the hint the second cell becomes selected. Its content is
                        // then made the schedule's selected day and the listener is told, but only
                        // when a previous selection exists and differs from it.
                        View child = itemContainer.getChildAt(1);
                        if (child != null) {
                            child.setSelected(true);
                            selectedView = child;
                            ScheItemViewHolder holder = (ScheItemViewHolder) child.getTag();
                            FilmScheduleContent c = FilmSchedDatesSwitchView.this.schedule.sche.get(holder.position);
                            if (selectedContent != null && selectedContent != c) {
                                selectedContent = schedule.setSelectedDay(c);
                                if (dateListener != null) {
                                    dateListener.onDateChanged(selectedContent, FilmSchedDatesSwitchView.this.schedule);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            handler.postDelayed(hintRunnable, 800);
        }
    }

    /**
     * 加入当天的排期数据
     */
    private boolean insertTodayIfNeeded() {
        boolean ret = false;
        if (schedule != null && schedule.sche != null && !schedule.sche.isEmpty()) {
            // Today is formatted as fixed-width digits, year then month then day, so comparing the
            // strings orders days the same way as comparing the dates.
            Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String time = format.format(calendar.getTime());
            FilmScheduleContent content = schedule.sche.get(0);
            if (content != null && !TextUtils.isEmpty(content.date)) {
                // When today comes before the first listed day, the shared today entry is placed
                // at index 0. The method returns true only if the schedule then reports that entry
                // as selected.
                if (time.compareToIgnoreCase(content.date) < 0) {
                    todayContent.date = time;
                    schedule.sche.add(0, todayContent);
                    if (schedule.getSelectedDay() == todayContent) {
                        schedule.setSelectedDay(schedule.sche.get(0));
                        ret = true;
                    }
                } else {
                    FilmScheduleContent selectContent = schedule.getSelectedDay();
                    // 首日已选中但没有可用排期
                    if (content.equals(selectContent) && (selectContent.getFilmSchedulesAvailabel() == null || selectContent.getFilmSchedulesAvailabel().isEmpty())) {
                        schedule.setSelectedDay(schedule.sche.get(0));
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Removing any pending scroll first means that only the most recent setData's scroll runs, 500
     * ms later.
     */
    private void scheduleScroll() {
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, 500);
    }


    /**
     * Moves to the next day by clicking the second cell, so at least two cells must exist.
     */
    CinemaMoiveScheView.OnViewNextListener nextListener = new CinemaMoiveScheView.OnViewNextListener() {

        @Override
        public void onViewNext() {
            View nextView = itemContainer.getChildAt(1);
            nextView.performClick();
        }
    };

    /**
     * Exposes the listener that CinemaMoiveScheView calls to advance to the next day.
     */
    public CinemaMoiveScheView.OnViewNextListener getmOnViewNextListener() {
        return nextListener;
    }
    /**
     * 切换选中日期并通知监听器
     *
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The old cell is deselected at once; moveIndicator deselects it again when the slide
        // starts.
        selectedView.setSelected(false);
        ScheItemViewHolder holder = (ScheItemViewHolder) v.getTag();
        // The event value is the clicked cell's position as a string.
        if (where == 0) {
            TCAgent.onEvent(getContext(), "1070", holder.position + "");
        } else if (where == 1) {
            TCAgent.onEvent(getContext(), "3047", holder.position + "");
        }

        moveIndicator(v);
        FilmScheduleContent content = schedule.sche.get(holder.position);
        // The listener fires only when a previous selection exists and the clicked day is a
        // different object, so clicking the current day does nothing further.
        if (selectedContent != null && selectedContent != content) {
            selectedContent = schedule.setSelectedDay(content);
            if (dateListener != null) {
                dateListener.onDateChanged(selectedContent, this.schedule);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * schedule must not be null, since its day list is read without a check.
     */
    public void setData(FilmSchedule schedule) {
        // Cancels a hint still pending from earlier data so that it cannot move the selection of
        // the new strip.
        if (handler != null) {
            handler.removeCallbacks(hintRunnable);
            indicatorAnimation.cancel();
        }
        // A different schedule object has its selected day cleared before it is replaced.
        if (this.schedule != null && !this.schedule.equals(schedule)) {
            this.schedule.setSelectedDay(null);
        }

        this.schedule = schedule;

        boolean dayAdded = false;
        if (schedule.sche != null && schedule.sche.size() > 0) {
            // insertTodayIfNeeded may prepend a day, so it runs before the selection is read and
            // before the cells are built.
            dayAdded = insertTodayIfNeeded();
            selectedContent = schedule.getSelectedDay();
            if (dateListener != null) {
                dateListener.onDateChanged(selectedContent, schedule);
            }
        } else {
            if (dateListener != null) {
                // An empty schedule still notifies the listener, with a null day.
                dateListener.onDateChanged(null, schedule);
            }
        }

        adapter = new FilmSchedDatesAdapter(getContext(), this.schedule);

        // All cells are rebuilt from scratch, each with a fresh view, because getView is passed
        // null.
        itemContainer.removeAllViews();

        if (this.schedule != null && this.schedule.sche != null) {
            for (int i = 0; i < this.schedule.sche.size(); i++) {
                View itemView = adapter.getView(i, null, itemContainer);
                itemContainer.addView(itemView, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                if (this.schedule.hasDailyDiscount()) {
                    // When the schedule has a daily discount, every cell shows the marker, not
                    // only discounted days.
                    itemView.findViewById(R.id.selected_marker).setVisibility(View.VISIBLE);
                }
                // Only cells whose content is flagged selected set selectedView. If none is
                // flagged, selectedView keeps the value it had before.
                if (itemView.isSelected()) {
                    selectedView = itemView;
                }

                itemView.setOnClickListener(this);
            }
        }

        // Jumps back to the start before the delayed scroll moves the selection into view.
        scrollView.scrollTo(0, 0);
        scheduleScroll();

        // Runs only when insertTodayIfNeeded returned true and at least two cells exist.
        showHint(dayAdded);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        dateListener = listener;
    }

    /**
     * Has source retention and no members; it only marks the int passed to setWhere.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Where {
    }

    public void setWhere(@Where int where) {
        this.where = where;
    }

    /**
     * The listener receives the newly selected day content, or null for an empty schedule, as its
     * first argument and the whole schedule as its second.
     */
    public interface OnDateChangedListener {

        void onDateChanged(FilmScheduleContent todaySched, FilmSchedule selectedSched);
    }
}
