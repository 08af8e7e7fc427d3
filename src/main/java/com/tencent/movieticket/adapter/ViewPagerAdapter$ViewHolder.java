package com.tencent.movieticket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewPagerAdapter$ViewHolder
{
	public TextView titleText;
	public TextView subtitleText;
	public ImageView posterImage;
	public TextView dateText;
	public TextView badge;
	/**
	 * The page position this holder is bound to, or -1 when it is unbound.
	 */
	public int position;
}
