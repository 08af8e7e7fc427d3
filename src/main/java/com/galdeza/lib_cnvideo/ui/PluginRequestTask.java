/*
 * A Runnable that runs the activity's plugin request off the main thread; startChat starts it.
 */
package com.galdeza.lib_cnvideo.ui;

class PluginRequestTask  implements Runnable{

    final GaldezaPlayerActivity activity;

    PluginRequestTask(GaldezaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestPlugins();
    }
}
