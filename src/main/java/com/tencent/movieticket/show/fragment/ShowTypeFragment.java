/*
 * Hosts the show category screen: a tab strip and pager with one show list per category, where the
 * first tab is always an "all" entry. Categories come from the types passed in, or else from a
 * cached JSON string, and a network fetch replaces them when its list differs. The date filter,
 * the category grid popup and city-change broadcasts all push their changes into every page
 * fragment, then refresh the visible one. The selected tab index is shifted by one when the screen
 * is saved and restored, because of the prepended entry.
 */
package com.tencent.movieticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowSearchActivity;
import com.tencent.movieticket.show.model.ShowDay;
import com.tencent.movieticket.show.net.ShowItemTypeRequest;
import com.tencent.movieticket.show.net.ShowItemTypeResponse;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.util.JsonUtil;
import com.tencent.movieticket.show.view.ShowFilterPopupController;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 演出分类
 */
public class ShowTypeFragment extends ShowBaseFragment {

    /**
     * Drives viewPager once setViewPager is called in loadData. Its selected index picks the page
     * that the date filter and the clear button refresh, and the entry the category popup marks as
     * selected.
     */
    TabPageIndicator tabIndicator;
    ViewPager viewPager;
    private ImageView searchButton;
    private ImageView filterButton;
    ImageView categoryButton;
    RelativeLayout filterBar;
    TextView dateText;
    TextView clearFilterButton;
    View dividerView;
    // 绑定数据
    private List<ShowItemTypeResponse.ItemType> itemTypes;
    private NetLoadingView loadingView;
    /**
     * When non-null, loadData uses this list instead of the cache and skips the network fetch.
     * onSaveInstanceState writes it back so the same source is used after restore.
     */
    private ArrayList<ShowItemTypeResponse.ItemType> initialTypes; // 参数传入的初始演出分类
    private ShowListFragmentAdapter pagerAdapter;
    private TextView cityText;
    /**
     * Pager position, which counts the prepended entry at 0. It is saved minus one and restored
     * plus one in loadData, so the stored value counts only the real categories.
     */
    private int currentIndex;
    private City city;
    private ImageButton backButton;
    // 缓存的演出分类数据
    private String cachedTypesJson;
    /**
     * Kept so that a second showTypePopup call, the close button or the empty area can dismiss the
     * window that is already showing.
     */
    private PopupWindow typePopup;
    // 公告
    private BulletinBoardView bulletinBoard;
    //城市切换广播器
    private LocalBroadcastManager broadcastManager = null;
    // 日期过滤弹出框
    private ShowFilterPopupController filterController;
    /**
     * True while a day filter is applied. The filter callback and the clear button set it,
     * together with filterBar's visibility.
     */
    private boolean dayFilterSelected = false;

