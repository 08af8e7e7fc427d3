package com.tencent.movieticket.business.mywant;

import android.content.Context;
import android.view.View;

/**
 * One page of the want screen: the first tab lists the films the user wants to see, the second the
 * shows. Both lists are sorted by the time they were marked.
 */
public class WantController {

    private static final int SORTED_LIST = 0;

    private final Context context;
    private final View rootView;
    private AbsractWantController listController;

    public WantController(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void initFirstTab() {
        listController = new WantMovieListController(context, rootView, SORTED_LIST);
    }

    public void initSecondTab() {
        listController = new WantShowListController(context, rootView, SORTED_LIST);
    }

    public void refresh() {
        if (listController != null) {
            listController.refresh();
        }
    }
}
