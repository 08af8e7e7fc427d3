/*
 * Shows cinema search results as single-line rows, one cinema name per row, held in the adapter's
 * own list that each setResults or clearResults call replaces and then redraws.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cinema.ICinemaSimple;

import java.util.ArrayList;

public class SearchResultListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList results;

    public SearchResultListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        results = new ArrayList();
    }

    public void clearResults() {
        results.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input simply empties the list, which works like clearResults.
     */
    public void setResults(ArrayList result) {
        results.clear();
        if (result != null && result.size() > 0) {
            results.addAll(result);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView; recycled rows are reused directly without a
        // holder.
        TextView tv =
                (convertView == null) ? (TextView) inflater.inflate(
                        R.layout.adapter_search_result_list, parent, false)
                        : (TextView) convertView;
        // Every item must be an ICinemaSimple, or this cast fails.
        tv.setText(((ICinemaSimple) results.get(position)).getName());
        return tv;
    }

}
