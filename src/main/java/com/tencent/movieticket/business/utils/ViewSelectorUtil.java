package com.tencent.movieticket.business.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Extends View so the inherited state-set constants can be used. The private constructor keeps
 * callers from creating it.
 */
public final class ViewSelectorUtil extends View {

	/**
	 * create color state list
	 */
	public static ColorStateList createColorStateList(Context context, int defaultColor, int selectedColor){
        // The first matching state wins, so the empty state goes last as the fallback. Selected
        // and pressed share selectedColor.
        int[] colors = new int[] { selectedColor, selectedColor, defaultColor };
        int[][] states = new int[3][];
        states[0] = new int[] {android.R.attr.state_selected};
        states[1] = new int[] {android.R.attr.state_pressed};
        states[2] = new int[0];
        ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	private ViewSelectorUtil(Context context) {
		super(context);
	}

	/**
	 * state flags: 4 = selected, 2 = pressed, 1 = normal
	 */
	private static StateListDrawable createSelector(byte state, Drawable normal,
			Drawable pressed) {
		// Added states match in order, with EMPTY last as the fallback. 7 adds all three, 3 adds
		// pressed and normal, and 0 gives an empty selector. Selected uses the pressed drawable.
		StateListDrawable selector = new StateListDrawable();
		if ((state & 4) == 4)
			selector.addState(SELECTED_STATE_SET, pressed);
		if ((state & 2) == 2)
			selector.addState(PRESSED_ENABLED_STATE_SET, pressed);
		if ((state & 1) == 1)
			selector.addState(EMPTY_STATE_SET, normal);
		return selector;
	}

	/**
	 * obtain selector by states code
	 * 
	 * @param state
	 * @param normal
	 * @param pressed
	 * @return StateListDrawable
	 */
	public static StateListDrawable obtainSelector(byte state, Drawable normal,
			Drawable pressed) {
		return createSelector(state, normal, pressed);
	}

	/**
	 * obtain selector by states code
	 * 
	 * @param context
	 * @param state
	 * @param normal
	 * @param pressed
	 * @return StateListDrawable
	 */
	public static StateListDrawable obtainSelector(Context context,
			byte state, int normal, int pressed) {
		Drawable n = DrawableUtil.fromResource(context, normal);
		Drawable p = DrawableUtil.fromResource(context, pressed);
		return createSelector(state, n, p);
	}

	/**
	 * obtain selector by states code
	 * 
	 * @param context
	 * @param state
	 * @param normal
	 * @param pressed
	 * @return StateListDrawable
	 */
	public static StateListDrawable obtainSelector(Context context,
			byte state, Bitmap normal, Bitmap pressed) {

		Drawable n = DrawableUtil.fromBitmap(normal);
		Drawable p = DrawableUtil.fromBitmap(pressed);

		return createSelector(state, n, p);
	}

	/**
	 * obtain selectors for pairs of resource ids, or null if the arrays don't match
	 */
	public static StateListDrawable[] obtainSelectorArray(Context context,
			byte state, int[] normal, int[] pressed) {
		StateListDrawable[] sld = null;
		// Returns null for an empty array or mismatched lengths. A null array throws.
		if (normal.length > 0 && normal.length == pressed.length) {
			sld = new StateListDrawable[normal.length];
			for (int i = 0; i < normal.length; i++)
				sld[i] = obtainSelector(context, state, normal[i], pressed[i]);
		}
		return sld;
	}
}
