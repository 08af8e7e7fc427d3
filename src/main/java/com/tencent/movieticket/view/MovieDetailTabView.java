/*
 * Draws three tab labels that slide and resize as a page scrolls, using a single paint object and
 * no child views. onSizeChanged derives the slide distance and the rest positions of the center
 * and right labels from the width and the measured label widths. setScrollRange and
 * setScrollOffset turn a scroll offset into scrollProgress, and onDraw sizes and places each label
 * from that progress, clamping it against a neighbour's rest position. textPaint is shared by
 * every measure and draw, so its size is set before each measurement.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.movieticket.R;

/**
 * 影片详情及影院信息顯示
 *
 */

public class MovieDetailTabView extends View {
	/**
	 * Tab项
	 */
	private String leftText = "";
	private String centerText = "";
	private String rightText = "";

	/**
	 * 文字大小
	 */
	private float maxTextSize = 0;
	private float minTextSize = 0;
	/**
	 * Difference between the largest and smallest label size; onDraw scales it by scrollProgress.
	 */
	private float textSizeRange = 0;

	/**
	 * Paint对象
	 */
	private Paint textPaint = new Paint();

	/**
	 * 滚动参数
	 */
	private int scrollOffset = 0;
	private int scrollRange = 0;
	/**
	 * scrollOffset divided by scrollRange. It is positive when the caller passes a negative offset
	 * and is not capped at 1, which is why onDraw clamps the sizes and positions.
	 */
	private float scrollProgress = 0;

	// View大小
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Pixel height of the bottom band in which the labels are drawn.
	 */
	private int verticalPadding = 0;

	// 中间项起始坐标～右侧项的起始坐标
	private int slideDistance = 0;
	private float centerStartX = 0;
	private float rightStartX = 0;

	// 做右项起始坐标
	private float leftTextX = 0;
	private float centerTextX = 0;
	private float rightTextX = 0;

	private float leftTextSize = 0;
	private float centerTextSize = 0;
	private float rightTextSize = 0;

