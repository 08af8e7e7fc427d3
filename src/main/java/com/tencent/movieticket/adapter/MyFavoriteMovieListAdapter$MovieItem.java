package com.tencent.movieticket.adapter;

import com.tencent.movieticket.data.cgi.ResponseMyFollowedMovie;

/**
 * A title row (bean stays null) or a movie row (bean plus its group's title text).
 */
public class MyFavoriteMovieListAdapter$MovieItem {
	public ResponseMyFollowedMovie.MyFollowedMovieBean bean = null;
	public boolean isHeader = false;
	public String text = null;
	
	public MyFavoriteMovieListAdapter$MovieItem(ResponseMyFollowedMovie.MyFollowedMovieBean myfollowedmoviebean, String s)
	{
		isHeader = false;
		bean = myfollowedmoviebean;
		text = s;
	}

	/**
	 * Title rows have no bean; check isHeader before using bean.
	 */
	public MyFavoriteMovieListAdapter$MovieItem(String s)
	{
		isHeader = true;
		text = s;
	}
}
