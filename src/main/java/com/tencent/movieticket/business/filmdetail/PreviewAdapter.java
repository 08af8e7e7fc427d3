/*
 * Feeds a list of Videos to a grid, giving each one a PreviewItemView and reusing recycled views.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.movieticket.business.adapter.CustomBaseAdapter;
import com.tencent.movieticket.business.data.Videos;

import java.util.ArrayList;

/**
 * Description:预告片列表adapter
 * 
 *
 */
public class PreviewAdapter extends CustomBaseAdapter<Videos> {

	private Context context;
	/**
	 * Holds only the view last returned by getView.
	 */
	private PreviewItemView itemView;
	
	public PreviewAdapter(Context context) {
		this.context = context;
		// The inherited items list starts empty.
		items = new ArrayList<Videos>();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			itemView = new PreviewItemView(context);
		}else{
			// Recycled views are cast directly, which assumes the list only hands back views this
			// adapter created.
			itemView = (PreviewItemView) convertView;
		}
		Videos videos = items.get(position);
		itemView.bind(videos);
		return itemView;
	}

}
