package com.tencent.movieticket.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ItemPrice;
import com.tencent.movieticket.show.model.ShowSeatInfo;
import com.tencent.movieticket.view.SSThumView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Seat map of one show area. Seats sit on a grid by their physical row and column and are drawn in
 * their price colour; sold seats are grey and seats in the cart are marked. A tap on a free seat
 * or a seat in the cart goes to the listener, which asks the server; the map only redraws from the
 * seat states and the cart count it is given. A map larger than the view can be dragged.
 */
public class SeatView extends View {

    public interface OnSeatClickLinstener {
        /** A free seat was tapped to be added to the cart. */
        boolean onSeatClicked(ShowSeatInfo seat);

        /** A seat in the cart was tapped to be taken out. */
        boolean onSeatSelected(ShowSeatInfo seat);
    }

    private static final int STATUS_SELLABLE = 1;
    private static final int STATUS_IN_CART = 4;
    private static final int SOLD_COLOR = 0xFFD6D6D6;
    private static final int DEFAULT_SEAT_COLOR = 0xFF8FC31F;
    private static final int THUMB_CELL_PX = 4;

    private final Paint seatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final float density;

    private OnSeatClickLinstener listener;
    private List<ShowSeatInfo> seats = new ArrayList<ShowSeatInfo>();
    private HashMap<Integer, String> rowNames = new HashMap<Integer, String>();
    private SSThumView thumView;
    private int columns;
    private int rows;
    private int maxBuyNum;
    private int mSelectCount;

    private float cellSize;
    private float labelWidth;
    private float scrollX;
    private float scrollY;

    public SeatView(Context context) {
        this(context, null);
    }

