// Stand-in for the qqlive player SDK's DownloadObserver (not served): watches the system's downloads and tells
// the control bar's handler how far the download of one id has come (message 7, arg1: percent).
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public class DownloadObserver extends ContentObserver {
    private static final int UPDATEBANNAR_DOWNLOAD = 7;

    private final Handler mHandler;
    private final Context mContext;
    private final long mDownloadId;

    public DownloadObserver(Handler handler, Context context, long downloadId) {
        super(handler);
        mHandler = handler;
        mContext = context;
        mDownloadId = downloadId;
    }

    @Override
    public void onChange(boolean selfChange) {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (total > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(UPDATEBANNAR_DOWNLOAD, (int) (done * 100 / total), 0));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
