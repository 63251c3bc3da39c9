/*
 * Gives 66 color names distinct int constants covering 2131034112 to 2131034177 without a gap,
 * since 2131034177 - 2131034112 + 1 = 66. The names are declared alphabetically but numbered in
 * another order. Some names recur in R$drawable with other values, so a reference is fixed only by
 * class and name together. Each value is a static final int with a constant initializer, so any
 * class compiled against it holds its own copy of the number.
 */
package com.fm.goodnight;

public final class R$color {
    /**
     * bg_actionbar is 2131034143 while bg_community_main on the next line is 2131034117, so
     * neighbouring lines say nothing about each other's values.
     */
    public static final int bg_actionbar = 2131034143;
    public static final int bg_community_main = 2131034117;
    public static final int bg_indicator = 2131034138;
    public static final int bg_item_2_default = 2131034121;
    public static final int bg_item_2_selected = 2131034120;
    /**
     * Each bg_item pair is numbered with selected first: bg_item_selected is 2131034118 and
     * bg_item_default is 2131034119. The bg_item_2 pair follows the same pattern at 2131034120 and
     * 2131034121.
     */
    public static final int bg_item_default = 2131034119;
    public static final int bg_item_selected = 2131034118;
    public static final int bg_main = 2131034137;
    /**
     * R$drawable also has bg_splash, at 2130837527; the two constants differ and name different
     * entries.
     */
    public static final int bg_splash = 2131034116;
    public static final int black = 2131034115;
    public static final int btn_detail_test_selected = 2131034147;
    public static final int btn_detail_test_unselected = 2131034148;
    /**
     * c1 through c5 are consecutive, 2131034149 to 2131034153.
     */
    public static final int c1 = 2131034149;
    public static final int c2 = 2131034150;
    public static final int c3 = 2131034151;
    public static final int c4 = 2131034152;
    public static final int c5 = 2131034153;
    /**
     * The nine default_ indicator colors take 2131034168 to 2131034176, one apart in declaration
     * order.
     */
    public static final int default_circle_indicator_fill_color = 2131034168;
    public static final int default_circle_indicator_page_color = 2131034169;
    public static final int default_circle_indicator_stroke_color = 2131034170;
    public static final int default_line_indicator_selected_color = 2131034171;
    public static final int default_line_indicator_unselected_color = 2131034172;
    public static final int default_title_indicator_footer_color = 2131034173;
    public static final int default_title_indicator_selected_color = 2131034174;
    public static final int default_title_indicator_text_color = 2131034175;
    public static final int default_underline_indicator_selected_color = 2131034176;
    public static final int foreground_item_default = 2131034123;
    public static final int foreground_item_selected = 2131034122;
    public static final int half_transparent = 2131034113;
    public static final int line = 2131034142;
    /**
     * This is the highest value here, 2131034177; R$drawable.tab_text_color is 2130837693, a
     * separate constant under the same name.
     */
    public static final int tab_text_color = 2131034177;
    public static final int tb_munion_item_force = 2131034154;
    /**
     * This is the lowest value here, 2131034112, followed by half_transparent, white and black at
     * 2131034113 to 2131034115.
     */
    public static final int transparent = 2131034112;
    public static final int txt_bbs_nickname_1 = 2131034130;
    public static final int txt_bbs_nickname_2 = 2131034131;
    public static final int txt_bbs_op = 2131034129;
    public static final int txt_bbs_top = 2131034128;
    public static final int txt_black = 2131034139;
    public static final int txt_community_black = 2131034125;
    public static final int txt_community_default = 2131034126;
    public static final int txt_community_sub = 2131034127;
    public static final int txt_content = 2131034144;
    public static final int txt_gray = 2131034141;
    public static final int txt_green = 2131034140;
    public static final int txt_progress = 2131034135;
    public static final int txt_providerName = 2131034145;
    public static final int txt_rank = 2131034132;
    public static final int txt_red = 2131034146;
    public static final int txt_res = 2131034133;
    public static final int txt_res_play = 2131034134;
    public static final int txt_setting = 2131034136;
    public static final int txt_xlistview = 2131034124;
    /**
     * The five umeng_fb_ colors fill 2131034155 to 2131034159, and lightblue is numbered first
     * even though it is declared second.
     */
    public static final int umeng_fb_gray = 2131034156;
    public static final int umeng_fb_lightblue = 2131034155;
    public static final int umeng_fb_line = 2131034157;
    public static final int umeng_fb_secondary_text_light = 2131034158;
    public static final int umeng_fb_white = 2131034159;
    public static final int vpi__background_holo_dark = 2131034160;
    public static final int vpi__background_holo_light = 2131034161;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131034164;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131034165;
    public static final int vpi__bright_foreground_holo_dark = 2131034162;
    public static final int vpi__bright_foreground_holo_light = 2131034163;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131034166;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131034167;
    public static final int white = 2131034114;
}
