/*
 * Hosts a MallFragment in its mall container; start opens the activity from any Context.
 */
package com.tencent.movieticket.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragmentActivity;

public class MallActivity extends BaseFragmentActivity {

    private MallFragment fragment;

    public static void start(Context context){
        if (context != null) {
            Intent starter = new Intent(context, MallActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if(!(context instanceof Activity)){
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(starter);
        }
    }

    public void showFragment() {
        fragment = MallFragment.newInstance();
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the replace go through after state has been saved
            // instead of throwing; the catch covers any IllegalStateException the transaction
            // still raises.
            transaction.replace(R.id.mall_container, fragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        // This runs on every creation, including recreation, so a fresh fragment replaces any
        // restored one.
        showFragment();
    }
}
