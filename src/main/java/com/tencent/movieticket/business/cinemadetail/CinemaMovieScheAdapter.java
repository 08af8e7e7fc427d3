/*
 * Binds each screening in a list to a reusable row showing start and end time, language plus type,
 * hall name with badges, price and a sale-status label. The list comes only from setSchedules,
 * which also refreshes the attached ListView. getItemHeight gives the fixed row height that the
 * schedule view uses to size its list. Colors, the price format and the price text size are read
 * from resources once in the constructor and reused for every row.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaFilmSchedule;
import com.tencent.movieticket.business.utils.LogUtil;

import java.util.List;

/**
 * 影院详情  放映列表View  item 渲染
 */
public class CinemaMovieScheAdapter extends BaseAdapter {
    /**
     * Null means zero rows in getCount; getItem and getView index it directly and expect a valid
     * position.
     */
    private List<CinemaFilmSchedule> schedules;
    private Context context;
    /**
     * Used for the discount, the sale price and the struck-through cinema price alike.
     */
    private String priceFormat;
    //无效状态的颜色
    private int grayColor;
    //值得注意的颜色
    private int primaryColor;
    /**
     * Status color when tickets can be bought; grayColor covers the unsellable and no-seat cases.
     */
    private int enabledColor;
    /**
     * The dimension is cast to int, dropping any fraction, and applied as an absolute pixel size.
     */
    private int priceTextSize;

    public CinemaMovieScheAdapter(Context context) {
        this.context = context;
        priceFormat = context.getResources().getString(R.string.cinema_detail_price_format);
        loadColors();
        initEmpty();
    }

    private void initEmpty() {

    }

    private void loadColors() {
        grayColor = context.getResources().getColor(R.color.gebaraya_gray);
        primaryColor = context.getResources().getColor(R.color.storangeTextColor);
        enabledColor = context.getResources().getColor(R.color.melon_gray);
        priceTextSize = (int) context.getResources().getDimension(R.dimen.price_symbol_size);
    }

    /**
     * 元素高度
     *
     * @return 元素高度
     */
    public int getItemHeight() {
        // The schedule view multiplies this by the row count, so it must equal the real row height
        // or the list is clipped or padded.
        return context.getResources().getDimensionPixelSize(R.dimen.cinema_sche_item_height);
    }

