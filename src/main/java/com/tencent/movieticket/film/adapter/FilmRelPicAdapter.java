/*
 * Fills a three-column grid with film stills, each cell a square ImageView sized from the screen
 * width. Cells are built in code rather than inflated, and each bind loads the still's display URL
 * into its cell.
 */
package com.tencent.movieticket.film.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.film.model.Poster;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.tencent.movieticket.utils.system.ScreenUtils;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

/**
 * 电影剧照Adapter
 *
 */
public class FilmRelPicAdapter extends BaseAdapter {

    private Activity activity;
    private List<Poster.FilmImgItem> items;
    private DisplayImageOptions imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.image_options);
    private int itemSize;

    public FilmRelPicAdapter(Activity activity, List<Poster.FilmImgItem> items) {
        this.activity = activity;
        this.items = items;
        // The screen width minus two 1dp gaps is split three ways. On a 1080-pixel screen at 3
        // pixels per dp, (1080 - 3 * 2) / 3 = 358 pixels per side, and integer division drops any
        // remainder.
        itemSize = (ScreenUtils.getScreenWidthPixels(activity) - DimensionUtils.dipToPx(activity, 1.0F) * 2) / 3;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New cells get fixed square layout params and center-crop scaling, so stills of any shape
        // fill the square; recycled cells keep both settings.
        if (convertView == null) {
            ImageView iv = new ImageView(activity);
            convertView = iv;
            iv.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        String url = null;
        // A failed lookup is only logged at verbose level; url stays null and is still passed to
        // the loader.
        try {
            url = items.get(position).getDisplayUrl();
        } catch (Exception e) {
            WYLogger.logVerbose("FilmRelPicAdapter", "", e);
        }

        ImageLoader.getInstance().displayImage(url, (ImageView) convertView, imageOptions);
        return convertView;
    }
}
