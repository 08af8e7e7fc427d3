/*
 * Input filter that swaps an inserted bracketed token for the character it names. Four hex digits
 * in brackets become one char, and other tokens found in EmojiEncoder's code table become a code
 * point string; returning null leaves the insertion as typed.
 */
package com.galdeza.lib_cnvideo.ui.widget.emoj;

import android.text.InputFilter;
import android.text.Spanned;

class EmojiconEditTextFilter implements InputFilter {
    final EmojiconEditText editText;

    EmojiconEditTextFilter(EmojiconEditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Works on the whole source text rather than the start to end range; a single typed
        // character is never longer than two, so it passes unchanged.
        String code = source.toString();
        if (code.length() > 2) {
            //判断输入是否符合表情标准格式"[]"
            String token = code.substring(0, 1);
            if (token.equals("[")) {
                token = code.substring(code.length() - 1, code.length());
                if (token.equals("]")) {
                    //判断是否含有普通表情
                    String codeId = code.substring(1, code.length() - 1);
                    // Any six-character token is read as four hex digits and becomes one UTF-16
                    // char; "[0041]" gives "A". Non-hex content is kept as typed.
                    if (code.length() == 6) {// 形如[XXXX]的十六进制字符码
                        try {
                            return Character.toString((char) Integer.parseInt(codeId, 16));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                    } else if (EmojiEncoder.emojiCodes.keySet().contains(code)) {
                        // The table lookup uses the whole token with its brackets, but parsing
                        // uses only the inner text, e.g. [ABCDE] parses ABCDE as hex.
                        int[] array = {Integer.parseInt(codeId, 16)};
                        return EmojiEncoder.fromCodePoint(array[0]);
                    }
                }
            }
        }

        return null;
    }
}
