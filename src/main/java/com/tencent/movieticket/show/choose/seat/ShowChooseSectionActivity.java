/*
 * Loads the sections of one online item and shows the first section that is neither paused nor
 * pseudo in the seat controller. The user can then switch sections from a pop-up list. The reply
 * replaces the sections list and is also handed to the pop-up. Each selection rewrites the
 * isSelected flag on every entry, so the pop-up's adapter can redraw after notifyDataSetChanged. A
 * failed or empty load shows the empty view, and tapping it reloads; a traffic-control reply opens
 * the item's alert dialog instead.
 */
package com.tencent.movieticket.show.choose.seat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowBaseActivity;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowSectionInfo;
import com.tencent.movieticket.show.net.ShowItemSectionRequest;
import com.tencent.movieticket.show.net.ShowItemSectionResponse;
import com.tencent.movieticket.show.view.ShowChangeSeactionController;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.TorvitorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Section choice of a show with seat selection: loads the show's sections, shows the area map of
 * the chosen one (an H5 page) and lets the user switch sections from a pop-up list. Picking an area
 * on the map opens ShowChooseSeatActivity for it.
 */
public class ShowChooseSectionActivity extends ShowBaseActivity {

    /**
     * Keys of the extras that start writes; the online id key is the same string that
     * ShowUnChooseSeatActivity uses.
     */
    private static final String EXTRA_TITLE = "show_choose_section_title";
    private static final String EXTRA_VENUE = "show_choose_section_venue";
    private static final String EXTRA_ONLINE_ID = "show_detail_item_online_id";
    private static final String EXTRA_SHOW_ANSWER = "show_choose_section_show_answer";
    private static final String EXTRA_PROBLEMS = "show_choose_section_problems";
    private static final String EXTRA_SLIDER_VERIFY = "show_choose_section_slider_verify";

    private TextView titleView;
    private TextView venueView;
    private TextView sectionView;
    private NetLoadingView loadingView;
    private ShowChangeSeactionController seatController;
    private ChooseLIstPopWindow sectionWindow;

    private String itemTitle;
    private String venueName;
    private String onlineId;
    /**
     * Starts empty, so the section button does nothing until a load succeeds.
     */
    private List<ShowSectionInfo> sections = new ArrayList<ShowSectionInfo>();
    /**
     * Stays null until the first selection; selectSection uses that null to choose between setting
     * up the seat view and only reloading its page.
     */
    private ShowSectionInfo selectedSection;

    /**
     * The answer list and the slider check of the item travel with the intent.
     */
    public static void start(Context context, String title, String venueName, String onlineId, boolean showAnswer,
                             ArrayList<ShowItemDetailInfo.Answer> problemList, boolean showSliderVerify) {
        Intent intent = new Intent(context, ShowChooseSectionActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_VENUE, venueName);
        intent.putExtra(EXTRA_ONLINE_ID, onlineId);
        intent.putExtra(EXTRA_SHOW_ANSWER, showAnswer);
        intent.putExtra(EXTRA_PROBLEMS, problemList);
        intent.putExtra(EXTRA_SLIDER_VERIFY, showSliderVerify);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_activity_choose_section);
        titleView = (TextView) findViewById(R.id.tv_show_title);
        venueView = (TextView) findViewById(R.id.tv_show_venue);
        sectionView = (TextView) findViewById(R.id.btn_choose_section);
        // The loading view starts hidden; loadSections shows it and hides it again when the reply
        // arrives.
        loadingView = new NetLoadingView(this, R.id.show_section_root);
        loadingView.hideAll();
        init();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        itemTitle = intent.getStringExtra(EXTRA_TITLE);
        venueName = intent.getStringExtra(EXTRA_VENUE);
        onlineId = intent.getStringExtra(EXTRA_ONLINE_ID);
    }

    @Override
    protected void initView() {
        titleView.setText(itemTitle);
        venueView.setText(venueName);
        seatController = new ShowChangeSeactionController(this, (ViewStub) findViewById(R.id.stub_choose_section));
        sectionWindow = new ChooseLIstPopWindow(this);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        sectionView.setOnClickListener(this);
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSections();
            }
        });
        // A pick closes the pop-up, applies the section, then redraws the list so the new
        // isSelected flags show.
        sectionWindow.setListener(new IChoosePopWindowListener() {
            @Override
            public void onItemSelected(ChooseSeatAdapter adapter, ShowSectionInfo section) {
                sectionWindow.dismiss();
                selectSection(section);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClose() {
                sectionWindow.dismiss();
            }
        });
    }

    @Override
    protected void refreshView() {
        loadSections();
    }

    private void loadSections() {
        loadingView.showLoading();
        // The request carries the item's online id and the login id.
        ApiManager.getInstance().getAsync(new ShowItemSectionRequest(onlineId, getLoginId()),
                new ApiManager.ApiListener<ShowItemSectionRequest, ShowItemSectionResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status, ShowItemSectionRequest request,
                                              ShowItemSectionResponse response) {
                        // The reply can arrive after the screen is closing, when its views should
                        // no longer be touched.
                        if (isFinishing()) {
                            return false;
                        }
                        loadingView.hideAll();
                        if (status.isSucceed() && response != null && response.isValid()) {
                            sections = response.data;
                            sectionWindow.setSections(sections);
                            // If every section is paused or pseudo, the list still reaches the
                            // pop-up but the page shows the empty view. For example, with [paused
                            // A, B], B opens.
                            ShowSectionInfo first = firstSelectable(sections);
                            if (first != null) {
                                selectSection(first);
                            } else {
                                loadingView.showEmpty();
                            }
                            return false;
                        } else if (status.isTrafficControl()) {
                            if (!TextUtils.isEmpty(onlineId)) {
                                TorvitorDialog.showAlertThenOpenDetail(ShowChooseSectionActivity.this, onlineId);
                            }
                            return true;
                        }
                        // Any other failure, including a null or invalid response, lands here.
                        loadingView.showEmpty();
                        return false;
                    }
                });
    }

    // Paused and pseudo sections cannot be bought, so the first one that is neither opens.
    private static ShowSectionInfo firstSelectable(List<ShowSectionInfo> list) {
        for (ShowSectionInfo section : list) {
            if (!section.is_pause && !section.isPseudo()) {
                return section;
            }
        }
        return null;
    }

    private void selectSection(ShowSectionInfo section) {
        // Compares by identity, so exactly one entry is flagged when the section comes from this
        // list, and none when it does not.
        for (ShowSectionInfo info : sections) {
            info.isSelected = info == section;
        }
        // Computed before selectedSection is overwritten, because afterwards it could never be
        // null.
        boolean first = selectedSection == null;
        selectedSection = section;
        sectionView.setText(section.show_name);
        if (first) {
            // The first section sets up the whole seat view with the title and venue; later
            // sections only reload the page for the new section.
            seatController.showSeatSelection(itemTitle, venueName, section);
        } else {
            seatController.loadSeatPage(section);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Reports the back tap before finishing.
                ShowReport.reportSectionBack();
                finish();
                break;
            case R.id.btn_choose_section:
                // Before the sections arrive, the pop-up would have nothing to list.
                if (!sections.isEmpty()) {
                    sectionWindow.showAsDropDown(sectionView);
                }
                break;
            default:
                break;
        }
    }
}
