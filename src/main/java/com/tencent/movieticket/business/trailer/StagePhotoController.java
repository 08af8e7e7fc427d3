/*
 * Shows a film's stage photos in a grid and opens the chosen photo in a full-screen viewer. The
 * constructor shows the loading state and wires a TrailerGridAdapter to the grid. The grid stays
 * empty until showFilm supplies a film. Item clicks then use that film's still_list.
 */
package com.tencent.movieticket.business.trailer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmImageActivity;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;

/**
 * The context passed in must be an Activity, because onItemClick casts it to start the image
 * viewer.
 */
public class StagePhotoController implements OnItemClickListener {

	private GridView gridView;
	private TrailerGridAdapter adapter;
	private NetLoadingView loadingView;
	private Film film;
	private Context context;

	private boolean loaded = false;

	public StagePhotoController(Context context, View rootView, int gridViewId, int loadViewRid) {
		gridView = (GridView) rootView.findViewById(gridViewId);
		loadingView = new NetLoadingView(rootView, loadViewRid);
		// The loading indicator stays visible until showFilm either hides it or replaces it with
		// the empty hint.
		loadingView.showLoading();
		this.context = context;
		setupGrid();
	}

	private void setupGrid() {
		adapter = new TrailerGridAdapter(context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	// 设置影片，显示剧照
	public void showFilm(Film film) {
		this.film = film;
		// An empty still list shows the empty-photo hint and leaves the adapter with no items. A
		// non-empty list hides every loading view and hands the list to the adapter.
		if( film.still_list.size() <= 0 ){
			loadingView.showEmpty(context.getString(R.string.empty_stage_photo_hint), R.drawable.empty_detail);
		}else{
			loadingView.hideAll();
			adapter.setItems(film.still_list);			
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
		// Logs analytics event "1031" with the tapped position as its label. It then opens the
		// viewer at that index within the same still_list the grid shows.
		TCAgent.onEvent(context, "1031",""+postion);
		FilmImageActivity.startWithImageBeans((Activity)context,film, postion, film.still_list);
	}

}
