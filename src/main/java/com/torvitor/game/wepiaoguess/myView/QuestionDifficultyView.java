/*
 * Shows question difficulty as up to five stars. setDifficultyLevel sets how many stars are
 * visible. playLevelUp animates one star in, then shows it and notifies OnLevelUpAnimEndListener
 * if one is set.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.movieticket.R;

public class QuestionDifficultyView extends LinearLayout {
	private Context context;

	ImageView[] stars = new ImageView[5];
	int[] starIds = { R.id.imgStar1, R.id.imgStar2, R.id.imgStar3,
			R.id.imgStar4, R.id.imgStar5 };
	/**
	 * A single instance loaded at init and reused by every playLevelUp call.
	 */
	private Animation levelUpAnim;

	public interface OnLevelUpAnimEndListener {
		void onLevelUpEnd();
	}

	OnLevelUpAnimEndListener listener;

	public QuestionDifficultyView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public QuestionDifficultyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	private void findStars() {
		for (int i = 0; i < 5; i++) {
			stars[i] = (ImageView) findViewById(starIds[i]);
			stars[i].setVisibility(View.INVISIBLE);
		}
	}

	private void loadLevelUpAnim() {
		levelUpAnim = AnimationUtils.loadAnimation(context, R.anim.level_up);
	}

	/**
	 * level is 1-based, 1..5. Each call replaces the listener on the shared animation, so the end
	 * callback uses the most recent level.
	 */
	public void playLevelUp(final int level) {
		stars[level - 1].startAnimation(levelUpAnim);
		levelUpAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stars[level - 1].setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.onLevelUpEnd();
				}
			}
		});
	}

	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.question_difficulty_view,
				this);

		// All stars start hidden.
		findStars();

		loadLevelUpAnim();
	}

	/**
	 * Shows the first level stars: level 3 shows stars 0, 1 and 2 and hides 3 and 4. Zero or less
	 * hides them all, and five or more shows them all.
	 */
	public void setDifficultyLevel(long level) {
		for (int i = 0; i < 5; i++) {
			if (i < level) {
				stars[i].setVisibility(View.VISIBLE);
			} else {
				stars[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setOnLevelUpAnimEndListener(OnLevelUpAnimEndListener listener) {
		this.listener = listener;
	}

}
