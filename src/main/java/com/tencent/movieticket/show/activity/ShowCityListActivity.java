/*
 * Screen for picking a city from a list passed in the intent, shown in a pinned-header list with a
 * letter side bar. onCreate sets the layout, injects the views, shows a loading view and then
 * calls the base class's init. initData expands the intent's list and refreshView turns it into
 * City objects for the adapter. Tapping a city saves it to AppPreference, sends a local
 * city-change broadcast and closes the screen. Side-bar index changes show the letter in an
 * overlay that a handler hides one second after the last change, gated by the resumed flag.
 */
package com.tencent.movieticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.show.ShowReportHelper;
import com.tencent.movieticket.show.adapter.ShowCityListApapter;
import com.tencent.movieticket.show.model.ShowCityBean;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.pribero.sdk.view.SideBar;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowCityListActivity extends ShowBaseActivity {

    @InjectView(R.id.pinned_headerlistview_city)
    PinnedHeaderListView selectCityListView;

    @InjectView(R.id.sidebar_city)
    SideBar selectCitySideBar;

    @InjectView(R.id.tv_listview_position)
    TextView tvListPosition;

    @InjectView(R.id.ibtn_cancel)
    ImageButton backBtn;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Shown as loading in onCreate and hidden at the end of refreshView.
     */
    private NetLoadingView loadingView;
    ShowCityListApapter cityAdapter;
    /**
     * Gates the side-bar overlay: it is set true in initData and onResume, and false in onPause
     * and onDestroy.
     */
    boolean resumed;
    /**
     * Tracks whether tvListPosition is visible; hideListPosition acts only when this is true.
     */
    boolean positionShown;
    /**
     * First character of the previous side-bar index; it starts at char 0 so the first real letter
     * differs from it.
     */
    char lastLetter = (char) 0;
    /**
     * Created on the activity's thread and used only to post and cancel hidePositionTask.
     */
    Handler handler = new Handler();
    final RemoveWindow hidePositionTask = new RemoveWindow();

    /**
     * The intent's cities with each hot city followed by a non-hot copy, filled in initData and
     * read in refreshView.
     */
    public ArrayList<ShowCityBean> cityList;

    LocalBroadcastManager broadcastManager = null;


    /**
     * 每个热门城市之后再加入一份非热门的副本
     */
    private ArrayList<ShowCityBean> duplicateHotCities(ArrayList<ShowCityBean> traditionalCitylist1) {
        // Example: [A(hot), B, C(hot)] becomes [A, A copy with ishot "0", B, C, C copy with ishot
        // "0"]. A null input throws on size().
        ArrayList<ShowCityBean> beans = new ArrayList<>();
        for (int m = 0; m < traditionalCitylist1.size(); m++) {
            beans.add(traditionalCitylist1.get(m));
            // Only an ishot of exactly "1" counts as hot; null or any other value adds no copy.
            if (TextUtils.equals(traditionalCitylist1.get(m).ishot, "1")) {
                ShowCityBean citybean = new ShowCityBean();
                citybean.setPinyin(traditionalCitylist1.get(m).getPinyin());
                citybean.setId(traditionalCitylist1.get(m).getId());
                citybean.setIshot("0");
                citybean.setName(traditionalCitylist1.get(m).getName());
                beans.add(citybean);
            }
        }
        return beans;
    }

    @Override
    protected void initData() {
        // The "data" extra must be an ArrayList of ShowCityBean. If the extra is absent,
        // duplicateHotCities receives null and throws.
        cityList = duplicateHotCities((ArrayList<ShowCityBean>) getIntent().getSerializableExtra("data"));
        broadcastManager = LocalBroadcastManager.getInstance(ShowCityListActivity.this);
        cityAdapter = new ShowCityListApapter(this);

        resumed = true;
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择城市");
        selectCitySideBar.setListView(selectCityListView);
        // The overlay starts hidden, matching positionShown's initial false.
        tvListPosition.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListener() {
        // Back-button clicks are handled in this activity's onClick.
        backBtn.setOnClickListener(this);
        selectCitySideBar.setOnIndexChangeListener(new SideBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String string) {
                // Index changes are ignored while paused or destroyed, and when the index is null.
                if (resumed && null != string) {
                    char firstLetter = string.charAt(0);
                    // The overlay is made visible only when it is hidden and the letter has
                    // changed, but its text is updated on every accepted change.
                    if (!positionShown && firstLetter != lastLetter) {
                        positionShown = true;
                        tvListPosition.setVisibility(View.VISIBLE);
                    }
                    tvListPosition.setText(string);
                    // Removing the task before posting restarts the timer, so the overlay hides
                    // 1000 ms after the last change rather than the first.
                    handler.removeCallbacks(hidePositionTask);
                    handler.postDelayed(hidePositionTask, 1000);
                    lastLetter = firstLetter;
                }
            }
        });
        selectCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Section-header rows are not selectable; only city rows go on.
                if (!cityAdapter.getItemAt(position).isSectionHeader && null != cityAdapter.getItemAt(position)) {
                    City city = cityAdapter.getItemAt(position).city;
                    // An id of "-1" is replaced by the adapter's lookup by city name before the
                    // city is saved.
                    if ("-1".equals(city.id)) {
                        city.id = cityAdapter.findCityIdByName(city.name);
                    }
                    // A city whose name equals the status_failed string is not saved, and the
                    // screen stays open.
                    if (null != city && !city.getName().equals(getString(R.string.status_failed))) {
                        AppPreference.getInstance().setCity(city);
                        // A local broadcast reaches only receivers in this app that are registered
                        // for this action string.
                        Intent intent = new Intent("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
                        broadcastManager.sendBroadcast(intent);
                        // Hot-city picks are also reported to TCAgent with the city name.
                        if (TextUtils.equals(city.ishot, "1")) {
                            TCAgent.onEvent(ShowCityListActivity.this, ShowReportHelper.LabelId.SHOW_HOME_CLICK_HOT_CITY, city.name);
                        }
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void refreshView() {
        selectCityListView.setAdapter(cityAdapter);
        // The adapter doubles as the list's scroll listener.
        selectCityListView.setOnScrollListener(cityAdapter);
        selectCityListView.setDivider(null);
        // The header is inflated with the list as parent but not attached, so the list can manage
        // it as the pinned header.
        selectCityListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.item_cities_header, selectCityListView, false));
        List<City> list = new ArrayList<>();
        // With an empty cityList the adapter is never updated, but the loading view is still
        // hidden below.
        if (cityList.size() > 0) {
            for (ShowCityBean showCityBean : cityList) {
                City city = new City();
                city.setPinyin(showCityBean.getPinyin());
                city.setName(showCityBean.getName());
                city.ishot = showCityBean.ishot;
                city.setId(showCityBean.getId());
                list.add(city);
            }
            // The cities are passed to the adapter together with the side bar's index list.
            cityAdapter.updateCities(list, selectCitySideBar.getIndexList());
        }
        loadingView.hideAll();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ibtn_cancel:
                // With no saved city, back keeps the user here and shows an alert whose got_it
                // button is given no listener.
                if (AppPreference.getInstance().getCity() == null) {
                    TorvitorDialog.Builder builder1 = new TorvitorDialog.Builder(ShowCityListActivity.this);
                    builder1.setMessage(R.string.alert);
                    builder1.setCancelable(true).setPositiveButton(R.string.got_it, null);
                    TorvitorDialog dialog = builder1.create();
                    dialog.show();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Injection runs before init so the @InjectView fields are set by then.
        ButterKnife.inject(this);

        loadingView = new NetLoadingView(this, R.id.root_layout);
        loadingView.showLoading();

        init();
    }

    @Override
    protected void onDestroy() {
        cityAdapter.unregisterLocationReceiver();
        // Cancelling the pending hide and clearing resumed stop any overlay work after
        // destruction.
        handler.removeCallbacks(hidePositionTask);
        resumed = false;
        super.onDestroy();
    }

    /**
     * Posted by the side-bar listener; when the delay ends it hides the overlay.
     */
    final class RemoveWindow implements Runnable {
        public void run() {
            hideListPosition();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the overlay at once. A still-pending hidePositionTask later finds positionShown
        // false and does nothing.
        hideListPosition();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    private void hideListPosition() {
        // The flag check makes repeated calls from onPause and the delayed task harmless.
        if (positionShown) {
            positionShown = false;
            tvListPosition.setVisibility(View.INVISIBLE);
        }
    }

}
