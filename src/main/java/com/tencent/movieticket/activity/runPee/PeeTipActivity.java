/*
 * Shows a pee-break tip. A negative "pee_count" extra swaps in the no-info text and icon, while
 * zero, positive or missing counts keep the layout's defaults.
 */
package com.tencent.movieticket.activity.runPee;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;

public class PeeTipActivity extends WearableActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pee_tip);
        int peeCount = getIntent().getIntExtra("pee_count", 0);
        if (peeCount < 0) {
            TextView tv = (TextView)findViewById(R.id.pee_tip_tv);
            tv.setText(getResources().getString(R.string.movie_pee_noinfo));
            ImageView labelIv = (ImageView)findViewById(R.id.pee_tip_iv);
            labelIv.setImageResource(R.drawable.icon_no_pee);

        }
    }
}
