package com.tencent.movieticket.adapter;

import android.widget.TextView;

import com.tencent.movieticket.view.ScrollBgView;

/**
 * The views of a poster page in MovieCalendarAdapter, kept in the row's tag so recycled rows skip
 * findViewById.
 */
class PosterViewHolder {
    ScrollBgView posterView;
    TextView nameView;
    TextView directorView;
    TextView starView;
}
