/*
 * Feeds a date strip from one CinemaFilmScheduleDays, one row per entry of its sche list, showing
 * that day's title. Each row takes its selected state from the day itself. The day set is fixed at
 * construction, so changes to its entries or selection appear only after the owner calls
 * notifyDataSetChanged.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDay;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;

/**
 * 放映日期列表适配器
 */
public class FilmSchedDatesAdapter extends BaseAdapter {
    private CinemaFilmScheduleDays days;
    private Context context;

    public FilmSchedDatesAdapter(Context context, CinemaFilmScheduleDays days) {
        this.context = context;
        this.days = days;
    }

    /**
     * Indexes sche directly; also how callers map a tapped row position back to its day.
     */
    public CinemaFilmScheduleDay getDay(int position) {
        return days.sche.get(position);
    }

    @Override
    public int getCount() {
        return days.sche.size();
    }

    @Override
    public Object getItem(int pos) {
        return getDay(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup root) {
        ScheItemViewHolder holder;
        if (convertView == null) {
            holder = new ScheItemViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.cinema_film_schedule_day_item, root, false);
            holder.dateText = (TextView) convertView.findViewById(
                    R.id.schedule_day_text_view);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon_view);
            convertView.setTag(holder);
        } else {
            holder = (ScheItemViewHolder) convertView.getTag();
        }
        // Records which day this possibly recycled row currently shows.
        holder.position = pos;
        CinemaFilmScheduleDay day = days.sche.get(pos);

        holder.dateText.setText(day.getDateTitle(context));
        // Marking the row view selected lets selector-based backgrounds highlight the chosen day.
        convertView.setSelected(day.isSelected());
        return convertView;
    }

    public static class ScheItemViewHolder {
        public int position;
        public TextView dateText;
        public ImageView selectedIcon;
    }

}
