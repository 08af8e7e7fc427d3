/*
 * Backs one horizontal gallery of shows in a home-page category. setItems copies only the shows
 * that have a poster URL, a Chinese title and a show time; getItemCount and binding read that
 * filtered copy. Each bound card loads the poster with rounded-image options, writes title and
 * time, shows a vote icon and promotion marks from the show's fields, and opens the show's detail
 * screen with its online id when the poster is tapped. setItems must run before the first bind,
 * because items stays null until then and getItemCount reports zero.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.model.ShowListItem.ActivitiesItem;
import com.tencent.movieticket.show.util.ShowImageOptionsUtil;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 演出首页分类的gallery的 adapter
 */
public class GalleryAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<ShowListItem> items;

    public GalleryAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Writes an empty string for null or empty input, so a recycled view never keeps the previous
     * show's text.
     */
    private void setTextOrEmpty(TextView textView, CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            textView.setText(s);
        } else {
            textView.setText("");
        }
    }


    /**
     * viewType is ignored; every card uses the same gallery item layout.
     */
    public ViewHolderGallery inflateGalleryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_home, parent, false);
        ViewHolderGallery holder = new ViewHolderGallery(view);
        return holder;
    }


    public void bindGalleryHolder(ViewHolderGallery holder, final int position) {
        final ShowListItem showListItemGallery = items.get(position);

        ImageLoader.getInstance().displayImage(showListItemGallery.itemPicUrl, holder.poster, ShowImageOptionsUtil.roundImageOptions);

        // Any non-empty tag other than the literal "false" counts as set; for example "true" or
        // "1" adds the label, while null, "" and "false" do not.
        if (!TextUtils.equals(showListItemGallery.hasRealNameTag, "false") &&
                !TextUtils.isEmpty(showListItemGallery.hasRealNameTag)) {
            String realName = context.getResources().getString(R.string.show_status_real_name_label);
            // Joins the label, a middle dot and the title, then colours characters 0 to 3 of that
            // string.
            CharSequence spannable = StringUtils.getSpannable(realName + "·" + showListItemGallery.itemTitleCN, context.getResources().getColor(R.color.color_2), 0, 3);
            setTextOrEmpty(holder.title, spannable);
        } else {
            setTextOrEmpty(holder.title, showListItemGallery.itemTitleCN);
        }
        setTextOrEmpty(holder.showTime, showListItemGallery.itemShowTime);

        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Looks the item up again by position at click time rather than using the bound
                // one, so it follows any change to items made after binding.
                ShowListItem clickItem = items.get(position);
                if (clickItem != null) {
                    ShowReport.reportCode20124();
                    Intent intent = new Intent(context, ShowDetailActivity.class);
                    // The detail screen reads the show's online id under this extra key.
                    intent.putExtra("show_detail_item_online_id"
                            , clickItem.onlineId);
                    AnimaUtils.startActivityWithAnim(context, intent);
                }
            }
        });

        // Only voteType 1 shows the vote corner; every other value hides it.
        if (showListItemGallery.voteType == 1) {
            holder.voteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.voteIcon.setVisibility(View.GONE);
        }

        List<ActivitiesItem> activitesItem = showListItemGallery.activities;
        // With null or empty activities, promoIcon and promoBadge are hidden.
        if (activitesItem != null && activitesItem.size() > 0) {
            // Collects the non-empty type strings of all activities so the checks below test
            // membership.
            List<String> listType = new ArrayList<String>();
            if (listType.size() > 0) {
                listType.clear();
            }
            for (ActivitiesItem item : activitesItem) {
                String activityType = item.type;
                if (!TextUtils.isEmpty(activityType)) {
                    listType.add(activityType);
                }
            }

            // Types "1" or "2" show the top-right promotion icon and "6" shows the badge; types
            // ["2", "6"] show both, ["3"] shows neither.
            if (listType.contains("1") || listType.contains("2")) {
                holder.promoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.promoIcon.setVisibility(View.GONE);
            }

            if (listType.contains("6")) {

                holder.promoBadge.setVisibility(View.VISIBLE);
            } else {
                holder.promoBadge.setVisibility(View.GONE);
            }
        } else {
            holder.promoIcon.setVisibility(View.GONE);
            holder.promoBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the previous list with a fresh one, so earlier items never linger.
     */
    public void setItems(List<ShowListItem> items) {
        this.items = new ArrayList();
        for (ShowListItem item : items) {
            if (!TextUtils.isEmpty(item.itemPicUrl) && !TextUtils.isEmpty(item.itemTitleCN)
                    && !TextUtils.isEmpty(item.itemShowTime)) {//保证一个item有海报、名称和演出时间，这三个必须字段，否则不显示
                this.items.add(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setItems has run.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGalleryHolder((ViewHolderGallery) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateGalleryHolder(parent, viewType);
    }

    /**
     * Inner because the constructor needs the adapter's context for the corner radius.
     */
    class ViewHolderGallery extends RecyclerView.ViewHolder {
        EnhancedImageView poster;
        TextView title;
        TextView showTime;
        ImageView voteIcon;
        ImageView promoIcon;
        ImageView promoBadge;
        View container;

        public ViewHolderGallery(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            poster = (EnhancedImageView) itemView.findViewById(R.id.poster_view);
            voteIcon = (ImageView) itemView.findViewById(R.id.view_angle_top_left);
            promoIcon = (ImageView) itemView.findViewById(R.id.view_angle_top_right);
            promoBadge = (ImageView) itemView.findViewById(R.id.view_item_qianggou);
            // 4 density-independent pixels of corner radius; at density 3.0 this is 12 pixels.
            float radius = context.getResources().getDisplayMetrics().density * 4;
            poster.setRoundAngle(radius);

            title = (TextView) itemView.findViewById(R.id.view_item_title);
            showTime = (TextView) itemView.findViewById(R.id.view_item_show_time);
        }
    }
}
