/*
 * Fills a notification view with one OrderNotify ticket order. The constructor caches the child
 * views, and bind writes the movie, cinema, expiry time and a combined code-and-seat string into
 * them. bind skips any notify whose cdKey matches the one already bound. The guide card and the QR
 * code load asynchronously and appear only when their data arrives. The guide callback reads the
 * orderNotify field so it can drop answers for a movie that is no longer bound.
 */
package com.tencent.movieticket.business.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.GetMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.GetMovieGuideResponse;
import com.tencent.movieticket.business.dao.OrderNotify;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowNoitificationController {
	private View rootView;
	private OrderNotify orderNotify;
	private Context context;
	private TextView movieNameView;
	private TextView timeView;
	private TextView cdKeyValueView;
	private TextView seatValueView;
	private TextView cdKeyLabelView;
	private TextView seatLabelView;
	private View cdKeyRow;
	private View seatRow;
	private ImageView qrCodeView;
	private TextView cinemaNameView;
	private View guideCard;

	public ShowNoitificationController(Context context, View view) {
		this.movieNameView = (TextView) view.findViewById(R.id.movie_name);
		this.timeView = (TextView) view.findViewById(R.id.time);
		this.cdKeyValueView = (TextView) view.findViewById(R.id.tv_cdkey_value);
		this.seatValueView = (TextView) view.findViewById(R.id.tv_seat_value);
		this.cdKeyLabelView = (TextView) view.findViewById(R.id.tv_cdkey_label);
		this.seatLabelView = (TextView) view.findViewById(R.id.tv_seat_label);
		this.cdKeyRow = view.findViewById(R.id.rl_cdkey);
		this.seatRow = view.findViewById(R.id.rl_seat);
		this.cinemaNameView = (TextView) view.findViewById(R.id.tv_cinema_name);
		this.qrCodeView = (ImageView) view.findViewById(R.id.qrcode);
		this.guideCard = view.findViewById(R.id.ll_movie_guide);

		this.rootView = view;
		this.timeView.setTypeface(Typeface.createFromAsset(context.getAssets(), "digreadout.ttf"));
		this.timeView.setTextScaleX(1.2f);
		this.context = context;
	}

	private void loadMovieGuide(final String movieId) {
		// Hidden before the request so the previous movie's guide is not shown while the new one
		// loads.
		guideCard.setVisibility(View.GONE);
		ApiManager.getInstance().getAsync(new GetMovieGuideRequest(movieId), new ApiManager.ApiListener<GetMovieGuideRequest, GetMovieGuideResponse>() {

			@Override
			public boolean onComplete(Object holder, ApiManager.ErrorStatus status, GetMovieGuideRequest request, final GetMovieGuideResponse response) {
				boolean set = false;
				OrderNotify current = ShowNoitificationController.this.orderNotify;
				// A response can arrive after bind has switched orders; if nothing is bound or the
				// bound movie id differs from the requested one, the card is left untouched and
				// false is returned.
				if (current == null || !TextUtils.equals(movieId, current.getMovieId())) {
					return set;
				}
				// A failed status, a missing body or an empty title all count as no guide.
				if (!status.isSucceed() || response == null || response.data == null || TextUtils.isEmpty(response.data.title)) {
					guideCard.setVisibility(View.GONE);
				} else {
					set = true;
					guideCard.setVisibility(View.VISIBLE);
					final MovieGuide guide = response.data;
					((TextView) guideCard.findViewById(R.id.tv_movie_guide_title)).setText(guide.title);
					guideCard.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							TCAgent.onEvent(context, "3150", guide.movieId);
							MovieGuideActivity.startForResult(context, guide.movieId, getCityId(), 1);
						}
					});
				}
				return set;
			}
		});
	}

	private String getCityId() {
		City city = UIConfigManager.getInstance().getLastCityOrDefault();
		// Falls back to "-1" when no city is available, so the guide screen always gets a non-null
		// id.
		return city != null ? city.getId() : "-1";
	}

	public View getView() {
		return rootView;
	}

	public void bind(final OrderNotify orderNotify) {
		// The argument must be non-null, and once a notify is bound its cdKey is dereferenced, so
		// that cdKey must be non-null too.
		if (this.orderNotify == null || !this.orderNotify.getCdKey().equals(orderNotify.getCdKey())) {
			// 不重新加载二维码
			this.orderNotify = orderNotify;
			loadMovieGuide(orderNotify.getMovieId());
			movieNameView.setText(orderNotify.getMovieName());
			SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm ");
			// getExpiredTime is read as epoch milliseconds and shown as hour and minute in the
			// device time zone, padded with a space on each side, e.g. " 18:30 ".
			timeView.setText(sdf.format(new Date(orderNotify.getExpiredTime())));
			cinemaNameView.setText(orderNotify.getCinemaName());
			String cdKeyAndSeat = orderNotify.getCdKey();
			String seatWithLabel = "";
			if (!TextUtils.isEmpty(cdKeyAndSeat)) {
				// The pipe is escaped because split takes a regex. Only exactly two parts are
				// separated: "Code:1234|Seat:R5-6" gives "Code:1234" and "Seat:R5-6". A string
				// with no pipe or with two pipes stays whole as the code, and the seat row is
				// hidden.
				String[] splits = cdKeyAndSeat.split("\\|");
				if (splits != null && splits.length == 2) {
					cdKeyAndSeat = splits[0];
					seatWithLabel = splits[1];
				}
			}

			if (!TextUtils.isEmpty(cdKeyAndSeat)) {
				cdKeyRow.setVisibility(View.VISIBLE);
				// With exactly one colon, "Code:1234" sets label "Code" and value "1234". Any
				// other colon count puts the whole part in the value view and leaves the label's
				// current text.
				String[] splits = cdKeyAndSeat.split(":");
				if (splits != null && splits.length == 2) {
					cdKeyLabelView.setText(splits[0]);
					cdKeyValueView.setText(splits[1]);
				} else {
					cdKeyValueView.setText(cdKeyAndSeat);
				}
			} else {
				cdKeyRow.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(seatWithLabel)) {
				seatRow.setVisibility(View.VISIBLE);
				String[] splits = seatWithLabel.split(":");
				if (splits != null && splits.length == 2) {
					seatLabelView.setText(splits[0]);
					seatValueView.setText(splits[1]);
				} else {
					seatValueView.setText(seatWithLabel);
				}
			} else {
				seatRow.setVisibility(View.GONE);
			}

			// The QR view stays hidden until a non-null bitmap arrives; a failed or cancelled load
			// leaves it hidden.
			qrCodeView.setVisibility(View.GONE);
			String url = orderNotify.getQRCodeUrl();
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
							qrCodeView.setVisibility(View.VISIBLE);
							qrCodeView.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}

		}
	}
}
