/*
 * Binds one row per film screening in a list, showing start and end time, language and format,
 * hall name with feature icons, prices and a buy-state label. Callers supply the list through
 * setSchedules and the price layout mode and member flag through setDisplayMode, and each call
 * redraws all rows. getView inflates a row once, caches its child views in a ViewHolder stored as
 * the view's tag, and rebinds every field on each call. This is needed because recycled rows keep
 * whatever the previous screening left. Prices are drawn either by the member branch inside
 * getView or by bindPrice, which handles regular and struck-through original prices.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.model.CinemaRoomSpecial;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;

import java.util.List;

/**
 * 影片详情放映场次
 */
public class CinemaMovieScheAdapter extends BaseAdapter {

    /**
     * Holds the format string used by every price label, read once in the constructor.
     */
    private Context mContext;
    private String mPriceFormat;
    /**
     * Only the value 4 is checked: it makes the member price the main price when one qualifies.
     */
    private int mDisplayMode;
    private boolean mMemberMode = false;
    /**
     * Colors are resolved once in loadColors so that getView does not look them up for every row.
     */
    private int mDisabledColor;
    /**
     * Pixel size applied to the first character of each formatted price.
     */
    private int mPriceTextSize;
    /**
     * May be null until setSchedules is called; getCount then reports 0 rows.
     */
    private List<FilmDailySchedule> mSchedules;
    private int mAvailableColor;

    public CinemaMovieScheAdapter(Context ctx) {
        mContext = ctx;
        mPriceFormat = ctx.getResources().getString(R.string.price_format);
        loadColors();
        initialize();
    }

    private void initialize() {

    }

    private void loadColors() {
        mDisabledColor = mContext.getResources().getColor(R.color.text_com2454);
        mAvailableColor = mContext.getResources().getColor(R.color.text_com6312);

        // getDimension returns a float in pixels and the cast truncates it.
        mPriceTextSize = (int)mContext.getResources().getDimension(R.dimen.csp_26);
    }

