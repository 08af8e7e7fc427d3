package com.tencent.movieticket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a followed film row with its date header in MyFavoriteMovieListAdapter, kept in the
 * row's tag so recycled rows skip findViewById.
 */
class ViewHolder {
    RelativeLayout headerLayout;
    TextView headerText;
    View topDivider;
    LinearLayout itemLayout;
    View removeButton;
    ImageView posterImage;
    TextView timeText;
    TextView areaText;
    TextView lengthText;
    TextView actorsText;
    TextView directorText;
    TextView storyText;
    View divider;
}
