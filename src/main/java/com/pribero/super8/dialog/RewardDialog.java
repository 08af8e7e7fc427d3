/*
 * Shows an achievement reward in BaseDialog. setupContent finds the reward icon, coin count and
 * coin layout, and initLayout fills them from the achievement and starts the reward animation. The
 * title is a fixed string, and the content comes from get_reward_dialog_layout.
 */
package com.pribero.super8.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.myView.UlLImage;
import com.pribero.super8.net.response.AchievementInfo;

public class RewardDialog extends BaseDialog {
    private UlLImage iconImage;
    private AchievementInfo.Achievement achievement;

    private TextView coinCountText;

    private View coinLayout;

    public RewardDialog(Context context, AchievementInfo.Achievement achievement) {
        super(context);
        this.achievement = achievement;
    }

    /**
     * Runs the icon bounce, the coin fade-in and the coin slide together in one AnimatorSet.
     */
    private void playRewardAnimation(View awardView, View coinView) {
        int iconY = awardView.getBottom();
        // translationY goes from the view's bottom value up 40 pixels and back: with a bottom of
        // 500 the values are 500, 460, 500. Repeat count 2 plays that bounce three times, taking
        // 3000 ms in all.
        ObjectAnimator awardAnimator = ObjectAnimator.ofFloat(awardView, "translationY", iconY, iconY - 40, iconY);
        awardAnimator.setDuration(1000);
        awardAnimator.setRepeatCount(2);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(coinView, "alpha", 0, 1);
        alpha.setDuration(200);

        int coinY = coinView.getBottom();
        // The coin slides up 20 pixels to its bottom value while fading from transparent to
        // opaque, both over 200 ms.
        ObjectAnimator coinAnimator = ObjectAnimator.ofFloat(coinView, "translationY", coinY + 20, coinY);
        coinAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(awardAnimator).with(alpha).with(coinAnimator);
        animatorSet.start();
    }

    private void initLayout() {
        if (achievement != null) {
            iconImage.loadImage(achievement.icon, R.drawable.default_award_icon);

            // A missing reward shows 0 here, while the progress dialog shows an empty text in that
            // case.
            coinCountText.setText((achievement.reward == null ? 0 : achievement.reward.gold) + "");

            playRewardAnimation(iconImage, coinLayout);
        }
    }

    @Override
    protected void setupContent() {
        iconImage = (UlLImage) findViewById(R.id.reward_icon_image);
        coinCountText = (TextView) findViewById(R.id.get_reward_coin_count);
        coinLayout = findViewById(R.id.coin_view_layout);

        initLayout();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.get_reward_dialog_layout, null);
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.super8_achievement_reward);
    }
}
