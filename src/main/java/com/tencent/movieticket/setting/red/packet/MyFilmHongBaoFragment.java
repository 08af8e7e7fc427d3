/*
 * Shows the user's bonus list in pages of ten, fetched through ApiManager with BonusListRequest
 * and displayed by RedPacketAdapter. The page field is shared by every load path: reloadFirstPage
 * and refreshData reset it to 1, loadMore keeps it, and loadData's callback advances it after each
 * non-empty page, replacing the list on page 1 and appending otherwise. Pull-to-refresh, load-more
 * at the list end and the retry button all end in loadData, and tapping an item opens
 * MyHongBaoDetailActivity with the Bonus.
 */
package com.tencent.movieticket.setting.red.packet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.BonusListRequest;
import com.tencent.movieticket.base.net.bean.BonusListResponse;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.pay.coupon.model.Bonus;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.LoadMoreContainer;
import com.pribero.sdk.view.pullrefreshmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MyFilmHongBaoFragment extends BaseFragment
        implements NetLoadingView.OnNetLoadingViewClickListener {

    private ListView listView;
    private NetLoadingView loadingView;
    private WYPullRefreshMoreView pullRefreshView;

    private RedPacketAdapter adapter;
    
    /**
     * Number of the next page to request, starting at 1; after pages 1 and 2 have loaded it holds
     * 3.
     */
    private int page = 1;
    /**
     * Accumulated result: set from page 1, then extended in place by later pages; its bonus_list
     * is what the adapter shows.
     */
    private BonusListResponse.BonusListData bonusListData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.yp_fragment_my_film_bonus, container, false);
        adapter = new RedPacketAdapter(getActivity());
        listView = (ListView) fragView.findViewById(R.id.list_view);
        pullRefreshView = (WYPullRefreshMoreView) fragView.findViewById(R.id.pullrefresh);
        loadingView = new NetLoadingView(fragView, R.id.loading_view);
        bindListeners();
        reloadFirstPage();
        return fragView;
    }
    
    /**
     * 加载当前页的红包数据
     */
    private void loadData(boolean showLoading){

        BonusListRequest request = new BonusListRequest();
        // This page size of 10 must match the 10 in loadMore's end-of-list arithmetic.
        request.setNum(String.valueOf(10));
        request.setPage(String.valueOf(page));
        request.setStatus("0");
        
        // The full-screen loading view appears only when showLoading is false, which is the
        // reloadFirstPage path; refreshData and loadMore pass true and skip it.
        if(!showLoading){
            loadingView.showLoading();
        }
        
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<BonusListRequest, BonusListResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, BonusListRequest request, BonusListResponse response) {
                
                // Returning at once after the page is destroyed keeps the callback from touching
                // views that no longer exist.
                if(isPageDestroyed())
                    return false;

                if(loadingView != null && loadingView.isAnyShown()){
                    loadingView.hideAll();
                }
                if(listView !=null && pullRefreshView.isRefreshing()){
                    pullRefreshView.refreshComplete();
                }

                if(status.isSucceed() && response != null){
                    if(response.data != null && response.data.bonus_list != null  && response.data.bonus_list.size() > 0){
                        // Replaces the data on page 1, and otherwise keeps addAll from running on
                        // a null bonusListData.
                        if(page == 1||bonusListData == null){
                            bonusListData = response.data;
                        } else {
                            bonusListData.bonus_list.addAll(response.data.bonus_list);
                        }
                        // Advanced only when data arrived, so an empty or failed reply leaves the
                        // same page to be requested again.
                        page++;

                        pullRefreshView.getLoadMoreContainer().loadMoreFinish(false, true);
                        // 如果刷新了网络请求成功了，将更新好的数据设置给数据池
                        adapter.setItems(bonusListData.bonus_list);

                    } else{
                        // 不是第一页，而且没有获得更多数据
                        if(page != 1){
                            // An empty later page ends load-more and shows the no-more-data toast.
                            pullRefreshView.getLoadMoreContainer().loadMoreFinish(false, false);
                            ToastAlone.show(getContext(),
                                    getContext().getResources().getString(R.string.yp_no_more_data_str));
                        } else if(bonusListData != null && bonusListData.bonus_list != null){
                            // An empty first page after a refresh clears the items shown before
                            // instead of keeping stale ones.
                            bonusListData.bonus_list.clear();
                            adapter.setItems(bonusListData.bonus_list);
                        }
                    }
                    // Runs after both branches, so an empty first page with nothing kept switches
                    // to the empty-state image.
                    if(bonusListData == null || bonusListData.bonus_list == null || bonusListData.bonus_list.size() == 0){
                        // 第一页也没数据
                        loadingView.showErrorWithImage(getString(R.string.yp_no_bonus_tips),R.drawable.yp_default_hongbao);

                    }
                }
                else{
                    //网络问题，加载失败
                    loadingView.showErrorWithoutMessage();
                }

                return false;
            }
        });
    }


    /**
     * 重新去加载默认的页面
     */
    private void reloadFirstPage(){
        // Also reattaches the adapter and, when the host is a MyHongBaoFragmentActivity, sets its
        // page id to "12".
        page = 1;
        listView.setAdapter(adapter);
        loadData(false);
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof MyHongBaoFragmentActivity){
            ((MyHongBaoFragmentActivity)activity).setPageId("12");
        }
    }
    
    /**
     * 绑定事件监听
     */
    private void bindListeners(){

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyHongBaoDetailActivity.class);
                // The clicked Bonus goes to the detail screen under "BONUS", the key that screen
                // reads back with getSerializableExtra.
                Bonus bonus = (Bonus) parent.getItemAtPosition(position);
                intent.putExtra("BONUS", bonus);
                AnimaUtils.startActivityFromContext(getActivity(), intent);

                // Logs an analytics event with the bonus name after starting the screen.
                TCAgent.onEvent(getContext(),
                        "4033",
                        bonus.getName());
            }
        });

        loadingView.setClickListener(this);

        pullRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list is scrolled to its top, as checked
                // by PtrDefaultHandler.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        pullRefreshView.getLoadMoreContainer().setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });
    }
    
    /**
     * Closes the refresh header 500 ms later through a Handler created on the calling thread.
     */
    private void completeRefreshDelayed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshView.refreshComplete();
            }
        }, 500);
    }

    public void refreshData() {
        page = 1;
        listView.setAdapter(adapter);
        loadData(true);
    }

    public void loadMore() {
        // Worked example: after two pages page is 3, so (3 - 1) * 10 = 20 items count as loaded;
        // with iBonusTotalCount 18 that reaches the total, so no request is sent. Before the first
        // page arrives bonusListData is null and the request always goes out.
        if(bonusListData!=null&&(page-1) * 10 >= bonusListData.iBonusTotalCount){
            ToastAlone.show(getContext(),
                    getContext().getResources().getString(R.string.yp_no_more_data_str));
            pullRefreshView.getLoadMoreContainer().loadMoreFinish(false, false);
            completeRefreshDelayed();
        } else {
            loadData(true);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the retry button restarts from page 1; other clicks on the loading view do nothing.
        if (v.getId() == R.id.no_net_loading_retry) {
            reloadFirstPage();
        }
    }
}
