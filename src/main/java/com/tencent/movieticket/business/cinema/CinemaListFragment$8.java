/*
 * Handles the reply to an advertising-banner request by updating the fragment's banner controller.
 * On a successful, non-null response the controller is reset, then either hidden when no
 * advertisement list came back, or shown, given the list, and the banner view is reported to
 * GrowingIO with each advertisement's title. A failed request or null response only hides the
 * banner. onComplete casts the generic request and response and delegates here.
 */
package com.tencent.movieticket.business.cinema;

import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.movieticket.business.data.IWYADBanner;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.WYADBannerRequest;
import com.tencent.movieticket.net.bean.WYADBannerResponse;

import java.util.ArrayList;
import java.util.List;

class CinemaListFragment$8 extends ApiManager.ApiListener {
    final CinemaListFragment fragment;

    CinemaListFragment$8(CinemaListFragment this$0) {
        this.fragment = this$0;
    }

    public boolean handleBannerResponse(Object sender, ApiManager.ErrorStatus error, WYADBannerRequest req, WYADBannerResponse rsp) {
        if (error.isSucceed() && rsp != null) {
            // Reset runs before both the hide and the show branch.
            this.fragment.adBannerController.reset();
            if (rsp.advertising == null || rsp.advertising.getAdvertisements() == null) {
                this.fragment.adBannerController.hide();
            } else {
                this.fragment.adBannerController.show();
                this.fragment.adBannerController.setAdvertisements(rsp.advertising.getAdvertisements());
                // Titles are gathered in list order, one per advertisement, so name i matches
                // advertisement i passed to the controller.
                List<String> bannerNameList = new ArrayList();
                for (int i = 0; i < rsp.advertising.getAdvertisements().size(); i++) {
                    bannerNameList.add(((IWYADBanner) rsp.advertising.getAdvertisements().get(i)).getTitle());
                }
                GrowingIO.getInstance().trackBanner(this.fragment.adBannerController.getBannerView(), bannerNameList);
            }
        } else {
            this.fragment.adBannerController.hide();
        }
        // False is returned on every path.
        return false;
    }

    @Override
    public boolean onComplete(Object sender, ApiManager.ErrorStatus error, Object irequest, Object iresponse) {
        // The casts throw ClassCastException if other request or response types arrive here.
        return handleBannerResponse(sender, error, (WYADBannerRequest) irequest, (WYADBannerResponse) iresponse);
    }
}
