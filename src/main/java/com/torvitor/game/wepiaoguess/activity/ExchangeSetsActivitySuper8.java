/*
 * Shows the sets the player can unlock with gold and performs the exchange. onCreate builds the
 * views and requests the list. Network callbacks post their results to a main-thread handler,
 * which reorders and shows the list, shows errors, or, after an unlock, deducts the cost from the
 * app-wide user's gold and reloads. The cost field carries the price from the button tap to the
 * success message.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tendcloud.tenddata.TCAgent;
import com.torvitor.game.wepiaoguess.adapter.ExchangeSetListAdapter;
import com.torvitor.game.wepiaoguess.dialog.CommonDialog;
import com.torvitor.game.wepiaoguess.net.HttpApi;
import com.torvitor.game.wepiaoguess.net.HttpManager;
import com.torvitor.game.wepiaoguess.net.ManagerCallBack;
import com.torvitor.game.wepiaoguess.net.request.UnlockSetRequest;
import com.torvitor.game.wepiaoguess.net.response.LockSetsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换列表
 */
@SuppressWarnings("ResourceType")
public class ExchangeSetsActivitySuper8 extends Super8BaseFragmentActivity implements View.OnClickListener,
		ExchangeSetListAdapter.OnButtonClickListener {

	ExchangeSetListAdapter adapter;
	TextView goldText;

	private void initViews() {
		((Button) findViewById(R.id.btnClose)).setOnClickListener(this);
		goldText = (TextView) findViewById(R.id.gold_text);
		// Gold comes from the app-wide user info, which the unlock path also updates locally.
		goldText.setText(QQMovieTicketApp.getUserInfo().getGoldStr());
		ListView listView = (ListView) findViewById(R.id.exchange_list);
		adapter = new ExchangeSetListAdapter(this);
		listView.setAdapter(adapter);
		adapter.setOnButtonClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.btnClose: {
				TCAgent.onEvent(context, "1007001");
				finish();
				break;
			}
			case R.id.exchange_btn: {
				final LockSetsResponse.LockSets tag = (LockSetsResponse.LockSets) v.getTag();
				// Saved before the dialog so that the handler can deduct it once the server
				// confirms; the button's tag carries the set it belongs to.
				cost = tag.getCost();
				CommonDialog dialog = new CommonDialog(context, getString(R.string.set_unlock_confirm),
						CommonDialog.DialogType.CommonConfirm, new CommonDialog.DialogCallBack<Boolean>() {
					@Override
					public void onConfirm(Boolean data) {

						// Re-enables the list buttons whether or not the player confirmed, and
						// only a true result starts the unlock.
						adapter.resetClickEnabled();
						if (data) {
							unlockSet(tag.getPid());
						}

					}

				});
				dialog.setCancelable(true);
				dialog.show();
				break;
			}
			default: {
				break;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_list);

		initViews();

		loadLockSets();

	}

	int cost;
	LockSetsResponse lockSets;
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity,
	 * and UI updates from the network callbacks run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("SetTextI18n")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// On failure, shows the server message if there is one, otherwise a generic
				// network error.
				case -1:
					String errorMsg = msg.getData().getString("msg");
					if (TextUtils.isEmpty(errorMsg)) {
						VdsAgent.showToast(Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_SHORT));
					} else {
						VdsAgent.showToast(Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT));
					}
					break;
				case 0:
					// 已解锁等级(>=0)的套图移到列表末尾
					List<LockSetsResponse.LockSets> list = new ArrayList<>();
					for (LockSetsResponse.LockSets set : lockSets.getData()) {
						if (set.getLevel() >= 0) {
							list.add(set);
						}
					}

					// Example: levels -1, 2, -1, 0 become -1, -1, 2, 0, and each group keeps its
					// order. Removal happens after the scan, so the list is not changed while it
					// is iterated.
					for (LockSetsResponse.LockSets set : list) {
						lockSets.getData().remove(set);
					}
					lockSets.getData().addAll(list);
					adapter.setLockSetList(lockSets.getData());
					break;
				// After an unlock, the list is reloaded from the server while the gold is lowered
				// locally by the saved cost, so 500 minus 120 shows 380 without refetching the
				// user.
				case 1:
					loadLockSets();
					QQMovieTicketApp.getUserInfo().setGold(QQMovieTicketApp.getUserInfo().getGold() - cost);
					goldText.setText(QQMovieTicketApp.getUserInfo().getGoldStr());
					VdsAgent.showToast(Toast.makeText(context, getString(R.string.unlock_set_success), Toast.LENGTH_SHORT));
					break;
			}
		}
	};

	final void unlockSet(long pid) {
		showLoading();
		HttpManager.getInstance().sendPostRequest(HttpApi.EXCHANGE_UNLOCK_SET_URL, new UnlockSetRequest(pid),
				new ManagerCallBack() {
					// Reached through onComplete below: the base handling runs first, the loading
					// indicator is hidden, and the result goes to the handler as message 1 or as
					// -1 with the error text.
					public void onUnlockResult(boolean success, String jsonStr, String msg) {
						super.onComplete(success, jsonStr, msg);
						hideLoading();
						if (success) {
							handler.sendEmptyMessage(1);
						} else {
							Message hMsg = Message.obtain();
							hMsg.what = -1;
							Bundle bundle = new Bundle();
							bundle.putString("msg", msg);
							hMsg.setData(bundle);
							handler.sendMessage(hMsg);
						}
					}

					@Override
					public void onComplete(boolean success, Object obj, String msg) {
						onUnlockResult(success, (String) obj, msg);
					}
				});
	}

	/**
	 * Posts with no request body. On success the JSON is parsed into lockSets before message 0 is
	 * sent, so the handler finds lockSets filled.
	 */
	final void loadLockSets() {
		showLoading();
		HttpManager.getInstance().sendPostRequest(HttpApi.EXCHANGE_LOCK_SETS_URL, null, new ManagerCallBack() {
			public void onLockSetsResult(boolean success, String jsonStr, String msg) {
				super.onComplete(success, jsonStr, msg);
				hideLoading();
				if (success) {
					Gson gson = new Gson();
					lockSets = gson.fromJson(jsonStr, new TypeToken<LockSetsResponse>() {
					}.getType());
					handler.sendEmptyMessage(0);
				} else {
					Message hMsg = Message.obtain();
					hMsg.what = -1;
					Bundle bundle = new Bundle();
					bundle.putString("msg", msg);
					hMsg.setData(bundle);
					handler.sendMessage(hMsg);
				}
			}

			@Override
			public void onComplete(boolean success, Object obj, String msg) {
				onLockSetsResult(success, (String) obj, msg);
			}
		});
	}

}
