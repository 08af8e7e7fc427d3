/*
 * Turns a raw guide response into a MovieGuideWholeResponse. parser_json copies the success flag
 * and response code, then parseJson reads the "data" object of the body and maps it with Gson onto
 * GuideWholeData, whose data list holds one GuiData per movie.
 */
package com.tencent.movieticket.film.network.guide;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.transport.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieGuideWholeResponse extends BaseResponse implements
        UnProguardable {

    public GuideWholeData guideWholeData;

    /**
     * 把字符串转成bean
     * @param content json字符串
     * @return 解析结果
     */
    private static GuideWholeData parseJson(String content) {
        GuideWholeData guideWholeData = null;
        try {
            // A null or empty body leaves guideWholeData null without any parsing.
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                json = json.getJSONObject("data");
                if (json == null) {
                    return null;
                }

                Gson gson = new Gson();
                // Gson maps JSON keys to fields by name, so total, page, num and data must match
                // the server keys exactly.
                guideWholeData = gson.fromJson(json.toString(), GuideWholeData.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return guideWholeData;
    }

    public static MovieGuideWholeResponse parser_json(
            BaseResponse mBaseResponse) {
        MovieGuideWholeResponse result = null;
        // A null input gives a null result rather than an empty response.
        if (mBaseResponse != null) {
            result = new MovieGuideWholeResponse();
            result.isSuccess(mBaseResponse.isSuccess());
            result.responseCode(mBaseResponse.responseCode());
            result.setData(parseJson(mBaseResponse.content()));
        }
        return result;
    }

    public void setData(GuideWholeData data) {
        this.guideWholeData = data;
    }


    public class GuideWholeData implements UnProguardable {
        public int total;

        public int page;

        public int num;

        //电影列表
        public List<GuiData> data;

    }


    public class GuiData implements UnProguardable {
        public String movieId;

        public String title;


        public String cover_img_large;

        public int taken;


        public boolean isTaken() {
            // Only 1 counts as taken; 0, any other number, or an absent field (which Gson leaves
            // at 0) gives false.
            return taken == 1;
        }
    }


}
