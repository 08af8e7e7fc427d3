// Stand-in for the qqlive player SDK's DlnaCastController (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.dlna;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the device being cast to. This host has no network to reach a device, so a cast ends in
 * the error state (8) with ERROR_UNREACHABLE; play, pause, stop, seek and volume change the
 * controller's own state, which the listeners are told of.
 */
public class DlnaCastController {
    public interface CastStateListener {
        void onStateChanged(int state, int error);

        void onNetVideoInfo(TVK_NetVideoInfo netVideoInfo);
    }

    public static final int ERROR_UNREACHABLE = 301;

    private static DlnaCastController instance;
    private final List<CastStateListener> listeners = new ArrayList<CastStateListener>();
    private DeviceWrapper castDevice;
    private int state;
    private int volume;
    private int positionSec;
    private long durationSec;

    public static synchronized DlnaCastController getInstance() {
        if (instance == null) {
            instance = new DlnaCastController();
        }
        return instance;
    }

    public synchronized void registerListener(CastStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void setState(int state, int error) {
        this.state = state;
        List<CastStateListener> toTell;
        synchronized (this) {
            toTell = new ArrayList<CastStateListener>(listeners);
        }
        for (CastStateListener listener : toTell) {
            listener.onStateChanged(state, error);
        }
    }

    public DeviceWrapper getCastDevice() {
        return castDevice;
    }

    public void setCastDevice(DeviceWrapper device) {
        this.castDevice = device;
    }

    public boolean isActived(DeviceWrapper device) {
        return castDevice != null && device != null && castDevice.udn.equalsIgnoreCase(device.udn);
    }

    /**
     * Moves the cast to another device: what played stops, and the new one is cast to next.
     */
    public void switchDevice(DeviceWrapper device) {
        if (state != 0 && state != 1) {
            setState(1, 0);
        }
        this.castDevice = device;
    }

    public void cast(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long startPosition,
            long endPosition) {
        positionSec = (int) (startPosition / 1000L);
        durationSec = 0;
        setState(8, ERROR_UNREACHABLE);
    }

    public void play() {
        setState(3, 0);
    }

    public void pause() {
        setState(7, 0);
    }

    public void stop() {
        positionSec = 0;
        setState(1, 0);
    }

    public void seekTo(int positionSec) {
        this.positionSec = positionSec;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public long getPosition() {
        return positionSec;
    }

    public long getDuration() {
        return durationSec;
    }
}
