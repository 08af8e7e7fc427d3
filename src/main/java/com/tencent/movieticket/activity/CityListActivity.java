/*
 * Shows a city picker: a list of cities with pinned section headers, a side letter index, a search
 * bar, and header blocks for the located city, recent cities and hot cities. onCreate builds the
 * headers and adapter, then loads the list. The load uses the show-city request, merged with the
 * bundled raw city list, when launched for shows. Otherwise it uses the city request and falls
 * back to the bundled list on failure. Choosing a city stores it in AppPreference and broadcasts a
 * city-change action. The screen then returns a result, opens the main activity or just closes,
 * depending on how it was launched. Leaving is blocked while no city is selected.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.CityListApapter;
import com.tencent.movieticket.business.city.CityLocateAndHotController;
import com.tencent.movieticket.business.city.SearchBarController;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.CityRequest;
import com.tencent.movieticket.net.bean.CityResponse;
import com.tencent.movieticket.net.show.ShowCityListRequest;
import com.tencent.movieticket.net.show.ShowCityListResponse;
import com.tencent.movieticket.show.ShowReportHelper;
import com.tencent.movieticket.show.model.ShowCityBean;
import com.tencent.movieticket.utils.LBSManager;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.pribero.sdk.view.SideBar;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives picks from the locate, recent and hot header controllers as their ItemSelectListener,
 * and typed keywords from the search bar as its SearchChangeListener.
 */
