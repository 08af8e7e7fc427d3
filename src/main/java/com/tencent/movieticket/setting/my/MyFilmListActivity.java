/*
 * Shows the user's favourite film lists in pages of ten, with pull-to-refresh, load-more, and
 * recommended lists as a fallback when nothing is favourited. onCreate builds the views and pull
 * handler, prepares the image options, then loads the first page with reload set. loadFavourites
 * asks for the page held in page. Its callback works out totalPages from the first page's total,
 * advances page after each delivered page, and either replaces or appends rows in the inner
 * adapter. Tapping a row opens that list's detail screen for a result, and result code 2 triggers
 * a reload from page 1.
 */
package com.tencent.movieticket.setting.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.film.activity.FilmListDetailActivity;
import com.tencent.movieticket.setting.network.FavouriteFilmList;
import com.tencent.movieticket.setting.network.FavouriteFilmListParam;
import com.tencent.movieticket.setting.network.FavouriteFilmListRequest;
import com.tencent.movieticket.setting.network.FavouriteFilmListResponse;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.view.pullrefreshmore.LoadMoreListViewContainer;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的片单列表Activity
 */
public final class MyFilmListActivity extends WYBaseTitleActivity implements NetLoadingView.OnNetLoadingViewClickListener {
    private WYPullRefreshMoreView pullRefreshView;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private NetLoadingView loadingView;

    private MyFilmListAdapter adapter;
    private DisplayImageOptions imageOptions;

    /**
     * Next page to request. Unlike the other counters, it is advanced in the callback after a page
     * arrives, not before the request is sent.
     */
    private int page = 1;
    /**
     * Number of pages, worked out from the first page's total. It is 0 when nothing is favourited,
     * which also stops further load-more requests.
     */
    private int totalPages = 0;

    /**
     * Header shown above the recommended lists when the user has no favourites. It is detached at
     * the start of every reply and added again only in that case.
     */
    private View headerView2;

    /**
     * 启动模块
     *
     * @param context with context
     */
    public static void start(@NonNull final Context context) {
        Intent intent = new Intent().setClass(context, MyFilmListActivity.class);
        context.startActivity(intent);

    }

