/*
 * A vertical LinearLayout that fills itself from the view_sched_date_switch_layout resource when
 * it is built from XML.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.movieticket.R;

/**
 * 日期切换
 *
 */
public class SchedSwitchLayout extends LinearLayout {
    private Context mContext = null;

    /**
     * 构造函数
     */
    public SchedSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        this.setOrientation(VERTICAL);
        // attachToRoot true makes the inflated views children of this layout.
        LayoutInflater.from(mContext).inflate(R.layout.view_sched_date_switch_layout, this, true);
    }

}
