/*
 * Feeds a RecyclerView with film image items, each shown as a fixed-size, center-cropped ImageView
 * whose picture Universal Image Loader fetches from the item's display URL. The constructor copies
 * the given list into a new ArrayList, so later changes to the caller's list are not seen, and a
 * null list yields zero items. One click listener is shared by every created view and receives the
 * clicked ImageView, not a position.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.film.model.Poster;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class TrailerGalleryAdapter extends RecyclerView.Adapter {

    private DisplayImageOptions imageOptions;
    private List<Poster.FilmImgItem> items;

    public TrailerGalleryAdapter(List<Poster.FilmImgItem> items, View.OnClickListener clickListener) {
        if (items != null) {
            this.items = new ArrayList<Poster.FilmImgItem>(items.size());
            this.items.addAll(items);
        }

        onClickListener = clickListener;

        // Display options are built once from the loading drawable and reused for every bind.
        imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.global_default_banner_img_loading_logo_2);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

    private View.OnClickListener onClickListener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindImageViewHolder((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createImageViewHolder(parent, viewType);
	}
	
	@Override
	public int getItemCount() {
		// A null list and an empty list both report 0, so bindImageViewHolder is never asked to
		// read a null list.
		if (this.items != null && !this.items.isEmpty()) {
            return this.items.size();
        }

        return 0;
	}

    public ViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int width = context.getResources().getDimensionPixelSize(R.dimen.trailer_image_view_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.trailer_image_view_height);
        ImageView imageView = new ImageView(context);
        // Width and height come from dimension resources; RecyclerView.LayoutParams are used
        // because the ImageView is the item's root view.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(onClickListener);
        return new ViewHolder(imageView);
    }

    public void bindImageViewHolder(ViewHolder holder, int position) {
        // RecyclerView only binds positions in 0 to getItemCount() - 1, which keeps this list
        // access in range.
        Poster.FilmImgItem item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getDisplay_url(), holder.imageView, imageOptions);
    }

}
