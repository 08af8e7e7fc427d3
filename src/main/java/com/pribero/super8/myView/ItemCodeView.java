/*
 * Animates one numbered item. The digit scales in and out, and 400 ms later a left and a right
 * icon pop in with the same scale animation and hide again. A main-thread Handler delays the icon
 * step. When the digit's animation ends, the digit is hidden and the OnAnimStopListener is called.
 * Numbers above 5 skip the whole sequence. Construction already starts one run while number is
 * still 0, so a listener must be set before that first run ends.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.super8.R;

/***
 * 编号数字item的动画效果view
 *
 */
public class ItemCodeView extends LinearLayout {
	// 显示数字的ui
	private TextView codeText;
	// 左边的图标ui
	private ImageView leftImage;
	// 右边的图标ui
	private ImageView rightImage;
	// 显示的数字
	private int number;
	// 当前activity的context
	private Context context;
	Handler handler = new Handler();
	/**
	 * Runs 400 ms after the digit starts. The icons are visible only for the length of the scale
	 * animation and go back to INVISIBLE when it ends.
	 */
	Runnable showIconsRunnable = new Runnable() {

		@Override
		public void run() {
			final Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.scale_0to110to0);
			leftImage.setVisibility(VISIBLE);
			rightImage.setVisibility(VISIBLE);
			leftImage.startAnimation(animation);
			rightImage.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					leftImage.setVisibility(INVISIBLE);
					rightImage.setVisibility(INVISIBLE);
				}
			});
		}
	};
	private OnAnimStopListener animStopListener;

	public ItemCodeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ItemCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// In the layout editor, inflation and animation are skipped, so the view stays empty
		// there.
		if (!isInEditMode()) {
			LayoutInflater.from(context).inflate(
					R.layout.super8_view_item_code, this);
			codeText = (TextView) findViewById(R.id.tv_item_code);
			leftImage = (ImageView) findViewById(R.id.iv_left);
			rightImage = (ImageView) findViewById(R.id.iv_right);
			playAnimation();
		}
	}

	/**
	 * 开始动画
	 */
	public void playAnimation() {
		// 数字大于5时不播放动画
		if (number > 5)
			return;
		// 字符进入动画
		final Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.scale_0to110to0);
		codeText.startAnimation(animation);
		// 延迟显示左右图标
		handler.postDelayed(showIconsRunnable, 400);
		// Hiding the icons right away keeps them out of sight during the 400 ms before
		// showIconsRunnable shows them.
		leftImage.setVisibility(INVISIBLE);
		rightImage.setVisibility(INVISIBLE);
		// 字符消失动画
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束时隐藏字符，并回调监听者
				codeText.setVisibility(INVISIBLE);
				animStopListener.onAnimStop();

			}
		});

	}

	/**
	 * 设置显示的数字
	 */
	public void setNumber(int i) {
		this.number = i;
		// String concatenation turns 7 into "7". The number must be set before playAnimation for
		// the over-5 check to see it.
		codeText.setText(i + "");
	}

	public static interface OnAnimStopListener {
		// 每个元素的动画结束时的回调
		public void onAnimStop();
	}

	public void setOnAnimStopListener(OnAnimStopListener l) {
		this.animStopListener = l;
	}

}
