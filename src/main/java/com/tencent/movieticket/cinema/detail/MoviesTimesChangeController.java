/*
 * Manages a show-time picker that lives in a ViewStub. The first bind() inflates it, builds a
 * horizontal RecyclerView and fills it with the film's schedule, and show() and hide() run the
 * slide-in and slide-out animations. The list mixes day header items with selectable show times;
 * tapping a show time highlights it and passes it to the OnBuyBtnClickListener. Visibility changes
 * are chained through animation listeners, so hideLayout, slideLayout, titleView and maskView
 * change state at an animation's start or end rather than immediately. Every view field stays null
 * until bind() inflates the stub, which is why the methods that touch them check for null first.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.cinema.model.FilmScheduleContent;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.recyclerview.LinearDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MoviesTimesChangeController implements View.OnClickListener {

    private Context context;
    /**
     * The inflated stub content; once it is non-null, bind() treats the stub as already inflated.
     */
    private View scheduleView;
    /**
     * The outer container; its visibility is what isShowing() reports, and clicks on it go to
     * onClick below.
     */
    private RelativeLayout hideLayout;
    private RelativeLayout slideLayout;
    private RecyclerView scheduleList;
    private TextView titleView;
    private View maskView;
    private ViewStub stub;

    private FilmSchedule schedule;

    /**
     * Loaded once in bind() and reused on every hide(); its listener completes the hide.
     */
    private Animation slideOutAnimation;
    private OnBuyBtnClickListener buyListener;

    public MoviesTimesChangeController(Context context, ViewStub stub) {
        this.context = context;
        this.stub = stub;
    }

    public interface OnBuyBtnClickListener {
        public void onBuyClick(FilmDailySchedule dailySchedule);
    }

    /**
     * The call is dropped when no listener is set or the item is null.
     */
    private void notifyBuy(FilmDailySchedule scheduleInfo) {
        if (buyListener != null && scheduleInfo != null) {
            buyListener.onBuyClick(scheduleInfo);
        }
    }

    /**
     * The sequence runs as follows. hideLayout becomes visible and slides in. As that starts,
     * slideLayout becomes visible and plays title_fill_in, and the end of that animation shows
     * titleView. When the slide-in ends, maskView appears. Before bind() the fields are null, so
     * nothing is shown or animated.
     */
    public void show() {
        if (hideLayout != null) {
            hideLayout.setVisibility(View.VISIBLE);
        }

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Animation titleAnimation = AnimationUtils.loadAnimation(context, R.anim.title_fill_in);
                titleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (titleView != null) {
                            titleView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                if (slideLayout != null) {
                    slideLayout.setVisibility(View.VISIBLE);
                    slideLayout.startAnimation(titleAnimation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in);
        animation.setAnimationListener(listener);

        if (hideLayout != null) {
            hideLayout.startAnimation(animation);
        }
    }

    public void setBuyListener(OnBuyBtnClickListener listener){
        buyListener = listener;
    }

    /**
     * Only the first call with a non-null stub does anything, including storing the schedule and
     * loading the adapter; later calls leave the list as it is.
     */
    public void bind(final FilmSchedule schedule) {
        // The stub is inflated only once, on the first bind
        if (stub != null && scheduleView == null) {
            scheduleView = stub.inflate();
            titleView = (TextView) scheduleView.findViewById(R.id.title_text);
            hideLayout = (RelativeLayout) scheduleView.findViewById(R.id.hide_layout);
            // hideLayout routes clicks to onClick below, which hides the picker.
            hideLayout.setOnClickListener(this);
            slideLayout = (RelativeLayout) scheduleView.findViewById(R.id.slide_layout);

            maskView = scheduleView.findViewById(R.id.mask_view);
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    hide();
                }
            });

            // slideAnimationListener is a field initializer, so it is already set when this line
            // runs.
            slideOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_out);
            slideOutAnimation.setAnimationListener(slideAnimationListener);

            scheduleList = (RecyclerView) scheduleView.findViewById(R.id.time_select_times_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            scheduleList.setLayoutManager(layoutManager);
            // The item margin dimension is passed as the third argument of the divider decoration,
            // and the first two are zero.
            int item_dimension = (int) context.getResources().getDimension(R.dimen.time_select_item_margin_right);
            LinearDividerItemDecoration dividerItemDecoration = new LinearDividerItemDecoration(0, 0, item_dimension);
            scheduleList.addItemDecoration(dividerItemDecoration);

            // The flat item list is built here once; nothing else in this class reloads it.
            this.schedule = schedule;
            ScheduleAdapter adapter = new ScheduleAdapter(context);
            adapter.loadSchedules(this.schedule);
            scheduleList.setAdapter(adapter);
        }
    }

    /**
     * maskView goes away at once while slideLayout animates out. hideLayout stays VISIBLE, so
     * isShowing() stays true, until slideAnimationListener handles the end of the animation. Event
     * "3046" is reported on every call, even before bind(), when slideLayout is null and nothing
     * animates.
     */
    public void hide() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }

        TCAgent.onEvent(context,"3046");
        if (slideLayout != null) {
            slideLayout.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Tied to hideLayout, which show() makes visible immediately and which the slide-out listener
     * hides only when the animation ends.
     */
    public boolean isShowing() {
        return hideLayout != null && hideLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Attached to slideOutAnimation. It hides the title as the slide starts, and when the slide
     * ends it sets hideLayout, titleView and slideLayout to GONE, so the next show() starts from a
     * hidden state.
     */
    Animation.AnimationListener slideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out2);
            if (hideLayout != null) {
                hideLayout.setAnimation(anim);
                hideLayout.setVisibility(View.GONE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            if (slideLayout != null) {
                slideLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only hide_layout is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.hide_layout:
                TCAgent.onEvent(context, "3041", "HIDE");
                hide();
                break;
            default:
                break;
        }
    }

    /**
     * Every position uses one view type; onBindViewHolder shows either the day text or the
     * show-time block of the same item layout.
     */
    private final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<FilmDailySchedule> schedules;

        private LayoutInflater inflater;
        /**
         * The adapter position of the highlighted show time, or -1 when none is highlighted; it is
         * compared on click so that tapping the selected item again does not notify a second time.
         */
        public int selectedPosition = -1;

        /**
         * clickedLayout is the last tapped view, and selectedLayout is the view last bound at
         * selectedPosition; both are reset to the normal style before a new tap highlights another
         * item.
         */
        private LinearLayout clickedLayout;
        private LinearLayout selectedLayout;

        public class ScheduleMovieViewHolder extends RecyclerView.ViewHolder {

            LinearLayout itemLayout;
            TextView dayView;
            TextView timeView;
            TextView typeView;
            TextView priceView;
            View rootView;

            public ScheduleMovieViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView.findViewById(R.id.root_layout);
                this.itemLayout = (LinearLayout)itemView.findViewById(R.id.schedule_times_item_layout);
                this.dayView = (TextView) itemView.findViewById(R.id.schedule_day);
                this.timeView = (TextView) itemView.findViewById(R.id.schedule_start_time);
                this.typeView = (TextView) itemView.findViewById(R.id.schedule_type_text);
                this.priceView = (TextView) itemView.findViewById(R.id.schedule_price);
            }
        }

        public ScheduleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        // Flattens the schedule into day header items followed by that day's show times
        public void loadSchedules(FilmSchedule schedule) {
            // A null schedule or an empty sche list leaves the current items in place and skips
            // notifyDataSetChanged.
            if (schedule != null && schedule.sche != null && schedule.sche.size() > 0) {
                if (this.schedules == null) {
                    this.schedules = new ArrayList<>();
                } else {
                    this.schedules.clear();
                }
                for (int i = 0; i < schedule.sche.size(); i++) {
                    FilmScheduleContent content = schedule.sche.get(i);
                    // Days with no available show times add no header. Each kept day adds one
                    // header item whose only field set is day, followed by its show times in
                    // order, skipping any whose time is empty or the text "null". Example: a day
                    // with times 10:00, empty and 14:00 yields a header, then 10:00, then 14:00.
                    if (content.getFilmSchedulesAvailabel() != null && content.getFilmSchedulesAvailabel().size() > 0) {
                        FilmDailySchedule dailySchedule = new FilmDailySchedule();
                        dailySchedule.day = content.getDateTitle(context);
                        this.schedules.add(dailySchedule);
                        for (FilmDailySchedule item : content.getFilmSchedulesAvailabel()) {
                            if (TextUtils.isEmpty(item.time) || "null".equalsIgnoreCase(item.time)) {
                                continue;
                            }
                            this.schedules.add(item);
                        }
                    }
                }

                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            if (schedules == null) return 0;
            return schedules.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ScheduleMovieViewHolder movieViewHolder = (ScheduleMovieViewHolder)holder;
            final FilmDailySchedule item = schedules.get(position);

            // An empty day marks a show-time item and a non-empty day marks a header, so headers
            // must have a day and show times must not.
            if (TextUtils.isEmpty(item.day)) {
                movieViewHolder.timeView.setText(item.time);
                movieViewHolder.typeView.setText(String.format("%s%s", item.lagu, item.type));
                // The price is prefixed with the fullwidth yen sign, U+FFE5.
                movieViewHolder.priceView.setText("\uffe5" + item.showPri);

                // The listener captures this position and item at bind time; a new listener
                // replaces it whenever the holder is rebound.
                movieViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Both remembered views are reset because the highlight may come from an
                        // earlier tap or from binding at selectedPosition, and the two may be
                        // different views.
                        if (clickedLayout != null) {
                            clickedLayout.setBackgroundResource(R.drawable.bcg_cinema_times);
                            ((TextView)clickedLayout.findViewById(R.id.schedule_start_time)).setTextColor(context.getResources().getColor(R.color.color_black));
                            ((TextView)clickedLayout.findViewById(R.id.schedule_type_text)).setTextColor(context.getResources().getColor(R.color.color_lightgray));
                            ((TextView)clickedLayout.findViewById(R.id.schedule_price)).setTextColor(context.getResources().getColor(R.color.color_gray));
                        }
                        if (selectedLayout != null) {
                            selectedLayout.setBackgroundResource(R.drawable.bcg_cinema_times);
                            ((TextView)selectedLayout.findViewById(R.id.schedule_start_time)).setTextColor(context.getResources().getColor(R.color.color_black));
                            ((TextView)selectedLayout.findViewById(R.id.schedule_type_text)).setTextColor(context.getResources().getColor(R.color.color_lightgray));
                            ((TextView)selectedLayout.findViewById(R.id.schedule_price)).setTextColor(context.getResources().getColor(R.color.color_gray));
                        }

                        clickedLayout = (LinearLayout)v;
                        clickedLayout.setBackgroundResource(R.drawable.bcg_cinema_times_selected);
                        ((TextView)clickedLayout.findViewById(R.id.schedule_start_time)).setTextColor(context.getResources().getColor(R.color.color_white));
                        ((TextView)clickedLayout.findViewById(R.id.schedule_type_text)).setTextColor(context.getResources().getColor(R.color.color_white));
                        ((TextView)clickedLayout.findViewById(R.id.schedule_price)).setTextColor(context.getResources().getColor(R.color.color_white));

                        // Buy is notified only when the tapped position differs from the previous
                        // selection; a second tap on the same time only restyles it.
                        if (selectedPosition != position) {
                            notifyBuy(item);
                        }

                        selectedPosition = position;
                    }
                });

                // Rebinding restores the highlight at selectedPosition and the normal style
                // everywhere else, because a recycled view may still carry another item's style.
                if (position == selectedPosition) {
                    movieViewHolder.itemLayout.setBackgroundResource(R.drawable.bcg_cinema_times_selected);
                    movieViewHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_white));
                    movieViewHolder.typeView.setTextColor(context.getResources().getColor(R.color.color_white));
                    movieViewHolder.priceView.setTextColor(context.getResources().getColor(R.color.color_white));

                    selectedLayout = movieViewHolder.itemLayout;
                } else {
                    movieViewHolder.itemLayout.setBackgroundResource(R.drawable.bcg_cinema_times);
                    movieViewHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_black));
                    movieViewHolder.typeView.setTextColor(context.getResources().getColor(R.color.color_lightgray));
                    movieViewHolder.priceView.setTextColor(context.getResources().getColor(R.color.color_gray));
                }
                movieViewHolder.itemLayout.setVisibility(View.VISIBLE);
                movieViewHolder.dayView.setVisibility(View.GONE);
            } else {
                // A header shows only the first two characters of the day title, so day must be at
                // least two characters long.
                movieViewHolder.dayView.setText(item.day.substring(0, 2));
                movieViewHolder.itemLayout.setVisibility(View.GONE);
                movieViewHolder.dayView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScheduleMovieViewHolder(inflater.inflate(R.layout.layout_movie_detail_schedule_item, parent, false));

        }
    }

}
