/*
 * Seek bar whose thumb can be a frame animation that callers start and rewind.
 */
package edu.velnero.tinyplayer.uicontroller.playerController;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

public class AnimaitonSeekBar extends SeekBar {
	private AnimationDrawable animationDrawable;

	public AnimaitonSeekBar(Context context) {
		super(context);
	}

	/**
	 * Does nothing without an animated thumb, while it is running, or when its last frame is
	 * showing, so a finished run stays put until resetAnimation rewinds it.
	 */
	public void startAnimation() {
		if ((this.animationDrawable == null)
				|| (this.animationDrawable.getCurrent() == this.animationDrawable
						.getFrame(-1 + this.animationDrawable
								.getNumberOfFrames())))
			return;
		if (this.animationDrawable.isRunning())
			return;
		this.animationDrawable.stop();
		this.animationDrawable.start();
	}

	/**
	 * Rewinds to the first frame and stops a running animation; a stopped one is only changed if
	 * it is not already on frame 0.
	 */
	public void resetAnimation() {
		if (this.animationDrawable == null)
			return;
		if (this.animationDrawable.isRunning()) {
			this.animationDrawable.selectDrawable(0);
			this.animationDrawable.stop();
			return;
		}
		if (this.animationDrawable.getCurrent() != this.animationDrawable
				.getFrame(0))
			this.animationDrawable.selectDrawable(0);
	}

	/**
	 * Keeps an AnimationDrawable thumb for the two methods above; any other drawable goes straight
	 * to SeekBar.
	 */
	@Override
	public void setThumb(Drawable drawable) {
		if ((drawable != null) && ((drawable instanceof AnimationDrawable))) {
			this.animationDrawable = (AnimationDrawable) drawable;
			super.setThumb(this.animationDrawable);
			return;
		}
		super.setThumb(drawable);
	}
}
