/*
 * Lists a user's orders, both movie tickets and gifts, in one row layout. addTickets appends
 * MyTicketBean items and refreshes the list. getView colors each row and picks its flag from the
 * order status, then picks the status text, icon and movie-name visibility from the ticket type.
 * hasUsedTicket reports whether any order has status "0".
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseTicket;

import java.util.ArrayList;
import java.util.Iterator;

public class MyTicketListAdapter extends BaseAdapter
{
  private ArrayList tickets;
  private Context context;
  private int ticketType = 0;
  private LayoutInflater inflater;
  private Resources resources;
  
  public MyTicketListAdapter(Context context, int ticketType)
  {
    this.context = context;
    this.resources = context.getResources();
    this.inflater = LayoutInflater.from(this.context);
    tickets = new ArrayList();
    this.ticketType = ticketType;
  }

  /**
   * Null or empty input is ignored; otherwise the tickets are appended and the list redrawn.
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
   * Returns true on the first order whose status is "0", and false when there is none or the list
   * is empty.
   */
  public boolean hasUsedTicket()
  {
    if ((this.tickets == null) || (this.tickets.size() == 0))
    {
      return false;
    }
    Iterator iterator = this.tickets.iterator();
    while (iterator.hasNext())
    {
      if (!"0".equals(((ResponseTicket.MyTicketBean) iterator.next()).getOrderStatus()))
        continue;
      return true;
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
    MyTicketViewHolder viewHolder;
    ResponseTicket.MyTicketBean ticket = (ResponseTicket.MyTicketBean)this.tickets.get(position);
    if (convertView == null)
    {
      viewHolder = new MyTicketViewHolder();
      convertView = this.inflater.inflate(R.layout.my_ticket_item, parent, false);
      viewHolder.iconImage = ((ImageView)convertView.findViewById(R.id.iv_movie_icon));
      viewHolder.statusText = ((TextView)convertView.findViewById(R.id.tv_order_status));
      viewHolder.movieNameText = ((TextView)convertView.findViewById(R.id.tv_movie_name));
      viewHolder.priceText = ((TextView)convertView.findViewById(R.id.tv_order_price));
      viewHolder.cinemaNameText = ((TextView)convertView.findViewById(R.id.tv_cinema_name));
      viewHolder.hallText = ((TextView)convertView.findViewById(R.id.tv_cinema_hall));
      viewHolder.dateText = ((TextView)convertView.findViewById(R.id.tv_order_date));
      viewHolder.flagText = ((TextView)convertView.findViewById(R.id.tv_ticket_flag));
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (MyTicketViewHolder) convertView.getTag();
    }
    // Status "0" gets the highlighted colors and no flag, "1" the normal colors with the success
    // flag, and any other value, including null, the normal colors with the refusal flag.
    String status = ticket.getOrderStatus();
    if ("0".equals(status))
    {
      viewHolder.statusText.setTextColor(this.resources.getColor(R.color.saw_movie_color));
      viewHolder.movieNameText.setTextColor(this.resources.getColor(R.color.saw_movie_color));
      viewHolder.cinemaNameText.setTextColor(this.resources.getColor(R.color.text_gray));
      viewHolder.hallText.setTextColor(this.resources.getColor(R.color.text_gray));
      viewHolder.dateText.setTextColor(this.resources.getColor(R.color.text_gray));
      viewHolder.flagText.setVisibility(View.GONE);
    }
    else if ("1".equals(status))
    {
      viewHolder.statusText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.movieNameText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.cinemaNameText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.hallText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.dateText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.flagText.setVisibility(View.VISIBLE);
      viewHolder.flagText.setBackgroundResource(R.drawable.ticket_success_flag);
    }
    else
    {
      viewHolder.statusText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.movieNameText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.cinemaNameText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.hallText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.dateText.setTextColor(this.resources.getColor(R.color.text_color));
      viewHolder.flagText.setVisibility(View.VISIBLE);
      viewHolder.flagText.setBackgroundResource(R.drawable.ticket_refuse_flag);
    }
    // Type "0" is a movie ticket, shown with its ticket status text and the movie icon; type "1"
    // is a gift, shown with gift status text and the present icon, with the movie name hidden.
    String type = ticket.getTicketType();
    if ("0".equals(type))
    {
      viewHolder.statusText.setText(ticket.getTicketStatusText());
      viewHolder.iconImage.setImageResource(R.drawable.ticket_icon_movie);
      viewHolder.movieNameText.setVisibility(View.VISIBLE);
    }
    else if ("1".equals(type))
    {
      viewHolder.statusText.setText(ticket.getGiftStatusText());
      viewHolder.iconImage.setImageResource(R.drawable.ticket_icon_present);
      viewHolder.movieNameText.setVisibility(View.GONE);
    }
    viewHolder.movieNameText.setText(ticket.getMovieName());
    // The total price is inserted into the my_ticket_total_price format string.
    viewHolder.priceText.setText(this.context.getString(R.string.my_ticket_total_price, ticket.getTotalPrice()));
    viewHolder.dateText.setText(ticket.getOrderDate());
    return convertView;
  }
}
