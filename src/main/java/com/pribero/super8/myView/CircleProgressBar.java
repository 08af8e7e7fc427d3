/*
 * Draws circular progress as a faint background arc plus a front arc whose sweep is currentAngle,
 * with optional value text and a type label at the centre. Values become angles through angleRatio
 * = sweepAngle / maxValue. setCurrentValues clamps the value and animates currentAngle from its
 * present position to the target with a ValueAnimator, updating currentValue on each step. onDraw
 * calls invalidate at its end, so the view keeps redrawing and the animation shows. The size is
 * fixed to the diameter plus the front stroke width.
 */
package com.pribero.super8.myView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.pribero.super8.R;

public class CircleProgressBar extends View {

    private Paint backPaint;
    private Paint frontPaint;
    private Paint textPaint;
    private Paint typePaint;
    private RectF oval;
    /**
     * initPaints replaces this with 30 dp in pixels.
     */
    private int diameter = 30;
    /**
     * -90° starts the arcs at twelve o'clock, because canvas angle 0 points to three o'clock.
     */
    private float startAngle = -90F;
    private float sweepAngle = 360F;
    /**
     * The sweep actually drawn for the front arc; only the animator moves it.
     */
    private float currentAngle = 0F;
    private boolean showContent;
    private boolean showType;
    /**
     * With two equal colours the sweep gradient paints a single colour.
     */
    private int[] gradientColors = new int[]{Color.GREEN, Color.GREEN};
    private SweepGradient gradient;
    private float maxValue = 100;//最大值
    private float currentValue = 0;
    /**
     * Degrees per unit, equal to sweepAngle / maxValue; for example 360 / 60 = 6, so a value of 15
     * draws 90°. Every constructor sets it through setMaxValues.
     */
    private float angleRatio;
    private float previousValue;
    private Matrix matrix;
    /**
     * Field initialisers run after the super constructor, so getContext is already available to
     * dpToPx.
     */
    private float backWidth = dpToPx(1);  //background arc strokeWidth
    private float frontWidth = dpToPx(1);  //front arc strokeWidth
    private float textSize = dpToPx(12);
    private String typeText;
    private float typeTextSize = dpToPx(9);
    private ValueAnimator animator;
    private int animDuration = 1000;
    private float centerX;
    private float centerY;
    private String backColorString = "#00ffff";
    private String frontColorString = "#4c00ffff";
    private PaintFlagsDrawFilter drawFilter;

    public CircleProgressBar(Context context) {
        super(context, null);
        // Without attributes, maxValue stays 100 and sweepAngle 360, so angleRatio is 3.6.
        setMaxValues(maxValue);
        initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
        initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Rounds away from zero: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, which becomes 3; -1 dp
     * gives -3.25, which becomes -3.
     */
    private int dpToPx(float values) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        int sign = values >= 0 ? 1 : -1;
        return (int) ((values * scale) + (sign * 0.5f));
    }

    private void initPaints() {
        diameter = dpToPx(30);
        oval = new RectF();
        // The oval is inset by half the stroke so the stroke stays inside the measured bounds.
        // Example: a 90 px diameter and 3 px stroke give an oval from 1.5 to 91.5 and a centre at
        // 46.5, inside a 93 px view.
        oval.top = frontWidth / 2;
        oval.left = frontWidth / 2;
        oval.right = diameter + (frontWidth / 2);
        oval.bottom = diameter + (frontWidth / 2);

        centerX = (frontWidth + diameter) / 2;
        centerY = (frontWidth + diameter) / 2;

        //背景圆弧
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(backWidth);
        backPaint.setColor(Color.parseColor(frontColorString));
        backPaint.setStrokeCap(Paint.Cap.ROUND);

        //前景圆弧
        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);
        frontPaint.setStrokeWidth(frontWidth);
        frontPaint.setColor(Color.GREEN);

