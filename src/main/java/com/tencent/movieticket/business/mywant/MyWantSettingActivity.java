/*
 * Shows two reminder-time settings and lets the user change each one on a separate screen. On
 * creation it sets the layout and then reads two int arrays from UIConfigManager, formatting each
 * into its text row. Tapping a row opens MyWantNotificationSetActivity for a result, and the
 * returned "result" string replaces that row's text.
 */
package com.tencent.movieticket.business.mywant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.utils.UIConfigManager;

public class MyWantSettingActivity extends WYBaseTitleActivity implements View.OnClickListener {

    /**
     * These rows are filled in ensureLeftVisible and overwritten in onActivityResult; the two
     * labels are read once from string resources.
     */
    private TextView startTimeView;
    private TextView endTimeView;
    private String amLabel;
    private String pmLabel;

    /**
     * Launches the screen with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,MyWantSettingActivity.class);
        context.startActivity(intent);
    }
    /**
     * Must run after setContentView, because every findViewById call here needs the inflated
     * layout.
     */
    private void ensureLeftVisible() {
        startTimeView = (TextView) findViewById(R.id.start_time_tv);
        endTimeView = (TextView) findViewById(R.id.end_time_tv);

        findViewById(R.id.start_time_rl).setOnClickListener(this);
        findViewById(R.id.end_time_rl).setOnClickListener(this);

        amLabel = getString(R.string.am_tag);
        pmLabel = getString(R.string.pm_tag);
        
        int timeArray[] = UIConfigManager.getInstance().getMovieWantInfo();
        // Only hours above 12 get the pm label, so an hour of 12 gets the am label; the hour is
        // shown as stored, so {x, 13, 5} gives "13:05" followed by the pm label.
        String am = timeArray[1] > 12 ? pmLabel : amLabel;
        // %02d pads the minute to two digits, so 5 becomes "05".
        String time = timeArray[1] + ":" + String.format("%02d",timeArray[2]) + am;
        // Element 0 is the first format argument and the built time string is the second.
        startTimeView.setText(String.format(getString(R.string.msg_format), timeArray[0], time));
        

        // Applies the same formatting to the second array, using the end-format string.
        timeArray = UIConfigManager.getInstance().getMovieShowInfo();
        am = timeArray[1] > 12 ? pmLabel : amLabel;
        time = timeArray[1] + ":" + String.format("%02d",timeArray[2]) + am;
        endTimeView.setText(String.format(getString(R.string.msg_format_end), timeArray[0], time));
    }

    /**
     * Request code 0 updates the start row and 1 updates the end row; cancelled results and any
     * other code leave the text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    startTimeView.setText(data.getStringExtra("result"));
                    break;
                case 1:
                    endTimeView.setText(data.getStringExtra("result"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The start row passes 0 for both arguments and the end row passes 1, the same values
        // onActivityResult switches on.
        switch (v.getId()) {
            case R.id.start_time_rl:
                MyWantNotificationSetActivity.startForResult(this, 0, 0);
                break;
            case R.id.end_time_rl:
                MyWantNotificationSetActivity.startForResult(this, 1, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_want_setting);
        setTitleResId(R.string.set);
        // Called after the layout and title are set so its view lookups succeed.
        ensureLeftVisible();
    }
}
