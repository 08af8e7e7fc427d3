/*
 * Builds a paged bonus-list query. Unlike most show requests it sends no timestamp or sign, only
 * curPage, unionId and fixed filters with status "0".
 */
package com.tencent.movieticket.net.show;

public class ShowBonusListRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowBonusListRequest(int curPage, String unionId) {
        forms = new Forms();
        forms.curPage = curPage;
        forms.unionId = unionId;
        forms.showId = "";
        forms.status = "0";
        forms.onlineId = "";
        forms.showId = "";
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        int curPage;
        String unionId;
        /**
         * The page size is fixed at ten and sent as a string, while curPage goes out as a number.
         */
        String pageSize = "10";
        String status;
        String onlineId;
        String showId;
    }
}
