/*
 * Shows a share card or image over a blurred backdrop, slides a share bar in from the bottom, and
 * turns a platform click into a ShareEntry that goes to the listener or to ShareManager. share()
 * stores the activity, listener and card view, selects the card mode, builds the entry, lays out
 * the views and calls show(), which throws until a listener is set. onShow starts the entrance
 * animation for the current mode. dismiss() plays an exit animation and waits 300 ms before really
 * dismissing, and the dismissing flag blocks re-entry in the meantime. The shareMode field drives
 * the switch in most methods, and hasBitmap keeps an already displayed blurred background from
 * being loaded again.
 */
package com.tencent.movieticket.utils.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.ImageTool;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareHelpler;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdk.view.RoundCornerRelativeLayout;
import com.pribero.super8.R;

import java.util.List;

/**
 * The dialog is its own show and dismiss listener and also the share bar's listener, while a
 * caller's dismiss listener is stored separately and called from onDismiss.
 */
public class ShareDialogForFilmDetail extends Dialog implements
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
		ShareBarViewForFilmDetail.ShareBarListener {

	/**
	 * 分享的模式：
	 * <ul>
	 * <li>模糊背景</li>
	 * <li>只分享图片</li>
	 * <li>分享卡片视图</li>
	 * </ul>
	 */
	private static enum ShareMode {
		SHARE_IN_BLUR_BACKGROUND/* 模糊背景 */, SHARE_ONLY_IMAGE/* 分享图片 */, SHARE_ONLY_IMAGE_IN_THEATER/* 分享卡片视图 */}

	private View backgroundView;

	private ShareBarViewForFilmDetail shareBar;

	private View bottomContainer;

	/**
	 * Becomes true once showBlurredBackground has set a non-null bitmap. loadBackground loads
	 * nothing while it is true, and share() clears it when a different imageUrl object is passed.
	 */
	private boolean hasBitmap;

	private EnhancedImageView backgroundImage, coverImage;

	private View infoView;

	/**
	 * Built on the thread that constructs the dialog, so the delayed show and dismiss steps run on
	 * that thread's looper.
	 */
	private Handler handler = new Handler();

	/**
	 * True while the 300 ms exit delay is pending, so repeated dismiss() calls do not start a
	 * second exit animation.
	 */
	private boolean dismissing;

	private ShareMode shareMode;

	private Bitmap shareBitmap;

	private ShareEntry shareEntry;

	/**
	 * Needed because setOnDismissListener is overridden to store the listener here instead of
	 * handing it to Dialog.
	 */
	private OnDismissListener dismissListener;

	private ShareListener listener;

	private RoundCornerRelativeLayout cardLayout;

	private View shareView;

	private Activity activity;

	/**
	 * 底部分享栏和背景的距离：像素值
	 */
	private float margin;

	private ScrollView scrollView;

	private String imageUrl;

	private View topSpacer;

	private View bottomSpacer;

	/**
	 * Taken from the top spacer before any scrolling; resetViews assigns this same object to both
	 * spacers.
	 */
	private ViewGroup.LayoutParams spacerLayoutParams;

	public ShareDialogForFilmDetail(Context context) {
		super(context, R.style.Theme_Pribero_ShareDialog);
		// With a null list, initViews does not call setSharePlatForm.
		initViews(null);
	}

	/**
	 * Uses the platform's own entry if it has one, otherwise the entry from createShareEntry. It
	 * then attaches a bitmap scaled with 720 as the argument, and the second setShareBitmap
	 * argument says whether scaling returned a different object than its input. Blur mode attaches
	 * no bitmap.
	 */
	private ShareEntry prepareEntry(SharePlatForm platForm) throws Exception {
		ShareEntry entry = null;
		if (platForm.shareEntry != null) {
			// 如果当前platform有指定的shareEntry，则用这个shareEntry
			entry = platForm.shareEntry;
		} else {
			entry = this.shareEntry;
		}
		switch (shareMode) {
		case SHARE_IN_BLUR_BACKGROUND:
			break;
		case SHARE_ONLY_IMAGE: {
			// set the bitmap to share
			Bitmap bitmap = ShareHelpler.scaleBitmap(this.shareBitmap,
					720.0F);
			entry.setShareBitmap(bitmap, bitmap != shareBitmap);
			break;
		}
		case SHARE_ONLY_IMAGE_IN_THEATER: {
			// 从卡片布局生成分享图
			Bitmap cache = cardLayout.getDrawingCache(true);
			// getDrawingCache can return null, so the layout is rendered into a new bitmap at its
			// measured size instead.
			if (cache == null) {
				cache = ImageTool.createBitmapFromView(cardLayout,
						Bitmap.Config.ARGB_8888,
						cardLayout.getMeasuredWidth(),
						cardLayout.getMeasuredHeight());
			}
			if (cache == null) {
				// onPlatformClicked catches this and reports it through onShareFailed.
				throw new IllegalStateException("No bitmap is generated!!!");
			}
			Bitmap cardBitmap = ShareHelpler.scaleBitmap(cache, 720.0F);
			entry.setShareBitmap(cardBitmap, cardBitmap != cache);
			break;
		}
		}
		return entry;
	}

	/**
	 * 底部分享菜单滑入屏幕，可指定自定义interpolator及AnimatorListener
	 */
	private void showBar(TimeInterpolator interpolator,
			Animator.AnimatorListener listener) {
		shareBar.setVisibility(View.VISIBLE);
		// The first call moves the bar down by its height with zero duration, and the second moves
		// it back up over 200 ms with the caller's interpolator and listener.
		shareBar.animate().translationYBy(shareBar.getMeasuredHeight())
				.setDuration(0).start();
		shareBar.animate().translationYBy(-shareBar.getMeasuredHeight())
				.setDuration(200).setInterpolator(interpolator)
				.setListener(listener)
				.start();
		shareBar.animateItemsIn();
	}

	/**
	 * 显示模糊背景
	 */
	private void showBlurredBackground(Bitmap bitmap, float finalAlpha) {
		// A null bitmap is ignored and hasBitmap stays unchanged.
		if (bitmap != null) {
			hasBitmap = true;
			backgroundImage.setImageBitmap(bitmap);
			// The fade is skipped when the image is already at the target alpha.
			if (backgroundImage.getAlpha() != finalAlpha) {
				backgroundImage.animate().alpha(finalAlpha).setDuration(300)
						.start();
			}
		}
	}

	private void initViews(List<SharePlatForm> platForms) {
		margin = getContext().getResources().getDimension(
				R.dimen.share_dialog_margin);
		setContentView(R.layout.dialog_share_film_detail);
		backgroundView = findViewById(R.id.background_view);
		bottomContainer = findViewById(R.id.bottom_container);
		shareBar = (ShareBarViewForFilmDetail) findViewById(R.id.share_bar);
		backgroundImage = (EnhancedImageView) findViewById(R.id.background_image);
		coverImage = (EnhancedImageView) findViewById(R.id.cover_image);
		infoView = findViewById(R.id.info_view);
		cardLayout = (RoundCornerRelativeLayout) findViewById(R.id.card_layout);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		topSpacer = findViewById(R.id.top_spacer);
		bottomSpacer = findViewById(R.id.bottom_spacer);
		// Captured once, before scrolling changes the spacer heights, so resetViews can restore
		// them.
		spacerLayoutParams = topSpacer.getLayoutParams();

		if (platForms != null) {
			shareBar.setSharePlatForm(platForms);
		}

		shareBar.setShareBarListener(this);
		// Goes through super because both setters are overridden in this class: one only stores a
		// caller listener and the other rejects every listener except this dialog.
		super.setOnDismissListener(this);
		super.setOnShowListener(this);
		backgroundImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// A background tap closes the dialog only in blur mode.
				if (shareMode == ShareMode.SHARE_IN_BLUR_BACKGROUND) {
					dismiss();
				}
			}
		});
	}

	/**
	 * Blur mode shares image plus content, both image modes share the image alone, and each call
	 * replaces the previous entry.
	 */
	private void createShareEntry() {
		switch (shareMode) {
		case SHARE_IN_BLUR_BACKGROUND:
			this.shareEntry = new ShareEntry(getContext(),
					ShareType.SHARE_IMAGE_CONTENT);
			break;
		case SHARE_ONLY_IMAGE:
		case SHARE_ONLY_IMAGE_IN_THEATER:
			this.shareEntry = new ShareEntry(getContext(),
					ShareType.SHARE_IMGAGE_ONLY);
		}
	}

	private void setupViewsForMode() {
		// Clears the translation, scale, spacer heights and padding left by the last show before
		// this mode applies its own state.
		resetViews();
		switch (shareMode) {
		case SHARE_IN_BLUR_BACKGROUND:
			// Starts transparent so that playShowAnimation can fade it in to 0.7.
			backgroundImage.setAlpha(0f);
			infoView.setVisibility(View.GONE);
			backgroundImage.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.GONE);
			backgroundView.setBackgroundResource(R.color.black_66);
			break;
		case SHARE_ONLY_IMAGE:
			// Fully opaque and enlarged 1.5 times; resetViews set the scale to 1 just before this.
			backgroundImage.setAlpha(1f);
			// 放大背景图
			backgroundImage.setScaleX(1.5f);
			backgroundImage.setScaleY(1.5f);

			infoView.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.VISIBLE);
			cardLayout.setVisibility(View.GONE);
			coverImage.setVisibility(View.VISIBLE);

			// Starts hidden, and playShowAnimation fades it to 0.3.
			infoView.setAlpha(0f);
			coverImage.setImageBitmap(shareBitmap);
			backgroundView.setBackgroundResource(R.color.black_66);
			loadBackground();
			break;
		case SHARE_ONLY_IMAGE_IN_THEATER:
			// A background kept from the previous share stays visible; otherwise it starts
			// transparent and fades in when the load finishes.
			if (!hasBitmap)
				backgroundImage.setAlpha(0f);
			infoView.setVisibility(View.GONE);
			bottomContainer.setVisibility(View.VISIBLE);
			coverImage.setVisibility(View.GONE);
			cardLayout.setVisibility(View.VISIBLE);
			// Removes any card left over from an earlier share; onDismiss clears the layout too.
			cardLayout.removeAllViews();
			backgroundView.setBackgroundResource(R.color.white_alpha_66);

			// 为cardLayout开启绘图缓存，用于生成分享图
			cardLayout.setDrawingCacheEnabled(true);
			cardLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			cardLayout.setWillNotCacheDrawing(false);

			scrollView.setTranslationY(0);	// 重置位置

			// 添加当前的分享视图到cardLayout中
			if (shareView.getParent() != null) {
				((ViewGroup) shareView.getParent()).removeView(shareView);
			}
			ViewGroup.LayoutParams layoutParams = shareView.getLayoutParams();
			// A view that was never attached has no params, so it defaults to full width and
			// wrapped height.
			if (layoutParams == null) {
				layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			cardLayout.addView(shareView, layoutParams);
			loadBackground();
			break;
		}
	}

	/**
	 * 重置视图的显示，为动画的执行做准备
	 */
	private void resetViews() {
		shareBar.setVisibility(View.VISIBLE);
		shareBar.setTranslationY(0);
		backgroundImage.setScaleX(1f);
		backgroundImage.setScaleY(1f);

		// 滑动时会修改上下空格的高度，因此需要重置
		topSpacer.setLayoutParams(spacerLayoutParams);
		bottomSpacer.setLayoutParams(spacerLayoutParams);

		// 取消上次的padding
		scrollView.setPadding(0, 0, 0, 0);
	}

	/**
	 * 加载背景，根据分享模式加载不同的背景
	 */
	private void loadBackground() {
		// Once hasBitmap is set, the background already shown is kept and nothing is reloaded.
		if (!hasBitmap) {
			switch (shareMode) {
			case SHARE_IN_BLUR_BACKGROUND:
				break;
			case SHARE_ONLY_IMAGE:
				if (shareBitmap != null) {
					// Blurs the shared image itself, with 75 and 0.3 as arguments, and shows the
					// result fully opaque.
					showBlurredBackground(BitmapTools.scaleAndBlurBitmap(
							getContext(), shareBitmap, 75, 0.3f), 1.0f);
				}
				break;
			case SHARE_ONLY_IMAGE_IN_THEATER:
				// 加载背景图片
				if (!TextUtils.isEmpty(imageUrl)) {
					// With an empty URL nothing is loaded and the translucent white backdrop
					// stays. Otherwise the result arrives in onLoadComplete, with scale 0.75 and
					// caching on.
					BlurImageHelper.getInstance().displayBlurImage(imageUrl, backgroundImage, 50,
							false, new BlurImageHelper.BlurImageListener() {

								@Override
								public float getScaleRatio() {
									return 0.75f;
								}

								@Override
								public boolean isCacheEnabled() {
									return true;
								}

								@Override
								public void onLoadStart(String url) {
									// do nothing
								}

								@Override
								public void onLoadComplete(String url, Bitmap bitmap) {
									// On success the backdrop becomes solid white and the blur
									// fades in to 0.7; on a null result the translucent white
									// stays.
									if (bitmap != null) {
										backgroundView
												.setBackgroundResource(R.color.white);
										showBlurredBackground(bitmap, 0.7f);
									} else {
										backgroundView
												.setBackgroundResource(R.color.white_alpha_66);
									}
								}
							});
				}
				break;
			}
		}
	}

	/**
	 * 显示分享对话框--显示动画。
	 */
	private void playShowAnimation() {
		shareBar.resetItemPositions();
		switch (shareMode) {
		case SHARE_IN_BLUR_BACKGROUND:
			backgroundImage.animate().alpha(0.7f).setDuration(200).start();
			slideInBar();
			break;
		case SHARE_ONLY_IMAGE:
			// Shrinks the cover so it fits above the bar with a margin on each side. For example,
			// a 1000 px container, a 200 px bar and a margin of 24 give (1000-200-48)/1000 =
			// 0.752. The cover also moves up by half the bar height, which the dismiss animation
			// reverses.
			float scale = (bottomContainer.getMeasuredHeight()
					- shareBar.getMeasuredHeight() - margin * 2)
					/ bottomContainer.getMeasuredHeight();
			coverImage.animate().scaleX(scale).scaleY(scale)
					.translationYBy(-shareBar.getMeasuredHeight() / 2)
					.setDuration(200).start();
			infoView.animate().alpha(0.3f).setDuration(200).start();
			slideInBar();
			break;
		case SHARE_ONLY_IMAGE_IN_THEATER:
			// The bar stays hidden until the backdrop fade ends; showBar then makes it visible
			// again.
			shareBar.setVisibility(View.GONE);

			int cardLayoutHeight = cardLayout.getMeasuredHeight();
			int scrollViewHeight = scrollView.getMeasuredHeight();
			int middleSpaceHeight;
			// 卡片高度小于滚动区域时，上下留出相同的空白使卡片居中
			if (cardLayoutHeight < scrollViewHeight) {
				// For example, a 1200 px scroll area and an 800 px card give 200 px of spacer
				// above and below.
				middleSpaceHeight = (scrollViewHeight - cardLayoutHeight) / 2;
			} else {
				middleSpaceHeight = 0;
			}
			topSpacer.setMinimumHeight(middleSpaceHeight);
			bottomSpacer.setMinimumHeight(middleSpaceHeight);

			// 背景淡入后，滑入分享栏并同步滚动scrollView
			ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundView,
					"alpha", 0, 1).setDuration(200);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// Scrolls to the content's bottom as the fade starts; ScrollView limits
					// scrollTo to its maximum scroll.
					scrollView
							.scrollTo(0, scrollView.getChildAt(0)
									.getMeasuredHeight());
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Waits 100 ms after the fade before sliding the bar in.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showBar(new LinearInterpolator() {

								@Override
								public float getInterpolation(float input) {
									// The interpolator also runs as a per-frame hook. Bottom
									// padding grows with the animation fraction up to the bar's
									// height, and the view scrolls by that frame's padding, so the
									// end of the card stays above the rising bar. The timing it
									// returns is still linear.
									int paddingBottom = (int) (shareBar
											.getMeasuredHeight() * input);
									scrollView.setPadding(0, 0, 0,
											paddingBottom);
									scrollView.scrollBy(0, paddingBottom);
									return super.getInterpolation(input);
								}
							}, null);
						}
					}, 100);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animator.start();
			break;
		}
	}

	/**
	 * 播放关闭对话框的动画
	 */
	private void playDismissAnimation() {
		// The items animate out first, and 100 ms later the bar slides down and the mode's views
		// reverse. dismiss() waits 300 ms in total before closing the dialog.
		shareBar.animateItemsOut();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				slideOutBar();

				switch (shareMode) {
				case SHARE_IN_BLUR_BACKGROUND:
					backgroundImage.animate().alpha(0f).setDuration(200);
					break;
				case SHARE_ONLY_IMAGE:
					backgroundImage.animate().alpha(0f).setDuration(200);
					coverImage
							.animate()
							.scaleX(1)
							.scaleY(1)
							.translationYBy(shareBar.getMeasuredHeight() / 2)
							.setDuration(200).start();
					infoView.animate().alpha(0f).setDuration(200).start();
					break;
				case SHARE_ONLY_IMAGE_IN_THEATER:
					backgroundView.animate().alpha(0).setDuration(200).start();
					break;
				}
			}
		}, 100);
	}

	private void slideInBar() {
		showBar(null, null);
	}

	/**
	 * 底部分享菜单滑出屏幕
	 */
	private void slideOutBar() {
		// The move is relative to the current translation; resetViews sets it back to zero before
		// the next show.
		shareBar.animate().translationYBy(shareBar.getMeasuredHeight())
				.setDuration(200).start();
	}

	@Override
	public void onCloseClicked() {
		dismiss();
	}

	/**
	 * 分享整个卡片视图，并用imageUrl对应的图片作为模糊背景。
	 * 
	 * @param activity
	 * @param contentView 要分享的卡片视图
	 * @param imageUrl 背景图片地址
	 * @param listener
	 */
	public void share(Activity activity, View contentView,
			String imageUrl, @NonNull ShareListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.shareView = contentView;
		// This compares string references, not contents, so only the same String object counts as
		// the image already shown, and only once its blurred background has actually been loaded.
		this.hasBitmap = this.hasBitmap && this.imageUrl == imageUrl;
		this.imageUrl = imageUrl;
		shareMode = ShareMode.SHARE_ONLY_IMAGE_IN_THEATER;
		// The entry and views are prepared before show(), because onShow immediately animates the
		// layout set up here.
		createShareEntry();
		setupViewsForMode();
		show();
	}

	@Override
	public void onPlatformClicked(SharePlatForm platForm, String eventTag) {
		TCAgent.onEvent(getContext(), eventTag);
		// Dismissing only starts the 300 ms exit here. onDismiss empties cardLayout only after
		// that delay, so the card is still attached while prepareEntry reads it below.
		dismiss();
		ShareEntry entry = null;

		switch (platForm.getShareDestination()) {
		// Unknown destinations are dropped without notifying the listener.
		case SHARE_DEST_UNKOWN:
			break;
		case SHARE_DEST_SAVE:
			try {
				entry = prepareEntry(platForm);
				// Saving is left to the listener, and success is reported as soon as onShare
				// returns. If prepareEntry threw, entry is still null when passed to
				// onShareFailed.
				listener.onShare(activity, entry, ShareDestination.SHARE_DEST_SAVE);
				listener.onShareSuccess(entry);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onShareFailed(e.getMessage(), entry);
			}
			break;
		default:
			try {
				entry = prepareEntry(platForm);
				// ShareManager receives the listener and reports the result to it.
				ShareManager
						.getInstance()
						.share(activity, platForm.getShareDestination(), entry,
								listener);
			} catch (Exception e) {
				e.printStackTrace();
				listener.onShareFailed(e.getMessage(), entry);
			}
			break;
		}
	}

	@Override
	public void dismiss() {
		// Does nothing when the dialog is not showing or an exit is already pending.
		if (isShowing() && !dismissing) {
			dismissing = true;
			playDismissAnimation();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissing = false;
					// Calls Dialog.dismiss directly to skip this override, and that in turn
					// triggers onDismiss.
					ShareDialogForFilmDetail.super.dismiss();
				}
			}, 300);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// 移除添加进来的卡片布局
		cardLayout.removeAllViews();

		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		playShowAnimation();
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public void setOnShowListener(OnShowListener listener) {
		// Only the dialog itself may register; any other listener throws.
		if (listener == this) {
			super.setOnShowListener(this);
		} else {
			throw new RuntimeException("此对话框不支持外部调用OnShowListener！");
		}
	}

	@Override
	public void show() {
		// Showing before share() has supplied the listener and the card view is refused.
		if (listener == null) {
			throw new IllegalStateException("先调用share来显示");
		}
		super.show();
	}

}
