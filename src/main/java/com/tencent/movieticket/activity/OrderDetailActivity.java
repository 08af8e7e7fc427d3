/*
 * Shows a movie order as a paged watch view with an indicator image whose level reflects the page
 * count. onCreate runs initIndicator before initPager, so movieOrder and pageCount are set before
 * the adapter is built with this activity. The "movie_order" extra must be present, or the first
 * getter call on it fails.
 */
package com.tencent.movieticket.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.GridViewPager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.model.MovieOrder;
import com.tencent.movieticket.services.EventListener;
import com.tencent.movieticket.services.MessageBus;

public class OrderDetailActivity extends WearableActivity {
    GridViewPager pager;
    OrderPagerAdapter pagerAdapter;
    int pageCount;
    ImageView pageIndicator;
    private void initPager() {
        pager = (GridViewPager) findViewById(R.id.pager);

        pagerAdapter = new OrderPagerAdapter(this, getFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));

    }

    EventListener qrListener = new QrCodeListener(this);

    private Bitmap qrBitmap = null;

    private void initIndicator() {
        pageIndicator = (ImageView) findViewById(R.id.pager_num);
        pageIndicator.setImageResource(R.drawable.page_num);
        movieOrder = (MovieOrder) this.getIntent().getSerializableExtra("movie_order");

        // One base page, plus one for a QR code and one for a ticket code; both codes give 3. The
        // QR code is also sent over the bus, with qrListener registered for the reply.
        pageCount = 1;
        if (!TextUtils.isEmpty(this.movieOrder.getQrCode())) {
            pageCount++;
            MessageBus.getInstance().send("/qrCode", this.movieOrder.getQrCode());
            MessageBus.getInstance().register(qrListener);
        }
        if (!TextUtils.isEmpty(this.movieOrder.getTicketCode())) {
            pageCount++;
        }


        // Two pages use level 0 and three use level 2; a single page keeps the drawable's default
        // level.
        switch (pageCount) {
            case 2:
                pageIndicator.setImageLevel(0);
                break;
            case 3:
                pageIndicator.setImageLevel(2);
                break;
            default:
                break;
        }
    }

    MovieOrder movieOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        initIndicator();
        initPager();
        MessageBus.getInstance().send(6003);
    }
}
