/*
 * Shows one cinema's detail screen: its name, favorite state, the date tabs for its schedules, and
 * sliding panels for tickets, schedules and ads. onCreate binds every view, reads the city, cinema
 * and movie ids from the launching intent, and then calls loadCinema. Data managers fetch cinema
 * detail, halls and schedules through callback objects that hold this activity and write into its
 * package-visible fields. The boolean flags ticketPanelShown, ticketViewShown, schedPanelShown and
 * adPanelShown record which panel is open, so the show and hide methods run their animations once
 * and the back key closes the open panel before it finishes the activity. Seat booking, coupon
 * orders, group deals, ads, map and dialing each start another activity or intent.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.pribero.sdk.utils.SyncImageLoader;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.adapter.CinemaDetailGalleryAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestFollowCinema;
import com.tencent.movieticket.data.cgi.RequestWandaSeat;
import com.tencent.movieticket.data.cgi.ResponseGetAds;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.data.cinema.ICinemaDetail;
import com.tencent.movieticket.data.movie.MovieDataManager;
import com.tencent.movieticket.data.sched.MovieSched;
import com.tencent.movieticket.data.sched.SchedDataManager;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.sched.SchedItem;
import com.tencent.movieticket.data.ticket.ITicketSeat;
import com.tencent.movieticket.data.ticket.Ticket;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.NumberUtils;
import com.tencent.movieticket.view.AddressListView;
import com.tencent.movieticket.view.CinemaSchedListLayout;
import com.tencent.movieticket.view.CinemaTicketsView;
import com.tencent.movieticket.view.FogImageView;
import com.tencent.movieticket.view.InputTelDialog;
import com.tencent.movieticket.view.MovieGallery;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PhoneListView;
import com.tencent.movieticket.view.SchedGridLayoutV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Listener, handler and callback objects are built with this activity as their argument and drive
 * most state changes here, so fields they touch are left package-visible rather than private.
 */
public class CinemaDetailActivity extends BaseActivity {
    private ProgressDialog progressDialog;
    Context context = null;
    private CgiDataManager cgiManager = null;
    private CinemaDataManager cinemaManager = null;
    private MovieDataManager movieManager = null;
    private SchedDataManager schedManager = null;
    /**
     * Set once from the "cinema_id" intent extra and used as the key for every cinema request and
     * for the local follow list.
     */
    private int cinemaId = 0;
    int cityId = 0;
    int movieId = 0;
    ICinemaDetail cinemaDetail = null;
    /**
     * Keyed by the string form of a movie id; loadCinemaInfo only asks movieManager for a schedule
     * when the key is absent.
     */
    HashMap detailCache = null;
    /**
     * Index-aligned with movieIds and movieNames once collectMovieNames has run, so index i in any
     * of the three lists refers to the same movie.
     */
    ArrayList schedList = null;
    ArrayList movieIds = null;
    ArrayList movieNames = null;
    CinemaTicketsView.InitResult initResult = null;
    /**
     * Holds yyyyMMdd strings built by addDateString, with index 0 always today once buildDateList
     * has run.
     */
    private ArrayList dateList = null;
    View ticketsContainer = null;
    View seatContainer = null;
    TextView addressView = null;
    TextView phoneView = null;
    ResponseGetAds ads = null;
    TextView cinemaNameView = null;
    private ImageView ticketIcon = null;
    private ImageView seatIcon = null;
    private ImageView grouponIcon = null;
    private ImageButton navButton = null;
    FogImageView fogImage = null;
    MovieGallery movieGallery = null;
    CinemaDetailGalleryAdapter galleryAdapter = null;
    TextView infoView = null;
    SchedGridLayoutV2 schedGrid = null;
    LinearLayout contentLayout = null;
    TextView titleView = null;
    String selectedDate = null;
    FogImageView posterFog = null;
    Bitmap posterBitmap = null;
    Bitmap fogBitmap = null;
    private FrameLayout contentFrame = null;
    private LinearLayout infoLayout = null;
    private RelativeLayout errorLayout = null;
    private TextView retryView = null;
    NetLoadingView loadingView = null;
    Animation introAnim = null;
    Animation slideAnim = null;
    Animation showAnim = null;
    private Animation hideAnim = null;
    private Animation dimInAnim = null;
    private Animation dimOutAnim = null;
    boolean ticketPanelShown = false;
    boolean ticketViewShown = false;
    boolean schedPanelShown = false;
    boolean adPanelShown = false;
    private RelativeLayout ticketsButtonLayout = null;
    private RelativeLayout adButtonLayout = null;
    private RelativeLayout overlayLayout = null;
    RelativeLayout ticketPanel = null;
    RelativeLayout adPanel = null;
    private ScrollView ticketScroll = null;
    private ScrollView adScroll = null;
    TextView schedTitleView = null;
    private LinearLayout phoneLayout = null;
    CinemaTicketsView ticketsView = null;
    CinemaSchedListLayout schedListLayout = null;
    PhoneListView phoneListView = null;
    AddressListView addressListView = null;
    TextView ratingTitleView = null;
    private RatingBar ratingBar = null;
    private TextView scoreView = null;
    private TextView durationView = null;
    private TextView languageView = null;
    private TextView openTimeView = null;
    private TextView telView = null;
    private TextView cityView = null;
    private TextView typeView = null;
    private TextView promoView = null;
    private AlertDialog alertDialog = null;
    int selectedIndex = -1;
    private ImageButton favoriteButton = null;
    boolean isFavorite = false;
    private AppPreference preference = null;
    private HorizontalScrollView dateScroll = null;
    LinearLayout dateContainer = null;
    /**
     * Receives results posted back from callbacks and hands them to this activity.
     */
    Handler resultHandler = new CinemaDetailResultHandler(this);
    SyncImageLoader.ProcessBitmapListener bitmapLoadListener = new CinemaDetailBitmapListener(this);
    EditText telInput = null;
    /**
     * showTelDialog posts message 1 to it 200 ms after the phone dialog opens.
     */
    private Handler delayedShowHandler = new CinemaDetailDelayedShowHandler(this);
    Button actionButton = null;
    /**
     * Shared by every date tab button; each button carries its date string as its tag, so one
     * listener can serve them all.
     */
    private View.OnClickListener dateClickListener = new CinemaDetailDateClickListener(this);

