/*
 * Lists snacks as rows in which at most one snack is checked at a time. Each row's ViewHolder owns
 * a reusable SelectedSnackListener. getView rebinds that listener to the current snack and to the
 * adapter's shared selectedSnacks set. A click toggles or moves the selection, updates each
 * affected snack's isSelected flag and calls notifyDataSetChanged, and getView then draws the
 * check icon from isSelected. getSelectedSnacks returns a new list built from the set's contents.
 */
package com.tencent.movieticket.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.base.net.bean.SnackListResponse.SnackData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class MovieSnackAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Holds the selected snacks. The click listener keeps it at one entry or none, in step with
	 * each snack's isSelected flag.
	 */
	private HashSet<SnackData> selectedSnacks;
	private ArrayList<SnackData> snacks;

	public MovieSnackAdapter(Context context) {
		selectedSnacks = new HashSet<SnackListResponse.SnackData>();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public SnackData getSnack(int position) {
		// Returns null only before setSnacks has run; after that, position must be within the
		// list.
		return snacks == null ? null : snacks.get(position);
	}

	public ArrayList<SnackData> getSelectedSnacks() {
		ArrayList<SnackData> snackList = new ArrayList<SnackData>();
		snackList.addAll(selectedSnacks);
		return snackList;
	}
	/**
	 * items must not be null. This resets each snack's flag and count and clears selectedSnacks
	 * to match, but it does not refresh the view.
	 */
	public void setSnacks(ArrayList<SnackData> items) {
		for (SnackData data : items) {
			data.isSelected = false;
			data.defaultCount = 0;
		}
		selectedSnacks.clear();

		snacks = items;
	}

	@Override
	public int getCount() {
		return snacks == null ? 0 : snacks.size();
	}

	@Override
	public Object getItem(int position) {
		return getSnack(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	class ViewHolder {
		LinearLayout container;
		TextView nameText;
		TextView descText;
		TextView endTimeText;
		ImageView checkIcon;
		TextView sellPriceText;
		TextView cinemaPriceText;
		RelativeLayout cinemaPriceLayout;
		View divider;
		/**
		 * There is one listener per inflated row, and it is rebound to the row's current snack on
		 * every getView call.
		 */
		SelectedSnackListener listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_selected_snack_item,
					null);
			viewHolder.container = (LinearLayout) convertView
					.findViewById(R.id.container);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.snack_name);
			viewHolder.descText = (TextView) convertView
					.findViewById(R.id.snack_desc);
			viewHolder.endTimeText = (TextView) convertView
					.findViewById(R.id.snack_end_time);
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.check_image);
			viewHolder.sellPriceText = (TextView) convertView
					.findViewById(R.id.selled_price);
			viewHolder.cinemaPriceText = (TextView) convertView
					.findViewById(R.id.kxkid_price);
			viewHolder.cinemaPriceLayout = (RelativeLayout) convertView
					.findViewById(R.id.cinema_price_layout);
			viewHolder.divider = convertView
					.findViewById(R.id.selected_snack_divide_line);
			viewHolder.listener = new SelectedSnackListener();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SnackData snack = getSnack(position);
		// The rebind is needed because a recycled row's listener would otherwise act on the snack
		// it showed before.
		viewHolder.listener.bind(snack, selectedSnacks);
		viewHolder.container.setOnClickListener(viewHolder.listener);
		// Missing values clear the text, so a reused row does not keep the previous snack's text.
		if (!TextUtils.isEmpty(snack.snackName)) {
			viewHolder.nameText.setText(snack.snackName);
		} else {
			viewHolder.nameText.setText("");
		}
		if (!TextUtils.isEmpty(snack.snackDesc)) {
			viewHolder.descText.setText(snack.snackDesc);
		} else {
			viewHolder.descText.setText("");
		}
		if (!TextUtils.isEmpty(snack.exchangeEndTime)) {
			viewHolder.endTimeText.setText(snack.exchangeEndTime);
		} else {
			viewHolder.endTimeText.setText("");
		}

		// A price of 0 or less leaves the field blank.
		if (snack.sellPrice > 0) {
			viewHolder.sellPriceText.setText(context.getString(
					R.string.sold_price, snack.getSellPrice()));
		} else {
			viewHolder.sellPriceText.setText("");
		}

		if (snack.cinemaPrice > 0) {
			viewHolder.cinemaPriceText.setText(context.getString(
					R.string.cinema_price, snack.getCinemaPrice()));
		} else {
			viewHolder.cinemaPriceText.setText("");
		}

		// The cinema price shows only when it is at least the selling price. For example, sell 30
		// with cinema 25 hides it, while sell 25 with cinema 30 shows it.
		if (snack.sellPrice > snack.cinemaPrice) {
			viewHolder.cinemaPriceLayout.setVisibility(View.GONE);
			viewHolder.cinemaPriceText.setVisibility(View.GONE);
		} else {
			viewHolder.cinemaPriceLayout.setVisibility(View.VISIBLE);
			viewHolder.cinemaPriceText.setVisibility(View.VISIBLE);
		}

		// The check icon depends only on the snack's flag, which the click listener keeps in step
		// with the set.
		if (snack.isSelected) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkIcon.setVisibility(View.GONE);
		}

		// The last row hides its divider.
		if (position == (snacks.size() - 1)) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class SelectedSnackListener implements View.OnClickListener {
		private SnackData snack;
		private HashSet<SnackData> selectedSet;
		public void bind(SnackData snack, HashSet<SnackData> selectedSet) {
			this.snack = snack;
			this.selectedSet = selectedSet;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Clicking an unselected snack first clears every other selection, flags included, so
			// afterwards the set holds just this snack.
			if (!selectedSet.contains(snack)) {
				if (selectedSet.size() == 0) {
					snack.isSelected = true;
					selectedSet.add(snack);
				} else {
					Iterator<SnackData> iterator = selectedSet.iterator();
					while (iterator.hasNext()) {
						SnackData item = iterator.next();
						item.isSelected = false;
					}
					selectedSet.clear();
					snack.isSelected = true;
					selectedSet.add(snack);
				}
			} else {
				// Clicking a snack already in the set deselects it. Both branches remove it from
				// the set, and only the first also clears its flag.
				if (snack.isSelected) {
					snack.isSelected = false;
					selectedSet.remove(snack);
				} else {
					selectedSet.remove(snack);
				}
			}
			// Redraws every row so the check icons follow the new flags.
			notifyDataSetChanged();
		}

	};

}
