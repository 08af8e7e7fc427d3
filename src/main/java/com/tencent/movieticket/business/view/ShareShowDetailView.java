/*
 * Shows the middle block of a share page: the user's name and avatar, a status label, a title, a
 * subtitle and a poster image. setShareData fills the text from an AShareShowViewData and the
 * logged-in user, then loads the poster through ImageLoader. When the poster finishes loading, a
 * worker thread averages its pixel colours, picks the nearest of the five theme colours and posts
 * the matching background drawable id to CalcMainColorHandler. The handler then applies it to
 * rootView on its own thread. The constructor runs initViews, which binds the child views, so
 * setShareData can only work after construction.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.lang.ref.WeakReference;

/**
 * 分享 开放页中间的展示部分
 */
public class ShareShowDetailView extends FrameLayout {

    private TextView statusView;//状态:关注了  /  想看
    private TextView nameView;      //用户名
    private TextView descView;      //标题 -- 电影名 /展会名...
    private TextView infoView;      //副标题，展会地点 / 剧院名
    private ImageView posterView;   //图片（海报 / 展会封面）
    private ImageView avatarView;   //用户头像

    private View rootView;
    private DisplayImageOptions displayOptions;

    // 从主题颜色列表里单独取出的颜色块
    private static final int[] themeColors = {
            -24967, -612543, -6905175, -7616548, -6378293,
    };
    // 展会主题背景列表
    private static final int[] themeBackgrounds = {
            R.drawable.share_show_detail_view_theme_backgrounds_2,
            R.drawable.share_show_detail_view_theme_backgrounds_4,
            R.drawable.share_show_detail_view_theme_backgrounds,
            R.drawable.theme_backgrounds,
            R.drawable.share_show_detail_view_theme_backgrounds_3
    };

    /**
     * Subclasses supply the title, subtitle, poster URL and favourite flag. The user name defaults
     * to the logged-in user's nickname.
     */
    public static abstract class AShareShowViewData {

        public abstract String getTitle();
        public abstract String getSubtitle();
        public abstract String getImageUrl();
        public abstract boolean isFavorite();

        public String getUserName() {
            WYUserInfo user = LoginManager.getInstance().getUserInfo();
            // Gives an empty string when nobody is logged in, so the name view is blanked rather
            // than left stale.
            return user != null ? user.getNickName() : "";
        }
    }

    public ShareShowDetailView(Context context) {
        super(context);
        initViews();
    }

    // 寻找与给定RGB颜色最近的主题颜色
    private int nearestColorIndex(int r, int g, int b) {
        // Measures the Euclidean RGB distance from the input to each theme colour and keeps the
        // smallest. The returned index is used directly on themeBackgrounds, so both arrays must
        // stay the same length and in matching order.
        double offset = 0;
        int index = 0;
        for (int i = 0; i < themeColors.length; i++) {
            double temp = Math.sqrt(
                    Math.pow(r - Color.red(themeColors[i]), 2)
                            + Math.pow(g - Color.green(themeColors[i]), 2)
                            + Math.pow(b - Color.blue(themeColors[i]), 2)
            );
            // The first entry seeds the minimum. Because later entries use <=, a tie goes to the
            // later index: if entries 1 and 3 are equally close, 3 is returned.
            if (i == 0) {
                offset = temp;
                index = i;
            } else if (temp <= offset) {
                offset = temp;
                index = i;
            }
        }
        return index;
    }

    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds the view. The poster worker thread reaches the view only
     * through this handler.
     */
    CalcMainColorHandler colorHandler = new CalcMainColorHandler(this);

    static class CalcMainColorHandler extends Handler {
        /**
         * Held weakly so that a message still queued does not keep a discarded view alive; if the
         * view is gone, the message is dropped.
         */
        private final WeakReference<ShareShowDetailView> viewRef;

        public CalcMainColorHandler(ShareShowDetailView holder) {
            this.viewRef = new WeakReference<ShareShowDetailView>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 273 is the what value set in onLoadingComplete, and arg1 carries a drawable resource
            // id; any other message is ignored.
            if (msg.what == 273) {
                ShareShowDetailView view = viewRef.get();
                if (view != null) {
                    view.rootView.setBackgroundResource(msg.arg1);
                }
            }
        }
    }

    private void initViews() {
        // With attachToRoot true, inflate returns the root passed in, so rootView is this
        // FrameLayout and the computed background lands on the whole view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_share_show_detail, this, true);
        displayOptions = ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.share_show_detail_view_display_options);

        avatarView = (ImageView) findViewById(R.id.user_img);
        nameView = (TextView) findViewById(R.id.user_name);
        statusView = (TextView) findViewById(R.id.status);
        posterView = (ImageView) findViewById(R.id.poster_img);
        descView = (TextView) findViewById(R.id.info_desc);
        infoView = (TextView) findViewById(R.id.info_banner);
    }

    /**
     * Sums each channel over every pixel into long totals, divides by the pixel count (integer
     * division truncates), and maps the averaged colour to a theme background. For example, two
     * pixels (255,0,0) and (0,0,255) average to (127,0,127). A null bitmap gets the first
     * background.
     */
    public int calcMainColor(Bitmap bmp) {
        int bg = 0;
        if (bmp != null) {
            int h = bmp.getHeight();
            int w = bmp.getWidth();
            long red = 0;
            long green = 0;
            long blue = 0;
            for (int x = 0; x < w; x++){
                for (int y = 0; y < h; y++){
                    int pixel = bmp.getPixel(x, y);
                    red += Color.red(pixel);
                    green += Color.green(pixel);
                    blue += Color.blue(pixel);
                }
            }
            int size = w * h;

            red = red / size;
            green = green / size;
            blue = blue / size;

            bg = themeBackgrounds[nearestColorIndex((int)red, (int)green, (int)blue)];

        } else {
            bg = themeBackgrounds[0];
        }
        return bg;
    }

    public void setShareData(AShareShowViewData data) {
        nameView.setText(data.getUserName());
        // The avatar comes from the logged-in user rather than from data; with no user, avatarView
        // keeps whatever it already shows.
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        if(user != null){
            ImageLoader.getInstance().displayImage(user.getPhoto(), avatarView, ImageLoaderConfiger.getInstance().getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build());
        }

        // The favourite flag only chooses which of two string resources the status label shows.
        if (data.isFavorite()) {
            statusView.setText(R.string.status_view_text);
        } else {
            statusView.setText(R.string.share_show_detail_view_status_view_text);
        }
        descView.setText(data.getTitle());
        infoView.setText(data.getSubtitle());

        ImageLoader.getInstance().displayImage(data.getImageUrl(), posterView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                // The full pixel scan runs off the loader callback. Its result returns through
                // colorHandler, because the view's background must be changed on the thread that
                // owns it.
                new Thread() {
                    @Override
                    public void run() {
                        int i = calcMainColor(loadedImage);

                        // what must stay 273 to match the check in CalcMainColorHandler; arg1
                        // holds the background resource id from calcMainColor.
                        Message message = new Message();
                        message.what = 273;
                        message.arg1 = i;
                        colorHandler.sendMessage(message);
                    }
                }.start();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

}
