/*
 * Switches a screen between its content and three state panels (empty, loading and error), found
 * by fixed ids in an Activity or a View, plus a container view given by id. Each show method makes
 * the container visible and exactly one panel visible while hiding the other two; hideAll hides
 * everything. The many alias methods only forward to these. Taps on any panel go through onClick
 * to the single OnNetLoadingViewClickListener, which the retry setters wrap around a plain
 * View.OnClickListener.
 */
package com.tencent.movieticket.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.pribero.sdk.view.materialprogressview.MaterialProgressView;

public class NetLoadingView implements View.OnClickListener {

	public interface OnNetLoadingViewClickListener {
		public void onClick(View v);
	}

	private View containerView = null;
	private View emptyView = null;
	private View loadingView = null;
	private View errorView = null;
	private ImageView errorImage = null;
	private MaterialProgressView progressView;
	private TextView messageText = null;
	private TextView subtitleText = null;
	/**
	 * Created with the object, so its tasks run on the looper of the thread that built this view
	 * helper.
	 */
	private Handler handler = new Handler();
	private OnNetLoadingViewClickListener clickListener = null;

	/**
	 * The layout must contain emptyLayout, loadingLayout and errorLayout, with progressBar inside
	 * loadingLayout. A missing one leaves a null that the calls below dereference.
	 */
	public NetLoadingView(Activity context, int containerViewId) {
		emptyView = context.findViewById(R.id.emptyLayout);
		loadingView = context.findViewById(R.id.loadingLayout);
		errorView = context.findViewById(R.id.errorLayout);
		errorImage = (ImageView) context.findViewById(R.id.error_image);
		messageText = (TextView) context.findViewById(R.id.error_message);
		subtitleText = (TextView) context.findViewById(R.id.error_sub_title);
		containerView = context.findViewById(containerViewId);
		progressView = (MaterialProgressView) loadingView.findViewById(R.id.progressBar);

		emptyView.setOnClickListener(this);
		loadingView.setOnClickListener(this);
		errorView.setOnClickListener(this);
	}

	/**
	 * Same lookups as the Activity constructor, searched inside the given view instead.
	 */
	public NetLoadingView(View view, int containerViewId) {
		emptyView = view.findViewById(R.id.emptyLayout);
		loadingView = view.findViewById(R.id.loadingLayout);
		errorView = view.findViewById(R.id.errorLayout);
		errorImage = (ImageView) view.findViewById(R.id.error_image);
		messageText = (TextView) view.findViewById(R.id.error_message);
		subtitleText = (TextView) view.findViewById(R.id.error_sub_title);
		containerView = view.findViewById(containerViewId);
		progressView = (MaterialProgressView) loadingView.findViewById(R.id.progressBar);

		emptyView.setOnClickListener(this);
		loadingView.setOnClickListener(this);
		errorView.setOnClickListener(this);
	}

