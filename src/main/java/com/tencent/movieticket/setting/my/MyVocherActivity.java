/*
 * Shows the user's vouchers in a pull-to-refresh list that pages through results and opens a
 * detail screen when a row is tapped. onCreate finds the views, binds the listeners, then calls
 * reload, which resets paging and starts the first load behind the loading overlay. Pull-down,
 * load-more and the overlay's custom button all end in loadVouchers. Its callback hides the
 * indicators, merges the page into supportList and advances pageIndex. pageIndex and supportList
 * are shared by every load, so any fresh load must set pageIndex back to 1 first.
 */
package com.tencent.movieticket.setting.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusRequest;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.pay.coupon.model.Vocher;
import com.tencent.movieticket.setting.red.packet.RedPacketAdapter;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.LoadMoreContainer;
import com.pribero.sdk.view.pullrefreshmore.LoadMoreHandler;
import com.pribero.super8.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MyVocherActivity extends WYBaseTitleActivity implements NetLoadingView.OnNetLoadingViewClickListener {
	private ListView listView;
	private WYPullRefreshMoreView pullRefreshView;
	/**
	 * Next page number, starting at 1; it advances only after a successful response with a
	 * non-empty voucher list, and reload and pull-down both reset it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Vouchers gathered across pages: the first page replaces it and later pages are appended to
	 * it.
	 */
	private UnpaymentAndBonusResponse.SupportList supportList;
	private RedPacketAdapter adapter;
	private NetLoadingView loadingView;

	public static void start(Context ctx) {
		AnimaUtils.startActivityFromContext(ctx,
				new Intent(ctx, MyVocherActivity.class));
	}

	private void loadVouchers(final boolean byPullTorefresh) {
		// Pull-down and load-more pass true and rely on the list's own indicators, so the
		// full-screen overlay appears only for reload.
		if (!byPullTorefresh) loadingView.showLoading(); // 如果不是拉下框刷新加载数据
		UnpaymentAndBonusRequest request=new UnpaymentAndBonusRequest(null,null,null,null);
		ApiManager.getInstance().getAsync(request,new ApiManager.ApiListener(){
			public boolean handleResponse(Object response, ApiManager.ErrorStatus error, UnpaymentAndBonusRequest request,
										  UnpaymentAndBonusResponse responseEntry) {
				// The reply can arrive after the screen has begun closing; returning here keeps it
				// from touching that screen's views.
				if (isFinishing() )
					return false;
				if (loadingView != null && loadingView.isAnyShown()) {
					loadingView.hideAll();
				}
				// Ends the pull-down spinner if one is running, whichever gesture started this
				// load.
				if (listView != null && pullRefreshView.isRefreshing()){
					pullRefreshView.refreshComplete();
				}

				if (error.isSucceed() && responseEntry != null) {
					if (responseEntry.bonus_discount_list != null && responseEntry.bonus_discount_list.vocherLst != null && responseEntry.bonus_discount_list.vocherLst.size() > 0) {
						// Worked: after reload pageIndex is 1, so the first non-empty page
						// replaces supportList and pageIndex becomes 2; the next non-empty page is
						// appended and pageIndex becomes 3.
						if (pageIndex == 1 || supportList == null) { // 第一次
							supportList = responseEntry.bonus_discount_list;
						} else {
							supportList.vocherLst.addAll(responseEntry.bonus_discount_list.vocherLst);
						}
						pageIndex++;
						// The second argument is true here and false in the branch below, where an
						// empty later page also shows a no-more-data toast.
						pullRefreshView.getLoadMoreContainer().loadMoreFinish(false,true);
						adapter.setItems(responseEntry.bonus_discount_list.vocherLst);
					} else if (pageIndex != 1) {
						pullRefreshView.getLoadMoreContainer().loadMoreFinish(false,false);
						ToastAlone.show(MyVocherActivity.this, getResources().getString(R.string.no_more_net_data));
					}

					// Runs on any successful reply whose voucher list is missing or empty,
					// including an empty later page, and shows the empty-box image with its
					// message.
					if (responseEntry == null || responseEntry.bonus_discount_list == null || responseEntry.bonus_discount_list.vocherLst == null || responseEntry.bonus_discount_list.vocherLst.size() == 0) {
						loadingView.showErrorWithImage(getString(R.string.CF_opps_no_vocher), R.drawable.cf_activity_empty_box);
					}
				} else {
					// A failed request or a null body shows the overlay's empty state.
					loadingView.showEmpty();
				}
				return false;
			}

			@Override
			public boolean onComplete(Object response, ApiManager.ErrorStatus error, Object request, Object responseEntry) {
				// Casts the generic callback arguments to the request and response types this
				// screen sent, so handleResponse can read them directly.
				return handleResponse(response, error, (UnpaymentAndBonusRequest) request, (UnpaymentAndBonusResponse) responseEntry);
			}

		});
	}

	private void reload() {

		pageIndex = 1;
		// Setting the adapter again puts the list back at its top before page one is fetched.
		listView.setAdapter(adapter);
		loadVouchers(false);
	}

	private void initViews() {
		setTitle(R.string.title_activity_my_vocher);

		adapter = new RedPacketAdapter(this);
		listView = (ListView) findViewById(R.id.inner_listview);
		pullRefreshView = (WYPullRefreshMoreView) findViewById(R.id.pull_refresh_view);

		loadingView = new NetLoadingView(this, R.id.loading_container);

	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyVocherActivity.this, MyVocherDetailActivity.class);
				// The tapped row's item is sent as a serializable extra under "VOCHER", the key
				// the detail screen reads.
				Vocher vocher = (Vocher) parent.getItemAtPosition(position);
				intent.putExtra("VOCHER", vocher);
				AnimaUtils.startActivityFromContext(MyVocherActivity.this, intent);
				// Logs the tap under event id "4033", using the voucher name as the label.
				TCAgent.onEvent(getApplicationContext(), "4033", vocher.getName());
			}
		});

		loadingView.setClickListener(this);

		pullRefreshView.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull-down starts only when the list is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				ensureLeftVisible();
			}
		});
		pullRefreshView.getLoadMoreContainer().setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				ensureRightVisible();
			}
		});

	}

	/**
	 * 下拉刷新图标，定义为用户点击刷新按钮，所以相当于第一次和用户点击
	 */
	public void ensureLeftVisible() {
		// Same reset as reload, but without the overlay, because the pull header already shows
		// progress.
		pageIndex = 1;
		listView.setAdapter(adapter);
		loadVouchers(true);
	}

	/**
	 * 上拉加载
	 */
	public void ensureRightVisible() {
		// Fetches the page at the current pageIndex, which the last non-empty reply moved forward.
		loadVouchers(true);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			// Only the overlay's custom button is handled, and it restarts loading from page one.
			case R.id.data_loading_custom_btn:
				reload();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vocher);

		initViews();
		bindListeners();

		// The first load starts after the listeners are bound, so the overlay's button already
		// works if this load fails.
		reload();

	}
}
