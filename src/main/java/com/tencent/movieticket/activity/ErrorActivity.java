/*
 * Shows one error message chosen by the int extra "flag": 1 selects the login error text, and any
 * other value selects the other text, including a missing extra, which is read as 0.
 */
package com.tencent.movieticket.activity;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.widget.TextView;

import com.tencent.movieticket.R;

public class ErrorActivity extends WearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        if (getIntent() != null) {
            int flag = getIntent().getIntExtra("flag", 0);
            TextView msg = (TextView) findViewById(R.id.error_tv);
            if (flag == 1) {
                msg.setText(getResources().getString(R.string.error_login));
            } else {
                msg.setText(getResources().getString(R.string.error_bye));
            }

        }

    }
}
