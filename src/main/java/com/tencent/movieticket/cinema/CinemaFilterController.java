/*
 * Connects a cinema filter bar, inflated into a given container, to a popup where the actual
 * choice is made. initViews inflates the layout, marks card_filter as selected, makes the unions
 * card toggle the popup and the reset label reset it, and then hides the container. When the popup
 * reports a choice, the controller logs an analytics event for the item's category tag and passes
 * the item to the IFilterListener. It then shows the container with the item's text, or hides it
 * for the "all" item or for null. setFilterListener must be called before any choice or reset,
 * because that callback calls the listener without a null check.
 */
package com.tencent.movieticket.cinema;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.model.CinemaFilter;
import com.tendcloud.tenddata.TCAgent;

/**
 * 影院筛选控制类
 */
public class CinemaFilterController implements View.OnClickListener {

    private Context context;
    /**
     * selectedView is the card that is currently highlighted; onClick moves the highlight to the
     * tapped card, so only one of the cards that use this listener is selected at a time.
     */
    private View contentView, selectedView;
    private ViewGroup container;
    private IFilterListener filterListener;
    private CinemaFilterPopupController popupController;
    private TextView selectedText, selectedSummary, resetButton;

    /**
     * Instantiates a new Cinema filter controller.
     *
     * @param context   the context
     * @param container the container
     */
    public CinemaFilterController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        initViews();
    }

    /**
     * Init views.
     */
    private void initViews() {
        // Passing the container as root attaches the inflated layout to it, which is why every id
        // below is looked up through the container.
        View.inflate(context, R.layout.include_cinema_filter, container);

        selectedView = container.findViewById(R.id.card_filter);
        selectedView.setSelected(true);
        selectedView.setOnClickListener(this);

        contentView = container.findViewById(R.id.card_filter_specials);

        container.findViewById(R.id.card_filter_lowprice).setOnClickListener(this);
        container.findViewById(R.id.card_filter_perfect).setOnClickListener(this);
        // The unions card has its own listener instead of this, so tapping it opens or closes the
        // popup without moving the card highlight.
        container.findViewById(R.id.card_filter_unions).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        // popupController is read when the tap happens, and by then initViews has
                        // assigned it further down.
                        popupController.toggle(container);
                    }
                });

        selectedText = (TextView) container.findViewById(R.id.layout_filter_title_line1);
        selectedSummary = (TextView) container.findViewById(R.id.layout_filter_title_line2);
        resetButton = (TextView) container.findViewById(R.id.layout_filter_title_reset);

        popupController = new CinemaFilterPopupController(context);
        popupController.setFilterListener(new CinemaFilterPopupController.OnFilterListener() {

            @Override
            public void onFilterSelected(CinemaFilterItem item) {
                if (item != null) {
                    // The analytics event depends on the category's tag string, and each of the
                    // three tags defined in CinemaFilterCategory has its own case.
                    switch (item.category.tag) {
                        case "AREA":
                            TCAgent.onEvent(context, "1058");
                            break;
                        case "BRAND":
                            TCAgent.onEvent(context, "1059");
                            break;
                        case "SPECIAL":
                            TCAgent.onEvent(context, "1060");
                            break;
                    }

                }

                // This is called even for a null item and has no null check, so the listener must
                // already be set.
                filterListener.onFilterChanged(item);

                // A null item and the "all" item both hide the container and reset the title; only
                // a concrete choice shows the container with its text and the formatted summary.
                if (item != null && !item.isAll) {
                    container.setVisibility(View.VISIBLE);
                    selectedText.setText(item.text);
                    selectedSummary.setText(context.getString(R.string.filter_tips, item.text));
                } else {
                    container.setVisibility(View.GONE);
                    selectedText.setText("全部");
                }

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                reset();
            }
        });

        contentView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    /**
     * Reset.
     */
    public void reset() {
        // Sets the popup back to the ALL item and dispatches it, which comes back through
        // onFilterSelected above and hides the container.
        popupController.reset();
    }

    /**
     * Toggle popup.
     *
     * @param parent the parent
     */
    public void togglePopup(View parent) {
        popupController.toggle(parent);
    }

    /**
     * Sets filter listener.
     *
     * @param listener the listener
     */
    public void setFilterListener(IFilterListener listener) {
        this.filterListener = listener;
    }

    /**
     * Sets on show listener.
     *
     * @param listener the listener
     */
    public void setOnShowListener(CinemaFilterPopupController.OnShowListener listener) {
        this.popupController.setShowListener(listener);
    }

    /**
     * Sets filter.
     *
     * @param filter the filter
     */
    public void setFilter(CinemaFilter filter) {
        // Passes false, so an existing selection is kept when new filter data arrives.
        setFilter(filter, false);
    }

    /**
     * Sets filter.
     *
     * @param filter              the filter
     * @param shouldRestoreFilter the should restore filter
     */
    public void setFilter(CinemaFilter filter, boolean shouldRestoreFilter) {
        // Rebuilds the popup's lists per category. When shouldRestoreFilter is true the selection
        // goes back to ALL first. The filter listener is not notified.
        popupController.applyFilter(filter, shouldRestoreFilter);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The tapped card takes the highlight from whichever card had it before.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);

    }

    /**
     * 筛选事件的回调接口
     */
    public static interface IFilterListener {
        /**
         * 过滤条件变化
         *
         * @param item
         */
        public void onFilterChanged(CinemaFilterItem item);

    }
}
