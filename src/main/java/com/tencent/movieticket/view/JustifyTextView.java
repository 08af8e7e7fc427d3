/*
 * A text view that draws its text as one line, with the characters spread evenly between the left
 * and right padding, replacing TextView's own drawing.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 将文字逐字两端对齐绘制的TextView
 *
 */
public class JustifyTextView extends TextView {
	
	
	private TextPaint mTextPaint = new  TextPaint(Paint.ANTI_ALIAS_FLAG);

	public JustifyTextView(Context context) {
        this(context, null);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		mTextPaint.setColor(getCurrentTextColor());
		mTextPaint.setTextSize(getTextSize());
		mTextPaint.setTypeface(getTypeface());

		
		
		// Text of zero or one character is centred. Otherwise the free width is split into equal
		// gaps between the characters.
		String str = getText()+"";
		float textLength = mTextPaint.measureText(str);
		
		
		int len = str.length();
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		// The baseline sits one font height below the top padding, raised by the descent.
		float y = fontMetrics.bottom-fontMetrics.top+getPaddingTop()-fontMetrics.descent;
		if(len <= 1){
			canvas.drawText(str, getPaddingLeft()+ (float)(getWidth()-getPaddingLeft()-getPaddingRight()-textLength)/2, y, mTextPaint);

		}else{
			// For example, an inner width of 180, text measuring 120 and 5 characters give gaps of
			// 15.
			float span = (float)(getWidth()-getPaddingLeft()-getPaddingRight()-textLength)/(len-1);
			float x = getPaddingLeft();
			for (int i = 0; i < len; i++) {
				canvas.drawText("" + str.charAt(i), x, y, mTextPaint);
				x += mTextPaint.measureText(""+str.charAt(i)) + span;
			}
		}

		canvas.restore();
	}

}
