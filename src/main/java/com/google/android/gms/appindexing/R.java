package com.google.android.gms.appindexing;

public final class R {

    public static final class attr {
        public static final int buttonSize = 2130772415;
        public static final int circleCrop = 2130772311;
        public static final int colorScheme = 2130772416;
        public static final int imageAspectRatio = 2130772310;
        public static final int imageAspectRatioAdjust = 2130772309;
        public static final int scopeUris = 2130772417;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131558445;
        public static final int common_google_signin_btn_text_dark = 2131558609;
        public static final int common_google_signin_btn_text_dark_default = 2131558446;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558447;
        public static final int common_google_signin_btn_text_dark_focused = 2131558448;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558449;
        public static final int common_google_signin_btn_text_light = 2131558610;
        public static final int common_google_signin_btn_text_light_default = 2131558450;
        public static final int common_google_signin_btn_text_light_disabled = 2131558451;
        public static final int common_google_signin_btn_text_light_focused = 2131558452;
        public static final int common_google_signin_btn_text_light_pressed = 2131558453;
        public static final int common_plus_signin_btn_text_dark = 2131558611;
        public static final int common_plus_signin_btn_text_dark_default = 2131558454;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131558455;
        public static final int common_plus_signin_btn_text_dark_focused = 2131558456;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131558457;
        public static final int common_plus_signin_btn_text_light = 2131558612;
        public static final int common_plus_signin_btn_text_light_default = 2131558458;
        public static final int common_plus_signin_btn_text_light_disabled = 2131558459;
        public static final int common_plus_signin_btn_text_light_focused = 2131558460;
        public static final int common_plus_signin_btn_text_light_pressed = 2131558461;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837641;
        public static final int common_google_signin_btn_icon_dark = 2130837642;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837643;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837644;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837645;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837646;
        public static final int common_google_signin_btn_icon_light = 2130837647;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837648;
        public static final int common_google_signin_btn_icon_light_focused = 2130837649;
        public static final int common_google_signin_btn_icon_light_normal = 2130837650;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837651;
        public static final int common_google_signin_btn_text_dark = 2130837652;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837653;
        public static final int common_google_signin_btn_text_dark_focused = 2130837654;
        public static final int common_google_signin_btn_text_dark_normal = 2130837655;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837656;
        public static final int common_google_signin_btn_text_light = 2130837657;
        public static final int common_google_signin_btn_text_light_disabled = 2130837658;
        public static final int common_google_signin_btn_text_light_focused = 2130837659;
        public static final int common_google_signin_btn_text_light_normal = 2130837660;
        public static final int common_google_signin_btn_text_light_pressed = 2130837661;
        public static final int common_ic_googleplayservices = 2130837662;
        public static final int common_plus_signin_btn_icon_dark = 2130837663;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837664;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837665;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837666;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837667;
        public static final int common_plus_signin_btn_icon_light = 2130837668;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837669;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837670;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837671;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837672;
        public static final int common_plus_signin_btn_text_dark = 2130837673;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837674;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837675;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837676;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837677;
        public static final int common_plus_signin_btn_text_light = 2130837678;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837679;
        public static final int common_plus_signin_btn_text_light_focused = 2130837680;
        public static final int common_plus_signin_btn_text_light_normal = 2130837681;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837682;
    }

    public static final class id {
        public static final int adjust_height = 2131689598;
        public static final int adjust_width = 2131689599;
        public static final int auto = 2131689570;
        public static final int dark = 2131689622;
        public static final int icon_only = 2131689619;
        public static final int light = 2131689623;
        public static final int none = 2131689552;
        public static final int normal = 2131689548;
        public static final int standard = 2131689620;
        public static final int wide = 2131689621;
        public static final int wrap_content = 2131689569;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492872;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131230816;
        public static final int auth_google_play_services_client_google_display_name = 2131230817;
        public static final int common_google_play_services_api_unavailable_text = 2131230737;
        public static final int common_google_play_services_enable_button = 2131230738;
        public static final int common_google_play_services_enable_text = 2131230739;
        public static final int common_google_play_services_enable_title = 2131230740;
        public static final int common_google_play_services_install_button = 2131230741;
        public static final int common_google_play_services_install_text_phone = 2131230742;
        public static final int common_google_play_services_install_text_tablet = 2131230743;
        public static final int common_google_play_services_install_title = 2131230744;
        public static final int common_google_play_services_invalid_account_text = 2131230745;
        public static final int common_google_play_services_invalid_account_title = 2131230746;
        public static final int common_google_play_services_network_error_text = 2131230747;
        public static final int common_google_play_services_network_error_title = 2131230748;
        public static final int common_google_play_services_notification_ticker = 2131230749;
        public static final int common_google_play_services_restricted_profile_text = 2131230750;
        public static final int common_google_play_services_restricted_profile_title = 2131230751;
        public static final int common_google_play_services_sign_in_failed_text = 2131230752;
        public static final int common_google_play_services_sign_in_failed_title = 2131230753;
        public static final int common_google_play_services_unknown_issue = 2131230754;
        public static final int common_google_play_services_unsupported_text = 2131230755;
        public static final int common_google_play_services_unsupported_title = 2131230756;
        public static final int common_google_play_services_update_button = 2131230757;
        public static final int common_google_play_services_update_text = 2131230758;
        public static final int common_google_play_services_update_title = 2131230759;
        public static final int common_google_play_services_updating_text = 2131230760;
        public static final int common_google_play_services_updating_title = 2131230761;
        public static final int common_google_play_services_wear_update_text = 2131230762;
        public static final int common_open_on_phone = 2131230763;
        public static final int common_signin_button_text = 2131230764;
        public static final int common_signin_button_text_long = 2131230765;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130772309, 2130772310, 2130772311};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130772415, 2130772416, 2130772417};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
