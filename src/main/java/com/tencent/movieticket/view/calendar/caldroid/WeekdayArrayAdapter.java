/*
 * Feeds weekday header labels to a grid, each string shown in an item_date_in_week cell. Every
 * position reports disabled, so the headers cannot be selected or clicked.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribero.super8.R;

import java.util.List;

/**
 *
 * Adapter for weekday header
 *
 */
public class WeekdayArrayAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;

    public WeekdayArrayAdapter(Context context, int textViewResourceId,
            List<String> objects) {
        super(context, textViewResourceId, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_date_in_week, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.item_date_in_week__text);
        String dateString = getItem(position);
        textView.setText(dateString);
        // Returns the inner TextView rather than the inflated root, so a recycled convertView is
        // that TextView. findViewById on a view also matches the view itself, so reuse works while
        // it carries that id.
        return textView;
    }

}
