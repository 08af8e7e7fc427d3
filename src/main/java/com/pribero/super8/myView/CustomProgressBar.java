/*
 * A ProgressBar with a fixed progress drawable, a default size capped at 85 × 14 dp unless the
 * parent gives an exact size, and optional centred "progress/max" text. setMax and setProgress are
 * overridden to keep their own copies for the text, and setProgressRate maps a fraction to a 0–100
 * scale.
 */
package com.pribero.super8.myView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

import com.pribero.super8.R;
import com.pribero.super8.utils.DensityUtils;

/**
 * 支持拓展的自定义progressbar
 */
public class CustomProgressBar extends ProgressBar {

    /**
     * onDraw reads these copies; they change only through the setMax and setProgress overrides
     * below.
     */
    private int max;
    private int progress;
    private Paint paint;
    /**
     * Set only from XML attributes; with the one-argument constructor it stays 0.
     */
    private int percentColor;
    private int measuredWidth;
    private int measuredHeight;
    private boolean showPercent = false;
    private int maxWidth;
    private int maxHeight;

    public CustomProgressBar(Context context) {
        super(context);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        init();
    }

    /**
     * Runs after readAttributes and replaces any progress drawable given in XML.
     */
    private void init() {
        this.setProgressDrawable(getResources().getDrawable(R.drawable.progress_large));
        maxWidth = DensityUtils.dpToPx(getContext(), 85);
        maxHeight = DensityUtils.dpToPx(getContext(), 14);
        paint = new Paint();
        paint.setStrokeWidth(1.5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    private void readAttributes(AttributeSet attrs) {
        int defaultTextColor = getResources().getColor(R.color.super8_base_text_blue);
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
        percentColor = typedArray.getColor(R.styleable.CustomProgressBar_percentColor, defaultTextColor);
        showPercent = typedArray.getBoolean(R.styleable.CustomProgressBar_showPercent, false);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPercent) {
            // Example: progress 37 of 100 shows "37/100".
            String text = progress + "/" + max;
            Rect bounds = new Rect();
            Paint textPaint = new Paint();
            textPaint.setColor(percentColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(DensityUtils.dpToPx(this.getContext(), 12));
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            textPaint.setTextSize(DensityUtils.dpToPx(this.getContext(), 12));
            // Integer division centres the text: a 200 px width and 45 px text width give 100 - 22
            // = 78. The baseline sits half the text height below the middle.
            float x = this.getWidth() / 2 - bounds.width() / 2;
            int y = this.getHeight() / 2 + bounds.height() / 2;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpceSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY uses the given size; any other mode takes the smaller of the cap and the spec
        // size, so a spec size of 0 gives 0.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSpceSize;
        } else {
            measuredWidth = Math.min(maxWidth, widthSpceSize);
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSpecSize;
        } else {
            measuredHeight = Math.min(maxHeight, heightSpecSize);
        }
        Log.i("ContentValues", "width:" + measuredWidth + " height:" + measuredHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void setMax(int max) {
        super.setMax(max);
        this.max = max;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;
        this.invalidate();
    }

    public void setProgressRate(float rate) {
        this.setMax(100);
        // The fraction is truncated: 0.375 gives progress 37 of 100.
        this.setProgress((int)(100*rate));
        this.invalidate();
    }

}
