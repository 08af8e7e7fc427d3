/*
 * Shows one page of a category grid: loadPage copies one slice of the full type list and the grid
 * binds each type's name and an icon looked up by type id. setPageSize must come before loadPage,
 * since the slice is computed from pageSize. pageIndex is kept separately for callers through its
 * getter and setter.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.net.ShowItemTypeResponse.ItemType;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowCategoryGridAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<ItemType> types;
    private int pageSize;
    private int pageIndex;
    /**
     * Maps category id strings to bundled icon drawables; ids not listed here get no icon.
     */
    private final HashMap<String, Integer> iconMap;

    public ShowCategoryGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        iconMap = new HashMap();
        iconMap.put("ff8080814a7ad6f1014a7adb6b540002", R.drawable.show_icon_category_opera);
        iconMap.put("ff8080814aed3ba8014af14d441c0012", R.drawable.show_icon_category_temple);
        iconMap.put("ff8080814a7ad6f1014a7addafef0004", R.drawable.show_icon_category_dance);
        iconMap.put("ff8080814a7ad6f7014a7b2554420144", R.drawable.show_icon_category_gudai);
        iconMap.put("ff8080814a7ad6f1014a7adcd5cb0003", R.drawable.show_icon_category_music);
        // 儿童剧
        iconMap.put("ff8080814cbadb1f014ce003d9530077", R.drawable.show_icon_category_children);
        iconMap.put("ff8080814a7ad6f1014a7ade58a40005", R.drawable.show_icon_category_vocal_concert);
        iconMap.put("ff8080814a7b63cc014a7b79c3120004", R.drawable.show_icon_category_science);
        iconMap.put("ff8080814adc07a5014ae291498d0002", R.drawable.show_icon_category_stand_up_comedy);

    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Slices items from pageIndex × pageSize up to, but not including, the next page start,
     * stopping at the list end. With pageSize 8 and 10 types, page 0 holds indices 0 to 7 and page
     * 1 holds 8 and 9.
     */
    public void loadPage(ArrayList<ItemType> types, int pageIndex) {
        this.types = new ArrayList<ItemType>();
        // With a page size of zero, index and lastIndex are equal and the page is empty.
        int index = pageIndex * pageSize;
        int lastIndex = index + pageSize;
        while (index < types.size() && index < lastIndex) {
            this.types.add(types.get(index));
            index++;
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public ItemType getItemAt(int position) {
        // Null when no page is loaded; otherwise the position must be within the current page.
        return (types != null && types.size() > 0) ? types.get(position) : null;
    }

    @Override
    public int getCount() {
        return (types != null && types.size() > 0) ? types.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_show_category, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemType type = getItemAt(position);
        // Expects a loaded page; getItemAt returns null when none is loaded.
        holder.nameText.setText(type.name);
        Integer resid = iconMap.get(type.id);
        // With no icon for the id, the image is cleared.
        if (resid != null) {
            holder.iconView.setImageResource(resid);
        } else {
            holder.iconView.setImageDrawable(null);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView nameText;
        public ImageView iconView;
    }
}
