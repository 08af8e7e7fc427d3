/*
 * Lists the user's starred actors in pages of ten, with pull-to-refresh and load-more, and opens
 * an actor's detail screen on tap. onCreate builds the views and wires the pull handler. onResume
 * and each refresh set the page counter to 1 and call loadActors, while load-more increments the
 * counter first. loadActors requests the current page, and its callback either replaces the list
 * (page 1) or appends to it. Any reply whose page no longer matches the shared counter is dropped.
 */
package com.tencent.movieticket.setting.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.film.activity.FilmActorDetailActivity;
import com.tencent.movieticket.setting.adapter.MyActorListAdapter;
import com.tencent.movieticket.setting.model.MyActorsList;
import com.tencent.movieticket.setting.network.MyActorsListParam;
import com.tencent.movieticket.setting.network.MyActorsListRequest;
import com.tencent.movieticket.setting.network.MyActorsListResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.pribero.super8.R;

import java.util.List;

/**
 * 我的明星界面
 */
public class MyActorsActivity extends WYBaseTitleActivity {
    private WYPullRefreshMoreView pullRefreshView;
    private ListView listView;
    private MyActorListAdapter adapter;
    /**
     * Page to request next. The pull handler and onResume set it, and the request callback
     * compares it with the page it asked for.
     */
    private int page = 1;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyActorsActivity.class);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    /**
     * Sends the id of the last chosen city, or "-1" when none is available, with the tapped
     * actor's id and name.
     */
    private void openActorDetail(String actorId, String actorName) {
        FilmActorDetailActivity.start(this, getCityId(), actorId, actorName);
    }

    private void showActors(List<MyActorsList.Actor> actors) {
        // Set on every delivery. Rows report an actor id and name, which are passed on to
        // openActorDetail.
        adapter.setOnItemClickListener(new MyActorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String actorId, String actorName) {
                openActorDetail(actorId, actorName);
            }
        });
        // Page 1 replaces the contents and attaches the adapter to the list again; later pages are
        // appended to what is already shown.
        if (page == 1) {
            adapter.clear();
            adapter.setActors(actors);
            listView.setAdapter(adapter);
        } else {
            adapter.addActors(actors);
        }
    }

    private void ensureLeftVisible() {
        setTitle(getString(R.string.setting_my_star));
        setRightVisibility(View.GONE);
    }

    private NetLoadingView loadingView;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout. It also
     * creates the adapter that showActors fills. A tap on the empty state retries loadActors at
     * the current page.
     */
    private void ensureRightVisible() {
        pullRefreshView = (WYPullRefreshMoreView) findViewById(R.id.myactors_pull_refresh);
        listView = (ListView) findViewById(R.id.myactors_list);
        loadingView = new NetLoadingView(this, R.id.myactors_loading_layout);
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadActors();
            }
        });
        adapter = new MyActorListAdapter(context);
    }

    /**
     * Depends on ensureRightVisible having assigned pullRefreshView, so onCreate calls it after
     * that method.
     */
    private void initPullRefresh() {
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout frame) {
                page = 1;
                loadActors();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout frame) {
                page++;
                loadActors();
            }
        });
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void hideLoading() {
        if (loadingView != null && loadingView.isAnyShown()) {
            loadingView.hideAll();
        }
    }

    /**
     * Only a first-page load shows the full loading view; later pages load without it.
     */
    private void loadActors() {
        if (page == 1) {
            showLoading();
        }
        MyActorsListParam param = MyActorsListParam.create(page, 10);
        // Captured so the callback can tell whether the page counter moved on before the reply
        // arrived, for example when a refresh resets it to 1 while page 3 is loading.
        final int requestedPage = page;
        RequestManager.getInstance().submitRequest(new MyActorsListRequest(param,
                new IRequestListener<MyActorsListResponse>() {
                    @Override
                    public void onResult(MyActorsListResponse response) {
                        if (pullRefreshView != null) {
                            pullRefreshView.refreshComplete();
                        }
                        // A stale reply only clears the loading view and is otherwise dropped.
                        // Example: page 2 is requested and the user then refreshes, so page
                        // becomes 1; the page-2 reply has requestedPage 2, which is not 1, so it
                        // is ignored.
                        if (requestedPage != page) {
                            hideLoading();
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            List<MyActorsList.Actor> actors = response.getActorsList().getList();
                            if (actors != null && actors.size() > 0) {
                                showActors(actors);
                                pullRefreshView.loadMoreFinish(false, true);
                            } else {
                                // An empty first page clears the old rows; an empty later page
                                // keeps the rows already shown.
                                if (page == 1) {
                                    adapter.clear();
                                }
                                pullRefreshView.loadMoreFinish(true, false);
                            }
                        } else {
                            pullRefreshView.loadMoreFinish(true, false);
                        }
                        hideLoading();
                    }
                }));
    }

    private String getCityId() {
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        return (city != null ? city.getId() : "-1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactors);
        ensureLeftVisible();
        ensureRightVisible();
        initPullRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page every time the screen resumes, including the first launch
        // right after onCreate.
        page = 1;
        loadActors();
    }
}
