package com.galdeza.lib_cnvideo.ui.widget.emoj;

import android.text.SpannableString;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji in chat text travel as codes "[hex code point]" (e.g. "[1F600]"), so the chat server only
 * sees plain characters; on screen they are shown as the emoji again.
 */
public class EmojiEncoder {

    /**
     * The known codes (emoticons, pictographs, transport and map symbols) and their emoji.
     */
    public static final Map<String, String> emojiCodes;

    private static final Pattern CODE = Pattern.compile("\\[([0-9A-Fa-f]{4,6})\\]");

    static {
        Map<String, String> codes = new HashMap<>();
        int[][] ranges = {{0x1F300, 0x1F5FF}, {0x1F600, 0x1F64F}, {0x1F680, 0x1F6FF}};
        for (int[] range : ranges) {
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                codes.put(toCode(codePoint), fromCodePoint(codePoint));
            }
        }
        emojiCodes = Collections.unmodifiableMap(codes);
    }

    private static String toCode(int codePoint) {
        return "[" + Integer.toHexString(codePoint).toUpperCase() + "]";
    }

    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * Known emoji in the text become their codes; everything else stays.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            String code = toCode(codePoint);
            if (emojiCodes.containsKey(code)) {
                builder.append(code);
            } else {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    /**
     * Known codes in the text become their emoji; other bracketed text stays.
     */
    public static String decode(String text) {
        return parseEmojiCodes(text);
    }

    public static String parseEmojiCodes(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = CODE.matcher(text);
        StringBuffer buffer = new StringBuffer(text.length());
        while (matcher.find()) {
            String emoji = emojiCodes.get("[" + matcher.group(1).toUpperCase() + "]");
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(emoji != null ? emoji : matcher.group()));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * The text as shown by the chat views.
     */
    public static CharSequence buildEmojiText(String text) {
        return new SpannableString(text);
    }
}
