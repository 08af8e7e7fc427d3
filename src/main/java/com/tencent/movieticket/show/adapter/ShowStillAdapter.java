/*
 * Feeds a RecyclerView with still images of a show, one image view per entry. setItems replaces
 * the raw list, whose entries must be ShowItemDetailInfo.ImageItem objects, and refreshes.
 * onCreateViewHolder always builds the same holder, and onBindViewHolder loads the image URL and
 * attaches a click handler that reports the position to an optional listener.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class ShowStillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List items;

    private LayoutInflater inflater;

    private DisplayImageOptions imageOptions;
    private ShowStillItemClickListener itemClickListener;

    public ShowStillAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.image_options);
    }

    public void setItemClickListener(ShowStillItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemStillViewHolder) {
            ItemStillViewHolder itemHolder = (ItemStillViewHolder) viewHolder;
            // The cast throws ClassCastException if the raw list holds anything other than image
            // items.
            ShowItemDetailInfo.ImageItem item = (ShowItemDetailInfo.ImageItem) items.get(position);
            ImageLoader.getInstance().displayImage(item.image, itemHolder.stillImage);
            // A new handler is attached on each bind and captures this bind's position; the
            // listener field is read at click time, so it may be set after binding.
            itemHolder.stillImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemStillViewHolder viewHolder = null;
        // Every view type yields the same holder; inflating with the parent and false gives the
        // row its parent's layout params without attaching it.
        switch (viewType) {
            default:
                viewHolder = new ItemStillViewHolder(inflater.inflate(R.layout.adapter_show_still, viewGroup, false));

        }

        return viewHolder;
    }

    public class ItemStillViewHolder extends RecyclerView.ViewHolder {
        private final ImageView stillImage;

        public ItemStillViewHolder(View itemView) {
            super(itemView);
            stillImage = (ImageView) itemView.findViewById(R.id.show_still_image_view);
        }
    }

    public interface ShowStillItemClickListener {
        void onClick(int position);
    }
}
