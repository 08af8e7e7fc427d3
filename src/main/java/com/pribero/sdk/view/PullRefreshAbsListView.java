/*
 * Lays out a header above an AbsListView and lets the user drag the list down to show it, with
 * offset as the shared pull distance. onLayout gives the header rows 0 to offset and gives the
 * list the rest. Touch handling turns finger travel, scaled by pullDisFactor, into offset and
 * reports header states to the OnRefreshListener. On release a Scroller animates offset to 0 or to
 * headHeight, and computeScroll starts a refresh when it settles at headHeight. Only scrollBack
 * clears refreshing and collapses the header.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 实现下拉刷新功能的控件视图
 * 
 */
public class PullRefreshAbsListView extends FrameLayout {

	/* 相对Y轴移动百分比 */
	private float pullDisFactor = 0.35f;
	private int viewHeight;
	private int viewWidth;
	private Scroller scroller;
	private int touchSlop = 0;
	private int headHeight = 0;
	private int offset = 0;
	private int scrollBackTime = 400;// ms
	private float downY, moveY;
	private int downOffset;
	private boolean refreshing = false;
	private boolean cancelable = true;
	private boolean enableRefresh = true;
	/**
	 * Top of the first list child when first seen. A pull starts only while that child is at or
	 * below this top, that is, while the list is scrolled fully to the top.
	 */
	private int firstChildTop = Integer.MAX_VALUE; // 列表首个子视图的初始顶部位置
	boolean itemClickableOnLoading = false;

	private HeadWrapper headView;
	private AbsListView listView;
	private OnRefreshListener refreshListener;

