/*
 * Binds a list of discovery records to list rows in four layouts, chosen by each record's type
 * string: "2" is a video cover, "3" a grid of up to six photos, "4" a cover with summary, and any
 * other value uses the audio layout. getView inflates a row through inflateItemView when no
 * recycled view is given, then bindViewHolder fills it from the record. The ViewHolder stored as
 * the row's tag carries the view references between these two steps. Each row owns one like
 * tracker and, for photo rows, one photo tracker. Their info field is rewritten on every bind, so
 * clicks report the record the row currently shows to the listeners set on the adapter.
 */
package com.tencent.movieticket.business.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.PictureInfo;
import com.tencent.movieticket.business.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现接口统一适配器
 * 包括:4种类型元素的视图捕获和对图片的处理.
 */
public class DiscoveryItemAdapter extends BaseAdapter {

    /**
     * Receives the record whose like count view was tapped; it is registered through
     * setLikeClickListener.
     */
    public interface OnLikeClickListener{
        void onLikeClick(IDiscoveryInfo info);
    }

    /**
     * Receives the record and the 0-5 slot of the tapped photo in a photo row.
     */
    public interface OnPhotoClickListener{
        void onPhotoClick(IDiscoveryInfo info,int index);
    }

    /**
     * The adapter's own copy, made by setItems; null means no data, so getCount returns 0.
     */
    private List<IDiscoveryInfo> items;

    private final Context context;
    /**
     * Display options with the default cover placeholder, used for photo, attention and audio
     * images; videoOptions uses the video placeholder for type "2" covers.
     */
    private final DisplayImageOptions pictureOptions;
    private final DisplayImageOptions videoOptions;

    private OnLikeClickListener likeListener;
    private OnPhotoClickListener photoListener;

