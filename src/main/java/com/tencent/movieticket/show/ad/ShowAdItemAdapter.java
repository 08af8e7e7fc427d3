/*
 * Renders a list of ad items as cards in a RecyclerView, one row layout per item, and passes card
 * and button taps to one optional listener. The constructor fixes the list and a placeholder-image
 * option set. onCreateViewHolder inflates a row and its holder looks up every child view once.
 * onBindViewHolder fills those views from the item at the position, picks the status button's
 * text, colour and background from item_status, and attaches click handlers that capture that
 * item.
 */
package com.tencent.movieticket.show.ad;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.show.net.ShowAdlistResponse.AdItem;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

/**
 * Reads the list it was given directly and never copies it, so the count and binding follow
 * whatever that list holds.
 */
public class ShowAdItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<AdItem> adItems;
    /**
     * Read at click time rather than at bind time, so setListener may be called before or after
     * rows are bound.
     */
    private IShowAdItemListener listener;
    /**
     * Built once from the large ad placeholder drawable and shared by every image load in this
     * adapter.
     */
    private DisplayImageOptions imageOptions;

    public ShowAdItemAdapter(Context context, List<AdItem> adItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adItems = adItems;
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_pic_ad_lage);
    }

    public void setListener(IShowAdItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never asked for a position
        // in that case.
        return (adItems != null && adItems.size() > 0) ? adItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdItemViewHolder viewHolder = (AdItemViewHolder) holder;

        // Guards the index as well, so a bind for a position past the end leaves the recycled row
        // showing its previous content.
        if (adItems != null && adItems.size() > 0 && position < adItems.size()) {
            final AdItem item = adItems.get(position);
            ImageLoader.getInstance().displayImage(item.image_url, viewHolder.image, imageOptions);
            viewHolder.title.setText(item.title_cn);
            viewHolder.showTime.setText(item.item_show_time);
            viewHolder.venue.setText(item.venue_name);

            // An empty or null min_price hides the whole price area instead of showing a blank
            // price.
            if (!TextUtils.isEmpty(item.min_price)) {
                viewHolder.priceLayout.setVisibility(View.VISIBLE);
                viewHolder.minPrice.setText(item.min_price);
            } else {
                viewHolder.priceLayout.setVisibility(View.GONE);
            }

            // Defaults stay in force for any status the switch does not name, and status 5 changes
            // only the text, so it keeps the default colour and background.
            int buttonText = R.string.button_text;
            int textColor = R.color.text_color_res_id_color;
            int background = R.drawable.show_ad_item_adapter_button_bg_res_id;
            // For example, status 3 gives the purchase text on a blue selector, 4 a waiting text
            // in gray, and 6 or 7 zero all three so the button is hidden below.
            switch (item.item_status) {
                case 3:
                    buttonText = R.string.purchase_text;
                    textColor = R.color.color_2;
                    background = R.drawable.selector_blue_btn;
                    break;
                case 1:
                    buttonText = R.string.show_order_purchase;
                    textColor = R.color.color_2;
                    background = R.drawable.selector_yellow_btn;
                    break;
                case 5:
                    buttonText = R.string.go_comment;
                    break;
                case 6:
                    buttonText = 0;
                    textColor = 0;
                    background = 0;
                    break;
                case 7:
                    buttonText = 0;
                    textColor = 0;
                    background = 0;
                    break;
                case 4:
                    buttonText = R.string.show_item_wait_purchase;
                    textColor = R.color.color_43;
                    background = R.drawable.selector_gray_solid_btn;
                    break;
                default:
                    break;
            }


            // Zero text is the signal for a hidden button; colour and background are then not
            // applied, because getColor cannot resolve a zero id.
            if (buttonText == 0) {
                //view没有任何显示意义了
                viewHolder.statusButton.setVisibility(View.GONE);
            } else {
                viewHolder.statusButton.setVisibility(View.VISIBLE);
                viewHolder.statusButton.setBackgroundResource(background);
                viewHolder.statusButton.setText(buttonText);
                viewHolder.statusButton.setTextColor(context.getResources().getColor(textColor));
            }

            // Only the last card shows the bottom divider; with three items, only position 2 shows
            // it.
            if (position == adItems.size() - 1) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }

            // The handler closes over this bind's item, so a recycled row reports the item it was
            // last bound to.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });

            viewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (listener != null) {
                        listener.onItemButtonClick(item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdItemViewHolder(inflater.inflate(R.layout.item_show_ad_item, parent, false));
    }

    /**
     * Inner, not static, because it needs the adapter's context to size the image corners.
     */
    private class AdItemViewHolder extends RecyclerView.ViewHolder {
        private View container;
        EnhancedImageView image;
        TextView title;
        TextView showTime;
        TextView venue;
        TextView minPrice;
        private TextView priceLayout;
        TextView statusButton;
        View divider;

        public AdItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            image = (EnhancedImageView) itemView.findViewById(R.id.iv_image);
            // Corner radius of 5 density-independent pixels; at density 2.0 this is 10 pixels.
            float radius = context.getResources().getDisplayMetrics().density * 5;
            image.setRoundAngle(radius);

            showTime = (TextView) itemView.findViewById(R.id.tv_info);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            venue = (TextView) itemView.findViewById(R.id.tv_cinema);
            minPrice = (TextView) itemView.findViewById(R.id.tv_price);
            priceLayout = (TextView) itemView.findViewById(R.id.price_layout);
            statusButton = (TextView) itemView.findViewById(R.id.tv_purchase);

            divider = itemView.findViewById(R.id.bottom_divider);
        }
    }

    /**
     * onItemClick fires for a tap anywhere on the card, onItemButtonClick only for the status
     * button.
     */
    public interface IShowAdItemListener {
        void onItemClick(AdItem item);
        void onItemButtonClick(AdItem item);
    }
}
