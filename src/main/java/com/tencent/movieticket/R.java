package com.tencent.movieticket;

public final class R {
    public static final class styleable {
        public static final int AnimatedSizingGallery_animationOffsetY = 1;
        public static final int AnimatedSizingGallery_animationScale = 0;
        public static final int[] AnimatedSizingGallery = {
            2130771968, 2130771969
        };

        public static final int AvatarView_avatarBig = 0;
        public static final int AvatarView_avatarRotate = 1;
        public static final int[] AvatarView = {
            2130771970, 2130771971
        };

        public static final int CircleProgressBar_back_color = 0;
        public static final int CircleProgressBar_front_color = 1;
        public static final int CircleProgressBar_back_width = 2;
        public static final int CircleProgressBar_front_width = 3;
        public static final int CircleProgressBar_is_need_content = 4;
        public static final int CircleProgressBar_is_need_type = 5;
        public static final int CircleProgressBar_string_type = 6;
        public static final int CircleProgressBar_total_angle = 7;
        public static final int CircleProgressBar_current_value = 8;
        public static final int CircleProgressBar_max_value = 9;
        public static final int[] CircleProgressBar = {
            2130771972, 2130771973, 2130771974,
            2130771975, 2130771976,
            2130771977, 2130771978, 2130771979,
            2130771980, 2130771981
        };

        public static final int CustomProgressBar_percentColor = 1;
        public static final int CustomProgressBar_progressBorderColor = 3;
        public static final int CustomProgressBar_progressColor = 0;
        public static final int CustomProgressBar_radius = 4;
        public static final int CustomProgressBar_showPercent = 2;
        public static final int[] CustomProgressBar = {
            2130771982, 2130771983,
            2130771984, 2130771985,
            2130771986
        };

        public static final int EnhancedImageView_ratio = 1;
        public static final int EnhancedImageView_roundRadius = 0;
        public static final int[] EnhancedImageView = {
            2130771987, 2130771988
        };

        public static final int FlowLayout_horizontal_spacing = 0;
        public static final int FlowLayout_vertical_spacing = 1;
        public static final int[] FlowLayout = {
            2130771989, 2130771990
        };

        public static final int FogTextView_fog = 0;
        public static final int[] FogTextView = {
            2130771991
        };

        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifTextureView = {
            2130771992, 2130771993
        };

        public static final int GifView_freezesAnimation = 0;
        public static final int[] GifView = {
            2130771994
        };

        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = {
            2130771995,
            2130771996,
            2130771997
        };

        public static final int MaterialProgressView_animationDuration = 5;
        public static final int MaterialProgressView_ringBackgroundColor = 1;
        public static final int MaterialProgressView_ringColor = 0;
        public static final int MaterialProgressView_ringForegroundColor = 2;
        public static final int MaterialProgressView_ringPaddingPercentage = 3;
        public static final int MaterialProgressView_ringStrokeWidthPercentage = 4;
        public static final int[] MaterialProgressView = {
            2130771998, 2130771999,
            2130772000, 2130772001,
            2130772002, 2130772003
        };

        public static final int PagePoint_defaultDrawable = 1;
        public static final int PagePoint_focusDrawable = 0;
        public static final int[] PagePoint = {
            2130772004, 2130772005
        };

        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int[] PtrClassicHeader = {
            2130772006
        };

        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int[] PtrFrameLayout = {
            2130772007, 2130772008, 2130772009,
            2130772010,
            2130772011, 2130772012,
            2130772013, 2130772014
        };

        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = {
            16842948, 2130772015, 2130772016, 2130772017, 2130772018
        };

        public static final int RoundCornerRelativeLayout_backgroudColor = 1;
        public static final int RoundCornerRelativeLayout_roundCornerRadius = 0;
        public static final int[] RoundCornerRelativeLayout = {
            2130772019, 2130772020
        };

