/*
 * Converts a raw "more" search response into a SearchMoreResponse. fromResponse copies the success
 * flag and code, and parseSearchMore maps the body's "data" object onto SearchMore with Gson.
 * fillSpecialLists then gathers each cinema's separate special values into one list stored on that
 * cinema. Any exception during parsing or list building yields a null SearchMore.
 */
package com.tencent.movieticket.film.network.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.film.model.SearchMore;
import com.pribero.sdk.transport.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchMoreResponse extends BaseResponse {

    private SearchMore searchMore;

    /**
     * 把字符串转成bean
     *
     * @param content json字符串
     * @return 解析结果
     */
    private final static SearchMore parseSearchMore(String content) {
        SearchMore searchMore = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                json = json.getJSONObject("data");
                if (json == null) {
                    return null;
                }
                Gson gson = new Gson();
                searchMore = gson.fromJson(json.toString(), SearchMore.class);
                // This must run after Gson so that the cinemas exist; it writes specialList onto
                // each cinema.
                fillSpecialLists(searchMore);
                postProcess(searchMore);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The reset to null means a partly built object is never returned.
            searchMore = null;
        }
        return searchMore;
    }

    /**
     * 接口返回的原始数据转换成结果类
     *
     * @param response BaseResponse 通用接口返回原始数据请求
     * @return 返回SearchMoreResponse
     */
    public static SearchMoreResponse fromResponse(BaseResponse response) {
        // The response must be non-null. The flag and code are set even when the body parses to
        // null.
        SearchMoreResponse result = new SearchMoreResponse();
        result.isSuccess(response.isSuccess());
        result.responseCode(response.responseCode());
        result.setSearchMore(parseSearchMore(response.content()));
        return result;
    }

    private static void fillSpecialLists(SearchMore data) {
        if (data != null) {
            List<SearchMore.CinemasBean> cinemas = data.getCinemas();
            // A null or empty cinema list leaves the data unchanged.
            if (cinemas != null && cinemas.size() > 0) {
                for (SearchMore.CinemasBean cinema : cinemas) {
                    // A fresh list is made for each cinema, so a cinema with no special object
                    // gets an empty list rather than null.
                    List<String> specialList = new ArrayList<>();
                    SearchMore.CinemasBean.SpecialBean special = cinema.getSpecial();
                    if (special != null) {
                        // Values are added in the order 0 to 6, then 9, and nulls are skipped; for
                        // example, value0 "a" and value2 "b" with the rest null give ["a", "b"].
                        if (special.getValue0() != null) {
                            specialList.add(special.getValue0());
                        }
                        if (special.getValue1() != null) {
                            specialList.add(special.getValue1());
                        }
                        if (special.getValue2() != null) {
                            specialList.add(special.getValue2());
                        }
                        if (special.getValue3() != null) {
                            specialList.add(special.getValue3());
                        }
                        if (special.getValue4() != null) {
                            specialList.add(special.getValue4());
                        }
                        if (special.getValue5() != null) {
                            specialList.add(special.getValue5());
                        }
                        if (special.getValue6() != null) {
                            specialList.add(special.getValue6());
                        }
                        if (special.getValue9() != null) {
                            specialList.add(special.getValue9());
                        }
                    }
                    cinema.setSpecialList(specialList);
                }
            }
        }
    }

    private static void postProcess(SearchMore data) {
    }

    public SearchMore getSearchMore() {
        return searchMore;
    }

    public void setSearchMore(SearchMore searchMore) {
        this.searchMore = searchMore;
    }
}
