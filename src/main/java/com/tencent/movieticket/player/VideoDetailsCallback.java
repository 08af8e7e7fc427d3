package com.tencent.movieticket.player;

import com.tencent.qqlive.api.DataResponse;
import com.tencent.qqlive.api.Episode;
import com.tencent.qqlive.api.VideoDetails;

import java.util.List;

/**
 * Adds the cover's videos to the caller's list, each with its thumbnail address, on the thread
 * that built the VideoUtil.
 */
class VideoDetailsCallback extends DataResponse<VideoDetails> {
    private final VideoUtil videoUtil;
    private final List list;

    VideoDetailsCallback(VideoUtil videoUtil, List list) {
        this.videoUtil = videoUtil;
        this.list = list;
    }

    @Override
    public void run() {
        if (value == null || value.getEpisodes() == null) {
            return;
        }
        for (Object item : value.getEpisodes()) {
            Episode episode = (Episode) item;
            String vid = episode.getId();
            if (vid != null && vid.length() > 0) {
                episode.setVidoeImgUrl("http://vpic.video.qq.com/" + videoUtil.hashToDigits(vid) + "/" + vid + "_160_90_1.jpg");
            }
            list.add(episode);
        }
    }
}
