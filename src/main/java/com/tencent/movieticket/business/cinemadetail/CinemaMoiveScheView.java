/*
 * Shows one day's screenings for a cinema as a list sized to fit every row. It can add a block of
 * discount rows above the list, and it shows an empty-state panel when there is nothing to list.
 * Data arrives through showSchedules, called directly or from onDateChanged when the date switcher
 * picks a day. That call stores the schedules and the day set, rebuilds the discount rows,
 * switches between list and empty panel, then gives the list to the adapter. Row taps go to
 * OnClickBuyListener with the stored day set, and the next-day button goes to OnViewNextListener.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaFilmDiscount;
import com.tencent.movieticket.business.data.CinemaFilmDiscountInfo;
import com.tencent.movieticket.business.data.CinemaFilmSchedule;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDay;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tendcloud.tenddata.TCAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 影院详情 放映列表View
 */
public class CinemaMoiveScheView extends LinearLayout implements View.OnClickListener, FilmSchedDatesSwitchView.OnDateChangedListener {
    private ListView listView;
    private LinearLayout discountContainer;
    /**
     * Created in init; besides binding rows it supplies the fixed row height that updateViewState
     * multiplies out.
     */
    CinemaMovieScheAdapter adapter;
    /**
     * May stay null, in which case a row tap is only reported as an event and goes nowhere else.
     */
    OnClickBuyListener buyListener;
    /**
     * These three are looked up in showSchedules rather than init, so they are null until the
     * first showSchedules call; updateViewState dereferences them.
     */
    private View emptyView;
    private TextView emptyText;
    private Button nextDayButton;
    /**
     * Loaded once in init; dateFormat receives the next day's title, and both remove texts are
     * then stripped from the formatted label.
     */
    private String dateFormat, removeText1, removeText2, scheduleText, emptyScheduleText;
    private int listViewMaxHeight;

    private List<CinemaFilmSchedule> schedules;
    

    Context context = null;

    /**
     * Source-only marker for the value given to setWhere; the row click handler distinguishes 0
     * and 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Where {
    }

    /**
     * Defaults to 0, so without setWhere a row tap takes the first event branch.
     */
    int where;

    public void setWhere(@Where int where) {
        this.where = where;
    }

    private OnViewNextListener nextListener;

    public interface OnViewNextListener {
        void onNext();
    }

    private final String logTag = "CinemaMoiveScheListView";


    public CinemaMoiveScheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Day set from the last showSchedules call, null before it; read for the empty state and
     * handed to buyListener on each tap.
     */
    CinemaFilmScheduleDays dates;

