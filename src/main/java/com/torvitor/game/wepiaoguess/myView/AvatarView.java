/*
 * Player avatar panel with two layouts: a normal one showing avatar, halos, name and score, and a
 * win layout with its own avatar image and spinner circles. winMode and showBadge come from the
 * constructor or from XML attributes, and refreshAvatarViews turns them into view visibility.
 * setAvatarType and setWin change winMode later and apply it again. In win mode with a badge, the
 * halos, name and score are removed and the spinner animations are prepared for startSpinAnim.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.imageutils.PicassoImageLoader;

public class AvatarView extends RelativeLayout {

	private RelativeLayout winLayout;
	private ImageView leftHalo;
	private ImageView rightHalo;
	private ImageView avatarImage;
	private ImageView winAvatarImage;
	private ImageView leftSpinner;
	private ImageView rightSpinner;
	private TextView nameText;
	private TextView scoreText;
	/**
	 * true selects the win layout; it also decides which image setAvatar loads into.
	 */
	private boolean winMode = false;
	private boolean showBadge = false;
	
	private Animation leftSpinAnim;
	private Animation rightSpinAnim;

	private Context context;

	/**
	 * Sets both flags before initView, which receives null attrs and so keeps them.
	 */
	public AvatarView(Context context, boolean winMode, boolean showBadge) {
		super(context);
		this.context = context;
		this.winMode = winMode;
		this.showBadge = showBadge;
		initView(context, null);
	}

	public AvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context, attrs);
	}

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		if(attrs!=null){
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.AvatarView);
			// Reads the first two attributes of the AvatarView styleable as winMode and showBadge,
			// each defaulting to false; the TypedArray is recycled once read.
			winMode = typedArray.getBoolean(0,
					false);
			showBadge = typedArray.getBoolean(1,
					false);
			typedArray.recycle();
		}

		LayoutInflater.from(context).inflate(R.layout.avatar_view, this);

		refreshAvatarViews();
	}

	/**
	 * Looks the views up again on every call and resets visibility from the flags. In win mode
	 * without a badge, only avatarImage and winLayout change, so halos, name and score keep
	 * whatever visibility they had before.
	 */
	private void refreshAvatarViews() {
		leftHalo = (ImageView) findViewById(R.id.imgLeftHalo);
		rightHalo = (ImageView) findViewById(R.id.imgRightHalo);
		avatarImage = (ImageView) findViewById(R.id.imgAvatar);
		nameText = (TextView) findViewById(R.id.tvName);
		scoreText = (TextView) findViewById(R.id.tvScore);
		winLayout = (RelativeLayout) findViewById(R.id.winHeaderLayout);
		leftSpinner = (ImageView) findViewById(R.id.imgCircleLeft);
		rightSpinner = (ImageView) findViewById(R.id.imgCircleRight);
		winAvatarImage = (ImageView) findViewById(R.id.imgWinAvatar);
		if (winMode) {
			avatarImage.setVisibility(View.GONE);
			winLayout.setVisibility(View.VISIBLE);
		} else {
			avatarImage.setVisibility(View.VISIBLE);
			winLayout.setVisibility(View.GONE);
			leftHalo.setVisibility(View.VISIBLE);
			rightHalo.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.VISIBLE);
			scoreText.setVisibility(View.VISIBLE);
		}
		if (winMode && showBadge) {
			avatarImage.setVisibility(View.INVISIBLE);
			leftHalo.setVisibility(View.GONE);
			rightHalo.setVisibility(View.GONE);
			nameText.setVisibility(View.GONE);
			scoreText.setVisibility(View.GONE);
			prepareSpinAnim();
		}
	}

	

	/**
	 * Shows both halos and plays their animations for 2000 ms; setAnimation followed by start
	 * begins them without calling startAnimation.
	 */
	private void playWinAnim() {
		Animation leftHaloAnim = AnimationUtils.loadAnimation(context,
				R.anim.win_avatar_left_halo);
		Animation rightHaloAnim = AnimationUtils.loadAnimation(context,
				R.anim.win_avatar_right_halo);
		leftHalo.setVisibility(View.VISIBLE);
		leftHalo.setAnimation(leftHaloAnim);
		rightHalo.setVisibility(View.VISIBLE);
		rightHalo.setAnimation(rightHaloAnim);
		// set duration
		leftHaloAnim.setDuration(2000);
		rightHaloAnim.setDuration(2000);
		// play anim
		leftHaloAnim.start();
		rightHaloAnim.start();
	}

	/**
	 * Loads the halo animation resources again as separate instances with a linear interpolator,
	 * for the spinner circles.
	 */
	public void prepareSpinAnim(){
		LinearInterpolator li = new LinearInterpolator();
		leftSpinAnim = AnimationUtils.loadAnimation(context, R.anim.win_avatar_left_halo);
		leftSpinAnim.setInterpolator(li);
		
		rightSpinAnim = AnimationUtils.loadAnimation(context, R.anim.win_avatar_right_halo);
		rightSpinAnim.setInterpolator(li);
	}
	
	public void setScoreColored(String s, boolean isColored) {
		if (isColored) {
			scoreText.setTextColor(context.getResources().getColor(R.color.n_yellow));
		} else {
			scoreText.setTextColor(context.getResources().getColor(R.color.n_white));
		}
		scoreText.setText(s);
	}
	
	/**
	 * leftSpinAnim and rightSpinAnim are set only by prepareSpinAnim, so call this after it has
	 * run, either directly or through win-with-badge mode.
	 */
	public void startSpinAnim(){
		leftSpinner.startAnimation(leftSpinAnim);
		rightSpinner.startAnimation(rightSpinAnim);
	}

	/**
	 * The target image is chosen by winMode at call time, so change the mode before setting the
	 * avatar. Loads a rounded image of size 250 with the placeholder.
	 */
	public void setAvatar(String url) {
		ImageView target = avatarImage;
		if (winMode) {
			target = winAvatarImage;
		}
        new PicassoImageLoader(context).displayRounded(url, 250, R.drawable.avatar_placeholder, target);
	}

	public void setAvatarType(boolean isWin) {
		winMode = isWin;
		refreshAvatarViews();
	}

	public void setName(String s) {
		nameText.setText(s);
	}

	/**
	 * Always resets the colour to white, undoing an earlier setScoreColored(s, true).
	 */
	public void setScore(String s) {
		scoreText.setTextColor(context.getResources().getColor(R.color.n_white));
		scoreText.setText(s);
	}

	/**
	 * Only true has an effect; false leaves the current mode unchanged.
	 */
	public void setWin(boolean isWin) {
		if (isWin) {
			winMode = true;
			refreshAvatarViews();
			playWinAnim();
		}
	}
}
