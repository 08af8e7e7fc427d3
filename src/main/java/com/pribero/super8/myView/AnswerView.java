/*
 * A four-choice quiz panel. setChoices fills the four rows, hides their markers and records which
 * row is correct. One shared click listener on the four buttons reveals the correct row and, if it
 * differs, the tapped wrong row, then reports the result through AnswerListener. showAnswer fades
 * in a row's background and scales in its icon; when the correct row's fade ends, the listener is
 * told once and the other three rows fade out. setChoices must run for each question before
 * clicks, and setOnClickAnswer must be set first, because the listener is called directly.
 */
package com.pribero.super8.myView;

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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.net.response.bean.QuestionContent;

import java.util.List;

public class AnswerView extends LinearLayout {

    private Context context;

    /**
     * Each four-slot array is indexed 0–3 in on-screen row order, matching the position of each id
     * in the id arrays in init.
     */
    private RelativeLayout[] answerLayouts = new RelativeLayout[4];
    private ImageView[] answerBackgrounds = new ImageView[4];
    private ImageView[] answerIcons = new ImageView[4];
    private TextView[] answerTexts = new TextView[4];
    private Button[] answerButtons = new Button[4];
    private TextView questionTitle;

    private AnswerListener answerListener;
    /**
     * Index of the correct row, set in setChoices; if no choice matches, it keeps its previous
     * value (0 at first).
     */
    private int rightIndex;
    /**
     * Ensures onAnswerAnimationEnd and the fade-out of the other rows happen once per question;
     * cleared in setChoices.
     */
    private boolean animationDone = false;
    /**
     * Set by the first click so later clicks are ignored until setChoices clears it for the next
     * question.
     */
    private boolean answered = false;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (answered) {
                return;
            }
            answered = true;
            // Stays -1 only for a view that is none of the four buttons; init attaches this
            // listener to those four buttons only.
            int answeredIndex = -1;
            int id = v.getId();
            if (id == R.id.answer_btn) {
                answeredIndex = 0;
            } else if (id == R.id.answer_btn2) {
                answeredIndex = 1;
            } else if (id == R.id.answer_btn3) {
                answeredIndex = 2;
            } else if (id == R.id.answer_btn4) {
                answeredIndex = 3;
            }

            // The correct row is always revealed, whichever button was tapped.
            answerBackgrounds[rightIndex].setBackgroundResource(R.drawable.answer_right_anim);
            answerIcons[rightIndex].setBackgroundResource(R.drawable.icon_right);
            showAnswer(rightIndex);
            answerTexts[rightIndex].setTextColor(context.getResources()
                    .getColor(R.color.super8_white));

