/*
 * Screen for choosing when a want reminder fires, either for shows (type 1) or for movies (any
 * other type). onCreate reads the type. ensureLeftVisible then builds the labels and the day, hour
 * and minute wheels, and ensureRightVisible loads the saved toggle and time from UIConfigManager
 * into them. Each wheel change rewrites the summary text, and the toggle writes its flag at once.
 * onStop saves the wheel positions, and back returns the summary text to the caller.
 */
package com.tencent.movieticket.business.mywant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.view.ToggleView;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.wheelview.ArrayWheelAdapter;
import com.tencent.movieticket.view.wheelview.OnItemSelectedListener;
import com.tencent.movieticket.view.wheelview.WheelView;

import java.util.ArrayList;

public class MyWantNotificationSetActivity extends WYBaseTitleActivity implements View.OnClickListener, ToggleView.OnToggleClickListener {

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * A value of 1 selects the show settings with 7 days; any other value selects the movie
     * settings with 3 days.
     */
    private int type = 0;
    private TextView timeText;
    private ToggleView notifyToggle;

    private ArrayList<String> dayLabels = new ArrayList<String>();
    private ArrayList<String> hourLabels = new ArrayList<String>();
    private ArrayList<String> minuteLabels = new ArrayList<String>();

    /**
     * Suffixes added to the time text. pmSuffix is used only when the hour is above 12, so hour 13
     * gets pmSuffix and hour 12 gets amSuffix.
     */
    private String pmSuffix;
    private String amSuffix;
    private String amHeaderFormat;

