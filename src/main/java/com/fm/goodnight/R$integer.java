/*
 * Lists five integer resource ids, 0x7f0c0000 to 0x7f0c0004 in declaration order; each is an id to
 * look a value up by, not the integer value itself.
 */
package com.fm.goodnight;

public final class R$integer {
    public static final int default_circle_indicator_orientation=0x7f0c0000;
    public static final int default_title_indicator_footer_indicator_style=0x7f0c0001;
    public static final int default_title_indicator_line_position=0x7f0c0002;
    public static final int default_underline_indicator_fade_delay=0x7f0c0003;
    public static final int default_underline_indicator_fade_length=0x7f0c0004;

    public R$integer() {
    }
}
