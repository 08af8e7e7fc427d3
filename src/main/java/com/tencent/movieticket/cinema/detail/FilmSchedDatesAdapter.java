/*
 * Turns a FilmSchedule's list of daily contents into date cells, one per entry in schedule.sche.
 * Each cell shows the date title and takes its selected state from the content. Each cell's
 * ViewHolder records its list position so that click handlers can map a view back to its entry.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.cinema.model.FilmScheduleContent;

public class FilmSchedDatesAdapter extends BaseAdapter {

    /**
     * Held by reference, so days added to the schedule's list later are seen on the next getView
     * call.
     */
    private FilmSchedule schedule;
    private Context context;

    public FilmSchedDatesAdapter(Context context, FilmSchedule schedule) {
        this.context = context;
        this.schedule = schedule;
    }

    /**
     * Looks up a day directly by index in schedule.sche.
     */
    public FilmScheduleContent getContent(int p) {
        return schedule.sche.get(p);
    }

    @Override
    public int getCount() {
        // A null schedule or a null day list both mean an empty row of dates.
        if (schedule == null || schedule.sche == null) {
            return 0;
        }
        return schedule.sche.size();
    }

    @Override
    public Object getItem(int position) {
        return getContent(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ScheItemViewHolder {
        public TextView dateText;
        /**
         * The index in schedule.sche that this cell currently shows; it is updated on every bind,
         * including recycled views.
         */
        public int position;
        /**
         * Starts in whatever visibility the layout gives it; callers show it when the schedule has
         * a daily discount.
         */
        public ImageView marker;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ScheItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.csp_item_filmsd_scheco, parent, false);
            holder.dateText = (TextView) convertView.findViewById(R.id.sche_date_text);
            holder.marker = (ImageView) convertView.findViewById(R.id.selected_marker);

            convertView.setTag(holder);
        } else {
            holder = (ScheItemViewHolder) convertView.getTag();
        }

        holder.position = position;

        // Reads the list directly, so the position must be within schedule.sche.
        FilmScheduleContent content = schedule.sche.get(position);

        holder.dateText.setText(content.getDateTitle(context));
        // The cell's selected state mirrors the content's flag, which lets a selector background
        // or text color in the layout mark the chosen day.
        convertView.setSelected(content.isSelected());

        return convertView;
    }


}
