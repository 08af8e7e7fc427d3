/*
 * Builds a horizontal row of tappable cells from a SwipeMenu's items and passes taps on to a
 * listener. The constructor walks the menu items in order. For each one it adds a vertical,
 * centred cell whose view id is the item's index, holding an optional icon and an optional title.
 * Every cell sends its click to this view's onClick. That method reports the cell id as the index,
 * but only when a listener is set and the SwipeMenuLayout given through setLayout says it is open,
 * so setLayout must be called before a cell can be tapped.
 */
package com.tencent.movieticket.business.view.pullandswipelist;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 菜单条目
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    // 点击条目的回调接口，用于响应菜单条目的点击事件
    private OnSwipeItemClickListener onSwipeItemClickListener;

    private SwipeMenuListView listView;

    // 菜单对象，提供菜单的条目数据
    private SwipeMenu menu;

    // 滑动菜单布局，点击只在其允许时生效
    private SwipeMenuLayout layout;

    // 当前条目的位置索引，用于标识列表中的条目位置
    private int position;

    /**
     * The Context comes from the menu, so menu must not be null.
     */
    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;

        // 遍历菜单的子条目，逐个创建并添加到菜单视图中
        int i = 0;
        // The counter i becomes each cell's id in item order; for example, the third item gets id
        // 2, and onClick later passes that back as the index.
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItemView(item, i);
            i++;
        }
    }

    private ImageView createIconView(SwipeMenuItem item) {
        // 图标视图对象，用于显示菜单条目的图标
        ImageView iv = new ImageView(getContext());

        // 设置图标的绘制图像
        iv.setImageDrawable(item.getIcon());

        return iv;
    }

    /**
     * The cell width comes from the item and its height fills the row. The icon is added before
     * the title, so an item with both shows the icon above the text, and an item with neither
     * still gives an empty clickable cell.
     */
    private void addItemView(SwipeMenuItem item, int position) {
        // 菜单条目的布局参数，用于设置条目宽度和高度
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);

        // 条目的线性布局容器，用于包含图标和标题
        LinearLayout parent = new LinearLayout(getContext());

        // This id is the only thing onClick reads to find the tapped item, so it must stay equal
        // to the item's index in the menu.
        parent.setId(position);

        parent.setGravity(Gravity.CENTER);

        // 设置线性布局的方向为垂直排列子元素
        parent.setOrientation(LinearLayout.VERTICAL);

        // 应用布局参数到条目容器
        parent.setLayoutParams(params);

        // 设置条目的背景
        parent.setBackgroundDrawable(item.getBackground());

        // 设置点击事件监听器
        parent.setOnClickListener(this);

        // 将条目容器添加到菜单视图
        addView(parent);

        // 如果条目有图标，则创建并添加图标视图
        if (item.getIcon() != null) {
            // createIconView is only reached after this null check, so it never builds a view for
            // an item without an icon.
            parent.addView(createIconView(item));
        }

        // 如果条目有标题，则创建并添加标题视图
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitleView(item));
        }

    }

    private TextView createTitleView(SwipeMenuItem item) {
        // 标题视图对象，用于显示菜单条目的文本内容
        TextView tv = new TextView(getContext());

        // 设置标题文本内容
        tv.setText(item.getTitle());

        // 设置文本在视图中的对齐方式为居中
        tv.setGravity(Gravity.CENTER);

        // 设置文本大小
        tv.setTextSize(0, item.getTitleSize());

        // 设置文本颜色
        tv.setTextColor(item.getTitleColor());

        return tv;
    }

    /**
     * 获取条目点击事件的回调接口
     *
     * @return 点击事件的回调接口，用于响应菜单条目的点击事件
     */
    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    /**
     * 获取当前条目的位置索引
     *
     * @return 条目位置索引，用于标识列表中的条目位置
     */
    public int getPosition() {
        // This value is stored through setPosition but is not used by onClick, which reports the
        // cell index instead.
        return position;
    }

    /**
     * 设置条目的位置索引
     *
     * @param position 条目位置索引，用于标识列表中的条目位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Taps are ignored while the layout is closed. With a listener set, layout is read here,
        // so setLayout has to run first.
        if (onSwipeItemClickListener != null && layout.isOpen()) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    /**
     * 设置点击事件的回调接口
     *
     * @param onSwipeItemClickListener 点击事件的回调接口，用于响应菜单条目的点击事件
     */
    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    /**
     * 设置滑动菜单布局
     *
     * @param layout 滑动菜单布局
     */
    public void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    /**
     * 条目点击事件的回调接口，用于响应菜单条目的点击事件
     */
    public interface OnSwipeItemClickListener {
        /**
         * 点击事件的回调方法
         *
         * @param view    菜单条目视图
         * @param menu   菜单对象
         * @param index  条目位置索引
         */
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }
}