    public DiscoveryItemAdapter(Context context) {
        this.context = context;
        pictureOptions = ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.default_discovery_cover);
        videoOptions = ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.default_discovery_video);
    }

    /**
     * Scans the items in order and returns the first record whose active id equals the given id.
     * It returns null when no items are set, when the id is null or empty, or when nothing
     * matches.
     */
    public IDiscoveryInfo findItemByActiveId(String activeId) {
        if (items != null && !TextUtils.isEmpty(activeId)) {
            for (IDiscoveryInfo info : items) {
                if (activeId.equals(info.getActiveId())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing when the list is unset or position is at or past its end.
     */
    public String getDateTimeAt(int position) {
        String dateTime = null;
        if (items != null && items.size() > position) {
            dateTime = items.get(position).getDateTime();
        }
        return dateTime;
    }

    /**
     * Sizes an image view from the cached screen width. Type "2" gets a 16:9 box, e.g. width 1080
     * gives 1080*9/16 = 607 after integer division. Type "1" gets two thirds of the width left
     * after base_padding on both sides, e.g. with a 30 px padding (1080-60)*2/3 = 680. Type "3"
     * splits that inner width, less two photo margins, into thirds, e.g. with a 10 px margin
     * (1080-60-20)/3 = 333. Any other type leaves the view unchanged.
     */
    private void adjustItemLayout(View item, final String type) {
        if ("2".equals(type)) {
            int height = MemoryCacheManager.getInstance().getScreenWidth() * 9 / 16;
            // A fresh params object replaces the inflated one, so the width becomes match_parent
            // and any layout margins reset to zero.
            item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        } else if ("1".equals(type)) {
            int height = (MemoryCacheManager.getInstance().getScreenWidth() - 2 * context.getResources().getDimensionPixelSize(R.dimen.base_padding) ) * 2 / 3;
            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        } else if ("3".equals(type)) {
            int photoMarginPixel = context.getResources().getDimensionPixelSize(R.dimen.discovery_photo_margin);
            int height = (MemoryCacheManager.getInstance().getScreenWidth() - 2 * context.getResources().getDimensionPixelSize(R.dimen.base_padding) - 2*photoMarginPixel) / 3;
            // Type "3" edits the existing params instead, keeping the width and margins from the
            // layout and changing only the height.
            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.height = height;
            item.setLayoutParams(params);
        }
    }


    /**
     * Builds a new row for the given type and fills a ViewHolder with only the views that layout
     * has. Types "2" and "4" get coverView and infoView, type "3" gets pictureCountView,
     * pictureViews and photoTracker, and other types get coverView alone. bindViewHolder relies on
     * the same type split, so the two must stay in step.
     */
    private View inflateItemView(final String type) {
        final ViewHolder holder = new ViewHolder();
        View base;
        if ("2".equals(type)) {
            base = View.inflate(context, R.layout.discovery_item_video, null);
            holder.coverView = (ImageView) base.findViewById(R.id.cover);
            holder.infoView = (TextView)base.findViewById(R.id.show_flag);
            adjustItemLayout(holder.coverView, type);
        } else if ("3".equals(type)) {
            base = View.inflate(context, R.layout.discovery_item_photo, null);
            holder.pictureCountView = (TextView) base.findViewById(R.id.picture_count);
            holder.photoTracker = new PhotoTracker();
            // Six slots, matching picture_1 to picture_6; all share one PhotoTracker, which tells
            // them apart by view id.
            holder.pictureViews = new ImageView[6];
            holder.pictureViews[0] = (ImageView) base.findViewById(R.id.picture_1);
            holder.pictureViews[0].setOnClickListener(holder.photoTracker);
            holder.pictureViews[1] = (ImageView) base.findViewById(R.id.picture_2);
            holder.pictureViews[1].setOnClickListener(holder.photoTracker);
            holder.pictureViews[2] = (ImageView) base.findViewById(R.id.picture_3);
            holder.pictureViews[2].setOnClickListener(holder.photoTracker);
            holder.pictureViews[3] = (ImageView) base.findViewById(R.id.picture_4);
            holder.pictureViews[3].setOnClickListener(holder.photoTracker);
            holder.pictureViews[4] = (ImageView) base.findViewById(R.id.picture_5);
            holder.pictureViews[4].setOnClickListener(holder.photoTracker);
            holder.pictureViews[5] = (ImageView) base.findViewById(R.id.picture_6);
            holder.pictureViews[5].setOnClickListener(holder.photoTracker);
            // Each photo cell is sized separately to a third of the inner width.
            adjustItemLayout(holder.pictureViews[0], type);
            adjustItemLayout(holder.pictureViews[1], type);
            adjustItemLayout(holder.pictureViews[2], type);
            adjustItemLayout(holder.pictureViews[3], type);
            adjustItemLayout(holder.pictureViews[4], type);
            adjustItemLayout(holder.pictureViews[5], type);
        } else if ("4".equals(type)) {
            base = View.inflate(context, R.layout.discovery_item_attention, null);
            holder.coverView = (ImageView) base.findViewById(R.id.cover);
            holder.infoView = (TextView)base.findViewById(R.id.show_flag);
        } else {
            base = View.inflate(context, R.layout.discovery_item_audio, null);
            holder.coverView = (ImageView) base.findViewById(R.id.cover);
            adjustItemLayout(holder.coverView, type);
        }

        // 绑定公共元素视图对象
        holder.tagView = (TextView) base.findViewById(R.id.tag_flag);
        holder.typeIcon = (ImageView) base.findViewById(R.id.type_icon);
        holder.readNumView = (TextView) base.findViewById(R.id.read_num);
        holder.likeNumView = (TextView) base.findViewById(R.id.like_num);
        holder.titleView = (TextView) base.findViewById(R.id.title);

        // One like tracker per row; bindViewHolder sets its info on each bind, so a recycled row
        // reports its current record.
        holder.likeTracker = new LikeTracker();
        holder.likeNumView.setOnClickListener(holder.likeTracker);

        // Storing the holder as the tag lets getView recover the view references when the row is
        // recycled.
        base.setTag(holder);
        return base;
    }

    /**
     * Fills a row's views from one record. The type picks the icon, the read-count string resource
     * and which images load. The shared tail then sets the tag, read count, like count and title.
     */
    private void bindViewHolder(IDiscoveryInfo info, ViewHolder holder) {
        int typeIcon, readTextId;
        final String type = info.getType();
        if ("2".equals(type)) {
            typeIcon = R.drawable.ic_type_video;
            readTextId = R.string.discovery_read_num_for_video;
            ImageLoader.getInstance().displayImage(info.getCover(), holder.coverView, videoOptions);
            holder.infoView.setText(info.getVideoTime());
        } else if ("3".equals(type)) {
            readTextId = R.string.discovery_read_num_for_photo;
            typeIcon = R.drawable.ic_type_photo;
            List pictures = info.getPictures();
            // A null picture list counts as zero, which hides every photo slot.
            int picturesCount = pictures == null ? 0 : pictures.size();
            // The count badge appears only when the list has six or more pictures, and its number
            // comes from getPictureNum rather than the list size. For example, a record listing 6
            // pictures with picture number "12" shows the badge with 12.
            if (picturesCount >= 6) {
                holder.pictureCountView.setText(context.getResources().getString(R.string.discovery_photo_count_num, info.getPictureNum()));
                holder.pictureCountView.setVisibility(View.VISIBLE);
            } else {
                holder.pictureCountView.setVisibility(View.GONE);
            }
            // Slots past the picture count are set GONE, so a recycled row never shows photos from
            // its previous record; e.g. 4 pictures fill slots 0-3 and hide slots 4 and 5.
            for (int index = 0; index < holder.pictureViews.length; index++) {
                ImageView picture = holder.pictureViews[index];
                if (index < picturesCount) {
                    // Entries are cast to PictureInfo, so the raw list must hold only that type.
                    ImageLoader.getInstance().displayImage(((PictureInfo)pictures.get(index)).path, picture, pictureOptions);
                    picture.setVisibility(View.VISIBLE);
                } else {
                    picture.setVisibility(View.GONE);
                }
            }
            holder.photoTracker.info = info;
        } else if ("4".equals(type)) {
            typeIcon = R.drawable.ic_type_attention;
            readTextId = R.string.discovery_read_num_for_attention;
            ImageLoader.getInstance().displayImage(info.getCover(), holder.coverView, pictureOptions);
            holder.infoView.setText(info.getSummary());
        } else {
            typeIcon = R.drawable.ic_type_audio;
            readTextId = R.string.discovery_read_num_for_audio;
            ImageLoader.getInstance().displayImage(info.getCover(), holder.coverView, pictureOptions);
        }

        holder.tagView.setText(info.getTag());
        holder.typeIcon.setImageResource(typeIcon);

        // A read count that is null, empty or "0" hides the view; otherwise the count is formatted
        // by StringUtils.formatCount into the type's string resource.
        if (!TextUtils.isEmpty(info.getReadNum()) && !"0".equals(info.getReadNum())) {
            holder.readNumView.setText(context.getResources().getString(readTextId, StringUtils.formatCount(info.getReadNum())));
            holder.readNumView.setVisibility(View.VISIBLE);
        } else {
            holder.readNumView.setVisibility(View.GONE);
        }

        // The like view stays visible with no likes, showing empty text, so it can still be
        // tapped; its selected state mirrors isLike.
        if (!TextUtils.isEmpty(info.getLikeNum()) && !"0".equals(info.getLikeNum())) {
            holder.likeNumView.setText(StringUtils.formatCount(info.getLikeNum()));
        } else {
            holder.likeNumView.setText("");
        }
        holder.likeNumView.setSelected(info.isLike());
        holder.likeTracker.info = info;

        holder.titleView.setText(info.getTitle());
    }

    public void setLikeClickListener(OnLikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setPhotoClickListener(OnPhotoClickListener photoListener) {
        this.photoListener = photoListener;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter until setItems is called again. The raw List is cast to hold
     * IDiscoveryInfo, and null clears the data. Either way the list is told to refresh.
     */
    public void setItems(List items) {
        if (items != null) {
            this.items = new ArrayList<IDiscoveryInfo>(items);
        } else {
            this.items = null;
        }
        this.notifyDataSetChanged();
    }

    /**
     * When a list is set, List.get throws for an out-of-range position; null comes back only when
     * no list is set.
     */
    public IDiscoveryInfo getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id belongs to a slot, not to a record, across setItems
        // calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per layout: audio, video, photo and attention.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // 用type字段的顺序表示item type
        int itemType = 0;
        try {
            // The type string minus one gives the view type, e.g. "2" gives 1 and "4" gives 3.
            // Values of 5 or more fall back to 0, and so does a null or non-numeric type through
            // the caught exception. Bucket 0 matches the audio layout that inflateItemView gives
            // type "1" and unknown types, so a recycled convertView always has this record's
            // layout.
            itemType = Integer.parseInt(getItemAt(position).getType()) - 1;
            if (itemType >= getViewTypeCount()) {
                itemType = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IDiscoveryInfo info = getItemAt(position);
        if (info != null) {
            final View base;
            ViewHolder viewHolder;
            // A recycled view is reused as it is; the list passes only one of the same view type,
            // so its holder has the fields this record's type needs.
            if (convertView == null) {
                base = inflateItemView(info.getType());
            } else {
                base = convertView;
            }
            viewHolder = (ViewHolder) base.getTag();
            bindViewHolder(info, viewHolder);
            return base;
        } else {
            // Without a record, the passed view, possibly null, is returned unchanged.
            return convertView;
        }
    }

    /**
     * Shared by all six photos of a row; info is the record last bound to that row.
     */
    private class PhotoTracker implements View.OnClickListener {
        IDiscoveryInfo info;

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            int index = 0;
            // Maps the clicked view's id to its 0-based slot; an unknown id keeps index 0.
            switch (v.getId()) {
                case R.id.picture_1:
                    index = 0;
                    break;
                case R.id.picture_2:
                    index = 1;
                    break;
                case R.id.picture_3:
                    index = 2;
                    break;
                case R.id.picture_4:
                    index = 3;
                    break;
                case R.id.picture_5:
                    index = 4;
                    break;
                case R.id.picture_6:
                    index = 5;
                    break;
            }
            // Clicks are dropped when no photo listener is set.
            if (photoListener != null) {
                photoListener.onPhotoClick(info, index);
            }
        }
    }

    private class LikeTracker implements View.OnClickListener {
        IDiscoveryInfo info;

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (likeListener != null) {
                likeListener.onLikeClick(info);
            }
        }
    }

    /**
     * Per-row view references; fields that are not in the row's layout stay null, e.g.
     * pictureViews outside type "3".
     */
    static class ViewHolder {
        ImageView typeIcon, coverView;
        TextView  infoView;
        TextView tagView;
        TextView titleView;
        TextView readNumView;
        TextView likeNumView;

        TextView pictureCountView;
        ImageView[] pictureViews;

        LikeTracker likeTracker;
        PhotoTracker photoTracker;
    }
}
