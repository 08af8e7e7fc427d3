/*
 * Edit field that installs a filter converting bracketed emoji codes into characters as text is
 * inserted, and computes an emoji size 1.2 times the text size.
 */
package com.galdeza.lib_cnvideo.ui.widget.emoj;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

	private static final String TAG = EmojiconEditText.class.getName();

	private int emojiSize;
	private InputFilter emojiFilter;

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * setFilters replaces any filters set before, so the emoji filter becomes the only one; e.g. a
	 * 20 px text size gives an emoji size of 24.
	 */
	private void init(AttributeSet attrs) {
		emojiSize = (int) getTextSize();
		emojiSize = (int) (emojiSize * 1.2f);
		emojiFilter = new EmojiconEditTextFilter(this);
		setFilters(new InputFilter[] {emojiFilter});
	}

}
