/*
 * Drives the game's home screen: it fetches the logged-in user's home data, fills the profile,
 * currency and fight-history views from it, and routes every tap through onClick. onCreate finds
 * the views once. Each onResume either shows the network-error dialog (when the launching intent
 * carries isException) or reloads the data, and a pull-down reloads it without the loading
 * overlay. Every successful load goes through updateView, which restarts a one-second Timer whose
 * Handler message redraws the list and the strength countdown. After a full load the weekly record
 * is fetched, and the problem-set dialog opens either at once or only after the weekly share
 * dialog is dismissed, so the two do not stack.
 */
package com.pribero.super8.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdklite.http.Fault;
import com.pribero.sdklite.share.login.LoginManager;
import com.pribero.sdklite.share.platform.share.BaseShareListener;
import com.pribero.sdklite.share.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareListener;
import com.pribero.sdklite.share.platform.share.Sharer;
import com.pribero.sdklite.statistics.TCAgent;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.PushSettings;
import com.pribero.super8.R;
import com.pribero.super8.Super8Preferences;
import com.pribero.super8.adapter.FightHistoryAdapter;
import com.pribero.super8.api.HomeDataLoader;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.dialog.PopupTip;
import com.pribero.super8.dialog.NewFunctionDialog;
import com.pribero.super8.dialog.ExchangeSetDialog;
import com.pribero.super8.dialog.WeeklyRecordShareDialog;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.myView.Super8PullRefreshMoreView;
import com.pribero.super8.myView.PullRefreshHeaderView;
import com.pribero.super8.myView.PullRefreshLayout;
import com.pribero.super8.net.response.HomePageDataResponse;
import com.pribero.super8.net.response.ProblemSetEntry;
import com.pribero.super8.net.response.StrengthRecoveryResponse;
import com.pribero.super8.net.response.WeeklyRecordResponse;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.HomePageUserInfo;
import com.pribero.super8.utils.DensityUtils;
import com.pribero.super8.utils.FileAndTimeUtils;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Super8 首页
 */
