/*
 * Supplies the two comment list pages for the pager. Each slot is created on its first
 * instantiateItem, configured with the film and a sort order, and starts loading. It is then kept
 * in the widgets array for the adapter's life. Because the widget itself is the page key and
 * destroyItem does nothing, pages are never rebuilt. refreshAll and updateComment pass their call
 * on to both cached widgets.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.movieticket.R;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.film.model.CommentSort;

public class CommentsPagerAdapter extends PagerAdapter {

	/**
	 * 当前查询电影
	 */
	private Film film = null;
	/**
	 * Fixed at two slots; getCount returns this length, so titles must keep the same size.
	 */
	private CommentsListWidget[] widgets = new CommentsListWidget[2];
	private String[] titles = new String[2];
	private CommentsListWidget.CommentWidgetListener listener;

	public CommentsPagerAdapter(Context context, Film film,
			CommentsListWidget.CommentWidgetListener listener) {
		this.film = film;

		this.listener = listener;

		titles[0] = context.getString(R.string.useful);
		titles[1] = context.getString(R.string.time);
	}

	/**
	 * Every slot is dereferenced, so call this only after both pages have been instantiated.
	 */
	public void refreshAll() {
		for (CommentsListWidget widget : widgets) {
			widget.refreshList();
		}
	}

	public void updateComment(Comment pending) {
		for (CommentsListWidget widget : widgets) {
			widget.addComment(pending);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public int getCount() {

		return widgets.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return titles[position];
	}

	/**
	 * 根据不同的标签显示不同的列表
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Builds a page only once; later calls return the cached widget without adding it to the
		// container again.
		if (widgets[position] == null) {
			CommentsListWidget listWidget = new CommentsListWidget(
					container.getContext());
			if (position == 0) {
				listWidget.setFilmAndSort(film, CommentSort.TIME);
				listWidget.setRecommendFlag(true);
			} else {
				listWidget.setFilmAndSort(film, CommentSort.NEW);
			}
			widgets[position] = listWidget;
			listWidget.setCommentWidgetListener(listener);
			// Starts loading as soon as the sort, flag and listener are set, before the widget is
			// added to the container.
			listWidget.loadMore();
			container.addView(listWidget, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		return widgets[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Holds because instantiateItem returns the same widget object that it adds as the page
		// view.
		return view == object;
	}

}
