/*
 * Sends an ad banner's impression or click tracking URLs. Each reporter reads the URL list from
 * the banner and posts one task to AdThread. That task fills in a timestamp and queues one GET
 * request on ADReportQueue for each non-empty URL. A null banner or an empty list sends nothing.
 */
package com.tencent.movieticket.ad.report;

import android.text.TextUtils;

import com.tencent.movieticket.ad.IWYADBanner;

import java.util.List;

public class ExternalAdReport {


    public static void reportShows(IWYADBanner item) {
        if (null == item) {
            return;
        }
        final List<String> shows = item.getShows();
        if (null != shows && !shows.isEmpty()) {
            // The list is read later on AdThread, so each timestamp is taken when its URL is sent,
            // not when the report is made.
            AdThread.post(new Runnable() {
                @Override
                public void run() {
                    for (String report : shows) {
                        if (!TextUtils.isEmpty(report))
                            ADReportQueue.getInstance().addRequest(new ExternalAdRequest(replaceTimestamp(report)));
                    }
                }
            });
        }
    }

    /**
     * Replaces every "{{ts}}" with the current epoch milliseconds, so "a?t={{ts}}" becomes "a?t="
     * followed by that number; a URL without the marker comes back unchanged.
     */
    private static String replaceTimestamp(String url) {
        return url.replace("{{ts}}",String.valueOf(System.currentTimeMillis()));

    }


    public static void reportClicks(IWYADBanner item) {
        if (null == item) {
            return;
        }
        final List<String> clicks = item.getClicks();
        if (null != clicks && !clicks.isEmpty()) {
            AdThread.post(new Runnable() {
                @Override
                public void run() {
                    for (String report : clicks) {
                        if (!TextUtils.isEmpty(report))
                            ADReportQueue.getInstance().addRequest(new ExternalAdRequest(replaceTimestamp(report)));
                    }
                }
            });
        }
    }
}
