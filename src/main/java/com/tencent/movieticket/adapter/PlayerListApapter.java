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

/**
 * Shows strings with one selected row drawn in solid list colours.
 */
public class PlayerListApapter extends BaseAdapter
{
  private Context context;

  private ArrayList items = null;

  private int selectedPosition;

  public PlayerListApapter(Context paramContext)
  {
    this.context = paramContext;
    this.items = new ArrayList();
    this.selectedPosition = 0;
  }

  /**
   * Refreshes so the old and new selected rows are redrawn.
   */
  public void setSelectedPosition(int paramInt)
  {
    this.selectedPosition = paramInt;
    notifyDataSetChanged();
  }

  /**
   * Copies the items but does not refresh. A null list keeps the current items.
   */
  public void setItems(ArrayList paramArrayList)
  {
    if (paramArrayList != null)
    {
      this.items.clear();
      this.items.addAll(paramArrayList);
    }
  }

  public String getItemText(int position)
  {
    String name = (String) items.get(position);
    return name ;
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int paramInt)
  {
    return getItemText(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      localViewHolder = new ViewHolder();
      paramView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.player_list_item, null);
      localViewHolder.textView = ((TextView)paramView.findViewById(R.id.tv_player_list_item));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    String str = (String)this.items.get(paramInt);
    // A null entry leaves the recycled row's text and colours unchanged.
    if (str != null)
    {
      localViewHolder.textView.setText(str);
      if (paramInt == this.selectedPosition)
      {
        localViewHolder.textView.setBackgroundColor(this.context.getResources().getColor( R.color.list_bg));
        localViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.list_font_color));
      }
      else
      {
        localViewHolder.textView.setBackgroundResource(R.drawable.list_bg);
        // The colour list is parsed from resources on every bind of an unselected row. Any parse
        // failure is swallowed, leaving the previous text colour.
        XmlResourceParser localXmlPullParser = this.context.getResources().getXml(R.drawable.player_list_font_color);
        try
        {
          ColorStateList localColorStateList = ColorStateList.createFromXml(this.context.getResources(), localXmlPullParser);
          localViewHolder.textView.setTextColor(localColorStateList);
        } catch (Exception localException)
        {}
        finally
        {
          localXmlPullParser.close();
        }
      }
    }
    return paramView;
  }

  /**
   * Holds the row's TextView so recycled rows skip findViewById.
   */
  public static class ViewHolder {
      TextView textView;
    }
}
