/*
 * Builds a fixed-size two-panel rating strip: a left panel of three "like" icons, a right panel of
 * three "dislike" icons, and a centred badge between them. All sizes come from the screen width
 * divided into 71 units, so initLayoutAttribute must run before initViews, which reads those sizes
 * when it creates the child views. While the panels are built, each icon goes into mGradeIconArray
 * and each panel title goes into mGradeTopTitleArray. Each icon carries its caption as a tag, and
 * each caption carries a grade from 1 to 6. initViewState and updateIconState read those tags to
 * keep the selection, the caption, the title colours and mGrade in step. translateDown and
 * translateUp slide the whole strip in and out.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.utils.DimenUtils;
import com.tencent.movieticket.business.utils.ViewSelectorUtil;

import java.util.ArrayList;

public class FilmDetailSixGradeView extends RelativeLayout {

    /**
     * The number of icons across both panels. It sizes mGradeIconArray, and the grades run from 1
     * to this value.
     */
    private static final int TOTAL_GRADE_BTN_NUM = 6;
    /**
     * Set to 28 of the 71 width units, so the strip keeps a fixed aspect ratio on any screen.
     */
    private float mHeight;
    private float mWidth;
    private int mGrade;// 电影知否看评分

    private int mHalfCircleMarginB;
    private int mHalfCircleMarginT;
    private int mHalfCircleRadius;

    private float mGradeTypeViewWidth;
    private float mGradeTypeViewHeight;
    private int mGradeTopTitleTextViewMarginB;
    private int mGradeTopTitleTextViewMarginT;

    private float mGradeTopTitleTextSize;

    private float mIconViewWidth;
    private float mIconViewHeight;
    private int mIconViewMarginL;
    private int mIconViewMarginR;
    private int mIconViewMarginT;
    private int mIconViewMarginB;

    private float mIconTextSize;
    private float mIconTextHeight;
    private float mIconWidth;
    private float mIconHeight;

    /**
     * Stored by the setter below. None of the methods shown here call it.
     */
    OnClickIconGradeListener mOnClickIconGradeListener;
    /**
     * The icon chosen last. updateIconState uses it to clear the previous icon's selection, and
     * resetViewState unselects it.
     */
    private View mLastIconView;
    /**
     * The caption under mLastIconView. It is hidden when another icon is chosen or the selection
     * is cleared.
     */
    private View mLastIconTextView;
    /**
     * The icon that updateIconState acts on. It must be set, and non-null, before that method is
     * called.
     */
    View mCurrentClickView;
    /**
     * True after translateDown and false after translateUp. It changes only when a slide actually
     * starts.
     */
    private boolean isTranslate;

    private Button gradeCommentBtn;
    private Button gradeShareBtn;
    private TextView gradeResultTv;

    /**
     * Icons in the order they are created: left panel first, then right. Index 0 to 5 therefore
     * holds grades 6, 5, 4, 3, 2, 1, and initViewState relies on that.
     */
    private ArrayList<ImageView> mGradeIconArray = new ArrayList<ImageView>(
            TOTAL_GRADE_BTN_NUM);

    /**
     * Filled by GradeTypeView.initViews, with the slot chosen by its alignR flag.
     */
    private TextView[] mGradeTopTitleArray = new TextView[2];// 0是喜欢 1是不喜欢
    private final int mGradeTopTitleTextViewColor = getResources().getColor(
            R.color.film_v3_text_v1_v2_color);
    private final int zhidekanTextViewPcolor = getResources().getColor(
            R.color.film_v3_text_v1_p_color);
    private final int buxihuanTextViewPcolor = getResources().getColor(
            R.color.film_v3_text_v2_p_color);
    private final int mIconTextColor = getResources().getColor(
            R.color.film_v3_text_v1_v2_color);
    /**
     * Final and assigned in the constructor, because HalfCircleImageView needs it as its fill
     * colour when initViews runs.
     */
    private final int mBgColor;

    public FilmDetailSixGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 半圆的颜色在initViews中使用，需先取得背景色
        mBgColor = getResources().getColor(R.color.film_detail_share_bg);
        // Must come before initViews, since every child size and margin is computed here.
        initLayoutAttribute();
        initViews();

        setBackgroundColor(mBgColor);
    }

    /**
     * Derives every dimension from one unit, the screen width divided by 71. For example, a width
     * of 1080 gives a unit of about 15.21, a strip height of about 425.9 and a badge of 167 px.
     */
    private void initLayoutAttribute() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float textScale = dm.scaledDensity;

        mWidth = dm.widthPixels;
        mHeight = (mWidth / 71 * 28);

        float containerPadding = getResources().getDimensionPixelSize(
                R.dimen.common_container_content_gap);
        /***********************************************************/
        // 两个圆圈的计算 以及连接圆圈对应的图片的绘制
        mHalfCircleRadius = (int) (mWidth / 71 * 11);// 两个半圆圆圈的大小
        mHalfCircleMarginT = (int) (mWidth / 71 * 5);// 圆圈距顶部
        mHalfCircleMarginB = mHalfCircleMarginT;// 圆圈距底部

        // This is half of the width left after both side paddings and a 2-unit gap. For a width of
        // 1080 and a padding of 30 px, that is (1080 - 60 - 30.4) / 2 ≈ 494.8 px per panel.
        mGradeTypeViewWidth = (mWidth - containerPadding - 2 * (mWidth / 71.0f) - containerPadding) / 2.0f;// 网格width=容器宽度（减去RelativeLayout的padding和中圆圈的padding）/2
        mGradeTypeViewHeight = mWidth / 71 * 21;// 网格的height

        /***********************************************************/
        // 最上方提示文字的计算
        mGradeTopTitleTextSize = DimenUtils.px2sp(mWidth / 71 * 3, textScale);// px转sp
        mGradeTopTitleTextViewMarginT = mGradeTopTitleTextViewMarginB = (int) (mWidth / 71 * 3);

        /***********************************************************/
        // 上方六个表情图片的总margin的计算
        mIconViewWidth = mWidth / 71 * 26;// icon水平方向的宽度
        mIconViewHeight = mWidth / 71 * 12;// icon 垂直方向的高度
        // The cast applies before the division, so the unit is truncated to an integer first. For
        // a width of 1080 this gives 15 * 9 = 135, not 136.9.
        mIconViewMarginT = (int) mWidth / 71 * 9;

        // icon容器左右的margin
        mIconViewMarginL = (int) (mWidth / 71 * 2);
        mIconViewMarginR = mIconViewMarginL;

        mIconWidth = mIconHeight = mWidth / 71 * 5;// icon水平和垂直方向的长度

        /***********************************************************/
        // 上方六个表情图片的文字的计算
        mIconTextHeight = (float) (mWidth / 71 * 2.3);// icon文字的height
        mIconTextSize = DimenUtils.px2sp(mIconTextHeight, textScale);

        // -----整个relativeLayout的width和height计算已经得出，开始绘制控件--->
        // 设置根容器的属性
        this.setLayoutParams(new RelativeLayout.LayoutParams((int) mWidth,
                (int) mHeight));
        // Top and bottom padding split the leftover height evenly, which centres the panels
        // vertically. For a width of 1080: (425.9 - 319.4) / 2 ≈ 53 px.
        int pandding_b = (int) ((mHeight - mGradeTypeViewHeight) / 2);
        setPadding((int) containerPadding, pandding_b, (int) containerPadding,
                pandding_b);
    }

    /**
     * Builds the two panels and the badge. Creating the panels also fills mGradeIconArray and
     * mGradeTopTitleArray as a side effect.
     */
    private void initViews() {

        ImageView vs_IV = new ImageView(getContext());
        RelativeLayout.LayoutParams vs_LP = new RelativeLayout.LayoutParams(
                mHalfCircleRadius, mHalfCircleRadius);
        vs_LP.addRule(RelativeLayout.CENTER_IN_PARENT);
        vs_IV.setBackgroundResource(R.drawable.vs);

        // 左侧为喜欢---》水平居左
        GradeTypeView gradeTypeViewTemp = new GradeTypeView(getContext());
        RelativeLayout.LayoutParams gradeTypeViewLpLeft = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gradeTypeViewLpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // pic
        Drawable[] icons_like = ViewSelectorUtil
                .obtainSelectorArray(
                        getContext(),
                        (byte) 7,
                        new int[] { R.drawable.icon_film_aosika_bg,
                                R.drawable.icon_film_bangbangda_bg,
                                R.drawable.icon_film_piaozi_bg },
                        new int[] { R.drawable.icon_film_aosika_pressed_bg,
                                R.drawable.icon_film_bangbangda_pressed_bg,
                                R.drawable.icon_film_piaozi_pressed_bg });
        // With alignR false, this panel's titles go to slot 0 and its icons get grades 6, 5 and 4.
        gradeTypeViewTemp.initViews(
                R.string.film_detail_xihuan,
                icons_like,
                false,
                new int[] { R.string.film_detail_geigexiao,
                        R.string.film_detail_bangbangda,
                        R.string.film_detail_piaojiazhi });

        // 右侧为不喜欢----》ALIGN_PARENT_RIGHT
        GradeTypeView gradeTypeViewRightTemp = new GradeTypeView(getContext());
        RelativeLayout.LayoutParams gradeTypeViewLpRight = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gradeTypeViewLpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        Drawable[] icons_donotLike = ViewSelectorUtil
                .obtainSelectorArray(
                        getContext(),
                        (byte) 7,
                        new int[] { R.drawable.icon_film_shuijiao_bg,
                                R.drawable.icon_film_nankan_bg,
                                R.drawable.icon_film_bianbian_bg },
                        new int[] { R.drawable.icon_film_shuijiao_pressed_bg,
                                R.drawable.icon_film_nankan_pressed_bg,
                                R.drawable.icon_film_bianbian_pressed_bg });

        // With alignR true, this panel's titles go to slot 1 and its icons get grades 3, 2 and 1.
        gradeTypeViewRightTemp.initViews(
                R.string.film_detail_buxihuan,
                icons_donotLike,
                true,
                new int[] { R.string.film_detail_kanshuile,
                        R.string.film_detail_buhaokan,
                        R.string.film_detail_yituoxiang });

        // The badge is added last, so it is drawn above the two panels where they meet.
        removeAllViews();
        addView(gradeTypeViewTemp, gradeTypeViewLpLeft);// 左侧视图
        addView(gradeTypeViewRightTemp, gradeTypeViewLpRight);// 右侧视图
        addView(vs_IV,vs_LP);// 中间视图
    }

    /**
     * Grade must be 1 to 6. It maps to index size minus grade: grade 6 gives index 0, the first
     * left icon, and grade 1 gives index 5, the last right icon. A grade of 0 would index past the
     * end of the list.
     */
    public void initViewState(int grade) {
        mGrade = grade;
        /** 界面上点亮的图片 */
        ImageView lastImageView = mGradeIconArray.get(mGradeIconArray.size()
                - grade);
        lastImageView.setSelected(true);
        mLastIconView = lastImageView;
        /** 界面上显示的文字 */
        mLastIconTextView = (TextView) lastImageView.getTag();
        mLastIconTextView.setVisibility(View.VISIBLE);
        // Grades 1 to 3 light the dislike title (slot 1) in its own colour. Grades 4 to 6 light
        // the like title (slot 0). The other title goes back to the plain colour.
        TextView topTisText = mGradeTopTitleArray[grade <= 3 ? 1 : 0];
        int colorPid = grade >= 4 ? zhidekanTextViewPcolor
                : buxihuanTextViewPcolor;
        if (topTisText.getCurrentTextColor() != colorPid) {
            topTisText.setTextColor(colorPid);
        }
        TextView anotherTopTisText = mGradeTopTitleArray[grade > 3 ? 1 : 0];
        if (anotherTopTisText.getCurrentTextColor() != mGradeTopTitleTextViewColor) {
            anotherTopTisText.setTextColor(mGradeTopTitleTextViewColor);
        }
    }

    public boolean isHaveGrade() {
        // The grade stays 0 after either reset, so a cleared strip reports false.
        return mGrade >= 1 && mGrade <= 6;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    /**
     * Clears only the stored grade. The icon, the caption and the title colours keep their current
     * look.
     */
    public void resetGreadeState() {
        mGrade = 0;
    }

    /**
     * The null checks cover the case where no icon has been selected since the view was built.
     */
    public void resetViewState() {
        if (mLastIconView != null) {
            mLastIconView.setSelected(false);
        }

        if (mLastIconTextView != null) {
            mLastIconTextView.setVisibility(View.INVISIBLE);
        }

        for (TextView tv : mGradeTopTitleArray) {
            tv.setTextColor(mGradeTopTitleTextViewColor);
        }
        mGrade = 0;
    }

    public void setOnClickIconGradeListener(
            OnClickIconGradeListener onClickIconGradeListener) {
        this.mOnClickIconGradeListener = onClickIconGradeListener;
    }

    /**
     * The guard ignores a call while a slide is still running, so isTranslate changes only when an
     * animation actually starts.
     */
    public void translateDown() {
        if (getAnimation() == null || getAnimation().hasEnded()) {

            isTranslate = true;
            // The strip starts one full height above its place and overshoots slightly into its
            // final position.
            TranslateAnimation animation = new TranslateAnimation(0, 0,
                    -getHeight(), 0);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(500);
            // Fill-after keeps the final offset once the animation ends.
            animation.setFillAfter(true);
            startAnimation(animation);
            setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Slides the strip up by its own height, with a fixed x offset of 0. Fill-after leaves it
     * drawn off its slot after the animation ends.
     */
    public void translateUp() {
        if (getAnimation() == null || getAnimation().hasEnded()) {
            isTranslate = false;
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,

                    Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(500);
            animation.setFillAfter(true);
            startAnimation(animation);
        }
    }

    /**
     * Toggles the clicked icon. A different, already selected icon is unselected first, so at most
     * one icon is selected. Clicking the selected icon again clears everything through
     * resetViewState.
     */
    public void updateIconState() {
        // 置为false
        if (mLastIconView != null && mLastIconView != mCurrentClickView
                && mLastIconView.isSelected()) {
            mLastIconView.setSelected(false);
        }

        mCurrentClickView.setSelected(!mCurrentClickView.isSelected());
        // The clicked icon becomes the last icon even when this click deselects it, so
        // resetViewState can then unselect it.
        mLastIconView = mCurrentClickView;
        Object tag = mCurrentClickView.getTag();
        if (tag instanceof TextView) {
            // 显示下面的文字
            TextView curTv = (TextView) tag;
            // Hides the previous icon's caption only when it belongs to a different icon. The
            // current caption's visibility is set just below.
            if (mLastIconTextView != null && mLastIconTextView != curTv) {
                mLastIconTextView.setVisibility(View.INVISIBLE);
            }
            mLastIconTextView = curTv;
            mLastIconTextView.setVisibility(mCurrentClickView.isSelected() ? View.VISIBLE
                    : View.INVISIBLE);

            // 顶部文字
            Object lastTag = curTv.getTag();
            // mGrade and the title colors come from the tag when this click has selected the
            // icon. A click that deselects it clears the grade and the title colors.
            if (!mCurrentClickView.isSelected()) {
                resetViewState();
            } else if (lastTag instanceof Integer) {
                int grade = (Integer) lastTag;
                mGrade = grade;
                TextView topTisText = mGradeTopTitleArray[grade <= 3 ? 1 : 0];
                int colorPid = grade >= 4 ? zhidekanTextViewPcolor
                        : buxihuanTextViewPcolor;
                if (topTisText.getCurrentTextColor() != colorPid) {
                    topTisText.setTextColor(colorPid);
                }
                TextView anotherTopTisText = mGradeTopTitleArray[grade > 3 ? 1
                        : 0];
                if (anotherTopTisText.getCurrentTextColor() != mGradeTopTitleTextViewColor) {
                    anotherTopTisText.setTextColor(mGradeTopTitleTextViewColor);
                }
            }
        }
    }

    /**
     * One panel with a centred title, a half-circle cut-in and a row of three icons. Its size is
     * fixed by onMeasure.
     */
    public class GradeTypeView extends RelativeLayout {

        public GradeTypeView(Context context) {
            super(context);
            setBackgroundResource(R.drawable.film_detail_six_icons_grade_bg);
        }

        public void initViews(int topTextResId, Drawable[] iconRes,
                boolean alignR, int[] iconTextRes) {
            /** 顶部TextView的初始化 */
            TextView topTextView = new TextView(getContext());
            topTextView.setTextSize(mGradeTopTitleTextSize);
            topTextView.setSingleLine(true);
            topTextView.setText(topTextResId);
            topTextView.setTextColor(mGradeTopTitleTextViewColor);

            RelativeLayout.LayoutParams topTvLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            topTvLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topTvLp.setMargins(0, mGradeTopTitleTextViewMarginT, 0,
                    mGradeTopTitleTextViewMarginB);
            topTextView.setLayoutParams(topTvLp);
            // alignR decides both this slot and the side the half-circle sits on, which keeps
            // titles and grades on the same side.
            mGradeTopTitleArray[alignR ? 1 : 0] = topTextView;

            /*************************************************************/
            // 两个半圆的初始化
            HalfCircleImageView halfCircleImage = new HalfCircleImageView(
                    getContext(), mHalfCircleRadius, mBgColor, alignR);
            RelativeLayout.LayoutParams halfCircleLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // On the left panel the half-circle sits against the inner right edge. On the right
            // panel it stays at the default left edge, so both face the centre badge.
            if (!alignR) {
                halfCircleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            halfCircleLp.setMargins(0, mHalfCircleMarginT, 0,
                    mHalfCircleMarginB);
            halfCircleImage.setLayoutParams(halfCircleLp);

            IconGradeView iconOrganizationView = new IconGradeView(getContext());
            RelativeLayout.LayoutParams iconRLLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (alignR) {
                iconRLLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iconRLLp.setMargins(0, mIconViewMarginT, mIconViewMarginR,
                        mIconViewMarginB);
            } else {
                iconRLLp.setMargins(mIconViewMarginL, mIconViewMarginT, 0,
                        mIconViewMarginB);
            }

            iconOrganizationView.setLayoutParams(iconRLLp);
            iconOrganizationView.initViews(iconRes, iconTextRes, alignR);

            addView(topTextView);
            addView(halfCircleImage);
            addView(iconOrganizationView);
        }

        /**
         * Forces the precomputed panel size. super still measures the children with the incoming
         * specs first.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int width = (int) mGradeTypeViewWidth;
            int height = (int) mGradeTypeViewHeight;

            setMeasuredDimension(width, height);
        }

        /**
         * 里边包含3个带图和文字的表情简述
         */
        public class IconGradeView extends RelativeLayout {

            public IconGradeView(Context context) {
                super(context);
            }

            /**
             * 初始化3个表情
             * 
             * @param iconRes
             * @param iconTextRes
             * @param alignR
             *            true 表示不喜欢一侧，决定各表情对应评分的取值
             */
            public void initViews(Drawable[] iconRes, int[] iconTextRes,
                    boolean alignR) {
                // iconRes must hold at most three entries, because rvrL and the grade formula
                // assume three positions.
                int iconNum = iconRes.length;
                int rvrL[] = { RelativeLayout.ALIGN_PARENT_LEFT,
                        RelativeLayout.CENTER_HORIZONTAL,
                        RelativeLayout.ALIGN_PARENT_RIGHT, };
                // 3个icon之外的宽度平分成4份留白
                int icon_iconSpace = (int) ((mIconViewWidth - 3 * mIconWidth) / 4);
                for (int i = 0; i < iconRes.length; i++) {

                    int m_L = 0, m_R = 0;
                    // A top offset of half a unit for every icon.
                    int m_T = (int) (mWidth / 71 / 2);

                    if (i == 0) {
                        m_L = icon_iconSpace;
                    } else if (i == 2) {
                        m_R = icon_iconSpace;
                    }

                    /* 图片的显示 */
                    ImageView iconIV = new ImageView(getContext());
                    iconIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    LayoutParams mIconTextLP = new RelativeLayout.LayoutParams(
                            (int) mIconWidth, (int) mIconHeight);
                    mIconTextLP.addRule(rvrL[i]);
                    mIconTextLP.setMargins(m_L, m_T, m_R, 0);

                    iconIV.setLayoutParams(mIconTextLP);
                    iconIV.setBackgroundDrawable(iconRes[i]);
                    mGradeIconArray.add(iconIV);

                    /* 咦，有点水哟！或者其他文字评级 */
                    TextView iconTextTV = new TextView(getContext());
                    iconTextTV.setTextSize(mIconTextSize);
                    iconTextTV.setTextColor(mIconTextColor);
                    iconTextTV.setSingleLine(true);
                    iconTextTV.setText(iconTextRes[i]);

                    /* 适配 */
                    RelativeLayout.LayoutParams iconTextViewLp = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // The caption sits below the icon, centred in the space left below it. Its top
                    // is (12 - 5 - 2.3) / 2 + 5 = 7.35 units. The outer two captions get a 1-unit
                    // side margin.
                    iconTextViewLp
                            .setMargins(
                                    (int) (i == 0 ? mWidth / 71 : 0),
                                    (int) ((mIconViewHeight - mIconHeight - mIconTextHeight) / 2 + mIconHeight),
                                    (int) (i == 2 ? mWidth / 71 : 0), 0);
                    iconTextViewLp.addRule(rvrL[i]);
                    iconTextTV.setLayoutParams(iconTextViewLp);
                    // Captions start hidden. Only the caption of the selected icon is shown.
                    iconTextTV.setVisibility(View.INVISIBLE);

                    // 图片的tag为其文字，文字的tag为该表情对应的评分
                    iconIV.setTag(iconTextTV);
                    // For three icons, the right panel gives 3, 2, 1 and the left panel gives 6,
                    // 5, 4.
                    iconTextTV.setTag(alignR ? iconNum - i : iconNum * 2 - i);

                    iconIV.setOnClickListener(new IconGradeClickListener(this));
                    addView(iconIV);
                    addView(iconTextTV);
                }
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension((int) mIconViewWidth,
                        (int) mIconViewHeight);
            }

        }

    }

    /**
     * Draws a cropped circle in the strip's background colour. Each panel uses one to form a
     * rounded notch next to the centre badge.
     */
    public class HalfCircleImageView extends ImageView {

        private int halfWidth;
        private int radius;

        public HalfCircleImageView(Context context, int radius, int color,
                boolean alignR) {

            super(context);

            this.radius = radius;
            Bitmap gradeIcon = getCircleBitmap(radius, color, alignR);
            if (gradeIcon != null) {
                setImageBitmap(gradeIcon);
            }
        }

        /**
         * Draws a circle in a square bitmap whose side is radius. The circle's centre is at
         * radius/2, and its drawn radius is radius/2 minus the shadow width. The bitmap is then
         * cropped to its left strip of width/1.3*0.5 pixels. For 167 that strip is 64 px, less
         * than the 83 px to the centre.
         */
        private Bitmap getCircleBitmap(int radius, int color, boolean alignR) {

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(color);

            // Integer division happens before the float conversion. For 167 the shadow is 8, not
            // 8.35.
            float shadowRadius = (radius / 20);
            paint.setShadowLayer(shadowRadius, 0, 0,
                    Color.parseColor("#F5F5F5"));

            // draw view
            Bitmap bitmap = Bitmap.createBitmap(radius, radius,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(radius >> 1, radius >> 1, (radius >> 1)
                    - shadowRadius, paint);
            double b = (bitmap.getWidth() / 1.3 * 0.5);
            halfWidth = (int) b;
            // The right panel's crop is rotated 180 degrees, so its curved side points the
            // opposite way to the left panel's.
            return alignR ? Bitmap.createBitmap(bitmap, 0, 0, halfWidth,
                    bitmap.getHeight(), getRotateMatrix(), false) : Bitmap
                    .createBitmap(bitmap, 0, 0, halfWidth, bitmap.getHeight());
        }

        private Matrix getRotateMatrix() {
            Matrix matrix = new Matrix();
            matrix.setRotate(180f);
            return matrix;
        }

        /**
         * Reports the cropped width and the full bitmap height.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int width = halfWidth;
            int height = radius;

            setMeasuredDimension(width, height);
        }

    }

    /**
     * Receives a grade from 1 to 6.
     */
    public interface OnClickIconGradeListener {
        public void onIconGradeClick(int grade);
    }
}
