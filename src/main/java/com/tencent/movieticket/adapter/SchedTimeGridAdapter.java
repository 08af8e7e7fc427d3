/*
 * Builds the showtime rows for one day from two lists: regular schedules, which are filtered to
 * showtimes still ahead of now, and optional extra items, which are appended unfiltered after a
 * divider row. setSchedules parses the yyyyMMdd date into selectedDate, and isTimePassed reuses
 * that calendar for every item, so it must run before rows that check the time are drawn. getView
 * fills a row by view type and computes each end time once, caching it on the item. Buy buttons
 * carry their row position in the tag for the shared click listener.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.sched.SchedItem;
import com.tencent.movieticket.data.ticket.ITicketSeat;
import com.tencent.movieticket.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lists a day's showtimes as rows of three view types: 0 plain schedule, 1 schedule with seat type
 * and buy button, and 2 a divider placed before the extra items. The view type is the item's
 * status. As SchedDataManager fills them, an item's start time is its hall name and its length in
 * minutes its ticket type; a seat's price is its status, its original price its QR code, its trader
 * name its poster url and its sale state its ticket type.
 */
public class SchedTimeGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Last regular list passed to setSchedules, kept so refreshData can filter it again.
     */
    private ArrayList schedItems;
    /**
     * Rows actually shown: unpassed regular items, then a divider and the extras when any exist.
     */
    private ArrayList displayItems;
    private ArrayList extraItems;
    private String dateString;
    /**
     * Midnight of the selected day; isTimePassed overwrites its hour and minute on every call.
     */
    private Calendar selectedDate;
    /**
     * Scratch calendar for end-time arithmetic; its date is fixed at construction, since only the
     * clock fields are set.
     */
    private Calendar tempCalendar;
    private SimpleDateFormat timeFormat;
    private View.OnClickListener itemClickListener;
    private int colorText;
    private int colorDark;
    private int colorGray;

    public SchedTimeGridAdapter(Context context) {
        displayItems = new ArrayList();
        tempCalendar = Calendar.getInstance();
        inflater = LayoutInflater.from(context);
        colorDark = Color.parseColor("#5b5b5b");
        colorGray = Color.parseColor("#999999");
        colorText = Color.parseColor("#333333");
        // format of the computed end time
        timeFormat = new SimpleDateFormat(context.getString(2131296417),
                Locale.getDefault());
    }

    /**
     * Computes the end time at most once per item and stores it on the item, so later getView
     * calls reuse it.
     */
    private void fillItemTime(SchedItem item) {
        if (!TextUtils.isEmpty(item.getEndTime())) {
            return;
        }

        try {
            // A zero duration stores the sentinel "0", which getView reads as "hide the end time".
            if (item.getTicketType() == 0) {
                item.setEndTime("0");
                return;
            }
            // The start must be "HH:MM"; any other shape also stores "0".
            String[] tmpArr = item.getHallName().split(":");
            if (tmpArr == null || tmpArr.length != 2) {
                item.setEndTime("0");
                return;
            }
            // end time = start time + duration in minutes
            tempCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(tmpArr[0]));
            tempCalendar.set(Calendar.MINUTE, Integer.valueOf(tmpArr[1]));
            tempCalendar.set(Calendar.SECOND, 0);
            // For example, a start of "19:30" with 120 minutes gives 21:30 before formatting; a
            // sum past midnight rolls the calendar into the next day.
            tempCalendar.add(Calendar.MINUTE, item.getTicketType());
            item.setEndTime(timeFormat.format(tempCalendar.getTime()));
        } catch (Exception ex) {
            // Non-numeric parts or a null hall name land here, so the item never computes again.
            item.setEndTime("0");
            return;
        }
    }

    /**
     * Returns true for anything it cannot parse, so a malformed time is treated as already past
     * and hidden from the regular list.
     */
    private boolean isTimePassed(String timeString) {
        boolean passed = true;
        // Only five-character strings such as "09:05" are considered; "9:05" counts as passed.
        if (timeString == null || timeString.length() != 5) {
            return passed;
        }
        try {
            String[] timeSubStrings = timeString.split(":");
            if (timeSubStrings.length != 2) {
                return passed;
            }
            int hour = Integer.valueOf(timeSubStrings[0]);
            int minute = Integer.valueOf(timeSubStrings[1]);
            // If setSchedules never set selectedDate, this throws, and the catch reports the time
            // as passed.
            selectedDate.set(Calendar.HOUR_OF_DAY, hour);
            selectedDate.set(Calendar.MINUTE, minute);
            Calendar now = Calendar.getInstance();
            // A showtime equal to now already counts as passed.
            passed = !selectedDate.after(now);
        } catch (Exception ex) {
            passed = true;
        }
        return passed;
    }

    /**
     * Reads a yyyyMMdd string; any other length leaves the calendar cleared at the epoch, so every
     * time on it compares as passed.
     */
    public Calendar parseDate(String str) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (str.length() == 8) {
            // Calendar months are zero-based, hence the minus one.
            calendar.set(Integer.valueOf(str.substring(0, 4)),
                    Integer.valueOf(str.substring(4, 6)) - 1,
                    Integer.valueOf(str.substring(6, 8)));
        }
        return calendar;
    }

    /**
     * Reapplies the stored inputs, so showtimes that have since started drop out of the list.
     */
    public void refreshData() {
        setSchedules(schedItems, dateString, extraItems);
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Replaces the display list on each call; a null or empty regular list still allows extras to
     * show.
     */
    public void setSchedules(ArrayList items, String date, ArrayList extraItems) {
        this.displayItems.clear();
        schedItems = items;
        dateString = date;
        this.extraItems = extraItems;
        if (items != null && items.size() != 0) {
            selectedDate = parseDate(date);
            int count = items.size();
            for (int i = 0; i < count; i++) {
                SchedItem item = (SchedItem) items.get(i);
                // Only showtimes strictly after now are kept; extras skip this filter.
                if (!isTimePassed(item.getHallName())) {
                    displayItems.add(items.get(i));
                }
            }
        }

        // The divider is a fresh item with status 2, so getItemViewType gives it the divider
        // layout.
        if (extraItems != null && extraItems.size() != 0) {
            // divider row (view type 2) before the extra items
            SchedItem divider = new SchedItem();
            divider.setStatus(2);
            displayItems.add(divider);
            displayItems.addAll(extraItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must cover every item status (0, 1, 2; see getItemViewType), or recycled views get the wrong holder.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return ((SchedItem) displayItems.get(position)).getStatus();
    }

    /**
     * True for the last extraItems.size() positions. For example, with 6 rows and 2 extras,
     * positions 4 and 5 are extra.
     */
    public boolean isExtraItem(int position) {
        if (extraItems == null) {
            return false;
        }

        if (displayItems == null) {
            return true;
        }

        try {
            if (position < displayItems.size() - extraItems.size()) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SchedItem item = (SchedItem) displayItems.get(position);
        SchedTimeViewHolder holder;
        int viewType = getItemViewType(position);
        // Recycling relies on getItemViewType, so the holder in the tag matches this row's layout.
        if (convertView != null) {
            holder = (SchedTimeViewHolder) convertView.getTag();
            view = convertView;
        } else {
            holder = new SchedTimeViewHolder();
            if (viewType == 0) {
                view = inflater.inflate(R.layout.adapter_sched_time_grid_119, parent, false);
                holder.priceView = (TextView) view.findViewById(2131230919);
                holder.startTimeView = (TextView) view.findViewById(2131230916);
                holder.endTimeView = (TextView) view.findViewById(2131230917);
                holder.hallView = (TextView) view.findViewById(2131230918);
                holder.infoView = (TextView) view.findViewById(2131230894);
                view.setTag(holder);
            } else if (viewType == 1) {
                view = inflater.inflate(R.layout.adapter_sched_time_grid_120, parent, false);
                holder.seatPriceView = (TextView) view.findViewById(2131230924);
                holder.buyButton = (TextView) view.findViewById(2131230925);
                holder.seatTypeView = (TextView) view.findViewById(2131230922);
                // The listener is attached only when a row is inflated, so setItemClickListener
                // must be called before rows are first built.
                holder.buyButton.setOnClickListener(itemClickListener);
                holder.priceView = (TextView) view.findViewById(2131230919);
                holder.startTimeView = (TextView) view.findViewById(2131230916);
                holder.endTimeView = (TextView) view.findViewById(2131230917);
                holder.hallView = (TextView) view.findViewById(2131230918);
                holder.infoView = (TextView) view.findViewById(2131230894);
                view.setTag(holder);
            } else {
                // Divider rows hold an empty holder so a recycled divider still casts cleanly.
                view = inflater.inflate(R.layout.adapter_sched_time_grid, parent, false);
                view.setTag(holder);
            }
        }

        if (viewType != 2) {
            holder.startTimeView.setText(item.getHallName());
            // This computes the end time only on first display; fillItemTime caches the result on
            // the item.
            if (TextUtils.isEmpty(item.getEndTime())) {
                fillItemTime(item);
            }
            String endTime = item.getEndTime();
            if (!TextUtils.isEmpty(endTime) && !"0".equals(endTime)) {
                holder.endTimeView.setText(endTime);
                holder.endTimeView.setVisibility(View.VISIBLE);
            } else {
                holder.endTimeView.setVisibility(View.GONE);
            }
            holder.hallView.setText(item.getHallName());
            holder.infoView.setText(item.getExtraInfo());

            if (item.getStatus() == 0) {
                // A price of "0" shows a fixed string instead of a formatted price.
                if (!"0".equals(item.getPrice())) {
                    holder.priceView.setText(NumberUtils.formatPrice(item.getPrice()));
                } else {
                    holder.priceView.setText(2131296416);
                }
            } else if (item.getStatus() == 1) {
                // The shared listener reads this tag to learn which row was tapped.
                holder.buyButton.setTag(position);
                ITicketSeat seat = item.getSeat();
                holder.seatTypeView.setText(seat.getPosterUrl());
                // When the current price equals the original, the struck-through original price is
                // hidden.
                if (NumberUtils.isEqual(seat.getStatus(), seat.getQrCode())) {
                    holder.priceView.setVisibility(View.GONE);
                } else {
                    holder.priceView.setVisibility(View.VISIBLE);
                }
                holder.priceView.setText(NumberUtils.formatPrice(seat.getQrCode()));
                holder.seatPriceView.setText(NumberUtils.formatPrice(seat.getStatus()));

                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                        | Paint.ANTI_ALIAS_FLAG);

                // Extras sit at the end of displayItems, so rows before size minus extraCount are
                // the regular rows and the divider.
                int extraCount = 0;
                if (extraItems != null) {
                    extraCount = extraItems.size();
                }
                String seatStateString = seat.getTicketType();
                if ("-1000".equals(seatStateString)) {
                    holder.buyButton.setBackgroundColor(colorDark);
                    holder.buyButton.setTextColor(colorGray);
                    holder.buyButton.setText(2131296415);
                    // State "-1000" takes precedence over every other check, including the time
                    // check.
                    holder.buyButton.setEnabled(false);
                } else if (isTimePassed(item.getHallName()) && position < displayItems.size() - extraCount
                        || "2".equals(seatStateString)) {
                    // Reached by a regular row whose time has passed, or by state "2"; extras are
                    // never disabled by time alone.
                    holder.buyButton.setBackgroundColor(colorDark);
                    holder.buyButton.setTextColor(colorGray);
                    holder.buyButton.setText(2131296413);
                    holder.buyButton.setEnabled(false);
                } else if ("0".equals(seatStateString)) {
                    holder.buyButton.setBackgroundColor(colorDark);
                    holder.buyButton.setTextColor(colorGray);
                    holder.buyButton.setText(2131296414);
                    holder.buyButton.setEnabled(false);
                } else if ("1".equals(seatStateString)) {
                    // Only state "1" enables the button.
                    holder.buyButton.setBackgroundResource(R.drawable.btn_time);
                    holder.buyButton.setTextColor(colorText);
                    holder.buyButton.setText(2131296362);
                    holder.buyButton.setEnabled(true);
                }
            } else {
                holder.seatPriceView.setText(NumberUtils.formatPrice(item.getPrice()));
            }
        }
        return view;
    }
}
