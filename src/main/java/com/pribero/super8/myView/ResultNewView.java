/*
 * Result screen for one round of five questions. Each row has a clickable header (itemLayouts) and
 * a detail panel (itemContainers) showing both players' times, a winner icon and the film's
 * poster, director, actors and year. Construction inflates the rows, hides the headers and queues
 * five reveals 300 ms apart. Each reveal slides in the next header and animates its panel, which
 * animationListener then hides; after the fifth hide, the headers are re-anchored below the
 * previous panel. bindResults fills the rows with the current user on the left, and clicking a
 * header expands its panel alone.
 */
package com.pribero.super8.myView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.net.response.bean.QuestionResult;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.ViewAnimUtils;

import java.util.List;

/**
 * 单场结果界面，包含五道题的结果
 * 
 */

public class ResultNewView extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout[] itemLayouts = new RelativeLayout[5];
	private RelativeLayout[] itemContainers = new RelativeLayout[5];
	private ImageLoader2 imageLoader;
	private Context context;
	/**
	 * These parallel id arrays map row i (0 to 4) to its views. initView looks them up by the same
	 * index, so their order must match the layout's row order.
	 */
	int[] containerIds = new int[] { R.id.result_item_rl1c,
			R.id.result_item_rl2c, R.id.result_item_rl3c, R.id.result_item_rl4c,
			R.id.result_item_rl5c, };
	int[] itemIds = new int[] { R.id.result_item_rl1, R.id.result_item_rl2,
			R.id.result_item_rl3, R.id.result_item_rl4, R.id.result_item_rl5, };
	int[] leftScoreIds = new int[] { R.id.result_score_left_1,
			R.id.result_score_left_2, R.id.result_score_left_3,
			R.id.result_score_left_4, R.id.result_score_left_5, };
	int[] rightScoreIds = new int[] { R.id.result_score_right_1,
			R.id.result_score_right_2, R.id.result_score_right_3,
			R.id.result_score_right_4, R.id.result_score_right_5, };
	int[] titleIds = new int[] { R.id.result_film_title_1,
			R.id.result_film_title_2, R.id.result_film_title_3,
			R.id.result_film_title_4, R.id.result_film_title_5, };
	int[] leftIconIds = new int[] { R.id.result_item_left_iv1,
			R.id.result_item_left_iv2, R.id.result_item_left_iv3,
			R.id.result_item_left_iv4, R.id.result_item_left_iv5, };
	int[] rightIconIds = new int[] { R.id.result_item_right_iv1,
			R.id.result_item_right_iv2, R.id.result_item_right_iv3,
			R.id.result_item_right_iv4, R.id.result_item_right_iv5, };
	int[] posterIds = new int[] { R.id.result_item_poster_iv1,
			R.id.result_item_poster_iv2, R.id.result_item_poster_iv3,
			R.id.result_item_poster_iv4, R.id.result_item_poster_iv5, };
	int[] directorIds = new int[] { R.id.result_item_director_tv1,
			R.id.result_item_director_tv2, R.id.result_item_director_tv3,
			R.id.result_item_director_tv4, R.id.result_item_director_tv5, };
	int[] actorIds = new int[] { R.id.result_item_actor_tv1,
			R.id.result_item_actor_tv2, R.id.result_item_actor_tv3,
			R.id.result_item_actor_tv4, R.id.result_item_actor_tv5, };
	int[] audienceIds = new int[] { R.id.result_item_audience_tv1,
			R.id.result_item_audience_tv2, R.id.result_item_audience_tv3,
			R.id.result_item_audience_tv4, R.id.result_item_audience_tv5, };
	private TextView[] leftScoreViews = new TextView[5];
	private TextView[] rightScoreViews = new TextView[5];
	private TextView[] titleViews = new TextView[5];

	private ImageView[] leftIcons = new ImageView[5];
	private ImageView[] rightIcons = new ImageView[5];
	private ImageView[] posters = new ImageView[5];
	private TextView[] directorViews = new TextView[5];
	private TextView[] actorViews = new TextView[5];
	private TextView[] audienceViews = new TextView[5];

	public ResultNewView(Context context) {
		super(context);
		this.context = context;
		initView(context);
		imageLoader = new ImageLoader2(context);

	}

	public ResultNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
		imageLoader = new ImageLoader2(context);
	}

	public ResultNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
		imageLoader = new ImageLoader2(context);
	}

	/**
	 * Collapses every other row's panel and sets it GONE when done, then flips the clicked one: a
	 * visible panel collapses, and any other state expands.
	 */
	private void toggleItem(final int position) {
		for (int i = 0; i < 5; i++) {
			if (i != position) {
				final int index = i;
				ViewAnimUtils.collapse(itemContainers[i],
						new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								itemContainers[index].setVisibility(GONE);
							}
						});
			}
		}
		if (itemContainers[position].getVisibility() == View.VISIBLE) {
			ViewAnimUtils.collapse(itemContainers[position],
					new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							itemContainers[position].setVisibility(GONE);
						}
					});
		} else {
			ViewAnimUtils.expand(itemContainers[position],
					new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// The listener is called before the panel is marked VISIBLE and has no
							// null check, so setOnResultClick must be called before any row can be
							// expanded.
							resultClickListener.onResultClick(position);
							itemContainers[position].setVisibility(View.VISIBLE);
						}
					});
		}

	}

	/**
	 * Fills row position from one result. When isError is true, the opponent's answer counts as
	 * unknown: the right time shows "?", its colour is blue and no winner icon is set.
	 */
	private void bindItem(final int position, final QuestionResult result,
			boolean isError) {
		// p1 is shown on the left and p2 on the right. When the result's player1 does not have the
		// current user's uid, the two players are swapped so the user lands on the left.
		QuestionResult.PlayerAnswerInfo p2;
		QuestionResult.PlayerAnswerInfo p1;
		// 根据当前用户uid判断player1
        if (result.getPlayer1().getUid() == MyAudioManager
                .getInstance().getUserInfo(context.getApplicationContext())
                .getUid()) {
            p2 = result.getPlayer2();
            p1 = result.getPlayer1();
		} else {
			// 若拿到的player1不是自己数据，则将两者时间和正确情况互换
            p2 = result.getPlayer1();
            p1 = result.getPlayer2();
		}
		// A time is blue when that answer was right and red when it was wrong.
		if (p1.getIsRight()) {
			leftScoreViews[position]
					.setTextColor(context.getResources().getColor(
							R.color.super8_base_text_blue));
		} else {
			leftScoreViews[position].setTextColor(context.getResources()
					.getColor(R.color.super8_base_text_red));

		}
		if (isError || p2.getIsRight()) {
			rightScoreViews[position]
					.setTextColor(context.getResources().getColor(
							R.color.super8_base_text_blue));
		} else {
			rightScoreViews[position].setTextColor(context.getResources()
					.getColor(R.color.super8_base_text_red));

		}
		// When both players are wrong, no branch runs and the icons keep whatever state the layout
		// gave them.
		if (!isError) {
			// 两人都答对，则以所花时间多少决定胜负
			if (p1.getIsRight() && p2.getIsRight()) {
				// When both are right, the shorter time wins and a tie goes to the left. For
				// example, 3 against 4 makes p1 > p2 false, so the left icon shows.
				if (p1.getTime() > p2.getTime()) {
					setWinnerIcon(false, position);
				} else {
					setWinnerIcon(true, position);
				}
			} else if (p1.getIsRight() && !p2.getIsRight()) {
				setWinnerIcon(true, position);
			} else if (!p1.getIsRight() && p2.getIsRight()) {
				setWinnerIcon(false, position);
			}
		}
		leftScoreViews[position].setText(p1.getTimeStr());
		if (isError) {
			rightScoreViews[position].setText("?");
		} else
			rightScoreViews[position].setText(p2.getTimeStr());
		titleViews[position].setText(result.getMovie().getName());
		// The default poster serves as both the placeholder and the error image, so a missing
		// cover shows that picture.
		imageLoader.display(result.getMovie().getCoverUrl(),
				R.drawable.default_poster_pic, R.drawable.default_poster_pic,
				posters[position]);
		directorViews[position].setText(context.getString(
				R.string.super8_director, result.getMovie().getDirector()));
		actorViews[position].setText(context.getString(R.string.super8_actor,
				result.getMovie().getActor()));
		audienceViews[position].setText(context.getString(
				R.string.super8_year, result.getMovie().getYear()));

	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.super8_result_item_layout,
				this);
		for (int i = 0; i < 5; i++) {
			itemContainers[i] = (RelativeLayout) findViewById(containerIds[i]);
			itemLayouts[i] = (RelativeLayout) findViewById(itemIds[i]);
			itemLayouts[i].setVisibility(INVISIBLE);
			itemLayouts[i].setOnClickListener(this);
			leftScoreViews[i] = (TextView) findViewById(leftScoreIds[i]);
			rightScoreViews[i] = (TextView) findViewById(rightScoreIds[i]);
			titleViews[i] = (TextView) findViewById(titleIds[i]);
			leftIcons[i] = (ImageView) findViewById(leftIconIds[i]);
			rightIcons[i] = (ImageView) findViewById(rightIconIds[i]);
			posters[i] = (ImageView) findViewById(posterIds[i]);
			directorViews[i] = (TextView) findViewById(directorIds[i]);
			actorViews[i] = (TextView) findViewById(actorIds[i]);
			audienceViews[i] = (TextView) findViewById(audienceIds[i]);
			// The same revealRunnable is posted five times, at 300, 600, 900, 1200 and 1500 ms.
			// Each run handles the row at revealIndex and advances it, so rows appear in order 0
			// to 4.
			handler.postDelayed(revealRunnable, (i + 1) * 300);

		}

	}

	Handler handler = new Handler();
	Runnable revealRunnable = new Runnable() {

		@Override
		public void run() {
			Animation animation1 = AnimationUtils.loadAnimation(context,
					R.anim.translate_to0);
			Animation animation2 = AnimationUtils.loadAnimation(context,
					R.anim.translate_and_alpha_to0);
			// Only the panel animation reports its end, through the shared animationListener.
			animation2.setAnimationListener(animationListener);
			itemLayouts[revealIndex].setAnimation(animation1);
			itemContainers[revealIndex].setVisibility(VISIBLE);
			itemContainers[revealIndex].setAnimation(animation2);
			animation1.start();
			animation2.start();
			itemLayouts[revealIndex].setVisibility(VISIBLE);
			revealIndex++;
		}
	};
	private int revealIndex = 0;
	/**
	 * Counts finished panel animations and doubles as the index of the panel to hide, which
	 * assumes panels finish in the order they were revealed.
	 */
	int endCount = 0;
	private OnResultClickListener resultClickListener;
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			itemContainers[endCount].setVisibility(GONE);
			endCount++;
			if (endCount == 5) {
				// Once all five panels have played, each header from the second on gets new
				// WRAP_CONTENT params placing it below the previous row's panel. These replace the
				// params the layout gave it; the first header keeps its own.
				for (int i = 0; i < 5; i++) {
					if (i > 0) {
						LayoutParams lp = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.BELOW, containerIds[i - 1]);
						itemLayouts[i].setLayoutParams(lp);
					}
				}
			}

		}
	};

	/**
	 * true means the left side (the current user) won. The losing side's icon is set GONE, so it
	 * leaves the layout.
	 */
	private void setWinnerIcon(boolean isPlayer1Left, int position) {
		if (isPlayer1Left) {
			leftIcons[position].setVisibility(VISIBLE);
			rightIcons[position].setVisibility(GONE);
		} else {
			leftIcons[position].setVisibility(GONE);
			rightIcons[position].setVisibility(VISIBLE);

		}
	}

	/**
	 * Binds rows 0 to results.size() - 1. The list must hold at most five results, and rows past
	 * its size keep their unbound content.
	 */
	public void bindResults(List<QuestionResult> results, boolean isError) {
		for (int i = 0; i < results.size(); i++) {
			bindItem(i, results.get(i), isError);
		}

	}

	@Override
	public void onClick(View v) {
		// Starting at 0 makes result_item_rl1, and any unmatched id, toggle the first row.
		int index = 0;
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id != R.id.result_item_rl1) {
			if (id == R.id.result_item_rl2) {
				index = 1;
			} else if (id == R.id.result_item_rl3) {
				index = 2;
			} else if (id == R.id.result_item_rl4) {
				index = 3;
			} else if (id == R.id.result_item_rl5) {
				index = 4;
			}
		}
		toggleItem(index);
	}

	public static interface OnResultClickListener {
		public void onResultClick(int position);
	}

	public void setOnResultClick(OnResultClickListener l) {
		this.resultClickListener = l;
	}

}