    public void setSchedules(List<CinemaFilmSchedule> schedules) {
        this.schedules = schedules;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (schedules == null) {
            return 0;
        }
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a schedule across setSchedules calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.logInfo("sche", "get view pos=" + position);
        ViewHolder holder;
        CinemaFilmSchedule schedule = schedules.get(position);

        // Recycled rows reuse the holder stored as tag, which is why every view below is reset on
        // each bind.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cinema_schedule_view_item, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.sche_time_view);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.sche_close_time_view);
            holder.typeView = (TextView) convertView.findViewById(R.id.sche_type_view);
            holder.roomView = (TextView) convertView.findViewById(R.id.sche_room_view);
            holder.priceView = (TextView) convertView.findViewById(R.id.sche_price_view);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_huodongleixing);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.sche_original_price_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.sche_status_view);
            holder.nervousIcon = (ImageView) convertView.findViewById(R.id.nervous_icon_view);
            holder.specialIcon = (ImageView) convertView.findViewById(R.id.special_icon_view);
            holder.container = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        }
        holder.timeView.setText(schedule.time);
        holder.endTimeView.setText(convertView.getResources().getString(R.string.sche_time_view_text,
                schedule.getEndTime()));
        holder.typeView.setText(String.format("%s%s", schedule.lagu, schedule.type));
        // 放映厅名称，超过 12 个字符时截断
        holder.roomView.setVisibility(View.GONE);
        holder.nervousIcon.setVisibility(View.GONE);
        holder.specialIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(schedule.roomname)) {
            holder.roomView.setVisibility(View.VISIBLE);
            String roomName = schedule.roomname;
            // Names over 12 characters become the first 12 plus an ellipsis, and badges are then
            // skipped; e.g. a 15-character name shows 13 characters and no icon.
            if (roomName.length() > 12) {
                roomName = String.format("%s…", roomName.substring(0, 12));
            } else {
                if (schedule.roomspecial != null && schedule.roomspecial.size() > 0) {
                    for (CinemaFilmSchedule.RoomType roomType : schedule.roomspecial) {
                        // Type "0" shows the special icon and "1" the nervous icon; both can show
                        // together, other types are ignored.
                        if ("0".equals(roomType.type)) {
                            holder.specialIcon.setVisibility(View.VISIBLE);
                        } else if ("1".equals(roomType.type)) {
                            holder.nervousIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            SpannableStringBuilder str ;
            if (schedule.isSeatNervous()) {
                str = new SpannableStringBuilder(String.format(context.getString(R.string.sche_room_view_format), roomName));
                // The color span covers indices length+1 to length+5, e.g. 7 to 11 for a
                // 6-character name, so the formatted text must start with the room name and run at
                // least five characters past it.
                str.setSpan(new ForegroundColorSpan(-1678261), roomName.length() + 1,
                        roomName.length() + 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                str = new SpannableStringBuilder(roomName);
            }
            holder.roomView.setText(str);
        }

        SpannableStringBuilder str;
        // With a discount, its description and discounted price are shown and the original price
        // is hidden.
        if (schedule.hasDiscount()) {
            holder.discountView.setText(schedule.discount_des);
            holder.discountView.setVisibility(View.VISIBLE);
            holder.originalPriceView.setVisibility(View.GONE);
            str = new SpannableStringBuilder(String.format(priceFormat, schedule.discount));
        } else {
            str = new SpannableStringBuilder(String.format(priceFormat, schedule.price));
            // Both price strings are parsed as doubles, so a non-numeric value throws here; e.g.
            // price 35 and cinema_price 45 show 35 with 45 struck through.
            Double salePrice = Double.valueOf(schedule.price);
            Double price = Double.valueOf(schedule.cinema_price);
            if (salePrice < price) {
                holder.originalPriceView.setText(
                        String.format(priceFormat, schedule.cinema_price));
                // OR-ing the strike flag keeps the paint's other flags intact.
                holder.originalPriceView.getPaint().setFlags(
                        holder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discountView.setVisibility(View.GONE);
                holder.originalPriceView.setVisibility(View.VISIBLE);
            } else {
                holder.discountView.setVisibility(View.GONE);
                holder.originalPriceView.setVisibility(View.GONE);
            }
        }

        // Only the first character of the formatted price gets priceTextSize; the rest keeps the
        // view's own size.
        str.setSpan(new AbsoluteSizeSpan(priceTextSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.priceView.setText(str);

        // Status order: not on sale gives gray, disabled; on sale with no seats gives gray,
        // disabled; otherwise enabledColor and enabled.
        if (!schedule.canSale()) {
            holder.statusView.setText(context.getResources().getString(R.string.schedule_not_sell));
            holder.statusView.setTextColor(grayColor);
            holder.statusView.setEnabled(false);
        } else {
            // canSale
            if (schedule.isNoSeat()) {
                holder.statusView.setText(context.getResources().getString(R.string.cinema_detail_schedules_sale_seat_gray_str));
                holder.statusView.setTextColor(grayColor);
                holder.statusView.setEnabled(false);
            } else {
                holder.statusView.setText(context.getResources().getString(R.string.cinema_detail_schedules_sale_seat_str));
                holder.statusView.setTextColor(enabledColor);
                holder.statusView.setEnabled(true);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child lookups so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView timeView;
        TextView endTimeView;
        TextView typeView;
        TextView roomView;
        TextView priceView;
        TextView discountView;
        TextView originalPriceView;
        TextView statusView;
        ImageView nervousIcon;
        ImageView specialIcon;
        View container;
    }
}
