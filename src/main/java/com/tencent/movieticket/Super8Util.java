/*
 * Opens the Super8 screens (main, opponent search and friend fight) only for a logged-in user and
 * sends anyone else to the login screen instead. Each public entry point follows the same order.
 * It checks the login state, copies the current user's fields into Super8, builds and starts the
 * activity intent, and then routes Super8's statistics callbacks to TCAgent. The user sync runs
 * before the activity starts, so Super8 already holds the current user when its screen opens.
 */
package com.tencent.movieticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdklite.share.login.Super8UserInfo;
import com.pribero.sdklite.statistics.WYStatistics;
import com.pribero.sdklite.statistics.WYTalkingData;
import com.pribero.super8.Super8;
import com.pribero.super8.activity.MainActivitySuper8;
import com.pribero.super8.activity.SearchOpponentActivitySuper8;
import com.pribero.super8.activity.Super8FriendFightKLoadActivity;

public class Super8Util {
	/**
	 * Builds a new Super8UserInfo from the login manager's current user record, field by field;
	 * callers invoke it only after isLoggedIn() returns true.
	 */
	private static void syncSuper8UserInfo() {
		WYUserInfo wyUserInfo = LoginManager.getInstance().getUserInfo();

		Super8UserInfo userInfo = new Super8UserInfo();
		userInfo.setUID(wyUserInfo.getUID());
		userInfo.setToken(wyUserInfo.getToken());
		userInfo.setOpenId(wyUserInfo.getOpenId());
		userInfo.setPhoto(wyUserInfo.getPhoto());
		userInfo.setNickName(wyUserInfo.getNickName());

		Super8.setWYUserInfo(userInfo);
	}

	private static void startLoginActivity(int requestCode, Context context) {
		LoginAndRegisterActivity.startFromContext(context);
	}

	public static void startSuper8Main(Context context) {
		if (isLoggedIn()) {
			syncSuper8UserInfo();

			Intent intent = new Intent(context, MainActivitySuper8.class);
			// A non-Activity context, such as an application context, has no task to launch into,
			// so Android requires FLAG_ACTIVITY_NEW_TASK in that case.
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);

			registerTalkingData();

		} else {
			startLoginActivity(100, context);
		}
	}

	public static void startSearchOpponent(String pid, Context context) {
		if (isLoggedIn()) {

			syncSuper8UserInfo();

			TCAgent.onEvent(context, "11000");
			TCAgent.onPageStart(context, "super8_start");
			Intent intent = new Intent(context, SearchOpponentActivitySuper8.class);
			try {
				// Integer.valueOf throws for a null or non-numeric pid, and the catch only logs
				// it, so the activity still starts without a "pid" extra; "42" adds the int 42,
				// while "abc" adds nothing.
				intent.putExtra("pid", Integer.valueOf(pid));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!(context instanceof Activity)) {	
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);

			registerTalkingData();

		} else {
			startLoginActivity(100, context);
		}
	}

	public static void startFriendFight(String uid, Context context) {
		if (isLoggedIn()) {
			syncSuper8UserInfo();

			Intent intent = new Intent(context, Super8FriendFightKLoadActivity.class);
			// The uid is passed on as the raw string, unlike pid, which is converted to an int.
			intent.putExtra("uid", uid);
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);

			registerTalkingData();

		} else {
			startLoginActivity(100, context); 
		}
	}

	private static boolean isLoggedIn() {
		// The login state is read again on every launch, so a logout between calls sends the user
		// to the login screen.
		return LoginManager.getInstance().hasLogin();
	}

	// Forwards Super8 statistics events to TalkingData
	private static void registerTalkingData() {
		// Each launch hands WYStatistics a new adapter, and every method passes its arguments
		// unchanged to the matching TCAgent call.
		WYStatistics.getInstance().setWYTalkingData(new WYTalkingData() {
			@Override
			public void WYOnEvent(Context context, String eventId) {
				TCAgent.onEvent(context, eventId);
			}

			@Override
			public void WYOnEvent(Context context, String eventId, String label) {
				TCAgent.onEvent(context, eventId, label);
			}

			@Override
			public void WYOnPageEnd(Context context, String pageName) {
				TCAgent.onPageEnd(context, pageName);
			}

			@Override
			public void WYOnPageStart(Context context, String pageName) {
				TCAgent.onPageStart(context, pageName);
			}

			@Override
			public void WYOnPause(Activity activity) {
				TCAgent.onPause(activity);
			}

			@Override
			public void WYOnResume(Activity activity) {
				TCAgent.onResume(activity);
			}
		});
	}
}
