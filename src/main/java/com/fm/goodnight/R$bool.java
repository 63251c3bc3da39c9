/*
 * Gives five bool names consecutive int constants, 2131427328 through 2131427332, in the same
 * order they are declared.
 */
package com.fm.goodnight;

public final class R$bool {
    public static final int default_circle_indicator_centered = 2131427328;
    public static final int default_circle_indicator_snap = 2131427329;
    public static final int default_line_indicator_centered = 2131427330;
    public static final int default_title_indicator_selected_bold = 2131427331;
    public static final int default_underline_indicator_fades = 2131427332;
}
