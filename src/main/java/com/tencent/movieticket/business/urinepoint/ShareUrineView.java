/*
 * Builds a card view that is shared as an image for a pee point. initViews inflates the layout,
 * loads the logged-in user's avatar as a circle and turns on a high-quality drawing cache so the
 * rendered card can be captured as a bitmap. setShareData then fills the title and either an egg
 * layout or a timing layout from the AShareViewUrine it is given. AShareViewUrine creates an
 * image-only ShareEntry and lets subclasses fill it, and it supplies the PeeInfo and title text
 * the card shows.
 */
package com.tencent.movieticket.business.urinepoint;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.PeeInfo;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareType;

public class ShareUrineView extends FrameLayout {
    /**
     * Holds the data from the latest setShareData call; the card's text comes from it.
     */
    private AShareViewUrine shareView;
    
    private TextView titleView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView startInfoView;
    private TextView reasonView;
    private TextView countView;//第几次尿
    private ImageView iconView;
    private TextView eggView;//彩蛋
    private TextView eggTipView;//彩蛋提示
    
    private DisplayImageOptions avatarOptions;
    
    public ShareUrineView(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        this.setForegroundGravity(Gravity.CENTER);
        this.setBackgroundResource(R.drawable.shape_AShareViewSign_bg);
        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.urinepoint_view_share_pager, this, true);
        
        titleView = (TextView) findViewById(R.id.title);
        startTimeView = (TextView) findViewById(R.id.start_time);
        eggView = (TextView) findViewById(R.id.egg);
        endTimeView = (TextView) findViewById(R.id.endtime);
        countView = (TextView) findViewById(R.id.pee_count);
        iconView = (ImageView) findViewById(R.id.pee_l);
        
        startInfoView = (TextView) findViewById(R.id.peeinfo);
        eggTipView = (TextView) findViewById(R.id.egg_tip);
        reasonView = (TextView) findViewById(R.id.pee_reason);
        
        ImageView userImageView = (ImageView) this.findViewById(R.id.user_pic);
        // The circle displayer makes the avatar render as a round image.
        avatarOptions = ImageLoaderConfiger.getInstance().getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build();
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The avatar loads only for a logged-in user with a photo; otherwise the layout's own
        // image stays.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getPhoto())) {
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), userImageView, avatarOptions);
        }
        
     // 启用绘图缓存(控制Bitmap是否保存)
	        this.setDrawingCacheEnabled(true) ;
        // 设置绘图缓存质量
        this.setDrawingCacheQuality(FrameLayout.DRAWING_CACHE_QUALITY_HIGH) ;
    }
    
    public void setShareData(AShareViewUrine shareData) {
        shareView = shareData;
        
        WYUserInfo currentUserInfo = LoginManager.getInstance().getUserInfo();
        if(currentUserInfo != null) {
            // The nickname comes first and falls back to the plain name when empty: an empty
            // nickname and name "abc" give "abc" followed by the share title.
            titleView.setText((TextUtils.isEmpty(currentUserInfo.getNickName()) ? currentUserInfo.getName() : currentUserInfo.getNickName()) + shareView.getShareTitle());
        } else {
            titleView.setText(shareView.getShareTitle());
        }
        
        // In the egg layout the start time is INVISIBLE, so it keeps its space, and the egg text
        // goes into the start-info view.
        if(shareData.getPeeInfo().is_egg) {
        	 startTimeView.setVisibility(View.INVISIBLE);
        	 eggView.setVisibility(View.VISIBLE);
        	 endTimeView.setVisibility(View.GONE);
        	 eggTipView.setVisibility(View.GONE);
        	 startInfoView.setText(shareData.getPeeInfo().eggs);
        	 reasonView.setVisibility(View.GONE);
        	 eggTipView.setVisibility(View.GONE);
        	 countView.setVisibility(View.GONE);
        	 iconView.setVisibility(View.GONE);
   
        } else {
            // The normal layout shows start time, reason, count and icon, and hides the egg view.
            startTimeView.setVisibility(View.VISIBLE);
            eggView.setVisibility(View.GONE);
            endTimeView.setVisibility(View.GONE);
            reasonView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
	        // Each line is built from a format string resource filled with one PeeInfo field.
	        startTimeView.setText(String.format(getContext().getString(R.string.format_pee_start), shareView.getPeeInfo().start_time));
	        endTimeView.setText(String.format(getContext().getString(R.string.format_pee_des), shareView.getPeeInfo().end_time));
	        startInfoView.setText(shareView.getPeeInfo().pee_start_info);
	        reasonView.setText(shareView.getPeeInfo().pee_reason);
	        countView.setText(String.format(getContext().getString(R.string.format_pee_count), shareView.getPeeInfo().pee_count));
        }
    }
    
    /**
     * Because the constructor calls fillShareEntry, an implementation runs before its subclass's
     * own field initializers; implementations should rely only on captured values and outer
     * fields.
     */
    public static abstract class AShareViewUrine {
        private ShareEntry shareEntry = null;
        
        public AShareViewUrine(Context context) {
            // 采用图片分享方式
            shareEntry = new ShareEntry(context, ShareType.SHARE_IMGAGE_ONLY);
            // Subclasses fill the entry at construction time, so it is ready as soon as the object
            // exists.
            fillShareEntry(shareEntry);
        }
        /**
         * 对分享实体填充数据
         * @param shareEntry
         */
        public abstract void fillShareEntry(ShareEntry shareEntry);
        /**
         * 获取尿点信息
         */
        public abstract PeeInfo getPeeInfo();
        /**
         * 显示内容标题
         */
        public abstract String getShareTitle();
    }
}
