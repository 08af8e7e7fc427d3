/*
 * A Runnable that fetches the banner package with HttpDownload. It builds the same confid-tagged
 * query URL as the NODOWNLOAD branch of MediaControllerView$27, marks the banner as downloading
 * through message 6 and the DOWNLOADING state, then passes mHandler to download.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.net.Uri;

import com.tencent.qqlive.mediaplayer.common.ConfidProvider;
import com.tencent.qqlive.mediaplayer.uicontroller.HttpDownload;

import java.util.HashMap;

class MediaControllerView$28
  implements Runnable
{
  final MediaControllerView this$0;

  MediaControllerView$28(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  public void run()
  {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("confid", ConfidProvider.getConfid());
    Uri.Builder builder = Uri.parse("http://cgi.media.example/commdatav2?cmd=4&platform=aphone").buildUpon();
    for (String key : params.keySet())
      builder.appendQueryParameter(key, params.get(key));
    String url = builder.toString();
    HttpDownload download = new HttpDownload();
    this.this$0.mHandler.sendEmptyMessage(6);
    // The state is set before download is called, so mBannarState already reads DOWNLOADING while
    // the fetch runs.
    this.this$0.mBannarState = MediaControllerView.BannarState.DOWNLOADING;
    download.download(this.this$0.mContext, url, this.this$0.mHandler);
    // The queued banner hide (code 5) is cancelled only after download returns.
    this.this$0.mHandler.removeMessages(5);
  }
}
