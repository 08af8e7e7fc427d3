/*
 * Drives the home screen's category list: each row is a titled gallery whose contents come from
 * one ShowTypeItem. setData stores both the categories to display and the full list of item types,
 * then refreshes. getView reuses a row's holder, sets the row title and a "check all" text, and
 * gives the gallery a new GalleryAdapter for that category's shows. Tapping "check all" looks up
 * the category's index among the item types and opens the type screen at that index.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.TitleBarGallery;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowTypeActivity;
import com.tencent.movieticket.show.model.ShowTypeItem;
import com.tencent.movieticket.show.net.ShowItemTypeResponse;
import com.tencent.movieticket.show.util.AppUtil;

import java.util.ArrayList;

/**
 * 首页分类列表的适配器，每个分类都是以gallery的形式展示。
 */
public class HomeListAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds only the adapter made by the most recent getView call, and that is the one refreshed
     * in notifyDataSetChanged.
     */
    private GalleryAdapter galleryAdapter;
    /**
     * Starts empty but may become null after setData; the click handler checks for both.
     */
    private ArrayList<ShowItemTypeResponse.ItemType> itemTypes = new ArrayList<ShowItemTypeResponse.ItemType>();
    private ArrayList<ShowTypeItem> typeItems;

    static class ViewHolderList {
        TitleBarGallery gallery;
    }

    public HomeListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Both lists are kept by reference; the click handler reads itemTypes when tapped, so it sees
     * the list from the latest setData.
     */
    public void setData(ArrayList<ShowTypeItem> typeItems, ArrayList<ShowItemTypeResponse.ItemType> itemTypes) {
        this.typeItems = typeItems;
        this.itemTypes = itemTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return typeItems == null ? 0 : typeItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Null before setData; otherwise the position must be within typeItems.
        return typeItems == null ? null : typeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolderList viewHolder;
        if (view == null) {
            viewHolder = new ViewHolderList();
            // Inflated without a parent, so the layout's root layout parameters are not applied by
            // the inflater.
            view = inflater.inflate(R.layout.item_gallery_list_home, null);
            viewHolder.gallery = (TitleBarGallery) view.findViewById(R.id.titlebar_gallery_home);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderList) view.getTag();
        }

        if (typeItems != null) {
            final ShowTypeItem showTypeItem = typeItems.get(position);
            // A type with a null or empty name hides the row's gallery instead of rebinding it.
            if (showTypeItem != null && !TextUtils.isEmpty(showTypeItem.typeName)) {
                viewHolder.gallery.setVisibility(View.VISIBLE);
                viewHolder.gallery.setTitles(showTypeItem.typeName, context.getString(R.string.show_list_checkall));
                // A new adapter per bind, so a recycled row never shows the shows of the category
                // it held before.
                galleryAdapter = new GalleryAdapter(context);
                galleryAdapter.setItems(showTypeItem.items);
                viewHolder.gallery.setAdapter(galleryAdapter);

                // 这两个分类不提供进入分类列表的入口
                if (showTypeItem.typeName.equals(AppUtil.getString(context, R.string.show_top_category_group_new))
                        || showTypeItem.typeName.equals(AppUtil.getString(context, R.string.show_guide_recommend))) {
                    viewHolder.gallery.getRightTextView().setVisibility(View.GONE);
                } else {
                    viewHolder.gallery.getRightTextView().setVisibility(View.VISIBLE);
                    viewHolder.gallery.getRightTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (itemTypes != null && itemTypes.size() > 0) {
                                // Ends on the last matching index; with names [A, B, A] and
                                // typeName A it is 2.
                                int catIdx = -1;
                                for (int i = 0; i < itemTypes.size(); i++) {
                                    String catName = itemTypes.get(i).name;
                                    if (!TextUtils.isEmpty(catName) && showTypeItem.typeName.equals(catName)) {
                                        catIdx = i;
                                    }
                                }
                                // No match opens nothing, but the report below is still sent
                                // whenever the type list is non-empty.
                                if (catIdx >= 0) {
                                    ShowTypeActivity.start(context, catIdx, itemTypes);
                                }
                                ShowReport.reportCode20125();
                            }
                        }
                    });
                }
            } else {
                viewHolder.gallery.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
    }
}
