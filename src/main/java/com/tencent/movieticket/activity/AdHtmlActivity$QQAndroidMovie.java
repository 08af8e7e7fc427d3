/*
 * Turns string requests into app actions for one AdHtmlActivity: it reports the app version,
 * current city and login state as strings, and opens native screens from string ids. Methods that
 * take ids first check them for emptiness, several replace a city id of "_" with the current
 * city's id or "-1", and ids are parsed with Integer.valueOf inside try blocks that swallow any
 * exception, so bad input opens nothing. goShare writes the chosen URL and title into the
 * activity's share fields, and openL and goCityList start activities whose results
 * AdHtmlActivity.onActivityResult handles under codes 100 and 1986.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.ShareActionAdapter;
import com.tencent.movieticket.data.city.City;

public final class AdHtmlActivity$QQAndroidMovie {

    /**
     * Owning activity, set once in the constructor; every method reads or writes its context,
     * share fields, handler and popups through this reference.
     */
    final AdHtmlActivity activity;

    /**
     * Returns the installed package's versionName, or an empty string if the package lookup
     * throws.
     */
    public String getVersion()
    {
        String verName;
        try {
            Context ctx = activity.context;
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            verName = info.versionName;
        }
        catch (Exception e) {
            e.printStackTrace();
            verName = "";
        }

        return verName;
    }

    /**
     * Returns an empty string when no current city is set.
     */
    public String getCityName() {
        City city = AppPreference.getInstance().getCurrentCity();
        String cityName = city != null ? city.getName() : "" ;
        return cityName;
    }

    /**
     * Returns "-1" instead of null when no current city is set; resolveCityId and the
     * city-resolving go methods use the same fallback.
     */
    public String getCityId() {
        City city = AppPreference.getInstance().getCurrentCity();
        String cityId = city != null ? city.getId() : "-1";
        return cityId;
    }

    /**
     * Shows a bottom popup listing share targets, and returns at once if the thumbnail or url is
     * empty; the thumbnail is only checked, not used further. When a row is tapped, its url and
     * title are copied to the activity before the activity's shareItemListener runs the share.
     */
    public void goShare(final String thumnail, final String url, final String title) {
        if (TextUtils.isEmpty(thumnail) || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            LayoutInflater inflater = LayoutInflater.from(activity.context);
            LinearLayout shareMenuLayout = (LinearLayout) inflater
                    .inflate(R.layout.share_action_menu_layout, null);

            final ListView shareActionListView = (ListView) shareMenuLayout
                    .findViewById(R.id.shareActionMenuListView);

            shareActionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Header rows shift list positions, so they are subtracted. The resulting
                    // index is passed on as the ShareLayout item id, so the adapter's row order
                    // must match the TYPE_ constants that shareItemListener switches on.
                    if (shareActionListView.getHeaderViewsCount() > 0) {
                        position -= shareActionListView.getHeaderViewsCount();
                    }
                    if(activity.shareAdapter == null)
                        return;

                    // Only url and title are set here; shareImageUrl and shareSummary keep
                    // whatever values they already held.
                    activity.shareUrl = url;
                    activity.shareTitle = title;
                    activity.shareItemListener.onShareItemClicked(position);

                    // Message 0 makes the activity's handler dismiss this popup once the share has
                    // been started.
                    activity.handler.sendEmptyMessage(0);

                }

            });

            // A new adapter is created on every call and kept on the activity, so onDestroy can
            // release it.
            activity.shareAdapter = new ShareActionAdapter(activity.context);
            shareActionListView.setAdapter(activity.shareAdapter);

            // The summed height of all rows plus dividers, measured before the popup exists,
            // decides between a wrap-content popup and a capped one.
            int listHeight = activity.measureListHeight(shareActionListView);

            // Usable height is the screen minus the status bar minus the action bar. For example,
            // 1920 - 75 - 144 = 1701 px, so a 600 px list gets a wrap-content popup and a 2000 px
            // list is capped at 1701.
            int maxScreenHeight = MemoryCacheManager.getInstance()
                    .getScreenHeight()
                    - MemoryCacheManager.getInstance().getStatusBarHeight()
                    - activity.context.getResources().getDimensionPixelSize(R.dimen.actionbar_height);

            if (listHeight < maxScreenHeight) {
                shareMenuLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.FILL_PARENT, listHeight));
                activity.sharePopup = new PopupWindow(shareMenuLayout,
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            else {
                activity.sharePopup = new PopupWindow(shareMenuLayout,
                        LinearLayout.LayoutParams.FILL_PARENT, maxScreenHeight);
            }
            // Being focusable and outside-touchable, with a background drawable set, lets a tap
            // outside the popup or the back key close it.
            activity.sharePopup.setFocusable(true);
            activity.sharePopup.setTouchable(true);
            activity.sharePopup.setOutsideTouchable(true);
            activity.sharePopup.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.white_rectangle));
            // Handler message 1 toggles the window flags. It is sent once just before the popup
            // shows and again here on dismiss, so the flags flip and then flip back.
            activity.sharePopup.setOnDismissListener(
                    new android.widget.PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                            activity.handler.sendEmptyMessage(1);
                        }
                    });
            activity.handler.sendEmptyMessage(1);
            activity.sharePopup.setAnimationStyle(R.style.sharePopupAnimation);
            activity.sharePopup.showAtLocation(activity.webView, Gravity.BOTTOM, 0, 0);
        }
        catch (Exception e) {
            // Any inflate or popup failure is only logged, and no popup appears.
            e.printStackTrace();
        }

    }

    /**
     * Opens the movie detail screen. Both ids must be non-empty, and a cityId of "_" becomes the
     * current city id or "-1". A non-numeric cityId makes Integer.valueOf throw; the exception is
     * swallowed, so nothing opens.
     */
    public void goMD(String movieId, String cityId)
    {
        if (!TextUtils.isEmpty(movieId)) {
            if (!TextUtils.isEmpty(cityId)) {
                try {
                    if(cityId.equals("_")) {
                        City city = AppPreference.getInstance().getCurrentCity();
                        if (city != null) {
                            cityId = city.getId();
                        } else {
                            cityId = "-1";
                        }
                    }

                    MovieDetailActivity.startDetailFromWeb(activity, movieId, 4, Integer.valueOf(cityId));
                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Opens MovieSchedListActivity with integer extras city_id and movie_id. The parameters come
     * city first, which is the reverse of goMD. Non-numeric ids fail silently.
     */
    public void goMSList(String cityId, String movieId)
    {
        if (!TextUtils.isEmpty(cityId)) {
            if (!TextUtils.isEmpty(movieId)) {
                try {
                    if(cityId.equals("_")) {
                        City city = AppPreference.getInstance().getCurrentCity();
                        if (city != null) {
                            cityId = city.getId();
                        } else {
                            cityId = "-1";
                        }
                    }

                    Intent intent = new Intent(activity.context, MovieSchedListActivity.class);
                    intent.putExtra("city_id", Integer.valueOf(cityId));
                    intent.putExtra("movie_id", Integer.valueOf(movieId));
                    activity.startActivity(intent);
                }
                catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Opens cinema detail for the resolved city and the numeric cinema id, passing an empty string
     * and 0 as the last two launch arguments.
     */
    public void goCD(String cityId, String cinemaId) {
        if (!TextUtils.isEmpty(cityId)) {
            if (!TextUtils.isEmpty(cinemaId)) {
                try {
                    if(cityId.equals("_")) {
                        City city = AppPreference.getInstance().getCurrentCity();
                        if (city != null) {
                            cityId = city.getId();
                        } else {
                            cityId = "-1";
                        }
                    }

                    CinemaDetailActivity.launch(activity.context, Integer.valueOf(cityId), Integer.valueOf(cinemaId), "", 0);
                }
                catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Works like goCD, but all three ids must be non-empty and the numeric movie id takes the
     * place of the final 0.
     */
    public void goCDS(String cityId, String cinemaId, String movieId)
    {
        if (!TextUtils.isEmpty(cityId)) {
            if (!TextUtils.isEmpty(cinemaId)) {
                if (!TextUtils.isEmpty(movieId)) {
                    try {
                        if(cityId.equals("_")) {
                            City city = AppPreference.getInstance().getCurrentCity();
                            if (city != null) {
                                cityId = city.getId();
                            } else {
                                cityId = "-1";
                            }
                        }

                        CinemaDetailActivity.launch(activity.context, Integer.valueOf(cityId), Integer.valueOf(cinemaId), "", Integer.valueOf(movieId));
                    }
                    catch (Exception exception) {
                    }

                }
            }
        }
    }

    /**
     * Requires all three arguments to be non-empty, then opens the groupon detail from ticketId
     * and cinemaId.
     */
    public void goGD(String cityId, String cinemaId, String ticketId) {
        if (!TextUtils.isEmpty(cityId)) {
            if (!TextUtils.isEmpty(cinemaId)) {
                if (!TextUtils.isEmpty(ticketId)) {
                    try {
                        String singleCityId = "-1";
                        if(cityId.equals("_")) {
                            City city = AppPreference.getInstance().getCurrentCity();
                            if (city != null) {
                                singleCityId = city.getId();
                            }
                        }

                        GrouponDetailActivity.startFromTicketId(activity.context, ticketId, cinemaId);
                    }
                    catch (Exception exception) {
                    }
                }
            }
        }
    }

    /**
     * When logged out, starts LoginActivity with the followed-movies intent under next_intent, so
     * that screen can follow the login; when logged in, opens it directly.
     */
    public void goMyFM() {
        try {
            if (!LoginManager.getInstance().isLogined()) {
                Intent intent = new Intent(activity,
                        MyFollowedMovieActivity.class);
                Intent loginIntent = new Intent(activity,
                        LoginActivity.class);
                loginIntent.putExtra("next_intent",
                                     intent);
                activity.startActivity(loginIntent);
            }
            else {
                Intent intent = new Intent(activity,
                        MyFollowedMovieActivity.class);
                activity.startActivity(intent);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * ticketType must parse as an integer. handleAppUri passes "0", "1" or "2" for its
     * eTicketList, couponTicketList and seatTicketList paths.
     */
    public void goMyTicket(String ticketType) {
        if (!TextUtils.isEmpty(ticketType)) {

            try {
                MyTicketActivity.startTicketActivity(activity,
                        Integer.valueOf(ticketType), true);
            }
            catch (Exception e) {

            }
        }
    }

    /**
     * Uses the same login gate as goMyFM for the cash-coupon screen, but starts it through the
     * activity's context field.
     */
    public void goMyCC() {
        try {
            if (!LoginManager.getInstance().isLogined()) {
                Intent intent = new Intent(activity,
                        MyCashCouponsActivity.class);
                Intent loginIntent = new Intent(activity,
                        LoginActivity.class);
                loginIntent.putExtra("next_intent",
                                     intent);
                activity.context.startActivity(loginIntent);
            }
            else {
                Intent intent = new Intent(activity,
                        MyCashCouponsActivity.class);
                activity.context.startActivity(intent);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Opens MovieCalendarActivity with no extras; failures are ignored.
     */
    public void goCalender() {
        try {
            Intent intent1 = new Intent(activity.context, MovieCalendarActivity.class);
            activity.context.startActivity(intent1);
        }
        catch (Exception e) {
        }
    }

    public void goMyWPOrder() {
        try {
            WaitingPayOrderActivity.startWithLogin(activity.context);
        }
        catch (Exception e) {
        }
    }

    /**
     * Returns "{}" when logged out and "" when logged in with no account object. Otherwise it
     * returns a JSON object whose keys depend on the login type: type 0 gives
     * {"lskey":"<lskey>","luin":"o0<uin>"}, and any other type gives
     * {"refresh_token":"<lskey>","openid":"<uin>"}. handleAppUri treats any result other than "{}"
     * as logged in.
     */
    public String getLInfo()
    {
        String lInfo = "{}";
        if (LoginManager.getInstance().isLogined()) {
            WtAccount account = LoginManager.getInstance().getAccount();

            if (account == null) {
                lInfo = "";
            }
            else {
                StringBuilder sb = new StringBuilder();

                if (account.getLoginType() == 0) {
                    sb.append("{");
                    sb.append("\"lskey\":");
                    sb.append("\"" + account.getLsKey() + "\",");
                    sb.append("\"luin\":");
                    // The "o0" prefix matches the luin cookie value that AdHtmlActivity writes for
                    // the same account.
                    sb.append("\"" + "o0" + account.getUin() + "\"");
                    sb.append("}");
                }
                else {
                    sb.append("{");
                    sb.append("\"refresh_token\":");
                    sb.append("\"" + account.getLsKey() + "\",");
                    sb.append("\"openid\":");
                    sb.append("\"" + account.getUin() + "\"");
                    sb.append("}");
                }
                lInfo = sb.toString();
            }
        }

        return lInfo;
    }

    /**
     * Login-gated like goMyFM; the deferred FeedbackActivity intent is built from the application
     * context.
     */
    public void goFeedback() {
        try {
            if (!LoginManager.getInstance().isLogined()) {
                Intent intent = new Intent(activity.context.getApplicationContext(),
                        FeedbackActivity.class);
                Intent loginIntent = new Intent(activity.context,
                        LoginActivity.class);
                loginIntent.putExtra("next_intent",
                                     intent);
                activity.startActivity(loginIntent);
            }
            else {
                Intent intent = new Intent(activity.context,
                        FeedbackActivity.class);
                activity.startActivity(intent);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Uses the same login gate for SubmitInfoActivity; the logged-in path starts it through the
     * context field.
     */
    public void goSubmitInfo() {
        try {
            if (!LoginManager.getInstance().isLogined()) {
                Intent intent = new Intent(activity.context.getApplicationContext(),
                        SubmitInfoActivity.class);
                Intent loginIntent = new Intent(activity.context,
                        LoginActivity.class);
                loginIntent.putExtra("next_intent",
                                     intent);
                activity.startActivity(loginIntent);
            }
            else {
                Intent intent = new Intent(activity.context,
                        SubmitInfoActivity.class);
                activity.context.startActivity(intent);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Request code 100 makes onActivityResult reinject the login cookies and reload the page when
     * LoginActivity returns RESULT_OK.
     */
    public void openL()
    {
        try {
            Intent intent = new Intent(activity.context, LoginActivity.class);
            activity.startActivityForResult(intent, 100);
        }
        catch (Exception e) {
        }
    }

    /**
     * A module of "0" selects tab_free_ticket, "1" selects tab_movie_view, and any other value
     * selects tab_promotions; for example, handleAppUri's "2" lands on tab_promotions. cityId is
     * passed as a String extra without "_" resolution, unlike the Integer city_id given to other
     * screens.
     */
    public void goTopicDetail(String module, String cityId) {

        if (!TextUtils.isEmpty(module))
        {
            try
            {
                Intent intent = new Intent(activity.context, TopicDetailActivity.class);
                intent.putExtra("city_id", cityId);
                if (module.equals("0"))
                    intent.putExtra("selected_module", "tab_free_ticket");
                else if (module.equals("1")) {
                    intent.putExtra("selected_module", "tab_movie_view");
                } else {
                    intent.putExtra("selected_module", "tab_promotions");
                }
                activity.context.startActivity(intent);
            }
            catch (Exception exception)
            {
            }
        }
    }

    /**
     * Needs a city, a cinema and a pay URL. A city of "_" becomes the current city's id or "-1";
     * any other value goes into H5Params unchanged as a string.
     */
    public void goCOC(String ctyId, String cineId, String url) {
        if (!TextUtils.isEmpty(ctyId) && !TextUtils.isEmpty(cineId))
        {
            if (!TextUtils.isEmpty(url))
                try
                {
                    String singleCityId = "-1";
                    if(ctyId.equals("_")) {
                        City city = AppPreference.getInstance().getCurrentCity();
                        if (city != null) {
                            singleCityId = city.getId();
                        }
                    } else {
                        singleCityId = ctyId;
                    }
                    OrderConfirmActivity.H5Params params = new OrderConfirmActivity.H5Params();
                    params.cinemaId = cineId;
                    params.payUrl = url;
                    params.cityId = singleCityId;

                    OrderConfirmActivity.startH5Order(activity.context, params);

                }
                catch (Exception exception)
                {
                }
        }

    }


    /**
     * Links carrying the qqticket or qqmovieticket web prefixes open a new AdHtmlActivity with
     * sharing enabled. Any other URL goes to an ACTION_VIEW intent, and so to whichever app
     * handles it.
     */
    public void goHtmlPage(String title, String url)
    {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Intent intent = new Intent();
            // for open with webkit.
            if (url.contains("qqtickethttp://") ||
                    url.contains("qqtickethttps://") ||
                    url.contains("qqmovietickethttp://") ||
                    url.contains("qqmovietickethttps://")) {
                if (url.contains("qqmovietickethttp://")
                        || url.contains("qqmovietickethttps://")) {
                    intent.setClass(activity.context, AdHtmlActivity.class);
                    intent.putExtra("url", url.substring(13, url.length()));
                    intent.putExtra("title", title);
                    intent.putExtra("share", true);
                }
                else {
                    intent.setClass(activity.context, AdHtmlActivity.class);
                    intent.putExtra("url", url.substring(8, url.length()));
                    intent.putExtra("title", title);
                    intent.putExtra("share", true);
                }
                activity.context.startActivity(intent);
            }
            else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.context.startActivity(intent);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * The callback URL travels to CityListActivity and comes back in the result under call_back.
     * Request code 1986 makes onActivityResult load that URL with the picked city appended.
     */
    public void goCityList(String callbackUrl) {
        try {
            Intent intent = new Intent(activity.context, CityListActivity.class);
            intent.putExtra("origin_from", "AdHtmlActivity");
            intent.putExtra("call_back", callbackUrl);
            activity.startActivityForResult(intent, 1986);
        }
        catch (Exception exception) {
        }
    }

    public AdHtmlActivity$QQAndroidMovie(AdHtmlActivity adhtmlactivity)
    {
        super();
        activity = adhtmlactivity;
    }
}
