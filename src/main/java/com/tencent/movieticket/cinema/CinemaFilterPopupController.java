/*
 * Runs a full-screen PopupWindow with three category tabs and a list of filter items for the
 * chosen tab, and reports the item that was tapped. applyFilter builds a map from category to
 * items and keeps a selected item; selectCategory highlights one tab and refills the list, marking
 * the entry whose text matches the selection. Tapping an entry stores it, sends it to the
 * OnFilterListener and starts an exit animation that closes the window. Showing and hiding both
 * use slide animations on the inner panel. The OnShowListener hears onShow before the window opens
 * and onDismiss2 after it closes.
 */
package com.tencent.movieticket.cinema;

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
import com.tencent.movieticket.cinema.model.CinemaFilter;
import com.tencent.movieticket.utils.CinemaDataHelper;

import java.util.List;
import java.util.Map;

public class CinemaFilterPopupController implements View.OnClickListener {

    /**
     * The Filter listener.
     */
    private OnFilterListener filterListener;

    /**
     * The Show listener.
     */
    private OnShowListener showListener;

    // 上下文
    private Context context;

    // 弹出窗口对象
    private PopupWindow popupWindow;

    // 区域、品牌、特殊厅
    private View areaTab, brandTab, specialTab;

    // 弹出面板和筛选条目的布局
    private LinearLayout panel, itemsContainer;

    /**
     * applyFilter builds this map; until then it is null, and choosing a tab only moves the tab
     * highlight.
     */
    private Map<CinemaFilterCategory, List<CinemaFilterItem>> categoryItems;

    /**
     * The current choice. It is matched against rebuilt lists by text rather than by reference,
     * and reset and a restoring applyFilter set it back to ALL.
     */
    private CinemaFilterItem selectedItem;

    /**
     * The Handler is created on the thread that builds this controller and is used to delay the
     * panel's entry animation in show.
     */
    private Handler handler = new Handler();

    /**
     * Instantiates a new Cinema filter popup controller.
     *
     * @param context the context
     */
    public CinemaFilterPopupController(Context context) {
        this.context = context;
        initPopup();
    }

    /**
     * Each of the three constants leaves exactly one tab selected before the list is refilled.
     */
    private void selectCategory(CinemaFilterCategory category) {

        switch (category) {
            case AERA:
                areaTab.setSelected(true);
                brandTab.setSelected(false);
                specialTab.setSelected(false);
                break;
            case BRAND:
                areaTab.setSelected(false);
                brandTab.setSelected(true);
                specialTab.setSelected(false);
                break;
            case SPECIAL:
                areaTab.setSelected(false);
                brandTab.setSelected(false);
                specialTab.setSelected(true);
                break;
        }

        if (categoryItems != null) {
            // get returns null for a category missing from the map, and populateItems then leaves
            // the list empty.
            populateItems(categoryItems.get(category));
        }
    }

    /**
     * A null item becomes ALL. The old highlight is cleared before the reference changes, because
     * setItemSelected looks up the view by the current selectedItem. The filter is sent and the
     * popup closes even when the same entry is tapped again.
     */
    private void selectItem(CinemaFilterItem item) {
        if (selectedItem != item) {
            setItemSelected(false);
            selectedItem = item;
            if (selectedItem == null) {
                selectedItem = CinemaFilterItem.ALL;
            }
            setItemSelected(true);
        }

        this.dispatchFilter(selectedItem);
        this.dismiss();

    }

    /**
     * Populate items.
     *
     * @param items the items
     */
    private void populateItems(List<CinemaFilterItem> items) {
        itemsContainer.removeAllViews();
        if (items != null) {

            setItemSelected(false);

            for (CinemaFilterItem item : items) {
                View view = View.inflate(context, R.layout.item_cinema_filter, null);
                TextView txt = (TextView) view.findViewById(R.id.item_cinema_filter_text);
                txt.setTag(item);
                txt.setText(item.displayName);
                txt.setOnClickListener(this);

                itemsContainer.addView(view);

                // Matching by text keeps the choice across rebuilt lists. For example, when
                // selectedItem is ALL and the list has its own "all" entry, that entry is
                // highlighted and replaces ALL as selectedItem. With no selection yet, the "all"
                // entry is chosen.
                if ((selectedItem == null && item.isAll)
                        || (selectedItem != null && selectedItem.text.equals(item.text))) {
                    selectedItem = item;
                    txt.setSelected(true);
                }
            }
            popupWindow.update();
        }
    }

    /**
     * findViewWithTag finds the text view tagged with this exact object. When selectedItem is not
     * in the current list, for example the shared ALL, no view matches and nothing changes.
     */
    private void setItemSelected(boolean selected) {
        if (selectedItem != null) {
            View itemView = itemsContainer.findViewWithTag(selectedItem);
            if (itemView != null) {
                itemView.setSelected(selected);
            }
        }
    }

    private void dispatchFilter(CinemaFilterItem item) {
        if (filterListener != null) {
            filterListener.onFilterSelected(item);
        }
    }

