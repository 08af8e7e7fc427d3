/*
 * Shows a movie's break timeline and poster, plus either a live pee-break summary or a share
 * button when the intent marks the movie as ended. loadIntentData fills the fields from the
 * extras, the cached "poster" bitmap and the cached MovieInfo, and registers peeListener.
 * setupViews then builds the views from those fields, so it must run second. For an ended movie
 * the share data is captured and the stored movie state cleared; otherwise updatePeeCount fills
 * the count and the start countdown.
 */
package com.tencent.movieticket.activity.runPee;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.AppPrefs;
import com.tencent.movieticket.model.MovieInfo;
import com.tencent.movieticket.model.ShareData;
import com.tencent.movieticket.services.EventListener;
import com.tencent.movieticket.services.MessageBus;
import com.tencent.movieticket.util.FileCache;
import com.tencent.movieticket.view.MyNodeBarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MovieNodeActivity extends WearableActivity {


    private long startTime;
    private String movieId;
    private String movieName;
    private String posterUrl;
    private boolean isEnded;
    private int movieLength;
    Button shareButton;
    private RelativeLayout shareLayout;
    Bitmap posterBitmap;
    private List<Integer> peeTimes = new ArrayList<>();
    ShareData shareData = new ShareData();

    View.OnClickListener shareClickListener = new ShareClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_node);
        // This activity is registered here, while peeListener is registered separately in
        // loadIntentData.
        MessageBus.getInstance().register(this);
        loadIntentData();
        setupViews();

    }

    private void setupViews() {
        shareLayout = (RelativeLayout) findViewById(R.id.share_rl);
        MyNodeBarView nodeBarView = (MyNodeBarView) findViewById(R.id.node_bar);
        nodeBarView.setTotal(movieLength);
        nodeBarView.setPee(peeTimes);
        ImageView peePoster = (ImageView) findViewById(R.id.movie_img_iv);
        shareButton = (Button) findViewById(R.id.share_btn);

        // Without a cached poster, the layout's own image stays.
        if(posterBitmap != null){
            peePoster.setImageBitmap(posterBitmap);
        }
        if(isEnded){
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(shareClickListener);
            String myPees = AppPrefs.getInstance().getMyPees();

            shareData.movieId = ""+movieLength;
            shareData.movieName = movieName;
            shareData.posterUrl = posterUrl;
            // shareData.peeList refers to the same list object as peeTimes.
            shareData.peeList = peeTimes;
            shareData.myPees = myPees;

            // MyPees has already been read into shareData above, before clearMovieData empties it.
            clearMovieData();

        }else {
            updatePeeCount();
        }
    }

    private TextView startMinText;
    private TextView peeCountText;
    /**
     * The count is the planned breaks plus the entries of the comma-separated MyPees pref, so 3
     * planned and "12,40" give 5; zero shows the no-break text. The start countdown truncates to
     * whole minutes (90 seconds ahead shows 1) and is set only before the start. For an ended
     * movie the movie name replaces it.
     */
    void updatePeeCount() {
        peeCountText = (TextView)findViewById(R.id.pee_count_tv);
        int peeCount = peeTimes.size();
        String myPees = AppPrefs.getInstance().getMyPees();
        if (!TextUtils.isEmpty(myPees.trim())) {
            String[] peeTimes = myPees.split(",");
            peeCount += peeTimes.length;
        }

        if (peeCount > 0) {
            peeCountText.setText(String.format(getString(R.string.movie_pee_count), "" + peeCount));
        } else {
            peeCountText.setText(getString(R.string.movie_pee_no));
        }
        long currentTime = System.currentTimeMillis();

        startMinText = (TextView) findViewById(R.id.pee_start_movie_min_tv);
        if (currentTime < startTime) {
            long minute = (startTime - currentTime) / 1000 / 60;
            startMinText.setText(String.format(getString(R.string.start_to_movie), "" + minute));
        }

        if(isEnded){
            startMinText.setText(this.movieName);
        }
    }





    private void loadIntentData() {
        // Missing extras default to not ended, start 0, length 0 and null strings.
        this.isEnded     = getIntent().getBooleanExtra("isend_movie", false);
        this.startTime   = getIntent().getLongExtra("start_time", 0);
        this.movieId     = getIntent().getStringExtra("movie_id");
        this.movieName   = getIntent().getStringExtra("movie_name");
        this.posterUrl   = getIntent().getStringExtra("posterUrl");
        this.movieLength = getIntent().getIntExtra("movieLong", 0);

        try{
            this.posterBitmap = FileCache.readBitmap(this,"poster");
        }catch (IOException e){e.printStackTrace();}

        MessageBus.getInstance().register(peeListener);
        // Only IOException is caught; the list is cleared only after a successful read, then
        // refilled in the file's order.
        try {
            MovieInfo movieInfo = FileCache.readMovieInfo(this, movieId);
            this.peeTimes.clear();
            for(int i = 0; i < movieInfo.peeInfo.size(); i++) {
                this.peeTimes.add(movieInfo.peeInfo.get(i).getStartTime());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    EventListener peeListener = new PeeCountListener(this);


    /**
     * Resets the stored movie, so a newly created MainActivity reads a start time of 0 and skips
     * movie work. It also empties MyPees and deletes the app-private file named by the movie id.
     */
    private void clearMovieData(){
        AppPrefs.getInstance().setCinemaName("");
        AppPrefs.getInstance().setMovieName("");
        AppPrefs.getInstance().setStartTime(0l);
        AppPrefs.getInstance().setMyPees("");
        deleteFile(this.movieId);
    }

}
