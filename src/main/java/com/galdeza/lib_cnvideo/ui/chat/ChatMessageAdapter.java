/*
 * Shows ChatMessage rows from the base list. onCreateViewHolder inflates a layout looked up by
 * name at runtime and wraps it in a ChatMessageViewHolder, and onBindViewHolder passes the item at
 * that position to the holder.
 */
package com.galdeza.lib_cnvideo.ui.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.galdeza.lib_cnvideo.model.ChatMessage;

public class ChatMessageAdapter extends BaseListAdapter {
    private LayoutInflater inflater;

    public ChatMessageAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts assume every holder came from onCreateViewHolder and every added item is a
        // ChatMessage; anything else throws ClassCastException.
        ChatMessageViewHolder chatMessageViewHolder = (ChatMessageViewHolder) holder;
        chatMessageViewHolder.bind((ChatMessage) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved by name through ResourceIds, and viewType is ignored, so all
        // rows share one layout.
        int resId = ResourceIds.getLayoutId(parent.getContext(), "galdeza_item_chat_message");
        View view = inflater.inflate(resId, parent, false);
        return new ChatMessageViewHolder(view);
    }
}
