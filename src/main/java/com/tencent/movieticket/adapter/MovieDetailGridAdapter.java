/*
 * Feeds a grid of up to nine tiles for the movie detail screen. setData rebuilds the tile list
 * from image URLs and episodes, putting one playable episode tile first when episodes exist and
 * filling the rest with still images. getView sizes each cell and loads its picture through a
 * SyncImageLoader tied to the grid view.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pribero.sdk.utils.SyncImageLoader;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.qqlive.api.Episode;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailGridAdapter extends BaseAdapter {
    /**
     * Cap on the total number of tiles, the episode tile included.
     */
    private final int maxItems = 9;
    private LayoutInflater inflater;
    SyncImageLoader imageLoader;
    ArrayList imageUrls = new ArrayList();
    ArrayList episodes = new ArrayList();
    /**
     * The GridItem tiles actually shown; imageUrls and episodes hold the full inputs.
     */
    ArrayList items = new ArrayList();
    private boolean hasEpisode = false;

    private int itemWidth;
    private int itemHeight;

    public MovieDetailGridAdapter(Context context, AbsListView listView) {
        inflater = LayoutInflater.from(context);

        computeItemSize(context);

        imageLoader = new SyncImageLoader(listView);
        imageLoader.setBitmapCacheTime(24 * 60 * 60 * 1000L);
    }

    /**
     * For example, on a 1080-pixel-wide screen where the margin and gap dimensions resolve to 26
     * and 6 px, the width is (1080 - 52 - 12) / 3 = 338.
     */
    private void computeItemSize(Context context) {
        // 屏幕宽度减去两侧边距和两条间隔后三等分
        itemWidth = (MemoryCacheManager.getInstance().getWidth() - context.getResources().getDimensionPixelSize(R.dimen.FHD_1080X1920_26) * 2
                - context.getResources().getDimensionPixelSize(R.dimen.FHD_1080X1920_6) * 2) / 3;
        // Keeps a 235:165 aspect ratio: 165*338/235 = 237 after integer division.
        itemHeight = (165 * itemWidth) / 235;
    }

    public void setData(ArrayList urls, List episodeList) {
        // Everything is reset first, so each call replaces the grid, and null arguments simply
        // contribute nothing.
        this.items.clear();
        this.imageUrls.clear();
        this.episodes.clear();
        this.hasEpisode = false;

        if (urls != null) {
            this.imageUrls.addAll(urls);
        }
        if (episodeList != null) {
            this.episodes.addAll(episodeList);
        }

        // Only the first episode becomes a tile, with kind 0 and that episode's video image. Later
        // episodes are kept but not shown.
        if (this.episodes.size() > 0) {
            GridItem item = new GridItem();
            item.episode = (Episode) episodes.get(0);
            item.kind = 0;
            item.imageUrl = item.episode.getVidoeImgUrl();
            items.add(item);
            this.hasEpisode = true;
        }

        int nImage = items.size();
        // Fills the slots left after the episode tile, in URL order. For example, 2 episodes and
        // 12 URLs give 1 episode tile plus the first 8 URLs, 9 tiles in all.
        for (int i = 0; i < maxItems - nImage && i < imageUrls.size(); i++){
            GridItem item = new GridItem();
            item.episode = null;
            item.kind = 1;
            item.imageUrl = (String)imageUrls.get(i);
            items.add(item);
        }

        notifyDataSetChanged();
    }

    public boolean hasEpisodeItem() {
        return hasEpisode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridItem item = (GridItem) items.get(i);
        GridViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.movie_detail_grid_item, viewGroup, false);
            // The computed size is applied only to newly inflated cells; recycled ones keep it.
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

            holder = new GridViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.grid_item_image);
            holder.playView = (ImageView) view.findViewById(R.id.grid_item_play_button);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }

        // kind 为 0 表示剧集，显示播放按钮
        if (item.kind == 0) {
            holder.playView.setVisibility(View.VISIBLE);
        } else {
            holder.playView.setVisibility(View.GONE);
        }
        // Runs for recycled cells too, replacing the image with this tile's picture.
        imageLoader.loadImage(item.imageUrl, holder.imageView, i);

        return view;
    }

    /**
     * One grid cell: kind 0 is an episode tile holding its Episode, and kind 1 is a still image
     * with no episode.
     */
    public static class GridItem {
        int kind;
        Episode episode;
        String imageUrl;
    }
}
