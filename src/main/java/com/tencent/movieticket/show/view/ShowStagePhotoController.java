/*
 * Fills a grid with an item's stage images and opens a full image view when one is tapped. The
 * constructor finds the grid, hides the loading view and attaches the adapter and click handler.
 * showImages feeds the adapter, or shows the error state when there are no images. onItemClick
 * reuses the item stored by the last successful showImages call.
 */
package com.tencent.movieticket.show.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.movieticket.business.filmdetail.FilmImageActivity;
import com.tencent.movieticket.show.adapter.ShowTrailerAdapter;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.view.NetLoadingView;

public class ShowStagePhotoController implements AdapterView.OnItemClickListener {

    private final GridView gridView;
    private final NetLoadingView loadingView;
    private final Context context;
    private ShowTrailerAdapter adapter;
    private ShowItemDetailInfo.ItemDetalInfoItem itemInfo;

    public ShowStagePhotoController(Context context, View parent, int gridViewId, int loadingViewId) {
        gridView = (GridView) parent.findViewById(gridViewId);
        loadingView = new NetLoadingView(parent, loadingViewId);
        loadingView.hideAll();
        this.context = context;
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ShowTrailerAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    public void showImages(ShowItemDetailInfo.ItemDetalInfoItem itemInfo) {

        // A null or empty image list shows the error state and leaves the previous itemInfo and
        // adapter contents in place.
        if (itemInfo.getItemImages() != null && itemInfo.getItemImages().size() > 0) {
            // This is stored only on success, because the click handler passes it to the image
            // screen together with the tapped position.
            this.itemInfo = itemInfo;
            loadingView.hideAll();
            adapter.setItems(itemInfo.getItemImages());
        } else {
            loadingView.showErrorWithoutMessage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShowItemDetailInfo.ImageItem image = (ShowItemDetailInfo.ImageItem) parent.getAdapter().getItem(position);
        // The context is cast to Activity, so this controller must be built with an Activity
        // context.
        FilmImageActivity.startWithShowItem((Activity) context, itemInfo, position);
    }
}
