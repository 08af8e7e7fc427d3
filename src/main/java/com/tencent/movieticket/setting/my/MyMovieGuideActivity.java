/*
 * Lists the user's movie guides in pages of ten, with pull-to-refresh and load-more, and opens a
 * guide on tap. onCreate sets the layout, builds the views and pull handler, then loads page 1. A
 * refresh sets the page to 1 and load-more increments it before calling loadGuides. The callback
 * clears the adapter for page 1, appends delivered guides, and steps the page back on failure.
 * Returning from a guide screen reloads from page 1.
 */
package com.tencent.movieticket.setting.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MovieGuideListRequest;
import com.tencent.movieticket.base.net.bean.MovieGuideListResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影速览列表Activity
 */
public class MyMovieGuideActivity extends WYBaseTitleActivity implements NetLoadingView.OnNetLoadingViewClickListener {
    private WYPullRefreshMoreView pullRefreshView;
    private MovieGuideAdapter adapter;
    private NetLoadingView loadingView;
    /**
     * Page to request. It is incremented before a load-more request and decremented again if that
     * request fails.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyMovieGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requires setContentView to have run, as onCreate does first, because every view here comes
     * from that layout.
     */
    private void ensureLeftVisible() {
        setTitle(R.string.setting_action_my_guide);

        loadingView = new NetLoadingView(this, R.id.net_loading_layout);
        loadingView.setClickListener(this);
        pullRefreshView = (WYPullRefreshMoreView) findViewById(R.id.guide_pull_refresh);
        ListView listView = (ListView) findViewById(R.id.guide_list);
        adapter = new MovieGuideAdapter();
        listView.setAdapter(adapter);
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout frame) {
                page = 1;
                loadGuides();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout frame) {
                page++;
                loadGuides();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MovieGuide guide = (MovieGuide) parent.getAdapter().getItem(position);
                // Logs the tap with the guide's movie id, then opens the guide with request code
                // 107, which onActivityResult checks for.
                TCAgent.onEvent(context, "3155", guide.movieId);
                MovieGuideActivity.startForResult(context, guide.movieId, getCityId(), 107);
            }
        });
    }

    private String getCityId() {
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        return (city != null ? city.getId() : "-1");
    }

    private void loadGuides() {
        // The full loading view appears only for a first page loading into an empty list;
        // refreshes over existing rows keep them visible.
        if (page == 1 && adapter.getCount() == 0) {
            loadingView.showLoading();
        }
        MovieGuideListRequest request = new MovieGuideListRequest(page, 10);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MovieGuideListRequest, MovieGuideListResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus status,
                                      MovieGuideListRequest request, MovieGuideListResponse response) {
                pullRefreshView.refreshComplete();
                loadingView.hideAll();
                if (status.isSucceed() && response != null && response.data != null) {
                    if (response.data.list != null && response.data.list.size() > 0) {
                        // Old rows are cleared only after a new, non-empty first page has arrived,
                        // so a failed refresh keeps the list on screen. addGuides then redraws the
                        // list, since clear does not notify it.
                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addGuides(response.data.list);
                        pullRefreshView.loadMoreFinish(false, true);
                    } else {
                        if (page == 1) {//第一页没有数据
                            loadingView.showError(getString(R.string.setting_my_guide_empty));
                        } else {
                            // An empty later page finishes load-more and tells the user with a
                            // short toast.
                            pullRefreshView.loadMoreFinish(false, false);
                            ToastAlone.show(MyMovieGuideActivity.this, R.string.guide_loadmore_tip, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // A failed later page steps the page back so it is requested again. The
                    // empty state is shown in the loading view only while the list is empty.
                    if (page > 1) {
                        page--;
                    }
                    if (adapter.getCount() == 0) {
                        loadingView.showEmpty();
                    } else {
                        pullRefreshView.loadMoreFinish(false, true);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a guide screen opened with code 107 reloads from page 1, whatever the
        // result code.
        if (requestCode == 107) {
            page = 1;
            loadGuides();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.netstate_error_layout:
                // Retries the page currently held in page; clicks from other views are ignored.
                loadGuides();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_movieguide);
        ensureLeftVisible();
        loadGuides();
    }

    /**
     * Holds a row's views; it is filled once when the row is inflated and reused through the row's
     * tag.
     */
    private class ViewHolder {
        ImageView cover;
        TextView titleView;
        TextView subtitleView;
    }

    private class MovieGuideAdapter extends BaseAdapter {
        private List<MovieGuide> guides = new ArrayList<>();

        /**
         * Guards only the empty list; for a non-empty list, pos must be in range.
         */
        public MovieGuide getGuide(int pos) {
            if (guides != null && guides.size() != 0) {//列表为空时返回null
                return guides.get(pos);
            }
            return null;
        }

        /**
         * Does not notify the list. The callback follows it with addGuides, whose notify redraws
         * the list.
         */
        public void clear() {
            if (guides != null) {
                guides.clear();
            }
        }

        /**
         * A null or empty batch is ignored, and the view is not notified.
         */
        public void addGuides(List<MovieGuide> guideList) {
            if (guideList != null && guideList.size() > 0) {
                guides.addAll(guideList);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return guides == null ? 0 : guides.size();
        }

        @Override
        public Object getItem(int position) {
            return getGuide(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyMovieGuideActivity.this).inflate(R.layout.layout_movieguide_list_item, parent, false);
                holder.cover = (ImageView) convertView.findViewById(R.id.cover);
                holder.titleView = (TextView) convertView.findViewById(R.id.guide_title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads guides directly, since the ListView asks only for positions below getCount.
            MovieGuide guide = guides.get(position);
            // Converts the radius dimension to whole pixels for the rounded-corner displayer.
            int radius = (int) getResources().getDimension(R.dimen.small_radius);
            // Builds the options on every bind. The same loading image is shown while loading, for
            // an empty URI and on failure, and the displayer rounds the corners.
            ImageLoader.getInstance().displayImage(guide.cover_img_large, holder.cover, ImageLoaderConfiger.getInstance()
                    .newOptionsBuilder()
                    .showImageOnLoading(R.drawable.img_guide_loading)
                    .showImageForEmptyUri(R.drawable.img_guide_loading)
                    .showImageOnFail(R.drawable.img_guide_loading)
                    .displayer(new RoundBitmapDisplayer(radius))//设置圆角
                    .build());
            holder.titleView.setText(guide.title);
            holder.subtitleView.setText(guide.subtitle);
            return convertView;
        }
    }

}
