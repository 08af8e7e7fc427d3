/*
 * Supplies a RecyclerView with one image row per ad banner, each a ViewHolderGallery whose image
 * gets rounded corners when the holder is created. Binding loads the banner image, reports an
 * exposure to the click listener, and installs a handler that reports the click and then opens the
 * banner through UrlHandler. bindGalleryHolder calls the listener without a null check, so
 * setAdvertisementClickListener must be called before any row binds. A null banner list gives zero
 * items.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.show.util.ShowImageOptionsUtil;
import com.tencent.movieticket.url.UrlHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class ShowHomeAdsAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<IWYADBanner> banners;

    private AdvertisementClickListener clickListener;

    public ShowHomeAdsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The banner is opened first; its title is logged with the event only when the banner is
     * non-null.
     */
    private void openBanner(IWYADBanner banner) {
        UrlHandler.openBanner(context, banner);
        if (banner != null) {
            TCAgent.onEvent(context, "CLICK__SHOW_3_TYPE_ADBANNER", banner.getTitle());
        }
    }

    public ViewHolderGallery createGalleryHolder(ViewGroup parent, int viewType) {
        return new ViewHolderGallery(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_show_gallery, parent, false));
    }

    public void setAdvertisementClickListener(AdvertisementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindGalleryHolder(ViewHolderGallery holder, int position) {
        final IWYADBanner banner = banners.get(position);
        ImageLoader.getInstance().displayImage(banner.getImgUrl(), holder.image, ShowImageOptionsUtil.getDefaultOptions());
        // Exposure is reported on every bind, so a row that scrolls back into view reports again.
        clickListener.onAdvertisementExposed(banner, banner.getUrl());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                clickListener.onAdvertisementClick(banner);
                openBanner(banner);
            }
        });
    }

    public void setBanners(List<IWYADBanner> banners) {
        this.banners = banners;
    }

    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is created by createGalleryHolder, so this cast always holds.
        bindGalleryHolder((ViewHolderGallery) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGalleryHolder(parent, viewType);
    }

    class ViewHolderGallery extends RecyclerView.ViewHolder {
        EnhancedImageView image;

        public ViewHolderGallery(View itemView) {
            super(itemView);
            image = (EnhancedImageView) itemView.findViewById(R.id.image_banner);
            // Each holder's image gets a 5.0 corner radius once, when the holder is built.
            image.setRoundAngle(5.0f);
        }
    }


    public interface AdvertisementClickListener {

        void onAdvertisementClick(IWYADBanner banner);

        void onAdvertisementExposed(IWYADBanner banner, String url);
    }
}
