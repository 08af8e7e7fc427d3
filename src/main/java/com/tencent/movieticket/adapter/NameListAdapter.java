/*
 * Shows a list of plain name strings, one TextView per row, and treats a missing list as empty.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class NameListAdapter extends BaseAdapter
{
  private Context context = null;

  private ArrayList names = null;

  public NameListAdapter(Context context)
  {
    this.context = context;
  }

  public String getName(int position)
  {
    // A null list yields an empty string; otherwise position must lie within the list.
    return this.names == null ? "" : (String)this.names.get(position);
  }

  /**
   * Keeps a reference to the caller's list rather than a copy, and does not redraw; the caller
   * must call notifyDataSetChanged afterwards.
   */
  public void setNames(ArrayList names)
  {
    this.names = names;
  }

  public int getCount()
  {
    return this.names == null ? 0 : this.names.size();
  }

  public Object getItem(int position)
  {
    return getName(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    NameViewHolder viewHolder;
    if (convertView == null)
    {
      viewHolder = new NameViewHolder();
      // Inflated without a parent, so layout params on the root of name_list_item are not applied.
      convertView = ((LayoutInflater)this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.name_list_item, null);
      viewHolder.nameText = ((TextView)convertView.findViewById(R.id.tv_name));
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (NameViewHolder) convertView.getTag();
    }
    viewHolder.nameText.setText(getName(position));
    return convertView;
  }
}
