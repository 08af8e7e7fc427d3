/*
 * BaseAdapter for a grid of day-sign cells. Each cell shows the entry's day text in an ultra-light
 * asset typeface and its background image, loaded with a default placeholder. setSigns copies the
 * given entries into the adapter's own list, and getView recycles cells through a ViewHolder kept
 * in the view's tag.
 */
package com.tencent.movieticket.main.daysign;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.DaySign;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class DaySignGridAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView dayText;
        ImageView imageView;
    }

    private Context context;
    private Typeface typeface;
    private List<DaySign> signs = new ArrayList<DaySign>();
    private DisplayImageOptions imageOptions;
    
    public DaySignGridAdapter(Context context) {
        super();
        this.context = context;
        // The font is loaded once per adapter rather than once per cell.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue_UltraLight.ttf");
        // Options carrying nct_daysign_default_img, used for every cell's image load.
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.nct_daysign_default_img);
    }
    
    public DaySign getSign(int index) {
        // The list field is never null here, so an out-of-range index throws from get.
        return null != signs ? signs.get(index) : null;
    }
    public List<DaySign> getSigns() {
        return signs;
    }
    
    /**
     * A null argument is ignored with no notify; otherwise the entries are copied, so later
     * changes to the caller's list do not reach the adapter.
     */
    public void setSigns(List<DaySign> signs) {
        if (null != signs) {
            this.signs.clear();
            this.signs.addAll(signs);
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        return null != signs ? signs.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return getSign(index);
    }

    @Override
    public long getItemId(int index) {
        // The position itself serves as the id.
        return index;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup paret) {
        if (null == signs || signs.size() == 0) {
            // With no data, the recycled view is handed back unchanged.
            return convertView;
        }
        ViewHolder holder;
        // New cells find their views once and keep them in the tag; recycled cells reuse that
        // holder.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_item_daysign, null);
            holder.dayText = (TextView) convertView.findViewById(R.id.daysign_day_text);
            holder.dayText.setTypeface(typeface);
            holder.imageView = (ImageView) convertView.findViewById(R.id.daysign_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        DaySign sign = signs.get(pos);
        if (!TextUtils.isEmpty(sign.getDaySignDay())) {
            holder.dayText.setText(sign.getDaySignDay());
        } else {
            // Cleared explicitly so a recycled cell does not keep an earlier entry's day.
            holder.dayText.setText("");
        }

        ImageLoader.getInstance().displayImage(sign.iBackground,
                holder.imageView, imageOptions);
        
        return convertView;
    }
}
