/*
 * Builds an emoji face from layered ImageViews inflated from my_emjoiview_1 and animates it with
 * view animations. playIn starts a short container hop and, alongside it, 500 ms scale, move and
 * rotate effects on the head, nose, mouth, cheek and eye, shows the decoration images, and reports
 * completion to animEndListener when the head scale ends. playOut shrinks the container, then
 * hides the decorations and clears every part's animation, dropping the end states kept by
 * fill-after. Each constructor stores the context before initViews because dp and the inflater
 * read it.
 */
package com.tencent.movieticket.business.view.myEmjoiView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.movieticket.R;

public class MyEmjoiView1 extends MyBaseEmjoi {
	public MyEmjoiView1(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	public MyEmjoiView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();

	}

	public MyEmjoiView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private ImageView ivHead;
	private ImageView ivNose;
	private ImageView ivEye;
	private ImageView ivMouth;
	private ImageView ivCheek;
	private ImageView ivSpark;
	private ImageView ivStar;
	private ImageView ivDrop;
	private ImageView ivTail;
	private RelativeLayout container;

	private Context context;

	/**
	 * Converts dp to pixels, rounding half up: 10 dp at density 3.0 gives (int)(30.5) = 30, and 2
	 * dp at 1.5 gives (int)(3.5) = 3. Negative input truncates toward zero after the shift, so
	 * dp(-10) at 1.5 gives (int)(-14.5) = -14.
	 */
	public int dp(float dpValue) {
		return (int) (0.5F + dpValue
				* this.context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void playIn() {
		// 容器动画
		TranslateAnimation containerAnim = new TranslateAnimation(0, 0, 0,
				dp(-10));
		// Lifts the container 10 dp over 100 ms; without fill-after it returns to place when done.
		containerAnim.setDuration(100);
		container.startAnimation(containerAnim);

		// 头部动画
		ScaleAnimation headAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				dp(20), dp(30));
		// Head grows to 1.3x about the point (dp(20), dp(30)), which this constructor takes as
		// absolute pixels from the view's left and top; fill-after holds it enlarged until playOut
		// clears it.
		headAnim.setDuration(500);
		headAnim.setRepeatCount(0);
		headAnim.setFillAfter(true);
		ivHead.startAnimation(headAnim);
		// The listener is attached after startAnimation; the animation begins on the next frame,
		// so the end callback still fires. animEndListener must already be set, since it is called
		// without a check.
		headAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animEndListener.onAnimEnd();
			}
		});

		// 鼻子

		TranslateAnimation noseAnim = new TranslateAnimation(0, dp(7), 0, 0);
		// Moves the nose 7 dp right and keeps it there through fill-after.
		noseAnim.setDuration(500);
		noseAnim.setRepeatCount(0);
		noseAnim.setFillAfter(true);

		ScaleAnimation noseAnim2 = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				dp(20), dp(20));
		noseAnim2.setDuration(500);
		ivNose.startAnimation(noseAnim);

		// 嘴巴动画
		AnimationSet mouthAnim = new AnimationSet(true);

		// Mouth grows to 2.2x about the pixel point (dp(8), dp(8)), combined in one set with a
		// move and a tilt.
		ScaleAnimation mouthScaleAnim = new ScaleAnimation(1.0f, 2.2f, 1.0f,
				2.2f, dp(8), dp(8));
		mouthScaleAnim.setDuration(500);
		mouthScaleAnim.setRepeatCount(1);
		mouthScaleAnim.setFillAfter(true);

		// The angle is in degrees and does not go through dp, so it is the same at every
		// density.
		RotateAnimation mouthRotateAnim = new RotateAnimation(0, -10f, dp(12),
				dp(12f));
		mouthRotateAnim.setDuration(500);
		mouthRotateAnim.setRepeatCount(1);

		TranslateAnimation mouthTranslateAnim = new TranslateAnimation(0,
				dp(10), 0, dp(2));
		mouthTranslateAnim.setDuration(500);

		mouthAnim.addAnimation(mouthScaleAnim);
		mouthAnim.addAnimation(mouthTranslateAnim);
		mouthAnim.addAnimation(mouthRotateAnim);
		// Fill-after on the set is what keeps the final mouth transform on screen.
		mouthAnim.setFillAfter(true);

		ivMouth.startAnimation(mouthAnim);

		// 脸颊动画

		AnimationSet cheekAnim = new AnimationSet(true);

		// Cheek tilts 4 degrees about a pivot 2 dp left of its own left edge, combined with a 1.8x
		// scale from the left edge and a 5 dp move right.
		RotateAnimation cheekRotate = new RotateAnimation(0, 4f, dp(-2), dp(6));
		cheekRotate.setDuration(500);
		cheekRotate.setRepeatCount(1);

		TranslateAnimation cheekTranslateAnim = new TranslateAnimation(0, dp(5),
				0, 0);
		cheekTranslateAnim.setDuration(500);

		ScaleAnimation cheekScaleAnim = new ScaleAnimation(1.0f, 1.8f, 1.0f,
				1.8f, 0, dp(13));
		cheekScaleAnim.setDuration(500);
		cheekScaleAnim.setRepeatCount(1);

		cheekAnim.addAnimation(cheekScaleAnim);
		cheekAnim.addAnimation(cheekRotate);
		cheekAnim.addAnimation(cheekTranslateAnim);
		cheekAnim.setFillAfter(true);

		ivCheek.startAnimation(cheekAnim);

		// 眼睛动画

		AnimationSet eyeAnim = new AnimationSet(true);

		RotateAnimation eyeRotateAnim = new RotateAnimation(0, -4f, dp(8), 0);
		eyeRotateAnim.setDuration(500);
		eyeAnim.addAnimation(eyeRotateAnim);

		// The same noseAnim instance started on ivNose also goes into this set and is started
		// again on ivDrop and ivStar below.
		eyeAnim.addAnimation(noseAnim);

		eyeAnim.setFillAfter(true);

		ivEye.startAnimation(eyeAnim);

		// 闪动画
		ivSpark.setVisibility(View.VISIBLE);
		ivStar.setVisibility(View.VISIBLE);
		ivDrop.setVisibility(View.VISIBLE);
		ivSpark.startAnimation(headAnim);
		ivDrop.startAnimation(noseAnim);
		ivStar.startAnimation(noseAnim);

		ivTail.setVisibility(View.VISIBLE);
	}

	@Override
	public void playOut() {
		// Shrinks the container to 0.8x for 500 ms without fill-after, so it springs back to full
		// size when the callback below runs.
		ScaleAnimation containerAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f,
				0.8f, dp(20), dp(30));
		containerAnim.setDuration(500);
		containerAnim.setRepeatCount(0);
		container.startAnimation(containerAnim);
		containerAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivTail.setVisibility(View.GONE);
				ivSpark.setVisibility(View.GONE);
				ivStar.setVisibility(View.GONE);
				ivDrop.setVisibility(View.GONE);

				// clearAnimation drops the fill-after transforms left by playIn, returning each
				// part to its laid-out state so playIn can start from scratch.
				ivHead.clearAnimation();
				ivNose.clearAnimation();
				ivEye.clearAnimation();
				ivMouth.clearAnimation();
				ivCheek.clearAnimation();
				ivTail.clearAnimation();
				ivSpark.clearAnimation();
				ivStar.clearAnimation();
				ivDrop.clearAnimation();
			}
		});

	}

	/**
	 * Inflates my_emjoiview_1 into this view and binds ten parts by id; each id must exist with
	 * the cast type or the cast throws.
	 */
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.my_emjoiview_1, this);
		ivHead = (ImageView) findViewById(R.id.my_ep1_head);
		ivNose = (ImageView) findViewById(R.id.my_ep1_nose);
		ivEye = (ImageView) findViewById(R.id.my_ep1_eye);
		ivMouth = (ImageView) findViewById(R.id.my_ep1_mouth);
		ivCheek = (ImageView) findViewById(R.id.my_ep1_cheek);
		ivSpark = (ImageView) findViewById(R.id.my_ep1_spark);
		ivStar = (ImageView) findViewById(R.id.my_ep1_star);
		ivDrop = (ImageView) findViewById(R.id.my_ep1_drop);
		ivTail = (ImageView) findViewById(R.id.my_ep1_tail);
		container = (RelativeLayout) findViewById(R.id.my_ep1_container);

	}
}
