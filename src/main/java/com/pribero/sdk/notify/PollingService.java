/*
 * Abstract base for a poller that reschedules itself with AlarmManager. On creation, and on each
 * alarm intent whose action matches getWorkAction, it compares now with the last success time kept
 * in preferences. It then either starts work on a new thread under a partial wake lock, or sets a
 * wake-up alarm for the time that remains. The target class name comes from manifest meta-data and
 * is cached in a static field shared with PollingReceiver.
 */
package com.pribero.sdk.notify;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public abstract class PollingService extends Service {
	private AlarmManager alarmManager;
	PowerManager.WakeLock wakeLock = null;
	private PowerManager powerManager;
	private SharedPreferences preferences;
	/**
	 * Static, so it keeps the result of the latest onInit across instances; log prints only while
	 * it is true.
	 */
	private static boolean initialized = false;

	/**
	 * Guards startBackgroundWork so no second worker thread starts while it is set.
	 */
	volatile boolean working;
	public static String serviceName = "";
	
	private Class<?> targetServiceClass;
	
    protected abstract boolean onInit();
    protected abstract long getInterval();
    protected abstract long getRetryInterval();
    protected abstract String getWorkAction();

    protected abstract void onStopWork();
    protected abstract boolean shouldWork();
    
    @Override
	public IBinder onBind(Intent intent) {
		log("onBind");
		return null;
	}
	
    public static Class<?> getServiceClass(Context context) {
		try {
			if (TextUtils.isEmpty(serviceName)) {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// Throws into the catch when the application has no meta-data bundle; the name is
				// read once and reused until a failure clears it.
				serviceName = info.metaData.getString("com.tencent.elife.notify.servicename");
			}
			log("getServiceClass:" + serviceName);
			return Class.forName(serviceName);
		} catch (Exception e) {
			serviceName = "";
			log("getServiceClass:" + e.toString());
			return null;
		}
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		preferences = getSharedPreferences("notify_cfg", MODE_PRIVATE);
		working = false;
		
		try {
			// If onInit throws, initialized keeps its earlier value, which only affects logging.
			initialized = onInit();
		} catch (Exception e) {
			log("onCreate, call onInit," + e.toString());
		}
		
		targetServiceClass = getServiceClass(this);
		if (targetServiceClass == null) {
			log("onCreate, mTargetServiceClass is null, stopself and return");
			cancelRequest();
			stopSelf();
		} else {
			log("\nonCreate, mTargetServiceClass is ok");
			// Work may start right at creation, not only when an alarm intent arrives.
			checkToDoWork();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");
		// Removes any pending alarm so a stopped service is not woken again by this schedule.
		cancelRequest();
		
		try {
			onStopWork();
		} catch (Exception e) {
			log(e.toString());
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		String action = getWorkAction();
		
		if (intent != null) {
			String intentAction = intent.getAction();
			if (intentAction != null) {
				log("onStart, action:" + intentAction);
				// Intents with another action, or none, only release the receiver's wake lock
				// below.
				if (intentAction.equals(action))
					checkToDoWork();
			}
		}
		
		if (intent != null)
			PollingReceiver.completeWakefulIntent(intent);
	}
	
	// 检查是否需要做
	private void checkToDoWork() {
		long lastSuccTime = getLastSuccTime();
		long now = System.currentTimeMillis();
		// For example, an interval of 3,600,000 ms and a last success 1,000,000 ms ago give an
		// alarm in 2,600,000 ms; with no stored time the default 0 makes diff the whole epoch
		// time, so work starts.
		long diff = now - lastSuccTime;
		long interval = getInterval();
		if (diff >= interval) {
			log("checkToDoWork, " + diff + " >= " + interval + ", doWorkBackGround");
			startBackgroundWork();
		} else {
			log("checkToDoWork, " + diff + " < " + interval + ", setNextRequest");
			setNextRequest(interval - diff);
		}
	}

	protected PendingIntent createPendingIntent(Context context) {
		PendingIntent result = null;
		if (null != targetServiceClass) {
	        Intent intent = new Intent();
	        intent.setClass(context, this.targetServiceClass);
	        String action = getWorkAction();
	        intent.setAction(action);
	        // Request code 0 with the same class and action yields an equal PendingIntent on each
	        // call, so cancel hits the alarm set earlier; the result is null when no target class
	        // is known.
	        result = PendingIntent.getService(context, 0, intent, 0);
		}
		return result;
    }
	
	protected static void log(String text) {
		if (initialized)
			Log.d("PollingService", text);
	}
	
	protected void cancelRequest() {
		log("cancelRequest:");
        PendingIntent pi = createPendingIntent(this);
        if (pi != null)
        	alarmManager.cancel(pi);
    }

    protected void setNextRequest(long ms) {
		log("setNextRequest:" + ms);
        PendingIntent pi = createPendingIntent(this);
        if (pi != null) {
        	// Only one alarm is pending at a time; the new one fires at wall-clock now plus ms and
        	// wakes the device.
        	alarmManager.cancel(pi);
        	alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ms, pi);
        }
    }
	
	public void startBackgroundWork() {
		log("doWorkBackGround, isWorking:" + working);
		if (working)
			return;
        
        working = true;
        
		try {
	        // Acquired without a timeout; a failure is only logged and the worker still starts.
	        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PollingService");
            wakeLock.acquire();
        } catch (Exception e) {
        	log(e.toString());
        }
        
        Thread backgroundWorker = new Thread(new BackgroundWorker(this));
        backgroundWorker.start();
    }
	
	protected synchronized void setLastSuccTime(long t) {
		log("setLastSuccTime:" + t);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_succ", t);
        // commit writes synchronously, so the next getLastSuccTime sees the new value; both
        // accessors lock on this service.
        editor.commit();
    }
	
	protected synchronized long getLastSuccTime() {
        return preferences.getLong("last_succ", 0);
    }
    
    // 判断服务是否在运行
    public static boolean isServiceRunning(Context context) {
    	long now = System.currentTimeMillis();
    	try {
    		if (TextUtils.isEmpty(serviceName)) {
    			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    			serviceName = info.metaData.getString("com.tencent.elife.notify.servicename");
    		}
    		
	        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Matches by class name against at most 100 running services; any exception, such as a
	        // missing meta-data bundle, gives false.
	        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
	        if (services != null && services.size() > 0) {
	        	for (int i = 0; i < services.size(); i++) {
	        		String name = (services.get(i)).service.getClassName();
	        		if (name.equals(serviceName)) {
	        			log("isServiceRunning: true, time:" + (System.currentTimeMillis() - now));
	                    return true;
	        		}
	        	}
	        }
    	} catch (Exception ex) {
    		log(ex.toString());
    	}
        
    	log("isServiceRunning: false, time:" + (System.currentTimeMillis() - now));
        return false;
    }
}
