/*
 * Callback receiver for current city data and parsed share information.
 */
package com.tencent.movieticket.url;

import org.json.JSONObject;

public interface IJsStandard extends IJs {
    void onCityInfo(JSONObject jsonObject);

    void onShareInfo(UrlH5Info urlH5Info);
}