public class HomePageActivitySuper8 extends BaseActivity2 implements
		View.OnClickListener, FightHistoryAdapter.FightClickListener {
	// 日志tag
	private final String TAG = HomePageActivitySuper8.class.getSimpleName();
	// 首页数据服务
	private HomeDataLoader homeService;
	// 首页数据
	private HomePageDataResponse homePageData;

	// 头像图标
	private ImageView avatarView;
	// 昵称
	private TextView nicknameView;
	// 等级
	private TextView levelView;
	// 经验
	private TextView experienceView;
	// 体力
	private TextView powerView;
	// 恢复体力时间
	private TextView powerCountdownView;
	// 金币
	private TextView coinView;
	// 金币ICON
	private ImageView coinIconView;
	// 体力ICON
	private ImageView powerIcon;
	/**
	 * Pull-to-refresh container around the fight list; its handler calls refreshData, and each
	 * path out of refreshData ends in refreshComplete so the header stops spinning.
	 */
	private Super8PullRefreshMoreView pullRefreshView;
	// 比赛记录适配器
	private FightHistoryAdapter gameAdapter;
	// 比赛信息实体类
	private FightInfoEntity fightInfo;
	// 第一次登陆显示的弹窗
	private View firstPlayTipView;
	// 体力恢复定时器
	private Timer refreshTimer;
	// 体力恢复刷新标记
	private final int refreshMessageWhat = 0x0B;
	// 分享实体类
	private WeeklyRecordResponse weeklyRecord;
	// 分享监听器
	private ShareListener shareListener;
	// 服务器异常
	private boolean hasException = false;
	// 分享页面
	private WeeklyRecordShareDialog shareDialog;
	// 套题弹窗
	private ExchangeSetDialog problemSetDialog;
	// 新功能弹窗
	private NewFunctionDialog newFunctionDialog;
	// 播放图标
	private ImageView playIcon;

	// 控件初始化
	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.avatar);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		levelView = (TextView) findViewById(R.id.tv_level);
		experienceView = (TextView) findViewById(R.id.tv_experience_value);
		powerView = (TextView) findViewById(R.id.tv_power_value);
		powerCountdownView = (TextView) findViewById(R.id.tv_power_countdown);
		coinView = (TextView) findViewById(R.id.tv_coin_value);
		// All these buttons share this activity as listener; onClick tells them apart by view id.
		findViewById(R.id.btn_menu).setOnClickListener(this);
		findViewById(R.id.tv_achievement_btn).setOnClickListener(this);
		findViewById(R.id.tv_exchange_btn).setOnClickListener(this);
		findViewById(R.id.tv_rank_btn).setOnClickListener(this);
		findViewById(R.id.btn_start_game).setOnClickListener(this);
		findViewById(R.id.btn_weekly_record).setOnClickListener(this);
		findViewById(R.id.btn_add_group).setOnClickListener(this);
		findViewById(R.id.btn_qrcode_enter).setOnClickListener(this);
		// 设置结果适配器
		gameAdapter = new FightHistoryAdapter(this);
		// The activity is also passed as FightClickListener; onClick's branches for the row
		// buttons (review, challenge, accept, delete) read a FightHistory from the clicked view's
		// tag.
		gameAdapter.setClickListener(this);
		ListView gameListView = (ListView) findViewById(R.id.list_game);
		gameListView.setAdapter(gameAdapter);

		// Overlay shown by showFirstPlayTip and hidden by a touch on it, by its start button, or
		// by Back in onKeyDown.
		firstPlayTipView = findViewById(R.id.view_first_play_tip);

		pullRefreshView = (Super8PullRefreshMoreView) findViewById(R.id.pull_refresh_view);
		PullRefreshHeaderView headerView = new PullRefreshHeaderView(
				context);
		pullRefreshView.setHeader(headerView);
		// Only onRefresh does any work; onLoadMore is left empty, so pulling up loads nothing.
		pullRefreshView.setPullRefreshHandler(new PullRefreshLayout.PullRefreshHandler() {
			@Override
			public void onRefresh(PullRefreshLayout container) {
				refreshData();
			}

			@Override
			public void onLoadMore(PullRefreshLayout container) {
			}
		});

		coinIconView = (ImageView) findViewById(R.id.iv_ic_coin);
		powerIcon = (ImageView) findViewById(R.id.iv_ic_power);
		playIcon = (ImageView) findViewById(R.id.play_icon);

		// These three views open the anchored explanation popups.
		playIcon.setOnClickListener(this);
		findViewById(R.id.home_power_layout).setOnClickListener(this);
		findViewById(R.id.home_coin_layout).setOnClickListener(this);
	}

	// The home data request needs the nickname and photo of the logged-in user, so without
	// user info the user is sent back to login (true).
	private boolean routedToLoginWithoutUser() {
		if (LoginManager.getInstance().getUserInfo() == null) {
			ToastUtils.showLongToast(context,
					"获取娱票儿用户信息失败！请确认登录后重新进入");
			// Routing is paired with returning true so callers stop before dereferencing the null
			// user info.
			LoginRouter.getInstance().route(context);
			return true;
		}
		return false;
	}

	// 加载数据
	private void loadUserData() {
		if (routedToLoginWithoutUser()) {
			return;
		}
		// The overlay shown here is hidden again in both onCompleted and onError.
		showLoading();
		addSubscription(homeService.getHomePageData(LoginManager
				.getInstance().getUserInfo().getNickName(), LoginManager
				.getInstance().getUserInfo().getPhoto()).subscribe(
				new Subscriber<HomePageDataResponse>() {
					@Override
					public void onCompleted() {
						hideLoading();
					}

					@Override
					public void onError(Throwable e) {
						hideLoading();
						// A Fault also carries an error code, logged before the generic message.
						if (e instanceof Fault) {
							Fault fault = (Fault) e;
							MyLog.e(TAG,
									fault.getErrorCode() + " "
											+ fault.getMessage());
						}
						MyLog.e(TAG, e.getMessage());
						// The dialog offers login on confirm or a retry of this same load on
						// cancel.
						showNetErrorDialog();
					}

					@Override
					public void onNext(HomePageDataResponse response) {
						// Marks that the server answered; onResume resets this flag from the
						// intent each time.
						hasException = false;
						homePageData = response;
						MyAudioManager.getInstance().setUserInfo(
								getApplicationContext(),
								homePageData.getProfile());
						updateView();
						// Only this full load chains the weekly record and, through it, the
						// problem sets; refreshData stops at updateView, so a pull-down does not
						// bring those dialogs back.
						loadWeeklyRecord();
					}
				}));
	}


	// 加载战斗数据
	private void loadFightInfo(int fid) {
		showLoading();
		addSubscription(homeService.getDefendFight(fid).subscribe(
				new Subscriber<FightInfoEntity>() {
					@Override
					public void onError(Throwable e) {
						hideLoading();
						ToastUtils.showLongToast(HomePageActivitySuper8.this.context,e.getMessage());
					}

					@Override
					public void onCompleted() {
						hideLoading();
					}

					@Override
					public void onNext(FightInfoEntity response) {
						fightInfo = response;
						// Marked as a defend fight because this path only comes from accepting a
						// challenge in onClick.
						fightInfo.setDefend(true);

						// startGameLoading receives only this activity, so the fight info is
						// handed over beforehand through MyAudioManager.
						MyAudioManager.getInstance().setFightInfo(
								getApplicationContext(), fightInfo);
						ActivityLauncher.startGameLoading(HomePageActivitySuper8.this);
					}
				}));
	}

	/**
	 * Wraps an inflated layout in a focusable, outside-touchable PopupTip; the layout goes to the
	 * builder's setAnchor while the real anchor view, the vertical offset and a horizontal 10 go
	 * to showAt. The layout must contain btn_close, whose click dismisses the popup.
	 */
	private void showAnchoredPopup(View contentView, View anchor, int yOffset) {
		final PopupTip popupTip = new PopupTip.Builder(HomePageActivitySuper8.this.context)
				.setAnchor(contentView).setFocusable(true)
				.setOutsideTouchable(true).build();
		popupTip.showAt(anchor, yOffset, 10);

		contentView.findViewById(R.id.btn_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						popupTip.dismiss();
					}
				});
	}

	private void showProblemSetDialog(ProblemSetEntry problemSet) {
		// The condition reduces to "null or not showing": a new dialog is built only then, so a
		// problem set arriving while one is open is dropped.
		if (problemSetDialog == null
				|| problemSetDialog != null && !problemSetDialog.isShowing()) {
			problemSetDialog = new ExchangeSetDialog(HomePageActivitySuper8.this.context,
					problemSet);
			problemSetDialog.setCancelable(true);
			problemSetDialog.show();
		}
	}

	/**
	 * Same request as loadUserData but tied to the pull-to-refresh header instead of the loading
	 * overlay.
	 */
	private void refreshData() {
		if (routedToLoginWithoutUser()) {
			pullRefreshView.refreshComplete();
			return;
		}
		addSubscription(homeService.getHomePageData(LoginManager
				.getInstance().getUserInfo().getNickName(), LoginManager
				.getInstance().getUserInfo().getPhoto()).subscribe(
				new Subscriber<HomePageDataResponse>() {
					@Override
					public void onCompleted() {
						pullRefreshView.refreshComplete();
					}

					@Override
					public void onError(Throwable e) {
						pullRefreshView.refreshComplete();
						if (e instanceof Fault) {
							Fault fault = (Fault) e;
							MyLog.e(TAG,
									fault.getErrorCode() + " "
											+ fault.getMessage());
						}
						MyLog.e(TAG, e.getMessage());
						showNetErrorDialog();
					}

					@Override
					public void onNext(HomePageDataResponse response) {
						hasException = false;
						homePageData = response;
						MyAudioManager.getInstance().setUserInfo(
								getApplicationContext(),
								homePageData.getProfile());
						updateView();
					}
				}));
	}

	// 删除对战记录
	private void deleteGame(int fid) {
		// removePlay emits an Integer result; a failure is shown as a long toast with the
		// throwable's message.
		addSubscription(homeService.removePlay(fid).subscribe(new Action1<Integer>() {
					@Override
					public void call(Integer response) {
						// Only a result of 1 redraws the list; other results are ignored.
						if (response == 1) {
							gameAdapter.notifyDataSetChanged();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						ToastUtils.showLongToast(HomePageActivitySuper8.this.context, throwable.getMessage());
					}
				}));
	}

	// 更新用户权益数据
	@SuppressLint("SetTextI18n")
	private void updateView() {
		// Needed because onResume calls updateView before any data has loaded; on the first resume
		// homePageData is still null and nothing is drawn.
		if (homePageData != null) {
			ImageLoader2 imageLoader = new ImageLoader2(context);
			HomePageUserInfo profile = homePageData.getProfile();
			// Falls back to default_avatar when the profile's avatar cannot be shown.
			imageLoader.displayOrFallback(profile.getAvatar(),
					250,
					R.drawable.default_avatar, avatarView);
			nicknameView.setText(profile.getName());
			levelView.setText(profile.getLevelStr());
			// Experience reads as current/max, e.g. 120 and 300 give "120/300".
			experienceView.setText(profile.getExperience() + "/"
					+ profile.getMaxExperience());
			powerView.setText(profile.getStrengthStr());
			coinView.setText(profile.getGoldStr());

			// The adapter's list is replaced by the fresh histories on every load.
			gameAdapter.setFightHistories(homePageData.getFightHis());

			// Each successful load restarts the countdown; startRefreshTimer cancels any earlier
			// Timer first, so reloads do not stack timers.
			startRefreshTimer();

			// 显示新手提示
			showFirstPlayTip();

			// 更新菜单红点
			updateMenuRedPoint();

			// 显示新功能提示
			showNewFunctionDialog();

			// 更新兑换红点
			if (homePageData.getNotification().playset){
				findViewById(R.id.exchange_red_point).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.exchange_red_point).setVisibility(View.GONE);
			}
		}
	}

	// 第一次登陆显示文本动画
	private void showFirstPlayTip() {
		// Driven by the server flag notification.first, so the tip is shown again on every load
		// while the server keeps it set.
		if (homePageData.getNotification().first) {
			firstPlayTipView.setVisibility(View.VISIBLE);
			// 设置动画
			final Animation tipAnimation = AnimationUtils.loadAnimation(context,
					R.anim.translate_first_play_tip);
			tipAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				// The same Animation instance is restarted on the image when it ends, so it loops
				// until the overlay is hidden.
				@Override
				public void onAnimationEnd(Animation animation) {
					// 循环
					findViewById(R.id.iv_first_play_tip).startAnimation(
							tipAnimation);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			findViewById(R.id.iv_first_play_tip).startAnimation(tipAnimation);

			findViewById(R.id.btn_start_game_tip).setOnClickListener(this);
			// Returning true consumes the touch; the overlay becomes INVISIBLE, not GONE, so it
			// keeps its layout space.
			firstPlayTipView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					NBSEventTrace.onTouchEvent(v, event);
					firstPlayTipView.setVisibility(View.INVISIBLE);
					return true;
				}
			});
		}
	}

	// 更新菜单红点逻辑
	private void updateMenuRedPoint() {
		// 未开启推送时显示菜单红点
		if (!PushSettings.getInstance().isPushEnabled()
				&& Super8Preferences.getInstance().isSuper8FirstSet()) {
			findViewById(R.id.iv_menu_red_point).setVisibility(View.VISIBLE);
		}

		// 第一次推送设置弹窗
		if (!PushSettings.getInstance().isPushEnabled()
				&& Super8Preferences.getInstance().isSuper8FirstToHome()) {
			// The first-to-home flag is cleared before showing, so the push prompt appears once
			// even though updateView runs on every load.
			Super8Preferences.getInstance().setSuper8FirstToHome(false);
			showPushDialog();
		}
	}

	// 显示新功能提示弹窗
	private void showNewFunctionDialog() {
		if (Super8Preferences.getInstance().isNewFunction()) {
			newFunctionDialog = new NewFunctionDialog(context,
					getString(R.string.new_function_content));
			newFunctionDialog.setCancelable(true);
			newFunctionDialog.show();
			// Cleared right after showing, so the new-function dialog is a one-time display.
			Super8Preferences.getInstance().setNewFunction(false);
		}
	}

	// 更新体力值
	@SuppressLint("SetTextI18n")
	private void updatePowerCountdown() {
		// mm:ss in UTC formats a millisecond duration as minutes and seconds with no local offset,
		// e.g. 95000 ms gives 01:35; hours are not printed, so only the minutes past a full hour
		// show.
		SimpleDateFormat recoverFormat = new SimpleDateFormat("mm:ss");
		recoverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// 使用开机时间计算经过的时间
		Long currentTime = MyAudioManager.getInstance().getSeverTime()
				+ (SystemClock.elapsedRealtime() - MyAudioManager
						.getInstance().getLocalTime());
		// 回复体力倒计时
		Long remainTime = homePageData.getProfile().getRecoveryTime()
				- currentTime;
		// currentTime estimates server time as the stored server timestamp plus the
		// elapsedRealtime passed since the local reading, e.g. server 1,000,000, local reading
		// 5,000 and now 65,000 give 1,060,000. At zero or below the label stays at 00:00 each
		// second, and strengthRecovering keeps it to one recovery request at a time.
		if (remainTime <= 0L) {
			powerCountdownView.setText("00:00");
			if (!strengthRecovering) {
				MyLog.e(TAG, "Homepage loadNetData().");
				strengthRecovering = true;
				loadStrengthRecovery();
			}
		} else {
			// Positive remainder, e.g. recovery at 1,120,000 and current 1,060,000 leaves 60000
			// ms, shown as 01:00.
			powerCountdownView.setText(recoverFormat.format(remainTime));
		}
	}

	// 回复体力标记
	private boolean strengthRecovering;

	// 下载恢复体力数据
	private void loadStrengthRecovery() {
		// On success the new strength and recovery time go into the cached profile, so the next
		// tick counts down to the new target, and the flag is cleared to allow the next request;
		// on failure loadUserData reloads the whole home page.
		addSubscription(homeService.getStrengthRecovery().subscribe(
				new Action1<StrengthRecoveryResponse>() {
					@Override
					public void call(StrengthRecoveryResponse response) {
						homePageData.getProfile().setStrength(
								response.getStrength());
						homePageData.getProfile().setRecoveryTime(
								response.getRecoveryTime());
						MyAudioManager.getInstance().setUserInfo(
								getApplicationContext(),
								homePageData.getProfile());
						powerView.setText(homePageData.getProfile()
								.getStrengthStr());
						strengthRecovering = false;
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
                        loadUserData();
					}
				}));
	}

	// 绑定分享页面消失监听
	private void bindShareDialogDismiss() {
		// Defers loadProblemSets until the share dialog closes, so the problem-set dialog does not
		// open over it; nothing is bound if the share dialog is not on screen.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					loadProblemSets();
				}
			});
		}
	}

	// 显示周记录
	private void showWeeklyShareDialog() {
		// Built once and reused by every later share dialog.
		if (shareListener == null) {
			shareListener = new BaseShareListener(HomePageActivitySuper8.this.context) {
				@Override
				protected void onGotoSharer(Sharer sharer, ShareEntry entry) {
				}

				@Override
				public void onShareSuccess(ShareEntry entry) {
					// The tracking event is sent before the base listener handles the success.
					TCAgent.onEvent(HomePageActivitySuper8.this.context, "130051");
					super.onShareSuccess(entry);
				}
			};
		}
		// A share dialog already on screen is kept rather than replaced.
		if (shareDialog == null || !shareDialog.isShowing()) {
			shareDialog = new WeeklyRecordShareDialog(HomePageActivitySuper8.this,
					weeklyRecord, shareListener);
			shareDialog.setCancelable(true);
			shareDialog.show();
			// Marks the cached record as seen once its dialog is shown.
			weeklyRecord.setFirst(false);
		}
	}

	// 设置推送提示
	private void showPushDialog() {
		// Confirming clears the first-set flag and the menu red point, as tapping the menu does,
		// then opens the settings screen; declining leaves both in place.
		confirmDialog = new ConfirmDialog(HomePageActivitySuper8.this.context,
				getString(R.string.super8_open_push), ConfirmDialog.ConfirmType.OpenPush,
				new ConfirmDialog.ConfirmCallback<Boolean>() {
					@Override
					public void onResult(Boolean confirmed) {
						if (confirmed) {
							Super8Preferences.getInstance().setSuper8FirstSet(
									false);
							findViewById(R.id.iv_menu_red_point).setVisibility(
									View.GONE);
							TCAgent.onEvent(HomePageActivitySuper8.this.context,
									"11008");
							startActivity(new Intent(
									HomePageActivitySuper8.this.context,
									MenuSettingsActivitySuper8.class));
						}
					}
				});
		confirmDialog.setCancelable(false);
		// Showing a dialog on a finishing activity can fail with a window error, so the show is
		// skipped then.
		if (!confirmDialog.isShowing() && !isFinishing()) {
			confirmDialog.show();
		}
	}

	// 网络异常弹出框
	private void showNetErrorDialog() {
		// A new dialog is built only when none is showing, so failures from several loads at once
		// (resume and pull-down) produce a single dialog.
		if (confirmDialog == null || confirmDialog != null && !confirmDialog.isShowing()) {
			confirmDialog = new ConfirmDialog(HomePageActivitySuper8.this.context, getString(R.string.super8_net_exception),
					ConfirmDialog.ConfirmType.NetError,
					new ConfirmDialog.ConfirmCallback<Boolean>() {
						@Override
						public void onResult(Boolean confirmed) {
							// Confirm sends the user to login; cancel retries loadUserData and
							// calls play(1) as onResume does.
							if (confirmed) {
								LoginRouter.getInstance().route(HomePageActivitySuper8.this.context);
							} else {
								loadUserData();
                                MyAudioManager.getInstance().play(1);
							}
						}
					});
			confirmDialog.setCancelable(false);
			if (!confirmDialog.isShowing() && !isFinishing()) {
				confirmDialog.show();
			}
		}
	}

	// 显示金币弹窗
	private void showCoinsPopup() {
		// The three popup helpers differ only in layout, anchor icon and dp offset (53, 69, 77),
		// converted to pixels for the current screen.
		showAnchoredPopup(
				LayoutInflater.from(this).inflate(R.layout.pop_coins_layout,
						null), coinIconView,
				-DensityUtils.dip2px(this, 53));
	}

	private void showPlayTipPopup() {
		showAnchoredPopup(
				LayoutInflater.from(this).inflate(
						R.layout.pop_play_tip_layout, null), playIcon,
				-DensityUtils.dip2px(this, 69));
	}

	// 显示体力弹窗
	private void showPowerPopup() {
		showAnchoredPopup(
				LayoutInflater.from(this).inflate(R.layout.pop_power_layout,
						null), powerIcon,
				-DensityUtils.dip2px(this, 77));
	}

	// 体力恢复倒计时
	private void startRefreshTimer() {
		// 先停止旧定时器，避免重复刷新
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		// TimerTask runs on a background thread, so the task only posts a message and all view
		// work happens in handler on the main thread.
		refreshTimer = new Timer();
		TimerTask refreshTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(refreshMessageWhat);
			}
		};
		// First tick at once, then every 1000 ms until onPause, onDestroy or the next restart
		// cancels it.
		refreshTimer.schedule(refreshTask, 0, 1000);
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so messages are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SetTextI18n")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The timer is only started from updateView after its null check, so homePageData is
			// set whenever this message arrives.
			case refreshMessageWhat:
				// Redraws the history rows once per second along with the countdown.
				gameAdapter.notifyDataSetChanged();
				// 体力更新未结束，继续刷新
				if (homePageData.getProfile().getStrength() < homePageData
						.getProfile().getMaxStrength()) {
					// The countdown and any recovery request happen only while strength is below
					// the maximum; at full strength the label shows the "full" text instead.
					updatePowerCountdown();
					// 已回复完全
				} else {
					powerCountdownView.setText(getString(R.string.super8_power_full));
				}
				break;
			}
		}
	};

	// 加载集锦
	private void loadWeeklyRecord() {
		addSubscription(homeService.getWeeklyRecord().subscribe(
				new Action1<WeeklyRecordResponse>() {
					@Override
					public void call(WeeklyRecordResponse response) {
						// Three outcomes: no record or a winInterval of 0 hides the button and
						// loads problem sets at once; otherwise the button shows, and a first-time
						// record opens the share dialog with problem sets deferred until it
						// closes.
						weeklyRecord = response;
						// 无数据
						if (weeklyRecord == null) {
							loadProblemSets();
							findViewById(R.id.btn_weekly_record).setVisibility(
									View.GONE);
							// 无周周胜
						} else if (weeklyRecord.winInterval == 0) {
							loadProblemSets();
							findViewById(R.id.btn_weekly_record).setVisibility(
									View.GONE);
							// 有周周胜
						} else {
							findViewById(R.id.btn_weekly_record)
									.setVisibility(View.VISIBLE);
							// 第一次，加载周集锦
							if (weeklyRecord.isFirst()) {
								// Show must come before bind, since bindShareDialogDismiss only
								// attaches to a dialog that is already showing.
								showWeeklyShareDialog();
								bindShareDialogDismiss();
							} else if (shareDialog != null
									&& shareDialog.isShowing()) {
								bindShareDialogDismiss();
							} else {
								loadProblemSets();
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// 分享页面正在显示，关闭后再加载套题
						if (shareDialog != null && shareDialog.isShowing()) {
							// Even when the record fails to load, a visible share dialog still
							// holds back the problem sets.
							bindShareDialogDismiss();
							// 否则直接加载套题
						} else {
							loadProblemSets();
						}
					}
				}));
	}

	private void loadProblemSets() {
		addSubscription(homeService.getNewPlaySets().subscribe(
				new Action1<List<ProblemSetEntry>>() {
					@Override
					public void call(List<ProblemSetEntry> problemSet) {
						// Only the first entry of a non-empty list is offered; a null or empty
						// list and any error leave the screen unchanged.
						if (problemSet != null && problemSet.size() != 0) {
							showProblemSetDialog(problemSet.get(0));
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				}));
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Every click is reported to the tracking agent before dispatch by id.
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();

		if (id == R.id.btn_menu) {
			// 点击菜单后清除红点
			if (!PushSettings.getInstance().isPushEnabled()
					&& Super8Preferences.getInstance().isSuper8FirstSet()) {
				// Same clearing as confirming the push dialog, so the red point does not return on
				// the next load.
				Super8Preferences.getInstance().setSuper8FirstSet(false);
				findViewById(R.id.iv_menu_red_point).setVisibility(View.GONE);
			}
			TCAgent.onEvent(context, "11008");
			startActivity(new Intent(this, MenuSettingsActivitySuper8.class));
		} else if (id == R.id.tv_achievement_btn) {
			TCAgent.onEvent(context, "11006");
			startActivity(new Intent(context, AchievementActivity.class));
		} else if (id == R.id.tv_exchange_btn) {
			TCAgent.onEvent(context, "11007");
			findViewById(R.id.exchange_red_point).setVisibility(View.GONE);
			// 启动题目交换中心
			ActivityLauncher.startExchangeSets(context);
		} else if (id == R.id.tv_rank_btn) {
			startActivity(new Intent(context,
					RankListActivity.class));
		}
		// 开始新的对战
		else if (id == R.id.btn_start_game) {
			if (homePageData != null) {
				// A new game needs strength of at least 10; with no data loaded the tap does
				// nothing at all.
				if (homePageData.getProfile().getStrength() < 10) {
					Toast.makeText(context, R.string.super8_power_insufficient, Toast.LENGTH_SHORT)
							.show();
				} else {
					TCAgent.onEvent(context, "11001");
					// The tip button below makes the same launch without the strength check;
					// btn_challenge passes false and the opponent fight's fid instead.
					ActivityLauncher.startSelectQuestion(this, true, false, 0);
				}
			}
		} else if (id == R.id.btn_weekly_record) {
			if (weeklyRecord != null) {
				showWeeklyShareDialog();
			}
		}
		// 新手开始对战
		else if (id == R.id.btn_start_game_tip) {
			firstPlayTipView.setVisibility(View.INVISIBLE);
			if (homePageData != null) {
				TCAgent.onEvent(context, "11001");
				ActivityLauncher.startSelectQuestion(this, true, false, 0);
			}
		}
		// 查看结果
		else if (id == R.id.btn_game_review) {
			TCAgent.onEvent(context, "11002");
			// The row view's tag carries the FightHistory whose fid opens the result screen in
			// history mode.
			HomePageDataResponse.FightHistory history = (HomePageDataResponse.FightHistory) v
					.getTag();
			Intent intent = new Intent(this, GameOverActivitySuper8.class);
			intent.putExtra("fid", history.getFid());
			intent.putExtra("isGameHistory", true);
			startActivity(intent);
		}
		// 发起挑战
		else if (id == R.id.btn_challenge) {
			// Unlike btn_start_game, a missing homePageData here shows the insufficient-strength
			// toast.
			if (homePageData != null
					&& homePageData.getProfile().getStrength() >= 10) {
				TCAgent.onEvent(context, "11003");
				ActivityLauncher.startSelectQuestion(this, false, false,
						((HomePageDataResponse.FightHistory) v.getTag()).getFid());
			} else {
				Toast.makeText(context, R.string.super8_power_insufficient, Toast.LENGTH_SHORT)
						.show();
			}
		}
		// 接受挑战
		else if (id == R.id.btn_accept_challenge) {
			TCAgent.onEvent(context, "11004");
			HomePageDataResponse.FightHistory fight = (HomePageDataResponse.FightHistory) v
					.getTag();
			// Accepting a challenge does not check strength here; it goes straight to loading the
			// fight.
			loadFightInfo(fight.getFid());
		}
		// 删除比赛记录
		else if (id == R.id.btn_delete) {
			HomePageDataResponse.FightHistory game = (HomePageDataResponse.FightHistory) v
					.getTag();
			deleteGame(game.getFid());
		} else if (id == R.id.btn_add_group) {
			FileAndTimeUtils
					.openQq(HomePageActivitySuper8.this.context, "YOUR_QQ_GROUP_KEY");
		}
		// 点击打开二维码页面
		else if (id == R.id.btn_qrcode_enter) {
			startActivity(new Intent(this, QRCodeActivity.class));
		}
		// 点击金币图标
		else if (id == R.id.home_coin_layout) {
			showCoinsPopup();
		}
		// 点击体力图标
		else if (id == R.id.home_power_layout) {
			showPowerPopup();
		}
		// 点击播放图标
		else if (id == R.id.play_icon) {
			showPlayTipPopup();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super8_activity_home_page);
		// homeService must exist before onResume's loadUserData, and initViews must run before any
		// updateView because updateView writes into the views it finds.
		homeService = new HomeDataLoader();
		initViews();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onKeyDown(int key, KeyEvent event) {
		boolean result = false;

		if (key == KeyEvent.KEYCODE_BACK) {
			// Back first hides the tip overlay if it is up; both cases return true so the system
			// does not also handle the key.
			if (firstPlayTipView.getVisibility() == View.VISIBLE) {
				firstPlayTipView.setVisibility(View.INVISIBLE);
			} else {
				handleBackPressed();
            }
            result = true;
        } else {
			result = super.onKeyDown(key, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The countdown stops while paused; onResume's updateView starts it again from cached
		// data.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		MyLog.w(TAG, "Homepage onPause.");
		// Audio stopped here is restarted by play(1) in onResume.
		MyAudioManager.getInstance().stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled again here in case a load restarted the timer after onPause.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	@Override
    protected void onResume() {
        super.onResume();

        // 获取是否服务器异常标记
		hasException = getIntent().getBooleanExtra("isException", false);
		// Redraws from cached data first (nothing on the first resume) and restarts the Timer that
		// onPause cancelled.
		updateView();
        // 服务器异常，弹窗提示
		if (hasException) {
			// The intent flag decides this path, so an activity opened with isException shows the
			// error dialog instead of loading.
			showNetErrorDialog();
		} else {
			// No reload while any confirm dialog is showing, such as an error dialog left open
			// across a pause, since its buttons already choose between login and retry.
			if (confirmDialog == null || confirmDialog != null && !confirmDialog.isShowing()) {
                loadUserData();
                MyAudioManager.getInstance().play(1);
            }
        }
    }
}
