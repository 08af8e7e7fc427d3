/*
 * Lets the user pick a city from a pinned-header list. The list is fed by the regular city service
 * or, when started with the from-show flag, by the show city service checked against a city list
 * bundled as a raw JSON resource. onCreate stacks header sections above the adapter rows: nearby
 * location, recent history only when there is any, then hot cities. loadCities fills the adapter
 * and the hot section once the asynchronous response arrives. A row tap, or a pick reported by a
 * section controller, ends in onCitySelected, which saves the city, broadcasts its name locally
 * and then returns a result, opens the main screen or falls through to onBackPressed. Search text
 * hides the header sections and filters the adapter, and the sidebar index shows a letter overlay
 * that a delayed task hides.
 */
package com.tencent.movieticket.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.CityRequest;
import com.tencent.movieticket.base.net.bean.CityResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.model.ShowCityBean;
import com.tencent.movieticket.show.net.ShowCityListRequest;
import com.tencent.movieticket.show.net.ShowCityListResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.pribero.sdk.view.SideBar;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the item-select listener of each section controller it creates and as the search
 * bar's change listener.
 */
public class CityListActivity
        extends WYBaseTitleActivity
        implements CityLocateAndHotController.ItemSelectListener, SearchBarController.SearchChangeListener {

    /**
     * Intent extra key for the caller's name. launchWithOrigin writes the same value as the
     * literal "origin_from", and a non-null value changes how onCitySelected and onBackPressed
     * leave the screen.
     */
    public static String originFromKey = "origin_from";
    public static final String EXTRA_CITY_NAME = "EXTRA_CITY_NAME";
    /**
     * Key under which onCitySelected puts the chosen city's name in the local city-change
     * broadcast.
     */
    public static String cityNameExtraKey = EXTRA_CITY_NAME;
    /**
     * Created along with the activity on the main thread, so the overlay-hiding task runs there.
     */
    Handler handler = new Handler();
    private SearchBarController searchBarController;
    private SideBar sideBar = null;
    private CityListApapter adapter = null;
    private TextView overlayText;
    /**
     * Tracks whether overlayText is shown, so hideOverlay only acts when there is something to
     * hide.
     */
    private boolean overlayVisible;
    /**
     * First char of the previous sidebar key. Starting at 0 makes the first real key count as a
     * change.
     */
    private char lastIndexChar = 0;
    private RemoveWindow removeOverlayTask = new RemoveWindow();
    private PinnedHeaderListView listView = null;
    private NetLoadingView loadingView = null;

    /**
     * False between onPause and onResume and after onDestroy. Sidebar index changes are ignored
     * while it is false.
     */
    private boolean resumed;

    private CityLocateAndHotController locateController;
    private CityLocateAndHotController historyController;
    private CityLocateAndHotController hotController;

    private Context context;
    private LocalBroadcastManager broadcastManager = null;

    // header之间的分隔符
    private View hotHeader = null;
    private View locateHeader = null;
    private View historyHeader = null;

    // 当前页面的跳转源
    private String originFromName = null;

    /**
     * The intent this activity was started with, kept so its data and its next_intent and
     * call_back extras can be forwarded when leaving.
     */
    private Intent launchIntent;

    private static String fromShowKey = "from_show";

    private boolean isFromShow = false;  // 标记是否是从Show直接跳转的

    /**
     * Returns a new list holding the same bean objects. Only the list is new; the beans are shared
     * with the response.
     */
    private ArrayList<ShowCityBean> copyCityList(ArrayList<ShowCityBean> beans) {
        ArrayList<ShowCityBean> cityBeans = new ArrayList<>();
        for (ShowCityBean b : beans) {
            cityBeans.add(b);
        }
        return cityBeans;
    }

    /**
     * Opens the picker with the animated transition and no extras, so it acts as a non-show launch
     * with no origin.
     */
    public static void start(Activity activity) {
        Intent i = new Intent(activity, CityListActivity.class);
        AnimaUtils.startActivityWithAnim(activity, i);
    }

    public static void startWithFromShow(Activity activity, boolean isFromShow) {
        Intent i = new Intent(activity, CityListActivity.class);
        i.putExtra(fromShowKey, isFromShow);
        AnimaUtils.startActivityWithAnim(activity, i);
    }

    /**
     * Launches with no origin, next intent or data, so the intent carries no extras at all.
     */
    public static void launch(Context context) {
        launchWithOrigin(context, null, null, null);
    }

    /**
     * Starts the picker without the custom animation. originFrom is added only when non-empty,
     * nextIntent is kept as a parcelable extra, and nextIntentData becomes the intent's data.
     * ensureRightVisible and onCitySelected later copy the last two onto the main-screen intent.
     */
    public static void launchWithOrigin(Context context, String originFrom, Intent nextIntent, Uri nextIntentData) {
        Intent i = new Intent(context, CityListActivity.class);
        if (!TextUtils.isEmpty(originFrom)) {
            i.putExtra("origin_from", originFrom);
        }
        if (nextIntent != null) {
            i.putExtra("next_intent", nextIntent);
        }
        if (nextIntentData != null) {
            i.setData(nextIntentData);
        }
        context.startActivity(i);
    }

    /**
     * Reads each extra this screen relies on only to see whether the intent can be read. If any
     * read throws, the activity finishes and onCreate returns right after, at its isFinishing
     * check.
     */
    private void ensureLeftVisible() {
        try {
            getIntent().getStringExtra(originFromKey);
            getIntent().getBooleanExtra(fromShowKey, false);
            getIntent().getStringExtra("call_back");
            getIntent().getParcelableExtra("next_intent");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Saves the city returned by getLastCityOrDefault as the last city when one is returned. It
     * then starts the main screen tagged with this activity as origin, carrying the launch
     * intent's data and any next_intent extra. Callers finish this activity afterwards.
     */
    private void ensureRightVisible() {
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        if (city != null) {
            UIConfigManager.getInstance().setLastCity(city);
        }

        Intent intent = new Intent(context, WYMainActivity.class);
        intent.putExtra("origin_from", "CityListActivity");
        intent.setData(launchIntent.getData());
        if ((launchIntent != null) && (launchIntent.hasExtra("next_intent"))) {
            intent.putExtra("next_intent", (Parcelable) (launchIntent.getParcelableExtra("next_intent")));
        }

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureLeftVisible();
        if (isFinishing()) return;
        setContentView(R.layout.activity_city);
        setLeftButtonVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.ws_titlebar_back);

        // The title shows the current city when one is saved, otherwise the plain choose-city
        // text.
        City city = UIConfigManager.getInstance().getLastCity();
        if (city == null) {
            setTitle(R.string.ws_city_choose);
        } else {
            setTitle(String.format(getResources().getString(R.string.ws_city_choose_with_current), city.getName()));
        }
        setRightVisibility(View.VISIBLE);
        setRightButtonEnabled(true);
        setRightDrawable(R.drawable.city_location_refresh_selector);

        context = this;

        broadcastManager = LocalBroadcastManager.getInstance(this);

        loadingView = new NetLoadingView(this, R.id.city_list_loading);
        // Tapping the empty state retries the whole load.
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCities();
            }
        });

        listView = (PinnedHeaderListView) this.findViewById(R.id.city_list);
        sideBar = (SideBar) this.findViewById(R.id.city_list_sidebar);
        sideBar.setListView(listView);
        sideBar.setOnIndexChangeListener(new SideBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String key) {
                // Ignores index changes while paused or when there is no key.
                if (!resumed || key == null) {
                    return;
                }
                char index = key.charAt(0);
                // The overlay is made visible only when it is hidden and the letter changed, but
                // its text is updated on every call. Each call also pushes the hide back, so the
                // overlay disappears 1000 ms after the last change: keys A at 0 ms and B at 400 ms
                // hide it at 1400 ms.
                if (!overlayVisible && (index != lastIndexChar)) {
                    overlayVisible = true;
                    overlayText.setVisibility(View.VISIBLE);
                }
                overlayText.setText(key);
                handler.removeCallbacks(removeOverlayTask);
                handler.postDelayed(removeOverlayTask, 1000);
                lastIndexChar = index;
            }
        });

        searchBarController = new SearchBarController(findViewById(R.id.search_bar));
        searchBarController.setSearchChangeListener(this);

        // Read only after ensureLeftVisible has confirmed the extras can be read.
        launchIntent = getIntent();
        originFromName = launchIntent.getStringExtra(originFromKey);
        isFromShow = launchIntent.getBooleanExtra(fromShowKey, false);

        //location
        locateHeader = getLayoutInflater().inflate(R.layout.city_divider_header, listView, false);
        TextView locTxt = (TextView) locateHeader.findViewById(R.id.header_name);
        locTxt.setText(R.string.ws_city_locatin_nearby);
        listView.addHeaderView(locateHeader);

        View cityLocation = getLayoutInflater().inflate(R.layout.city_loacte_hot, listView, false);
        locateController = new CityLocateAndHotController(this, cityLocation, 0);
        locateController.setItemSelectListener(this);
        listView.addHeaderView(locateController.getContainer());

        //查询历史浏览记录
        List<City> cityHistory = UIConfigManager.getInstance().getCityHistory();
        // The history section is built only when there is saved history, which is why
        // historyHeader and historyController may stay null.
        if (cityHistory != null && cityHistory.size() > 0) {
            historyHeader = getLayoutInflater().inflate(R.layout.city_divider_header, listView, false);
            TextView historyTxt = (TextView) historyHeader.findViewById(R.id.header_name);
            historyTxt.setText(R.string.ws_city_history);
            listView.addHeaderView(historyHeader);

            View cityHistoryView = getLayoutInflater().inflate(R.layout.city_loacte_hot, listView, false);
            historyController = new CityLocateAndHotController(this, cityHistoryView, 1);
            historyController.setItemSelectListener(this);
            listView.addHeaderView(historyController.getContainer());
            historyController.setCities(cityHistory);
        }

        // hot header
        hotHeader = getLayoutInflater().inflate(R.layout.city_divider_header, listView, false);
        TextView hotTxt = (TextView) hotHeader.findViewById(R.id.header_name);
        hotTxt.setText(R.string.ws_city_hotcity);
        listView.addHeaderView(hotHeader);

        View cityHot = getLayoutInflater().inflate(R.layout.city_loacte_hot, listView, false);
        hotController = new CityLocateAndHotController(this, cityHot, 2);
        hotController.setItemSelectListener(this);
        listView.addHeaderView(hotController.getContainer());

        // The adapter also receives scroll events. The pinned header uses the same divider layout
        // as the section headers.
        adapter = new CityListApapter(context, listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setDivider(null);
        View header = getLayoutInflater().inflate(R.layout.city_divider_header, listView, false);
        listView.setPinnedHeaderView(header);

        this.overlayText = (TextView) this.findViewById(R.id.city_list_overlay);
        overlayText.setVisibility(View.INVISIBLE);

        resumed = true;

        //city listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Positions count the header views first, so subtracting their number gives the
                // adapter index. With history shown there are six headers, so position 8 maps to
                // adapter item 2.
                if (i < listView.getHeaderViewsCount()) {
                    // 点击的是头
                    return;
                }
                i -= listView.getHeaderViewsCount();

                // Section title rows inside the adapter are not selectable.
                if (adapter.getListItem(i).isHeader) {
                    return;
                }

                if (adapter.getListItem(i) == null) {
                    return;
                }

                City city = adapter.getListItem(i).city;
                onCitySelected(city);
                // Records an analytics event with the chosen city's name after the selection is
                // handled.
                TCAgent.onEvent(context, "1039", city.getName());
            }
        });

        loadCities();
    }

    private void loadCities() {
        // Shows the loading view and requests the list asynchronously. Both response paths hide it
        // first and show the empty state only when they produce no list.
        loadingView.showLoading();

        // Show path: the response's cities are rebuilt as City objects whose ids depend on the
        // bundled city list.
        if (isFromShow) {
            ApiManager.getInstance().getAsync(new ShowCityListRequest(), new ApiManager.ApiListener<ShowCityListRequest, ShowCityListResponse>() {
                @Override
                public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, ShowCityListRequest showCityListRequest, ShowCityListResponse cityResponse) {
                    loadingView.hideAll();

                    if (cityResponse != null && cityResponse.data != null && cityResponse.data.size() > 0) {
                        ArrayList<ShowCityBean> cityBeans = cityResponse.data;

                        ArrayList<ShowCityBean> beans = copyCityList(cityBeans);

                        // Indexes the bundled raw city list by name so each show city can be
                        // checked against it.
                        String cityJson = readCityJsonFromRaw();
                        Map<String, City> cityMap = new HashMap<String, City>();
                        Gson gson = new Gson();
                        CityResponse cities = gson.fromJson(cityJson, CityResponse.class);
                        ArrayList<City> cityList = cities.data;
                        for (int i = 0; i < cityList.size(); i++) {
                            cityMap.put(cityList.get(i).getName(), cityList.get(i));
                        }


                        List<City> allCities = new ArrayList<City>();
                        if (beans.size() > 0) {
                            for (int i = 0; i < beans.size(); i++) {
                                City city = new City();
                                city.setPinyin(beans.get(i).getPinyin());
                                city.setName(beans.get(i).getName());
                                city.ishot = beans.get(i).ishot;
                                // A show city whose name is in the bundled list keeps the show
                                // service id. Any other city gets the negative of its index as id,
                                // e.g. index 3 becomes "-3" and index 0 becomes "0".
                                // onCitySelected looks a city up by name again only when its id is
                                // exactly "-1".
                                if (cityMap.containsKey(beans.get(i).getName())) {
                                    city.setId(beans.get(i).getId());
                                } else {
                                    city.setId(String.valueOf(-i));
                                }


                                allCities.add(city);
                            }

                            // The adapter builds its rows using the sidebar's index letters, and
                            // the hot cities are then read back from the adapter after it is
                            // updated.
                            adapter.updateCities(allCities, sideBar.getIndexList());
                            hotController.setCities(adapter.getHotCities());
                        }
                    } else {
                        //empty
                        loadingView.showEmpty();
                    }
                    return false;
                }
            });
        } else {
            ApiManager.getInstance().getAsync(new CityRequest(), new ApiManager.ApiListener<CityRequest, CityResponse>() {
                @Override
                public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, CityRequest cityRequest, CityResponse cityResponse) {
                    loadingView.hideAll();

                    // Regular path: a successful response is used directly. Otherwise the bundled
                    // raw list is parsed as a fallback, and the empty state is shown only if that
                    // list is empty too.
                    if (errorStatus.isSucceed() && cityResponse != null) {
                        adapter.updateCities(cityResponse.data, sideBar.getIndexList());
                        hotController.setCities(adapter.getHotCities());
                    } else {
                        String jsonString = readCityJsonFromRaw();
                        if (!TextUtils.isEmpty(jsonString)) {
                            Gson gson = new Gson();
                            CityResponse cities = gson.fromJson(jsonString, CityResponse.class);
                            adapter.updateCities(cities.data, sideBar.getIndexList());
                            hotController.setCities(adapter.getHotCities());
                        } else {
                            loadingView.showEmpty();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Reads the bundled city JSON line by line and joins the lines with no separator. On a read
     * error it logs and returns what was read so far, possibly an empty string. The stream is
     * closed in every case.
     */
    private String readCityJsonFromRaw() {
        InputStream inputStream = getResources().openRawResource(R.raw.weying_city);
        StringBuffer sb = new StringBuffer("");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    private void hideOverlay() {
        // Does nothing while finishing or when the overlay is already hidden.
        if (!isFinishing() && overlayVisible) {
            overlayVisible = false;
            overlayText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCitySelected(City city) {
        // An id of "-1" is replaced by the id the adapter finds for the same name.
        if ("-1".equals(city.id)) {
            String cityId = adapter.findCityId(city.name);
            city.id = cityId;
        }
        // The city is saved and broadcast before any branch, so every exit path below sees it as
        // the last city.
        UIConfigManager.getInstance().setLastCity(city);
        Intent cityChangeIntent = new Intent("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
        cityChangeIntent.putExtra(cityNameExtraKey, city.getName());
        broadcastManager.sendBroadcast(cityChangeIntent);

        // From show, only hot cities (ishot equal to "1") are reported, and handling then
        // continues to onBackPressed.
        if (isFromShow) {
            if (TextUtils.equals(city.ishot, "1")) {
                ShowReport.reportHotCity(city.name);
            }
        } else {
            // Callers with origin AdHtmlActivity get a result instead of a new main screen. The
            // result carries their call_back value plus the city name and id.
            if (originFromName != null && originFromName.equals("AdHtmlActivity")) {
                Intent callBackIntent = new Intent();
                callBackIntent.putExtra("call_back", launchIntent.getStringExtra("call_back"));
                callBackIntent.putExtra("city_name", city.getName());
                callBackIntent.putExtra("city_id", city.getId());
                setResult(RESULT_OK, callBackIntent);
                AnimaUtils.finishActivityWithReverseAnim(this);
                return;
            } else if (originFromName != null) {
                Intent intent = new Intent(context, WYMainActivity.class);
                intent.putExtra("origin_from", "CityListActivity");
                intent.setData(launchIntent.getData());
                if ((launchIntent != null) && (launchIntent.hasExtra("next_intent"))) {
                    intent.putExtra("next_intent", (Parcelable) (launchIntent.getParcelableExtra("next_intent")));
                }

                context.startActivity(intent);
                AnimaUtils.finishActivityWithReverseAnim(this);
                return;
            }
        }

        // Otherwise exit goes through onBackPressed, so the no-city check and the return to the
        // main screen apply to a selection as well.
        onBackPressed();
    }

    @Override
    public void onSearchTextChanged(String input) {
        // Non-empty text hides the header sections. The block below runs only when that differs
        // from the adapter's current state, so typing more letters only refilters.
        boolean hideHeaders = !TextUtils.isEmpty(input);
        if (hideHeaders != adapter.isHeaderDisabled()) {
            // Each section is set GONE and also given a top padding of minus its current height.
            // Clearing the text restores padding 0.
            locateHeader.setVisibility(hideHeaders ? View.GONE : View.VISIBLE);
            locateHeader.setPadding(0, hideHeaders ? -1 * locateHeader.getHeight() : 0, 0, 0);

            View v = locateController.getContainer();
            v.setVisibility(hideHeaders ? View.GONE : View.VISIBLE);
            v.setPadding(0, hideHeaders ? -1 * v.getHeight() : 0, 0, 0);

            hotHeader.setVisibility(hideHeaders ? View.GONE : View.VISIBLE);
            hotHeader.setPadding(0, hideHeaders ? -1 * hotHeader.getHeight() : 0, 0, 0);

            v = hotController.getContainer();
            v.setVisibility(hideHeaders ? View.GONE : View.VISIBLE);
            v.setPadding(0, hideHeaders ? -1 * v.getHeight() : 0, 0, 0);

            // 只有historyHeader为空，引用也是空，所以historyController必然也是空了
            if (historyHeader != null) {
                historyHeader.setVisibility(hideHeaders ? View.GONE : View.VISIBLE);
                historyHeader.setPadding(0, hideHeaders ? -1 * historyHeader.getHeight() : 0, 0, 0);

                v = historyController.getContainer();
                v.setVisibility(hideHeaders ? View.GONE : View.VISIBLE);
                v.setPadding(0, hideHeaders ? -1 * v.getHeight() : 0, 0, 0);
            }

            adapter.setHeaderDisabled(hideHeaders);
        }
        // Filtering runs on every change, including empty input.
        adapter.filterCities(input);
        listView.requestLayout();
    }

    @Override
    public void finish() {
        // Drops a pending overlay-hiding task so it does not run after the activity finishes.
        handler.removeCallbacks(removeOverlayTask);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving needs a city. With neither a saved nor a default one, a dialog is shown and the
        // screen stays open.
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        if (city == null) {
            TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
            builder.setMessage(R.string.ws_city_not_null);
            builder.setCancelable(true).setPositiveButton(R.string.ws_alert_confirm, null);
            builder.create().show();
        } else {
            ensureRightVisible();

            // The reverse animation is used only for non-show launches with a named origin.
            if (originFromName != null && !isFromShow) {
                AnimaUtils.finishActivityWithReverseAnim(this);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering is wrapped so that a failure there is only logged.
        try {
            if (locateController != null) {
                locateController.unregisterLocationReceiver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the overlay right away and stops sidebar events until onResume.
        hideOverlay();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
    }

    @Override
    public void onTitleBarRightButtonClick(View v) {
        // Locating restarts when the city name is empty, or when location has neither succeeded
        // nor is in progress; otherwise a toast is shown. Each restart also sends the refresh
        // broadcast and an analytics event.
        if (!(LBSManager.getInstance().isLocateSuccess() || LBSManager.getInstance().isLocating())
                || TextUtils.isEmpty(LBSManager.getInstance().getCityName())) {
            LBSManager.getInstance().startLocating(true);
            Intent i = new Intent("com.tencent.movieticket.LBS.REFRESH");
            broadcastManager.sendBroadcast(i);
            TCAgent.onEvent(context, "1040");
        } else {
            ToastAlone.show(this, R.string.ws_location_location_refresh, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        // Opens the main screen and closes without the no-city check that onBackPressed performs.
        ensureRightVisible();
        finish();
    }

    /**
     * Posted with a 1000 ms delay by the sidebar listener and removed in finish.
     */
    private final class RemoveWindow implements Runnable {
        @Override
        public void run() {
            hideOverlay();
        }
    }
}
