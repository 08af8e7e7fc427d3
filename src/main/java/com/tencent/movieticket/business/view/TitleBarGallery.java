/*
 * Shows a title row, a right-hand text, an empty-state panel and a horizontal RecyclerView
 * inflated from one layout, and hands out access to them. The constructors that take attributes
 * first read three dimension resources (offsetX, spacing, galleryHeight), because initView uses
 * them when it builds the item decoration and sizes the list. The one-argument constructor skips
 * that step and keeps the defaults. Callers supply items through setAdapter and switch the empty
 * panel with setEmptyView or setEmptyState.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.pribero.sdk.view.recyclerview.LinearDividerItemDecoration;

public class TitleBarGallery extends FrameLayout{

    /**
     * Leading and trailing offset given to the divider decoration, in pixels; stays 0 unless the
     * offsetX attribute is set.
     */
    private int offsetX = 0;
    private int spacing = 0;
    /**
     * -1 keeps the list height from the inflated layout; initView only overrides it when the value
     * is positive.
     */
    private int galleryHeight = -1;

    private TextView titleView;
    private TextView rightTextView;
    private RecyclerView gallery;
    private RelativeLayout titleContainer;
    private View emptyView;
    private TextView emptyTextView;

    public TitleBarGallery(Context context) {
        super(context);
        initView();
    }

    public TitleBarGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    public TitleBarGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }

    private void readAttributes(Context context, AttributeSet attrs){
        if(attrs != null){
            int offsetXId = attrs.getAttributeResourceValue(null, "offsetX", -1);
            if(offsetXId != -1) {
                offsetX = context.getResources().getDimensionPixelSize(offsetXId);
            }
            int ghId = attrs.getAttributeResourceValue(null, "galleryHeight", -1);
            if(ghId != -1) {
                galleryHeight = context.getResources().getDimensionPixelSize(ghId);
            }
            int spacingId = attrs.getAttributeResourceValue(null, "spacing", -1);
            if(spacingId != -1) {
                spacing = context.getResources().getDimensionPixelSize(spacingId);
            }
        }
    }

    private void initView(){
        // With this view passed as root, the layout is attached under the FrameLayout and the
        // returned view is this view itself.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.titlebar_gallery_layout, this);
        titleContainer = (RelativeLayout) contentView.findViewById(R.id.title_group);
        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        rightTextView = (TextView) contentView.findViewById(R.id.title_bar_right_text);
        emptyView = contentView.findViewById(R.id.empty_container);
        emptyTextView = (TextView) contentView.findViewById(R.id.empty_tv);
        gallery = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        gallery.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        gallery.setItemAnimator(new DefaultItemAnimator());
        gallery.setHasFixedSize(true);
        // The decoration is built once from the values read before initView, so changing offsetX
        // or spacing afterwards has no effect on the list.
        gallery.addItemDecoration(new LinearDividerItemDecoration(offsetX, offsetX, spacing));
        if(galleryHeight > 0){
            // Edits the inflated layout params in place; they exist because the RecyclerView was
            // inflated into a parent.
            gallery.getLayoutParams().height = galleryHeight;
        }
    }

    public void hideRightText(){
        // INVISIBLE rather than GONE, so the view keeps its space in the title row.
        rightTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Null or empty strings are skipped and the previous text stays, so this cannot clear a title.
     */
    public void setTitles(String titleStr, String titleRight){
        if(!TextUtils.isEmpty(titleStr)){
            titleView.setText(titleStr);
        }
        if(!TextUtils.isEmpty(titleRight)){
            rightTextView.setText(titleRight);
        }
    }

    /**
     * Toggles the empty panel and puts drawableRes above the empty text; a drawableRes of 0
     * removes the top drawable.
     */
    public void setEmptyState(boolean isEmpty, int drawableRes){
        setEmptyView(isEmpty);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public RecyclerView getGallery(){
        return gallery;
    }

    public TextView getRightTextView(){
        return rightTextView;
    }

    public TextView getTitleView(){
        return titleView;
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        gallery.setAdapter(adapter);
    }

    public void setEmptyView(boolean isEmpty){
        if(isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }


}
