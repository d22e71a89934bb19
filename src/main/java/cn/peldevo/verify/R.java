package cn.peldevo.verify;

public final class R {

    private R() {}

    public static final class anim {

        private anim() {}

        public static int ct_account_rotate_anim_iv = 2130771994;
        public static int fly_verify_fade_in = 2130772005;
        public static int fly_verify_fade_out = 2130772006;
        public static int fly_verify_translate_bottom_in = 2130772007;
        public static int fly_verify_translate_bottom_out = 2130772008;
        public static int fly_verify_translate_in = 2130772009;
        public static int fly_verify_translate_left_out = 2130772010;
        public static int fly_verify_translate_out = 2130772011;
        public static int fly_verify_translate_right_in = 2130772012;
        public static int fly_verify_zoom_in = 2130772013;
        public static int fly_verify_zoom_out = 2130772014;
        public static int umcsdk_anim_loading = 2130772031;
    }

    public static final class attr {

        private attr() {}

        public static int vcombtn_bg = 2130969883;
        public static int vcombtn_text = 2130969884;
        public static int vcombtn_textColor = 2130969885;
        public static int vcombtn_textSize = 2130969886;
    }

    public static final class color {

        private color() {}

        public static int fly_verify_background_transparent = 2131099775;
        public static int fly_verify_common_bg = 2131099776;
        public static int fly_verify_gui_text_color_common_gray_lighter = 2131099777;
        public static int fly_verify_main_color = 2131099778;
        public static int fly_verify_text_color_blue = 2131099779;
        public static int fly_verify_text_color_common_black = 2131099780;
        public static int fly_verify_text_color_common_gray = 2131099781;
        public static int fly_verify_text_color_common_gray_light = 2131099782;
        public static int fly_verify_text_color_common_red = 2131099783;
        public static int fly_verify_text_color_common_white = 2131099784;
    }

    public static final class dimen {

        private dimen() {}

