/*
 * Gives 227 drawable names int constants that rise by exactly one per line in declaration order,
 * from 2130837504 to 2130837730 (2130837730 - 2130837504 + 1 = 227). The range lies between
 * R$attr's, which ends at 2130772001, and R$anim's, which starts at 2130968576. No two of the
 * groups' ranges overlap, so each value belongs to one group. The values are compile-time
 * constants, so classes compiled against them keep the numbers they saw until they are rebuilt.
 */
package com.fm.goodnight;

public final class R$drawable {
    /**
     * This is the lowest value. The constant k lines below this one is 2130837504 + k; that rule
     * holds throughout this class but not in R$color or R$attr.
     */
    public static final int anim_play = 2130837504;
    public static final int bg_add_pic = 2130837505;
    public static final int bg_authen_top = 2130837506;
    public static final int bg_btn_orderby = 2130837507;
    public static final int bg_btn_query_invite = 2130837508;
    public static final int bg_btn_report = 2130837509;
    public static final int bg_dialog = 2130837510;
    public static final int bg_input = 2130837511;
    public static final int bg_invite_btn = 2130837512;
    public static final int bg_item = 2130837513;
    /**
     * bg_item_2 (2130837514) follows bg_item (2130837513); R$color's bg_item_ colors are separate
     * constants in 2131034118 to 2131034121.
     */
    public static final int bg_item_2 = 2130837514;
    public static final int bg_join = 2130837515;
    public static final int bg_line = 2130837516;
    public static final int bg_loading = 2130837517;
    public static final int bg_login = 2130837518;
    public static final int bg_menu_reply_more = 2130837519;
    public static final int bg_operation2 = 2130837520;
    public static final int bg_orderby = 2130837521;
    public static final int bg_publish = 2130837522;
    public static final int bg_reply_or_help = 2130837523;
    public static final int bg_setting_top = 2130837524;
    public static final int bg_share = 2130837525;
    public static final int bg_share_cancel = 2130837526;
    /**
     * R$color declares bg_splash too, as 2131034116; the two are separate constants.
     */
    public static final int bg_splash = 2130837527;
    public static final int bg_test = 2130837528;
    public static final int bg_top = 2130837529;
    public static final int bg_userinfo = 2130837530;
    /**
     * This sits before the btn_ entries, as '_' orders before 'n'. It is 27 lines below anim_play,
     * so its value is 2130837504 + 27 = 2130837531.
     */
    public static final int bt_add = 2130837531;
    /**
     * The base name comes first: bt_download_pic is 2130837532, then _default is 2130837533 and
     * _selected is 2130837534.
     */
    public static final int bt_download_pic = 2130837532;
    public static final int bt_download_pic_default = 2130837533;
    public static final int bt_download_pic_selected = 2130837534;
    public static final int btn_close = 2130837535;
    /**
     * Only the base btn_detail_test is here; R$color holds btn_detail_test_selected and
     * btn_detail_test_unselected at 2131034147 and 2131034148.
     */
    public static final int btn_detail_test = 2130837536;
    public static final int btn_fm_play = 2130837537;
    public static final int btn_invite = 2130837538;
    public static final int btn_loop = 2130837539;
    public static final int btn_send = 2130837540;
    public static final int btn_send_default = 2130837541;
    public static final int btn_send_selected = 2130837542;
    public static final int cb_private = 2130837543;
    public static final int cb_volume = 2130837544;
    public static final int face_btn_normal = 2130837545;
    public static final int foreground_item = 2130837546;
    /**
     * ic_add is 2130837547. bt_add, ic_item_add and menu_add are separate constants at 2130837531,
     * 2130837579 and 2130837663.
     */
    public static final int ic_add = 2130837547;
    public static final int ic_adopt = 2130837548;
    public static final int ic_album = 2130837549;
    public static final int ic_at = 2130837550;
    public static final int ic_authen = 2130837551;
    public static final int ic_authen_upload = 2130837552;
    public static final int ic_back = 2130837553;
    /**
     * ic_badge_left and ic_badge_right are 2130837554 and 2130837555; the ic_time_ pair repeats
     * this pattern at 2130837644 and 2130837645.
     */
    public static final int ic_badge_left = 2130837554;
    public static final int ic_badge_right = 2130837555;
    public static final int ic_bbs = 2130837556;
    /**
     * For ic_bbs, ic_fm, ic_fm_new, ic_gratitude, ic_invite, ic_loop, ic_love, ic_mine,
     * ic_mine_new, ic_praise, ic_test and ic_top, the _selected constant is exactly one below its
     * _unselected partner, as with 2130837557 here and 2130837558 on the next line.
     */
    public static final int ic_bbs_selected = 2130837557;
    public static final int ic_bbs_unselected = 2130837558;
    public static final int ic_close = 2130837559;
    public static final int ic_create = 2130837560;
    public static final int ic_detail_download = 2130837561;
    public static final int ic_detail_private_user = 2130837562;
    public static final int ic_dialog_close = 2130837563;
    public static final int ic_download = 2130837564;
    public static final int ic_download_cancel = 2130837565;
    public static final int ic_fm_new_selected = 2130837566;
    public static final int ic_fm_new_unselected = 2130837567;
    /**
     * The four ic_fm_ player entries run pause, play, play_next, play_previous at 2130837568 to
     * 2130837571.
     */
    public static final int ic_fm_pause = 2130837568;
    public static final int ic_fm_play = 2130837569;
    public static final int ic_fm_play_next = 2130837570;
    public static final int ic_fm_play_previous = 2130837571;
    public static final int ic_fm_selected = 2130837572;
    public static final int ic_fm_unselected = 2130837573;
    public static final int ic_gratitude_selected = 2130837574;
    public static final int ic_gratitude_unselected = 2130837575;
    public static final int ic_group_top = 2130837576;
    public static final int ic_invite_selected = 2130837577;
    public static final int ic_invite_unselected = 2130837578;
    public static final int ic_item_add = 2130837579;
    public static final int ic_item_arrow_right = 2130837580;
    public static final int ic_item_del = 2130837581;
    public static final int ic_item_play = 2130837582;
    public static final int ic_item_reply = 2130837583;
    public static final int ic_join = 2130837584;
    public static final int ic_join_group = 2130837585;
    /**
     * As a worked example of the per-line rule, this line is 82 below anim_play, so 2130837504 +
     * 82 = 2130837586.
     */
    public static final int ic_launcher = 2130837586;
    public static final int ic_link_weibo = 2130837587;
    public static final int ic_loading = 2130837588;
    public static final int ic_lock = 2130837589;
    public static final int ic_login_cancel = 2130837590;
    public static final int ic_login_qq = 2130837591;
    public static final int ic_login_weixin = 2130837592;
    public static final int ic_logo_create_group = 2130837593;
    public static final int ic_loop_selected = 2130837594;
    public static final int ic_loop_unselected = 2130837595;
    public static final int ic_love_selected = 2130837596;
    public static final int ic_love_unselected = 2130837597;
    /**
     * ic_m1 and ic_m2 are 2130837598 and 2130837599.
     */
    public static final int ic_m1 = 2130837598;
    public static final int ic_m2 = 2130837599;
    public static final int ic_main_logo = 2130837600;
    public static final int ic_menu_more = 2130837601;
    public static final int ic_meteor = 2130837602;
    public static final int ic_mine_group_top = 2130837603;
    public static final int ic_mine_new_selected = 2130837604;
    public static final int ic_mine_new_unselected = 2130837605;
    public static final int ic_mine_selected = 2130837606;
    public static final int ic_mine_unselected = 2130837607;
    public static final int ic_music_note = 2130837608;
    public static final int ic_new = 2130837609;
    public static final int ic_off = 2130837610;
    public static final int ic_ok = 2130837611;
    public static final int ic_on = 2130837612;
    public static final int ic_orderby = 2130837613;
    public static final int ic_pic = 2130837614;
    /**
     * ic_playing_1 to ic_playing_3 are 2130837615 to 2130837617; single-digit suffixes keep the
     * listing order and the numeric order the same.
     */
    public static final int ic_playing_1 = 2130837615;
    public static final int ic_playing_2 = 2130837616;
    public static final int ic_playing_3 = 2130837617;
    public static final int ic_praise_selected = 2130837618;
    public static final int ic_praise_unselected = 2130837619;
    public static final int ic_private_user = 2130837620;
    public static final int ic_push_right = 2130837621;
    /**
     * ic_pyq_big, ic_qq_big and ic_qq_zone_big are 2130837622 to 2130837624, while ic_weixin_big
     * and ic_xl_big come much later at 2130837658 and 2130837659.
     */
    public static final int ic_pyq_big = 2130837622;
    public static final int ic_qq_big = 2130837623;
    public static final int ic_qq_zone_big = 2130837624;
    public static final int ic_query_cancel = 2130837625;
    public static final int ic_replay_more = 2130837626;
    public static final int ic_reply = 2130837627;
    public static final int ic_reply_me_up = 2130837628;
    public static final int ic_report_threadpost = 2130837629;
    /**
     * ic_selected is 2130837630 while ic_unselected is 2130837649, 19 apart, because 18 entries
     * are listed between them. Unlike the suffixed pairs, these two are not adjacent.
     */
    public static final int ic_selected = 2130837630;
    /**
     * Its unselected counterpart, ic_unselected_check_box_from_media_chooser_header_bar, is
     * 2130837650, also 19 above this entry's 2130837631.
     */
    public static final int ic_selected_check_box_from_media_chooser_header_bar = 2130837631;
    public static final int ic_send_email = 2130837632;
    public static final int ic_send_threadpost = 2130837633;
    public static final int ic_setting = 2130837634;
    public static final int ic_setting_player = 2130837635;
    /**
     * ic_share (2130837636) is followed by ic_share_pyq, ic_share_qq and ic_share_weixin at
     * 2130837637 to 2130837639.
     */
    public static final int ic_share = 2130837636;
    public static final int ic_share_pyq = 2130837637;
    public static final int ic_share_qq = 2130837638;
    public static final int ic_share_weixin = 2130837639;
    public static final int ic_start = 2130837640;
    public static final int ic_test_selected = 2130837641;
    public static final int ic_test_unselected = 2130837642;
    public static final int ic_threadpost_createby = 2130837643;
    public static final int ic_time_left = 2130837644;
    public static final int ic_time_right = 2130837645;
    public static final int ic_top_no = 2130837646;
    public static final int ic_top_selected = 2130837647;
    public static final int ic_top_unselected = 2130837648;
    public static final int ic_unselected = 2130837649;
    public static final int ic_unselected_check_box_from_media_chooser_header_bar = 2130837650;
    public static final int ic_upload = 2130837651;
    public static final int ic_upload_selected = 2130837652;
    public static final int ic_user = 2130837653;
    /**
     * ic_user_msg_new directly follows ic_user_msg, at 2130837655 against 2130837654.
     */
    public static final int ic_user_msg = 2130837654;
    public static final int ic_user_msg_new = 2130837655;
    public static final int ic_video_album_play = 2130837656;
    public static final int ic_volunteer = 2130837657;
    public static final int ic_weixin_big = 2130837658;
    public static final int ic_xl_big = 2130837659;
    /**
     * loop_1 to loop_3 are 2130837660 to 2130837662, separate from btn_loop (2130837539) and the
     * ic_loop pair.
     */
    public static final int loop_1 = 2130837660;
    public static final int loop_2 = 2130837661;
    public static final int loop_3 = 2130837662;
    /**
     * The eight menu_ entries span 2130837663 to 2130837670; menu_fm_new and menu_mine_new each
     * directly follow their base name.
     */
    public static final int menu_add = 2130837663;
    public static final int menu_bbs = 2130837664;
    public static final int menu_fm = 2130837665;
    public static final int menu_fm_new = 2130837666;
    public static final int menu_mine = 2130837667;
    public static final int menu_mine_new = 2130837668;
    public static final int menu_test = 2130837669;
    public static final int menu_top = 2130837670;
    public static final int point_normal = 2130837671;
    public static final int point_selected = 2130837672;
    /**
     * The nine scrubber_ entries fill 2130837673 to 2130837681; the two video_scrubber_ entries
     * come much later at 2130837728 and 2130837729.
     */
    public static final int scrubber_background_holo = 2130837673;
    public static final int scrubber_control_disabled_holo = 2130837674;
    public static final int scrubber_control_focused_holo = 2130837675;
    public static final int scrubber_control_normal_holo = 2130837676;
    public static final int scrubber_control_pressed_holo = 2130837677;
    public static final int scrubber_control_selector_holo = 2130837678;
    public static final int scrubber_primary_holo = 2130837679;
    public static final int scrubber_progress_horizontal_holo_dark = 2130837680;
    public static final int scrubber_secondary_holo = 2130837681;
    public static final int selector_check = 2130837682;
    /**
     * start_1 to start_4 take 2130837683 to 2130837686, and start_end, listed after the digits, is
     * 2130837687.
     */
    public static final int start_1 = 2130837683;
    public static final int start_2 = 2130837684;
    public static final int start_3 = 2130837685;
    public static final int start_4 = 2130837686;
    public static final int start_end = 2130837687;
    /**
     * The tab_ entries run 2130837688 to 2130837696 in listing order, so each _selected variant is
     * below every _unselected one.
     */
    public static final int tab_indicator_ab_vs = 2130837688;
    public static final int tab_mine_text_color = 2130837689;
    public static final int tab_selected_fm = 2130837690;
    public static final int tab_selected_focused_fm = 2130837691;
    public static final int tab_selected_pressed_fm = 2130837692;
    /**
     * This has the same name as R$color.tab_text_color (2131034177) but is a distinct constant,
     * 2130837693.
     */
    public static final int tab_text_color = 2130837693;
    public static final int tab_unselected_fm = 2130837694;
    public static final int tab_unselected_focused_fm = 2130837695;
    public static final int tab_unselected_pressed_fm = 2130837696;
    public static final int tb_munion_icon = 2130837697;
    public static final int tb_munion_item_selector = 2130837698;
    public static final int txt_authen = 2130837699;
    public static final int txt_authen_upload_end = 2130837700;
    public static final int txt_main = 2130837701;
    /**
     * The three umeng_common_gradient_ entries are 2130837702 to 2130837704.
     */
    public static final int umeng_common_gradient_green = 2130837702;
    public static final int umeng_common_gradient_orange = 2130837703;
    public static final int umeng_common_gradient_red = 2130837704;
    public static final int umeng_fb_action_replay = 2130837705;
    public static final int umeng_fb_arrow_right = 2130837706;
    /**
     * The 21 umeng_update_ entries fill 2130837707 to 2130837727, as 2130837727 - 2130837707 + 1 =
     * 21.
     */
    public static final int umeng_update_btn_check_off_focused_holo_light = 2130837707;
    public static final int umeng_update_btn_check_off_holo_light = 2130837708;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837709;
    public static final int umeng_update_btn_check_on_focused_holo_light = 2130837710;
    public static final int umeng_update_btn_check_on_holo_light = 2130837711;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837712;
    public static final int umeng_update_button_cancel_bg_focused = 2130837713;
    public static final int umeng_update_button_cancel_bg_normal = 2130837714;
    public static final int umeng_update_button_cancel_bg_selector = 2130837715;
    public static final int umeng_update_button_cancel_bg_tap = 2130837716;
    public static final int umeng_update_button_check_selector = 2130837717;
    public static final int umeng_update_button_close_bg_selector = 2130837718;
    public static final int umeng_update_button_ok_bg_focused = 2130837719;
    public static final int umeng_update_button_ok_bg_normal = 2130837720;
    public static final int umeng_update_button_ok_bg_selector = 2130837721;
    public static final int umeng_update_button_ok_bg_tap = 2130837722;
    public static final int umeng_update_close_bg_normal = 2130837723;
    public static final int umeng_update_close_bg_tap = 2130837724;
    public static final int umeng_update_dialog_bg = 2130837725;
    public static final int umeng_update_title_bg = 2130837726;
    public static final int umeng_update_wifi_disable = 2130837727;
    public static final int video_scrubber_control_selector_holo = 2130837728;
    public static final int video_scrubber_progress_horizontal_holo_dark = 2130837729;
    /**
     * This is the highest value, 2130837730 = 2130837504 + 226. That is well under
     * Integer.MAX_VALUE of 2147483647, so every value here is a positive int.
     */
    public static final int xlistview_arrow = 2130837730;
}
