/*
 * Shows an unfinished achievement's progress inside BaseDialog. setupContent finds the progress
 * bar, description, rate, icon and coin views in the layout from createContentView, then
 * initLayout copies the achievement's fields into them. The title is the achievement's name, or an
 * empty string when no achievement was given.
 */
package com.pribero.super8.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.myView.CustomProgressBar;
import com.pribero.super8.myView.UlLImage;
import com.pribero.super8.net.response.AchievementInfo;

public class AchievementProgressDialog extends BaseDialog {

    private CustomProgressBar progressBar;

    private TextView descText;

    private TextView completeRateText;

    private UlLImage iconImage;

    private AchievementInfo.Achievement achievement;

    private TextView coinCountText;

    private TextView expCountText;

    public AchievementProgressDialog(Context context, AchievementInfo.Achievement achievement) {
        super(context);
        this.achievement = achievement;
    }

    private void initLayout() {
        if (achievement != null) {
            // progress is treated as a fraction, not a percentage: it feeds the bar directly and
            // is scaled by 100 only for the text.
            progressBar.setProgressRate(achievement.progress);

            descText.setText(achievement.description);

            // The fraction is multiplied by 100 and cast to int, which truncates, so 0.456 becomes
            // "45%" before it is placed into the format string.
            completeRateText.setText(String.format(getContext().getString(R.string.super8_complete_rate),
                    (int) (100 * achievement.progress) + "%"));

            iconImage.loadImage(achievement.icon, R.drawable.default_award_icon);

            // A missing reward shows an empty coin count rather than 0.
            coinCountText.setText(achievement.reward == null ? "" : (achievement.reward.gold + ""));
        }
    }

    @Override
    protected void setupContent() {
        progressBar = (CustomProgressBar) findViewById(R.id.achievement_award_progress);
        descText = (TextView) findViewById(R.id.achievement_desc);
        completeRateText = (TextView) findViewById(R.id.achievement_complete_rate);
        iconImage = (UlLImage) findViewById(R.id.dialog_award_icon);
        coinCountText = (TextView) findViewById(R.id.achievement_coin_count);
        expCountText = (TextView) findViewById(R.id.achievement_expirence_count);

        initLayout();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.achievement_non_complete_dialog, null);
    }

    @Override
    protected String getTitle() {
        return achievement == null ? "" : achievement.name;
    }
}
