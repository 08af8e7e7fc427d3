/*
 * Fills one LinearLayout with ad content in one of two forms: a stack of titled banner images, or
 * one titled horizontal RecyclerView per category. Each show method clears the container and
 * rebuilds it from its input, but only when that input is non-empty; a null or empty input leaves
 * the earlier views in place. Banner taps go to the image listener with the ad's link; item and
 * button taps in category rows go from each ShowAdItemAdapter through a forwarding listener to the
 * item listener. Both listeners are read when the tap happens, so they can be set at any time.
 */
package com.tencent.movieticket.show.ad;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.show.net.ShowAdlistResponse;
import com.tencent.movieticket.show.net.ShowAdlistResponse.AdItem;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShowAdItemController {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout container;
    private IShowAdItemListener itemListener;
    private IShowAdImageListener imageListener;

    /**
     * The container is owned by the caller; this class only removes and adds its children.
     */
    public ShowAdItemController(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        this.inflater = LayoutInflater.from(context);
    }

    public void setImageListener(IShowAdImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setItemListener(IShowAdItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Each element becomes one inflated banner added in list order.
     */
    public void showAdList(List<ShowAdlistResponse.Item> adList) {
        if (adList != null && adList.size() > 0) {
            container.removeAllViews();
            for (final ShowAdlistResponse.Item item : adList) {
                View view = View.inflate(context, R.layout.view_showad_container, null);
                TextView adTitle = (TextView) view.findViewById(R.id.tv_ad_title);
                EnhancedImageView image = (EnhancedImageView) view.findViewById(R.id.iv_ad_image);
                float radius = context.getResources().getDisplayMetrics().density * 5;
                image.setRoundAngle(radius);
                // A null or empty title leaves whatever text the layout provides.
                if (!TextUtils.isEmpty(item.ad_title)) {
                    adTitle.setText(item.ad_title);
                }
                // With no ad_image the image view gets the home-ad placeholder option set and its
                // click does nothing.
                String imageUrl = "";
                if (item.ad_image != null) {
                    imageUrl = item.ad_image.image;
                }
                ImageLoader.getInstance().displayImage(imageUrl, image, ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_pic_home_ad));

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Checks ad_image again at click time, so an ad without an image never
                        // reports a link.
                        if (imageListener != null && item.ad_image != null) {
                            imageListener.onImageClick(item.ad_image.app_link);
                        }
                    }
                });
                container.addView(view);
            }
        }
    }

    /**
     * One row per map key, in the order the map's key set iterates, so a LinkedHashMap keeps
     * insertion order while a HashMap gives no fixed order.
     */
    public void showAdCategories(Map<String, List<AdItem>> map) {
        if (map != null && map.size() > 0) {
            container.removeAllViews();
            Set<String> set = map.keySet();
            for (String key : set) {
                final List<AdItem> list = map.get(key);
                // The key becomes the row's visible title.
                View view = inflater.inflate(R.layout.view_showad_category, null);
                TextView adTitle = (TextView) view.findViewById(R.id.tv_ad_title);
                adTitle.setText(key);

                RecyclerView adList = (RecyclerView) view.findViewById(R.id.recycler_view);
                // Each row gets its own adapter over that key's list, which may be null and then
                // shows no items.
                ShowAdItemAdapter adapter = new ShowAdItemAdapter(context, list);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                adList.setLayoutManager(manager);
                adList.setAdapter(adapter);
                // Adapts the adapter's nested listener type to this controller's own interface of
                // the same shape.
                adapter.setListener(new ShowAdItemAdapter.IShowAdItemListener() {
                    @Override
                    public void onItemClick(AdItem item) {
                        if (itemListener != null) {
                            itemListener.onItemClick(item);
                        }
                    }

                    @Override
                    public void onItemButtonClick(AdItem item) {
                        if (itemListener != null) {
                            itemListener.onItemButtonClick(item);
                        }
                    }
                });
                container.addView(view);
            }
        }
    }

    /**
     * Receives the app_link of the tapped banner's image.
     */
    public interface IShowAdImageListener {
        //点击图片时间
        void onImageClick(String appLinkUrl);
    }

    /**
     * Same two callbacks as the adapter's interface, kept separate so callers depend only on this
     * controller.
     */
    public interface IShowAdItemListener {
        void onItemClick(AdItem item);
        void onItemButtonClick(AdItem item);
    }
}
