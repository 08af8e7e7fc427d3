/*
 * Translates the current GL matrix by x and y offsets interpolated linearly from start to end over
 * the duration, with no z movement.
 */
package com.tencent.street.animation;

import javax.microedition.khronos.opengles.GL10;

public class TranslateAnimGL extends AnimGL
{
    private float startX;
    private float endX;
    private float startY;
    private float endY;
    
    @Override
    protected final void drawAt(GL10 gl, long elapsedTime) {
        final float transX = startX + (endX - startX) * elapsedTime / duration;
        final float transY = startY + (endY - startY) * elapsedTime / duration;
        gl.glTranslatef(transX, transY, 0);
    }
}
