/*
 * Binds a list of shows into recycled list rows, each with a poster, title, time, venue, price,
 * tags, an action button and promotion lines. Data arrives through setItems or
 * setItemsWithTimeRange, which replace the list and refresh the view. getView inflates a row once,
 * caches its child views in a ViewHolder stored as the row's tag, and rebinds every field on each
 * call so a recycled row carries nothing over from its previous show. Each row owns one
 * ClickListenerHolder that is pointed at the row's current item on every bind, so buy clicks
 * report the show now displayed rather than the one the row was first built for.
 */
package com.tencent.movieticket.show.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.view.MYTextView;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class ShowItemAdapter extends BaseAdapter {

    private Context context;
    private List<ShowListItem> items;
    private LayoutInflater inflater;
    private OnBuyTicketClickListener buyTicketClickListener;

    private DisplayImageOptions imageOptions;
    /**
     * Both bounds start at -1 and only setItemsWithTimeRange changes them; setItems leaves them as
     * they were, so once a range is set the range price label stays until another range call
     * passes a non-positive bound.
     */
    private long startTime = -1;
    private long endTime = -1;

    /**
     * Poster options use the cover drawable as a placeholder and round the corners by 4 dp,
     * converted to pixels for this screen's density.
     */
    public ShowItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(
                R.drawable.cover_image, CommonUtil.dip2px(context, 4));
    }

    /**
     * Returns null for a null or empty list; otherwise it delegates to List.get, so a position
     * outside 0 to size-1 throws IndexOutOfBoundsException rather than returning null.
     */
    public ShowListItem getShowItem(int position) {
        if (items == null || items.size() <= 0) {
            return null;
        }
        return items.get(position);
    }

    /**
     * The listener is copied into each row's ClickListenerHolder when the row is inflated, so it
     * must be set before the list first draws; rows created earlier keep the listener they
     * captured.
     */
    public void setOnBuyTicketClickListener(OnBuyTicketClickListener clickListener) {
        this.buyTicketClickListener = clickListener;
    }

    public void setItems(List<ShowListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * getView switches the price label text only when both bounds are greater than zero.
     */
    public void setItemsWithTimeRange(List<ShowListItem> items, long startTime, long endTime) {
        this.items = items;
        this.startTime = startTime;
        this.endTime = endTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows, so getView is not asked for a row without
        // data.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getShowItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow a show when setItems replaces or reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflation and view lookup happen only for a new row; a recycled convertView already
        // carries its ViewHolder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_show_item, null);
            viewHolder = new ViewHolder();

            // One listener per row, shared by the five clickable views registered below; it learns
            // which show it refers to through setItem on each bind.
            viewHolder.clickListener = new ClickListenerHolder(context, buyTicketClickListener);
            viewHolder.posterImage = ((ImageView) convertView
                    .findViewById(R.id.single_show_movie_poster));
            viewHolder.titleView = ((MYTextView) convertView.findViewById(R.id.title));
            viewHolder.showTimeView = ((TextView) convertView.findViewById(R.id.show_time));
            viewHolder.venueView = ((TextView) convertView.findViewById(R.id.show_venue_name));
            viewHolder.voteTag = convertView.findViewById(R.id.vote_tag);
            viewHolder.realNameTag = convertView.findViewById(R.id.real_name_tag);
            viewHolder.soldOutTag = convertView.findViewById(R.id.sole_out_tag);
            viewHolder.priceView = ((TextView) convertView.findViewById(R.id.show_price));
            viewHolder.dividerView = convertView.findViewById(R.id.cinema_info_devider);
            viewHolder.recommendTextView = ((TextView) convertView.findViewById(R.id.recommend));
            viewHolder.recommendHeader = ((RelativeLayout) convertView.findViewById(R.id.recommend_head));
            viewHolder.recommendContainer = (LinearLayout) convertView.findViewById(R.id.recommend_container);
            viewHolder.priceLabelView = (TextView) convertView.findViewById(R.id.price_label_view);
            viewHolder.cityButton = (Button) convertView.findViewById(R.id.switch_city_btn);

            viewHolder.playIcon = (ImageView) convertView.findViewById(R.id.show_play);
            viewHolder.titleView = (MYTextView) convertView.findViewById(R.id.title);
            viewHolder.actionButton = (TextView) convertView.findViewById(R.id.buy_show_button);
            viewHolder.priceSuffixView = (TextView) convertView.findViewById(R.id.show_price_suffix);
            viewHolder.activitiesContainer = convertView.findViewById(R.id.cinema_activity_area);
            viewHolder.activitiesLayout = (LinearLayout) convertView.findViewById(R.id.cinema_activity_ll);

            viewHolder.cityButton.setOnClickListener(viewHolder.clickListener);
            viewHolder.recommendContainer.setOnClickListener(viewHolder.clickListener);
            viewHolder.recommendHeader.setOnClickListener(viewHolder.clickListener);
            viewHolder.actionButton.setOnClickListener(viewHolder.clickListener);
            viewHolder.playIcon.setOnClickListener(viewHolder.clickListener);

            // Storing the holder as the tag is what lets the else branch recover the cached views
            // without another round of findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShowListItem item = getShowItem(position);
        if (item != null) {
            // Must run on every bind, since a recycled row's listener still points at the item
            // that row showed before.
            viewHolder.clickListener.setItem(item);

            // Three layouts result: a first, recommended item shows the header, with the recommend
            // container only at position 0; a first item that is not recommended hides the
            // divider, header and container; any later item shows the divider and hides both
            // header parts.
            if (item.isFirst) {
                viewHolder.dividerView.setVisibility(View.GONE);
                viewHolder.recommendHeader.setVisibility(View.VISIBLE);
                if (item.isRecommend) {
                    viewHolder.recommendTextView.setText(AppUtil.getString(context, R.string.recommend_text_view_text));
                    if ((position != 0)) {
                        viewHolder.recommendContainer.setVisibility(View.GONE);
                    }else {
                        viewHolder.recommendContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.recommendHeader.setVisibility(View.GONE);
                    viewHolder.recommendContainer.setVisibility(View.GONE);
                }
            } else if (!item.isFirst) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
                viewHolder.recommendHeader.setVisibility(View.GONE);
                viewHolder.recommendContainer.setVisibility(View.GONE);
            }

            // With the default bounds of -1 the plain price label is used.
            if (startTime > 0 && endTime > 0) {
                viewHolder.priceLabelView.setText(context.getResources().getText(R.string.show_item_adapter_price_label_view_text));
            } else {
                viewHolder.priceLabelView.setText(context.getResources().getText(R.string.price_label_view_text));
            }

            // 设置影片图片
            viewHolder.posterImage.setImageBitmap(null);
            // Clearing the bitmap on the line before keeps a recycled row from showing the
            // previous show's poster while the loader fetches this one.
            ImageLoader.getInstance().displayImage(item.itemPicUrl, viewHolder.posterImage, imageOptions);
            viewHolder.playIcon.setVisibility(View.VISIBLE);

            // The play icon stays only when the show has at least one video; a null or empty video
            // list hides it.
            if(item.getVideos()!=null&&item.getVideos().size()>0){
                viewHolder.playIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.playIcon.setVisibility(View.GONE);
            }

            // 设置影片标题
            viewHolder.titleView.setText("" + item.itemTitleCN);

            // 影片开演时间
            viewHolder.showTimeView.setText(item.itemShowTime);

            //场馆
            viewHolder.venueView.setText(item.venueName);

            // A price ending with the first suffix resource loses its last two characters, one
            // ending with the second loses its last one, and any other price is shown whole; an
            // empty or null price clears the text and hides the suffix view.
            if(!TextUtils.isEmpty(item.priceinfo)) {
                // strip the price suffix, the suffix view shows its own text
                String price = "";
                if(item.priceinfo.endsWith(AppUtil.getString(context, R.string.show_search_list_adapter_ends_with_text))){
                    price = item.priceinfo.substring(0, item.priceinfo.length() - 2);
                }else if(item.priceinfo.endsWith(AppUtil.getString(context, R.string.ends_with_text))){
                    price = item.priceinfo.substring(0, item.priceinfo.length() - 1);
                }else{
                    price = item.priceinfo;
                }
                viewHolder.priceView.setText(price);
                viewHolder.priceSuffixView.setVisibility(View.VISIBLE);
                viewHolder.priceSuffixView.setText("元起");
            }else{
                viewHolder.priceView.setText("");
                viewHolder.priceSuffixView.setVisibility(View.GONE);
            }

            // Only voteType 1 shows the vote tag; every other value hides it.
            if (item.voteType == 1) {
                viewHolder.voteTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.voteTag.setVisibility(View.GONE);
            }

            // Only the exact string false hides the real-name tag; null, an empty string or any
            // other value shows it, unlike the search list, which needs a parsed true.
            if (TextUtils.equals(item.hasRealNameTag,"false")) {
                viewHolder.realNameTag.setVisibility(View.GONE);
            } else {
                viewHolder.realNameTag.setVisibility(View.VISIBLE);
            }

            // -1 means the action button is hidden
            int textResId = -1,buttonBgResId = -1,textColorResId = -1;

            // Statuses 1 to 5 each choose a text, colour and background; 6 and 7 leave all three
            // at -1 and so hide the button; any other value, such as 0, gets the same look as
            // status 2.
            switch (item.itemStatus) {
                case 1:
                    textResId = R.string.show_item_adapter_string_4;
                    textColorResId = R.color.show_item_adapter_text_color_res_id_color;
                    buttonBgResId = R.drawable.show_item_adapter_button_bg_res_id_2;
                    break;
                case 2:
                    textResId = R.string.button_text;
                    textColorResId = R.color.text_color_res_id_color;
                    buttonBgResId = R.drawable.show_ad_item_adapter_button_bg_res_id;
                    break;
                case 3:
                    textResId = R.string.show_item_adapter_string_2;
                    textColorResId = R.color.show_item_adapter_text_color_res_id_color;
                    buttonBgResId = R.drawable.button_bg_res_id;
                    break;
                case 4:
                    textResId = R.string.show_item_adapter_string_3;
                    textColorResId = R.color.price_color;
                    buttonBgResId = R.drawable.show_item_adapter_button_bg_res_id;
                    break;
                case 5:
                    textResId = R.string.show_item_adapter_string_1;
                    textColorResId = R.color.text_color_res_id_color;
                    buttonBgResId = R.drawable.show_ad_item_adapter_button_bg_res_id;
                    break;
                case 6:
                case 7:
                    break;
                default:
                    textResId = R.string.button_text;
                    textColorResId = R.color.text_color_res_id_color;
                    buttonBgResId = R.drawable.show_ad_item_adapter_button_bg_res_id;
                    break;
            }
            // Testing only the text id is enough because every branch that sets it also sets the
            // colour and the background.
            if(textResId == -1){
                viewHolder.actionButton.setVisibility(View.GONE);
            }else {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setBackgroundResource(buttonBgResId);
                viewHolder.actionButton.setText(textResId);
                viewHolder.actionButton.setTextColor(context.getResources().getColor(textColorResId));
            }

            // A recycled row may still hold activity views from its previous show, so the layout
            // is hidden and emptied before new ones are added.
            if(item.activities != null && item.activities.size() > 0){
                viewHolder.activitiesContainer.setVisibility(View.VISIBLE);
                viewHolder.activitiesLayout.setVisibility(View.GONE);
                viewHolder.activitiesLayout.removeAllViews();

                // Types 1 and 2 share one icon and type 6 has another; any other type hits
                // continue before its view is added, so it never appears.
                for(ShowListItem.ActivitiesItem activitiesItem :item.activities){
                    View activityView = inflater.inflate(R.layout.adapter_show_item_activity_view, null);
                    ImageView icon = (ImageView)activityView.findViewById(R.id.acivity_img);
                    if("1".equals(activitiesItem.type) || "2".equals(activitiesItem.type)){
                        icon.setImageResource(R.drawable.icon);
                    }else if("6".equals(activitiesItem.type)){
                        icon.setImageResource(R.drawable.show_item_adapter_icon);
                    }else{
                        continue;
                    }
                    TextView txtView = (TextView)activityView.findViewById(R.id.acivity_txt);
                    txtView.setText(activitiesItem.desc);

                    // The layout becomes visible on the first activity that is kept.
                    viewHolder.activitiesLayout.setVisibility(View.VISIBLE);
                    viewHolder.activitiesLayout.addView(activityView);
                }
                // Example: a show whose activities are all of type 3 adds nothing, so the layout
                // is still gone and the whole activity area is hidden as well.
                if(viewHolder.activitiesLayout.getVisibility() == View.GONE){
                    viewHolder.activitiesContainer.setVisibility(View.GONE);
                }
            }else{
                viewHolder.activitiesContainer.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; an instance lives in the row's tag and is reused
     * for whatever show the row displays next.
     */
    class ViewHolder {
        ImageView posterImage;
        MYTextView titleView;
        TextView showTimeView;
        TextView venueView;
        View voteTag;
        View realNameTag;
        View soldOutTag;
        TextView priceView;
        TextView priceSuffixView;
        View dividerView;
        TextView recommendTextView;
        RelativeLayout recommendHeader;
        LinearLayout recommendContainer;
        TextView priceLabelView;
        Button cityButton;
        ClickListenerHolder clickListener;

        ImageView playIcon;
        TextView actionButton;

        View activitiesContainer;
        LinearLayout activitiesLayout;
    }

    /**
     * The item field is replaced on each bind, while the context and the buy listener are fixed
     * when the row is created.
     */
    private class ClickListenerHolder implements View.OnClickListener {
        private Context context;
        private ShowListItem item = null;
        private OnBuyTicketClickListener buyTicketClickListener;

        public ClickListenerHolder(Context context, OnBuyTicketClickListener buyTicketClickListener) {
            this.context = context;
            this.buyTicketClickListener = buyTicketClickListener;
        }

        public void setItem(ShowListItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Reports the click to the tracing library before acting on it.
            NBSEventTrace.onClickEvent(view);
            switch (view.getId()) {
                case R.id.buy_show_button:
                    // The buy callback fires only when both the bound item and the listener are
                    // present; otherwise the click does nothing.
                    if (item != null && buyTicketClickListener != null) {
                        buyTicketClickListener.onBuyTicketClick(item);
                    }
                    break;
                case R.id.switch_city_btn:
                    // The cast requires the adapter to have been built with an Activity context;
                    // any other Context throws ClassCastException on this click.
                    CityListActivity.startWithFromShow((Activity) context, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Implemented by the host screen to act on the show whose buy button was tapped.
     */
    public interface OnBuyTicketClickListener {
        void onBuyTicketClick(ShowListItem item);
    }
}
