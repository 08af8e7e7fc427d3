/*
 * Binds a list of non-seat screenings to expandable rows, each with a name, a status, a coupon
 * badge and a flow of price chips. selectedInfos records which screenings are expanded: a row tap
 * toggles membership and redraws, and getView shows or hides the price flow based on it. Price
 * chip taps go to the listener set by setListener, onSelectedPriceClick for sold-out prices and
 * onPriceClick for the others. setInfos replaces the data without clearing the expanded set.
 */
package com.tencent.movieticket.show.un.choose.seat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.model.ShowNonSeatInfo;
import com.tencent.movieticket.show.view.ShowFlowLayout;

import java.util.HashSet;
import java.util.List;

/**
 * 演出非选座场次适配器
 */
public class UnChooseSeatAdapter extends BaseAdapter {

    /**
     * Holds the expanded screenings. HashSet membership follows ShowNonSeatInfo's equals and
     * hashCode, and entries stay across setInfos calls.
     */
    private HashSet<ShowNonSeatInfo> selectedInfos = new HashSet<>();
    private List<ShowNonSeatInfo> seatInfos;
    private Context context;
    private LayoutInflater inflater;
    private IUnChooseSeatListener listener;

    public UnChooseSeatAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for a null or empty list; for a non-empty list, an out-of-range position throws
     * from List.get.
     */
    public ShowNonSeatInfo getNonSeatInfo(int position) {
        return seatInfos != null && seatInfos.size() > 0 ? seatInfos.get(position) : null;
    }

    /**
     * 选择改项目
     *
     * @param info
     */
    public void selectInfo(ShowNonSeatInfo info) {
        // Null infos and already-expanded infos are ignored. No redraw is triggered here, so the
        // change shows on the next bind.
        if (info != null && !selectedInfos.contains(info)) {
            selectedInfos.add(info);
        }
    }

    public void setListener(IUnChooseSeatListener listener) {
        this.listener = listener;
    }

    public void setInfos(List<ShowNonSeatInfo> seatInfos) {
        // The list reference is kept as given, so later changes to it show on the next redraw.
        this.seatInfos = seatInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list.
        return seatInfos != null && seatInfos.size() > 0 ? seatInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getNonSeatInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Row views are inflated once and then reused; the holder caches their lookups in the
        // view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.show_un_item_schedule_no_seat_info, null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rl_session_content);
            holder.nameText = (TextView) convertView.findViewById(R.id.show_screeningname_text);
            holder.couponIcon = (ImageView) convertView.findViewById(R.id.show_coupon_icon);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_onsale_toast);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_expand);
            holder.priceLayout = (ShowFlowLayout) convertView.findViewById(R.id.fl_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShowNonSeatInfo info = getNonSeatInfo(position);

        //设置整个选项点击
        holder.rootLayout.setTag(position);
        // The listener captures this bind's info, so a tap acts on the screening shown now, even
        // in a recycled row. For example, the first tap adds the screening and the row expands; a
        // second tap removes it and the row collapses.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (!selectedInfos.contains(info)) {
                    selectedInfos.add(info);
                } else {
                    selectedInfos.remove(info);
                }

                notifyDataSetChanged();
            }
        });

        if (info != null) {

            // Non-normal screenings show a status line. A paused one disables the row so it cannot
            // be tapped open, while a sold-out one stays enabled and can still expand to show its
            // prices.
            if (!info.isNormal()) {
                //判断是暂停还是已售罄
                String status = null;
                boolean enabled = false;

                if(info.isPauseStatus()) {
                    status = context.getString(R.string.session_sell_out_time_tips);
                } else {
                    status = context.getString(R.string.show_un_session_item_sell_out);
                    enabled = true;
                }

                holder.rootLayout.setEnabled(enabled);
                holder.statusText.setText(status);
                holder.statusText.setVisibility(View.VISIBLE);
                //禁用文案颜色变为白色
                holder.nameText.setTextColor(context.getResources().getColor(R.color.EDGE_FFFFFF));
            } else {
                // Using INVISIBLE rather than GONE keeps the status line's space in the row.
                holder.rootLayout.setEnabled(true);
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.EDGE_3A3A4A));
            }

            // An empty name clears whatever text the recycled row showed before.
            if (!TextUtils.isEmpty(info.screeningsName)) {
                holder.nameText.setText(info.screeningsName);
            } else {
                holder.nameText.setText("");
            }

            if (info.isCoupon()) {
                //显示助浪币标签
                holder.couponIcon.setVisibility(View.VISIBLE);
            } else {
                holder.couponIcon.setVisibility(View.GONE);
            }

            // Price views are cleared on every bind and rebuilt only when prices exist.
            holder.priceLayout.removeAllViews();
            if (info.prices != null && info.prices.size() > 0) {


                for (final ShowNonSeatInfo.Prices prices : info.prices) {
                    // Sold-out prices become CheckedTextView chips whose taps go to
                    // onSelectedPriceClick; the others use the plain price layout and
                    // onPriceClick. Every chip is freshly inflated on each bind, so only the
                    // selected-true case needs setting.
                    if (prices.isSellOut()) {
                        //添加价格
                        CheckedTextView priceSellOut = (CheckedTextView) inflater.inflate(R.layout.show_un_layout_price_sell_out, null);
                        priceSellOut.setText(prices.showNane);
                        if (prices.isSelected) {
                            priceSellOut.setSelected(true);
                        }
                        priceSellOut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                if (listener != null) {
                                    listener.onSelectedPriceClick(prices, info);
                                }
                            }
                        });
                        holder.priceLayout.addView(priceSellOut);
                    } else {
                        //添加价格
                        View priceView = inflater.inflate(R.layout.show_un_layout_price, null);
                        // The tag is keyed by the layout id and lets code holding the view recover
                        // its Prices object.
                        priceView.setTag(R.layout.show_un_layout_price, prices);

                        TextView textView = (TextView) priceView.findViewById(R.id.price_item_text);
                        textView.setText(prices.showNane);

                        priceView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                if (listener != null) {
                                    listener.onPriceClick(prices, info);
                                }
                            }
                        });

                        holder.priceLayout.addView(priceView);
                    }
                }
            }
        }

        // This runs on every bind, so a report fires each time a row is drawn, including during
        // scrolling and after each notifyDataSetChanged.
        if (selectedInfos.contains(info)) {
            ShowReport.reportCode20501();
            holder.arrowIcon.setImageResource(R.drawable.icon_show_item_select);
            holder.priceLayout.setVisibility(View.VISIBLE);
        } else {
            // Collapsed rows hide the price flow with GONE, which removes its space.
            ShowReport.reportCode20510();
            holder.arrowIcon.setImageResource(R.drawable.icon_show_item_unselect);
            holder.priceLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches one row's child views so that getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        LinearLayout rootLayout;
        TextView nameText;
        ImageView couponIcon;
        TextView statusText;
        ImageView arrowIcon;
        ShowFlowLayout priceLayout;
    }
}
