/*
 * List adapter for information entries; each row shows a photo loaded through ImageLoader, a
 * title, and read and like counts. updateData appends to or replaces the backing list and notifies
 * the list view. getView inflates a row only when none is recycled, keeps its child views in a
 * ViewHolder stored as the view tag, and bindView fills them for each position.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.InformationResponse;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends BaseAdapter {
   
    /**
     * The backing list is only cleared and refilled, never reassigned.
     */
    private List<InformationResponse.Information> items = new ArrayList<InformationResponse.Information>();
    private Context context;
    private DisplayImageOptions imageOptions;
    public InformationAdapter(Context context) {
        super();
        this.context = context;
        imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_horizontal);
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public class ViewHolder {
        private ImageView photoView;
        private TextView titleView;
        private TextView sourceView;
        private TextView readsView;
        private TextView likesView;

        public ViewHolder(View convertView) {
            this.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            this.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            this.readsView = (TextView) convertView.findViewById(R.id.tv_reads);
            this.likesView = (TextView) convertView.findViewById(R.id.tv_likes);
            
            this.photoView = (ImageView) convertView.findViewById(R.id.draweeview_n_photo);
        }
    }

    /**
     * Expects convertView to carry a ViewHolder tag, which getView sets on inflation. The source
     * line is always hidden, and the likes selection is set both ways, so a recycled row's earlier
     * state is overwritten.
     */
    private void bindView(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final InformationResponse.Information item = items.get(position);
        
        ImageLoader.getInstance().displayImage(item.getN_photo(),holder.photoView,imageOptions);
        holder.titleView.setText(item.getTitle());
        holder.sourceView.setVisibility(View.GONE);
        holder.readsView.setText(item.getReads() + "");
        holder.likesView.setText(item.getLikes() + "");
        if (item.getIs_like() == 1) {
            holder.likesView.setSelected(true);
        } else {
            holder.likesView.setSelected(false);
        }
    }

    /**
     * 根据位置获取数据
     * 
     * @param position
     * @return
     */
    public InformationResponse.Information getInformation(int position) {
        return items.get(position);
    }
    

    /**
     * 更新适配器的数据
     * 
     * @param list
     * @param refresh 是否先清空原有数据
     */
    public void updateData(List<InformationResponse.Information> list, boolean refresh) {
        // refresh true clears old entries first, as for a first page; false appends, as for a
        // following page.
        if (refresh && items != null) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getInformation(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder; a new view is inflated and tagged before
        // binding.
        if (convertView != null) {
            bindView(position, convertView);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_information, null);
            convertView.setTag(new ViewHolder(convertView));
            bindView(position, convertView);
        }

        return convertView;
    }
}
