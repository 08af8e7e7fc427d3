/*
 * Drives the panel of show times that slides up on the cinema detail screen. Its views come from a
 * ViewStub that initSchedule inflates, so initSchedule must run before show, hide or isShowing,
 * which all use the fields it sets. show slides the schedule layout in and, as that animation
 * starts, reveals the overlay and the action bar. Picking a show time stores it and calls hide.
 * The end of the slide-out animation then hides all three views and passes the stored schedule to
 * the buy listener. Tapping the overlay hides the panel with no selection.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaFilmSchedule;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tendcloud.tenddata.TCAgent;

/**
 * Description:影院详情页的场次选择面板
 * 
 *
 */
public class MoviesTimesController implements View.OnClickListener{

	// 底部的场次面板
	LinearLayout actionBar;
	// 布局对象
	RelativeLayout  scheduleLayout;
	// 外层阴影
	RelativeLayout overlayLayout;
	/**
	 * Used to load every animation and to log analytics events.
	 */
	Context context;		
	
	/** 影片的场次数据 */
	private CinemaFilmScheduleDays scheduleDays;
	/** 收起动画 */
	Animation slideOutAnimation;
	
	private CinemaMoiveScheView cinemaScheduleView;
	
	// 选择购买的某场次
	CinemaFilmSchedule selectedSchedule;

	/**
	 * May stay null; the slide-out handler checks it before calling it.
	 */
	OnBuyBtnClickListener buyListener;
	
	private ViewStub viewStub;
	/**
	 * Non-null once the stub is inflated. A ViewStub can be inflated only once, so this guards
	 * initSchedule against a second inflate.
	 */
	private View inflatedView;
	
	public MoviesTimesController(Context context, ViewStub viewStub){
		
		this.context = context;
		this.viewStub = viewStub;
		
	}
	
	public void show(){
		
		// The layout is made visible before its animation starts, so isShowing returns true from
		// this point on.
		scheduleLayout.setVisibility(View.VISIBLE);
		Animation slideInAnimation = AnimationUtils.loadAnimation(
				context, R.anim.city_view_slide_in);
		slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The overlay and action bar appear only when the slide-in begins, and the action
				// bar plays its own entry animation.
				overlayLayout.setVisibility(View.VISIBLE);
				Animation slideInAnimation = AnimationUtils.loadAnimation(
						context, R.anim.on_animation_start_anim);
				actionBar.startAnimation(slideInAnimation);
				actionBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		scheduleLayout.startAnimation(slideInAnimation);
		
	}
	
	/** 选择某个场次时的回调 */
	public static interface OnBuyBtnClickListener {
		/** 选择某场次时 */
		public void onBuy(CinemaFilmSchedule schedule);
	}
	
	public void setOnBuyBtnClickListener(OnBuyBtnClickListener listener) {
		buyListener = listener;
	}
	/**
	 * Only the first call with a non-null stub does anything. Later calls skip the whole block, so
	 * a different days argument is ignored.
	 */
	public void initSchedule(CinemaFilmScheduleDays days) {
		if (viewStub != null && inflatedView == null) {
			inflatedView = viewStub.inflate();
			
			actionBar = (LinearLayout) inflatedView.findViewById(R.id.moviestimes_actionbar);
			actionBar.setOnClickListener(this);
			scheduleLayout = (RelativeLayout) inflatedView.findViewById(R.id.moviestimes_layout);
			overlayLayout = (RelativeLayout) inflatedView.findViewById(R.id.moviestimes_overlay);
			overlayLayout.setOnClickListener(this);
			// 选择日期的视图
			datesSwitchView = (FilmSchedDatesSwitchView) inflatedView.findViewById(R.id.schedules);
			datesSwitchView.setWhere(1);
			cinemaScheduleView = (CinemaMoiveScheView) inflatedView.findViewById(R.id.cinemaSchedule);
			// Links the schedule view to the date switcher's next-view listener, so the two views
			// step together.
			cinemaScheduleView.setOnViewNextListener(datesSwitchView.getmOnViewNextListener());
			slideOutAnimation = AnimationUtils.loadAnimation(
					context, R.anim.city_view_slide_out);
			// One animation is shared by hide and the back key. Its listener, not the callers,
			// hides the views and delivers the selection.
			slideOutAnimation.setAnimationListener(animationListener);
			this.scheduleDays = days;
			// The date listener is attached before setData, so any date change that setData
			// reports reaches cinemaScheduleView.
			datesSwitchView.setOnDateChangedListener(cinemaScheduleView);
			datesSwitchView.setData(this.scheduleDays);
			
			cinemaScheduleView.setOnClickBuyListener(new CinemaMoiveScheView.OnClickBuyListener() {
				
				@Override
				public void onClickBuy(CinemaFilmSchedule schedule, CinemaFilmScheduleDays scheduleDays) {
					// The choice is only stored here. It reaches buyListener after the slide-out
					// ends.
					selectedSchedule = schedule;
					hide();
				}
			});
			
		}
	}
	
	/**
	 * Logs an event and animates only the action bar out. The three views become GONE in
	 * animationListener.onAnimationEnd.
	 */
	public void hide(){
		
		TCAgent.onEvent(context, "3046");
		actionBar.startAnimation(slideOutAnimation);
		
	}
	
	public boolean isShowing(){
		
		// scheduleLayout stays VISIBLE until the slide-out ends, so this still returns true while
		// the panel is sliding away.
		return scheduleLayout.getVisibility() == View.VISIBLE ? true:false;
		
	}
	
	/** 选择日期的视图 */
	private FilmSchedDatesSwitchView datesSwitchView;
	
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }
        
        public void onAnimationRepeat(Animation animation) {
        }
        
        public void onAnimationEnd(Animation animation) {
        	
        	// This local shadows the field, so the shared slide-out animation is left unchanged.
        	Animation slideOutAnimation = AnimationUtils.loadAnimation(
        			context, R.anim.on_animation_end_anim);
        	scheduleLayout.setAnimation(slideOutAnimation);
        	
        	actionBar.setVisibility(View.GONE);
        	scheduleLayout.setVisibility(View.GONE);
        	overlayLayout.setVisibility(View.GONE);
        	
    		// The selection is cleared after delivery, so a later hide from an overlay tap does
    		// not trigger a second purchase.
    		if (buyListener != null && selectedSchedule != null) {
    			buyListener.onBuy(selectedSchedule);
    			selectedSchedule = null;
    		}
        }
	};
	
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					scheduleLayout.startAnimation(slideOutAnimation);
				break;
			}
			// Returning false leaves the back key event unconsumed, so other handlers still
			// receive it.
			return false;
		}
	};
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTrace.onClickEvent(v);
		// The action bar is also registered, but only the overlay id is handled. Action bar clicks
		// are tracked and nothing else happens.
		switch(v.getId()){
		
		case R.id.moviestimes_overlay:
			TCAgent.onEvent(context, "3041", "HIDE");
			hide();
			break;
		}
	}

}
