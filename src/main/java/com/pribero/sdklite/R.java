package com.pribero.sdklite;

public final class R {
    public static final class attr {
        public static final int ptr_rotate_ani_time = 0x7f010026;
        public static final int ptr_content = 0x7f010028;
        public static final int ptr_duration_to_close = 0x7f01002b;
        public static final int ptr_duration_to_close_header = 0x7f01002c;
        public static final int ptr_header = 0x7f010027;
        public static final int ptr_keep_header_when_refresh = 0x7f01002e;
        public static final int ptr_pull_to_fresh = 0x7f01002d;
        public static final int ptr_ratio_of_header_height_to_refresh = 0x7f01002a;
        public static final int ptr_resistance = 0x7f010029;
    }

    public static final class layout {
        public static final int cube_ptr_classic_default_header = 0x7f03009f;
        public static final int cube_ptr_simple_loading = 0x7f0300a0;
        public static final int my_progress_dialog = 0x7f0301da;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020241;
        public static final int bg_progress_dialog = 0x7f020072;
        public static final int share_logo = 0x7f02053e;
        /**
         * cube_ptr_classic_default_header rotate img
         */
        public static final int ptr_rotate_arrow = 0x7f0204b3;
    }

    public static final class id {
        public static final int ptr_classic_header_rotate_view_header_text = 0x7f0e03f1;
        public static final int ptr_classic_header_rotate_view_header_title = 0x7f0e03f2;
        public static final int ptr_classic_header_rotate_view = 0x7f0e03f4;
        public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0e03f3;
        public static final int ptr_classic_header_rotate_view_progressbar = 0x7f0e03f5;
        public static final int dialog_message = 0x7f0e089f;
    }


    public static final class string {
        /**
         * cube_ptr_classic_default_header
         */
        public static final int cube_ptr_hours_ago = 0x7f080023;
        public static final int cube_ptr_last_update = 0x7f080024;
        public static final int cube_ptr_minutes_ago = 0x7f080025;
        public static final int cube_ptr_pull_down = 0x7f080026;
        public static final int cube_ptr_pull_down_to_refresh = 0x7f080027;
        public static final int cube_ptr_refresh_complete = 0x7f080028;
        public static final int cube_ptr_refreshing = 0x7f080029;
        public static final int cube_ptr_release_to_refresh = 0x7f08002a;
        public static final int cube_ptr_seconds_ago = 0x7f08002b;
        public static final int app_name = 0x7f08004c;
        public static final int share_app_name_qq = 0x7f080562;
        public static final int share_app_name_sina = 0x7f080563;
        public static final int share_app_name_weixin = 0x7f080564;
        public static final int share_install_app_tip = 0x7f08056a;
        public static final int common_loading = 0x7f080123;

        public static final int share_tips_cancel = 0x7f08057a;
        public static final int share_tips_deny = 0x7f08057b;
        public static final int share_tips_error = 0x7f08057c;
        public static final int share_tips_error_later = 0x7f08057d;
        public static final int share_tips_start = 0x7f080580;
        public static final int share_tips_success = 0x7f080581;

    }

    public static final class style {
        public static final int my_progress_dialog = 0x7f0b004b;
    }

    public static final class styleable {
        public static final int PtrFrameLayout_ptr_resistance =2;
        /**
         * cube_ptr_classic_default_header
         */
        public static final int[] PtrClassicHeader = {
                0x7f010026
        };
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int[] PtrFrameLayout = {
                0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
                0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e
        };
        public static final int PtrFrameLayout_ptr_content = 1;

        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
    }
}
