/*
 * Pull-to-refresh layout that installs its own PullRefreshHeaderView at construction and keeps a
 * typed reference to the current header.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrUIHandler;

public class Super8PullRefreshMoreView extends PullRefreshLayout {
	private PullRefreshHeaderView header;

	public Super8PullRefreshMoreView(Context context) {
		super(context);
		initHeader(null);
	}

	public Super8PullRefreshMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(attrs);
	}

	public Super8PullRefreshMoreView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initHeader(attrs);
	}

	private void initHeader(AttributeSet attrs) {
		header = new PullRefreshHeaderView(getContext());
		setHeaderView(header);
		// Registering the header as a UI handler lets it receive pull and refresh state changes. A
		// ratio of 1.0 ties the refresh trigger to the header's full height.
		addPtrUIHandler(header);
		setRatioOfHeaderHeightToRefresh(1.0f);
	}

	@Override
	public PullRefreshHeaderView getHeaderView() {
		return header;
	}

	/**
	 * The view must implement PtrUIHandler or the cast throws. The typed header field changes only
	 * for a PullRefreshHeaderView, so otherwise getHeaderView and setHeaderBackgroundColor keep
	 * using the earlier header.
	 */
	public void setHeader(View view) {
		setHeaderView(view);
		addPtrUIHandler((PtrUIHandler) view);
		if (view instanceof PullRefreshHeaderView) {
			header = (PullRefreshHeaderView) view;
		}
	}

	/**
	 * This colours the current header.
	 */
	public void setHeaderBackgroundColor(int color) {
		header.setBackgroundColor(color);
	}
}
