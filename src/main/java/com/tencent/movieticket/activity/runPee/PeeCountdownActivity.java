/*
 * Counts down a running pee break with a circular wave that drains as time passes. The break
 * length comes from the "pee_duration" extra in milliseconds, and the start from the stored pee
 * start time. updateWave turns these into a wave level and remaining seconds. The wave animation
 * and tickTask run only between onResume and onPause, and opening the screen cancels notification
 * id 1.
 */
package com.tencent.movieticket.activity.runPee;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.support.wearable.activity.WearableActivity;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.AppPrefs;
import com.tencent.movieticket.view.WaveController;
import com.tencent.movieticket.view.WaveShape;
import com.tencent.movieticket.view.WaveView;

public class PeeCountdownActivity extends WearableActivity {

    private WaveController  waveController;

    TextView countdownText;
    long remainingSeconds;
    private int waveColor = Color.parseColor("#ccffb82e");

    private int waveCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_countdown);
        WaveView waveView = (WaveView) findViewById(R.id.waveview);
        waveView.setWaves(waveCount, waveColor);
        waveView.setShapeType(WaveShape.CIRCLE);
        waveController = new WaveController(waveView);
        countdownText = (TextView) findViewById(R.id.pee_countdown_tv);
        updateWave();

        NotificationManagerCompat nmc = NotificationManagerCompat.from(this);
        nmc.cancel(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveController.stop();
        handler.removeCallbacks(this.tickTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        waveController.start();
        handler.post(this.tickTask);
    }

    Handler handler = new Handler();

    Runnable tickTask = new CountdownTask(this);

    /**
     * The level falls linearly from 0.6 at the start to 0 at the end: 60,000 ms into a 180,000 ms
     * break gives 0.4, with 120 seconds remaining. Before the stored start nothing is set, so
     * remainingSeconds keeps its previous value.
     */
    private void updateWave() {
        long duration = this.getIntent().getLongExtra("pee_duration", 0);
        long startTime = AppPrefs.getInstance().getPeeStartTime();
        long currentTime = System.currentTimeMillis();
        if (currentTime < startTime) {
            return;
        }

        long delta = currentTime - startTime;
        float percent = (float) delta / duration;
        float level = (0.6f - 0.6f * percent);
        waveController.setProgress(duration , level);
        remainingSeconds = (duration - delta) / 1000l;
    }
}