public class CityListActivity extends WYBaseTitleActivity
        implements CityLocateAndHotController.ItemSelectListener,SearchBarController.SearchChangeListener {
    /**
     * Copy of the last non-empty show-city response; it is filled only on the fromShow load path.
     */
    ArrayList<ShowCityBean> showCities;

    Context context;
    /**
     * Created while the activity is constructed, so RemoveWindow runs on the main thread where it
     * can touch the overlay view.
     */
    Handler handler = new Handler();
    SideBar sideBar = null;
    CityListApapter adapter = null;
    /**
     * Starts as 0 so that the first index letter always counts as a change and shows the overlay.
     */
    char lastLetter =0;
    /**
     * A single instance is kept so that removeCallbacks can cancel a pending hide before a new one
     * is posted.
     */
    RemoveWindow removeWindow = new RemoveWindow();
    TextView letterOverlay;
    private SearchBarController searchBarController;
    PinnedHeaderListView listView = null;
    private CityLocateAndHotController locateHeaderController;
    //热门城市列表
    CityLocateAndHotController hotHeaderController;
    private CityLocateAndHotController recentHeaderController;
    NetLoadingView loadingView = null;
    private LocalBroadcastManager broadcastManager = null;
    private View hotHeader = null;
    private View locateHeader = null;
    private View recentHeader = null;
    /**
     * Launch intent kept so that onItemSelected can copy its callback extra, data URI and
     * next_intent onward.
     */
    private Intent launchIntent;
    /**
     * Read from the origin_from extra; when null, onItemSelected neither sets a result nor opens
     * the main activity, and onBackPressed closes with plain finish().
     */
    private String callerName = null;

    /**
     * onCreate reads the caller name under this key; launchWithOrigin writes the same literal
     * "origin_from".
     */
    public static String originFromExtra ="origin_from";
    private static String fromShowExtra = "from_show";
    private boolean fromShow = false;
    /**
     * True from the end of onCreate and from onResume until onPause or onDestroy; side bar index
     * events are ignored while it is false.
     */
    boolean resumed;
    /**
     * Tracks whether the letter overlay is shown, so hideLetterOverlay changes visibility only
     * once per showing.
     */
    boolean letterOverlayVisible;

    /**
     * Shallow copy: a new list holding the same ShowCityBean references, so later changes to the
     * response list's structure do not reach showCities.
     */
    private ArrayList<ShowCityBean> copyCities(ArrayList<ShowCityBean> list){
        ArrayList<ShowCityBean> newList = new ArrayList<ShowCityBean>();
        for (ShowCityBean city:list){
                newList.add(city);
        }
        return newList;
    }

    /**
     * Puts no extras, so callerName stays null and fromShow false; after a pick the screen only
     * closes.
     */
    public static void launch(Activity activity) {
        AnimaUtils.startActivityWithAnim(activity, new Intent(activity, CityListActivity.class));
    }

    /**
     * Sets the from_show flag, which switches loading to the show-city request and selection to
     * hot-city analytics only.
     */
    public static void launchForShow(Activity activity,boolean fromShow){
        Intent intent = new Intent(activity,CityListActivity.class);
        intent.putExtra(fromShowExtra,fromShow);
        AnimaUtils.startActivityWithAnim(activity,intent);
    }

    /**
     * Starts without the transition animation. The origin is added only when non-empty. The next
     * intent and data URI are later forwarded to WYMainActivity when a city is picked.
     */
    public static void launchWithOrigin(Context context,String origin,Intent next,Uri data){
        Intent intent = new Intent(context,CityListActivity.class);
        if(!TextUtils.isEmpty(origin)){
            intent.putExtra("origin_from",origin);
        }
        if(next!=null){
            intent.putExtra("next_intent",next);
        }
        if(data!=null){
            intent.setData(data);
        }
        context.startActivity(intent);
    }

    /**
     * Loads the city list into the adapter and hot header. It is called at the end of onCreate and
     * again by the loading view's retry button. Every callback hides the loading view and shows
     * the failed state when no list can be used.
     */
    final void showLeftButtonIfHidden() {
        loadingView.showLoading();
        if(fromShow){
            // This branch treats a null response or empty data as failure; errorStatus is not
            // consulted here.
            ApiManager.getInstance().getAsync(new ShowCityListRequest(), new ApiManager.ApiListener<ShowCityListRequest, ShowCityListResponse>() {

                @Override
                public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus,
                                          ShowCityListRequest showCityListRequest, ShowCityListResponse showCityListResponse) {
                    loadingView.hideLoading();
                    if (null != showCityListResponse && showCityListResponse.data!=null
                            && showCityListResponse.data.size()>0){
                        ArrayList<ShowCityBean> showCities1 = showCityListResponse.data;
                        showCities = copyCities(showCities1);
                        // The bundled list is read only to learn which city names it knows.
                        String cityListResponse = showRightButtonIfHidden();
                        Gson gson = new Gson();
                        Map<String, City> map = new HashMap<String, City>();
                        // The map is keyed by city name; if a name repeats, the later entry wins,
                        // although only key presence is used below.
                        ArrayList<City> list = gson.fromJson(cityListResponse, CityResponse.class).data;

                        for (int i=0;i<list.size();i++){
                            map.put(list.get(i).getName(), list.get(i));
                        }
                        List<City> clist = new ArrayList<City>();
                        if (showCities.size()>0){
                            for (int i=0;i<showCities.size();i++){
                                City city = new City();
                                city.setPinyin(showCities.get(i).getPinyin());
                                city.setName(showCities.get(i).getName());
                                city.ishot=showCities.get(i).ishot;
                                // A show city whose name is in the bundled list keeps its own id.
                                // Any other city gets the negated list index as its id: index 0
                                // gives "0" and index 4 gives "-4". Only index 1 produces "-1",
                                // which onItemSelected replaces with adapter.getCityId.
                                if (map.containsKey(showCities.get(i).getName())){
                                    city.setId(showCities.get(i).getId());
                                }else {
                                    city.setId(String.valueOf(-i));
                                }
                                clist.add(city);
                            }

                            // The hot header is filled from what the adapter reports as hot after
                            // setCities, so these two calls must stay in this order; ishot was
                            // copied above for this purpose.
                            adapter.setCities(clist, sideBar.getIndexList());
                            hotHeaderController.setCities(adapter.getHotCities());
                        }
                    }else{
                        loadingView.showFailed();
                    }
                    return false;
                }
            });
        }else{
            ApiManager.getInstance().getAsync(new CityRequest(), new ApiManager.ApiListener<CityRequest, CityResponse>() {
                @Override
                public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus,
                                          CityRequest cityRequest, CityResponse cityResponse) {
                    loadingView.hideLoading();
                    // Success needs both a succeeded status and a non-null response; anything else
                    // takes the bundled-list fallback.
                    if (errorStatus.isSucceed() && null != cityResponse) {
                        adapter.setCities(cityResponse.data, sideBar.getIndexList());
                        hotHeaderController.setCities(adapter.getHotCities());
                    } else {
                        // Fall back to the bundled city list
                        String cityListResponse = showRightButtonIfHidden();
                        // An empty string means the raw resource could not be read, and only then
                        // does this path show the failed state.
                        if (!TextUtils.isEmpty(cityListResponse)) {
                            CityResponse data = new Gson().fromJson(cityListResponse, CityResponse.class);
                            adapter.setCities(data.data, sideBar.getIndexList());
                            hotHeaderController.setCities(adapter.getHotCities());

                        } else {
                            loadingView.showFailed();
                            return false;
                        }
                    }
                    return false;
                }
            });

        }

    }

    /**
     * Reads the raw city_list resource line by line and joins the lines without separators, which
     * still yields parseable JSON. It uses the platform default charset. Read errors are printed
     * and whatever was read so far is returned, down to an empty string.
     */
    final String showRightButtonIfHidden() {
        InputStream is = this.getResources().openRawResource(R.raw.city_list);
        StringBuffer buf = new StringBuffer("");
        try {
            BufferedReader bfr = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = bfr.readLine()) != null) {
                buf.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the resource stream even when reading throws;
                // closing the underlying stream is enough because the reader only wraps it.
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buf.toString();
    }

    /**
     * Called from RemoveWindow after the side bar timer expires and from onPause.
     */
    private void hideLetterOverlay() {
        if (letterOverlayVisible) {
            letterOverlayVisible = false;
            letterOverlay.setVisibility(View.INVISIBLE);
        }
    }

    final class RemoveWindow implements Runnable {
        private RemoveWindow() {
        }

        @Override
        public void run() {
            hideLetterOverlay();
        }
    }

    /**
     * Reached from the header controllers and from list row clicks. An id of "-1" is resolved
     * through the adapter by city name before the city is saved.
     */
    @Override
    public void onItemSelected(City city) {
        if("-1".equals(city.id)){
            city.id = adapter.getCityId(city.name);
        }

        // The city is saved before the broadcast, so receivers of the change action can read the
        // new current city.
        AppPreference.getInstance().setCurrentCity(city);
        Intent intent = new Intent("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
        broadcastManager.sendBroadcast(intent);

        // Launched for shows, a pick only logs an analytics event for hot cities (ishot "1") and
        // neither sets a result nor starts another screen.
        if(fromShow){
            if(TextUtils.equals(city.ishot,"1")){
                TCAgent.onEvent(context, ShowReportHelper.LabelId.homeClickHotCity,city.name);
            }
        }else{
            // Returns the pick to the caller: the launch intent's call_back extra is copied back
            // together with the chosen city's name and id.
            if(callerName!=null && callerName.equals("AdHtmlActivity")){
                Intent data = new Intent();
                data.putExtra("call_back", launchIntent.getStringExtra("call_back"));
                data.putExtra("city_name", city.getName());
                data.putExtra("city_id", city.getId());
                setResult(RESULT_OK, data);
            }else if (callerName != null) {
                // Any other named caller is sent on to WYMainActivity, marked as coming from this
                // screen, with the launch data URI and any next_intent forwarded.
                Intent cityIntent = new Intent(context, WYMainActivity.class);
                cityIntent.putExtra("origin_from", "CityListActivity");
                cityIntent.setData(launchIntent.getData());
                if(launchIntent!=null&& launchIntent.hasExtra("next_intent")){
                    cityIntent.putExtra("next_intent",(Intent)launchIntent.getParcelableExtra("next_intent"));
                }
                context.startActivity(cityIntent);
            }
        }
        // Leaves through onBackPressed, so the selected-city check and the choice of exit
        // animation apply here too.
        onBackPressed();
    }

    @Override
    public void onSearchTextChanged(String keywords) {
        boolean isSearchState = !TextUtils.isEmpty(keywords);
        if(isSearchState != adapter.isSearchMode()){
            //pinned header中显示定位与热门城市的view先隐藏
            locateHeader.setVisibility(isSearchState?View.GONE:View.VISIBLE);
            // Each header is hidden with GONE plus a negative top padding equal to its current
            // height; for example, a 48 px header gets a top padding of -48, and leaving search
            // mode sets it back to 0.
            locateHeader.setPadding(0,
                    isSearchState ? locateHeader.getHeight()*-1:0,
                    0, 0);
            View locateHeaderContainer = locateHeaderController.getContainer();
            locateHeaderContainer.setVisibility(isSearchState?View.GONE:View.VISIBLE);
            locateHeaderContainer.setPadding(0,
                    isSearchState? locateHeaderContainer.getHeight()*-1:0,
                    0, 0);
            hotHeader.setVisibility(isSearchState?View.GONE:View.VISIBLE);
            hotHeader.setPadding(0,
                    isSearchState ? hotHeader.getHeight()*-1:0,
                    0, 0);
            View hotHeaderContainer = hotHeaderController.getContainer();
            hotHeaderContainer.setVisibility(isSearchState?View.GONE:View.VISIBLE);
            hotHeaderContainer.setPadding(0,
                    isSearchState ? hotHeaderContainer.getHeight()*-1:0,
                    0, 0);
            // The recent header exists only if recent cities were present when the screen was
            // created.
            if(recentHeader!=null){
                recentHeader.setVisibility(isSearchState?View.GONE:View.VISIBLE);
                recentHeader.setPadding(0,
                        isSearchState ? recentHeader.getHeight()*-1:0,
                        0, 0);
                View recentHeaderContainer = recentHeaderController.getContainer();
                recentHeaderContainer.setVisibility(isSearchState?View.GONE:View.VISIBLE);
                recentHeaderContainer.setPadding(0,
                        isSearchState? recentHeaderContainer.getHeight()*-1:0,
                        0, 0);
            }
            // Set after the headers are toggled, so the next call compares against the new mode.
            adapter.setSearchMode(isSearchState);
        }

        adapter.filter(keywords);
        // Re-measures the list after headers and filtered rows change.
        listView.requestLayout();

    }

    @Override
    public void finish() {
        // Drops a pending overlay hide so it does not run after the screen is gone.
        handler.removeCallbacks(removeWindow);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // A city must be chosen before leaving this screen
        if (AppPreference.getInstance().getSelectedCity() == null) {
            TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
            builder.setMessage(R.string.choose_city_first);
            builder.setCancelable(true).setPositiveButton(R.string.comfirm, null);
            TorvitorDialog dialog = builder.create();
            dialog.show();
        }else{
            // The back animation is used only for screens opened with an origin outside the show
            // flow; launch and launchForShow close with plain finish().
            if (callerName != null && !fromShow) {
                AnimaUtils.finishWithBackAnim(this);
            } else {
                finish();
            }

        }
    }

    /**
     * Order matters. The title bar, loading view, side bar and search bar are set up first, then
     * the launch extras are read. The headers are then added in the fixed order locate, recent
     * (optional), hot, all before setAdapter, as ListView requires on older platform versions. The
     * list is loaded last because its callback uses the adapter and the hot controller.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wy_show_city_list);
        setLeftButtonVisibility(View.VISIBLE);
        setLeftButtonIcon(R.drawable.title_bar_back_selector);
        // The title names the current city when one exists.
        City city = AppPreference.getInstance().getCurrentCity();
        if (city == null) {
            setTitle(R.string.title_city_list_never);
        } else {
            setTitle(String.format(getResources().getString(R.string.title_city_list),
                    city.getName()));
        }

        setRightButtonVisibility(View.VISIBLE);
        setRightButtonEnabled(true);
        setRightButtonIcon(R.drawable.title_bar_location_selector);

        context = this;
        broadcastManager = LocalBroadcastManager.getInstance(this);
        
        // The loading view covers the rl_content area; its retry button reruns the list load.
        loadingView = new NetLoadingView(this, R.id.rl_content);
        loadingView.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLeftButtonIfHidden();
            }
        });
        listView = (PinnedHeaderListView) findViewById(R.id.city_list_view);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setListView(listView);

        sideBar.setOnIndexChangeListener(new SideBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String letter) {
                if (!resumed)
                    return;

                if (letter != null) {
                    char temp = letter.charAt(0);

                    // The overlay is shown only when it is hidden and the letter differs from the
                    // last one. For example, after A is shown and hidden, touching A again only
                    // updates the text and restarts the timer, leaving the overlay hidden.
                    if (!letterOverlayVisible && (temp != lastLetter)) {
                        letterOverlayVisible = true;
                        letterOverlay.setVisibility(View.VISIBLE);
                    }
                    letterOverlay.setText(letter);
                    handler.removeCallbacks(removeWindow);
                    // Each index change restarts a 1000 ms timer, so the overlay hides one second
                    // after the last change.
                    handler.postDelayed(removeWindow, 1000);
                    lastLetter = temp;
                }
            }

        });
        searchBarController = new SearchBarController(findViewById(R.id.search_bar));
        searchBarController.setSearchChangeListener(this);
        setTitleBarFlag(true);


        launchIntent = getIntent();
        callerName = launchIntent.getStringExtra(originFromExtra);
        // from_show defaults to false, which selects the city request path.
        fromShow = launchIntent.getBooleanExtra(fromShowExtra,false);
        if (callerName != null) {
        }
        //定位城市
        locateHeader = getLayoutInflater().inflate(R.layout.wy_show_menu_item_header, listView, false);
        TextView titleTV = (TextView) locateHeader.findViewById(R.id.tv_name);
        titleTV.setText(R.string.locate_city);
        listView.addHeaderView(locateHeader);

        View view = getLayoutInflater().inflate(R.layout.wy_show_city_locate_and_hot, listView, false);
        locateHeaderController = new CityLocateAndHotController(this, view, 0);
        locateHeaderController.setItemSelectListener(this);
        listView.addHeaderView(locateHeaderController.getContainer());
        //最近访问的城市
        List<City> cities = AppPreference.getInstance().getRecentCities();
        // The recent block is added only for a non-empty recent list; otherwise recentHeader stays
        // null, which onSearchTextChanged checks.
        if (cities != null && cities.size() > 0) {
            recentHeader = getLayoutInflater().inflate(R.layout.wy_show_menu_item_header, listView, false);
            titleTV = (TextView) recentHeader.findViewById(R.id.tv_name);
            titleTV.setText(R.string.recent_city);
            listView.addHeaderView(recentHeader);

            View view1 = getLayoutInflater().inflate(R.layout.wy_show_city_locate_and_hot, listView, false);
            recentHeaderController = new CityLocateAndHotController(this, view1, 1);
            recentHeaderController.setItemSelectListener(this);
            listView.addHeaderView(recentHeaderController.getContainer());
            recentHeaderController.setCities(cities);
        }
        //热门城市
        hotHeader = getLayoutInflater().inflate(R.layout.wy_show_menu_item_header, listView, false);
        titleTV = (TextView) hotHeader.findViewById(R.id.tv_name);
        titleTV.setText(R.string.hot_city);
        listView.addHeaderView(hotHeader);

        View view2 = getLayoutInflater().inflate(R.layout.wy_show_city_locate_and_hot, listView, false);
        hotHeaderController = new CityLocateAndHotController(this, view2, 2);
        hotHeaderController.setItemSelectListener(this);
        listView.addHeaderView(hotHeaderController.getContainer());

        adapter = new CityListApapter(context, listView);
        listView.setAdapter(adapter);
        // The adapter also receives the list's scroll events.
        listView.setOnScrollListener(adapter);
        listView.setDivider(null);
        // The pinned header uses the same layout as the section titles.
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.wy_show_menu_item_header, listView, false));
        letterOverlay = (TextView) findViewById(R.id.show_city_list_letter_overlay);
        letterOverlay.setVisibility(View.INVISIBLE);
        // Set here as well as in onResume, so index events work as soon as the views exist.
        resumed = true;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click positions count the header views first, so the header count is subtracted
                // to get the adapter index. With all six headers (three titles and three blocks),
                // position 8 becomes item 2; without recent cities there are four headers and
                // position 8 becomes item 4.
                if(position>= listView.getHeaderViewsCount()){
                    position = position- listView.getHeaderViewsCount();
                    // Section title rows are not cities and ignore clicks.
                    if (adapter.getCityItem(position).isSection) {
                        return;
                    }
                    if (adapter.getCityItem(position) != null) {
                        City selectedCity = adapter.getCityItem(position).city;
                        onItemSelected(selectedCity);
                        TCAgent.onEvent(context,"1039",selectedCity.getName());
                    }
                }
            }
        });
        showLeftButtonIfHidden();
    }

    @Override
    protected void onDestroy() {
        // Releases the locate controller; any exception from the release is swallowed so
        // destruction continues.
        super.onDestroy();
        try{
            if(locateHeaderController!=null)
                locateHeaderController.release();
        }catch (Exception e){
        }

        resumed = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLetterOverlay();
        // Side bar events arriving while paused are ignored from here until onResume.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * When location is ready or in progress and a district is known, the user is told no new
     * locating is needed. Otherwise locating restarts, a refresh action is broadcast and an
     * analytics event is logged.
     */
    @Override
    public void onTitleBarRightButtonClick(View v) {
        if ((LBSManager.getInstance().isLocationReady() || LBSManager.getInstance().isLocating())
                && !TextUtils.isEmpty(LBSManager.getInstance().getDistrict())){
            ToastAlone.show(CityListActivity.this,R.string.no_need_repeat_location,0);
        }else {
            LBSManager.getInstance().startLocating(true);
            broadcastManager.sendBroadcast(new Intent("com.tencent.movieticket.LBS.REFRESH"));
            TCAgent.onEvent(context,"1040");
        }
    }

    /**
     * The title back button follows the same exit rules as the system back key.
     */
    @Override
    public void onTitlebarLeftButtonClick(View v) {
        onBackPressed();
    }
}