        public static int fly_verify_agreement_align_bottom_dialog_offset_y = 2131165342;
        public static int fly_verify_agreement_align_bottom_land_dialog_offset_x = 2131165343;
        public static int fly_verify_agreement_align_bottom_land_dialog_offset_y = 2131165344;
        public static int fly_verify_agreement_dialog_offset_y = 2131165345;
        public static int fly_verify_agreement_land_dialog_offset_y = 2131165346;
        public static int fly_verify_agreement_land_offset_y = 2131165347;
        public static int fly_verify_agreement_offset_y = 2131165348;
        public static int fly_verify_common_btn_height = 2131165349;
        public static int fly_verify_common_edge_margin = 2131165350;
        public static int fly_verify_common_et_padding_top_bottom = 2131165351;
        public static int fly_verify_common_margin_left = 2131165352;
        public static int fly_verify_common_padding_left_right = 2131165353;
        public static int fly_verify_dialog_height = 2131165354;
        public static int fly_verify_dialog_offset_x = 2131165355;
        public static int fly_verify_dialog_offset_y = 2131165356;
        public static int fly_verify_dialog_width = 2131165357;
        public static int fly_verify_height_title_bar = 2131165358;
        public static int fly_verify_land_dialog_height = 2131165359;
        public static int fly_verify_login_btn_align_bottom_dialog_offset_y = 2131165360;
        public static int fly_verify_login_btn_align_bottom_land_dialog_offset_y = 2131165361;
        public static int fly_verify_login_btn_dialog_offset_y = 2131165362;
        public static int fly_verify_login_btn_dialog_width = 2131165363;
        public static int fly_verify_login_btn_height = 2131165364;
        public static int fly_verify_login_btn_land_dialog_offset_y = 2131165365;
        public static int fly_verify_login_btn_land_offset_y = 2131165366;
        public static int fly_verify_login_btn_land_width = 2131165367;
        public static int fly_verify_login_btn_offset_y = 2131165368;
        public static int fly_verify_logo_align_bottom_dialog_offset_y = 2131165369;
        public static int fly_verify_logo_align_bottom_land_dialog_offset_y = 2131165370;
        public static int fly_verify_logo_dialog_offset_x = 2131165371;
        public static int fly_verify_logo_dialog_offset_y = 2131165372;
        public static int fly_verify_logo_height = 2131165373;
        public static int fly_verify_logo_land_dialog_offset_x = 2131165374;
        public static int fly_verify_logo_land_dialog_offset_y = 2131165375;
        public static int fly_verify_logo_land_offset_y = 2131165376;
        public static int fly_verify_logo_offset_y = 2131165377;
        public static int fly_verify_logo_width = 2131165378;
        public static int fly_verify_number_align_bottom_field_dialog_offset_y = 2131165379;
        public static int fly_verify_number_align_bottom_field_land_dialog_offset_y = 2131165380;
        public static int fly_verify_number_field_dialog_offset_x = 2131165381;
        public static int fly_verify_number_field_dialog_offset_y = 2131165382;
        public static int fly_verify_number_field_land_offset_y = 2131165383;
        public static int fly_verify_number_field_offset_y = 2131165384;
        public static int fly_verify_number_land_field_dialog_offset_x = 2131165385;
        public static int fly_verify_number_land_field_dialog_offset_y = 2131165386;
        public static int fly_verify_slogan_align_bottom_land_dialog_offset_x = 2131165387;
        public static int fly_verify_slogan_align_bottom_land_dialog_offset_y = 2131165388;
        public static int fly_verify_slogan_dialog_offset_bottom_y = 2131165389;
        public static int fly_verify_slogan_land_offset_bottom_y = 2131165390;
        public static int fly_verify_switch_acc_align_bottom_dialog_offset_y = 2131165391;
        public static int fly_verify_switch_acc_align_bottom_land_dialog_offset_y = 2131165392;
        public static int fly_verify_switch_acc_dialog_offset_x = 2131165393;
        public static int fly_verify_switch_acc_dialog_offset_y = 2131165394;
        public static int fly_verify_switch_acc_land_dialog_offset_x = 2131165395;
        public static int fly_verify_switch_acc_land_dialog_offset_y = 2131165396;
        public static int fly_verify_switch_acc_land_offset_y = 2131165397;
        public static int fly_verify_switch_acc_offset_y = 2131165398;
        public static int fly_verify_text_size_l = 2131165399;
        public static int fly_verify_text_size_m = 2131165400;
        public static int fly_verify_text_size_s = 2131165401;
        public static int fly_verify_text_size_xl = 2131165402;
        public static int fly_verify_text_size_xs = 2131165403;
        public static int umcsdk_btn_height = 2131165979;
        public static int umcsdk_capaids_margin = 2131165980;
        public static int umcsdk_dimen_eight = 2131165981;
        public static int umcsdk_dimen_fifteen = 2131165982;
        public static int umcsdk_dimen_ten = 2131165983;
        public static int umcsdk_dimen_twenty = 2131165984;
        public static int umcsdk_font_eighteen = 2131165985;
        public static int umcsdk_font_eleven = 2131165986;
        public static int umcsdk_font_fourteen = 2131165987;
        public static int umcsdk_font_seventeen = 2131165988;
        public static int umcsdk_font_sixteen = 2131165989;
        public static int umcsdk_font_ten = 2131165990;
        public static int umcsdk_font_thirteen = 2131165991;
        public static int umcsdk_font_twenteen = 2131165992;
        public static int umcsdk_loginbtn_left = 2131165993;
        public static int umcsdk_loginbtn_margin = 2131165994;
        public static int umcsdk_min_width = 2131165995;
        public static int umcsdk_mobilelogo_margin = 2131165996;
        public static int umcsdk_padding_account = 2131165997;
        public static int umcsdk_padding_container = 2131165998;
        public static int umcsdk_server_checkbox_size = 2131165999;
        public static int umcsdk_server_clause_margin = 2131166000;
        public static int umcsdk_smscode_login_margin = 2131166001;
        public static int umcsdk_smscode_margin = 2131166002;
        public static int umcsdk_title_height = 2131166003;
        public static int umcsdk_version_margin = 2131166004;
    }

    public static final class drawable {

        private drawable() {}

