/*
 * Drives a pull-to-refresh list of discovery items. Pages are loaded per city: pull-up appends the
 * next page, while pull-down, refresh and a city change replace the list with page 1. Item clicks
 * open the item's link and report it as read. Like clicks, whether from a row or from an H5 page,
 * send signed-out users to login; otherwise they flip the like flag locally and send a like
 * request. infos, currentPage and city are shared across async responses, and a response is
 * applied only if its city still equals the current one. Refresh results and the first visible
 * row's date go out through DiscoveryAdapterListener.
 */
package com.tencent.movieticket.business.topic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.DiscoveryInfo;
import com.tencent.movieticket.business.data.Event;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.filmdetail.FilmImageActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.DiscoveryLikeRequest;
import com.tencent.movieticket.net.bean.DiscoveryReadRequest;
import com.tencent.movieticket.net.bean.DiscoveryRequest;
import com.tencent.movieticket.net.bean.DiscoveryResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryController {
    DiscoveryAdapterListener listener;
    /**
     * Replaced by refresh responses and appended to by next-page responses, then passed whole to
     * the adapter.
     */
    List infos;

    /**
     * Starts as "10" and changes only through setCity.
     */
    String city = "10";
    /**
     * The last page that was successfully applied. Pull-up asks for one past it.
     */
    int currentPage = 1;
    private int initialIndex = -1;
    /**
     * Stays -1 until a row with a non-empty date has been reported.
     */
    private int lastNotifiedIndex = -1;

    Context context;
    PullToRefreshListView listView;
    DiscoveryItemAdapter adapter;

    public DiscoveryController(Context context, PullToRefreshListView listView) {
        this.context = context;
        this.listView = listView;
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPage("TAG_LOAD_NEXT", city, currentPage + 1);
            }
        });
        this.listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onScrolled(firstVisibleItem);
            }
        });
        adapter = new DiscoveryItemAdapter(context);
        adapter.setPhotoClickListener(new DiscoveryItemAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(IDiscoveryInfo discoveryInfo, int index) {
                // The cast requires the controller to be built with an Activity context.
                FilmImageActivity.start((Activity) DiscoveryController.this.context,
                        (ArrayList) discoveryInfo.getPictures(), index);
            }
        });
        adapter.setLikeClickListener(new DiscoveryItemAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(IDiscoveryInfo discoveryInfo) {
                if (discoveryInfo != null)
                    toggleLike((DiscoveryInfo) discoveryInfo);
            }
        });
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiscoveryInfo info = (DiscoveryInfo) parent.getAdapter().getItem(position);
                TCAgent.onEvent(DiscoveryController.this.context, "CLICK_DISCOVERY_ITEM", info.getActiveId());
                Event event = new Event(info.getTitle(), info.getUrl(), false);
                event.setShareContent(info.shareContent);
                event.setSharePic(info.sharePic);
                event.setImgUrl(info.getCover());
                new EventUrlHandler(DiscoveryController.this.context).openBanner(event);
                // The read report goes out after the page is opened, and its result is not used.
                markRead(info.getActiveId());
            }
        });
    }

    // Reports the date of the first visible item, only once per non-empty position
    private void onScrolled(int firstVisibleItem) {
        // Example: if row 0 has an empty date, the listener gets the empty string but the index
        // stays -1, so later scroll callbacks at row 0 report again. Once row 3 yields a date, the
        // index becomes 3 and further callbacks at row 3 are skipped.
        if (listener != null && lastNotifiedIndex != firstVisibleItem) {
            String date = adapter.getDateTimeAt(firstVisibleItem);
            listener.onDateTimeChanged(date);
            if (!TextUtils.isEmpty(date)) {
                lastNotifiedIndex = firstVisibleItem;
            }
        }
    }

    private void toggleLike(final DiscoveryInfo discoveryInfo) {
        if (!LoginManager.getInstance().isLogin()) {
            LoginAndRegisterActivity.start(context);
        } else {
            // The flag flips and the list redraws before the request is sent. The callback reads
            // nothing, so the local state stays flipped whatever the server answers.
            discoveryInfo.setLike(!discoveryInfo.isLike());
            TCAgent.onEvent(context, "CLICK_DISCOVERY_ITEM_LIKE", discoveryInfo.getActiveId());
            adapter.notifyDataSetChanged();
            ApiManager.getInstance().getAsync(new DiscoveryLikeRequest(discoveryInfo.getActiveId()),
                    new ApiManager.ApiListener() {
                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                            return false;
                        }
                    });
        }
    }

    /**
     * key comes back to the callback as tag, and that is how a next-page load is told apart from a
     * replacement load.
     */
    final void requestPage(final String key, final String city, final int page) {
        DiscoveryRequest request = new DiscoveryRequest();
        request.setCity(city);
        request.setPage("" + page);
        ApiManager.getInstance().getAsync(key, request,
                new ApiManager.ApiListener() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                        DiscoveryResponse discoveryResponse = (DiscoveryResponse) response;
                        listView.j();
                        if (listener != null) {
                            // The listener hears about every completion, even one later dropped by
                            // the city check below.
                            listener.onRefreshFinished(status.isSucceed());
                        }
                        if (status.isSucceed() && discoveryResponse != null && discoveryResponse.data != null
                                && TextUtils.equals(city, DiscoveryController.this.city)) {
                            // A next-page response arriving before any list exists is treated as a
                            // replacement.
                            if ("TAG_LOAD_NEXT".equals(tag) && infos != null) {
                                // Example: with currentPage 3 and totalPage "3", nothing is
                                // appended, a toast says there is no more data, and currentPage
                                // stays 3.
                                if (("" + currentPage).equals(discoveryResponse.data.totalPage)) {
                                    ToastAlone.show(context, R.string.no_more_data, 0);
                                    return false;
                                }
                                infos.addAll(discoveryResponse.data.info);
                            } else {
                                infos = discoveryResponse.data.info;
                            }

                            adapter.setItems(infos);
                            // Updated only after a response is applied, so a failed pull-up leaves
                            // currentPage unchanged and the next pull-up asks for the same page.
                            currentPage = page;
                        }
                        return false;
                    }
                });
    }

    final void markRead(final String id) {
        ApiManager.getInstance().getAsync(new DiscoveryReadRequest(id), new ApiManager.ApiListener() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
                return true;
            }
        });
    }

    public void refresh() {
        // Always asks for page 1 under the refresh tag, so the result replaces infos.
        requestPage("TAG_REFRESH", city, 1);
    }

    public void setListener(DiscoveryAdapterListener listener) {
        this.listener = listener;
    }

    public void likeFromH5(String activeId) {
        if (!LoginManager.getInstance().isLogin()) {
            LoginAndRegisterActivity.start(context);
        } else {
            TCAgent.onEvent(context, "CLICK_DISCOVERY_H5_LIKE", activeId);
            // The analytics event above is sent before the lookup. An id not found in the adapter
            // is then ignored without a message.
            DiscoveryInfo info = (DiscoveryInfo) adapter.findItemByActiveId(activeId);
            if (info != null)
                toggleLike(info);
        }
    }

    public void setCity(String city) {
        this.city = city;
        // Reloads page 1 for the new city. Responses still pending for the old city fail the city
        // check in requestPage.
        refresh();
    }

    /**
     * Implemented by the screen hosting the list, to hear about refresh results and the first
     * visible row's date.
     */
    public interface DiscoveryAdapterListener {
        void onRefreshFinished(boolean succeed);
        void onDateTimeChanged(String dateTime);
    }
}