	/**
	 * TEXT尺寸
	 */
	private Rect textBounds = new Rect();

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param attributeset
	 */
	public MovieDetailTabView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		initResources(context);
	}

	/**
	 * 内容的Y坐标
	 *
	 * @return
	 */
	private float getTextY(Paint paint, String text) {
		paint.getTextBounds(text, 0, text.length(), textBounds);
		int height = textBounds.bottom - textBounds.top;
		// Baseline that centers the text in the bottom band. Example: height 100 and padding 40
		// give a viewHeight of 60, and a text height of 20 gives 60 + 10 + 20 = 90. The halving is
		// integer division.
		return viewHeight + (verticalPadding - height) / 2 + height;
	}

	/**
	 * 初始化资源
	 *
	 * @param context
	 */
	private void initResources(Context context) {
		leftText = context.getString(R.string.movie_detail_left_tab);
		centerText = context.getString(R.string.movie_detail_center_tab);
		rightText = context.getString(R.string.movie_detail_right_tab);

		// 设置文字大小及其间距
		maxTextSize = context.getResources().getDimension(
				R.dimen.movie_detail_tab_max_text);
		minTextSize = context.getResources().getDimension(
				R.dimen.movie_detail_tab_min_text);
		textSizeRange = maxTextSize - minTextSize;

		// 设置画笔
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setAntiAlias(true);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// 设置字体颜色及阴影
		textPaint.setColor(Color.WHITE);
		textPaint.setShadowLayer(2f, 2f, 2f, Color.parseColor("#242424"));

		verticalPadding = context.getResources().getDimensionPixelSize(
				R.dimen.movie_detail_tab_height);
	}

	/**
	 * 判断偏移量
	 *
	 * @param i
	 */
	public void setScrollOffset(int i) {
		// Negates the offset. Repeated offsets skip the redraw, and while scrollRange is 0 (before
		// setScrollRange) every offset is ignored, which also avoids dividing by zero.
		i = -i;
		if (scrollOffset == i)
			return;
		if (scrollRange == 0)
			return;
		scrollOffset = i;
		scrollProgress = 1.0F * scrollOffset / scrollRange;
		invalidate();
	}

	/**
	 * 设置滚动范围
	 *
	 * @param i
	 */
	public void setScrollRange(int i) {
		scrollRange = i;
	}

	/**
	 * 绘制滚动区域
	 *
	 * @param canvas
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Positive progress: every label moves right. The left label grows toward the max size,
		// the center one shrinks, and the right one slides off the edge. Example: a range of 200
		// and setScrollOffset(-100) give a progress of 0.5, so the left size is min plus half the
		// range.
		if(scrollProgress > 0){
			//滑动左项至右项处显示,并判断左侧显示
			leftTextSize = minTextSize + (scrollProgress * textSizeRange);
			if(leftTextSize>maxTextSize){
				leftTextSize = maxTextSize;
			}
			textPaint.setTextSize(leftTextSize);
			leftTextX = 0 + (slideDistance * scrollProgress);
			// Stops the left label at the spot where the large center label rests.
			if(leftTextX>centerStartX){
					leftTextX = centerStartX;
				}
			canvas.drawText(leftText, leftTextX, getTextY(textPaint, leftText),
					textPaint);

			//中间项处理
			centerTextSize = maxTextSize - (scrollProgress * textSizeRange);
			if(centerTextSize<minTextSize){
				centerTextSize = minTextSize;
			}
			textPaint.setTextSize(centerTextSize);
			// Starts from centered at the current size and shifts right with progress, stopping at
			// the right label's rest position.
			centerTextX = viewWidth / 2 - textPaint.measureText(centerText) / 2
					+ (slideDistance * scrollProgress);
			if(centerTextX > rightStartX){
				centerTextX = rightStartX;
			}
			canvas.drawText(centerText, centerTextX,
					getTextY(textPaint, centerText), textPaint);

			//右侧项处理
			rightTextSize = minTextSize;
			textPaint.setTextSize(rightTextSize);
			rightTextX = (viewWidth - textPaint.measureText(rightText)) + slideDistance * scrollProgress;
			// Skips drawing once the right label's start has moved past the view's width.
			if(rightTextX < this.getWidth()){//右侧滑出屏幕外时不绘制
				canvas.drawText(rightText, rightTextX,
						getTextY(textPaint, rightText), textPaint);
			}
		}else{
			//原始状态显示
			//左侧处理
			leftTextSize = minTextSize;
			textPaint.setTextSize(leftTextSize);
			leftTextX = 0 + (slideDistance * scrollProgress);
			// The left label is drawn only while some of its width is still on screen.
			if((leftTextX + textPaint.measureText(leftText)) > 0){
				canvas.drawText(leftText, leftTextX, getTextY(textPaint, leftText),
						textPaint);
			}

			//中间项处理
			centerTextSize = maxTextSize + (scrollProgress * textSizeRange);
			if(centerTextSize < minTextSize){
				centerTextSize = minTextSize;
			}
			textPaint.setTextSize(centerTextSize);
			centerTextX = viewWidth / 2 - textPaint.measureText(centerText) / 2
					+ (slideDistance * scrollProgress);
			if(centerTextX<0){
				centerTextX = 0;
			}
			canvas.drawText(centerText, centerTextX,
					getTextY(textPaint, centerText), textPaint);

			//右侧处理
			rightTextSize = minTextSize - (scrollProgress * textSizeRange);
			if(rightTextSize>maxTextSize){
				rightTextSize = maxTextSize;
			}
			textPaint.setTextSize(rightTextSize);
			rightTextX = (viewWidth - textPaint.measureText(rightText)) + (slideDistance * scrollProgress);
			if(rightTextX<centerStartX){
				rightTextX = centerStartX;
			}
			canvas.drawText(rightText, rightTextX,
					getTextY(textPaint, rightText), textPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h - verticalPadding;

		// One third of the width, so row + row/2 is the horizontal middle.
		float row = this.viewWidth / 3f;

		// 确定滑动距离
		textPaint.setTextSize(minTextSize);
		// Distance from the left edge to where the small center label would start when centered.
		// Example: width 300 and a center width of 40 at min size give 150 - 20 = 130.
		slideDistance = (int) ((row + row / 2) - textPaint
				.measureText(centerText) / 2);

		// 确定中间 右侧 起始位置
		textPaint.setTextSize(maxTextSize);
		// Center label's start when centered at max size; it bounds the left label's slide.
		centerStartX = viewWidth / 2 - textPaint.measureText(centerText) / 2;
		textPaint.setTextSize(minTextSize);
		// Right label's start when flush right at min size; it bounds the center label's slide.
		rightStartX = viewWidth - textPaint.measureText(rightText);
	}
}
