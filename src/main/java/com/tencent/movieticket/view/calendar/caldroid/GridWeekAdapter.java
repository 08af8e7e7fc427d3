/*
 * Adapter for the weekday header grid that shows one TextView label per day name and reuses
 * recycled rows through a ViewHolder kept in each view's tag.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.List;

public class GridWeekAdapter extends BaseAdapter {

    private List<String> dayNames;
    private LayoutInflater inflater;
    private Context context;

    public GridWeekAdapter(Context context, List<String> dates) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dayNames = dates;
    }

    public String getDayName(int position) {
        // A null or empty list gives null; otherwise position must lie within the list.
        if (dayNames != null && dayNames.size() > 0) {
            return dayNames.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (dayNames != null && dayNames.size() > 0) {
            return dayNames.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getDayName(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, hence the lint suppression; the grid supplies layout
            // params when it adds the row.
            convertView = inflater.inflate(R.layout.view_weekday, null);
            holder = new ViewHolder();
            holder.dayLabel = (TextView) convertView.findViewById(R.id.weekday_textview);
            convertView.setTag(holder);
        } else {
            // Recycled rows already hold their ViewHolder, so findViewById runs only once per
            // inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dayLabel.setText(getDayName(position));
        return convertView;
    }

    private class ViewHolder {
        public TextView dayLabel;

    }
}
