/*
 * Fades by interpolating alpha linearly from startAlpha to endAlpha over the inherited duration
 * and setting white with that alpha as the current GL colour.
 */
package com.tencent.street.animation;

import javax.microedition.khronos.opengles.GL10;

public class AlphaAnimGL extends AnimGL
{
    private float startAlpha;
    private float endAlpha;
    
    @Override
    protected final void drawAt(GL10 gl, long elapsedTime) {
        // With alpha 0 to 1 over 500 ms, 250 ms elapsed gives 0.5.
        float alpha = startAlpha + (endAlpha - startAlpha) * elapsedTime / duration;
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        gl.glColor4f(1, 1, 1, alpha);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
}
