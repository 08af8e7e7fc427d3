/*
 * Shows the achievement-reached popup on top of BaseDialog. createContentView supplies the
 * inflated layout and getTitle a fixed title string. setupContent looks up the icon, light and
 * greeting views, fills them from the achievement given to the constructor, and spins the light
 * image.
 */
package com.pribero.super8.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.myView.UlLImage;
import com.pribero.super8.net.response.AchievementInfo;

/**
 * 成就达成提示
 */
public class AchievementDialog extends BaseDialog {

    private UlLImage iconImage;
    private AchievementInfo.Achievement achievement;
    private ImageView lightView;
    private TextView rewardDesc;

    /**
     * The achievement may be null; the icon and greeting then keep their layout defaults, but the
     * light still rotates.
     */
    public AchievementDialog(Context context, AchievementInfo.Achievement achievement) {
        super(context);
        this.achievement = achievement;
    }

    private void initLayout() {
        if (achievement != null) {
            iconImage.loadImage(achievement.icon, R.drawable.default_award_icon);

            rewardDesc.setText(achievement.greeting);
        }
    }

    private void playRotation() {
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.achievement_icon_rotation);//加载动画效果
        // A repeat count of 1 runs the loaded rotation twice in total, after which it stops.
        rotate.setRepeatCount(1);
        rotate.setInterpolator(lin);//把匀速效果施加在动画
        lightView.startAnimation(rotate);//开始动画
    }

    @Override
    protected void setupContent() {
        // These fields must be set before initLayout and playRotation run, because both
        // dereference them.
        iconImage = (UlLImage) findViewById(R.id.achieve_icon_image);
        lightView = (ImageView) findViewById(R.id.achievement_dialog_light);
        rewardDesc = (TextView) findViewById(R.id.rewarded_desc);

        initLayout();
        playRotation();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.achievement_dialog_layout, null);
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.super8_achieve_reach_title);
    }
}
