package com.tencent.movieticket.view;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.pribero.sdk.view.PullRefreshAbsListView;

/**
 * Updates the header views for each state, then forwards every callback to refreshListener2 when
 * one is set.
 */
class PullRefreshListView$1 implements PullRefreshAbsListView.OnRefreshListener
{
	final PullRefreshListView listView;

	PullRefreshListView$1(PullRefreshListView listView)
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

		// The header layout must contain these three ids. A missing view makes the calls below
		// throw NullPointerException.
		TextView loadingTxtView = (TextView) listView.findViewById(R.id.loading_tip_txtview);
		ImageView arrowIv = (ImageView) listView.findViewById(R.id.refresh_arrow_img);
		TextView headTipTxtView = (TextView) listView.findViewById(R.id.overhead_tip_render);
		try
		{
			headTipTxtView.setTextColor(Color.parseColor("#656565"));
		} catch (Exception e)
		{
		}

		// The loading view's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable anim = (AnimationDrawable) loadingTxtView.getBackground();

		// 2: refreshing, 0: initial, 1: half pulled, 3: pulled past the header
		if (state == 2)
		{
			headTipTxtView.setVisibility(View.GONE);
			loadingTxtView.setVisibility(listView.showLoading ? View.VISIBLE : View.GONE);
			// The start is posted to the handler rather than called directly.
			listView.handler.post(new PullRefreshListView$1$1(this, anim));

			arrowIv.setVisibility(View.GONE);
			// Removes the fillAfter rotation so the arrow does not keep a flipped angle.
			arrowIv.clearAnimation();
		}
		else if (state == 0)
		{

			headTipTxtView.setText(listView.initTxtId);
			headTipTxtView.setVisibility(View.VISIBLE);
			loadingTxtView.setVisibility(View.GONE);
			arrowIv.setVisibility(listView.showArrow ? View.VISIBLE : View.GONE);
			arrowIv.clearAnimation();

			anim.stop();
		}
		else if (state == 1)
		{

			headTipTxtView.setText(listView.halfTxtId);
			headTipTxtView.setVisibility(View.VISIBLE);
			loadingTxtView.setVisibility(View.GONE);
			arrowIv.setVisibility(listView.showArrow ? View.VISIBLE : View.GONE);
			// Half-pulled turns the arrow back down; state 3 below turns it up.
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

		// Forwarding happens for every state, including values none of the branches handle.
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
