/*
 * Draws a horizontally scrollable source bitmap and, on top of it, an unscaled mask bitmap decoded
 * from a drawable resource. Callers pass in a bitmap with setSrcBitmap, and the view then owns it.
 * On the next onDraw the bitmap is scaled once to the view width plus a margin on each side and
 * cropped to the view height. After that, each draw copies a view-wide window shifted by the
 * scroll x. dispatchDraw decodes the mask lazily after setMaskResId and crops it to the view. With
 * auto scroll on, the Scroller animates the source paint's alpha rather than a position, driven by
 * computeScroll.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;

/**
 * 支持滚动、透明度渐变显示图片
 * 模糊背景蒙版不能进行缩放，直接用解码bmp进行显示
 *
 */

public class ScrollBgView extends View {

    private final String tag = "ScrollBgView";

    private Context context;		//View的context对象
    private Paint srcPaint;			//处理srcBmp的paint
    private Paint maskPaint;		//处理maskBmp的paint

    private Bitmap srcBitmap;		//要显示的图片bmp
    private Bitmap maskBitmap;		//模糊背景蒙版，直接解码，不做缩放
    /**
     * Pixels kept beyond each side of the scaled source; onDraw recomputes it from scaleRatio
     * whenever a new bitmap is rescaled, so this initial value is replaced before it is used.
     */
    private int margin = 120;		//图片两边预留缩放空间
    private float scaleRatio = 1.0f / 6.0f;	//图片两边预留缩放比例(取值范围:0-1)
    /**
     * Set whenever a new source arrives; onDraw clears it after scaling, so the scale and crop run
     * once per bitmap rather than on every frame.
     */
    private boolean needsRescale= true;
    /**
     * Width of the scaled source: the view width plus margin on both sides.
     */
    private int scaledWidth;
    private Rect srcRect;			//要从源Bitmap中抠图片的Rect
    private Rect destRect;			//Bitmap要放到整个view中的Rect

    private Rect maskSrcRect;		//maskBmp,要从源Bitmap中抠图的Rect
    private Rect maskDestRect;		//maskBmp,要显示整个view中的Rect

    /**
     * 0 means no mask; -1 means pick one by view size at the next dispatchDraw, which then
     * replaces -1 with the chosen id.
     */
    private int maskResId = 0;		//蒙版资源id
    private int bgColor = Color.WHITE;		//背景颜色
    boolean bitmapVisible = true;           //图标是否显示
    /**
     * visibleWidth and visibleHeight give the first size of srcRect, clipped both to the view and
     * to the scaled bitmap.
     */
    int visibleWidth = 0;           //显示出来的view宽度
    int visibleHeight = 0;          //显示出来的view高度

    // 动画相关参数
    private boolean autoScroll = false;	//使用动画
    /**
     * Used as a linear value animator: its x runs from startAlpha to endAlpha, and computeScroll
     * copies it into srcPaint's alpha.
     */
    private Scroller scroller;		//动画辅助类
    private int startAlpha = 50;	//透明度开始值
    private int endAlpha = 255;		//透明度结束值
    private int scrollDuration = 500;	//动画时长

