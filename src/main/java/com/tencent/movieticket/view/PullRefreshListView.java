/*
 * Pull-to-refresh list that drives its own header from the base list's state callbacks. At
 * construction it registers HeaderRefreshListener with the base class. On each state change that
 * listener looks up the header's tip text, arrow image and loading view, updates their text,
 * visibility and animations, and then forwards the call to the optional listener in
 * refreshListener2. The rotate animations, text ids and show flags live on the view and are read
 * at every state change, so setters take effect on the next transition. Refresh is switched off
 * while a conflicting gesture is in progress.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.IConflictViewGroup;
import com.pribero.sdk.view.PullRefreshAbsListView;

public class PullRefreshListView extends PullRefreshAbsListView implements IConflictViewGroup
{
	/**
	 * Both arrow animations turn the image 180 degrees about its center; flipUp goes from 0 to
	 * -180 and is played past the header, and flipDown goes from -180 back to 0 when half pulled.
	 */
	RotateAnimation flipDownAnimation;
	RotateAnimation flipUpAnimation;

	// -------------------------refresheding text id--------------
	int overHeadTxtId = R.string.refreshing;
	/**
	 * initTxtId is shown in state 0, halfTxtId in state 1 and overHeadTxtId in state 3; the tip
	 * text is hidden while refreshing, so overHeadTxtId never shows during state 2.
	 */
	int initTxtId = R.string.pull_to_refresh;
	int halfTxtId = R.string.release_to_refresh;

	// -------------------------refresheding view show
	// config-----------
	boolean showLoading = true;
	/**
	 * When false, the arrow (showArrow) or the loading view (showLoading) stays GONE in every
	 * state.
	 */
	boolean showArrow = true;

	/**
	 * Caller-supplied listener that receives each callback after the header has been updated; when
	 * null, only the header reacts.
	 */
	public PullRefreshAbsListView.OnRefreshListener refreshListener2;

	/**
	 * Created on the thread that constructs the view, so runnables posted here run on that
	 * thread's message loop.
	 */
	Handler handler = new Handler();

	public PullRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAnimations();
		// Registering the internal listener here fills the base class's listener slot, so callers
		// register through setListOnReFreshListener to be notified.
		bindRefreshListener();

	}

	private void bindRefreshListener()
	{
		setOnRefreshListener(new HeaderRefreshListener(this));
	}

	private void initAnimations()
	{
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		// Fill-after holds the arrow at its end angle once the rotation stops, until
		// clearAnimation in states 0 and 2 resets it.
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

	}

	@Override
	public void onConflict(boolean conflicting)
	{

		// While a gesture conflict is reported, pull-to-refresh is disabled; it is enabled again
		// when the conflict ends.
		setEnableRefresh(!conflicting);
	}

	public void setHalfTxtId(int halfTxtId)
	{
		this.halfTxtId = halfTxtId;
	}

	public void setInitTxtId(int initTxtId)
	{
		this.initTxtId = initTxtId;
	}

	public void setListOnReFreshListener(OnRefreshListener listener)
	{
		this.refreshListener2 = listener;
	}

	public void setOverHeadTxtId(int overHeadTxtId)
	{
		this.overHeadTxtId = overHeadTxtId;
	}

	public void setShowArrow(boolean show)
	{
		this.showArrow = show;
	}

	public void setShowLoading(boolean show)
	{
		this.showLoading = show;
	}

	static class HeaderRefreshListener implements PullRefreshAbsListView.OnRefreshListener
	{
		final PullRefreshListView listView;

		HeaderRefreshListener(PullRefreshListView listView)
		{
			this.listView = listView;
		}

		@Override
		public void onRefresh()
		{

			if (listView.refreshListener2 != null)
			{
				listView.refreshListener2.onRefresh();
			}

		}

		@Override
		public void onStateChanged(View refreshView, int state)
		{

			// The views are found by id among the list's descendants, so the header layout must
			// contain all three ids, and the loading view's background must be an
			// AnimationDrawable or the cast below fails.
			TextView loadingTxtView = (TextView) listView.findViewById(R.id.loading_tip_txtview);
			ImageView arrowIv = (ImageView) listView.findViewById(R.id.refresh_arrow_img);
			TextView headTipTxtView = (TextView) listView.findViewById(R.id.overhead_tip_render);
			try
			{
				headTipTxtView.setTextColor(Color.parseColor("#656565"));
			} catch (Exception e)
			{
			}

			AnimationDrawable anim = (AnimationDrawable) loadingTxtView.getBackground();

			// 2: refreshing, 0: initial, 1: half pulled, 3: pulled past the header
			if (state == 2)
			{
				headTipTxtView.setVisibility(View.GONE);
				loadingTxtView.setVisibility(listView.showLoading ? View.VISIBLE : View.GONE);
				// The frame animation start is posted rather than called directly, so it runs on a
				// later turn of the message loop, after this visibility change.
				listView.handler.post(new StartAnimationRunnable(this, anim));

				arrowIv.setVisibility(View.GONE);
				// Clearing drops the held rotation so the arrow is unrotated the next time it is
				// shown.
				arrowIv.clearAnimation();
			}
			else if (state == 0)
			{

				headTipTxtView.setText(listView.initTxtId);
				headTipTxtView.setVisibility(View.VISIBLE);
				loadingTxtView.setVisibility(View.GONE);
				arrowIv.setVisibility(listView.showArrow ? View.VISIBLE : View.GONE);
				arrowIv.clearAnimation();

				// Stopping here also ends the loading animation when the list returns to the
				// initial state after refreshing.
				anim.stop();
			}
			else if (state == 1)
			{

				headTipTxtView.setText(listView.halfTxtId);
				headTipTxtView.setVisibility(View.VISIBLE);
				loadingTxtView.setVisibility(View.GONE);
				arrowIv.setVisibility(listView.showArrow ? View.VISIBLE : View.GONE);
				// Plays the reverse rotation back to the arrow's original angle, for example after
				// moving back from past the header.
				arrowIv.startAnimation(listView.flipDownAnimation);

				anim.stop();
			}
			else if (state == 3)
			{
				headTipTxtView.setText(listView.overHeadTxtId);
				headTipTxtView.setVisibility(View.VISIBLE);
				loadingTxtView.setVisibility(View.GONE);
				arrowIv.setVisibility(listView.showArrow ? View.VISIBLE : View.GONE);
				arrowIv.startAnimation(listView.flipUpAnimation);

				anim.stop();
			}

			// Forwarded after the header update, so the caller's listener sees the header already
			// in the new state.
			if (listView.refreshListener2 != null)
			{
				listView.refreshListener2.onStateChanged(refreshView, state);
			}

		}

		@Override
		public void onListReady(AbsListView abs)
		{

			if (listView.refreshListener2 != null)
			{
				listView.refreshListener2.onListReady(abs);
			}

		}
	}

	/**
	 * Wraps AnimationDrawable.start so that it can be posted to the view's Handler.
	 */
	static class StartAnimationRunnable implements Runnable
	{
		final HeaderRefreshListener refreshListener;
		final AnimationDrawable anim;

		StartAnimationRunnable(HeaderRefreshListener refreshListener, AnimationDrawable anim)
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
}
