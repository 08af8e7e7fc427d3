/*
 * Drives the danmaku overlay of a video player. It picks a texture-backed or plain bullet view,
 * loads comments for a target id through DMCommentModel, turns them into BulletComment entries
 * with highlight colors, and hands them to a BulletDataSource that the view draws. The public
 * start() stores the player, live flag and host view, starts a 400 ms repeating Timer and moves
 * the controller from STATE_INIT to STATE_RUNNING, loading data on the way; stop() clears
 * everything and returns to STATE_INIT. toggle, pause, resume and seek act on the view between
 * those two calls. Posting and praising go through DMPostCommentModel, using login fields parsed
 * from a cookie string into the shared LoginInfo singleton.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.bullet.api.IBulletController;
import com.tencent.qqlive.mediaplayer.bullet.data.BulletConfig;
import com.tencent.qqlive.mediaplayer.bullet.data.BulletDataSource;
import com.tencent.qqlive.mediaplayer.bullet.data.BulletItem;
import com.tencent.qqlive.mediaplayer.bullet.data.MinHeap;
import com.tencent.qqlive.mediaplayer.bullet.logic.LogicFactory;
import com.tencent.qqlive.mediaplayer.bullet.logic.OnBulletClickListener;
import com.tencent.qqlive.mediaplayer.bullet.model.BulletComment;
import com.tencent.qqlive.mediaplayer.bullet.model.BulletCommentList;
import com.tencent.qqlive.mediaplayer.bullet.model.BulletCommentTag;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.DMComment;
import com.tencent.qqlive.mediaplayer.bullet.render.DanmakuDrawItem;
import com.tencent.qqlive.mediaplayer.bullet.view.BulletDrawer;
import com.tencent.qqlive.mediaplayer.bullet.view.BulletNormalView;
import com.tencent.qqlive.mediaplayer.bullet.view.BulletTextureView;
import com.tencent.qqlive.mediaplayer.bullet.view.IBulletView;
import com.tencent.qqlive.mediaplayer.config.StoragePaths;
import com.tencent.qqlive.mediaplayer.logic.PlayerStatus;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.List;
import java.util.Timer;

public class BulletController
    implements IBulletController, DMCommentModel.Listener, OnBulletClickListener
{
	private BulletTextureView mBulletTextureView;
    private static final String FILENAME = "BulletController";
    private static final int MULTIPLE_INTERVAL = 10;
    private static final String TAG = "MediaPlayermgr";
    private static final int TIMER_INTERVAL = 400;
    /**
     * Static, so the last cookie string passed to setCookie is shared by every controller and read
     * back through getCookies().
     */
    private static String mCookies;
    private DMCommentModel dmCommentModel;
    private DMPostCommentModel dmPostCommentModel;
    private boolean isBulletOpenDefault;
    private boolean isLoadReported;
    private BulletDataSource mBulletSource;
    private int mCurrentTime;
    /**
     * Created in startTimer and cancelled in destroyTimer; at most one timer exists per controller
     * because startTimer does nothing while this is non-null.
     */
    Timer mDanmuTimer;
    private Animation mFadeUpAnimation;
    /**
     * Supplies the playback position, in milliseconds, for non-live time sync, posting and comment
     * checks; set only by the public start(), so those paths need start() to have run first.
     */
    TVK_IMediaPlayer mPlayer;
    View mPraiseAnimTv;
    private ViewGroup mView;
    /**
     * Built once in loadVideo: a 1200 ms rise with fade-out, replayed by showFadeUpAnimation for
     * each praise.
     */
    private AnimationSet maAnimationSet;
    private LoginInfo qqlogin;
    /**
     * Bound to the main looper so the delayed hide of the praise icon runs on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Time points that are multiples of this value close a window in the per-time hot-comment pass
     * of onLoadCommentListFinish.
     */
    private final int praisedTimeInterval = 3;
    /**
     * Fraction of loaded comments kept as the hot top group; 50 comments give (int)(50 * 0.08) =
     * 4.
     */
    private final float topComentRatio = 0.08F;
    private final int popularInterval = 5;
    private boolean isHaveDanmu = true;
    private String mTargetId = "";
    private boolean mIsTryWatch = false;
    private final String BulletOpenFlag = "BulletOpenFlag";
    private boolean mIsPraised = false;
    boolean mIsLive = false;
    /**
     * Only STATE_INIT and STATE_RUNNING are assigned in this class; the public start() and stop()
     * switch between them.
     */
    private danmuState mDanmuState = danmuState.STATE_INIT;
    Runnable mTimerTaskRunnable = new DanmuTimerRunnable(this);
    /**
     * Counts calls to updateBulletPlayMills so that comments are checked on calls 0, 10, 20 and so
     * on.
     */
    private long mInteruptTick = 0L;
    Handler mHandler = new DanmuHandler(this);
    private final Context activity;
    /**
     * True once the bullet view has been started; stop(boolean) resets it, so the next start()
     * calls startBullet again instead of only syncing time.
     */
    boolean isStarted;
    /**
     * Set by loadVideo when danmu are enabled; most public operations do nothing while it is
     * false.
     */
    private boolean hasBullet;
    IBulletView mBulletView;

    static String getCookies()
    {
        return mCookies;
    }

    /**
     * Chooses the view implementation once; mBulletView can later be set to null by loadVideo,
     * which is why most methods check it before use.
     */
    public BulletController(Context context, boolean useTextureView)
    {
        this.activity = context;
        this.isStarted = false;
        this.hasBullet = false;
        
        if(useTextureView){
	        this.mBulletView = new BulletTextureView(this.activity);
        }else{
        	 this.mBulletView = new BulletNormalView(this.activity);
        }
        DisplayHelper.init(context);
    }

    /**
     * Builds the query part sent to both comment models, for example "abc" gives
     * "targetid=abc&type=2" for on-demand video and "...&type=1" when live.
     */
    private String buildTargetid(String targetId)
    {
        if (this.mIsLive)
            return "targetid=" + targetId + "&type=1";
        else
            return "targetid=" + targetId + "&type=2";
    }

    @SuppressLint({ "NewApi" })
    private void changeBulletEnable(boolean enable)
    {
    }

    /**
     * Stops the repeating timer and removes any timer runnable still queued on mHandler, so no
     * tick runs after the timer has been cancelled.
     */
    private void destroyTimer()
    {
        if (this.mDanmuTimer != null)
        {
            this.mDanmuTimer.cancel();
            this.mDanmuTimer = null;
            this.mHandler.removeCallbacks(this.mTimerTaskRunnable);
        }
    }

    /**
     * Returns milliseconds (callers divide by 1000 for seconds), taken from ServerTimeHelper and
     * falling back to the device clock when it reports 0.
     */
    final long getLiveTime()
    {
        long serverTime = ServerTimeHelper.getServerTime();
        long liveTime;
        if (serverTime == 0L)
            liveTime = System.currentTimeMillis();
        else
            liveTime = serverTime;
        return liveTime;
    }

    /**
     * Resets the overlay for the current target: applies the try-watch or normal style, clears the
     * drawer cache so old bitmaps are not reused, and hides the view until start() shows it. With
     * danmu enabled it prepares the data source, the praise animation and icon, and a fresh
     * DMCommentModel whose load() later calls onLoadCommentListFinish. Called from start() only
     * while the state is STATE_INIT.
     */
    private void loadVideo()
    {
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "loadVideo():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait: " + toString());
        this.isLoadReported = false;
        if(this.mIsTryWatch){
        	BulletConfig.getInstance().setStyle(BulletConfig.getInstance().tryWatchStyle);
        	BulletDrawer.sInstance.clearCache();
        	
        	this.mBulletView.refresh();
        }else{
        	BulletConfig.getInstance().setStyle(BulletConfig.getInstance().normalStyle);
        	BulletDrawer.sInstance.clearCache();
        	
        	this.mBulletView.refresh();
        }

        // 8 is View.GONE; the view stays hidden until start() sets it to 0 (VISIBLE).
        this.mBulletView.setBulletVisibility(8);
        if (!this.isHaveDanmu)
        {
            this.hasBullet = false;
            this.mBulletView = null;
        }
        else
        {
            this.isStarted = false;
            this.hasBullet = true;
            // The source is reused across loads and only emptied, since the view keeps a reference
            // to it through setDataSource.
            if (this.mBulletSource == null)
                this.mBulletSource = new BulletDataSource();
            else
                this.mBulletSource.clear();
            this.mBulletView.setOnBulletClickListener(this);
            this.mBulletView.setDataSource(this.mBulletSource);
            if (this.maAnimationSet == null)
            {
            	// Moves the praise icon up by 50 dp, converted to pixels with the display density
            	// (for example -150 px at density 3).
            	float px = -50.0F * DisplayHelper.getDisplayMetrics(StoragePaths.getContext()).density;
                Animation translateAnimation = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 0,px);
                translateAnimation.setDuration(1200L);
                translateAnimation.setFillBefore(true);
                Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                alphaAnimation.setDuration(1200L);
                this.maAnimationSet = new AnimationSet(true);
                this.maAnimationSet.addAnimation(translateAnimation);
                this.maAnimationSet.addAnimation(alphaAnimation);
            }
            // The icon is created once; it is attached to mView only when a host view was passed
            // to start() before this call.
            if (this.mPraiseAnimTv == null)
            {
                this.mPraiseAnimTv = new ImageView(StoragePaths.getContext());
               ((ImageView) this.mPraiseAnimTv).setImageDrawable(Utils.DRAWABLEFROMASSETS("bullet_praise.png", Utils.DIRECTORY.COMMON, StoragePaths.getContext(),DisplayHelper.getDisplayMetrics(StoragePaths.getContext()).density * 2.0F / 3.0F));
               if (this.mView != null)
               {
                    this.mView.addView(this.mPraiseAnimTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    this.mPraiseAnimTv.setVisibility(View.GONE);
                }
            }
            // Detaching the old model's listener first keeps a late reply from a previous target
            // from reaching onLoadCommentListFinish.
            if (this.dmCommentModel != null){
                this.dmCommentModel.setListener(null);
                this.dmCommentModel = null;
            }
            String targetid = buildTargetid(this.mTargetId);
            this.dmCommentModel = new DMCommentModel(targetid, this.mIsLive);
            this.dmCommentModel.setListener(this);
            this.dmCommentModel.load();
            // Also used by praise and onCommentSubmit, so those need loadVideo to have run with
            // danmu enabled.
            this.dmPostCommentModel = new DMPostCommentModel(targetid);
        }
    }

    /**
     * Portrait pauses and hides the overlay; landscape resumes it through toggle(true), which
     * calls start().
     */
    private void onOrantationChanged(boolean is_portrait)
    {
        LogUtil.printTag(FILENAME, 0, 50, TAG, "onOrantationChanged():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + is_portrait + " " + toString());
        if ((this.hasBullet) && (this.mBulletView != null))
        {
            if (is_portrait)
            {
                pause();
                this.mBulletView.setBulletVisibility(8);
            }
            else
            {
            	if(is_portrait){
            		toggle(false);
            	}else{
            		toggle(true);
            	}    
            }
        }
    }

    @SuppressLint({ "NewApi" })
    private void praise(BulletItem item)
    {
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "praise():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "");
        if (this.hasBullet)
        {
            showFadeUpAnimation((int)item.x, (int)item.y - DisplayHelper.dip2px(StoragePaths.getContext(), 20));
            if (((StoragePaths.getUin() != null) && (!StoragePaths.getUin().isEmpty())) || ((StoragePaths.getOpenId() != null) && (!StoragePaths.getOpenId().isEmpty())))
                this.dmPostCommentModel.praise(item.commentId);
            Object data = item.data;
            if (data instanceof BulletCommentTag)
            {
                int tagType = ((BulletCommentTag)data).type;
            }
        }
    }

    private void releaseModel()
    {
        if (this.dmCommentModel != null)
        {
            this.dmCommentModel.setListener(null);
            this.dmCommentModel = null;
        }
    }

    /**
     * Places the icon by padding rather than margins so it appears at (left, top) inside its
     * parent, resets the set so it can replay, and hides the icon after 1200 ms, the same length
     * as both animations.
     */
    private void showFadeUpAnimation(int left, int top)
    {
        if ((this.maAnimationSet != null) && (this.mPraiseAnimTv != null))
        {
            int[] location = new int[2];
            this.mPraiseAnimTv.getLocationOnScreen(location);
            this.maAnimationSet.reset();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mPraiseAnimTv.setPadding(left, top, 0, 0);
            this.mPraiseAnimTv.setLayoutParams(layoutParams);
            this.mPraiseAnimTv.setVisibility(View.VISIBLE);
            this.mPraiseAnimTv.startAnimation(this.maAnimationSet);
            this.uiHandler.postDelayed(new HidePraiseRunnable(this), 1200L);
        }
    }

    /**
     * Needs a non-empty target id. On the first run after STATE_INIT it loads data, marks the
     * model active, makes the view visible and either starts drawing or, if already started,
     * re-syncs the view clock to live time or the player position.
     */
    private void start()
    {
        if (!TextUtils.isEmpty(this.mTargetId))
        {
            if (this.mDanmuState == danmuState.STATE_INIT){
                loadVideo();
            }
            int i;
            LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "start():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + "");
            // dmCommentModel is created by loadVideo() whenever danmu are enabled, but release()
            // may have cleared it since.
            if (this.dmCommentModel != null)
                this.dmCommentModel.setState(1);
            if ((this.hasBullet) && (this.mBulletView != null))
            {
                // 0 is View.VISIBLE; the check avoids an extra visibility change when the overlay
                // is already shown.
                i = this.mBulletView.getBulletVisibility();
                if (i != 0)
                    this.mBulletView.setBulletVisibility(0);
                if (!this.isStarted)
                {
                	// The callback is handed to the view before startBullet so the view has it
                	// when drawing begins.
                	this.mBulletView.setStartCallback(new BulletStartCallback(this));
                	this.mBulletView.startBullet();
                }
                else if (this.mIsLive)
                    this.mBulletView.syncTime(getLiveTime());
                else
                    this.mBulletView.syncTime(this.mPlayer.getCurrentPostion());
            }
        }
    }

    /**
     * Timer.schedule with a period runs the task with fixed delay on the timer's own thread: first
     * at once, then 400 ms after each run starts.
     */
    private void startTimer()
    {
        if (this.mDanmuTimer == null)
        {	
            this.mDanmuTimer = new Timer("MediaPlayerManager.startTimer");
            DanmuTimerTask task = new DanmuTimerTask(this);
            this.mDanmuTimer.schedule(task, 0L, 400L);
        }
    }

    /**
     * With is_clear false it only pauses, keeping bullets and data for a later resume; with true
     * it empties the view and the data source. Either way it hides the view and clears isStarted,
     * so the next start() calls startBullet again.
     */
    private void stop(boolean is_clear)
    {
        LogUtil.printTag(FILENAME, 0, 50, TAG, "stop():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isClear:" + is_clear + ",isPortrait:" + "");
        int i;
        if (this.hasBullet)
        {
        	if (this.mBulletView != null)
            {
                if (!(is_clear))
                {
                    this.mBulletView.pauseBullet();
                }
                else
                {
                	this.mBulletView.setCleared(true);
                	this.mBulletView.clearBullets();
                	this.isStarted = false;
                }
                i = this.mBulletView.getBulletVisibility();
                if (i != 8 )
                {
                    this.mBulletView.setBulletVisibility(8);
                }
                this.isStarted = false;
            } 
            if (this.mBulletSource != null && (is_clear))
                this.mBulletSource.clear();
        }
        
    }

    /**
     * The cookie is parsed first so the login fields exist before onCommentSubmit posts.
     */
    @Override
    public void addComment(String cookie, String comment) {
        this.setCookie(cookie);
        this.onCommentSubmit(comment);
    }

    /**
     * Always allows the click to proceed.
     */
    @Override
    public boolean beforeClick() {
        return true;
    }

    /**
     * Converts the position from milliseconds to whole seconds; preload looks 3 s ahead, so 12500
     * ms asks for second 15. Live mode ignores position and uses the model's live clock.
     */
    public void checkBulletComment(long position, boolean is_seek, boolean preload)
    {
        Log.i("debug", "checkBulletComment");
        if ((this.dmCommentModel != null) && (this.hasBullet))
            if (this.mIsLive)
                this.dmCommentModel.checkComments(this.dmCommentModel.getLiveTimeSeconds());
            else if (preload)
                this.dmCommentModel.checkComments(position / 1000L + 3);
            else
                this.dmCommentModel.checkComments(position / 1000L);
    }

    @Override
    public View getBulletView() {
        return (View)this.mBulletView;
    }

    public boolean isOpend()
    {
        return this.isStarted;
    }

    /**
     * Marks the touch as consumed so onTouchEvent can report it, then praises the item.
     */
    @Override
    public void onClick(BulletItem data){
        mIsPraised = true;
        praise(data);
    }

    public void onCommentCancel() {
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "onCommentCancel():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + "");
    }

    /**
     * Shows the user's own text at once as a local non-clickable item with priority 3, then posts
     * it stamped in seconds with live time or the player position.
     */
    public void onCommentSubmit(String content) {
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "onCommentSubmit():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + "" + ",content:" + content);
        if (this.hasBullet)
        {
            if (this.mBulletView != null)
            {
                DanmakuDrawItem drawItem = LogicFactory.create(1);
                drawItem.text = content;
                drawItem.priority = 3;
                drawItem.duration = 9000;
                drawItem.clickable = false;
                drawItem.textColor = BulletConfig.getInstance().getSelfTextColor();
                // -1 is written to both colors, the same value the comment loader uses for its
                // default color.
                drawItem.borderColor = -1;
                drawItem.backgroundColor = -1;
                this.mBulletView.addDrawItem(drawItem);
            }
            if (this.mIsLive){
                this.dmPostCommentModel.post(content, getLiveTime() / 1000L);
            }else{
                this.dmPostCommentModel.post(content, this.mPlayer.getCurrentPostion() / 1000L);
            }
        }
    }

    @Override
    public void onGetUserCfgFinish(int result){
    }

    /**
     * Runs when DMCommentModel finishes loading. Result 0 rebuilds the whole comment list, result
     * 1 disables and releases, result 2 only disables. With no comments or no data source, the
     * source keeps its old content.
     */
    @Override
    public void onLoadCommentListFinish() {
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "onLoadCommentListFinish():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + "");        
    	if (this.dmCommentModel != null)
        {
        	
            if (this.dmCommentModel.getResult() == 0)
            {	
            	if ((this.dmCommentModel.getComments() != null) && !this.dmCommentModel.getComments().isEmpty() && (this.mBulletSource != null)){
            		LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "onLoadCommentListFinish:" + this.dmCommentModel.getComments().size());
                    long offset = 0L;
                    int i;
                    
                    if (this.mIsLive){
                        // In live mode the first comment is lined up with server time in seconds:
                        // a first time point of 1000 with server time 990000 ms gives offset 10,
                        // so a comment at 1005 is placed at 995.
                        offset = this.dmCommentModel.getComments().get(0).timePoint - ServerTimeHelper.getServerTime()/1000L;
                    }
                    
                    BulletCommentList mBulletCommentsList = new BulletCommentList();
                    
                    for (DMComment dmComment : this.dmCommentModel.getComments()){
                    	BulletComment mBulletComment = new BulletComment();
                    	// User type 4 maps to comment type 10; every other user type maps to 1.
                    	mBulletComment.setType(dmComment.userType == 4 ? 10 : 1);
                    	// User type 0, or a missing head URL, gets an empty icon URL.
                    	if (dmComment.userType == 0 || TextUtils.isEmpty(dmComment.headUrl)){
                    		mBulletComment.setIconUrl("");
                    	}else{
                    		mBulletComment.setIconUrl(dmComment.headUrl);
                    	}
                    	
                    	
                    	// Only user types 1 and 2 have their nickname put in front, as
                    	// "nick:content", and only when a nickname is present.
                    	if ((dmComment.userType == 1) || (dmComment.userType == 2)){
                    		if (TextUtils.isEmpty(dmComment.nick))
                    			mBulletComment.setContent(dmComment.content);
                    		else
                                mBulletComment.setContent(dmComment.nick + ":" + dmComment.content);
                    	}else{
                            mBulletComment.setContent(dmComment.content);
                        }
                    	mBulletComment.setOp(dmComment.isOp == 1);
                    	mBulletComment.setUpCount(dmComment.upCount);
                    	mBulletComment.setUserType(dmComment.userType);
                    	mBulletComment.setPraised(dmComment.praised == 1);
                    	if (!this.mIsLive)
                    		mBulletComment.setTimePoint(dmComment.timePoint);
                    	else
                    		mBulletComment.setTimePoint(dmComment.timePoint - offset);
                    	// -1 is the default color; the passes below may replace it with the hot
                    	// color.
                    	mBulletComment.setColor(-1);
                    	mBulletComment.setCommentId(dmComment.commentId);
                    	mBulletCommentsList.add(mBulletComment);
                    	
                 	}
                    
                    //计算百分之TOPRATIO的顶级评论
                    List<BulletComment> bulletCommentList = mBulletCommentsList.getList();
                	// Needs at least 4 comments; with 4, 4 * 0.08 = 0.32 truncates to 0 and is
                	// raised to 1, so one comment forms the top group.
                	if (bulletCommentList != null && !bulletCommentList.isEmpty() && bulletCommentList.size() > 3) {
	                        int len = (int) (bulletCommentList.size() * topComentRatio);
	                        len = len >= 1 ? len : 1;
	                        if (len > 0) {
	                            // Keeps the len comments with the most ups seen so far; its peek
	                            // is the smallest of them, so a new comment replaces the root only
	                            // when it has strictly more ups.
	                            MinHeap<BulletComment> topHeap = new MinHeap<>(len);
	                            for (BulletComment item : bulletCommentList) {
	                                if (len > topHeap.size())
	                                    topHeap.add(item);
	                                else if ((topHeap.peek()).getUpCount() < item.getUpCount()) {
	                                    topHeap.poll();
	                                    topHeap.add(item);
	                                }
	                            }
	                            for (BulletComment item : bulletCommentList) {
	                                // Every comment with at least as many ups as the smallest kept
	                                // one is colored, so ties with the boundary count are colored
	                                // too, but only at 5 ups or more.
	                                if ((item.getUpCount() >= (topHeap.peek()).getUpCount()) && (item.getUpCount() >= 5))//TOP 弹幕用特殊颜色
	                                	item.setColor(BulletConfig.getInstance().getHotTextColor());
	                                else
	                                    item.setColor(-1);
	                            }
	
	                        }
	                        //热点弹幕
	                        int min = bulletCommentList.size();
	                        // Holds the most upvoted comment of the current window; a window ends
	                        // at the last entry of a run of equal time points that is a multiple
	                        // of 3, so with time points 1, 2, 3, 3, 4 the first window covers the
	                        // first four entries.
	                        BulletComment maxCommentByTime = null;//每个时间戳点击量最高的弹幕
	                        for (i = 0; i < min; i++) {
	                            BulletComment tmp = bulletCommentList.get(i);
	                                long elapsedSeconds = tmp.getTimePoint();
	                                if (maxCommentByTime == null)
	                                	maxCommentByTime = tmp;
	                                else if (maxCommentByTime.getUpCount() < tmp.getUpCount())
	                                	maxCommentByTime = tmp;
	                                // Compares with the next entry so the window closes only after
	                                // the last comment sharing this time point has been seen.
	                                if ((elapsedSeconds % praisedTimeInterval == 0)
	                                        && (i + 1 >= min || bulletCommentList.get(i + 1).getTimePoint() != tmp.getTimePoint())) {//next bulletComment is in other time
	                                    if (maxCommentByTime.getUpCount() >= 5 || mIsLive)//up count must be at least 5 unless live
	                                    	maxCommentByTime.setColor(BulletConfig.getInstance().getHotTextColor());
	                                    // Cleared so the next window starts counting from its own
	                                    // comments.
	                                    maxCommentByTime = null;	
	                                }
	                        }
                	}
                	// Set even when the coloring passes were skipped, so small lists still reach
                	// the view.
                	this.mBulletSource.setComments(mBulletCommentsList);
                }
            }
            else if (this.dmCommentModel.getResult() == 1)
            {
            	changeBulletEnable(false);
                release();
            }
            else if (this.dmCommentModel.getResult() == 2)
            {
                changeBulletEnable(false);
            }
        }
    }

    /**
     * Clears the flag before dispatch so the return value is true only if onClick ran during this
     * handleTouchEvent call.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mIsPraised = false;
        if (mBulletView != null)
        {
            mBulletView.handleTouchEvent(event);
        }
        return mIsPraised;
    }

    @Override
    public void pause() {
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "pause():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + "");
        if ((this.hasBullet) && (this.mBulletView != null))
            this.mBulletView.pauseBullet();
    }

    public void praiseComment(long commentId) {
    }

    /**
     * Does nothing unless both the view and the comment model exist; afterwards the model
     * reference is null, so start() and checkBulletComment skip it until loadVideo builds a new
     * one.
     */
    public void release() {
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "release():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + "");
        if ((this.mBulletView != null) && (this.dmCommentModel != null))
        {
            this.mBulletView.releaseBullet();
            this.dmCommentModel.setListener(null);
            this.dmCommentModel = null;
        }
    }

    @Override
    public void resume() {
        if (this.mBulletView != null)
            this.mBulletView.resumeBullet();
    }

    /**
     * Acts only on a started overlay; after moving the view, toggle(true) calls start(), which
     * re-syncs the view clock because isStarted is still true.
     */
    @Override
    public void seek(long time){
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "seek():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + "" + ",time:" + time);
        if ((this.hasBullet) && (this.isStarted) && (this.mBulletView != null))
        {	
        	this.mBulletView.seekTo(Long.valueOf(time));
        	this.toggle(true);
        }
        
    }

    /**
     * Splits the cookie on ";" and copies the recognized fields into the LoginInfo singleton. Each
     * matched item needs an "=" followed by a value; cookies must not be null.
     */
    public void setCookie(String cookies){
        mCookies = cookies;
        String[] items = cookies.split(";");
        this.qqlogin = LoginInfo.getInstance();
        int i = 0;
        while (true)
        {
            if (i >= items.length)
                return;
            // Matching is by substring, so "luin" must be tested before "uin" and "lskey" before
            // "skey", or "luin=..." would be stored as uin and "lskey=..." as skey.
            if (items[i].indexOf("luin") >= 0)
            {
                // Only the part between the first and second "=" is kept.
                String luin = items[i].split("=")[1];
                // uin values may carry an "o0" prefix
                if (luin.startsWith("o0"))
                    luin = luin.substring(2);
                this.qqlogin.setLuin(luin);
            }
            else if (items[i].indexOf("lskey") >= 0)
            {
                this.qqlogin.setLskey(items[i].split("=")[1]);
            }
            else if (items[i].indexOf("skey") >= 0)
            {
                String skey = items[i].split("=")[1];
                this.qqlogin.setSkey(skey);
            }
            else if (items[i].indexOf("uin") >= 0)
            {
                String uin = items[i].split("=")[1];
                if (uin.startsWith("o0"))
                    uin = uin.substring(2);
                this.qqlogin.setUin(uin);
            }
            else if (items[i].indexOf("openid") >= 0)
            {
                String openid = items[i].split("=")[1];
                this.qqlogin.setOpenid(openid);
            }
            else if (items[i].indexOf("access_token") >= 0)
            {
                String accessToken = items[i].split("=")[1];
                this.qqlogin.setAccessToken(accessToken);
            }
            else if (items[i].indexOf("vuid") >= 0)
            {
                String vuid = items[i].split("=")[1];
                this.qqlogin.setVuid(vuid);
            }
            else if (items[i].indexOf("sessionKey") >= 0)
            {
                String sessionKey = items[i].split("=")[1];
                this.qqlogin.setSessionKey(sessionKey);
            }
            i += 1;
        }
    }

    @Override
    public void setOnDanmakuClickListener(TVK_IMediaPlayer.DanmuCallback callback){
    }

    @Override
    public void settargetid(String targetId) {
        this.mTargetId = targetId;
    }

    /**
     * Stores player, live flag and host view before the guard, so they are updated even when the
     * call returns early on an empty target id or an already running state. Otherwise it restarts
     * the timer, clears any earlier session, loads and starts, then records STATE_RUNNING.
     */
    @Override
    @SuppressLint({ "NewApi" })
    public void start(TVK_IMediaPlayer player, boolean is_live, ViewGroup view)
    {
        this.mIsLive = is_live;
        this.mPlayer = player;
        this.mView = view;
        if ((this.mTargetId == null) || (this.mTargetId.isEmpty()) || 
                (this.mDanmuState == danmuState.STATE_RUNNING))
            return;
        if (this.mDanmuTimer != null){
        	destroyTimer();
        }
        startTimer();
        // stop() returns the state to STATE_INIT, so the start() below always reloads through
        // loadVideo.
        if (this.mDanmuState != danmuState.STATE_INIT){
            stop();
        }
        start();
        this.mDanmuState = danmuState.STATE_RUNNING;
        
    }

    /**
     * No-op in STATE_INIT. Otherwise it clears bullets and data, returns to STATE_INIT and cancels
     * the timer, so the next public start() reloads from scratch.
     */
    @Override
    public void stop()
    {	
        if (this.mDanmuState != danmuState.STATE_INIT)
        {        	
            stop(true);
            this.mDanmuState = danmuState.STATE_INIT;
            if (this.mDanmuTimer != null)
                destroyTimer();
        }
    }

    /**
     * false pauses without clearing data, so a later toggle(true) continues with the same
     * comments.
     */
    @Override
    public void toggle(boolean isStart)
    {
        LogUtil.printTag("BulletController", 0, 50, "MediaPlayermgr", "toggle():hasBullet:" + this.hasBullet + ",isBulletOpen:" + "" + ",isStarted:" + this.isStarted + "mBulletView:" + "" + ",isPortrait:" + "" + ",isStart:" + isStart);
        if (!isStart){
            stop(false);
        }else{
            start();
        }
    }

    /**
     * Does nothing unless PlayerStatus.isBulletEnabled is set. The first call and every tenth
     * after it ask for comments 3 s ahead of the player position.
     */
    public void updateBulletPlayMills(){
        if(PlayerStatus.isBulletEnabled){
            long mPlayMills = mPlayer.getCurrentPostion();
            if ((this.mInteruptTick % 10L == 0L))
                checkBulletComment(mPlayMills, false, true);
            this.mInteruptTick = (1L + this.mInteruptTick);
        }
    }

    public enum danmuState
    {
        STATE_RUNNING, STATE_PAUSE, STATE_INIT;
    }

    /**
     * Process-wide holder of the login fields parsed by setCookie; getInstance builds the single
     * instance lazily under a class lock.
     */
    public static class LoginInfo
    {
        private String accessToken;
        private String luin;
        private String lskey;
        private String openid;
        private String sessionKey;
        private String skey;
        private String uin;
        private String vuid;
        private static LoginInfo instance = null;

        public static LoginInfo getInstance() {
            if (instance == null) {
                synchronized (LoginInfo.class) {
                    if (instance == null) {
                        instance = new LoginInfo();
                    }
                }
            }
            return instance;
        }

        public void setVuid(String value) {
            this.vuid = value;
        }

        public String getVuid() {
            return this.vuid;
        }

        public void setSessionKey(String value) {
            this.sessionKey = value;
        }

        public String getSessionKey() {
            return this.sessionKey;
        }

        public void setOpenid(String value) {
            this.openid = value;
        }

        public String getOpenid() {
            return this.openid;
        }

        public void setAccessToken(String value) {
            this.accessToken = value;
        }

        public String getAccessToken() {
            return this.accessToken;
        }

        public void setUin(String value) {
            this.uin = value;
        }

        public String getUin() {
            return this.uin;
        }

        public void setLuin(String value) {
            this.luin = value;
        }

        public String getSkey() {
            return this.skey;
        }

        public void setSkey(String value) {
            this.skey = value;
        }

        public String getLskey() {
            return this.lskey;
        }

        public void setLskey(String value) {
            this.lskey = value;
        }

    }
}
