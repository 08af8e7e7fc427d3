/*
 * Title bar for a trailer preview, with every size given in units of one hundred-twentieth of the
 * screen width. It shows a vertically centred label on the left and a close area on the right,
 * whose click listener is set through setCloseClickLinstener. The inner close view reads the outer
 * mRelativeRatio, so initLayoutAttribute must run before initViews in each constructor.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.utils.DimenUtils;

public class PreviewNavigationBar extends RelativeLayout
{
	private float mRelativeRatio;
	private int mHeight;
	private float mTextSize;
	private int mWidth;

	private CloseImageView mCloseImageView;

	public PreviewNavigationBar(Context context)
	{
		super(context);
		initLayoutAttribute();
		initViews();
		setBackgroundResource(R.color.common_title_bg);
	}

	public PreviewNavigationBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initLayoutAttribute();
		initViews();
		setBackgroundResource(R.color.common_title_bg);
	}

	private void initLayoutAttribute()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a screen 720 px wide gives a ratio of 6, a bar height of 84 px and a left
		// padding of 39 px. It also gives a close area 96 px wide and a close icon of 36x36 px.
		mRelativeRatio = dm.widthPixels / 120f;
		mHeight = (int) (14 * mRelativeRatio);
		mTextSize = DimenUtils.scaleTextSize(5 * mRelativeRatio, dm.scaledDensity);
		setPadding((int) (mRelativeRatio * 6.5), 0, 0, 0);
	}

	private void initViews()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView mTextView = new TextView(getContext());
		// setTextSize with a single float argument takes the value in scaled pixels.
		mTextView.setTextSize(mTextSize);
		mTextView.setTextColor(getResources().getColor(R.color.white));
		mTextView.setText(R.string.film_detail_trailer);
		mTextView.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mCloseImageView = new CloseImageView(getContext());
		mCloseImageView.setId(mCloseImageView.hashCode());
		mCloseImageView.setLayoutParams(params);

		addView(mTextView);
		addView(mCloseImageView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The height is forced to mHeight whatever the parent asks for; the width follows the
		// parent's spec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
	}

	public void setCloseClickLinstener(View.OnClickListener l)
	{
		// The listener goes on the whole close area, not only the icon, so the tap target is the
		// full 16-unit width.
		mCloseImageView.setOnClickListener(l);
	}

	private class CloseImageView extends RelativeLayout
	{
		private int mCloseViewWidth;

		private int mCloseIconWidth;
		private int mCloseIconHeight;

		public CloseImageView(Context context)
		{
			super(context);
			initLayoutAttribute();
			initViews();
		}

		private void initLayoutAttribute()
		{
			mCloseViewWidth = (int) (mRelativeRatio * 16);
			mCloseIconWidth = (int) (mRelativeRatio * 6);
			mCloseIconHeight = mCloseIconWidth;
		}

		private void initViews()
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					mCloseIconWidth, mCloseIconHeight);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView mCloseIcon = new ImageView(getContext());
			mCloseIcon.setBackgroundResource(R.drawable.icon_close_white);
			mCloseIcon.setLayoutParams(lp);
			this.addView(mCloseIcon);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The width is fixed at mCloseViewWidth while the height is left to the parent; the
			// icon is centred within that area.
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(mCloseViewWidth, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}
}
