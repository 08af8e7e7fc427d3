/*
 * A text view that, after drawing its text, either tiles a fog bitmap across its top or darkens
 * itself with a half-transparent black layer. The dark layer is used when fog is off or no fog
 * drawable was given. The fog drawable comes from the first attribute of the FogTextView styleable
 * and is turned into a bitmap once, in the constructor. showFog switches between the two looks,
 * and setBlur replaces a held bitmap and recycles the old one.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.ui.BitmapTools;

/**
 * 带雾效的TextView
 */
public class FogTextView extends TextView {
    private Context mContext = null;
    private Bitmap mFog = null;
    private Bitmap mBackGround = null;
    private boolean mShowFog = true;
    private int mViewWidth = 1;

    public FogTextView(Context context) {
        this(context, null);
    }

    public FogTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    public FogTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        TypedArray typedArray = this.mContext.obtainStyledAttributes(attrs, R.styleable.FogTextView);
        // Index 0 of the styleable. A value of 0 means no resource, which leaves mFog null and
        // selects the dark layer in dispatchDraw.
        int fogId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        if (fogId != 0) {
            this.mFog = BitmapTools.a(this.mContext.getResources().getDrawable(fogId));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!this.mShowFog || this.mFog == null) {
            // Alpha 127 out of 255 gives roughly half-transparent black over the text.
            canvas.drawARGB(127, 0, 0, 0);
        } else {
            mViewWidth = this.getWidth();
            int iFogWidth = (int)(this.mFog.getWidth() * 1.0);
            // One extra tile covers the remainder. For example, a width of 300 and a fog width of
            // 128 gives 3 tiles, drawn at x 0, 128 and 256.
            int iRepeatCount = (mViewWidth / iFogWidth) + 1;
            Paint pFog = new Paint();
            int curLeft = 0;

            for (int i = 0; i < iRepeatCount; ++i) {
                canvas.drawBitmap(this.mFog,
                        curLeft, 0, pFog);
                curLeft = curLeft + iFogWidth;
            }
        }
    }

    /**
     * 设置底图
     */
    public void setBlur(Bitmap pBackGround) {
        try {
            // The old bitmap is recycled before it is replaced, so callers must not keep using a
            // bitmap they passed in earlier.
            if(null != mBackGround && !mBackGround.isRecycled()) {
                mBackGround.recycle();
            }
        }
        catch (Exception e) {
        }

        mBackGround = pBackGround;
    }

    /**
     * @param iWidth  视图宽度
     * @param iHeight 视图高度（未使用）
     */
    public void setViewParams(int iWidth, int iHeight) {
        // dispatchDraw sets mViewWidth from getWidth() each time it draws fog, so this value lasts
        // only until then.
        mViewWidth = iWidth;
    }

    /**
     * 是否显示雾效
     */
    public void showFog(boolean bShow) {
        mShowFog = bShow;
    }

}
