/*
 * Holds the base addresses of the backend services as public static strings that request code
 * reads. The static block sets apiEnvironment and then assigns an address set per environment
 * through a chain of branches. The fields are not final, so code running after class load can
 * still reassign them.
 */
package com.tencent.movieticket.base.request;

import com.tencent.movieticket.AppPreference;

public final class YPApiConfig {

    /**
     * These initial values are the production set; the static block runs right after these
     * initialisers and may overwrite them.
     */
    public static String gatewayUrl = "http://gw-api.events.example";

    public static String hybridUrl = "https://web.events.example/hybrid/";

    public static String hybridMeUrl = "https://web.events.example/hybrid/me";

    public static String hybridBonusUrl = "https://web.events.example/hybrid/bonus";

    public static String appCgiUrl = "https://appcgi.cinema.example";

    public static String commentUrl = "https://comment.cinema.example";

    public static String appCgiHttpUrl = "http://appcgi.cinema.example";

    public static String appApiUrl = "http://app-api.cinema.example";

    public static String commonCgiUrl = "http://commoncgi.cinema.example";

    /**
     * Assigned only in the static block below.
     */
    public static String apiEnvironment;

    static {
        AppPreference.getInstance().getApiEnvironment();
        apiEnvironment = "API_OFFICIAL";
        // Each condition compares two fixed string literals, and only the final one compares equal
        // strings, so that branch is the one taken at class load.
        if ("API_PRERELEASE".equalsIgnoreCase("API_OFFICIAL")) {

            commentUrl = "https://comment-pre.cinema.example";

            gatewayUrl = "http://10.2.2.29:10102"; //内网环境


            hybridUrl = "https://web.events.example/hybrid/";
            hybridMeUrl = "https://web.events.example/hybrid/me";
            hybridBonusUrl = "https://web.events.example/hybrid/bonus";

            appCgiUrl = "http://appcgi-pre.cinema.example";
            appCgiHttpUrl = "http://appcgi-pre.cinema.example";

            appApiUrl = "http://pre-app-api.cinema.example";

            commonCgiUrl = "http://commoncgi.pre.cinema.example";

        } else if ("API_TEST".equalsIgnoreCase("API_OFFICIAL")) {
            // Unlike the pre-release branch, this one leaves the app CGI, app API and common CGI
            // addresses at their initial values.
            commentUrl = "https://comment-pre.cinema.example";

            gatewayUrl = "http://10.2.2.29:10102"; //内网环境

            hybridUrl = "http://web.test.events.example/hybrid/";
            hybridMeUrl = "http://web.test.events.example/hybrid/me";
            hybridBonusUrl = "http://web.test.events.example/hybrid/bonus";

        } else if ("API_DEV".equals("API_OFFICIAL")) {
            // This branch changes the comment, gateway and hybrid addresses and the two app API
            // addresses, but keeps appCgiUrl and commonCgiUrl.
            commentUrl = "http://comment-dev.cinema.example";

            gatewayUrl = "http://10.2.2.29:10102"; //内网环境

            hybridUrl = "http://web.test.events.example/hybrid/";
            hybridMeUrl = "http://web.test.events.example/hybrid/me";
            hybridBonusUrl = "http://web.test.events.example/hybrid/bonus";

            appCgiHttpUrl = "https://app-api-dev.cinema.example";
            appApiUrl = "https://app-api-dev.cinema.example";

        } else if ("API_OFFICIAL".equalsIgnoreCase("API_OFFICIAL")) {
            // This branch reassigns the same values the field initialisers already gave, so the
            // fields end with their production addresses.
            commentUrl = "https://comment.cinema.example";

            gatewayUrl = "http://gw-api.events.example";

            hybridUrl = "https://web.events.example/hybrid/";
            hybridMeUrl = "https://web.events.example/hybrid/me";
            hybridBonusUrl = "https://web.events.example/hybrid/bonus";

            appCgiUrl = "https://appcgi.cinema.example";
            appCgiHttpUrl = "http://appcgi.cinema.example";

            appApiUrl = "http://app-api.cinema.example";

            commonCgiUrl = "http://commoncgi.cinema.example";

        }
    }

}