    public SeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelBackPaint.setColor(0x66000000);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollX = clamp(scrollX + distanceX, maxScrollX());
                scrollY = clamp(scrollY + distanceY, maxScrollY());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
    }

    public void setOnSeatClickLinstener(OnSeatClickLinstener listener) {
        this.listener = listener;
    }

    /**
     * Sets the area's seats on a grid of maxCol columns and maxRow rows (physical numbers start at
     * 1). rowNames maps a zero-based row to the row name shown at its left.
     */
    public void initSeats(int maxCol, int maxRow, ArrayList<ShowSeatInfo> seatList, ArrayList<ItemPrice> prices,
                          SSThumView thumView, int maxBuyNum, int selectCount, HashMap<Integer, String> rowNames) {
        this.columns = maxCol;
        this.rows = maxRow;
        this.seats = seatList != null ? seatList : new ArrayList<ShowSeatInfo>();
        this.thumView = thumView;
        this.maxBuyNum = maxBuyNum;
        this.mSelectCount = selectCount;
        this.rowNames = rowNames != null ? rowNames : new HashMap<Integer, String>();
        scrollX = 0;
        scrollY = 0;
        computeCellSize();
        invalidate();
    }

    /**
     * Number of seats in the cart, as the server last reported it.
     */
    public void setmSelectCount(int count) {
        this.mSelectCount = count;
        invalidate();
    }

    /**
     * A copy of the drawable's bitmap with every opaque pixel painted in the given colour.
     */
    public static Bitmap tintBitmap(BitmapDrawable drawable, int color) {
        Bitmap source = drawable.getBitmap();
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return tinted;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeCellSize();
    }

    // Cells fill the width when they can, between 20 dp and 40 dp each.
    private void computeCellSize() {
        labelWidth = 20 * density;
        if (columns <= 0 || getWidth() == 0) {
            cellSize = 30 * density;
        } else {
            float fit = (getWidth() - labelWidth) / columns;
            cellSize = Math.max(20 * density, Math.min(40 * density, fit));
        }
        labelPaint.setTextSize(cellSize * 0.4f);
        scrollX = clamp(scrollX, maxScrollX());
        scrollY = clamp(scrollY, maxScrollY());
    }

    private float maxScrollX() {
        return Math.max(0, labelWidth + columns * cellSize - getWidth());
    }

    private float maxScrollY() {
        return Math.max(0, rows * cellSize - getHeight());
    }

    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(max, value));
    }

    private int colorOf(ShowSeatInfo seat) {
        if (!TextUtils.isEmpty(seat.priceColor)) {
            try {
                return Color.parseColor(seat.priceColor);
            } catch (IllegalArgumentException e) {
                // falls through to the default colour
            }
        }
        return DEFAULT_SEAT_COLOR;
    }

    private void seatRect(ShowSeatInfo seat, RectF out) {
        float left = labelWidth + (seat.physicCol - 1) * cellSize - scrollX;
        float top = (seat.physicRow - 1) * cellSize - scrollY;
        float gap = cellSize * 0.12f;
        out.set(left + gap, top + gap, left + cellSize - gap, top + cellSize - gap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF();
        float corner = cellSize * 0.15f;
        for (ShowSeatInfo seat : seats) {
            seatRect(seat, rect);
            if (rect.right < 0 || rect.left > getWidth() || rect.bottom < 0 || rect.top > getHeight()) {
                continue;
            }
            boolean inCart = seat.seatStatus == STATUS_IN_CART;
            seatPaint.setColor(seat.seatStatus == STATUS_SELLABLE || inCart ? colorOf(seat) : SOLD_COLOR);
            canvas.drawRoundRect(rect, corner, corner, seatPaint);
            if (inCart) {
                // A check mark on the seats in the cart.
                float w = rect.width();
                canvas.drawLine(rect.left + w * 0.25f, rect.centerY(), rect.left + w * 0.45f, rect.bottom - w * 0.25f, markPaint);
                canvas.drawLine(rect.left + w * 0.45f, rect.bottom - w * 0.25f, rect.right - w * 0.2f, rect.top + w * 0.25f, markPaint);
            }
        }
        // Row names stay at the left edge while the map is dragged sideways.
        canvas.drawRect(0, 0, labelWidth, Math.min(getHeight(), rows * cellSize - scrollY), labelBackPaint);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        for (int row = 0; row < rows; row++) {
            String name = rowNames.get(row);
            if (name == null) {
                continue;
            }
            float centerY = row * cellSize + cellSize / 2 - scrollY;
            canvas.drawText(name, labelWidth / 2, centerY - (metrics.ascent + metrics.descent) / 2, labelPaint);
        }
        updateThumb();
    }

    // Draws the whole map small, with the visible part outlined, for the thumbnail view.
    private void updateThumb() {
        if (thumView == null || columns <= 0 || rows <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(columns * THUMB_CELL_PX, rows * THUMB_CELL_PX, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect cell = new Rect();
        for (ShowSeatInfo seat : seats) {
            boolean inCart = seat.seatStatus == STATUS_IN_CART;
            paint.setColor(seat.seatStatus == STATUS_SELLABLE || inCart ? colorOf(seat) : SOLD_COLOR);
            int left = (seat.physicCol - 1) * THUMB_CELL_PX;
            int top = (seat.physicRow - 1) * THUMB_CELL_PX;
            cell.set(left, top, left + THUMB_CELL_PX - 1, top + THUMB_CELL_PX - 1);
            canvas.drawRect(cell, paint);
        }
        float ratio = THUMB_CELL_PX / cellSize;
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.RED);
        canvas.drawRect(scrollX * ratio, scrollY * ratio, (scrollX + getWidth() - labelWidth) * ratio,
                (scrollY + getHeight()) * ratio, frame);
        thumView.setBitmap(bitmap);
        thumView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean onTap(float x, float y) {
        if (listener == null || x < labelWidth) {
            return false;
        }
        RectF rect = new RectF();
        for (ShowSeatInfo seat : seats) {
            seatRect(seat, rect);
            if (!rect.contains(x, y)) {
                continue;
            }
            if (seat.seatStatus == STATUS_IN_CART) {
                return listener.onSeatSelected(seat);
            }
            if (seat.seatStatus != STATUS_SELLABLE) {
                return false;
            }
            if (maxBuyNum > 0 && mSelectCount >= maxBuyNum) {
                Toast.makeText(getContext(), String.format(Locale.getDefault(),
                        getResources().getString(R.string.tip_show_seat_empty_hint), maxBuyNum), Toast.LENGTH_SHORT).show();
                return false;
            }
            return listener.onSeatClicked(seat);
        }
        return false;
    }
}
