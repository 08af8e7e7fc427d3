/*
 * Row of five dot images, each switched between an open and a closed drawable by index.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.movieticket.R;

public class PlayingTipView extends RelativeLayout {

	public PlayingTipView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public PlayingTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Field initializers run before the constructor body, so dots already exists when initViews
	 * runs even though it is declared below the constructors.
	 */
	Context context;
	private ImageView[] dots = new ImageView[5];

	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.playing_tip_view, this);
		
		int[] dotIds = {R.id.imgDot1, R.id.imgDot2, R.id.imgDot3, R.id.imgDot4, R.id.imgDot5};
		
		for(int i=0; i<5; i++) {
			dots[i] = (ImageView) findViewById(dotIds[i]);
		}
	}
	
	/**
	 * index is 0-based and must be 0..4; true shows the open drawable, false the closed one.
	 */
	public void setDotState(int index, boolean isAdded) {
		if(isAdded) {
			dots[index].setBackgroundResource(R.drawable.open);
		} else {
			dots[index].setBackgroundResource(R.drawable.closed);
		}
	}

}
