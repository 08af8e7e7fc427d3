/*
 * Shows a problem set's name and its previous difficulty level, scales the dialog in, then
 * animates the difficulty view up to the new level and closes itself. Control runs onCreate, then
 * the scale animation, then its end handler showDifficulty, then the difficulty view's level-up
 * end listener, which dismisses. The caller gets no callback; the dialog simply closes when the
 * sequence finishes.
 */
package com.torvitor.game.wepiaoguess.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torvitor.game.wepiaoguess.R;
import com.torvitor.game.wepiaoguess.myView.QuestionDifficultyView;
import com.torvitor.game.wepiaoguess.net.response.bean.GameResult;

public class SetsLevelImproveDialog extends Dialog {

    private Context context;
    private TextView nameView;
    private GameResult.SetInfo setInfo;
    private QuestionDifficultyView difficultyView;
    private Animation levelAnimation;

    public SetsLevelImproveDialog(Context context, GameResult.SetInfo setInfo) {
        super(context, R.style.GameDialog);
        this.context = context;
        this.setInfo = setInfo;
    }

    private void bindViews() {

        nameView = (TextView) findViewById(R.id.tv_problem_name);
        nameView.setText(setInfo.getName());
        difficultyView = (QuestionDifficultyView) findViewById(R.id.sqdv_previous_level);
        // The view starts at the previous level so that the later level-up animation shows the
        // climb from it.
        difficultyView.setDifficultyLevel(setInfo.getPreviousLevel());
    }

    private void loadAnimation() {
        // Loaded before playAnimation, which attaches a listener to this same instance.
        levelAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_1_3);
    }

    private void playAnimation() {

        findViewById(R.id.root_view).startAnimation(levelAnimation);

        // The listener is attached right after the animation starts; its end hook begins the
        // difficulty animation.
        levelAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showDifficulty();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    final void showDifficulty() {

        // Animates from the previous level set in bindViews to setInfo's current level.
        difficultyView.playLevelUp(setInfo.getLevel());

        difficultyView.setOnLevelUpAnimEndListener(new QuestionDifficultyView.OnLevelUpAnimEndListener() {
            @Override
            public void onLevelUpEnd() {
                // The dialog dismisses itself once the level-up animation reports its end.
                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sets_level_improve);

        bindViews();
        loadAnimation();
        playAnimation();
    }
}
