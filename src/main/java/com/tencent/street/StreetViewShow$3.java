package com.tencent.street;

/**
 * Runs the thumbnail download on its own thread. Results reach the listener through
 * StreetViewShow$3$1.
 */
final class StreetViewShow$3 extends Thread
{
  private String panoId;
  private StreetThumbListener listener;

  @Override
  public final void run()
  {
    ImageDownloader.getInstance().downloadThumb(this.panoId, new StreetViewShow$3$1(this, this.listener));
  }
}
