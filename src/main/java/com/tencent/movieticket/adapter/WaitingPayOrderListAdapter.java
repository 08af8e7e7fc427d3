/*
 * Backs a list of orders waiting for payment, turning each order bean into one row. setOrders
 * replaces the list with a copy of the given data and refreshes the list. getView reuses recycled
 * rows through a holder stored in the view tag, picks the icon, place name and which detail blocks
 * are visible from the pay status "1", "2" or "3", and then fills in the movie name, show date and
 * seat text.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseWaitingPayOrder;
import com.tencent.movieticket.utils.NumberUtils;

import java.util.ArrayList;

/**
 * 待支付订单列表
 */
public class WaitingPayOrderListAdapter extends BaseAdapter
{
	private Context context;

	private LayoutInflater inflater;

	private ArrayList orders;

	public WaitingPayOrderListAdapter(Context context, int type, String userId)
	{
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		orders = new ArrayList();
	}

	public void setOrders(ArrayList data)
	{
		// A null argument leaves the current orders in place and triggers no refresh.
		if (data != null)
		{
			orders.clear();
			orders.addAll(data);

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return orders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OrderItemViewHolder holder = null;

		// Every element must be a WaitingPayOrderBean, or this cast throws ClassCastException.
		ResponseWaitingPayOrder.WaitingPayOrderBean order = (ResponseWaitingPayOrder.WaitingPayOrderBean)orders
			.get(position);

		// The findViewById lookups run only when a row is first inflated; recycled rows get their
		// views back from the tag.
		if (convertView == null)
		{
			holder = new OrderItemViewHolder();
			convertView = inflater.inflate(R.layout.item_order, parent, false);
			holder.typeIcon = ((ImageView)convertView.findViewById(R.id.order_type_image));
			holder.placeNameText = ((TextView)convertView.findViewById(R.id.place_name_text));
			holder.movieNameText = ((TextView)convertView.findViewById(R.id.movie_name_text));
			holder.detailContainer1 = (convertView.findViewById(R.id.order_detail_container1));
			holder.detailContainer2 = (convertView.findViewById(R.id.order_detail_container2));
			holder.detailContainer3 = (convertView.findViewById(R.id.order_detail_container3));
			holder.detailContainer4 = (convertView.findViewById(R.id.order_detail_container4));
			holder.ticketCountText = (TextView)convertView.findViewById(R.id.order_ticket_count);
			holder.orderInfoText = (TextView)convertView.findViewById(R.id.order_orderinfo_text);
			holder.priceText = (TextView)convertView.findViewById(R.id.order_price_text);
			holder.dateTimeText = (TextView)convertView.findViewById(R.id.order_datetime_text);
			holder.seatInfoText = (TextView)convertView.findViewById(R.id.order_seatinfo_text);

			convertView.setTag(holder);
		}
		else
		{
			holder = (OrderItemViewHolder)convertView.getTag();
		}

		// Statuses "1" and "2" differ only in their icon; both show the cinema name and ticket
		// count and hide containers 1 and 2.
		if ("1".equals(order.getPayStatus()))
		{
			holder.typeIcon.setImageResource(R.drawable.icon_cinema);
			holder.placeNameText.setText(order.getCinemaName());

			holder.detailContainer4.setVisibility(View.VISIBLE);
			// Concatenating with "" turns the ticket count into text before it is set.
			holder.ticketCountText.setText("" + order.getTicketCount());

			holder.detailContainer1.setVisibility(View.GONE);
			holder.detailContainer2.setVisibility(View.GONE);
		}
		else if ("2".equals(order.getPayStatus()))
		{
			holder.typeIcon.setImageResource(R.drawable.icon_other);
			holder.placeNameText.setText(order.getCinemaName());

			holder.detailContainer4.setVisibility(View.VISIBLE);
			holder.ticketCountText.setText("" + order.getTicketCount());

			holder.detailContainer1.setVisibility(View.GONE);
			holder.detailContainer2.setVisibility(View.GONE);
		}
		else if ("3".equals(order.getPayStatus()))
		{
			// Status "3" shows the hall name instead of the cinema name and swaps the ticket-count
			// block for containers 1 and 2, which hold the phone, show time and price.
			holder.typeIcon.setImageResource(R.drawable.icon_gera);
			holder.placeNameText.setText(order.getHallName());

			holder.detailContainer4.setVisibility(View.GONE);
			holder.detailContainer1.setVisibility(View.VISIBLE);
			holder.detailContainer2.setVisibility(View.VISIBLE);
			holder.orderInfoText.setText(order.getPhone() + " " + order.getShowTime());
			holder.priceText.setText(order.getTicketPrice());
		}

		holder.movieNameText.setText(order.getMovieName());

		// The show date and seat info are formatted with NumberUtils.formatNumber; an empty result
		// clears the view.
		String datetime = NumberUtils.formatNumber(order.getShowDate());
		if (!TextUtils.isEmpty(datetime))
		{
			holder.dateTimeText.setText(datetime);
		}
		else
		{
			// The text is cleared explicitly because a recycled row would otherwise keep the
			// previous order's date.
			holder.dateTimeText.setText("");
		}

		String seatinfo = NumberUtils.formatNumber(order.getSeatInfo());
		if (!TextUtils.isEmpty(seatinfo))
		{
			holder.seatInfoText.setText(seatinfo);
		}
		else
		{
			// The seat text is cleared the same way, so a reused row never shows another order's
			// seats.
			holder.seatInfoText.setText("");
		}

		return convertView;

	}

}
