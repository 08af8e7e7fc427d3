/*
 * Process-wide bridge between the street view engine and one app listener. As an event handler and
 * request callback, it receives panorama events, pan and data-ready notices and overlay requests,
 * and forwards each one to the StreetViewListener in listener when one is set. These methods are
 * synchronized on the instance, and the nested Handler callbacks lock the same object before
 * reporting failures. RequestHandlerCallback starts a panorama request and
 * ViewReadyHandlerCallback builds the view for a known panorama id. The thumb classes download a
 * preview image on a separate thread and hand the decoded bitmap, or a failure, to a
 * StreetThumbListener.
 */
package com.tencent.street;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.tencent.street.overlay.ItemizedOverlay;
import com.tencent.street.overlay.OverlayManager;

import java.io.InputStream;

public class StreetViewShow implements StreetEventHandler, StreetRequestManager.RequestCallback
{
    Context context;

    private String suid;

    private String from;

    private String appKey;

    StreetViewListener listener;

    private static StreetViewShow instance;

    /**
     * Creates the single shared instance on the first call and returns that same object
     * afterwards.
     */
    public static StreetViewShow getInstance()
    {
        if (instance == null)
        {
            instance = new StreetViewShow();
        }
        return instance;
    }

    /**
     * The input must already contain a query string, because every parameter is joined with an
     * ampersand; for example, base?id=1 becomes
     * base?id=1&pf=Android_SDK&from=...&key=...&suid=...&ver=1.0.3&nt=... Values are not
     * URL-encoded, and an unset field is written as null.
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
                // The panorama id from the result is wrapped in a StreetViewTask, which the
                // listener receives as the view to display.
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

    @Override
    public synchronized void addOverlays(OverlayManager overlayManager)
    {
        if (listener != null)
        {
            // Only the one overlay the listener supplies is added; a null overlay adds nothing.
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
        // Returns false after forwarding, whether or not a listener is set.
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

    static final class RequestHandlerCallback
      implements Handler.Callback
    {
      StreetViewShow viewShow;
      private Context context;
      private StreetParams params;
      private float pointX;
      private float pointY;

      @Override
      public final boolean handleMessage(Message msg)
      {
        // An arg1 of 0 starts the request with viewShow as its callback and then sets the camera
        // point; 1 reports a load failure; any other value does nothing.
        switch (msg.arg1)
        {
        case 0:
          StreetRequestManager.getInstance().request(this.context, this.params, this.viewShow);
          CameraController.getInstance().setPointX(this.pointX);
          CameraController.getInstance().setPointY(this.pointY);
          break;
        case 1:
          synchronized (this.viewShow)
          {
            if (this.viewShow.listener != null)
              this.viewShow.listener.onLoadFailed();
            break;
          }
        default:
          break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
      }
    }

    static final class ViewReadyHandlerCallback
      implements Handler.Callback
    {
      StreetViewShow viewShow;
      private float pointX;
      private float pointY;
      private String panoramaId;

      @Override
      public final boolean handleMessage(Message msg)
      {
        switch (msg.arg1)
        {
        case 0:
          CameraController.getInstance().setPointX(this.pointX);
          CameraController.getInstance().setPointY(this.pointY);
          // The camera point is set before the view is created, then a StreetViewTask for the
          // stored panorama id is handed to the listener.
          this.viewShow.listener.onViewReady(new StreetViewTask(this.viewShow.context, this.panoramaId, this.viewShow));
          break;
        case 1:
          synchronized (this.viewShow)
          {
            if (this.viewShow.listener != null)
              this.viewShow.listener.onLoadFailed();
            break;
          }
        default:
          break;
        }
        return false;
      }
    }

    /**
     * Runs the thumbnail download on its own thread. Results reach the listener through
     * ThumbLoadCallback.
     */
    static final class ThumbDownloadThread extends Thread
    {
      private String panoId;
      private StreetThumbListener listener;

      @Override
      public final void run()
      {
        // ThumbLoadCallback calls the StreetThumbListener directly, without posting to a Handler,
        // so the listener cannot assume it runs on the main thread.
        ImageDownloader.getInstance().downloadThumb(this.panoId, new ThumbLoadCallback(this, this.listener));
      }
    }

    static final class ThumbLoadCallback implements ImageLoadCallback
    {
      final ThumbDownloadThread downloadThread;
      private final StreetThumbListener listener;

      ThumbLoadCallback(ThumbDownloadThread downloadThread, StreetThumbListener listener)
      {
        this.downloadThread = downloadThread;
        this.listener = listener;
      }

      @Override
      public final void onError(Exception exception)
      {
        this.listener.onThumbFailed();
      }

      @Override
      public final boolean onStreamReceived(InputStream stream)
      {
        // Does nothing with the stream and returns false; the bitmap is built only in
        // onDataReceived.
        return false;
      }

      @Override
      public final boolean onDataReceived(byte[] data)
      {
        // An undecodable array yields null and is reported as a failure; true is returned in both
        // cases.
        Bitmap bitmap = BitmapDecoder.decode(data);
        if (bitmap == null)
          this.listener.onThumbFailed();
        else
          this.listener.onThumbLoaded(bitmap);
        return true;
      }
    }
}
