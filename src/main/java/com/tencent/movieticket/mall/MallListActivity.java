/*
 * Shows a paged list of mall goods from the store API, filtered by an IP or category id, a type
 * id, a sort field and order, and a search keyword, in either a grid or a list that share one
 * adapter and one backing list. Filters come from intent extras or saved state in onCreate. Every
 * filter, sort, search, clear or pull-to-refresh change resets page to 1, clears goodsList and
 * calls loadGoods. loadGoods stamps each first-page request with a generation number so replies to
 * superseded queries are dropped, while the scroll listener raises page and appends further pages
 * while hasMore holds.
 */
package com.tencent.movieticket.mall;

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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.StoreGetConditionsResponse;
import com.tencent.movieticket.base.net.bean.StoreGetCpndotopmsRequest;
import com.tencent.movieticket.base.net.bean.StoreGetGoodsRequest;
import com.tencent.movieticket.base.net.bean.StoreGetGoodsResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MallListActivity extends BaseActivity {

	private NetLoadingView loadingView = null;

	private MallListScreenView screenView;
	private TextView backButton;
	private ListView listView;
	private GridView gridView;
	private WYPullRefreshMoreView gridRefreshView;
	private WYPullRefreshMoreView listRefreshView;
	private TextView loadMoreView;
	private GoodsAdapter goodsAdapter;

	/**
	 * Single backing list for both grid and list; replies append to it, and every reset path
	 * clears it before asking for page 1.
	 */
	private List<MallGoodsInfo> goodsList = new ArrayList<MallGoodsInfo>();

	private StoreGetConditionsResponse.IPAndType conditions;
	/**
	 * One-based page number, sent as a string; page 1 marks a fresh query and starts a new request
	 * generation.
	 */
	private int page = 1;
	/**
	 * Together with lastVisibleTop, remembers where the bottom was last reached, so the same idle
	 * bottom state does not ask for another page twice.
	 */
	private int lastVisiblePosition = 0;
	private int lastVisibleTop = 0;
	private boolean hasMore = true;

	/**
	 * A value of zero or below means no filter, and loadGoods then sends null for that field.
	 */
	private int catId;
	private int typeId;
	private String sortField = null;
	private String sortType = null;

	/**
	 * Picks the row layout in getView, but only for newly inflated rows.
	 */
	private boolean isListMode = false;
	private TextView searchView;
	private ImageView clearSearchButton;
	/**
	 * Can become null from extras or the clear button; TextUtils.isEmpty treats null and empty
	 * alike as no keyword.
	 */
	private String searchKey = "";
	/**
	 * Set by pull-to-refresh so loadGoods skips the full-screen loading view for that one call;
	 * loadGoods clears it on every call.
	 */
	private boolean refreshing = false;
	private int goodsRequestGeneration = 0;

	/**
	 * Starts with no extras, so both ids read as 0 and the strings as null, giving an unfiltered
	 * list.
	 */
	public static void start(Activity context) {
		Intent intent = new Intent(context, MallListActivity.class);
		AnimaUtils.startActivityWithAnim(context, intent);
	}

	/**
	 * 根据IP或类型获取商品
	 */
	public static void startWithIpOrType(Activity context, int type, int value) {
		Intent intent = new Intent(context, MallListActivity.class);
		// The type argument is stored under "IPOrTypeId", which onCreate reads into catId, and
		// value goes under "IPOrType", read into typeId.
		intent.putExtra("IPOrTypeId", type);
		intent.putExtra("IPOrType", value);
		AnimaUtils.startActivityWithAnim(context, intent);
	}

	/**
	 * 根据搜索词获取商品
	 */
	public static void startWithSearchKey(Activity context, String key) {
		Intent intent = new Intent(context, MallListActivity.class);
		intent.putExtra("SearchKey", key);
		AnimaUtils.startActivityWithAnim(context, intent);
	}

	/**
	 * 根据筛选项获取商品
	 */
	public static void startWithFilters(Context context, int type, int value, String field,
			String typeOrder,String searchKey) {
		Intent intent = new Intent(context, MallListActivity.class);
		intent.putExtra("IPOrTypeId", type);
		intent.putExtra("IPOrType", value);
		intent.putExtra("sortField", field);
		intent.putExtra("sortType", typeOrder);
		intent.putExtra("SearchKey", searchKey);
		
		AnimaUtils.startActivityWithAnim(context, intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_list_activity);

		// On a fresh start the intent extras take the place of saved state, so both cases go
		// through the same key reads below.
		if (savedInstanceState == null) {
			try {
				Intent intent = getIntent();
				savedInstanceState = intent.getExtras();
			} catch (Exception e) {
				finish();
				return;
			}
		}
		if (savedInstanceState != null) {
			try {
				// Missing int keys default to 0, meaning no filter; missing strings come back
				// null.
				catId = savedInstanceState.getInt("IPOrTypeId", 0);
				typeId = savedInstanceState.getInt("IPOrType", 0);
				sortField = savedInstanceState.getString("sortField");
				sortType = savedInstanceState.getString("sortType");
				searchKey = savedInstanceState.getString("SearchKey");
			} catch (Exception e) {
				finish();
				return;
			}
		}

		loadingView = new NetLoadingView(this, R.id.all_loadding_layout);
		loadingView.setMessage(this.getResources().getString(
				R.string.mall_tip_no_goods));
		loadingView.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				hasMore = true;
				loadingView.showLoading();
				loadConditions();
				loadGoods();
			}
		});

		// The views and loadingView must exist before the two loads, because their callbacks
		// update the screen, grid, list and loading view.
		initViews();
		loadConditions();
		loadGoods();

		reportPage("21");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same keys as the start methods so onCreate restores through one path; page and
		// isListMode are not saved, so a restored screen reloads page 1 with isListMode false.
		outState.putInt("IPOrTypeId", this.catId);
		outState.putInt("IPOrType", this.typeId);
		outState.putString("sortField", this.sortField);
		outState.putString("sortType", this.sortType);
		outState.putString("SearchKey", this.searchKey);
		super.onSaveInstanceState(outState);
	}

	MallListScreenView.onIpOrTypeOrOrderChecked screenCheckListener = new MallListScreenView.onIpOrTypeOrOrderChecked() {

		@Override
		public void onIpChecked(int catId) {
			MallReport.reportOrderPageShow("" + catId);

			MallListActivity.this.catId = catId;

			// Clearing first and loading with page 1 keeps new results from being appended to the
			// old ones, and the new generation makes any pending reply for the old filter be
			// ignored.
			goodsList.clear();

			page = 1;
			hasMore = true;
			loadGoods();
		}

		@Override
		public void onOrderChecked(String field, String type) {
			MallReport.reportPayShow(field + "_" + type);

			sortField = field;
			sortType = type;

			page = 1;
			hasMore = true;

			goodsList.clear();

			loadGoods();
		}

		@Override
		public void onExpandChecked(boolean expand) {
			// Only swaps which pull-refresh container is visible and does not reload; the list
			// view gets the shared adapter when expanded, so both views read the same goodsList.
			isListMode = expand;
			if (expand) {
				listView.setAdapter(goodsAdapter);
				listRefreshView.setVisibility(View.VISIBLE);
				gridRefreshView.setVisibility(View.GONE);
			} else {
				listRefreshView.setVisibility(View.GONE);
				gridRefreshView.setVisibility(View.VISIBLE);
			}
			goodsAdapter.notifyDataSetChanged();
		}

		@Override
		public void onTypeChecked(int type) {
			MallReport.reportOrderPageClick("" + type);
			typeId = type;

			goodsList.clear();

			page = 1;
			hasMore = true;
			loadGoods();
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			// 打开商品搜索页
			case R.id.titleEdit:
				// Request code 100 is the one onActivityResult matches to take the chosen keyword.
				SearchGoodsActivity.startForResult(MallListActivity.this, 100);
				break;
			case R.id.titleBackBtn:
				finish();
				break;
			case R.id.seat_map_edit_text_delete_icon:
				searchView.setText("");
				clearSearchButton.setVisibility(View.GONE);

				// Null rather than empty, but loadGoods omits the keyword either way.
				searchKey = null;

				page = 1;
				hasMore = true;
				goodsList.clear();
				loadGoods();

				break;
			}
		}
	};

	private void initViews() {
		loadMoreView = (TextView) this.findViewById(R.id.loadmore_view);
		screenView = (MallListScreenView) this.findViewById(R.id.screen_view);
		screenView.setOnChecked(screenCheckListener);

		backButton = (TextView) findViewById(R.id.titleBackBtn);
		searchView = (TextView) findViewById(R.id.titleEdit);
		clearSearchButton = (ImageView) findViewById(R.id.seat_map_edit_text_delete_icon);

		backButton.setOnClickListener(clickListener);
		searchView.setOnClickListener(clickListener);
		clearSearchButton.setOnClickListener(clickListener);

		searchView.setText(searchKey);
		if (TextUtils.isEmpty(searchKey)) {
			clearSearchButton.setVisibility(View.GONE);
		} else {
			clearSearchButton.setVisibility(View.VISIBLE);
		}

		listView = (ListView) findViewById(R.id.list_media);
		// Both views share one scroll listener and one item click listener, so paging and taps
		// behave the same in either mode.
		listView.setOnScrollListener(this.scrollListener);

		gridView = (GridView) findViewById(R.id.gridMedia);
		goodsAdapter = new GoodsAdapter();
		gridView.setAdapter(goodsAdapter);
		gridView.setOnScrollListener(this.scrollListener);
		gridView.setOnItemClickListener(itemClickListener);
		listView.setOnItemClickListener(itemClickListener);

		gridRefreshView = (WYPullRefreshMoreView) findViewById(R.id.pull_refresh_media);
		gridRefreshView
				.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
					// Left empty: further pages come from the scroll listener instead.
					@Override
					public void onLoadMore(PullRefreshMoreFrameLayout frame) {
					}

					@Override
					public void onRefresh(PullRefreshMoreFrameLayout frame) {
						page = 1;
						goodsList.clear();
						hasMore = true;
						refreshing = true;
						loadGoods();
					}
				});

		listRefreshView = (WYPullRefreshMoreView) findViewById(R.id.pull_refresh_list);
		listRefreshView
				.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
					@Override
					public void onLoadMore(PullRefreshMoreFrameLayout frame) {
					}

					@Override
					public void onRefresh(PullRefreshMoreFrameLayout frame) {
						page = 1;
						goodsList.clear();
						hasMore = true;
						refreshing = true;
						loadGoods();
					}
				});
	}

	/**
	 * 加载商品信息
	 */
	private void loadGoods() {
		// Page 1 shows the full-screen loading view unless a pull-to-refresh started this call.
		if (page == 1 && !refreshing) {
			loadingView.showLoading();
		}
		refreshing = false;
		if (page == 1) {
			// Later pages reuse the current generation so they stay valid for the same query.
			// Example: while page 2 of generation 3 is pending, a sort change bumps it to 4, and
			// the reply tagged 3 is discarded.
			goodsRequestGeneration++;
		}
		final int generation = goodsRequestGeneration;

		StoreGetGoodsRequest.Req req = new StoreGetGoodsRequest.Req();

		// Example: catId 12 is sent as "12", while catId 0 sends null so no category filter
		// applies.
		if (catId > 0) {
			req.catId = "" + catId;
		} else {
			req.catId = null;
		}

		if (typeId > 0) {
			req.typeId = "" + typeId;
		} else {
			req.typeId = null;
		}

		if (!TextUtils.isEmpty(sortField)) {
			// sortType is only sent together with a non-empty sortField.
			req.sortField = sortField;
			req.sortType = sortType;
		}

		if (!TextUtils.isEmpty(searchKey)) {
			req.keyword = searchKey;
		}
		req.page = "" + page;

		StoreGetGoodsRequest request = new StoreGetGoodsRequest(req);
		ApiManager.getInstance().getAsync(request,
				new ApiManager.ApiListener<StoreGetGoodsRequest, StoreGetGoodsResponse>() {
					@Override
					public boolean onComplete(Object tag,
							ApiManager.ErrorStatus status,
							StoreGetGoodsRequest request,
							StoreGetGoodsResponse response) {
						// A stale reply is dropped before it can touch the views or append to the
						// list.
						if (generation != goodsRequestGeneration) {
							return false;
						}
						loadingView.hideAll();
						if (gridRefreshView != null) {
							// Both refresh headers are ended, whichever one is visible.
							gridRefreshView.refreshComplete();
						}

						if (listRefreshView != null) {
							listRefreshView.refreshComplete();
						}

						if (loadMoreView.getVisibility() == View.VISIBLE) {
							loadMoreView.setVisibility(View.GONE);
						}
						if (response != null && response.isSucceed()
								&& response.Result.Data != null) {

							List<MallGoodsInfo> goodsList = response.Result.Data.goodsList;
							MallListActivity.this.goodsList.addAll(goodsList);
							// Paging ends when the gathered count reaches the reported total. For
							// example, with a total of 45 and pages of 20, 20 and 5 items, the
							// count reaches 45 after page 3.
							if (MallListActivity.this.goodsList.size() >= response.Result.Data.total) {
								hasMore = false;
							}

							// Only the grid is scrolled back to the top on a fresh first page.
							if (page == 1) {
								gridView.scrollTo(0, 0);
							}
							goodsAdapter.notifyDataSetChanged();

							// A successful reply with no goods at all shows the empty state.
							if (MallListActivity.this.goodsList.size() == 0) {
								loadingView.showErrorWithoutMessage();
							}

						} else {
							// A failed or empty response also stops paging. Only a retry or a reset
							// path (filter, sort, search, clear or refresh) sets hasMore back to true.
							hasMore = false;
							if (MallListActivity.this.goodsList.size() == 0) {
								loadingView.showErrorWithoutMessage();
							}
						}
						return false;
					}
				});
	}

	/**
	 * 加载筛选条件
	 */
	private void loadConditions() {
		// Runs independently of loadGoods; if it fails, the screen view gets no filter data until
		// the retry button calls it again.
		ApiManager.getInstance().getAsync(new StoreGetCpndotopmsRequest(),
				new ApiManager.ApiListener<StoreGetCpndotopmsRequest, StoreGetConditionsResponse>() {
					@Override
					public boolean onComplete(Object tag,
							ApiManager.ErrorStatus status,
							StoreGetCpndotopmsRequest request,
							StoreGetConditionsResponse response) {
						if (response != null && response.isSucceed()
								&& response.Result.Data != null) {
							conditions = response.Result.Data;
							// Passes the current ids so the screen view receives the selection
							// taken from the intent or saved state.
							screenView.setFilterData(catId, typeId, conditions);
						}
						return false;
					}
				});
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes goodsList directly; a logged-out user is sent to login, and nothing
			// here reopens the item afterwards.
			if (LoginManager.getInstance().isLoggedIn()) {

				MallReport
						.reportOrderPageShow("" + goodsList.get(position).goodsId);
				UrlHandler.openUrl(MallListActivity.this,
						goodsList.get(position).productUrl);
			} else {
				LoginAndRegisterActivity.start(MallListActivity.this);
			}
		}
	};

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A page is requested only when scrolling stops with the last adapter item visible.
			if (scrollState == SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					int top = 0;
					View lastView = view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					lastView.getLocationOnScreen(location);
					top = location[1];
					// Both position and screen top must differ from the last trigger. Example:
					// with 20 items the first bottom stop stores 19; after page 2 brings the count
					// to 40, stopping at 39 differs and asks for page 3.
					if (view.getLastVisiblePosition() != lastVisiblePosition && lastVisibleTop != top) {
						lastVisiblePosition = view.getLastVisiblePosition();
						lastVisibleTop = top;
						if (hasMore) {
							loadMoreView.setVisibility(View.VISIBLE);
							// Page is above 1 here, so loadGoods keeps the generation and its
							// reply is appended.
							page++;
							loadGoods();
						}
						// Returning keeps the stored values; any other idle state resets them to 0
						// so a later return to the bottom can trigger again.
						return;
					}
				}
				lastVisiblePosition = 0;
				lastVisibleTop = 0;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			// A new keyword replaces the old one while category, type and sort stay as they were;
			// refreshing is cleared so the full loading view shows.
			searchKey = data.getStringExtra("SearchKey");
			searchView.setText(searchKey);
			if (TextUtils.isEmpty(searchKey)) {
				clearSearchButton.setVisibility(View.GONE);
			} else {
				clearSearchButton.setVisibility(View.VISIBLE);
			}
			page = 1;
			goodsList.clear();
			hasMore = true;
			refreshing = false;
			loadGoods();
		}
	}

	/**
	 * Reads goodsList directly; getItem and getItemId return placeholders, and the click listener
	 * indexes goodsList itself.
	 */
	private class GoodsAdapter extends BaseAdapter {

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

			ViewHolder holder;

			// The holder caches the three child views so recycled rows skip findViewById; the
			// layout is fixed by isListMode when the row is inflated.
			if (convertView == null) {
				if (isListMode) {
					convertView = View.inflate(MallListActivity.this,
							R.layout.mall_item_list_goods, null);
				} else {
					convertView = View.inflate(MallListActivity.this,
							R.layout.mall_item_grid_goods, null);
				}

				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
				holder.priceView = (TextView) convertView.findViewById(R.id.price_view);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MallGoodsInfo item = goodsList.get(position);

			ImageLoader.getInstance().displayImage(item.imageSrc, holder.imageView);
			holder.nameView.setText(item.name);
			// The price is shown as received, after a yuan sign.
			holder.priceView.setText("￥" + item.price);

			return convertView;
		}

		private class ViewHolder {
			TextView nameView;
			ImageView imageView;
			TextView priceView;
		}

	}

}
