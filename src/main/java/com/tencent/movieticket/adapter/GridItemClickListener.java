package com.tencent.movieticket.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.movieticket.activity.MoviePictureBrowserActivity;
import com.tencent.movieticket.player.PlayerActivity;

/**
 * A grid cell opens what it shows: the episode cell plays the film's videos in the player, an
 * image cell opens the picture browser at that picture.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final MovieDetailPagerAdapter adapter;

    GridItemClickListener(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.movieDetail == null || adapter.gridAdapter == null) {
            return;
        }
        MovieDetailGridAdapter$GridItem item = (MovieDetailGridAdapter$GridItem) adapter.gridAdapter.getItem(position);
        Intent intent;
        if (item.kind == 0) {
            intent = new Intent(adapter.activity, PlayerActivity.class);
            intent.putExtra("cid", adapter.movieDetail.getCoverId());
            intent.putExtra("vid", item.episode != null ? item.episode.getId() : null);
            intent.putExtra("movie_name", adapter.movieDetail.getName());
        } else {
            intent = new Intent(adapter.activity, MoviePictureBrowserActivity.class);
            intent.putStringArrayListExtra("pic_urls", adapter.gridItems);
            intent.putExtra("index", adapter.gridAdapter.hasEpisodeItem() ? position - 1 : position);
            intent.putExtra("movie_id", adapter.movieDetail.getId());
            intent.putExtra("movie_name", adapter.movieDetail.getName());
            intent.putExtra("movie_score", adapter.movieDetail.getScore());
            intent.putExtra("summary", adapter.movieDetail.getDetail());
        }
        adapter.activity.startActivity(intent);
    }
}
