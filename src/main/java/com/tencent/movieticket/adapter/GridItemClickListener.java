/*
 * Routes taps on the film detail grid. Kind 0 is the episode cell and starts the player with the
 * cover id, video id and film name. Any other cell turns the grid's image URLs into FilmImageBeans
 * and opens the picture viewer.
 */
package com.tencent.movieticket.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.FilmImageBean;
import com.tencent.movieticket.business.filmdetail.FilmImageActivity;
import com.tencent.movieticket.player.PlayerActivity;

import java.util.ArrayList;

/**
 * A grid cell opens what it shows: the episode cell plays the film's videos in the player, an
 * image cell opens the film's pictures (FilmImageActivity) at that picture.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final MovieDetailPagerAdapter adapter;

    GridItemClickListener(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before the detail or the grid adapter is set do nothing.
        if (adapter.movieDetail == null || adapter.gridAdapter == null) {
            return;
        }
        MovieDetailGridAdapter.GridItem item = (MovieDetailGridAdapter.GridItem) adapter.gridAdapter.getItem(position);
        if (item.kind == 0) {
            Intent intent = new Intent(adapter.activity, PlayerActivity.class);
            intent.putExtra("cid", adapter.movieDetail.getCoverId());
            // A missing episode still starts the player, with a null vid extra.
            intent.putExtra("vid", item.episode != null ? item.episode.getId() : null);
            intent.putExtra("movie_name", adapter.movieDetail.getName());
            adapter.activity.startActivity(intent);
        } else {
            Film film = new Film();
            film.id = adapter.movieDetail.getId();
            film.name = adapter.movieDetail.getName();
            ArrayList<FilmImageBean> images = new ArrayList<FilmImageBean>();
            // Each grid URL becomes one bean, so the viewer gets the whole set, not just the
            // tapped picture.
            for (Object url : adapter.gridItems) {
                FilmImageBean image = new FilmImageBean();
                image.display_url = (String) url;
                images.add(image);
            }
            // The episode cell takes position 0 when present, so the picture index is position
            // minus one: tapping position 3 with an episode opens picture 2.
            FilmImageActivity.startWithImageBeans(adapter.activity, film,
                    adapter.gridAdapter.hasEpisodeItem() ? position - 1 : position, images);
        }
    }
}
