/*
 * Hosts the player's overlay views in one FrameLayout: a media controller, a limit-play view, a
 * loading view and an error view. The constructor builds the controller from the scheme current at
 * that moment. refresh clears every child and then reattaches or rebuilds the controller.
 * showError swaps all children for an error view, posted through ThreadUtil. Most operations are
 * gated on UIconfig.config.enabled, which is read live on each call, and a video-info total count
 * of exactly 1 skips the controller's setup.
 */
package edu.velnero.tinyplayer.uicontroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import edu.velnero.tinyplayer.uicontroller.limitPlayController.api.ILimitPlayView;
import edu.velnero.tinyplayer.uicontroller.limitPlayController.api.LimiteViewFactoryCreate;
import edu.velnero.tinyplayer.uicontroller.playerController.api.ControllerViewFactoryCreate;
import edu.velnero.tinyplayer.uicontroller.playerController.api.ILoading;
import edu.velnero.tinyplayer.uicontroller.playerController.api.IMediaControllerView;

public class UIManager extends FrameLayout{
	/**
	 * Stays null until setmActivityContext is called, and reaches the controller only on the next
	 * refresh.
	 */
	private Context 		  activityContext;
	private UIControllerListener listener;
	private Context 		  context;
	private IMediaControllerView  mediaController;
	private ILimitPlayView 		  limitPlayView;
	private ILoading		      loadingView;
	private Playerror 			  playError;
	private Boolean loadingDisabled = false;
	/**
	 * Both are captured once in the constructor. The methods still read UIconfig.config live,
	 * while scheme stays fixed for this instance, so a later change to UIconfig.currentScheme does
	 * not affect it.
	 */
	private UIconfig.CONFIG config;
	private UIconfig.SCHEME scheme;

	public UIManager(Context context, UIControllerListener listener) {
		super(context);
		this.context = context;
		config = UIconfig.config;
		scheme = UIconfig.currentScheme;
		this.listener = listener;
		createController(listener);
	}
	
	/**
	 * Only the COMMON and RECOMMAND schemes get a controller here, and both are built with the
	 * same flags. For LIMIT and NONE, or when the UI is disabled, mediaController stays null until
	 * showController or a LIMIT refresh creates one.
	 */
	private void createController(		UIControllerListener listener){
		if(UIconfig.config.enabled){
			if (scheme == UIconfig.SCHEME.COMMON_STYLE) {
				mediaController =  (IMediaControllerView) ControllerViewFactoryCreate.createMediaController(context, listener, false, true);
				if(mediaController != null){
					mediaController.attachView(this);
				}
			}
			if (scheme == UIconfig.SCHEME.RECOMMAND_STYLE) {
				mediaController =  (IMediaControllerView) ControllerViewFactoryCreate.createMediaController(context, listener, false, true);
				if(mediaController != null){
					mediaController.attachView(this);
				}
			}
		}
	}
	
	/**
	 * Each branch first removes all children, so loading and limit-play views attached earlier are
	 * detached too. Setup is skipped only when the info reports exactly 1; counts of 0 or 3, a
	 * null listener or null info all run it.
	 */
	public void refresh() { //重新初始化Controller
		if(scheme == UIconfig.SCHEME.COMMON_STYLE){
			removeAllViews();
			if(mediaController != null && UIconfig.config.enabled){
			   mediaController.attachView(this);
			   if(listener == null || listener.getVideoInfo() == null || listener.getVideoInfo().getTotalCount() != 1){
					mediaController.setup();
				}
			   mediaController.setActivityContext(activityContext);
			}
		}
		
		if(scheme == UIconfig.SCHEME.RECOMMAND_STYLE){
			removeAllViews();
			if(mediaController != null && UIconfig.config.enabled){
				mediaController.attachView(this);
				if(listener == null || listener.getVideoInfo() == null || listener.getVideoInfo().getTotalCount() != 1){
					mediaController.setup();
				}
				mediaController.setActivityContext(activityContext);
			}
		}
		
		if(scheme == UIconfig.SCHEME.LIMIT_STYPE){
			removeAllViews();
			if(UIconfig.config.enabled){
				// Unlike the other schemes, LIMIT builds a fresh controller on every refresh, with
				// the first two factory flags reversed.
				mediaController =  (IMediaControllerView) ControllerViewFactoryCreate.createMediaController(context, listener, true, false);
				if (mediaController != null) {
					mediaController.attachView(this);
				}
				if(listener == null || listener.getVideoInfo() == null || listener.getVideoInfo().getTotalCount() != 1){
					if (mediaController != null) {
						mediaController.setup();
					}
				}
				if(mediaController != null){
					mediaController.setActivityContext(activityContext);
				}
			}
			
		}
	}
	
