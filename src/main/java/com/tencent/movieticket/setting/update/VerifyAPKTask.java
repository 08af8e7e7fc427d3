package com.tencent.movieticket.setting.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.movieticket.business.data.UpdateVersion;
import com.tencent.movieticket.utils.hash.MD5;

/**
 * Checks a downloaded APK against the md5 that the update answer gave, off the UI thread, and
 * reports the outcome to the callback on the UI thread.
 */
public class VerifyAPKTask extends AsyncTask<Void, Void, Boolean> {

	private final UpdateVersion updateVersion;
	private final String path;
	private final CheckUpdateUtils.VerifyAPKCallback callback;

	public VerifyAPKTask(UpdateVersion updateVersion, String path, CheckUpdateUtils.VerifyAPKCallback callback) {
		this.updateVersion = updateVersion;
		this.path = path;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (updateVersion == null || TextUtils.isEmpty(updateVersion.getMd5()) || TextUtils.isEmpty(path)) {
			return false;
		}
		String fileMd5 = MD5.getFileMD5(path);
		return fileMd5 != null && fileMd5.equalsIgnoreCase(updateVersion.getMd5());
	}

	@Override
	protected void onPostExecute(Boolean verified) {
		if (callback != null) {
			callback.onVerified(verified != null && verified);
		}
	}
}
