/*
 * Drives the shows home screen: a pull-to-refresh ListView whose header carries an ad banner, ad
 * sections, a category grid, a countdown, a day-calendar pager and a bulletin, and whose rows each
 * show one show type. refreshAll fires the header and list requests side by side. Only the
 * hot-items request chains into loadTypeItems, so the rows and the calendar pager are built once
 * hot and recommended items are known. The current city comes from UIConfigManager, is reloaded on
 * a local city-change broadcast, and feeds almost every request. List scrolling collapses or
 * expands the search bar and fades the title bar.
 */
package com.tencent.movieticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.ad.report.ExternalAdReport;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.activity.ShowSearchActivity;
import com.tencent.movieticket.show.activity.ShowTypeActivity;
import com.tencent.movieticket.show.ad.ShowAdItemController;
import com.tencent.movieticket.show.adapter.HomeListAdapter;
import com.tencent.movieticket.show.adapter.ShowHomeAdsAdapter;
import com.tencent.movieticket.show.adapter.ShowHomeCalendarAdapter;
import com.tencent.movieticket.show.calendar.ShowCalendarDetailActivity;
import com.tencent.movieticket.show.choose.seat.ShowChooseSectionActivity;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.model.ShowTypeItem;
import com.tencent.movieticket.show.net.ShowAdlistRequest;
import com.tencent.movieticket.show.net.ShowAdlistResponse;
import com.tencent.movieticket.show.net.ShowCountDownsRequest;
import com.tencent.movieticket.show.net.ShowCountDownsResponse;
import com.tencent.movieticket.show.net.ShowHotItemsRequest;
import com.tencent.movieticket.show.net.ShowItemDeatilInfoResponse;
import com.tencent.movieticket.show.net.ShowItemDetailInfoRequest;
import com.tencent.movieticket.show.net.ShowItemTypeRequest;
import com.tencent.movieticket.show.net.ShowItemTypeResponse;
import com.tencent.movieticket.show.net.ShowItemsResponse;
import com.tencent.movieticket.show.net.ShowSearchItemRequest;
import com.tencent.movieticket.show.net.ShowSearchItemResponse;
import com.tencent.movieticket.show.un.choose.seat.ShowUnChooseSeatActivity;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.view.ShowAdvertisementController;
import com.tencent.movieticket.show.view.ShowCategoryController;
import com.tencent.movieticket.show.view.ShowCountDownController;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.AdvertisePopupWindow;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.VerticalViewPager;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses both list scrolling and the banner response to decide how the title bar overlays the list.
 * Data handed to the adapters lives in fields that are shared between the request callbacks and
 * the click listeners.
 */
public class ShowHomeFragment extends ShowBaseFragment {
    /**
     * Lowest alpha of the title bar background. It is the starting value, the floor of the scroll
     * fade, and the value used when the banner collapses the title.
     */
    private static float baseTitleAlpha = 0;

    private View rootView;
    private View headerView;
    private ListView listView;

    private View titleBar;
    private View titleBarBackground;
    private TextView cityText;
    private View searchEntry;
    private ImageView searchIcon;
    private TextView cityDropdownText;

    private ViewGroup countDownContainer;
    private ShowCountDownController countDownController;

    private ShowAdItemController adImageController;
    private ShowAdItemController adGroupController;
    private ShowCategoryController categoryController;
    private ShowAdvertisementController advertisementController;
    private HomeADBanner homeBanner;
    private RelativeLayout bannerContainer;
    private Button cityListButton;

    private LinearLayout calendarLayout;
    private VerticalViewPager bannerPager;
    private TextView dayText;

    private View emptyView;

    private WYPullRefreshMoreView pullRefreshView;
    private NetLoadingView loadingView;
    private LocalBroadcastManager broadcastManager;

    private AdvertisePopupWindow advertisePopup;
    private City city;

    private ShowHomeCalendarAdapter calendarAdapter;
    private HomeListAdapter listAdapter;

    // 下拉分类
    private PopupWindow categoryPopup;
    private ShowTypeAdapter typeAdapter;

    // 列表分类数据
    private ArrayList<ShowTypeItem> homeTypeItems = new ArrayList<>();
    // banner 数据源
    private ArrayList<ShowTypeItem> bannerSourceItems = new ArrayList<>();

    /**
     * Full list of item types from loadItemTypes. It backs the dropdown grid and is passed to
     * HomeListAdapter and ShowTypeActivity, so list positions refer to indexes in it.
     */
    private ArrayList<ShowItemTypeResponse.ItemType> itemTypes = new ArrayList<>();
    /**
     * Hot and recommended items from the last successful hot-items load. A failed load leaves them
     * unchanged, so loadTypeItems reuses the earlier values.
     */
    private List<ShowListItem> hotItems;
    private List<ShowListItem> recommendItems;
    /**
     * Set in refreshHeader and read by the calendar click. It holds the date shown in dayText.
     */
    private Calendar calendar;
    /**
     * Set true only by pull-to-refresh, so refreshAll skips the full-screen loading view while the
     * pull indicator is already showing.
     */
    private boolean refreshing = false;
    /**
     * Tells loadTypeItems not to hide the empty/retry state that loadHotItems has just shown.
     */
    private boolean hotItemsLoadFailed = false;
    /**
     * These two flags are true while an expand or collapse animation runs. They stop onScroll from
     * starting the same animation again on every scroll callback.
     */
    private boolean searchExpanding = false;
    private boolean searchCollapsing = false;