    /**
     * With rows, fixes the list height to every row plus the dividers between them, e.g. 3 rows of
     * 100 px with 2 px dividers give 3*100 + 2*2 = 304. With zero rows it hides the list and shows
     * the empty panel; showSchedules must already have set dates and found the empty views.
     */
    private void updateViewState(int count) {
        if (count >= 1) {
            int height =
                    adapter.getItemHeight() * count;
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            height += listView.getDividerHeight() * (count - 1);
            ViewGroup.LayoutParams p = listView.getLayoutParams();
            p.height = height;
            listView.setLayoutParams(p);
            
        } else {
            // If the selected day has no schedules at all, the plain empty text is used; if it has
            // some but the list passed in was empty, the other message is shown.
            CinemaFilmScheduleDay day = dates.getSelectedDay();
            if (day.getAllFilmSchedules() == null ||
                    day.getAllFilmSchedules().size() == 0) {
                emptyText.setText(emptyScheduleText);
            } else {
                emptyText.setText(scheduleText);
            }
            // The label always uses the second entry of dates.sche, whichever day is selected;
            // with a single day the button is hidden.
            if (dates.sche.size() > 1) {
                String nextDate = String.format(dateFormat,
                        dates.sche.get(1).getDateTitle(context));
                // Both remove texts are deleted wherever they occur in the formatted label.
                nextDate = nextDate.replace(removeText1, "");
                nextDate = nextDate.replace(removeText2, "");
                nextDayButton.setText(nextDate);
                nextDayButton.setVisibility(View.VISIBLE);
            } else {
                nextDayButton.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout straight into this view, so the following findViewById calls resolve
     * against it.
     */
    private void init(Context context) {
        this.context = context;

        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.cinema_list_sche_view, this, true);
        listView = (ListView) findViewById(R.id.px);
        discountContainer = (LinearLayout) findViewById(R.id.housedong_ll);
        adapter = new CinemaMovieScheAdapter(this.context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        dateFormat = context.getString(R.string.sche_view_next);
        removeText1 = context.getString(R.string.sche_date_removetext1);
        removeText2 = context.getString(R.string.sche_date_removetext2);
        scheduleText = context.getString(R.string.cinema_detail_schedules_without_onsale);
        emptyScheduleText = context.getString(R.string.cinema_detail_schedules_empty_str);

    }

    /**
     * Passes only the day's available schedules plus its date key, which showSchedules matches
     * against discount entries.
     */
    @Override
    public void onDateChanged(CinemaFilmScheduleDay day, CinemaFilmScheduleDays days) {
        showSchedules(day.getFilmSchedulesAvailabel(), day.date, days);
    }

    /**
     * The order matters: fields are stored first, discount rows rebuilt next, then updateViewState
     * reads dates before the adapter gets the new list.
     */
    public void showSchedules(List<CinemaFilmSchedule> filmSchedules, String date, CinemaFilmScheduleDays scheDays) {
        schedules = filmSchedules;
        dates = scheDays;
        emptyView = findViewById(R.id.empty_text_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        nextDayButton = (Button) findViewById(R.id.next_day_btn);
        nextDayButton.setOnClickListener(this);
        // Cleared on every call so rows from a previously shown date never pile up; the container
        // stays hidden unless a row is added below.
        discountContainer.removeAllViews();
        discountContainer.setVisibility(View.GONE);
        // Discounts appear only when setShowHuodong(true) was called and there is at least one
        // schedule; a null list counts as zero.
        if ((showHuodong  && (filmSchedules == null ? 0 : filmSchedules.size()) >= 1)) {
            List<CinemaFilmDiscount> huodong =
                    scheDays.discount_label;
            if (scheDays.hasDiscount() && huodong != null && huodong.size() > 0) {
                for (CinemaFilmDiscount huodongData : huodong) {
                    List<CinemaFilmDiscountInfo> info =
                            huodongData.info;
                    // Only entries whose date equals the given date are used; several matching
                    // entries each append their rows.
                    if (!huodongData.date.equals(date)) {
                        continue;
                    }
                    if (info != null && info.size() > 0) {
                        LayoutInflater in =
                                LayoutInflater.from(context);
                        // Ends up pointing at the last inflated row's bottom line, so only that
                        // one is made visible, and the container is shown only after at least one
                        // row was added.
                        View bottomLine = null;
                        for (final CinemaFilmDiscountInfo view : info) {
                            View line =
                                    in.inflate(R.layout.cinema_house_dong_view,
                                            null);
                            ((TextView) line.findViewById(R.id.tv_huodongleixing)).setText(view.discount_desc);
                            ((TextView) line.findViewById(R.id.tv_huodong)).setText(view.discount_introduce);
                            bottomLine = line.findViewById(R.id.line_bottom);
                            discountContainer.addView(line);

                            line.setOnClickListener(new OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    NBSEventTrace.onClickEvent(v);
                                    // The row's context is cast to FragmentActivity; no dialog is
                                    // shown while the activity is finishing.
                                    if (!((FragmentActivity) v.getContext()).isFinishing()) {
                                        String url = view.discount_detail;
                                        DiscountFragment fragment = DiscountFragment.newInstance(getContext(), view.discount_introduce, url);
                                        FragmentManager manager =
                                                ((FragmentActivity) v.getContext()).getSupportFragmentManager();
                                        VdsAgent.showDialogFragment(fragment, manager, "");
                                    }
                                }
                            });

                        }
                        if (bottomLine != null) {
                            bottomLine.setVisibility(View.VISIBLE);
                            discountContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Empty state and adapter are both driven by the same list, so the list height matches the
        // rows the adapter will draw.
        updateViewState(filmSchedules == null ? 0 : filmSchedules.size());
        adapter.setSchedules(schedules);

    }

    public interface OnClickBuyListener {
        void onBuy(CinemaFilmSchedule item, CinemaFilmScheduleDays dates);
    }

    /**
     * The tapped position indexes the adapter directly; an event is reported according to where,
     * then the schedule and current day set go to buyListener.
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    VdsAgent.onItemClick(this, parent, v, position, id);
                    CinemaFilmSchedule item = (CinemaFilmSchedule) adapter.getItem(position);

                    if (where == 0) {
                        TCAgent.onEvent(context, "1072", position + "");
                    } else if (where == 1) {
                        TCAgent.onEvent(context, "3048",
                                position + "");
                    }
                    if (buyListener != null) {
                        buyListener.onBuy(item, dates);
                    }
                }

            };

    /**
     * 点击下一天事件监听器
     *
     * @param mListener
     */
    public void setOnViewNextListener(OnViewNextListener mListener) {
        nextListener = mListener;
    }

    /**
     * Only the next-day button is registered with this listener, but the identity check keeps
     * other views from triggering onNext.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        if (v == nextDayButton && nextListener != null) {
            nextListener.onNext();
        }

    }

    public void setListViewMaxHeight(int height) {
        this.listViewMaxHeight = height;
    }

    public void setOnClickBuyListener(OnClickBuyListener listener) {
        buyListener = listener;
    }

    /**
     * 活动是否显示
     * 传入false则隐藏 true则显示
     */

    private boolean showHuodong;

    /**
     * showHuodong starts false and is read only inside showSchedules, so it must be set before
     * that call to affect the shown date.
     */
    public void setShowHuodong(boolean showHuodong) {
        this.showHuodong = showHuodong;


    }


}
