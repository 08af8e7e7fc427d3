/*
 * Row of five tip icons, one per question of a round, each switched to a right or wrong drawable
 * as answers come in.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribero.super8.R;

/**
 * 游戏时的正误提示View
 * 
 */
public class PlayingTipView extends RelativeLayout {
	private Context context;
	private ImageView[] tipImages = new ImageView[5];

	public PlayingTipView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PlayingTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.super8_playing_tip_view,
				this);
		int[] ids = { R.id.playing_tip1, R.id.playing_tip2, R.id.playing_tip3,
				R.id.playing_tip4, R.id.playing_tip5, };
		for (int i = 0; i < 5; i++) {
			// The order of ids fixes the slots: playing_tip1 is index 0 and playing_tip5 is index
			// 4.
			tipImages[i] = (ImageView) findViewById(ids[i]);
		}

	}

	/**
	 * 每回答正确或错误，设置对应状态
	 * 
	 * @param index
	 *            第几道题
	 * @param isRight
	 *            评价是正确还是错误
	 */
	public void setTipState(int index, boolean isRight) {
		// Index is zero-based and must be 0 to 4, or the array access throws. The drawable is set
		// as the background, not as the image.
		if (isRight)
			tipImages[index].setBackgroundResource(R.drawable.icon_playing_tip_right);
		else
			tipImages[index].setBackgroundResource(R.drawable.icon_playing_tip_err);
	}

}
