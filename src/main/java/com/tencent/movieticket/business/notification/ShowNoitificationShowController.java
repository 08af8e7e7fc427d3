/*
 * Binds a ShowOrderNotify into a notification view that has several layout modes. The constructor
 * snapshots the inflated visibility of the toggled views and the inflated colour and size of two
 * labels. Each bind with a new cdKey restores that snapshot, then reveals and restyles views for
 * the mode given by getShareUrl. The order-detail click reads the orderNotify field when tapped,
 * so it opens the order last bound.
 */
package com.tencent.movieticket.business.notification;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.business.dao.ShowOrderNotify;
import com.tencent.movieticket.show.activity.ShowOrderDetailActivity;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowNoitificationShowController {
	private View rootView;
	private ShowOrderNotify orderNotify;
	private View rowTop;
	private View rowBottom;
	private TextView titleView;
	private TextView timeView;
	private TextView cinemaView;
	private TextView priceLabelView;
	private TextView priceView;
    private TextView countView;
	private TextView seatView;
	private TextView statusView;
	private TextView extraView;
    private TextView ticketCountView;
	private ImageView posterView;
	private View[] toggledViews;
	private int[] inflatedVisibility;
	private ColorStateList inflatedPriceLabelColors;
	private float inflatedPriceLabelSize;
	private ColorStateList inflatedSeatColors;
	private float inflatedSeatSize;

	public ShowNoitificationShowController(final Context context, View view) {
		this.rootView = view;
		this.rowTop = view.findViewById(R.id.row_top);
		this.rowBottom = view.findViewById(R.id.row_bottom);
		this.titleView = (TextView) view.findViewById(R.id.tv_title);
		this.timeView = (TextView) view.findViewById(R.id.time);
		this.cinemaView = (TextView) view.findViewById(R.id.tv_pic_address);
        this.priceLabelView = (TextView) view.findViewById(R.id.tv_price_label);
        this.priceView = (TextView) view.findViewById(R.id.tv_price);
        this.seatView = (TextView) view.findViewById(R.id.tv_seat);
        this.statusView = (TextView) view.findViewById(R.id.tv_status);
        this.extraView = (TextView) view.findViewById(R.id.tv_extra);
        this.ticketCountView = (TextView) view.findViewById(R.id.tv_ticket_count);
        this.countView = (TextView) view.findViewById(R.id.tv_count);
        this.posterView = (ImageView) view.findViewById(R.id.poster);
        // Every view whose visibility bind can change belongs in this array, and
        // inflatedVisibility holds their starting states at the same indexes. A view that bind
        // shows but that is missing here would keep its visibility from the previous order.
        this.toggledViews = new View[]{rowTop, rowBottom, priceView, countView, ticketCountView, extraView, posterView};
        this.inflatedVisibility = new int[toggledViews.length];
        for (int i = 0; i < toggledViews.length; i++) {
            inflatedVisibility[i] = toggledViews[i].getVisibility();
        }
        this.inflatedPriceLabelColors = priceLabelView.getTextColors();
        // getTextSize returns pixels, which is why resetToInflated restores sizes with
        // COMPLEX_UNIT_PX. The one-argument setTextSize(14) calls in bind use scaled pixels
        // instead.
        this.inflatedPriceLabelSize = priceLabelView.getTextSize();
        this.inflatedSeatColors = seatView.getTextColors();
        this.inflatedSeatSize = seatView.getTextSize();
        view.findViewById(R.id.order_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                Intent intent = new Intent(context, ShowOrderDetailActivity.class);
                // Sends the bound notify's cdKey as the "orderno" extra; the field is null until
                // bind has run.
                intent.putExtra("orderno", orderNotify.getCdKey());
                context.startActivity(intent);
                TCAgent.onEvent(context, "CLICK_ORDER_SHOW_NOTIFICATION_DETAIL");
            }
        });

		this.timeView.setTypeface(Typeface.createFromAsset(context.getAssets(), "digreadout.ttf"));
		this.timeView.setTextScaleX(1.2f);
	}

    private void loadPoster(String url) {
        // An empty or null URL loads nothing. The poster becomes visible only when a non-null
        // bitmap arrives, and a failed or cancelled load keeps the visibility set by
        // resetToInflated.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        posterView.setVisibility(View.VISIBLE);
                        posterView.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

	public View getView() {
		return rootView;
	}

	/**
	 * Undoes every visibility, colour and size change that the switch in bind can make; text is
	 * not restored here.
	 */
	private void resetToInflated() {
		for (int i = 0; i < toggledViews.length; i++) {
			toggledViews[i].setVisibility(inflatedVisibility[i]);
		}
		priceLabelView.setTextColor(inflatedPriceLabelColors);
		priceLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inflatedPriceLabelSize);
		seatView.setTextColor(inflatedSeatColors);
		seatView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inflatedSeatSize);
	}

	public void bind(final ShowOrderNotify orderNotify) {
		// Rebinding with the same cdKey does nothing, so the reset and the poster load run once
		// per order. The previously bound cdKey must be non-null.
		if (this.orderNotify == null || !this.orderNotify.getCdKey().equals(orderNotify.getCdKey())) {
			this.orderNotify = orderNotify;
			// The reset must run before the switch, because the cases only set views to VISIBLE
			// and apply white 14sp styling. Without it, a view revealed for an earlier order would
			// stay shown.
			resetToInflated();
			this.titleView.setText(orderNotify.getUserId());
			this.cinemaView.setText(orderNotify.getCinemaName());
			SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm ");
			timeView.setText(sdf.format(new Date(orderNotify.getExpiredTime())));
			// A String switch needs a non-null value. Values other than "1", "2" and "3" leave the
			// layout as inflated. Each rebind first restores the inflated visibility and styling.
			switch (orderNotify.getShareUrl()){
				// Mode "1" shows the price only when getMovieLong() is exactly 1. If getShowTime()
				// is above 1, e.g. 3, the value 3 is passed as the format argument of
				// R.string.ticket_count. Otherwise an optional line joins getMovieName() and
				// getImageUrl(), and the poster URL comes from getSeats().
				case "1":
					if(orderNotify.getMovieLong() == 1){
						priceView.setVisibility(View.VISIBLE);
					}
                    if (orderNotify.getShowTime() > 1) {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(String.format(rootView.getContext().getResources().getString(R.string.ticket_count), orderNotify.getShowTime()));
                    } else {
                        if (!TextUtils.isEmpty(orderNotify.getImageUrl())){
                            ticketCountView.setVisibility(View.VISIBLE);
                            ticketCountView.setText( orderNotify.getMovieName() + orderNotify.getImageUrl());
                        }
                        loadPoster(orderNotify.getSeats());
                    }
					break;
				// Mode "2" shows both rows. When getMovieLong() is 0, the rows carry getStatus()
				// and getPhone() in the inflated style, and the poster loads. Any other value
				// shows the extra view and writes white 14sp text, with the seat view holding
				// getQrCodeUrl() and getHallName() on two lines.
				case "2":
					rowTop.setVisibility(View.VISIBLE);
					rowBottom.setVisibility(View.VISIBLE);
					if(orderNotify.getMovieLong() == 0){
						priceLabelView.setText(orderNotify.getStatus());
						seatView.setText(orderNotify.getPhone());
                        loadPoster(orderNotify.getSeats());
					} else {
						extraView.setVisibility(View.VISIBLE);
						priceLabelView.setTextColor(rootView.getContext().getResources().getColor(R.color.white));
						priceLabelView.setTextSize(14);
						priceLabelView.setText(orderNotify.getStatus());
						seatView.setTextColor(rootView.getContext().getResources().getColor(R.color.white));
						seatView.setTextSize(14);
						seatView.setText(orderNotify.getQrCodeUrl() + "\n" + orderNotify.getHallName());
					}

					break;
				// Mode "3" reveals only the top row, styles the label white at 14sp and shows the
				// price for any non-zero getMovieLong().
				case "3":
					rowTop.setVisibility(View.VISIBLE);
					priceLabelView.setTextColor(rootView.getContext().getResources().getColor(R.color.white));
					priceLabelView.setTextSize(14);
					priceLabelView.setText(orderNotify.getStatus());
					if(orderNotify.getMovieLong() != 0){
						priceView.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}

		}
	}
}
