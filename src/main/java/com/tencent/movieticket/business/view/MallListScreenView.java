/*
 * Shows a filter bar with IP, type and sort tabs that share one dropdown ListView, plus a separate
 * arrow toggle, and reports each choice through onIpOrTypeOrOrderChecked. bindData fills the IP
 * and type lists, each with an inserted "unlimited" first row, and preselects entries by id.
 * selectedTab is the shared state: 0 means no dropdown, and 1, 2 and 3 mean the IP, type and order
 * dropdown. Tab clicks set it and show the dropdown, ScreenAdapter reads it to pick its rows, and
 * an item click or a second tap on the open tab sets it back to 0 and hides the dropdown.
 * setOnChecked must be called before any item or arrow tap, since those call the listener
 * directly.
 */
package com.tencent.movieticket.business.view;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.net.bean.StoreGetConditionsResponse;

import java.util.List;

/**
 * Filter bar of the mall list: IP, type and sort order dropdowns.
 */
public class MallListScreenView extends LinearLayout {

    private ListView screenList;
    int selectedTab;
    /**
     * Ids of the chosen IP and type. They are 0 after the user clears a choice, and that 0 is what
     * onIpChecked and onTypeChecked then receive.
     */
    int selectedIpId;
    int selectedTypeId;
    ScreenAdapter screenAdapter;
    LinearLayout dropdownLayout;
    TextView ipTab,typeTab,orderTab;
    ImageView arrowIcon;
    
    /**
     * Sort labels in row order. onItemClick treats row 0 as clearing the sort, and maps rows 1 to
     * 4 to price ascending, price descending, sales and newest.
     */
    String [] orderNames = {getResources().getString(R.string.default_order),getResources().getString(R.string.price_low),getResources().getString(R.string.price_high),getResources().getString(R.string.volume_big),getResources().getString(R.string.publish_new)};
    /**
     * Label of the current sort, compared with orderNames[position] to detect a repeat tap; empty
     * means no sort is chosen.
     */
    String selectedOrder = "";
    List<StoreGetConditionsResponse.IPList> ipList;
    List<StoreGetConditionsResponse.TypeList> typeList;
    /**
     * Row index of each current choice, which getView uses to place the check icon; -1 means
     * nothing is chosen, so no row shows it.
     */
    int selectedIpPos = -1;
    int selectedTypePos = -1;
    int selectedOrderPos = -1;
    /**
     * Tracks the arrow icon apart from the dropdowns; each tap flips it and passes the new value
     * to onArrowToggled.
     */
    boolean arrowExpanded = false;
    onIpOrTypeOrOrderChecked checkedListener;
    private Context context;
    public MallListScreenView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MallListScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MallListScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    
    /**
     * Inflates the layout into this view, then routes the three tabs, the arrow and the dropdown's
     * backdrop through the one tabClickListener, which switches on the view id.
     */
    private void init(){
        LayoutInflater.from(context).inflate(R.layout.mall_list_screen_layout, this);
        ipTab = (TextView) findViewById(R.id.ip_tab);
        typeTab = (TextView) findViewById(R.id.type_tab);
        orderTab = (TextView) findViewById(R.id.order_tab);
        arrowIcon = (ImageView) findViewById(R.id.ip_arrow);
        ipTab.setOnClickListener(tabClickListener);
        typeTab.setOnClickListener(tabClickListener);
        orderTab.setOnClickListener(tabClickListener);
        arrowIcon.setOnClickListener(tabClickListener);
        dropdownLayout = (LinearLayout) findViewById(R.id.list_layout);
        dropdownLayout.setOnClickListener(tabClickListener);
        screenList = (ListView) findViewById(R.id.list);
        screenAdapter = new ScreenAdapter();
        screenList.setAdapter(screenAdapter);
        screenList.setOnItemClickListener(itemClickListener);
    }
    
