/*
 * Shows the user's show coupons as a paged list with pull-to-refresh and load-more. reload, which
 * runs on view creation and on retry, and refresh, which runs on pull, both reset page to 1.
 * loadMore requests the next page unless the loaded count already covers totalCount. All three go
 * through loadData, whose callback merges the response into bonusData, advances page and drives
 * the adapter, the pull view and the loading overlay. Requests are keyed by a user identity string
 * taken from the login state.
 */
package com.tencent.movieticket.setting.red.packet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.show.activity.ShowHongBaoDetailActivity;
import com.tencent.movieticket.show.model.ShowBonusInfo;
import com.tencent.movieticket.show.net.ShowBonusListRequest;
import com.tencent.movieticket.show.net.ShowBonusListResponse;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.view.pullrefreshmore.LoadMoreContainer;
import com.pribero.sdk.view.pullrefreshmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MyShowHongBaoFragment extends BaseFragment implements NetLoadingView.OnNetLoadingViewClickListener {


    private RedPacketAdapter adapter;
    private ListView listView;
    private WYPullRefreshMoreView pullRefreshView;
    /**
     * Holds every item loaded so far: page 1 replaces it and later pages append to its bonusList.
     */
    private ShowBonusListResponse.ShowBonusData bonusData;
    /**
     * Number of the next page to request. It starts at 1 and advances only after a page that has
     * at least one item.
     */
    private int page = 1;
    private NetLoadingView loadingView;

    private void loadData(boolean isLoadMore) {
        // Load-more and pull-to-refresh pass true, so only reload covers the list with the loading
        // view.
        if (!isLoadMore) loadingView.showLoading();
        ApiManager.getInstance().getAsync(new ShowBonusListRequest(page, getUserIdentity()),
                new ApiManager.ApiListener() {
                    @Override
                    public boolean onComplete(Object requestId, ApiManager.ErrorStatus error, Object request, Object response) {
                        return handleBonusResponse(requestId, error, (ShowBonusListRequest) request,
                            (ShowBonusListResponse) response);
                    }

                    private boolean handleBonusResponse(Object requestId, ApiManager.ErrorStatus status,
                                                        ShowBonusListRequest request,
                                                        ShowBonusListResponse response) {

                        // When isFragmentInvalid reports true, the response is dropped before any
                        // view is touched and false is returned.
                        if (isFragmentInvalid()) return false;

                        if (loadingView != null && loadingView.isErrorShown()) {
                            loadingView.hideAll();
                        }
                        if (listView != null && pullRefreshView.isRefreshing()) {
                            pullRefreshView.refreshComplete();
                        }
                        if (status.isSucceed() && response != null) {
                            if (response.data != null && response.data.bonusList != null && response.data.bonusList.size() > 0) {
                                // For example, page 1 with 10 items sets bonusData and page
                                // becomes 2. Page 2 with 5 items then appends them, giving 15
                                // items and page 3.
                                if (page == 1 || bonusData == null) bonusData = response.data;
                                else bonusData.bonusList.addAll(response.data.bonusList);
                                page++;
                                pullRefreshView.getLoadMoreContainer().loadMoreFinish(false, true);
                            } else {
                                // An empty page after the first means the end was reached. An
                                // empty first page clears bonusData, so the no-content view shows
                                // below.
                                if (page != 1) {
                                    pullRefreshView.getLoadMoreContainer().loadMoreFinish(false, false);
                                    ToastAlone.show(getContext(), getContext().getResources().getString(R.string.toast_s_no_more_data_down));
                                } else bonusData = null;
                            }
                            if (bonusData == null || bonusData.bonusList == null || bonusData.bonusList.size() == 0) {
                                adapter.setItems(null);
                                loadingView.showErrorWithImage(getString(R.string.coupon_no_content), R.drawable.empty_image_1);
                            } else
                                adapter.setItems(bonusData.bonusList);
                        } else {
                            // On failure, items already loaded stay on screen. The empty view
                            // appears only when nothing was loaded before.
                            pullRefreshView.getLoadMoreContainer().loadMoreFinish(false, true);
                            if (bonusData == null || bonusData.bonusList == null || bonusData.bonusList.size() == 0)
                                loadingView.showEmpty();
                        }
                        return true;
                    }
                });
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ShowHongBaoDetailActivity.class);
                // The detail screen receives the clicked item under the "BONUS" extra, and an
                // event is reported with the item's name.
                ShowBonusInfo bonusInfo = (ShowBonusInfo) parent.getItemAtPosition(position);
                intent.putExtra("BONUS", bonusInfo);
                AnimaUtils.startActivityFromContext((Context) getActivity(), intent);
                TCAgent.onEvent(getContext(), "4033", bonusInfo.getName());
            }
        });
        loadingView.setClickListener(this);
        pullRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });
        pullRefreshView.getLoadMoreContainer().setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });
    }

    private void finishRefreshDelayed() {
        // Called when load-more stops without a request, to end any running refresh animation
        // after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshView.refreshComplete();
            }
        }, 500);
    }

    private void reload() {
        // Resetting to 1 makes the next response replace bonusData instead of appending to it.
        page = 1;
        listView.setAdapter(adapter);
        loadData(false);
        FragmentActivity act = getActivity();
        if (null != act && act instanceof MyHongBaoFragmentActivity) {
            MyHongBaoFragmentActivity hongbaoActivity = (MyHongBaoFragmentActivity) act;
            hongbaoActivity.setPageId("12");
        }
    }

    public void loadMore() {
        // The check assumes 10 items per page. With totalCount 15 and page 3, (3 - 1) * 10 = 20 >=
        // 15, so no request is made and the list is marked as having no more. With page 2, 10 <
        // 15, so page 2 is requested.
        if (bonusData != null && (page - 1) * 10 >= bonusData.totalCount) {
            ToastAlone.show(getContext(), getContext().getResources().getString(R.string.toast_s_no_more_data_down));
            pullRefreshView.getLoadMoreContainer().loadMoreFinish(false, false);
            finishRefreshDelayed();
        } else {
            loadData(true);
        }
    }

    public void refresh() {
    	listView.setAdapter(adapter);
        page = 1;
        // Passing true leaves the pull header as the only progress indicator during a refresh.
        loadData(true);
    }

    /*
* 获取用户身份代码
* */
    public String getUserIdentity() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String uid = "";
        if (userInfo != null) {
            // Prefers the mobile number, then the union id, then the open id. With no login, or
            // all three empty, the result is an empty string.
            if (!TextUtils.isEmpty(userInfo.getMobileNo())) return userInfo.getMobileNo();
            else if (!TextUtils.isEmpty(userInfo.getUnionId())) return userInfo.getUnionId();
            else if (!TextUtils.isEmpty(userInfo.getOpenId())) return userInfo.getOpenId();
        }
        return uid;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // This is the loading overlay's retry button, registered through
        // loadingView.setClickListener; it restarts from page 1.
        if (v.getId() == R.id.btn_retry) {
            reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_hongbao_show, container, false);
        adapter = new RedPacketAdapter(getActivity());
        listView = (ListView) view.findViewById(R.id.list);
        pullRefreshView = (WYPullRefreshMoreView) view.findViewById(R.id.pull_refresh_view);
        loadingView = new NetLoadingView(view, R.id.loading_view);

        // Listeners are bound only after the adapter and views exist, and reload then starts the
        // first-page request.
        bindListeners();
        reload();
        return view;
    }

}
