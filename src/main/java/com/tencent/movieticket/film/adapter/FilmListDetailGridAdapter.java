/*
 * Shows a film list as a grid of posters with names and an optional tag chosen by the filter type
 * given at construction. Items live in an internal list that starts empty and grows through
 * addItems; clear empties it, and both refresh the grid. getView reuses recycled cells through a
 * cached holder and binds name, tag and poster again each time.
 */
package com.tencent.movieticket.film.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.film.model.FilmListInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class FilmListDetailGridAdapter extends BaseAdapter {

    private Context context;
    private String filterType;
    private DisplayImageOptions imageOptions;
    private List<FilmListInfo.ListBean> items;

    public FilmListDetailGridAdapter(Context context, String filterType) {
        this.context = context;
        this.filterType = filterType;
        this.items = new ArrayList<>();
        int cornerRadius = (int) context.getResources().getDimension(R.dimen.corner_radius_size);
        // Poster corners are rounded with the corner_radius_size dimension, truncated to whole
        // pixels.
        this.imageOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.image_options, cornerRadius);
    }

    public FilmListInfo.ListBean getBean(int position) {
        // A position past the end gives null instead of throwing.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * filmListInfos must be non-null; its items are appended after the existing ones, so earlier
     * pages are kept.
     */
    public void addItems(List<FilmListInfo.ListBean> filmListInfos) {
        if (items != null) {
            items.addAll(filmListInfos);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no items, the recycled view is returned unchanged, which may be null.
        if (items == null || items.size() == 0) {
            return convertView;
        }

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_film_list_detail_grid, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            holder.poster = (ImageView) convertView.findViewById(R.id.film_list_detail_grid_adapter_poster);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FilmListInfo.ListBean bean = items.get(position);

        // An empty name clears the title, so a recycled cell does not keep the previous film's
        // title.
        holder.title.setText(bean.getName());

        // "svipmovie" and "buy_flag" (in any case) pick their tag directly. A type starting with
        // "all" (case-sensitive) is searched, with buy_flag checked first, so
        // "all_buy_flag_svipmovie" shows tag_text; an "all" type containing neither hides the tag.
        // Any other type, including null, leaves the tag's text and visibility as the layout or
        // the recycled cell last had them.
        if ("svipmovie".equalsIgnoreCase(filterType)) {
            holder.tag.setText(R.string.film_list_detail_grid_adapter_tag_text);
            holder.tag.setVisibility(View.VISIBLE);
        } else if ("buy_flag".equalsIgnoreCase(filterType)) {
            holder.tag.setText(R.string.tag_text);
            holder.tag.setVisibility(View.VISIBLE);
        } else if (filterType != null && filterType.startsWith("all")) {
            if (filterType.contains("buy_flag")) {
                holder.tag.setText(R.string.tag_text);
                holder.tag.setVisibility(View.VISIBLE);
            } else if (filterType.contains("svipmovie")) {
                holder.tag.setText(R.string.film_list_detail_grid_adapter_tag_text);
                holder.tag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.GONE);
            }
        }
        // The poster is requested on every bind, so a recycled cell is pointed at the current
        // film's size3 poster URL.
        ImageLoader.getInstance().displayImage(bean.getPoster_url_size3(), holder.poster, imageOptions);
        return convertView;
    }

    /**
     * Cached in the cell's tag so child lookups happen only when a cell is inflated.
     */
    public static class ViewHolder {
        TextView tag;
        TextView title;
        ImageView poster;
    }

}
