package com.pribero.sdk;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296260;
        public static final int activity_vertical_margin = 2131296261;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 2131296354;
        public static final int com_sina_weibo_sdk_loginview_padding = 2131296355;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom = 2131296356;
        public static final int com_sina_weibo_sdk_loginview_padding_left = 2131296357;
        public static final int com_sina_weibo_sdk_loginview_padding_right = 2131296358;
        public static final int com_sina_weibo_sdk_loginview_padding_top = 2131296359;
        public static final int com_sina_weibo_sdk_loginview_text_size = 2131296360;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296616;
        public static final int status_bar_default_height = 2131296797;
        public static final int sticky_nav_indicator_top_offset_default = 2131296798;
    }

    public static final class drawable {
        public static final int bg_progress_dialog = 2130837618;
        public static final int com_sina_weibo_sdk_button_blue = 2130837783;
        public static final int com_sina_weibo_sdk_button_grey = 2130837784;
        public static final int com_sina_weibo_sdk_login_button_with_account_text = 2130837785;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 2130837786;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo = 2130837787;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused = 2130838067;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal = 2130838068;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 2130838069;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused = 2130838070;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal = 2130838071;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 2130838072;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 2130838073;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 2130838074;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 2130838075;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 2130838076;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 2130838077;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 2130838078;
        public static final int ic_com_sina_weibo_sdk_login_with_text = 2130838079;
        public static final int ic_com_sina_weibo_sdk_logo = 2130838080;
        public static final int ic_launcher = 2130838081;
        public static final int ptr_rotate_arrow = 2130838707;
        public static final int share_logo = 2130838846;
    }

    public static final class id {
        public static final int dialog_message = 2131626143;
        public static final int id_stickynavlayout_indicator = 2131623939;
        public static final int id_stickynavlayout_innerscrollview = 2131623940;
        public static final int id_stickynavlayout_topview = 2131623941;
        public static final int id_stickynavlayout_viewpager = 2131623942;
        public static final int item_touch_helper_previous_elevation = 2131623943;
        public static final int load_more_info_tv = 2131626095;
        public static final int load_more_pg = 2131626096;
        public static final int ptr_classic_header_rotate_view = 2131624948;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131624947;
        public static final int ptr_classic_header_rotate_view_header_text = 2131624945;
        public static final int ptr_classic_header_rotate_view_header_title = 2131624946;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131624949;
    }

    public static final class layout {
        public static final int cube_ptr_classic_default_header = 2130903199;
        public static final int cube_ptr_simple_loading = 2130903200;
        public static final int load_more_footer_default = 2130903490;
        public static final int my_progress_dialog = 2130903514;
    }

    public static final class string {
        public static final int app_name = 2131230796;
        public static final int com_sina_weibo_sdk_login = 2131230752;
        public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131230753;
        public static final int com_sina_weibo_sdk_logout = 2131230754;
        public static final int common_loading = 2131231011;
        public static final int cube_ptr_hours_ago = 2131230755;
        public static final int cube_ptr_last_update = 2131230756;
        public static final int cube_ptr_minutes_ago = 2131230757;
        public static final int cube_ptr_pull_down = 2131230758;
        public static final int cube_ptr_pull_down_to_refresh = 2131230759;
        public static final int cube_ptr_refresh_complete = 2131230760;
        public static final int cube_ptr_refreshing = 2131230761;
        public static final int cube_ptr_release_to_refresh = 2131230762;
        public static final int cube_ptr_seconds_ago = 2131230763;
        public static final int default_load_more_click_to_load_more = 2131231060;
        public static final int default_load_more_error = 2131231061;
        public static final int default_load_more_loaded_empty = 2131231062;
        public static final int default_load_more_loaded_no_more = 2131231063;
        public static final int default_load_more_loading = 2131231064;
        public static final int share_app_name_qq = 2131232098;
        public static final int share_app_name_sina = 2131232099;
        public static final int share_app_name_weixin = 2131232100;
        public static final int share_install_app_tip = 2131232106;
        public static final int share_tips_cancel = 2131232122;
        public static final int share_tips_deny = 2131232123;
        public static final int share_tips_error = 2131232124;
        public static final int share_tips_error_later = 2131232125;
        public static final int share_tips_save_photo_start = 2131232127;
        public static final int share_tips_start = 2131232128;
        public static final int share_tips_success = 2131232129;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427334;
        public static final int AppTheme = 2131427335;
        public static final int com_sina_weibo_sdk_loginview_default_style = 2131427375;
        public static final int com_sina_weibo_sdk_loginview_silver_style = 2131427376;
        public static final int my_progress_dialog = 2131427403;
    }

    public static final class styleable {
        public static final int[] EnhancedImageView = new int[]{2130771987, 2130771988};
        public static final int EnhancedImageView_ratio = 1;
        public static final int EnhancedImageView_roundRadius = 0;
        public static final int[] MaterialProgressView = new int[]{2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003};
        public static final int MaterialProgressView_animationDuration = 5;
        public static final int MaterialProgressView_ringBackgroundColor = 1;
        public static final int MaterialProgressView_ringColor = 0;
        public static final int MaterialProgressView_ringForegroundColor = 2;
        public static final int MaterialProgressView_ringPaddingPercentage = 3;
        public static final int MaterialProgressView_ringStrokeWidthPercentage = 4;
        public static final int[] PtrClassicHeader = new int[]{2130772006};
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int[] PtrFrameLayout = new int[]{2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014};
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int[] RecyclerView = new int[]{16842948, 2130772015, 2130772016, 2130772017, 2130772018};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RoundCornerRelativeLayout = new int[]{2130772019, 2130772020};
        public static final int RoundCornerRelativeLayout_backgroudColor = 1;
        public static final int RoundCornerRelativeLayout_roundCornerRadius = 0;
        public static final int[] StickyNavLayout = new int[]{2130772032};
        public static final int StickyNavLayout_stickynavlayout_indicator_top_offset = 0;
    }
}
