/*
 * Builds a vertical list of ticket offers inside an inner container: an optional ad row, then one
 * row per coupon, then one row per groupon. setTicketData returns an InitResult with the number of
 * rows added and the type and data of the last row added. Each call resets minPrice, and every
 * price that parses as an integer can lower it. Clicks go to a shared listener that reads a
 * TicketItemTag: the tag is on the whole row for the ad and on the price view for ticket rows.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseGetAds;
import com.tencent.movieticket.data.cinema.ICinemaDetail;
import com.tencent.movieticket.data.ticket.ITicketCoupon;
import com.tencent.movieticket.data.ticket.ITicketGroupon;
import com.tencent.movieticket.utils.NumberUtils;

import java.util.ArrayList;

public class CinemaTicketsView extends LinearLayout {

	/**
	 * Result of setTicketData. type -1 means no row was added, 1000 means the ad, 0 a coupon and 1
	 * a groupon.
	 */
	public static class InitResult {
		public int count = 0;
		public int type = -1;
		public Object data = null;
	}

	private String groupLabel;
	private LinearLayout container;
	private String unitSuffix;
	private LayoutInflater inflater;
	private OnClickListener itemClickListener = new TicketItemClickListener(this);
	OnTicketItemClickListener ticketItemClickListener;
	/**
	 * Integer.MAX_VALUE acts as "no price yet" and stays if no price parses.
	 */
	private int minPrice = Integer.MAX_VALUE;

	public CinemaTicketsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// unitSuffix is read after initView and is used only by buildPriceSpan.
		unitSuffix = context.getString(R.string.movie_fee_unit);
	}

	/**
	 * Formats "price unit" with two styles. For price "35", characters 0 to 2 get the huge size,
	 * and the space plus unit get the large size; both parts use deep red. On failure it returns
	 * null.
	 */
	private Spannable buildPriceSpan(String price) {
		Spannable span = null;
		try {
			String content = price + " " + unitSuffix;
			span = new SpannableString(content);
			span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_huge)), 0,
					price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_deep_red)), 0, price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_large)), price.length(),
					content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_deep_red)), price.length(),
					content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
			span = null;
		}
		return span;
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.view_movie_tickets_list, this);
		container = (LinearLayout) findViewById(R.id.movie_tickets_list_container);
		inflater = LayoutInflater.from(context);
		groupLabel = context.getResources().getString(R.string.movie_groupbuy_ticket_label);
	}

	/**
	 * 设置数据
	 */
	public InitResult setTicketData(ResponseGetAds adData, ICinemaDetail cinemaDetail) {
		// The container is not cleared here, so calling this twice appends a second set of rows.
		minPrice = Integer.MAX_VALUE;
		InitResult result = new InitResult();
		if (adData != null) {
			addAdView(adData);
			result.count++;
			// type and data are overwritten by every row added. For an ad, two coupons and one
			// groupon, the result is count 4, type 1 and data set to the groupon.
			result.type = 1000;
			result.data = adData;
		}

		if (cinemaDetail != null) {

			ArrayList couponsList = cinemaDetail.getCoupons();
			if (couponsList != null) {
				for (int i = 0; i < couponsList.size(); i++) {
					ITicketCoupon coupon = (ITicketCoupon) couponsList.get(i);

					addTicketView(coupon.getName(), coupon.getPrice(), coupon.getDescription(), coupon, 0);
					result.count++;
					result.type = 0;
					result.data = coupon;
				}
			}

			ArrayList grouponList = cinemaDetail.getGroupons();
			if (grouponList != null) {
				for (int i = 0; i < grouponList.size(); i++) {
					ITicketGroupon groupon = (ITicketGroupon) grouponList.get(i);

					addTicketView(groupLabel, groupon.getPrice(), groupon.getDescription(), groupon, 1);
					result.count++;
					result.type = 1;
					result.data = groupon;
				}
			}

			// Hide the divider of the last item
			int listCount = container.getChildCount();
			if (listCount > 0) {
				container.getChildAt(listCount - 1).findViewById(R.id.ticket_item_divider).setVisibility(View.GONE);
			}
		}
		return result;
	}

	/**
	 * Ad View
	 */
	public void addAdView(ResponseGetAds ad) {
		// Inflated with this as parent only for layout params; the row is added to container.
		View itemView = inflater.inflate(R.layout.view_movie_tickets_ad_list_item, this, false);

		TextView titleView = (TextView) itemView.findViewById(R.id.tickets_ad_list_item_title);
		titleView.setText(ad.getAdTitle());

		TicketItemTag tag = new TicketItemTag();
		// 1000 matches the ad type that setTicketData reports in InitResult.
		tag.type = 1000;
		tag.data = ad;
		itemView.setTag(tag);

		itemView.setOnClickListener(itemClickListener);

		container.addView(itemView);
	}

	public void setOnTicketItemClickListener(OnTicketItemClickListener listener) {
		this.ticketItemClickListener = listener;
	}

	public void addTicketView(String label, String price, String subTitle, Object data, int type) {
		// Track the lowest price
		try {
			// A non-integer price such as "35.5" makes Integer.valueOf throw. The exception is
			// printed and minPrice is left unchanged.
			int currentPrice = Integer.valueOf(price);
			if (currentPrice < minPrice) {
				minPrice = currentPrice;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		View itemView = inflater.inflate(R.layout.view_movie_ticket_list_item, this, false);

		TextView labelView = (TextView) itemView.findViewById(R.id.ticket_item_label);
		TextView priceView = (TextView) itemView.findViewById(R.id.ticket_item_price);
		TextView titleView = (TextView) itemView.findViewById(R.id.ticket_item_title);

		if (!TextUtils.isEmpty(label)) {
			labelView.setText(label);
			// Labels longer than five characters set the title view to 5 ems.
			if (label.length() > 5) {
				titleView.setEms(5);
			}
		}

		if (!TextUtils.isEmpty(price)) {
			String pstr = NumberUtils.formatPrice(price);
			if (!TextUtils.isEmpty(pstr)) {
				// Only type 2 gets the styled span. setTicketData passes 0 or 1, so its rows show
				// plain formatted text.
				if (type == 2) {
					priceView.setText(buildPriceSpan(pstr));
				} else {
					priceView.setText(pstr);
				}
			}
		}

		if (!TextUtils.isEmpty(subTitle)) {
			// Groupon rows set the title to 10 ems, replacing any 5 ems set above.
			if (type == 1) {
				titleView.setEms(10);
			}
			titleView.setText(subTitle);
		} else {
			titleView.setVisibility(View.GONE);
		}

		TicketItemTag tag = new TicketItemTag();
		tag.type = type;
		tag.data = data;

		// On ticket rows only the price view carries the tag and the click listener.
		priceView.setTag(tag);
		priceView.setOnClickListener(itemClickListener);

		container.addView(itemView);
	}

	public static interface OnTicketItemClickListener {
		public void onTicketItemClick(Object ticket, int ticketType);
	}
}
