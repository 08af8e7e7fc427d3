package com.tencent.movieticket.adapter;

import android.view.View;

import com.tencent.movieticket.data.movie.IMovieSimple;

/**
 * Gets the tapped cell, its movie and the cell's stored position.
 */
public interface PosterListAdapter$OnListItemClickListener {
	
	/**
	 * 点击列表项
	 */
    public void onItemClick(View v, IMovieSimple item, int position);
}
