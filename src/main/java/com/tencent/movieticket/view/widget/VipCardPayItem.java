/*
 * Selectable row that shows one VipCardInfo as a poster, title, validity period and price. The
 * constructor inflates the views and immediately binds the info's fields through bindData. A click
 * on the row toggles its own check icon unless an owner such as VipCardsControl replaces that
 * listener. The selected flag and the integer price are plain state that the owner reads back.
 */
package com.tencent.movieticket.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.pay.model.VipCardInfo;
import com.tencent.movieticket.utils.misc.StringUtils;

import java.math.BigDecimal;

public class VipCardPayItem extends LinearLayout {

	private Context context;

	private View rootView;
	private ImageView posterImage;
	private TextView titleText;
	private TextView validPeriodText;
	private TextView priceText;
	private View divider;
	private ImageView checkIcon;

	private boolean selected;
	private int price;
	private VipCardInfo vipCardInfo;
	private String typeId;
	private String subTypeId;

	public VipCardPayItem(Context context, VipCardInfo vipCardInfo){
		super(context);
		this.context = context;
		this.vipCardInfo = vipCardInfo;
		initViews();
		
		// bindData treats the integer price as hundredths, dividing it by 100 before it is
		// displayed.
		bindData(vipCardInfo.getTitle(), vipCardInfo.getValidPeriod(),
				vipCardInfo.getImageUrl(), vipCardInfo.getPrice());
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_vipcard_pay_item, this);
		posterImage = (ImageView) rootView.findViewById(R.id.vipcard_pay_item_poster);
		titleText = (TextView) rootView.findViewById(R.id.vipcard_pay_item_title);
		validPeriodText = (TextView) rootView.findViewById(R.id.vipcard_pay_item_valid_period);
		priceText = (TextView) rootView.findViewById(R.id.vipcard_pay_item_price);
		checkIcon = (ImageView) rootView.findViewById(R.id.vipcard_pay_item_check_icon);
		divider = rootView.findViewById(R.id.vipcard_pay_item_divider);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// This toggles the row's own state; a later setOnClickListener on this view
				// removes the toggle.
				updateSelection(!selected);
			}
		});
	}

	public void setCheckVisibility(int visibility) {
		checkIcon.setVisibility(visibility);
	}

	public void bindData(String title, String validPeriod, String imageUrl, int price) {
		this.price = price;
		titleText.setText(title);
		validPeriodText.setText(validPeriod);
		// A null or empty URL leaves the poster at its layout default; otherwise ImageLoader loads
		// the image asynchronously into posterImage.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, posterImage);
		}
		// Division by 100 always terminates exactly, and the result is then rounded to two places.
		// For example, 1250 gives 12.50 and then float 12.5, and 999 gives 9.99, before
		// StringUtils.floatToString formats it.
		float priceYuan = new BigDecimal(price).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		priceText.setText(String.format("\uffe5%s", StringUtils.floatToString(priceYuan)));
	}

	/**
	 * This swaps the check icon's background and records the flag but notifies no one, so
	 * VipCardsControl calls its listener itself.
	 */
	public void updateSelection(boolean selected){
		if(selected) {
			checkIcon.setBackgroundResource(R.drawable.vipcard_ydq_icon);
		}else {
			checkIcon.setBackgroundResource(R.drawable.vipcard_wdq_icon);
		}
		this.selected= selected;
	}

	public void setDividerVisible(boolean visible) {
		if(visible) {
			divider.setVisibility(View.VISIBLE);
		}else {
			divider.setVisibility(View.GONE);
		}
	}

	public int getPrice() {
		return price;
	}

	public boolean getSelected() {
		return selected;
	}

	public String getSubTypeId() {
		return subTypeId;
	}

	public String getTypeId() {
		return typeId;
	}

	public VipCardInfo getVipCardInfo() {
		return vipCardInfo;
	}

	public void setVipCardInfo(VipCardInfo vipCardInfo) {
		this.vipCardInfo = vipCardInfo;
	}
}
