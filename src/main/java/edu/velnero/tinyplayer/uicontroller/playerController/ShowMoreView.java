/*
 * Builds a centered panel with a volume row and a brightness row, each an icon, a seek bar and an
 * icon, plus follow and cache buttons shaped by the config. Both bars run from 0 to 1000 and are
 * scaled to the system ranges: volume to 0..maxVolume when a drag ends, brightness to 1..255 on
 * every progress change. Panel taps, finished drags and, when a listener is set, button clicks
 * restart a 5-second delayed message 8 on the handler passed in, through scheduleAutoHide. The
 * constructor reads the audio and brightness state before buildLayout, which needs it. Becoming
 * visible reloads both values into the bars.
 */
package edu.velnero.tinyplayer.uicontroller.playerController;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import edu.velnero.tinyplayer.uicontroller.UIControllerListener;
import edu.velnero.tinyplayer.uicontroller.UIconfig;
import edu.velnero.tinyplayer.uicontroller.Utils;

public class ShowMoreView extends LinearLayout {  
	private ImageView volumeUpIcon; //音量调整图标-调高
	private ImageView volumeDownIcon; //音量调整图标-调低，
	private ImageView brightnessUpIcon; //亮度调整图标-调高
	private ImageView brightnessDownIcon; //亮度调整图标-调低
	private SeekBar volumeSeekBar; //音量调整条  
	private SeekBar brightnessSeekBar; //亮度调整条
	private UIControllerListener controllerListener; //事件接口
	private Handler messageHandler; //UI线程消息处理句柄
	private Context context; //应用上下文  
	
	private LinearLayout panelLayout; //面板布局
    
    private TextView favoriteText;   //关注按钮

    private TextView cacheText;  //缓存按钮

    /**
     * May be null; buildLayout then keeps both buttons and all dividers visible.
     */
    private UIconfig.CONFIG config;  //配置信息

    /**
     * Read once in the constructor and used only for the volume bar's starting position.
     */
    private int currentVolume; //当前音量

    /**
     * Taken from the music stream in the constructor; buildLayout replaces 0 with 255 so the
     * progress formulas never divide by zero.
     */
    private int maxVolume; //最大音量

    private AudioManager audioManager; //音频管理器

    /**
     * Read once in the constructor and never updated, so while it is 1 every brightness change
     * writes manual mode again; it stays 0 if the setting is missing.
     */
    private int brightnessMode; //屏幕亮度模式，1为自动调节

    /** 
     * 构造方法 
     * @param context - 应用上下文 
     * @param uicontrollerListener - 控制事件接口 
     * @param superMessageHandler - UI线程消息处理句柄
     * @param config - 配置信息
     */ 	
	public ShowMoreView(Context context, UIControllerListener uicontrollerListener, Handler superMessageHandler, UIconfig.CONFIG config) {
		super(context);
		this.controllerListener = uicontrollerListener;
		this.messageHandler = superMessageHandler;
		this.context = context;
		this.config = config;
		// The volume, its maximum and the brightness mode must be read before buildLayout, which
		// uses them to place the bars.
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        try {
			brightnessMode = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			// A missing mode setting is only logged; brightnessMode keeps its default 0 and is
			// treated as manual.
			e.printStackTrace();
		}
		buildLayout(); 
	}
	
