/*
 * Re-signs the stored video URL with a fresh server time on a worker thread, then posts 8197 so
 * the main thread plays it.
 */
package com.galdeza.lib_cnvideo.ui;

class PlayUrlTask  implements Runnable{

    final GaldezaPlayerActivity activity;

    PlayUrlTask(GaldezaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playUrl = activity.buildSignedUrl(activity.videoUrl2, activity.fetchServerTime("http://api.video.example/open/api2/Mobile/hd/getLivePlugins"));
        activity.uiHandler2.sendEmptyMessage(8197);
    }
}
