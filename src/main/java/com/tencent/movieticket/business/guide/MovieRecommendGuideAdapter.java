/*
 * Feeds a RecyclerView with recommended movie guides, capped at seven cover-and-title cards plus
 * one "more" card when the source has seven or more. setRecommends builds the backing list,
 * getItemViewType marks the "more" entry as type 2 and the rest as type 1, onCreateViewHolder
 * inflates the layout for each type, and onBindViewHolder attaches click handlers that report
 * either a movie id or a request for more to the listener.
 */
package com.tencent.movieticket.business.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.guide.network.MovieGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐影指适配器
 *
 */
public class MovieRecommendGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MovieGuide.RecommendBean> recommends;

    private Context context;

    private LayoutInflater inflater;

    private IRecommendGuideOnClickListener listener;

    /**
     * recommends stays null until setRecommends gets a non-empty list, so the item count is 0
     * until then.
     */
    public MovieRecommendGuideAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public MovieGuide.RecommendBean getRecommend(int position) {
        return (recommends != null && recommends.size() > 0) ? recommends.get(position) : null;
    }

    public void setListener(IRecommendGuideOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 最多显示 7 条，超出时末尾追加“更多”项
     *
     * @param recommends
     */
    public void setRecommends(List<MovieGuide.RecommendBean> recommends) {
        // A null or empty argument keeps the previous list but still notifies the view.
        if (recommends != null && recommends.size() > 0) {
            // With seven or more entries, the first seven are copied and a bean flagged isMore is
            // appended, giving eight items; 10 entries become 7 cards plus "more", and exactly 7
            // do as well. A shorter list is kept as the same object, not copied.
            if (recommends.size() >= 7) {
                this.recommends = new ArrayList<MovieGuide.RecommendBean>(recommends.subList(0, 7));
                MovieGuide.RecommendBean bean = new MovieGuide.RecommendBean();
                bean.isMore = true;
                this.recommends.add(bean);
            } else {
                this.recommends = recommends;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (recommends != null && recommends.size() > 0) ? recommends.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (recommends != null && recommends.size() > 0) {
            // Type 2 marks the appended "more" bean; real recommendations and the empty case give
            // type 1, matching the cases in onCreateViewHolder.
            return recommends.get(position).isMore ? 2 : 1;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // A new listener is made on each bind so that it captures this position's
            // recommendation, and a tap reports the movie id last bound to the card.
            final MovieGuide.RecommendBean recommend = getRecommend(position);
            if (recommend != null) {
                ImageLoader.getInstance().displayImage(recommend.getCover_img_large(), itemHolder.cover);
                if (!TextUtils.isEmpty(recommend.getTitle())) {
                    itemHolder.title.setText(recommend.getTitle());
                } else {
                    itemHolder.title.setText("");
                }

                itemHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (listener != null) {
                            listener.onMovieClick(recommend.getMovieId());
                        }
                    }
                });
            }
        } else if (holder instanceof ItemLastViewHolder) {
            ItemLastViewHolder lastViewHolder = (ItemLastViewHolder) holder;
            // The "more" card has no data, so binding only attaches a handler that calls
            // onMoreClick.
            lastViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A view type other than 1 or 2 would return null; getItemViewType gives only 1 and 2.
        switch (viewType) {
            case 1:
                holder = new ItemViewHolder(inflater.inflate(R.layout.home_recyclerview_item_guide, parent, false));
                break;
            case 2:
                holder = new ItemLastViewHolder(inflater.inflate(R.layout.home_recyclerview_item_guide_last, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView cover;
        TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The child views are looked up once per holder and reused on every later bind.
            container = (LinearLayout) itemView.findViewById(R.id.item_guide_cover);
            cover = (ImageView) itemView.findViewById(R.id.iv_guide_cover);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private class ItemLastViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;

        public ItemLastViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.item_guide_container);
        }
    }

    interface IRecommendGuideOnClickListener {

        /**
         * 电影点击
         */
        void onMovieClick(String movieId);

        /**
         * 更多 click
         */
        void onMoreClick();
    }
}
