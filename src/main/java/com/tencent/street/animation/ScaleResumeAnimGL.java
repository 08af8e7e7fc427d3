/*
 * Scales out and back: start to end over phaseDuration, then end back to start over
 * resumeDuration, both measured from the same elapsed time.
 */
package com.tencent.street.animation;

import javax.microedition.khronos.opengles.GL10;

public class ScaleResumeAnimGL extends ScaleAnimGL
{
    private long phaseDuration;
    private long resumeDuration;
    
    @Override
    protected final void drawAt(GL10 gl, long elapsedTime) {
        final float lastXScale = (endScaleX - startScaleX);
        final float lastYScale = (endScaleY - startScaleY);
        float scaleX;
        float scaleY;
        
        if (elapsedTime < phaseDuration) {
            scaleX = startScaleX + lastXScale * elapsedTime / phaseDuration;
            scaleY = startScaleY + lastYScale * elapsedTime / phaseDuration;
        } else {
            // Example: start 1, end 2, phase 200 ms, resume 300 ms; at 350 ms this leaves 150,
            // giving 2 - 1*150/300 = 1.5.
            elapsedTime -= phaseDuration;
            scaleX = endScaleX - lastXScale * elapsedTime / resumeDuration;
            scaleY = endScaleY - lastYScale * elapsedTime / resumeDuration;
        }
        
        gl.glScalef(scaleX, scaleY, 1);
    }
}
