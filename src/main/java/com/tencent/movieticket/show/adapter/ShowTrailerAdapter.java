/*
 * Supplies a list with a mix of image and video entries taken from one raw list. getItemViewType
 * sorts each entry by its class, and getView sends image entries to getImageView, which builds a
 * bare ImageView in code, and video entries to getVideoView, which inflates a layout and caches
 * its children in a holder. Because the list recycles rows per view type, an image row only gets
 * an ImageView back as convertView and a video row only gets a view tagged with a VideoViewHolder.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class ShowTrailerAdapter extends BaseAdapter {

    private Context context;

    private List items;

    private int imageHeight;

    private DisplayImageOptions imageOptions;
    private final LayoutInflater inflater;

    public ShowTrailerAdapter(Context context) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The height is 0.66 of half the screen width, with the halving done in integer math
        // first; on a 1080-pixel-wide screen that is 540 × 0.66 = 356.4, truncated to 356.
        this.imageHeight = (int) ((metrics.widthPixels / 2) * 0.66);
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.image_options);
    }

    private View getImageView(int position, View convertView, List list) {
        View convertViewx = convertView;
        // Only a new view gets its size, scale type and placeholder; a recycled one keeps them and
        // just receives a new image.
        if (null == convertViewx) {
            convertViewx = new ImageView(this.context);
            // AbsListView.LayoutParams are used because the view is added straight to the list as
            // a row.
            convertViewx.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.imageHeight));

            ((ImageView) convertViewx).setScaleType(ImageView.ScaleType.FIT_XY);
            ((ImageView) convertViewx).setImageResource(R.drawable.convert_viewx);
        }

        ShowItemDetailInfo.ImageItem item = (ShowItemDetailInfo.ImageItem) list.get(position);
        ImageLoader.getInstance().displayImage(getImageUrl(item), (ImageView) convertViewx, this.imageOptions);

        return convertViewx;
    }


    private View getVideoView(int position, View convertView, List list) {

        VideoViewHolder videoViewHolder = null;
        View contentView = null;

        if (null == convertView) {
            videoViewHolder = new VideoViewHolder();
            contentView = inflater.inflate(R.layout.adapter_show_trailer, null);

            videoViewHolder.coverImage = (ImageView) contentView.findViewById(R.id.show_video_cover_image);
            videoViewHolder.playIcon = (ImageView) contentView.findViewById(R.id.show_video_play_icon);

            contentView.setTag(videoViewHolder);
        } else {
            // The cast relies on the list handing video rows only views of the same type, which
            // carry this holder.
            videoViewHolder = (VideoViewHolder) convertView.getTag();
            contentView = convertView;
        }

        ShowItemDetailInfo.Video video = (ShowItemDetailInfo.Video) list.get(position);
        ImageLoader.getInstance().displayImage(video.image, videoViewHolder.coverImage);

        return contentView;
    }

    public String getImageUrl(ShowItemDetailInfo.ImageItem item) {
        return item.image;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty both yield zero rows.
        if (null != this.items && !this.items.isEmpty())
            return this.items.size();

        return 0;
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
    public int getViewTypeCount() {
        // Three types are declared while getItemViewType returns 0, 1 or -1; -1 equals
        // Adapter.IGNORE_ITEM_VIEW_TYPE, so such rows are not recycled.
        return 3;
    }

    // 0: image, 1: video, -1: unknown
    @Override
    public int getItemViewType(int position) {
        // An entry that is neither an image item nor a video gets -1.
        if (items.get(position) instanceof ShowItemDetailInfo.ImageItem) {
            return 0;
        } else if (items.get(position) instanceof ShowItemDetailInfo.Video) {
            return 1;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View contentView = null;

        switch (getItemViewType(position)) {

            case 0:
                contentView = getImageView(position, convertView, items);
                break;
            case 1:
                contentView = getVideoView(position, convertView, items);
                break;
            default:
                break;
        }

        return contentView;
    }

    class VideoViewHolder {
        ImageView coverImage;
        ImageView playIcon;
    }
}
