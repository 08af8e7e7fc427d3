/*
 * Base service that runs subclass work on a repeating alarm, measuring each interval from the last
 * successful run. onCreate resolves the target service class from manifest meta-data and checks
 * whether work is due. Alarm intents carrying onGetIntervalAction() reach onStart and repeat that
 * check. Due work runs doWork on a new thread under a partial wake lock, stores the success time
 * in the notify_cfg preferences and sets the next alarm with either the normal or the failed-retry
 * interval. The class name lives in a static field that PollingReceiver also reads, and onDestroy
 * cancels the pending alarm.
 */
package com.tencent.elife.notify;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public abstract class PollingService extends Service {

    /**
     * Cached class name from the manifest meta-data. Empty means it has not been read yet or the
     * last lookup failed, so the next lookup reads the manifest again.
     */
    public static String mServiceClassName = "";

    static public final String TAG = "PollingService";
    /**
     * Static, so the value returned by the latest onInit turns logging on or off for every
     * instance and for the static helpers.
     */
    private static boolean mLogFlag = false;

    private AlarmManager mAlarmMager; // 定时管理器
    private PowerManager mPowerMager; // 电源管理
    private WakeLock mPowerLocker = null;
    /**
     * Stops a second worker thread from starting while one runs. It is set on the calling thread
     * and cleared at the end of the worker thread.
     */
    private volatile boolean isWorking;

    private SharedPreferences mPref;
    private Class<?> mTargetServiceClass;

    protected static void L(String info) {
        if (mLogFlag) {
            Log.d(TAG, info);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        mAlarmMager = (AlarmManager) getSystemService(ALARM_SERVICE);
        mPowerMager = (PowerManager) getSystemService(POWER_SERVICE);
        mPref = getSharedPreferences("notify_cfg", MODE_PRIVATE);
        isWorking = false;
        try {
            // If onInit throws, mLogFlag keeps its earlier value and creation goes on.
            mLogFlag = onInit();
        } catch (Exception e) {
            L("onCreate, call onInit,"+e.toString());
        }

        // Without a target class no alarm intent can be built, so the service stops instead of
        // polling.
        mTargetServiceClass = getServiceClass(this);
        if (mTargetServiceClass == null) {
            L("onCreate, mTargetServiceClass is null, stopself and return");
            // 没有目标service，不做事
            cancelRequest();
            stopSelf();
        } else {
            L("\nonCreate, mTargetServiceClass is ok");
            // 只有存在目标service的情况下，才去做轮询操作
            checkToDoWork();
        }

    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        String alarmAction = onGetIntervalAction();

        // 如果是定时触发的操作
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                L("onStart, action:" + action);
                // Only the interval action triggers a check; any other action just releases the
                // wake lock below. On the first start onCreate has already checked. The isWorking
                // guard keeps this second check from starting another thread while work runs.
                if (action.equals(alarmAction)) {
                    checkToDoWork(); // 去判断是否需要工作
                }
            }
        }

        // 这个intent可能是PollingReceiver传进来的，需要调用此函数去释放wakeLock
        if (intent != null) {
            // Called for every non-null intent. For an intent that was not started through
            // startWakefulService there is no wake lock to release.
            PollingReceiver.completeWakefulIntent(intent);
        }
    }
    
    // 去检查是否需要执行后台逻辑
    private void checkToDoWork() {
        // last is 0 before any success, so the first check always finds the interval elapsed.
        // Example: a normal interval of 420000 ms with the last success 300000 ms ago gives
        // setNextRequest(120000), so the alarm fires exactly 420000 ms after that success.
        long last = getLastSuccTime();
        long cur = System.currentTimeMillis();
        long steps = cur - last;
        long normal = onGetNormSucctInterval();

        // 时间已到则执行，时间未到则直接设下次轮询事件
        if (steps >= normal) {
            L("checkToDoWork, " + steps + " >= " + normal + ", doWorkBackGround");
            doWorkBackGround();
        } else {
            L("checkToDoWork, " + steps + " < " + normal + ", setNextRequest");
            setNextRequest(normal - steps);
        }
    }

    public void doWorkBackGround() {
        L("doWorkBackGround, isWorking:" + isWorking);
        if (!isWorking) {
            isWorking = true;
            try {
                // The partial wake lock keeps the CPU on while the worker thread runs and is
                // released at the end of that thread. Failing to get the lock does not stop the
                // work.
                mPowerLocker = mPowerMager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        PollingService.TAG);
                mPowerLocker.acquire();
            } catch (Exception e) {
                L(e.toString());
            }

            // 启动线程，真正去做事
            new Thread(new Runnable() {
                public void run() {
                    try {
                        boolean ret = doWork();
                        L("doWork: return " + ret);

                        // Only a success moves the base time, so after failures checkToDoWork
                        // still measures from the last success. Meanwhile failures are retried
                        // after onGetFailedRetryInterval.
                        if (ret) {
                            // 成功
                            setLastSuccTime(System.currentTimeMillis()); // 下次再去确认时间是否到，都以成功的为基准
                            setNextRequest(onGetNormSucctInterval());
                        } else {
                            // 失败
                            setNextRequest(onGetFailedRetryInterval());
                        }

                    } catch (Exception e) {
                        // If doWork throws, neither branch above schedules a next alarm, so retry
                        // after the failed interval.
                        L(e.toString());
                        try {
                            setNextRequest(onGetFailedRetryInterval());
                        } catch (Exception e2) {
                            L(e2.toString());
                        }
                    }

                    // 释放电源
                    try {
                        if (mPowerLocker != null) {
                            if (mPowerLocker.isHeld()) {
                                mPowerLocker.release();
                            }
                        }
                    } catch (Exception e) {
                        L(e.toString());
                    }
                    
                    // Cleared last, after the next alarm is set and the lock released, so any
                    // check before this point is ignored.
                    isWorking = false;
                }
            }).start();
        }
    }
    

    public static Class<?> getServiceClass(Context context) {
        Class<?> targetClass = null;

        try {
            // The meta-data name is read only while the cache is empty. A missing meta-data bundle
            // or a class that cannot load ends in the catch, which clears the cache and returns
            // null.
            if (TextUtils.isEmpty(mServiceClassName)) {
                ApplicationInfo appInfo = null;
                PackageManager packageManager = context.getPackageManager();
                String pkgName = context.getPackageName();
                // 获得manifest中application的meta-data信息
                appInfo = packageManager.getApplicationInfo(pkgName,
                        PackageManager.GET_META_DATA);

                mServiceClassName = appInfo.metaData
                        .getString("com.tencent.elife.notify.servicename");
            }

            L("getServiceClass:" + mServiceClassName);
            targetClass = Class.forName(mServiceClassName);

        } catch (Exception e) {
            mServiceClassName = "";
            L("getServiceClass:" + e.toString());
        }

        return targetClass;
    }

    /**
     * Compares the cached name against at most 100 running services. Any exception, including a
     * missing meta-data bundle, gives false.
     */
    public static boolean isServiceRunning(Context context) {

        long startTime = System.currentTimeMillis();
        try {

            if (TextUtils.isEmpty(mServiceClassName)) {
                ApplicationInfo appInfo = null;
                PackageManager packageManager = context.getPackageManager();
                String pkgName = context.getPackageName();
                // 获得manifest中application的meta-data信息
                appInfo = packageManager.getApplicationInfo(pkgName,
                        PackageManager.GET_META_DATA);

                mServiceClassName = appInfo.metaData
                        .getString("com.tencent.elife.notify.servicename");                
            }
            
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningServiceInfo> list = am.getRunningServices(100);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).service.getClassName().equals(mServiceClassName)) {
                        L("isServiceRunning: true, time:" + (System.currentTimeMillis() - startTime));
                        return true;
                    }
                }
            }
        } catch (Exception err) {
            L(err.toString());
        }
           
        L("isServiceRunning: false, time:" + (System.currentTimeMillis() - startTime));
        return false;
    }
    
    // 获取上次成功的时间
    protected synchronized long getLastSuccTime() {
        // Returns 0 when no success has been stored yet.
        return mPref.getLong("last_succ", 0);
    }

    // 设置上次成功的时间
    protected synchronized void setLastSuccTime(long time) {
        L("setLastSuccTime:" + time);
        Editor editor = mPref.edit();
        editor.putLong("last_succ", time);
        // commit writes synchronously, so the time is stored before the next alarm is set.
        editor.commit();
    }

    // 设置下次执行的操作，interval时间之后
    protected void setNextRequest(long interval) {
        L("setNextRequest:" + interval);
        PendingIntent pintent = getAlarmServiceIntent(this);
        if (pintent != null) {
            // Cancelling first with the same class, action and request code keeps a single pending
            // alarm. RTC_WAKEUP wakes the device at wall-clock time now plus interval.
            mAlarmMager.cancel(pintent);
            mAlarmMager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pintent);
        }
    }

    // 取消后续操作
    protected void cancelRequest() {
        L("cancelRequest:");
        PendingIntent pi = getAlarmServiceIntent(this);
        if (pi != null) {
            mAlarmMager.cancel(pi);
        }
    }

    protected PendingIntent getAlarmServiceIntent(Context context) {
        PendingIntent pintent = null;
        if (mTargetServiceClass != null) {
            Intent tmpIntent = new Intent();
            tmpIntent.setClass(context, mTargetServiceClass);
            tmpIntent.setAction(onGetIntervalAction());
            // Request code 0 and flags 0 make every call for the same class and action match the
            // same PendingIntent, which lets cancel find the alarm set earlier.
            pintent = PendingIntent.getService(context, 0, tmpIntent, 0);
        }

        return pintent;
    }

    // 获取启动目标service的action。（必须实现）
    protected abstract String onGetIntervalAction();

    // 获取正常情况下的轮询时间间隔（毫秒），比如是7分钟执行一次后台操作（必须实现）
    protected abstract long onGetNormSucctInterval();

    // 获取失败情况下的轮询时间（毫秒），比如是遇到错误情况下，5分钟会继续去执行后台操作（必须实现）
    protected abstract long onGetFailedRetryInterval();

    // 需要子类去实现真正需要的任务逻辑（必须实现）
    protected abstract boolean doWork();

    // 执行初始化
    protected abstract boolean onInit(); // 有返回值，返回是否需要打印调试信息

    // 执行结束的操作
    protected abstract void onExit();


    @Override
    public void onDestroy() {
        super.onDestroy();

        L("onDestroy");
        // Cancelling here ends polling once the service is destroyed. Failures in onExit are only
        // logged.
        cancelRequest();
        try {
            onExit();
        }catch(Exception e) {
            L(e.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        L("onBind");
        // Returning null means the service cannot be bound and is driven only by start intents.
        return null;
    }
}