    /**
     * Resolved to whole pixels for the caller to use as the gap between rows.
     */
    public int getRowSpacing() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.margin_24);
    }

    /**
     * Both values affect only how prices are bound, so existing rows are redrawn to apply them.
     */
    public void setDisplayMode(int mode, boolean isMember) {
        mDisplayMode = mode;
        mMemberMode = isMember;
        notifyDataSetChanged();
    }


    /**
     * The list is kept by reference, not copied, so later changes to it appear on the next redraw.
     */
    public void setSchedules(List<FilmDailySchedule> schedules) {
        mSchedules = schedules;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSchedules == null ? 0 : mSchedules.size();
    }

    @Override
    public Object getItem(int position) {
        return mSchedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is replaced.
        return position;
    }

    /**
     * Caches the child views of one inflated row so findViewById runs only once per row view.
     */
    private static class ViewHolder {
        TextView timeText;
        TextView endTimeText;
        TextView subtitleText;
        TextView roomText;
        TextView priceText;
        TextView actionText;
        TextView memberPriceText;
        TextView originalPriceText;
        ImageView specialIconSeat;
        ImageView specialIconRoom;
        View divider;
        // 折扣卡标志
        TextView discountTagText;
        TextView cardTagText;
        View memberPriceLayout;
        View priceLayout;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Entries may be null; such a row is returned as inflated or recycled, with no fields
        // rebound.
        FilmDailySchedule schedule = mSchedules.get(position);
        ViewHolder holder = null;
        View view = null;
        // A recycled view already carries its ViewHolder as its tag, set when it was first
        // inflated.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with parent and attachToRoot false keeps the layout params from the XML
            // without adding the row to the list.
            view = layoutInflater.inflate(R.layout.csp_item_movie_detail_sche, parent, false);

            holder.timeText = (TextView) view.findViewById(R.id.text_time);
            holder.endTimeText = (TextView) view.findViewById(R.id.text_end_time);
            holder.subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.roomText = (TextView) view.findViewById(R.id.text_room);
            holder.priceText = (TextView) view.findViewById(R.id.text_price);
            holder.memberPriceText = (TextView) view.findViewById(R.id.member_price_text);
            holder.originalPriceText = (TextView) view.findViewById(R.id.original_price_text);
            holder.actionText = (TextView) view.findViewById(R.id.text_action);
            holder.specialIconSeat = (ImageView) view.findViewById(R.id.single_special_icon);
            holder.specialIconRoom = (ImageView) view.findViewById(R.id.room_special_icon);
            holder.divider = view.findViewById(R.id.bottom_divider);
            holder.discountTagText = (TextView) view.findViewById(R.id.discount_tag_text);
            holder.cardTagText = (TextView) view.findViewById(R.id.card_tag_text);
            holder.memberPriceLayout = view.findViewById(R.id.member_price_layout);
            holder.priceLayout = view.findViewById(R.id.price_layout);
            view.setTag(holder);
        }

        if (schedule != null) {
            holder.timeText.setText(schedule.time);

            holder.endTimeText.setText(view.getResources().getString(R.string.schedule_end_time_hint, schedule.getEndTime()));

            holder.subtitleText.setText(String.format("%s%s", schedule.lagu, schedule.type));

            // Room text and both icons are hidden first, so a recycled row cannot keep them from
            // an earlier screening.
            holder.roomText.setVisibility(View.GONE);
            holder.specialIconSeat.setVisibility(View.GONE);
            holder.specialIconRoom.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(schedule.roomName)) {
                holder.roomText.setVisibility(View.VISIBLE);
                String name = null;
                // Names longer than 12 characters are cut to 12 and given an ellipsis. Feature
                // icons are set only in the other branch, so a long name shows no icons.
                if (schedule.roomName.length() > 12) {
                    name = String.format("%s\u2026", schedule.roomName.substring(0, 12));
                } else {
                    name = schedule.roomName;

                    // set special room icons
                    if (schedule.roomSpecial != null && schedule.roomSpecial.size() > 0) {
                        // Feature id "0" shows the room icon and "1" shows the seat icon. Other
                        // ids are ignored, and several entries may turn on both icons.
                        for (CinemaRoomSpecial cinemaRoomSpecial : schedule.roomSpecial) {
                            if ("0".equals(cinemaRoomSpecial.featureId)) {
                                holder.specialIconRoom.setVisibility(View.VISIBLE);
                            } else if ("1".equals(cinemaRoomSpecial.featureId)) {
                                holder.specialIconSeat.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                SpannableStringBuilder builder;
                if (schedule.isSeatNervous()) {
                    builder = new SpannableStringBuilder(String.format(mContext.getString(R.string.str_room_format), name));
                    // Colors the four characters that begin one position after the end of the name
                    // inside the formatted text. For a 6-character name the span covers offsets 7
                    // to 11.
                    builder.setSpan(new ForegroundColorSpan(0xFFE6644B), name.length() + 1, name.length() + 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder = new SpannableStringBuilder(name);
                }

                holder.roomText.setText(builder);
            }

            // In member mode a member price is built only when it parses above 0 and is not above
            // the regular price. Without one, the row falls back to bindPrice.
            if (mMemberMode) {
                // 会员价大于0且不高于原价时才显示会员价
                SpannableStringBuilder memberPriceBuilder = null;
                if (!TextUtils.isEmpty(schedule.memShowPri)) {
                    float memberPrice = 0;
                    try {
                        // A parse failure leaves the price at 0. For memShowPri "30" with showPri
                        // "35", memberPrice is 30 and showPrice is 35, so the member price shows.
                        // If showPri fails to parse, showPrice stays 0 and the member price is
                        // hidden.
                        memberPrice = Float.parseFloat(schedule.memShowPri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float showPrice = 0;
                    try {
                        showPrice = Float.parseFloat(schedule.showPri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (memberPrice > 0 && showPrice >= memberPrice) {
                        memberPriceBuilder = new SpannableStringBuilder(String.format(mPriceFormat, schedule.memShowPri));
                        // Enlarges only the first character of the formatted member price.
                        memberPriceBuilder.setSpan(new AbsoluteSizeSpan(mPriceTextSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                SpannableStringBuilder priceBuilder = new SpannableStringBuilder(String.format(mPriceFormat, schedule.showPri));

                priceBuilder.setSpan(new AbsoluteSizeSpan(mPriceTextSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Mode 4 puts the member price in the main price text and moves the regular price
                // into the secondary text, with a plain background.
                if (4 == mDisplayMode) {
                    // 折扣卡价格作为主价格显示
                    if (memberPriceBuilder == null) {
                        bindPrice(holder, schedule);
                    } else {
                        holder.memberPriceLayout.setVisibility(View.VISIBLE);
                        holder.discountTagText.setVisibility(View.VISIBLE);
                        // Uses the schedule's card tag, or a fixed fallback label when the tag is
                        // empty.
                        holder.discountTagText.setText(TextUtils.isEmpty(schedule.cardTag) ? "折扣卡" : schedule.cardTag);
                        // 折扣卡价格
                        holder.priceText.setText(memberPriceBuilder);
                        holder.priceLayout.setVisibility(View.VISIBLE);
                        holder.cardTagText.setVisibility(View.GONE);
                        holder.memberPriceText.setText(priceBuilder);
                        holder.memberPriceText.setVisibility(View.VISIBLE);
                        holder.memberPriceText.setTextColor(mContext.getResources().getColor(R.color.text_com6389));
                        // A color of 0 is fully transparent, which clears any badge background
                        // left from the other mode on a recycled row.
                        holder.memberPriceText.setBackgroundColor(0);
                        holder.originalPriceText.setVisibility(View.GONE);
                    }
                } else {
                    if (memberPriceBuilder == null) {
                        bindPrice(holder, schedule);
                    } else {
                        // Other modes keep the regular price as the main price and show the member
                        // price as a centered badge with a drawable background and white text.
                        holder.memberPriceLayout.setVisibility(View.VISIBLE);
                        holder.discountTagText.setVisibility(View.GONE);
                        // 当普通卡处理
                        holder.priceText.setText(priceBuilder);
                        holder.priceLayout.setVisibility(View.VISIBLE);
                        holder.cardTagText.setVisibility(View.VISIBLE);
                        holder.cardTagText.setText(TextUtils.isEmpty(schedule.cardTag) ? "折扣卡" : schedule.cardTag);
                        holder.memberPriceText.setText(memberPriceBuilder);
                        holder.memberPriceText.setVisibility(View.VISIBLE);
                        holder.memberPriceText.setGravity(Gravity.CENTER);
                        holder.memberPriceText.setBackgroundResource(R.drawable.csp_bg_member_price);
                        holder.memberPriceText.setTextColor(mContext.getResources().getColor(R.color.csp_white));
                        holder.originalPriceText.setVisibility(View.GONE);
                    }
                }
            } else {
                bindPrice(holder, schedule);
            }

            // A screening that cannot be sold is disabled even if seats remain; only a saleable
            // screening is checked for sold-out seats.
            if (!schedule.canSale()) {
                holder.actionText.setText(mContext.getResources().getString(R.string.schedule_not_sale));
                holder.actionText.setTextColor(mDisabledColor);
                holder.actionText.setEnabled(false);
            } else {
                if (schedule.isNoSeat()) {
                    holder.actionText.setText(mContext.getResources().getString(R.string.schedule_no_seat));
                    holder.actionText.setTextColor(mDisabledColor);
                    holder.actionText.setEnabled(false);
                } else {
                    holder.actionText.setText(mContext.getResources().getString(R.string.schedule_can_buy));
                    holder.actionText.setTextColor(mAvailableColor);
                    holder.actionText.setEnabled(true);
                }
            }

        }

        return view;
    }

    /**
     * Binds the price for rows without a qualifying member price. A discounted screening shows its
     * discount label next to the price. Otherwise an original price is struck through whenever it
     * is higher than the selling price.
     */
    private void bindPrice(ViewHolder holder, FilmDailySchedule schedule) {
        // Both tag labels are hidden here because the member-mode branches in getView may have
        // shown them on this recycled row.
        holder.discountTagText.setVisibility(View.GONE);
        holder.cardTagText.setVisibility(View.GONE);
        SpannableStringBuilder priceBuilder;
        // Any positive isDis counts as discounted; the label text comes from disFlag.
        if (schedule.isDis > 0) {
            holder.memberPriceText.setText(schedule.disFlag);
            holder.memberPriceText.setTextColor(mContext.getResources().getColor(R.color.csp_white));
            holder.memberPriceText.setVisibility(View.VISIBLE);
            holder.memberPriceText.setBackgroundColor(0);
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.originalPriceText.setVisibility(View.GONE);
            priceBuilder = new SpannableStringBuilder(String.format(mPriceFormat, schedule.showPri));
        } else {
            priceBuilder = new SpannableStringBuilder(String.format(mPriceFormat, schedule.showPri));

            // A price that is missing or fails to parse leaves both at 0, so no original price
            // is shown.
            double showPrice = 0;
            double crossPrice = 0;
            try {
                // Both values are parsed in one try block, so if showPri fails, crossPri is not
                // parsed either.
                showPrice = Double.valueOf(schedule.showPri);
                crossPrice = Double.valueOf(schedule.crossPri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.priceLayout.setVisibility(View.GONE);
            // For showPri "28" and crossPri "35", 28 < 35 shows 35 struck through. Equal or lower
            // values hide it.
            if (showPrice < crossPrice) {
                holder.originalPriceText.setText(String.format(mPriceFormat, schedule.crossPri));
                // The strike-through flag is ORed into the existing paint flags so the other flags
                // are kept.
                holder.originalPriceText.getPaint().setFlags(
                        holder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.memberPriceText.setVisibility(View.GONE);
                holder.originalPriceText.setVisibility(View.VISIBLE);
            } else {
                holder.memberPriceText.setVisibility(View.GONE);
                holder.originalPriceText.setVisibility(View.GONE);
            }
        }

        // The size span is applied in both branches, enlarging the first character of the selling
        // price.
        priceBuilder.setSpan(new AbsoluteSizeSpan(mPriceTextSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceText.setText(priceBuilder);
    }


}
