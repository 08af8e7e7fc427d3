/*
 * A compact in-game avatar showing an image, a name and a counting score. The layout is inflated
 * once in the constructor and its three views are bound for the setters; animateScore counts the
 * score from its old value to the new one over one second.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;

public class GamingAvatarView extends RelativeLayout {

    private Context context;
    private ImageView avatarImage;
    private TextView nameText;
    private RiseNumberTextView scoreText;

    public GamingAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void bindViews() {
        avatarImage = (ImageView) findViewById(R.id.iv_small_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        scoreText = (RiseNumberTextView) findViewById(R.id.tv_score);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.super8_avatar_gaming_layout, this);
        bindViews();
    }

    public void setAvatar(String url) {
        new ImageLoader2(context).displayOrFallback(
                url,
                250,
                R.drawable.default_avatar,
                avatarImage);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setScore(String score) {
        scoreText.setText(score);
    }

    /**
     * The range must be set before startCount; the count always takes 1000 ms.
     */
    public void animateScore(int originScore, int newScore) {
        scoreText.setRange(originScore, newScore);
        scoreText.setDuration(1000);
        scoreText.startCount();
    }
}
