/*
 * Inflates a banner area into the given container and shows ad banners in one of two layouts: a
 * single rounded image when exactly one banner is supplied, or a titled gallery backed by
 * ShowHomeAdsAdapter when there are two or more. The constructor builds every view once and leaves
 * the block hidden. showBanners then picks the layout and toggles visibility. Clicks on either
 * path go through openBanner, which opens the banner's target with UrlHandler and reports the
 * click through ShowReport.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.business.view.TitleBarGallery;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.adapter.ShowHomeAdsAdapter;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.ShowImageOptionsUtil;
import com.tencent.movieticket.url.UrlHandler;

import java.util.List;

public class ShowAdvertisementController implements View.OnClickListener {

    private final ViewGroup parentContainer;

    private LinearLayout singleImageContainer;

    private EnhancedImageView singleImageView;

    private TitleBarGallery titleBarGallery;

    private LayoutInflater layoutInflater;

    private Context context;

    private View contentView;

    private ShowHomeAdsAdapter adsAdapter;

    public ShowAdvertisementController(Context context, ViewGroup adContainer) {
        this.context = context;
        this.parentContainer = adContainer;
        layoutInflater = LayoutInflater.from(context);
        initViews(this.parentContainer);
    }

    private void initViews(ViewGroup adContainer) {
        // Inflated with a null root, so the full-width, wrap-height layout params come from
        // addView. The whole block starts GONE and stays hidden until showBanners receives a
        // non-empty list.
        contentView = layoutInflater.inflate(R.layout.show_advertisement_layout, null);
        adContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setVisibility(View.GONE);

        singleImageContainer = (LinearLayout) contentView.findViewById(R.id.layout_banner_single_image);
        singleImageView = (EnhancedImageView) contentView.findViewById(R.id.imgv_page_single_image_top);
        singleImageView.setRoundAngle(5.0f);
        titleBarGallery = (TitleBarGallery) contentView.findViewById(R.id.galAdv);
        // The gallery header hides its right-hand text view and shows the activities title string
        // instead.
        titleBarGallery.getRightTextView().setVisibility(View.GONE);
        titleBarGallery.getTitleView().setText(AppUtil.getString(context, R.string.show_home_activities));
        adsAdapter = new ShowHomeAdsAdapter(context);
        titleBarGallery.setAdapter(adsAdapter);
    }

    /**
     * Both click paths call this, so every banner tap both navigates and is counted by ShowReport.
     */
    private void openBanner(IWYADBanner banner) {
        UrlHandler.openBanner(context, banner);
        ShowReport.reportBannerClick();
    }

    public ShowHomeAdsAdapter getAdsAdapter() {
        return adsAdapter;
    }

    /**
     * A null or empty list hides the whole block. For example, a list of one banner hides the
     * gallery and loads that banner's image into the single view. A list of three hides the single
     * view and hands all three to the gallery adapter.
     */
    public void showBanners(List<IWYADBanner> banners) {
        if (banners != null && banners.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            if (banners.size() == 1) {
                titleBarGallery.setVisibility(View.GONE);

                singleImageContainer.setVisibility(View.VISIBLE);

                final IWYADBanner banner = banners.get(0);

                // If the first element is null, the single container is still made visible but
                // gets no new image or listener, so any earlier image and click handler stay in
                // place.
                if (banner != null) {
                    ImageLoader.getInstance().displayImage(banner.getImgUrl(), singleImageView,
                            ShowImageOptionsUtil.getDefaultOptions());
                    singleImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            openBanner(banner);
                        }
                    });
                }

            } else {
                titleBarGallery.setVisibility(View.VISIBLE);

                singleImageContainer.setVisibility(View.GONE);

                // The adapter receives the caller's list, and notifyDataSetChanged makes the
                // gallery redraw from it.
                adsAdapter.setBanners(banners);
                adsAdapter.notifyDataSetChanged();
            }
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public View getParentContainer() {
        return parentContainer;
    }

    /**
     * Handles clicks on views whose tag holds an IWYADBanner. A view with a null tag only goes
     * through the tracing call and opens nothing.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        IWYADBanner banner = (IWYADBanner) v.getTag();
        if (banner != null) {
            openBanner(banner);
        }
    }
}
