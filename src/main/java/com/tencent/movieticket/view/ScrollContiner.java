/*
 * Moves this layout's own vertical scroll between 0 and mMaxScroll in one animated step, so the
 * header area above the items slides away and comes back. A vertical drag past the touch slop
 * moves it, but only while the item at mCurItemIndex reports isAtTop. scrollUp and scrollDown
 * start the animation, flip isOnTop and switch the items' own scrolling on or off. computeScroll
 * then moves mViewPagerLay, mImgLay and the optional action icon by amounts derived from each
 * frame's offset. setViewPagerLay, setImgLay and setImgLayBottom must run before any scroll
 * starts, because computeScroll uses those views without null checks and scales by mMaxScroll.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.tencent.movieticket.R;

public class ScrollContiner extends LinearLayout {

	/**
	 * Number of item slots: addItem ignores positions at or above it, and scrollUp and scrollDown
	 * loop over every slot.
	 */
	private final int MAX_ITEM_COUNT = 3;

	private int mCurItemIndex = 0;
	private int mTouchSlop;
	/** 滑动的时间 */
	private int mScrollTime = 350;

	private Scroller mScroller;
	private ScrollItemInterface mItems[] = new ScrollItemInterface[MAX_ITEM_COUNT];
	/**
	 * Stays -1 until setImgLayBottom computes it; scrollUp ends at this offset and scrollDown
	 * starts from it.
	 */
	private int mMaxScroll = -1;
	/** 是否到顶了 */
	private boolean isOnTop = false;

	public ScrollContiner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRes = context.getResources();
		mScroller = new Scroller(context, new DecelerateInterpolator());
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	public void addItem(ScrollItemInterface item, int position) {
		if (position <= MAX_ITEM_COUNT - 1) {
			mItems[position] = item;
		}
	}

	private float mImgScrollFactor;

	/**
	 * Integer.MAX_VALUE means unset, so the first frame of a new animation is never skipped as
	 * unchanged.
	 */
	private int mLastScrollY = Integer.MAX_VALUE;

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int currY = mScroller.getCurrY();
			if (mLastScrollY != currY) {
				// Example: mMaxScroll 500 and mScrollPading -400 move the pager offset from 400 at
				// currY 0 to 0 at currY 500, linearly in between.
				mLastScrollY = currY;
				// ViewPager部分按比例随滚动移动，其值为负
				mViewPagerLay
						.scrollTo(0, mScrollPading * currY / mMaxScroll
								- mScrollPading);
				scrollTo(0, mScroller.getCurrY());
				// With mImgScrollFactor 200/500 = 0.4, offset 250 puts the image layer at 100, and
				// full scroll puts it at exactly mImgActualMoveDis.
				mImgLay.scrollTo(mImgLay.getScrollX(),
						(int) (getScrollY() * mImgScrollFactor));
				if (mActionIconView != null) {
					int scrollY = (int) (getScrollY() * mImgScrollFactor);
					mActionIconView.scrollTo(0, scrollY);
				}
				invalidate();
				// Finishing at once makes isFinished true on this frame, and both touch handlers
				// wait for that before acting on a drag.
				if (currY == mScroller.getFinalY()) {
					mScroller.forceFinished(true);
				}
				if (currY == mMaxScroll) {
					if (mImgLay.getVisibility() == View.VISIBLE) {
						mImgLay.setVisibility(View.INVISIBLE);
					}
					if (mActionIconView != null
							&& mActionIconView.getVisibility() == View.VISIBLE) {
						mActionIconView.setVisibility(View.GONE);
					}

				} else {
					if (mImgLay.getVisibility() == View.INVISIBLE) {
						mImgLay.setVisibility(View.VISIBLE);
					}
					if (mActionIconView != null
							&& mActionIconView.getVisibility() == View.GONE) {
						mActionIconView.setVisibility(View.VISIBLE);
					}
				}
			}
		} else { // 滚动结束后将mLastScrollY值unset
			mLastScrollY = Integer.MAX_VALUE;
		}
	}

	/**
	 * Drag sums are shared by both touch handlers and reset only on ACTION_DOWN in
	 * onInterceptTouchEvent, so onTouchEvent keeps adding to the same totals.
	 */
	private float yLast;
	private float xLast;
	private float xDistance, yDistance;
	private float yRealDistance;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While an animation runs, every event is intercepted and consumed, so children get no
		// drag mid-animation.
		if (!mScroller.isFinished()) {
			return true;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		ScrollItemInterface curItem = mItems[mCurItemIndex];
		if (curItem == null) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = yRealDistance = 0f;
			xLast = event.getX();
			yLast = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
			float curY = event.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			yRealDistance += curY - yLast;
			xLast = curX;
			yLast = curY;
			// Movement that is at least as horizontal as vertical is left to the children, such as
			// a horizontally swiping pager.
			if (xDistance >= yDistance) {
				return false;
			}
			if (yDistance > mTouchSlop && curItem.isAtTop()) {
				// At offset 0 any such drag is taken, but only an upward one (negative summed y)
				// starts scrollUp; when scrolled up, only a downward drag is taken.
				if (!isOnTop) {
					if (yRealDistance < 0) {
						scrollUp();
					}
					return true;
				} else if (isOnTop) {
					if (yRealDistance > 0) {
						scrollDown();
						return true;

					}
				}
			}
			break;
		default:
			return false;

		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mScroller.isFinished()) {
			return true;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		ScrollItemInterface curItem = mItems[mCurItemIndex];
		if (curItem == null) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			float curY = event.getY();
			yDistance += Math.abs(curY - yLast);
			yRealDistance += curY - yLast;
			yLast = curY;
			if (yDistance > mTouchSlop && curItem.isAtTop()) {
				if (!isOnTop) {
					if (yRealDistance < 0) {
						scrollUp();
					}
				} else if (isOnTop) {
					if (yRealDistance > 0) {
						scrollDown();
					} else {
						return false;
					}
				}
			} else {
				// 还能滑
				return false;
			}
			break;
		default:
		}
		// ACTION_DOWN and other actions return true, which keeps the later moves of the gesture
		// coming to this view.
		return true;
	}

	public void scrollDown() {
		mLastScrollY = Integer.MAX_VALUE;
		// Aborting first means the new scroll always starts from mMaxScroll, wherever a running
		// animation was.
		mScroller.abortAnimation();
		mScroller.startScroll(0, mMaxScroll, 0, -mMaxScroll, mScrollTime);
		isOnTop = false;
		// Items are reset to their top and their own scrolling is turned off, so at offset 0 a
		// drag on them moves only the container.
		for (int i = 0; i < MAX_ITEM_COUNT; i++) {
			if (mItems[i] != null) {
				mItems[i].scrollToTop();
				mItems[i].setScrollable(false);
			}

		}
		invalidate();
	}

	public void scrollUp() {
		mLastScrollY = Integer.MAX_VALUE;
		mScroller.abortAnimation();
		mScroller.startScroll(0, 0, 0, mMaxScroll, mScrollTime);
		isOnTop = true;
		invalidate();
		for (int i = 0; i < MAX_ITEM_COUNT; i++) {
			if (mItems[i] != null) {
				mItems[i].setScrollable(true);
			}

		}
	}

	public void setCurItem(int index) {
		if (index >= 0 && index < MAX_ITEM_COUNT) {
			mCurItemIndex = index;
		}
	}

	public int getMaxScroll() {
		return mMaxScroll;
	}

	/**是否滚动到顶了*/
	public boolean isOnTop() {
		return isOnTop;
	}

	private View mViewPagerLay;
	private Resources mRes;

	public void setViewPagerLay(View viewpagerLay) {
		this.mViewPagerLay = viewpagerLay;
		// Zero means setImgLayBottom has not run yet; it applies this starting offset itself
		// later.
		if (mScrollPading != 0) {
			mViewPagerLay.scrollTo(0, -mScrollPading);
		}
	}

	private View mImgLay;
	/** 图片真实移动距离 */
	private int mImgActualMoveDis = 0;

	/**
	 * 设置图片移动距离及背景图高度
	 * 
	 * @param viewPagerMoveimgLayH
	 *            图片真实移动距离
	 * @param movieheadImgActualHeight
	 *            背景图高度
	 */
	public void setImgLayBottom(int viewPagerMoveimgLayH,
			int movieheadImgActualHeight) {
		// Example: poster height 600, tab height 100 and move distance 200 give mMaxScroll 500,
		// factor 0.4 and mScrollPading -400, so the pager starts at offset 400.
		mImgActualMoveDis = viewPagerMoveimgLayH;
		mPosterBgH = movieheadImgActualHeight;
		mMaxScroll = movieheadImgActualHeight
				- mRes.getDimensionPixelSize(R.dimen.detail_tab_h);
		mImgScrollFactor = ((float) mImgActualMoveDis / mMaxScroll);
		mScrollPading = mImgActualMoveDis - movieheadImgActualHeight;

		// While scrolled up the pager stays where computeScroll left it, which is offset 0 at the
		// end of scrollUp whatever these values are.
		if (mViewPagerLay != null && !isOnTop) {
			mViewPagerLay.scrollTo(0, -mScrollPading);
		}
	}

	private int mScrollPading = 0;
	private View mActionIconView;

	/** 设置下拉移动时移动背景图布局 */
	public void setImgLay(View imgBg, int targetMoveDis) {
		this.mImgLay = imgBg;
		if (mViewPagerLay != null && !isOnTop) {
			mViewPagerLay.scrollTo(0, -mScrollPading);
		}
	}

	int mPosterBgH = 0;

	private GestureDetector mImgBgGestureDetector = null;

	public void setGestureDetector(GestureDetector detector) {
		this.mImgBgGestureDetector = detector;
	}

	/**
	 * 滑动过程中用于响应 背景图滑动过程
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 出错时视为事件已处理
		boolean handled = true;
		try {
			if (!isOnTop() && mScroller.isFinished()) {
				int evY = (int) ev.getY();
				if (evY < mPosterBgH && mImgBgGestureDetector != null) {
					// The detector gets the original coordinates because the shift below comes
					// after it.
					mImgBgGestureDetector.onTouchEvent(ev);
				}
				// 触点落在图片移动范围内时，将其移到范围之外
				if (evY < mImgActualMoveDis) {
					// Example: mImgActualMoveDis 200 and y 50 shift by 151 to y 201, just below
					// the range.
					ev.offsetLocation(0, mImgActualMoveDis - evY + 1);
				}
			}
			// Clears any disallow-intercept request a child made, so onInterceptTouchEvent is
			// consulted for every event.
			requestDisallowInterceptTouchEvent(false);

			handled = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return handled;
	}

	public void setActionIconView(View imgActionIcon) {
		try {
			this.mActionIconView = imgActionIcon;
			// Gives the icon the image layer's current offset in case it is attached after
			// scrolling has begun.
			int scrollY = (int) (getScrollY() * mImgScrollFactor);
			mActionIconView.scrollTo(0, scrollY);
		} catch (Exception e) {
		}
	}

}
