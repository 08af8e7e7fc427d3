/*
 * Danmu bubble whose layout is inflated by MessageView; it shows a message as separate name and
 * text views. ChatDanmuAnimationView measures text with the paints of these two views to size the
 * bubble.
 */
package com.galdeza.lib_cnvideo.ui.widget.danmu;

import android.content.Context;
import android.util.AttributeSet;

import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.galdeza.lib_cnvideo.model.ChatMessage;
import com.galdeza.lib_cnvideo.ui.widget.emoj.EmojiconTextView;

public class ChatDanmuMessageView extends MessageView {
    public EmojiconTextView nameView;
    public EmojiconTextView contentView;

    public ChatDanmuMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ChatDanmuMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The galdeza_view_chat_danmu layout must hold both ids; they resolve because MessageView
        // has already inflated it.
        nameView = (EmojiconTextView) findViewById(ResourceIds.getViewId(getContext(), "chat_item_name"));
        contentView = (EmojiconTextView) findViewById(ResourceIds.getViewId(getContext(), "chat_item_message"));
    }

    @Override
    public int getLayoutResource() {
        return ResourceIds.getLayoutId(getContext(), "galdeza_view_chat_danmu");
    }

    /**
     * The name gets the same trailing colon that ChatDanmuAnimationView adds when measuring, so
     * the measured width matches what is drawn.
     */
    public void setData(ChatMessage message) {
        nameView.setText(message.getName() + ":");
        contentView.setText(message.getMessage());
    }

    @Override
    public void setData(Object message) {
        setData((ChatMessage) message);
    }
}
