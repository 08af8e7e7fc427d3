package com.tencent.movieticket.view;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the loading animation from a posted message, so it runs after the current state change
 * returns.
 */
class PullRefreshListView$1$1 implements Runnable
{
	final PullRefreshListView$1 refreshListener;
	final AnimationDrawable anim;

	PullRefreshListView$1$1(PullRefreshListView$1 refreshListener, AnimationDrawable anim)
	{
		this.refreshListener = refreshListener;
		this.anim = anim;
	}

	@Override
	public void run()
	{
		anim.start();
	}
}
