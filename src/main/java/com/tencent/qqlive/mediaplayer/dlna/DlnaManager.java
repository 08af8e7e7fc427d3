/*
 * Process-wide facade for DLNA casting that maps the public TVK device and video objects onto the
 * internal device searcher and cast controller. A TVK_DlnaDevice is matched to its internal
 * DeviceWrapper by main name and UDN, using DeviceInfoProvider over the searcher's current
 * results. Playback commands are gated on the integer dlnaStatus, which start, pause and stop
 * update before delegating to the controller. The two callback fields hold this manager and are
 * registered with the controller and searcher when the singleton is built. Listeners are kept as
 * weak references guarded by the list's lock. Rejected requests set statusError and broadcast
 * state 8 to them.
 */
package com.tencent.qqlive.mediaplayer.dlna;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_DlnaDevice;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DlnaManager implements TVK_IDlnaMgr {
    /**
     * Lazily created singleton. getInstance is synchronized, so concurrent first calls still
     * create only one instance.
     */
    private static DlnaManager instance = null;
    private static DlnaDeviceSearcher deviceSearcher = null;
    /**
     * Static field assigned by the private constructor from DlnaCastController.getInstance() and
     * visible to the rest of the package.
     */
    static DlnaCastController castController = null;
    private TVK_DlnaDevice castDevice;
    /**
     * Holds weak references, so registering does not keep a listener alive. Cleared entries are
     * skipped when notifying and pruned by register and unRegister.
     */
    private final List<WeakReference<DlnaListener>> listeners;
    /**
     * startTime and endTime keep the positions of the last cast call that passed validation, so
     * switchDefinition can repeat it.
     */
    long startTime;
    private long endTime;
    private TVK_UserInfo userInfo;
    private TVK_PlayerVideoInfo videoInfo;
    /**
     * statusError holds the code of the last rejected request: 305 for a bad device or video, 300
     * for no controller device. dlnaStatus is package-visible and is also changed here by start,
     * pause and stop.
     */
    int statusError = 0;
    int dlnaStatus = 0;

    
    /**
     * Both callbacks receive this manager. The constructor registers them with the controller and
     * the searcher.
     */
    DlnaCastController.CastStateListener castStateListener = new CastStateCallback(this);
    
    DlnaDeviceSearcher.SearchListener searchListener = new DeviceSearchCallback(this);
    
    
    /**
     * Rebuilds the filtered device list on each call and returns the first entry whose main name
     * and UDN both equal the device's, compared case-sensitively. Returns null when the provider
     * gives no list or nothing matches. The device must be non-null, because its getters are
     * called directly.
     */
    private DeviceWrapper getDeviceWrapper(TVK_DlnaDevice tvkDlnaDevice) {
        
        List all = DeviceInfoProvider.getInstance().getDevices(DlnaDeviceSearcher.getInstance().getSearchResult(), 
                DlnaDeviceSearcher.getInstance().getSearchFilter());
        
        if (all == null)
            return null;
        
        LogUtil.printTag("DlnaManager.java", 0, 40,
                "DlnaManager",
                "setCastDevice(), size =" + all.size());
        
        for (int i = 0; i < all.size(); i++) {
            DeviceWrapper wrapper = (DeviceWrapper) all.get(i);
            DeviceInfo wapper = DeviceInfoProvider.getInstance().getDeviceInfo(wrapper);
            if ((tvkDlnaDevice.getMainName().equals(wapper.mainName)) && 
                    (tvkDlnaDevice.getUdn().equals(wrapper.udn))) {
                return wrapper;
            }
        }

        return null;
    }
    synchronized public static DlnaManager getInstance() {
        if (instance == null) {
            instance = new DlnaManager();
        }

        return instance;
    }
    /**
     * The listener list is built before either callback is registered with the controller or
     * searcher.
     */
    private DlnaManager() {
        deviceSearcher = DlnaDeviceSearcher.getInstance();
        castController = DlnaCastController.getInstance();
        listeners = new ArrayList<WeakReference<DlnaListener>>();
        castController.registerListener(this.castStateListener);
        deviceSearcher.registerListener(this.searchListener);
    }
    

    
    
    public void setVolume(int volume) {
        LogUtil.printTag("DlnaManager.java", 0, 40, 
                "DlnaManager",
                "setVolume() volume = " + volume + ", mDlnaStatus = " + dlnaStatus);
        
        // Volume is forwarded only in status 2 or 3. In any other status the call is logged and
        // dropped.
        if ((3 == dlnaStatus)
                || (2 == dlnaStatus)) {
            castController.setVolume(volume);
        }
    }

    public void pause() {
        LogUtil.printTag("DlnaManager.java", 0, 40,
                "DlnaManager", "pause(), mDlnaStatus = " + dlnaStatus);
        
        // Only status 3 can pause. The status drops to 1 before the controller is told, so a
        // repeated pause is ignored.
        if (3 == dlnaStatus) {
            dlnaStatus = 1;
            castController.pause();
        }
    }

    public void start() {
        LogUtil.printTag("DlnaManager.java", 0, 40,
                "DlnaManager", "mDlnaStatus = " + dlnaStatus);
        
        // Playback starts from status 7 or 2 and moves to 3, which is the only status pause
        // accepts.
        if ((7 == dlnaStatus)
                || (2 == dlnaStatus)) {

            dlnaStatus = 3;
            LogUtil.printTag("DlnaManager.java", 0, 40,
                    "DlnaManager", "start()");
            castController.play();
        }
    }

    public void stop() {
        LogUtil.printTag("DlnaManager.java", 0, 40, 
                "DlnaManager", "mDlnaStatus = " + dlnaStatus);
        
        // Stop is sent from any status except 0, 1 and 8 and leaves the status at 1. For example,
        // from 3 or 6 it sends stop, but a second call, or a call in status 8, does nothing.
        if ((1 != dlnaStatus) && (0 != dlnaStatus) && (8 != dlnaStatus)) {
            dlnaStatus = 1;
            LogUtil.printTag("DlnaManager.java", 0, 40, 
                    "DlnaManager", "stop()");
            castController.stop();
        }
    }
    

    public boolean isHasDevice() {
        return deviceSearcher.hasDevice();
    }

    public void search(boolean newSearch) {
        LogUtil.printTag("DlnaManager.java", 0, 40,
                "DlnaManager", "search");
        deviceSearcher.search(newSearch);
    }

    /**
     * Returns a new list on each call, empty rather than null when the provider has no devices.
     * Each entry is a fresh TVK_DlnaDevice copied from the provider's DeviceInfo.
     */
    public List<TVK_DlnaDevice> getAvaiableDevice() {
        ArrayList<TVK_DlnaDevice> netDeviceList = new ArrayList<TVK_DlnaDevice>();
        
        List all = DeviceInfoProvider.getInstance().getDevices(DlnaDeviceSearcher.getInstance().getSearchResult(),
                DlnaDeviceSearcher.getInstance().getSearchFilter());
        
        if (all == null) {
            return netDeviceList;
        }
        LogUtil.printTag("DlnaManager.java", 0, 40,
                "DlnaManager", "getAvaiableDevice(), size"
                        + all.size());
        
        for (int i = 0; i < all.size(); i++) {
            DeviceWrapper wrapper = (DeviceWrapper) all.get(i);
            DeviceInfo wapper = DeviceInfoProvider.getInstance().getDeviceInfo(wrapper);
            // The active flag is asked of the cast controller and written back into the DeviceInfo
            // before it is copied.
            wapper.actived = DlnaCastController.getInstance().isActived(wrapper);
            TVK_DlnaDevice tvkDiaDevice = new TVK_DlnaDevice();
            
            tvkDiaDevice.setIsActived(wapper.actived);
            tvkDiaDevice.setMainName(wapper.mainName);
            tvkDiaDevice.setSubName(wapper.subName);
            tvkDiaDevice.setUsable(wapper.usable);
            tvkDiaDevice.setUdn(wrapper.udn);
            
            
            netDeviceList.add(tvkDiaDevice);
            LogUtil.printTag("DlnaManager.java", 0, 40,
                    "DlnaManager", "getAvaiableDevice(),;mainName = "
                            + wapper.mainName + ";subName = " + 
                            wapper.subName + ";unusable = " + wapper.usable + ";udn = " + wrapper.udn);
        }
        
        
        return netDeviceList;
    }

    public void switchCastDevice(TVK_DlnaDevice device) {
        
        if (!isDeviceValid(device)) {
            LogUtil.printTag("DlnaManager.java", 0, 10, 
                    "DlnaManager", "switchCastDevice() ,device is null or device is illegal");
            statusError = 305;
            callListeners(8);
            return;
        }
        
        
        // A device whose UDN matches the current one, ignoring case, returns without notifying
        // listeners, so selecting the already chosen device changes nothing.
        if ((castDevice != null) && 
                (castDevice.getUdn().equalsIgnoreCase(device.getUdn()))) {
            LogUtil.printTag("DlnaManager.java", 0, 20, "DlnaManager", "device is the same with current device, ignore it");

            return;
        }
        
        // castDevice is set before the wrapper lookup. If the lookup returns null, the method
        // returns with castDevice already changed and the controller not switched.
        castDevice = device;
        DeviceWrapper wrapper = getDeviceWrapper(device);
        if (wrapper == null) {
            LogUtil.printTag("DlnaManager.java", 0, 20, "DlnaManager", "switchCastDevice(), device is illegal");

            return;
        }
        
        castController.switchDevice(wrapper);
        
    }
    

    
    /**
     * A device passes only if it is non-null, marked usable, and still found in the current search
     * results. That check costs a full device-list rebuild, and the callers then rebuild it again
     * through getDeviceWrapper.
     */
    private boolean isDeviceValid(TVK_DlnaDevice dlnaDev) {
        if ((dlnaDev == null) || (!dlnaDev.isUsable())) {
            return false;
        }
        
        DeviceWrapper wrapper = getDeviceWrapper(dlnaDev);
        if (wrapper != null) {
            return true;
        }
        return false;
    }
    

    /**
     * Casts to whatever device the controller already holds. Unlike cast, it stores none of its
     * arguments, so a later switchDefinition replays the values from the last cast call instead.
     */
    public void castDefaultDevice(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String det, long startPosition,
            long endPosition) {
        LogUtil.printTag("DlnaManager.java", 0, 40,
                "DlnaManager", "castDefaultDevice()");
        
        if (!isValidForInParam(videoInfo)) {
            LogUtil.printTag("DlnaManager.java", 0, 20, "DlnaManager", "cast() videoInfo is illegal");
            
            statusError = 305;
            callListeners(8);

            return;
        }
        
        // A bad videoInfo is reported first with 305. Only a valid request with no controller
        // device gets 300.
        if (castController.getCastDevice() == null) {
            LogUtil.printTag("DlnaManager.java", 0, 10, 
                    "DlnaManager", "please setCastDevice before cast");
            statusError = 300;

            callListeners(8);
            return;
        }
        castController.cast(userInfo, videoInfo, det, startPosition, endPosition);
    }
    

    private boolean isValidForInParam(TVK_PlayerVideoInfo videoInfo) {
        boolean result = false;
        
        if (videoInfo == null) {
            LogUtil.printTag("DlnaManager.java", 0, 10, 
                    "DlnaManager", "isValidForInParam ,videoInfo is null or device is null");

            return result;
        }
        
        // vidIsCorrect is true when the input fails: an empty vid, or a play type below 1 or above
        // 5. For example, play type 6 makes it true and the method returns false.
        boolean vidIsCorrect = (TextUtils.isEmpty(videoInfo.getVid())) || (videoInfo.getPlayType() < 1) || (videoInfo.getPlayType() > 5);
        if (vidIsCorrect) {
            LogUtil.printTag("DlnaManager.java", 0, 10, 
                    "DlnaManager", "isValidForInParam ,videoInfo.getEpisode() is null or vid is empty or type wrong");

            return result;
        }
        return true;
    }

    /**
     * Checks the device first, then the video, reporting 305 for either failure. The arguments are
     * stored for switchDefinition only after both checks pass, so a rejected call leaves the
     * previous values in place.
     */
    public void cast(TVK_DlnaDevice device, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String det, long startPosition,
            long endPosition) {
        LogUtil.printTag("DlnaManager.java", 0, 40,
                "DlnaManager", "cast()");
        
        if (!isDeviceValid(device)) {
            LogUtil.printTag("DlnaManager.java", 0, 10,
                    "DlnaManager", "cast() ,device is null or device is illegal");
            
            statusError = 305;

            callListeners(8);
            return;
        }
        
        
        if (!isValidForInParam(videoInfo)) {
            LogUtil.printTag("DlnaManager.java", 0, 20,
                    "DlnaManager", "cast() videoInfo is illegal");
            
            statusError = 305;

            callListeners(8);
            return;
        }
        this.userInfo = userInfo;
        this.videoInfo = videoInfo;
        this.startTime = startPosition;
        this.endTime = endPosition;
        castDevice = device;
        DeviceWrapper wrapper = getDeviceWrapper(device);
        if (wrapper == null) {
            LogUtil.printTag("DlnaManager.java", 0, 20, "DlnaManager", "cast() device is illegal");
            
            return;
        }
        // The result of setCastDevice is verified by reading getCastDevice back. A null result
        // reports 300 instead of casting.
        castController.setCastDevice(wrapper);
        if (castController.getCastDevice() == null) {
            LogUtil.printTag("DlnaManager.java", 0, 10, 
                    "DlnaManager", "please setCastDevice before cast");
            statusError = 300;

            callListeners(8);
            return;
        }
        
        castController.cast(userInfo, videoInfo, det, startPosition, endPosition);
    }

    public void seekTo(long postionMilsec) {
        LogUtil.printTag("DlnaManager.java", 0, 40,
                "DlnaManager", "seekTo() postionMilsec = " + postionMilsec + ", mDlnaStatus = " + dlnaStatus);
        // The controller takes whole seconds, so milliseconds are divided by 1000 and truncated:
        // 90500 ms seeks to 90 s. Unlike the other playback commands, seeking is not gated on
        // dlnaStatus.
        castController.seekTo((int) (postionMilsec / 1000L));
    }

    public int getStatusError() {
        return statusError;
    }

    /**
     * The call* methods notify while holding the lock on listeners. Callbacks therefore run
     * synchronously on the caller's thread and block register and unRegister on other threads
     * until they return. Cleared references are skipped here but not removed.
     */
    final void callDlnaDeviceChangeListeners() {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (Iterator<WeakReference<DlnaListener>> iterator = listeners.iterator(); iterator.hasNext();) {
                    WeakReference<DlnaListener> wref = iterator.next();
                    
                    DlnaListener listener = wref.get();
                    if (listener != null)
                        listener.onDlnaDeviceChange();
                }
            }
        }
    }

    final void callNetVideoInfoListeners(TVK_NetVideoInfo netVideoInfo) {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (Iterator<WeakReference<DlnaListener>> iterator = listeners.iterator(); iterator.hasNext();) {
                    WeakReference<DlnaListener> wref = iterator.next();
                    
                    DlnaListener listener = wref.get();
                    if (listener != null)
                        listener.OnNetVideoInfo(netVideoInfo);
                }
            }
        }
    }
    

    final void callListeners(int msg) {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (Iterator<WeakReference<DlnaListener>> iterator = listeners.iterator(); iterator.hasNext();) {
                    WeakReference<DlnaListener> wref = iterator.next();
                    
                    DlnaListener listener = wref.get();
                    if (listener != null)
                        listener.onStateChanged(msg);
                }
            }
        }
    }
    

    /**
     * Returns the last device passed to cast or switchCastDevice, including one whose later
     * wrapper lookup failed.
     */
    public TVK_DlnaDevice geCurrentCastDevice() {
        return castDevice;
    }
    

    /**
     * Reported as 0 in statuses 0, 1, 6 and 8. Otherwise the controller's seconds are scaled to
     * milliseconds, so 120 becomes 120000.
     */
    public long getDuration() {
        return ((1 == dlnaStatus) || (dlnaStatus == 0)
                || (8 == dlnaStatus)
                || (6 == dlnaStatus)) ? 0L : castController
                .getDuration() * 1000;
    }
    

    /**
     * Ignores null and listeners already present, compared by identity. While scanning, it also
     * removes entries whose referent has been collected.
     */
    public void register(DlnaListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            boolean exists = false;
            for (Iterator<WeakReference<DlnaListener>> iterator = listeners.iterator(); iterator.hasNext();) {
                DlnaListener exist = (DlnaListener) (((WeakReference<?>) iterator.next()).get());
                
                if (exist == null) {
                    iterator.remove();
                }
                
                if (exist == listener) {
                    exists = true;
                }
            }
            if (!exists)
                listeners.add(new WeakReference<DlnaListener>(listener));
        }
    }

    /**
     * Removes the given listener, together with any collected entries, in a single pass. A null
     * argument does nothing.
     */
    public void unRegister(DlnaListener listener) {
        if (listener != null)
            synchronized (listeners) {
                for (Iterator<WeakReference<DlnaListener>> iterator = listeners.iterator(); iterator.hasNext();) {
                    DlnaListener exist = (DlnaListener) (((WeakReference<?>) iterator.next()).get());
                    if ((exist == null) || (exist == listener))
                        iterator.remove();
                }
            }
    }
    

    /**
     * Maps the controller's values 0 to 4 and 6 to 8 onto the same numbers. Any other input, such
     * as 5, is logged and becomes 0.
     */
    final int convertStatus(int inStatus) {
        int outStatus = 0;
        
        
        LogUtil.printTag("DlnaManager.java", 0, 20, "DlnaManager",
                "internal Status = " + inStatus);
        
        switch (inStatus) {
        case 1:
            outStatus = 1;
            break;
        case 0:
            outStatus = 0;
            break;
        case 2:
            outStatus = 2;
            break;
        
        case 3:
            outStatus = 3;
            break;
        case 4:
            outStatus = 4;
            break;
        case 6:
            outStatus = 6;
            break;
        case 7:
            outStatus = 7;
            break;
        
        case 8:
            outStatus = 8;
            break;
            
            
        default:
            LogUtil.printTag("DlnaManager.java", 0, 20, 
                    "DlnaManager", "internal Status = " + inStatus + " is not converted");
        }
        return outStatus;
    }
    

    /**
     * Replays cast with the stored device, user, video and positions and a new det string, so all
     * of cast's checks run again. With no device set, it ends with error 305.
     */
    public void switchDefinition(String format) {
        cast(castDevice, userInfo, videoInfo, format, startTime, endTime);
    }

    @Override
    public int getCurrentStatus() {
        return dlnaStatus;
    }

    @Override
    public int getVolume() {
        return castController.getVolume();
    }

    @Override
    public long getCurrentPostion() {
        // Converts the controller position to milliseconds as getDuration does, but without any
        // status check.
        return castController.getPosition() * 1000;
    }
}
