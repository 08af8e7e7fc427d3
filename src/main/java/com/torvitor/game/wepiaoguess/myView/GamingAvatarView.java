/*
 * Avatar panel for the game screen: inflates its layout, then loads a rounded avatar from a URL,
 * sets the name, and sets the score or animates it from one value to another through
 * RiseNumberTextView.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.imageutils.PicassoImageLoader;

public class GamingAvatarView extends RelativeLayout {

	private ImageView avatarImage;
	private TextView nameText;

	private RiseNumberTextView scoreText;

	private Context context;

	/**
	 * The only constructor takes AttributeSet, so the view is built from XML or with attributes
	 * passed in.
	 */
	public GamingAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout(context);
	}

	private void findViews() {
		avatarImage = (ImageView) findViewById(R.id.imgAvatar);
		nameText = (TextView) findViewById(R.id.tvName);
		scoreText = (RiseNumberTextView) findViewById(R.id.tvScore);
	}

	private void initLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.gaming_avatar_view, this);
		findViews();
	}

	/**
	 * Passes the old-to-new range and a 1000 ms duration to the score view, then starts it.
	 */
	public void animateScore(int oldScore, int newScore) {
		scoreText.setRange(oldScore, newScore);
		scoreText.setDuration(1000L);
		scoreText.start();
	}

	public void setAvatar(String url) {
        // Uses size 250 with the avatar placeholder, the same call AvatarView makes.
        new PicassoImageLoader(context).displayRounded(url, 250, R.drawable.avatar_placeholder, avatarImage);
	}

	public void setName(String s) {
		nameText.setText(s);
	}

	public void setScore(String s) {
		scoreText.setText(s);
	}

}
