/*
 * Builds a titled recommendation block inside a container supplied by the caller and fills its
 * grid with at most two shows. The constructor inflates the layout and attaches it to the
 * container at once. bindItems then either shows the block with a fresh adapter over the first
 * items or hides both the block and its container when there is nothing to show. Clicks reach a
 * listener that is looked up only when the click happens, and the inner adapter loads each poster
 * through the shared ImageLoader with a RoundBitmapDisplayer.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemController
{
    public interface ItemClickListener{
        void onItemClicked(ShowListItem item, int position);
    }

    private Context context;
    private final LayoutInflater inflater;
    private ViewGroup parent;

    private View rootView;
    private TextView titleView;
    private GridView gridView;
    /**
     * Read at click time, so it may be set before or after bindItems; while it is null, clicks are
     * ignored.
     */
    ItemClickListener itemClickListener;

    public RecommendItemController(Context context, ViewGroup parent){
        this.context = context;
        this.parent = parent;
        inflater = LayoutInflater.from(context);

        initViews(parent);
    }

    private void initViews(ViewGroup parent) {
        // Inflated without a parent, so the layout's own root parameters are dropped; the addView
        // call below supplies full width and wrapped height instead.
        rootView = inflater.inflate( R.layout.adapter_rel_film_list, null);
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The divider in this layout is hidden for this block.
        rootView.findViewById(R.id.divider).setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        titleView.setText(R.string.title_view_text);
    }

    /**
     * Returns a new list of at most the first two items: five items give items 0 and 1, and one
     * item gives just that item. The list must not be empty because get(0) is unguarded, and
     * bindItems checks this before calling.
     */
    private List<ShowListItem> takeTopItems(List<ShowListItem> items){
        List<ShowListItem> list = new ArrayList<ShowListItem>();
        list.add(items.get(0));
        if(items.size() >= 2){
            list.add(items.get(1));
        }
        return list;
    }

    public void setItemClickListener(ItemClickListener l){
        this.itemClickListener = l;
    }

    /**
     * Each call replaces both the grid adapter and the click listener.
     */
    public void bindItems(List<ShowListItem> items){
        if(items != null && items.size() > 0){
            rootView.setVisibility(View.VISIBLE);
            parent.setVisibility(View.VISIBLE);
            MyGridViewAdapter adapter = new MyGridViewAdapter(context, takeTopItems(items));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    if(itemClickListener != null){
                        // The item is taken from the grid's current adapter, so position 0 or 1
                        // refers to the shortened list, not to the caller's full list.
                        itemClickListener.onItemClicked((ShowListItem) parent.getAdapter().getItem(position), position);
                    }
                }
            });
        }else{
            // Null or empty input hides the container as well, so it leaves no blank space.
            rootView.setVisibility(View.GONE);
            parent.setVisibility(View.GONE);
        }
    }

    class MyGridViewAdapter extends BaseAdapter{
        private List<ShowListItem> items;
        private final LayoutInflater inflater;

        /**
         * Built once per adapter, with the displayer size taken from the displayer_size dimension
         * in pixels and truncated to int.
         */
        private DisplayImageOptions displayOptions;

        public MyGridViewAdapter(Context context, List<ShowListItem> items){
            this.items = items;
            inflater = LayoutInflater.from(context);
            displayOptions = ImageLoaderConfiger.getInstance().createOptionsBuilder()
                    .displayer(new RoundBitmapDisplayer((int)RecommendItemController.this.context.getResources().getDimension(R.dimen.displayer_size))).build();
        }

        public ShowListItem getShowItem(int position){
            // Returns null only when the adapter was given a null list; out-of-range positions
            // still throw from List.get.
            return (items != null) ? items.get(position) : null;
        }

        @Override
        public int getCount() {
            return (items != null) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getShowItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView posterView;
            TextView titleView;
            TextView priceView;
        }

        /**
         * Null and empty strings both end as empty text, so a recycled row does not keep the
         * previous item's title or price.
         */
        private void setTextOrEmpty(TextView tv, String content){
            if(!TextUtils.isEmpty(content)){
                tv.setText(content);
            }else{
                tv.setText("");
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows cache their child views in the tag, and recycled rows reuse that holder.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.controller_recommend_item, null);
                holder = new ViewHolder();
                holder.posterView = (ImageView) convertView.findViewById(R.id.poster);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
                holder.priceView = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            ShowListItem item = getShowItem(position);
            // A null item leaves the row's views as they were.
            if(item != null){
                ImageLoader.getInstance().displayImage(item.itemPicUrl, holder.posterView, displayOptions);
                setTextOrEmpty(holder.titleView, item.itemTitleCN);
                setTextOrEmpty(holder.priceView, item.priceinfo);
            }

            return convertView;
        }
    }
}
