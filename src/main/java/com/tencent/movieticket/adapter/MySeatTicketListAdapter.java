/*
 * Lists seat tickets, showing a scannable code for tickets whose status is "0" and a success or
 * refusal flag for the others. addTickets appends MyTicketBean items and refreshes the list, and
 * getView restyles each recycled row from the ticket's status. One BarCodeClickListener is built
 * in the constructor and attached to each row's code image, which is tagged with its current
 * position. hasValidTicket reports whether any ticket still has status "0".
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseTicket;
import com.tencent.movieticket.utils.ui.BitmapTools;

import java.util.ArrayList;
import java.util.Iterator;

public class MySeatTicketListAdapter extends BaseAdapter
{
	/**
	 * Only appended to, never cleared; holds ResponseTicket.MyTicketBean items.
	 */
	ArrayList tickets;
	ShowBarCodeListener showBarCodeListener;
	private Context context;
	private Resources resources;
	private LayoutInflater inflater;
	private View.OnClickListener barCodeClickListener;
	
	/**
	 * The count and s arguments are not stored; only the context and the code listener are kept.
	 */
	public MySeatTicketListAdapter(Context context, int count, String s, ShowBarCodeListener showbarcodelistener)
	{
		showBarCodeListener = null;
		barCodeClickListener = new BarCodeClickListener(this);

		this.context = context;
		resources = this.context.getResources();
		inflater = LayoutInflater.from(this.context);
		tickets = new ArrayList();
		showBarCodeListener = showbarcodelistener;
	}
	
	/**
	 * Null or empty input is ignored without a redraw; otherwise the tickets are appended after
	 * the existing ones.
	 */
	public void addTickets(ArrayList newTickets)
	{
		if ((newTickets == null) || (newTickets.size() == 0))
		{
			return;
		}
		this.tickets.addAll(newTickets);
		notifyDataSetChanged();
	}

	/**
	 * True as soon as any ticket has status "0"; false for an empty list.
	 */
	public boolean hasValidTicket()
	{
		if ((this.tickets == null) || (this.tickets.size() == 0))
		{
			return false;
		}
		Iterator iterator = this.tickets.iterator();
		while (iterator.hasNext())
		{
			if ("0".equals(((ResponseTicket.MyTicketBean) iterator.next()).getTicketStatus()))
			{
				return true;
			}
		}
		return false;
	}

	public int getCount()
	{
		return this.tickets.size();
	}

	public Object getItem(int position)
	{
		return this.tickets.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		SeatTicketViewHolder viewHolder;
		ResponseTicket.MyTicketBean ticket = (ResponseTicket.MyTicketBean) this.tickets.get(position);
		if (convertView == null)
		{
			viewHolder = new SeatTicketViewHolder();
			convertView = this.inflater.inflate(R.layout.my_ticket_seat_item, parent, false);
			viewHolder.movieNameText = ((TextView) convertView.findViewById(R.id.tv_movie_name));
			viewHolder.playTimeText = ((TextView) convertView.findViewById(R.id.tv_movie_time));
			viewHolder.cinemaNameText = ((TextView) convertView.findViewById(R.id.tv_cinema_name));
			viewHolder.hallText = ((TextView) convertView.findViewById(R.id.tv_cinema_hall));
			viewHolder.seatText = ((TextView) convertView.findViewById(R.id.tv_movie_seat));
			viewHolder.codeImage = ((ImageView) convertView.findViewById(R.id.iv_movie_ticket_code));
			viewHolder.flagText = ((TextView) convertView.findViewById(R.id.tv_ticket_flag));
			convertView.setTag(viewHolder);
			// The shared click listener is attached only when the row is inflated, since recycled
			// views already carry it.
			viewHolder.codeImage.setOnClickListener(this.barCodeClickListener);
		}
		else
		{
			viewHolder = (SeatTicketViewHolder) convertView.getTag();
		}
		// Rewritten on every bind because a recycled image would otherwise still report the
		// position it was first shown at.
		viewHolder.codeImage.setTag(Integer.valueOf(position));
		// Both branches set every text color and the code and flag visibility, since recycled rows
		// keep whatever the previous ticket set.
		if ("0".equals(ticket.getTicketStatus()))
		{
			viewHolder.movieNameText.setTextColor(this.resources.getColor(R.color.saw_movie_color));
			viewHolder.playTimeText.setTextColor(this.resources.getColor(R.color.saw_movie_color));
			viewHolder.cinemaNameText.setTextColor(this.resources.getColor(R.color.text_gray));
			viewHolder.hallText.setTextColor(this.resources.getColor(R.color.text_gray));
			viewHolder.seatText.setTextColor(this.resources.getColor(R.color.text_gray));
			viewHolder.codeImage.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(ticket.getTicketCode()))
			{
				try
				{
					// The code is drawn at 96% of the image view's current width; for a 300-pixel
					// view that is 288 pixels.
					viewHolder.codeImage.setImageBitmap(BitmapTools.createCodeBitmap(ticket.getTicketCode(), (int) (viewHolder.codeImage
							.getWidth() * 0.96D)));
				} catch (WriterException e)
				{
					// On failure the image shows the default drawable.
					viewHolder.codeImage.setImageResource(R.drawable.code_default);
					e.printStackTrace();
				}
				viewHolder.codeImage.setBackgroundResource(R.color.ticket_code_bg);
			} else
			{
				// With no code, the default drawable fills both image and background.
				viewHolder.codeImage.setImageResource(R.drawable.code_default);
				viewHolder.codeImage.setBackgroundResource(R.drawable.code_default);
			}
			viewHolder.flagText.setVisibility(View.GONE);
		} else
		{
			viewHolder.codeImage.setVisibility(View.GONE);
			// Order status "1" shows the success flag; any other value, including null, shows the
			// refusal flag.
			if ("1".equals(ticket.getOrderStatus()))
			{
				viewHolder.flagText.setVisibility(View.VISIBLE);
				viewHolder.flagText.setBackgroundResource(R.drawable.ticket_success_flag);
			} else
			{
				viewHolder.flagText.setVisibility(View.VISIBLE);
				viewHolder.flagText.setBackgroundResource(R.drawable.ticket_refuse_flag);
			}
			viewHolder.movieNameText.setTextColor(this.resources.getColor(R.color.text_color));
			viewHolder.playTimeText.setTextColor(this.resources.getColor(R.color.text_color));
			viewHolder.cinemaNameText.setTextColor(this.resources.getColor(R.color.text_color));
			viewHolder.hallText.setTextColor(this.resources.getColor(R.color.text_color));
			viewHolder.seatText.setTextColor(this.resources.getColor(R.color.text_color));
		}
		viewHolder.movieNameText.setText(ticket.getMovieName());
		// The play time is inserted into the my_ticket_playtime format string.
		viewHolder.playTimeText.setText(this.context.getString(R.string.my_ticket_playtime, ticket.getPlayTime()));
		viewHolder.cinemaNameText.setText(ticket.getCinemaName());
		viewHolder.hallText.setText(ticket.getHallName());
		viewHolder.seatText.setText(ticket.getSeatInfo());
		return convertView;
	}

	public abstract interface ShowBarCodeListener
	{
	  public abstract void onShowBarCode(String ticketCode, View view);
	}
}
