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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.data.MallGoodsInfo;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.view.MallListScreenView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.StoreGetConditionsResponse;
import com.tencent.movieticket.net.bean.StoreGetCpndotopmsRequest;
import com.tencent.movieticket.net.bean.StoreGetGoodsRequest;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods list screen. One adapter feeds either a grid or a list, with results fetched page by page.
 * Filters (catId, typeId, sort, search key) come from saved state or intent extras.
 */
public class MallListActivity extends BaseActivity {
    TextView emptyView;
    MallListScreenView screenView;
    ListView listView;
    GridView gridView;
    GoodsAdapter adapter;

    WYPullRefreshMoreView gridRefreshView;
    WYPullRefreshMoreView listRefreshView;
    NetLoadingView loadingView = null;
    List<MallGoodsInfo> goodsList = new ArrayList<MallGoodsInfo>();

    /**
     * catId and typeId of 0 or less mean no filter, and loadGoods then sends null. Missing extras
     * read as 0.
     */
    int catId;
    int typeId;
    /**
     * Numbering starts at 1. Page 1 means a fresh result set: the caller must clear goodsList
     * first, because responses are appended.
     */
    int page = 1;
    public static int pageSize = 20;
    int lastPosition = 0;
    int lastTop = 0;
    StoreGetConditionsResponse.IPAndType ipAndType;
    boolean hasMore = true;
    String sortField = null;
    String sortType = null;
    /**
     * Picks the item layout the adapter inflates. False means grid, which is the initial visible
     * view.
     */
    boolean listMode = false;
    String searchKey = "";
    private TextView backButton;
    TextView searchText;
    ImageView clearSearchButton;
    /**
     * Set only by pull-to-refresh so that page 1 skips the full-screen loading view. loadGoods
     * clears it on every call.
     */
    boolean pullRefreshing = false;

    MallListScreenView.onIpOrTypeOrOrderChecked checkListener = new MallListActivity$6(this);

    View.OnClickListener clickListener = new MallListActivity$7(this);

    AdapterView.OnItemClickListener itemClickListener = new MallListActivity$8(this);

    AbsListView.OnScrollListener scrollListener = new MallListActivity$9(this);

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MallListActivity.class);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    /**
     * Extra keys must match the ones read in onCreate and written in onSaveInstanceState.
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
     * The grid gets the adapter here. The list view receives it only when list mode is first
     * toggled on. Both views share the scroll and click listeners.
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
        // The clear button is shown only while a search key is present.
        if (TextUtils.isEmpty(searchKey))
            clearSearchButton.setVisibility(View.GONE);
        else
            clearSearchButton.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.goods_list);
        listView.setOnScrollListener(scrollListener);
        gridView = (GridView) findViewById(R.id.goods_grid);
        adapter = new GoodsAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(itemClickListener);
        listView.setOnItemClickListener(itemClickListener);

        gridRefreshView = (WYPullRefreshMoreView) findViewById(R.id.goods_grid_container);
        gridRefreshView.setPullRefreshHandler(new MallListActivity$2(this));

        listRefreshView = (WYPullRefreshMoreView) findViewById(R.id.goods_list_container);
        listRefreshView.setPullRefreshHandler(new MallListActivity$3(this));
    }

    /**
     * Builds the request from the current filters and page. The loading overlay appears only for
     * page 1 that was not started by pull-to-refresh.
     */
    final void loadGoods() {
        if (page == 1 && !pullRefreshing) {
            loadingView.showLoading();
        }
        pullRefreshing = false;
        StoreGetGoodsRequest.Req req = new StoreGetGoodsRequest.Req();
        // Ids travel as decimal strings, e.g. 12 becomes "12".
        if (catId > 0) req.catId = "" + catId;
        else req.catId = null;
        if (typeId > 0) req.typeId = "" + typeId;
        else req.typeId = null;
        // Sort type is sent only together with a non-empty sort field.
        if (!TextUtils.isEmpty(sortField)) {
            req.sortField = sortField;
            req.sortType = sortType;
        }
        if (!TextUtils.isEmpty(searchKey)) {
            req.keyword = searchKey;
        }
        req.page = "" + page;
        StoreGetGoodsRequest goodsRequest = new StoreGetGoodsRequest(req);
        ApiManager.getInstance().getAsync(goodsRequest, new MallListActivity$4(this));
    }

    final void loadConditions() {
        StoreGetCpndotopmsRequest conditionsRequest = new StoreGetCpndotopmsRequest();
        ApiManager.getInstance().getAsync(conditionsRequest, new MallListActivity$5(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code the search click handler passes to SearchGoodsActivity. A new
        // key restarts from page 1 with an empty list.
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
        // Saved state wins. On first launch the intent extras use the same keys, so one read path
        // covers both.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            catId = savedInstanceState.getInt("IPOrTypeId", 0);
            typeId = savedInstanceState.getInt("IPOrType", 0);
            sortField = savedInstanceState.getString("sortField");
            sortType = savedInstanceState.getString("sortType");
            searchKey = savedInstanceState.getString("SearchKey");
        }
        // loadingView must exist before loadGoods runs. initViews runs after the fields are read
        // so the search text shows the key.
        loadingView = new NetLoadingView(this, R.id.mall_goods_list_loading);
        loadingView.setEmptyText(getResources().getString(R.string.no_data_desc));
        loadingView.setRetryClickListener(new MallListActivity$1(this));
        initViews();
        loadConditions();
        loadGoods();
        setPageId(21);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only filters are saved. Page and loaded goods are not, so a recreated screen reloads
        // from page 1.
        outState.putInt("IPOrTypeId", catId);
        outState.putInt("IPOrType", typeId);
        outState.putString("sortField", sortField);
        outState.putString("sortType", sortType);
        outState.putString("SearchKey", searchKey);
        super.onSaveInstanceState(outState);
    }

    class GoodsAdapter extends BaseAdapter {

        private GoodsAdapter() {
        }

        @Override
        public int getCount() {
            // getItem returns null and getItemId returns 0, so clicks read goodsList by position
            // directly.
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
            // The layout is chosen only at inflate time. A recycled view keeps the layout of the
            // mode it was created in.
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
            // Prefixes the fullwidth yen sign U+FFE5, e.g. price 59 shows as ¥59.
            holder.price.setText("\uffe5" + goods.price);
            return view;
        }

        private class ViewHolder {
            TextView name;
            TextView price;
            ImageView image;
        }
    }
}
