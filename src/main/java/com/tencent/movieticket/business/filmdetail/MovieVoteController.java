/*
 * Stores a context and a ViewStub given at construction and does nothing else with them.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.view.ViewStub;

public class MovieVoteController {
    private Context context;
    private ViewStub stub;

    public MovieVoteController(Context context, ViewStub stub) {
        this.context = context;
        this.stub = stub;

    }

}
