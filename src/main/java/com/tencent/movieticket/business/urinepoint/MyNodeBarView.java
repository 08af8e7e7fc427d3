/*
 * Draws a horizontal gradient bar with round markers placed along it in proportion to integer
 * values over a total, each labelled with its value followed by a double quote. Main values come
 * from a list, and extra values come from a comma-separated string; the extra ones also get an
 * outer ring. onDraw reads the values set by addValues and the total set by setTotal, so both
 * should be set before the view is drawn.
 */
package com.tencent.movieticket.business.urinepoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyNodeBarView extends View {
    protected Paint textPaint;
    private Paint barPaint;
    private Paint ringPaint;// 用于画带颜色的空心小圆圈

    private float textOffset;
    /**
     * These are static, so every instance shares them; each constructor resets them to the same
     * numbers.
     */
    private static float nodeY;
    private static float textY;
    private float total;

    private List<Integer> values = new ArrayList<Integer>();
    private List<Integer> extraValues = new ArrayList<Integer>();// 子尿点

    public MyNodeBarView(Context context) {
        super(context);

        initPaints();
    }

    public MyNodeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public MyNodeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    /**
     * Keeps the caller's list itself and returns how many markers will be drawn: values [30, 90]
     * with "45,120" gives 4. extraValuesStr must not be null, and each comma-separated piece must
     * parse as an integer or Integer.valueOf throws.
     */
    public int addValues(List<Integer> values, String extraValuesStr) {
        this.values = values;
        // Clearing first makes a repeated call replace the extra markers instead of adding to
        // them.
        extraValues.clear();
        int size = values.size();
        if (!TextUtils.isEmpty(extraValuesStr.trim())) {
            String[] temp = extraValuesStr.split(",");
            size += temp.length;
            for (int i = 0; i < temp.length; i++) {
                extraValues.add(Integer.valueOf(temp[i]));
            }
        }

        return size;
    }

    protected void initPaints() {
        this.nodeY = 80;
        // Labels sit 17 pixels above the bar line.
        this.textY = nodeY - 17;

        barPaint = new Paint();
        // The same mirrored yellow-to-red gradient is shared by the bar, the filled markers and
        // the rings.
        Shader shader = new LinearGradient(0, 0, 100, 200, new int[] {
                0xFFFFFF00, 0xFFFF0000 }, null, Shader.TileMode.MIRROR);
        barPaint.setShader(shader);
        barPaint.setStrokeWidth(10);
        barPaint.setAntiAlias(true);

        ringPaint = new Paint(); // 用于画空心圈的Paint
        ringPaint.setShader(shader);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(2);
        ringPaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(25);
        textPaint.setAntiAlias(true);
        // Shifts each label left of its marker's centre.
        textOffset = 18;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, nodeY, getWidth(), nodeY, barPaint);

        // 先画主尿点
        for (int i = 0; i < values.size(); i++) {
            float viewWidth = getWidth();
            // Integer divided by float gives float division: value 45, total 90 and width 600 put
            // the marker at x 300.
            float nodeX = (float) (values.get(i) / total * viewWidth);
            canvas.drawCircle(nodeX, nodeY, 11, barPaint);
            canvas.drawText(String.valueOf(values.get(i)) + '"', nodeX
                    - textOffset, textY, textPaint);
        }

        // 再画子尿点
        for (int i = 0; i < extraValues.size(); i++) {
            float viewWidth = getWidth();
            float nodeX = (float) (extraValues.get(i) / total * viewWidth);
            // Extra markers are a filled circle of radius 10 inside a ring of radius 12, while
            // main markers are a plain circle of radius 11.
            canvas.drawCircle(nodeX, nodeY, 10, barPaint);
            canvas.drawCircle(nodeX, nodeY, 12, ringPaint);
            canvas.drawText(String.valueOf(extraValues.get(i)) + '"', nodeX
                    - textOffset, textY, textPaint);
        }
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
