/*
 * Shows a list of plain text entries. setItems replaces the backing list and refreshes. getView
 * inflates a new row for each position, sets its text and applies the shared text color selector.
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

public class MoreListApapter extends BaseAdapter {
    private Context context;
    private ArrayList items = null;

    public MoreListApapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    public String getEntry(int position) {
        // Entries must be Strings; anything else throws ClassCastException here and in getView.
        return (String) items.get(position);
    }

    /**
     * Null is ignored and keeps the previous entries. Otherwise the elements are copied in, so
     * later changes to the caller's list do not show.
     */
    public void setItems(ArrayList itemList) {
        if (itemList != null) {
            this.items.clear();
            this.items.addAll(itemList);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and without reusing convertView, so each call builds a fresh
        // row.
        View view = inflater.inflate(R.layout.more_list_item, null);

        TextView itemTextView = (TextView) view
                .findViewById(R.id.bought_order_list_item_text);
        String text = (String) items.get(position);

        // A null entry leaves the row's text and color as the layout defines them.
        if (text != null) {
            itemTextView.setText(text);

            XmlResourceParser colors = context.getResources().getXml(
                    R.drawable.txt_item_bg_selector);
            // Failures while parsing the selector are ignored, keeping the layout's color, and the
            // parser is closed either way.
            try {
                ColorStateList colorStateList = ColorStateList
                        .createFromXml(context.getResources(), colors);
                itemTextView.setTextColor(colorStateList);
            } catch (Exception e) {

            } finally {
                colors.close();
            }

        }

        return view;
    }

}
