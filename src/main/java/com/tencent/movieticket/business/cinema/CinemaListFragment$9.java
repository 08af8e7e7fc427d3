/*
 * Merges the server's favourite-cinema list into the favourites stored in AppPreference for the
 * fragment's city. On a successful, non-null response, each cinema id not yet stored is added and
 * the rest are skipped; nothing is removed. A failed request changes nothing. onComplete casts and
 * delegates here.
 */
package com.tencent.movieticket.business.cinema;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.business.data.FavCinemaInfo;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.FavCinemaListRequest;
import com.tencent.movieticket.net.bean.FavCinemaListResponse;

class CinemaListFragment$9 extends ApiManager.ApiListener {
    final CinemaListFragment fragment;

    CinemaListFragment$9(CinemaListFragment this$0) {
        this.fragment = this$0;
    }

    public boolean handleFavCinemaResponse(Object sender, ApiManager.ErrorStatus error, FavCinemaListRequest req, FavCinemaListResponse rsp) {
        if (error.isSucceed() && rsp != null) {
            FavCinemaInfo favCinemaInfo = rsp.data;
            // The null checks sit in the loop condition, so missing data or a missing cinemaList
            // just means zero iterations.
            for (int j = 0; favCinemaInfo != null && favCinemaInfo.cinemaList != null && j < favCinemaInfo.cinemaList.size(); j++) {
                // Integer.parseInt throws NumberFormatException if cityId is not numeric. The id
                // is checked as a long but stored as its decimal string, e.g. 1024L becomes
                // "1024".
                if (!AppPreference.getInstance().isFavCinema(Integer.parseInt(this.fragment.cityId), ((Long) favCinemaInfo.cinemaList.get(j)).longValue())) {
                    AppPreference.getInstance().addFavCinema(this.fragment.cityId, "" + favCinemaInfo.cinemaList.get(j));
                }
            }
        }
        // False is returned whatever the outcome.
        return false;
    }

    @Override
    public boolean onComplete(Object sender, ApiManager.ErrorStatus error, Object irequest, Object iresponse) {
        return handleFavCinemaResponse(sender, error, (FavCinemaListRequest) irequest, (FavCinemaListResponse) iresponse);
    }
}
