/*
 * Shows activity entries as rows, each with a cover image of a size derived from the screen width,
 * a status badge and a title. setActInfos replaces the whole list and recomputes the cover size
 * before notifying. The size is applied only when a row is inflated, so rows created earlier keep
 * their old size. Covers load through an image loader tied to the list view and keyed by position.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.sdk.utils.SyncImageLoader;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.act.Operation;

import java.util.ArrayList;

public class TopicAdapter extends BaseAdapter {
   private Context context;
   private ArrayList items;
   private SyncImageLoader imageLoader;
   private int itemWidth;
   private int itemHeight;
   private boolean titleHidden = false;

   public Operation.ActInfo getActInfo(int position) {
      return (Operation.ActInfo)this.items.get(position);
   }

   public void hideTitles() {
      this.titleHidden = true;
   }

   /**
    * A null argument leaves the current items and sizes unchanged. For example, a screen width of
    * 1080 and a dimension of 20 give width 1040 and height 1040*272/662 = 427 with integer
    * division.
    */
   public void setActInfos(ArrayList actInfos) {
      if(actInfos != null) {
         // cover keeps a 662:272 aspect ratio
         this.itemWidth = MemoryCacheManager.getInstance().getWidth() - this.context.getResources().getDimensionPixelSize(2131165256) * 2;
         this.itemHeight = this.itemWidth * 272 / 662;
         this.items.clear();
         this.items.addAll(actInfos);
         this.notifyDataSetChanged();
      }

   }

   public int getCount() {
      return this.items.size();
   }

   public Object getItem(int position) {
      return this.getActInfo(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      TopicViewHolder holder;
      if(convertView == null) {
         holder = new TopicViewHolder();
         // Inflated with a null parent, so the cover size comes from the explicit layout params
         // set below.
         convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_movie_detail_topic, (ViewGroup)null);
         holder.coverImage = (ImageView)convertView.findViewById(R.id.topic_cover_image);
         holder.coverImage.setLayoutParams(new FrameLayout.LayoutParams(this.itemWidth, this.itemHeight));
         holder.statusText = (TextView)convertView.findViewById(R.id.status_text);
         holder.titleText = (TextView)convertView.findViewById(R.id.title_text);
         convertView.setTag(holder);
      } else {
         holder = (TopicViewHolder)convertView.getTag();
      }

      Operation.ActInfo info = this.getActInfo(position);
      if(info != null) {
         this.imageLoader.loadImage(info.getPic(), holder.coverImage, position);
         holder.statusText.setText(info.getStatusName());
         // The badge color comes from comparing the status name with two localized strings; any
         // other status, or a null one, gets the third color.
         if(this.context.getString(R.string.status_in_progress).equals(info.getStatusName())) {
            holder.statusText.setBackgroundColor(Color.parseColor("#FFF33F00"));
         } else if(this.context.getString(R.string.status_upcoming).equals(info.getStatusName())) {
            holder.statusText.setBackgroundColor(Color.parseColor("#FF0084FF"));
         } else {
            holder.statusText.setBackgroundColor(Color.parseColor("#FF617488"));
         }

         // Despite its name, titleHidden hides the status badge; the title text is always set.
         if(this.titleHidden) {
            holder.statusText.setVisibility(View.GONE);
         } else {
            holder.statusText.setVisibility(View.VISIBLE);
         }

         holder.titleText.setText(info.getTitle());
      }

      return convertView;
   }

   /**
    * Keeps the application context rather than the caller's. The bitmap cache time is 86400000 ms,
    * which is one day.
    */
   public TopicAdapter(Context context, AbsListView listView) {
      this.context = context.getApplicationContext();
      this.items = new ArrayList();
      this.imageLoader = new SyncImageLoader(listView);
      this.imageLoader.setBitmapCacheTime(86400000L);
   }
}
