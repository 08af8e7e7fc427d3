/*
 * Three static hooks, each sending one fixed event code to ExternalReport.onEvent.
 */
package com.tencent.movieticket.match;

import com.tencent.movieticket.utils.report.ExternalReport;

public class MatchReport {

    public static void reportFirstEvent() {
        ExternalReport.onEvent("10161");
    }

    public static void reportSecondEvent() {
        ExternalReport.onEvent("21902");
    }

    public static void reportThirdEvent() {
        ExternalReport.onEvent("40321");
    }
}
