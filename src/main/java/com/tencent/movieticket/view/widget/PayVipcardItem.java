/*
 * Row for paying with a card offer attached to a SeatLockedInfo. The constructor fixes its look
 * once from the card's numeric status, and onClick switches on the same status to decide what a
 * tap does. Status 1 opens WebViewActivity for a result, statuses 2 and 4 open the card link
 * through UrlHandler, and other statuses do nothing. Callers can also reach the content text and
 * promotion icon directly, overwrite the price text, or replace the tap handling entirely.
 */
package com.tencent.movieticket.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.Event;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.url.WebViewActivity;

public class PayVipcardItem extends LinearLayout implements View.OnClickListener {

	private Activity activity;
	private View rootView;
	private TextView priceText;
	private TextView contentText;
	private ImageView promotionIcon;
	private TextView statusText;
	private View badgeView;
	private float price;
	private SeatLockedInfo seatInfo;
	/**
	 * price is used only in the status-4 branch of initViews. If info is null, the inflated layout
	 * shows unchanged and onClick returns early.
	 */
	public PayVipcardItem(Activity context, SeatLockedInfo info, float price) {
		super(context);
		this.activity = context;
		this.seatInfo = info;
		this.price = price;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_pay_vipcard_item, this);
		// Because inflate is given this as root, it returns this view, so the listener sits on the
		// item itself; setPayOnclickListener later replaces it.
		rootView.setOnClickListener(this);

		priceText = (TextView) rootView.findViewById(R.id.pay_layout_right_text_detail);
		contentText =  (TextView) rootView.findViewById(R.id.pay_left_first_right_text);
		statusText =  (TextView) rootView.findViewById(R.id.pay_left_first_left_text);
		promotionIcon = (ImageView) rootView.findViewById(R.id.pay_promotion_ico);
		badgeView= rootView.findViewById(R.id.pay_left_first_img_num);
		// A null info, a null card or a status outside 0 to 4 leaves every view as the layout
		// defines it.
		if (seatInfo != null
				&& seatInfo.getCard() != null) {
			if (seatInfo.getCard().getStatus() == 0) {
				// Status 0 hides the whole row, so a tap can never reach onClick for it.
				setVisibility(View.GONE);
			} else if (seatInfo.getCard().getStatus() == 1) {
				// Status 1 highlights the content text, shows the badge and puts the pay-after
				// string where the price would go.
				contentText.setTextColor(getResources().getColor(R.color.public_color_01));
				contentText.setText(R.string.order_submit_usable_paycard_text);
				priceText.setText(R.string.order_submit_pay_after);
				badgeView.setVisibility(View.VISIBLE);
			} else if (seatInfo.getCard().getStatus() == 2) {
				if (seatInfo.getCard() != null) {
					contentText.setText(R.string.order_submit_usable_paycard_text);
					contentText.setTextColor(getResources().getColor(R.color.public_color_01));
				}
				badgeView.setVisibility(View.VISIBLE);
				priceText.setText(activity.getString(R.string.order_submit_order_price));
			} else if (seatInfo.getCard().getStatus() == 3) {
				// Status 3 highlights the status text rather than the content text and forces the
				// price text visible.
				statusText.setTextColor(activity.getResources().getColor(
						R.color.public_color_01));
				badgeView.setVisibility(View.VISIBLE);
				priceText.setVisibility(View.VISIBLE);
				priceText.setText(activity.getString(R.string.order_submit_order_price));
			} else if (seatInfo.getCard().getStatus() == 4) {
				contentText.setTextColor(getResources().getColor(R.color.public_color_08));
				// price is a float compared with exact zero; any other value keeps the layout's
				// default content text.
				if (price==0) {
					contentText.setText(R.string.order_submit_modify_paycard_text);
				}
			}
		}
	}
	
	public TextView getContentText() {
		return contentText;
	}
	
	public ImageView getPromotionIcon() {
		return promotionIcon;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (seatInfo == null || seatInfo.getCard() == null) return;
		int status = seatInfo.getCard().getStatus();
		switch (status) {
		case 1:
			// Shared static state in AppCore is set before the web page opens, and nothing here
			// resets it.
			AppCore.retryCount = 2;
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("event", new Event("", seatInfo.getCard().getLink()));
			// Request code 1000 is what the host activity's onActivityResult receives when the web
			// page returns.
			activity.startActivityForResult(intent, 1000);
			break;
		case 4:
			UrlHandler.openUrl(activity, seatInfo.getCard().getLink());
			break;
		case 2:
			// Statuses 2 and 4 open the same link, while 0, 3 and any other value fall out of the
			// switch with no action.
			UrlHandler.openUrl(activity, seatInfo.getCard().getLink());
			break;
		}
	
	}

	public void setPayOnclickListener(View.OnClickListener onClickListener){
		// This replaces the listener set in initViews, so the status-based navigation in onClick
		// stops running.
		rootView.setOnClickListener(onClickListener);
	}
	
	public void setPirceText(String pirceText) {
		priceText.setText(pirceText);
	}
}
