/*
 * Shows a full-screen overlay with three panels: an idle panel with a frame animation, an
 * egg-smash frame animation and a message panel. Each of showIdle, showMessage and
 * showEggsAnimation makes one panel visible and hides the other two. Tapping the smash view plays
 * the smash animation. A Runnable posted on the shared Handler then polls the AnimationDrawable
 * until it reaches its last frame, and only then swaps in the message panel. The later and close
 * views hide the overlay and report to the AnimFinishCallBack, and setEggsStr must be called
 * before the smash ends because showMessage is what copies the text.
 */
package com.tencent.movieticket.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class EggsDialog extends LinearLayout {

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so the 1960
	 * ms first check and every 40 ms re-poll run on that thread.
	 */
	private Handler handler = new Handler();
	private View idleView;
	private View messageLayout;
	private ImageView idleImage;
	private ImageView eggsImage;
	private TextView messageText;
	private AnimationDrawable eggsAnimation;
	private AnimationDrawable idleAnimation;
	private AnimationListenerRunnable finishRunnable;
	private AnimFinishCallBack callBack;
	private String eggsStr;
	private Context context;
	private View rootView;

	public EggsDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_eggs_dialog, this);

		idleView = rootView.findViewById(R.id.eggs_idle_layout);
		messageLayout = rootView.findViewById(R.id.eggs_message_layout);
		eggsImage = (ImageView) rootView.findViewById(R.id.eggs_eggs_image);
		// Requires the layout to give eggs_eggs_image an AnimationDrawable background; any other
		// background type throws ClassCastException during construction.
		eggsAnimation = (AnimationDrawable) eggsImage.getBackground();
		finishRunnable = new AnimationListenerRunnable();
		idleImage = (ImageView) rootView.findViewById(R.id.eggs_idle_image);
		idleAnimation = (AnimationDrawable) idleImage.getBackground();
		messageText = (TextView) rootView.findViewById(R.id.eggs_message_text);

		rootView.findViewById(R.id.eggs_smash_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				showEggsAnimation();
			}
		});
		rootView.findViewById(R.id.eggs_later_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				setVisibility(View.GONE);

				if (callBack != null) {
					callBack.onFinish();
				}
			}
		});
		rootView.findViewById(R.id.eggs_close_icon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				setVisibility(View.GONE);

				if (callBack != null) {
					callBack.onFinish();
				}
			}
		});
		// View.setOnClickListener makes the view clickable even when the listener is null, so taps
		// on empty parts of the overlay are consumed rather than reaching views behind it.
		setOnClickListener(null);
	}

	public void showIdle() {
		idleView.setVisibility(View.VISIBLE);
		messageLayout.setVisibility(View.GONE);
		eggsImage.setVisibility(View.GONE);
		idleAnimation.start();
	}

	public void showMessage() {
		idleView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.VISIBLE);
		eggsImage.setVisibility(View.GONE);
		// With no string set, the message text keeps whatever the layout or an earlier call put
		// there.
		if (eggsStr != null) {
			messageText.setText(eggsStr);
		}
	}

	public void showEggsAnimation() {
		idleView.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		eggsImage.setVisibility(View.VISIBLE);
		eggsAnimation.start();
		// The first frame check waits 1960 ms, and AnimationListenerRunnable re-posts itself every
		// 40 ms after that until the last frame shows.
		handler.postDelayed(finishRunnable, 1960);
	}

	private class AnimationListenerRunnable implements Runnable {
		@Override
		public void run() {
			if (eggsAnimation != null && eggsAnimation.isRunning()) {
				// This compares drawable references, so it is true only while the frame being
				// drawn is the final frame object itself.
				boolean endFrame = eggsAnimation.getFrame(eggsAnimation.getNumberOfFrames() - 1) == eggsAnimation.getCurrent();
				if (endFrame) {
					eggsAnimation.stop();
					showMessage();
				} else {
					handler.postDelayed(this, 40);
				}
			} else {
				// If the animation has stopped or never started, the message panel shows at once
				// instead of the runnable polling forever.
				showMessage();
			}
		}
	}

	public void setCallBack(AnimFinishCallBack callBack) {
		this.callBack = callBack;
	}
	
	public void setEggsStr(String eggsStr) {
		this.eggsStr = eggsStr;
	}

	public interface AnimFinishCallBack {
		public void onFinish();
	}
}
