/*
 * Base timing for GL animations: reset() arms it, the first draw() after that records the clock,
 * and each later draw passes the elapsed milliseconds to the subclass's drawAt until duration is
 * reached, then either restarts when looping or marks it finished.
 */
package com.tencent.street.animation;

import com.tencent.street.FrameLimiter;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnimGL
{
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_FINISHED = 2;
    
    private boolean loop;
    protected long duration; /* ms */
    private long startTime;
    protected int state;
    
    public void reset() {
        state = STATE_READY;
        startTime = -1;
    }
    
    public void draw(GL10 gl) {
        // An animation that was never reset stays idle, since state defaults to 0, and draws
        // nothing.
        if (state == STATE_IDLE) return;
        
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        
        long elapsedTime = System.currentTimeMillis() - startTime;
        
        // Frames at or past duration draw nothing; for a duration of 0 this catches any
        // non-negative elapsed time before drawAt divides by it.
        if (elapsedTime >= duration) {
            if (loop) {
                restart();
            } else {
                state = STATE_FINISHED;
            }
            return;
        }
        
        drawAt(gl, elapsedTime);
        
        FrameLimiter.getInstance().requestRender(20);
    }
    
    protected abstract void drawAt(GL10 gl, long elapsedTime);
    
    public boolean isFinished() {
        return state == STATE_FINISHED;
    }
    
    protected void restart() {
        state = STATE_READY;
        startTime = -1;
    }
}
