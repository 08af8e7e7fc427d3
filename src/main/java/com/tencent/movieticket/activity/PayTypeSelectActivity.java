/*
 * Lets the user pick a payment mode from a list the caller supplies. start() puts the serializable
 * PayMode list and a default type into the Intent and launches this screen for result with request
 * code 1005. onCreate must run initViews, then readIntentExtras, then refreshPayModes, because the
 * rows need the container, colors and context from the first call and the data from the second.
 * Each PayMode becomes one inflated row in payModeContainer, and its type is compared against
 * defaultMode to mark it checked. Every row shares one click listener and carries a
 * PayModeViewHolder as its tag.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class PayTypeSelectActivity extends BaseActivity {
	
	/**
	 * Set to this activity in initViews; addPayModeView inflates with it, so it must be set before
	 * any row is added.
	 */
	private Context context;
	
	LinearLayout payModeContainer;
	
	/**
	 * Type value of the mode to show as checked; -1 when the Intent has no "defMode" extra.
	 */
	private int defaultMode;
	private ArrayList<PayTypeSelectActivity$PayMode> payModes = new ArrayList<PayTypeSelectActivity$PayMode>();
	private int selectedTextColor;
	private int unselectedTextColor;
	
	/** pay mode item click */
	private View.OnClickListener payModeClickListener = new PayModeClickListener(this);
	
	/** 返回按钮事件 */
	private View.OnClickListener backClickListener = new BackClickListener4(this);
	
	/**
	 * The list must be serializable to travel in the Intent, which is why PayMode implements
	 * Serializable; the caller gets the outcome in onActivityResult under request code 1005.
	 */
	public static void start(Activity activity, ArrayList<PayTypeSelectActivity$PayMode> payModes, int mode) {
		Intent intent = new Intent(activity, PayTypeSelectActivity.class);
		intent.putExtra("payModes", payModes);
		intent.putExtra("defMode", mode);
		activity.startActivityForResult(intent, 1005);
	}
	
	private void addPayModeView(PayTypeSelectActivity$PayMode pm, boolean selected) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with the parent but attachToRoot false gives the row LinearLayout params (a
		// MarginLayoutParams subclass) without adding it yet, which the margin cast below relies
		// on.
		final View itemView = (View) inflater.inflate(R.layout.pay_mode_item, payModeContainer, false);
		
		PayModeViewHolder holder = new PayModeViewHolder();
		holder.nameView = (TextView) itemView.findViewById(R.id.pay_mode_item_name);
		holder.descView = (TextView) itemView.findViewById(R.id.pay_mode_item_desc);
		holder.checkView = (ImageView) itemView.findViewById(R.id.pay_mode_item_check);
		holder.payMode = pm;
		// The tag lets code holding only the clicked view reach its PayMode and child views.
		itemView.setTag(holder);
		itemView.setOnClickListener(payModeClickListener);
		holder.nameView.setText(pm.name);
		holder.descView.setText(pm.description);
		
		updateItemState(selected, holder);
		
		// Only the first row sees an empty container, since refreshPayModes clears it before
		// adding rows.
		if (payModeContainer.getChildCount() == 0) {
			// 第一项需要去掉TopMargin
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
			params.topMargin = 0;
			itemView.setLayoutParams(params);
		}
		payModeContainer.addView(itemView);
	}
	
	private void updateItemState(boolean selected, PayModeViewHolder holder) {
		if (selected) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(selectedTextColor);
		} else {
			// INVISIBLE rather than GONE keeps the check icon's space, so rows stay aligned
			// whether checked or not.
			holder.checkView.setVisibility(View.INVISIBLE);
			holder.nameView.setTextColor(unselectedTextColor);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			ArrayList<PayTypeSelectActivity$PayMode> extra = (ArrayList<PayTypeSelectActivity$PayMode>) intent.getSerializableExtra("payModes");
			if (extra != null) {
				// Appends, so calling this twice would duplicate the rows; a missing extra leaves
				// the list empty and no rows are shown.
				payModes.addAll(extra);
			}
			
			defaultMode = intent.getIntExtra("defMode", -1);
		}
	}
	
	private void initViews() {
		context = this;
		
		TextView titleView = (TextView) this.findViewById(R.id.top_title_text);
		payModeContainer = (LinearLayout) this.findViewById(R.id.pay_mode_container);
		
		titleView.setText(R.string.select_pay_type);
		this.findViewById(R.id.top_back_button).setOnClickListener(backClickListener);
		
		selectedTextColor = getResources().getColor(R.color.red);
		unselectedTextColor = Color.parseColor("#fcfcfc");
	}
	
	/**
	 * 刷新可用支付方式列表
	 */
	public void refreshPayModes() {
		// Clearing first makes repeated calls rebuild the list instead of appending to it.
		payModeContainer.removeAllViews();
		int size = payModes.size();
		for (int i = 0; i < size; i++) {
			PayTypeSelectActivity$PayMode pm = payModes.get(i);
			// Every mode whose type equals defaultMode is marked. With no "defMode" extra,
			// defaultMode is -1, which also matches a PayMode whose type was left at its initial
			// -1.
			if (defaultMode == pm.type) {
				addPayModeView(pm, true);
			} else {
				addPayModeView(pm, false);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pay_type_layout);
		
		initViews();
		readIntentExtras();
		refreshPayModes();
	}
}
