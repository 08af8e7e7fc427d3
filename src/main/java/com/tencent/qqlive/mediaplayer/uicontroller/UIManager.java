/*
 * Hosts the player's overlay views in one frame and swaps them as playback moves through loading,
 * playing, pausing or ending, trial play, errors and casting. Views come from ViewFactoryCreate
 * and attach themselves through addViewTo. The scheme read from UIconfig at construction (common,
 * recommend or limit) decides when a controller exists and what stopPlay shows. Several entry
 * points return early when the UIconfig.b.a flag is false, and many clear every child with
 * removeAllViews before adding the next view, so only the latest overlay remains. mIsDlnaShowing,
 * set by showDlnaView and cleared by removeDlnaFlag, blocks loading changes while casting.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.ILimitPlayView;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.ILoading;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.IMediaControllerView;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.IVideoCompleteView;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.IVideoCompleteViewNew;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.ViewFactoryCreate;

public class UIManager extends FrameLayout {

	private UIControllerListener mPlayerLis;
	private Context mContext;
	private Context mActivityContext;
	private ILoading mLoading;
	private DlnaControllerView mDlnaControllerView;
	private UIconfig.a mConfig;
	/**
	 * Fixed at construction; every style-dependent branch compares against it.
	 */
	private UIconfig.SCHEME mStyle;
	private IMediaControllerView mMediaControllerView;

	private ILimitPlayView mLimitPlayView;
	private IVideoCompleteView mVideoCompleteView;
	private IVideoCompleteViewNew mVideoCompleteViewNew;
	// 播放错误界面
	private Playerror mPlayerror;
	/**
	 * True between showDlnaView and removeDlnaFlag; while set, ShowLoading and HideLoading do
	 * nothing.
	 */
	private Boolean mIsDlnaShowing = false;

	public UIManager(Context context, UIControllerListener mLis) {
		super(context);
		mContext = context;
		// Both values are read once, so later changes to UIconfig.a do not change this instance's
		// style.
		mConfig = UIconfig.b;
		mStyle = UIconfig.a;
		mPlayerLis = mLis;
		initView(mLis);
	}

	private void initView(UIControllerListener mLis) {
		// With the flag off the manager starts with no children and no controller.
		if (!UIconfig.b.a) {
			return;
		}
		// Common and recommend styles build the same non-limit controller up front; limit style
		// builds none here, because startPlay creates one with the limit argument set.
		if (mStyle == UIconfig.SCHEME.COMMON_STYLE) {
			mMediaControllerView = (IMediaControllerView) ViewFactoryCreate.createMediaControllerView(
					mContext, mLis, false);
			if (mMediaControllerView != null)
				mMediaControllerView.addViewTo(this);
		}
		if (mStyle == UIconfig.SCHEME.RECOMMAND_STYLE) {
			mMediaControllerView = (IMediaControllerView) ViewFactoryCreate.createMediaControllerView(
					mContext, mLis, false);
			if (mMediaControllerView != null)
				mMediaControllerView.addViewTo(this);
		}
		if (mStyle == UIconfig.SCHEME.LIMIT_STYPE) {

		}
	}

	/**
	 * 这个函数用于告诉控制层 加载已经结束了，跟ShowLoading对应
	 */

	public void HideLoading() {
		if (!UIconfig.b.a) {
			return;
		}
		// While casting, the loading view keeps the GONE state showDlnaView gave it.
		if (mIsDlnaShowing) {
			return;
		}
		if (mLoading != null) {
			mLoading.setViewVisibility(View.GONE);
			mLoading.stop();
			mLoading.removeViewFrom(this);
		}
	}

	/**
	 * 这个函数用于告诉控制层 加载开始需要显示加载界面
	 */
	public void ShowLoading() {
		if (!UIconfig.b.a) {
			return;
		}
		if (mIsDlnaShowing) {
			return;
		}
		// Created lazily on the first show and reused afterwards; HideLoading detaches it but
		// keeps the reference.
		if (mLoading == null) {
			mLoading = (ILoading) ViewFactoryCreate.createLoading(mContext);
		}

		if (mLoading != null) {
			// Detaching before attaching lets the same loading object be re-added on every call
			// and places it after the existing children.
			mLoading.removeViewFrom(this);
			mLoading.addViewTo(this);
			mLoading.setViewVisibility(View.VISIBLE);
			mLoading.start();
		}
	}

	/**
	 * 这个函数用于隐藏控制层
	 */
	public void hideController() {
		if (mMediaControllerView != null)
			mMediaControllerView.setViewVisibility(View.GONE);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 这个函数用于告诉控制层 需要刷新进度和播放状态，跟播放层对应
	 */
	public void playTimer() {
		// Callers must make sure a controller view exists, created by initView, showController or
		// startPlay, before calling this.
		mMediaControllerView.playTimer();
	}

	/**
	 * 这个函数用于告诉控制层 播放出错,显示错误界面,并显示错误码,用于用户反馈
	 */
	public void playerror(int what_im, int what_ex, int extra_im,
			String extra_ex, Object obj_ex) {
		if (!UIconfig.b.a) {
			return;
		}

		// Clearing first drops the controller, loading and any other overlay from the frame,
		// leaving only the error view; the field references are kept.
		removeAllViews();
		// The arguments shift here: what_im becomes the model and what_ex the second code, so
		// playerror(102, 5, ...) shows "(102,5)"; extra_im, extra_ex and obj_ex are passed along
		// as well.
		mPlayerror = new Playerror(mContext, what_im, what_ex, extra_im,
				extra_ex, obj_ex, mPlayerLis);
		addView(mPlayerror);
	}

	/**
	 * 这个函数用于告诉控制层 准备好弹幕
	 */
	public void preparedDanmu(boolean isPlaying) {
		if (mMediaControllerView != null)
			mMediaControllerView.preparedDanmu(isPlaying);
	}

	/**
	 * 这个函数用于告诉控制层 清除掉试看层
	 */

	public void reMoveLimitView() {
		if (mLimitPlayView != null) {
			mLimitPlayView.removeViewFrom(this);
		}
	}

	/**
	 * 这个函数用于告诉控制层 当前退出dlna界面
	 */

	public void removeDlnaFlag() {
		// Re-enables ShowLoading and HideLoading and tells the controller that casting has ended;
		// the controller must exist.
		mIsDlnaShowing = false;
		mMediaControllerView.preparedDlna(false);
	}

	/**
	 * 这个函数用于告诉控制层 dlna 当前连接过程的状态
	 */

	public void setDlnaState(int state) {
		// Only valid after showDlnaView has created the cast view.
		mDlnaControllerView.setDlnaState(state);
	}

	/**
	 * 这个函数用于将监听借口传给具体的控制层
	 * 
	 */
	public void setListener(UIControllerListener mLis) {
		// Stored for views created later; of the views already built, only the controller and the
		// cast view get the new listener here.
		mPlayerLis = mLis;
		if (mMediaControllerView != null)
			mMediaControllerView.setListener(mLis);
		if (mDlnaControllerView != null)
			mDlnaControllerView.setListener(mLis);
	}

	/**
	 * 这个函数用于将Activity的Context传入控制层
	 * 
	 */
	public void setmActivityContext(Context context) {

		// Passed to the controller's startInit in startPlay, so it must be set before startPlay or
		// null is passed.
		mActivityContext = context;
	}

	/**
	 * 这个函数用于显示控制层，尚未创建时先创建
	 */
	public void showController() {
		// The first call creates and attaches the controller without the visibility and Adcomplete
		// step; later calls make the existing one visible again and call Adcomplete.
		if (mMediaControllerView == null) {
			mMediaControllerView = (IMediaControllerView) ViewFactoryCreate.createMediaControllerView(
					mContext, mPlayerLis, false);
			if (mMediaControllerView != null)
				mMediaControllerView.addViewTo(this);
		} else {
			mMediaControllerView.setViewVisibility(View.VISIBLE);
			mMediaControllerView.Adcomplete();
		}

	}

	/**
	 * 这个函数用于告诉控制层 用户点击了投屏
	 */
	public void showDlnaView(ViewGroup v) {
		// Set before anything else, so loading calls made while casting is set up are ignored.
		mIsDlnaShowing = true;
		// A new cast view is built on every call, replacing the earlier reference.
		mDlnaControllerView = new DlnaControllerView(mContext, mPlayerLis, v);

		if (mLoading != null) {
			mLoading.setViewVisibility(View.GONE);
		}

		// The cast view goes inside the controller rather than into this frame, so the controller
		// must already exist.
		mMediaControllerView.addTheView(mDlnaControllerView);
		mMediaControllerView.preparedDlna(true);

	}

	/**
	 * 这个函数用于告诉控制层 需要显示推荐界面，有两种类型
	 */
	public void showRecommand(RecommendInfo mRecommandinfo) {
		// A null info shows nothing; UIconfig.b.r picks which of the two complete-view kinds is
		// built.
		if (mRecommandinfo != null) {
			if (UIconfig.b.r) {
				mVideoCompleteViewNew = (IVideoCompleteViewNew) ViewFactoryCreate
						.createVideoCompleteViewNew(mContext, mRecommandinfo,
								mPlayerLis);
				if (mVideoCompleteViewNew != null)
					mVideoCompleteViewNew.addViewTo(this);
			} else {
				mVideoCompleteView = (IVideoCompleteView) ViewFactoryCreate.createVideoCompleteView(
						mContext, mRecommandinfo, mPlayerLis);
				if (mVideoCompleteView != null)
					mVideoCompleteView.addViewTo(this);
			}

		}
	}

	/**
	 * 这个函数用于告诉控制层 第一次开始播放的时候
	 */
	public void startPlay() {

		// Common and recommend styles run identical steps. Children are cleared before the null
		// check, so with no controller the frame is left empty.
		if (mStyle == UIconfig.SCHEME.COMMON_STYLE) {
			removeAllViews();
			if (mMediaControllerView == null) {
				return;
			}
			if (!UIconfig.b.a) {
				return;
			}
			this.mMediaControllerView.addViewTo(this);
			// The timer starts unless the play type is 1; with no listener or no video info it
			// also starts. For example, type 0 starts it and type 1 skips it.
			if (mPlayerLis == null
					|| mPlayerLis.getVideoInfoUI() == null
					|| mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
				this.mMediaControllerView.playTimer();
			}
			this.mMediaControllerView.startInit(mActivityContext);
		}
		if (mStyle == UIconfig.SCHEME.RECOMMAND_STYLE) {
			removeAllViews();
			if (mMediaControllerView == null) {
				return;
			}
			if (!UIconfig.b.a) {
				return;
			}
			this.mMediaControllerView.addViewTo(this);
			if (mPlayerLis == null
					|| mPlayerLis.getVideoInfoUI() == null
					|| mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
				this.mMediaControllerView.playTimer();
			}
			this.mMediaControllerView.startInit(mActivityContext);
		}
		// Limit style builds a fresh controller on each start with the limit argument true,
		// replacing any earlier one, and guards each use against a failed creation.
		if (mStyle == UIconfig.SCHEME.LIMIT_STYPE) {
			removeAllViews();
			if (!UIconfig.b.a) {
				return;
			}
			this.mMediaControllerView = (IMediaControllerView) ViewFactoryCreate
					.createMediaControllerView(mContext, mPlayerLis, true);
			if (mMediaControllerView != null) {
				this.mMediaControllerView.addViewTo(this);
			}

			if (mPlayerLis == null
					|| mPlayerLis.getVideoInfoUI() == null
					|| mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
				if (mMediaControllerView != null) {
					mMediaControllerView.playTimer();
				}
			}

			if (mMediaControllerView != null) {
				mMediaControllerView.startInit(mActivityContext);
			}
		}

	}

	/**
	 * 这个函数用于告诉控制层 用户点击了暂停，第一个参数为true时只停止定时器，不处理controller状态
	 */

	public void stopPlay(boolean isChangeControlUi, boolean needTryPlay_isCapped) {

		// When isChangeControlUi is true, only the timer stops, whatever the style, and every view
		// stays in place.
		if (isChangeControlUi) {
			if (mMediaControllerView == null)
				return;
			if (!UIconfig.b.a) {
				return;
			}

			if (mPlayerLis == null
					|| mPlayerLis.getVideoInfoUI() == null
					|| mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
				if (mMediaControllerView != null)
					mMediaControllerView.stopTimer();
			}
		} else if (mStyle == UIconfig.SCHEME.COMMON_STYLE) {
			if (mMediaControllerView == null)
				return;
			if (!UIconfig.b.a) {
				return;
			}

			if (mPlayerLis == null
					|| mPlayerLis.getVideoInfoUI() == null
					|| mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
				if (mMediaControllerView != null)
					mMediaControllerView.stopTimer();
			}
		} else if (mStyle == UIconfig.SCHEME.RECOMMAND_STYLE) {
			// In recommend style the timer stops whatever the play type. The frame is cleared only
			// when a controller exists and the flag is on, yet the recommendation view is added
			// regardless of the flag.
			if (mMediaControllerView != null && UIconfig.b.a) {
				mMediaControllerView.stopTimer();
				removeAllViews();
			}
			if (mPlayerLis != null) {
				RecommendInfo mRecommandinfo = mPlayerLis.getRecommendInfo();
				// With info ready the complete view is shown at once. Otherwise the request state
				// moves on: NO_REQUEST starts preLoading and becomes NEED_REQUEST, REQUESTING
				// becomes JUST_NEED_SHOW, and any other state is left unchanged.
				if (mRecommandinfo != null) {
					Log.i("debug", "RecommendInfo != null");
					if (UIconfig.b.r) {
						mVideoCompleteViewNew = (IVideoCompleteViewNew) ViewFactoryCreate
								.createVideoCompleteViewNew(mContext,
										mRecommandinfo, mPlayerLis);
						if (mVideoCompleteViewNew != null)
							mVideoCompleteViewNew.addViewTo(this);
					} else {
						mVideoCompleteView = (IVideoCompleteView) ViewFactoryCreate
								.createVideoCompleteView(mContext,
										mRecommandinfo, mPlayerLis);

						Log.i("debug",
								"mVideoCompleteView != null"
										+ (mVideoCompleteView == null));
						if (mVideoCompleteView != null)
							mVideoCompleteView.addViewTo(this);
					}

				} else {
					UIControllerListener.RECOMMANDSTATE mRecommandstate = mPlayerLis
							.getRecommandState();
					if (mRecommandstate == UIControllerListener.RECOMMANDSTATE.NO_REQUEST) {
						mPlayerLis.preLoading();
						mPlayerLis
								.setNeedShow(UIControllerListener.RECOMMANDSTATE.NEED_REQUEST);
					} else if (mRecommandstate == UIControllerListener.RECOMMANDSTATE.REQUESTING) {
						mPlayerLis
								.setNeedShow(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
					}
				}
			}
		} else if (mStyle == UIconfig.SCHEME.LIMIT_STYPE) {
			// needTryPlay_isCapped chooses between the capped limit view (true) and the same
			// end-of-video recommendation flow that recommend style uses.
			if (needTryPlay_isCapped) {
				if (mMediaControllerView != null && UIconfig.b.a) {
					if (mPlayerLis == null
							|| mPlayerLis.getVideoInfoUI() == null
							|| mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
						if (mMediaControllerView != null) {
							mMediaControllerView.stopTimer();
						}
					}

					removeAllViews();
				}

				mLimitPlayView = (ILimitPlayView) ViewFactoryCreate.createLimitPlayView(
						mContext, mPlayerLis, true);
				if (mLimitPlayView != null)
					mLimitPlayView.addViewTo(this);
			} else {
				if (mMediaControllerView != null && UIconfig.b.a) {
					if (mPlayerLis == null
							|| mPlayerLis.getVideoInfoUI() == null
							|| mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
						if (mMediaControllerView != null) {
							mMediaControllerView.stopTimer();
						}
					}

					removeAllViews();
				}

				if (mPlayerLis != null) {
					RecommendInfo mRecommandinfo = mPlayerLis
							.getRecommendInfo();
					if (mRecommandinfo != null) {
						if (UIconfig.b.r) {
							mVideoCompleteViewNew = (IVideoCompleteViewNew) ViewFactoryCreate
									.createVideoCompleteViewNew(mContext,
											mRecommandinfo, mPlayerLis);
							if (mVideoCompleteViewNew != null)
								mVideoCompleteViewNew.addViewTo(this);
						} else {
							mVideoCompleteView = (IVideoCompleteView) ViewFactoryCreate
									.createVideoCompleteView(mContext,
											mRecommandinfo, mPlayerLis);
							if (mVideoCompleteView != null)
								mVideoCompleteView.addViewTo(this);
						}
					} else {
						UIControllerListener.RECOMMANDSTATE mRecommandstate = mPlayerLis
								.getRecommandState();
						if (mRecommandstate == UIControllerListener.RECOMMANDSTATE.NO_REQUEST) {
							mPlayerLis.preLoading();
							mPlayerLis
									.setNeedShow(UIControllerListener.RECOMMANDSTATE.NEED_REQUEST);
						} else if (mRecommandstate == UIControllerListener.RECOMMANDSTATE.REQUESTING) {
							mPlayerLis
									.setNeedShow(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
						}
					}
				}
			}

		}

	}

	/**
	 * 这个函数用于告诉控制层 需要停止更新信号
	 * 
	 */
	public void stopTimer() {
		// Same precondition as playTimer: a controller view must already exist.
		mMediaControllerView.stopTimer();
	}

	/**
	 * 这个函数用于告诉控制层 开始试看
	 */
	public void tryPlay() {

		// The limit view is built with false here, while tryPlayComplete and stopPlay pass true.
		mLimitPlayView = (ILimitPlayView) ViewFactoryCreate.createLimitPlayView(mContext,
				mPlayerLis, false);
		if (mLimitPlayView != null)
			mLimitPlayView.addViewTo(this);
		// HideLoading sets the loading view GONE and detaches it (unless casting); it is then
		// re-attached after the limit view, keeping the visibility HideLoading left.
		HideLoading();
		if (mLoading != null) {
			mLoading.removeViewFrom(this);
			mLoading.addViewTo(this);
		}
	}

	/**
	 * 这个函数用于告诉控制层 试看结束，显示试看层
	 */
	public void tryPlayComplete() {
		// Same steps as the capped branch of stopPlay in limit style: stop the timer unless the
		// play type is 1, clear the frame, then add the capped limit view.
		if (mMediaControllerView != null && UIconfig.b.a) {
			if (mPlayerLis == null
					|| mPlayerLis.getVideoInfoUI() == null
					|| mPlayerLis.getVideoInfoUI().getmPlayType() != 1) {
				if (mMediaControllerView != null) {
					mMediaControllerView.stopTimer();
				}
			}

			removeAllViews();
		}

		mLimitPlayView = (ILimitPlayView) ViewFactoryCreate.createLimitPlayView(mContext,
				mPlayerLis, true);
		if (mLimitPlayView != null)
			mLimitPlayView.addViewTo(this);
	}
}
