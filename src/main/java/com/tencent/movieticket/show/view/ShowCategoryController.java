/*
 * Shows show categories as a horizontally paged grid: each ViewPager page holds a GridView of up
 * to 8 items in 4 columns. setItemTypes hides the block on null or empty input and otherwise
 * rebuilds every page from the list. Clicks on any grid cell come back to this controller, which
 * maps the cell to its index in the full list and forwards that ItemType and index to the
 * registered CategoryItemClickListener.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.adapter.ShowCategoryAdapter;
import com.tencent.movieticket.show.adapter.ShowCategoryGridAdapter;
import com.tencent.movieticket.show.net.ShowItemTypeResponse;
import com.tencent.movieticket.show.net.ShowItemTypeResponse.ItemType;

import java.util.ArrayList;
import java.util.List;

public class ShowCategoryController implements AdapterView.OnItemClickListener {

    public interface CategoryItemClickListener {
        void onItemSelected(ShowItemTypeResponse.ItemType it, int position);
    }

    private ShowCategoryGridAdapter gridAdapter;

    private ShowCategoryAdapter categoryAdapter;

    private ViewPager viewPager;

    private View contentView;

    private final ViewGroup parentContainer;

    private Context context;

    private CategoryItemClickListener itemClickListener;

    private ArrayList<ItemType> itemTypes;

    public ShowCategoryController(Context context, ViewGroup categoryContainer) {
        this.context = context;
        this.parentContainer = categoryContainer;
        initViews(parentContainer);
    }

    private void initViews(ViewGroup categoryContainer) {
        // The block starts GONE and becomes visible only when setItemTypes receives a non-empty
        // list.
        contentView = View.inflate(context, R.layout.show_category_layout, null);
        categoryContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setVisibility(View.GONE);

        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
    }

    private void buildPages(ArrayList<ItemType> itemTypes) {
        // The list is kept so that onItemClick can resolve a page-local position back to the full
        // list later.
        this.itemTypes = itemTypes;

        // The page count rounds up: 17 items give ceil(17 / 8.0) = 3 pages, and the last page
        // holds a single item.
        int pages = (int) Math.ceil(itemTypes.size() / 8.0);

        LayoutInflater inflater = LayoutInflater.from(context);

        List<View> pageViews = new ArrayList<View>();

        for (int i = 0; i < pages; i++) {
            View gridPageView = inflater.inflate(R.layout.show_category_grid_page, null);
            GridView gridView = (GridView) gridPageView.findViewById(R.id.gridCategory);

            // Each page gets its own adapter, loaded with page i of the list and told its index.
            // The field ends up holding only the last page's adapter, while each GridView keeps
            // its own.
            gridAdapter = new ShowCategoryGridAdapter(context);
            gridAdapter.setPageSize(8);
            gridAdapter.loadPage(itemTypes, i);
            gridAdapter.setPageIndex(i);

            gridView.setCacheColorHint(0);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);

            gridView.setAdapter(gridAdapter);
            gridView.setNumColumns(4);

            pageViews.add(gridPageView);

            gridView.setOnItemClickListener(this);
        }

        // A new pager adapter with the new page views replaces any previous one, so each call to
        // setItemTypes rebuilds all pages from scratch.
        categoryAdapter = new ShowCategoryAdapter(context);
        categoryAdapter.setViews(pageViews);

        viewPager.setAdapter(categoryAdapter);
    }

    public void setItemClickListener(CategoryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemTypes(ArrayList<ItemType> itemTypes) {
        if (itemTypes != null && itemTypes.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            buildPages(itemTypes);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page index comes from the clicked grid's own adapter because position only counts
        // within that page. For example, position 2 on page 1 maps to 1 * 8 + 2 = 10 in itemTypes.
        // Nothing is sent when no listener is set.
        ShowCategoryGridAdapter pageGridAdapter = (ShowCategoryGridAdapter) parent.getAdapter();
        int index = pageGridAdapter.getPageIndex() * 8 + position;
        if (itemClickListener != null) {
            if (itemTypes != null && itemTypes.size() > 0) {
                itemClickListener.onItemSelected(itemTypes.get(index), index);
            }
        }
    }
}
