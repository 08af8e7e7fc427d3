/*
 * Draws a horizontal timeline of pee points: a figure icon, a stretched track, a zero marker, one
 * marker per PeeInfo at startTime / duration * timelineWidth, an end marker with the total
 * minutes, and a triangle arrow under the current point joined to the figure by a dashed half arc.
 * onMeasure sets viewWidth, viewHeight, timelineWidth and endLeft, which every draw and hit test
 * reads. setPeeInfos supplies the list and resets the selection, setDragProgress slides the
 * indicator toward a neighbouring point, and onDraw renders from the shared currentIndex,
 * targetIndex, dragging, scrollFraction, indicatorX and atEnd fields. A tap on a marker sets
 * currentIndex and notifies UrinePointClickListener.
 */
package com.tencent.movieticket.business.urinepoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.PeeInfo;
import com.tencent.movieticket.utils.ui.BitmapTools;

import java.util.ArrayList;

/**
 * 尿点视图，方便复用
 */
public class UrinePointView extends View {

    /**
     * 开头的小人的bitmap
     */
    private Bitmap startBitmap;
    /**
     * 刻度0的背景bitmap
     */
    private Bitmap zeroBitmap;
    /**
     * 结尾的刻度背景bitmap
     */
    private Bitmap endBitmap;
    /**
     * 开头小人和轨道之间的间隔
     */
    private int gap = 5;
    /**
     * 画笔
     */
    private Paint textPaint = null;
    /**
     * 被选中的画笔
     */
    private Paint selectedTextPaint = null;
    /**
     * 虚线画笔
     */
    private Paint linePaint = null;
    /**
     * 线条距离顶部的空间
     */
    private int lineTopHeight = 32;
    /**
     * 人距离顶部的空间
     */
    private int renTopHeight = 18;
    /**
     * 轨道的bitmap
     */
    private Bitmap trackBitmap;
    /**
     * 未选中刻度的bitmap
     */
    private Bitmap selectedBitmap;
    /**
     * 当前选中刻度的bitmap
     */
    private Bitmap normalBitmap;
    /**
     * 尿点数组
     */
    public ArrayList<PeeInfo> peeInfos;
    /**
     * 总时长，单位 分钟
     */
    private int duration = 126;
    /**
     * 轨道和刻度之间的间隔
     */
    private int innerGap = 5;
    /**
     * 进度走过的百分比
     */
    private float scrollFraction;
    /**
     * 进度条可以走的距离，0刻度的开始点到view右边缘的距离
     */
    private int timelineWidth;
    /**
     * 刻度和文本之间的间隔
     */
    private int textOffset = 14;
    /**
     * 三角箭头的bitmap
     */
    private Bitmap arrowBitmap;
    /**
     * 三角箭头半个宽度
     */
    private int arrowHalfWidth = 10;
    /**
     * 三角箭头偏移量，距离文本的距离
     */
    private int arrowOffset;
    /**
     * 文本的高度
     */
    private int textHeight = 11;
    /**
     * 尿点view的宽度
     */
    private int viewWidth;
    /**
     * 开始拖动
     */
    private boolean dragging = false;
    /**
     * 开始拖动时经过的刻度索引
     */
    private int currentIndex = 0;
    /**
     * 结束拖动时经过的刻度索引
     */
    private int targetIndex = -1;
    /**
     * 指示器的位置
     */
    private float indicatorX;
    /**
     * 弧线结束x值
     */
    private float arcRight;
    /**
     * Kept so the setters can load drawables after construction.
     */
    private Context context;
    /**
     * Defaults for plain labels and for the current point's label; setTextColors replaces both and
     * updates the paints.
     */
    private int textColor = 0xFF999999;
    private int selectedTextColor = 0xFF999999;
    /**
     * Receives taps found in onTouchEvent; may stay null, in which case taps only change the
     * selection.
     */
    private UrinePointClickListener clickListener;
    /**
     * When true, setPeeInfos makes sure the last entry is an egg point, and that point draws the
     * end marker instead of onDraw.
     */
    private boolean eggMode = false;
    /**
     * 进度在最后一个刻度位置
     */
    private boolean atEnd = false;
    /**
     * X where the end label starts, from getEndLeft; markers whose right edge would pass it are
     * pulled left. Recomputed in onMeasure and setPeeInfos.
     */
    private int endLeft;
    /**
     * view的高度
     */
    private int viewHeight;

