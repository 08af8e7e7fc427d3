/*
 * Briefly confirms an added pee break: shows the ordinal of the "my_pee_count" extra (default 1)
 * in a formatted message, plays the image's frame animation and posts finishTask to the handler
 * two seconds later.
 */
package com.tencent.movieticket.activity.runPee;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.services.MessageBus;

public class AddMyPeeAnimActivity extends WearableActivity {
    private ImageView addPeeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_pee);
        MessageBus.getInstance().send(6008);
        int peeCount = getIntent().getIntExtra("my_pee_count", 1);
        TextView tv = (TextView) findViewById(R.id.add_pee_tv);
        String label = "";
        // Only counts 1 to 5 have a numeral; any other count leaves the label empty in the
        // message.
        switch (peeCount) {
            case 1:
                label = "一";
                break;
            case 2:
                label = "二";
                break;
            case 3:
                label = "三";
                break;
            case 4:
                label = "四";
                break;
            case 5:
                label = "五";
                break;
            default:
                break;
        }

        tv.setText(String.format(getString(R.string.added_pee_count), label));
        addPeeImage = (ImageView) findViewById(R.id.add_my_pee_iv);
        // The layout's image drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable dra = (AnimationDrawable) addPeeImage.getDrawable();
        dra.start();

        handler.postDelayed(finishTask, 2000l);

    }

    Handler handler = new Handler();

    Runnable finishTask = new FinishAnimTask(this);
}
