/*
 * Text view that runs every setText call through EmojiEncoder's code parsing and text building
 * before display; setEmojText skips that conversion by calling the superclass directly.
 */
package com.galdeza.lib_cnvideo.ui.widget.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setEmojText(CharSequence text) {
        super.setText(text, BufferType.NORMAL);
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is ignored, so the previously shown text stays.
        if (text != null) {
            super.setText(EmojiEncoder.buildEmojiText(EmojiEncoder.parseEmojiCodes(text.toString())), type);
        }
    }
}
