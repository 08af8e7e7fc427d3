/*
 * Shows a topic screen made of a banner pager, four fixed picture slots and a topic list, all fed
 * by one CgiDataManager. onCreate takes the current city from AppPreference and registers a local
 * broadcast receiver for city changes, which onDestroy unregisters. onCreateView sizes and wires
 * the views, and onActivityCreated then sends the list request (code 37) and the banner request
 * (code 36), so both run only after the views exist. Results come back through callback objects
 * built with this fragment, and openActInfo turns a chosen act into an Intent. onDestroyView drops
 * several view references, while the data manager lives until onDestroy.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.elife.utils.AsyncImageTask;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.TopicAdapter;
import com.tencent.movieticket.data.act.Operation$ActInfo;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.view.IndicatorView;
import com.tencent.movieticket.view.NetLoadingView;

import java.util.ArrayList;

public class TopicFragement extends Fragment
{
  CgiDataManager dataManager;
  View pagerContainer;
  TextView titleView;
  IndicatorView indicator;
  ViewPager pager;
  ListView listView;
  TopicAdapter adapter;
  PicAdapter picAdapter;
  AlertDialog dialog;
  Context context;
  NetLoadingView loadingView = null;
  private ImageView bannerImage1;
  private ImageView bannerImage2;
  private ImageView bannerImage3;
  private ImageView bannerImage4;
  private int picWidth;
  private int picHeight;
  /**
   * City id sent with both requests; it stays "" when AppPreference has no city.
   */
  String cityId = "";
  private LocalBroadcastManager broadcastManager;
  /**
   * Created with the fragment, so the same instance is registered in onCreate and unregistered in
   * onDestroy.
   */
  private BroadcastReceiver cityChangeReceiver = new CityChangeReceiver(this);
  private View.OnClickListener pagerClickListener = new PagerClickListener(this);

  /**
   * Static so it can be called without a fragment instance. A null actInfo does nothing, and any
   * exception while building or starting the intent is caught and printed.
   */
  public static void openActInfo(Operation$ActInfo actInfo, Context context)
  {
    if (actInfo != null)
    {
      try
      {
        String link = actInfo.getLink();
        Intent intent = new Intent();
        if ((!TextUtils.isEmpty(link)) && (link.contains("qqtickethttp://")))
        {
          intent.setClass(context, AdHtmlActivity.class);
          // drop the 8-character "qqticket" prefix, keeping the http link
          intent.putExtra("url", link.substring(8, link.length()));
          intent.putExtra("title", actInfo.getTitle());
          intent.putExtra("params", actInfo.getExtra());
          intent.putExtra("share", true);
        }
        else
        {
          // Any other link goes to the system as a VIEW intent.
          intent.setAction("android.intent.action.VIEW");
          intent.setData(Uri.parse(link));
        }
        context.startActivity(intent);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Shows the loading view before asking for the list; this needs onCreateView to have created
   * loadingView.
   */
  final void refreshList()
  {
    this.loadingView.showLoading();
    this.dataManager.requestTopics(37, this.cityId, new TopicListDataCallback(this));
  }

  /**
   * Does not touch the loading view, so only the list request puts up the loading state.
   */
  final void loadBanners()
  {
    this.dataManager.requestTopics(36, this.cityId, new TopicBannerDataCallback(this));
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    refreshList();
    loadBanners();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.context = getActivity();
    this.dataManager = new CgiDataManager(this.context);
    // getCity is read twice; when it returns null, cityId keeps "".
    if (AppPreference.getInstance().getCity() != null)
      this.cityId = AppPreference.getInstance().getCity().getId();
    this.broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    IntentFilter filter = new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
    this.broadcastManager.registerReceiver(this.cityChangeReceiver, filter);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = inflater.inflate(R.layout.fragment_topic, container, false);
    this.loadingView = new NetLoadingView(root, 2131231355);
    this.loadingView.setOnRetryListener(new BannerRetryListener(this));
    // Subtracts one margin dimension twice and another once from the screen width, then halves the
    // rest. For example, a 1080 px screen with 20 and 40 px gives (1080 - 40 - 40) / 2 = 500, and
    // picHeight = 160 * 500 / 322 = 248 after integer division.
    this.picWidth = ((MemoryCacheManager.getInstance().getScreenWidth() - 2 * this.context.getResources().getDimensionPixelSize(2131165256) - this.context.getResources().getDimensionPixelSize(2131165257)) / 2);
    // keep the 322:160 aspect ratio of the banner pictures
    this.picHeight = (160 * this.picWidth / 322);
    this.bannerImage1 = ((ImageView)root.findViewById(2131231350));
    // The same width and height are applied to all four picture slots.
    this.bannerImage1.setLayoutParams(new LinearLayout.LayoutParams(this.picWidth, this.picHeight));
    this.bannerImage1.setOnClickListener(new BannerItemOneClickListener(this));
    this.bannerImage2 = ((ImageView)root.findViewById(2131231351));
    this.bannerImage2.setLayoutParams(new LinearLayout.LayoutParams(this.picWidth, this.picHeight));
    this.bannerImage2.setOnClickListener(new BannerItemTwoClickListener(this));
    this.bannerImage3 = ((ImageView)root.findViewById(2131231352));
    this.bannerImage3.setLayoutParams(new LinearLayout.LayoutParams(this.picWidth, this.picHeight));
    this.bannerImage3.setOnClickListener(new BannerItemThreeClickListener(this));
    this.bannerImage4 = ((ImageView)root.findViewById(2131231353));
    this.bannerImage4.setLayoutParams(new LinearLayout.LayoutParams(this.picWidth, this.picHeight));
    this.bannerImage4.setOnClickListener(new BannerItemFourClickListener(this));
    this.listView = ((ListView)root.findViewById(2131231354));
    this.listView.setDivider(null);
    this.adapter = new TopicAdapter(this.context, this.listView);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new TopicListItemClickListener(this));
    int i = QQMovieTicketApp.getHeaderImageResId(getActivity());
    ((ImageView)root.findViewById(2131231319)).setImageResource(i);
    this.pagerContainer = root.findViewById(2131231347);
    this.titleView = ((TextView)root.findViewById(2131230763));
    this.indicator = ((IndicatorView)root.findViewById(2131231349));
    this.indicator.setIndicatorDrawables(R.drawable.topic_fragement_indicator_indicator_drawables, R.drawable.indicator_indicator_drawables);
    this.pager = ((ViewPager)root.findViewById(2131231348));
    ViewGroup.LayoutParams layoutParams = this.pagerContainer.getLayoutParams();
    // The pager area height is the screen width divided by 2.42, truncated: a 1080 px screen gives
    // 446 px.
    layoutParams.height = (int)(MemoryCacheManager.getInstance().getScreenWidth() / 2.42D);
    this.pagerContainer.setLayoutParams(layoutParams);
    // Clicks on the pager go to pagerClickListener, and page changes go to
    // BannerPageChangeListener.
    this.pager.setClickable(true);
    this.pager.setOnClickListener(this.pagerClickListener);
    this.pager.setOnPageChangeListener(new BannerPageChangeListener(this));
    return root;
  }

  public void onDestroy()
  {
    if (this.dataManager != null)
      this.dataManager.release();
    // Dismisses the dialog if it is still showing before the fragment goes away.
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
    // Pairs with the registration in onCreate; without it the receiver would stay registered after
    // the fragment is gone.
    this.broadcastManager.unregisterReceiver(this.cityChangeReceiver);
    super.onDestroy();
  }

  /**
   * The fragment can outlive its view, so these references are cleared here and rebuilt by the
   * next onCreateView.
   */
  public void onDestroyView()
  {
    super.onDestroyView();
    this.loadingView = null;
    this.bannerImage1 = null;
    this.bannerImage2 = null;
    this.bannerImage3 = null;
    this.bannerImage4 = null;
    this.listView = null;
  }

  public void onResume()
  {
    super.onResume();
  }

  /**
   * Builds each row fresh with getView(j, null, list), sums their measured heights, adds one
   * divider between each pair of rows and sets the total as the list height. For example, 3 rows
   * of 100 px with a 2 px divider give 300 + 2 * 2 = 304.
   */
  public void setListViewHeightByChildren(ListView list)
  {
    ListAdapter adapter = list.getAdapter();
    if (adapter != null)
    {
      int i = 0;
      for (int j = 0; j < adapter.getCount(); j++)
      {
        View item = adapter.getView(j, null, list);
        // A spec of 0 is MeasureSpec UNSPECIFIED, so each row reports its natural height.
        item.measure(0, 0);
        i += item.getMeasuredHeight();
      }
      ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
      layoutParams.height = (i + list.getDividerHeight() * (-1 + adapter.getCount()));
      list.setLayoutParams(layoutParams);
    }
  }

  /**
   * Pager adapter over its own list of acts, where each page is a new ImageView whose picture
   * loads asynchronously.
   */
  public static class PicAdapter extends PagerAdapter
  {
    private ArrayList items = new ArrayList();
    private Context context;

    /**
     * Copies the acts into its own list, so later changes to the caller's list do not change the
     * pages; null gives an empty adapter.
     */
    public PicAdapter(Context context, ArrayList acts)
    {
      if (acts != null)
        this.items.addAll(acts);
      this.context = context;
    }

    /**
     * Returns null for out-of-range positions instead of throwing, so callers must check for null.
     */
    public Operation$ActInfo getItem(int position)
    {
      if ((position < 0) || (position >= this.items.size()))
        return null;
      return (Operation$ActInfo)this.items.get(position);
    }

    public void clearItems()
    {
      this.items.clear();
      // Makes the ViewPager ask getCount again, which is now 0.
      notifyDataSetChanged();
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
      ImageView imageView = (ImageView)object;
      // Tags the view with 1 and strips its drawable, click listener and background before
      // removing it.
      imageView.setTag(Integer.valueOf(1));
      imageView.setImageDrawable(null);
      imageView.setOnClickListener(null);
      imageView.setBackgroundDrawable(null);
      container.removeView(imageView);
    }

    public int getCount()
    {
      return this.items.size();
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
      ImageView imageView = new ImageView(this.context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setLayoutParams(new ViewPager.LayoutParams());
      // Passes 86400000 ms (24 hours) to AsyncImageTask along with the act's picture.
      new AsyncImageTask(imageView, ((Operation$ActInfo)this.items.get(position)).getPic(), 86400000L).execute(new Void[0]);
      ((ViewPager)container).addView(imageView, 0);
      return imageView;
    }

    public boolean isViewFromObject(View view, Object object)
    {
      // Pages are keyed by the ImageView itself, so identity comparison is enough.
      return view == (View)object;
    }
  }
}