    /**
     * One shared instance, so removeCallbacks in the page listener can cancel the pending
     * auto-play before posting it again.
     */
    private BannerAutoPlayTask bannerAutoPlayTask = new BannerAutoPlayTask();
    /**
     * Bound to the loading view's empty state, so tapping it reloads every section.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshAll();
        }
    };
    /**
     * Registered in initData and unregistered in onDestroyView. It reacts only to the city-change
     * action, even though the filter already limits it to that action.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                // Reloads the city from the shared config instead of reading it from the intent,
                // so the fragment and the config stay in step.
                city = UIConfigManager.getInstance().getLastCityOrDefault();
                if (city != null) {
                    cityText.setText(city.getName());
                    // Re-truncates the name to four characters, because setText just replaced any
                    // earlier truncation.
                    updateCityText();
                }
                refreshAll();
                // The popup ad is re-requested for the new city only while this page is the one
                // the user sees.
                if (getUserVisibleHint() && advertisePopup != null) {
                    advertisePopup.requestAdvertising();
                }
            }
        }
    };

    /**
     * Converts the city id string to a positive int, or returns -1. For example "110" gives 110,
     * "0" or "-5" give -1, a non-numeric id fails to parse and gives -1, and a null city gives -1.
     * Banner requests and ad click/show reports send the result as a string.
     */
    private int parseCityId(City city) {
        int cityId = -1;

        if (city != null) {
            try {
                cityId = Integer.valueOf(city.getId()) > 0 ? Integer.valueOf(city.getId()) : -1;
            } catch (Exception e) {
                cityId = -1;
            }
        }

        return cityId;
    }

