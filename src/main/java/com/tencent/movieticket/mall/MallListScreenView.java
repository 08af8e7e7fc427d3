/*
 * Provides the mall's filter bar: three tabs (IP, type and sort order) share one dropdown
 * ListView, and an expand icon sits beside them. openedFilter records which tab owns the dropdown.
 * Tapping a tab sets it, calls notifyDataSetChanged so ScreenAdapter rebuilds the rows for that
 * filter, and shows the container; tapping the same tab again, or the container, closes it.
 * Picking a row updates the selected id and index, retitles and recolors the tab, reports the
 * choice to the onIpOrTypeOrOrderChecked listener and closes the dropdown. setFilterData supplies
 * the IP and type rows, and those two dropdowns stay empty until it runs.
 */
package com.tencent.movieticket.mall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.bean.StoreGetConditionsResponse;
import com.pribero.super8.R;

import java.util.List;

/**
 * 小卖部 筛选的view
 */
public class MallListScreenView extends LinearLayout {
    private Context context ;
    private TextView ipTab; // IP筛选
    private TextView typeTab; // 类型筛选
    private TextView orderTab; // 排序
    private LinearLayout dropdownContainer; // 下拉列表容器
    private ImageView expandIcon; // 上下图标
    private ListView listView; // 下拉列表

    /**
     * Set by setOnChecked. Expand taps and row taps call it without a null check, so it must be
     * set before the user can tap.
     */
    private onIpOrTypeOrOrderChecked checkListener;

    private ScreenAdapter screenAdapter;

    // 排序
    private String[] orderLabels = {
            getResources().getString(R.string.send_gift_comment_default),
            getResources().getString(R.string.coin_price_low),
            getResources().getString(R.string.coin_price_high),
            getResources().getString(R.string.hot_goods),
            getResources().getString(R.string.new_goods)
    };

    /**
     * selectedIpId and selectedTypeId are compared with the tapped row's catId or typeId. 0 means
     * no filter, and it is what the listener receives after a clear.
     */
    private int selectedIpId;
    private int selectedTypeId;
    /**
     * An empty string means the default sort, so any real label differs from it in the comparison
     * in onItemClick.
     */
    private String selectedOrderLabel = "";
    /**
     * These are the row positions of the current choices, which getView uses to show the check
     * icon. -1 matches no row, so nothing is marked.
     */
    private int selectedIpIndex = -1;
    private int selectedTypeIndex = -1;
    private int selectedOrderIndex = -1;

    /**
     * 0 means no dropdown is open, and ScreenAdapter then reports zero rows.
     */
    private int openedFilter; // 当前打开的筛选器 1:ip, 2:type, 3:order
    /**
     * Only the expand icon toggles this flag, and the new value is passed to onExpandChecked. It
     * does not open or close the dropdown.
     */
    private boolean expanded = false; // 缩起或展开筛选器

    private List<StoreGetConditionsResponse.IPList> ipList;
    private List<StoreGetConditionsResponse.TypeList> typeList;


