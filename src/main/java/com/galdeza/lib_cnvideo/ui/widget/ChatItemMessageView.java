/*
 * Chat row view that draws a ChatMessage as one emoji-aware text: a colored "name:" prefix, then
 * the message in a second color, over a background chosen by whether the message is the user's
 * own. Colors and resource ids are looked up by name at first construction and cached in static
 * fields shared by all instances.
 */
package com.galdeza.lib_cnvideo.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.galdeza.lib_cnvideo.model.ChatMessage;
import com.galdeza.lib_cnvideo.ui.widget.danmu.MessageView;
import com.galdeza.lib_cnvideo.ui.widget.emoj.EmojiconTextView;
import com.galdeza.lib_cnvideo.ui.widget.emoj.EmojiEncoder;

public class ChatItemMessageView extends MessageView {
    public EmojiconTextView nameView;
    public View itemLayout;

    /**
     * Zero means not loaded yet; once set, these values are reused by every instance for the life
     * of the process.
     */
    private static int nameColor, messageColor;
    private static int selfBackground;
    private static int otherBackground;

    public ChatItemMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemLayout = findViewById(ResourceIds.getViewId(getContext(), "chat_item_layout"));

        nameView = (EmojiconTextView) findViewById(ResourceIds.getViewId(getContext(), "chat_item_name"));
        if (nameColor == 0) {
            nameColor = getContext().getResources().getColor(ResourceIds.getColorId(getContext(), "Yellow_1"));
        }
        if (messageColor == 0) {
            messageColor = getContext().getResources().getColor(ResourceIds.getColorId(getContext(), "colorWhite"));
        }

        if (selfBackground == 0) {
            selfBackground = ResourceIds.getDrawableId(getContext(), "galdeza_chat_bg");
        }

        if (otherBackground == 0) {
            otherBackground = ResourceIds.getColorId(getContext(), "colorTransparent");
        }
    }

    @Override
    public int getLayoutResource() {
        return ResourceIds.getLayoutId(getContext(), "galdeza_view_chat_message");
    }

    public void setData(ChatMessage message) {
        String name = message.getName() + ":";
        String humanData;
        // A notice whose action is "0" drops the name prefix, so the text is only the message.
        if(message.getType().equals("notice") && message.getAction().equals("0")){
            humanData = "";
        }else{
            humanData = name + "    ";
        }
        // The spans below are positioned with the lengths of name and humanData measured before
        // this encode/decode step.
        String fromMessage = EmojiEncoder.decode(EmojiEncoder.encode(humanData + message.getMessage()));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(fromMessage);
        // Example: name "Ann" gives "Ann:" (4) and humanData "Ann:    " (8), so the name color
        // covers 0-4, the four spaces stay uncolored, and the message color runs from 8 to the
        // end. With an empty prefix the name span is empty and the message color starts at 0.
        stringBuilder.setSpan(new ForegroundColorSpan(nameColor), 0, Math.min(name.length(), humanData.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(messageColor), humanData.length(), fromMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        nameView.setEmojText(stringBuilder);
        // selfBackground holds a drawable id and otherBackground a color id; setBackgroundResource
        // accepts either.
        itemLayout.setBackgroundResource(message.isSelf() ? selfBackground : otherBackground);
    }

    @Override
    public void setData(Object message) {
        setData((ChatMessage) message);
    }
}
