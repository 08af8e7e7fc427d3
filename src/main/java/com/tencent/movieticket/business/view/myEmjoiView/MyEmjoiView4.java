/*
 * Builds a second emoji face, inflated from my_emjoiview_4, on the same pattern as the other emoji
 * views. playIn starts a container hop, a head scale whose end is reported to animEndListener, and
 * long-repeating sparkle and star scales, while showing the decoration images. playOut shrinks the
 * container and, in its end callback, hides the decorations and clears every animation. Each
 * constructor stores the context before initViews because dp and the inflater read it. The
 * clickListener field replays playIn when set as a view's click listener.
 */
package com.tencent.movieticket.business.view.myEmjoiView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class MyEmjoiView4 extends MyBaseEmjoi {
	public MyEmjoiView4(Context context) {
		super(context);
		this.context = context;
		initViews(true);

	}

	/**
	 * Each click restarts the whole entry animation through playIn.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			playIn();
		}
	};

	public MyEmjoiView4(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(true);

	}

	public MyEmjoiView4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(true);
	}

	private ImageView ivHead;
	private ImageView ivEye;
	private ImageView ivMouth;
	private ImageView ivBrow;
	private ImageView ivCheek;
	private ImageView ivSpark;
	private ImageView ivStar;
	private ImageView ivDrop;
	private ImageView ivTail;
	private ImageView ivGlow;
	private ImageView ivFlower;

	private RelativeLayout container;

	private Context context;

	/**
	 * Converts dp to pixels rounding half up, e.g. 28 dp at density 2.0 gives (int)(56.5) = 56.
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
		containerAnim.setDuration(100);
		container.startAnimation(containerAnim);

		// 头部动画
		ScaleAnimation headAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				dp(28), dp(24));
		// Head grows to 1.3x about the pixel point (dp(28), dp(24)) and stays there; its end,
		// through the listener below, is the only place this class calls onAnimEnd.
		headAnim.setDuration(500);
		headAnim.setRepeatCount(0);
		headAnim.setFillAfter(true);
		ivHead.startAnimation(headAnim);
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

		TranslateAnimation noseAnim = new TranslateAnimation(0, dp(6), 0,
				dp(-1));
		noseAnim.setDuration(500);
		noseAnim.setRepeatCount(0);
		noseAnim.setFillAfter(true);

		// 嘴巴动画
		ScaleAnimation mouthAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, 0,
				dp(4));
		mouthAnim.setDuration(500);
		mouthAnim.setRepeatCount(0);
		mouthAnim.setFillAfter(true);

		// 闪动画
		AnimationSet sparkAnim = new AnimationSet(true);

		ScaleAnimation avatarAnim = new ScaleAnimation(1.0f, 1.7f, 1.0f, 1.7f,
				0, dp(8));
		// A repeat count of 50 means 51 runs of 500 ms, about 25.5 s of pulsing between 1.0x and
		// 1.7x, unless playOut clears it first.
		avatarAnim.setDuration(500);
		avatarAnim.setRepeatCount(50);
		avatarAnim.setFillAfter(true);
		ivSpark.setVisibility(View.VISIBLE);
		ivGlow.setVisibility(View.VISIBLE);
		ivSpark.startAnimation(avatarAnim);

		ScaleAnimation starAnim = new ScaleAnimation(0.1f, 1.2f, 0.1f, 1.2f,
				dp(2), dp(16));
		// Starts at 0.1x so the star grows in, repeating 50 times like the sparkle.
		starAnim.setDuration(500);
		starAnim.setRepeatCount(50);
		starAnim.setFillAfter(true);
		starAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ivStar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// Hidden before the start and made visible in onAnimationStart, so the star first appears
		// already under the animation at 0.1x.
		ivStar.setVisibility(View.INVISIBLE);
		ivStar.startAnimation(starAnim);

		TranslateAnimation nameAnim = new TranslateAnimation(0, dp(2), 0, 0);
		nameAnim.setDuration(500);

		sparkAnim.addAnimation(avatarAnim);

		sparkAnim.setFillAfter(true);

		AnimationSet mouthAnim2 = new AnimationSet(true);

		// Slides the mouth 2 dp right; fill-after on the set keeps it there.
		mouthAnim2.addAnimation(nameAnim);

		mouthAnim2.setFillAfter(true);

		ivMouth.startAnimation(mouthAnim2);

		ivDrop.setVisibility(View.VISIBLE);
		ivTail.setVisibility(View.VISIBLE);

		// headAnim, already started on ivHead, is started on ivDrop as well.
		ivDrop.startAnimation(headAnim);

		/* 花动画 */
		ivFlower.setVisibility(View.VISIBLE);

	}

	/**
	 * Each field is bound to the id given here, which is not always the id sharing its name (ivEye
	 * reads my_ep1_nose, ivDrop reads my_ep1_spark), so layout changes must follow these pairings.
	 */
	public void initViews(boolean flag) {
		LayoutInflater.from(context).inflate(R.layout.my_emjoiview_4, this);
		ivHead = (ImageView) findViewById(R.id.my_ep1_head);
		ivEye = (ImageView) findViewById(R.id.my_ep1_nose);
		ivMouth = (ImageView) findViewById(R.id.my_ep1_eye);
		ivBrow = (ImageView) findViewById(R.id.my_ep1_mouth);
		ivCheek = (ImageView) findViewById(R.id.my_ep1_cheek);

		ivSpark = (ImageView) findViewById(R.id.my_ep5_spark);
		ivStar = (ImageView) findViewById(R.id.my_ep5_star);
		ivDrop = (ImageView) findViewById(R.id.my_ep1_spark);
		ivTail = (ImageView) findViewById(R.id.my_ep1_star);

		ivGlow = (ImageView) findViewById(R.id.my_ep1_drop);
		ivFlower = (ImageView) findViewById(R.id.my_ep1_tail);
		container = (RelativeLayout) findViewById(R.id.my_ep1_container);

	}

	@Override
	public void playOut() {
		ScaleAnimation containerAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f,
				0.8f, dp(20), dp(30));
		// Same 0.8x shrink as in the other emoji view; without fill-after the container returns to
		// full size when the callback runs.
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

				// Hides every decoration shown by playIn, including the star that playIn made
				// visible from its start callback.
				ivFlower.setVisibility(View.GONE);

				ivDrop.setVisibility(View.GONE);
				ivTail.setVisibility(View.GONE);
				ivGlow.setVisibility(View.GONE);
				ivSpark.setVisibility(View.GONE);

				ivStar.setVisibility(View.GONE);

				// Clearing all eleven parts stops the 50-repeat sparkle and star loops and drops
				// every fill-after transform.
				ivHead.clearAnimation();
				ivEye.clearAnimation();
				ivMouth.clearAnimation();
				ivBrow.clearAnimation();
				ivCheek.clearAnimation();
				ivStar.clearAnimation();
				ivSpark.clearAnimation();

				ivFlower.clearAnimation();
				ivDrop.clearAnimation();
				ivTail.clearAnimation();

				ivGlow.clearAnimation();
			}
		});

	}
}
