/*
 * Shows a question title and four answer rows, and runs one round of answer reveal. setChoices
 * fills the rows and records which row holds the correct aid. The first button click locks the
 * view, reveals the correct row, marks the clicked row as wrong if it differs, and reports the
 * result to OnClickAnswer. When the correct row's background animation ends, onAnswerAnimEnd fires
 * once and the other three rows fade out. The four view arrays are parallel, indexed 0..3 by row.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.net.response.bean.QuestionContent;

import java.util.List;

public class AnswerView extends LinearLayout{
	Context context;
	
	/**
	 * onClick reports correctness and the 0-based clicked row right after the click;
	 * onAnswerAnimEnd follows later, when the correct row's reveal animation ends.
	 */
	public interface OnClickAnswer{
		void onClick(boolean isCorect, int index);
		void onAnswerAnimEnd();
	}
	
	RelativeLayout[] answerLayouts = new RelativeLayout[4];
	ImageView[] answerBackgrounds = new ImageView[4];
	ImageView[] answerIcons = new ImageView[4];
	TextView[] answerTexts = new TextView[4];
	
	private Button[] answerButtons = new Button[4];
	private TextView questionTitle;
	
	OnClickAnswer listener;
	/**
	 * Row index 0..3 of the correct choice, set by setChoices; it keeps its previous value if no
	 * choice matched.
	 */
	int answerIndex;

	
	/**
	 * Makes onAnswerAnimEnd and the fade-out run at most once per question; setChoices clears it.
	 */
	boolean animationFinished = false;
	/**
	 * Set by the first click so later clicks are ignored until setChoices clears it.
	 */
	boolean choiceLocked = false;
	
	public AnswerView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public AnswerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.answer_view, this);
		
		int[] btnIds = {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4};
		int[] bgIds = {R.id.imgAnswerBg1, R.id.imgAnswerBg2, R.id.imgAnswerBg3, R.id.imgAnswerBg4};
		int[] iconIds = {R.id.imgAnswerIcon1, R.id.imgAnswerIcon2, R.id.imgAnswerIcon3, R.id.imgAnswerIcon4};
		int[] tvAnswerIds = {R.id.tvAnswer1, R.id.tvAnswer2, R.id.tvAnswer3, R.id.tvAnswer4};
		int[] layoutIds = {R.id.answerLayout1, R.id.answerLayout2, R.id.answerLayout3, R.id.answerLayout4};
		
		questionTitle = (TextView) findViewById(R.id.tvQuestionTitle);
		for(int i=0; i<4; i++) {
			answerBackgrounds[i] = (ImageView) findViewById(bgIds[i]);
			answerIcons[i] = (ImageView) findViewById(iconIds[i]);
			answerTexts[i] = (TextView) findViewById(tvAnswerIds[i]);
			answerButtons[i] = (Button) findViewById(btnIds[i]);
			answerLayouts[i] = (RelativeLayout) findViewById(layoutIds[i]);
			answerButtons[i].setOnClickListener(clickListener);
		}
	}
	

	/**
	 * Shared by all four buttons, where the button id picks the row index 0..3. listener is called
	 * without a null check, so setOnClickAnswer must run before the first click.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			NBSEventTrace.onClickEvent(v);
			if(!choiceLocked) {
				choiceLocked = true;
			int index = -1;
			switch(v.getId()) {
			case R.id.btnAnswer1:
				index = 0;
				break;
			case R.id.btnAnswer2:
				index = 1;
				break;
			case R.id.btnAnswer3:
				index = 2;
				break;
			case R.id.btnAnswer4:
				index = 3;
				break;
			}
			// reveal correct answer
			answerBackgrounds[answerIndex].setBackgroundResource(R.drawable.l_correct);
			answerIcons[answerIndex].setBackgroundResource(R.drawable.ic_correct);
			revealItem(answerIndex);
			answerTexts[answerIndex].setTextColor(context.getResources().getColor(R.color.n_white));
			
			// Example: with answerIndex 2 and the fourth button clicked, index is 3, so row 2
			// turns correct, row 3 turns wrong and onClick(false, 3) is sent.
			if(answerIndex != index) {
				// show the wrong answer
				answerBackgrounds[index].setBackgroundResource(R.drawable.l_wrong);
				answerIcons[index].setBackgroundResource(R.drawable.ic_wrong);
				revealItem(index);
				answerTexts[index].setTextColor(context.getResources().getColor(R.color.n_white));
				
				listener.onClick(false, index);
			} else {
				listener.onClick(true, index);
			}
			}
		}
	};
	
	/**
	 * Marks the correct row the same way a click does, but without locking the view or calling
	 * onClick; its animation end still triggers onAnswerAnimEnd once.
	 */
	public void revealCorrectAnswer() {
		answerBackgrounds[answerIndex].setBackgroundResource(R.drawable.l_correct);
		answerIcons[answerIndex].setBackgroundResource(R.drawable.ic_correct);
		revealItem(answerIndex);
		answerTexts[answerIndex].setTextColor(context.getResources().getColor(R.color.n_white));
	}
	
	/**
	 * Shows and animates the background and icon of one row. Only the correct row gets an end
	 * listener, on its background animation; adding it after startAnimation still works because
	 * the listener is read when the animation ends.
	 */
	public void revealItem(int index) {
		answerBackgrounds[index].setVisibility(View.VISIBLE);
		answerIcons[index].setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.l_correct);
		answerBackgrounds[index].startAnimation(anim);
		Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.icon_correct);
		answerIcons[index].startAnimation(anim2);
		if(index == answerIndex) {
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if(!animationFinished) {
						animationFinished = true;
						
						listener.onAnswerAnimEnd();
						// hide other choices
						for(int i=0; i<4; i++) {
							if(i != answerIndex) {
								Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.disappearing_fade_out);
								answerLayouts[i].startAnimation(hideAnim);
								// Set INVISIBLE straight away while the fade-out plays, so the row
								// stays hidden once the animation is over.
								answerLayouts[i].setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Expects at least four choices, and only the first four are shown. Hides all marks, restores
	 * indigo text and visible rows, and sets answerIndex to the last row whose aid equals correct.
	 */
	public void setChoices(List<QuestionContent.Choice> choices, int correct) {
		choiceLocked = false;
		for(int i=0; i<4; i++) {
			answerBackgrounds[i].setVisibility(View.INVISIBLE);
			answerIcons[i].setVisibility(View.INVISIBLE);
			answerTexts[i].setTextColor(context.getResources().getColor(R.color.n_indigo));
			answerTexts[i].setText(choices.get(i).getContent());
			answerLayouts[i].setVisibility(View.VISIBLE);
			if(choices.get(i).getAid() == correct) {
				answerIndex = i;
			}
		}
		animationFinished = false;
	}
	
	/**
	 * Only changes the buttons' clickability; choiceLocked is left as it is.
	 */
	public void setItemClickabale(boolean clickable) {
		for(int i=0; i<4; i++) {
			answerButtons[i].setClickable(clickable);
		}
	}
	
	public void setOnClickAnswer(OnClickAnswer listener) {
		this.listener = listener;
	}
	
	public void setTvQuestionTitle(String title) {
		questionTitle.setText(title);
	}
}
