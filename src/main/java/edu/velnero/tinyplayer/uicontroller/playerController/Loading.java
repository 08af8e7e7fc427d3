/*
 * Shows a buffering overlay whose speed figure comes from the device-wide received-byte counter.
 * startLoading starts the looping animation, queues a baseline reset on the handler and starts a
 * Timer that posts a refresh after 200 ms and then every 500 ms. lastRxBytes and lastRxTime are
 * the shared sample each refresh measures against and then replaces. stopLoading stops the
 * animation and cancels the timer.
 */
package edu.velnero.tinyplayer.uicontroller.playerController;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.velnero.tinyplayer.uicontroller.Utils;
import edu.velnero.tinyplayer.uicontroller.playerController.api.ILoading;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Buffering overlay: a looping frame animation, a fixed label, and a received-bytes-per-second
 * figure refreshed every 500 ms while loading.
 */
public class Loading extends FrameLayout implements ILoading {

	/**
	 * Filled in initViews with up to thirty 50 ms frames; startLoading and stopLoading drive it.
	 */
	private AnimationDrawable loadingAnimation;

	/**
	 * Rewritten by the handler on each refresh message.
	 */
	private TextView speedText;

	/**
	 * Replaced on every startLoading call; stopLoading cancels only the instance held here.
	 */
	private Timer refreshTimer;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this view, so it must
	 * be built on a Looper thread. what 1 rewrites the speed text, what 2 resets the baseline, and
	 * other values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message != null)
				switch (message.what) {
				default:
					return;
				case 1:
					Loading.this.speedText
							.setText(Loading.this.buildSpeedText());
					return;
				case 2:
					// Resetting here makes the first refresh count only bytes received since
					// startLoading.
					Loading.this.resetTrafficBaseline();
				}
		}
	};
	/**
	 * Counter value and elapsedRealtime of the last sample, written by resetTrafficBaseline and
	 * buildSpeedText.
	 */
	private long lastRxBytes = 0L;
	private long lastRxTime = 0L;
	private Context context;

	public Loading(Context context) {
		super(context);
		// Sampled before initViews, whose initial buildSpeedText call then measures from this
		// point.
		resetTrafficBaseline();
		this.context = context;
		// Runs after context is assigned because every view and drawable it creates uses
		// this.context.
		initViews();
	}

	/**
	 * Null frames, such as a drawable that failed to load, are skipped, so the animation just gets
	 * shorter.
	 */
	private void addFrame(AnimationDrawable animation,
			Drawable frame, int duration) {
		if ((animation != null) && (frame != null))
			animation.addFrame(frame, duration);
	}

	// Bytes received per second since the previous call, formatted for display
	private String buildSpeedText() {
		String text;
		long totalRxBytes = TrafficStats.getTotalRxBytes();
		long now = SystemClock.elapsedRealtime();
		long elapsed = now - this.lastRxTime;
		long delta = totalRxBytes - this.lastRxBytes;
		// With zero elapsed time the raw difference is kept, avoiding a division by zero. Example:
		// 3,145,728 bytes over 1,500 ms gives 3,145,728 × 1000 / 1500 = 2,097,152 bytes per
		// second.
		if (elapsed > 0L)
			delta = delta * 1000L / elapsed;
		// Negative values, for instance when the counter drops or TrafficStats returns UNSUPPORTED
		// (-1), and values of 100 MiB or more skip unit conversion and print as raw bytes.
		if ((delta >= 0L) && (delta < 104857600L)) {
			// Above 1 MiB the text is whole MiB plus an optional tenths digit taken from the KiB
			// count. Example: 1,300,000 gives 1 MiB and 1,269 KiB; 12,690 % 1024 = 402 > 0 and
			// 12,690 / 1024 % 10 = 2, so the text is 1.2MB. At 2,097,152 the remainder is 0,
			// giving 2MB.
			if (delta > 1048576L) {
				StringBuilder builder = new StringBuilder()
						.append(String.valueOf(delta / 1024L / 1024L));
				if (delta / 1024L * 10L % 1024L > 0L) {
					builder.append("." + delta / 1024L * 10L / 1024L % 10L + "MB");
				} else {
					builder.append("MB");
				}
				text = builder.toString();
			} else if (delta > 1024L) {
				text = delta / 1024L + "KB/s";
			} else {
				text = delta + "Bytes/s";
			}
		} else {
			text = delta + "Bytes/s";
		}
		// Storing the sample makes the next call measure only the following interval.
		this.lastRxBytes = totalRxBytes;
		this.lastRxTime = now;
		return text;
	}

	private void initViews() {
		// Each frame is loaded with the factor 0.75 × Utils.density and lasts 50 ms, so a full
		// thirty-frame loop takes 1.5 s.
		this.loadingAnimation = new AnimationDrawable();
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading00.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading01.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading02.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading03.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading04.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading05.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading06.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading07.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading08.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading09.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading10.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading11.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading12.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading13.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading14.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading15.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading16.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading17.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading18.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading19.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading20.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading21.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading22.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading23.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading24.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading25.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading26.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading27.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading28.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		addFrame(
				this.loadingAnimation,
				Utils.loadDrawable("loading29.png", Utils.DIRECTORY.CONTROLLERBASE,
						this.context, 3.0F * Utils.density / 4.0F), 50);
		// The container fills this FrameLayout and centres one horizontal row holding the
		// animation, the label and the speed text.
		LinearLayout container = new LinearLayout(this.context);
		LinearLayout row = new LinearLayout(this.context);
		// 0 is horizontal orientation. -16777216 is opaque black and -1 is white.
		row.setOrientation(0);
		row.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(this.context);
		image.setImageDrawable(this.loadingAnimation);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are converted to pixels with Utils.density; at density 2.0 they are 8 px right
		// and 4 px left.
		imageParams.rightMargin = (int) (4.0F * Utils.density);
		imageParams.leftMargin = (int) (2.0F * Utils.density);
		row.addView(image, imageParams);
		TextView loading = new TextView(this.context);
		LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 17 equals Gravity.CENTER.
		loadingParams.gravity = 17;
		loading.setEllipsize(TextUtils.TruncateAt.END);
		// A black shadow offset by 2 px keeps the white text readable on light backgrounds.
		loading.setShadowLayer(1.0F, 2.0F, 2.0F, -16777216);
		loading.setTextSize(14.0F);
		loading.setText("正在缓冲...");
		loading.setTextColor(-1);
		this.speedText = new TextView(this.context);
		LinearLayout.LayoutParams speedTextParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		speedTextParams.gravity = 17;
		this.speedText.setEllipsize(TextUtils.TruncateAt.END);
		this.speedText.setShadowLayer(1.0F, 2.0F, 2.0F, -16777216);
		this.speedText.setTextSize(14.0F);
		// This initial call also moves the traffic baseline forward.
		this.speedText.setText(buildSpeedText());
		this.speedText.setTextColor(-1);
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		row.addView(loading, tempParams);
		row.addView(this.speedText, tempParams);
		container.addView(row);
		container.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		containerParams.gravity = 17;
		addView(container, containerParams);
	}

	private void resetTrafficBaseline() {
		this.lastRxBytes = TrafficStats.getTotalRxBytes();
		this.lastRxTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void startLoading() {
		// Guarded by isRunning so an animation already playing is left as is; setOneShot(false)
		// makes it loop rather than halt on its last frame.
		if ((this.loadingAnimation != null)
				&& (!this.loadingAnimation.isRunning())) {
			this.loadingAnimation.start();
			this.loadingAnimation.setOneShot(false);
		}
		// Sent at once, so the handler resets the baseline before the first refresh, which is
		// posted 200 ms later.
		this.handler.sendEmptyMessage(2);
		this.refreshTimer = new Timer();
		// The task runs on the Timer's background thread, so it only posts what 1 and leaves the
		// view update to the handler.
		this.refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Loading.this.handler.sendEmptyMessage(1);
			}
		}, 200L, 500L);
	}

	@Override
	public void addToParent(ViewGroup viewGroup) {
		// ViewGroup.addView throws if this view already has a parent, so it must be detached first
		// with removeFromParent.
		viewGroup.addView(this);
	}

	@Override
	public void stopLoading() {
		if ((this.loadingAnimation != null)
				&& (this.loadingAnimation.isRunning()))
			this.loadingAnimation.stop();
		// A cancelled Timer cannot be reused, which is why startLoading makes a new one; refresh
		// messages already queued on the handler may still update the text once.
		if (this.refreshTimer != null)
			this.refreshTimer.cancel();
	}

	@Override
	public void removeFromParent(ViewGroup viewGroup) {
		viewGroup.removeView(this);
	}

	@Override
	public void setViewVisibility(int visibility) {
		setVisibility(visibility);
	}
}
