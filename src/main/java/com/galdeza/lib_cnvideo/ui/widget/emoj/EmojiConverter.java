package com.galdeza.lib_cnvideo.ui.widget.emoj;

/**
 * Prepares outgoing chat text: emoji are sent as their codes (see EmojiEncoder).
 */
public class EmojiConverter {

    public static String convert(String text) {
        return EmojiEncoder.encode(text);
    }
}
