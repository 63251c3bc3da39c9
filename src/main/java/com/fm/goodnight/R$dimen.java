/*
 * Gives 33 dimension names distinct int constants filling 2131099648 to 2131099680 with no gap
 * (2131099680 - 2131099648 + 1 = 33), in a numbering that differs from the alphabetical
 * declaration order.
 */
package com.fm.goodnight;

public final class R$dimen {
    /**
     * The default_circle and default_line entries take 2131099668 to 2131099672, and the eight
     * default_title entries take 2131099673 to 2131099680.
     */
    public static final int default_circle_indicator_radius = 2131099668;
    public static final int default_circle_indicator_stroke_width = 2131099669;
    /**
     * gap_width (2131099671) is listed before line_width (2131099670) but numbered after it.
     */
    public static final int default_line_indicator_gap_width = 2131099671;
    public static final int default_line_indicator_line_width = 2131099670;
    public static final int default_line_indicator_stroke_width = 2131099672;
    public static final int default_title_indicator_clip_padding = 2131099673;
    public static final int default_title_indicator_footer_indicator_height = 2131099675;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131099676;
    public static final int default_title_indicator_footer_line_height = 2131099674;
    public static final int default_title_indicator_footer_padding = 2131099677;
    public static final int default_title_indicator_text_size = 2131099678;
    public static final int default_title_indicator_title_padding = 2131099679;
    public static final int default_title_indicator_top_padding = 2131099680;
    public static final int txt_large = 2131099656;
    public static final int txt_medium = 2131099655;
    public static final int txt_micro = 2131099653;
    /**
     * txt_size_11 is listed ahead of txt_size_8, consistent with comparing the names as text,
     * where 1 precedes 8; the values 2131099651 and 2131099652 keep that same order.
     */
    public static final int txt_size_11 = 2131099651;
    public static final int txt_size_8 = 2131099652;
    public static final int txt_size_bbs_medium = 2131099650;
    /**
     * The bbs sizes are numbered micro, small, medium at 2131099648, 2131099649 and 2131099650,
     * unlike the listing's medium, micro, small.
     */
    public static final int txt_size_bbs_micro = 2131099648;
    public static final int txt_size_bbs_small = 2131099649;
    public static final int txt_size_large = 2131099661;
    public static final int txt_size_medium = 2131099660;
    public static final int txt_size_micro = 2131099658;
    public static final int txt_size_small = 2131099659;
    public static final int txt_size_xlarge = 2131099662;
    public static final int txt_small = 2131099654;
    public static final int txt_xlarge = 2131099657;
    public static final int umeng_fb_item_content_size = 2131099664;
    public static final int umeng_fb_item_height = 2131099663;
    public static final int umeng_fb_item_line_height = 2131099666;
    public static final int umeng_fb_item_time_size = 2131099665;
    public static final int umeng_fb_spinner_padding_left = 2131099667;
}