    /**
     * When reload is true, the reply replaces the adapter's rows; when false, it is appended. The
     * full loading view appears only for the first page of an empty list, so a refresh over
     * existing rows keeps them visible.
     */
    private void loadFavourites(final boolean reload) {
        if (page == 1 && adapter.getCount() == 0) {
            loadingView.showLoading();
        }
        // Page size and page number are sent as strings. The size 10 must match the divisor used
        // to compute totalPages below.
        FavouriteFilmListParam param = FavouriteFilmListParam.create(String.valueOf(10), String.valueOf(page));
        FavouriteFilmListRequest request = new FavouriteFilmListRequest(param, new IRequestListener<FavouriteFilmListResponse>() {
            @Override
            public void onResult(FavouriteFilmListResponse response) {
                // Removing the header first keeps it from being added twice when consecutive
                // replies are empty.
                listView.removeHeaderView(headerView2);
                pullRefreshView.refreshComplete();
                loadingView.hideAll();
                if (response != null && response.isSuccess() && response.getFilmList() != null) {
                    final FavouriteFilmList favouriteFilmList = response.getFilmList();
                    if (favouriteFilmList.getTotal() > 0) {
                        if (page == 1) {
                            // Rounds up so a partial last page counts as a page: a total of 23
                            // gives 23 / 10.0 = 2.3, so 3 pages.
                            totalPages = (int) Math.ceil(favouriteFilmList.getTotal() / 10.0f);
                        }
                        // True while the page just delivered is within totalPages; page then moves
                        // on to the next one to ask for. With 3 pages, successive replies move
                        // page from 1 to 2, then 3, then 4.
                        if (totalPages > page - 1) {
                            pullRefreshView.loadMoreFinish(false, true);
                            page++;
                        }
                        adapter.updateItems(favouriteFilmList.getList(), reload);
                    } else {
                        // With no favourites, the header and the recommended lists replace the
                        // content. Paging is reset so a later load starts from page 1.
                        listView.addHeaderView(headerView2);
                        totalPages = 0;
                        page = 1;
                        adapter.updateItems(favouriteFilmList.getRecommend(), true);
                    }
                } else {
                    // A failed or incomplete reply shows the empty state only when no rows are
                    // already on screen.
                    if (adapter.getCount() <= 0) {
                        loadingView.showEmpty();
                    }
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Sets the layout itself, so it must run before any view lookup; onCreate calls it first.
     */
    private void ensureLeftVisible() {
        setContentView(R.layout.activity_my_film_list);
        setTitle(R.string.setting_action_my_film_list);

        pullRefreshView = (WYPullRefreshMoreView) findViewById(R.id.myfilm_pull_refresh);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.myfilm_load_more_list_container);
        listView = (ListView) findViewById(R.id.myfilm_list);

        loadingView = new NetLoadingView(this, R.id.net_loading_layout);
        loadingView.setClickListener(this);
        adapter = new MyFilmListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header views, so the header count is subtracted to
                // get the adapter index. With the recommendation header attached, tapping position
                // 0 gives -1, getListBean returns null, and nothing opens.
                final int headerViewsCount = listView.getHeaderViewsCount();
                final int realPosition = position - headerViewsCount;
                final FavouriteFilmList.ListBean listBean = adapter.getListBean(realPosition);
                if (null != listBean) {
                    // Request code 1 is the code that onActivityResult checks for.
                    FilmListDetailActivity.startForResult(
                            MyFilmListActivity.this,
                            String.valueOf(listBean.getListId()),
                            1);
                }
            }
        });
        // Inflated without a parent because it is only ever attached to the list as a header.
        headerView2 = getLayoutInflater().inflate(R.layout.header_movielist, null);
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout frame) {
                page = 1;
                loadFavourites(true);
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout frame) {
                // Requests more only while page is at most totalPages. With 3 pages and page
                // already at 4, the loader is finished without sending a request.
                if (totalPages > page - 1) {
                    loadFavourites(false);
                } else {
                    pullRefreshView.loadMoreFinish(false, false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the detail screen returns result code 2 for request code
        // 1.
        if (requestCode == 1 && resultCode == 2) {
            page = 1;
            loadFavourites(true);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.netstate_error_layout:
                // Retries the page currently held in page with reload set, so the reply replaces
                // the rows. Clicks from any other view fall through and are ignored.
                loadFavourites(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureLeftVisible();
        // Must be ready before the first rows are drawn, since getView passes it to every cover
        // load.
        imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.img_loading_small);
        loadFavourites(true);
    }

    /**
     * Backs the list with items, which changes only through updateItems.
     */
    private final class MyFilmListAdapter extends BaseAdapter {
        private List<FavouriteFilmList.ListBean> items = new ArrayList<FavouriteFilmList.ListBean>();

        /**
         * Returns null for any index outside the list, including the negative indexes that header
         * taps produce.
         */
        public FavouriteFilmList.ListBean getListBean(final int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return null;
        }

        /**
         * A null list adds nothing but still clears the rows on reload and refreshes the view, so
         * a reload with no data empties the list.
         */
        public void updateItems(final List<FavouriteFilmList.ListBean> items, final boolean reload) {
            if (reload) {
                this.items.clear();
            }
            if (items != null) {
                this.items.addAll(items);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getListBean(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not list ids; the click handler reads the list id from the
            // bean instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycles rows: a holder is created with each new row and stored as its tag, then
            // reused when the ListView passes that row back.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_film_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final FavouriteFilmList.ListBean listBean = getListBean(position);
            if (listBean != null) {
                holder.titleView.setText(listBean.getTitle());
                // A missing or non-numeric collect count is shown as 0 instead of failing the row,
                // because Integer.parseInt throws NumberFormatException on null or bad input.
                int collectCount = 0;
                try {
                    collectCount = Integer.parseInt(listBean.getCollect_num());
                } catch (NumberFormatException e) {
                }
                holder.countView.setText(String.format(getString(R.string.film_film_list_dim),
                        listBean.getCount(), // 电影数量
                        collectCount)); // 收藏数量
                // Converts a corner radius of 3 dp to pixels; on a screen with density 2.0 it is 6
                // px.
                float ru = 3 * getResources().getDisplayMetrics().density;
                holder.cover1.setRoundAngle(ru);
                holder.cover2.setRoundAngle(ru);
                holder.cover3.setRoundAngle(ru);
                // Reset on every bind because a recycled row may still carry CENTER_CROP from an
                // image loaded earlier. FIT_XY applies to the placeholder while loading.
                holder.cover1.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.cover2.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.cover3.setScaleType(ImageView.ScaleType.FIT_XY);

                // A list with fewer than three images leaves the remaining covers with an empty
                // string.
                String cover1 = listBean.getImages().size() >= 1 ? listBean.getImages().get(0) : "";
                String cover2 = listBean.getImages().size() >= 2 ? listBean.getImages().get(1) : "";
                String cover3 = listBean.getImages().size() >= 3 ? listBean.getImages().get(2) : "";

                // Final copy so the anonymous listeners can reach the views; it refers to the
                // holder of the row being bound.
                final ViewHolder viewHolder = holder;
                ImageLoader.getInstance().displayImage(cover1, holder.cover1, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Only a completed load switches to CENTER_CROP; a failed or cancelled
                        // load leaves FIT_XY in place.
                        viewHolder.cover1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
                ImageLoader.getInstance().displayImage(cover2, holder.cover2, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        viewHolder.cover2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
                ImageLoader.getInstance().displayImage(cover3, holder.cover3, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        viewHolder.cover3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
            }

            return convertView;
        }

        /**
         * Holds the row's child views so getView does not look them up on each bind.
         */
        private final class ViewHolder {
            final LinearLayout container;
            final TextView titleView;
            final TextView countView;
            final EnhancedImageView cover1;
            final EnhancedImageView cover2;
            final EnhancedImageView cover3;

            ViewHolder(@NonNull final View contentView) {
                container = (LinearLayout) contentView.findViewById(R.id.film_list_container);
                titleView = (TextView) contentView.findViewById(R.id.title);
                countView = (TextView) contentView.findViewById(R.id.count);
                cover1 = (EnhancedImageView) contentView.findViewById(R.id.cover1);
                cover2 = (EnhancedImageView) contentView.findViewById(R.id.cover2);
                cover3 = (EnhancedImageView) contentView.findViewById(R.id.cover3);
            }
        }
    }
}
