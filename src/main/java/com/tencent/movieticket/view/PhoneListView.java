/*
 * Builds a vertical list of phone-number rows from a plain list of strings and reports taps
 * through OnPhoneItemClickListener. setPhones rebuilds all children as a row plus a divider for
 * each number, tagging each row with its index. onClick then maps that tag back into the stored
 * list to find the number.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class PhoneListView extends LinearLayout implements View.OnClickListener {

	// 布局创建器
	private LayoutInflater inflater = null;
	
	// 项目点击监听器
	private OnPhoneItemClickListener itemClickListener = null;

	// 项目高度
	private int itemHeight = 0;

	// 电话号码列表
	private ArrayList phoneNumbers = null;

	/**
	 * 电话列表项目点击监听器
	 */
	public interface OnPhoneItemClickListener {
		public void onPhoneItemClick(String phoneNumber);
	}

	/**
	 * 构造函数
	 */
	public PhoneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		setOrientation(LinearLayout.VERTICAL);
		itemHeight = (int) getResources().getDimension(
				R.dimen.text_dialog_min_height);
	}

	public View createDividerView() {
		RelativeLayout dividerView = (RelativeLayout) inflater.inflate(
				R.layout.poi_detail_item_outter_line, null);
		dividerView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 2));
		return dividerView;
	}

	public View createPhoneItemView(int index, int size, String phoneNumber) {
		int margin = 0;
		int height = itemHeight;
		// Row height comes from text_dialog_min_height read in the constructor, with a 2 px right
		// margin.
		LinearLayout phoneItemView = (LinearLayout) inflater.inflate(
				R.layout.poi_detail_phone_list_item, null);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height);
		lParams.setMargins(0, 0, 2, margin);
		phoneItemView.setLayoutParams(lParams);
		phoneItemView
				.setBackgroundResource(R.drawable.movie_detail_av_list_selector_solid);
		TextView phoneTypeView = (TextView) phoneItemView
				.findViewById(R.id.phone_type);
		// Only the first row shows the service-line label; later rows leave the type text empty.
		if (index == 0) {
			phoneTypeView.setText(getResources().getText(R.string.service_num)); // 服务热线
		} else {
			phoneTypeView.setText(""); // 空
		}
		TextView phoneNoView = (TextView) phoneItemView
				.findViewById(R.id.phone_no);
		phoneNoView.setText(phoneNumber);
		// The index tag is what onClick uses to look the number up again.
		phoneItemView.setTag(Integer.valueOf(index));
		phoneItemView.setOnClickListener(this);
		return phoneItemView;
	}

	/**
	 * 设置项目点击监听器
	 *
	 * @param listener
	 */
	public void setOnPhoneItemClickListener(OnPhoneItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Removes all existing rows first. A null list leaves the view empty and keeps the previously
	 * stored list. Each element is cast to String.
	 */
	public void setPhones(ArrayList phones) {
		removeAllViews();
		if (phones == null) {
			return;
		}

		phoneNumbers = phones;
		int size = phoneNumbers.size();
		for (int index = 0; index < size; index++) {
			View phoneItem = createPhoneItemView(index, size, (String) phones
					.get(index));
			this.addView(phoneItem);
			View divider = createDividerView();
			this.addView(divider);
		}
	}

	// 点击事件处理
	public void onClick(View view) {
			// Taps are ignored without a listener, and any lookup or cast failure is swallowed.
			if(itemClickListener != null){
			try {
				Integer pos = (Integer) view.getTag();
				String phoneNumber = (String) phoneNumbers.get(pos);
				itemClickListener.onPhoneItemClick(phoneNumber);
			}catch (Exception e) {
			}
		}
	}

	static public class PhoneItem {

	}
}
