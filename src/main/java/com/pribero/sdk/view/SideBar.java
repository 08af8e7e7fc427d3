/*
 * A vertical letter index strip. onDraw splits the view's height into equal slots, one per entry
 * of mIndexList. A touch or drag maps its Y position to a slot and asks the list's adapter, used
 * as a SectionIndexer, for the first position of that section. It then scrolls the attached
 * ListView there and reports the letter to the listener. setListView must be called before the
 * strip is touched.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SideBar extends View {
    private String[] mIndexList = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    /**
     * Filled from the list's adapter in setListView, or lazily on the first touch. The cast throws
     * ClassCastException if the adapter does not implement SectionIndexer.
     */
    private SectionIndexer mSectionIndexter = null;
    private ListView mListView = null;
    /**
     * Computed in onDraw, so it stays 0 until the first draw; until then onTouchEvent maps every
     * touch to slot 0.
     */
    private int mItemHeight = 0;
    private float mTextSize = 0;
    private OnIndexChangeListener mOnIndexChangeListener = null;
    private int mTextColor = 0xffa6a9aa;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * The index letters, top to bottom.
     */
    public String[] getIndexList() {
        return mIndexList;
    }

    public OnIndexChangeListener getOnIndexChangeListener() {
        return mOnIndexChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = this.getMeasuredWidth() / 2;
        // Integer division, so leftover pixels stay unused at the bottom. For example, a height of
        // 530 with 26 letters gives 20 px per slot.
        mItemHeight = this.getMeasuredHeight() / mIndexList.length;
        // Text size scales with the strip's width: a width of 30 gives a size of 12.
        mTextSize = (float) (this.getMeasuredWidth() / 2.5);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mTextColor);
        paint.setTextSize(mTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mIndexList.length; i++) {
            // Letter i has its baseline at (i + 1) * mItemHeight, so each letter sits at the
            // bottom of its slot. With 20 px slots, "A" is drawn at 20 and "Z" at 520.
            canvas.drawText(mIndexList[i], centerX, mItemHeight + (mItemHeight * i), paint);
        }
        super.onDraw(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int index = (int) event.getY();
        int offset;
        if (mItemHeight != 0) {
            offset = index / mItemHeight;
        } else {
            offset = 0;
        }
        // Clamps drags that go past the ends. For example, Y = 600 with 20 px slots gives 30,
        // which becomes 25 ("Z"). Y = -25 gives -1, which becomes 0.
        if (offset >= mIndexList.length) {
            offset = mIndexList.length - 1;
        } else if (offset < 0) {
            offset = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mSectionIndexter == null) {
                mSectionIndexter = (SectionIndexer) mListView.getAdapter();
                if (mSectionIndexter == null) return true;
            }
            // The slot number is used directly as the section index, so the adapter's sections
            // must be in the same order as mIndexList.
            int position = mSectionIndexter.getPositionForSection(offset);
            // When the adapter has no position for this letter, the list is not moved and the
            // listener is not told.
            if (position == -1) return true;
            mListView.setSelection(position);
            if (null != mOnIndexChangeListener)
                mOnIndexChangeListener.onIndexChanged(mIndexList[offset]);
        }
        // Consumes every event so that MOVE and UP keep arriving after DOWN.
        return true;
    }

    /**
     * Nothing is invalidated here; the new letters appear on the next draw, and slot count and
     * height follow the new array's length.
     */
    public void setIndexList(String[] indexList) {
        mIndexList = indexList;
    }

    public void setListView(ListView listView) {
        mListView = listView;
        mSectionIndexter = (SectionIndexer) listView.getAdapter();
    }

    public void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
        mOnIndexChangeListener = onIndexChangeListener;
    }

    /**
     * Takes effect on the next onDraw.
     */
    public void setSideTextColor(int color) {
        mTextColor = color;
    }

    public interface OnIndexChangeListener {
        public void onIndexChanged(String indexTxt);
    }

}
