// Stand-in for the qqlive player SDK's DlnaDeviceSearcher (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.dlna;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the media renderers found on the local network. This host has no network to search, so a
 * search finds none; the listeners are told that the search ended.
 */
public class DlnaDeviceSearcher {
    public interface SearchListener {
        void onSearchFinished(List<DeviceWrapper> devices);
    }

    static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private static DlnaDeviceSearcher instance;
    private final List<DeviceWrapper> found = new ArrayList<DeviceWrapper>();
    private final List<SearchListener> listeners = new ArrayList<SearchListener>();

    public static synchronized DlnaDeviceSearcher getInstance() {
        if (instance == null) {
            instance = new DlnaDeviceSearcher();
        }
        return instance;
    }

    public synchronized void registerListener(SearchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A new search forgets the devices found before.
     */
    public void search(boolean newSearch) {
        List<DeviceWrapper> result;
        List<SearchListener> toTell;
        synchronized (this) {
            if (newSearch) {
                found.clear();
            }
            result = new ArrayList<DeviceWrapper>(found);
            toTell = new ArrayList<SearchListener>(listeners);
        }
        for (SearchListener listener : toTell) {
            listener.onSearchFinished(result);
        }
    }

    public synchronized List<DeviceWrapper> getSearchResult() {
        return new ArrayList<DeviceWrapper>(found);
    }

    public String getSearchFilter() {
        return MEDIA_RENDERER;
    }

    public synchronized boolean hasDevice() {
        return !found.isEmpty();
    }
}
