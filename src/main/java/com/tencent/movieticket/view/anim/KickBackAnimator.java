/*
 * Evaluator for float property animations that eases out past the target value and then settles
 * back onto it.
 */
package com.tencent.movieticket.view.anim;

import android.animation.TypeEvaluator;

public class KickBackAnimator implements TypeEvaluator {
    private final float overshoot = 1.70158f;

    public KickBackAnimator() {
    	super();
    }

    public Float easeOutBack(float time, float start, float change, float duration) {
        time = time / duration - 1;
        // Worked values: fraction 0 gives time -1 and returns start; fraction 1 gives time 0 and
        // returns start + change; in between, the 1.70158 overshoot lifts the curve about 10% past
        // the target.
        return change * (time * time * ((overshoot + 1) * time + overshoot) + 1) + start;
    }

    public Float interpolate(float fraction, Float from, Float to) {
    	// Duration cancels out in easeOutBack, but it must be non-zero before this is called,
    	// since the default 0 divides 0 by 0.
    	return easeOutBack(fraction * duration, from, to - from, duration);
    }
    
    float duration = 0.0f;
    public void setDuration(float duration) {
    	this.duration = duration;
    }

	@Override
	public Object evaluate(float fraction, Object from, Object to) {
		return interpolate(fraction, (Float)from, (Float)to);
	}
}
