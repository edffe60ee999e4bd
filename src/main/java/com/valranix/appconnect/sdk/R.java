package com.valranix.appconnect.sdk;

public final class R {
    private R() {
    }

    public static final class anim {

        public static final int appconnect_enter_slide_down = 2130771980;

        public static final int appconnect_enter_slide_up = 2130771981;

        public static final int appconnect_exit_slide_down = 2130771982;

        public static final int appconnect_exit_slide_up = 2130771983;

        private anim() {
        }
    }

    public static final class attr {

        public static final int font = 2130968910;

        public static final int fontProviderAuthority = 2130968912;

        public static final int fontProviderCerts = 2130968913;

        public static final int fontProviderFetchStrategy = 2130968914;

        public static final int fontProviderFetchTimeout = 2130968915;

        public static final int fontProviderPackage = 2130968916;

        public static final int fontProviderQuery = 2130968917;

        public static final int fontStyle = 2130968918;

        public static final int fontWeight = 2130968920;

        private attr() {
        }
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;

        public static final int appconnect_isTablet = 2131034115;

        public static final int enable_system_alarm_service_default = 2131034117;

        public static final int enable_system_job_service_default = 2131034118;

        public static final int workmanager_test_configuration = 2131034120;

        private bool() {
        }
    }

    public static final class color {

        public static final int appconnect_transparent = 2131099675;

        public static final int notification_action_color_filter = 2131099832;

        public static final int notification_icon_bg_color = 2131099833;

        public static final int ripple_material_light = 2131099845;

        public static final int secondary_text_default_material_light = 2131099849;

        private color() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165285;

        public static final int compat_button_inset_vertical_material = 2131165286;

        public static final int compat_button_padding_horizontal_material = 2131165287;

        public static final int compat_button_padding_vertical_material = 2131165288;

        public static final int compat_control_corner_material = 2131165289;

        public static final int notification_action_icon_size = 2131165425;

        public static final int notification_action_text_size = 2131165426;

        public static final int notification_big_circle_margin = 2131165427;

        public static final int notification_content_margin_start = 2131165428;

        public static final int notification_large_icon_height = 2131165429;

        public static final int notification_large_icon_width = 2131165430;

        public static final int notification_main_column_padding_top = 2131165431;

        public static final int notification_media_narrow_margin = 2131165432;

        public static final int notification_right_icon_size = 2131165433;

        public static final int notification_right_side_padding_top = 2131165434;

        public static final int notification_small_icon_background_padding = 2131165435;

        public static final int notification_small_icon_size_as_large = 2131165436;

        public static final int notification_subtext_size = 2131165437;

        public static final int notification_top_pad = 2131165438;

        public static final int notification_top_pad_large_text = 2131165439;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int appConnect_notification_large_icon = 2131230948;

        public static final int appConnect_notification_small_icon = 2131230949;

        public static final int notification_action_background = 2131231688;

        public static final int notification_bg = 2131231689;

        public static final int notification_bg_low = 2131231690;

        public static final int notification_bg_low_normal = 2131231691;

        public static final int notification_bg_low_pressed = 2131231692;

        public static final int notification_bg_normal = 2131231693;

        public static final int notification_bg_normal_pressed = 2131231694;

        public static final int notification_icon_background = 2131231695;

        public static final int notification_template_icon_bg = 2131231696;

        public static final int notification_template_icon_low_bg = 2131231697;

        public static final int notification_tile_bg = 2131231698;

        public static final int notify_panel_notification_icon_bg = 2131231699;

        private drawable() {
        }
    }

    public static final class id {

        public static final int action_container = 2131361922;

        public static final int action_divider = 2131361926;

        public static final int action_image = 2131361933;

        public static final int action_text = 2131361949;

        public static final int actions = 2131361953;

        public static final int appconnect_layout_inapp_webview = 2131361978;

        public static final int async = 2131361994;

        public static final int blocking = 2131362031;

        public static final int chronometer = 2131362110;

        public static final int forever = 2131362374;

        public static final int icon = 2131362450;

        public static final int icon_group = 2131362454;

        public static final int info = 2131362489;

        public static final int italic = 2131362509;

        public static final int line1 = 2131362582;

        public static final int line3 = 2131362584;

        public static final int normal = 2131362730;

        public static final int notification_background = 2131362731;

        public static final int notification_main_column = 2131362732;

        public static final int notification_main_column_container = 2131362733;

        public static final int right_icon = 2131362899;

        public static final int right_side = 2131362900;

        public static final int text = 2131363107;

        public static final int text2 = 2131363109;

        public static final int time = 2131363147;

        public static final int title = 2131363153;

        private id() {
        }
    }

    public static final class integer {

        public static final int appConnect_dispatcher_duration = 2131427330;

        public static final int appConnect_geofences_size_per_location_change = 2131427331;

        public static final int appConnect_location_api_client_keep_alive_time = 2131427332;

        public static final int appConnect_location_request_fastest_interval = 2131427333;

        public static final int appConnect_location_request_interval = 2131427334;

        public static final int appConnect_location_request_min_displacement_meter = 2131427335;

        public static final int appconnect_banner_slide_animation_duration = 2131427337;

        public static final int status_bar_notification_info_maxnum = 2131427353;

        private integer() {
        }
    }

    public static final class layout {

        public static final int appconnect_activity_banner_inapp_message = 2131558442;

        public static final int appconnect_activity_inapp_message = 2131558443;

        public static final int appconnect_activity_webview_inapp_message = 2131558444;

        public static final int notification_action = 2131558660;

        public static final int notification_action_tombstone = 2131558661;

        public static final int notification_template_custom_big = 2131558668;

        public static final int notification_template_icon_group = 2131558669;

        public static final int notification_template_part_chronometer = 2131558673;

        public static final int notification_template_part_time = 2131558674;

        private layout() {
        }
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131821541;

        private string() {
        }
    }

    public static final class style {

        public static final int AppConnect = 2131886088;

        public static final int AppConnect_InAppMessage = 2131886089;

        public static final int AppConnect_InAppMessage_Custom = 2131886090;

        public static final int AppConnect_InAppMessage_Custom_BannerBottomAnimation = 2131886091;

        public static final int AppConnect_InAppMessage_Custom_BannerTopAnimation = 2131886092;

        public static final int TextAppearance_Compat_Notification = 2131886416;

        public static final int TextAppearance_Compat_Notification_Info = 2131886417;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131886419;

        public static final int TextAppearance_Compat_Notification_Time = 2131886422;

        public static final int TextAppearance_Compat_Notification_Title = 2131886424;

        public static final int Widget_Compat_NotificationActionContainer = 2131886598;

        public static final int Widget_Compat_NotificationActionText = 2131886599;

        private style() {
        }
    }

    public static final class styleable {

        public static final int[] FontFamily = new int[]{2130968912, 2130968913, 2130968914, 2130968915, 2130968916
                , 2130968917};

        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144,
                2130968910, 2130968918, 2130968919, 2130968920, 2130969298};

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }
}
