/*
 * Lists player text items and highlights one selected row. setItems replaces the list contents,
 * and setSelectedPosition moves the highlight and redraws. getView gives the selected row a solid
 * background and a fixed text color, while the others get a drawable background and a color-state
 * text color.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class PlayerListApapter extends BaseAdapter
{
  private Context context;

  private ArrayList items = null;

  /**
   * Row index drawn highlighted; it starts at 0, so the first row is selected until changed.
   */
  private int selectedPosition;

  public PlayerListApapter(Context context)
  {
    this.context = context;
    this.items = new ArrayList();
    this.selectedPosition = 0;
  }

  public void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
    notifyDataSetChanged();
  }

  public void setItems(ArrayList newItems)
  {
    // A null list is ignored; otherwise the contents are copied into the adapter's own list, but
    // no redraw is requested, so callers must follow with notifyDataSetChanged or
    // setSelectedPosition.
    if (newItems != null)
    {
      this.items.clear();
      this.items.addAll(newItems);
    }
  }

  public String getItemText(int position)
  {
    return (String) items.get(position);
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return getItemText(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.player_list_item, null);
      holder.textView = ((TextView)convertView.findViewById(R.id.tv_player_list_item));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    String text = (String)this.items.get(position);
    if (text != null)
    {
      holder.textView.setText(text);
      if (position == this.selectedPosition)
      {
        holder.textView.setBackgroundColor(this.context.getResources().getColor( R.color.list_bg));
        holder.textView.setTextColor(this.context.getResources().getColor(R.color.list_font_color));
      }
      else
      {
        holder.textView.setBackgroundResource(R.drawable.list_bg);
        // Unselected rows parse player_list_font_color into a ColorStateList on every bind; if
        // parsing throws, the text keeps its previous color, and the parser is closed either way.
        XmlResourceParser parser = this.context.getResources().getXml(R.drawable.player_list_font_color);
        try
        {
          ColorStateList colors = ColorStateList.createFromXml(this.context.getResources(), parser);
          holder.textView.setTextColor(colors);
        } catch (Exception e)
        {}
        finally
        {
          parser.close();
        }
      }
    }
    return convertView;
  }

  public static class ViewHolder {
      TextView textView;
    }
}
