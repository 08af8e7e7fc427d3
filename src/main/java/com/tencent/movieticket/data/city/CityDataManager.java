/*
 * Manager whose constructor only passes the given context to its base class's init.
 */
package com.tencent.movieticket.data.city;

import android.content.Context;

import com.pribero.sdk.asyn.BaseAsynManager;

public class CityDataManager extends BaseAsynManager {

    public CityDataManager(Context context) {

        super.init(context);
    }


}
