/*
 * Feeds a gallery-style list with one row per schedule day, each showing a poster image and a
 * discount badge. The constructor builds the image display options once. getView then inflates a
 * row or reuses one, keeping its two image views in a holder stored as the view's tag, and fills
 * them from the day at that position.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class CinemaDetailGalleryAdapter extends BaseAdapter {
    private Context context = null;
    private List<CinemaFilmScheduleDays> days = new ArrayList<CinemaFilmScheduleDays>();
    private DisplayImageOptions displayOptions;

    public CinemaDetailGalleryAdapter(Context context, List<CinemaFilmScheduleDays> days){
        this.context = context;
        this.days = days;
        // Poster corners are rounded with a radius from the x6 dimension resource, cast to whole
        // pixels, and these options are shared by every row.
        displayOptions = ImageLoaderConfiger.getInstance().getDefaultOptionsBuilder().displayer(new RoundBitmapDisplayer((int) this.context.getResources().getDimension(R.dimen.x6))).build();
    }

    public CinemaFilmScheduleDays getDay(int position){
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        return this.days == null ? null : this.days.get(position);
    }

    @Override
    public int getCount() {
        return this.days == null ? 0 : this.days.size();
    }

    @Override
    public Object getItem(int i) {
        return getDay(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_cinema_detail_gallery, null);
            holder = new ViewHolder();
            holder.posterView = (ImageView) view.findViewById(R.id.poster);
            holder.discountView = (ImageView) view.findViewById(R.id.discount);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        CinemaFilmScheduleDays day = this.days.get(i);
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a discount
        // keep the same layout.
        holder.discountView.setVisibility(day.hasDiscount() ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.getInstance().displayImage(day.poster_url, holder.posterView, displayOptions);
        return view;
    }

    private class ViewHolder
    {
        ImageView posterView;
        ImageView discountView;
    }
}
