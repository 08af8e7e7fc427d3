/*
 * Draws its text itself, one character at a time, on at most two lines, using its own Paint;
 * onDraw does not call TextView's drawing. onMeasure takes the full offered width, stores it in
 * availableWidth for onDraw, and sets the height to two text sizes plus 12 dp, so onDraw depends
 * on a measure pass having run first. A line wraps at a newline or when the next character would
 * pass availableWidth.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.movieticket.show.util.CommonUtil;

public class MYTextView extends TextView {

	private Paint paint = new Paint();
	private String text;
	private int paddingDp = 8;
	private float availableWidth;
	/**
	 * Serves both as the Paint's text size and as the vertical step between baselines.
	 */
	private float lineHeight = CommonUtil.sp2px(getContext(), 14);
	/**
	 * Extra gap between lines, set in the constructors from paddingDp converted to pixels.
	 */
	private float lineSpacing;
	private int textColor = 0xFF333333;

	public MYTextView(Context context) {
		super(context);
		paint.setTextSize(lineHeight);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		lineSpacing = dpToPx(context, paddingDp);
	}

	public MYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(lineHeight);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		lineSpacing = dpToPx(context, paddingDp);
	}


	private int measureHeight(int width) {
		availableWidth = width;
		// paddingDp + paddingDp / 2 is 8 + 4 = 12 dp; the height uses getTextSize(), TextView's
		// own text size, not the Paint's.
		return (int) (getTextSize() * 2 + dpToPx(getContext(), (paddingDp + paddingDp / 2)));
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 9 dp at density 1.5 gives 13.5
		// + 0.5, stored as 14.
		return (int) (dp * scale + 0.5f);
	}

	// draws at most two lines, ending the second with an ellipsis when the text is cut
	@Override
	protected void onDraw(Canvas canvas) {
		text = getText().toString();
		if (text != null) {
			char[] chars = text.toCharArray();
			float charWidth = 0f;
			float lineWidth = 0f;
			int line = 0;
			for (int i = 0; i < chars.length && line <= 1; i++) {
				if (line == 0) {
					charWidth = paint.measureText(chars, i, 1);
					if (chars[i] == '\n') {
						line++;
						lineWidth = 0;
						continue;
					}
					// A character that does not fit moves to the second line and is drawn at its
					// start in this same iteration.
					if (availableWidth - lineWidth < charWidth) {
						line++;
						lineWidth = 0;
					}
					canvas.drawText(chars, i, 1, lineWidth,
									(int) ((line + 1) * lineHeight + line * lineSpacing), paint);
					lineWidth += charWidth;
				} else if (line == 1) {
					float ellipsisLen = 0f;
					ellipsisLen = (int) paint.measureText("\u2026");
					charWidth = paint.measureText(chars, i, 1);
					// A newline on the second line ends drawing, because line becomes 2 and the
					// loop stops.
					if (chars[i] == '\n') {
						line++;
						lineWidth = 0;
						continue;
					}
					// The ellipsis replaces the current character only when that character would
					// cross the space left after reserving the ellipsis width and the rest of the
					// text would not fit either; otherwise drawing goes on.
					if (availableWidth - lineWidth - ellipsisLen < charWidth
							&& availableWidth - lineWidth < paint.measureText(chars, i, chars.length - i)) {
						canvas.drawText("\u2026", lineWidth,
										(int) ((line + 1) * lineHeight + line * lineSpacing), paint);
						line++;
						return;
					}
					canvas.drawText(chars, i, 1, lineWidth,
									(int) ((line + 1) * lineHeight + line * lineSpacing), paint);
					lineWidth += charWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpaceSize = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(widthSpaceSize, measureHeight(widthSpaceSize));
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		invalidate();
	}

}