	/**
	 * The loading panel appears at once and its spinner 100 ms later, through the handler.
	 */
	public void showLoading() {
		containerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		//延迟100毫秒显示进度条
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				progressView.setVisibility(View.VISIBLE);

			}
		}, 100);
	}

	/**
	 * Replaces this object as the empty panel's click listener, so taps there go straight to the
	 * given listener and no longer reach clickListener.
	 */
	public void setEmptyClickListener(View.OnClickListener listener) {
		if (emptyView != null) {
			emptyView.setOnClickListener(listener);
		}
	}

	public void setClickListener(OnNetLoadingViewClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Hides any subtitle left by showErrorWithSubtitle; the error image keeps whatever it last
	 * showed.
	 */
	public void showError(String message) {
		setMessage(message);
		containerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		subtitleText.setVisibility(View.GONE);
		progressView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The image stays set for later error displays until it is replaced.
	 */
	public void showErrorWithImage(String message, int resId) {
		errorImage.setImageResource(resId);
		showError(message);
	}

	public void showErrorWithSubtitle(String message, String subTitle){
		setMessage(message);
		containerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		subtitleText.setVisibility(View.VISIBLE);
		subtitleText.setText(subTitle);
		progressView.setVisibility(View.INVISIBLE);
	}

	public void setMessage(String message) {
		if (messageText != null) {
			messageText.setText(message);
		}
	}

	/**
	 * These check only the panel itself; isShowing also requires the container to be visible.
	 */
	public boolean isLoadingShown() {
		return loadingView.getVisibility() == View.VISIBLE;
	}

	public boolean isEmptyShown() {
		return emptyView.getVisibility() == View.VISIBLE;
	}

	public boolean isErrorShown() {
		return errorView.getVisibility() == View.VISIBLE;
	}

	public boolean isAnyShown() {
		return isLoadingShown() || isEmptyShown() || isErrorShown();
	}

	public void showEmpty() {
		containerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The empty layout with a hint text and a picture (its first TextView and ImageView).
	 */
	public void showEmpty(String message, int resId) {
		setEmptyText(message);
		ImageView image = findImage(emptyView);
		if (image != null) {
			image.setImageResource(resId);
		}
		showEmpty();
	}

	/**
	 * Searches depth-first, testing the view itself before its children, so the first ImageView in
	 * layout order wins; returns null when there is none.
	 */
	private static ImageView findImage(View view) {
		if (view instanceof ImageView) {
			return (ImageView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ImageView found = findImage(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Keeps the current message and image, unlike showError, which replaces the message.
	 */
	public void showErrorWithoutMessage() {
		containerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		subtitleText.setVisibility(View.GONE);
		progressView.setVisibility(View.INVISIBLE);
	}

	public void hide() {
		hideAll();
	}

	public void hideLoading() {
		hideAll();
	}

	public void show() {
		showLoading();
	}

	public void showProgress() {
		showLoading();
	}

	/**
	 * The error layout with the message it already holds.
	 */
	public void showFailed() {
		showErrorWithoutMessage();
	}

	public void showLoadFailed() {
		showErrorWithoutMessage();
	}

	public void showRequestFailed() {
		showErrorWithoutMessage();
	}

	public void setNetLoadFail() {
		showErrorWithoutMessage();
	}

	public void showErrorMessage(String message) {
		showError(message);
	}

	public void showMessage(String message) {
		showError(message);
	}

	/**
	 * The text of the empty layout, when it has one (its first TextView).
	 */
	public void setEmptyText(String text) {
		TextView textView = findText(emptyView);
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * Same search as findImage; any TextView subclass, such as a Button, also matches.
	 */
	private static TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public boolean isShowing() {
		return containerView.getVisibility() == View.VISIBLE && isAnyShown();
	}

	public boolean isVisible() {
		return isShowing();
	}

	/**
	 * A tap on the error, empty or loading layout (to try again) goes to the listener.
	 */
	public void setOnRetryClickListener(final View.OnClickListener listener) {
		// A null listener clears clickListener; otherwise the View.OnClickListener is wrapped so
		// that onClick can call it with the tapped panel.
		setClickListener(listener == null ? null : new OnNetLoadingViewClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	public void setOnRetryListener(View.OnClickListener listener) {
		setOnRetryClickListener(listener);
	}

	public void setRetryClickListener(View.OnClickListener listener) {
		setOnRetryClickListener(listener);
	}

	public void setRetryListener(View.OnClickListener listener) {
		setOnRetryClickListener(listener);
	}

	public void setOnNetLoadingViewClickListener(OnNetLoadingViewClickListener listener) {
		setClickListener(listener);
	}

	public void hideAll() {
		containerView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		progressView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// All three panels forward the tap the same way, a null listener drops it, and ids of
		// other views are ignored. After setEmptyClickListener, the empty panel no longer reaches
		// this method.
		switch (v.getId()) {
		case R.id.errorLayout:
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			break;
		case R.id.emptyLayout:
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			break;
		case R.id.loadingLayout:
			if (clickListener != null) {
				clickListener.onClick(v);
			}
			break;
		}
	}
}
