/*
 * Shows a detail screen whose text is a string resource filled in with a duration passed through
 * the launching intent, while start builds that intent, opens the screen with the forward
 * transition and records an analytics event.
 */
package com.tencent.movieticket.business.urinepoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tendcloud.tenddata.TCAgent;

public class UrinePointDetailActivity extends WYBaseTitleActivity {
    
    /**
     * The channel id is not put into the intent; it is only used as the label of the analytics
     * event logged right after the launch.
     */
    public static void start(Context context, String detail, String duration, String fachannelID) {
        Intent intent = new Intent(context, UrinePointDetailActivity.class);
        intent.putExtra("detail", detail);
        intent.putExtra("duration", duration);
        
        AnimaUtils.startIntentWithAnim(context, intent);
        TCAgent.onEvent(context, "URINE_POINT_DETAIL_CLICK", fachannelID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wy_urine_point_detail);
        setTitleResId(R.string.urine_point_detail_title);
        
        getIntent().getStringExtra("detail");
        // The duration extra is substituted into the resource template with String.format, and an
        // intent without that extra yields null here.
        String duration = getIntent().getStringExtra("duration");
        
        ((TextView)findViewById(R.id.tv_detail)).setText(
                String.format(getString(R.string.urine_point_detail_txt), duration));
    }
}
