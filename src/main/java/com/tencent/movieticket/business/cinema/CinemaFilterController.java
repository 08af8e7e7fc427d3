/*
 * Drives the cinema list's filter bar: three tabs (ALL, SEAT, GROUP) plus a popup of category
 * filters run by CinemaFilterPopupController. The popup narrows the cinema list and reports it
 * through onFilterChanged. The controller stores that list, applies the current tab filter on top
 * and hands the result to FilterListener, and tab clicks reapply the tab filter to the stored
 * list. The container is inflated and hidden in the constructor and shown only while a specific
 * popup filter is active.
 */
package com.tencent.movieticket.business.cinema;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.business.data.CinemaFilterItem;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class CinemaFilterController implements View.OnClickListener {

    /**
     * Receives the list produced by the active tab and popup filters.
     */
    public interface FilterListener {
        public void onCinemasFiltered(List<Cinema> cinemas);
    }

    public static enum FilterType {
        ALL, SEAT, GROUP
    }

    Context context;

    /**
     * Current base list: setCinemas sets it, and each popup filter change replaces it with the
     * popup's filtered list.
     */
    List<Cinema> cinemas;

    ViewGroup container;

    private View tabGroup;

    private View expandedArea;

    private View selectedTab;

    private TextView popupButton;

    TextView filterNameView;

    TextView hintText;

    FilterListener listener;

    CinemaFilterPopupController popupController;

    /**
     * Tab filter applied on top of cinemas; starts as ALL.
     */
    FilterType filterType;

    /**
     * ALL returns the stored list itself (possibly null), not a copy. SEAT and GROUP build a new
     * list of cinemas whose matching flag is exactly "1", and it is empty when no list is stored.
     * Example: a cinema with flag_groupon "1" and flag_seat_status "0" is kept for GROUP and
     * dropped for SEAT.
     */
    private List<Cinema> filterCinemas(FilterType type) {
        List<Cinema> cinemas = new ArrayList<Cinema>();
        if (type == FilterType.ALL) {
            cinemas = this.cinemas;
        } else if (this.cinemas != null) {
            for (Cinema cinema : this.cinemas) {
                // Because the type check sits inside this branch, a cinema with both flags set
                // still reaches the seat branch when the type is SEAT.
                if ("1".equals(cinema.flag_groupon) && type == FilterType.GROUP) {
                    cinemas.add(cinema);
                } else if ("1".equals(cinema.flag_seat_status) && type == FilterType.SEAT) {
                    cinemas.add(cinema);
                }
            }
        }
        return cinemas;
    }

    private void initViews() {
        View.inflate(context, R.layout.include_cinema_filter, container);

        // The ALL tab starts selected to match filterType ALL.
        selectedTab = container.findViewById(R.id.tab_all);
        selectedTab.setSelected(true);
        selectedTab.setOnClickListener(this);
        filterType = FilterType.ALL;

        expandedArea = container.findViewById(R.id.expanded_area);
        tabGroup = container.findViewById(R.id.tabs);
        container.findViewById(R.id.tab_seat).setOnClickListener(this);
        container.findViewById(R.id.tab_ticket).setOnClickListener(this);

        container.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Toggles the popup anchored at the filter bar container.
                popupController.togglePopup(container);

            }
        });
        filterNameView = (TextView) container.findViewById(R.id.label_filter_name);
        hintText = (TextView) container.findViewById(R.id.label_filter);
        popupButton = (TextView) container.findViewById(R.id.btn_popup_panel);

        popupController = new CinemaFilterPopupController(context);

        // The popup must exist before its listener can be set, hence this order.
        popupController.setFilterListener(new CinemaFilterPopupController.OnFilterListener() {
            @Override
            public void onFilterChanged(List<Cinema> cinemaList, CinemaFilterItem item) {
                // The popup's result becomes the new base list before the tab filter runs.
                cinemas = cinemaList;

                if (item != null) {
                    // Reports which filter category was used; other tags report nothing.
                    switch (item.category.tag) {
                        case "BRAND":// 品牌
                            TCAgent.onEvent(context, "1059");
                            break;
                        case "AREA":// 区县
                            TCAgent.onEvent(context, "1058");
                            break;
                        case "SPECIAL":// 特色
                            TCAgent.onEvent(context, "1060");
                            break;
                        default:
                            break;
                    }
                }
                // listener is not null-checked here, so setFilterListener must be called before
                // any filter change arrives.
                listener.onCinemasFiltered(filterCinemas(filterType));

                // A null item or an "all" item hides the whole bar and resets the label. Any other
                // item shows the bar with the item's name and a hint built from it.
                if (item == null || item.isAll) {
                    container.setVisibility(View.GONE);
                    filterNameView.setText("全部");
                } else {
                    container.setVisibility(View.VISIBLE);
                    filterNameView.setText(item.itemName);
                    hintText.setText(context.getString(R.string.msg_obey_the_filter, item.itemName));
                }
            }
        });

        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Resets the popup's filter rather than only closing it.
                dismissPopup();
            }
        });

        // The expanded area and the bar both start hidden until a filter is chosen.
        expandedArea.setVisibility(View.GONE);

        container.setVisibility(View.GONE);
    }

    /**
     * context and container are assigned first because initViews uses both.
     */
    public CinemaFilterController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;

        initViews();
    }

    public void dismissPopup() {
        popupController.resetFilter();
    }

    public void showPopup(View anchor) {
        popupController.togglePopup(anchor);
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setOnShowListener(CinemaFilterPopupController.OnShowListener listener) {
        popupController.setShowListener(listener);
    }

    public void setCinemas(List<Cinema> list) {
        setCinemas(list, false);
    }

    /**
     * Keeps the list as the base for tab filtering and passes it, with the loading flag, to the
     * popup. The one-argument form passes false.
     */
    public void setCinemas(List<Cinema> cinemas, boolean isLoading) {
        this.cinemas = cinemas;

        popupController.setCinemas(cinemas, isLoading);
    }

    public void resetPopup() {
        popupController.refreshFilter();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // Moves the selected state from the previous tab to the clicked one.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = v;
        selectedTab.setSelected(true);

        // Without a listener the highlight still moves, but filterType keeps its previous value
        // and nothing is filtered.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tab_seat:
                    filterType = FilterType.SEAT;
                    break;
                case R.id.tab_all:
                    filterType = FilterType.ALL;
                    break;
                case R.id.tab_ticket:
                    filterType = FilterType.GROUP;
                    break;
                default:
                    break;
            }

            listener.onCinemasFiltered(filterCinemas(filterType));
        }
    }

}
