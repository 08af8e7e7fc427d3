package com.tencent.movieticket.show.activity;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.ShowReportHelper;
import com.tencent.movieticket.show.model.ShowSectionInfo;
import com.tencent.movieticket.show.view.MyProgressDialog;
import com.tendcloud.tenddata.TCAgent;

class ShowChooseSectionActivity$1 implements View.OnClickListener {
    final ShowChooseSectionActivity activity;

    ShowChooseSectionActivity$1(ShowChooseSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        // Logged before the same-section check, so a repeat tap is counted too.
        TCAgent.onEvent(activity, ShowReportHelper.LabelId.SHOW_SELECT_SECTION_CLICK_EVENT_TIME);

        ShowSectionInfo section = (ShowSectionInfo)view.getTag(R.id.show_section_view_id);
        // A tap on the section already chosen does nothing more. selectedSection is non-null,
        // because buttons exist only after the response set it.
        if (!TextUtils.equals(section.show_id, activity.selectedSection.show_id)) {
            activity.selectedSection = section;
            activity.changeSectionController.setSection(section);
            // The progress dialog is shown here and is not dismissed in this class.
            MyProgressDialog.show(activity);
            activity.updateCheckedSection();
        }
    }
}
