/*
 * Shows a battery icon that follows the system battery broadcasts. initView registers a receiver
 * for ACTION_BATTERY_CHANGED, which turns the broadcast's level and scale into a percentage and
 * hands it, with the charging status, to updateBattery to pick one of seven asset images. The
 * receiver is registered on construction, released on detach, and registered again on the next
 * attach.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BatteryView extends ImageView {

    private Context mContext;
    private BroadcastReceiver receiver;

    /**
     * Last status and raw level read from a broadcast; both stay -1 until the first one arrives.
     */
    int status = -1;
    int level = -1;
    
    public BatteryView(Context context) {
        super(context);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       initView(context);
    }
    
    
    /**
     * Runs from every constructor and again from onAttachedToWindow; it overwrites receiver, so it
     * must only run while no receiver is registered, which the null check in onAttachedToWindow
     * keeps.
     */
    private void initView(Context context){
        this.mContext = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //判断它是否是为电量变化的Broadcast Action
                if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                    //获取当前电量
                    level = intent.getIntExtra("level", 0);
                    //电量的总刻度
                    int scale = intent.getIntExtra("scale", 100);
                    //状态
                    status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // Integer division: level 45 of scale 50 gives 4500 / 50 = 90, which
                    // updateBattery maps to battery_100.png. A missing level extra reads as 0 and
                    // a missing scale as 100.
                    updateBattery(status, Math.abs(level*100)/scale);
                }
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state right after registering, not only on the next change.
        mContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @SuppressWarnings("deprecation")
	final void updateBattery(int status,int level) {
    	// An invisible view drops the update, so its icon stays stale until a later broadcast
    	// arrives while it is visible.
    	if(this.getVisibility() == View.VISIBLE){
    		// Charging and full statuses win over the level thresholds.
    		if(BatteryManager.BATTERY_STATUS_CHARGING == status){
                this.setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_charging.png", Utils.DIRECTORY.COMMON,mContext,Utils.sDensity * 2.0F / 3.0F));
            }else if(BatteryManager.BATTERY_STATUS_FULL == status){
                this.setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_full.png", Utils.DIRECTORY.COMMON,mContext,Utils.sDensity * 2.0F / 3.0F));
            }else{
            	// Bands are 90 and up, 65 to 89, 35 to 64, 15 to 34, and below 15; for example 70
            	// shows battery_80.png.
            	if (level >= 90 ) {
                    this.setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_100.png", Utils.DIRECTORY.COMMON,mContext,Utils.sDensity * 2.0F / 3.0F));
                } else if (level >= 65) {
                    this.setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_80.png", Utils.DIRECTORY.COMMON,mContext,Utils.sDensity * 2.0F / 3.0F));
                } else if (level >= 35) {
                    this.setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_50.png", Utils.DIRECTORY.COMMON,mContext,Utils.sDensity * 2.0F / 3.0F));
                } else if (level >= 15) {
                    this.setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_20.png", Utils.DIRECTORY.COMMON,mContext,Utils.sDensity * 2.0F / 3.0F));
                } else {
                    this.setImageDrawable(Utils.DRAWABLEFROMASSETS("battery_10.png", Utils.DIRECTORY.COMMON,mContext,Utils.sDensity * 2.0F / 3.0F));
                }
            }
    	}
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach released the receiver.
        if(receiver == null){
            initView(mContext);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
    	// Nulling the receiver after unregistering is what tells onAttachedToWindow to register
    	// again.
    	if(receiver != null){
    		mContext.unregisterReceiver(receiver);
            receiver = null;
    	}
        super.onDetachedFromWindow();
    }
}
