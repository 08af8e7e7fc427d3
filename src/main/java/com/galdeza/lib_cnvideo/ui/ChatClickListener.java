/*
 * Handles clicks on the retry text: it records the click event, then rejoins the chat, but only
 * once the plugin response has set a chat room id.
 */
package com.galdeza.lib_cnvideo.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ChatClickListener implements View.OnClickListener{
    final GaldezaPlayerActivity activity;

    ChatClickListener(GaldezaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (activity.chatRoomId != null) {
            activity.connectChat();
        }
    }
}
