/*
 * Acts on the promotion banner according to mBannarState. INSTALLED launches the app with the
 * current video's vid and cid, NODOWNLOAD starts fetching the package, and DOWNLOADED hands the
 * saved package file to the system installer. The INSTALLED and DOWNLOADED paths also set
 * mIsNeedUpdate and call startPlayOnClick(false). Download progress flows back through mHandler:
 * the MediaControllerView$16 handler runs updateBANNAR for code 6 and hides the banner for code 5.
 * Each click ends with a play_xiao_banner_click report.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.qqlive.mediaplayer.common.ConfidProvider;
import com.tencent.qqlive.mediaplayer.config.StoragePaths;
import com.tencent.qqlive.mediaplayer.report.StatReporter;
import com.tencent.qqlive.mediaplayer.uicontroller.Download;
import com.tencent.qqlive.mediaplayer.uicontroller.DownloadObserver;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

import java.io.File;
import java.util.HashMap;

import pi.android.FileSystem;

class MediaControllerView$27
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$27(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    if (this.this$0.mBannarState == MediaControllerView.BannarState.INSTALLED)
    {
      // vid and cid stay empty strings when no play listener is set.
      String vid = "";
      String cid = "";
      if (this.this$0.mPlayListener != null)
      {
        vid = this.this$0.mPlayListener.getVideoInfoUI().getmVid();
        cid = this.this$0.mPlayListener.getVideoInfoUI().getmCid();
      }
      Utils.openApp("", "com.tencent.qqlive", this.this$0.mContext, vid, cid);
      // Code 5 hides the banner once the app has been asked to open.
      this.this$0.mHandler.sendEmptyMessage(5);
      this.this$0.mIsNeedUpdate = true;
      if (this.this$0.mPlayListener != null)
        this.this$0.mPlayListener.startPlayOnClick(false);
    }
    else if (this.this$0.mBannarState == MediaControllerView.BannarState.NODOWNLOAD)
    {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("confid", ConfidProvider.getConfid());
      // The confid value is added through appendQueryParameter, which URL-encodes it.
      Uri.Builder builder = Uri.parse("http://cgi.media.example/commdatav2?cmd=4&platform=aphone").buildUpon();
      for (String key : params.keySet())
        builder.appendQueryParameter(key, params.get(key));
      String url = builder.toString();
      // Values 2, 3 and 4 are PackageManager's COMPONENT_ENABLED_STATE_DISABLED, DISABLED_USER and
      // DISABLED_UNTIL_USED; any of them sends this click to mDownloadThread.
      int enabledSetting = this.this$0.mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
      // the system download manager may be disabled; fall back to the plain HTTP download thread
      if ((enabledSetting != 2) && (enabledSetting != 3) && (enabledSetting != 4))
      {
        Download download = new Download(this.this$0.mContext, url, this.this$0.mHandler);
        download.startQuery();
        this.this$0.mHandler.sendEmptyMessage(6);
        this.this$0.mBannarState = MediaControllerView.BannarState.DOWNLOADING;
        DownloadObserver observer = new DownloadObserver(this.this$0.mHandler, this.this$0.mContext, download.getmDownloadId());
        this.this$0.mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, observer);
        this.this$0.mHandler.removeMessages(5);
      }
      else
      {
        this.this$0.mDownloadThread.start();
      }
    }
    else if (this.this$0.mBannarState == MediaControllerView.BannarState.DOWNLOADED)
    {
      File apkFile = FileSystem.getProperFile(StoragePaths.getStorageRoot(), "download", Download.DOWNLOADFILENAME);
      Intent intent = new Intent("android.intent.action.VIEW");
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity requires when mContext is
      // not an Activity.
      intent.addFlags(268435456);
      intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
      this.this$0.mContext.startActivity(intent);
      this.this$0.mIsNeedUpdate = true;
      this.this$0.mIsNeedDelete = true;
      if (this.this$0.mPlayListener != null)
        this.this$0.mPlayListener.startPlayOnClick(false);
    }
    // The state is read after the branches ran, so INSTALLED reports 1 and DOWNLOADED reports 3. A
    // NODOWNLOAD click that set DOWNLOADING above reports 0, and any other state also reports 0.
    int bannerState = this.this$0.mBannarState == MediaControllerView.BannarState.INSTALLED ? 1
        : this.this$0.mBannarState == MediaControllerView.BannarState.NODOWNLOAD ? 2
        : this.this$0.mBannarState == MediaControllerView.BannarState.DOWNLOADED ? 3 : 0;
    StatReporter.reportEvent("play_xiao_banner_click", "banner_state", String.valueOf(bannerState));
  }
}
