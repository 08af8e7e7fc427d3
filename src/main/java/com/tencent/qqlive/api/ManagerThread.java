/*
 * Runs one background looper thread, created lazily, whose Handler is given to a single
 * VideoManager. Callers reach that VideoManager through video(), which reconfigures and resets it
 * on every call, so all callers share the same instance.
 */
package com.tencent.qqlive.api;

import android.os.Handler;
import android.os.Looper;

public class ManagerThread extends Thread {
    
    private final VideoManager mVideoManager = new VideoManager();
    
    /**
     * Volatile so the polling loop in get() sees the write made by run() on the new thread.
     */
    private volatile Handler mHandler;
    private ManagerThread() {
        super("ManagerThread");
    }
    
    private static ManagerThread sManagerThread = null;
    
    public synchronized static ManagerThread get(){
        if(sManagerThread == null){
            sManagerThread = new ManagerThread();
            sManagerThread.start();
            
            // wait until the looper thread has created its handler
            while(sManagerThread.mHandler == null){
                // Polls every 50 ms while get() still holds the class lock, so quit() and other
                // get() calls wait until the handler exists.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return  sManagerThread;
    }
    
    
    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare() so the Handler binds to this thread's looper rather than
        // the caller's.
        mHandler = new Handler();
        mVideoManager.setHandler(mHandler);
        Looper.loop();
    }
    
    public synchronized static void quit(){
        if(sManagerThread != null){
            sManagerThread.mHandler.getLooper().quit();
            sManagerThread = null;
        }
    }
    
    public static VideoManager video(INotifiableController cotroller){
        ManagerThread manager = get();
        VideoManager vm = manager.mVideoManager;
        vm.setPlatform(TencentVideo.getPlatform());
        vm.reset(); 
        vm.setController(cotroller);
        return vm;
    }
    
    public static VideoManager video(INotifiableController cotroller, int platform){
        ManagerThread manager = get();
        VideoManager vm = manager.mVideoManager;
        vm.setPlatform(platform);
        vm.reset();
        vm.setController(cotroller);
        return vm;
    }
}
