/*
 * Shows a horizontally scrolling strip of schedule days, each one third of the screen wide, and
 * keeps the selected item in step with the selected day held by a CinemaFilmScheduleDays model.
 * setData rebuilds the item views from the model, may insert a placeholder for today, and notifies
 * the OnDateChangedListener. It then posts a delayed scroll to the selected item and, when
 * updateTodayEntry reported a change, a delayed hint that moves the selection from the first item
 * to the second. Clicks, the hint and the next-day listener all animate one shared highlight
 * overlay and then pass selection to the target item. selectedView and selectedDay are therefore
 * shared state that the nested listener and runnable classes change.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaFilmSchedule;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDay;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tendcloud.tenddata.TCAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FilmSchedDatesSwitchView extends FrameLayout implements View.OnClickListener {

    /**
     * Source-only marker for the value passed to setWhere; onClick treats 0 and 1 as the two known
     * values and sends no event for any other.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Where {
    }

    /**
     * Width of each day item and of the highlight, one third of the display width, e.g. 360 px on
     * a 1080 px wide screen.
     */
    int itemWidth;
    private FrameLayout contentLayout;
    LinearLayout dayContainer;
    LinearLayout highlightView;
    HorizontalScrollView scrollView;
    /**
     * Item view currently drawn as selected; setData sets it from the adapter's selected item, and
     * it is replaced when a slide or hint animation ends.
     */
    View selectedView;
    /**
     * Day last reported to the listener; onClick and the hint change the day only when this is
     * non-null and differs from the target day.
     */
    CinemaFilmScheduleDay selectedDay;
    private Animation slideAnimation;
    private FilmSchedDatesAdapter adapter;
    /**
     * Created lazily together with handler on the first hint and reused afterwards, so handler
     * being non-null implies this is too.
     */
    Animation hintAnimation;
    private Handler handler;
    /**
     * Single reusable placeholder that updateTodayEntry inserts at the head of the list when today
     * has no schedule entry.
     */
    private CinemaFilmScheduleDay todayDay;
    CinemaFilmScheduleDays days;
    OnDateChangedListener dateChangedListener;
    private int where;

    private Runnable scrollRunnable = new ScrollToSelectedRunnable(this);

    /**
     * Handed out by getmOnViewNextListener; advancing simulates a tap on the second item, so it
     * runs the same path as onClick.
     */
    CinemaMoiveScheView.OnViewNextListener viewNextListener = new NextDayListener(this);

    public CinemaMoiveScheView.OnViewNextListener getmOnViewNextListener() {
        return viewNextListener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        // Clears the old item's selected state at once; SlideAnimationListener selects the new
        // item when the slide ends.
        selectedView.setSelected(false);
        FilmSchedDatesAdapter.ScheItemViewHolder vh = (FilmSchedDatesAdapter.ScheItemViewHolder)view.getTag();
        // Reports the tapped position under one of two event ids chosen by where.
        if (where == 0) {
            TCAgent.onEvent(getContext(), "1070", vh.position + "");
        } else if (where == 1) {
            TCAgent.onEvent(getContext(), "3047", vh.position + "");
        }
        slideToView(view);
        // Holder positions index days.sche directly, because setData adds the item views in list
        // order.
        CinemaFilmScheduleDay t = days.sche.get(vh.position);
        // Tapping the day that is already selected only replays the slide. The model and the
        // listener change only for a different day, and the day the model returns becomes
        // selectedDay.
        if(selectedDay != null && selectedDay != t) {
            selectedDay = days.setSelectedDay(t);
            if(dateChangedListener != null) {
                dateChangedListener.onDateChanged(selectedDay, days);
            }
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(CinemaFilmScheduleDay d, CinemaFilmScheduleDays days);
    }

    public FilmSchedDatesSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    /**
     * Builds the layers: a background view under a scroll view. The scroll view's content frame
     * stacks the day row and, above it at the left edge, a one-item-wide highlight that stays
     * invisible until an animation runs.
     */
    private void initViews() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        itemWidth = dm.widthPixels / 3;
        View view = new View(this.getContext());
        view.setBackgroundResource(R.drawable.film_sched_days_bg_without_discount);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        super.addView(view, flp);
        scrollView = new HorizontalScrollView(this.getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        super.addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout = new FrameLayout(this.getContext());
        dayContainer = new LinearLayout(this.getContext());
        dayContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(dayContainer);
        highlightView = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.film_sched_days_highlight_layout, null);
        contentLayout.addView(highlightView, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        highlightView.setSelected(true);
        highlightView.setVisibility(View.INVISIBLE);
        scrollView.addView(contentLayout);
        todayDay = new CinemaFilmScheduleDay();
    }

    /**
     * Moves the highlight, which sits at x = 0, from the old item's left edge to the new item's
     * over 200 ms; e.g. going from item 0 to item 2 with 360 px items moves it from 0 to 720 px.
     */
    private void slideToView(View newView) {
        slideAnimation = new TranslateAnimation(selectedView.getLeft(), newView.getLeft(), 0, 0);
        slideAnimation.setDuration(200);
        slideAnimation.setAnimationListener(new SlideAnimationListener(this, newView));
        highlightView.startAnimation(slideAnimation);
    }

    /**
     * Runs only when setData saw updateTodayEntry report a change and there are at least two
     * items. After 800 ms HintRunnable starts a 10 ms slide of one item width, and
     * HintAnimationListener then selects the second item.
     */
    private void scheduleHint(boolean toDest) {
        if(toDest && dayContainer.getChildCount() > 1) {
            //schedule hint
            if(hintAnimation == null) {
                handler = new Handler();
                hintAnimation = new TranslateAnimation(0, itemWidth, 0, 0);
                hintAnimation.setDuration(10);
                hintAnimation.setAnimationListener(new HintAnimationListener(this));
            }
            handler.postDelayed(hintRunnable, 800);
        }
    }

    private Runnable hintRunnable = new HintRunnable(this);

    /**
     * Compares today, formatted as yyyyMMdd, with the first day's date; equal-length digit strings
     * of this form sort in calendar order. If today sorts earlier, todayDay is put at index 0 with
     * the first day's serverTime. Otherwise, when the first day is selected, has no available
     * schedules and more days follow, the selection is set to index 0 again. The result says
     * whether the selection was changed, and setData uses it to decide on the hint.
     */
    private boolean updateTodayEntry() {
        boolean changed = false;
        Calendar cal = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String strCal = sdf.format(cal.getTime());
        // setData calls this only when sche is non-null and non-empty.
        CinemaFilmScheduleDay t = days.sche.get(0);
        if(strCal.compareToIgnoreCase(t.getDate()) < 0) {
            todayDay.setDate(strCal);
            todayDay.serverTime = t.serverTime;
            days.sche.add(0, todayDay);
            if(days.getSelectedDay() == todayDay) {
                days.setSelectedDay(days.sche.get(0));
                changed = true;
            }
        } else {
            CinemaFilmScheduleDay selectedDay = days.getSelectedDay();
            if(selectedDay == t && days.sche.size() > 1) {
                if(selectedDay.getFilmSchedulesAvailabel().size() == 0) {
                    days.setSelectedDay(days.sche.get(0));
                    changed = true;
                }
            }
        }
        return changed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void scheduleScrollToSelected() {
        this.removeCallbacks(scrollRunnable);
        this.postDelayed(scrollRunnable, 500);
    }

    /**
     * Order matters: a pending hint is cancelled first so it cannot act on old item views. The
     * previous model's state is reset, the new model is adjusted and reported, and only then are
     * the item views rebuilt from the adjusted model.
     */
    public void setData(CinemaFilmScheduleDays days) {
        if (handler != null) {
            handler.removeCallbacks(hintRunnable);
            hintAnimation.cancel();
        }

        // The reset is skipped when an equal model is passed again, so its selection survives a
        // refresh.
        if (this.days != null && !this.days.equals(days)) {
            //reset state
            this.days.resetState();
        }

        this.days = days;
        boolean flag = false;
        // With no days the listener is not called and the row is simply emptied.
        if (days.sche != null && days.sche.size() > 0) {
            flag = updateTodayEntry();
            selectedDay = days.getSelectedDay();
            if (dateChangedListener != null) {
                dateChangedListener.onDateChanged(selectedDay, days);
            }
        }
        adapter = new FilmSchedDatesAdapter(this.getContext(), this.days);
        dayContainer.removeAllViews();
        for (int i = 0; this.days.sche != null && i < this.days.sche.size(); i++) {
            View v = adapter.getView(i, null, dayContainer);
            dayContainer.addView(v, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            // Shows the discount tag on the item as soon as one available schedule of that day has
            // a discount, then stops checking that day.
            int count = this.days.sche.get(i).getFilmSchedulesAvailabel().size();
            for (int j = 0; j < count; j++) {
                boolean b = ((CinemaFilmSchedule) this.days.sche.get(i).getFilmSchedulesAvailabel().get(j)).hasDiscount();
                if (b) {
                    View tipView = v.findViewById(R.id.tv_iden);
                    tipView.setVisibility(VISIBLE);
                    break;
                }
            }
            // The adapter decides which view starts selected; if none does, selectedView keeps its
            // previous value.
            if (v.isSelected()) {
                selectedView = v;
            }
            v.setOnClickListener(this);
        }
        // Resets to the start, then scrolls to the selected item after 500 ms, by which time the
        // scroll view should be measured.
        scrollView.scrollTo(0, 0);
        scheduleScrollToSelected();
        scheduleHint(flag);
    }

    public void setOnDateChangedListener(OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    public void setWhere(@Where int where) {
        this.where = where;
    }

    private static class ScrollToSelectedRunnable
      implements Runnable
    {
      final FilmSchedDatesSwitchView switchView;

      ScrollToSelectedRunnable(FilmSchedDatesSwitchView switchView)
      {
        this.switchView = switchView;
      }

      @Override
      public void run()
      {
        // Nothing to do until there is a selected item and the scroll view has been measured.
        if ((this.switchView.selectedView == null) || (this.switchView.scrollView.getMeasuredWidth() <= 0)) {
          return;
        }
        FilmSchedDatesAdapter.ScheItemViewHolder holder = (FilmSchedDatesAdapter.ScheItemViewHolder)this.switchView.selectedView.getTag();
        // Items 0 to 2 fit on the first screen, so they need no scroll. Otherwise the strip
        // scrolls so the selected item lands in the rightmost of the three visible slots; e.g.
        // position 5 with 360 px items scrolls to (5 - 2) * 360 = 1080.
        if (holder.position <= 2) {
          return;
        }
        this.switchView.scrollView.smoothScrollTo((holder.position - 2) * this.switchView.itemWidth, 0);
      }
    }

    /**
     * While the highlight moves, no item is drawn as selected; when it stops, the highlight hides
     * and the target item becomes selectedView.
     */
    private static class SlideAnimationListener
      implements Animation.AnimationListener
    {
      final FilmSchedDatesSwitchView switchView;
      final View targetView;

      SlideAnimationListener(FilmSchedDatesSwitchView switchView, View targetView)
      {
        this.switchView = switchView;
        this.targetView = targetView;
      }

      @Override
      public void onAnimationStart(Animation animation)
      {
        this.switchView.selectedView.setSelected(false);
        this.switchView.highlightView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation)
      {
        this.switchView.highlightView.setVisibility(View.INVISIBLE);
        this.targetView.setSelected(true);
        this.switchView.selectedView = this.targetView;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {}
    }

    private static class NextDayListener
      implements CinemaMoiveScheView.OnViewNextListener
    {
      final FilmSchedDatesSwitchView switchView;

      NextDayListener(FilmSchedDatesSwitchView switchView)
      {
        this.switchView = switchView;
      }

      /**
       * Clicks the second item, which goes through onClick with its event, slide and listener
       * notification.
       */
      @Override
      public void onNext()
      {
        this.switchView.dayContainer.getChildAt(1).performClick();
      }
    }

    /**
     * Ends the hint by selecting the second item directly, with no slide and no event, and applies
     * the same day-change rule as onClick.
     */
    private static class HintAnimationListener
      implements Animation.AnimationListener
    {
      final FilmSchedDatesSwitchView switchView;

      HintAnimationListener(FilmSchedDatesSwitchView switchView)
      {
        this.switchView = switchView;
      }

      @Override
      public void onAnimationStart(Animation animation)
      {
        this.switchView.selectedView.setSelected(false);
        this.switchView.highlightView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation)
      {
        this.switchView.highlightView.setVisibility(View.INVISIBLE);
        View view = this.switchView.dayContainer.getChildAt(1);
        if (view != null)
        {
          view.setSelected(true);
          this.switchView.selectedView = view;
          FilmSchedDatesAdapter.ScheItemViewHolder holder = (FilmSchedDatesAdapter.ScheItemViewHolder)this.switchView.selectedView.getTag();
          CinemaFilmScheduleDay day = this.switchView.days.sche.get(holder.position);
          if ((this.switchView.selectedDay != null) && (this.switchView.selectedDay != day))
          {
            this.switchView.selectedDay = this.switchView.days.setSelectedDay(day);
            if (this.switchView.dateChangedListener != null) {
              this.switchView.dateChangedListener.onDateChanged(this.switchView.selectedDay, this.switchView.days);
            }
          }
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {}
    }

    private static class HintRunnable
      implements Runnable
    {
      final FilmSchedDatesSwitchView switchView;

      HintRunnable(FilmSchedDatesSwitchView switchView)
      {
        this.switchView = switchView;
      }

      @Override
      public void run()
      {
        // Skips the hint if the user has already moved off the first item during the 800 ms delay.
        if ((this.switchView.dayContainer.getChildCount() > 1) && (this.switchView.selectedView == this.switchView.dayContainer.getChildAt(0))) {
          this.switchView.highlightView.startAnimation(this.switchView.hintAnimation);
        }
      }
    }
}