        public static int bg = 2131230853;
        public static int ct_account_brand_logo = 2131230905;
        public static int customized_checkbox_selector = 2131230907;
        public static int customized_toggle_button_checked = 2131230908;
        public static int customized_toggle_button_uncheck = 2131230909;
        public static int dialog_loading = 2131230919;
        public static int fly_verify_background = 2131230926;
        public static int fly_verify_common_progress_dialog_bg = 2131230927;
        public static int fly_verify_dialog_background = 2131230928;
        public static int fly_verify_ic_popup_dialog_close = 2131230929;
        public static int fly_verify_oauth_cursor = 2131230930;
        public static int fly_verify_page_one_key_login_close = 2131230931;
        public static int fly_verify_page_one_key_login_logo = 2131230932;
        public static int fly_verify_popup_dialog_bg = 2131230933;
        public static int fly_verify_shape_rectangle = 2131230934;
        public static int umcsdk_check_image = 2131231405;
        public static int umcsdk_dialog_loading = 2131231406;
        public static int umcsdk_exception_bg = 2131231407;
        public static int umcsdk_exception_icon = 2131231408;
        public static int umcsdk_get_smscode_btn_bg = 2131231409;
        public static int umcsdk_load_complete_w = 2131231410;
        public static int umcsdk_load_dot_white = 2131231411;
        public static int umcsdk_loading = 2131231412;
        public static int umcsdk_login_btn_bg = 2131231413;
        public static int umcsdk_login_btn_normal = 2131231414;
        public static int umcsdk_login_btn_press = 2131231415;
        public static int umcsdk_login_btn_unable = 2131231416;
        public static int umcsdk_mobile_logo = 2131231417;
        public static int umcsdk_return_bg = 2131231418;
        public static int umcsdk_shape_input = 2131231419;
        public static int umcsdk_sms_normal = 2131231420;
        public static int umcsdk_sms_press = 2131231421;
        public static int umcsdk_sms_unable = 2131231422;
        public static int umcsdk_toast_bg = 2131231423;
        public static int umcsdk_uncheck_image = 2131231424;
    }

    public static final class ViewId {

        private ViewId() {}

        public static int common_dialog_bottom_ll = 2131296497;
        public static int common_dialog_cancel_tv = 2131296498;
        public static int common_dialog_close_iv = 2131296499;
        public static int common_dialog_confirm_tv = 2131296500;
        public static int common_dialog_message_tv = 2131296501;
        public static int common_dialog_title_tv = 2131296502;
        public static int common_dialog_top_rl = 2131296503;
        public static int common_dialog_vertical_line = 2131296504;
        public static int ct_account_app_logo = 2131296538;
        public static int ct_account_brand_view = 2131296539;
        public static int ct_account_desensphone = 2131296540;
        public static int ct_account_login_btn = 2131296541;
        public static int ct_account_login_loading = 2131296542;
        public static int ct_account_login_text = 2131296543;
        public static int ct_account_nav_goback = 2131296544;
        public static int ct_account_other_login_way = 2131296545;
        public static int ct_auth_privacy_checkbox = 2131296546;
        public static int ct_auth_privacy_text = 2131296547;
        public static int fake_status_bar_view = 2131296646;
        public static int fly_verify_alert_dialog_allow = 2131296672;
        public static int fly_verify_alert_dialog_cancel = 2131296673;
        public static int fly_verify_alert_dialog_text = 2131296674;
        public static int fly_verify_alert_dialog_title = 2131296675;
        public static int fly_verify_divider = 2131296676;
        public static int fly_verify_divider1 = 2131296677;
        public static int fly_verify_page_agreement_wv = 2131296678;
        public static int fly_verify_page_login_agreement_container = 2131296679;
        public static int fly_verify_page_login_customer_container = 2131296680;
        public static int fly_verify_page_login_login_btn = 2131296681;
        public static int fly_verify_page_login_slogan = 2131296682;
        public static int fly_verify_page_login_use_this_number = 2131296683;
        public static int fly_verify_page_one_key_login_checkbox = 2131296684;
        public static int fly_verify_page_one_key_login_logo_iv = 2131296685;
        public static int fly_verify_page_one_key_login_main_container = 2131296686;
        public static int fly_verify_page_one_key_login_other_tv = 2131296687;
        public static int fly_verify_page_one_key_login_phone = 2131296688;
        public static int fly_verify_page_one_key_login_phone_ll = 2131296689;
        public static int fly_verify_page_progressBar = 2131296690;
        public static int fly_verify_title_bar_center = 2131296691;
        public static int fly_verify_title_bar_container = 2131296692;
        public static int fly_verify_title_bar_left = 2131296693;
        public static int fly_verify_title_bar_right = 2131296694;
        public static int progress_bar = 2131297078;
        public static int title_bar_layout = 2131297317;
    }