    OnClickListener tabClickListener = new OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
            case R.id.list_layout:
                // tapping outside the list closes the open dropdown
                switch (selectedTab) {
                // Re-clicking the open tab runs that tab's own close branch, so the label colour
                // and arrow are restored exactly as for a direct tap.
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
            case R.id.ip_arrow:
                // The arrow image is swapped to match the new state only after the listener has
                // been told.
                if(arrowExpanded){
                    arrowExpanded = false;
                    checkedListener.onArrowToggled(false);
                    arrowIcon.setImageResource(R.drawable.common_arrow_down);
                }else{
                    arrowExpanded = true;
                    checkedListener.onArrowToggled(true);
                    arrowIcon.setImageResource(R.drawable.common_arrow_up);
                }
                break;
            case R.id.ip_tab:
                // A second tap on the open IP tab closes it. A tab still showing its default label
                // goes gray, and a tab with a chosen IP stays blue with the down arrow.
                if (selectedTab == 1) {
                    if (ipTab.getText().toString().equals(getResources()
                            .getText(R.string.ip_name))) {
                        setDown(v);
                    }else{
                        updateTabState(v, false);
                    }
                    selectedTab = 0;
                    dropdownLayout.setVisibility(View.GONE);
                } else {
                    // Opening the tab. selectedTab must change before notifyDataSetChanged,
                    // because getCount and getView read it to switch the list to IP rows.
                    updateTabState(v, true);
                    selectedTab = 1;
                    screenAdapter.notifyDataSetChanged();
                    dropdownLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Same open and close toggle as the IP tab, but for the type list, with selectedTab 2.
            case R.id.type_tab:
                if (selectedTab == 2) {
                    if (typeTab.getText().toString().equals(getResources()
                            .getText(R.string.type_name))) {
                        setDown(v);
                    }else{
                        updateTabState(v, false);
                    }
                    selectedTab = 0;
                    dropdownLayout.setVisibility(View.GONE);
                } else {
                    updateTabState(v, true);
                    selectedTab = 2;
                    screenAdapter.notifyDataSetChanged();
                    dropdownLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Same toggle again for the sort list, with selectedTab 3.
            case R.id.order_tab:
                if (selectedTab == 3) {
                    if (orderTab.getText().toString().equals(getResources()
                            .getText(R.string.order))) {
                        setDown(v);
                    }else{
                        updateTabState(v, false);
                    }
                    selectedTab = 0;
                    dropdownLayout.setVisibility(View.GONE);
                } else {
                    updateTabState(v, true);
                    selectedTab = 3;
                    screenAdapter.notifyDataSetChanged();
                    dropdownLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Applies the tapped row of whichever list is open and calls the matching listener method,
     * then always closes the dropdown.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            switch (selectedTab) {
            case 1:
                // Row 0 is the inserted "unlimited" entry, and tapping the IP already chosen also
                // counts as clearing. Both reset the label, set selectedIpId to 0 and
                // selectedIpPos to -1. Any other row makes its catId the filter.
                if (selectedIpId != ipList.get(position).catId && position!= 0) {
                    ipTab.setText(ipList.get(position).catName);
                    selectedIpId = ipList.get(position).catId;
                    selectedIpPos = position;
                    updateTabState(ipTab, false);
                } else {
                    ipTab.setText(getResources().getString(R.string.ip_name));
                    selectedIpId = 0;
                    selectedIpPos = -1;
                    setDown(ipTab);
                }
                checkedListener.onIpChecked(selectedIpId);
                break;
            case 2:
                // Same choose-or-clear rule as for IPs, keyed on typeId, with 0 sent to
                // onTypeChecked when cleared.
                if (selectedTypeId != typeList.get(position).typeId && position!= 0) {
                    typeTab.setText(typeList.get(position).typeName);
                    selectedTypeId = typeList.get(position).typeId;
                    selectedTypePos = position;
                    updateTabState(typeTab, false);
                } else {
                    typeTab.setText(getResources().getString(R.string.type_name));
                    selectedTypeId = 0;
                    selectedTypePos = -1;
                    setDown(typeTab);
                }
                checkedListener.onTypeChecked(selectedTypeId);
                break;
            case 3:
                // Row 0 or a repeat of the current sort clears it. position is then forced to -1,
                // so the switch below leaves both fields null.
                if(selectedOrder.equals(orderNames[position]) || position == 0){
                    orderTab.setText(getResources().getString(R.string.order));
                    selectedOrder = "";
                    selectedOrderPos = -1;
                    setDown(orderTab);
                    position = -1;
                }else {
                    orderTab.setText(orderNames[position]);
                    selectedOrder = orderNames[position];
                    selectedOrderPos = position;
                    updateTabState(orderTab, false);
                }
                String orderField = null;
                String orderDirec = null;
                // For example, row 2 gives ("price", "desc"), row 1 gives ("price", null), and a
                // cleared sort gives (null, null).
                switch (position) {
                case -1:
                    break;
                case 0:
                    orderField = "hot";                    
                    break;
                case 1:
                    orderField = "price";                    
                    break;
                case 2:
                    orderField = "price";
                    orderDirec = "desc";
                    break;
                case 3:
                    orderField = "sales";
                    orderDirec = "desc";
                    break;
                case 4:
                    orderField = "new";
                    orderDirec = "desc";
                    break;
                }
                checkedListener.onOrderChecked(orderField,orderDirec);
                break;

            default:
                break;
            }
            // Reset after every pick, so the next tap on any tab opens its dropdown instead of
            // closing one.
            selectedTab = 0;
            dropdownLayout.setVisibility(View.GONE);
        }
    };
    
    /**
     * Renders whichever list selectedTab names. Rows carry no item objects or ids, so the click
     * listener indexes ipList, typeList or orderNames directly by position.
     */
    class ScreenAdapter extends BaseAdapter{
        
        @Override
        public int getCount() {
            // With no dropdown open, or before bindData has set the lists, the count is 0, so the
            // list shows no rows.
            int size = 0;
            switch (selectedTab) {
            case 1:
                if (ipList != null) {
                    size = ipList.size();
                }
                break;
            case 2:
                if (typeList != null) {
                    size = typeList.size();
                }
                break;
            case 3:
                size = orderNames.length;
                break;
            }
            return size;
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder caches the three child views on the first inflate, and
            // later binds only read them back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.mall_list_screen_item_layout, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView
                        .findViewById(R.id.mall_list_screen_item_text);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.mall_list_screen_icon);
                holder.divider = convertView.findViewById(R.id.item_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (selectedTab) {
            case 1:
                // The check icon marks the saved position, and the last row hides its divider.
                // Every bind sets both visibilities, because a recycled row may carry the state of
                // another list.
                if(selectedIpPos == position){
                    holder.icon.setVisibility(View.VISIBLE);
                }else{
                    holder.icon.setVisibility(View.GONE);
                }
                if(position == ipList.size()-1){
                    holder.divider.setVisibility(View.GONE);
                }else{
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.label.setText(ipList.get(position).catName);
                break;
            case 2:
                if(selectedTypePos == position){
                    holder.icon.setVisibility(View.VISIBLE);
                }else{
                    holder.icon.setVisibility(View.GONE);
                }
                
                if(position == typeList.size()-1){
                    holder.divider.setVisibility(View.GONE);
                }else{
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.label.setText(typeList.get(position).typeName);
                
                break;
            case 3:
                if(selectedOrderPos == position){
                    holder.icon.setVisibility(View.VISIBLE);
                }else{
                    holder.icon.setVisibility(View.GONE);
                }
                if(position == orderNames.length-1){
                    holder.divider.setVisibility(View.GONE);
                }else{
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.label.setText(orderNames[position]);
                break;
            }
            return convertView;
        }

        private class ViewHolder {
            TextView label;
            ImageView icon;
            View divider;
        }
    } 
    
    /**
     * First resets every tab still at its default label to gray, then styles v in blue. focus
     * chooses the up arrow for an open dropdown and the down arrow otherwise. Tabs with a chosen
     * value keep their blue text with the blue down arrow.
     */
    final void updateTabState(View v,boolean focus){
        // A tab's label text is its only record of a choice: matching the default string resource
        // means nothing is chosen, so it gets the gray style.
        if(ipTab.getText().toString().equals(getResources()
                .getText(R.string.ip_name))){
            setDown(ipTab);
        }else{
            setChosenDown(ipTab);
        }
        if(typeTab.getText().toString().equals(getResources()
                .getText(R.string.type_name))){
            setDown(typeTab);
        }else{
            setChosenDown(typeTab);
        }
        if(orderTab.getText().toString().equals(getResources()
                .getText(R.string.order))){
            setDown(orderTab);
        }else{
            setChosenDown(orderTab);
        }
        // v must be one of the three TextView tabs. It is styled last, so its blue colour and
        // arrow override the reset above.
        TextView tv = (TextView) v;
        tv.setTextColor(getResources().getColor(R.color.dark_blue));
        if(focus){
            setRightArrow(tv, R.drawable.common_arrow_up_blue);
        }else{
            setRightArrow(tv, R.drawable.common_arrow_down_blue);
        }
    }
    
    private void setChosenDown(TextView tv){
        setRightArrow(tv, R.drawable.common_arrow_down_blue);
    }
    
    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; otherwise the arrow would have empty bounds.
     */
    private void setRightArrow(TextView tv, int res){
        Drawable arrow = getResources().getDrawable(res);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        tv.setCompoundDrawables(null, null, arrow, null);
    }
    
    /**
     * Inserts an "unlimited" entry with id -1 at the front of data.catList and data.typeList
     * themselves, so each real entry's row is its original index plus one. It then finds the first
     * entry whose id equals initialIp or initialType and shows it as chosen. If none matches, the
     * position stays -1 and the tab keeps its default label.
     */
    public void bindData(int initialIp, int initialType, StoreGetConditionsResponse.IPAndType data){
        selectedIpId = initialIp;
        selectedTypeId = initialType;
        ipList = data.catList;
        StoreGetConditionsResponse. IPList defaultIp = new StoreGetConditionsResponse. IPList();
        defaultIp.catId = -1;
        defaultIp.catName = getResources().getString(R.string.unlimited);
        ipList.add(0, defaultIp);
        typeList = data.typeList;
        StoreGetConditionsResponse. TypeList defaultType = new StoreGetConditionsResponse. TypeList();
        defaultType.typeId = -1;
        defaultType.typeName = getResources().getString(R.string.unlimited);
        typeList.add(0, defaultType);
        screenAdapter.notifyDataSetChanged();
        for(int i =0; i < ipList.size() ;i++){
            if(initialIp == ipList.get(i).catId){
                selectedIpPos =i;
                ipTab.setText(ipList.get(i).catName);
                updateTabState(ipTab, false);
                break;
            }
                
        }
        for(int i =0; i < typeList.size() ;i++){
            if(initialType == typeList.get(i).typeId){
                selectedTypePos =i;
                typeTab.setText(typeList.get(i).typeName);
                updateTabState(typeTab, false);
                break;
            }
                
        }
    }
    
    /**
     * Gray text and the plain down arrow: the look of a closed tab with nothing chosen.
     */
    public void setDown(View v) {
        TextView text = (TextView) v;
        text.setTextColor(getResources().getColor(R.color.gray));
        setRightArrow(text, R.drawable.common_arrow_down);
    }
    
    public void setOnChecked(onIpOrTypeOrOrderChecked listener) {
        checkedListener = listener;
    }
    
    /**
     * onArrowToggled gets true when the arrow switches to its up image and false when it switches
     * back. An id of 0, or null sort fields, means the user cleared that filter.
     */
    public interface onIpOrTypeOrOrderChecked {
        public void onIpChecked(int ipId);
        public void onOrderChecked(String orderField,String orderSort);
        public void onArrowToggled(boolean down);
        public void onTypeChecked(int typeId);
    }
}
