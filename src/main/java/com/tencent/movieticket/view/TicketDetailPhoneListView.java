/*
 * Builds a vertical list of phone numbers from a list of strings, with a divider before the first
 * number and after each one, and reports the tapped number to a listener. Each row stores its
 * index as its tag, and onClick reads the number back from the stored list by that index.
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

public class TicketDetailPhoneListView extends LinearLayout implements
		View.OnClickListener {

	private LayoutInflater inflater = null;
	private OnPhoneItemClickListener itemClickListener = null;
	private int itemHeight = 0;
	private ArrayList phoneNumbers = null;

	public interface OnPhoneItemClickListener {
		void onPhoneItemClick(String phone);
	}

	public class PhoneItem {
	}

	public TicketDetailPhoneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		setOrientation(LinearLayout.VERTICAL);
		itemHeight = (int) getResources().getDimension(
				R.dimen.phone_item_height);
	}

	public View createDividerView() {
		RelativeLayout dividerLayout = (RelativeLayout) inflater.inflate(
				R.layout.a_dividerview, null);
		View topDivider = dividerLayout
				.findViewById(R.id.vDividerTopColor);
		// The top stripe of each divider is set to opaque dark grey.
		topDivider.setBackgroundColor(0xff2b2b2b);
		return dividerLayout;
	}

	/**
	 * Each row has a fixed height from a dimension resource and a right margin of 2; both line
	 * backgrounds are visible only on the first row.
	 */
	public View createPhoneItemView(int index, int size, String phone) {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.a_phonenumberview, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, itemHeight);
		params.setMargins(0, 0, 2, 0);
		layout.setLayoutParams(params);

		TextView vLineBgUp = (TextView) layout.findViewById(R.id.vLineBgUp);
		TextView vLineBgDown = (TextView) layout.findViewById(R.id.vLineBgDown);

		if (index == 0) {
			vLineBgUp.setVisibility(View.VISIBLE);
			vLineBgDown.setVisibility(View.VISIBLE);
		} else {
			vLineBgUp.setVisibility(View.INVISIBLE);
			vLineBgDown.setVisibility(View.INVISIBLE);
		}

		TextView phoneNumber = (TextView) layout.findViewById(R.id.tvNumber);
		phoneNumber.setText(phone);
		layout.setTag(index);
		layout.setOnClickListener(this);

		return layout;
	}

	public void setOnPhoneItemClickListener(OnPhoneItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Old rows are always cleared, and items must be Strings or the cast throws; two numbers give
	 * five children: divider, row, divider, row, divider, while an empty list adds nothing.
	 */
	public void setPhoneNumbers(ArrayList phoneNumbers) {
		removeAllViews();
		if (phoneNumbers != null) {
			this.phoneNumbers = phoneNumbers;
			int size = this.phoneNumbers.size();
			View itemView = null;
			if (size > 0) {
				addView(createDividerView());
			}
			for (int i = 0; i < size; i++) {
				itemView = createPhoneItemView(i, size,
						(String) phoneNumbers.get(i));
				addView(itemView);
				addView(createDividerView());
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (itemClickListener != null) {
			try {
				// A tag that is not an Integer, or an index outside the list, ends the click
				// quietly without a callback.
				int index = (Integer) view.getTag();
				String phone = (String) phoneNumbers.get(index);
				itemClickListener.onPhoneItemClick(phone);
			} catch (Exception ex) {
				return;
			}
		}
	}
}