	public PullRefreshAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void scrollBack() {
		// A collapse that would start exactly at headHeight starts one pixel lower.
		if (offset == headHeight && headHeight >= 1) {
			offset--;
		}
		if (refreshListener != null) {
			refreshListener.onStateChanged(headView, 0);
		}
		downY = moveY;
		downOffset = 0;
		scroller.startScroll(0, offset, 0, -offset, scrollBackTime);
		invalidate();
		refreshing = false;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrY();
			invalidate();
			requestLayout();

			// Starts the refresh once the animation lands on headHeight and was aimed there, as
			// after a release at or past the header height.
			if (!refreshing && offset == headHeight && scroller.getFinalY() == headHeight) {
				if (refreshListener != null) {
					refreshing = true;
					refreshListener.onStateChanged(headView, 2);
					refreshListener.onListReady(listView);
				}
			}

			if (scroller.getCurrY() == scroller.getFinalY()) {
				scroller.forceFinished(true);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (firstChildTop == Integer.MAX_VALUE && listView.getAdapter() != null
				&& listView.getChildCount() != 0) {
			firstChildTop = listView.getChildAt(0).getTop();
		}
		// Cleared on every event so that a child's earlier request cannot stop
		// onInterceptTouchEvent from seeing the next one.
		this.requestDisallowInterceptTouchEvent(false);
		return super.dispatchTouchEvent(ev);
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Needs at least two children; the first must be a HeadWrapper.
		if (getChildCount() < 2) {
			throw new RuntimeException("should have two child views~~");
		}

		// assume headview and contentview with fixed order
		headView = (HeadWrapper) getChildAt(0);
		// When several children are AbsListViews, the last one becomes listView.
		for (int i = 0, len = getChildCount(); i < len; ++i) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				listView = (AbsListView) child;
			}
		}
		if (listView == null) {
			throw new RuntimeException("should have a child is AbsListView~~");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// While an animation runs, or the list shows nothing, every gesture is taken from the list
		// and only the down position is kept.
		if (!scroller.isFinished() || listView.getAdapter() == null || listView.getChildCount() == 0) {
			// 滚动时不响应touch事件，拦截并自行处理
			intercept = true;
			if (action == MotionEvent.ACTION_DOWN) {
				downY = ev.getY();
				downOffset = offset;
			}
		} else {
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					downY = ev.getY();
					downOffset = offset;
				}
				break;
	
				case MotionEvent.ACTION_MOVE: {
					moveY = ev.getY();
					// Finger travel is damped by pullDisFactor: dragging 200 px down with 0.35
					// adds 70 px to the offset held at ACTION_DOWN.
					int difference = (int) (pullDisFactor * (moveY - downY));
					int newOffset = downOffset + difference;
					// 列表处于顶部且向下拉动时才拦截
					if ((!itemClickableOnLoading || !refreshing || offset != headHeight || Math.abs(moveY - downY) >= touchSlop) && enableRefresh
							&& listView.getFirstVisiblePosition() == 0
							&& listView.getChildAt(0).getTop() >= firstChildTop && newOffset > 0) {
						// Reaching this needs refresh enabled, the list at its top and a positive
						// new offset. When itemClickableOnLoading is set and the header is fully
						// open during a refresh, it also needs travel of at least touchSlop, so a
						// tap there still reaches a list item.
						offset = newOffset;
						requestLayout();
						if (refreshListener != null && !refreshing) {
							refreshListener.onStateChanged(headView, 0);
						}
						intercept = true;
					}
				}
				break;
			}
		}
		return intercept;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (offset < 0) {
			offset = 0;
		}
		headView.layout(0, 0, viewWidth, offset);
		listView.layout(0, offset, viewWidth, viewHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// The header height is the refresh threshold; until the first size change it is 0.
		headHeight = headView.getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (!scroller.isFinished() || listView.getAdapter() == null || listView.getChildCount() == 0) {
			if (action == MotionEvent.ACTION_DOWN) {
				downY = event.getY();
				downOffset = offset;
			}
		} else {
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					downY = event.getY();
					downOffset = offset;
				}
				break;
	
				case MotionEvent.ACTION_MOVE: {
					moveY = event.getY();
					int difference = (int) (pullDisFactor * (moveY - downY));
					int newOffset = downOffset + difference;
					// control the state.
					if (refreshListener != null && !refreshing) {
						// States are reported only when offset crosses headHeight: 3 when crossing
						// downward, 1 when crossing back up. Nothing is reported while refreshing.
						if (offset < headHeight && newOffset >= headHeight) {
							refreshListener.onStateChanged(headView, 3);
						} else if ((offset >= headHeight && newOffset < headHeight)) {
							refreshListener.onStateChanged(headView, 1);
						}
					}
					if (newOffset >= 0) {
						offset = newOffset;
						requestLayout();
					}
				}
				break;
	
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					// Released short of the header height: the header collapses to 0, and if a
					// refresh is running and cancelable is set, onRefresh is called. For example,
					// with headHeight 150 and offset 90, the scroll moves by -90.
					if (offset < headHeight) {
						if (refreshListener != null && refreshing && cancelable) {
							refreshListener.onRefresh();
						}
						scroller.abortAnimation();
						scroller.startScroll(0, offset, 0, -offset, scrollBackTime);
						invalidate();
					} else {
						scroller.abortAnimation();
						scroller.startScroll(0, offset, 0, headHeight - offset, scrollBackTime);
						invalidate();
					}
				}
				break;
			}
		}
		return true;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setEnableRefresh(boolean enableRefresh) {
		this.enableRefresh = enableRefresh;
	}

	public void setItemClickableOnLoading(boolean itemClickableOnLoading) {
		this.itemClickableOnLoading = itemClickableOnLoading;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 触屏y轴拖动阻力因子
	 * 
	 * @param pullDisFactor
	 */
	public void setPullDisFactor(float pullDisFactor) {
		if (pullDisFactor > 0) {
			this.pullDisFactor = pullDisFactor;
		}
	}

	/**
	 * 设置回弹动画所持续的时间
	 * 
	 * @param scrollBackTime
	 */
	public void setScrollBackTime(int scrollBackTime) {
		if (scrollBackTime > 0) {
			this.scrollBackTime = scrollBackTime;
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();

		public void onStateChanged(View headView, int state);

		public void onListReady(AbsListView listView);
	}

}