    /**
     * Routes an action code to its screen: 2 opens the schedule list, 0 a coupon order, 1 a group
     * deal and 1000 an ad, with param cast to Ticket or ResponseGetAds to match. Any other code is
     * ignored.
     */
    private void dispatchResult(int actionType, Object param) {
        if (2 == actionType) {
            this.showSchedList();
            return;
        }
        if(actionType == 0){
        	openCouponOrder((Ticket)param);
        	return;
        }
        if(1 == actionType){
            openGroupon((Ticket)param);
        	return;
        }
        
        if (1000 == actionType) {
            ResponseGetAds responseAd = (ResponseGetAds)param;
            openAd(responseAd.getAdTitle(), responseAd.getAdId(), responseAd.getAdDesc());
            return;
        }
    }

    /**
     * Caps the name container at 70 percent of the screen width and shrinks the name view when the
     * name text would leave too little room for the action icons. Example: a 1080 px screen gives
     * 756; with 20 px margins each side titleAreaWidth is 716; three 60 px icons need 3*60+18 =
     * 198; a 600 px name leaves 116, which is not more than 198, so the name view is set to
     * 716-198 = 518 px.
     */
    private void resizeTitle(int actionCount, String title) {
        View container = findViewById(R.id.cinema_name_container);
        android.view.ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = (int)((double)MemoryCacheManager.getInstance().getScreenWidth() * 0.69999999999999996D);
        container.setLayoutParams(params);
        // The container width is applied first so the 70 percent cap holds even when no icons are
        // shown or the name is empty.
        if (0 == actionCount || TextUtils.isEmpty(title))
            return;
        android.view.ViewGroup.MarginLayoutParams margins = (android.view.ViewGroup.MarginLayoutParams)cinemaNameView.getLayoutParams();
        int titleAreaWidth = params.width - margins.leftMargin - margins.rightMargin;
        // The seat icon's width is taken as the width of every icon slot, and the extra 18 px is
        // added padding on top of them.
        int actionSlotWidth = findViewById(R.id.seatIcon).getLayoutParams().width;
        int requiredWidth = actionSlotWidth * actionCount + 18;
        Paint paint = new Paint();
        // Measures the text with the same size as the title resource, so the measured width
        // matches what the name view will draw.
        paint.setTextSize(getResources().getDimension(R.dimen.cinema_detail_title_size));
        paint.setAntiAlias(true);
        int textWidth = (int)paint.measureText(title);
        if (titleAreaWidth - textWidth <= requiredWidth) {
            margins.width = titleAreaWidth - requiredWidth;
            cinemaNameView.setLayoutParams(margins);
        }
    }

    /**
     * Starts this screen with the extras onCreate reads; the flag extra is empty, so onCreate
     * skips its icon-flag branch and the icons keep their layout state until cinema data arrives.
     */
    public static void launch(Context context, int cityId, int cinemaId, String cinemaName, int movieId) {
        Intent intent = new Intent(context, CinemaDetailActivity.class);
        intent.putExtra("city_id", cityId);
        intent.putExtra("cinema_id", cinemaId);
        intent.putExtra("cinema_name", cinemaName);
        intent.putExtra("ticke_flag", "");
        intent.putExtra("movie_id", movieId);
        context.startActivity(intent);
    }

