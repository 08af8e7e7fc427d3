package com.galdeza.lib_cnvideo.ui;

import android.util.Log;

import java.util.Random;

/**
 * Runs on chatHandler's thread. An exception is only logged, and chatConnecting stays set unless
 * the client reports 4097, 4098 or 4103.
 */
class ChatConnectTask implements Runnable{
    final GaldezaPlayerActivity activity;

    ChatConnectTask(GaldezaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.chatClient.joinRoom(activity.chatRoomId);
            activity.chatClient.changeNickname("游客" + String.valueOf(new Random().nextInt()));
        } catch (Exception e) {
            Log.e("CNPlayer", "", e);
        }
    }
}
