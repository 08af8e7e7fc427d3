/*
 * Main watch screen that shows either a day-sign card or an admission card; the admission card
 * appears while a movie is booked and not over, with time to start and a pee-break count. Movie
 * state lives in AppPrefs. onCreate reads the start time, and onResume reloads name, cinema,
 * length and id when that start time is set. scheduleAlarms then reads the cached MovieInfo and
 * arms one wake-up broadcast per future pee break plus one for the movie end. refreshDisplay picks
 * the card and writes the state back. This activity and a data listener are registered on
 * MessageBus in onCreate and onRestart.
 */
package com.tencent.movieticket.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.BoxInsetLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.AppPrefs;
import com.tencent.movieticket.model.MovieInfo;
import com.tencent.movieticket.model.PeeInfo;
import com.tencent.movieticket.services.CountdownService;
import com.tencent.movieticket.services.DataListener;
import com.tencent.movieticket.services.EventListener;
import com.tencent.movieticket.services.MessageBus;
import com.tencent.movieticket.services.ServiceCallback;
import com.tencent.movieticket.util.FileCache;
import com.tencent.movieticket.util.TimeUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainActivity extends WearableActivity {

    private BoxInsetLayout container;
    TextView textView;
    TextView clockView;


    String movieId;
    String movieName;
    String cinemaName;
    long startTime = 0L; // unit: ms
    int movieLength; //unit: min
    String posterUrl;

    ImageView dayImage;
    String clockText = "00";
    ProgressBar progressBar;

    int lastPeeIndex = -1;

    private RelativeLayout daySignLayout;
    private RelativeLayout admissionLayout;

    /**
     * onResume sends its refresh and sync messages only while this is true.
     */
    boolean needsRefresh;

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setAmbientEnabled();
        // Prefs are initialised with the application context before any of the AppPrefs reads that
        // follow.
        AppPrefs.getInstance().init(getApplicationContext());
        container = (BoxInsetLayout) findViewById(R.id.container);
        textView = (TextView) findViewById(R.id.text);
        clockView = (TextView) findViewById(R.id.clock);

        // Title and subtitle fall back to bundled strings when the stored value is null or empty.
        String dayTitle = AppPrefs.getInstance().getDaySignTitle();
        if (TextUtils.isEmpty(dayTitle)) dayTitle = getResources().getString(R.string.first_daysign_title);
        textView.setText(dayTitle);
        String dayTimeValue = AppPrefs.getInstance().getDaySignSubtitle();
        if (TextUtils.isEmpty(dayTimeValue)) dayTimeValue = getResources().getString(R.string.first_daysign_sub);
        clockView.setText(dayTimeValue);

        // These two registrations are paired with the no-argument unregister in onStop and are
        // repeated in onRestart.
        MessageBus.getInstance().register(this);
        MessageBus.getInstance().register(dataListener);

        movieButton = (ImageView) findViewById(R.id.btn_movie);
        movieButton.setOnClickListener(clickListener);
        peeButton = (ImageView) findViewById(R.id.btn_pee);
        peeButton.setOnClickListener(clickListener);
        progressBar = (ProgressBar) findViewById(R.id.progressBar3);

        daySignLayout = (RelativeLayout) findViewById(R.id.daysign_rl);
        admissionLayout = (RelativeLayout) findViewById(R.id.admission_rl);

        dayImage = (ImageView) findViewById(R.id.day_img);
        // A start time of 0 means no movie, and onResume then skips all movie work. The field is
        // assigned only here, so a changed stored value is seen only by a newly created activity.
        this.startTime = AppPrefs.getInstance().getStartTime();

        // The cached day-sign image is optional; a read error is only logged, and the bundled
        // background is used instead.
        Bitmap image = null;
        try{
             image = FileCache.readBitmap(this, "daySign");
        } catch (IOException e) {e.printStackTrace();}

        if(image != null){
            dayImage.setImageBitmap(image);
        }else{
            dayImage.setImageResource(R.drawable.bg_day_sign);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    DataListener dataListener = new DataRefreshListener(this);
    EventListener eventListener = new ServiceEventListener(this);
    ServiceCallback serviceCallback;
    CountdownService countdownService;

    void resetState() {
    }

    private ImageView movieButton;
    private ImageView peeButton;

    @Override
    protected void onResume() {
        super.onResume();
        // Main-screen and order data are requested over the bus only when a refresh was flagged.
        if (needsRefresh) {
            MessageBus.getInstance().send("/main");
            MessageBus.getInstance().send("/gson_order_watch");
            // Sync throttle: 5 * 60 * 60 * 1000 = 18,000,000 ms, so a data request goes out only
            // when the last sync is over five hours old. A stored sync time of 0 never triggers
            // it, and the time is stamped right after sending.
            if (System.currentTimeMillis() - AppPrefs.getInstance().getLastSyncTime() > 5 *  60 * 60 * 1000 && AppPrefs.getInstance().getLastSyncTime() != 0) {
                MessageBus.getInstance().send("/requestData");
                AppPrefs.getInstance().setLastSyncTime(System.currentTimeMillis());
            }
        }
        // peeCount -1 marks the break data as unknown until scheduleAlarms recounts it.
        pendingRefresh = false;
        peeCount = -1;

        // The fields are loaded first because scheduleAlarms builds alarm times and extras from
        // movieId, startTime and movieLength.
        if(startTime > 0l){
            this.movieName = AppPrefs.getInstance().getMovieName();
            this.cinemaName = AppPrefs.getInstance().getCinemaName();
            this.movieLength = AppPrefs.getInstance().getMovieLength();
            this.movieId = AppPrefs.getInstance().getMovieId();
            scheduleAlarms();
            refreshDisplay();
        }
    }

    @Override
    protected void onStop() {
        // Paired with the register calls in onCreate and onRestart.
        MessageBus.getInstance().unregister();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MessageBus.getInstance().register(this);
        MessageBus.getInstance().register(dataListener);
    }

    /**
     * Reads the cached MovieInfo for movieId, arms alarms, then recomputes peeCount. The count is
     * the number of planned breaks (left at -1 if none were read) plus the entries of the
     * comma-separated MyPees pref. Example: two planned breaks and MyPees "30,70" give 4, while no
     * cached info and "30" give -1 → 0 → 1. An empty movie id returns from inside the try, so the
     * count and the final refresh are skipped too.
     */
    void scheduleAlarms() {
        try{
            if(TextUtils.isEmpty(this.movieId)) return ;
            this.movieInfo = FileCache.readMovieInfo(this,this.movieId);
            if(this.movieInfo != null && this.movieInfo.peeInfo != null && this.movieInfo.peeInfo.size() > 0) {
                peeCount = this.movieInfo.peeInfo.size();
                long currentTime = System.currentTimeMillis();
                int minutes = (int) ((currentTime - this.startTime) / 1000 / 60);

                for (int i = 0; i < this.movieInfo.peeInfo.size(); i++) {
                    PeeInfo info = this.movieInfo.peeInfo.get(i);

                    // Break start minutes are offsets from the movie start, so a break at minute
                    // 45 fires at startTime + 2,700,000 ms. Breaks already past, or without an id,
                    // get no alarm.
                    long eventTime = this.startTime + info.getStartTime() * 60 * 1000;
                    if (currentTime < eventTime) {
                        if(!TextUtils.isEmpty(info.p_id)){
                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent intent = new Intent();
                            intent.setAction("com.tencent.movieticket.PEECOUNT_DOWN");
                            intent.putExtra("pee_id", info.p_id);
                            intent.putExtra("isend_movie", false);
                            intent.putExtra("pee_reason", info.pee_reason);
                            intent.putExtra("pee_start_time", eventTime);
                            intent.putExtra("pee_duration", (long) (info.getDuration() * 60 * 1000));
                            // The break id doubles as the request code, so it must parse as an
                            // int; only IOException is caught here. FLAG_CANCEL_CURRENT replaces
                            // an earlier intent with the same code, so running this on every
                            // resume re-arms that alarm rather than stacking copies.
                            PendingIntent pi = PendingIntent.getBroadcast(this, Integer.parseInt(info.p_id), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, eventTime, pi);
                        }
                    }
                }

                // The movie-end alarm carries the data for the end screen and uses the movie id as
                // its request code, which follows the same int rule. A 120-minute movie ends at
                // startTime + 7,200,000 ms.
                if (currentTime < (this.startTime + this.movieLength * 60 * 1000)) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    Intent intent = new Intent();
                    intent.setAction("com.tencent.movieticket.PEECOUNT_DOWN");
                    intent.putExtra("isend_movie", true);
                    intent.putExtra("movie_id", this.movieId);
                    intent.putExtra("movie_name", this.movieName);
                    intent.putExtra("movieLong", this.movieLength);
                    intent.putExtra("start_time", this.startTime);
                    intent.putExtra("posterUrl", this.posterUrl);
                    PendingIntent pi = PendingIntent.getBroadcast(this, Integer.parseInt(this.movieId), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, this.startTime + this.movieLength * 60 * 1000, pi);
                }
            }

        } catch(IOException e) {
            e.printStackTrace();
        }
        String myPees = AppPrefs.getInstance().getMyPees();
        // trim() needs a non-null pref value; an empty or blank string adds nothing to the count.
        if (!TextUtils.isEmpty(myPees.trim())) {
            if (peeCount == -1) peeCount = 0;
            String[] peeTimes = myPees.split(",");
            peeCount += peeTimes.length;
        }
        refreshDisplay();
    }


    int tickCount = 0;
    int peeCount = -1;

    boolean pendingRefresh = false;


    MovieInfo movieInfo;

    /**
     * Chooses the card by elapsed time. Once now is past startTime by at least movieLength
     * minutes, the day sign is shown and the count zeroed; otherwise the admission card is filled
     * and the movie state saved. With startTime 0 the elapsed time is huge, so the day sign is
     * shown.
     */
    void refreshDisplay() {
        long currentTime = System.currentTimeMillis();
        // movie is over
        if( (currentTime > this.startTime) && ( (currentTime - this.startTime) >= (this.movieLength * 60 * 1000) )){
            resetState();
            daySignLayout.setVisibility(View.VISIBLE);
            admissionLayout.setVisibility(View.GONE);
            peeCount = 0;
        } else {
            daySignLayout.setVisibility(View.GONE);
            admissionLayout.setVisibility(View.VISIBLE);
            TextView minute, dw, movie, cinema,admission_tip;
            minute = (TextView) findViewById(R.id.admission_minute);
            movie = (TextView) findViewById(R.id.admission_movie_name);
            cinema = (TextView) findViewById(R.id.admission_cinema_name);
            admission_tip = (TextView) findViewById(R.id.admission_tip);
            dw = (TextView) findViewById(R.id.admission_dw);
            movie.setText(String.format(getString(R.string.movie_show_name), this.movieName));
            movie.setText(this.movieName);
            // formatAdmission yields three strings used as value, unit and tip text. Any tip other
            // than the pre-start literal gets the icon and the yellow colour.
            String[] mTime = TimeUtil.formatAdmission(this.startTime);
            minute.setText(mTime[0]);
            dw.setText(mTime[1]);
            admission_tip.setText(mTime[2]);
            if(!mTime[2].equals("距开场还有：")){
                Drawable drawable = getResources().getDrawable(R.drawable.icon_admission_tip);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                admission_tip.setCompoundDrawables(drawable,null,null,null);
                admission_tip.setCompoundDrawablePadding(10);
                admission_tip.setTextColor(getResources().getColor(R.color.yellow_order_cdkey));
            }
            // A positive count is shown as a number, -1 shows the no-info text, and 0 shows the
            // no-break text.
            if(peeCount > 0){
                cinema.setText(String.format(getString(R.string.movie_pee_count),""+peeCount));
            }else if(peeCount < 0){
                cinema.setText(getString(R.string.movie_pee_noinfo));
            }else{
                cinema.setText(getString(R.string.movie_pee_no));
            }

            // save current movie state
            AppPrefs.getInstance().setCinemaName(this.cinemaName);
            AppPrefs.getInstance().setMovieName(this.movieName);
            AppPrefs.getInstance().setStartTime(this.startTime);
            AppPrefs.getInstance().setMovieId(this.movieId);
            AppPrefs.getInstance().setMovieLength(this.movieLength);
        }
    }

    ServiceConnection connection = new CountdownServiceConnection(this);

    View.OnClickListener clickListener = new MainClickListener(this);
}
