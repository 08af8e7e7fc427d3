/*
 * Reply to the bonus list: data holds one page of bonuses in bonusList plus an integer totalCount.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowBonusInfo;

import java.util.List;

public class ShowBonusListResponse extends BaseHttpResponse {

    public ShowBonusData data;

    public static class ShowBonusData {
        public List<ShowBonusInfo> bonusList;
        public int totalCount;
    }
}