    /**
     * Every constructor routes through initView, so paints and bitmaps exist before the first
     * measure.
     */
    public UrinePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public UrinePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UrinePointView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.urine_point_text_size));
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        selectedTextPaint = new Paint();
        selectedTextPaint.setTextSize(context.getResources().getDimension(R.dimen.urine_point_text_size));
        selectedTextPaint.setColor(selectedTextColor);
        selectedTextPaint.setAntiAlias(true);

        Rect bounds = new Rect();
        // Measures a sample label once so textHeight is set before onMeasure uses it; drawLabel
        // later overwrites it with each drawn label's height.
        textPaint.getTextBounds("1'", 0, "1'".length(), bounds);
        textHeight = bounds.height();

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFFFD500);
        linePaint.setAntiAlias(true);
        float dimension = context.getResources().getDimension(R.dimen.history_short_line_length);
        float dimension1 = context.getResources().getDimension(R.dimen.history_short_gap_length);
        // The pattern is dash length, gap length, repeated, with phase 1; the stroke width below
        // reuses the dash length.
        DashPathEffect effects = new DashPathEffect(new float[]{dimension, dimension1, dimension, dimension1}, 1f); // 虚线效果
        linePaint.setPathEffect(effects);
        linePaint.setStrokeWidth(dimension);// 设置 画笔属性
        // Resource dimensions replace the pixel defaults given in the field initializers.
        lineTopHeight = (int) context.getResources().getDimension(R.dimen.urine_point_line_padding_top);
        renTopHeight = (int) context.getResources().getDimension(R.dimen.urine_point_ren_padding_top);
        startBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.shape_urine_point_ren));
        zeroBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.shape_urine_point_bg));
        endBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.shape_urine_point_bg));
        gap = (int) context.getResources().getDimension(R.dimen.urine_point_between_gap);
        textOffset = (int) context.getResources().getDimension(R.dimen.urine_point_bottom_gap);
        trackBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.shape_urine_point_track));

        selectedBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.common_view_shape_imgbg_item_blue));
        // In drawing, normalBitmap is used for the current point and selectedBitmap for every
        // other point, so innerGap below depends on the current-point size.
        normalBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.common_view_shape_urine_point_imgbg_item_blue));
        //zeroBitmap宽度 +  normalBitmap宽度的1/3
        innerGap = zeroBitmap.getWidth() + normalBitmap.getWidth() / 3;


        arrowBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.shape_urine_point_arrow));
        // arrowOffset is the vertical gap between the label row and the arrow; arrowHalfWidth also
        // trims the track's right end.
        arrowOffset = (int) context.getResources().getDimension(R.dimen.common_indicator_bottom_margin);
        arrowHalfWidth = arrowBitmap.getWidth() / 2;
    }

    /**
     * 绘制开始人的图像
     *
     * @param canvas 画布
     */
    private void drawStartIcon(Canvas canvas) {
        canvas.drawBitmap(startBitmap, 0, renTopHeight, textPaint);
    }

    /**
     * 绘制未选中的刻度
     *
     * @param canvas   画布
     * @param ltX      刻度的左侧x值
     * @param seconds  时间
     * @param curIndex 当前经过的刻度索引
     */
    private void drawNormalPoint(Canvas canvas, float ltX, int seconds, int curIndex) {
        // Top that centers a selectedBitmap vertically on the track: track top minus half the
        // height difference.
        int centerTop = lineTopHeight - (selectedBitmap.getHeight() - trackBitmap.getHeight()) / 2;
        // Marker center x: figure width plus gap (where the track starts) plus innerGap plus the
        // time offset.
        float left = startBitmap.getWidth() + gap + innerGap + ltX;
        //绘制正在拖动的小圆点
        if (dragging && targetIndex == curIndex && !atEnd) {
            //scrollFraction指经过的百分比
            float fraction = scrollFraction;
            //表示经过的刻度大于目标刻度，传入的是0.9减去经过的百分比
            if (scrollFraction != 0) {
                // When the drag runs backward (currentIndex above targetIndex) the phase is
                // inverted as 0.9 - scrollFraction.
                if (currentIndex > targetIndex) {
                    fraction = 0.9f - scrollFraction;
                }
            } else {
                fraction = 0.9f;
            }

            // Example: normal width 30 and selected width 20 give (10) / 2 = 5; fraction 0.9 gives
            // offset (int) 4.5 = 4, so the target marker grows by 4 px on every side as
            // scrollFraction rises.
            int offset = (int) (fraction * ((normalBitmap.getWidth() - selectedBitmap.getWidth()) / 2));
            float scrollLeft = left - selectedBitmap.getWidth() / 2 - offset;
            //正在拖动的的小圆点会有个放大缩小的动画
            Rect destRect = new Rect((int) scrollLeft, centerTop - offset, (int) (scrollLeft + selectedBitmap.getWidth() + offset * 2), centerTop + selectedBitmap.getWidth() + offset);
            canvas.drawBitmap(selectedBitmap, null, destRect, textPaint);
            // scrollLeft + offset is the unscaled marker's left, so the label stays centered while
            // the marker scales.
            drawLabel(canvas, scrollLeft + offset, seconds + "", 2, false);
        } else {
            //绘制正常的小圆点
            canvas.drawBitmap(selectedBitmap, left - selectedBitmap.getWidth() / 2, centerTop, textPaint);
            drawLabel(canvas, left - selectedBitmap.getWidth() / 2, seconds + "", 2, false);
        }
    }

    /**
     * 绘制当前选中的刻度
     *
     * @param canvas  画布
     * @param ltX     刻度的左侧x值
     * @param seconds 时间
     * @param isEgg   是否是彩蛋点
     */
    private void drawSelectablePoint(Canvas canvas, float ltX, int seconds, boolean isEgg) {
        // Same centering as drawNormalPoint but with normalBitmap, which draws the current point.
        int centerTop = lineTopHeight - (normalBitmap.getHeight() - trackBitmap.getHeight()) / 2;
        float left = startBitmap.getWidth() + gap + innerGap + ltX;
        //绘制彩蛋小圆点
        if (isEgg) {
            // An egg current point is drawn as the highlighted end marker, its label in
            // selectedTextPaint.
            drawEndIcon(canvas, true);
        } else if (dragging && !atEnd) {
            //绘制正在拖动的小圆点
            //scrollFraction指经过的百分比
            float fraction = scrollFraction;
            //表示经过的刻度大于目标刻度，传入的是0.9减去经过的百分比
            if (scrollFraction != 0) {
                if (currentIndex > targetIndex) {
                    fraction = 0.9f - scrollFraction;
                }
            } else {
                fraction = 0.9f;
            }


            // Here the offset shrinks the current marker: the rectangle below is inset by offset
            // on every side, so it narrows as the drag moves away.
            int offset = (int) (fraction * ((normalBitmap.getWidth() - selectedBitmap.getWidth()) / 2));
            float scrollLeft = left - normalBitmap.getWidth() / 2 + offset;
            //正在拖动的的小圆点会有个放大缩小的动画
            Rect destRect = new Rect((int) scrollLeft, centerTop + offset, (int) (scrollLeft + normalBitmap.getWidth() - offset * 2), centerTop + normalBitmap.getWidth() - offset);
            canvas.drawBitmap(normalBitmap, null, destRect, textPaint);
            // Clears dragging during the draw; drawPoints already read it and every other marker
            // was drawn first, so only a later redraw without a new setDragProgress call falls
            // back to the static layout.
            dragging = false;
            // scrollLeft - offset is the unscaled marker's left, keeping the label centered.
            drawLabel(canvas, scrollLeft - offset, seconds + "", 1, true);
        } else {
            //绘制正常的小圆点
            drawLabel(canvas, left - normalBitmap.getWidth() / 2, seconds + "", 1, true);
            canvas.drawBitmap(normalBitmap, left - normalBitmap.getWidth() / 2, centerTop, textPaint);
        }

    }


    /**
     * 绘制带单位的text
     *
     * @param canvas  画布
     * @param ltX     x值
     * @param seconds 时间
     * @param bitType bitmap类型，0指零刻度，1指选中点，2指普通点，3指结尾刻度
     * @param select  是否是被选择的
     */
    private void drawLabel(Canvas canvas, float ltX, String seconds, int bitType, boolean select) {
        int bitWidth = 0;
        // textLeft is a y value: the track's vertical center plus half a current-marker height
        // plus textOffset; the baseline adds textHeight.
        int textLeft = lineTopHeight + trackBitmap.getHeight() / 2 + normalBitmap.getHeight() / 2 + textOffset;
        String string = seconds + "'";
        Rect text = new Rect();
        textPaint.getTextBounds(string, 0, string.length(), text);
        int xOffset = text.width();
        // Stores this label's height in the shared field, which drawTrackAndArrow reads when
        // placing the arrow.
        textHeight = text.height();
        //普通的小圆点的文本居中需要加上位移
        if (bitType == 2) {
            bitWidth = selectedBitmap.getWidth();
        } else if (bitType == 1) {
            bitWidth = normalBitmap.getWidth();
        } else if (bitType == 0) {
            bitWidth = zeroBitmap.getWidth();
        } else if (bitType == 3) {
            bitWidth = endBitmap.getWidth();
        }
        // Centers text over the marker: bitWidth 20 and text width 14 give offset 3, which the -3
        // below cancels so the text starts at ltX. Type 3 skips centering; an unknown bitType
        // gives bitWidth 0.
        int offset = (bitWidth - xOffset) / 2;
        canvas.drawText(string, bitType == 3 ? (ltX - 3) : (offset + ltX - 3), textLeft + textHeight, select ? selectedTextPaint : textPaint);
    }


    /**
     * 绘制轨道和进度的三角小图标
     *
     * @param canvas 画布
     * @param left   left
     * @param isEgg  当前点是否是彩蛋点
     */
    private void drawTrackAndArrow(Canvas canvas, float left, boolean isEgg) {

        // While a drag touches the last point in egg mode, or the current point is the egg,
        // arcRight keeps its previous value so the arc does not follow; atEnd is cleared here and
        // set again by the next setDragProgress.
        if (atEnd || isEgg) {
            atEnd = false;
        } else {
            arcRight = left;
        }


        // The arc is skipped only in egg mode when the current point is the last one.
        if (!eggMode || currentIndex < peeInfos.size() - 1) {
            // The oval spans from the figure's right edge to arcRight, between 1/5 and 5/6 of the
            // view height; starting at 180° and sweeping 180° draws its upper half dashed.
            canvas.drawArc(new RectF(startBitmap.getWidth(), viewHeight / 5, arcRight, viewHeight * 5 / 6), 180, 180, false, linePaint);
        }


        // The arrow top sits arrowOffset below the label baseline, the same sum onMeasure uses for
        // viewHeight before adding the arrow height.
        int centerTop = lineTopHeight + trackBitmap.getHeight() / 2 + normalBitmap.getHeight() / 2 + textOffset + textHeight + arrowOffset;
        float sub = left - arrowBitmap.getWidth() / 2;

        canvas.drawBitmap(arrowBitmap, sub, centerTop, textPaint);
    }

    /**
     * 绘制结尾彩蛋点
     *
     * @param canvas 画布
     * @param paint  是否被选择
     */
    private void drawEndIcon(Canvas canvas, boolean paint) {
        // The end marker is centered on the track's right end at viewWidth - arrowHalfWidth; its
        // label starts at endLeft.
        int centerTop = lineTopHeight - (endBitmap.getHeight() - trackBitmap.getHeight()) / 2;
        int offset = viewWidth - arrowHalfWidth - endBitmap.getWidth() / 2;
        canvas.drawBitmap(endBitmap, offset, centerTop, textPaint);
        drawLabel(canvas, endLeft, duration + "", 3, paint);
    }

    /**
     * 绘制0刻度点
     *
     * @param canvas 画布
     */
    private void drawZeroLabel(Canvas canvas) {
        int centerTop = lineTopHeight - (zeroBitmap.getHeight() - trackBitmap.getHeight()) / 2;
        // The zero marker starts where the track starts, right after the figure and gap.
        int left = startBitmap.getWidth() + gap;
        canvas.drawBitmap(zeroBitmap, left, centerTop, textPaint);
        drawLabel(canvas, left, "0", 0, false);
    }

    /**
     * 绘制背景的轨道
     *
     * @param canvas 画布
     */
    private void drawTrack(Canvas canvas) {
        int topOffset = lineTopHeight;
        int left = startBitmap.getWidth() + gap;
        // Stretches the whole track bitmap from there to arrowHalfWidth short of the right edge.
        canvas.drawBitmap(trackBitmap, new Rect(0, 0, trackBitmap.getWidth(), trackBitmap.getHeight()), new Rect(left, topOffset, viewWidth - arrowHalfWidth, topOffset + trackBitmap.getHeight()), textPaint);
    }

    /**
     * 绘制尿点
     *
     * @param canvas 画布
     */
    private void drawPoints(Canvas canvas) {
        //绘制分段
        int count = peeInfos == null ? 0 : peeInfos.size();
        if (count > 0) {
            // currentIndex must be a valid index into peeInfos here.
            PeeInfo peeInfo = peeInfos.get(currentIndex);
            // Example: startTime 63, duration 126, timelineWidth 600 give 300 px from the track
            // start.
            float left = (float) peeInfo.getStartTime() / duration * timelineWidth;
            // Egg points shift left by half the arrow width plus innerGap.
            if (peeInfo.is_egg) {
                //彩蛋的点往左边移动箭头半个宽度
                left = left - arrowBitmap.getWidth() / 2 - innerGap;
            } else {
                //当可以选择刻度的宽度超出特定范围，需要调整位置
                if (left + normalBitmap.getWidth() > endLeft) {
                    // Example: endLeft 690, marker width 30, left 680; 680 + 30 > 690, so left
                    // becomes 660 - innerGap, keeping the marker clear of the end label.
                    left = endLeft - normalBitmap.getWidth() - innerGap;
                }
            }
            // While dragging, indicatorX keeps the position set by setDragProgress.
            if (!dragging) {
                indicatorX = startBitmap.getWidth() + gap + innerGap + left;
            }
            // Arc and arrow are drawn before the markers, so markers paint over them.
            drawTrackAndArrow(canvas, indicatorX, peeInfo.is_egg);

            for (int i = 0; i < count; i++) {
                PeeInfo item = peeInfos.get(i);
                float offset = (float) item.getStartTime() / duration * timelineWidth;
                // The current point is skipped here and drawn last so it lies on top.
                if (i != currentIndex) {
                    if (item.is_egg) {
                        drawEndIcon(canvas, false);
                    } else {
                        if (offset + normalBitmap.getWidth() > endLeft) {
                            // Same clamp as for the current point and in onTouchEvent, so taps
                            // match the drawn positions.
                            offset = endLeft - normalBitmap.getWidth() - innerGap;
                        }
                        drawNormalPoint(canvas, offset, item.getStartTime(), i);
                    }
                }
            }
            drawSelectablePoint(canvas, left, peeInfo.getStartTime(), peeInfo.is_egg);
        }
    }


    /**
     * Leaves room for the duration label: arrowHalfWidth 10 and label width 30 (half 15) give
     * endOffset 30; label width 16 (half 8) gives 10 + 8 = 18; with viewWidth 720 that yields 690
     * or 702.
     */
    private int getEndLeft() {
        String string = duration + "'";
        Rect text = new Rect();
        textPaint.getTextBounds(string, 0, string.length(), text);
        int endOffset = arrowHalfWidth < text.width() / 2 ? text.width() : (arrowHalfWidth + text.width() / 2);
        return viewWidth - endOffset;
    }

    /**
     * 进度变化
     *
     * @param index          被拖动的尿点的序号
     * @param scrollFraction 拖动过的百分比
     */
    public void setDragProgress(int index, float scrollFraction) {
        // A fraction of 0 ends the drag: index becomes currentIndex and targetIndex resets to -1.
        this.scrollFraction = scrollFraction;
        if (scrollFraction == 0) {
            atEnd = false;
            dragging = false;
            currentIndex = index;
            targetIndex = -1;
        } else {
            dragging = true;
            PeeInfo info1 = peeInfos.get(currentIndex);
            float left1 = (float) info1.getStartTime() / duration;
            float current = left1 * timelineWidth;
            // index equal to currentIndex means a move toward the next point; any other index
            // means toward the previous one, whose progress counts down as 1 - scrollFraction.
            int move = currentIndex == index ? 1 : -1;
            targetIndex = currentIndex + move;
            // An out-of-range target leaves indicatorX unchanged.
            if (targetIndex >= 0 && targetIndex < peeInfos.size()) {
                PeeInfo info2 = peeInfos.get(targetIndex);
                float left2 = (float) info2.getStartTime() / duration;
                float dest = left2 * timelineWidth;
                float offset = move * Math.abs(dest - current);
                float progress = move == 1 ? scrollFraction : (1 - scrollFraction);
                // Example: starts 30 and 60, duration 120, timelineWidth 600 give current 150 and
                // dest 300; forward at 0.4 gives 0.4 * 150 + 150 = 210 before the prefix. Backward
                // at 0.4 to a point at 0 gives 0.6 * -150 + 150 = 60.
                indicatorX = (progress * offset + current) + startBitmap.getWidth() + gap + innerGap;
            }

            // Drags touching the last point in egg mode may run to the right edge minus half the
            // arrow, and atEnd freezes the arc in drawTrackAndArrow.
            if (eggMode && (currentIndex == peeInfos.size() - 1 || targetIndex == peeInfos.size() - 1)) {
                atEnd = true;
                if (indicatorX > viewWidth - arrowBitmap.getWidth() / 2) {
                    indicatorX = viewWidth - arrowBitmap.getWidth() / 2;
                }
            } else {
                //防止指示器跑出边界
                int border = endLeft - normalBitmap.getWidth() / 2 + gap;
                // Other drags stop at half a current-marker width before endLeft, plus gap.
                if (indicatorX > border) {
                    indicatorX = border;
                }
            }
        }
        invalidate();
    }

    public void setTextColors(int textColor, int selectedTextColor) {
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        textPaint.setColor(textColor);
        selectedTextPaint.setColor(selectedTextColor);
    }

    public void setPeeInfos(ArrayList<PeeInfo> peeInfos, boolean egg) {
        // Null or empty input is ignored and the previous list stays.
        if (peeInfos == null || peeInfos.size() <= 0) {
            return;
        }
        currentIndex = 0;
        targetIndex = -1;
        // The list is kept by reference, so the egg point appended below also appears in the
        // caller's list.
        this.peeInfos = peeInfos;
        eggMode = egg;
        //普通模式结束点刻度背景和起始点刻度一样
        if (egg) {
            // setDuration must run first, since the appended egg point starts at duration and
            // getEndLeft measures the duration label.
            endBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.shape_urine_point_bg_blue));
            if (!this.peeInfos.get(this.peeInfos.size() - 1).is_egg) {
                PeeInfo peeInfo = new PeeInfo();
                //彩蛋默认最后一个点
                peeInfo.start = duration;
                peeInfo.is_egg = true;
                peeInfos.add(peeInfo);
            }
        } else {
            endBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.shape_urine_point_bg));
        }
        // Before the first measure viewWidth is 0; onMeasure recomputes this.
        endLeft = getEndLeft();

    }

    /**
     * Both values feed viewHeight in onMeasure.
     */
    public void setArrowBitmapAndOffset(int arrowBitRes, int offset) {
        setArrowBitmap(arrowBitRes);
        this.arrowOffset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background parts first, then the markers on top.
        drawStartIcon(canvas);
        drawTrack(canvas);
        drawZeroLabel(canvas);
        //非彩蛋模式尾部排便点和普通点一样
        if (!eggMode) {
            // In egg mode the appended egg point draws the end marker instead.
            drawEndIcon(canvas, false);
        }
        drawPoints(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Height stacks track center, half a current marker, label gap, label height, arrow offset
        // and arrow height; width comes from the parent's spec.
        viewHeight = lineTopHeight + trackBitmap.getHeight() / 2 + normalBitmap.getHeight() / 2 + textOffset + textHeight + arrowOffset + arrowBitmap.getHeight();
        // Track length after the figure and gap, the span that duration maps onto.
        timelineWidth = viewWidth - (startBitmap.getWidth() + gap);
        setMeasuredDimension(getMeasuredWidth(), viewHeight);
        endLeft = getEndLeft();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // x becomes relative to the same origin used in drawing, so it compares directly
                // with startTime / duration * timelineWidth.
                float x = event.getX() - (startBitmap.getWidth() + gap + innerGap);
                float y = event.getY();
                // The hit band is one current-marker height centered on the track, for all points.
                int top = lineTopHeight + trackBitmap.getHeight() / 2 - normalBitmap.getHeight() / 2;
                int bottom = top + normalBitmap.getHeight();
                int count = peeInfos == null ? 0 : peeInfos.size();
                for (int i = 0; i < count; i++) {
                    PeeInfo peeInfo = peeInfos.get(i);
                    int left = (int) ((float) peeInfo.getStartTime() / duration * timelineWidth);
                    if (peeInfo.is_egg) {
                        // For the egg point, x + innerGap must fall within one marker width left
                        // of its position.
                        if (innerGap + x >= left - normalBitmap.getWidth() && (innerGap + x <= left) && (y >= top && y <= bottom)) {
                            currentIndex = i;
                            if (clickListener != null) {
                                clickListener.onEggClick();
                            }
                            invalidate();
                            break;
                        }
                    } else {
                        if (left + normalBitmap.getWidth() > endLeft) {
                            left = endLeft - normalBitmap.getWidth() - innerGap;
                        }
                        // Other points hit within half a marker width of the center; the first
                        // match wins and the loop stops.
                        if (x >= left - normalBitmap.getWidth() / 2 && (x <= left + normalBitmap.getWidth() / 2) && (y >= top && y <= bottom)) {
                            currentIndex = i;
                            if (clickListener != null) {
                                clickListener.onClick(currentIndex);
                            }
                            invalidate();
                            break;
                        }
                    }
                }
                break;
        }
        // Only ACTION_DOWN is examined; the event still goes on to View's own handling.
        return super.onTouchEvent(event);
    }

    public void setArrowBitmap(int arrowBitmap) {
        this.arrowBitmap = BitmapTools.a(context.getResources().getDrawable(arrowBitmap));
        // Keeps arrowHalfWidth in step with the new bitmap, since it trims the track and places
        // the end marker.
        arrowHalfWidth = this.arrowBitmap.getWidth() / 2;
    }

    public void setDuration(int duration) {
        // endLeft picks this up only at the next setPeeInfos or measure.
        this.duration = duration;
    }


    public void setEgg(boolean egg) {
        // Only true switches to the blue end bitmap; false keeps the current one.
        eggMode = egg;
        if (eggMode) {
            endBitmap = BitmapTools.a(context.getResources().getDrawable(R.drawable.shape_urine_point_bg_blue));
        }
    }

    public void setEndBitmap(int endBitmap) {
        this.endBitmap = BitmapTools.a(context.getResources().getDrawable(endBitmap));
    }

    public void setLineTopHeight(int lineTopHeight) {
        this.lineTopHeight = lineTopHeight;
    }

    public void setRenTopHeight(int renTopHeight) {
        this.renTopHeight = renTopHeight;
    }

    public void setUrinePointClickListener(UrinePointClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onClick gets the tapped index for ordinary points; onEggClick fires for the egg point.
     */
    public interface UrinePointClickListener {
        void onClick(int index);

        void onEggClick();
    }
}