    public ScrollBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        srcPaint = new Paint();
        srcPaint.setAntiAlias(true);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        scroller = new Scroller(context, new LinearInterpolator());
    }

    /**
     * The first threshold that fits wins; for example 720x1280 fails the first test (720 > 480)
     * and passes the second, giving darklayer_xhd, while anything wider than 720 or taller than
     * 1280 gets darklayer_xxhd.
     */
    private int getMaskResId(int width, int height){
        int resId;
        if (width <= 480 && height <= 854) {	//hdpi
            resId = R.drawable.darklayer_hd;
            L.D(tag, "getPosterMaskResId, R.drawable.darklayer_hd:" + width + " " + height);
        } else if (width <= 720 && height <= 1280) { //xhdpi
            resId = R.drawable.darklayer_xhd;
            L.D(tag, "getPosterMaskResId, R.drawable.darklayer_xhd:" + width + " " + height);
        } else if (width <= 720 && height <= 1280) { //xhdpi
            resId = R.drawable.darklayer_hd;
            L.D(tag, "getPosterMaskResId, R.drawable.darklayer_xxhd:" + width + " " + height);
        } else { //xxhdpi
            resId = R.drawable.darklayer_xxhd;
            L.D(tag, "getPosterMaskResId, R.drawable.darklayer_xhd:" + width + " " + height);
        }
        return resId;
    }

    /**
     * 回收资源
     */
    public void recycle() {
        // Frees both bitmaps and resets the mask id and bgColor; afterwards onDraw paints nothing
        // until a new source bitmap is set.
        setBackgroundDrawable(null);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        maskResId = 0;
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        bgColor = Color.WHITE;
    }

    /**
     * 设置模糊背景蒙版资源id
     * @param resId	资源id，-1表示按view尺寸自动选择
     */
    public void setMaskResId(int resId) {
        L.D(tag, "setMaskResId:" + resId);
        // The new mask is decoded lazily in dispatchDraw; this method only frees the old one and its source rect.
        this.maskResId = resId;
        maskSrcRect = null;
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            L.D(tag, "setMaskResId, recycle old bmp");
            maskBitmap.recycle();
            maskBitmap = null;
        }
        invalidate();
    }

    /**
     * 设置要显示的Bitmap，此bmp的所有权将交给当前类，当前类将负责回收
     *
     * @param bitmap 要显示的Bitmap
     */
    public void setSrcBitmap(Bitmap bitmap) {
        // Keeps one sixth of the view width beyond each edge for scrolling.
        setSrcBitmap(bitmap, 1.0f / 6.0f);
    }

    /**
     * 设置要显示的Bitmap，此bmp的所有权将交给当前类，当前类将负责回收
     *
     * @param bitmap 要显示的Bitmap
     * @param ratio  图片两边预留缩放比例
     */
    public void setSrcBitmap(Bitmap bitmap, float ratio) {
        L.D(tag, "setSrcBmp");
        // Ownership passes to this view: the previous bitmap is recycled here and the new one is
        // recycled in onDraw once a scaled copy exists, so callers must not draw with it
        // afterwards.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            L.D(tag, "setSrcBmp, recycle old bmp");
            srcBitmap.recycle();
        }

        this.srcBitmap = bitmap;
        this.scaleRatio = ratio;
        needsRescale = true;
        invalidate();
    }

    public void setBitmapVisible(boolean visible){
        bitmapVisible = visible;
        invalidate();
    }

    /**
     * 打开动画显示功能，会在视图出现时开始动画
     *
     * @param isAuto	是否要打开动画功能
     * @param startAlpha	动画开始透明度:0-255
     * @param endAlpha		动画结束透明度:0-255
     * @param duration		动画时间
     */
    public void setAutoScroll(boolean isAuto, int startAlpha, int endAlpha, int duration) {
        // Only stores settings; the animation starts in onDraw when the next bitmap is rescaled,
        // so call this before setSrcBitmap for it to take effect.
        this.autoScroll = isAuto;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.scrollDuration = duration;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, its current x is the alpha, and invalidate keeps frames coming
        // until the duration ends; with 50 to 255 over 500, the value is about 153 at 250.
        if (scroller.computeScrollOffset()) {
            int alpha = scroller.getCurrX();
            srcPaint.setAlpha(alpha);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // For a View, dispatchDraw runs after onDraw, so the mask is painted over the source
        // image.
        super.dispatchDraw(canvas);

        // 显示模糊背景蒙版
        if (maskBitmap == null && maskResId != 0) {
            // The size-based choice is made once, with the view size at the first draw that needs
            // it.
            if (maskResId == -1){
                maskResId = getMaskResId(getWidth(), getHeight());
            }

            L.D(tag,"dispatchDraw, decode maskBmp from resource");
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel and has no alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inInputShareable = true;
                options.inPurgeable = true;
                Bitmap tmpBmp = BitmapFactory.decodeResource(context.getResources(), maskResId, options);
                // Oversized decodes keep their top-left part clipped to the view size, and the raw
                // decode is recycled; a 1080x1920 decode in a 720x1000 view gives a 720x1000 mask.
                if (tmpBmp.getHeight() > getHeight() || tmpBmp.getWidth() > getWidth()){
                    L.D(tag,"dispatchDraw, raw Mask Bmp is too larger, cut it");
                    L.D(tag,tmpBmp.getWidth() + "," + tmpBmp.getHeight() + " " + getWidth() + "," + getHeight());
                    maskBitmap = Bitmap.createBitmap(tmpBmp, 0, 0,
                            getWidth() > tmpBmp.getWidth() ? tmpBmp.getWidth() : getWidth(),
                            getHeight() > tmpBmp.getHeight() ? tmpBmp.getHeight() : getHeight());
                    if (tmpBmp != null && ! tmpBmp.isRecycled()){
                        tmpBmp.recycle();
                        L.D(tag,"dispatchDraw, recycle raw mask bmp");
                    }
                }else{
                    maskBitmap = tmpBmp;
                    L.D(tag,"dispatchDraw, raw Mask Bmp is small than view");
                }

                L.D(tag,"dispatchDraw, mMaskBmp:" + maskBitmap.getWidth() + " " + maskBitmap.getHeight());
            }catch(Exception ex){
                L.E(tag, "dispatchDraw:" + ex.toString());
            }catch(OutOfMemoryError err){
                L.E(tag, "dispatchDraw: OurOfMemoryError");
            }
        }

        // 模糊背景蒙版不缩放，只裁剪到与View的Rect对齐
        if (maskSrcRect == null && maskBitmap != null) {
            int width = getWidth() > maskBitmap.getWidth() ? maskBitmap.getWidth() : getWidth();
            int height = getHeight() > maskBitmap.getHeight() ? maskBitmap.getHeight() : getHeight();
            maskSrcRect = new Rect(0, 0, width, height);
            L.D(tag, "mMaskSrcRect:" + maskSrcRect.toShortString());
        }

        // Created once, so its top and bottom keep the view height from the first draw; only left
        // and right are updated below.
        if (maskDestRect == null) {
            maskDestRect = new Rect(0, 0, getWidth(), getHeight());
            L.D(tag, "mMaskDestRect:" + maskDestRect.toShortString());
        }

        // Offsetting by scroll x cancels the scroll translation of the canvas, so the mask stays
        // fixed on screen while the content scrolls.
        maskDestRect.left = getScrollX();
        maskDestRect.right = getScrollX() + getWidth();
        if (maskBitmap != null && maskSrcRect != null && maskPaint != null) {
            canvas.drawBitmap(maskBitmap, maskSrcRect, maskDestRect, maskPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (srcBitmap != null) {
            try{
                // 背景图片可左右滑动
                if (needsRescale) {
                    needsRescale = false;
                    margin = (int) Math.ceil(getWidth() * scaleRatio);
                    scaledWidth = getWidth() + margin * 2;

                    // Integer math keeps the aspect ratio; a zero-width source raises an
                    // ArithmeticException, which is logged by the catch below.
                    int scaledHeight = scaledWidth * srcBitmap.getHeight() / srcBitmap.getWidth();  //等比例缩放
                    Bitmap tmpScaleBmp = Bitmap.createScaledBitmap(srcBitmap, scaledWidth, scaledHeight, false);
                    L.D(tag,"onDraw:" + tmpScaleBmp.getWidth() + "," + tmpScaleBmp.getHeight() + " " + getWidth() + "," + getHeight());
                    // The identity check matters because createScaledBitmap can return the same
                    // object when the size already matches, and recycling it would break the
                    // result.
                    if (srcBitmap != null && srcBitmap != tmpScaleBmp && !srcBitmap.isRecycled()){
                        srcBitmap.recycle();
                        L.D(tag,"onDraw, createScaledBitmap and recycle mSrcBmp");
                    }

                    // The crop keeps the top rows, so the bottom of a tall image is what gets
                    // dropped.
                    if (tmpScaleBmp.getHeight() > getHeight()){
                        L.D(tag,"onDraw, tmpScaleBmp's height > getHeight");
                        srcBitmap = Bitmap.createBitmap(tmpScaleBmp, 0, 0, tmpScaleBmp.getWidth(), getHeight()); //超出view高度的部分裁掉
                        L.D(tag,"onDraw, mSrcBmp:" + srcBitmap.getWidth() + " " + srcBitmap.getHeight());
                        if (tmpScaleBmp != null && !tmpScaleBmp.isRecycled()){
                            L.D(tag,"onDraw, cut bitmap and recyle tmpScaleBmp");
                            tmpScaleBmp.recycle();
                        }
                    }else{
                        L.D(tag,"onDraw, tmpScaleBmp's height <= getHeight");
                        srcBitmap = tmpScaleBmp;
                    }

                    visibleWidth = getWidth() > srcBitmap.getWidth() ? srcBitmap.getWidth() : getWidth();
                    visibleHeight = getHeight() > srcBitmap.getHeight() ? srcBitmap.getHeight() : getHeight();
                    srcRect = new Rect(0, 0, visibleWidth, visibleHeight);
                    destRect = new Rect(0, 0, getWidth(), getHeight());
                    L.D(tag,"onDraw, mSrcRect:" + srcRect.toShortString());
                    L.D(tag,"onDraw, mDestRect:" + destRect.toShortString());

                    // The alpha animation restarts only when a new bitmap is rescaled; invalidate
                    // schedules the frame whose computeScroll starts applying it.
                    if (autoScroll) {
                        scroller.abortAnimation();
                        srcPaint.setAlpha(startAlpha);
                        scroller.startScroll(startAlpha, 0, endAlpha - startAlpha, 0, scrollDuration);
                        invalidate();
                    }
                }

                // The source window is one view wide and starts at margin plus scroll x: with
                // margin 120, a scroll x of 0 shows columns 120 to 840 of a 960-wide image, -120
                // shows the left edge and +120 the right edge.
                srcRect.left = margin + getScrollX();
                srcRect.right = srcRect.left + getWidth();
                // The destination follows scroll x so the window always fills the visible area.
                destRect.left = getScrollX();
                destRect.right = destRect.left + getWidth();

                if (bitmapVisible){
                    canvas.drawBitmap(srcBitmap, srcRect, destRect, srcPaint);
                }
            } catch (OutOfMemoryError err){
                L.E(tag, "onDraw: OutOfMemoryError");
            } catch (Exception ex) {
                L.E(tag, "onDraw:" + ex.toString());
            }

        }else if (bgColor != Color.WHITE){
            canvas.drawColor(bgColor);  //没有图片时填充背景颜色
        }
    }

}
