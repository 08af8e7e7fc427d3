/*
 * Configures the library's pull-to-refresh list identically from every constructor: refresh from
 * both ends, no row dividers, and the app's own strings for the header and footer labels.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.movieticket.R;

public class WYPullToRefreshListView extends PullToRefreshListView
{
	public WYPullToRefreshListView(Context context)
	{
		super(context);
		setup();
	}

	public WYPullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}

	public WYPullToRefreshListView(Context context, Mode mode)
	{
		super(context, mode);
		setup();
	}

	public WYPullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle)
	{
		super(context, mode, animStyle);
		setup();
	}

	private void setup()
	{

		// BOTH replaces any Mode passed to a constructor, because setup runs after the superclass
		// constructor.
		setMode(Mode.BOTH);
		ListView mListView = this.getRefreshableView();
		mListView.setDividerHeight(0);

		// The flags (true, false) address only the start-side loading layouts and (false, true)
		// only the end side; the start side pulls with pull_to_refresh, while its release label
		// and all end-side labels show refreshing.
		ILoadingLayout startLabels = getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getResources().getString(R.string.pull_to_refresh));
		startLabels.setRefreshingLabel(getResources().getString(R.string.refreshing));
		startLabels.setReleaseLabel(getResources().getString(R.string.refreshing));

		ILoadingLayout endLabels = getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.refreshing));
		endLabels.setRefreshingLabel(getResources().getString(R.string.refreshing));
		endLabels.setReleaseLabel(getResources().getString(R.string.refreshing));
	}
}
