package com.tencent.movieticket.view.wheelview;

/**
 * Told the index a wheel came to rest on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
