/*
 * Renders a poster into one OpenGL texture. updateTexture paints up to three bitmaps (a border,
 * the scaled poster and its reflection) onto a new power-of-two ARGB canvas and uploads that
 * canvas to GL_TEXTURE_2D. The constructor keeps the GL handle and the paint, and builds the
 * vertex and texture-coordinate buffers from the VERTICES and TEXCOORDS arrays. Layout sizes are
 * given in the caller's requested texture size and stretched to the rounded-up size. Afterwards
 * texWidth and texHeight hold the requested size again, while cropRect keeps the power-of-two
 * size.
 */
package com.tencent.movieticket.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class GlPosterImage extends GlObject
{
    private Paint paint = null;
    /**
     * Width and height of the scaled poster before stretching, as passed to the last updateTexture
     * call; both stay zero until that first call.
     */
    public int imageWidth;
    public int imageHeight;

    public GlPosterImage(GL10 gl, Paint paint)
    {
        this.paint = paint;

        this.vertexBuffer = GlUtils.createFloatBuffer(VERTICES);
        this.texCoordBuffer = GlUtils.createFloatBuffer(TEXCOORDS);

        this.gl = gl;
    }

    public int getImageWidth()
    {
        return this.imageWidth;
    }

    /**
     * synchronized so that concurrent calls on one instance cannot interleave the texture release,
     * the drawing and the upload.
     */
    public synchronized void updateTexture(int texWidth, int texHeight, Bitmap borderBitmap,
                                           int borderWidth, int borderHeight, Bitmap scaleBitmap,
                                           int scaleWidth, int scaleHeight, Bitmap reflectBitmap,
                                           int reflectWidth, int reflectHeight)
    {
        // The old texture is released and a new one created before drawing; the upload at the end
        // goes to whatever texture is bound to GL_TEXTURE_2D at that point.
        releaseTexture();
        createTexture();

        this.texWidth = GlUtils.nextPowerOfTwo(texWidth);
        this.texHeight = GlUtils.nextPowerOfTwo(texHeight);

        this.imageWidth = scaleWidth;
        this.imageHeight = scaleHeight;

        // ws and hs are the requested size over the rounded size, so neither exceeds 1; for
        // example, texWidth 300 rounds to 512, giving ws = 300/512 ≈ 0.586.
        float ws = texWidth / (float) this.texWidth;
        float hs = texHeight / (float) this.texHeight;

        // Dividing by ws stretches every layout size by the same ratio, so the layout keeps its
        // proportions on the larger canvas; for example, scaleWidth 200 becomes round(200 / 0.586)
        // = 341.
        int _scaleWidth = Math.round(scaleWidth / ws);
        int _scaleHeight = Math.round(scaleHeight / hs);
        int _borderWidth = Math.round(borderWidth / ws);
        int _borderHeight = Math.round(borderHeight / hs);
        int _reflectWidth = Math.round(reflectWidth / ws);
        int _reflectHeight = Math.round(reflectHeight / hs);

        // Spans the whole power-of-two texture, with its origin on the top row and a negative
        // height.
        this.cropRect = new int[]{0, this.texHeight, this.texWidth, -this.texHeight};

        Bitmap mBitmap = Bitmap.createBitmap(this.texWidth, this.texHeight,
                Bitmap.Config.ARGB_8888);//创建用来显示电影海报的Bitmap
        Canvas mBitmapCanvas = new Canvas(mBitmap);

        if (borderBitmap != null)
        {
            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = borderBitmap.getWidth();
            src.bottom = borderBitmap.getHeight();

            Rect dest = new Rect();
            // The border and the scaled poster are both centred; when the leftover space is odd,
            // the integer halving puts the extra pixel on the right or bottom.
            dest.left = (this.texWidth - _borderWidth) / 2;
            dest.top = (this.texHeight - _borderHeight) / 2;
            dest.right = dest.left + _borderWidth;
            dest.bottom = dest.top + _borderHeight;

            mBitmapCanvas.drawBitmap(borderBitmap, src, dest, this.paint);
        }

        if (scaleBitmap != null)
        {
            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = scaleBitmap.getWidth();
            src.bottom = scaleBitmap.getHeight();

            Rect dest = new Rect();
            dest.left = (this.texWidth - _scaleWidth) / 2;
            dest.top = (this.texHeight - _scaleHeight) / 2;
            dest.right = dest.left + _scaleWidth;
            dest.bottom = dest.top + _scaleHeight;

            mBitmapCanvas.drawBitmap(scaleBitmap, src, dest, this.paint);
        }

        if (reflectBitmap != null)
        {
            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = reflectBitmap.getWidth();
            src.bottom = reflectBitmap.getHeight();

            Rect dest = new Rect();
            dest.left = (this.texWidth - _reflectWidth) / 2;
            // Puts the reflection's bottom edge on the scaled poster's bottom edge, one pixel
            // lower when the leftover height is odd; it uses _scaleHeight even when scaleBitmap is
            // null.
            dest.top = this.texHeight - (this.texHeight - _scaleHeight) / 2 - _reflectHeight;
            dest.right = dest.left + _reflectWidth;
            dest.bottom = dest.top + _reflectHeight;

            mBitmapCanvas.drawBitmap(reflectBitmap, src, dest, this.paint);
        }

        if (mBitmap != null)
        {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
            // The bitmap is recycled right after the upload, because texImage2D copies the pixels
            // into GL.
            mBitmap.recycle();
        }

        // Restoring the requested size means later readers of texWidth and texHeight see that
        // size, not the power-of-two size used for the bitmap.
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }
}
