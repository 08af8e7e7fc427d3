/*
 * Shows one film list, chosen by the listId and filter arguments, in both a list view and a grid
 * view, each in its own pull-to-refresh container with only one visible at a time. Both adapters
 * receive every page, so toggling the layout needs no reload. onCreateView reads the city id as
 * owner, binds the views, then creates the adapters and requests page 1. Pull-to-refresh reloads
 * page 1, and load-more requests the next page of 20. Tapping an item in either view opens the
 * film detail page and logs an analytics event.
 */
package com.tencent.movieticket.film.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.film.adapter.FilmListDetailGridAdapter;
import com.tencent.movieticket.film.adapter.FilmListDetailListAdapter;
import com.tencent.movieticket.film.model.FilmListInfo;
import com.tencent.movieticket.film.network.film.FilmListInfoParam;
import com.tencent.movieticket.film.network.film.FilmListInfoRequest;
import com.tencent.movieticket.film.network.film.FilmListInfoResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.GridViewWithHeaderAndFooter;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.List;

/**
 * 影单详情页
 */
public class FilmListDetailFragment extends BaseFragment {

    /**
     * Passed to both adapters and sent with every page request.
     */
    private String filter;
    private String listId;

    private WYPullRefreshMoreView listPullRefresh;
    private WYPullRefreshMoreView gridPullRefresh;
    private ListView listView;
    private GridViewWithHeaderAndFooter gridView;

    /**
     * One-based index of the last page requested. loadFirstPage resets it to 1, and loadMore
     * increments it before asking.
     */
    private int pageIndex;
    /**
     * Kept as a string for the request and parsed with Integer.valueOf to compare against the size
     * of each page received.
     */
    private String pageSize = "20";
    /**
     * Set from the last used or default city id in onCreateView before the first request is made.
     */
    private String ownerId;

    private FilmListDetailGridAdapter gridAdapter;
    private FilmListDetailListAdapter listAdapter;

    /**
     * While false the grid container is shown, and while true the list container is, as applied in
     * initViews and toggleLayout.
     */
    private boolean gridMode = false;

    /**
     * Arguments go through a Bundle so they survive fragment recreation; initData reads them back.
     */
    public static FilmListDetailFragment newInstance(String filter, String listId) {
        FilmListDetailFragment fragment = new FilmListDetailFragment();
        Bundle args = new Bundle();
        args.putString("filter", filter);
        args.putString("listId", listId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after initViews, because it sets adapters on views that initViews looks up.
     */
    private void initData() {
        if (getArguments() != null) {
            filter = getArguments().getString("filter");
            listId = getArguments().getString("listId");
        }

        gridAdapter = new FilmListDetailGridAdapter(getActivity(), filter);
        listAdapter = new FilmListDetailListAdapter(getActivity(), filter);
        gridView.setAdapter(gridAdapter);
        listView.setAdapter(listAdapter);

        loadFirstPage();
    }

    private void initViews(View view) {

        listPullRefresh = (WYPullRefreshMoreView) view.findViewById(R.id.list_pull_refresh);
        gridPullRefresh = (WYPullRefreshMoreView) view.findViewById(R.id.grid_pull_refresh);
        listView = (ListView) view.findViewById(R.id.film_list_detail_fragment_list_view);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view);

        if (!gridMode) {
            listPullRefresh.setVisibility(View.GONE);
            gridPullRefresh.setVisibility(View.VISIBLE);
        } else {
            listPullRefresh.setVisibility(View.VISIBLE);
            gridPullRefresh.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listAdapter != null) {
                    FilmListInfo.ListBean film = listAdapter.getBean(position);
                    if (film != null) {
                        FilmDetailActivity.start(getActivity(), film.getId());
                        TCAgent.onEvent(getActivity(), "10011");
                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridAdapter != null) {
                    FilmListInfo.ListBean film = gridAdapter.getBean(position);
                    if (film != null) {
                        FilmDetailActivity.start(getActivity(), film.getId());
                        TCAgent.onEvent(getActivity(), "10012");
                    }
                }
            }
        });


