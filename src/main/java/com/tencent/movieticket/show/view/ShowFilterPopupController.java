/*
 * Runs a full-screen popup for filtering shows by day: a panel listing one row per ShowDay plus an
 * "all" entry that shows a total count. setDays fills the rows and keeps an earlier selection
 * highlighted by matching dates. togglePopup shows or hides the popup, animating the panel in
 * after a short delay and out before the window is dismissed. A row click updates selectedDay and
 * its highlight, notifies the OnFilterListener (with null meaning all days) and closes the popup.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowDay;
import com.tencent.movieticket.show.util.AppUtil;

import java.util.List;

public class ShowFilterPopupController implements View.OnClickListener {

    private PopupWindow popupWindow;

    private View contentView;

    private LinearLayout filterPanel;

    private LinearLayout dayContainer;

    /**
     * A null value means the "all" entry is selected.
     */
    private ShowDay selectedDay;

    private Context context;

    private TextView allDaysView;

    private boolean filterEnabled = false;

    public interface OnFilterListener {

        public void onDaySelected(ShowDay day);
    }

    private OnFilterListener filterListener;

    private Handler handler = new Handler();

    public ShowFilterPopupController(Context context) {
        this.context = context;
        initPopup();
    }

    /**
     * Clears the highlight on the old day, stores the new one and highlights it. The listener is
     * notified and the popup hidden even when the same day is picked again.
     */
    private void selectDay(ShowDay day) {
        if (this.selectedDay != day) {
            setDaySelected(false);
            this.selectedDay = day;
            // if select `all`
            if (this.selectedDay == null) {
                allDaysView.setSelected(true);
            }
            setDaySelected(true);
        }
        if (filterListener != null) {
            filterListener.onDaySelected(day);
        }
        hidePopup();
    }

    /**
     * The row is found by its tag, which findViewWithTag compares using equals. Nothing changes
     * when no day is selected or no row matches.
     */
    private void setDaySelected(boolean selected) {
        if (selectedDay != null) {
            View selectItem = dayContainer.findViewWithTag(selectedDay);
            if (selectItem != null) {
                selectItem.setSelected(selected);
            }
        }
    }

    /**
     * The panel animation is posted 10 ms after showAsDropDown, so it starts after the popup has
     * been asked to show rather than within the same call.
     */
    private void showPopup(View flatShowFilter) {
        popupWindow.showAsDropDown(flatShowFilter);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation filterShowAnim = AnimationUtils.loadAnimation(context, R.anim.show_filter_popup_menu_show_ainm);
                filterPanel.startAnimation(filterShowAnim);
                filterPanel.setVisibility(View.VISIBLE);
            }
        }, 10);
    }

    private void initPopup() {
        View popupContainer = View.inflate(context, R.layout.show_filter_popup_layout, null);
        popupContainer.findViewById(R.id.btn_dismiss_popup).setOnClickListener(this);

        contentView = popupContainer.findViewById(R.id.btnSelector);
        contentView.setSelected(true);
        allDaysView = (TextView) popupContainer.findViewById(R.id.tvAll);
        dayContainer = (LinearLayout) popupContainer.findViewById(R.id.daySelectorPanel);
        filterPanel = (LinearLayout) popupContainer.findViewById(R.id.ationPanel);

        dayContainer.setOnClickListener(this);
        allDaysView.setOnClickListener(this);

        // The popup is created focusable and then set non-focusable below. Outside touches are
        // enabled, and the touch interceptor turns ACTION_OUTSIDE into the animated hide.
        popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popMenu);

        // A background drawable is set alongside setOutsideTouchable, so that outside touches
        // reach the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    hidePopup();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                filterPanel.setVisibility(View.GONE);
            }
        });

        popupWindow.update();
    }

    /**
     * The window is dismissed only when the slide-out animation ends, so the panel animates before
     * the popup disappears.
     */
    private void hidePopup() {
        Animation panelDismissAnimation = AnimationUtils.loadAnimation(context, R.anim.show_filter_popup_menu_dismiss_anim);
        panelDismissAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
                filterPanel.setVisibility(View.GONE);
            }
        });
        filterPanel.startAnimation(panelDismissAnimation);
    }

    /**
     * Resets the selection to the "all" entry without notifying the listener and without changing
     * whether the popup is shown.
     */
    public void resetSelection() {
        setDaySelected(false);
        selectedDay = null;
        allDaysView.setSelected(true);
    }

    public void togglePopup(View flatShowFilter) {
        if (isPopupShowing()) {
            hidePopup();
        } else {
            showPopup(flatShowFilter);
        }
    }

    public void setFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * A null or empty list leaves the current rows untouched. An entry whose date equals the
     * localized "all" string becomes no row, and its count labels the "all" entry instead. For
     * example, days A with 3, B with 5 and the "all" entry with 8 give two rows and an "all" label
     * ending in (8). Without such an entry, the count shown is 0.
     */
    public void setDays(List<ShowDay> days) {
        if (days != null && days.size() > 0) {
            dayContainer.removeAllViews();

            setDaySelected(false);

            String all = AppUtil.getString(context, R.string.show_days_all);

            int allItemCount = 0;

            for (ShowDay showDay : days) {
                if (!all.equals(showDay.date)) {
                    View filterItemView = View.inflate(context, R.layout.show_filter_sub_item_layout, null);
                    TextView dayView = (TextView) filterItemView.findViewById(R.id.tvSub);

                    dayView.setTag(showDay);
                    dayView.setText(showDay.date + "(" + showDay.count + ")");
                    dayView.setOnClickListener(this);

                    dayContainer.addView(filterItemView);

                    // The highlight is restored by comparing dates, because the new rows may carry
                    // different ShowDay objects than the one held in selectedDay.
                    if (selectedDay != null && selectedDay.date.equals(showDay.date)) {
                        dayView.setSelected(true);
                    }
                } else {
                    allItemCount = showDay.count;
                }
            }

            allDaysView.setText(AppUtil.getString(context, R.string.show_days_all) + "(" + allItemCount + ")");

            popupWindow.update();
        }
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // tvAll and the dismiss button are handled by id. Any other view with a ShowDay tag is
        // treated as a day row, and its tag is cast to ShowDay.
        switch (view.getId()) {
        case R.id.tvAll:
            allDaysView.setSelected(true);
            selectDay(null);
            break;
        case R.id.btn_dismiss_popup:
            hidePopup();
            break;
        default:
            if (!(view.getTag() instanceof ShowDay)) {
                break;
            }
            allDaysView.setSelected(false);
            selectDay((ShowDay) view.getTag());
            break;
        }
    }
}
