/*
 * Shows a paged catalogue of mall goods that can be filtered by category and type, sorted, and
 * narrowed by a search keyword, in either a grid or a list. onCreate seeds the filter fields from
 * saved state or launch extras, then requests the filter options and the first page of goods,
 * neither waiting for the other. Each filter, search, refresh or retry change resets page,
 * goodsList and hasMore before calling loadGoods, and GoodsLoadedListener appends every successful
 * response to goodsList, which one GoodsAdapter renders for both views. PagingScrollListener asks
 * for the next page when scrolling stops on the last item. The listeners are static nested classes
 * that hold the activity and write its package-private fields directly.
 */
package com.tencent.movieticket.business.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.data.MallGoodsInfo;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.view.MallListScreenView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.StoreGetConditionsResponse;
import com.tencent.movieticket.net.bean.StoreGetCpndotopmsRequest;
import com.tencent.movieticket.net.bean.StoreGetGoodsRequest;
import com.tencent.movieticket.net.bean.StoreGetGoodsResponse;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class MallListActivity extends BaseActivity {
    TextView emptyView;
    MallListScreenView screenView;
    ListView listView;
    GridView gridView;
    GoodsAdapter adapter;

    WYPullRefreshMoreView gridRefreshView;
    WYPullRefreshMoreView listRefreshView;
    NetLoadingView loadingView = null;
    /**
     * Single backing list for both the grid and the list; it holds every page loaded so far,
     * responses append to it and each reset clears it.
     */
    List<MallGoodsInfo> goodsList = new ArrayList<MallGoodsInfo>();

    /**
     * Category and type filters; a value of 0 or below means no filter, and loadGoods then sends
     * null for that field.
     */
    int catId;
    int typeId;
    /**
     * One-based page number; page 1 is the only page that may show the full-screen overlay, and
     * the only one that scrolls the grid back to the top.
     */
    int page = 1;
    public static int pageSize = 20;
    /**
     * Index and on-screen top of the last visible item when the bottom was last reached, so a
     * repeated idle event at the same spot does not request the same page twice.
     */
    int lastPosition = 0;
    int lastTop = 0;
    StoreGetConditionsResponse.IPAndType ipAndType;
    /**
     * Becomes false once goodsList reaches the server total or a goods request fails, and gates
     * PagingScrollListener until a reset sets it back to true.
     */
    boolean hasMore = true;
    String sortField = null;
    String sortType = null;
    /**
     * Read by GoodsAdapter only when it inflates a fresh row, to choose between the list and the
     * grid row layout.
     */
    boolean listMode = false;
    String searchKey = "";
    private TextView backButton;
    TextView searchText;
    ImageView clearSearchButton;
    /**
     * Set by the pull-refresh handlers so that loadGoods skips the full-screen overlay, because
     * the pull header already shows progress.
     */
    boolean pullRefreshing = false;

    /**
     * These listeners are built during field initialisation and each one keeps a reference to this
     * activity.
     */
    MallListScreenView.onIpOrTypeOrOrderChecked checkListener = new FilterCheckedListener(this);

    View.OnClickListener clickListener = new TitleBarClickListener(this);

    AdapterView.OnItemClickListener itemClickListener = new GoodsItemClickListener(this);

    AbsListView.OnScrollListener scrollListener = new PagingScrollListener(this);

    /**
     * Starts the activity with no extras, so onCreate leaves every filter at 0 or null and loads
     * the unfiltered first page.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MallListActivity.class);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    /**
     * The extra keys must match the ones read in onCreate: "IPOrTypeId" carries the category and
     * "IPOrType" carries the type.
     */
    public static void startWithIds(Activity activity, int categoryId, int typeId) {
        Intent intent = new Intent(activity, MallListActivity.class);
        intent.putExtra("IPOrTypeId", categoryId);
        intent.putExtra("IPOrType", typeId);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    public static void startWithSearch(Activity activity, String searchKey) {
        Intent intent = new Intent(activity, MallListActivity.class);
        intent.putExtra("SearchKey", searchKey);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    /**
     * Accepts any Context; when it is not an Activity, NEW_TASK is added because starting an
     * activity from a non-activity context needs a new task, and the animated start is skipped.
     */
    public static void startWithFilters(Context activity, int categoryId, int typeId, String sortName, String sortBy, String searchKey) {
        Intent intent = new Intent(activity, MallListActivity.class);
        intent.putExtra("IPOrTypeId", categoryId);
        intent.putExtra("IPOrType", typeId);
        intent.putExtra("sortField", sortName);
        intent.putExtra("sortType", sortBy);
        intent.putExtra("SearchKey", searchKey);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        AnimaUtils.startActivityWithAnim((Activity) activity, intent);
    }


    /**
     * Must run after setContentView and after searchKey is read, because it writes the keyword
     * into the search box.
     */
    private void initViews() {
        emptyView = (TextView) findViewById(R.id.mall_goods_list_empty);
        screenView = (MallListScreenView) findViewById(R.id.mall_screen_view);
        screenView.setOnChecked(checkListener);
        backButton = (TextView) findViewById(R.id.back_btn);
        searchText = (TextView) findViewById(R.id.search_text);
        clearSearchButton = (ImageView) findViewById(R.id.clear_search_btn);
        backButton.setOnClickListener(clickListener);
        searchText.setOnClickListener(clickListener);
        clearSearchButton.setOnClickListener(clickListener);
        searchText.setText(searchKey);
        // The clear button is shown only when a keyword is present.
        if (TextUtils.isEmpty(searchKey))
            clearSearchButton.setVisibility(View.GONE);
        else
            clearSearchButton.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.goods_list);
        listView.setOnScrollListener(scrollListener);
        // Only the grid gets the adapter here; the list view gets the same adapter when
        // onArrowToggled first switches to list mode.
        gridView = (GridView) findViewById(R.id.goods_grid);
        adapter = new GoodsAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(itemClickListener);
        listView.setOnItemClickListener(itemClickListener);

        gridRefreshView = (WYPullRefreshMoreView) findViewById(R.id.goods_grid_container);
        gridRefreshView.setPullRefreshHandler(new GridRefreshHandler(this));

        listRefreshView = (WYPullRefreshMoreView) findViewById(R.id.goods_list_container);
        listRefreshView.setPullRefreshHandler(new ListRefreshHandler(this));
    }

    /**
     * Builds the request from the current filter fields and sends it asynchronously; callers must
     * reset page and goodsList themselves beforehand. Example: catId 3, typeId 0, page 2 gives
     * catId "3", typeId null and page "2".
     */
    final void loadGoods() {
        // Later pages skip the overlay and use the indicator that PagingScrollListener shows
        // instead.
        if (page == 1 && !pullRefreshing) {
            loadingView.showLoading();
        }
        // Cleared right away so that the next first-page load that is not a pull refresh shows the
        // overlay again.
        pullRefreshing = false;
        StoreGetGoodsRequest.Req req = new StoreGetGoodsRequest.Req();
        if (catId > 0) req.catId = "" + catId;
        else req.catId = null;
        if (typeId > 0) req.typeId = "" + typeId;
        else req.typeId = null;
        // sortType is sent only together with a non-empty sortField.
        if (!TextUtils.isEmpty(sortField)) {
            req.sortField = sortField;
            req.sortType = sortType;
        }
        if (!TextUtils.isEmpty(searchKey)) {
            req.keyword = searchKey;
        }
        req.page = "" + page;
        StoreGetGoodsRequest goodsRequest = new StoreGetGoodsRequest(req);
        ApiManager.getInstance().getAsync(goodsRequest, new GoodsLoadedListener(this));
    }

    /**
     * Fetches the filter options; ConditionsLoadedListener binds them to the screen view.
     */
    final void loadConditions() {
        StoreGetCpndotopmsRequest conditionsRequest = new StoreGetCpndotopmsRequest();
        ApiManager.getInstance().getAsync(conditionsRequest, new ConditionsLoadedListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code that TitleBarClickListener passes when it opens the search
        // screen; the returned keyword replaces the current one and reloads from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            searchKey = intent.getStringExtra("SearchKey");
            searchText.setText(searchKey);
            if (TextUtils.isEmpty(searchKey))
                clearSearchButton.setVisibility(View.GONE);
            else
                clearSearchButton.setVisibility(View.VISIBLE);
            page = 1;
            goodsList.clear();
            hasMore = true;
            pullRefreshing = false;
            loadGoods();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_list);
        // On first creation the launch extras are read in place of saved state; both use the same
        // keys, so either source fills the same fields.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            catId = savedInstanceState.getInt("IPOrTypeId", 0);
            typeId = savedInstanceState.getInt("IPOrType", 0);
            sortField = savedInstanceState.getString("sortField");
            sortType = savedInstanceState.getString("sortType");
            searchKey = savedInstanceState.getString("SearchKey");
        }
        // Must exist before loadGoods, which calls showLoading on it.
        loadingView = new NetLoadingView(this, R.id.mall_goods_list_loading);
        loadingView.setEmptyText(getResources().getString(R.string.no_data_desc));
        loadingView.setRetryClickListener(new RetryClickListener(this));
        initViews();
        // The conditions request and the goods request run in parallel; the goods request does not
        // wait for the filters.
        loadConditions();
        loadGoods();
        setPageId(21);
    }

    /**
     * Saves only the filter state, not the loaded goods or the page number, so a recreated
     * activity reloads from page 1.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("IPOrTypeId", catId);
        outState.putInt("IPOrType", typeId);
        outState.putString("sortField", sortField);
        outState.putString("sortType", sortType);
        outState.putString("SearchKey", searchKey);
        super.onSaveInstanceState(outState);
    }

    /**
     * One instance backs both the grid and the list, reading goodsList of the enclosing activity.
     */
    class GoodsAdapter extends BaseAdapter {

        private GoodsAdapter() {
        }

        @Override
        public int getCount() {
            return goodsList != null ? goodsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // Only a fresh row looks at listMode; a recycled convertView is reused with the holder
            // stored in its tag.
            if (convertView == null) {
                if (listMode)
                    view = View.inflate(MallListActivity.this, R.layout.goods_list_item, null);
                else
                    view = View.inflate(MallListActivity.this, R.layout.goods_grid_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.goods_item_name);
                holder.price = (TextView) view.findViewById(R.id.goods_item_price);
                holder.image = (ImageView) view.findViewById(R.id.goods_item_image);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            MallGoodsInfo goods = goodsList.get(position);
            ImageLoader.getInstance().displayImage(goods.imageSrc, holder.image);
            holder.name.setText(goods.name);
            // The price is shown with a fixed symbol placed before it.
            holder.price.setText("\uffe5" + goods.price);
            return view;
        }

        private class ViewHolder {
            TextView name;
            TextView price;
            ImageView image;
        }
    }

    private static class RetryClickListener implements View.OnClickListener {

        final MallListActivity activity;

        RetryClickListener(final MallListActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            // Retry reloads both the filter conditions and the current page, with the overlay shown.
            // The page number is unchanged; paging that a failure stopped may go on again.
            activity.hasMore = true;
            activity.loadingView.showLoading();
            activity.loadConditions();
            activity.loadGoods();
        }
    }

    /**
     * Pull-to-refresh on the grid reloads from page 1; onLoadMore is empty, so paging only goes
     * through PagingScrollListener.
     */
    private static class GridRefreshHandler implements PullRefreshMoreFrameLayout.PullRefreshHandler {

        final MallListActivity activity;

        GridRefreshHandler(final MallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(final PullRefreshMoreFrameLayout pullRefreshLayout) {
            activity.page = 1;
            activity.goodsList.clear();
            activity.hasMore = true;
            activity.pullRefreshing = true;
            activity.loadGoods();
        }

        @Override
        public void onLoadMore(final PullRefreshMoreFrameLayout pullRefreshLayout) {
        }
    }

    /**
     * Same reset as GridRefreshHandler, for the list container.
     */
    private static class ListRefreshHandler implements PullRefreshMoreFrameLayout.PullRefreshHandler {

        final MallListActivity activity;

        ListRefreshHandler(final MallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(final PullRefreshMoreFrameLayout pullRefreshLayout) {
            activity.page = 1;
            activity.goodsList.clear();
            activity.hasMore = true;
            activity.pullRefreshing = true;
            activity.loadGoods();
        }

        @Override
        public void onLoadMore(final PullRefreshMoreFrameLayout pullRefreshLayout) {
        }
    }

    /**
     * Handles every goods response, both the first page and later ones, updating goodsList,
     * hasMore and the loading indicators.
     */
    private static class GoodsLoadedListener extends ApiManager.ApiListener {

        final MallListActivity activity;

        GoodsLoadedListener(final MallListActivity activity) {
            this.activity = activity;
        }

        public boolean onGoodsLoaded(final Object obj, final ApiManager.ErrorStatus es, final StoreGetGoodsRequest req, final StoreGetGoodsResponse resp) {
            // All indicators are ended whatever the outcome; both refresh views are completed
            // because either one may be the one showing.
            activity.loadingView.hideLoading();
            if (activity.gridRefreshView != null) {
                activity.gridRefreshView.refreshComplete();
            }
            if (activity.listRefreshView != null) {
                activity.listRefreshView.refreshComplete();
            }
            // Hides the paging indicator that PagingScrollListener showed before requesting the
            // next page.
            if (activity.emptyView.getVisibility() == View.VISIBLE) {
                activity.emptyView.setVisibility(View.GONE);
            }
            // Results are appended to goodsList. A failed or empty response sets hasMore to false,
            // which stops further scroll paging until a retry or a reset; a failure with nothing
            // loaded shows the error view, whose tap retries.
            if (resp != null && resp.isSucceed() && resp.Result.Data != null) {
                final List<MallGoodsInfo> list = resp.Result.Data.goodsList;
                activity.goodsList.addAll(list);
                // Example: with a total of 45 and pages bringing 20, 20 and 5 items, the size
                // reaches 45 after the third page and paging stops.
                if (activity.goodsList.size() >= resp.Result.Data.total) {
                    activity.hasMore = false;
                }
                if (activity.page == 1) {
                    activity.gridView.scrollTo(0, 0);
                }
                activity.adapter.notifyDataSetChanged();
                // A successful first page with no goods shows the empty state in the overlay.
                if (activity.goodsList.size() == 0) {
                    activity.loadingView.showEmpty();
                }
            }
            else {
                activity.hasMore = false;
                if (activity.goodsList.size() == 0) {
                    activity.loadingView.showErrorWithoutMessage();
                }
            }
            return false;
        }

        @Override
        public boolean onComplete(final Object obj, final ApiManager.ErrorStatus es, final Object req, final Object resp) {
            return onGoodsLoaded(obj, es, (StoreGetGoodsRequest) req, (StoreGetGoodsResponse) resp);
        }
    }

    /**
     * On failure nothing changes, so the screen view keeps whatever options it already has.
     */
    private static class ConditionsLoadedListener extends ApiManager.ApiListener {

        final MallListActivity activity;

        ConditionsLoadedListener(final MallListActivity activity) {
            this.activity = activity;
        }

        public boolean onConditionsLoaded(final Object obj, final ApiManager.ErrorStatus es, final StoreGetCpndotopmsRequest req, final StoreGetConditionsResponse resp) {
            if (resp != null && resp.isSucceed() && resp.Result.Data != null) {
                activity.ipAndType = resp.Result.Data;
                // The current catId and typeId are passed along so that the screen view can match
                // them against the loaded options.
                activity.screenView.bindData(activity.catId, activity.typeId, activity.ipAndType);
            }
            return false;
        }

        @Override
        public boolean onComplete(final Object obj, final ApiManager.ErrorStatus es, final Object req, final Object resp) {
            return onConditionsLoaded(obj, es, (StoreGetCpndotopmsRequest) req, (StoreGetConditionsResponse) resp);
        }
    }

    /**
     * Each filter choice reports an analytics event, stores the new value, resets to page 1 and
     * reloads.
     */
    private static class FilterCheckedListener implements MallListScreenView.onIpOrTypeOrOrderChecked {

        final MallListActivity activity;

        FilterCheckedListener(final MallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onIpChecked(final int ipId) {
            TCAgent.onEvent(this.activity, "8101", "" + ipId);
            this.activity.catId = ipId;
            this.activity.goodsList.clear();
            this.activity.page = 1;
            this.activity.hasMore = true;
            this.activity.loadGoods();
        }

        @Override
        public void onTypeChecked(final int typeId) {
            TCAgent.onEvent(this.activity, "8102", "" + typeId);
            this.activity.typeId = typeId;
            this.activity.goodsList.clear();
            this.activity.page = 1;
            this.activity.hasMore = true;
            this.activity.loadGoods();
        }

        @Override
        public void onOrderChecked(final String fieldName, final String order) {
            TCAgent.onEvent(this.activity, "8103", fieldName + "_" + order);
            this.activity.sortField = fieldName;
            this.activity.sortType = order;
            this.activity.page = 1;
            this.activity.hasMore = true;
            this.activity.goodsList.clear();
            this.activity.loadGoods();
        }

        @Override
        public void onArrowToggled(final boolean isArrowUp) {
            this.activity.listMode = isArrowUp;
            if (isArrowUp) {
                this.activity.listView.setAdapter(this.activity.adapter);
                this.activity.listRefreshView.setVisibility(View.VISIBLE);
                this.activity.gridRefreshView.setVisibility(View.GONE);
            }
            else {
                this.activity.listRefreshView.setVisibility(View.GONE);
                this.activity.gridRefreshView.setVisibility(View.VISIBLE);
            }
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the back button, the search box and the clear-search button in the title bar.
     */
    private static class TitleBarClickListener implements View.OnClickListener {

        final MallListActivity activity;

        TitleBarClickListener(final MallListActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.back_btn: {
                    this.activity.finish();
                    break;
                }
                case R.id.search_text: {
                    // The request code 100 here must match the one checked in onActivityResult.
                    SearchGoodsActivity.startForResult(this.activity, 100);
                    break;
                }
                case R.id.clear_search_btn: {
                    this.activity.searchText.setText("");
                    this.activity.clearSearchButton.setVisibility(View.GONE);
                    // A null keyword is treated like an empty one by loadGoods, so no keyword is
                    // sent.
                    this.activity.searchKey = null;
                    this.activity.page = 1;
                    this.activity.hasMore = true;
                    this.activity.goodsList.clear();
                    this.activity.loadGoods();
                    break;
                }
            }
        }
    }

    /**
     * Opening a product requires login; position indexes goodsList directly.
     */
    private static class GoodsItemClickListener implements AdapterView.OnItemClickListener {

        final MallListActivity activity;

        GoodsItemClickListener(final MallListActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            if (!LoginManager.getInstance().isLoggedIn()) {
                // A user who is not logged in goes to the login screen and the item is not opened.
                LoginAndRegisterActivity.start(this.activity);
            }
            else {
                TCAgent.onEvent(this.activity, "8101", "" + this.activity.goodsList.get(position).goodsId);
                // The product URL is handed to EventUrlHandler, which decides how to open it.
                new EventUrlHandler(this.activity).openUrl(this.activity.goodsList.get(position).productUrl);
            }
        }
    }

    /**
     * Pages by scroll position instead of through onLoadMore; onScroll is left empty.
     */
    private static class PagingScrollListener implements AbsListView.OnScrollListener {

        final MallListActivity activity;

        PagingScrollListener(final MallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            // 0 is the idle scroll state, so the check runs only after scrolling stops.
            if (scrollState == 0) {
                // Load the next page once the last item is shown
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The screen y position of the last child tells a new arrival at the bottom
                    // apart from a repeated idle event at the same spot.
                    final View lastChild = view.getChildAt(view.getChildCount() - 1);
                    final int[] location_y = new int[2];
                    lastChild.getLocationOnScreen(location_y);
                    final int top = location_y[1];
                    // A page is requested only when both the index and the top differ from the
                    // last request. Example: lastPosition 19 and lastTop 800, then stopping again
                    // on item 19 at 800, skips this branch and returns below.
                    if (view.getLastVisiblePosition() != this.activity.lastPosition && this.activity.lastTop != top) {
                        if (this.activity.hasMore) {
                            // emptyView serves as the paging indicator here; GoodsLoadedListener
                            // hides it when the response arrives.
                            this.activity.emptyView.setVisibility(View.VISIBLE);
                            ++this.activity.page;
                            this.activity.loadGoods();
                        }
                        // The marker is recorded even when hasMore is false, so idle events at the
                        // same spot stay quiet.
                        this.activity.lastPosition = view.getLastVisiblePosition();
                        this.activity.lastTop = top;
                        return;
                    }
                    if (view.getLastVisiblePosition() == this.activity.lastPosition && this.activity.lastTop == top) {
                        return;
                    }
                }
                // Away from the bottom, or with only one of index and top matching, the marker is
                // cleared so that the next arrival at the bottom can request a page.
                this.activity.lastPosition = 0;
                this.activity.lastTop = 0;
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        }
    }
}
