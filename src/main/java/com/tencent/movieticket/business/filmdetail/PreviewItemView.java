/*
 * Builds one fixed-size trailer tile: a cover image, a play icon centred over the cover, and a
 * title of at most two lines at the bottom. initSizes derives every dimension from the screen, and
 * initViews then uses those values, so the order matters. bind fills in the text and image.
 * onMeasure forces the computed size whatever the parent asks for.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Videos;
import com.tencent.movieticket.business.utils.DisplayUtils;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

/**
 * Description:详情页预告片
 * 
 *
 */
public class PreviewItemView extends RelativeLayout {

	/** 图片位图参数 */
	private DisplayImageOptions displayOptions;
	
	/** 缩放比例 */
	private float scale;
	/** 缩放后的item的宽度 */
	private int itemWidth;
	/** 缩放后的item的高度 */
	private int itemHeight;
	/** 缩放后的图片的宽度 */
	private int imageWidth;
	/** 缩放后的左右外边距 */
	private int horizontalMargin;
	/** 缩放后的上下外边距 */
	private int verticalMargin;
	/** 缩放后的图片的高度 */
	private int imageHeight;
	/** 文字内容的字体大小 */
	private float textSize;
	
	/** 显示的图片 */
	private EnhancedImageView coverView;
	/** 显示的播放按钮 */
	private ImageView playIcon;
	/** 显示的标题 */
	private TextView titleView;
	
	/** 播放icon的高度 */
	private int iconHeight;
	
	public PreviewItemView(Context context) {
		super(context);
		
		initSizes();
		initViews();
		
		// The display options are read later, in bind.
		displayOptions = ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.display_options);
	}

	/** 初始化大小 */
	private void initSizes(){
		// 先获取屏幕尺寸
		DisplayMetrics dm = getResources().getDisplayMetrics();
        // Uses the smaller screen side, so the tile size does not change with orientation. At
        // 1080×1920, scale is 9, itemWidth 468, itemHeight 405, and imageHeight 270.
        scale = Math.min(dm.widthPixels, dm.heightPixels) / 120f;
        
        itemWidth = (int)(52f * scale);
        itemHeight = (int)(45f * scale);
        // The image spans the full tile width.
        imageWidth = (int)itemWidth;
        horizontalMargin = (int)(12f * scale);
        verticalMargin = (int)(12f * scale);
        imageHeight = (int)(30f * scale);
        
        // setTextSize(float) takes sp, so the pixel size is converted first. At scale 9, 31.5 px
        // is passed in.
        textSize = DisplayUtils.px2sp((float)(3.5 * scale), dm.scaledDensity);
        
        // The icon's intrinsic height is used to centre it vertically in initViews.
        iconHeight = getContext().getResources()
        		.getDrawable(R.drawable.init_sizes).getIntrinsicHeight();
	}
	
	/** 初始化view */
	private void initViews(){
		// 初始化图片
		LayoutParams leftParams = new LayoutParams(
				imageWidth, imageHeight);
		
		coverView = new EnhancedImageView(getContext());
		coverView.setImageResource(R.drawable.icon_pk);
		coverView.setRoundAngle(0f);
		coverView.setScaleType(ImageView.ScaleType.FIT_XY);
		coverView.setLayoutParams(leftParams);
		
		// 初始化播放按钮
		LayoutParams iconParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centres the icon over the image. With a 270 px image and a 90 px icon, the top margin is
		// 90. An icon taller than the image gives a negative margin.
		iconParams.topMargin = (imageHeight - iconHeight) / 2;
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
		playIcon = new ImageView(getContext());
		playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		playIcon.setLayoutParams(iconParams);
		playIcon.setImageResource(R.drawable.init_sizes);
		
		// 初始化文字
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The title sits at the bottom, in the space below the image. At scale 9 that is
				// 405 − 270 = 135 px.
				titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		titleView = new TextView(getContext());
		int padding = (int)(2 * scale);
        titleView.setPadding(padding, padding, padding, padding);
		titleView.setTextSize(textSize);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setLineSpacing((float)(0.8 * scale), 1f);
		titleView.setTextColor(Color.parseColor("#535353"));
		titleView.setLayoutParams(titleParams);
		
		setBackgroundColor(Color.WHITE);
		// 添加到布局
		addView(coverView);
		// Added after the cover, so the icon draws on top of it.
		addView(playIcon);
		addView(titleView);
	}
	
	/** 绑定数据 */
	public void bind(Videos videos){
		// A null argument leaves the previous title and image in place, which a recycled tile may
		// still show.
		if (videos != null) {
			titleView.setText(videos.tt);
			// The image loads asynchronously. Until it arrives, the cover shows whatever the
			// display options set.
			ImageLoader.getInstance().displayImage(
					videos.screenshot, coverView, displayOptions);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's constraints are replaced, so the tile always measures exactly itemWidth ×
		// itemHeight, even when the grid column is wider or narrower.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
