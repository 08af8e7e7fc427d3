/*
 * Plays a frame-by-frame countdown. Each time the count_down animation ends, the image switches to
 * the next drawable in frameResIds and the animation restarts on a fresh instance. After the last
 * frame's animation ends, CountDownListener is notified unless stop was called.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.utils.MyAudioManager;

public class CountDownView extends LinearLayout{
	Context context;
	ImageView countDownImage;
	/**
	 * Index of the next frame to show; start shows frame 0 and sets this to 1.
	 */
	int currentFrame;
	Animation countDownAnim;
	CountDownListener listener;
	int[] frameResIds = { R.drawable.count_down_7, R.drawable.count_down_6, R.drawable.count_down_5, R.drawable.count_down_4,
			R.drawable.count_down_3, R.drawable.count_down_2, R.drawable.count_down_1, R.drawable.count_down_end };
	
	boolean stopped = false;
	
	public interface CountDownListener {
		void onCountDownFinished();
	}
	
	public CountDownView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		currentFrame = 1;
		stopped = false;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.count_down_view, this);
		countDownImage = (ImageView) findViewById(R.id.imgCountDown);
		countDownAnim = AnimationUtils.loadAnimation(context, R.anim.count_down);
		countDownAnim.setAnimationListener(animListener);
	}
	
	public void start() {
		currentFrame = 1;
		stopped = false;
		
		countDownImage.setBackgroundResource(frameResIds[0]);
		countDownImage.startAnimation(countDownAnim);
	}
	
	public void stop() {
		countDownAnim.cancel();
		// Moving the index past the last frame sends any later end callback into the finish
		// branch, and stopped keeps that branch from notifying.
		currentFrame = frameResIds.length;
		stopped = true;
	}
	
	public void setCountDownListener(CountDownListener listener) {
		this.listener = listener;
	}
	
	Animation.AnimationListener animListener = new Animation.AnimationListener(){
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Example: after start, the ends at currentFrame 1..7 show frames 1..7, and the end at
			// currentFrame 8 finishes, so the animation runs eight times in all.
			if (currentFrame < frameResIds.length) {
				// Sound 9 plays only when frames at index 4..7 are shown.
				if(currentFrame > 3) {
					MyAudioManager.getInstance(context).playSound(9);
				}
				countDownImage.setBackgroundResource(frameResIds[currentFrame]);
				currentFrame++;
				
				countDownAnim = AnimationUtils.loadAnimation(context, R.anim.count_down);
				countDownImage.startAnimation(countDownAnim);
	        	// The fresh instance needs this listener, and start reuses the last loaded
	        	// instance, so the chain also keeps working after a restart.
	        	countDownAnim.setAnimationListener(this);
	        } else {
	        	if(!stopped && listener != null) {
	        		listener.onCountDownFinished();
	        	}
	        }
		}
	};
}
