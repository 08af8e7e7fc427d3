package com.tencent.street;

import android.content.Context;

import com.tencent.street.overlay.ItemizedOverlay;
import com.tencent.street.overlay.OverlayManager;

/**
 * Process-wide instance. Its callbacks are synchronized on the instance, matching the blocks in
 * the handler callbacks that lock the same object before touching listener.
 */
public class StreetViewShow implements StreetEventHandler, StreetRequestManager.RequestCallback
{
    Context context;

    private String suid;

    private String from;

    private String appKey;

    StreetViewListener listener;

    private static StreetViewShow instance;

    public static StreetViewShow getInstance()
    {
        if (instance == null)
        {
            instance = new StreetViewShow();
        }
        return instance;
    }

    /**
     * Appends with "&", so url must already carry a query string. For example "...?a=1" becomes
     * "...?a=1&pf=Android_SDK&from=...". Values are joined unencoded, and a null field appears as
     * "null".
     */
    public String buildUrl(String url)
    {
        final String paramFrom = "from=" + from;
        final String paramKey = "key=" + appKey;
        final String paramSuid = "suid=" + suid;
        final String paramNt = "nt=" + NetworkUtils.getNetworkType(context);
        final StringBuilder builder = new StringBuilder(url);
        builder.append("&pf=Android_SDK");
        builder.append("&").append(paramFrom);
        builder.append("&").append(paramKey);
        builder.append("&").append(paramSuid);
        builder.append("&ver=1.0.3");
        builder.append("&").append(paramNt);
        return builder.toString();
    }

    @Override
    public synchronized void onPanoramaEvent(int panoramaEvent, RequestResult result)
    {
        if (listener != null)
        {
            // 0: data received, 1: pan started, 2: pan stopped
            switch (panoramaEvent)
            {
            case 0:
                // Event 0 builds a new StreetViewTask view for the received panorama id each time.
                listener.onViewReady(new StreetViewTask(context, result.panoramaId, this));
                break;
            case 1:
                listener.onPanStart();
                break;
            case 2:
                listener.onPanEnd();
                break;
            default:
                break;
            }
        }
    }

    /**
     * An overlay is added only when a listener exists and returns a non-null one.
     */
    @Override
    public synchronized void addOverlays(OverlayManager overlayManager)
    {
        if (listener != null)
        {
            final ItemizedOverlay overlay = listener.getOverlay();
            if (overlay != null)
            {
                overlayManager.addOverlay(overlay);
            }
        }
    }

    @Override
    public synchronized boolean onPanStart()
    {
        if (listener != null)
        {
            listener.onPanStart();
        }
        // Always returns false, for both pan start and pan end.
        return false;
    }

    @Override
    public synchronized boolean onPanEnd()
    {
        if (listener != null)
        {
            listener.onPanEnd();
        }
        return false;
    }

    @Override
    public synchronized void onDataReady() {
    	if(listener != null)
    	{
    		listener.onDataReady();
    	}
    }
}