	/**
	 * 构造seekbar
	 * @param listener - 拖动事件监听
	 * @param prog - 初始进度(0-1000)
	 * @return 构造好的seekbar
	 */
	private SeekBar createSeekBar(final SeekBar.OnSeekBarChangeListener listener, int prog){
		SeekBar seekbar = new SeekBar(context);
		seekbar.setPadding((int)(10*Utils.density), 0, (int)(10*Utils.density), 0);
        seekbar.setMinimumHeight((int)(3*Utils.density));
        seekbar.setIndeterminate(false);
        // The platform progress drawable is rebuilt layer by layer: background and secondary
        // progress get the same track image, and the progress layer gets a new image wrapped in a
        // ClipDrawable that shows its left part in proportion to the level.
        Drawable d = seekbar.getProgressDrawable();
        // If the drawable is not a LayerDrawable, the default look is kept and only the thumb and
        // range set below change.
        if (d instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) d;
            Drawable [] layers = new Drawable[ld.getNumberOfLayers()];
            for (int idx = 0; idx < ld.getNumberOfLayers(); idx++) {
                switch (ld.getId(idx)) {
                case android.R.id.background:
                    layers[idx] = Utils.loadDrawable("setting_bright_seekbar_background_1.9.png", Utils.DIRECTORY.COMMON, context, Utils.density*3/2);
                    break;
                case android.R.id.secondaryProgress:
                    layers[idx] = Utils.loadDrawable("setting_bright_seekbar_background_1.9.png", Utils.DIRECTORY.COMMON, context, Utils.density*3/2);
                    break;
                case android.R.id.progress:
                    Drawable mask = ld.getDrawable(idx);
                    Drawable progressDrawable = Utils.loadDrawable("setting_bright_seekbar_progress.9.png", Utils.DIRECTORY.COMMON, context, Utils.density*3/2);
                    ClipDrawable cd = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL); 
                    // Copies the original layer's level so the clip starts at the bar's current
                    // fill.
                    cd.setLevel(mask.getLevel()); 
                    layers[idx] = cd;
                    break;
                }
            }            
            LayerDrawable sd = new LayerDrawable(layers);
            seekbar.setProgressDrawable(sd);
        }
        seekbar.setFocusable(true);
        // Set the seek bar thumb
        Drawable drawable = Utils.loadDrawable("control_seekbar_btn.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density/2);
        seekbar.setThumb(drawable);
        // A maximum of 1000 makes progress per-mille; callers convert to and from the system
        // ranges, e.g. volume 6 of 15 becomes 400.
        seekbar.setMax(1000);
        seekbar.setProgress(prog);
        if(drawable != null) {
        	// Shifting the thumb by half its width keeps it centered on the track ends; with no
        	// thumb image the default offset stays.
        	seekbar.setThumbOffset(drawable.getIntrinsicWidth()/2);
        }
        Utils.setFieldValue(seekbar, "mOnlyIndeterminate", new Boolean(false));
        // The listener is attached after setProgress, so the starting value does not fire
        // onProgressChanged and, for brightness, does not write the setting back.
        seekbar.setOnSeekBarChangeListener(listener);
        return seekbar;
	}
    
	/**
	 * Removes any pending copy of the message before posting it, so repeated calls restart the
	 * delay instead of stacking; with no handler nothing is scheduled.
	 */
	private void scheduleAutoHide(int message, long delayMs) { 
    	if (messageHandler != null) {
    	    messageHandler.removeMessages(message);
    	    messageHandler.sendEmptyMessageDelayed(message, delayMs);
    	}
    }
	
	/** 
     * 点击面板时重新计时自动隐藏 
     */ 
    View.OnClickListener hideOnClickListener = new View.OnClickListener() {  
        public void onClick(View v) {  
        	NBSEventTrace.onClickEvent(v);
        	// Panel taps restart the 5-second delay for message 8.
        	scheduleAutoHide(8, 5000L);  
        }  
    };   
    
    SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {  
    	  
        // Volume is not changed while dragging; it is applied once in onStopTrackingTouch.
        public void onProgressChanged(SeekBar seekBar, int progress,  
                boolean fromUser) {  
        }  
	
        public void onStartTrackingTouch(SeekBar seekBar) {  
        }  
  
        // Maps the per-mille position back to stream steps, e.g. 400 with maxVolume 15 gives 6
        // (integer division rounds down), with flags 0 so no system volume UI is shown.
        public void onStopTrackingTouch(SeekBar seekBar) {  
        	//更改音量大小
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress()*maxVolume/1000,0);  
        	volumeDownIcon.setBackgroundDrawable(Utils.loadDrawable("control_icon_voice_down.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density/2));
			scheduleAutoHide(8, 5000L); //延时隐藏控制面板
        }  
	
          
    };  
    
    SeekBar.OnSeekBarChangeListener brightnessSeekListener = new SeekBar.OnSeekBarChangeListener() {  
  	  
        // Brightness follows the thumb live, and this also fires when setProgress moves the bar
        // from code, as in onVisibilityChanged. Progress 0 is raised to 1 so the value passed is
        // at least 1; otherwise e.g. 500 gives 500*255/1000 = 127.
        public void onProgressChanged(SeekBar seekBar, int progress,  
                boolean fromUser) {        	
        	if(seekBar.getProgress()<1){
        		setScreenBrightness(1);
        	}else{
        		setScreenBrightness(seekBar.getProgress() * 255 / 1000);
          	}
        }  
	
        public void onStartTrackingTouch(SeekBar seekBar) {  
        }  
  
        public void onStopTrackingTouch(SeekBar seekBar) {  
        	// If the mode read at construction was automatic (1), the system setting is switched
        	// to manual (0) before the final value is written.
        	if (brightnessMode==1) {
        		if(brightnessMode==1)
        			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        	}
        	
        	//设置屏幕亮度
        	if(seekBar.getProgress()<1){
        		setScreenBrightness(1);
        	}else{
        		setScreenBrightness(seekBar.getProgress() * 255 / 1000);
            }
        	
        	scheduleAutoHide(8, 5000L); //延时隐藏控制面板
        }  
  
          
    };  
    
	/**
	 * Creates the rows and buttons; panelLayout receives the volume row, the brightness row and
	 * the third horizontal divider, and is then added to this view.
	 */
	private void buildLayout() { 
		//初始化面板布局
		panelLayout = new LinearLayout(context);  
		panelLayout.setGravity(Gravity.RIGHT);  
		panelLayout.setOrientation(LinearLayout.VERTICAL);   
		// Taps anywhere on the panel restart the delay.
		panelLayout.setOnClickListener(hideOnClickListener);  
		
		//声音调整部分
		LinearLayout volumeLayout = new LinearLayout(context);  
		volumeLayout.setGravity(Gravity.CENTER);
		volumeLayout.setOrientation(LinearLayout.HORIZONTAL);   
		
		//音量图标
		volumeDownIcon = new ImageView(context);  
		volumeDownIcon.setBackgroundDrawable(Utils.loadDrawable("control_icon_voice_down.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density/2));

		volumeUpIcon = new ImageView(context);  
		volumeUpIcon.setBackgroundDrawable(Utils.loadDrawable("control_icon_voice_up.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density/2));
		
		// A zero maximum is replaced so the divisions here, in refreshVolume and in
		// onVisibilityChanged never divide by zero.
		if(maxVolume == 0){
			maxVolume = 255;
		}
		
		try{
			// Starting position is the current step in per-mille, e.g. 6 of 15 gives 400.
			volumeSeekBar = createSeekBar(volumeSeekListener, currentVolume*1000/maxVolume);  //需要优化处理
		}catch(OutOfMemoryError e){
			// If the bar cannot be built for lack of memory, the rest of the layout is skipped and
			// panelLayout is never added to this view.
			return;
		}

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (5*Utils.density);
		params.rightMargin =(int) (5*Utils.density);
		volumeLayout.addView(volumeDownIcon, params); 

		// Weight 0.5 on the only weighted child lets the bar take the row's leftover width between
		// the two icons.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.5f);
		volumeLayout.addView(volumeSeekBar, params);  
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (5*Utils.density);
		params.rightMargin =(int) (5*Utils.density);
		volumeLayout.addView(volumeUpIcon, params); 
		
		// Each control row fills the panel width at 54 units high, with sizes scaled by
		// Utils.density.
		params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(54*Utils.density));
		params.leftMargin = (int) (5*Utils.density);
		params.rightMargin =(int) (5*Utils.density);
		panelLayout.addView(volumeLayout, params); 
		
		//横线，分割线
		TextView divideHengLine = new TextView(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(2*Utils.density));
		divideHengLine.setBackgroundDrawable(Utils.loadDrawable("control_line_heng.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density));
		params.leftMargin = (int) (15*Utils.density);
		params.rightMargin =(int) (15*Utils.density);
		
		
// 屏幕调节部分--begin
		LinearLayout brightnessLayout = new LinearLayout(context);  
		brightnessLayout.setGravity(Gravity.CENTER);
		brightnessLayout.setOrientation(LinearLayout.HORIZONTAL);   
		
		//亮度图标
		brightnessDownIcon = new ImageView(context);  
		brightnessDownIcon.setBackgroundDrawable(Utils.loadDrawable("control_icon_light_down.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density/2));

		brightnessUpIcon = new ImageView(context);  
		brightnessUpIcon.setBackgroundDrawable(Utils.loadDrawable("control_icon_light_up.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density/2));
		
		try{
			// Converts the 0-255 system brightness to per-mille, e.g. 102 gives 400; a failed read
			// gives 0.
			brightnessSeekBar = createSeekBar(brightnessSeekListener, getScreenBrightness()*1000/255);
		}catch(OutOfMemoryError e){}

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (5*Utils.density);
		params.rightMargin =(int) (5*Utils.density);
		brightnessLayout.addView(brightnessDownIcon, params); 

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.5f);
		brightnessLayout.addView(brightnessSeekBar, params);  
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (5*Utils.density);
		params.rightMargin =(int) (5*Utils.density);
		brightnessLayout.addView(brightnessUpIcon, params); 
		
		params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(54*Utils.density));
		params.leftMargin = (int) (5*Utils.density);
		params.rightMargin =(int) (5*Utils.density);
		panelLayout.addView(brightnessLayout, params); 
		
//屏幕调解部分--end
		
		//横线，分割线
		TextView divideHengLine2 = new TextView(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(2*Utils.density));
		divideHengLine2.setBackgroundDrawable(Utils.loadDrawable("control_line_heng.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density));
		params.leftMargin = (int) (15*Utils.density);
		params.rightMargin =(int) (15*Utils.density);
		
		LinearLayout favoriteAndcacheLayout = new LinearLayout(context);  
		// The follow/cache row starts INVISIBLE, so it keeps its space while hidden.
		favoriteAndcacheLayout.setVisibility(View.INVISIBLE);
		favoriteAndcacheLayout.setGravity(Gravity.CENTER);
		favoriteAndcacheLayout.setOrientation(LinearLayout.HORIZONTAL);  
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.4f);
		params.gravity = Gravity.CENTER;
		favoriteText = new TextView(context);
		favoriteText.setCompoundDrawablesWithIntrinsicBounds(null, Utils.loadDrawable("control_icon_faverate.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density/2), null, null);
		favoriteText.setText("关注");
		favoriteText.setTextColor(Color.WHITE);
		favoriteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		favoriteText.setGravity(Gravity.CENTER);
		favoriteText.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
            	NBSEventTrace.onClickEvent(v);
            	// Follow and cache clicks are reported, and the delay restarted, only when a
            	// listener was given.
            	if(controllerListener != null){
            		controllerListener.onResponseClick(UIconfig.RESPANSESTATE.ATTATION_CLICK);
            		scheduleAutoHide(8, 5000L); //延时隐藏控制面板
            	}
            }});	   	
		favoriteAndcacheLayout.addView(favoriteText, params);
		// A config that disables the button removes it from layout (GONE) and drops its click
		// handler; a null config keeps both buttons.
		if(config != null && !config.showFavorite){
			favoriteText.setVisibility(View.GONE);
			favoriteText.setOnClickListener(null);
		}
		
		//纵向分割线
		TextView divideShuLine = new TextView(context);
		params = new LayoutParams((int)(2*Utils.density), LayoutParams.FILL_PARENT);	
		divideShuLine.setBackgroundDrawable(Utils.loadDrawable("control_line_shu.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density));
		params.topMargin = (int) (5*Utils.density);
		params.bottomMargin =(int) (5*Utils.density);
		favoriteAndcacheLayout.addView(divideShuLine, params);
		//纵线根据设置隐藏
		if(config != null && (!config.showCache || !config.showFavorite)){
			divideShuLine.setVisibility(View.GONE);
		}
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0.4f);
		cacheText = new TextView(context);
		cacheText.setCompoundDrawablesWithIntrinsicBounds(null, Utils.loadDrawable("control_icon_cache_n.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density/2), null, null);
		cacheText.setText("缓存");
		cacheText.setTextColor(Color.WHITE);
		cacheText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		cacheText.setGravity(Gravity.CENTER);
		params.gravity = Gravity.CENTER;
		cacheText.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
            	NBSEventTrace.onClickEvent(v);
            	if(controllerListener != null){
            		controllerListener.onResponseClick(UIconfig.RESPANSESTATE.CACHE_CLICK);
            		scheduleAutoHide(8, 5000L); //延时隐藏控制面板
            	}
            }});	   	
		favoriteAndcacheLayout.addView(cacheText, params);
		if(config != null && !config.showCache){
			cacheText.setVisibility(View.GONE);
			cacheText.setOnClickListener(null);
		}
		
		//包含关注和缓存控制按钮的布局
		params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(80*Utils.density));
		
		TextView dividLengLine3 = new TextView(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(2*Utils.density));
		dividLengLine3.setBackgroundDrawable(Utils.loadDrawable("control_line_heng.png", Utils.DIRECTORY.CONTROLLERBASE, context, Utils.density));
		params.leftMargin = (int) (15*Utils.density);
		params.rightMargin =(int) (15*Utils.density);
		panelLayout.addView(dividLengLine3, params);  //构造最终提供显示的播放控制面板布局
		//横线根据设置隐藏
		if(config != null && !config.showCache && !config.showFavorite){
			dividLengLine3.setVisibility(View.INVISIBLE);
		}
		
		//装载面板
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams((int) (300*Utils.density), (int) (200*Utils.density)); 
		setGravity(Gravity.CENTER);  
		panelLayout.setGravity(Gravity.CENTER);  
		addView(panelLayout, panelParams);  
	} 
	
	/**
	 * Reads the system SCREEN_BRIGHTNESS value; any failure is logged and 0 is returned, which
	 * callers turn into progress 0.
	 */
	private int getScreenBrightness() { 
        int value = 0; 
       ContentResolver cr = context.getContentResolver(); 
        try { 
           value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS); 
        } catch (Exception e) { 
      	  e.printStackTrace();
        } 
       return value; 
	} 
	
	/**
	 * Applies the 0-255 value to the hosting Activity window as a fraction (127 gives about 0.498)
	 * and also stores it as the system setting; does nothing unless the context is an Activity.
	 */
	private void setScreenBrightness(float brightness){
		if(context ==null || !(context instanceof Activity))
			return;
		
		Window mWindow =((Activity) context).getWindow(); 
		WindowManager.LayoutParams attributes = mWindow.getAttributes(); 
		// Because brightnessMode is never updated, each call while it holds 1 writes manual mode
		// again before the new value.
		if(brightnessMode==1)
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		attributes.screenBrightness = brightness/255.0f;
		mWindow.setAttributes(attributes); 
		// The cast drops any fraction; the callers here pass whole numbers from 1 to 255.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int)brightness); 
	}
	
	/**
	 * Lets outside code resync the volume bar with the music stream; ignored unless this view is
	 * VISIBLE.
	 */
	public void refreshVolume(){
		if(this.getVisibility() == View.VISIBLE){
			int volume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        volumeSeekBar.setProgress(volume*1000/maxVolume);
		}
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// On becoming visible both bars are reloaded from the system, since the values may have
		// changed while hidden; when the brightness setProgress moves the bar it fires
		// onProgressChanged, which writes that value back.
		if(visibility == View.VISIBLE){
			int volume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeSeekBar.setProgress(volume*1000/maxVolume);
			brightnessSeekBar.setProgress(getScreenBrightness()*1000/255);
		}
		super.onVisibilityChanged(changedView, visibility);
	}
}
