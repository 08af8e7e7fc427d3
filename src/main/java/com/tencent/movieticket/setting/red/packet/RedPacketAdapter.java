/*
 * Binds a list of ICoupon items to rows of a list view, one redpacket_package_layout row per item.
 * getView inflates a row once and caches its child views in a ViewHolder kept as the view's tag.
 * On every call, fresh or recycled, it rewrites the price, texts, status icon and enabled look
 * from the item. setItems swaps the backing list and asks for a redraw.
 */
package com.tencent.movieticket.setting.red.packet;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.pay.coupon.model.ICoupon;

import java.util.List;

public class RedPacketAdapter extends BaseAdapter{
    
    private LayoutInflater inflater;
    /**
     * Each element is cast to ICoupon in getView. The list is null until setItems runs, and
     * getCount treats null as zero rows.
     */
    private List items;
    private Context context;
    
    public RedPacketAdapter(Context context) {
        this.context = context;
        this.inflater=LayoutInflater.from(context);
    }
    
    /**
     * Keeps the caller's list reference rather than a copy. notifyDataSetChanged makes the list
     * view query getCount and getView again.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items!=null&&items.size()>0)?items.size():0;
    }
    
    @Override
    public Object getItem(int position) {
        return (items!=null&&items.size()>0)?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a new row. A recycled row reuses the holder in its
        // tag, so every view below must be set on each call or another item's values would show.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.redpacket_package_layout, null);
            holder.container = convertView.findViewById(R.id.container);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_red_packet_detail);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_red_packet_price);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_red_packet_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_red_packet_date);
            holder.remainderView = (TextView) convertView.findViewById(R.id.tv_red_packet_remainder);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final ICoupon redPacket = (ICoupon) getItem(position);
        String detail = "";
        if (!TextUtils.isEmpty(redPacket.getChanlst())){
            detail = redPacket.getChanlst();
        } 
        
        // Statuses 1 and 4 count as available. Any other value dims the row and disables its text
        // views.
        final boolean isAvailable = redPacket.getStatus() == 1 || redPacket.getStatus() == 4;
        holder.divider.setVisibility(View.VISIBLE);
        // An empty price clears the price text.
        holder.bindPrice(context, redPacket.getPrice());
        // Statuses 2 and 3 show the used_out or expired image and hide the remainder. INVISIBLE
        // keeps the remainder's layout space, so the row does not shift. Any other status shows
        // the remainder and hides the icon.
        switch (redPacket.getStatus()){
            case 2:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.used_out);
                holder.remainderView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.expired);
                holder.remainderView.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.remainderView.setVisibility(View.VISIBLE);
                break;
        }
        
        // The colour state list lets the remainder colour follow the enabled state set by
        // setItemEnabled.
        holder.remainderView.setTextColor(context.getResources().getColorStateList(R.color.red_packet_remainder_color_selector));
        holder.nameView.setText(redPacket.getName());
        // Detail is assembled in this order: the edition line, then the getChanlst text, then the
        // limit-price text, joined by newlines. For version "X", channel "A" and limit "B", it is
        // the red_packet_edition text for X plus "\nA\nB". A blank version is skipped.
        if (redPacket.getUserVersion() != null && !TextUtils.isEmpty(redPacket.getUserVersion().trim())) {
            detail = context.getString(R.string.red_packet_edition, redPacket.getUserVersion()) + (TextUtils.isEmpty(detail) ? "" : "\n" + detail);
        }
        holder.remainderView.setText(redPacket.getRemainder(context));
        holder.dateView.setText(context.getString(R.string.red_packet_time, redPacket.getDate()));
        
        if (!TextUtils.isEmpty(redPacket.getLimitPriceDesc(context))) {
            detail = detail +"\n"+redPacket.getLimitPriceDesc(context);
        }
        
        holder.detailView.setText(detail);
        // The container is not disabled, so it gets 70% alpha instead to fade unavailable rows.
        holder.setItemEnabled(isAvailable);
        holder.container.setAlpha(isAvailable ? 1f : 0.7f);
        return convertView;
    }
    
    static class ViewHolder {
        View container;
        TextView nameView;
        TextView priceView;
        TextView dateView;
        ImageView statusIcon;
        TextView remainderView;
        TextView detailView;
        View divider;
        
        /**
         * The value is prefixed with pay_price_unit, and only character 0 gets
         * red_packet_price_little_text_size. For "20", the unit's first character is small and the
         * rest keeps the view's size.
         */
        void bindPrice(Context context, String redPacketValue) {
            if (!TextUtils.isEmpty(redPacketValue)) {
                String str = context.getResources().getString(R.string.pay_price_unit)+redPacketValue;
                SpannableString redPacketPrice = new SpannableString(str);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.red_packet_price_little_text_size));
                redPacketPrice.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(redPacketPrice);
            } else {
                priceView.setText("");
            }
        }
        
        void setItemEnabled(boolean isAvailable) {
            priceView.setEnabled(isAvailable);
            detailView.setEnabled(isAvailable);
            nameView.setEnabled(isAvailable);
            dateView.setEnabled(isAvailable);
            remainderView.setEnabled(isAvailable);
        }
    }
}
