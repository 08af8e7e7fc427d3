/*
 * Shows search results as list rows with a title, time, venue, a styled price and three tags.
 * Results accumulate: clearItems empties the list and addItems appends a page, each followed by a
 * refresh, so paged loading keeps earlier results. getView inflates a row once, bindViews caches
 * its children in a ViewHolder stored as the tag, and bindItem rewrites every field for the
 * current position on each call.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.util.ShowImageOptionsUtil;
import com.tencent.movieticket.show.view.MYTextView;

import java.util.ArrayList;
import java.util.List;

public class ShowSearchListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Initialised here and never reassigned, so getCount and getItem use it without a null check.
     */
    private List<ShowListItem> items = new ArrayList<ShowListItem>();

    public ShowSearchListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Runs only for newly inflated rows; the lookups are kept in the holder so rebinding needs no
     * view search.
     */
    private void bindViews(View contentView, ViewHolder viewHolder) {

        viewHolder.rootLayout = (LinearLayout) contentView
                .findViewById(R.id.movie_item_root_layout);
        viewHolder.titleView = (MYTextView) contentView.findViewById(R.id.show_search_list_adapter_title_view);
        viewHolder.showTimeView = (TextView) contentView.findViewById(R.id.show_search_list_adapter_show_time_view);
        viewHolder.venueView = (TextView) contentView.findViewById(R.id.venue_view);
        viewHolder.priceView = (TextView) contentView.findViewById(R.id.show_price);
        viewHolder.posterImage = (ImageView) contentView.findViewById(R.id.show_search_list_adapter_poster_image);
        viewHolder.realNameTag = contentView.findViewById(R.id.real_name_tag);
        viewHolder.voteTag = contentView.findViewById(R.id.vote_tag);
        viewHolder.soldOutTag = contentView.findViewById(R.id.sole_out_tag);


    }

    /**
     * Every shown field is set on each call, since the holder may belong to a row that showed
     * another result.
     */
    private void bindItem(ViewHolder viewHolder, int position) {
        ShowListItem item = items.get(position);
        // 影片名名
        viewHolder.titleView.setText("" + item.itemTitleCN);

        // 影片开演时间
        viewHolder.showTimeView.setText("" + item.itemShowTime);

        // 影院
        viewHolder.venueView.setText("" + item.venueName);

        // The price is made to end with a suffix: kept as is if it already ends with the first
        // suffix resource, given the location text if it ends with the second, and given the first
        // suffix otherwise.
        if(!TextUtils.isEmpty(item.priceinfo)){
            String price = "";
            if(item.priceinfo.endsWith(AppUtil.getString(context, R.string.show_search_list_adapter_ends_with_text))){
                price = item.priceinfo;
            }else if(item.priceinfo.endsWith(AppUtil.getString(context, R.string.ends_with_text))){
                price = item.priceinfo + AppUtil.getString(context, R.string.location_text);
            }else{
                price = item.priceinfo + AppUtil.getString(context, R.string.show_search_list_adapter_ends_with_text);
            }
            // enlarge and colour the amount, leaving the two-character suffix as is
            SpannableString sString = new SpannableString(price);
            // The span end is length minus two, so the text must have at least two characters or
            // setSpan rejects the range; 16 sp is converted to pixels because the one-argument
            // AbsoluteSizeSpan takes pixels.
            sString.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(context, 16)),0,price.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour is a fully opaque ARGB value.
            sString.setSpan(new ForegroundColorSpan(0xFFFF6C00),0,price.length() - 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.priceView.setText(sString);
        }else{
            viewHolder.priceView.setText("");
        }

        ImageLoader.getInstance().displayImage(item.itemPicUrl, viewHolder.posterImage,
                ShowImageOptionsUtil.getDefaultOptions());
        // parseBoolean is true only for the string true in any letter case, so null or any other
        // value hides the tag.
        if(Boolean.parseBoolean(item.hasRealNameTag)){
            viewHolder.realNameTag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.realNameTag.setVisibility(View.GONE);
        }
        if(item.voteType == 1){
            viewHolder.voteTag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.voteTag.setVisibility(View.GONE);
        }
        // Status 3 is the only one that shows the sold-out tag.
        if(item.itemStatus == 3){
            viewHolder.soldOutTag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.soldOutTag.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list in place, keeping the same list object, and refreshes even when nothing was
     * removed.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces; the argument must not be null, since ArrayList.addAll throws
     * NullPointerException for a null collection.
     */
    public void addItems(List<ShowListItem> items) {
        if (this.items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
        // With no results this returns convertView unbound; getCount is zero then, so the list
        // does not normally ask for rows.
        if (items == null || items.size() == 0){
            return convertView;
        }

        ViewHolder viewHolder = null;
        View contentView = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            contentView = inflater.inflate(R.layout.adapter_show_search_list, null);
            bindViews(contentView, viewHolder);
            contentView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }

        bindItem(viewHolder, position);

        return contentView;
    }

    public static class ViewHolder {
        ImageView posterImage;
        MYTextView titleView;
        TextView showTimeView;
        TextView venueView;
        LinearLayout rootLayout;
        TextView priceView;
        View voteTag;
        View realNameTag;
        View soldOutTag;

    }
}
