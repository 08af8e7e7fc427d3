package com.tencent.street;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Turns the thumbnail download result into exactly one listener call: loaded with a bitmap, or
 * failed.
 */
final class StreetViewShow$3$1 implements ImageLoadCallback
{
  final StreetViewShow$3 downloadThread;
  private final StreetThumbListener listener;

  StreetViewShow$3$1(StreetViewShow$3 downloadThread, StreetThumbListener listener)
  {
    this.downloadThread = downloadThread;
    this.listener = listener;
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.listener.onThumbFailed();
  }

  @Override
  public final boolean onStreamReceived(InputStream paramInputStream)
  {
    return false;
  }

  @Override
  public final boolean onDataReceived(byte[] paramArrayOfByte)
  {
    // Bytes that do not decode to a bitmap are reported the same way as a download error.
    Bitmap localBitmap = BitmapDecoder.decode(paramArrayOfByte);
    if (localBitmap == null)
      this.listener.onThumbFailed();
    else
      this.listener.onThumbLoaded(localBitmap);
    // Returns true whether decoding succeeded or not.
    return true;
  }
}
