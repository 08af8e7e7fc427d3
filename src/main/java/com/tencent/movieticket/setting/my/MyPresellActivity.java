/*
 * Shows a paged list of presale coupons fetched from the server, with pull-to-refresh, load-more
 * and a retry button all feeding loadPresells. loadPresells ignores calls while a request is
 * pending and remembers the requested page. In its callback it replaces the list on page 1 or
 * appends on later pages, then advances currentPage so the next load-more asks for the following
 * page. The accumulated presellList goes to the adapter after every successful response, and its
 * size against the server's total count decides whether more pages are offered.
 */
package com.tencent.movieticket.setting.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MyPresellRequest;
import com.tencent.movieticket.base.net.bean.MyPresellResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.adapter.CouponListAdapter;
import com.tencent.movieticket.pay.coupon.model.Presell;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tencent.movieticket.view.dialog.PopupDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;

/**
 * 用户预售券列表
 * 
 */
public class MyPresellActivity extends WYBaseTitleActivity implements
		NetLoadingView.OnNetLoadingViewClickListener {

	private CouponListAdapter couponAdapter;

	private ListView presellListView;

	/**
	 * Holds all items loaded so far across pages; a page 1 response clears it first.
	 */
	private ArrayList<Presell> presellList;

	private WYPullRefreshMoreView pullRefreshView;

	/**
	 * The page the next load-more asks for: set to the requested page when a load starts, and
	 * increased by one when that page returns items.
	 */
	private int currentPage = 1;

	/**
	 * Set while a request is in flight, so an overlapping refresh, load-more or retry call is
	 * dropped rather than queued.
	 */
	private boolean isLoading = false;

	private NetLoadingView netLoadingView;

	private boolean isRefresh = false;

	public static void start(Context context) {
		Intent intent = new Intent(context, MyPresellActivity.class);
		AnimaUtils.startActivityFromContext(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_presell_activity);

		setTitle(R.string.my_presell);
		this.setRightDrawable(R.drawable.bg_common_botton_help);
		netLoadingView = new NetLoadingView(this, R.id.result);
		pullRefreshView = (WYPullRefreshMoreView) findViewById(R.id.pull_refresh_list);
		presellListView = (ListView) findViewById(R.id.presell_list);
		presellList = new ArrayList<Presell>();

		ensureLeftVisible();
		couponAdapter = new CouponListAdapter(this, 0);
		presellListView.setAdapter(couponAdapter);
		// The first load runs while presellList is still empty, so the full-screen loading view is
		// shown.
		loadPresells(1);

		setPageId("13");
	}

	/**
	 * Hooks up retry clicks, item taps that open the detail screen, and the pull handlers. Refresh
	 * always restarts from page 1, while load-more reuses currentPage, which the last successful
	 * load has already advanced.
	 */
	private void ensureLeftVisible() {
		netLoadingView.setClickListener(this);
		presellListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TCAgent.onEvent(MyPresellActivity.this, "4041", position + "");
				Presell item = (Presell) presellListView.getAdapter().getItem(
						position);
				MyPresellDetailActivity.start(MyPresellActivity.this, item);
			}
		});
		pullRefreshView
				.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
					@Override
					public void onRefresh(PullRefreshMoreFrameLayout frame) {
						loadPresells(1);
					}

					@Override
					public void onLoadMore(PullRefreshMoreFrameLayout frame) {
						loadPresells(currentPage);
					}
				});
	}

	/**
	 * 获取预售券列表
	 */
	private void loadPresells(final int page) {
		if (!isLoading) {
			isLoading = true;
			currentPage = page;
			// Only a load that starts with an empty list covers the screen with the loading view;
			// later loads rely on the pull indicator.
			if (presellList.size() == 0) {
				netLoadingView.showLoading();
			}
			MyPresellRequest request = new MyPresellRequest();
			request.setPage(currentPage);
			ApiManager.getInstance().getAsync(request,
					new ApiManager.ApiListener<MyPresellRequest, MyPresellResponse>() {
						@Override
						public boolean onComplete(
								Object customObj,
								ApiManager.ErrorStatus status,
								MyPresellRequest requestObj,
								MyPresellResponse responseObj) {
							// The pull indicator is stopped on every outcome, success or failure.
							pullRefreshView.refreshComplete();
							if (status.isSucceed() && responseObj.isSucceed()
									&& responseObj.data != null) {
								netLoadingView.hideAll();
								// Page 1 replaces the list; later pages keep it so new items are
								// appended.
								if (currentPage != 1) {
									pullRefreshView.refreshComplete();
								} else {
									presellList.clear();
								}
								if (responseObj.data.presell_list != null
										&& responseObj.data.presell_list.size() > 0) {
									// currentPage moves on only when the page had items, so an
									// empty page is asked for again on the next load-more.
									currentPage++;
									presellList
											.addAll(responseObj.data.presell_list);
								}
								couponAdapter.setItems(presellList);

								// Example with a total count of 25: page 1 returns 10 items,
								// currentPage becomes 2, and 10 < 25 keeps load-more open. Once a
								// later page brings the size to 25, the no-more toast appears and
								// load-more is closed with (false, false).
								if (presellList.size() == 0) {
									netLoadingView
											.showErrorWithImage(
													getString(R.string.no_presell),
													R.drawable.ic_empty_common_dingpiao);
								} else if (presellList.size() >= responseObj.data.iPresellTotalCount) {
									ToastAlone
											.show(MyPresellActivity.this,
													R.string.no_more_presell,
													Toast.LENGTH_SHORT);
									pullRefreshView.loadMoreComplete(false, false);
								} else {
									pullRefreshView.loadMoreComplete(false, true);
								}
								couponAdapter.notifyDataSetChanged();
							} else {
								// On failure, a first-page load swaps in the empty view with its
								// retry button; a failed later page leaves the loaded items on
								// screen.
								if (currentPage == 1) {
									netLoadingView.showEmpty();
								}
							}
							// Cleared on every callback path, letting the next refresh, load-more
							// or retry through.
							isLoading = false;
							return false;
						}
					});
		}
	}

	/**
	 * Builds and shows the help dialog, opened from the title bar's right button.
	 */
	private void ensureRightVisible() {
		PopupDialog helpDialog = new PopupDialog(this, false);
		helpDialog.setTitleText(R.string.help_dialog_title);
		helpDialog.setContentLayout(R.layout.help_presell_dialog_msg);
		helpDialog.show();
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		TCAgent.onEvent(this, "4040");
		ensureRightVisible();
	}

	@Override
	public void onShowError(String msg) {
		super.onShowError(msg);
		isRefresh = true;
		couponAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// The retry button starts over from page 1.
		case R.id.request_retry_button:
			loadPresells(1);
			break;
		default:
			break;
		}
	}
}
