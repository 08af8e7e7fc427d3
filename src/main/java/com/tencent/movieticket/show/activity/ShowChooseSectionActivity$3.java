package com.tencent.movieticket.show.activity;

import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.show.ShowItemSectionRequest;
import com.tencent.movieticket.net.show.ShowItemSectionResponse;
import com.tencent.movieticket.show.view.MyProgressDialog;

class ShowChooseSectionActivity$3 extends ApiManager.ApiListener {
    final ShowChooseSectionActivity activity;

    ShowChooseSectionActivity$3(ShowChooseSectionActivity activity) {
        this.activity = activity;
    }

    public boolean handleSectionResponse(Object sender, ApiManager.ErrorStatus errorStatus, ShowItemSectionRequest request, ShowItemSectionResponse response) {
        // Hidden first on every outcome, so the error view or the content replaces it.
        activity.loadingView.hide();
        // A failed call, a null response and an invalid response all end in the same error view.
        if (!errorStatus.isSucceed() || response == null || !response.isValid()) {
            activity.loadingView.showError();
        } else if (response.data.size() > 0) {
            ShowChooseSectionActivity.addUnpausedSectionsOf(activity, response.data);
            if (activity.sections.size() > 0) {
                // The first unpaused section becomes the default choice. This must be set before
                // populateSectionViews, which reads it.
                activity.selectedSection = activity.sections.get(0);
                MyProgressDialog.show(activity);
                activity.changeSectionController.setData(activity.item, activity.selectedSection);
                activity.changeSectionController.setMode(0);
                activity.populateSectionViews();
            }
        }
        return false;
    }

    @Override
    public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, Object request, Object response) {
        // The casts assume the request was made by loadSections.
        return handleSectionResponse(sender, errorStatus, (ShowItemSectionRequest) request, (ShowItemSectionResponse) response);
    }
}