    /**
     * Opens the phone number dialog, filling it from the saved phone info, where the "wd" entry
     * wins over "pn" and nothing is filled when both are empty. The confirm listener gets the
     * bundle so it can continue with the booking data.
     */
    private void showTelDialog(Bundle bundle) {
        InputTelDialog dialog = new InputTelDialog(this, R.style.Theme_dialog);
        dialog.show();
        telInput = dialog.getTelEdit();
        JSONObject params = AppPreference.getInstance().getPhoneInfo();
        String wdPhone = params.optString("wd");
        String pnPhone = params.optString("pn");
        if (!TextUtils.isEmpty(wdPhone)) {
        	dialog.setTel(wdPhone);
        } else if (!TextUtils.isEmpty(pnPhone)) {
        	dialog.setTel(pnPhone);
        }

        dialog.setOnPositiveListener(new CinemaDetailTelConfirmListener(this, dialog, bundle));
        dialog.setOnNegativeListener(new CinemaDetailTelCancelListener(this, dialog));
        delayedShowHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Appends the date as an eight-digit yyyyMMdd string. Time.month counts from 0, so month index
     * 2 becomes "03", and a day of 5 becomes "05"; the zero padding keeps each string the same
     * length so it parses and compares as a number.
     */
    private void addDateString(Time time) {
        StringBuilder builder = new StringBuilder();
        builder.append(time.year);
        int month = time.month + 1;
        if (month < 10) {
            builder.append("0").append(month);
        } else {
            builder.append(month);
        }
        int day = time.monthDay;
        if (day < 10) {
            builder.append("0").append(day);
        } else {
            builder.append(day);
        }
        dateList.add(builder.toString());
    }

    /**
     * Rebuilds the row of date tabs from the schedule's date keys, sorted, and drops dates before
     * today. Today's tab is always first, even when the schedule has no entry for it.
     */
    private void showSchedules(SchedImpl sched) {
        if (dateContainer == null) {
            return;
        }
        // Old tabs are cleared before the null check, so a null schedule leaves an empty row.
        dateContainer.removeAllViews();
        if (sched == null) {
            return;
        }
        ArrayList cachedDates = sched.getKeys();
        Collections.sort(cachedDates, new DateSort());
        // Makes sure dateList holds today and the next two days before index 0 is read as today.
        if (dateList == null || dateList.size() < 3) {
            buildDateList();
        }
        if (cachedDates == null || cachedDates.size() == 0) {
            appendDateTab((String)dateList.get(0));
        } else {
            // Dates are compared as numbers: with today 20 as yyyyMMdd digits a key one day
            // earlier is smaller and skipped, while a key that does not parse throws, is caught,
            // and still gets a tab.
            long todayVal = Long.valueOf((String)dateList.get(0)).longValue();
            for (int i = 0; i < cachedDates.size(); i++) {
                try {
                    long dateVal = Long.valueOf((String)cachedDates.get(i)).longValue();
                    if (dateVal < todayVal) {
                        continue;
                    }
                } catch (Exception e) { }
                appendDateTab((String)cachedDates.get(i));
            }
            String existingDate = null;
            if (dateContainer.getChildCount() > 0) {
                existingDate = (String)dateContainer.getChildAt(0).getTag();
            }
            // The first tab's tag is compared with today's string; when they differ a today tab is
            // inserted at position 0 ahead of the later dates.
            if (!((String)dateList.get(0)).equals(existingDate)) {
                addDateTab(0, (String)dateList.get(0));
            }
        }
        // Gives the grid today's date and the label for how many days are listed.
        schedGrid.setDates((String)dateList.get(0), getString(R.string.order_sched_date_count));
    }

    /**
     * Puts the schedule in the shared memory cache under "seat_sched" and packs the cinema, movie
     * and show into a bundle for the next screen. Tickets whose barcode is "1" go through
     * loadWandaSeats, after login when needed, and others open SSActivity, wrapped as
     * "next_intent" in a login intent when the user is logged out.
     */
    final void openSeatSelection(SchedItem schedItem, String date, String selectedDate, String movieId, String movieName, SchedImpl schedData) {
        MemoryCacheManager.getInstance().put("seat_sched", schedData);
        
        // The bundle keys are the names the receiving screens read, so a key change here must be
        // matched there.
        Bundle bundle = new Bundle();
        bundle.putString("cinema_id", cinemaDetail.getId());
        bundle.putString("cinema_name", cinemaDetail.getName());
        bundle.putString("cinema_ticket_extra_info", cinemaDetail.getTicketInfo());
        bundle.putStringArrayList("cinema_sure_pay_msg", cinemaDetail.getSurePayMsgs());
        bundle.putString("movie_id", movieId);
        bundle.putString("movie_name", movieName);
        bundle.putString("day_string", selectedDate);
        bundle.putString("date", date);
        bundle.putString("play_time", schedItem.getHallName());
        bundle.putString("movie_language", schedItem.getSeatLabel());
        bundle.putString("show_type", schedItem.getShowTime());
        bundle.putString("city_id", "" + cityId);
        Ticket ticket = (Ticket)schedItem.getSeat();
        bundle.putSerializable("ticket_info", ticket);
        
        Intent seatIntent = new Intent();
        Intent intent;
        if ("1".equals(ticket.getBarcode())){
            // Login is started with request code 1007 so onActivityResult can resume with the
            // returned extras and call loadWandaSeats.
            if (!LoginManager.getInstance().isLogined()) {
            	intent = new Intent(context, LoginActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1007);
        	} else {
                loadWandaSeats("", bundle);
        	}
        } else {
        	seatIntent.setClass(this, SSActivity.class);
            seatIntent.putExtras(bundle);
            if (!LoginManager.getInstance().isLogined()) {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("next_intent", seatIntent);
                startActivity(intent);
            } else {
                startActivity(seatIntent);
            }
        }
    }

    /**
     * Copies the ticket and the current cinema into coupon order parameters; cinemaDetail must
     * already be loaded, as the cinema name, id, ticket info and pay messages come from it.
     */
    private void openCouponOrder(Ticket ticket) {
        OrderConfirmActivity.CouponParams params = new OrderConfirmActivity.CouponParams();
        params.title = ticket.getTitle();
        params.posterUrl = ticket.getPosterUrl();
        params.orderId = ticket.getOrderId();
        params.movieId = ticket.getMovieId();
        params.ticketId = ticket.getTicketId();
        params.status = ticket.getStatus();
        params.validCode = ticket.getValidCode();
        params.showTime = ticket.getShowTime();
        params.remark = ticket.getRemark();
        params.cinemaName = cinemaDetail.getName();
        params.cinemaId = cinemaDetail.getId();
        params.cityId = "" + cityId;
        params.ticketExtraInfo = cinemaDetail.getTicketInfo();
        params.surePayMsgs = cinemaDetail.getSurePayMsgs();
        OrderConfirmActivity.startCouponOrder(this, params);
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Sends a seat request for the ticket stored under "ticket_info" in the bundle, with the
     * account's uin and key, and shows the progress dialog while it runs. The callback gets the
     * same bundle. A logged-out user is sent to login instead.
     */
    private void loadWandaSeats(String number, Bundle bundle) {
        if(LoginManager.getInstance().isLogined()){
            WtAccount account = LoginManager.getInstance().getAccount();
            ITicketSeat ticket = (ITicketSeat)bundle.getSerializable("ticket_info");
            // Missing movie name or ticket id are sent as empty strings rather than null.
            String movieName = emptyIfNull(ticket.getMovieName());
            String showGuid = emptyIfNull(ticket.getTicketId());
            String cinemaId = bundle.getString("cinema_id");
            String date = bundle.getString("date");
            showProgress();
            
            RequestWandaSeat req = new RequestWandaSeat(account.getUin(), account.getLsKey(), number, movieName, cinemaId, date, showGuid);
            cgiManager.requestWandaSeat(req, new CinemaDetailWandaSeatCallback(this, bundle));
        } else {
        	startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Ads whose url holds the app's own scheme open inside AdHtmlActivity with title, type and
     * sharing on; any other url is handed to the system as a view intent. Failures such as no
     * activity for the url are swallowed.
     */
    final void openAd(String title, String url, String type) {
        try {
            Intent adIntent = new Intent();
            if (!TextUtils.isEmpty(url) && url.contains("qqtickethttp://")) {
                adIntent.setClass(this,  AdHtmlActivity.class);
                // drop the 8-character scheme prefix in front of "http://"
                adIntent.putExtra("url", url.substring(8, url.length()));
                adIntent.putExtra("title", title);
                adIntent.putExtra("params", type);
                adIntent.putExtra("share", true);
            } else {
                adIntent.setAction("android.intent.action.VIEW");
                adIntent.setData(Uri.parse(url));
            }
            startActivity(adIntent);
        } catch (Exception e) { }
    }

    /**
     * Linear search of movieIds for an exact string match; returns the first index found or -1
     * when the id is absent.
     */
    private int indexOfMovie(String id) {

        int i = 0;
        
        for (i = 0; i < movieIds.size(); i++)
            {
                if (!((String)movieIds.get(i)).equals(id)) {
                    continue;
                }
                return i;
            }
        
        return -1;
    }
    
    /**
     * Opens the map at the cinema only when both coordinates are present and non-zero; an empty or
     * zero value shows a notice instead. A value that fails to parse as a double is caught and
     * logged.
     */
    final void showMap() {
        try {
            String longStr = cinemaDetail.getLongitude();
            String latStr = cinemaDetail.getLatitude();
            if (TextUtils.isEmpty(longStr) || TextUtils.isEmpty(latStr)) {
                Toast.makeText(context, R.string.cinema_location_notify, Toast.LENGTH_LONG).show();
                return;
            }
            double lng = Double.valueOf(cinemaDetail.getLongitude());
            double lat = Double.valueOf(cinemaDetail.getLatitude());
            if (lng == 0 || lat == 0) {
                Toast.makeText(context, R.string.cinema_location_notify, Toast.LENGTH_LONG).show();
                return;
            }
            CinemaFragment.openMap(context, lat, lng, cinemaDetail.getAddr());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one date tab and tags both the tab view and its button with the date string:
     * showSchedules reads the tag on the view, the click listener the one on the button. A
     * negative index appends; any other index inserts at that position.
     */
    private void addDateTab(int index, String date) {
        View view = LayoutInflater.from(context).inflate(R.layout.cinema_sched_date_layout_item, null);
        Button btn = (Button)view.findViewById(R.id.date_button);
        // The label is derived from the date and dateList, so dateList must be filled before tabs
        // are added.
        btn.setText(DateFormatUtils.getDateLabel(date, dateList, context));
        view.setTag(date);
        btn.setTag(date);
        btn.setOnClickListener(dateClickListener);
        if (index < 0) {
            dateContainer.addView(view);
            return;
        } else {
            dateContainer.addView(view, index);
            return;
        }
    }

    /**
     * Opens the group deal screen for the ticket with the current cinema's id, ticket info, pay
     * messages and name.
     */
    private void openGroupon(Ticket ticket) {
        GrouponDetailActivity.startFromTicket(this, ticket, cinemaDetail.getId(), cinemaDetail.getTicketInfo(), cinemaDetail.getSurePayMsgs(), cinemaDetail.getName());
    }

    /**
     * isFavorite is flipped here after each toggle. The local follow list is updated first, so that
     * requestFollow sends the updated list.
     */
    final void toggleFavorite() {
        // Nothing happens until the favorite button has been bound in onCreate.
        if(favoriteButton != null) {
            if (isFavorite){
                favoriteButton.setImageResource(R.drawable.theatre_follow);
                preference.removeFollowCinema(cityId, cinemaId);
                Toast.makeText(this, R.string.prompt_cancel_favorite, Toast.LENGTH_LONG).show();
            } else {
                favoriteButton.setImageResource(R.drawable.theatre_unfollow);
                preference.addFollowCinema(cityId, cinemaId);
                Toast.makeText(this, R.string.prompt_favorite, Toast.LENGTH_LONG).show();
            }
            isFavorite = !isFavorite;
            requestFollow();
        }
    }

    /**
     * Requests the movie schedule only for keys not in detailCache; the key must parse as an int
     * or Integer.valueOf throws.
     */
    final void loadCinemaInfo(String key) {
        if (detailCache.containsKey(key)) {
        } else {
            movieManager.requestMovieSchedule(Integer.valueOf(key), new CinemaDetailMovieScheduleCallback(this));
        }
    }

    /**
     * Maps both null and "" to "", so callers never pass null on.
     */
    private String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Ads count only when a response exists, its result code is "0", and both ad id and title are
     * non-empty.
     */
    final boolean hasAds() {
        return ads != null && "0".equals(ads.getResultCode()) && !TextUtils.isEmpty(ads.getAdId()) && !TextUtils.isEmpty(ads.getAdTitle());
    }

    /**
     * Like the other hide methods, clears its flag first so a second call while the animation runs
     * does nothing.
     */
    final void hideAdPanel() {
        if (adPanelShown) {
            adPanelShown = false;
            overlayLayout.startAnimation(dimOutAnim);
            adPanel.startAnimation(hideAnim);
        }
    }

    private void appendDateTab(String date) {
        addDateTab(-1, date);
    }

    /**
     * Guarded by ticketPanelShown, the flag onKeyDown checks first.
     */
    final void hideTicketPanel() {
        if (ticketPanelShown) {
            ticketPanelShown = false;
            overlayLayout.startAnimation(dimOutAnim);
            ticketPanel.startAnimation(hideAnim);
        }
    }

    /**
     * Sets ticketViewShown, not ticketPanelShown, so hideTicketView is the matching close call.
     */
    final void showTicketPanel() {
        if (!ticketViewShown) {
            ticketViewShown = true;
            overlayLayout.startAnimation(dimInAnim);
            schedTitleView.setVisibility(View.VISIBLE);
            ticketsView.setVisibility(View.VISIBLE);
            ticketsView.startAnimation(showAnim);
        }
    }

    /**
     * Animated close of the tickets view opened by showTicketPanel.
     */
    final void hideTicketView() {
        if (ticketViewShown) {
            ticketViewShown = false;
            overlayLayout.startAnimation(dimOutAnim);
            ticketsView.startAnimation(hideAnim);
        }
    }

    /**
     * Closes the tickets view at once with no animation and no dimming of the overlay.
     */
    final void hideTicketViewNow() {
        if (ticketViewShown) {
            ticketViewShown = false;
            ticketsView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the ticket view, does not start the overlay dimming.
     */
    final void showSchedList() {
        if (!schedPanelShown) {
            schedPanelShown = true;
            schedTitleView.setVisibility(View.VISIBLE);
            schedListLayout.setVisibility(View.VISIBLE);
            schedListLayout.startAnimation(showAnim);
        }
    }

    final void hideSchedList() {
        if (schedPanelShown) {
            schedPanelShown = false;
            overlayLayout.startAnimation(dimOutAnim);
            schedListLayout.startAnimation(hideAnim);
        }
    }

    /**
     * Shows the loading state before the request; the callback gets this activity to fill in the
     * result.
     */
    final void loadCinema() {
        loadingView.showLoading();
        // Ids are sent as strings, built from the int fields.
        cgiManager.requestCinemaDetail("" + cityId, "" + cinemaId, new CinemaDetailCinemaInfoCallback(this));
    }

    final void loadMovies() {
        cinemaManager.loadCinemaHall(cinemaId, new CinemaDetailCinemaHallCallback(this));
    }

    final void loadSchedules() {
        schedManager.loadMovieSched(cityId, cinemaId, new CinemaDetailCinemaSchedCallback(this));
    }

    /**
     * Appends today and the next two days. normalize carries the day past the month's end, so the
     * last day of a month plus one becomes day 1 of the next month.
     */
    final void buildDateList() {
        if (dateList == null) {
        	dateList = new ArrayList();
        }
        Time time = new Time();
        time.setToNow();
        for (int i = 0; i < 3; i++) {
            addDateString(time);
            time.monthDay++;
            time.normalize(true);
        }
    }

    /**
     * Shows the ticket, seat and group deal icons for what the cinema offers and returns how many
     * are visible, the count resizeTitle takes as actionCount. With no cinemaDetail yet, icons are
     * left as they are and 0 is returned.
     */
    final int updateTicketIcons() {
        int actionCount = 0;
        if (cinemaDetail != null) {
            if (cinemaDetail.getCoupons() != null && cinemaDetail.getCoupons().size() > 0) {
                ticketIcon.setVisibility(View.VISIBLE);
                actionCount++;
            } else {
                ticketIcon.setVisibility(View.GONE);
            }
            if (hasSeats()) {
                seatIcon.setVisibility(View.VISIBLE);
                actionCount++;
            } else {
                seatIcon.setVisibility(View.GONE);
            }
            if (cinemaDetail.getGroupons() != null && cinemaDetail.getGroupons().size() > 0) {
                grouponIcon.setVisibility(View.VISIBLE);
                actionCount++;
            } else {
                grouponIcon.setVisibility(View.GONE);
            }
        }
        return actionCount;
    }

    /**
     * True when any schedule in schedList is primary; false for a null or empty list.
     */
    private boolean hasSeats() {
        if (schedList != null) {
            
            for (int i = 0; i < schedList.size(); i++)
                {
                    SchedImpl sched = (SchedImpl)schedList.get(i);
                    if (sched.isPrimary()) {
                        return true;
                    }
                }
            
        }

        return false;
    }

    /**
     * Hides every content area and shows only the error layout, whose retry view has its own
     * listener.
     */
    final void showError() {
        contentFrame.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        schedGrid.setVisibility(View.GONE);
        dateScroll.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps only primary schedules and their matching movie ids and names for the schedule list.
     * The locals shadow the fields, so this. marks the full lists, which must be index-aligned
     * with schedList.
     */
    final void filterSchedules() {
        ArrayList movieIds = new ArrayList();
        ArrayList movieNames = new ArrayList();
        ArrayList scheds = new ArrayList();
        for (int i = 0; i < schedList.size(); i++) {
            SchedImpl sched = (SchedImpl)schedList.get(i);
            if (sched.isPrimary()) {
                movieIds.add(this.movieIds.get(i));
                movieNames.add(this.movieNames.get(i));
                scheds.add(sched);
            }
        }
        schedListLayout.setData(movieIds, movieNames, scheds);
    }

    /**
     * Appends one id and one name per schedule in schedList order, which keeps movieIds and
     * movieNames aligned with schedList as filterSchedules needs.
     */
    final void collectMovieNames() {
        for (int i = 0; i < schedList.size(); i++) {
            MovieSched sched = (MovieSched)schedList.get(i);
            movieIds.add(new String(sched.getMovieId()));
            movieNames.add(new String(sched.getMovieName()));
        }
    }

    /**
     * Builds the lowest-price text with the price part and the rest in separate sizes, both in the
     * highlight color. The spans assume the formatted string starts with the price; any exception
     * yields null, which the caller must handle.
     */
    final Spannable buildPriceSpan() {
        SpannableString result = null;
        try {
            String lowestPrice = NumberUtils.formatPrice(cinemaDetail.getLowestPriceForApp());
            String priceText = getString(R.string.cinema_price_text, new Object[] {
                lowestPrice
            });
            result = new SpannableString(priceText);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span edge does not
            // take that span's style.
            result.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.small_margin)), 0, lowestPrice.length(), 33);
            result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_highlight)), 0, lowestPrice.length(), 33);
            result.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.tiny_margin)), lowestPrice.length(), priceText.length(), 33);
            result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_highlight)), lowestPrice.length(), priceText.length(), 33);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * One dialog is created and reused; it cannot be cancelled, so it stays until hideProgress
     * dismisses it.
     */
    private void showProgress() {
        String messString = getResources().getString(R.string.loading);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(messString);
        progressDialog.show();
    }

    /**
     * Safe to call before showProgress has ever run, because of the null check.
     */
    final void hideProgress() {
        if (null != progressDialog)
            progressDialog.dismiss();
    }

    /**
     * Sends the whole follow list from preferences, not just this cinema, with the user's uin or
     * "" when logged out. The device id falls back to "default_id" when it cannot be read.
     */
    public void requestFollow() {
        String uin = "";
        if(LoginManager.getInstance().isLogined())
            uin = LoginManager.getInstance().getAccount().getUin();
        
        String deviceId="default_id";
        try{
            deviceId= DeviceIdTools.getDeviceId(getApplicationContext());
        }catch(Exception e){
        }
        
        String cinemaIdStr=preference.getFollowCinemaIds();
        RequestFollowCinema req = new RequestFollowCinema(cinemaIdStr,uin , deviceId);
        cgiManager.requestFollowCinema(req,new CinemaDetailFollowCinemaCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started from openSeatSelection, request code 1007, is handled; the
        // result's extras are the booking bundle and the phone number is sent empty. A null intent
        // or missing extras throw and are swallowed.
        if(1007 == requestCode && Activity.RESULT_OK == resultCode){
            try{
                String phoneNumber = "";
                Bundle bundle = data.getExtras();
                loadWandaSeats(phoneNumber, bundle);
            } catch (Exception ex) {}
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.cinema_detail_layout);
        context = this;
        preference = AppPreference.getInstance();
        detailCache = new HashMap();
        movieIds = new ArrayList();
        movieNames = new ArrayList();
        dateList = new ArrayList();
        cgiManager = new CgiDataManager(getApplicationContext());
        cinemaManager = new CinemaDataManager(getApplicationContext());
        movieManager = new MovieDataManager(getApplicationContext());
        schedManager = new SchedDataManager(getApplicationContext());
        introAnim = AnimationUtils.loadAnimation(this, R.anim.card_intro);
        slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        showAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        dimInAnim = AnimationUtils.loadAnimation(this, R.anim.dim_in);
        dimOutAnim = AnimationUtils.loadAnimation(this, R.anim.dim_out);
        // Both listeners are attached once here; hideAnim is shared by every hide method, so its
        // listener runs after each of them.
        hideAnim.setAnimationListener(new CinemaDetailHideAnimListener(this));
        slideAnim.setAnimationListener(new CinemaDetailSlideAnimListener(this));
        loadingView = new NetLoadingView(this, R.id.load_panel);
        cinemaNameView = (TextView)findViewById(R.id.cinema_name);
        ticketIcon = (ImageView)findViewById(R.id.ticket_icon);
        seatIcon = (ImageView)findViewById(R.id.seatIcon);
        grouponIcon = (ImageView)findViewById(R.id.groupon_icon);
        infoView = (TextView)findViewById(R.id.info);
        navButton = (ImageButton)findViewById(R.id.navigate_btn);
        fogImage = (FogImageView)findViewById(R.id.fog_image);
        schedGrid = (SchedGridLayoutV2)findViewById(R.id.sched_grid);
        contentLayout = (LinearLayout)findViewById(R.id.content_container);
        titleView = (TextView)findViewById(R.id.cinema_title);
        overlayLayout = (RelativeLayout)findViewById(R.id.overlay);
        ticketPanel = (RelativeLayout)findViewById(R.id.ticket_panel);
        adPanel = (RelativeLayout)findViewById(R.id.ad_panel);
        schedTitleView = (TextView)findViewById(R.id.sched_title);
        ticketScroll = (ScrollView)findViewById(R.id.ticket_panel_scroll);
        adScroll = (ScrollView)findViewById(R.id.ad_panel_scroll);
        ticketsButtonLayout = (RelativeLayout)findViewById(R.id.ticket_layout);
        adButtonLayout = (RelativeLayout)findViewById(R.id.ad_layout);
        phoneListView = (PhoneListView)findViewById(R.id.phone_list);
        addressListView = (AddressListView)findViewById(R.id.address_layout);
        ratingTitleView = (TextView)findViewById(R.id.rating_title);
        ratingBar = (RatingBar)findViewById(R.id.rating_bar);
        scoreView = (TextView)findViewById(R.id.score);
        durationView = (TextView)findViewById(R.id.duration);
        languageView = (TextView)findViewById(R.id.language);
        openTimeView = (TextView)findViewById(R.id.open_time);
        telView = (TextView)findViewById(R.id.cinema_tel);
        cityView = (TextView)findViewById(R.id.city);
        typeView = (TextView)findViewById(R.id.type);
        promoView = (TextView)findViewById(R.id.promotion);
        phoneLayout = (LinearLayout)findViewById(R.id.phone_layout);
        ticketsView = (CinemaTicketsView)findViewById(R.id.panel_tickets);
        schedListLayout = (CinemaSchedListLayout)findViewById(R.id.sched_list_layout);
        contentFrame = (FrameLayout)findViewById(R.id.content);
        infoLayout = (LinearLayout)findViewById(R.id.info_layout);
        retryView = (TextView)findViewById(R.id.retry_view);
        errorLayout = (RelativeLayout)findViewById(R.id.error_layout);
        phoneView = (TextView)findViewById(R.id.cinema_phone);
        addressView = (TextView)findViewById(R.id.cinema_address);
        ticketsContainer = findViewById(R.id.tickets_layout);
        seatContainer = findViewById(R.id.seat_layout);
        dateScroll = (HorizontalScrollView)findViewById(R.id.scroll_view);
        dateContainer = (LinearLayout)findViewById(R.id.date_container);
        // Listeners are attached only after all views are bound, so a listener never sees an
        // unbound field.
        loadingView.setOnReloadListener(new CinemaDetailReloadListener(this));
        retryView.setOnClickListener(new CinemaDetailRetryClickListener(this));
        schedGrid.setOnActionListener(new CinemaDetailSchedGridActionListener(this));
        ticketPanel.setOnClickListener(new CinemaDetailTicketPanelClickListener(this));
        schedTitleView.setOnClickListener(new CinemaDetailSchedTitleClickListener(this));
        ticketsButtonLayout.setOnClickListener(new CinemaDetailTicketsButtonClickListener(this));
        adButtonLayout.setOnClickListener(new CinemaDetailAdButtonClickListener(this));
        navButton.setOnClickListener(new CinemaDetailNavigateClickListener(this));
        phoneLayout.setOnClickListener(new CinemaDetailPhoneLayoutClickListener(this));
        ticketsView.setOnTicketItemClickListener(new CinemaDetailTicketItemClickListener(this));
        schedListLayout.setOnSchedItemClickListener(new CinemaDetailSchedItemClickListener(this));
        phoneListView.setOnPhoneItemClickListener(new CinemaDetailPhoneItemClickListener(this));
        addressListView.setOnAddressItemClickListener(new CinemaDetailAddressItemClickListener(this));
        findViewById(R.id.detail_layout).setOnClickListener(new CinemaDetailDetailLayoutClickListener(this));
        findViewById(R.id.ad_title).setOnClickListener(new CinemaDetailAdTitleClickListener(this));
        movieGallery = (MovieGallery)findViewById(R.id.movie_gallery);
        movieGallery.setOnItemSelectedListener(new CinemaDetailGallerySelectedListener(this));
        favoriteButton = (ImageButton)findViewById(R.id.favorite_button);
        favoriteButton.setOnClickListener(new CinemaDetailFavoriteClickListener(this));
        try {
            Intent intent = getIntent();
            // Missing extras default to 0 for the ids.
            cinemaId = intent.getIntExtra("cinema_id", 0);
            cityId = intent.getIntExtra("city_id", 0);
            movieId = intent.getIntExtra("movie_id", 0);
            String name = intent.getStringExtra("cinema_name");
            if (!TextUtils.isEmpty(name))
                cinemaNameView.setText(name);
            // The flag extra is a comma list whose first three parts control the ticket, seat and
            // group deal icons, "1" meaning shown. A list with fewer than three parts throws, is
            // caught and logged, and leaves the icons after the last part read unchanged.
            name = intent.getStringExtra("ticke_flag");
            if (!TextUtils.isEmpty(name)) {
                String[] sFlag = name.split(",");
                if ("1".equals(sFlag[0])) {
                    ticketIcon.setVisibility(View.VISIBLE);
                } else {
                    ticketIcon.setVisibility(View.GONE);
                }
                if ("1".equals(sFlag[1])) {
                    seatIcon.setVisibility(View.VISIBLE);
                } else {
                    seatIcon.setVisibility(View.GONE);
                }
                if ("1".equals(sFlag[2])) {
                    grouponIcon.setVisibility(View.VISIBLE);
                } else {
                    grouponIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The favorite state comes from the local follow list, so it shows before any network
        // result.
        if (preference.isFollowCinema(cityId, cinemaId)) {
            isFavorite = true;
            if(favoriteButton != null){
                favoriteButton.setImageResource(R.drawable.theatre_unfollow);
            }
        } else {
            isFavorite = false;
            if(favoriteButton != null){
                favoriteButton.setImageResource(R.drawable.theatre_follow);
            }
        }
        // Started last, once every view and id is ready for the callbacks to use.
        loadCinema();
    }

    @Override
    protected void onDestroy() {
        // Each manager is released in its own try so a failure in one still lets the others be
        // released.
        try {
            if (cinemaManager != null) {
                cinemaManager.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (movieManager != null) {
                movieManager.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (schedManager != null) {
                schedManager.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // The adapter exists only once the gallery has been filled, hence the null check.
        if(null != galleryAdapter){
            galleryAdapter.clearImageCache();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the topmost open element in a fixed order: ticket panel, tickets view,
        // schedule list, then ad panel. It finishes the activity only when none are open. Back is
        // always consumed; other keys go to the superclass.
        boolean result = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (ticketPanelShown) {
                hideTicketPanel();
            } else if (ticketViewShown) {
                hideTicketView();
            } else if (schedPanelShown) {
                // On the schedule list, back first returns from the second tab to the first and
                // only closes the list from the first tab.
                if (schedListLayout.isSecondTabSelected()) {
                    schedListLayout.selectFirstTab();
                } else {
                    hideSchedList();
                }
            } else if (adPanelShown) {
                hideAdPanel();
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
