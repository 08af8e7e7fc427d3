/*
 * Fetches video details through the manager obtained at construction, registering itself as the
 * controller. Responses handed to runOnUI are posted to a Handler, so they run on the thread that
 * built this object; message and error callbacks do nothing.
 */
package com.tencent.movieticket.player;

import android.os.Handler;

import com.tencent.qqlive.api.Command;
import com.tencent.qqlive.api.DataResponse;
import com.tencent.qqlive.api.INotifiableController;
import com.tencent.qqlive.api.INotifiableManager;
import com.tencent.qqlive.api.IVideoManager;
import com.tencent.qqlive.api.TencentVideo;

import java.util.List;

/**
 * 视频工具
 */
public class VideoUtil implements INotifiableController {
	private IVideoManager videoManager = null;

	private Handler handler = null;

	public VideoUtil() {
		videoManager = TencentVideo.getVideoManager(this);

		// A no-argument Handler binds to the constructing thread's Looper, so construction must
		// happen on a thread that has one.
		handler = new Handler();
	}

	/**
	 * 把字符串散列成最多八位的数字字符串
	 */
	final String hashToDigits(String str) {
		long sum = 0;
		for (int position = 0; position < str.length(); ++position) {
			// Multiplies by 33 and adds the char code, kept below 2^32, then keeps the last eight
			// decimal digits; "ab" gives 97*33+98 = 3299.
			sum = sum + (sum << 5) + str.charAt(position);
			// Keep it within 32 bits
			if (sum >= 0x100000000L)
				sum %= 0x100000000L;
		}
		return String.valueOf(sum % (long) 100000000L);
	}

	/**
	 * 加载视频
	 * @param list 视频对象
	 * @param vidList vid
	 */
	public void loadVideoDetails(final List list, String vidList) {
		if (videoManager != null) {
		    videoManager.getVideoDetails(new VideoDetailsCallback(this, list), vidList, true, this);
		}
	}

	@Override
	public void runOnUI(DataResponse dataResponse) {
		handler.post(dataResponse);
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onError(int error, String message, INotifiableManager manager) {
	}

	@Override
	public void onWrongConnectionState(int error, INotifiableManager manager,
			Command command) {
	}
}
