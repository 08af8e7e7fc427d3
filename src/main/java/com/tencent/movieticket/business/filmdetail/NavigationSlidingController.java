/*
 * Builds a horizontally scrolling strip of cards inside a given container and fills it from a list
 * whose element class depends on an integer type code. The constructor picks one of two layouts.
 * Without a click listener it uses a plain title-and-list layout; with one it adds a divider
 * decoration plus "more" and count views that forward to that listener. setData sets the title,
 * hides the whole container when the list is empty, and otherwise hands the list and type to the
 * inner adapter, which picks the holder class and binding branch from the same type. Item taps go
 * through onNavigationItemClickListener, with the tapped item usually stored in the view's tag.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.BizDetailData;
import com.tencent.movieticket.business.data.FilmImageBean;
import com.tencent.movieticket.business.data.FilmPeople;
import com.tencent.movieticket.business.data.Videos;
import com.tencent.movieticket.mall.IMallGoods;
import com.tencent.movieticket.mall.MallGoodsInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.view.recyclerview.LinearDividerItemDecoration;

import java.util.List;

public class NavigationSlidingController {
    private final Context context;
    private final ViewGroup container;
    private final LayoutInflater inflater;

    private View rootView;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private TextView titleView;
    private TextView moreView;
    /**
     * Read at click time inside each bound listener, so it may be set before or after setData;
     * while it is null, item taps are ignored.
     */
    private onNavigationItemClickListener itemClickListener;
    /**
     * Only the three-argument constructor sets this. Besides the more and count views, it also
     * receives taps on the multi-image tile of type 6.
     */
    private View.OnClickListener clickListener;
    /**
     * Stays null with the two-argument constructor, which is why setData checks it before writing
     * the type 6 count.
     */
    private TextView countView = null;

    /**
     * Uses the layout without more or count views, so moreView, countView and clickListener stay
     * null.
     */
    public NavigationSlidingController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        inflater = LayoutInflater.from(context);
        initView(null);
    }

    /**
     * A null clickListener here behaves exactly like the two-argument constructor, because
     * initView branches on it.
     */
    public NavigationSlidingController(Context context, ViewGroup container, View.OnClickListener clickListener) {
        this.context = context;
        this.container = container;
        inflater = LayoutInflater.from(context);
        initView(clickListener);
    }

    /**
     * Inflates the root without a parent and then adds it to the container with full width and
     * wrapped height, so the layout root's own parameters are replaced. Both branches must assign
     * recyclerView and titleView, because the shared code below and setData use them
     * unconditionally.
     */
    private void initView(View.OnClickListener clickListener) {
        rootView = inflater.inflate(clickListener == null? R.layout.controller_navigation_sliding_init_view : R.layout.controller_navigation_sliding, null);
        container.addView(rootView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        if(clickListener == null){
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
        }else {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.related_recyclerView);
            // Divider sizes come from dimension resources truncated to whole pixels; the third
            // LinearDividerItemDecoration argument is passed as zero.
            int width = (int) context.getResources().getDimension(R.dimen.width);
            int height = (int) context.getResources().getDimension(R.dimen.people_say_list_adapter_right_margin);
            LinearDividerItemDecoration linearDividerItemDecoration = new LinearDividerItemDecoration(width, height, 0);
            recyclerView.addItemDecoration(linearDividerItemDecoration);
            titleView = (TextView) rootView.findViewById(R.id.music_container);
            moreView = (TextView) rootView.findViewById(R.id.item_more);
            moreView.setText(context.getString(R.string.date_text));
            this.clickListener = clickListener;
            // The more text and the count badge forward to the same listener, so the caller must
            // tell them apart by view.
            moreView.setOnClickListener(clickListener);
            countView = (TextView) rootView.findViewById(R.id.item_goods_count);
            countView.setOnClickListener(clickListener);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created here but is attached only in setData, once there is data.
        adapter = new MyAdapter(context);
        // The container stays hidden until setData receives a non-empty list.
        container.setVisibility(View.GONE);
    }

    public void setItemClickListener(onNavigationItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Type codes map to the adapter's holders: 0 recommend, 1 trailers, 2 starring, 3 related
     * products, 4 stills, 6 related net products, and any other value news. List elements must
     * match the class that branch casts to, or binding throws ClassCastException. Calling again
     * replaces the list and reattaches the adapter.
     */
    public void setData(String title, List items, int type) {
        if(!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            // For type 4 the given title is replaced by a resource string formatted with the
            // count; for example, 12 stills format it with 12. An empty title still keeps the
            // title hidden, even for type 4.
            if(type == 4 && items !=null && items.size() > 0) {
                Resources res =context.getResources();
                String text = res.getString(R.string.set_data_text, items.size());
                title = text;
            }
            titleView.setText(title);
        }else{
            titleView.setVisibility(View.GONE);
        }

        if(items!=null && items.size() > 0) {
            container.setVisibility(View.VISIBLE);
            // setAdapter runs on every update instead of a change notification, so the
            // RecyclerView rebuilds its holders with the new type.
            adapter.setItems(items, type);
            recyclerView.setAdapter(adapter);
        }else {
            // Hiding the container does not clear the adapter, so the old items stay bound while
            // hidden.
            container.setVisibility(View.GONE);
        }

        // Only the listener-based layout has a count view. The more link is swapped for the count
        // text, which is formatted with the full list size. For example, 15 goods give 10 cards
        // but a count of 15.
        if(type == 6 && items !=null && items.size() > 0 && countView != null) {
            if(moreView != null) {
                moreView.setVisibility(View.GONE);
            }
            countView.setVisibility(View.VISIBLE);
            Resources res =context.getResources();
            String text = res.getString(R.string.navigation_sliding_controller_set_data_text);
            countView.setText(String.format(text,items.size()));
        }
    }

    /**
     * Holds one list and one type at a time; every holder it creates follows the current type
     * rather than a per-position view type.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context context;
        private final LayoutInflater inflater;
        private List items;
        private int type;
        /**
         * Built once from ImageLoaderConfiger and shared by the trailer, starring, still and net
         * product branches; the recommend branch fetches its own options on every bind.
         */
        private final DisplayImageOptions options;

        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            ImageLoaderConfiger configer = ImageLoaderConfiger.getInstance();
            options = configer.getOptions(R.drawable.configer);
        }

        /**
         * Sends no change notification; the controller reattaches the adapter right after calling
         * this.
         */
        public void setItems(List items, int type) {
            this.items = items;
            this.type = type;
        }

        /**
         * Worked example for type 6: 15 items give min(15, 10) = 10 rows, 3 items give 3, and a
         * null or empty list gives 0. Other types return the full size, or 0 for null.
         */
        @Override
        public int getItemCount() {
            // Related net products show at most ten items
            if(type == 6) {
                int MAX_COUNT = 10;
                int count = 0;
                if (items != null && items.size() > 0) {
                    count = items.size() <= MAX_COUNT ? items.size() : MAX_COUNT;
                }
                return count;
            }else {
                return items == null ? 0 : items.size();
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof ItemRecommendViewHolder) {
                final ItemRecommendViewHolder holder = (ItemRecommendViewHolder) viewHolder;
                BizDetailData data = (BizDetailData) items.get(position);
                holder.desc.setText(data.desc);
                ImageLoader.getInstance().displayImage(data.imageUri, holder.image, ImageLoaderConfiger.getInstance().getOptions(R.drawable.image));
                holder.usName.setText(data.us_name);
                holder.cnName.setText(data.cn_name);
            } else if (viewHolder instanceof ItemTrailersViewHolder) {
                final ItemTrailersViewHolder holder = (ItemTrailersViewHolder) viewHolder;
                final Videos video = (Videos) items.get(position);
                ImageLoader.getInstance().displayImage(video.screenshot, holder.cover, options);
                holder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (itemClickListener != null) {
                            // The video becomes the tag of the tapped cover before forwarding, so
                            // the listener reads it from v.getTag().
                            v.setTag(video);
                            itemClickListener.onClick(v);
                        }
                    }
                });
            } else if (viewHolder instanceof ItemStarringViewHolder) {
                final ItemStarringViewHolder holder = (ItemStarringViewHolder) viewHolder;
                final FilmPeople people = (FilmPeople) items.get(position);
                ImageLoader.getInstance().displayImage(people.head_image, holder.avatar, options);
                holder.name.setText(people.getName());
                holder.roleName.setText(people.getRoleString());
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (itemClickListener != null) {
                            // The tag and the forwarded view are both the avatar, not the tapped
                            // content layout.
                            holder.avatar.setTag(people);
                            itemClickListener.onClick(holder.avatar);
                        }
                    }
                });
            } else if (viewHolder instanceof ItemRelatedProductsViewHolder) {
                final BizDetailData product = (BizDetailData) items.get(position);
                final ItemRelatedProductsViewHolder holder = (ItemRelatedProductsViewHolder) viewHolder;
                // around_icon is used as a drawable resource id, not loaded through ImageLoader.
                holder.image.setImageResource(product.around_icon);
                holder.title.setText(product.around_name);
                holder.price.setText(product.around_price);
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (itemClickListener != null) {
                            v.setTag(product);
                            itemClickListener.onClick(v);
                        }
                    }
                });
            } else if (viewHolder instanceof ItemStillViewHolder) {
                final ItemStillViewHolder holder = (ItemStillViewHolder) viewHolder;
                final FilmImageBean bean = (FilmImageBean) items.get(position);
                ImageLoader.getInstance().displayImage(bean.display_url, holder.image, options);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (itemClickListener != null) {
                            // Unlike the other branches, the tag is the boxed position rather than
                            // the bean, so the listener must resolve it against its own copy of
                            // the list.
                            v.setTag(position);
                            itemClickListener.onClick(v);
                        }
                    }
                });
            } else if (viewHolder instanceof ItemRelatedNetProductsViewHolder) {
                final ItemRelatedNetProductsViewHolder holder = (ItemRelatedNetProductsViewHolder) viewHolder;

                // Positions below ten render one goods card each, with the multi-image layout
                // hidden.
                if(position < 10) {
                    final IMallGoods goods = (IMallGoods)items.get(position);
                    holder.thumbnail.setVisibility(View.VISIBLE);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.multiImageLayout.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(goods.getImageSrc(), holder.thumbnail, options);
                    // An empty name hides the title instead of showing blank text; visibility is
                    // set both ways because holders are recycled.
                    if(TextUtils.isEmpty(goods.getName())) {
                        holder.title.setVisibility(View.GONE);
                    }else {
                        holder.title.setText(goods.getName());
                        holder.title.setVisibility(View.VISIBLE);
                    }
                    // An empty price falls back to a string resource; otherwise a fixed character
                    // is prefixed, so a price of "39" shows as that character followed by 39.
                    if(TextUtils.isEmpty(goods.getPrice())) {
                        holder.price.setText(R.string.price_text);
                    }else {
                        holder.price.setText("\uFFE5" + goods.getPrice());
                    }
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (itemClickListener != null) {
                                v.setTag(goods);
                                itemClickListener.onClick(v);
                            }
                        }
                    });
                }else {
                    // Shows a combined tile built from the images of the first four items, cast to
                    // MallGoodsInfo, so this branch needs at least four items.
                    holder.thumbnail.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                    holder.price.setVisibility(View.GONE);
                    holder.multiImageLayout.setVisibility(View.VISIBLE);

                    MallGoodsInfo goods = (MallGoodsInfo)items.get(0);
                    ImageLoader.getInstance().displayImage(goods.imageSrc, holder.firstImage, options);

                    goods = (MallGoodsInfo)items.get(1);
                    ImageLoader.getInstance().displayImage(goods.imageSrc, holder.secondImage, options);

                    goods = (MallGoodsInfo)items.get(2);
                    ImageLoader.getInstance().displayImage(goods.imageSrc, holder.thirdImage, options);

                    goods = (MallGoodsInfo)items.get(3);
                    ImageLoader.getInstance().displayImage(goods.imageSrc, holder.fourthImage, options);

                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            // This tile forwards to the controller-level clickListener, not
                            // itemClickListener, and sets no tag.
                            if (clickListener != null) {
                                clickListener.onClick(view);
                            }
                        }
                    });
                }
            } else if (viewHolder instanceof ItemNewsViewHolder) {
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final RecyclerView.ViewHolder holder;

            if(type == 0){
                holder = new ItemRecommendViewHolder(inflater.inflate(R.layout.controller_navigation_sliding_161, viewGroup, false));
            }else if(type == 1){
                holder = new ItemTrailersViewHolder(inflater.inflate(R.layout.controller_navigation_sliding_167, viewGroup, false));
            }else if(type == 2){
                holder = new ItemStarringViewHolder(inflater.inflate(R.layout.controller_navigation_sliding_165, viewGroup, false));
            }else if(type == 3){
                holder = new ItemRelatedProductsViewHolder(inflater.inflate(R.layout.activity_bonus_and_discount, viewGroup, false));
            }else if(type == 4){
                holder = new ItemStillViewHolder(inflater.inflate(R.layout.controller_navigation_sliding_166, viewGroup, false));
            }else if(type == 6){
                holder = new ItemRelatedNetProductsViewHolder(inflater.inflate(R.layout.activity_bonus_and_discount_discount_controller, viewGroup, false));
            }else{
                holder = new ItemNewsViewHolder(inflater.inflate(R.layout.controller_navigation_sliding_160, viewGroup, false));
            }

            return holder;
        }

        /**
         * Each holder below only looks up its child views; if an id is absent from the inflated
         * layout, findViewById returns null and binding that field fails.
         */
        public class ItemNewsViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;

            public ItemNewsViewHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.navigation_sliding_controller_image_2);
                this.title = (TextView) itemView.findViewById(R.id.title);
            }
        }

        public class ItemRecommendViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            TextView desc;
            TextView usName;
            TextView cnName;

            public ItemRecommendViewHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.navigation_sliding_controller_image);
                this.desc = (TextView) itemView.findViewById(R.id.desc);
                this.usName = (TextView) itemView.findViewById(R.id.usName);
                this.cnName = (TextView) itemView.findViewById(R.id.cnName);
            }
        }

        public class ItemTrailersViewHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            ImageView icon;

            public ItemTrailersViewHolder(View itemView) {
                super(itemView);
                this.cover = (ImageView) itemView.findViewById(R.id.cover);
                this.icon = (ImageView) itemView.findViewById(R.id.icon);
            }
        }

        public class ItemStarringViewHolder extends RecyclerView.ViewHolder {
            LinearLayout contentLayout;
            ImageView avatar;
            TextView name;
            TextView roleName;

            public ItemStarringViewHolder(View itemView) {
                super(itemView);
                this.contentLayout = (LinearLayout) itemView.findViewById(R.id.navigation_sliding_controller_content_layout);
                this.avatar = (ImageView) itemView.findViewById(R.id.navigation_sliding_controller_avatar);
                this.name = (TextView) itemView.findViewById(R.id.item_starring_view_holder);
                this.roleName = (TextView) itemView.findViewById(R.id.rolename1);
            }
        }

        public class ItemRelatedProductsViewHolder extends RecyclerView.ViewHolder {

            LinearLayout contentLayout;
            ImageView image;
            TextView title;
            TextView price;

            public ItemRelatedProductsViewHolder(View itemView) {
                super(itemView);
                this.contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
                this.image = (ImageView) itemView.findViewById(R.id.navigation_sliding_controller_image);
                this.title = (TextView) itemView.findViewById(R.id.tv_desc);
                this.price = (TextView) itemView.findViewById(R.id.price);
            }
        }

        public class ItemStillViewHolder extends RecyclerView.ViewHolder {

            ImageView image;

            public ItemStillViewHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.navigation_sliding_controller_image_3);
            }
        }

        /**
         * Carries both a single-goods layout (thumbnail, title, price) and a four-image layout;
         * binding toggles visibility between them.
         */
        public class ItemRelatedNetProductsViewHolder extends RecyclerView.ViewHolder {

            LinearLayout contentLayout;
            RelativeLayout multiImageLayout;
            ImageView thumbnail;
            TextView title;
            TextView price;
            ImageView firstImage;
            ImageView secondImage;
            ImageView thirdImage;
            ImageView fourthImage;

            public ItemRelatedNetProductsViewHolder(View itemView) {
                super(itemView);
                this.contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
                this.multiImageLayout = (RelativeLayout)itemView.findViewById(R.id.item_thumbnail_layout);
                this.thumbnail = (ImageView)itemView.findViewById(R.id.navigation_sliding_controller_image);
                this.title = (TextView) itemView.findViewById(R.id.tv_desc);
                this.price = (TextView) itemView.findViewById(R.id.price);
                this.firstImage = (ImageView) itemView.findViewById(R.id.item_image1);
                this.secondImage = (ImageView) itemView.findViewById(R.id.item_image2);
                this.thirdImage = (ImageView) itemView.findViewById(R.id.item_image3);
                this.fourthImage = (ImageView) itemView.findViewById(R.id.item_image4);
            }
        }

    }

    /**
     * One callback serves every item type; what the view's tag holds depends on the type that was
     * bound.
     */
    public interface onNavigationItemClickListener {
        void onClick(View v);
    }

}