    // 加载失败时，点击以后重试
    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Retries the category fetch. bindListeners attaches this to the empty state that
            // loadItemTypes shows on failure.
            loadItemTypes();
        }
    };

    // 演出分类列表Fragment适配器
    private class ShowListFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Filled from itemTypes when the adapter is constructed, so the pages match whatever list
         * is current at that moment. createFragments reads city, so initData must have run first.
         */
        private List<ShowListFragment> fragments = createFragments(itemTypes);

        /**
         * Replaces the page list that was built at construction. loadItemTypes calls this with
         * fragments built from its new list.
         */
        public void setFragments(List fragments) {
            this.fragments = fragments;
        }

        public ShowListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from itemTypes, not from fragments. Both must describe the same
            // list, or getItem could index past the page list.
            return itemTypes == null ? 0 : itemTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when the page list is null or empty, so callers that cast and call
            // refreshList need a non-empty list.
            return (fragments != null && fragments.size() > 0) ? fragments.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return itemTypes.get(position).name;
        }
    }

    /**
     * Builds one ShowListFragment per type, in list order, with the type id as keyword and the
     * current city name. It returns null for a null input and an empty list for an empty one.
     */
    private List createFragments(List<ShowItemTypeResponse.ItemType> itemTypes) {
        List fragments = null;
        if (itemTypes != null) {
            fragments = new ArrayList<ShowListFragment>();
            for (int i = 0; i < itemTypes.size(); i++) {
                ShowListFragment showListFragment = new ShowListFragment();
                showListFragment.setKeyword(itemTypes.get(i).id);
                showListFragment.setCityName(city.getName());
                fragments.add(showListFragment);
            }
        }
        return fragments;
    }

    /**
     * Feeds the grid inside the category popup, reading itemTypes directly so its entries line up
     * with the tab positions.
     */
    private class ShowTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemTypes == null ? 0 : itemTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return itemTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored.
            TextView textView = (TextView) View.inflate(getActivity(), R.layout.item_show_type_pop_text
                    , null);
            textView.setText(itemTypes.get(position).name);
            // Only the tab that is currently selected is shown enabled, which marks it in the
            // grid.
            if (tabIndicator.getSelectedTabIndex() == position) {
                textView.setEnabled(true);
            } else {
                textView.setEnabled(false);
            }
            return textView;
        }
    }

    // 添加 “全部” item
    private void insertAllItem() {
        // Skips the insert when the list is null, empty, or already starts with the "all" label. A
        // cached list that already holds the entry therefore does not get a second one.
        if (itemTypes != null && itemTypes.size() > 0
                && !TextUtils.equals(itemTypes.get(0).name, getResources().getString(R.string.pop_all_tab_pattern))) {
            ShowItemTypeResponse.ItemType itemTypeAll = new ShowItemTypeResponse.ItemType();
            itemTypeAll.name = getResources().getString(R.string.pop_all_tab_pattern);
            itemTypeAll.id = "";
            itemTypes.add(0, itemTypeAll);
        }

    }

    // 加载演出分类
    private void loadItemTypes() {
        // On a valid response it rebuilds the full list with the "all" entry first, then swaps in
        // a new adapter only if the list has changed.
        final ApiManager.ApiListener<ShowItemTypeRequest, ShowItemTypeResponse> listener = new ApiManager.ApiListener<ShowItemTypeRequest, ShowItemTypeResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errStatus, ShowItemTypeRequest request, ShowItemTypeResponse response) {
                // Any failed status, null response, invalid response or missing data goes to the
                // empty view.
                if (errStatus.isSucceed() && response != null && response.isValid() && response.data != null) {
                    if (loadingView != null && loadingView.isAnyShown()) {
                        loadingView.hideAll();
                    }
                    // Replaces itemTypes outright rather than merging, so tab positions are
                    // counted afresh from the new list.
                    itemTypes = new ArrayList<ShowItemTypeResponse.ItemType>();
                    ShowItemTypeResponse.ItemType itemTypeAll = new ShowItemTypeResponse.ItemType();
                    itemTypeAll.name = getResources().getString(R.string.pop_all_tab_pattern);
                    itemTypeAll.id = "";
                    itemTypes.add(itemTypeAll);
                    itemTypes.addAll(response.data.itemTypes);
                    String typeJson = JsonUtil.toJson(itemTypes);
                    // The new list is serialized and compared with the string read in initData.
                    // When they match, the adapter built in loadData stays, and its pages and
                    // selection are kept.
                    if (!TextUtils.equals(cachedTypesJson, typeJson)) {
                        // The adapter gets fresh pages from the new list. Setting it on the pager
                        // and notifying the indicator redraws the tabs.
                        pagerAdapter = new ShowListFragmentAdapter(getChildFragmentManager());
                        pagerAdapter.setFragments(createFragments(itemTypes));
                        if (viewPager != null) {
                            viewPager.setAdapter(pagerAdapter);
                        }
                        if (tabIndicator != null) {
                            tabIndicator.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Shows the empty state, whose click runs reloadClickListener to fetch again.
                    loadingView.showEmpty();
                }
                return false;
            }
        };

        ShowItemTypeRequest request = new ShowItemTypeRequest("0", "");
        ApiManager.getInstance().getAsync(request, listener);
    }

    /**
     * Shows the category grid below the search button, replacing any popup already shown. Picking
     * a cell switches to that tab.
     */
    private void showTypePopup() {
        if (typePopup != null) {
            typePopup.dismiss();
        }
        View contentView = View.inflate(getActivity(), R.layout.pop_show_type_toplist, null);
        contentView.findViewById(R.id.empty_view).setOnClickListener(this);
        ImageView closeButton = (ImageView) contentView.findViewById(R.id.close_button);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_catalog);
        closeButton.setOnClickListener(this);
        gridView.setAdapter(new ShowTypeAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches tabs through the indicator, so onPageSelected also runs and refreshes
                // the chosen page before the popup closes.
                tabIndicator.setCurrentItem(position);
                typePopup.dismiss();
            }
        });
        // Full-size and focusable, so the popup covers the screen and takes input until it is
        // dismissed.
        typePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // With a background set, touches outside the popup can dismiss it.
        typePopup.setBackgroundDrawable(new ColorDrawable());
        typePopup.setFocusable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.setAnimationStyle(R.style.DropDownAnim);

        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, puts the activity window's alpha back to fully opaque.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        typePopup.showAsDropDown(searchButton);
        typePopup.update();
    }

    // 显示公告
    public void showBulletin(String content) {
        // Skips the update when the board view is absent.
        if (bulletinBoard != null) {
            bulletinBoard.setText(content);
            bulletinBoard.startScroll();
        }
    }

    @Override
    protected void initData() {
        // City is loaded here before any adapter exists, because createFragments and loadData read
        // its name.
        city = UIConfigManager.getInstance().getLastCityOrDefault();
        itemTypes = new ArrayList<ShowItemTypeResponse.ItemType>();
        // Reads the cached category list from shared preferences under the "SP_SHOW_TYPE" key, for
        // loadData and for the change check in loadItemTypes.
        this.cachedTypesJson = CommonUtil.getSharedString(getActivity(), "SP_SHOW_TYPE");
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The receiver stays registered until onDestroyView unregisters it.
        broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));

    }

    @Override
    protected void bindListeners() {
        // Wires every clickable view to onClick, then adds the tab-change and date-filter
        // callbacks. Uses views and filterController assigned in onCreateView.
        loadingView.setEmptyClickListener(reloadClickListener);
        cityText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        clearFilterButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the position so onSaveInstanceState can store it.
                currentIndex = position;
                if (itemTypes != null && itemTypes.size() > 0) {
                    ShowReport.reportShowTypeBar(itemTypes.get(position).name);// 演出 - 列表页 - 切换节目
                }
                // Every tab switch reloads that page's list, which picks up any filter times
                // already pushed to all fragments.
                ShowListFragment showListFragment = (ShowListFragment) pagerAdapter.getItem(position);

                // 每次切换页面时，都重新加载数据
                showListFragment.refreshList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        filterController.setFilterListener(new ShowFilterPopupController.OnFilterListener() {

            @Override
            public void onDaySelected(ShowDay showDay) {
                // The pair -1, -1 stands for no time bound. The clear button passes the same pair.
                long from = -1;
                long to = -1;
                if (showDay != null) {
                    dayFilterSelected = true;
                    // 重写筛选按钮数据
                    from = showDay.getShowStartTime();
                    to = showDay.getShowEndTime();
                    filterBar.setVisibility(View.VISIBLE);
                    // The bar's text is built from the chosen day's date.
                    dateText.setText(getActivity().getString(R.string.show_filter_date_chosen, showDay.date));
                } else {
                    dayFilterSelected = false;
                    filterBar.setVisibility(View.GONE);
                }
                // 更新列表数据，行为和切换 Tab 页相同
                for (ShowListFragment fragment : pagerAdapter.fragments) {
                    // Every page gets the new bounds, not just the visible one, so pages switched
                    // to later also load filtered data.
                    fragment.setFilterTime(from, to);
                }
                ((ShowListFragment) pagerAdapter.getItem(tabIndicator.getSelectedTabIndex())).refreshList();
            }
        });
    }

    @Override
    protected void loadData() {
        // Uses the cache only when no types were passed in. Otherwise it uses initialTypes, which
        // may be null.
        if (!TextUtils.isEmpty(cachedTypesJson) && initialTypes == null) {
            itemTypes = (List<ShowItemTypeResponse.ItemType>) JsonUtil.fromJson(cachedTypesJson, new TypeToken<List<ShowItemTypeResponse.ItemType>>() {
            }.getType());
        } else {
            itemTypes = initialTypes;
        }
        // Must run before the adapter is built, so that the "all" page is among the fragments
        // created at construction.
        insertAllItem();
        pagerAdapter = new ShowListFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setTextSelectedColor(getResources().getColor(R.color.primary_color));
        cityText.setText(city.getName());
        // “全部”插在最前面，传入的位置要后移一位
        if (itemTypes != null && currentIndex < itemTypes.size() && currentIndex >= 0) {
            // The stored index counts only real categories, so it is shifted past the "all" tab.
            // For example, a stored 2 in a 5-item list becomes tab 3. An out-of-range value falls
            // back to tab 0.
            currentIndex = currentIndex + 1;
        } else {
            currentIndex = 0;

        }
        tabIndicator.setCurrentItem(currentIndex);
        // Passed-in types are used as given, and only the cache path is checked against the
        // server.
        if (initialTypes == null) {
            loadItemTypes();
        }
        requestAnnounce();
    }

    /**
     * 获取当前显示的演出列表
     */
    public ShowListFragment getCurrentFragment() {
        // Maps the pager's current position straight into the adapter's page list. It returns null
        // when there is no pager or no page list.
        ShowListFragment showListFragment = null;
        if (viewPager != null && pagerAdapter.fragments != null) {
            int index = viewPager.getCurrentItem();
            showListFragment = pagerAdapter.fragments.get(index);
        }
        return showListFragment;
    }

    /**
     * 获取当前显示的演出列表的天数数据
     */
    public List<ShowDay> getCurrentDays() {
        // Null when no current page exists. Otherwise it returns the days held by the visible
        // list.
        return getCurrentFragment() != null ? getCurrentFragment().getShowDays() : null;
    }

    // 公告信息
    public void requestAnnounce() {


        AnnounceParam announceParam = AnnounceParam.create("15", null, null);
        // Shows the bulletin only for a successful response with info and non-empty content. In
        // every other case the board stays as it is.
        AnnounceRequest request = new AnnounceRequest(announceParam, new IRequestListener<AnnounceResponse>() {
            @Override
            public void onResult(AnnounceResponse announceResponse) {
                // 如果拉取公告失败，就不展示公告
                if (announceResponse == null || !announceResponse.isSuccess() || announceResponse.getInfo() == null) {
                    return;
                }
                String content = announceResponse.getInfo().sContent;
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                ShowTypeFragment.this.showBulletin(content);
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Reacts to the city-change action by rereading the last city from UIConfigManager, not from
     * the intent.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                //用户选择该城市的数据后，改变演出页数据
                City newCity = UIConfigManager.getInstance().getLastCityOrDefault();
                // Acts only when the city name actually changes, then updates the label and pushes
                // the new city into every page.
                if (newCity != null && !TextUtils.equals(city.getName(), newCity.getName())) {
                    city = newCity;
                    cityText.setText(city.getName());
                    // 重新加载Page 的内容
                    if (pagerAdapter.fragments != null) {
                        for (ShowListFragment fragment : pagerAdapter.fragments) {
                            fragment.changeCity(city.getName(), true);
                        }
                    }

                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Dispatches on view id. The popup's close button and empty area reach this method as
        // well, because showTypePopup sets this fragment as their click listener.
        switch (v.getId()) {
            case R.id.btn_show_back:
                getActivity().finish();
                ShowReport.reportTypeBackBar();// 演出 - 分类页 - 返回
                break;
            case R.id.city_name:
                CityListActivity.startWithFromShow(getActivity(), true);
                ShowReport.reportTypeChangeCity(); // 演出 - 分类页 - 城市
                break;
            case R.id.iv_show_search_button:
                // 首页 - 演出分类 - 搜索
                ShowReport.reportTypeSearchBar();
                ShowSearchActivity.startSearch(getActivity());
                break;
            case R.id.close_button:
            case R.id.empty_view:
                if (typePopup != null) {
                    typePopup.dismiss();
                }
                break;
            case R.id.show_filter:
                // 演出 - 分类页 - 日期筛选
                ShowReport.reportFilterBar();
                // The popup opens only when the visible page already has day data. Otherwise a
                // toast explains that filtering is unavailable.
                if (getCurrentDays() != null) {
                    filterController.togglePopup(v);
                    filterController.setDays(getCurrentDays());
                } else {
                    Toast.makeText(getActivity(), AppUtil.getString(getActivity(), R.string.show_filter_error),Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.clear_filter:
                // 清空日期筛选
                // 关掉筛选日期的 bar，关掉筛选的弹出框
                dayFilterSelected = false;
                // Clearing the filter hides the bar, resets the popup's selection and removes the
                // bounds from all pages, then refreshes the visible page.
                filterBar.setVisibility(View.GONE);
                filterController.resetSelection();
                // 更新列表数据，行为和切换 Tab 页相同
                for (ShowListFragment fragment : pagerAdapter.fragments) {
                    // Passes the same no-bound pair that the filter callback uses for a null day.
                    fragment.setFilterTime(-1, -1);
                }
                ((ShowListFragment) pagerAdapter.getItem(tabIndicator.getSelectedTabIndex())).refreshList();
                break;
            case R.id.iv_show_tap_tab_center:
                showTypePopup();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_catalog_home, container, false);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_tab);
        categoryButton = (ImageView) rootView.findViewById(R.id.iv_show_tap_tab_center);
        filterBar = (RelativeLayout) rootView.findViewById(R.id.ll_show_filter_bar);
        dateText = (TextView) rootView.findViewById(R.id.tv_show_date_select);
        clearFilterButton = (TextView) rootView.findViewById(R.id.clear_filter);
        dividerView = rootView.findViewById(R.id.v_show_filter_divider_v);
        // 获取详情的参数
        Serializable showTypesData = null;
        // Saved state takes priority over the arguments, so a restored screen keeps its own index
        // and type list.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("SHOW_INDEX_POSITION");
            showTypesData = savedInstanceState.getSerializable("SHOW_TYPES");
        } else {
            currentIndex = getArguments().getInt("SHOW_INDEX_POSITION");
            showTypesData = getArguments().getSerializable("SHOW_TYPES");
        }
        // Only an ArrayList is used as the initial types. Anything else leaves initialTypes null,
        // which leads to cache loading and a fetch.
        if (showTypesData != null && showTypesData instanceof ArrayList) {
            initialTypes = (ArrayList<ShowItemTypeResponse.ItemType>) showTypesData;
        }

        // 加载状态的视图
        loadingView = new NetLoadingView(rootView, R.id.ndropview);
        // Starts with every loading state hidden. The empty state appears only after a failed
        // fetch.
        loadingView.hideAll();

        // 日期过滤弹出框
        filterController = new ShowFilterPopupController(getActivity());

        searchButton = (ImageView) rootView.findViewById(R.id.iv_show_search_button);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_show_back);
        filterButton = (ImageView) rootView.findViewById(R.id.show_filter);
        cityText = (TextView) rootView.findViewById(R.id.city_name);
        bulletinBoard = (BulletinBoardView) rootView.findViewById(R.id.bulletin_board_view);

        // Runs after all view fields and filterController have been assigned.
        initialize();


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData, so no receiver outlives the view.
        if (cityChangeReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(cityChangeReceiver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the index without the "all" entry. loadData adds the one back, so tab 3 is saved
        // as 2 and restored as 3.
        outState.putInt("SHOW_INDEX_POSITION", currentIndex - 1);
        // Stores null when no types were passed in, and restore then takes the cache path again.
        outState.putSerializable("SHOW_TYPES", initialTypes);
        super.onSaveInstanceState(outState);
    }

}
