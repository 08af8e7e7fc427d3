/*
 * Keeps a cache of shows per day and the list of days that have shows, both filled from
 * ShowQueryCalendarRequest replies for the online id, city and a day. refreshView loads the day
 * from the intent. Each reply merges its shows into the cache, rebuilds the day strip when the day
 * list changed, and settles on a target day. selectDay marks the strip and fills the list from the
 * cache, or loads the day when it is not cached, so further days are fetched as they are chosen.
 * Both a row tap and its buy button open the show's detail screen.
 */
package com.tencent.movieticket.show.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.show.activity.ShowBaseActivity;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.adapter.ShowItemAdapter;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.net.ShowQueryCalendarRequest;
import com.tencent.movieticket.show.net.ShowQueryCalendarResponse;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Show calendar of a city: the days that have shows, and the shows of the chosen day. It opens on
 * the given day (yyyy-MM-dd), or on the first day with shows when that one has none.
 */
public class ShowCalendarDetailActivity extends ShowBaseActivity {

    private static final String EXTRA_ONLINE_ID = "show_detail_item_online_id";
    private static final String EXTRA_CITY_NAME = "show_calendar_city_name";
    private static final String EXTRA_DATE = "show_calendar_date";

    private LinearLayout dayLayout;
    private ListView listView;
    private NetLoadingView loadingView;
    private ShowItemAdapter adapter;

    private String onlineId;
    private String cityName;
    /**
     * The day the user is on. A reply only changes the selection when it answers this day, so a
     * reply for a day the user has since left is cached but not shown.
     */
    private String selectedDay;
    /**
     * Replaced by a reply's list only when the two differ, so the strip is not rebuilt on every
     * reply.
     */
    private List<String> days = new ArrayList<String>();
    /**
     * A key's presence means the day is loaded, even when its list is empty; selectDay asks the
     * server only for days that have no key.
     */
    private final Map<String, List<ShowListItem>> itemsByDay = new HashMap<String, List<ShowListItem>>();

    public static void launch(Context context, String onlineId, String cityName, String date) {
        Intent intent = new Intent(context, ShowCalendarDetailActivity.class);
        intent.putExtra(EXTRA_ONLINE_ID, onlineId);
        intent.putExtra(EXTRA_CITY_NAME, cityName);
        intent.putExtra(EXTRA_DATE, date);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_activity_calendar_detail);
        dayLayout = (LinearLayout) findViewById(R.id.layout_show_dates);
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = new NetLoadingView(this, R.id.show_calendar_root);
        // Nothing shows until loadDay puts the loading view up.
        loadingView.hideAll();
        init();
    }

    @Override
    protected void initData() {
        onlineId = getIntent().getStringExtra(EXTRA_ONLINE_ID);
        cityName = getIntent().getStringExtra(EXTRA_CITY_NAME);
        selectedDay = getIntent().getStringExtra(EXTRA_DATE);
    }

    @Override
    protected void initView() {
        adapter = new ShowItemAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the currently selected day, which may no longer be the day from
                // the intent.
                loadDay(selectedDay);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowListItem item = (ShowListItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    ShowDetailActivity.launch(ShowCalendarDetailActivity.this, item.onlineId);
                }
            }
        });
        adapter.setOnBuyTicketClickListener(new ShowItemAdapter.OnBuyTicketClickListener() {
            @Override
            public void onBuyTicketClick(ShowListItem item) {
                ShowDetailActivity.launch(ShowCalendarDetailActivity.this, item.onlineId);
            }
        });
    }

    @Override
    protected void refreshView() {
        loadDay(selectedDay);
    }

    /**
     * Asks for the calendar around a day. The reply lists the days with shows and the shows of the
     * days it covers.
     */
    private void loadDay(final String day) {
        loadingView.showLoading();
        ApiManager.getInstance().getAsync(new ShowQueryCalendarRequest(onlineId, cityName, day),
                new ApiManager.ApiListener<ShowQueryCalendarRequest, ShowQueryCalendarResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, ShowQueryCalendarRequest request,
                                              ShowQueryCalendarResponse response) {
                        // A reply that arrives after the screen is closing is dropped.
                        if (isFinishing()) {
                            return false;
                        }
                        // The loading view comes down first; the branches below may bring up the
                        // empty view.
                        loadingView.hideAll();
                        if (status.isSucceed() && response != null && response.data != null && response.data.days != null) {
                            if (response.data.items != null) {
                                // putAll overwrites any day already cached with the newer list
                                // from this reply.
                                itemsByDay.putAll(response.data.items);
                            }
                            if (!response.data.days.equals(days)) {
                                days = response.data.days;
                                showDays();
                            }
                            // With no day having shows, the list is cleared and the empty view
                            // comes up.
                            if (days.isEmpty()) {
                                adapter.setItems(null);
                                loadingView.showEmpty();
                            } else {
                                // If the requested day is not among the days, say the days are d1
                                // and d2 and d3 was asked for, the first day, d1, is chosen.
                                String target = days.contains(day) ? day : days.get(0);
                                // A day the reply leaves out has no shows, so it is not asked for again.
                                if (!itemsByDay.containsKey(target)) {
                                    itemsByDay.put(target, new ArrayList<ShowListItem>());
                                }
                                // Only a reply for the day still selected moves the selection.
                                // Because the target now has a cache entry, selectDay shows it
                                // without another request, so this cannot loop.
                                if (TextUtils.equals(day, selectedDay)) {
                                    selectDay(target);
                                }
                            }
                        } else {
                            // A failure or a missing day list shows the empty view, whose tap
                            // reloads selectedDay.
                            loadingView.showEmpty();
                        }
                        return false;
                    }
                });
    }

    private void showDays() {
        // The strip is rebuilt from scratch, and each view's tag holds the full day string so that
        // selectDay can match it.
        dayLayout.removeAllViews();
        for (final String day : days) {
            TextView dayView = (TextView) getLayoutInflater().inflate(R.layout.show_un_choose_day_item, dayLayout, false);
            // "2017-05-20" shows as "05-20".
            dayView.setText(day.length() > 5 ? day.substring(5) : day);
            dayView.setTag(day);
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the day already selected does nothing.
                    if (!TextUtils.equals(day, selectedDay)) {
                        selectDay(day);
                    }
                }
            });
            dayLayout.addView(dayView);
        }
    }

    // A day whose shows have not come yet is asked for.
    private void selectDay(String day) {
        selectedDay = day;
        // Only the child whose tag equals the day is marked selected; every other child is
        // unmarked.
        for (int i = 0; i < dayLayout.getChildCount(); i++) {
            View child = dayLayout.getChildAt(i);
            child.setSelected(TextUtils.equals(day, (String) child.getTag()));
        }
        if (itemsByDay.containsKey(day)) {
            adapter.setItems(itemsByDay.get(day));
        } else {
            // Clears the previous day's shows while the new day loads.
            adapter.setItems(null);
            loadDay(day);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