    /**
     * Init popup.
     */
    private void initPopup() {
        // 弹出窗口的自定义布局
        View contentView = View.inflate(context, R.layout.popup_cinema_filter, null);
        contentView.findViewById(R.id.popup_cinema_filter_dismiss).setOnClickListener(this);
        areaTab = contentView.findViewById(R.id.popup_cinema_filter_area);
        brandTab = contentView.findViewById(R.id.popup_cinema_filter_brand);
        specialTab = contentView.findViewById(R.id.popup_cinema_filter_special);
        itemsContainer = (LinearLayout) contentView.findViewById(R.id.popup_cinema_filter_items);
        panel = (LinearLayout) contentView.findViewById(R.id.panel);

        areaTab.setOnClickListener(this);
        brandTab.setOnClickListener(this);
        specialTab.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomUp);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // This overrides the focusable flag passed to the constructor two lines above.
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                // Only the outside-touch action is consumed, and it goes through the animated
                // dismiss; every other event returns false and is handled normally.
                boolean handled = false;
                // 点击弹窗外部时收起
                if (event.getAction() == 4) {
                    dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        // This runs on every close of the window, including the one at the end of the exit
        // animation, so the panel is hidden and onDismiss2 fires each time.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                panel.setVisibility(View.GONE);
                if (showListener != null) {
                    showListener.onDismiss2();
                }
            }
        });
        popupWindow.update();

    }

    /**
     * Dismiss.
     */
    public void dismiss() {

        // Closing is delayed: the panel slides out first and the window is dismissed only when the
        // animation ends. isShowing stays true during the animation, so a toggle in that time
        // starts another dismiss.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
                panel.setVisibility(View.GONE);
            }
        });
        panel.startAnimation(anim);
    }

    /**
     * Show.
     *
     * @param parent the parent
     */
    public void show(View parent) {
        popupWindow.showAsDropDown(parent);
        // The popup reopens on the tab of the current choice and rebuilds its list. With no
        // choice, the previous tab and list stay as they were.
        if (selectedItem != null) {
            selectCategory(selectedItem.category);
        }
        // The panel's entry animation and its switch to visible are posted to run 10 ms after the
        // window is shown, not run here.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(context,
                        R.anim.push_bottom_in);
                panel.startAnimation(anim);
                panel.setVisibility(View.VISIBLE);
            }
        }, 10);
    }

    /**
     * 设置筛选事件的回调接口
     *
     * @param listener
     */
    public void setFilterListener(OnFilterListener listener) {
        this.filterListener = listener;
    }

    /**
     * 设置显示事件的回调接口
     *
     * @param listener
     */
    public void setShowListener(OnShowListener listener) {
        showListener = listener;
    }

    /**
     * Apply filter.
     *
     * @param filter              the filter
     * @param shouldRestoreFilter the should restore filter
     */
    public void applyFilter(CinemaFilter filter, boolean shouldRestoreFilter) {
        // The selection falls back to ALL when restoring or when nothing is chosen yet, so
        // selectedItem is not null when its category is read below.
        if (shouldRestoreFilter || selectedItem == null) {
            selectedItem = CinemaFilterItem.ALL;
        }
        categoryItems = CinemaDataHelper.buildFilterMap(filter);
        if(popupWindow != null)
            selectCategory(selectedItem.category);
    }

    /**
     * Toggle.
     *
     * @param parent the parent
     */
    public void toggle(View parent) {
        // onShow fires before show is called, so the listener hears it while the window is still
        // closed.
        if (isShowing()) {
            dismiss();
        } else {
            if (showListener != null) {
                showListener.onShow();
            }
            show(parent);
        }
    }

    /**
     * 是否显示中
     *
     * @return
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 重新设置
     */
    public void reset() {
        // Only the stored choice changes. The list highlight is left as it is and the window is
        // not closed; the next list build matches ALL by text.
        selectedItem = CinemaFilterItem.ALL;
        dispatchFilter(selectedItem);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // One handler serves the close button, the three tabs and every list entry. All entries
        // share one id and carry their item in the view tag that populateItems sets.
        switch (view.getId()) {
            case R.id.popup_cinema_filter_dismiss:
                dismiss();
                break;
            case R.id.popup_cinema_filter_area:
                selectCategory(CinemaFilterCategory.AERA);
                break;
            case R.id.popup_cinema_filter_brand:
                selectCategory(CinemaFilterCategory.BRAND);
                break;
            case R.id.popup_cinema_filter_special:
                selectCategory(CinemaFilterCategory.SPECIAL);
                break;
            case R.id.item_cinema_filter_text:
                selectItem((CinemaFilterItem) view.getTag());
                break;
        }

    }

    /**
     * 筛选事件的回调接口
     */
    public static interface OnFilterListener {
        /**
         * 筛选变化
         *
         * @param item
         */
        public void onFilterSelected(CinemaFilterItem item);

    }

    /**
     * 显示事件的回调接口
     */
    public static interface OnShowListener {
        /**
         * 显示
         */
        public void onShow();

        /**
         * 消失
         */
        public void onDismiss2();
    }
}
