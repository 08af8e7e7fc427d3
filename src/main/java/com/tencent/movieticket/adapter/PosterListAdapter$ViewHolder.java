package com.tencent.movieticket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder kept in each poster cell's tag. position is the cell index and is reset on every bind.
 */
public class PosterListAdapter$ViewHolder {
	public View itemView;
	public ImageView posterImage;
	public TextView ratingText;
	public TextView titleText;
	public TextView dateText;
	public TextView badgeText;
	
	public int position;
}