        public static final int ScrollerIndicator_bottomSpace = 6;
        public static final int ScrollerIndicator_circleBackground = 3;
        public static final int ScrollerIndicator_hotBackground = 0;
        public static final int ScrollerIndicator_spaceHeight = 4;
        public static final int ScrollerIndicator_topSpace = 5;
        public static final int ScrollerIndicator_wholeBackground = 2;
        public static final int ScrollerIndicator_willBackground = 1;
        public static final int[] ScrollerIndicator = {
            2130772021, 2130772022, 2130772023,
            2130772024, 2130772025, 2130772026, 2130772027
        };

        public static final int ShowTagView_drawableItemMargin = 0;
        public static final int[] ShowTagView = {
            2130772028
        };

        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_itemMargin = 2;
        public static final int StaggeredGridView_numColumns = 1;
        public static final int[] StaggeredGridView = {
            2130772029, 2130772030, 2130772031
        };

        public static final int StickyNavLayout_stickynavlayout_indicator_top_offset = 0;
        public static final int[] StickyNavLayout = {
            2130772032
        };

        public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
        public static final int SwipeLayout_clickToClose = 6;
        public static final int SwipeLayout_drag_edge = 0;
        public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
        public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
        public static final int SwipeLayout_show_mode = 5;
        public static final int SwipeLayout_topEdgeSwipeOffset = 3;
        public static final int[] SwipeLayout = {
            2130772033, 2130772034, 2130772035,
            2130772036, 2130772037, 2130772038, 2130772039
        };

        public static final int SwipyRefreshLayout_direction = 0;
        public static final int[] SwipyRefreshLayout = {
            2130772040
        };

        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
        public static final int[] ViewPagerIndicator = {
            2130772041
        };

        public static final int ViewPagerIndicatorItemStyle_firstItemBackground = 0;
        public static final int ViewPagerIndicatorItemStyle_lastItemBackground = 1;
        public static final int[] ViewPagerIndicatorItemStyle = {
            2130772042, 2130772043
        };

        public static final int wheelview_dividerColor = 3;
        public static final int wheelview_gravity = 0;
        public static final int wheelview_textColorCenter = 2;
        public static final int wheelview_textColorOut = 1;
        public static final int[] wheelview = {
            2130772044, 2130772045, 2130772046, 2130772047
        };

        public static final int yupiao__pt_pstsDividerColor = 2;
        public static final int yupiao__pt_pstsDividerPadding = 5;
        public static final int yupiao__pt_pstsIndicatorColor = 0;
        public static final int yupiao__pt_pstsIndicatorHeight = 3;
        public static final int yupiao__pt_pstsIndicatorLinePaddingLeftRight = 17;
        public static final int yupiao__pt_pstsIndicatorStyle = 16;
        public static final int yupiao__pt_pstsPaddingLeft = 18;
        public static final int yupiao__pt_pstsScrollOffset = 7;
        public static final int yupiao__pt_pstsShouldExpand = 9;
        public static final int yupiao__pt_pstsTabBackground = 8;
        public static final int yupiao__pt_pstsTabPaddingLeftRight = 6;
        public static final int yupiao__pt_pstsTextAllCaps = 11;
        public static final int yupiao__pt_pstsTextSelectedColor = 13;
        public static final int yupiao__pt_pstsTextSelectedColorState = 12;
        public static final int yupiao__pt_pstsTextSelectedSize = 15;
        public static final int yupiao__pt_pstsTextSelectedSizeState = 14;
        public static final int yupiao__pt_pstsTextSize = 10;
        public static final int yupiao__pt_pstsUnderlineColor = 1;
        public static final int yupiao__pt_pstsUnderlineHeight = 4;
        public static final int[] yupiao__pt = {
            2130772048, 2130772049,
            2130772050, 2130772051,
            2130772052, 2130772053,
            2130772054, 2130772055,
            2130772056, 2130772057,
            2130772058, 2130772059,
            2130772060, 2130772061,
            2130772062, 2130772063,
            2130772064, 2130772065,
            2130772066
        };
    }
}
