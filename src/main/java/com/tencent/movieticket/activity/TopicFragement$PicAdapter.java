package com.tencent.movieticket.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.elife.utils.AsyncImageTask;
import com.tencent.movieticket.data.act.Operation$ActInfo;

import java.util.ArrayList;

/**
 * Pager adapter over its own copy of the act list. A null list gives an empty pager, and later
 * changes to the caller's list are not seen.
 */
public class TopicFragement$PicAdapter extends PagerAdapter
{
  private ArrayList items = new ArrayList();
  private Context context;

  public TopicFragement$PicAdapter(Context paramContext, ArrayList paramArrayList)
  {
    if (paramArrayList != null)
      this.items.addAll(paramArrayList);
    this.context = paramContext;
  }

  /**
   * Out-of-range positions return null instead of throwing.
   */
  public Operation$ActInfo getItem(int paramInt)
  {
    if ((paramInt < 0) || (paramInt >= this.items.size()))
      return null;
    return (Operation$ActInfo)this.items.get(paramInt);
  }

  public void clearItems()
  {
    this.items.clear();
    notifyDataSetChanged();
  }

  /**
   * Clears the image, listener and background before removal, so the dropped page keeps no
   * drawable or click target.
   */
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    ImageView localImageView = (ImageView)paramObject;
    localImageView.setTag(Integer.valueOf(1));
    localImageView.setImageDrawable(null);
    localImageView.setOnClickListener(null);
    localImageView.setBackgroundDrawable(null);
    paramViewGroup.removeView(localImageView);
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    ImageView localImageView = new ImageView(this.context);
    localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    localImageView.setLayoutParams(new ViewPager.LayoutParams());
    // The image loads asynchronously. The third argument is 86400000 ms, which is 24 hours.
    new AsyncImageTask(localImageView, ((Operation$ActInfo)this.items.get(paramInt)).getPic(), 86400000L).execute(new Void[0]);
    ((ViewPager)paramViewGroup).addView(localImageView, 0);
    return localImageView;
  }

  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // instantiateItem returns the view itself as the page key, so an identity check is enough.
    return paramView == (View)paramObject;
  }
}