    /**
     * Rebuilds the summary from the current positions of all three wheels, not only the one that
     * moved.
     */
    private OnItemSelectedListener wheelListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int currentItem) {
            // refresh the summary text whenever any wheel changes
            int hour = hourWheel.getCurrentItem();
            timeText.setText(dayLabels.get(dayWheel.getCurrentItem()) + " "
                    + hourLabels.get(hourWheel.getCurrentItem()) + ":"
                    + minuteLabels.get(minuteWheel.getCurrentItem())
                    + (hour > 12 ? pmSuffix : amSuffix));
        }
    };

    /**
     * Appends to the lists without clearing them, so a second call would duplicate entries. Day
     * labels use the numbers 1 to max, hours run 00 to 23, and minutes offer only 00 and 30.
     */
    private void populateLabels(int max, String dayLabelFormat) {
        for (int i = 0; i < max; i++) {
            dayLabels.add(String.format(dayLabelFormat, i + 1));
        }
        for (int i = 0; i < 24; i++) {
            hourLabels.add(String.format("%02d", i));
        }
        minuteLabels.add("00");
        minuteLabels.add("30");
    }

    /**
     * The request code lets the caller match the result set in onBackPressed; context is cast to
     * Activity to start it.
     */
    public static void startForResult(Context context, int type, int request) {
        Intent intent = new Intent(context, MyWantNotificationSetActivity.class);
        intent.putExtra("type", type);
        if (context != null){
            ((Activity)context).startActivityForResult(intent,request);
        }
    }

    /**
     * Must run after setContentView. Labels are filled before the wheel adapters are built, and
     * ensureRightVisible runs last because it needs the wheels and minuteLabels in place.
     */
    private void ensureLeftVisible() {
        int dayCount = 0;
        if (1 == type) {
            findViewById(R.id.addon_count).setVisibility(View.VISIBLE);
            amHeaderFormat = getString(R.string.want_notification_show_header_format);
            populateLabels(7, getString(R.string.want_notification_show_day_format));
            dayCount = 7;
        } else {
            amHeaderFormat = getString(R.string.want_notification_movie_header_format);
            populateLabels(3, getString(R.string.want_notification_movie_day_format));
            dayCount = 3;
        }
        amSuffix = getString(R.string.want_notification_show_am);
        pmSuffix = getString(R.string.want_notification_show_pm);
        notifyToggle = (ToggleView) findViewById(R.id.toggle);
        notifyToggle.setOnToggleClickListener(this);
        timeText = (TextView) findViewById(R.id.result);

        int defaultHeight = (int) getResources().getDimension(R.dimen.x40);

        dayWheel = (WheelView) findViewById(R.id.day_wheel);
        dayWheel.setCyclic(false);
        dayWheel.setGravity(Gravity.RIGHT);
        dayWheel.setTextSize(14);
        dayWheel.setDefaultItemHeight(defaultHeight);
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayLabels, dayCount));
        dayWheel.setOnItemSelectedListener(wheelListener);

        hourWheel = (WheelView) findViewById(R.id.hour_wheel);
        hourWheel.setTextSize(14);
        hourWheel.setCyclic(true);
        hourWheel.setGravity(Gravity.CENTER);
        hourWheel.setDefaultItemHeight(defaultHeight);
        hourWheel.setAdapter(new ArrayWheelAdapter<String>(hourLabels, dayCount));
        hourWheel.setOnItemSelectedListener(wheelListener);

        minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
        minuteWheel.setTextSize(14);
        minuteWheel.setCyclic(false);
        minuteWheel.setGravity(Gravity.LEFT);
        minuteWheel.setDefaultItemHeight(defaultHeight);
        minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minuteLabels, 2));
        minuteWheel.setOnItemSelectedListener(wheelListener);
        ensureRightVisible();
    }

    /**
     * Saved values are a 1-based day, an hour from 0 to 23, and a minute of 0 or 30. For example,
     * day 3 selects wheel item 2, and minute 30 maps to label index 1.
     */
    private void ensureRightVisible() {
        if (1 == type) {
            notifyToggle.setToggle(UIConfigManager.getInstance().isShowWantEnabled());
            int[] info = UIConfigManager.getInstance().getMovieShowInfo();
            timeText.setText(String.format(getString(R.string.want_notification_show_header_format),
                    info[0], info[1] + ":" + String.format("%02d", info[2]) + (info[1] > 12 ? pmSuffix : amSuffix)));
            dayWheel.setCurrentItem(info[0] - 1);
            hourWheel.setCurrentItem(info[1]);
            minuteWheel.setCurrentItem(minuteLabels.indexOf(String.format("%02d", info[2])));
        } else {
            notifyToggle.setToggle(UIConfigManager.getInstance().isMovieWantEnabled());
            int info[] = UIConfigManager.getInstance().getMovieWantInfo();
            timeText.setText(String.format(getString(R.string.want_notification_movie_header_format),
                    info[0], info[1] + ":" + String.format("%02d", info[2]) + (info[1] > 12 ? pmSuffix : amSuffix)));
            dayWheel.setCurrentItem(info[0] - 1);
            hourWheel.setCurrentItem(info[1]);
            minuteWheel.setCurrentItem(minuteLabels.indexOf(String.format("%02d", info[2])));
        }
    }

    /**
     * The enabled flag is persisted immediately, unlike the time, which is saved in onStop.
     */
    @Override
    public void onToggle(View view, boolean checked) {
        if (1 == type) {
            UIConfigManager.getInstance().setShowWantEnabled(checked);
        } else {
            UIConfigManager.getInstance().setMovieWantEnabled(checked);
        }

    }

    /**
     * Returns the summary text as the "result" extra with code -1, which is Activity.RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("result",timeText.getText().toString());
        setResult(-1,intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_want_notification_activity);
        setTitleResId(R.string.want_notification_title);
        try{
            // A missing extra defaults to 0, which selects the movie settings.
            type = getIntent().getIntExtra("type", 0);
        }catch (Exception e){
            finish();
            return;
        }

        ensureLeftVisible();
    }

    /**
     * Saves the wheel positions on every stop. For example, day item 2, hour item 20 and minute
     * item 1 are saved as day 3, hour 20, minute 30.
     */
    @Override
    protected void onStop() {
        super.onStop();
        int dayIndex = dayWheel.getCurrentItem();
        int hourIndex = hourWheel.getCurrentItem();
        int minuteIndex = minuteWheel.getCurrentItem();
        if (1 == type) {
            UIConfigManager.getInstance().setMovieShowInfo(1 + dayIndex, hourIndex, minuteIndex == 0 ? 0 : 30);
        } else {
            UIConfigManager.getInstance().setMovieWantInfo(1 + dayIndex, hourIndex, minuteIndex == 0 ? 0 : 30);
        }
    }
}
