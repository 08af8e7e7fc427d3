package com.tencent.movieticket.adapter;

import android.widget.TextView;

/**
 * Holds the row's TextView so recycled rows skip findViewById.
 */
public class PlayerListApapter$ViewHolder {
    TextView textView;
  }
