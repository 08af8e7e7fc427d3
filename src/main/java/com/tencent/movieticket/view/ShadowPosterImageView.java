/*
 * Decodes a bottom-shadow bitmap once at construction and, whenever the view's size changes,
 * computes a destination rectangle over the lower quarter of the padded content area and a source
 * rectangle spanning the whole bitmap. setShouldDrawShadow only stores a flag, and clear drops the
 * paint and rectangles and recycles the bitmap.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.movieticket.R;

public class ShadowPosterImageView extends ImageView {

	private Bitmap mBottomShadowBmp;
	private Rect mSrcRect; // store the source image size rect
	private RectF mDstRectF;// store the destination rectF part of the view
	private Paint mPaint;

	private boolean isDrawShadow = false;

	public ShadowPosterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		try {
			// If decoding fails, including on running out of memory, the bitmap stays null and
			// onSizeChanged skips the source rectangle.
			mBottomShadowBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.shadow_pic_t);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}

	}

	public void clear() {
		try {
			mPaint = null;
			mDstRectF = null;
			mSrcRect = null;
			// The recycled check lets clear run twice without recycling again.
			if (mBottomShadowBmp != null && !mBottomShadowBmp.isRecycled()) {
				mBottomShadowBmp.recycle();
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * 设置是否绘制阴影
	 * @param value 默认False（不绘制）
	 */
	public void setShouldDrawShadow(boolean value) {
		isDrawShadow = value;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Example: height 400 with 20 padding at top and bottom gives drawH 360 and a rectangle
		// from y 290 to 381, one pixel wider than the padded area on each side and one below it.
		int drawH = h - getPaddingBottom() - getPaddingTop();
		// bottom-25%-height part
		mDstRectF = new RectF(getPaddingLeft() - 1, h - getPaddingBottom()
				- 0.25f * drawH, w - getPaddingRight() + 1, h
				- getPaddingBottom() + 1);
		if (mBottomShadowBmp != null) {
			mSrcRect = new Rect(0, 0, mBottomShadowBmp.getWidth(),
					mBottomShadowBmp.getHeight());
		}
	}

}
