/*
 * Renders a ticket as a share image. setShareData copies the title, the positional ticket fields,
 * up to four tags, an aspect ratio and an image URL from an AShareViewTicketData into the inflated
 * layout. initViews turns on a high-quality drawing cache, so getDrawingCache can return the
 * finished card as a bitmap.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareType;

import java.util.List;

public class ShareViewTicket extends FrameLayout {
    private EnhancedImageView posterImage;
    private TextView titleView;
    private TextView timeView;
    private TextView cinemaView;
    private TextView languageView;
    private TextView hallView;
    private TextView formatView;
    private TextView seatView;
    private TextView priceView;
    private View tagsContainer;
    private LinearLayout tagsLayout;

    public ShareViewTicket(Context context) {
        super(context);
        initViews();
    }

    public ShareViewTicket(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_share_ticket_pay, this, true);
        posterImage = (EnhancedImageView) findViewById(R.id.poster_image);
        titleView = (TextView) findViewById(R.id.film_name);
        timeView = (TextView) findViewById(R.id.time_view);
        cinemaView = (TextView) findViewById(R.id.cinema_view);
        languageView = (TextView) findViewById(R.id.language_view);
        hallView = (TextView) findViewById(R.id.hall_view);
        formatView = (TextView) findViewById(R.id.format_view);
        seatView = (TextView) findViewById(R.id.seat_view);
        priceView = (TextView) findViewById(R.id.price_view);
        tagsContainer = findViewById(R.id.tags_container);
        tagsLayout = (LinearLayout) findViewById(R.id.tag_list_layout);

        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        setDrawingCacheEnabled(true);
    }

    /**
     * A null or empty list hides the tag row. Otherwise old tags are removed and at most the first
     * four are shown: six tags become the first four, and subList gives a view over the caller's
     * list.
     */
    private void addTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            tagsContainer.setVisibility(View.VISIBLE);
            tagsLayout.removeAllViews();

            List<String> tagsShow;
            if (tags.size() > 4) {
                tagsShow = tags.subList(0, 4);
            } else {
                tagsShow = tags;
            }
            for (String tag : tagsShow) {
                TextView tagView = new TextView(getContext());
                tagView.setSingleLine(true);
                tagView.setGravity(Gravity.CENTER);
                tagView.setTextColor(getResources().getColor(R.color.white));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_hint_size));
                tagView.setText(tag);
                // A width of 0 with a weight of 1 shares the row equally among the tags, so three
                // tags each take a third of it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                tagsLayout.addView(tagView, params);
            }
        } else {
            tagsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 电影票的抽象(纯静态图片分享)
     *
     */
    public abstract static class AShareViewTicketData {
        /**
         * 待分享的实体对象
         */
        private ShareEntry shareEntry = null;

        /**
         * configure runs inside this super constructor, before the subclass's own fields are
         * initialized.
         */
        public AShareViewTicketData(Context context) {
            shareEntry = new ShareEntry(context, ShareType.SHARE_IMGAGE_ONLY);
            configure(shareEntry);
        }

        /**
         * 初始化分享数据
         */
        public abstract void configure(ShareEntry shareEntry);

        /**
         * 获取分享图片宽高比
         */
        public abstract float getRatio();

        public abstract String getTitle();

        public abstract String[] getTopInfo();

        public abstract String[] getBottomInfo();

        public abstract List<String> getTags();

        public abstract String getImageUrl();
    }

    /**
     * Both arrays are read by position: top is cinema, hall, seat, price, and bottom is time,
     * language, format. An array that is too short throws inside the try. Fields set before the
     * throw keep their new text, and a failure in top also skips bottom. Tags, ratio and image are
     * still applied after the catch.
     */
    public void setShareData(AShareViewTicketData shareData) {
        String title = shareData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        try {
            String[] middle = shareData.getTopInfo();
            if (middle != null) {
                cinemaView.setText(middle[0]);
                hallView.setText(middle[1]);
                seatView.setText(middle[2]);
                priceView.setText(middle[3]);
            }

            String[] bottom = shareData.getBottomInfo();
            if (bottom != null) {
                timeView.setText(bottom[0]);
                languageView.setText(bottom[1]);
                formatView.setText(bottom[2]);
            }
        } catch (Exception e) {
        }

        addTags(shareData.getTags());

        // A ratio of exactly 1.0f calls reset before the ratio is set. Any other ratio is set
        // directly.
        if (shareData.getRatio() == 1.0f) {
            posterImage.reset();
        }
        posterImage.setRatio(shareData.getRatio());

        String imageUrl = shareData.getImageUrl();
        // A null or empty URL leaves the image view as it was.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, posterImage);
        }
    }
}
