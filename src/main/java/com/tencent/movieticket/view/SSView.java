/*
 * Draws a cinema seat grid that can be scrolled, pinch-zoomed and tapped, and mirrors it into a
 * small thumbnail bitmap that a separate thumb view displays. setSeatData must be called first: it
 * stores the row and seat model, loads bitmaps and size limits, and sets cellWidth and cellHeight
 * to zero, which makes the next onDraw compute the starting cell size, offsets and thumbnail
 * canvas. onTouchEvent sends single-pointer events to a GestureDetector (scroll, tap, long press)
 * and two-pointer events to handlePinch. All of these paths share and update cellWidth/cellHeight,
 * offsetX/offsetY and scrollX/scrollY, then invalidate. toggleSeat moves a seat's available code
 * between 0 and 3, changes both halves of a love seat, and keeps selectedCount and
 * selectedIndexMap up to date, asking the listener before applying each change.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.model.CinemaRowSeat;
import com.tencent.movieticket.cinema.model.CinemaSeatDetail;

import java.util.List;
import java.util.Map;

public class SSView extends View {
	
	/**
	 * Pool of bitmaps for selected seats; pickSeatBitmap indexes it by selection order modulo its
	 * length, and a null or empty array makes every selected seat use defaultSeatBitmap.
	 */
	public void setSeatSelectedBitmapRandom(Bitmap[] bitmaps){
		seatSelectedBitmaps = bitmaps;
	}
	
	private Bitmap[] seatSelectedBitmaps;
	
	private String roomName;
	/**
	 * The room name is drawn as a centred title above the grid in each onDraw and is also measured
	 * there.
	 */
	public void setRoom(final String room){
		roomName = room;
	}
	
	public SSView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The label bitmap is decoded before initPaints because initPaints builds the NinePatch
	 * row-label background from it.
	 */
	public SSView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		labelPatchBitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.context.getResources(), R.drawable.label_patch);
		initPaints();
	}
	
	private Context context = null;
	private List<CinemaRowSeat> rowSeats;
	/** 列数 **/
	private int columnCount = 0;

	/** 行数 **/
	private int rowCount = 0;
	/** x原点 **/
	private int originX = 0;
	/**
	 * Right margin, always reset to the same value as originX (half a cell), so contentWidth has
	 * equal padding on both sides.
	 */
	private int rightPad = 0;
	/** y原点 **/
	private int originY = 0;
	/** 座位号y偏移量 **/
	private int rowTextOffset = 0;
	/** 单格高度 **/
	private int cellHeight = 0;
	/** 单格宽度 **/
	private int cellWidth = 0;
	/** 横向滚动距离 **/
	private float offsetX = 0;
	/** 纵向滚动距离 **/
	private float offsetY = 0;
	/**
	 * Integer scroll position used for hit testing; the code keeps it as the negation of offsetX,
	 * which is the value the canvas is translated by.
	 */
	private int scrollX = 0;
	private int scrollY = 0;
	/** 内容宽度 **/
	private int contentWidth = 0;
	/** 内容高度 **/
	private int contentHeight = 0;
	/** 双指捏合距离 **/
	private double lastPinchDistance = -1;
	/** 放大倍数 **/
	private double pinchScale = 1;
	/** 正在双指缩放 **/
	private boolean zooming = false;
	/** 允许滚动 **/
	private boolean scrollable = true;

	/** 最小单格高度 **/
	private int minCellHeight = 0;
	/** 最大单格高度 **/
	private int maxCellHeight = 0; 
	/** 最小单格宽度 **/
	private int minCellWidth = 0;
	/** 最大单格宽度 **/
	private int maxCellWidth = 0;
	
	/** 位图宽度 **/
	private int seatBitmapWidth = 52;
	/** 位图高度 **/
	private int seatBitmapHeight = 48;
	
	/** 普通未选座位 **/
	private Bitmap seatNormalBitmap = null;
	/** 已有座位 **/
	private Bitmap seatLockedBitmap = null;
	/** 已选座位，默认 **/
	private Bitmap defaultSeatBitmap = null;
	/** 情侣座未选座位 **/
	private Bitmap loveSeatBitmap = null;
	/** 情侣座已有座位 **/
	private Bitmap loveSeatLockedBitmap = null;
	/** 情侣座已选座位 **/
	private Bitmap loveSeatSelectedBitmap = null;
	
	private OnSeatClickLinstener seatClickListener = null;
	private int selectedCount = 0;
	/**
	 * Selection cap checked in toggleSeat; a love seat needs two free slots.
	 */
	private int maxSelect = 5;
	private int spaceFactor = 2;
	/**
	 * Inset in pixels applied to each side of a seat rectangle, recomputed by getScleSpace
	 * whenever the cell size changes.
	 */
	private int scaleSpace = 0;
	private int baseCellHeight = 50;
	private SSThumView thumbView = null;
	/**
	 * Defaults only; setSeatData replaces the thumbnail size with resource dimensions, and the
	 * first onDraw reshapes it to the grid's aspect ratio.
	 */
	private int thumbWidth = 120;
	private int thumbHeight = 90;
	private int strokeWidth = 2;

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	/**
	 * Cleared by a long press so that a second finger in the same gesture does not start a zoom;
	 * set back to true on ACTION_UP or ACTION_CANCEL.
	 */
	private boolean pinchEnabled = true;
	/**
	 * Number of consecutive rows from the top whose desc is "0"; the row-label strip and the
	 * dashed guide line start below them.
	 */
	private int leadingEmptyRows = 0;

	public static double zoomEpsilon = 0.000001;
	
	/**
	 * Distance between pointers 0 and 1, e.g. (0,0) and (30,40) gives 50; the event must have at
	 * least two pointers.
	 */
	private float pointerSpan(MotionEvent evt) {
		float x = evt.getX(1) - evt.getX(0);
		float y = evt.getY(1) - evt.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Maps a view x to a column: scroll is added back and the left margin removed before integer
	 * division, e.g. scrollX 100, x 50, originX 28, cellWidth 55 gives 122/55 = 2. Before the
	 * first draw cellWidth is 0, the division throws, and -1 is returned.
	 */
	private int columnAt(int x) {
		int ret = -1;
		try {
			ret = (scrollX + x - originX) / cellWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Same mapping for rows; originY equals the header height, so taps on the title map to no row.
	 */
	private int rowAt(int y) {
		int ret = -1;
		try {
			ret = (scrollY + y - originY) / cellHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Turns the single-pointer events passed on by onTouchEvent into scroll, tap and long-press
	 * handling.
	 */
	GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		// Returning false has no effect on delivery, because onTouchEvent ignores the detector's
		// result and always returns true, so scroll and tap callbacks still arrive.
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// The event passed here is the gesture's initial down event, so any other action is
			// ignored.
			if (e == null || e.getAction() != MotionEvent.ACTION_DOWN) {
				return;
			}
			int ex = (int) e.getX();
			int ey = (int) e.getY();

			int columnIndex = columnAt(ex);
			int rowIndex = rowAt(ey);
			// Rejects presses outside the grid, such as in the margins, the header or below the
			// last row.
			if (rowIndex < 0 || rowIndex > (rowCount - 1) || columnIndex < 0 || columnIndex > (columnCount - 1)) {
				return;
			}
 
			int[] position = seatScreenPosition(ex, ey);
			if (-1 == position[0] || -1 == position[1]) {
				return;
			}
			if (null != seatClickListener) {
				seatClickListener.onSeatLongPress(columnIndex, rowIndex, position);
			}
			// Blocks pinch zoom until the finger lifts, so a long press followed by a second
			// finger does not start a zoom.
			pinchEnabled = false;
		}

		// distanceX/distanceY are the previous position minus the current one, so dragging left
		// gives a positive value that increases scrollX and decreases offsetX.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (!scrollable) {
				return false;
			}
			
			// Shows the thumbnail while dragging; the countdown started on ACTION_UP hides it
			// again.
			showOverview = true;
			
			// When the content is narrower or shorter than the view, scrolling on that axis is
			// allowed only while its offset is non-zero, so content that has been shifted can
			// still move back.
			boolean canScrollX = ((contentWidth < getMeasuredWidth()) ? (offsetX != 0) : true);
			boolean canScrollY = ((contentHeight < getMeasuredHeight()) ? (offsetY != 0) : true);
			if (canScrollX) {
				int tmp = Math.round(distanceX);
				offsetX -= tmp;
				scrollX += tmp;
				if (scrollX < 0) {
					scrollX = 0;
					offsetX = 0;
				} else if (scrollX + getMeasuredWidth() > contentWidth) {
					scrollX = contentWidth - getMeasuredWidth();
					offsetX = getMeasuredWidth() - contentWidth;
				}
			}
			if (canScrollY) {
				int tmp = Math.round(distanceY);
				offsetY -= tmp;
				scrollY += tmp;

				if (scrollY < 0) {
					scrollY = 0;
					offsetY = 0;
				} else if (scrollY + getMeasuredHeight() > contentHeight) {
					// If the content is shorter than the view, the far-edge clamp pins it to the
					// top instead of giving a negative scroll.
					if ((contentHeight - getMeasuredHeight()) < 0) {
						scrollY = 0;
						offsetY = 0;
					} else {
						scrollY = contentHeight - getMeasuredHeight();
						offsetY = getMeasuredHeight() - contentHeight;
					}
					
				}
			}
			
			if (null != seatClickListener) {
				seatClickListener.onViewChanged();
			}
			invalidate();

			// The return value is unused; redraw has already been requested above.
			return false;
			
		}

		@Override
		public void onShowPress(MotionEvent e) {}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public synchronized boolean onSingleTapUp(MotionEvent event) {
			boolean rRet = false;
			// scrollable is false for the first single-pointer event after a pinch ends, so the
			// finger left after zooming cannot toggle a seat.
			if (!scrollable) {
				return rRet;
			}
			if (null == event) {
				return rRet;
			}
			if (MotionEvent.ACTION_UP == event.getAction()) {
				int columnIndex = columnAt((int) event.getX());
				int rowIndex = rowAt((int) event.getY());
				if (rowIndex < 0 || rowIndex > (rowCount - 1) || columnIndex < 0 || columnIndex > (columnCount - 1)) {
					return rRet;
				}
				// isAutoChecked is false because this selection comes from a user tap.
				rRet = toggleSeat(columnIndex, rowIndex, false);
			}
			return rRet;
		}
	});

	/**
	 * Callbacks from the seat view; x and y are column and row indexes into the seat model.
	 * onSeatClick and onSeatSelect must return true for a deselect or select to be applied,
	 * onMaxSelected reports a rejected selection, onSeatLongPress receives view coordinates, and
	 * onViewChanged follows each scroll or pinch step.
	 */
	public interface OnSeatClickLinstener {
		public boolean onSeatClick(int x, int y, boolean isLoveSeat);
		public boolean onSeatSelect(int x, int y, boolean isLoveSeat, boolean isAutoSelect);
		
		public void onSeatLongPress(final int x, final int y, final int[] pos);
		
		public void onMaxSelected();
		public void onTouchEnd();
		
		public void onViewChanged();
	}

	/**
	 * Maps "column:row" to the selection order index assigned when the seat was selected through
	 * the listener; pickSeatBitmap and seatSelectionIndex read it.
	 */
	private Map<String, Integer> selectedIndexMap = new ArrayMap<String, Integer>();
	
	/**
	 * Draws the title, the seats, the row labels and a dashed centre guide into the translated
	 * view canvas, and draws the seats again into the thumbnail canvas whenever the overview is
	 * visible.
	 */
	@Override
	protected void onDraw(Canvas originCanvas) {
		super.onDraw(originCanvas);
		// Nothing is drawn until setSeatData has supplied non-zero column and row counts.
		if (columnCount == 0 || rowCount == 0) {
			return;
		}
		
		// If the offsets would push the content entirely off screen, the view jumps back to the
		// origin.
		if (offsetX + contentWidth < 0 || offsetY + contentHeight < 0) {
			offsetX = 0;
			offsetY = 0;
			scrollX = 0;
			scrollY = 0;
		}
		
		// The shared paints are reset each frame because the previous pass leaves stroke style,
		// path effect, colours and text size on them.
		seatPaint.reset();
		seatPaint.setTextAlign(Paint.Align.CENTER);
		seatPaint.setAntiAlias(true);

		textPaint.reset();
		textPaint.setColor(getResources().getColor(R.color.text_black_normal));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(getResources().getDimension(R.dimen.ss_room_text_size));
		int titleHeight = fontHeight(textPaint.getFontMetrics());
		int roomWidth = (int) textPaint.measureText(roomName);
		
		seatPaint.setStyle(Paint.Style.FILL);
		seatPaint.setColor(0xFF707070);

		// Runs on the first draw after setSeatData, which zeroes both cell sizes. The height is
		// view height divided by rowCount, clamped to the min/max range and then capped at
		// baseCellHeight, and the width is 1.1 times the height. For example, 900 px and 15 rows
		// give 60; with max 80, min 24 and base 50 the height becomes 50, the width 55 and originX
		// 28.
		if (cellWidth == 0 && cellHeight == 0) {
			// setSeatData()已初始化原始的seatBitmapWidth/seatBitmapHeight
			minCellHeight = seatBitmapHeight / 2;
			minCellWidth = seatBitmapWidth / 2;
			
			cellHeight = Math.round(getMeasuredHeight() / rowCount);
			
			if (cellHeight > maxCellHeight) {
				cellHeight = maxCellHeight;
			} else if (cellHeight < minCellHeight) {
				cellHeight = minCellHeight;	
			}
			if (cellHeight > baseCellHeight) {
				cellHeight = baseCellHeight;
			}
			cellWidth = Math.round(cellHeight * 1.1f);
			scaleSpace = getScleSpace();
			originX = (int) Math.round(cellWidth / 2.0);
			rightPad = originX;
			// A grid wider than the view starts centred horizontally, e.g. 30 columns × 55 = 1650
			// in a 1080 view gives offsetX -285 and scrollX 285.
			if (cellWidth * columnCount >= getMeasuredWidth()) {
				offsetX = -(cellWidth * columnCount - getMeasuredWidth()) / 2.0f;
				scrollX = Math.round((cellWidth * columnCount - getMeasuredWidth()) / 2.0f);
			} else {
				offsetX = 0;
				scrollX = 0;
			}
			offsetY = 0;
			// The header is one and a half title heights (integer half), e.g. titleHeight 40 gives
			// 60, and seat rows start below it.
			headerHeight = titleHeight / 2 + titleHeight;
			originY = headerHeight;
			
			// The thumbnail width follows the grid's aspect ratio, e.g. height 90 with 30 columns
			// and 15 rows gives 180; if that is wider than the screen, the width is capped and the
			// height recomputed.
			thumbWidth = (int) (thumbHeight * columnCount * 1.0 / rowCount);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			if (thumbWidth > dm.widthPixels) {
				thumbWidth = dm.widthPixels;
				thumbHeight = (int) (thumbWidth * rowCount * 1.0 / columnCount);
			}

			// thumbView must already be set by setSeatData and its layout params must be
			// RelativeLayout.LayoutParams, because of this cast.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
			lp.width = thumbWidth;
			lp.height = thumbHeight;
			thumbView.setLayoutParams(lp);
			
			// The thumbnail bitmap and canvas are created once per setSeatData and reused by every
			// later frame.
			thumbBitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
			thumbCanvas = new Canvas();
			thumbCanvas.setBitmap(thumbBitmap);
		}
		
		// Drawing the CLEAR xfermode wipes the previous frame's thumbnail to transparent pixels.
		thumbCanvas.save();
		clearPaint.reset();
		clearPaint.setXfermode(clearMode);
		thumbCanvas.drawPaint(clearPaint);
		
		// The smaller ratio is used so the whole grid fits, with a 5 px margin on each side. For
		// example, thumbnail 180×90 and content 1706×750 give x = 170/1706 ≈ 0.0997 and y = 80/750
		// ≈ 0.107, so thumbScale is 0.0997.
		double xThumScale = (thumbWidth - 10) / (double) (cellWidth * columnCount + originX + rightPad);
		double yThumScale = (thumbHeight - 10) / (double) (cellHeight * rowCount);
		if (xThumScale > yThumScale) {
			thumbScale = yThumScale;
		} else {
			thumbScale = xThumScale;
		}
		
		// From here on the view canvas uses content coordinates; scrolling only changes this
		// translation.
		originCanvas.translate(offsetX, offsetY);
		
		// The guide and title x is the left edge of column columnCount/2, e.g. 16 columns give
		// index 8 and 15 columns give index 7.
		int middleColumnIndex = (columnCount & 0x1) != 0 ? columnCount / 2 : (columnCount + 1) / 2;
		int x_middle = originX + middleColumnIndex * cellWidth;
		originCanvas.drawText(roomName, x_middle, titleHeight, textPaint);
		
		// The content size is refreshed every frame so that onScroll clamps against the current
		// cell size.
		contentWidth = originX + cellWidth * columnCount + rightPad;
		contentHeight = cellHeight * rowCount + headerHeight;

		// The translucent black backdrop is drawn 5 px beyond the thumbnail bounds so it covers
		// the whole bitmap.
		if (showOverview) {
			seatPaint.setColor(0x92000000);
			thumbCanvas.drawRect(-5, -5, thumbBitmap.getWidth() + 5, thumbBitmap.getHeight() + 5, seatPaint);
			seatPaint.setColor(0xFF707070);
		}
		
		// rowIndex is the list position and seatIndex the column. Codes are 0 free, 1 taken, 2
		// aisle and 3 selected; a seat with loveInd > 0 is drawn double-width and its partner is
		// skipped through seatIndex++.
		if (rowSeats != null && !rowSeats.isEmpty()) {
			for (int rowIndex = 0; rowIndex < rowSeats.size(); rowIndex++) {
				CinemaRowSeat rowSeat = rowSeats.get(rowIndex);
				if (rowSeat == null) {
					continue;
				}
				List<CinemaSeatDetail> details = rowSeat.details;
				if (details == null) {
					continue;
				}
				
				if (details.isEmpty()) {
					continue;
				}
				
				for (int seatIndex = 0; seatIndex < details.size(); seatIndex++) {
					CinemaSeatDetail seat = details.get(seatIndex);
					if (seat == null) {
						continue;
					}
					switch (seat.available) {
						case 0:
							if (seat.loveInd > 0) {
								drawLoveSeat(seatIndex, rowIndex, loveSeatBitmap, originCanvas, thumbCanvas, seatPaint);
								seatIndex++;
							} else {
								drawSeat(seatIndex, rowIndex, seatNormalBitmap, originCanvas, thumbCanvas, seatPaint);
							}
							break;
						case 1:
							if (seat.loveInd > 0) {
								drawLoveSeat(seatIndex, rowIndex, getLoveSeatLockedBitmap(), originCanvas, thumbCanvas, seatPaint);
								seatIndex++;
							} else {
								drawSeat(seatIndex, rowIndex, getSeatLockedBitmap(), originCanvas, thumbCanvas, seatPaint);
							}
							break;
						case 2:
							// Aisles are drawn as fully transparent rectangles, and the paint is
							// then set back to an opaque colour.
							seatPaint.setColor(0x0);
							drawSeat(seatIndex, rowIndex, null, originCanvas, thumbCanvas, seatPaint);
							seatPaint.setColor(0xFF000000);
							break;
						case 3:
							if (seat.loveInd > 0) {
								drawLoveSeat(seatIndex, rowIndex, getLoveSeatSelectedBitmap(), originCanvas, thumbCanvas, seatPaint);
								seatIndex++;
							} else {
								drawSeat(seatIndex, rowIndex, pickSeatBitmap(seatIndex, rowIndex), originCanvas, thumbCanvas, seatPaint);
							}
							break;
					}
				}
			}
		}
		
		// Adding |offsetX| cancels the horizontal translation, so the row-label strip stays pinned
		// to the left edge of the view. It starts 20 px above the first labelled row and reaches
		// the bottom of the last row.
		labelRect.set(Math.abs((int) offsetX) + 7, originY - 20 + leadingEmptyRows * cellHeight, Math.abs((int) offsetX) + 7 + labelWidth, originY + cellHeight * rowSeats.size());
		labelBackground.draw(originCanvas, labelRect);
		seatPaint.setTextSize(getResources().getDimension(R.dimen.seat_row_text_size));
		for (int i = 0; i < rowSeats.size(); i++) {
			CinemaRowSeat _rs = rowSeats.get(i);
			if (_rs == null) {
				continue;
			}
			seatPaint.setColor(0xFFFFFFFF);
			// Rows described as "0" get no label.
			if (TextUtils.equals(rowSeats.get(i).desc, "0")) {
				continue;
			}
			originCanvas.drawText(rowSeats.get(i).desc, Math.abs((int) offsetX) + 7 + labelWidth / 2, originY + cellHeight * i + cellHeight / 2  + rowTextOffset / 2, seatPaint);
		}
		seatPaint.setColor(getResources().getColor(R.color.ss_guide_line));
		seatPaint.setStyle(Paint.Style.STROKE);
		seatPaint.setPathEffect(dashEffect);
		guidePath.reset();
		// The dashed centre line runs from the first labelled row down to y = cellHeight × row
		// count.
		guidePath.moveTo(x_middle, originY + leadingEmptyRows * cellHeight);
		guidePath.lineTo(x_middle, cellHeight * rowSeats.size());
		originCanvas.drawPath(guidePath, seatPaint);
		seatPaint.setPathEffect(null);
		
		if (showOverview) {
			seatPaint.setColor(0xFFF4B800);
			seatPaint.setStyle(Paint.Style.STROKE);
			seatPaint.setStrokeWidth(strokeWidth);
			// Outlines, in the thumbnail, the part of the content currently visible in the view,
			// using |offset| as the scroll position.
			thumbCanvas.drawRect(visibleViewportRect(Math.abs((int) offsetX), Math.abs((int) offsetY)), seatPaint);
			seatPaint.setStyle(Paint.Style.FILL);
			originCanvas.save();
			originCanvas.restore();
			thumbCanvas.save();
			thumbCanvas.restore();
		}
		// The freshly drawn thumbnail is handed to the thumb view on every frame.
		if (thumbView != null) {
			thumbView.setBitmap(thumbBitmap);
			thumbView.invalidate();
		}
	}

	/**
	 * The first two-pointer event only records a baseline span. Each later event scales the cells
	 * by the ratio of the new span to the previous one, e.g. span 200 to 220 turns cellWidth 55
	 * into round(60.5) = 61.
	 */
	private void handlePinch(MotionEvent event, int column, int row) {
		double zoom = pointerSpan(event);
		if (lastPinchDistance < 0) {
			lastPinchDistance = zoom;
		} else {
			try {
				pinchScale = zoom / lastPinchDistance;
				lastPinchDistance = zoom;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			int scaledCellWidth = (int) Math.round(pinchScale * cellWidth);
			int scaledCellHeight = (int) Math.round(pinchScale * cellHeight);
			
			// A step is applied only if both new sizes stay within their limits; otherwise it is
			// dropped, although the baseline span has already moved on.
			if (zooming && scaledCellWidth >= minCellWidth && scaledCellHeight >= minCellHeight
					&& scaledCellWidth <= maxCellWidth && scaledCellHeight <= maxCellHeight) {
				cellWidth = scaledCellWidth;
				cellHeight = scaledCellHeight;
				originX = (int) Math.round(cellWidth / 2.0);
				rightPad = originX;
				scaleSpace = getScleSpace();
				contentWidth = originX + cellWidth * columnCount + rightPad;
				contentHeight = cellHeight * rowCount + originY;

				// Centres the pinched cell: scroll = the cell's left edge plus half a cell minus
				// half the view width; vertically a full cell is added instead of half. The result
				// is then clamped like a scroll.
				int centerX = originX + column * cellWidth - getMeasuredWidth() / 2 + cellWidth / 2;
				int centerY = originY + row * cellHeight - getMeasuredHeight() / 2 + cellHeight;

				offsetX = -centerX;
				scrollX = centerX;
				offsetY = -centerY;
				scrollY = centerY;

				if (scrollX < 0) {
					scrollX = 0;
					offsetX = 0;
				} else if (scrollX + getMeasuredWidth() > contentWidth) {
					if (contentWidth < getMeasuredWidth()) {
						scrollX = 0;
						offsetX = 0;
					} else {
						scrollX = contentWidth - getMeasuredWidth();
						offsetX = getMeasuredWidth() - contentWidth;
					}
				}
				if (scrollY < 0) {
					scrollY = 0;
					offsetY = 0;
				} else if (scrollY + getMeasuredHeight() > contentHeight) {
					if (contentHeight < getMeasuredHeight()) {
						scrollY = 0;
						offsetY = 0;
					} else {
						scrollY = contentHeight - getMeasuredHeight();
						offsetY = getMeasuredHeight() - contentHeight;
					}
				}
			}
			if (null != seatClickListener) {
				seatClickListener.onViewChanged();
			}
			invalidate();
		}
	}
	
	/**
	 * Always consumes the event; when touch is disabled the event is swallowed without any effect.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchable) {
			return true;
		}
		if (1 == event.getPointerCount()) {
			
			// The first single-pointer event after a pinch ends zoom mode and leaves scrollable
			// false for that event's gesture callbacks; the next single-pointer event sets it back
			// to true.
			if (zooming) {
				zooming = false;
				scrollable = false;
				lastPinchDistance = -1;
				pinchScale = 1;
			} else {
				scrollable = true;
			}
			
			// Pulls the cell size back inside the limits one pixel per loop, recomputing layout
			// and re-centring on the cell under the pinch each time.
			while (cellWidth < minCellWidth || cellHeight < minCellHeight) {
				if (cellWidth < minCellWidth) {
					cellWidth++;
				}
				if (cellHeight < minCellHeight) {
					cellHeight++;
				}

				originX = (int) Math.round(cellWidth / 2.0);
				rightPad = originX;
				scaleSpace = getScleSpace();
				contentWidth = originX + cellWidth * columnCount + rightPad;
				contentHeight = cellHeight * rowCount + originY;

				int centerX = originX + pinchColumn * cellWidth - getMeasuredWidth() / 2 + cellWidth / 2;
				int centerY = originY + pinchRow * cellHeight - getMeasuredHeight() / 2 + cellHeight;

				offsetX = -centerX;
				scrollX = centerX;
				offsetY = -centerY;
				scrollY = centerY;

				if (scrollX < 0) {
					scrollX = 0;
					offsetX = 0;
				} else if (scrollX + getMeasuredWidth() > contentWidth) {
					if (contentWidth < getMeasuredWidth()) {
						scrollX = 0;
						offsetX = 0;
					} else {
						scrollX = contentWidth - getMeasuredWidth();
						offsetX = getMeasuredWidth() - contentWidth;
					}
				}
				if (scrollY < 0) {
					scrollY = 0;
					offsetY = 0;
				} else if (scrollY + getMeasuredHeight() > contentHeight) {
					if (contentHeight < getMeasuredHeight()) {
						scrollY = 0;
						offsetY = 0;
					} else {
						scrollY = contentHeight - getMeasuredHeight();
						offsetY = getMeasuredHeight() - contentHeight;
					}
				}
				invalidate();
			}

			while (cellWidth > maxCellWidth || cellHeight > maxCellHeight) {
				if (cellWidth > maxCellWidth) {
					cellWidth--;
				}
				if (cellHeight > maxCellHeight) {
					cellHeight--;
				}

				originX = (int) Math.round(cellWidth / 2.0);
				rightPad = originX;
				scaleSpace = getScleSpace();
				contentWidth = originX + cellWidth * columnCount + rightPad;
				contentHeight = cellHeight * rowCount + originY;

				int centerX = originX + pinchColumn * cellWidth - getMeasuredWidth() / 2 + cellWidth / 2;
				int centerY = originY + pinchRow * cellHeight - getMeasuredHeight() / 2 + cellHeight;

				offsetX = -centerX;
				scrollX = centerX;
				offsetY = -centerY;
				scrollY = centerY;

				if (scrollX < 0) {
					scrollX = 0;
					offsetX = 0;
				} else if (scrollX + getMeasuredWidth() > contentWidth) {
					if (contentWidth < getMeasuredWidth()) {
						scrollX = 0;
						offsetX = 0;
					} else {
						scrollX = contentWidth - getMeasuredWidth();
						offsetX = getMeasuredWidth() - contentWidth;
					}
				}
				if (scrollY < 0) {
					scrollY = 0;
					offsetY = 0;
				} else if (scrollY + getMeasuredHeight() > contentHeight) {
					if (contentHeight < getMeasuredHeight()) {
						scrollY = 0;
						offsetY = 0;
					} else {
						scrollY = contentHeight - getMeasuredHeight();
						offsetY = getMeasuredHeight() - contentHeight;
					}
				}
				invalidate();
			}

			// Each lift restarts a 1500 ms countdown that hides the thumbnail overview.
			if (MotionEvent.ACTION_UP == event.getAction()) {
				hideCountdown = 1500;
				startHideCountdown();
			}
			// The detector sees the event only after any size correction, so hit tests use the
			// final cell size.
			gestureDetector.onTouchEvent(event);

		} else {
			if (pinchEnabled) {
				if (!zooming) {
					// The pinch anchor is the cell under the midpoint of the two pointers, fixed
					// when zoom starts and reused by the snap-back loops.
					pinchColumn = columnAt((int) ((event.getX(0) + event.getX(1)) / 2));
					pinchRow = rowAt((int) ((event.getY(0) + event.getY(1)) / 2));
				}
				zooming = true;
				handlePinch(event, pinchColumn, pinchRow);
			}
		}
		
		// Pinch is allowed again once the gesture ends, after the listener has been told.
		if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			if (null != seatClickListener) {
				seatClickListener.onTouchEnd();
			}
			pinchEnabled = true;
		}
		
		return true;
	}
	
	private boolean showOverview = false;
	
	private int headerHeight = 0;
	private Canvas thumbCanvas = null;
	private Bitmap thumbBitmap = null;
	/**
	 * Ratio from content pixels to thumbnail pixels, recomputed on every frame.
	 */
	private double thumbScale = 1.0f;
	private boolean touchable = true;
	
	/**
	 * A null bitmap draws a plain rectangle in the paint's current colour, which is how aisles are
	 * drawn; the thumbnail copy is drawn only while the overview is visible.
	 */
	private void drawSeat(int x, int y, Bitmap bitmap, Canvas originCanvas, Canvas thumbCanvas, Paint paint) {
		if (null == bitmap) {
			originCanvas.drawRect(seatRect(x, y), paint);
			if (showOverview) {
				thumbCanvas.drawRect(thumbSeatRect(x, y), paint);
			}
		} else {
			originCanvas.drawBitmap(bitmap, null, seatRect(x, y), paint);
			if (showOverview) {
				thumbCanvas.drawBitmap(bitmap, null, thumbSeatRect(x, y), paint);
			}
		}
	}
	
	/**
	 * Draws one bitmap across this column and the next.
	 */
	private void drawLoveSeat(int x, int y, Bitmap bitmap, Canvas originCanvas, Canvas thumbCanvas, Paint paint) {
		originCanvas.drawBitmap(bitmap, null, loveSeatRect(x, y), paint);
		if (showOverview) {
			thumbCanvas.drawBitmap(bitmap, null, thumbLoveSeatRect(x, y), paint);
		}
	}
	
	/**
	 * The selection index picks a bitmap cyclically, e.g. 3 bitmaps and index 4 give 4 % 3 = 1. A
	 * seat with no entry uses index 0, and a null or recycled bitmap falls back to
	 * defaultSeatBitmap.
	 */
	private Bitmap pickSeatBitmap(int x, int y) {
		Bitmap rRet = null;
		
		if (seatSelectedBitmaps == null || seatSelectedBitmaps.length == 0) {
			return defaultSeatBitmap;
		}
		int size = seatSelectedBitmaps.length;
		
		int index = selectedIndexMap.containsKey(x + ":" + y) ? selectedIndexMap.get(x + ":" + y) : 0;
		rRet = seatSelectedBitmaps[index % size];
		
		if (null == rRet || rRet.isRecycled()) {
			rRet = defaultSeatBitmap;
		}
		
		return rRet;
	}
	
	private Bitmap getLoveSeatLockedBitmap() {
		return loveSeatLockedBitmap;
	}
	
	private Bitmap getLoveSeatSelectedBitmap() {
		return loveSeatSelectedBitmap;
	}
	
	/** 座位间距随单格高度缩放 **/
	private int getScleSpace() {
		// The gap grows with the cell, e.g. spaceFactor 2 and base 50 give 2 px at height 50 and 3
		// px at height 75.
		return (int) Math.round((double) cellHeight / baseCellHeight * spaceFactor);
	}
	
	/**
	 * Rectangle in content coordinates spanning columns x and x+1, inset by scaleSpace on every
	 * side.
	 */
	private Rect loveSeatRect(int x, int y) {
		Rect rRet;
		try {
			rRet = new Rect(
					originX + x * cellWidth + scaleSpace,
					originY + y * cellHeight + scaleSpace,
					originX + (x + 2) * cellWidth - scaleSpace,
					originY + (y + 1) * cellHeight - scaleSpace);
		} catch (Exception e) {
			e.printStackTrace();
			rRet = new Rect();
		}
		return rRet;
	}
	
	/**
	 * Same as loveSeatRect, scaled into the thumbnail and shifted by its 5 px margin; the int
	 * casts truncate.
	 */
	private Rect thumbLoveSeatRect(int x, int y) {
		Rect rRet;
		try {
			rRet = new Rect(
					5 + (int) (thumbScale * (originX + x * cellWidth + scaleSpace)),
					5 + (int) (thumbScale * (originY + y * cellHeight + scaleSpace)),
					5 + (int) (thumbScale * (originX + (x + 2) * cellWidth - scaleSpace)),
					5 + (int) (thumbScale * (originY + (y + 1) * cellHeight - scaleSpace)));
		} catch (Exception e) {
			e.printStackTrace();
			rRet = new Rect();
		}
		return rRet;
	}
	
	/**
	 * Rectangle of one cell in content coordinates, inset by scaleSpace; the canvas translation
	 * places it on screen.
	 */
	private Rect seatRect(int x, int y) {
		Rect rRet;
		try {
			rRet = new Rect(
					originX + x * cellWidth + scaleSpace,
					originY + y * cellHeight + scaleSpace,
					originX + (x + 1) * cellWidth - scaleSpace,
					originY + (y + 1) * cellHeight - scaleSpace);
		} catch (Exception e) {
			e.printStackTrace();
			rRet = new Rect();
		}
		return rRet;
	}
	
	/**
	 * Same as seatRect, scaled into the thumbnail and shifted by its 5 px margin.
	 */
	private Rect thumbSeatRect(int x, int y) {
		Rect rRet;
		try {
			rRet = new Rect(
					5 + (int) (thumbScale * (originX + x * cellWidth + scaleSpace)),
					5 + (int) (thumbScale * (originY + y * cellHeight + scaleSpace)),
					5 + (int) (thumbScale * (originX + (x + 1) * cellWidth - scaleSpace)),
					5 + (int) (thumbScale * (originY + (y + 1) * cellHeight - scaleSpace)));
		} catch (Exception e) {
			e.printStackTrace();
			rRet = new Rect();
		}
		return rRet;
	}
	
	private Rect visibleViewportRect(int x, int y) {
		Rect rRet;
		try {
			// The window size is capped at the content size, so a grid smaller than the view is
			// outlined exactly.
			int thumWidth = getMeasuredWidth() < contentWidth ? getMeasuredWidth() : contentWidth;
			int thumHeight = getMeasuredHeight() < contentHeight ? getMeasuredHeight() : contentHeight;
			rRet = new Rect(
					(int) (5.0 + thumbScale * x),
					(int) (5.0 + thumbScale * y),
					(int) (5.0 + thumbScale * x + thumWidth * thumbScale),
					(int) (5.0 + thumbScale * y + thumHeight * thumbScale));
		} catch (Exception e) {
			e.printStackTrace();
			rRet = new Rect();
		}
		return rRet;
	}
	
	/**
	 * View-coordinate bounds of a cell, with scroll subtracted and the rectangle grown rather than
	 * shrunk by scaleSpace, used for a partial invalidate after a toggle.
	 */
	private Rect dirtyRect(int x, int y) {
		Rect rRet;
		try {
			rRet = new Rect(
					originX + x * cellWidth - scrollX - scaleSpace,
					originY + y * cellHeight - scrollY - scaleSpace,
					originX + (x + 1) * cellWidth - scrollX + scaleSpace,
					originY + (y + 1) * cellHeight - scrollY + scaleSpace);
		} catch (Exception e) {
			e.printStackTrace();
			rRet = new Rect();
		}
		return rRet;
	}
	
	private int[] seatScreenPosition(final int x, final int y) {
		int[] ret = new int[2];
		try {
			// x is the centre of the touched column in view coordinates.
			ret[0] = originX + columnAt(x) * cellWidth - scrollX + cellWidth / 2;
		} catch (Exception e) {
			ret[0] = -1;
		}
		try {
			// y is the top of the touched row, plus headerHeight on top of originY, plus the seat
			// inset.
			ret[1] = originY + headerHeight + rowAt(y) * cellHeight - scrollY + scaleSpace;
		} catch (Exception e) {
			ret[1] = -1;
		}
		return ret;
	}

	/**
	 * 配置座位图<br>
	 * 座位状态: 0-普通座位, 1-已有座位, 2-过道, 3-已选座位
	 * 
	 * @param columnObjects 列数
	 * @param rowObjects 行数
	 * @param rowSeats 每行座位
	 * @param thumbView 缩略图
	 * @param maxSelect 最多可选座位数
	 */
	public void setSeatData(int columnObjects, int rowObjects,
			List<CinemaRowSeat> rowSeats, SSThumView thumbView, int maxSelect) {
		// Replaces the model and thumb view and starts selectedCount again at 0.
		this.maxSelect = maxSelect;
		this.thumbView = thumbView;
		selectedCount = 0;
		columnCount = columnObjects;
		rowCount = rowObjects;
		this.rowSeats = rowSeats; 
		
		// Counts leading rows whose desc is "0" until the first labelled row; desc must be
		// non-null because equals is called on it.
		leadingEmptyRows = 0;
		if (this.rowSeats != null && !this.rowSeats.isEmpty()) {
			for (int i = 0; i < this.rowSeats.size(); i++) {
				if (this.rowSeats.get(i).desc.equals("0")) {
					leadingEmptyRows++;
				} else {
					break;
				}
			}
		}
		
		seatNormalBitmap = toBitmap((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_seat_normal));
		
		// 若未设置已有座位位图，则按默认
		if (null == seatLockedBitmap) {
			seatLockedBitmap = toBitmap((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_seat_selected));
		}
		
		defaultSeatBitmap = toBitmap((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_seat_thumbnail));
		
		loveSeatBitmap = toBitmap((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_love_seat_normal));
		loveSeatLockedBitmap = toBitmap((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_love_seat_selected));
		loveSeatSelectedBitmap = toBitmap((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_love_seat_occupied));
		
		// Sizes come from resources in pixels and override the field defaults.
		thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.ss_thum_width);
		thumbHeight = context.getResources().getDimensionPixelSize(R.dimen.ss_thum_height);
		baseCellHeight = context.getResources().getDimensionPixelSize(R.dimen.ss_cell_height_base);
		spaceFactor = context.getResources().getDimensionPixelSize(R.dimen.ss_space_factor);
		strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.ss_stroke_width);
		maxCellHeight = context.getResources().getDimensionPixelSize(R.dimen.ss_cell_height_max);
		maxCellWidth = context.getResources().getDimensionPixelSize(R.dimen.ss_cell_width_max);
		labelWidth = context.getResources().getDimensionPixelSize(R.dimen.seat_label_width);
		
		// Zeroing both sizes makes the next onDraw run its first-draw layout.
		cellWidth = 0;
		cellHeight = 0;
		
		// The seat bitmap's size sets the minimum cell size, half of it, in onDraw.
		seatBitmapWidth = seatNormalBitmap.getWidth();
		seatBitmapHeight = seatNormalBitmap.getHeight();
		offsetX = 0;
		offsetY = 0;
		scrollX = 0;
		scrollY = 0;
		lastPinchDistance = -1;
		pinchScale = 1;
		zooming = false;
		scrollable = true;
		
		invalidate();
	}
	
	/**
	 * Flips a free seat (0) to selected (3) or a selected seat back to free, together with a love
	 * seat's partner. The listener can veto each change, and every tap returns false. List lookups
	 * throw on indexes outside the model.
	 */
	public synchronized boolean toggleSeat(int column, int row, boolean isAutoChecked) {
		CinemaSeatDetail s = rowSeats.get(row).details.get(column);

		// Deselection: with a listener, changes are made only if onSeatClick returns true. loveInd
		// 1 means the partner is at column+1; loveInd 2 means column-1, or column+1 at column 0.
		if (3 == s.available) {

			if (seatClickListener != null) {
				boolean remove = seatClickListener.onSeatClick(column, row, s.loveInd > 0);
				if (remove) {
					s.available = 0;
					selectedCount --;
					selectedIndexMap.remove(column + ":" + row);
					if (s.loveInd > 0) {
						CinemaSeatDetail sObj = null;
						if (1 == s.loveInd) {
							sObj = rowSeats.get(row).details.get(column + 1);
							selectedIndexMap.remove(column + 1 + ":" + row);
						} else if (2 == s.loveInd) {
							int i = column > 0 ? column - 1 : column + 1;
							sObj = rowSeats.get(row).details.get(i);
							selectedIndexMap.remove(i + ":" + row);
						}
						if (sObj != null) {
							sObj.available = 0;
							selectedCount --;
						}
					}
				}
			} else {
				// Without a listener, the deselect is always applied and selectedIndexMap is left
				// unchanged.
				s.available = 0;
				selectedCount --;
				if (s.loveInd > 0) {
					CinemaSeatDetail sObj = null;
					if (1 == s.loveInd) {
						sObj = rowSeats.get(row).details.get(column + 1);
					} else if (2 == s.loveInd) {
						int i = column > 0 ? column - 1 : column + 1;
						sObj = rowSeats.get(row).details.get(i);
					}
					if (sObj != null) {
						sObj.available = 0;
						selectedCount --;
					}
				}
			}
			showOverview = true;

		} else if (s.available == 0) {
			
			// A single seat needs one free slot and a love seat two, e.g. maxSelect 5 and
			// selectedCount 4 allow a single seat but reject a love seat because 4 + 2 > 5.
			if (selectedCount >= maxSelect) {
				// 维持现状
				if (seatClickListener != null) {
					seatClickListener.onMaxSelected();
				}
				return false;
			} else if (rowSeats.get(row).details.get(column).loveInd > 0) {
				if (selectedCount + 2 > maxSelect) {
					if (seatClickListener != null) {
						seatClickListener.onMaxSelected();
					}
					return false;
				}
			}
			
			if (seatClickListener != null) {
				boolean add = seatClickListener.onSeatSelect(column, row, s.loveInd > 0, isAutoChecked);
				if (add) {
					// The stored index is the count before the increment, e.g. at count 2 the seat
					// gets 2, its partner 3, and the count ends at 4.
					selectedIndexMap.put(column + ":" + row, selectedCount);
					selectedCount ++;
					s.available = 3;
					if (s.loveInd > 0) {
						CinemaSeatDetail sObj = null;
						if (1 == s.loveInd) {
							sObj = rowSeats.get(row).details.get(column + 1);
							selectedIndexMap.put(column + 1 + ":" + row, selectedCount);
						} else if (2 == s.loveInd) {
							int i = column > 0 ? column - 1 : column + 1;
							sObj = rowSeats.get(row).details.get(i);
							selectedIndexMap.put(i + ":" + row, selectedCount);
						}
						if (sObj != null) {
							selectedCount ++;
							sObj.available = 3;
						}
					}
				}
			} else {
				selectedCount ++;
				s.available = 3;
				if (s.loveInd > 0) {
					CinemaSeatDetail sObj = null;
					if (1 == s.loveInd) {
						sObj = rowSeats.get(row).details.get(column + 1);
					} else if (2 == s.loveInd) {
						int i = column > 0 ? column - 1 : column + 1;
						sObj = rowSeats.get(row).details.get(i);
					}
					if (sObj != null) {
						selectedCount ++;
						sObj.available = 3;
					}
				}
			}
			showOverview = true;
		}

		// A full redraw happens while the overview is showing or for love seats, because the seat
		// spans two cells; otherwise only the seat's cell is redrawn.
		if (showOverview) {
			invalidate();
		} else if (rowSeats.get(row).details.get(column).loveInd > 0) {
			invalidate();
		} else {
			invalidate(dirtyRect(column, row));
		}
		
		// A tap while zoomed below the base size zooms in to the base size, e.g. height 40 becomes
		// 50 and width 55, and centres on the tapped seat.
		if (cellHeight < baseCellHeight) {
			cellHeight = baseCellHeight;
			cellWidth = Math.round(cellHeight * 1.1f);
			originX = (int) Math.round(cellWidth / 2.0);
			rightPad = originX;
			
			contentWidth = originX + cellWidth * columnCount + rightPad;
			contentHeight = cellHeight * rowCount + originY;

			int centerX = originX + column * cellWidth - getMeasuredWidth() / 2 + cellWidth / 2;
			int centerY = originY + row * cellHeight - getMeasuredHeight() / 2 + cellHeight;

			offsetX = -centerX;
			scrollX = centerX;
			offsetY = -centerY;
			scrollY = centerY;

			if (scrollX < 0) {
				scrollX = 0;
				offsetX = 0;
			} else if (scrollX + getMeasuredWidth() > contentWidth) {
				if (contentWidth < getMeasuredWidth()) {
					scrollX = 0;
					offsetX = 0;
				} else {
					scrollX = contentWidth - getMeasuredWidth();
					offsetX = getMeasuredWidth() - contentWidth;
				}
			}
			if (scrollY < 0) {
				scrollY = 0;
				offsetY = 0;
			} else if (scrollY + getMeasuredHeight() > contentHeight) {
				if (contentHeight < getMeasuredHeight()) {
					scrollY = 0;
					offsetY = 0;
				} else {
					scrollY = contentHeight - getMeasuredHeight();
					offsetY = getMeasuredHeight() - contentHeight;
				}
			}
			
			invalidate();
		}
		
		return false;
	}
	
	/**
	 * 获取t行lt列对应座位在屏幕上的位置(x, y)
	 */
	public int[] seatPosition(int lt, int t) {
		// x is the cell centre in view coordinates; y is the row top plus headerHeight and the
		// seat inset, the same formula as seatScreenPosition but from indexes.
		int[] ret = new int[2];
		try {
			ret[0] = originX + lt * cellWidth - scrollX + cellWidth / 2;
		} catch (Exception e) {
			ret[0] = -1;
		}
		try {
			ret[1] = originY+ t * cellHeight - scrollY + headerHeight + scaleSpace;
		} catch (Exception e) {
			ret[1] = -1;
		}
		return ret;
	}
	
	public int seatStatus(int lt, int t) {
		// Returns the raw code: 0 free, 1 taken, 2 aisle, 3 selected.
		return rowSeats.get(t).details.get(lt).available;
	}
	
	/**
	 * 获取t行lt列位置已选中的座位索引
	 */
	public int seatSelectionIndex(int lt, int t) {
		// -1 means the seat has no order index, either because it is not selected or because it
		// was selected without a listener.
		int ret = -1;
		if (selectedIndexMap.containsKey(lt + ":" + t)) {
			ret = selectedIndexMap.get(lt + ":" + t);
		}
		return ret;
	}

	/**
	 * Takes effect for later setSeatData calls, which keep a bitmap set here instead of loading
	 * the default.
	 */
	public void setSeatLockedBitmap(Bitmap bitmap) {
		seatLockedBitmap = bitmap;
	}

	private Bitmap getSeatLockedBitmap() {
		return seatLockedBitmap;
	}
	
	public void setOnSeatClickLinstener(OnSeatClickLinstener listener) {
		seatClickListener = listener;
	}
	
	/**
	 * Returns the drawable's own bitmap rather than a copy.
	 */
	public static Bitmap toBitmap(BitmapDrawable drawable) {
		Bitmap bitmap = drawable.getBitmap();
		return bitmap;
	}

	/**
	 * Drawing objects are created once and reset or reused on each frame. The dash pattern is 5 px
	 * on and 5 px off, with phase 1.
	 */
	private void initPaints() {
		seatPaint = new Paint();
		textPaint = new TextPaint();
		clearPaint = new Paint();
		clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		labelRect = new RectF();
		labelBackground = new NinePatch(labelPatchBitmap, labelPatchBitmap.getNinePatchChunk(), null);
		dashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		guidePath = new Path();
	}

	/**
	 * Ticks every 500 ms, so 1500 ms hides the overview after three ticks and then redraws.
	 */
	private void startHideCountdown() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				hideCountdown -= 500;
				if (hideCountdown > 0) {
					startHideCountdown();
				} else {
					showOverview = false;
					invalidate();
				}
			}
		}, 500);
	}
	
	private volatile int hideCountdown = 1500;
	/**
	 * Cell under the pinch midpoint, set when zoom starts and used to re-centre during snap-back.
	 */
	private int pinchColumn;
	private int pinchRow;
	Paint seatPaint;
	TextPaint textPaint;
	Paint clearPaint;
	PorterDuffXfermode clearMode;
	
	NinePatch labelBackground;
	RectF labelRect;
	Bitmap labelPatchBitmap;
	private int labelWidth;
	DashPathEffect dashEffect;
	Path guidePath;

	private static int fontHeight(Paint.FontMetrics fm) {
		// Height from top to descent, rounded up, plus 2 px, e.g. top -38.5 and descent 9.8 give
		// ceil(48.3) + 2 = 51.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}	

}
