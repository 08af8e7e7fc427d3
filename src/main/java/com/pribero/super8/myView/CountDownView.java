/*
 * Counts down from 8 to 1 by showing eight images in turn, each with a fade-in-and-out animation.
 * The end of each fade advances to the next image and starts a fresh fade. After the last image,
 * CountDownListener is notified unless stop was called. start resets the sequence. stop cancels
 * the current fade and moves the state to the end, so the final callback ends the count without
 * notifying.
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
import com.pribero.super8.utils.MyAudioManager;

public class CountDownView extends LinearLayout {

    private Context context;
    private ImageView countView;
    private int frameIndex;  //图片索引
    /**
     * Index 0 shows 8 and index 7 shows 1.
     */
    private int[] frameIcons = {R.drawable.icon_count_down_8, R.drawable.icon_count_down_7,
            R.drawable.icon_count_down_6, R.drawable.icon_count_down_5,
            R.drawable.icon_count_down_4, R.drawable.icon_count_down_3,
            R.drawable.icon_count_down_2, R.drawable.icon_count_down_1}; //图片数组
    private Animation fadeAnimation;
    private CountDownListener countDownListener;
    private boolean cancelled = false;

    public CountDownView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // frameIndex is the next image to show; start displays index 0 itself and sets this to 1.
        frameIndex = 1;
        cancelled = false;
        LayoutInflater.from(context).inflate(R.layout.super8_count_down_view, this);
        countView = (ImageView) findViewById(R.id.count_down_iv);
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_0to100to0);
        fadeAnimation.setAnimationListener(animationListener);
    }

    public void start() {
        frameIndex = 1;
        cancelled = false;
        countView.setBackgroundResource(frameIcons[0]);
        // 启动倒计时动画
        countView.startAnimation(fadeAnimation);
    }

    public void stop() {
        fadeAnimation.cancel();
        // Setting 8 sends the cancel-triggered end callback to the finishing branch, where the
        // cancelled flag suppresses the notification.
        frameIndex = 8;
        cancelled = true;
    }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 每次动画播放完毕都跳到下一帧
            if (frameIndex < 8) {
                // The sound plays only when frameIndex is 4–7, that is for the images 4, 3, 2 and
                // 1.
                if (frameIndex > 3) {
                    MyAudioManager.getInstance().play(9);
                }
                countView.setBackgroundResource(frameIcons[frameIndex]);
                frameIndex++;
                // 设置渐入渐出动画
                fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_0to100to0);
                countView.startAnimation(fadeAnimation);
                // 设置监听动画结束事件
                fadeAnimation.setAnimationListener(this);
            } else {  // 倒计时结束
                // After start, seven more fades bring frameIndex to 8; the end of the fade on
                // image 1 reaches this branch.
                if (!cancelled) {
                    if (countDownListener != null) {
                        countDownListener.onCountDownFinished();
                    }
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public interface CountDownListener {
        void onCountDownFinished();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }
}
