/*
 * Runs both APK checks on a new background thread and reports the outcome through a local
 * broadcast with a fixed action. The boolean extra KEY_FIND_BUG is put only when either check is
 * true and is absent otherwise, so a receiver reading it with a false default gets the result.
 */
package com.tencent.movieticket.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class TSTCheckZipSignByPassBugFinder
{
	public static void checkInBackground(final Context context, final String path)
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				TSTCheckZipSignByPassBug checkZipSign = new TSTCheckZipSignByPassBug(path);
				Intent intent = new Intent();
				intent.setAction("com.tencent.movieticket.CHECK_ZIP_SIGN_BUG_ACTION");
				
				if (checkZipSign.getDuplicateEntries() || checkZipSign.getLocalHeaderTampered())
				{
					intent.putExtra("KEY_FIND_BUG", true);
				}
				
				// The broadcast is sent whether or not anything was found, so receivers always
				// learn that the check finished.
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		};
		
		new Thread(runnable).start();
	}
}
