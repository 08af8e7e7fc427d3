/*
 * Finds the ChatItemMessageView in an inflated row once, by resource name, and passes each bound
 * ChatMessage on to it.
 */
package com.galdeza.lib_cnvideo.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.galdeza.lib_cnvideo.model.ChatMessage;
import com.galdeza.lib_cnvideo.ui.widget.ChatItemMessageView;

public class ChatMessageViewHolder extends RecyclerView.ViewHolder {
    protected ChatItemMessageView messageView;

    public ChatMessageViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain a view with this id whose type is ChatItemMessageView, or
        // the cast fails.
        messageView = (ChatItemMessageView) itemView.findViewById(ResourceIds.getViewId(itemView.getContext(), "chat_message_view"));
    }

    public void bind(ChatMessage message) {
        messageView.setData(message);
    }
}
