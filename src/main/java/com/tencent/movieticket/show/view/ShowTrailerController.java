/*
 * Shows a trailer preview image and opens the trailer when either of two images is tapped.
 * bindItem loads the first video's cover into firstImage and keeps the item, or shows the error
 * state when there are no videos. Taps are ignored until bindItem has succeeded once, because
 * onClick checks the stored item first.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.activity.ShowDetailSummaryActivity;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.view.NetLoadingView;

/**
 * 预告片
 */
public class ShowTrailerController implements View.OnClickListener {

    private final ImageView firstImage;
    private final ImageView secondImage;
    private ShowItemDetailInfo.ItemDetalInfoItem itemInfo;
    private NetLoadingView loadingView;
    private Context context;

    public ShowTrailerController(Context context, View parent) {
        firstImage = (ImageView) parent.findViewById(R.id.first_image);
        secondImage = (ImageView) parent.findViewById(R.id.second_image);
        loadingView = new NetLoadingView(parent, R.id.trailer_stage_photo_loading);
        loadingView.hideAll();
        this.context = context;
        bindClickListeners();
    }

    private void bindClickListeners() {
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
    }

    public void bindItem(ShowItemDetailInfo.ItemDetalInfoItem itemInfo) {
        if (itemInfo.getVideos() != null && itemInfo.getVideos().size() > 0) {
            loadingView.hideAll();
            // Only the first video is used, and only firstImage gets a picture here. secondImage
            // is clickable but is not loaded in this method.
            ImageLoader.getInstance().displayImage(itemInfo.getVideos().get(0).image, firstImage);
            // This is set only when videos exist. A later call with no videos shows the error but
            // keeps the earlier item, so taps still open the old trailer.
            this.itemInfo = itemInfo;
        } else {
            loadingView.showErrorWithoutMessage();
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.first_image:
            case R.id.second_image:
                if (itemInfo != null) {
                    // Both images open the same target: the URL of the first video.
                    ShowDetailSummaryActivity.start(context, true, itemInfo.getVideos().get(0).url);
                }
                break;
        }
    }
}
