/*
 * Lazily inflates a ViewStub into a slide-down panel that lists a cinema's showtimes in a
 * horizontal RecyclerView, and reports the tapped showtime to an OnBuyBtnClickListener.
 * initWithScheduleDays must run first, because every view field and the exit animation are
 * assigned only there. show() slides the panel in, then the list, then reveals the title and the
 * overlay. hide(), a tap on the overlay or a tap on the panel plays the exit animation, whose
 * shared listener collapses the panel, title and list when it ends. The inner adapter flattens the
 * days into one list in which header entries carry only a day title, and it tracks the highlighted
 * showtime by position and by the last two container views it styled.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaFilmSchedule;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDay;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.recyclerview.LinearDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MoviesTimesChangeController implements View.OnClickListener {
    View overlay;
    Context context;
    private ViewStub stub;
    RelativeLayout panel;
    RelativeLayout listContainer;
    private RecyclerView scheduleList;
    private View rootView;
    private TextView headerText;
    TextView titleView;
    private CinemaFilmSchedule selectedSchedule;
    private CinemaFilmScheduleDays scheduleDays;
    private OnBuyBtnClickListener buyListener;

    /**
     * Loaded in initWithScheduleDays and shared by hide() (started on the list container) and the
     * back-key listener (started on the panel); in both cases animationListener does the actual
     * hiding.
     */
    Animation exitAnimation;
    /**
     * The title is hidden as soon as the exit starts. The panel, title and list are set to GONE
     * only when the animation ends, so the panel stays visible while it plays.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // slide_top is attached to the panel without being started here; the panel is then
            // marked GONE in the same step.
            Animation inAnim = AnimationUtils.loadAnimation(context,
                    R.anim.slide_top);
            if (panel != null) {
                panel.setAnimation(inAnim);
                panel.setVisibility(View.GONE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            if (listContainer != null) {
                listContainer.setVisibility(View.GONE);
            }
        }
    };
    /**
     * On the back key this plays the exit animation on the panel. It returns false so the key
     * event still reaches other handlers.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                panel.startAnimation(exitAnimation);
            }
            return false;
        }
    };

    /**
     * Nothing is inflated here; views exist only after initWithScheduleDays.
     */
    public MoviesTimesChangeController(Context context, ViewStub stub) {
        this.context = context;
        this.stub = stub;
    }

    /**
     * Forwards a showtime only when both a listener and a schedule are present. Otherwise the call
     * does nothing.
     */
    private void selectSchedule(CinemaFilmSchedule schedule) {
        if (buyListener != null && schedule != null) {
            buyListener.onScheduleSelected(schedule);
            selectedSchedule = null;
        }
    }

    /**
     * The steps are chained: the panel's top_slide start triggers the list's window_in animation,
     * the title appears only when window_in ends, and the overlay appears only when top_slide
     * ends. Before initWithScheduleDays, panel is null and nothing visible happens.
     */
    public void show() {
        // The panel must be visible before startAnimation, or the slide would run on a hidden
        // view.
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
        Animation slideDown = AnimationUtils.loadAnimation(context,
                R.anim.top_slide);
        slideDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Animation listAnim = AnimationUtils.loadAnimation(context,
                        R.anim.window_in);
                listAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (titleView != null) {
                            titleView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                if (listContainer != null) {
                    listContainer.setVisibility(View.VISIBLE);
                    listContainer.startAnimation(listAnim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
            }
        });
        if (panel != null) {
            panel.startAnimation(slideDown);
        }
    }

    public void setOnBuyBtnClickListener(OnBuyBtnClickListener listener) {
        this.buyListener = listener;
    }

    /**
     * Inflation happens once, guarded by rootView == null. A second call, even with different
     * days, is ignored entirely, so the first data set stays in the adapter. If the stub is null,
     * nothing is set up and the view fields stay null.
     */
    public void initWithScheduleDays(CinemaFilmScheduleDays scheduleDays) {
        if (stub != null && rootView == null) {
            rootView = stub.inflate();
            titleView = (TextView) rootView.findViewById(R.id.pitch_on_header);
            panel = (RelativeLayout) rootView.findViewById(R.id.content_panel);
            panel.setOnClickListener(this);
            listContainer = (RelativeLayout) rootView
                    .findViewById(R.id.changeable_container);
            overlay = rootView.findViewById(R.id.overlay);
            // Tapping the dimmed overlay closes the panel the same way as tapping the panel
            // itself.
            overlay.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    NBSEventTrace.onClickEvent(v);
                    hide();
                }
            });

            exitAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.bottom_slide);
            // The listener must be attached here, since show/hide only start the animation and
            // rely on its end callback to hide the views.
            exitAnimation.setAnimationListener(animationListener);

            headerText = (TextView) rootView.findViewById(R.id.header_text);
            scheduleList = (RecyclerView) rootView
                    .findViewById(R.id.schedule_list);
            // The list scrolls horizontally; the decoration adds spacing taken from
            // movie_time_days_dividerwdith between items.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            scheduleList.setLayoutManager(layoutManager);
            scheduleList.addItemDecoration(new LinearDividerItemDecoration(0, 0,
                    (int) context.getResources().getDimension(
                            R.dimen.movie_time_days_dividerwdith)));
            this.scheduleDays = scheduleDays;
            ScheduleAdapter adapter = new ScheduleAdapter(context);
            adapter.setScheduleDays(this.scheduleDays);
            scheduleList.setAdapter(adapter);
        }
    }

    /**
     * The overlay disappears immediately, while the list and panel disappear only after the exit
     * animation ends. The event id is logged on every call, even before initialisation.
     */
    public void hide() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        TCAgent.onEvent(context, "3046");
        if (listContainer != null) {
            listContainer.startAnimation(exitAnimation);
        }
    }

    /**
     * Reads panel directly, so it requires initWithScheduleDays to have assigned panel first.
     */
    public boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // Only the content panel id reacts; the controller is registered as click listener on that
        // view alone.
        switch (v.getId()) {
            case R.id.content_panel:
                TCAgent.onEvent(context, "3041",
                        "HIDE");
                hide();
                break;
            default:
                break;
        }
    }

    public interface OnBuyBtnClickListener {
        public void onScheduleSelected(CinemaFilmSchedule selectedSchedule);
    }

    final class ScheduleAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class ScheduleMovieViewHolder extends RecyclerView.ViewHolder {
            View root;
            LinearLayout container;
            TextView dateText;
            TextView timeText;
            TextView infoText;
            TextView priceText;

            public ScheduleMovieViewHolder(View view) {
                super(view);
                root = view.findViewById(R.id.schedule_movie_item);
                container = (LinearLayout) view.findViewById(R.id.time_container);
                dateText = (TextView) view.findViewById(R.id.date_text);
                timeText = (TextView) view.findViewById(R.id.time_text);
                infoText = (TextView) view.findViewById(R.id.info_text);
                priceText = (TextView) view.findViewById(R.id.price_text);
            }
        }

        /**
         * Flat list mixing day-header entries (day set, nothing else) with showtime entries (day
         * empty); onBindViewHolder tells them apart by whether day is empty.
         */
        private List<CinemaFilmSchedule> schedules;
        private LayoutInflater inflater;

        public ScheduleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Null or empty input leaves any previous list untouched. Otherwise the list is reused and
         * cleared. Example: day A with available showtimes 10:00, "null", 14:00 and day B with
         * none gives [header A, 10:00, 14:00]; day B gets no header.
         */
        public void setScheduleDays(CinemaFilmScheduleDays scheduleDays) {
            if (scheduleDays != null && scheduleDays.sche != null
                    && scheduleDays.sche.size() > 0) {
                if (schedules == null) {
                    schedules = new ArrayList<CinemaFilmSchedule>();
                } else {
                    schedules.clear();
                }
                for (int i = 0; i < scheduleDays.sche.size(); i++) {
                    CinemaFilmScheduleDay day = scheduleDays.sche.get(i);
                    // A header is added whenever the day has available showtimes, even if every
                    // one of them is later dropped by the time filter, which can leave a header
                    // with no showtimes after it.
                    if (day.getFilmSchedulesAvailabel().size() > 0) {
                        // an entry holding only the day title is shown as a date header
                        CinemaFilmSchedule sche = new CinemaFilmSchedule();
                        sche.day = day.getDateTitle(context);
                        schedules.add(sche);
                        for (CinemaFilmSchedule s : day
                                .getFilmSchedulesAvailabel()) {
                            // Showtimes whose time is empty or the literal text "null" in any case
                            // are skipped.
                            if (!TextUtils.isEmpty(s.time)
                                    && !"null".equalsIgnoreCase(s.time)) {
                                schedules.add(s);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // Zero until setScheduleDays has accepted data.
            return schedules == null ? 0 : schedules.size();
        }

        /**
         * Position of the highlighted showtime; -1 means none. It is compared against the bound
         * position to restore the highlight on recycled views and to avoid notifying twice for the
         * same showtime.
         */
        public int selectedPosition = -1;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {
            ScheduleMovieViewHolder viewholder = (ScheduleMovieViewHolder) holder;
            final CinemaFilmSchedule schedule = schedules.get(position);
            if (TextUtils.isEmpty(schedule.day)) {
                viewholder.timeText.setText(schedule.time);
                // Language and format are joined with no separator.
                viewholder.infoText.setText(String.format("%s%s", schedule.lagu,
                        schedule.type));
                // The discounted amount replaces the regular price when hasDiscount() is true.
                // Either amount is prefixed with the fullwidth yen sign U+FFE5.
                if (schedule.hasDiscount()) {
                    viewholder.priceText.setText("\uffe5"
                            + schedule.discount);
                } else {
                    viewholder.priceText.setText("\uffe5"
                            + schedule.price);
                }
                // position is captured as final at bind time, so the handler reports the entry
                // that was bound to this holder.
                viewholder.container
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                NBSEventTrace.onClickEvent(v);
                                // Both previously styled views are reset because, with recycling,
                                // the last clicked view and the view bound at selectedPosition can
                                // differ. Resetting both ensures that only one container keeps the
                                // deep highlight.
                                if (previousSelected != null) {
                                    previousSelected
                                            .setBackgroundResource(R.drawable.schedule_light);
                                    TextView timeTV = (TextView) previousSelected.findViewById(R.id.time_text);
                                    timeTV.setTextColor(context.getResources().getColor(R.color.pitch_on_time_text));
                                    TextView infoTV = (TextView) previousSelected.findViewById(R.id.info_text);
                                    infoTV.setTextColor(context.getResources().getColor(R.color.text_color_hall_name));
                                    TextView priceTV = (TextView) previousSelected.findViewById(R.id.price_text);
                                    priceTV.setTextColor(context.getResources().getColor(R.color.dark_yellow));
                                }

                                if (selectedView != null) {
                                    selectedView
                                            .setBackgroundResource(R.drawable.schedule_light);
                                    TextView timeTV = (TextView) selectedView.findViewById(R.id.time_text);
                                    timeTV.setTextColor(context.getResources().getColor(R.color.pitch_on_time_text));
                                    TextView infoTV = (TextView) selectedView.findViewById(R.id.info_text);
                                    infoTV.setTextColor(context.getResources().getColor(R.color.text_color_hall_name));
                                    TextView priceTV = (TextView) selectedView.findViewById(R.id.price_text);
                                    priceTV.setTextColor(context.getResources().getColor(R.color.dark_yellow));
                                }

                                // The clicked container becomes the new previousSelected and
                                // receives the deep background with white text.
                                previousSelected = (LinearLayout) v;

                                previousSelected
                                        .setBackgroundResource(R.drawable.schedule_deep);
                                TextView timeTV = (TextView) previousSelected.findViewById(R.id.time_text);
                                timeTV.setTextColor(context.getResources().getColor(R.color.white));
                                TextView infoTV = (TextView) previousSelected.findViewById(R.id.info_text);
                                infoTV.setTextColor(context.getResources().getColor(R.color.white));
                                TextView priceTV = (TextView) previousSelected.findViewById(R.id.price_text);
                                priceTV.setTextColor(context.getResources().getColor(R.color.white));

                                // Tapping the already selected showtime again restyles it but does
                                // not call the listener a second time.
                                if (selectedPosition != position) {
                                    selectSchedule(schedule);
                                }
                                selectedPosition = position;
                            }
                        });
                // Recycled holders may still carry another row's highlight, so both branches set
                // the background and all three text colours explicitly.
                if (position == selectedPosition) {
                    viewholder.container
                            .setBackgroundResource(R.drawable.schedule_deep);
                    viewholder.timeText
                            .setTextColor(context.getResources().getColor(R.color.white));
                    viewholder.infoText
                            .setTextColor(context.getResources().getColor(R.color.white));
                    viewholder.priceText
                            .setTextColor(context.getResources().getColor(R.color.white));
                    // Remembers which view currently shows the highlight so that the next click
                    // can clear it.
                    selectedView = viewholder.container;
                } else {
                    viewholder.container
                            .setBackgroundResource(R.drawable.schedule_light);
                    viewholder.timeText
                            .setTextColor(context.getResources().getColor(R.color.pitch_on_time_text));
                    viewholder.infoText
                            .setTextColor(context.getResources().getColor(R.color.text_color_hall_name));
                    viewholder.priceText
                            .setTextColor(context.getResources().getColor(R.color.dark_yellow));
                }
                // Each item layout holds both the showtime container and the date text; visibility
                // decides which one an entry shows.
                viewholder.container.setVisibility(View.VISIBLE);
                viewholder.dateText.setVisibility(View.GONE);
            } else {
                // Only the first two characters of the day title are shown, so headers rely on
                // getDateTitle returning at least two characters; substring throws otherwise.
                viewholder.dateText
                        .setText(schedule.day.substring(0, 2));
                viewholder.container.setVisibility(View.GONE);
                viewholder.dateText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The container last styled by a click and the one last bound at selectedPosition; both
         * are cleared on the next click.
         */
        LinearLayout previousSelected;
        LinearLayout selectedView;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // There is one view type; headers and showtimes share the schedule_movie_item layout
            // and differ only by which child is visible.
            View item = inflater.inflate(R.layout.schedule_movie_item, parent,
                    false);
            return new ScheduleMovieViewHolder(item);
        }
    }

}
