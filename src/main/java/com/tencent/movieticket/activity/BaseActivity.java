/*
 * Common base for the app's activities. It hides the soft keyboard when a touch lands outside a
 * focused EditText, and reports screen views and activity start and stop to analytics. For
 * activities that implement LoginCapable it registers a local login/logout receiver and removes it
 * again on destroy. onStop and onResume share QQMovieTicketApp.isForeground and lastActiveTime:
 * onStop marks the app as in the background with a timestamp. The next onResume in any subclass
 * then runs a StartupTask on a new thread, and after a long absence first reopens
 * QQMovieTicketActivity.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.MapBuilder;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.business.login.LoginCapable;
import com.tencent.movieticket.util.InputMethodUtils;
import com.tencent.stat.StatService;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.analytics.AnalyticsHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 基础Activity，处理了所有app中Activity都应该处理的事情
 */
public class BaseActivity extends Activity
{

	/* 业务返回码 */
	private int mResultCode = 0;
	/* 业务返回数据 */
	private Intent mResultIntent;
	/* 是否自动清除EidtText焦点 */
	private boolean mAutoClearEditTextFocus = false;
	/**
	 * Set only for LoginCapable activities and null otherwise, which lets onDestroy skip
	 * unregistering.
	 */
	private BroadcastReceiver mLoginRecevier;
	/**
	 * Set at the start of onDestroy and returned by isDestroyed in place of the platform's own
	 * flag.
	 */
	private boolean mIsDestoryed = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The views get the event first, so the keyboard handling below never changes whether the
		// event was consumed.
		boolean ret = super.dispatchTouchEvent(ev);
		/**
		 * 如果焦点在EidtText上并且触摸落在EidtText以外，关闭输入法，并按设置清除焦点；
		 * 其他情况直接关闭输入法
		 */
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View view = getCurrentFocus();
			if (view != null && view instanceof EditText)
			{
				int[] eidtCoords = new int[2];
				view.getLocationOnScreen(eidtCoords);
				int eventX = (int) ev.getRawX();
				int eventY = (int) ev.getRawY();
				// 判断是否在EidtText内部触发的
				Rect eidtRect = new Rect(eidtCoords[0], eidtCoords[1],
						(eidtCoords[0] + view.getWidth()), (eidtCoords[1] + view.getHeight()));
				// Example: an EditText at screen position (100, 200), sized 300x50, gives the rect
				// (100, 200, 400, 250); a touch at (50, 220) falls outside it, so the keyboard is
				// hidden. Rect.contains treats the right and bottom edges as outside.
				if (!eidtRect.contains(eventX, eventY))
				{
					InputMethodUtils.hideSoftInput(this);
					if (mAutoClearEditTextFocus)
					{
						view.clearFocus();
					}
				}
			} else
			{
				/*
				 * 其他情况，自动隐藏输入法
				 */
				InputMethodUtils.hideSoftInput(this);
			}
		}
		return ret;
	}

	public int getResult()
	{
		return mResultCode;
	}

	public boolean isAppOnForeground()
    {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // With no process list, the app is reported as not in the foreground.
        if ( appProcesses == null )
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if ( appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
            {
                return true;
            }
        }
        return false;
    }

	@Override
	public boolean isDestroyed()
	{
		return mIsDestoryed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Sends a screen view named after the concrete subclass, so each screen is reported under
		// its own class name.
		AnalyticsHelper.getTracker().send(MapBuilder.createAppView().set("&cd", getClass().getSimpleName()).build());
		if ( this instanceof LoginCapable )
		{
			mLoginRecevier = new LoginReceiver(this);
			IntentFilter recevierFilter = new IntentFilter(LoginManager.getInstance().getLoginAction());
			recevierFilter.addAction(LoginManager.getInstance().getLogoutAction());
			LocalBroadcastManager.getInstance(this).registerReceiver(mLoginRecevier,
					recevierFilter);
		}
	}

	@Override
	protected void onDestroy()
	{
		mIsDestoryed = true;
		if ( mLoginRecevier != null )
		{
			// Matches the registration in onCreate, so login broadcasts are no longer delivered to
			// this destroyed activity's receiver.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginRecevier);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatService.onResume(this);

		// 从后台回到前台
		if ( QQMovieTicketApp.isForeground == false )
		{
			QQMovieTicketApp.isForeground = true;
			// 离开超过两小时则重新打开QQMovieTicketActivity
			if ( SystemClock.elapsedRealtime() - QQMovieTicketApp.lastActiveTime > 2 * 60 * 60 * 1000 )
			{
				Intent intent = new Intent(getApplicationContext(), QQMovieTicketActivity.class);
				startActivity(intent);
			}
			QQMovieTicketApp.lastActiveTime = SystemClock.elapsedRealtime();

			// Runs once each time the app returns to the foreground, off the main thread.
			Thread t = new Thread(new StartupTask(BaseActivity.this));
			t.start();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AnalyticsHelper.getActivityTracker().activityStart(this);
		GAServiceManager.getInstance().dispatchLocalHits();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AnalyticsHelper.getActivityTracker().activityStop(this);
		// The app is marked as in the background only when no process of this package has
		// foreground importance. Switching between the app's own activities therefore leaves the
		// flag set.
		if (!isAppOnForeground())
		{
			QQMovieTicketApp.isForeground = false;
			QQMovieTicketApp.lastActiveTime = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * 设置是否在点击外部时自动清除EditText焦点，默认不会自动清除
	 * 
	 * @param clear
	 *            参考清除屏幕点击事件
	 */
	public void setAutoClearEditTextFocus(boolean clear)
	{
		mAutoClearEditTextFocus = clear;
	}

	/**
	 * Stores the code so getResult can report it, then passes it on as the activity result.
	 */
	public void setResultActivity(int resultCode)
	{
		mResultCode = resultCode;
		setResult(mResultCode);
	}

	public void setResultActivity(int resultCode, Intent data)
	{
		mResultCode = resultCode;
		mResultIntent = data;
		setResult(mResultCode, mResultIntent);
	}
}
