/*
 * List adapter for seen or wanted shows that mixes month header rows with item rows in one list.
 * addItems passes each new page through groupByDate. That method drops items lacking the chosen
 * date, inserts a synthetic title ShowSeenInfo whenever the year-month changes, and flags the
 * first item after a header with isFirst. getItemViewType tells the two row kinds apart (0 for
 * title, 1 for item), and getView binds each kind with its own holder class.
 */
package com.tencent.movieticket.business.mywant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowSeenInfo;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class MyShowWantAdapter extends BaseAdapter {


    private Context context;
    private List<ShowSeenInfo> items;
    private DisplayImageOptions posterOptions;
    /**
     * A value of 1 groups by createTime; any other value groups by screeningTime.
     */
    private int mode = 0;

    public MyShowWantAdapter(Context context, int mode) {
        this.context = context;
        this.posterOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.global_default_v, DimensionUtils.dipToPx(context, 4.0F));
        this.items = new ArrayList<ShowSeenInfo>();
        this.mode = mode;
    }

    /**
     * Returns null when caches is null. A header is inserted whenever an item's month differs from
     * the one before it, so only consecutive same-month items share a header.
     */
    private List<ShowSeenInfo> groupByDate(List<ShowSeenInfo> caches, String orderBy) {
        List<ShowSeenInfo> ordered = null;
        String lastDate = null;
        if (caches != null) {
            ordered = new ArrayList<ShowSeenInfo>();
            // Seeds lastDate from the last row already held, so a page that continues the same
            // month gets no duplicate header. Example: if items end in March and caches starts
            // with March then April, only one header is added, for April.
            int size = items.size();
            if (size > 0) {
                // screeningTime is a string of milliseconds and is parsed; createTime is already a
                // long.
                long last = orderBy.equals("group_by_screen_time") ? Long.valueOf(items.get(size - 1).screeningTime) :
                        items.get(size - 1).createTime;
                lastDate = DateUtil.formatMillis(DateUtil.chineseYearMonthPattern, last);
            }
            for (int i = 0; i < caches.size(); i++) {
                ShowSeenInfo aview = caches.get(i);
                String date;
                if (orderBy.equals("group_by_screen_time")) {
                    // Items with no screening time, or with createTime 0 in the other mode, are
                    // left out of the result entirely.
                    if (TextUtils.isEmpty(aview.screeningTime)) continue;
                    date = DateUtil.formatMillis(DateUtil.chineseYearMonthPattern, Long.valueOf(aview.screeningTime));
                } else {
                    if (aview.createTime == 0) continue;
                    date = DateUtil.formatMillis(DateUtil.chineseYearMonthPattern, aview.createTime);
                }
                // The first row of a new month gets a title row before it and isFirst set to true.
                if (lastDate == null || !lastDate.equals(date)) {
                    aview.isFirst = true;
                    // The header reuses ShowSeenInfo: showTime holds the formatted month and
                    // isTitle marks the row as a header.
                    ShowSeenInfo dateView = new ShowSeenInfo();
                    dateView.showTime = date;
                    dateView.isTitle = true;
                    ordered.add(dateView);
                    lastDate = date;
                }
                ordered.add(aview);
            }
        }
        return ordered;
    }

    private View getTitleView(View convertView, ShowSeenInfo item) {
        TitleViewHolder holder;
        if (convertView == null) {
            holder = new TitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.title_view_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        // The text is set only for title rows; any other item leaves the recycled view's previous
        // text.
        if (item != null && item.isTitle) {
            holder.titleText.setText(item.showTime);
        }
        return convertView;
    }

    public View getItemView(View convertView, ShowSeenInfo item) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_show_item, null);

            holder = new ViewHolder();

            holder.poster = (ImageView) convertView.findViewById(R.id.show_poster);
            holder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.show_time);
            holder.venueText = (TextView) convertView.findViewById(R.id.venue_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_show_screen_date);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // fill data
        ImageLoader.getInstance().displayImage(item.itemPicFull, holder.poster,
                posterOptions);

        holder.itemTitle.setText(item.itemTitle);
        holder.timeText.setText(item.showTime);
        holder.venueText.setText(item.venueName);
        // The per-row date is hidden on the first item under a header and shown on the others.
        holder.dateText.setVisibility(item.isFirst ? View.GONE : View.VISIBLE);

        return convertView;
    }

    public List<ShowSeenInfo> getItems() {
        return items;
    }

    /**
     * Only appends; rows already held are never regrouped.
     */
    public void addItems(List<ShowSeenInfo> caches) {
        if (1 == mode) {
            items.addAll(groupByDate(caches, "group_by_create_time"));
        } else {
            items.addAll(groupByDate(caches, "group_by_screen_time"));
        }

    }

    /**
     * Returns 0 for headers and 1 for items, and -1 only when the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > 0) {
            ShowSeenInfo item = items.get(position);
            if (item.isTitle) return 0;
            return 1;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowSeenInfo item = items.get(position);
        int type = getItemViewType(position);
        View view = null;
        // Each type maps to its own layout and holder class, and each builder casts the tag of the
        // convertView it is handed to its own holder class.
        switch (type) {
            case 0:
                view = getTitleView(convertView, item);
                break;
            case 1:
                view = getItemView(convertView, item);
                break;
        }
        return view;
    }


    private class ViewHolder {

        ImageView poster;
        TextView itemTitle;
        TextView timeText;
        TextView venueText;
        TextView dateText;
    }

    class TitleViewHolder {
        TextView titleText;
    }
}
