/*
 * Shows a number with a rise-and-scale animation and flashes two side images 400 ms later. When
 * the number's animation ends, the number is hidden and OnAnimStopListener is notified. The
 * animation plays only for numbers up to 5.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;

public class ItemCodeView extends LinearLayout {
	Context context;
	/**
	 * Created on the constructing thread, so delayedFlash runs on that thread's looper.
	 */
	Handler handler = new Handler();

	TextView numberText;
	ImageView leftImage, rightImage;

	private int number;

	public interface OnAnimStopListener {
		void onAnimStop();
	}

	OnAnimStopListener listener;

	public ItemCodeView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ItemCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Skips inflation in the layout editor, which leaves the view fields null.
		if (isInEditMode()) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_code_view, this);

		numberText = (TextView) findViewById(R.id.numberText);
		leftImage = (ImageView) findViewById(R.id.leftImage);
		rightImage = (ImageView) findViewById(R.id.rightImage);
		// Runs once during construction, while number is still 0 and no listener has been set.
		animateDigit();
	}

	/**
	 * Both side images share one animation instance and are hidden again when it ends.
	 */
	Runnable delayedFlash = new Runnable() {

		@Override
		public void run() {
			Animation flashAnimation = AnimationUtils.loadAnimation(context,
					R.anim.item_code_rise_scale);
			leftImage.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.VISIBLE);
			leftImage.startAnimation(flashAnimation);
			rightImage.startAnimation(flashAnimation);
			flashAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					leftImage.setVisibility(View.INVISIBLE);
					rightImage.setVisibility(View.INVISIBLE);
				}
			});
		}
	};

	/**
	 * Does nothing when number is above 5: setNumber(6) then animateDigit leaves the view
	 * unchanged, while setNumber(3) plays it. The side images are hidden first and shown again by
	 * delayedFlash after 400 ms.
	 */
	public void animateDigit() {

		if (number <= 5) {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.item_code_rise_scale);
			numberText.startAnimation(anim);
			// flash the side images after a delay
			handler.postDelayed(delayedFlash, 400);
			leftImage.setVisibility(View.INVISIBLE);
			rightImage.setVisibility(View.INVISIBLE);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The number stays hidden after its animation. The listener is called without
					// a check, so it must be set before the animation ends.
					numberText.setVisibility(View.INVISIBLE);
					listener.onAnimStop();
				}
			});
		}
	}

	/**
	 * Updates the text only; call animateDigit to play the animation for the new value.
	 */
	public void setNumber(int n) {
		number = n;
		numberText.setText(n + "");
	}

	public void setOnAnimStopListener(OnAnimStopListener listener) {
		this.listener = listener;
	}
}