        //数值
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor(backColorString));
        textPaint.setTextAlign(Paint.Align.CENTER);

        //类型
        typePaint = new Paint();
        typePaint.setTextSize(typeTextSize);
        typePaint.setColor(Color.WHITE);
        typePaint.setTextAlign(Paint.Align.CENTER);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The gradient is built once around the centre computed above; later changes to the
        // diameter or stroke width do not move it.
        gradient = new SweepGradient(centerX, centerY, gradientColors, null);
        matrix = new Matrix();
    }

    private void animateProgress(float from, float to, int duration) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setTarget(currentAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (float) animation.getAnimatedValue();
                // Converting back through angleRatio keeps the value text in step with the arc
                // during the animation.
                currentValue = currentAngle / angleRatio;
            }
        });
        animator.start();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        int frontColor = ta.getColor(R.styleable.CircleProgressBar_front_color, Color.GREEN);
        gradientColors = new int[]{frontColor, frontColor};
        sweepAngle = ta.getInteger(R.styleable.CircleProgressBar_total_angle, 360);
        backWidth = ta.getDimension(R.styleable.CircleProgressBar_back_width, dpToPx(1));
        frontWidth = ta.getDimension(R.styleable.CircleProgressBar_front_width, dpToPx(1));
        showContent = ta.getBoolean(R.styleable.CircleProgressBar_is_need_content, false);
        showType = ta.getBoolean(R.styleable.CircleProgressBar_is_need_type, false);
        typeText = ta.getString(R.styleable.CircleProgressBar_string_type);
        currentValue = ta.getFloat(R.styleable.CircleProgressBar_current_value, 0);
        // With attributes the default maximum is 60, not the 100 used by the one-argument
        // constructor.
        maxValue = ta.getFloat(R.styleable.CircleProgressBar_max_value, 60);
        // setMaxValues must come before setCurrentValues, which needs angleRatio to turn the value
        // into an angle.
        setMaxValues(maxValue);
        setCurrentValues(currentValue);
        ta.recycle();
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void setIsNeedType(boolean isNeedType) {
        showType = isNeedType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //抗锯齿
        canvas.setDrawFilter(drawFilter);

        //绘制默认的圆环
        canvas.drawArc(oval, startAngle, sweepAngle, false, backPaint);

        //绘制滑动的圆环
        //setShader(SweepGradient shader)方法可以很方便的绘制色彩渐变的弧形
        matrix.setRotate(130, centerX, centerY);
        gradient.setLocalMatrix(matrix);
        frontPaint.setShader(gradient);
        canvas.drawArc(oval, startAngle, currentAngle, false, frontPaint);

        //绘制百分制或者数值

        if (showContent) {
            // Prints the raw current value rounded to whole units, not a share of maxValue; for
            // example 29.6 of a maximum of 60 prints "30%".
            String percent = String.format("%.0f", currentValue) + "%";
            canvas.drawText(percent, centerX, centerY, textPaint);
        }
        //绘制类型
        if (showType) {
            // The type label sits one type-text height below the centre line.
            canvas.drawText(typeText, centerX, centerY + typeTextSize, typePaint);
        }
        // Invalidating inside onDraw schedules the next frame every time, so the view redraws
        // continuously while shown.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the size is always the stroke width plus the diameter.
        int width = (int) (frontWidth + diameter);
        int height = (int) (frontWidth + diameter);
        setMeasuredDimension(width, height);
    }

    public void setBgArcWidth(int bgArcWidth) {
        // Only the field changes; backPaint already took its stroke width in initPaints.
        backWidth = bgArcWidth;
    }

    /**
     * Clamps to the range 0 to maxValue, then animates from the current angle. Example: with a
     * maximum of 60 and 360° total, 15 becomes 90°, animated from 0 to 90 over 1000 ms; a target
     * equal to the current angle starts no animation.
     */
    public void setCurrentValues(float currentValues) {
        if (currentValues > maxValue) {
            currentValues = maxValue;
        }
        if (currentValues < 0) {
            currentValues = 0;
        }
        this.currentValue = currentValues;
        previousValue = currentAngle;
        float valueToAngle = currentValues * angleRatio;
        if (previousValue != valueToAngle) {
            animateProgress(previousValue, valueToAngle, animDuration);
        }

    }

    /**
     * 设置形状大小
     */
    public void setDiameter(int diameter) {
        // Only the field changes; the oval, centre and gradient keep the values computed in
        // initPaints.
        this.diameter = dpToPx(diameter);
    }

    /**
     * 设置最大值
     */
    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        // The current value is not rescaled, so the arc keeps its angle until setCurrentValues is
        // called again.
        this.angleRatio = sweepAngle / maxValues;
    }

    /**
     * 设置前闭合圆弧的宽度
     */
    public void setProgressWidth(int progressWidth) {
        // Stored only; frontPaint and the oval keep the width they were built with.
        frontWidth = progressWidth;
    }

    /**
     * 设置提示文字
     */
    public void setTypeText(String typeText) {
        this.typeText = typeText;
        invalidate();
    }


    /**
     * 设置提示文字大小
     */
    public void setTypeTextSize(int size) {
        // Stored only; typePaint keeps its size from initPaints, while onDraw uses this field to
        // offset the label.
        this.typeTextSize = size;
    }

    /**
     * 设置显示数字大小
     */
    public void setTextSize(int size) {
        // Stored only; textPaint keeps the size set in initPaints.
        this.textSize = size;
    }
}
