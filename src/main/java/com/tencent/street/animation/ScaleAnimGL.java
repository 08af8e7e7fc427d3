/*
 * Scales the current GL matrix in x and y, each interpolated linearly from its start value to its
 * end value over the duration, leaving z at 1.
 */
package com.tencent.street.animation;

import javax.microedition.khronos.opengles.GL10;

public class ScaleAnimGL extends AnimGL
{
    protected float startScaleX;
    protected float endScaleX;
    protected float startScaleY;
    protected float endScaleY;
    
    @Override
    protected void drawAt(GL10 gl, long elapsedTime) {
        final float scaleX = startScaleX + (endScaleX - startScaleX) * elapsedTime / duration;
        final float scaleY = startScaleY + (endScaleY - startScaleY) * elapsedTime / duration;
        gl.glScalef(scaleX, scaleY, 1);
    }
}
