/*
 * Base activity that passes its lifecycle callbacks on to listeners added through addListener.
 * Pause, restart, resume and stop first run the platform callback. They then call the matching
 * method on each non-null listener in list order. On destroy the listeners are told in order and
 * removed from the list, then a garbage collection is requested.
 */
package com.tencent.mapapi.map;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图Activity类
 */
public abstract class MapActivity extends Activity
{
	/**
	 * Listeners in the order they were added; a listener added twice is notified twice.
	 */
	private List<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

	final void addListener(LifecycleListener listener)
	{
		listeners.add(listener);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			// Reads the head each time because a notified listener is removed, so the list empties
			// from front to back.
			LifecycleListener listener = listeners.get(0);
			if ( listener != null )
			{
				listener.onDestroy();
				listeners.remove(0);
			}
		}
		System.gc();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			LifecycleListener listener = listeners.get(i);
			if ( listener != null )
			{
				listener.onPause();
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			LifecycleListener listener = listeners.get(i);
			if ( listener != null )
			{
				listener.onRestart();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			LifecycleListener listener = listeners.get(i);
			if ( listener != null )
			{
				listener.onResume();
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		int size = listeners.size();
		for (int i = 0; i < size; i++)
		{
			LifecycleListener listener = listeners.get(i);
			if ( listener != null )
			{
				listener.onStop();
			}
		}
	}
}
