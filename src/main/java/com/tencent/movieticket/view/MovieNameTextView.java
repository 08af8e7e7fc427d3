/*
 * A text view for a name that is measured in its own font first and shrunk to a smaller size when
 * it does not fit; its height is one or two lines. onMeasure takes the whole width from its spec.
 * Then measureHeight, which reads that width, picks the font and the height.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 电影名TextView，放不下时改用小字号，仍放不下时按两行计算高度
 *
 */
public class MovieNameTextView extends TextView {

	private float mBigFont = 24f;
	private float mSmallFont = 16f;
	
	private TextPaint mTextPaint = new  TextPaint(Paint.ANTI_ALIAS_FLAG);
	int mMeasuredWidth;

	public MovieNameTextView(Context context) {
        this(context, null);
    }

    public MovieNameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieNameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setTypeface(getTypeface());
        mTextPaint.setColor(getCurrentTextColor());
        
        mBigFont = getTextSize();
        // The small size is 8 px below the size set by XML or style.
        mSmallFont = mBigFont - 8f;
    }
     
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		int result = 0;
		// An exact height skips font selection, so the text keeps whatever size it had.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			String name = getText()+"";
			mTextPaint.setTextSize(mBigFont);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, mBigFont);
			// For example, a name measuring 300 px at the big size in a 250 px width switches to
			// the small size. If it then measures 200 px, one line is used; otherwise two.
			if(mTextPaint.measureText(name) > mMeasuredWidth){
				mTextPaint.setTextSize(mSmallFont);
				setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallFont);
			}
			float nameLength = mTextPaint.measureText(name);
			if(nameLength > mMeasuredWidth){
				result = getLineHeight()*2;				
			}else{				
				result = getLineHeight();
			}

			// AT_MOST caps the result, which may cut off the second line.
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width must be set before measureHeight runs, because it compares the text against
		// mMeasuredWidth.
		mMeasuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(mMeasuredWidth, measuredHeight);
	}
	

}
