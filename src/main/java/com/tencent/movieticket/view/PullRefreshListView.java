package com.tencent.movieticket.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.IConflictViewGroup;
import com.pribero.sdk.view.PullRefreshAbsListView;

/**
 * List view that drives its own pull-to-refresh header (tip text, arrow, loading animation)
 * through the listener bound in the constructor. Callers get the same callbacks through
 * setListOnReFreshListener.
 */
public class PullRefreshListView extends PullRefreshAbsListView implements IConflictViewGroup
{
	RotateAnimation flipDownAnimation;
	RotateAnimation flipUpAnimation;

	// -------------------------refresheding text id--------------
	int overHeadTxtId = R.string.refreshing;
	int initTxtId = R.string.pull_to_refresh;
	int halfTxtId = R.string.release_to_refresh;

	// -------------------------refresheding view show
	// config-----------
	boolean showLoading = true;
	boolean showArrow = true;

	/**
	 * The base listener slot is taken by bindRefreshListener, so outside code registers here
	 * instead. Callbacks are forwarded only while this is non-null.
	 */
	public PullRefreshAbsListView.OnRefreshListener refreshListener2;

	Handler handler = new Handler();

	public PullRefreshListView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		// The bound listener starts these flip animations on state changes, so they are created
		// before it is attached.
		initAnimations();
		bindRefreshListener();

	}

	private void bindRefreshListener()
	{
		setOnRefreshListener(new PullRefreshListView$1(this));
	}

	private void initAnimations()
	{
		// The arrow turns 180 degrees around its centre in 250 ms at constant speed. fillAfter
		// keeps it at the end angle until clearAnimation is called.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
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

		// Pulling is disabled while a conflict is reported and re-enabled when it ends.
		setEnableRefresh(!conflicting);
	}

	/**
	 * The text setters take string resource ids. They are read at the next state change, not
	 * applied to the header at once.
	 */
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

}
