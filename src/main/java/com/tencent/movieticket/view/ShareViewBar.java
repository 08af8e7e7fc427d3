/*
 * Compound view that inflates the share bar layout into itself and registers itself as the click
 * listener of its five share buttons.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.movieticket.R;

public class ShareViewBar extends FrameLayout implements View.OnClickListener {

	private View shareBarView;
	private View shareWeixinView;
	private View shareFriendGroupView;
	private View shareSinaView;
	private View shareQQView;
	private View shareQZoneView;
	private View shareLogoView;

	public ShareViewBar(Context context) {
		super(context);
		init();
	}
	
	public ShareViewBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ShareViewBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// Attaching to this FrameLayout makes the inflated children its own, so the findViewById
		// calls below find them; a missing id gives null and the listener setup would throw.
		LayoutInflater.from(getContext()).inflate(R.layout.share_bar, this, true);
		shareBarView = findViewById(R.id.share_bar);
		shareWeixinView = findViewById(R.id.share_weixin);
		shareFriendGroupView = findViewById(R.id.share_friend_group);
		shareSinaView = findViewById(R.id.share_sina);
		shareQQView = findViewById(R.id.share_qq);
		shareQZoneView = findViewById(R.id.share_qzone);
		shareLogoView = findViewById(R.id.share_logo);
		
		setuplisteners();
	}
	
	/**
	 * The bar and logo views are looked up but get no listener.
	 */
	private void setuplisteners() {
		shareWeixinView.setOnClickListener(this);
		shareFriendGroupView.setOnClickListener(this);
		shareQQView.setOnClickListener(this);
		shareSinaView.setOnClickListener(this);
		shareQZoneView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
}
