/*
 * Backs an area filter list built from CinemaListAdapter$CinemaItem entries. filterAreas copies
 * every area except the currently selected one and makes sure a "no limit" entry is present.
 * getView renders each area name as a fresh text row with the selector colors.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class MapAreaAdapter extends BaseAdapter {
    private Context context;
    private ArrayList areas;

    public MapAreaAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.areas = new ArrayList();
    }

    public CinemaListAdapter$CinemaItem getArea(int position) {
        return (CinemaListAdapter$CinemaItem) areas.get(position);
    }

    /**
     * A null list leaves the current areas untouched and sends no refresh. selectAreaStr must be
     * non-null once the list has entries.
     */
    public void filterAreas(ArrayList l, String selectAreaStr) {
        if (l != null) {
            areas.clear();
            // Starts true when the selection is already "no limit", so no extra no-limit entry is
            // appended in that case.
            boolean hasDefault = context.getString(R.string.cinema_no_limit)
                    .equals(selectAreaStr);
            for (int idx = 0; idx < l.size(); ++idx) {
                // Drops the entry whose area equals the selection. For example, East and West with
                // East selected keeps only West; no kept item is "no limit", so one is appended
                // below, giving West and no limit.
                if (!((CinemaListAdapter$CinemaItem) l.get(idx)).area
                        .equals(selectAreaStr)) {
                    // Any kept item that is itself "no limit" also counts as the default, which
                    // prevents a duplicate.
                    if (((CinemaListAdapter$CinemaItem) l.get(idx)).area
                            .equals(context
                                    .getString(R.string.cinema_no_limit))
                            || selectAreaStr.equals(context
                            .getString(R.string.cinema_no_limit))) {
                        hasDefault = true;
                    }
                    this.areas.add(l.get(idx));
                }
            }

            if (!hasDefault) {
                this.areas.add(new CinemaListAdapter$CinemaItem(
                        context.getString(R.string.cinema_no_limit)));
            }

            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getArea(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the selector XML is
        // parsed again for each row shown.
        View view = LayoutInflater.from(context).inflate(
                R.layout.filter_category_item, null);
        TextView categoryView = (TextView) view
                .findViewById(R.id.filter_category_name);
        String area = ((CinemaListAdapter$CinemaItem) areas.get(position)).area;
        XmlResourceParser colors = context.getResources().getXml(
                R.drawable.txt_item_bg_selector);
        try {
            ColorStateList colorStateList = ColorStateList.createFromXml(
                    context.getResources(), colors);
            categoryView.setTextColor(colorStateList);
        } catch (Exception e) {

        } finally {
            colors.close();
        }

        categoryView.setText(area);

        return view;
    }
}
