/*
 * Feeds a gallery of film posters, one per schedule in the list given to the constructor. The list
 * is stored as passed, not copied. Each poster is loaded through the image loader with the
 * loader's default options plus a rounded-corner displayer, whose radius comes from a dimension
 * resource. A discount badge is shown on a poster when its schedule reports a discount.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class CinemaDetailGalleryAdapter extends BaseAdapter {
    private Context context = null;
    private List<FilmSchedule> schedules = new ArrayList<FilmSchedule>();
    private DisplayImageOptions displayOptions;
    private class ViewHolder{
        ImageView posterView;
        ImageView discountView;
    }

    public CinemaDetailGalleryAdapter(Context context, List<FilmSchedule> schedules) {
        this.context = context;
        this.schedules = schedules;
        this.displayOptions = ImageLoaderConfiger.getInstance()
                .newOptionsBuilder()
                .displayer(new RoundBitmapDisplayer((int) this.context.getResources().getDimension(R.dimen.gallery_poster_radius)))
                .build();
    }

    /**
     * Returns null when there is no list. Otherwise `List.get` throws for positions outside
     * 0..size-1.
     */
    public FilmSchedule getSchedule(int position) {
        return schedules == null ? null : schedules.get(position);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the gallery shows nothing instead of failing.
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return getSchedule(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // Views are built and their holder tagged only for a new item. Recycled items reuse the
        // tagged holder.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.gallery_poster_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.posterView = (ImageView) itemView.findViewById(R.id.poster);
            holder.discountView = (ImageView) itemView.findViewById(R.id.discount_img);
            itemView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();

        // The list is read directly here. The gallery asks only for positions below `getCount`,
        // which is 0 for a null list.
        FilmSchedule filmSchedule = schedules.get(position);
        boolean hasDiscount = filmSchedule.hasDiscount();
        // INVISIBLE rather than GONE keeps the badge's space, so posters keep the same layout with
        // or without a discount.
        viewHolder.discountView.setVisibility(hasDiscount ? View.VISIBLE : View.INVISIBLE);

        ImageLoader.getInstance().displayImage(filmSchedule.posterUrl, viewHolder.posterView,displayOptions);
        return itemView;
    }
}