    /**
     * All three constructors store the context and build the children through initViews, so the
     * view can be created both from code and from XML.
     */
    public MallListScreenView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MallListScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MallListScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Inflates layout_mall_list_screen into this LinearLayout and wires the shared listeners. The
     * tabs, the expand icon and the dropdown container all use tabClickListener, which tells them
     * apart by view id.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_mall_list_screen, this);

        ipTab = (TextView) findViewById(R.id.ip_or_sub);
        typeTab = (TextView) findViewById(R.id.type);
        orderTab = (TextView) findViewById(R.id.order);
        expandIcon = (ImageView) findViewById(R.id.expand_icon);
        ipTab.setOnClickListener(tabClickListener);
        typeTab.setOnClickListener(tabClickListener);
        orderTab.setOnClickListener(tabClickListener);
        expandIcon.setOnClickListener(tabClickListener);

        dropdownContainer = (LinearLayout) findViewById(R.id.screen_data_list_container);
        // The container's own click is caught so that a tap outside the list rows closes the
        // dropdown.
        dropdownContainer.setOnClickListener(tabClickListener);
        listView = (ListView) findViewById(R.id.screen_list_view);
        screenAdapter = new ScreenAdapter();
        listView.setAdapter(screenAdapter);
        listView.setOnItemClickListener(itemClickListener);

    }

    /**
     * cell和title的点击响应.
     */
    OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {

                // Flips expanded, tells the listener and swaps the icon. For example, when
                // collapsed, a tap sets expanded to true and shows icon_mall_screen_expand.
                case R.id.expand_icon:
                    if (expanded) {
                        expanded = false;
                        checkListener.onExpandChecked(false);
                        expandIcon.setImageResource(R.drawable.icon_mall_screen_collapse);
                    } else {
                        expanded = true;
                        checkListener.onExpandChecked(true);
                        expandIcon.setImageResource(R.drawable.icon_mall_screen_expand);
                    }
                    break;
                case R.id.ip_or_sub:
                    // A second tap on the open tab closes it. If the tab still shows its default
                    // label, nothing is chosen and it turns grey via setDown. Otherwise it stays
                    // highlighted with the icon_mall_down_up arrow to show that a filter is
                    // active.
                    if (openedFilter == 1) {
                        if (ipTab.getText().toString().equals(getResources().getText(R.string.filter_by_ip_or_sub)))
                            setDown(v);
                        else
                            highlightTab(v, false);
                        openedFilter = 0;
                        dropdownContainer.setVisibility(GONE);
                    } else {
                        // Opening first calls highlightTab, which resets the other unselected
                        // tabs. notifyDataSetChanged must run before the container is shown, so
                        // that getCount and getView read the new openedFilter instead of drawing
                        // the previous filter's rows.
                        highlightTab(v, true);
                        openedFilter = 1;
                        screenAdapter.notifyDataSetChanged();
                        dropdownContainer.setVisibility(VISIBLE);
                    }
                    break;
                case R.id.type:
                    // Follows the same open and close pattern as the IP tab, keyed on 2 and the
                    // type default label.
                    if (openedFilter == 2) {
                        if (typeTab.getText().toString().equals(getResources().getText(R.string.filter_by_type)))
                            setDown(v);
                        else
                            highlightTab(v, false);
                        openedFilter = 0;
                        dropdownContainer.setVisibility(GONE);
                    } else {
                        highlightTab(v, true);
                        openedFilter = 2;
                        screenAdapter.notifyDataSetChanged();
                        dropdownContainer.setVisibility(VISIBLE);
                    }
                    break;

                case R.id.order:
                    // Follows the same pattern for the sort tab, keyed on 3 and the order label.
                    if (openedFilter == 3) {
                        if (orderTab.getText().toString().equals(getResources().getText(R.string.order)))
                            setDown(v);
                        else
                            highlightTab(v, false);
                        openedFilter = 0;
                        dropdownContainer.setVisibility(GONE);
                    } else {
                        highlightTab(v, true);
                        openedFilter = 3;
                        screenAdapter.notifyDataSetChanged();
                        dropdownContainer.setVisibility(VISIBLE);
                    }
                    break;

                case R.id.screen_data_list_container:
                    // 点击下拉列表位置会收起列表
                    switch (openedFilter) {
                        case 1:
                            ipTab.callOnClick();
                            break;
                        case 2:
                            typeTab.callOnClick();
                            break;
                        case 3:
                            orderTab.callOnClick();
                            break;
                    }
                    break;
            }

        }
    };

    /**
     * 下拉列表的响应.
     * 记录选了哪几项
     * 通知监听器所选的项
     * 修改主tab的title
     * 收回下拉cell
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Both stay null unless a sort row sets them. null and null is what onOrderChecked
            // receives when the sort is cleared.
            String sortField = null;
            String sortOrder = null;
            switch (openedFilter) {
                case 1:
                    // Row 0 is the "all" entry added by setFilterData. Tapping it, or tapping the
                    // row already chosen, falls into the else branch, which clears the IP filter
                    // and reports 0 rather than the entry's catId of -1. For example, with catId 7
                    // chosen, tapping it again sends onIpChecked(0) and restores the default tab
                    // text.
                    if (selectedIpId != ipList.get(i).catId && i != 0) {
                        ipTab.setText(ipList.get(i).catName);
                        selectedIpId = ipList.get(i).catId;
                        selectedIpIndex = i;
                        highlightTab(ipTab, false);
                    } else {
                        selectedIpId = 0;
                        selectedIpIndex = -1;
                        ipTab.setText(getResources().getString(R.string.filter_by_ip_or_sub));
                        setDown(ipTab);
                    }
                    checkListener.onIpChecked(selectedIpId);
                    break;
                case 2:
                    // Types follow the same rules: row 0 or the current typeId clears the choice
                    // and reports 0.
                    if (selectedTypeId != typeList.get(i).typeId && i != 0) {
                        typeTab.setText(typeList.get(i).typeName);
                        selectedTypeId = typeList.get(i).typeId;
                        selectedTypeIndex = i;
                        highlightTab(typeTab, false);

                    } else {
                        selectedTypeId = 0;
                        selectedTypeIndex = -1;
                        typeTab.setText(getResources().getString(R.string.filter_by_type));
                        setDown(typeTab);
                    }
                    checkListener.onTypeChecked(selectedTypeId);
                    break;
                case 3:
                    // Tapping row 0, or re-tapping the current label, clears the sort and sets i
                    // to -1, so the switch below sets no field.
                    if (!selectedOrderLabel.equals(orderLabels[i]) && i != 0) {
                        orderTab.setText(orderLabels[i]);
                        selectedOrderLabel = orderLabels[i];
                        selectedOrderIndex = i;
                        highlightTab(orderTab, false);
                    } else {
                        selectedOrderLabel = "";
                        selectedOrderIndex = -1;
                        orderTab.setText(getResources().getString(R.string.order));
                        setDown(orderTab);
                        i = -1;
                    }

                    // 排序涉及到查询参数的传递，是第三步特有的
                    switch (i) {
                        case -1:
                            break;
                        case 0:
                            sortField = "hot";
                            break;
                        case 1:
                            sortField  = "price";
                            break;
                        case 2:
                            sortField  = "price";
                            sortOrder = "desc";
                            break;
                        case 3:
                            sortField  = "sales";
                            sortOrder = "desc";
                            break;
                        case 4:
                            sortField  = "new";
                            sortOrder = "desc";
                            break;
                    }
                    checkListener.onOrderChecked(sortField, sortOrder);
                    break;
            }
            // Every row tap closes the dropdown and marks no filter as open, whichever branch ran
            // above.
            openedFilter = 0;
            dropdownContainer.setVisibility(GONE);
        }
    };

    /**
     * 筛选器适配器
     */
    private class ScreenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows openedFilter. It is the list size for IP and type (0 before
            // setFilterData), the fixed label count for sort, and 0 when no dropdown is open.
            int count = 0;
            switch (openedFilter) {
                case 1:
                    if (ipList != null) {
                        count = ipList.size();
                    }
                    break;
                case 2:
                    if (typeList != null) {
                        count = typeList.size();
                    }
                    break;
                case 3:
                    count = orderLabels.length;
                    break;
            }
            return count;
        }

        /**
         * Rows are drawn straight from the lists in getView, so getItem and getItemId supply no
         * real item or id.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Uses the holder pattern: a row is inflated only when the ListView offers no recycled
            // view, and the holder stored in its tag avoids repeated findViewById calls.
            if (view == null) {
                view = View.inflate(context, R.layout.item_mall_list_screen_cell, null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) view.findViewById(R.id.cell_name);
                viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.cell_selected_icon);
                viewHolder.divider = view.findViewById(R.id.divider);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each case marks the row whose position equals the stored selected index, hides the
            // divider on the last row and sets the name. For example, with 4 IP rows, row 3 gets
            // no divider.
            switch (openedFilter) {
                case 1:
                    if (selectedIpIndex == position) {
                        viewHolder.selectedIcon.setVisibility(VISIBLE);
                    } else {
                        viewHolder.selectedIcon.setVisibility(GONE);
                    }
                    if (position == ipList.size() - 1) { // 最后一个cell不再显示分隔线
                        viewHolder.divider.setVisibility(GONE);
                    } else {
                        viewHolder.divider.setVisibility(VISIBLE);
                    }
                    viewHolder.nameText.setText(ipList.get(position).catName);


                    break;
                case 2:
                    if (selectedTypeIndex == position) {
                        viewHolder.selectedIcon.setVisibility(VISIBLE);
                    } else {
                        viewHolder.selectedIcon.setVisibility(GONE);
                    }
                    if (position == typeList.size() - 1) {
                        viewHolder.divider.setVisibility(GONE);
                    } else {
                        viewHolder.divider.setVisibility(VISIBLE);
                    }
                    viewHolder.nameText.setText(typeList.get(position).typeName);

                    break;
                case 3:

                    if (selectedOrderIndex == position) {
                        viewHolder.selectedIcon.setVisibility(VISIBLE);
                    } else {
                        viewHolder.selectedIcon.setVisibility(GONE);
                    }
                    if (position == orderLabels.length - 1) {
                        viewHolder.divider.setVisibility(GONE);
                    } else {
                        viewHolder.divider.setVisibility(VISIBLE);
                    }
                    viewHolder.nameText.setText(orderLabels[position]);

                    break;
            }
            return view;
        }

        /**
         * Caches one row's name text, check icon and divider.
         */
        private class ViewHolder {
            TextView nameText;
            ImageView selectedIcon;
            View divider;

        }
    }

    /**
     * 设置筛选器
     */
    public void setFilterData(int ipid, int typeid, StoreGetConditionsResponse.IPAndType ipAndType) {
        // Stores the given ids first. It then inserts an "all" entry with id -1 at index 0 of the
        // very lists held by ipAndType, so position 0 of each dropdown is the clearing row that
        // onItemClick treats specially.
        selectedIpId = ipid;
        selectedTypeId = typeid;
        ipList = ipAndType.catList;
        StoreGetConditionsResponse.IPList allIPItem = new StoreGetConditionsResponse.IPList();
        allIPItem.catId = -1;
        allIPItem.catName = getResources().getString(R.string.filter_all);
        ipList.add(0, allIPItem);

        typeList = ipAndType.typeList;
        StoreGetConditionsResponse.TypeList allTypeItem = new StoreGetConditionsResponse.TypeList();
        allTypeItem.typeId = -1;
        allTypeItem.typeName = getResources().getString(R.string.filter_all);
        typeList.add(0, allTypeItem);

        // Refreshes any open dropdown, then looks for the row whose id equals the given one to set
        // its index, tab text and highlight. An id with no match, such as 0, leaves the tab
        // unchanged, while -1 matches the "all" row.
        screenAdapter.notifyDataSetChanged();
        for(int i = 0; i < ipList.size(); i ++){
            if(ipid == ipList.get(i).catId){
                selectedIpIndex = i;
                ipTab.setText(ipList.get(i).catName);
                highlightTab(ipTab, false);
                break;
            }
        }
        for(int i = 0; i < typeList.size(); i ++){
            if(typeid == typeList.get(i).typeId){
                selectedTypeIndex = i;
                typeTab.setText(typeList.get(i).typeName);
                highlightTab(typeTab, false);
                break;
            }
        }
    }

    /**
     * 筛选框文字高亮，下拉列表箭头对应，其它的字体还原
     *
     * @param downOrUp 下拉或上拉，箭头方向不同
     */
    private void highlightTab(View view, boolean downOrUp) {

        // Tabs still showing their default label are reset to grey first. Tabs that hold a choice
        // keep their highlight, so several tabs can be colored at once.
        if (ipTab.getText().toString().equals(getResources().getText(R.string.filter_by_ip_or_sub)))
            setDown(ipTab);

        if (typeTab.getText().toString().equals(getResources().getText(R.string.filter_by_type)))
            setDown(typeTab);

        if (orderTab.getText().toString().equals(getResources().getText(R.string.order)))
            setDown(orderTab);

        // The target tab is colored afterwards, even if it was just reset above. It gets
        // icon_mall_down_down when downOrUp is true and icon_mall_down_up when it is false.
        TextView textView = (TextView) view;
        textView.setTextColor(getResources().getColor(R.color.text_view_color));

        Drawable drawable;
        if (downOrUp) {
            drawable = getResources().getDrawable(R.drawable.icon_mall_down_down);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_mall_down_up);
        }

        // setCompoundDrawables needs bounds already set on the drawable, so they are set here from
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);

    }

    /**
     * Returns a tab to its unselected look: set_down_color text with the plain icon_mall_down
     * arrow.
     */
    public void setDown(View v) {
        TextView text = (TextView) v;
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mall_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setTextColor(getResources().getColor(R.color.set_down_color));
        text.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Stores a single listener, so a later call replaces the earlier one.
     */
    public void setOnChecked(onIpOrTypeOrOrderChecked onChecked) {
        checkListener = onChecked;
    }

    /**
     * Callbacks from the filter bar. The two int methods receive the chosen id, or 0 for none.
     * onOrderChecked receives a sort field and order, both null when cleared, with the order null
     * for ascending price. onExpandChecked receives the new expanded state.
     */
    public interface onIpOrTypeOrOrderChecked {
        void onIpChecked(int ti_id);

        void onOrderChecked(String sort, String is_asc);

        void onExpandChecked(boolean boo);

        void onTypeChecked(int res_id);
    }

}
