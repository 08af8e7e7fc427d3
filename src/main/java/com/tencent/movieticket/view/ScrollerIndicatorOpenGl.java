/*
 * Drives a vertical scrubber beside a GLViewPager, with items split into a head group and a tail
 * group separated by a gap, plus a draggable thumb. onLayout divides the measured height into
 * equal item slots, places the track and thumb images, and renders them into offscreen bitmaps
 * that the getters return. Touches move the thumb through moveThumb, map y to an item index and
 * report it to the listener. On release the pager scrolls to that page and following is switched
 * off. While following is on, onPageScrolled moves the thumb in step with the pager; setData
 * supplies the item counts and requests the layout that uses them.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.opengl.GLViewPager;
import com.tencent.stat.StatService;

public class ScrollerIndicatorOpenGl extends FrameLayout {
    private int itemCount = 0;
    private int headCount = 0;
    private int tailCount = 0;
    private int currentIndex = 0;
    private FrameLayout.LayoutParams topParams;
    private FrameLayout.LayoutParams bottomParams;
    private FrameLayout.LayoutParams thumbParams;
    /**
     * Height of one item slot, set in onLayout; 0 until the first layout.
     */
    private float itemHeight = 0;
    private int headHeight = 0;
    private int tailHeight = 0;
    private int gapSize = 20;
    private int topPadding = 15;
    private int bottomPadding = 15;
    private Paint whitePaint = new Paint();
    private Paint redPaint = new Paint();
    private Context context = null;
    /**
     * Centre of the thumb; a y of 0 means not yet placed, so the next onLayout places it at
     * currentIndex.
     */
    private Point thumbPoint = new Point(0, 0);
    private OnIndicatorLabelListener labelListener;
    private GLViewPager viewPager;
    /**
     * When false, onPageScrolled ignores pager movement; a touch release turns it off, and only
     * setFollowEnabled turns it back on.
     */
    private boolean followEnabled = true;
    /**
     * The *Bitmap fields are view-sized composites rebuilt on each layout; the *Src fields below
     * are decoded once in the constructor.
     */
    private Bitmap topBitmap = null;
    private Bitmap thumbUpBitmap = null;
    private Bitmap thumbDownBitmap = null;
    private Bitmap topSrc = null;
    private Bitmap bottomSrc = null;
    private Bitmap thumbUpSrc = null;
    private Bitmap thumbDownSrc = null;
    private Rect topSrcRect = null;
    private Rect bottomSrcRect = null;
    private Rect thumbSrcRect = null;
    private boolean laidOut = false;

    private ImageView topImage, bottomImage, thumbImage;

    public interface OnIndicatorLabelListener {
        void onIndicatorSelected(int index, boolean isReleased);

        void onIndicatorMoved(int index);
    }

    public ScrollerIndicatorOpenGl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerIndicatorOpenGl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        thumbPoint.y = 0;

        // The bottom image defaults to the same drawable as the top one when no attribute is
        // given.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollerIndicatorOpenGl, defStyle, 0);
        int bg = a.getResourceId(R.styleable.ScrollerIndicatorOpenGl_siBackgroundDrawable, R.drawable.detail_indicator_bkg_bg);
        int topImg = a.getResourceId(R.styleable.ScrollerIndicatorOpenGl_siTopImage, R.drawable.detail_indicator_bkg_top);
        int bottomImg = a.getResourceId(R.styleable.ScrollerIndicatorOpenGl_siBottomImage, R.drawable.detail_indicator_bkg_top);
        int thumbImg = a.getResourceId(R.styleable.ScrollerIndicatorOpenGl_siThumbImage, R.drawable.detail_indicator_thumb_bg);
        gapSize = a.getDimensionPixelSize(R.styleable.ScrollerIndicatorOpenGl_siGapSize, 20);

        topPadding = a.getDimensionPixelSize(R.styleable.ScrollerIndicatorOpenGl_siTopPadding, 15);
        bottomPadding = a.getDimensionPixelSize(R.styleable.ScrollerIndicatorOpenGl_siBottomPadding, 15);

        a.recycle();

        this.setBackgroundResource(bg);

        topImage = new ImageView(context);
        topImage.setBackgroundResource(topImg);
        topParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                     LayoutParams.WRAP_CONTENT,
                                     Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        addView(topImage, topParams);
        // The child images are never made visible in this class; their laid-out bounds tell the
        // offscreen bitmaps where to draw the track and thumb images.
        topImage.setVisibility(INVISIBLE);

        bottomImage = new ImageView(context);
        bottomImage.setBackgroundResource(bottomImg);
        bottomParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT,
                                        Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        addView(bottomImage, bottomParams);
        bottomImage.setVisibility(INVISIBLE);

        thumbImage = new ImageView(context);
        thumbImage.setImageResource(thumbImg);
        thumbParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                       LayoutParams.WRAP_CONTENT,
                                       Gravity.CENTER_HORIZONTAL);
        addView(thumbImage, thumbParams);
        // Level 0 is used while the thumb is in the head section and level 1 past it; every
        // placement below sets it again.
        thumbImage.setImageLevel(0);
        thumbImage.setVisibility(INVISIBLE);

        whitePaint.setColor(Color.WHITE);
        redPaint.setColor(Color.RED);

        topSrc = BitmapFactory.decodeResource(getResources(), topImg);
        bottomSrc = BitmapFactory.decodeResource(getResources(), bottomImg);
        // These two come from fixed drawables rather than the thumb attribute, and thumbSrcRect
        // uses the up image's size for both of them.
        thumbUpSrc = BitmapFactory.decodeResource(getResources(), R.drawable.recycler_thumb_bg_1);
        thumbDownSrc = BitmapFactory.decodeResource(getResources(), R.drawable.recycler_thumb_bg_2);

        topSrcRect = new Rect(0, 0, topSrc.getWidth(), topSrc.getHeight());
        bottomSrcRect = new Rect(0, 0, bottomSrc.getWidth(), bottomSrc.getHeight());
        thumbSrcRect = new Rect(0, 0, thumbUpSrc.getWidth(), thumbUpSrc.getHeight());
    }

    private synchronized void notifyIndicatorSelected(int idx, boolean released) {
        if (labelListener != null) {
            labelListener.onIndicatorSelected(idx, released);
        }
    }

    /**
     * Centre y of item idx in the view's own coordinates; tail items are shifted down by gapSize. With
     * itemHeight 95, padding 15, gap 20 and headCount 4, idx 2 gives 252 and idx 5 gives
     * 557. One past the last item is pinned to the bottom padding.
     */
    private int getPositionForIndex(int idx) {
        int position = 0;

        if (idx >= headCount) {
            position = (int) ((itemHeight * idx) + gapSize + topPadding + (itemHeight / 2f));
            if (idx == headCount + tailCount) {
                position = getMeasuredHeight() - bottomPadding - (int) (itemHeight) / 2;
            }
        }
        else {
            position = (int) ((itemHeight * idx) + topPadding + (itemHeight / 2f));
        }

        return position;
    }

    /**
     * Draws the top and bottom track images into a view-sized bitmap at the child views' laid-out
     * bounds; refresh forces a rebuild, otherwise the cached bitmap is returned. Before layout, a
     * zero view size makes Bitmap.createBitmap throw.
     */
    private Bitmap createTopBitmap(boolean refresh) {
        if (refresh || topBitmap == null) {
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            topBitmap = Bitmap.createBitmap(getWidth(), getHeight(), conf);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(topBitmap);

            Rect dstRect = new Rect(topImage.getLeft(), topImage.getTop(),
                    topImage.getLeft() + topImage.getWidth(), topImage.getTop()
                            + topImage.getHeight());
            canvas.drawBitmap(topSrc, topSrcRect, dstRect, paint);

            dstRect = new Rect(bottomImage.getLeft(), bottomImage.getTop(),
                    bottomImage.getLeft() + bottomImage.getWidth(), bottomImage.getTop()
                            + bottomImage.getHeight());
            canvas.drawBitmap(bottomSrc, bottomSrcRect, dstRect, paint);
        }

        return topBitmap;
    }

    /**
     * Inverse of getPositionForIndex, clamped to 0..itemCount-1: with itemHeight 95, padding 15,
     * gap 20 and headCount 4, y 252 gives 237/95 = 2, and y 557 first gives 5 (at least
     * headCount), then (557 - 35)/95 = 5. Truncation toward zero makes y just above the padding
     * give 0.
     */
    private int getIndexForPosition(int yPos) {
        if (itemCount > 0) {
            int idx = (int) ((yPos - topPadding) / itemHeight);
            if (idx >= headCount) {
                idx = (int) ((yPos - gapSize - topPadding) / itemHeight);
            }
            if (idx > itemCount - 1) {
                idx = itemCount - 1;
            }
            if (idx < 0) {
                idx = 0;
            }
            return idx;
        }
        return 0;
    }

    /**
     * The strip is as wide as the view and as tall as the thumb, with the up image drawn at the
     * thumb's horizontal position and y 0.
     */
    private Bitmap createThumbUpBitmap(boolean refresh) {
        if (refresh || thumbUpBitmap == null) {
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            thumbUpBitmap = Bitmap.createBitmap(getWidth(), thumbImage.getHeight(), conf);
            Canvas canvas = new Canvas(thumbUpBitmap);

            Rect dstRect = new Rect(thumbImage.getLeft(), 0,
                    thumbImage.getLeft() + thumbImage.getWidth(), thumbImage.getHeight());
            Paint paint = new Paint();
            canvas.drawBitmap(thumbUpSrc, thumbSrcRect, dstRect, paint);
        }

        return thumbUpBitmap;
    }

    /**
     * Same as the up strip but with the down image.
     */
    private Bitmap createThumbDownBitmap(boolean refresh) {
        if (refresh || thumbDownBitmap == null) {
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            thumbDownBitmap = Bitmap.createBitmap(getWidth(), thumbImage.getHeight(), conf);
            Canvas canvas = new Canvas(thumbDownBitmap);

            Rect dstRect = new Rect(thumbImage.getLeft(), 0,
                    thumbImage.getLeft() + thumbImage.getWidth(), thumbImage.getHeight());
            Paint paint = new Paint();
            canvas.drawBitmap(thumbDownSrc, thumbSrcRect, dstRect, paint);
        }

        return thumbDownBitmap;
    }

    /**
     * Returns the live Point, so callers see later moves.
     */
    public Point getThumbPoint() {
        return thumbPoint;
    }

    public void setCurrentIndex(int idx) {
        this.currentIndex = idx;
    }

    /**
     * Converts the pager's fractional page to a thumb y with the slot formula, adding the gap once
     * past the head group. With itemHeight 95, padding 15, gap 20 and headCount 4, position 1 with
     * offset 0.5 gives 142 + 15 + 47.5 = 204 at level 0. Position 4 gives 442, past 395, so it
     * becomes 462 at level 1. The listener receives only the integer position.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (followEnabled) {
            int y = (int) ((int) ((position + positionOffset) * itemHeight) + topPadding
                    + (itemHeight / 2f));
            if (y > itemHeight * headCount + topPadding) {
                y += gapSize;
            }
            if (y <= (int) (itemHeight * headCount + topPadding)) {
                thumbImage.setImageLevel(0);
            } else {
                thumbImage.setImageLevel(1);
            }
            thumbPoint.y = y;
            // offsetTopAndBottom moves the thumb without a layout pass; the next onLayout places
            // it again from thumbPoint.y.
            int deltaY = y - (thumbImage.getTop() + (thumbImage.getHeight() / 2));
            thumbImage.offsetTopAndBottom(deltaY);
            if (labelListener != null) {
                labelListener.onIndicatorMoved(position);
            }
            invalidate();
        }
    }

    /**
     * Resetting the thumb y to 0 makes the following onLayout place it at the given currentIndex.
     */
    public void setData(int headCount, int tailCount, GLViewPager viewPager, int currentIndex) {

        this.headCount = headCount;
        this.tailCount = tailCount;
        this.itemCount = this.headCount + this.tailCount;
        this.viewPager = viewPager;
        this.currentIndex = currentIndex;
        thumbPoint.y = 0;
        thumbImage.setImageLevel(0);

        requestLayout();
    }

    public void setOnIndicatorLabelListener(OnIndicatorLabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public void setLaidOut(boolean laidout) {
        this.laidOut = laidout;
    }

    public void setFollowEnabled(boolean enabled) {
        this.followEnabled = enabled;
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    /**
     * Clamps y to the first and last slot centres, then rejects the gap; with itemHeight 95,
     * padding 15, gap 20 and headCount 4, y 10 becomes 62, while y 400 lies between 395 and 415
     * and returns false with the thumb left where it was.
     */
    public boolean moveThumb(int yPos) {
        boolean isValid = true;

        if (yPos < topPadding + (itemHeight / 2f)) {
            yPos = topPadding + (int) (itemHeight / 2f);
        }
        if (yPos > getMeasuredHeight() - bottomPadding - (int) itemHeight / 2) {
            yPos = getMeasuredHeight() - bottomPadding - (int) (itemHeight / 2f);
        }
        // 落在上下两段之间的间隙里时不移动
        if (yPos > (int) (itemHeight * headCount + topPadding)
                && yPos < (int) (itemHeight * headCount + topPadding + gapSize)) {
            isValid = false;
        }

        if (isValid) {

            thumbPoint.y = yPos;
            if (yPos <= (int) (itemHeight * headCount + topPadding)) {
                thumbImage.setImageLevel(0);
            } else {
                thumbImage.setImageLevel(1);
            }
            int deltaY = yPos - (thumbImage.getTop() + (thumbImage.getHeight() / 2));
            thumbImage.offsetTopAndBottom(deltaY);
            invalidate();

            if (viewPager != null) {
                // The pager is in centre mode while the thumb is in the head section, and redraws
                // after every accepted move.
                if (yPos <= (int) (itemHeight * headCount + topPadding)) {
                    viewPager.setCenterMode(true);
                } else {
                    viewPager.setCenterMode(false);
                }

                viewPager.requestRender();
            }
        }

        return isValid;
    }

    public Bitmap getTopBitmap() {
        return createTopBitmap(false);
    }

    public Bitmap getThumbUpBitmap() {
        return createThumbUpBitmap(false);
    }

    public Bitmap getThumbDownBitmap() {
        return createThumbDownBitmap(false);
    }

    public int getThumbY() {
        return thumbPoint.y;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Holds the measured height, which is split into slots: 835 with gap 20, paddings 15 and 8
        // items gives (835 - 50) / 8 = 98.125; zero items are treated as one to avoid dividing by
        // zero.
        int width = getMeasuredHeight();
        int itemSize = headCount + tailCount;
        itemSize = itemSize > 0 ? itemSize : 1;
        itemHeight = (float) (width - gapSize - topPadding - bottomPadding) / itemSize;
        // The top image spans from 0 down to topPadding plus the head slots, centred in the padded
        // width.
        headHeight = (int) (itemHeight * headCount);
        topParams.height = headHeight;
        topParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        topImage.setLayoutParams(topParams);
        int cw = getWidth() - getPaddingLeft() - getPaddingRight();
        int l = getPaddingLeft();
        topImage.layout((cw - topImage.getWidth()) / 2 + l, 0, (
                                cw + topImage.getWidth()) / 2 + l, topPadding
                                + headHeight);

        // The tail takes the remainder, so head, gap, tail and paddings add up to the full height
        // despite the head's float truncation.
        tailHeight = width - headHeight - gapSize - topPadding - bottomPadding;
        bottomParams.height = tailHeight;
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        bottomImage.setLayoutParams(bottomParams);
        bottomImage.layout((cw - bottomImage.getWidth()) / 2 + l, getHeight() - bottomPadding
                - tailHeight, (cw + bottomImage.getWidth()) / 2 + l, getHeight());

        // Only the first layout after setData, when y is 0, computes the position from
        // currentIndex; later layouts keep the thumb where touches or paging left it.
        int y = thumbPoint.y;
        if (y <= 0 && headCount + tailCount > 0) {
            y = getPositionForIndex(currentIndex);
            thumbPoint.x = (cw) / 2 + l;
            thumbPoint.y = y;
        }
        if (y <= (int) (itemHeight * headCount + topPadding)) {
            thumbImage.setImageLevel(0);
        } else {
            thumbImage.setImageLevel(1);
        }
        thumbImage.layout((cw - thumbImage.getWidth()) / 2 + getPaddingLeft(), y - thumbImage.getHeight() / 2, (
                        cw + thumbImage.getWidth()) / 2 + getPaddingLeft(), y + thumbImage.getHeight() / 2);

        // notify listener of current index
        if (labelListener != null) {
            labelListener.onIndicatorMoved(currentIndex);
        }

        // Rebuilt on every layout because the view size and child bounds may have changed.
        createTopBitmap(true);
        createThumbUpBitmap(true);
        createThumbDownBitmap(true);

        laidOut = true;

        // set renderer images
        if (viewPager != null) {
            viewPager.setImages(null, null, null);
        }
    }

    /**
     * The index comes from the raw y before moveThumb clamps it. On up or cancel, a drop in the
     * gap falls back to the index under the thumb's last position. The onPageScrolled snap only
     * acts while following is still on, so it must come before followEnabled is cleared. The event
     * is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int yPos = (int) event.getY();
        int idx = getIndexForPosition(yPos);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (itemCount > 0) {
                boolean result = moveThumb(yPos);
                if (result) {
                    notifyIndicatorSelected(idx, false);
                }
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (itemCount > 0) {
                boolean result = moveThumb(yPos);
                if (result) {
                    notifyIndicatorSelected(idx, true);
                } else {
                    idx = getIndexForPosition(thumbPoint.y);
                    notifyIndicatorSelected(idx, true);
                }
                onPageScrolled(idx, 0, 0);

                followEnabled = false;
                if (viewPager != null) {
                    viewPager.scrollToPage(idx, 200);
                }

                try{
                    // Tracking failures are printed and ignored so they cannot stop the scroll.
                    StatService.trackCustomEvent(context, "Click", "scroll_indicator");
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            break;
        }
        return true;
    }
}
