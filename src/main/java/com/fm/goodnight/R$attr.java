/*
 * Assigns 34 attribute names distinct int constants that fill 2130771968 to 2130772001 with no
 * gap, as 2130772001 - 2130771968 + 1 = 34. The numbering follows its own order, not the order of
 * declaration, so a value cannot be inferred from a neighbouring line and must be looked up by
 * name.
 */
package com.fm.goodnight;

public final class R$attr {
    /**
     * border_color is 2130771969, one above border_width on the next line; this is the first place
     * where the listing and the numbering disagree.
     */
    public static final int border_color = 2130771969;
    public static final int border_width = 2130771968;
    public static final int centered = 2130771977;
    public static final int clipPadding = 2130771988;
    public static final int dividerWidth = 2130771970;
    public static final int fadeDelay = 2130772000;
    public static final int fadeLength = 2130772001;
    public static final int fades = 2130771999;
    public static final int fillColor = 2130771981;
    public static final int footerColor = 2130771989;
    public static final int footerIndicatorHeight = 2130771992;
    public static final int footerIndicatorStyle = 2130771991;
    public static final int footerIndicatorUnderlinePadding = 2130771993;
    public static final int footerLineHeight = 2130771990;
    public static final int footerPadding = 2130771994;
    public static final int linePosition = 2130771995;
    public static final int selectedBold = 2130771996;
    public static final int selectedColor = 2130771978;
    public static final int strokeWidth = 2130771979;
    public static final int unselectedColor = 2130771980;
    /**
     * The six vpi style constants fill 2130771971 to 2130771976 in circle, icon, line, title, tab,
     * underline order, so tab comes before title in the listing but after it in value.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130771971;
    public static final int vpiIconPageIndicatorStyle = 2130771972;
    public static final int vpiLinePageIndicatorStyle = 2130771973;
    public static final int vpiTabPageIndicatorStyle = 2130771975;
    public static final int vpiTitlePageIndicatorStyle = 2130771974;
    public static final int vpiUnderlinePageIndicatorStyle = 2130771976;
    /**
     * From pageColor down, the declarations leave alphabetical order; pageColor's 2130771982 falls
     * between fillColor's 2130771981 and radius's 2130771983.
     */
    public static final int pageColor = 2130771982;
    public static final int radius = 2130771983;
    public static final int snap = 2130771984;
    public static final int strokeColor = 2130771985;
    public static final int lineWidth = 2130771986;
    public static final int gapWidth = 2130771987;
    public static final int titlePadding = 2130771997;
    public static final int topPadding = 2130771998;
}
