package com.tencent.movieticket.adapter;

/**
 * Called with a row position and the id of the movie to remove.
 */
public interface MyFavoriteMovieListAdapter$OnRemoveClickListener {
	public abstract void onRemoveClick(int position, String movieId);
}
