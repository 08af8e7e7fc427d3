/*
 * Shows a difficulty level as five icons, with the first N visible. All five start invisible after
 * inflation. setDifficultyLevel sets the level directly. playLevelUp animates one icon, reveals it
 * when done, and then tells the OnLevelUpAnimEndListener if one is set.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pribero.super8.R;

/**
 * 问题难度的显示
 * 
 */
public class QuestionDifficultyView extends LinearLayout {
	private Context context;
	private ImageView[] difficultyImages = new ImageView[5];
	/**
	 * One Animation instance is shared by every playLevelUp call, and each call replaces its
	 * listener.
	 */
	private Animation levelUpAnimation;
	private OnLevelUpAnimEndListener levelUpListener;
	int[] difficultyIds = new int[] { R.id.iv_difficulty_1,
			R.id.iv_difficulty_2, R.id.iv_difficulty_3, R.id.iv_difficulty_4,
			R.id.iv_difficulty_5 };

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

	private void findViews() {
		for (int i = 0; i < 5; i++) {
			difficultyImages[i] = (ImageView) findViewById(difficultyIds[i]);
			difficultyImages[i].setVisibility(INVISIBLE);
		}
	}

	private void loadLevelUpAnimation() {
		levelUpAnimation = AnimationUtils.loadAnimation(context,
				R.anim.anim_sets_level_improve);
	}

	/**
	 * Level is one-based: level 3 animates index 2, so valid values are 1 to 5.
	 */
	public void playLevelUp(final int level) {
		difficultyImages[level - 1].startAnimation(levelUpAnimation);
		levelUpAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The icon is made visible only after the animation ends, so it keeps its earlier
				// visibility while the animation plays.
				difficultyImages[level - 1].setVisibility(VISIBLE);
				if (levelUpListener != null) {
					levelUpListener.onLevelUp();
				}
			}
		});
	}

	public void init(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.super8_view_question_difficulty, this);
		findViews();
		loadLevelUpAnimation();
	}

	public void setDifficultyLevel(long level) {
		for (int i = 0; i < 5; i++) {
			// Level 3 shows indices 0 to 2 and hides 3 and 4. Zero or less hides all; 5 or more
			// shows all.
			if (i < level)
				difficultyImages[i].setVisibility(VISIBLE);
			else {
				difficultyImages[i].setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * 升级动画的完成监听
	 * 
	 */
	public interface OnLevelUpAnimEndListener {
		public void onLevelUp();
	}

	public void setOnLevelUpAnimEndListener(
			OnLevelUpAnimEndListener levelUpListener) {
		this.levelUpListener = levelUpListener;
	}

}
