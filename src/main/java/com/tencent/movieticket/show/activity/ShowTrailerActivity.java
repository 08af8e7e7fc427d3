/*
 * Reads a show item and a starting tab from the intent, and titles the screen with the item's
 * itemTitleCN. It builds a ShowTrailerController and a ShowStagePhotoController over the two tab
 * layouts. refreshView hands the item to both controllers, so both tabs are filled up front.
 * selectTab only switches which layout is visible and which tab label looks selected, so switching
 * tabs never reloads data.
 */
package com.tencent.movieticket.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.view.ShowStagePhotoController;
import com.tencent.movieticket.show.view.ShowTrailerController;
import com.tencent.movieticket.utils.ui.AnimaUtils;

/**
 * Trailers and stage photos of a show, on two tabs. Tab 0 shows the trailer, tab 1 the photos.
 */
public class ShowTrailerActivity extends ShowBaseActivity {

    /**
     * These are the values carried by EXTRA_TAB and taken by selectTab; a missing extra falls back
     * to the trailer tab.
     */
    private static final int TAB_TRAILER = 0;
    private static final int TAB_STAGE_PHOTO = 1;

    private static final String EXTRA_TAB = "show_trailer_tab";
    private static final String EXTRA_ITEM = "show_trailer_item";

    /**
     * Read as a Serializable extra and may be null; then the title stays unset and neither
     * controller is given data.
     */
    private ShowItemDetailInfo.ItemDetalInfoItem itemInfo;
    private int tab;
    private TextView trailerTab;
    private TextView stagePhotoTab;
    private View trailerLayout;
    private View stagePhotoLayout;
    private ShowTrailerController trailerController;
    private ShowStagePhotoController stagePhotoController;

    public static void start(Context context, int tab, ShowItemDetailInfo.ItemDetalInfoItem itemInfo) {
        Intent intent = new Intent(context, ShowTrailerActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_ITEM, itemInfo);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_activity_trailer);
        trailerTab = (TextView) findViewById(R.id.tab_trailer);
        stagePhotoTab = (TextView) findViewById(R.id.tab_stage_photo);
        trailerLayout = findViewById(R.id.layout_trailer);
        stagePhotoLayout = findViewById(R.id.layout_stage_photo);
        init();
    }

    @Override
    protected void initData() {
        itemInfo = (ShowItemDetailInfo.ItemDetalInfoItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        tab = getIntent().getIntExtra(EXTRA_TAB, TAB_TRAILER);
    }

    @Override
    protected void initView() {
        if (itemInfo != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(itemInfo.itemTitleCN);
        }
        trailerController = new ShowTrailerController(this, trailerLayout);
        stagePhotoController = new ShowStagePhotoController(this, stagePhotoLayout, R.id.grid_stage_photo,
                R.id.stage_photo_loading);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        trailerTab.setOnClickListener(this);
        stagePhotoTab.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        if (itemInfo != null) {
            trailerController.bindItem(itemInfo);
            stagePhotoController.showImages(itemInfo);
        }
        // Runs even without an item, so the layouts still switch to the starting tab.
        selectTab(tab);
    }

    private void selectTab(int tab) {
        // The stored tab is what a later refreshView selects again, so a repeat refresh keeps the
        // tab the user last chose.
        this.tab = tab;
        // Any value other than 1 counts as the trailer tab, so an unknown tab from the intent, say
        // 5, opens on the trailer.
        boolean trailer = tab != TAB_STAGE_PHOTO;
        trailerTab.setSelected(trailer);
        stagePhotoTab.setSelected(!trailer);
        trailerLayout.setVisibility(trailer ? View.VISIBLE : View.GONE);
        stagePhotoLayout.setVisibility(trailer ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tab_trailer:
                selectTab(TAB_TRAILER);
                break;
            case R.id.tab_stage_photo:
                selectTab(TAB_STAGE_PHOTO);
                break;
            default:
                break;
        }
    }
}
