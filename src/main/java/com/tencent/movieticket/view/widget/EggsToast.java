/*
 * Toast-like panel that plays a fade-in, then a loading frame animation, and calls the
 * AnimFinishCallBack once that animation reaches its final frame. show fades the whole view in
 * over 1000 ms, and when the fade ends it starts the frame animation and posts a polling Runnable
 * on the Handler. hide fades the view out over 1000 ms and keeps it transparent afterwards.
 * isShowing changes as soon as either call starts, not when its fade finishes.
 */
package com.tencent.movieticket.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class EggsToast extends LinearLayout {

	/**
	 * Public flag that reflects the last show or hide call, not whether an animation is still
	 * running.
	 */
	public boolean isShowing;

	private Handler handler = new Handler();
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	private AnimationListenerRunnable frameChecker;
	private TextView messageText;
	private AnimFinishCallBack callBack;
	private Context context;
	private View rootView;

	public EggsToast(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public EggsToast(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_eggs_toast, this);

		loadingImage = (ImageView) rootView.findViewById(R.id.eggs_loading_image);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		frameChecker = new AnimationListenerRunnable();
		messageText = (TextView) rootView.findViewById(R.id.eggs_loading_text);

		// The empty listener makes the view clickable, so touches on the toast are consumed
		// instead of passing to views below; only the NBSEventTrace report runs.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
			}
		});
	}

	private class AnimationListenerRunnable implements Runnable {
		@Override
		public void run() {
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				// This compares drawable references, so it is true only once the final frame
				// object is the one being drawn.
				boolean endFrame = loadingAnimation.getFrame(loadingAnimation.getNumberOfFrames() - 1) == loadingAnimation.getCurrent();
				if (endFrame) {
					loadingAnimation.stop();
					notifyFinish();
				} else {
					// The animation has not reached the last frame yet, so the check runs again in
					// 40 ms.
					handler.postDelayed(this, 40);
				}
			} else {
				// An animation that is not running counts as finished, so the callback still fires
				// rather than polling stopping silently.
				notifyFinish();
			}
		}
	}

	private void notifyFinish() {
		if (callBack != null) {
			callBack.onFinish();
		}
	}

	public void show() {
		isShowing = true;
		messageText.setVisibility(View.VISIBLE);

		Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
		// This value replaces whatever duration the anim resource declares.
		inAnim.setDuration(1000);
		inAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The frame animation starts only after the fade-in ends, so the first final-frame
				// check comes at least 1000 ms plus 1280 ms after show.
				loadingAnimation.start();
				handler.postDelayed(frameChecker, 1280);
			}
		});
		startAnimation(inAnim);
	}

	public void hide() {
		isShowing = false;

		Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
		outAnim.setDuration(1000);
		// fillAfter keeps the faded-out look after the animation ends, but visibility stays
		// unchanged, so the view still takes layout space and still consumes clicks.
		outAnim.setFillAfter(true);
		outAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		startAnimation(outAnim);

	}

	public void setAnimFinishCallBack(AnimFinishCallBack callBack) {
		this.callBack = callBack;
	}

	public interface AnimFinishCallBack {
		public void onFinish();
	}
}