            // Example: rightIndex 2 and button 0 tapped gives row 2 in the right style, row 0 in
            // the error style, and onAnswerSelected(false, 0).
            if (rightIndex != answeredIndex) {
                answerBackgrounds[answeredIndex].setBackgroundResource(R.drawable.answer_err_anim);
                answerIcons[answeredIndex].setBackgroundResource(R.drawable.icon_error);
                showAnswer(answeredIndex);
                answerTexts[answeredIndex].setTextColor(context.getResources()
                        .getColor(R.color.super8_white));
                answerListener.onAnswerSelected(false, answeredIndex);
            } else {
                answerListener.onAnswerSelected(true, answeredIndex);
            }
        }
    };

    public AnswerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating into this view makes the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.super8_answer_view, this);

        int[] answerBtnIds = {R.id.answer_btn, R.id.answer_btn2, R.id.answer_btn3, R.id.answer_btn4};
        int[] answerBackgroundIds = {R.id.answer_anim, R.id.answer_anim2, R.id.answer_anim3,
                R.id.answer_anim4};
        int[] answerIconIds = {R.id.answer_icon, R.id.answer_icon2, R.id.answer_icon3,
                R.id.answer_icon4};
        int[] answerTextIds = {R.id.answer_view_text, R.id.answer_view_text2,
                R.id.answer_view_text3, R.id.answer_view_text4};
        int[] answerLayoutIds = {R.id.answer_rl, R.id.answer_rl2, R.id.answer_rl3, R.id.answer_rl4};
        questionTitle = (TextView) findViewById(R.id.tv_question_title);

        // Position i in every id array refers to the same row, so each row's views and button
        // share index i.
        for (int i = 0; i < 4; i++) {
            answerBackgrounds[i] = (ImageView) findViewById(answerBackgroundIds[i]);
            answerIcons[i] = (ImageView) findViewById(answerIconIds[i]);
            answerTexts[i] = (TextView) findViewById(answerTextIds[i]);
            answerButtons[i] = (Button) findViewById(answerBtnIds[i]);
            answerLayouts[i] = (RelativeLayout) findViewById(answerLayoutIds[i]);
            answerButtons[i].setOnClickListener(clickListener);
        }
    }

    /**
     * Reveals the correct row without a click. It does not set answered, so a later tap is still
     * handled unless the buttons were made unclickable through setItemClickabale.
     */
    public void showRightAnswer() {
        answerBackgrounds[rightIndex].setBackgroundResource(R.drawable.answer_right_anim);
        answerIcons[rightIndex].setBackgroundResource(R.drawable.icon_right);
        showAnswer(rightIndex);
        answerTexts[rightIndex].setTextColor(context.getResources()
                .getColor(R.color.super8_white));
    }

    /**
     * 显示答案动画
     */
    public void showAnswer(final int aid) {
        // Markers are left invisible by setChoices and are made visible here before their
        // animations start.
        answerBackgrounds[aid].setVisibility(VISIBLE);
        answerIcons[aid].setVisibility(VISIBLE);
        final Animation rightBgAnimation = AnimationUtils.loadAnimation(context,
                R.anim.alpha_0to100);
        answerBackgrounds[aid].startAnimation(rightBgAnimation);
        Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.scale_0to110to100);
        answerIcons[aid].startAnimation(scaleAnim);

        // Only the correct row's fade gets an end listener, so a wrong row's animation never
        // triggers the fade-out of the rows.
        if (aid == rightIndex) {
            rightBgAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag keeps this to once per question, for example when showRightAnswer
                    // runs and a click then reveals the correct row again.
                    if (!animationDone) {
                        animationDone = true;
                        answerListener.onAnswerAnimationEnd();
                        for (int i = 0; i < 4; i++) {
                            if (i != rightIndex) {
                                Animation animation1 = AnimationUtils.loadAnimation(context,
                                        R.anim.alpha_100to0);
                                answerLayouts[i].startAnimation(animation1);
                                // INVISIBLE rather than GONE keeps each row's space, so the
                                // remaining correct row does not shift.
                                answerLayouts[i].setVisibility(INVISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Reads choices 0–3, so the list needs at least four entries. If several aids equal
     * correctAnswer, the last matching index wins. All rows are reset to hidden markers, blue text
     * and visible layouts.
     */
    public void setChoices(List<QuestionContent.Choice> choices, int correctAnswer) {
        answered = false;
        for (int i = 0; i < 4; i++) {
            answerBackgrounds[i].setVisibility(INVISIBLE);
            answerIcons[i].setVisibility(INVISIBLE);
            answerTexts[i].setTextColor(context.getResources()
                    .getColor(R.color.super8_base_text_blue));
            answerTexts[i].setText(choices.get(i).getContent());
            answerLayouts[i].setVisibility(VISIBLE);
            if (choices.get(i).getAid() == correctAnswer) {
                rightIndex = i;
            }
        }
        animationDone = false;
    }

    /**
     * Only the buttons' clickable state changes; the answered flag is untouched.
     */
    public void setItemClickabale(boolean itemClickabale) {
        for (int i = 0; i < 4; i++) {
            answerButtons[i].setClickable(itemClickabale);
        }
    }

    public void setOnClickAnswer(AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    public void setTvQuestionTitle(String tvQuestionTitle) {
        questionTitle.setText(tvQuestionTitle);
    }

    public interface AnswerListener {
        void onAnswerSelected(boolean correct, int index);

        void onAnswerAnimationEnd();
    }

}
