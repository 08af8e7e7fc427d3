/*
 * Announces a problem set's level increase. onCreate shows the set name and its previous level,
 * loads the entrance animation and starts it on the dialog group. When the entrance ends, the
 * difficulty view animates up to the set's current level, and the dialog dismisses itself when
 * that level-up animation reports its end.
 */
package com.pribero.super8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.myView.QuestionDifficultyView;
import com.pribero.super8.net.response.bean.GameResult;

/**
 * 题集等级提升提示框
 */
public class SetImproveDialog extends Dialog {

    private GameResult.SetInfo setInfo;

    private Context context;

    private TextView nameText;

    private QuestionDifficultyView difficultyView;

    private Animation animation;

    public SetImproveDialog(Context context, GameResult.SetInfo setInfo) {
        super(context, R.style.BaseDialogStyle);

        this.context = context;
        this.setInfo = setInfo;
    }

    private void bindViews() {
        nameText = (TextView) findViewById(R.id.tv_sets_title);
        nameText.setText(setInfo.getName());

        difficultyView = (QuestionDifficultyView) findViewById(R.id.level_view);
        // Starts at the previous level so the later playLevelUp has a level to animate from.
        difficultyView.setDifficultyLevel(setInfo.getPreviousLevel());
    }

    private void loadAnimation() {
        // Must be loaded before startEntrance, which starts this field's animation and listens on
        // it.
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_sets_improve_dialog);
    }

    private void startEntrance() {
        findViewById(R.id.dialog_group).startAnimation(animation);

        // Attached right after startAnimation; the end callback still arrives because it only
        // fires once the animation has run.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playLevelUp();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void playLevelUp() {
        difficultyView.playLevelUp(setInfo.getLevel());
        difficultyView.setOnLevelUpAnimEndListener(new QuestionDifficultyView.OnLevelUpAnimEndListener() {
            @Override
            public void onLevelUp() {
                // The qualified this names the dialog, since plain this here is the anonymous
                // listener.
                SetImproveDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sets_improve);

        bindViews();
        loadAnimation();
        startEntrance();
    }
}
