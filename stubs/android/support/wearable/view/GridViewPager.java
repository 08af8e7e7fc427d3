// Stand-in for the wearable support library's GridViewPager (not served): a FrameLayout that shows one page
// of its adapter at a time; a fling moves to the next or previous column (sideways) or row (up and down),
// and the page change listener is told of each move.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

    public interface OnPageChangeListener {

        void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels,
                int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private GridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int row;
    private int column;
    private Object currentPage;
    private final GestureDetector gestures;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) >= Math.abs(velocityY)) {
                    setCurrentItem(row, column + (velocityX < 0 ? 1 : -1));
                } else {
                    setCurrentItem(row + (velocityY < 0 ? 1 : -1), 0);
                }
                return true;
            }
        });
    }

    public void setAdapter(GridPagerAdapter adapter) {
        if (this.adapter != null && currentPage != null) {
            this.adapter.destroyItem(this, row, column, currentPage);
        }
        this.adapter = adapter;
        currentPage = null;
        row = 0;
        column = 0;
        if (adapter != null && adapter.getRowCount() > 0 && adapter.getColumnCount(0) > 0) {
            currentPage = adapter.instantiateItem(this, 0, 0);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the page at (row, column) when there is one there. */
    public void setCurrentItem(int row, int column) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount() || column < 0
                || column >= adapter.getColumnCount(row) || (row == this.row && column == this.column)) {
            return;
        }
        // Only the shown page exists here: the old page is destroyed before the new one is made,
        // unlike the library's pager, which also keeps neighbouring pages instantiated.
        if (currentPage != null) {
            adapter.destroyItem(this, this.row, this.column, currentPage);
        }
        this.row = row;
        this.column = column;
        currentPage = adapter.instantiateItem(this, row, column);
        // onPageSelected is the only listener call this stub ever makes; it never reports
        // onPageScrolled or onPageScrollStateChanged, while the library's pager reports drag
        // offsets and scroll states as pages move.
        if (listener != null) {
            listener.onPageSelected(row, column);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