	/**
	 * These are fields because the posted runnable reads them when it runs. If showError is called
	 * twice before the first runnable executes, both runnables show the second call's values.
	 */
	private int errorType;
	private int errorCode;
	private int errorSubCode;
	private String errorMessage;
	private Object errorData;
	
	public void showError( final int errorType, final int errorCode, final int errorSubCode, final String errorMessage, final Object errorData){
		this.errorType = errorType;
		this.errorCode = errorCode;
		this.errorSubCode = errorSubCode;
		this.errorMessage = errorMessage;
		this.errorData = errorData;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if(UIconfig.config.enabled){
					if(mediaController != null){
						mediaController.release();
					}
					removeAllViews();
					playError = new Playerror(context, UIManager.this.errorType, UIManager.this.errorCode, UIManager.this.errorSubCode,
							UIManager.this.errorMessage, UIManager.this.errorData, listener);
					addView(playError);
				}
			}
		};
		ThreadUtil.runOnUiThread(runnable);
	}
	
	
	/**
	 * A newly created controller gets showAnima through the factory, but show and
	 * setViewVisibility are called only on an existing one.
	 */
	public void showController(boolean showAnima){
		if(UIconfig.config.enabled){
			if(mediaController == null){
				mediaController =  (IMediaControllerView) ControllerViewFactoryCreate.createMediaController(context, listener, false, showAnima);
				if (mediaController != null) {
					mediaController.attachView(this);
				}
			} else {
				mediaController.show(showAnima);
				mediaController.setViewVisibility(View.VISIBLE);
			}
			
		}
	}
	
	
	public void onDisplayModeChanged(boolean fullscreen, boolean isLandscape){
		
	}
	
	public boolean handleTouch(MotionEvent event){
		if(mediaController != null){
			return mediaController.handleTouchEvent(event);
		}
		return false;
	}
	
	public void startLimitPlay(){
		limitPlayView = (ILimitPlayView) LimiteViewFactoryCreate.createLimitPlayView(context, listener, false);
		if(limitPlayView != null){
			limitPlayView.attachTo(this);
		}
		// The loading view is removed and then added back after the limit view. If hideLoading's
		// gate is closed, only the re-add happens.
		hideLoading();
		if(loadingView != null){
			loadingView.addToParent(this);
		}
	}
	
	/**
	 * The controller is released only when the total count is not 1. Children are cleared whenever
	 * a controller exists and the UI is enabled, and mediaController keeps its reference
	 * afterwards.
	 */
	public void resetLimitPlay(){
		if(mediaController != null && UIconfig.config.enabled){
			if(listener == null || listener.getVideoInfo() == null || listener.getVideoInfo().getTotalCount() != 1){
				if(mediaController != null){
					mediaController.release();
				}
			}
			removeAllViews();
		}

		limitPlayView = (ILimitPlayView) LimiteViewFactoryCreate.createLimitPlayView(context, listener, true);
		if(limitPlayView != null){
			limitPlayView.attachTo(this);
		}
	}
	
	
	public void showLoading() {
		if(UIconfig.config.enabled && !loadingDisabled){
			if(loadingView == null){
				loadingView = (ILoading)ControllerViewFactoryCreate.createLoadingView(context);
			}
			if(loadingView != null){
				// Removing before adding stops repeated calls from attaching the view twice.
				loadingView.removeFromParent(this);
				loadingView.addToParent(this);
				loadingView.setViewVisibility(View.VISIBLE);
				loadingView.startLoading();
			}
		}
    }
	
	
	public void hideLoading() {
		if(UIconfig.config.enabled && !loadingDisabled ){
			if(loadingView != null){
			   loadingView.setViewVisibility(View.GONE);
			   loadingView.stopLoading();
			   loadingView.removeFromParent(this);
			}
		}
	}

	public void hideLimitPlay(){
		if(limitPlayView != null){
			limitPlayView.detachFrom(this);
		}
	}
	/**
	 * This only hides the controller without releasing it, so showController can show it again.
	 */
	public void hideController() {
		if(UIconfig.config.enabled){
			if(mediaController != null){
				mediaController.setViewVisibility(View.GONE);
			}
		}
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Only the existing controller receives the new listener; an error view that was already built
	 * keeps its old one.
	 */
	public void setListener(UIControllerListener l) {
		this.listener = l;
		if(mediaController != null){
			mediaController.setListener(listener);
		}
    }

	public void setmActivityContext(Context mActivityContext) {
		this.activityContext = mActivityContext;
	}
	
	
}