    public static final class layout {

        private layout() {}

        public static int fly_verify_common_alert_dialog = 2131492991;
        public static int fly_verify_common_progress_dialog = 2131492992;
        public static int fly_verify_container = 2131492993;
        public static int fly_verify_page_agreement = 2131492994;
        public static int fly_verify_page_one_key_login = 2131492995;
        public static int fly_verify_page_one_key_login_ctcc = 2131492996;
        public static int fly_verify_popup_dialog = 2131492997;
        public static int fly_verify_title_bar = 2131492998;
    }

    public static final class string {

        private string() {}

        public static int app_name = 2131886117;
        public static int ct_account_auth_custom_privacy_text = 2131886156;
        public static int ct_account_auth_privacy_text = 2131886157;
        public static int ct_account_brand_text = 2131886158;
        public static int fly_verify_error_log_authpage_timeout = 2131886186;
        public static int fly_verify_error_log_init_appkey_null = 2131886187;
        public static int fly_verify_error_log_init_no_privacy = 2131886188;
        public static int fly_verify_error_log_init_server_failed = 2131886189;
        public static int fly_verify_error_log_init_timeout = 2131886190;
        public static int fly_verify_error_log_init_unexpected_error = 2131886191;
        public static int fly_verify_error_log_no_error = 2131886192;
        public static int fly_verify_error_log_no_net = 2131886193;
        public static int fly_verify_error_log_preverify_timeout = 2131886194;
        public static int fly_verify_error_log_verify_timeout = 2131886195;
        public static int fly_verify_error_msg_4119301 = 2131886196;
        public static int fly_verify_error_msg_4119302 = 2131886197;
        public static int fly_verify_error_msg_4119303 = 2131886198;
        public static int fly_verify_error_msg_4119310 = 2131886199;
        public static int fly_verify_error_msg_4119311 = 2131886200;
        public static int fly_verify_error_msg_4119330 = 2131886201;
        public static int fly_verify_error_msg_4119331 = 2131886202;
        public static int fly_verify_error_msg_4119520 = 2131886203;
        public static int fly_verify_error_msg_4119521 = 2131886204;
        public static int fly_verify_error_msg_5119104 = 2131886205;
        public static int fly_verify_error_msg_5119105 = 2131886206;
        public static int fly_verify_error_msg_5119303 = 2131886207;
        public static int fly_verify_error_msg_5119310 = 2131886208;
        public static int fly_verify_error_msg_6119000 = 2131886209;
        public static int fly_verify_error_msg_6119001 = 2131886210;
        public static int fly_verify_error_msg_6119002 = 2131886211;
        public static int fly_verify_error_msg_6119003 = 2131886212;
        public static int fly_verify_error_msg_6119004 = 2131886213;
        public static int fly_verify_error_msg_6119005 = 2131886214;
        public static int fly_verify_error_msg_6119095 = 2131886215;
        public static int fly_verify_error_msg_6119096 = 2131886216;
        public static int fly_verify_error_msg_6119097 = 2131886217;
        public static int fly_verify_error_msg_6119098 = 2131886218;
        public static int fly_verify_error_msg_6119099 = 2131886219;
        public static int fly_verify_error_msg_6119401 = 2131886220;
        public static int fly_verify_error_msg_6119402 = 2131886221;
        public static int fly_verify_error_msg_6119403 = 2131886222;
        public static int fly_verify_error_msg_6119404 = 2131886223;
        public static int fly_verify_error_msg_6119405 = 2131886224;
        public static int fly_verify_op_cm = 2131886225;
        public static int fly_verify_op_ct = 2131886226;
        public static int fly_verify_op_cu = 2131886227;
        public static int fly_verify_page_agreement_title = 2131886228;
        public static int fly_verify_page_agreement_title_cmcc = 2131886229;
        public static int fly_verify_page_agreement_title_ctcc = 2131886230;
        public static int fly_verify_page_agreement_title_cucc = 2131886231;
        public static int fly_verify_page_one_key_login_agreement_customize_1 = 2131886232;
        public static int fly_verify_page_one_key_login_agreement_customize_2 = 2131886233;
        public static int fly_verify_page_one_key_login_agreement_customize_3 = 2131886234;
        public static int fly_verify_page_one_key_login_agreement_ssl_error = 2131886235;
        public static int fly_verify_page_one_key_login_agreement_tv = 2131886236;
        public static int fly_verify_page_one_key_login_agreement_tv_cmcc = 2131886237;
        public static int fly_verify_page_one_key_login_call_finish_method = 2131886238;
        public static int fly_verify_page_one_key_login_click_return_button = 2131886239;
        public static int fly_verify_page_one_key_login_cmcc_get_token_err = 2131886240;
        public static int fly_verify_page_one_key_login_cmcc_pre_err = 2131886241;
        public static int fly_verify_page_one_key_login_cmcc_pull_up_page_err = 2131886242;
        public static int fly_verify_page_one_key_login_ctcc_get_token_err = 2131886243;
        public static int fly_verify_page_one_key_login_ctcc_pre_err = 2131886244;
        public static int fly_verify_page_one_key_login_ctcc_pull_up_page_err = 2131886245;
        public static int fly_verify_page_one_key_login_cucc_get_token_err = 2131886246;
        public static int fly_verify_page_one_key_login_cucc_pre_err = 2131886247;
        public static int fly_verify_page_one_key_login_cucc_pull_up_page_err = 2131886248;
        public static int fly_verify_page_one_key_login_cucc_version_name = 2131886249;
        public static int fly_verify_page_one_key_login_cus_privacy_pre_1 = 2131886250;
        public static int fly_verify_page_one_key_login_cus_privacy_pre_2 = 2131886251;
        public static int fly_verify_page_one_key_login_cus_privacy_pre_3 = 2131886252;
        public static int fly_verify_page_one_key_login_data_parser_exception = 2131886253;
        public static int fly_verify_page_one_key_login_description_logo = 2131886254;
        public static int fly_verify_page_one_key_login_get_token_err = 2131886255;
        public static int fly_verify_page_one_key_login_hint_service_applier = 2131886256;
        public static int fly_verify_page_one_key_login_hint_service_applier_cmcc = 2131886257;
        public static int fly_verify_page_one_key_login_init_timeout = 2131886258;
        public static int fly_verify_page_one_key_login_login = 2131886259;
        public static int fly_verify_page_one_key_login_network_exception = 2131886260;
        public static int fly_verify_page_one_key_login_network_unexist = 2131886261;
        public static int fly_verify_page_one_key_login_oauthpage_cannot_be_repeatedly_pulled_up = 2131886262;
        public static int fly_verify_page_one_key_login_oauthpage_close = 2131886263;
        public static int fly_verify_page_one_key_login_oauthpage_opened = 2131886264;
        public static int fly_verify_page_one_key_login_oauthpage_opening = 2131886265;
        public static int fly_verify_page_one_key_login_other_login = 2131886266;
        public static int fly_verify_page_one_key_login_other_way_login = 2131886267;
        public static int fly_verify_page_one_key_login_pre_err = 2131886268;
        public static int fly_verify_page_one_key_login_preverify_timeout = 2131886269;
        public static int fly_verify_page_one_key_login_privacy = 2131886270;
        public static int fly_verify_page_one_key_login_privacy_error = 2131886271;
        public static int fly_verify_page_one_key_login_privacy_part1 = 2131886272;
        public static int fly_verify_page_one_key_login_privacy_part2 = 2131886273;
        public static int fly_verify_page_one_key_login_pull_up_page_err = 2131886274;
        public static int fly_verify_page_one_key_login_pull_up_page_timeout = 2131886275;
        public static int fly_verify_page_one_key_login_request_error = 2131886276;
        public static int fly_verify_page_one_key_login_switch_exception = 2131886277;
        public static int fly_verify_page_one_key_login_switch_failed = 2131886278;
        public static int fly_verify_page_one_key_login_switch_mobile_network_failed = 2131886279;
        public static int fly_verify_page_one_key_login_switch_timeout = 2131886280;
        public static int fly_verify_page_one_key_login_title = 2131886281;
        public static int fly_verify_page_one_key_login_toast_agreement = 2131886282;
        public static int fly_verify_page_one_key_login_toast_err_agreement = 2131886283;
        public static int fly_verify_page_one_key_login_verify_ca_root_certificate_failed = 2131886284;
        public static int fly_verify_page_one_key_login_verify_login_failed = 2131886285;
        public static int fly_verify_page_one_key_login_verify_timeout = 2131886286;
        public static int fly_verify_service_and_privacy = 2131886287;
        public static int fly_verify_text_popup_dialog_confirm = 2131886288;
        public static int fly_verify_title_bar_description_left = 2131886289;
        public static int fly_verify_title_bar_description_right = 2131886290;
        public static int service_name = 2131886479;
        public static int umcsdk_account_login = 2131886502;
        public static int umcsdk_account_name = 2131886503;
        public static int umcsdk_auto_login = 2131886504;
        public static int umcsdk_auto_login_ing = 2131886505;
        public static int umcsdk_capability = 2131886506;
        public static int umcsdk_capaids_text = 2131886507;
        public static int umcsdk_cmcc_wap = 2131886509;
        public static int umcsdk_cmcc_wifi = 2131886510;
        public static int umcsdk_get = 2131886511;
        public static int umcsdk_get_sms_code = 2131886512;
        public static int umcsdk_getphonenumber_timeout = 2131886513;
        public static int umcsdk_getsmscode_failure = 2131886514;
        public static int umcsdk_hint_passwd = 2131886515;
        public static int umcsdk_hint_username = 2131886516;
        public static int umcsdk_local_mobile = 2131886517;
        public static int umcsdk_login = 2131886518;
        public static int umcsdk_login_account_info_expire = 2131886519;
        public static int umcsdk_login_failure = 2131886520;
        public static int umcsdk_login_ing = 2131886521;
        public static int umcsdk_login_limit = 2131886522;
        public static int umcsdk_login_other_number = 2131886523;
        public static int umcsdk_login_owner_number = 2131886524;
        public static int umcsdk_login_success = 2131886525;
        public static int umcsdk_network_error = 2131886526;
        public static int umcsdk_oauth_version_name = 2131886527;
        public static int umcsdk_openapi_error = 2131886528;
        public static int umcsdk_other_wap = 2131886529;
        public static int umcsdk_other_wifi = 2131886530;
        public static int umcsdk_permission = 2131886531;
        public static int umcsdk_permission_no = 2131886532;
        public static int umcsdk_permission_ok = 2131886533;
        public static int umcsdk_permission_tips = 2131886534;
        public static int umcsdk_phonenumber_failure = 2131886535;
        public static int umcsdk_pref_about = 2131886536;
        public static int umcsdk_pref_item1 = 2131886537;
        public static int umcsdk_pref_item2 = 2131886538;
        public static int umcsdk_pref_value1 = 2131886539;
        public static int umcsdk_pref_value2 = 2131886540;
        public static int umcsdk_sms_login = 2131886541;
        public static int umcsdk_smscode_error = 2131886542;
        public static int umcsdk_smscode_wait_time = 2131886543;
        public static int umcsdk_smslogin_failure = 2131886544;
        public static int umcsdk_sure = 2131886545;
        public static int umcsdk_switch_account = 2131886546;
        public static int umcsdk_verify_identity = 2131886547;
        public static int umcsdk_version_name = 2131886548;
    }

    public static final class style {

        private style() {}

        public static int CtAuthDialog = 2131951912;
        public static int Dialog_Common = 2131951919;
    }

    public static final class styleable {

        private styleable() {}

        public static int[] VerifyCommonButton = { 2130969883, 2130969884, 2130969885, 2130969886 };
        public static int VerifyCommonButton_vcombtn_bg = 0;
        public static int VerifyCommonButton_vcombtn_text = 1;
        public static int VerifyCommonButton_vcombtn_textColor = 2;
        public static int VerifyCommonButton_vcombtn_textSize = 3;
    }
}