        // One handler serves both containers, so pulling either one refreshes the shared page
        // state and both adapters.
        PullRefreshMoreFrameLayout.PullRefreshHandler pullRefreshHandler = new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout ptrFrame) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout ptrFrame) {
                loadMore();
            }
        };
        listPullRefresh.setPullRefreshHandler(pullRefreshHandler);
        gridPullRefresh.setPullRefreshHandler(pullRefreshHandler);

    }

    private void loadMore() {
        // Incremented before the request so the next page is asked for; for example, after page 1
        // has loaded, this requests page 2.
        pageIndex++;
        FilmListInfoParam param = FilmListInfoParam.create(listId, pageSize, pageIndex + "", ownerId);
        param.filter(filter);
        RequestManager.getInstance().submitRequest(new FilmListInfoRequest(param, new IRequestListener<FilmListInfoResponse>() {

            @Override
            public void onResult(FilmListInfoResponse response) {
                // Both containers are reset because both adapters receive the page, whichever one
                // is visible.
                listPullRefresh.refreshComplete();
                gridPullRefresh.refreshComplete();
                // On a null or failed response, only refreshComplete runs and the page index is
                // stepped back so the same page is requested again.
                if (null != response && response.isSuccess() && null != response.getFilmListInfo()) {
                    List<FilmListInfo.ListBean> data = response.getFilmListInfo().getList();
                    // A null list calls no loadMoreFinish, and pageIndex stays advanced.
                    if (data != null) {
                        if (data.size() > 0) {
                            gridAdapter.addItems(data);
                            listAdapter.addItems(data);
                            // A short page, such as 12 of 20, passes false as the second
                            // loadMoreFinish argument, the same as an empty page. A full page of
                            // 20 passes true.
                            if (data.size() < Integer.valueOf(pageSize)) {
                                listPullRefresh.loadMoreFinish(false, false);
                                gridPullRefresh.loadMoreFinish(false, false);
                            } else {
                                listPullRefresh.loadMoreFinish(false, true);
                                gridPullRefresh.loadMoreFinish(false, true);
                            }
                        } else {
                            listPullRefresh.loadMoreFinish(false, false);
                            gridPullRefresh.loadMoreFinish(false, false);
                        }
                    }
                } else {
                    pageIndex--;
                }
            }
        }));
    }

    private void loadFirstPage() {
        // Resets paging so the next loadMore asks for page 2.
        pageIndex = 1;
        FilmListInfoParam param = FilmListInfoParam.create(listId, pageSize, pageIndex + "", ownerId);
        param.filter(filter);
        RequestManager.getInstance().submitRequest(new FilmListInfoRequest(param, new IRequestListener<FilmListInfoResponse>() {

            @Override
            public void onResult(FilmListInfoResponse response) {
                listPullRefresh.refreshComplete();
                gridPullRefresh.refreshComplete();
                if (null != response && response.isSuccess() && null != response.getFilmListInfo()) {
                    List<FilmListInfo.ListBean> data = response.getFilmListInfo().getList();
                    if (data != null) {
                        if (data.size() > 0) {
                            // Adapters are cleared only once a non-empty first page arrives, so a
                            // failed or empty refresh keeps the items already shown.
                            gridAdapter.clear();
                            gridAdapter.addItems(data);
                            listAdapter.clear();
                            listAdapter.addItems(data);
                            if (data.size() < Integer.valueOf(pageSize)) {
                                listPullRefresh.loadMoreFinish(false, false);
                                gridPullRefresh.loadMoreFinish(false, false);
                            } else {
                                listPullRefresh.loadMoreFinish(false, true);
                                gridPullRefresh.loadMoreFinish(false, true);
                            }
                        } else {
                            listPullRefresh.loadMoreFinish(false, false);
                            gridPullRefresh.loadMoreFinish(false, false);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Updates the toggle icon and swaps the visible container. Before onCreateView the containers
     * are null, so only the icon and flag change, and initViews later applies the flag.
     */
    public void toggleLayout(ImageView iv) {
        if (!gridMode) {
            iv.setImageResource(R.drawable.toggle_layout);
            if (listPullRefresh != null && gridPullRefresh != null) {
                listPullRefresh.setVisibility(View.VISIBLE);
                gridPullRefresh.setVisibility(View.GONE);
            }
        } else {
            iv.setImageResource(R.drawable.film_list_detail_fragment_toggle_layout);
            if (listPullRefresh != null && gridPullRefresh != null) {
                listPullRefresh.setVisibility(View.GONE);
                gridPullRefresh.setVisibility(View.VISIBLE);
            }
        }
        gridMode = !gridMode;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_film_list_detail, container, false);
        // The owner id must be set before initData, whose first request sends it.
        ownerId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        initViews(view);
        initData();
        return view;
    }

}
