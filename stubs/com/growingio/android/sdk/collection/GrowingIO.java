// Stand-in for the GrowingIO analytics SDK (not served): page names, tracked views and banners are accepted
// and nothing is collected.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public static void setTabName(View view, String name) {
    }

    public static void ignoredView(View view) {
    }

    /**
     * Keeps neither page nor name; it only returns this so calls chain as on the SDK.
     */
    public GrowingIO setPageName(Object page, String name) {
        return this;
    }

    public GrowingIO setPageGroup(Activity activity, String group) {
        return this;
    }

    public GrowingIO setPS1(Activity activity, String value) {
        return this;
    }

    public GrowingIO setPS2(Activity activity, String value) {
        return this;
    }

    public GrowingIO trackFragment(Activity activity, Object fragment) {
        return this;
    }

    public GrowingIO trackBanner(View banner, List<String> names) {
        return this;
    }
}
