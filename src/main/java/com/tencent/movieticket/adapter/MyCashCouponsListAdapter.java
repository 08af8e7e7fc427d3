/*
 * Shows a list of cash coupons, binding each coupon to a row view that is reused through a view
 * holder. Callers append pages of coupons with addItems, which refreshes the list, and empty it
 * with clearItems, which does not. getView fills the text fields and converts the two date strings
 * into a date range. The coupon's expire-time code chooses the stamp, the background, the text
 * colours and the pay badge.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseCashQuery;
import com.tencent.movieticket.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyCashCouponsListAdapter
  extends BaseAdapter
{
  private Context context;
  private ArrayList items;
  private LayoutInflater inflater;
  private Resources resources;
  
  public MyCashCouponsListAdapter(Context context)
  {
    this.context = context;
    resources = context.getResources();
    inflater = LayoutInflater.from(this.context);
    items = new ArrayList();
  }
  
  /**
   * A null or empty list is ignored and no refresh happens; otherwise the coupons are appended
   * after the existing ones and the list is notified.
   */
  public void addItems(ArrayList list)
  {
    if ((list != null) && (list.size() != 0))
    {
      items.addAll(list);
      notifyDataSetChanged();
    }
  }
  
  /**
   * Does not call notifyDataSetChanged, so the list shows old rows until the caller notifies it or
   * addItems runs.
   */
  public void clearItems()
  {
    if (items != null) {
      items.clear();
    }
  }
  
  @Override
  public int getCount()
  {
    return items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return items.get(position);
  }
  
  /**
   * Returns the adapter's own list, so changes made through it alter the rows without notifying
   * the list.
   */
  public ArrayList getItems()
  {
    return items;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A null coupon skips all binding, so a reused row keeps the previous coupon's contents.
    ResponseCashQuery.CashCoupon coupon = (ResponseCashQuery.CashCoupon)items.get(position);
    CouponViewHolder2 holder;
    // Views are looked up only when a row is first inflated; reused rows take them from the holder
    // stored in the tag.
    if (convertView == null)
    {
      holder = new CouponViewHolder2();
      convertView = inflater.inflate(R.layout.adapter_my_cash_coupons_list, parent, false);
      holder.couponLayout = ((RelativeLayout)convertView.findViewById(2131230847));
      holder.typesTextView = ((TextView)convertView.findViewById(2131230849));
      holder.typesNumTextView = ((TextView)convertView.findViewById(2131230850));
      holder.statusTextView = ((TextView)convertView.findViewById(2131230851));
      holder.dateTextView = ((TextView)convertView.findViewById(2131230852));
      holder.timeTextView = ((TextView)convertView.findViewById(2131230853));
      holder.moneyTextView = ((TextView)convertView.findViewById(2131230854));
      holder.typesPayTextView = ((TextView)convertView.findViewById(2131230855));
      holder.couponStamp = convertView.findViewById(2131230856);
      convertView.setTag(holder);
    }
    else
    {
      holder = (CouponViewHolder2)convertView.getTag();
    }
    if (coupon != null)
    {
      // With no brand, the type label shows next to the formatted code, and a formatting failure
      // shows "0"; with a brand, the label is hidden and the brand text replaces the code.
      if (TextUtils.isEmpty(coupon.getBrand()))
      {
        holder.typesTextView.setVisibility(View.VISIBLE);
        try
        {
          holder.typesNumTextView.setText(NumberUtils.formatNumber(coupon.getCode()));
        }
        catch (Exception e)
        {
          holder.typesNumTextView.setText("0");
        }
      }
      else
      {
        holder.typesTextView.setVisibility(View.GONE);
        holder.typesNumTextView.setText(coupon.getBrand());
      }
      holder.statusTextView.setText(coupon.getStatus());
      holder.dateTextView.setText(context.getString(2131296817) + coupon.getValidDate());
      StringBuffer buffer = new StringBuffer().append(context.getString(2131296614));
      String startDate = "";
      String endDate = "";
      try
      {
        // Both the rule and the scope strings are parsed as yyyyMMddHHmmss and printed as
        // yyyy-MM-dd. A parse failure is swallowed, so a bad start date leaves both dates empty
        // and a bad end date keeps only the start, which gives text ending in "~".
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        startDate = outputFormat.format(inputFormat.parse(coupon.getRule()));
        endDate = outputFormat.format(inputFormat.parse(coupon.getScope()));
      }
      catch (Exception e) {}
      holder.timeTextView.setText(buffer.append(startDate).append("~").append(endDate).toString());
      holder.moneyTextView.setText(context.getString(2131296818) + coupon.getType());
      // Code "16" shows the stamp and a drawable background, and every other code sets a plain
      // colour. Both branches set both the stamp and the background, so a reused row never keeps
      // the wrong one.
      if ((!TextUtils.isEmpty(coupon.getExpireTime())) && (coupon.getExpireTime().equals("16")))
      {
        holder.couponStamp.setVisibility(View.VISIBLE);
        holder.couponLayout.setBackgroundResource(R.drawable.btn_to_qq_group);
      }
      else
      {
        holder.couponStamp.setVisibility(View.GONE);
        holder.couponLayout.setBackgroundColor(resources.getColor(2131099696));
      }
      // Codes "13" and "16" share one colour scheme with the pay badge hidden. Codes "14", "15",
      // and "17" or "18" show the badge with a different drawable for each, and any other code
      // hides it. Each branch sets every colour and the badge visibility because rows are reused.
      if ((!TextUtils.isEmpty(coupon.getExpireTime())) && ((coupon.getExpireTime().equals("13")) || (coupon.getExpireTime().equals("16"))))
      {
        holder.typesTextView.setTextColor(resources.getColor(2131099699));
        holder.typesNumTextView.setTextColor(resources.getColor(2131099699));
        holder.statusTextView.setTextColor(resources.getColor(2131099699));
        holder.dateTextView.setTextColor(resources.getColor(2131099653));
        holder.timeTextView.setTextColor(resources.getColor(2131099653));
        holder.moneyTextView.setTextColor(resources.getColor(2131099653));
        holder.typesPayTextView.setVisibility(View.GONE);
      }
      else if ((!TextUtils.isEmpty(coupon.getExpireTime())) && (coupon.getExpireTime().equals("14")))
      {
        holder.typesTextView.setTextColor(resources.getColor(2131099698));
        holder.typesNumTextView.setTextColor(resources.getColor(2131099698));
        holder.statusTextView.setTextColor(resources.getColor(2131099698));
        holder.dateTextView.setTextColor(resources.getColor(2131099698));
        holder.timeTextView.setTextColor(resources.getColor(2131099698));
        holder.moneyTextView.setTextColor(resources.getColor(2131099698));
        holder.typesPayTextView.setVisibility(View.VISIBLE);
        holder.typesPayTextView.setBackgroundResource(R.drawable.my_cash_coupons_list_adapter_types_pay_text_view_2);
      }
      else if ((!TextUtils.isEmpty(coupon.getExpireTime())) && (coupon.getExpireTime().equals("15")))
      {
        holder.typesTextView.setTextColor(resources.getColor(2131099698));
        holder.typesNumTextView.setTextColor(resources.getColor(2131099698));
        holder.statusTextView.setTextColor(resources.getColor(2131099698));
        holder.dateTextView.setTextColor(resources.getColor(2131099698));
        holder.timeTextView.setTextColor(resources.getColor(2131099698));
        holder.moneyTextView.setTextColor(resources.getColor(2131099698));
        holder.typesPayTextView.setVisibility(View.VISIBLE);
        holder.typesPayTextView.setBackgroundResource(R.drawable.types_pay_text_view);
      }
      else if ((!TextUtils.isEmpty(coupon.getExpireTime())) && ((coupon.getExpireTime().equals("17")) || (coupon.getExpireTime().equals("18"))))
      {
        holder.typesTextView.setTextColor(resources.getColor(2131099698));
        holder.typesNumTextView.setTextColor(resources.getColor(2131099698));
        holder.statusTextView.setTextColor(resources.getColor(2131099698));
        holder.dateTextView.setTextColor(resources.getColor(2131099698));
        holder.timeTextView.setTextColor(resources.getColor(2131099698));
        holder.moneyTextView.setTextColor(resources.getColor(2131099698));
        holder.typesPayTextView.setVisibility(View.VISIBLE);
        holder.typesPayTextView.setBackgroundResource(R.drawable.my_cash_coupons_list_adapter_types_pay_text_view);
      }
      else
      {
        holder.typesTextView.setTextColor(resources.getColor(2131099698));
        holder.typesNumTextView.setTextColor(resources.getColor(2131099698));
        holder.statusTextView.setTextColor(resources.getColor(2131099698));
        holder.dateTextView.setTextColor(resources.getColor(2131099698));
        holder.timeTextView.setTextColor(resources.getColor(2131099698));
        holder.moneyTextView.setTextColor(resources.getColor(2131099698));
        holder.typesPayTextView.setVisibility(View.GONE);
      }
    }
    return convertView;
  }
}
