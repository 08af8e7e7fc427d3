package com.tencent.movieticket.view;

import android.widget.TextView;

import com.tencent.movieticket.data.sched.SchedItem;

/**
 * The tag of a schedule row that SchedListLayout and SchedGridLayoutV2 read on a click: its time
 * and hall views, its showing and its column.
 */
class SchedHolder {
	TextView timeView;
	TextView hallView;
	SchedItem item;
	int colIndex;
}
