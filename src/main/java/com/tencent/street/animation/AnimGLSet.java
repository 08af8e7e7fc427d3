/*
 * Chains child animations: the set's own clock and duration decide when it stops, while within
 * that time each draw forwards to the first child not yet finished, and reset or restart re-arms
 * every child.
 */
package com.tencent.street.animation;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class AnimGLSet extends AnimGL
{
    private ArrayList<AnimGL> animations = new ArrayList<AnimGL>();
    
    public AnimGLSet() {
    }
    
    @Override
    public void reset() {
        super.reset();
        for (AnimGL anim : animations) {
            anim.reset();
        }
    }
    
    @Override
    protected final void drawAt(GL10 gl, long elapsedTime) {
        if (animations == null || animations.isEmpty()) return;
        
        // The animations play one after another: only the first unfinished one is drawn.
        for (AnimGL anim : animations) {
            if (anim.isFinished()) continue;
            
            // A child finishes on a draw that draws nothing, so the next child starts its own
            // clock one frame later.
            anim.draw(gl);
            return;
        }
    }
    
    @Override
    protected final void restart() {
        super.restart();
        for (AnimGL anim : animations) {
            anim.reset();
        }
    }
}
