/*
 * Shows the movie pictures passed in an Intent as a swipeable full-screen gallery and shares the
 * picture on screen to several social targets. start2 packs the URL list, start index and movie
 * details into extras. onCreate reads them, creates the SDK clients, builds a PicAdapter over the
 * URLs and positions the ViewPager; its current item then picks the URL that every share method
 * sends. The share bar opens a popup grid whose item position selects the target: WeChat is sent
 * on the calling thread, QQ and Qzone run on new threads, and Weibo either posts with a stored
 * token or authorizes first and then retries. Callback results and WeChat precondition failures
 * become toasts through shareHandler's message codes.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.elife.cache.CacheManager;
import com.tencent.elife.utils.AsyncImageTask;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.ShareMenuAdapter;
import com.tencent.movieticket.view.DepthPageTransformer;
import com.tencent.movieticket.view.ShareLayout$OnShareItemClickListener;
import com.tencent.movieticket.wxapi.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MoviePictureBrowserActivity extends BaseActivity {
    /**
     * Set to this in initViews and used there to create the inflater and load the animations.
     */
    Context context = null;
    /**
     * 查看大图
     */
    private ViewPager viewPager = null;
    View contentView = null;
    /**
     * Hidden and shown together with shareButtonBar, but only when hideAnimation or showAnimation
     * finishes.
     */
    View titleBar = null;

    /**
     * 分享按钮
     */
    private View shareButtonBar = null;

    /**
     * 图片序号
     */
    TextView pageIndicator = null;
    /**
     * Created in initViews. PicAdapter reads it through its activity reference to inflate every
     * page, so initViews must run before the adapter is attached.
     */
    LayoutInflater inflater;
    int index = 0;
    /**
     * Used only to build the movie link for the QQ and Qzone shares.
     */
    String movieId = null;
    /**
     * Joined directly with movieScore, with no separator, to form every share title. A missing
     * extra stays null and concatenation turns it into the text null.
     */
    String movieName = null;

    /**
     * 电影评分
     */
    private String movieScore = null;

    /**
     * 图片链接
     */
    ArrayList picUrls = null;

    /**
     * 电影简介
     */
    private String summary = null;

    private ImageView closeButton = null;
    /**
     * Set once from picUrls.size() in onCreate. It stays 0 when there are no pictures, and the
     * page listener then has no pages to report.
     */
    int picCount = 0;

    /**
     * Gives each WeChat request its transaction tag, e.g. "webpage" at 1700000000000 ms becomes
     * "webpage1700000000000". A null key yields just the digits, and two calls in the same
     * millisecond get the same tag.
     */
    private String appendTimestamp(String key) {
        if (key == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return key + System.currentTimeMillis();
        }
    }

    /**
     * Fills the page2 format resource with the 1-based page and the total, both passed as strings.
     */
    private String getFormattedString(String page, String total) {
        return getString(R.string.page2, page, total);
    }

    /**
     * 消息类别
     */
    final static int MSG_SUCCESS = 0;
    /**
     * Each code matches one case in shareHandler. Senders use sendEmptyMessage, so what is read is
     * only msg.what.
     */
    final static int MSG_FAILED = 1;
    final static int MSG_AUTH_FAILED = 3;
    final static int MSG_WX_UNINSTALL = 20;
    final static int MSG_WX_T_LINE_FAILED = 21;
    final static int MSG_WX_API_FAILED = 22;
    /**
     * Request code for the fallback Authorize activity, checked in onActivityResult. It travels
     * through activity results, not through shareHandler.
     */
    final static int REQ_WEIBO_AUTH = 1001;

    /**
     * 静态分享弹出窗
     */
    PopupWindow popupWindow = null;
    /**
     * A new adapter, and with it a new grid, is built every time the share popup opens.
     */
    ShareMenuAdapter shareMenuAdapter = null;

    /**
     * Their listeners change visibility only in onAnimationEnd, so the bars stay visible while the
     * hide animation plays.
     */
    Animation hideAnimation = null;
    Animation showAnimation = null;

    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    Tencent tencent = null;
    QQShare qqShare = null;
    private QQAuth qqAuth = null;
    /**
     * Created in onCreate only when an Intent is present. shareToWeChat relies on its own try
     * block if it is still null.
     */
    private IWXAPI wxApi = null;
    private WeiboAPI weiboApi = null;
    /**
     * Preference key where the Weibo access token is saved after authorization and read back in
     * shareToWeibo.
     */
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";

    String shareUrl = null;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that creates the
     * activity. That lets the QQ and Qzone worker threads and the SDK callbacks show toasts on
     * that thread. Unknown codes are ignored.
     */
    Handler shareHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    showToast("分享成功");
                    break;
                case MSG_FAILED:
                    showToast("分享失败");
                    break;
                case MSG_AUTH_FAILED:
                    showToast("腾讯微博授权失败");
                    break;
                case MSG_WX_UNINSTALL:
                    showToast("还没有安装微信哦");
                    break;
                case MSG_WX_T_LINE_FAILED:
                    showToast("微信版本太低，不支持发送到朋友圈，请升级到4.2");
                    break;
                case MSG_WX_API_FAILED:
                    showToast("微信版本太低，不支持分享至微信好友，请升级到4.2");
                    break;
                default:
                    break;
            }

        };
    };

    /**
     * Routes the bottom share bar's callbacks to the same share methods that the popup grid uses.
     */
    ShareLayout$OnShareItemClickListener shareItemListener = new ShareItemClickListener();

    /**
     * 分享按钮点击事件
     *
     */
    class PopupClickListener implements View.OnClickListener {
        /**
         * Builds a new popup for every click, filled with the share grid and anchored at the
         * bottom of the outer layout. It dims the activity window to half opacity while the popup
         * shows, and its dismiss listener restores full opacity.
         */
        @Override
        public void onClick(View v) {
            popupWindow = new PopupWindow(MoviePictureBrowserActivity.this);
            shareMenuAdapter = new ShareMenuAdapter(MoviePictureBrowserActivity.this);
            // The cast assumes ShareMenuAdapter returns a GridView.
            GridView gridView = (GridView) shareMenuAdapter.getGridView();
            gridView.setOnItemClickListener(itemClickListener);
            popupWindow.setContentView(gridView);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            // 设置弹出窗体的高
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            popupWindow.setFocusable(true);
            // 是否需要响应外部点击事件
            popupWindow.setTouchable(true);
            // Gives the popup a background, which on older platform versions a PopupWindow needs
            // before outside touches and the back key can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // R.id.outer must exist in picture_control; zero offsets place the popup flush with
            // the bottom edge.
            popupWindow.showAtLocation(MoviePictureBrowserActivity.this.findViewById(R.id.outer), Gravity.BOTTOM, 0,
                    0);

            // Clears the field and resets alpha to 1.0, whether the popup is closed by
            // dismissPopup, by an outside touch or by the back key.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    popupWindow = null;

                    Window window = getWindow();
                    WindowManager.LayoutParams wm = window.getAttributes();
                    wm.alpha = 1.0f;

                    MoviePictureBrowserActivity.this.getWindow().setAttributes(wm);
                }
            });

            // Dims the window only after the popup is shown. The attributes must be set again for
            // the alpha change to take effect.
            Window window = getWindow();
            WindowManager.LayoutParams wm = window.getAttributes();
            wm.alpha = 0.5f;

            MoviePictureBrowserActivity.this.getWindow().setAttributes(wm);
        }
    }

    /**
     * Looks up views from picture_control, so it must run after setContentView, and before
     * anything that uses inflater, pageIndicator or viewPager.
     */
    private void initViews() {
        context = this;
        inflater = LayoutInflater.from(context);

        contentView = findViewById(R.id.contains);
        // 加载动画
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_top_show_anim);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_bottom_hide_anim);
        // These listeners read titleBar and shareButtonBar only when an animation ends. That is
        // why those fields can be assigned further down.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleBar.setVisibility(View.VISIBLE);
                shareButtonBar.setVisibility(View.VISIBLE);
            }
        });
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleBar.setVisibility(View.GONE);
                shareButtonBar.setVisibility(View.GONE);
            }
        });

        titleBar = findViewById(R.id.titleFrame);
        // The color comes from resources through the Context, and the header color overrides
        // whatever the layout set.
        titleBar.setBackgroundColor(context.getResources().getColor(R.color.header_bg_color));

        shareButtonBar = findViewById(R.id.shareFrame);

        pageIndicator = (TextView) findViewById(R.id.comment);
        closeButton = ((ImageView) findViewById(R.id.setting_back_button));
        closeButton.setVisibility(View.VISIBLE);
        // clickListener reacts only to this id, so the close button finishes the activity.
        closeButton.setOnClickListener(clickListener);

        // 查看大图
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        shareButtonBar.setBackgroundResource(R.drawable.card_view_share_bg);
        // Tapping the share bar opens the popup. The bar-wide shareItemListener field is not
        // attached here.
        shareButtonBar.setOnClickListener(new PopupClickListener());

        // Passing true draws the pages in reverse order, which a depth effect needs so that the
        // incoming page lies beneath.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Keeps up to two pages on each side of the current one alive, so PicAdapter holds up to
        // five pages and destroyItem only runs for pages further away.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is 0-based: position 0 with picCount 7 shows page "1" of "7".
                pageIndicator.setText(getFormattedString("" + (position + 1), "" + picCount));
            }
        });
    }

    /**
     * 销毁菜单弹出框
     */
    final void dismissPopup() {
        // Clears the field even though the dismiss listener also does, so a later check sees no
        // popup right away. Any exception from dismiss is only printed.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the close button is handled; other ids fall through.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.setting_back_button:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 分享菜单项点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the grid order built by ShareMenuAdapter. Any other position just
            // closes the popup.
            switch (position) {
                case 0:
                    // send to qzone
                    shareToQzone();
                    break;
                case 1:
                    // send to qq friends
                    shareToQQ();
                    break;
                case 2:
                    // share to wx
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                    break;
                case 3:
                    // share to wx timeline
                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                    break;
                case 4:
                    // share to tencent weibo
                    shareToWeibo();
                    break;
                default:
                    break;
            }
            // Runs after the share call returns; QQ and Qzone have handed their work to new
            // threads by then.
            dismissPopup();
        }
    };

    /**
     * 分享到微信
     * @param scene 微信分享场景
     *
     */
    private void shareToWeChat(int scene) {
        // Any exception on this path, such as a null wxApi or picUrls, is only printed, and the
        // user sees no toast.
        try {
            // Checks run in order: not installed, then a timeline share below the lower API
            // threshold (timeline message), then a friends share below the higher one (friends
            // message); otherwise the share is sent.
            if (!wxApi.isWXAppInstalled()) {
                shareHandler.sendEmptyMessage(MSG_WX_UNINSTALL);
            } else if (scene == SendMessageToWX.Req.WXSceneTimeline && wxApi.getWXAppSupportAPI() < 0x21020001) {
                shareHandler.sendEmptyMessage(MSG_WX_T_LINE_FAILED);
            } else if (scene != SendMessageToWX.Req.WXSceneTimeline && wxApi.getWXAppSupportAPI() < 0x22000001) {
                shareHandler.sendEmptyMessage(MSG_WX_API_FAILED);
            } else {
                // request param
                final String url = (String) picUrls.get(viewPager.getCurrentItem());
                // The current page's URL is both the shared web link and the key for the cached
                // image lookup below.
                WXWebpageObject web = new WXWebpageObject();
                web.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(web);
                // Title is name and score run together, and the description is the summary extra,
                // which may be null.
                msg.title = movieName + movieScore;
                msg.description = summary;
                // CacheManager looks up the local file for the URL; a null result means no cached
                // copy, and the default icon is used instead.
                File file = CacheManager.getCacheFile(url);
                try {
                    if (file == null || !(file.exists() || file.isFile())) {
                        Bitmap bmp = BitmapFactory.decodeResource(MoviePictureBrowserActivity.this.getResources(),
                                R.drawable.share_default_icon);
                        msg.thumbData = Util.bmpToByteArray(bmp, true);
                    } else {
                        Bitmap cacheBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // Scales the cached image to a fixed 117x82 thumbnail whatever its aspect
                        // ratio, then recycles the full bitmap since only the scaled copy is
                        // encoded. Passing true lets Util recycle the scaled bitmap after
                        // encoding.
                        Bitmap bmp = Bitmap.createScaledBitmap(cacheBitmap, 117, 82, true);
                        cacheBitmap.recycle();
                        msg.thumbData = Util.bmpToByteArray(bmp, true);
                    }
                } catch (Exception e) {
                    // Any decode failure, such as decodeFile returning null and createScaledBitmap
                    // then throwing, falls back to the bundled default icon.
                    Bitmap bmp = BitmapFactory.decodeResource(MoviePictureBrowserActivity.this.getResources(),
                            R.drawable.share_default_icon);
                    msg.thumbData = Util.bmpToByteArray(bmp, true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamped tag makes each request's transaction differ from the last.
                req.transaction = appendTimestamp("webpage");
                req.message = msg;
                req.scene = scene;
                // The return value of sendReq is not checked, and no success toast is posted on
                // this path.
                wxApi.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用腾讯微博授权页面
     *
     */
    private void authWeibo(long appKey, String appKeySec) {
        // The application context is captured so the callbacks below do not depend on this
        // activity's Context.
        final Context applicationContext = getApplicationContext();
        // The listener is registered before auth is called, so the SDK can report back through it.
        // A pass saves the token and re-enters shareToWeibo, which now finds the token and posts.
        // A fail posts MSG_AUTH_FAILED. A missing or mismatched app falls back to the Authorize
        // activity.
        AuthHelper.register(this, appKey, appKeySec, new OnAuthListener() {

            @Override
            public void onAuthPassed(String name, WeiboToken token) {
                com.tencent.weibo.sdk.android.api.util.Util.saveSharePersistent(applicationContext, ACCESS_TOKEN,
                        token.accessToken);
                shareToWeibo();
            }

            @Override
            public void onAuthFail(int result, String error) {
                shareHandler.sendEmptyMessage(MSG_AUTH_FAILED);
            }

            @Override
            public void onWeiBoNotInstalled() {
                // The result comes back in onActivityResult under REQ_WEIBO_AUTH.
                startActivityForResult(new Intent(applicationContext, Authorize.class), REQ_WEIBO_AUTH);
            }

            @Override
            public void onWeiboVersionMisMatch() {
                startActivityForResult(new Intent(applicationContext, Authorize.class), REQ_WEIBO_AUTH);
            }
        });
        AuthHelper.auth(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Weibo fallback is handled here. RESULT_OK re-enters shareToWeibo, which posts
        // only if a token is now stored and otherwise starts authorization again; any other result
        // shows the failure toast.
        if (REQ_WEIBO_AUTH == requestCode) {
            if (RESULT_OK == resultCode) {
                shareToWeibo();
            } else {
                shareHandler.sendEmptyMessage(MSG_FAILED);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up its views.
        setContentView(R.layout.picture_control);
        initViews();
        // 检测Intent是否为空
        Intent i = getIntent();
        int startIndex = 0;
        // With no Intent the method returns early: the SDK clients are never created and picUrls
        // stays null.
        if (i == null) {
            // 没有输入
            return;
        } else {
            qqAuth = QQAuth.createInstance(APP_ID, getApplicationContext());
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
            // Registers the app ID with WeChat before shareToWeChat sends any request.
            wxApi.registerApp(WX_APP_ID);
            // 读取图片链接信息
            picUrls = i.getStringArrayListExtra("pic_urls");
            // A missing index extra defaults to 0. It is range-checked below, once the picture
            // count is known.
            startIndex = i.getIntExtra("index", 0);
            movieId = i.getStringExtra("movie_id");
            movieName = i.getStringExtra("movie_name");
            movieScore = i.getStringExtra("movie_score");
            summary = i.getStringExtra("summary");
        }
        // A null or empty list shows the no_image text and attaches no adapter, so the pager stays
        // empty.
        if (null == picUrls || picUrls.size() <= 0) {
            pageIndicator.setText(R.string.no_image);
            return;
        }

        picCount = picUrls.size();

        // 设置适配器
        PicAdapter adapter = new PicAdapter(this, picUrls);
        // The adapter keeps the same list instance as this activity, so both see the same URLs.
        viewPager.setAdapter(adapter);

        // 设置初始显示页序号、页码
        startIndex = startIndex >= 0 && startIndex <= picCount - 1 ? startIndex : 0;
        // Out-of-range start indexes fall back to the first picture: with 3 pictures, 5 or -1
        // become 0, while 2 is kept.
        viewPager.setCurrentItem(startIndex);
        pageIndicator.setText(getFormattedString("" + (startIndex + 1), "" + picCount));
    }

    /**
     * 分享给QQ好友
     */
    final void shareToQQ() {
        // The link carries the movie id and points at the movie detail page, not at the picture;
        // the picture goes in imageUrl.
        final String url = "http://tickets.example/m/wx/#sub=movie_detail&mid=" + movieId + "&start=1";
        // 填写分享内容
        final Bundle params = new Bundle();
        params.putString("title", movieName + movieScore);
        params.putString("targetUrl", url);
        params.putString("summary", summary);
        params.putString("imageUrl", (String) picUrls.get(viewPager.getCurrentItem()));
        params.putString("appName", MoviePictureBrowserActivity.this.getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", 2);
        // 新建qq分享页面
        qqShare = new QQShare(MoviePictureBrowserActivity.this, qqAuth.getQQToken());
        // 调用分享QQ的方法
        new Thread(new Runnable() {
            // The share runs on a new thread. Completion and errors reach the UI through
            // shareHandler, and cancel and warning callbacks are ignored.
            public void run() {
                qqShare.shareToQQ(MoviePictureBrowserActivity.this, params, new IUiListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(JSONObject response) {
                        shareHandler.sendEmptyMessage(MSG_SUCCESS);
                    }

                    @Override
                    public void onError(UiError error) {
                        shareHandler.sendEmptyMessage(MSG_FAILED);
                    }

                    @Override
                    public void onWarning(int code) {
                    }
                });
            }
        }).start();
    }

    /**
     * 分享到QQ空间
     */
    final void shareToQzone() {
        // Uses the same movie detail link as shareToQQ.
        final String url = "http://tickets.example/m/wx/#sub=movie_detail&mid=" + movieId + "&start=1";
        // 填写分享内容
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // 链接title
        params.putString("title", movieName + movieScore);
        // 文字分享摘要
        params.putString("summary", summary);
        // 点击标题链接后内容页的链接
        params.putString("targetUrl", url);
        params.putString("appName", MoviePictureBrowserActivity.this.getString(R.string.app_name));
        // Qzone takes a list of image URLs under imageUrl; only the current page's URL is put in
        // it.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add((String) picUrls.get(viewPager.getCurrentItem()));
        params.putStringArrayList("imageUrl", imageUrls);
        // A new Tencent instance is created for every Qzone share. Its callbacks mirror
        // shareToQQ's and run on a new thread.
        tencent = Tencent.createInstance(APP_ID, MoviePictureBrowserActivity.this);
        new Thread(new Runnable() {
            public void run() {
                tencent.shareToQzone(MoviePictureBrowserActivity.this, params, new IUiListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(JSONObject response) {
                        shareHandler.sendEmptyMessage(MSG_SUCCESS);
                    }

                    @Override
                    public void onError(UiError error) {
                        shareHandler.sendEmptyMessage(MSG_FAILED);
                    }

                    @Override
                    public void onWarning(int code) {
                    }
                });
            }
        }).start();
    }

    /**
     * 分享到腾讯微博
     *
     */
    final void shareToWeibo() {
        // An empty or missing stored token sends the user through authorization. Authorization
        // calls this method again once it succeeds.
        String accessToken = com.tencent.weibo.sdk.android.api.util.Util.getSharePersistent(
                getApplicationContext(), ACCESS_TOKEN);
        if (null == accessToken || "".equals(accessToken)) {
            // The key and secret come from the SDK's config properties, and Long.valueOf throws if
            // APP_KEY is absent or not numeric.
            authWeibo(Long.valueOf(com.tencent.weibo.sdk.android.api.util.Util.getConfig().getProperty(
                    "APP_KEY")).longValue(), com.tencent.weibo.sdk.android.api.util.Util.getConfig()
                    .getProperty("APP_KEY_SEC"));
        } else {
            // Builds a fresh WeiboAPI from the stored token on each share; postToWeibo depends on
            // this field being set first.
            AccountModel accountModel = new AccountModel(accessToken);
            weiboApi = new WeiboAPI(accountModel);
            postToWeibo();
        }
    }

    /**
     * 腾讯微博发表结果回调
     */
    class WeiboCallback implements HttpCallback {
        /**
         * A null result or one that is not successful both count as failure.
         */
        @Override
        public void onResult(Object object) {
            ModelResult result = (ModelResult) object;
            if (result != null && result.isSuccess()) {
                // 提示，发表成功
                shareHandler.sendEmptyMessage(MSG_SUCCESS);
            } else {
                // 提示，发表失败
                shareHandler.sendEmptyMessage(MSG_FAILED);
            }
        }
    }

    /**
     * Posts the summary text with the current picture URL. It expects weiboApi to have been set by
     * shareToWeibo.
     */
    public void postToWeibo() {
        final String url = (String) picUrls.get(viewPager.getCurrentItem());
        // Text is name and score run together, then a space, then the summary.
        String content = movieName + movieScore + " " + summary;
        weiboApi.reAddWeibo(getApplicationContext(), content, url, null, null, null, null,
                new WeiboCallback(), null, 4);
    }

    /**
     * 处理底部分享条的点击事件
     *
     */
    class ShareItemClickListener implements ShareLayout$OnShareItemClickListener {

        /**
         * Each bar callback calls the same method as the matching popup grid item. The Sina Weibo
         * button goes through shareToWeibo too.
         */
        @Override
        public void onShareWX() {
            shareToWeChat(SendMessageToWX.Req.WXSceneSession);
        }

        @Override
        public void onShareWXCircle() {
            // send to wx timeline
            shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
        }

        @Override
        public void onShareTencentWeibo() {
            shareToWeibo();
        }

        @Override
        public void onShareQQ() {
            shareToQQ();
        }

        @Override
        public void onShareSinaWeibo() {
            shareToWeibo();
        }

        @Override
        public void onShareQzone() {
            shareToQzone();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // The back key finishes the activity at once, and every other key goes to the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * Packs the extras onCreate reads. urls is a raw list, but it must hold Strings because every
     * reader casts its items to String.
     */
    public static void start2(Activity ct, ArrayList urls, int s_index, String mid, String name,
            String score, String summary) {
        Intent intent = new Intent(ct, MoviePictureBrowserActivity.class);
        intent.putStringArrayListExtra("pic_urls", urls);
        intent.putExtra("index", s_index);
        intent.putExtra("movie_id", mid);
        intent.putExtra("movie_name", name);
        intent.putExtra("movie_score", score);
        intent.putExtra("summary", summary);
        ct.startActivity(intent);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and returns true only after the final
     * flush. If a stream fails to open it stays null; closing it then throws, and that exception
     * is swallowed so the other stream still gets closed.
     */
    private boolean copyFile(File src, File dst) {
        boolean res = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close all streams
            try {
                in.close();
            } catch (Exception e2) {
            }
            try {
                out.close();
            } catch (Exception e2) {
            }
        }
        return res;
    }

    /**
     * A static nested adapter that keeps an explicit activity reference, used for the inflater.
     */
    public static class PicAdapter extends PagerAdapter {
        final MoviePictureBrowserActivity activity;
        ArrayList picUrls;

        public PicAdapter(final MoviePictureBrowserActivity activity, final ArrayList urls) {
            super();
            this.activity = activity;
            picUrls = urls;
        }

        @Override
        public int getCount() {
            return picUrls.size();
        }

        @Override
        public boolean isViewFromObject(final View container, final Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return container == object;
        }

        /**
         * Clears both image drawables before removing the page, so the page no longer references
         * its bitmaps. It also sets the image view's tag to 1 first.
         */
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            final View pictureView = (View) object;
            final ImageView imageView = (ImageView) pictureView.findViewById(R.id.bigImage);
            final ImageView logoView = (ImageView) pictureView.findViewById(R.id.img_logo);

            // 释放图片占用的内存
            imageView.setTag(1);
            imageView.setImageDrawable(null);
            logoView.setImageDrawable(null);
            container.removeView(pictureView);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // 新建一个视图
            final View view = activity.inflater.inflate(R.layout.picture_layout, container, false);
            final ImageView imageView = (ImageView) view.findViewById(R.id.bigImage);
            final ImageView logoView = (ImageView) view.findViewById(R.id.img_logo);
            final View progressBar = view.findViewById(R.id.loading);
            // The logo starts hidden while the page is wired up and is made visible before the
            // page is returned.
            logoView.setVisibility(View.GONE);
            // 清除事件点透
            progressBar.setOnClickListener(new LoadingClickListener(this));
            // Page taps get the progress bar, so the handler can tell whether loading is still in
            // progress.
            view.setOnClickListener(new PicViewClickListener(this, progressBar));

            // AsyncImageTask loads the URL into the image view, given one day in milliseconds
            // (24*60*60*1000 = 86,400,000) as its duration argument.
            final AsyncImageTask task = new AsyncImageTask(imageView, (String) picUrls.get(position),
                    24 * 60 * 60 * 1000L);
            // The download listener receives the progress bar so it can update it as the download
            // moves on.
            task.setOnDownloadListener(new PicDownloadListener(this, progressBar));
            task.execute();
            // 添加到容器中
            container.addView(view, 0);

            // The view is inserted at index 0 of the container before this, and is also the key
            // object that isViewFromObject compares.
            logoView.setVisibility(View.VISIBLE);
            return view;
        }
    }
}
