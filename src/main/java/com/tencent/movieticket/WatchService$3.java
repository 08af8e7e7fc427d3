package com.tencent.movieticket;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.utils.ui.BitmapTools;

/**
 * Sends a loaded image to the watch on the given path. Failed or cancelled loads send nothing.
 */
class WatchService$3 implements ImageLoadingListener {
	final WatchService service;
	final boolean compress;
	final String path;

	WatchService$3(WatchService service, boolean compress, String path) {
		this.service = service;
		this.compress = compress;
		this.path = path;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap temp = bitmap;
			// 35 is passed to BitmapTools.compress only when the caller asked for compression.
			if (this.compress) {
				temp = BitmapTools.compress(bitmap, 35);
			}
			byte[] bytes = this.service.bitmapToBytes(temp);
			// Nothing is sent if the bitmap could not be turned into bytes.
			if (bytes != null) {
				WatchService.SendMsgTask task = this.service.new SendMsgTask();
				Object[] params = {this.path, bytes};
				// A SendMsgTask that is an AsyncTask is started through the NBS instrumentation
				// wrapper.
				if (!(task instanceof AsyncTask)) {
					task.execute(params);
				} else {
					NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
				}
			}
		}

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
}