    /**
     * Does nothing until showCategoryPopup has created the popup, which first happens after item
     * types load. After that, each tap toggles the popup.
     */
    private View.OnClickListener dropdownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (categoryPopup != null) {
                if (categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                } else {
                    ShowReport.categoryDropdownShow();
                    // The popup is anchored below the search icon. The arrow on the dropdown text
                    // flips to the "up" drawable here and is set back by the popup's dismiss
                    // listener.
                    categoryPopup.showAsDropDown(searchIcon);
                    categoryPopup.update();
                    cityDropdownText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.seat_top), null);
                }
            }
        }
    };

    /**
     * Routes a fetched show to a purchase screen. itemStatus 2 through 5 leads to buying, which
     * needs login first. The voteType then picks between the no-seat-selection flow (2 or 3) and
     * the section-choosing flow. Any other status opens the detail page in quick-buy mode. A null
     * item is ignored.
     */
    private void openShowItem(ShowItemDetailInfo.ItemDetalInfoItem item) {
        if (item != null) {
            if (item.itemStatus == 2
                    || item.itemStatus == 3
                    || item.itemStatus == 4
                    || item.itemStatus == 5) {
                // Without a login, only the login screen opens. The purchase is not resumed here
                // afterwards.
                if (!isLoggedIn()) {
                    openLogin();
                } else {
                    if (item.voteType == 2 || item.voteType == 3) {
                        ShowUnChooseSeatActivity.start(getActivity(), item.itemTitleCN, item.onlineId, item.itemId, item.isShowAnswer(), item.problemList, item.isShowSliderverify());
                    } else {
                        ShowChooseSectionActivity.start(getActivity(), item.itemTitleCN, item.venueName, item.onlineId, item.isShowAnswer(), item.problemList, item.isShowSliderverify());
                    }
                }
            } else {
                ShowDetailActivity.launchFromQuickBuy(getActivity(), item.onlineId, true, item);
            }
        }
    }

    /**
     * When collapsed, the list's top margin drops to 0 so the header (the banner) runs under the
     * transparent title bar. When expanded, the list starts below the bar, which is fully opaque.
     */
    private void setTitleCollapsed(boolean isCollapsed) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();

        // getHeight returns 0 before layout, so the dimension resource stands in for the bar
        // height until the bar has been measured.
        int titleHeaderHeight = titleBar.getHeight();
        if (titleHeaderHeight == 0)
            titleHeaderHeight = (int) getResources().getDimension(R.dimen.show_header_height);

        layoutParams.topMargin = (isCollapsed) ? 0 : titleHeaderHeight;
        listView.setLayoutParams(layoutParams);

        float alpha = isCollapsed ? baseTitleAlpha : 1.0f;
        titleBarBackground.setAlpha(alpha);
    }

    private String getCityName(City city) {
        return city != null ? city.getName() : "";
    }

    /**
     * Fetches full item info for an online id and passes it to openShowItem. That routing runs
     * only on a valid response with non-null data and ItemInfo.
     */
    private void loadItemDetail(String onlineId) {
        ShowItemDetailInfoRequest getItemInfoRequest = new ShowItemDetailInfoRequest(onlineId);
        ApiManager.getInstance().getAsync(getItemInfoRequest, new ApiManager.ApiListener<ShowItemDetailInfoRequest,
                ShowItemDeatilInfoResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, ShowItemDetailInfoRequest showItemDetailInfoRequest, ShowItemDeatilInfoResponse getItemInfoResponse) {

                if (errorStatus.isSucceed() && getItemInfoResponse != null && getItemInfoResponse.isValid()
                        && getItemInfoResponse.data != null && getItemInfoResponse.data.ItemInfo != null) {
                    openShowItem(getItemInfoResponse.data.ItemInfo);
                } else if (errorStatus.isTrafficControl()) {
                    return true;
                }

                return false;
            }
        });
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    private void openLogin() {
        LoginAndRegisterActivity.startFromContext(getContext());
    }

    /**
     * Keeps at most four characters and adds an ellipsis. For example, a six-character name
     * "Abcdef" becomes "Abcd…", while a four-character name is left unchanged. The text is read
     * back from cityText, so this must run after the name is set.
     */
    private void updateCityText() {
        int numCity = 4;
        if (cityText.length() > numCity) {
            String output = cityText.getText().toString().substring(0, numCity);
            String showCityName = output + "…";
            cityText.setText(showCityName);
        }
    }

    /**
     * 加载各区域
     */
    private void refreshAll() {
        // The loading view is shown only for non-pull refreshes. The flag is then cleared at once,
        // so the next plain refresh shows it again.
        if (loadingView != null && !refreshing) {
            loadingView.showLoading();
        }
        refreshing = false;
        // Each load below is an independent async request, and their callbacks can arrive in any
        // order. Only loadHotItems triggers a further request, loadTypeItems.
        loadHotItems();
        loadBanner();
        loadAdvertisements();
        loadItemTypes();
        loadAnnouncement();
        loadCountDowns();
        loadAds();
    }

    /**
     * Splits the ad list into image ads and titled groups of ad items, then hands each part to its
     * controller. A LinkedHashMap keeps groups in server order. A repeated title replaces the
     * earlier group's items but keeps its first position. An empty or failed response leaves both
     * controllers as they were.
     */
    private void loadAds() {
        ShowAdlistRequest adlistRequest = new ShowAdlistRequest(getCityName(city));
        ApiManager.getInstance().getAsync(adlistRequest, new ApiManager.ApiListener<ShowAdlistRequest, ShowAdlistResponse>() {

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, ShowAdlistRequest showAdlistRequest, ShowAdlistResponse showAdlistResponse) {

                if (errorStatus.isSucceed() && showAdlistResponse != null) {
                    if (showAdlistResponse.data != null && showAdlistResponse.data.list != null && showAdlistResponse.data.list.size() > 0) {
                        List<ShowAdlistResponse.Item> imageAds = new ArrayList<>();
                        Map<String, List<ShowAdlistResponse.AdItem>> groupAds = new LinkedHashMap<>();
                        for (ShowAdlistResponse.Item item : showAdlistResponse.data.list) {
                            if (item.isImage()) {
                                imageAds.add(item);
                            } else {
                                groupAds.put(item.ad_title, item.ad_items);
                            }
                        }
                        adImageController.showAdList(imageAds);
                        adGroupController.showAdCategories(groupAds);
                    }
                }

                return false;
            }

        });
    }

    /**
     * Only the first countdown in the response is bound. An empty list or a failure leaves the
     * previous countdown shown.
     */
    private void loadCountDowns() {
        ShowCountDownsRequest countDownsRequest = new ShowCountDownsRequest(getCityName(city));
        ApiManager.getInstance().getAsync(countDownsRequest, new ApiManager.ApiListener<ShowCountDownsRequest, ShowCountDownsResponse>() {

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, ShowCountDownsRequest request, ShowCountDownsResponse response) {

                if (errorStatus.isSucceed() && response != null) {
                    if (response.data != null) {
                        List<ShowCountDownsResponse.Item> items = response.data.hcis;
                        if (items != null && !items.isEmpty() && countDownController != null) {
                            countDownController.bindItem(items.get(0));
                        }
                    }
                }

                return false;
            }

        });
    }

    /**
     * 最热, 展演, 推荐数据
     */
    private void loadHotItems() {
        // The callback always hides the loading view first, then records success or failure, then
        // calls loadTypeItems. So the list is rebuilt even when hot items fail to load.
        ShowHotItemsRequest request = new ShowHotItemsRequest(getCityName(city));
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<BaseCacheRequest, ShowItemsResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, BaseCacheRequest baseCacheRequest,
                                      ShowItemsResponse showItemsResponse) {

                if (loadingView != null) {
                    loadingView.hideAll();
                }

                if (errorStatus.isSucceed() && showItemsResponse != null && showItemsResponse.isValid()
                        && showItemsResponse.data != null) {
                    hotItemsLoadFailed = false;
                    hotItems = showItemsResponse.data.items;
                    recommendItems = showItemsResponse.data.recommend;
                } else {
                    hotItemsLoadFailed = true;
                    // The empty state, whose click retries everything, appears only if no other
                    // loading-view state is showing.
                    if (loadingView != null && !loadingView.isAnyShown()) {
                        loadingView.showEmpty();
                    }
                }

                // 加载下面的 ListView
                loadTypeItems();
                return false;
            }
        });

    }

    // 加载分类数据
    private void loadTypeItems() {
        // Both lists are emptied and pushed to the adapter before the request, so old rows
        // disappear while the new type items load.
        bannerSourceItems.clear();
        homeTypeItems.clear();

        listAdapter.setData(homeTypeItems, itemTypes);
        listAdapter.notifyDataSetChanged();

        // Other requests build the home rows from this response plus the hot and recommended
        // items. The rows are assembled here rather than in loadHotItems so that both sets of data
        // are present.
        ShowSearchItemRequest request = new ShowSearchItemRequest(getCityName(city), true);

        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<BaseCacheRequest, ShowSearchItemResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, BaseCacheRequest baseCacheRequest,
                                      ShowSearchItemResponse showSearchItemResponse) {

                // If hot items failed, the empty/retry state set by loadHotItems stays visible.
                // Otherwise this hides the loading view.
                if (loadingView != null && !hotItemsLoadFailed) {
                    loadingView.hideAll();
                }

                if (pullRefreshView != null) {
                    pullRefreshView.refreshComplete();
                }

                if (errorStatus.isSucceed() && showSearchItemResponse != null
                        && showSearchItemResponse.data != null && showSearchItemResponse.data.itemResult != null
                        && showSearchItemResponse.data.itemResult.typeItems != null
                        && showSearchItemResponse.data.itemResult.typeItems.size() > 0) {
                    for (ShowTypeItem typeItem : showSearchItemResponse.data.itemResult.typeItems) {
                        // Only types with more than two items become rows or banner sources. A
                        // type with exactly two items is dropped.
                        if (typeItem.items.size() > 2) {
                            homeTypeItems.add(typeItem);
                            bannerSourceItems.add(typeItem);
                        }
                    }
                }

                // 最热展演
                if (hotItems != null && hotItems.size() > 0) {
                    ShowTypeItem hotTypeItems = new ShowTypeItem();
                    hotTypeItems.typeName = AppUtil.getString(getContext(), R.string.show_list_item_hot_items);
                    hotTypeItems.items = hotItems;
                    // The hot row goes first in both the list and the banner sources. The
                    // recommend row below goes last, and only into the list.
                    homeTypeItems.add(0, hotTypeItems);
                    bannerSourceItems.add(0, hotTypeItems);
                }

                // 最终推荐
                if (recommendItems != null && recommendItems.size() > 0) {
                    ShowTypeItem resultTypeItems = new ShowTypeItem();
                    resultTypeItems.typeName = AppUtil.getString(getContext(), R.string.show_list_item_home_recommend_empty);
                    resultTypeItems.items = recommendItems;
                    homeTypeItems.add(homeTypeItems.size(), resultTypeItems);
                }

                // 绑定 banner 数据
                if (bannerSourceItems != null && bannerSourceItems.size() > 0) {
                    calendarLayout.setVisibility(View.VISIBLE);
                    // banner list
                    final List<ShowListItem> bannerItems = new ArrayList<>();
                    for (ShowTypeItem bannerItem : bannerSourceItems) {
                        bannerItems.addAll(bannerItem.items);
                    }
                    // subList returns a view of bannerItems rather than a copy. bannerItems is not
                    // touched after this line.
                    List<ShowListItem> items = bannerItems.subList(0, Math.min(bannerItems.size(), 6));
                    calendarAdapter.setItems(items);
                    bannerPager.setAdapter(calendarAdapter);
                    // Starts auto-play five seconds after the data is bound. The page listener
                    // keeps it going from then on.
                    bannerPager.postDelayed(bannerAutoPlayTask, 5000);
                } else {
                    calendarLayout.setVisibility(View.GONE);
                }

                // An empty result does not reach the adapter here, but the list was already
                // emptied before the request, so the rows still clear.
                if (listAdapter != null && listView != null && homeTypeItems.size() > 0) {
                    listAdapter.setData(homeTypeItems, itemTypes);
                }

                if (homeTypeItems.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

    }

    /**
     * Loads the top banner for the city. A non-empty result rebuilds and shows the banner and
     * collapses the title bar over it. An empty successful result hides it. A failed request
     * leaves the banner as it was.
     */
    private void loadBanner() {
        WYADBannerRequest bannerRequest = new WYADBannerRequest("53", String.valueOf(parseCityId(city)), getCityName(city));
        ApiManager.getInstance().getAsync(bannerRequest, new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, WYADBannerRequest request, WYADBannerResponse response) {

                if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                    if (response.advertising != null && response.advertising.getAdvertisements() != null && response.advertising.getAdvertisements().size() > 0) {
                        homeBanner.rebuild();
                        homeBanner.setBanners(response.advertising.getAdvertisements());
                        setTitleCollapsed(true);
                        homeBanner.show();
                    } else {
                        homeBanner.hide();
                    }
                }

                return false;
            }
        });
    }

    /**
     * Loads the second advertisement strip. The strip is shown whenever the response carries an
     * advertising object, and hidden on failure or when that object is absent.
     */
    private void loadAdvertisements() {
        WYADBannerRequest bannerRequest = new WYADBannerRequest("197", String.valueOf(parseCityId(city)), getCityName(city));
        ApiManager.getInstance().getAsync(bannerRequest, new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, WYADBannerRequest request, WYADBannerResponse response) {

                if (errorStatus.isSucceed() && response != null) {
                    if (response.advertising != null && advertisementController != null) {
                        advertisementController.getParentContainer().setVisibility(View.VISIBLE);
                        advertisementController.showBanners(response.advertising.getAdvertisements());
                    } else {
                        advertisementController.getParentContainer().setVisibility(View.GONE);
                    }
                } else {
                    advertisementController.getParentContainer().setVisibility(View.GONE);
                }

                return false;
            }
        });
    }

    // 加载下拉分类的数据
    private void loadItemTypes() {
        // 加载全部item type
        ShowItemTypeRequest string = new ShowItemTypeRequest("0", "");
        // Loads all item types. itemTypes is replaced in place because the dropdown adapter and
        // the click listeners hold on to this same list.
        ApiManager.getInstance().getAsync(string, new ApiManager.ApiListener<ShowItemTypeRequest, ShowItemTypeResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, ShowItemTypeRequest itemsRequest,
                                      ShowItemTypeResponse itemsResponse) {

                if (errorStatus.isSucceed() && itemsResponse != null && itemsResponse.isValid()) {
                    itemTypes.clear();
                    itemTypes.addAll(itemsResponse.data.itemTypes);

                    // category content.
                    ArrayList<ShowItemTypeResponse.ItemType> contentItemTypes = new ArrayList<>();
                    // The header grid shows at most eight types, copied as a prefix of itemTypes.
                    // For example, 11 types put 8 in the grid and all 11 in the dropdown. Because
                    // it is a prefix, grid positions match itemTypes indexes.
                    int maxSize = Math.min(8, itemTypes.size());
                    for (int index = 0; index < maxSize; index++) {
                        contentItemTypes.add(itemTypes.get(index));
                    }

                    categoryController.setItemTypes(contentItemTypes);
                    // The first successful load creates the dropdown popup. Later loads only
                    // refresh its grid.
                    showCategoryPopup();
                }

                return false;
            }
        });

    }

    /**
     * 创建顶部分类弹窗, 已创建时刷新数据
     */
    private void showCategoryPopup() {
        // Both the popup and the adapter are created together here, so checking both is the same
        // as checking either.
        if (categoryPopup == null && typeAdapter == null) {
            View contentView = View.inflate(getActivity(), R.layout.show_type_grid_view, null);
            GridView typeGridView = (GridView) contentView.findViewById(R.id.type_grid_view);
            typeAdapter = new ShowTypeAdapter();
            typeGridView.setAdapter(typeAdapter);
            typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions index straight into itemTypes, because ShowTypeAdapter is
                    // backed by that list.
                    ShowReport.reportCategoryItem(itemTypes.get(position).name);
                    ShowTypeActivity.start(getActivity(), position, itemTypes);
                    categoryPopup.dismiss();
                }
            });
            // The popup is full-screen, so a tap on the content's empty area counts as a tap on
            // this view and closes the popup.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryPopup.dismiss();
                }
            });
            // -1 is MATCH_PARENT for both width and height. The ColorDrawable background gives the
            // popup a transparent background drawable that outside-touch handling works with.
            categoryPopup = new PopupWindow(contentView, -1, -1);
            categoryPopup.setBackgroundDrawable(new ColorDrawable());
            categoryPopup.setTouchable(true);
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setAnimationStyle(R.style.Animation);
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cityDropdownText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_bottom), null);
                }
            });
            // Returning true for ACTION_OUTSIDE consumes those touches before the popup's own
            // handling. Taps on the content area still dismiss it through the click listener
            // above.
            categoryPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            typeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示公告栏内容
     */
    public void showBulletin(String bulletin) {
        // The bulletin view lives in the list header. If the header layout has no such view, the
        // text is dropped.
        BulletinBoardView bulletinBoardView = (BulletinBoardView) headerView.findViewById(R.id.view_interval_bulletin);
        if (bulletinBoardView != null) {
            bulletinBoardView.setText(bulletin);
            bulletinBoardView.startScroll();
        }
    }

    /**
     * Needs rootView and headerView to be inflated (onCreateView does this). The list only gets a
     * non-null adapter if initData has already created listAdapter.
     */
    @Override
    protected void initViews() {
        pullRefreshView = (WYPullRefreshMoreView) rootView.findViewById(R.id.pull_refresh_view);
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout pullRefreshMoreFrameLayout) {
                // Marks a pull refresh, so refreshAll leaves the pull indicator in charge of
                // showing progress. pullRefreshView.refreshComplete in loadTypeItems ends it.
                refreshing = true;
                refreshAll();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout pullRefreshMoreFrameLayout) {

            }
        });

        titleBar = rootView.findViewById(R.id.title_bar);
        titleBarBackground = rootView.findViewById(R.id.title_bar_background);
        // The title background starts at the floor alpha, which keeps it transparent over the top
        // of the header.
        titleBarBackground.setAlpha(baseTitleAlpha);

        listView = (ListView) rootView.findViewById(R.id.list_view);

        cityDropdownText = (TextView) rootView.findViewById(R.id.search_entry_dropdown_text);
        cityDropdownText.setOnClickListener(dropdownClickListener);
        cityText = (TextView) rootView.findViewById(R.id.search_entry_city_text);
        searchEntry = rootView.findViewById(R.id.search_entry);
        searchIcon = (ImageView) rootView.findViewById(R.id.ic_title_right);

        emptyView = headerView.findViewById(R.id.layout_empty_view);
        cityListButton = (Button) headerView.findViewById(R.id.btn_city_list);

        bannerContainer = (RelativeLayout) headerView.findViewById(R.id.home_banner_container);
        // The banner, category grid, countdown, calendar and ad controllers all attach to views in
        // the header, not to rootView.
        homeBanner = new HomeADBanner(getActivity(), bannerContainer);

        categoryController = new ShowCategoryController(getActivity(), (ViewGroup) headerView.findViewById(R.id.item_category_layout));
        countDownContainer = (ViewGroup) headerView.findViewById(R.id.count_down_container);
        countDownController = new ShowCountDownController(getActivity(), countDownContainer);

        calendarLayout = (LinearLayout) headerView.findViewById(R.id.calendar_layout);
        dayText = (TextView) headerView.findViewById(R.id.day_text);
        bannerPager = (VerticalViewPager) headerView.findViewById(R.id.banner_pager);
        advertisementController = new ShowAdvertisementController(getActivity(), (ViewGroup) headerView.findViewById(R.id.show_ad_container));

        adImageController = new ShowAdItemController(getActivity(), (LinearLayout) headerView.findViewById(R.id.ad_image_container));
        adGroupController = new ShowAdItemController(getActivity(), (LinearLayout) headerView.findViewById(R.id.ad_group_container));

        // The header is added before setAdapter, since older ListView versions do not allow
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        // Keeps any earlier city if the config has none, so city can stay null. The request
        // builders deal with that through getCityName and parseCityId.
        if (UIConfigManager.getInstance().getLastCityOrDefault() != null) {
            city = UIConfigManager.getInstance().getLastCityOrDefault();
        }
        listAdapter = new HomeListAdapter(getActivity());
        calendarAdapter = new ShowHomeCalendarAdapter(getActivity());
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Listens only for the city-change action on the app's local broadcasts. onDestroyView
        // removes this receiver.
        broadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));
    }

    @Override
    protected void bindListeners() {
        // The four views share the fragment's onClick, which switches on their view ids.
        cityListButton.setOnClickListener(this);
        cityText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        searchEntry.setOnClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Collapse the search entry into the search icon once the header is scrolled away, expand it again at the top.
                if (firstVisibleItem != 0) {
                    // The state checks make sure the collapse starts only once per transition: the
                    // entry must be fully shown and no collapse can be running. Enabling swaps
                    // click handling to the icon.
                    if (searchIcon.getVisibility() == View.GONE && searchEntry.getVisibility() == View.VISIBLE && !searchCollapsing) {
                        collapseSearchBar();
                        searchIcon.setEnabled(true);
                        searchEntry.setEnabled(false);
                    }
                } else {
                    // Expands only from the collapsed state, where the icon is visible and the
                    // entry is INVISIBLE, and only when no expand is already running.
                    if (searchIcon.getVisibility() == View.VISIBLE && searchEntry.getVisibility() == View.INVISIBLE && !searchExpanding) {
                        expandSearchBar();
                        searchIcon.setEnabled(false);
                        searchEntry.setEnabled(true);
                    }
                }

                // calculate a alpha base on scroll
                if (isVisible() && getUserVisibleHint() && firstVisibleItem == 0) {
                    // With firstVisibleItem 0, child 0 is the header view, so its top offset
                    // measures how far the header has scrolled.
                    View child = listView.getChildAt(0);
                    if (child != null) {
                        float alpha = ((float) Math.abs(child.getTop())) * 1.1f / child.getHeight();
                        if (alpha < baseTitleAlpha) {
                            alpha = baseTitleAlpha;
                        } else if (alpha > 0.9f) {
                            alpha = 1f;
                        }
                        titleBarBackground.setAlpha(alpha);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listView.getAdapter() returns the header-wrapped adapter, so position counts the
                // header. A row is a type's gallery (HomeListAdapter's ShowTypeItem); a tap on the
                // header yields null and is ignored. The row opens its type's list; the hot and
                // recommended rows have no type and open on the "all" tab (-1).
                ShowTypeItem item = (ShowTypeItem) listView.getAdapter().getItem(position);
                if (item != null) {
                    int index = -1;
                    // The loop does not stop at a match, so if ids repeat, the last match wins. A
                    // row with an empty typeId keeps -1.
                    for (int i = 0; i < itemTypes.size(); i++) {
                        if (!TextUtils.isEmpty(item.typeId) && item.typeId.equals(itemTypes.get(i).id)) {
                            index = i;
                        }
                    }
                    ShowReport.reportCategoryItem(item.typeName);
                    ShowTypeActivity.start(getActivity(), index, itemTypes);
                }
            }
        });

        categoryController.setItemClickListener(new ShowCategoryController.CategoryItemClickListener() {
            @Override
            public void onItemSelected(ShowItemTypeResponse.ItemType itemType, int position) {
                ShowReport.reportCategoryItem(itemType.name);
                // The grid's position is valid for itemTypes because the grid holds the first
                // eight entries in the same order.
                ShowTypeActivity.start(getActivity(), position, itemTypes);
            }
        });

        advertisementController.getAdsAdapter().setAdvertisementClickListener(new ShowHomeAdsAdapter.AdvertisementClickListener() {
            @Override
            public void onAdvertisementClick(IWYADBanner showAdvertisement) {
                ShowReport.advertisementClick();
                if (showAdvertisement != null) {
                    // A click sends a report request with the ad's ids, its URL and the city. The
                    // listener returns true and does not look at the result.
                    WYADBannerClickRequest bannerClickRequest = new WYADBannerClickRequest(showAdvertisement.getAdvertisingId(),
                            showAdvertisement.getUuid(), showAdvertisement.getMaterialId(), showAdvertisement.getUrl(),
                            String.valueOf(parseCityId(city)), getCityName(city));
                    ApiManager.getInstance().getAsync(bannerClickRequest, new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, WYADBannerClickRequest request, WYADBannerResponse response) {

                            return true;
                        }
                    });
                }
            }

            @Override
            public void onAdvertisementExposed(IWYADBanner showAdvertisement, String bannerId) {
                if (showAdvertisement != null) {
                    // Exposure reporting works like the click report but without the URL, and it
                    // ignores the bannerId argument.
                    WYADBannerShowRequest bannerShowRequest = new WYADBannerShowRequest(showAdvertisement.getAdvertisingId(),
                            showAdvertisement.getUuid(), showAdvertisement.getMaterialId(), String.valueOf(parseCityId(city)),
                            getCityName(city));
                    ApiManager.getInstance().getAsync(bannerShowRequest, new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, WYADBannerShowRequest request, WYADBannerResponse response) {
                            return true;
                        }
                    });
                }
            }
        });

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // Every scroll-state change restarts the five-second timer, and that includes the
            // scroll the auto-play task itself causes. So each automatic advance schedules the
            // next one, and a manual swipe pushes the next advance back.
            @Override
            public void onPageScrollStateChanged(int state) {
                // restart auto play after user interaction
                bannerPager.removeCallbacks(bannerAutoPlayTask);
                bannerPager.postDelayed(bannerAutoPlayTask, 5000);
            }
        });

        calendarAdapter.setCalendarListener(new ShowHomeCalendarAdapter.OnShowHomeCalendarListener() {
            @Override
            public void onItemClick(ShowListItem item) {
                // Reads city.name directly, so this needs a non-null city. The date passed is the
                // tapped item's start time in dash format.
                ShowCalendarDetailActivity.launch(getActivity(), item.onlineId, city.name,
                        DateUtil.formatDashDate(item.startTime));
                ShowReport.calendarItemClick();
            }
        });

        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the calendar page with no show selected, on the date stored in calendar.
                // refreshHeader must therefore have run before any click.
                ShowCalendarDetailActivity.launch(getActivity(), "", city.name,
                        DateUtil.formatDashDate(calendar.getTime().getTime()));
                ShowReport.calendarClick();
            }
        });

        adImageController.setImageListener(new ShowAdItemController.IShowAdImageListener() {
            @Override
            public void onImageClick(String url) {
                // Empty URLs are ignored. Any other URL goes to the app's URL handler.
                if (!TextUtils.isEmpty(url)) {
                    UrlHandler.openUrl(getActivity(), url);
                }
            }
        });

        adGroupController.setItemListener(new ShowAdItemController.IShowAdItemListener() {
            @Override
            public void onItemClick(ShowAdlistResponse.AdItem item) {
                // Tapping the item body always opens the detail page by online id, whatever the
                // item's status.
                Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                intent.putExtra("show_detail_item_online_id", item.online_id);
                AnimaUtils.startActivityFromContext((Context) getActivity(), intent);
            }

            @Override
            public void onItemButtonClick(ShowAdlistResponse.AdItem item) {
                // Status 1 or 5 opens the plain detail page. Any other status fetches full item
                // info first, so openShowItem can choose between login, purchase and quick-buy
                // detail.
                if (item.item_status == 1
                        || item.item_status == 5) {
                    ShowDetailActivity.launch(getActivity(), item.online_id);
                } else {
                    loadItemDetail(item.online_id);
                }
            }
        });
    }

    @Override
    protected void refreshHeader() {
        // Falls back to a default city label when no city is stored. The label is truncated the
        // same way as real names.
        if (city != null) {
            cityText.setText(city.getName());
        } else {
            cityText.setText(getResources().getText(R.string.show_city_default));
        }

        updateCityText();

        calendar = Calendar.getInstance();
        // Shows today's day of the month on the calendar block. The same Calendar instance later
        // supplies the date for the calendar click.
        dayText.setText("" + calendar.get(Calendar.DAY_OF_MONTH));

        refreshAll();
    }

    /**
     * Shrinks the search entry horizontally to zero around its right edge, toward the search icon,
     * over 300ms. fillAfter keeps it at zero width after the animation ends.
     */
    public void collapseSearchBar() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 1,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        searchEntry.startAnimation(scaleAnimation);
        // The listener is attached right after startAnimation. The animation only begins on the
        // next draw, so onAnimationStart still reaches this listener.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                searchCollapsing = true;
                searchIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchCollapsing = false;
                // INVISIBLE rather than GONE keeps the entry's layout space. onScroll checks for
                // INVISIBLE to decide when to expand.
                searchEntry.setVisibility(View.INVISIBLE);
                cityDropdownText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Mirrors the collapse: the entry grows from zero width out of its right edge. The icon is
     * hidden when the animation starts, and the entry becomes VISIBLE again when it ends.
     */
    public void expandSearchBar() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        searchEntry.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                searchExpanding = true;
                searchIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchExpanding = false;
                cityDropdownText.setVisibility(View.GONE);
                searchEntry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Sent through RequestManager rather than ApiManager. A successful, non-empty announcement
     * text is passed to showBulletin. Otherwise the bulletin is left as it was.
     */
    public void loadAnnouncement() {
        AnnounceParam param = AnnounceParam.create(
                "19", null, null);
        AnnounceRequest request = new AnnounceRequest(param,
                new IRequestListener<AnnounceResponse>() {
                    @Override
                    public void onResult(AnnounceResponse response) {
                        if (response != null && response.isSuccess() && response.getInfo() != null) {
                            String bulletin = response.getInfo().sContent;
                            if (!TextUtils.isEmpty(bulletin)) {
                                showBulletin(bulletin);
                            }
                        }
                    }
                });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Backs the dropdown grid straight from the shared itemTypes list. notifyDataSetChanged in
     * showCategoryPopup picks up changes made by loadItemTypes.
     */
    private class ShowTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemTypes.size();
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
            // Each cell is a single TextView holding the type's name, inflated new on each call.
            TextView textView = (TextView) View.inflate(getActivity(), R.layout.show_drop_drown_grid_item, null);
            textView.setText(itemTypes.get(position).name);
            return textView;
        }
    }

    /**
     * Moves the pager one page forward with animation. Scheduling is done by loadTypeItems and the
     * page-change listener.
     */
    private class BannerAutoPlayTask implements Runnable {

        @Override
        public void run() {
            int currentPosition = bannerPager.getCurrentItem();
            int toPosition = currentPosition + 1;
            bannerPager.scrollToPage(toPosition, true);
        }
    }

    /**
     * Installs a tracker that reports banner clicks and shows both to ExternalAdReport and through
     * ad report requests with the city's id and name, then binds the banner's page listener.
     * setUserVisibleHint calls this when the page becomes visible.
     */
    public void startBannerReport() {
        if (homeBanner != null) {
            homeBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
                @Override
                public void onBannerClick(IWYADBanner showAdvertisement) {
                    ShowReport.reportBannerClick();
                    if (showAdvertisement != null) {
                        ExternalAdReport.reportClicks(showAdvertisement);
                        WYADBannerClickRequest bannerClickRequest = new WYADBannerClickRequest(showAdvertisement.getAdvertisingId(),
                                showAdvertisement.getUuid(), showAdvertisement.getMaterialId(), showAdvertisement.getUrl(),
                                String.valueOf(parseCityId(city)), getCityName(city));
                        ApiManager.getInstance().getAsync(bannerClickRequest, new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                            @Override
                            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, WYADBannerClickRequest request, WYADBannerResponse response) {

                                return true;
                            }
                        });
                    }
                }

                @Override
                public void onBannerShow(IWYADBanner showAdvertisement) {
                    if (showAdvertisement != null) {
                        ExternalAdReport.reportShows(showAdvertisement);
                        WYADBannerShowRequest bannerShowRequest = new WYADBannerShowRequest(showAdvertisement.getAdvertisingId(),
                                showAdvertisement.getUuid(), showAdvertisement.getMaterialId(), String.valueOf(parseCityId(city)),
                                getCityName(city));
                        ApiManager.getInstance().getAsync(bannerShowRequest, new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                            @Override
                            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, WYADBannerShowRequest request, WYADBannerResponse response) {
                                return true;
                            }
                        });
                    }
                }
            });

            homeBanner.bindPageListener();
        }
    }

    /**
     * Undoes startBannerReport when the page is hidden, so banner shows are not reported while off
     * screen.
     */
    public void stopBannerReport() {
        if (homeBanner != null) {
            homeBanner.setReportTracker((HomeADBanner.BannerReportTracker) null);
            homeBanner.clearPageListener();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_title_right:
                ShowReport.reportSearchText();
                ShowSearchActivity.startSearch(getActivity());
                // Opening search or the city list also closes the dropdown, so it is not left
                // showing on return. The other two entries are only reachable while the dropdown
                // is hidden.
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
                break;
            case R.id.search_entry_city_text:
                CityListActivity.startWithFromShow(getActivity(), true);
                ShowReport.reportChangeCity();
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
                break;
            case R.id.search_entry:
                ShowReport.reportSearchBar();
                ShowSearchActivity.startSearch(getActivity());
                break;
            case R.id.btn_city_list:
                CityListActivity.startWithFromShow(getActivity(), true);
                ShowReport.reportChangeCity();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_home, container, false);
        // The header is inflated without a parent because it is added to the ListView later, in
        // initViews.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_show_home, null);

        loadingView = new NetLoadingView(rootView, R.id.loading_stub);
        // The loading view starts hidden. Its empty state is wired to retry every section through
        // retryClickListener.
        loadingView.hideAll();
        loadingView.setEmptyClickListener(retryClickListener);
        initialize();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcastManager != null) {
            // Pairs with the registration in initData, so the receiver does not touch views after
            // they are destroyed.
            broadcastManager.unregisterReceiver(cityChangeReceiver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The popup ad window is created the first time the page becomes visible. After that,
            // each time the page becomes visible it requests an ad and starts banner reporting
            // again.
            if(advertisePopup == null){
                advertisePopup = new AdvertisePopupWindow(getContext(), rootView, 1);
            }
            advertisePopup.requestAdvertising();
            startBannerReport();
        } else {
            stopBannerReport();
        }
    }
}
