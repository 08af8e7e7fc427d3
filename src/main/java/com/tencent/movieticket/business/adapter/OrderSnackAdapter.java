/*
 * Shows snacks on the order screen with an image, text, prices and a quantity stepper. addSnacks
 * appends to the adapter's own list and refreshes the view. getSnacks hands out that same list, so
 * callers see the counts the stepper edits. In getView, each row's OperationListener is rebound to
 * the row's snack. The plus and minus buttons change the snack's defaultCount, report an event
 * through TCAgent and refresh. getView then enables or disables the buttons from the new count.
 */
package com.tencent.movieticket.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.base.net.bean.SnackListResponse.SnackData;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class OrderSnackAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Created empty in the constructor; addSnacks appends to it rather than replacing it.
	 */
	private ArrayList<SnackData> snacks;

	public OrderSnackAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		snacks = new ArrayList<SnackListResponse.SnackData>();
	}

	public SnackData getSnack(int position) {
		// position must be within the list, or ArrayList.get throws.
		return snacks == null ? null : snacks.get(position);
	}

	public ArrayList<SnackData> getSnacks() {
		return snacks;
	}

	public void addSnacks(ArrayList<SnackData> items) {
		if (items != null) {
			snacks.addAll(items);
		}
		notifyDataSetChanged();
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
		// All rows report id 0.
		return 0;
	}

	class ViewHolder {
		TextView nameText;
		TextView descText;
		TextView endTimeText;
		TextView sellPriceText;
		TextView cinemaPriceText;
		ImageView imageView;
		ImageButton minusButton;
		ImageButton plusButton;
		TextView countText;
		ImageView divider;
		RelativeLayout priceLayout;
		OperationListener listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_place_order_snack,
					null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.snack_name);
			viewHolder.descText = (TextView) convertView
					.findViewById(R.id.snack_desc);
			viewHolder.endTimeText = (TextView) convertView
					.findViewById(R.id.snack_end_time);
			viewHolder.sellPriceText = (TextView) convertView
					.findViewById(R.id.selled_price);
			viewHolder.cinemaPriceText = (TextView) convertView
					.findViewById(R.id.kxkid_price);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.snack_image);
			viewHolder.minusButton = (ImageButton) convertView
					.findViewById(R.id.minus_button);
			viewHolder.plusButton = (ImageButton) convertView
					.findViewById(R.id.plus_button);
			viewHolder.countText = (TextView) convertView
					.findViewById(R.id.snack_count);
			viewHolder.divider = (ImageView) convertView
					.findViewById(R.id.item_divider);
			viewHolder.priceLayout = (RelativeLayout) convertView
					.findViewById(R.id.cinema_price_layout);
			// There is one listener per inflated row; getView rebinds it to whichever snack the
			// row shows.
			viewHolder.listener = new OperationListener();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SnackData snack = getSnack(position);
		// Without an image path, any pending load into this reused ImageView is cancelled and the
		// image cleared, so an earlier snack's picture cannot appear.
		if (!TextUtils.isEmpty(snack.imgPath)) {
			ImageLoader.getInstance().displayImage(snack.imgPath, viewHolder.imageView);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageView);
			viewHolder.imageView.setImageDrawable(null);
		}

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
			// The end time is wrapped in the snack_sold_end_time format string before display.
			viewHolder.endTimeText.setText(context.getString(
					R.string.snack_sold_end_time, snack.exchangeEndTime));
		} else {
			viewHolder.endTimeText.setText("");
		}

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

		// The cinema price shows only when it is not below the selling price; for example, sell 20
		// with cinema 28 shows it.
		if (snack.sellPrice > snack.cinemaPrice) {
			viewHolder.priceLayout.setVisibility(View.GONE);
			viewHolder.cinemaPriceText.setVisibility(View.GONE);
		} else {
			viewHolder.priceLayout.setVisibility(View.VISIBLE);
			viewHolder.cinemaPriceText.setVisibility(View.VISIBLE);
		}

		viewHolder.countText.setText(String.valueOf(snack.defaultCount));
		if (position == (snacks.size() - 1)) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		// The count bounds the stepper to 0 through 4. Minus is enabled from 1 upward and plus up
		// to 3, so a click can reach 4 but not 5 or -1.
		int count = snack.defaultCount;

		if (count > 0) {
			viewHolder.minusButton.setEnabled(true);
		} else {
			viewHolder.minusButton.setEnabled(false);
		}

		if (count < 4) {
			viewHolder.plusButton.setEnabled(true);
		} else {
			viewHolder.plusButton.setEnabled(false);
		}
		// The listener is rebound on every bind, so clicks change the snack currently shown in
		// this row.
		viewHolder.listener.bind(snack);
		viewHolder.plusButton.setOnClickListener(viewHolder.listener);
		viewHolder.minusButton.setOnClickListener(viewHolder.listener);

		return convertView;
	}

	private class OperationListener implements View.OnClickListener {

		private SnackData snack;

		public void bind(SnackData snack) {
			this.snack = snack;
		}

		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			// One listener serves both buttons, and the view id picks the direction. Any other id
			// changes nothing but still refreshes.
			switch (view.getId()) {
			case R.id.minus_button:
				snack.defaultCount--;
				// Each step reports a fixed event id to TCAgent.
				TCAgent.onEvent(context, "305461");
				break;
			case R.id.plus_button:
				snack.defaultCount++;
				TCAgent.onEvent(context, "305460");
				break;
			}
			// Refreshing rebinds every row, which updates the count text and the enabled state of
			// both buttons.
			notifyDataSetChanged();
		}

	};

}
