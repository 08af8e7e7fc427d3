package com.tencent.movieticket.player;

import com.tencent.movieticket.adapter.PlayerListApapter;
import com.tencent.qqlive.api.DataResponse;
import com.tencent.qqlive.api.Episode;

import java.util.ArrayList;

/**
 * The cover's episodes arrive: they fill the episode list and the first one plays. An empty list
 * closes the player, as playEpisode does for any index past the end.
 */
class EpisodesCallback extends DataResponse<ArrayList<Episode>> {
    private final PlayerActivity activity;

    EpisodesCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.episodes = value;
        if (activity.episodeAdapter == null) {
            activity.episodeAdapter = new PlayerListApapter(activity);
            activity.episodeList.setAdapter(activity.episodeAdapter);
        }
        activity.episodeAdapter.setItems(value);
        activity.playEpisode(0);
    }
}
