/*
 * Maps eleven animation names to distinct int constants that rise by one in declaration order,
 * from 2130968576 for actionbar_menu_in to 2130968586 for z2, a span of 10 above the first.
 */
package com.fm.goodnight;

public final class R$anim {
    public static final int actionbar_menu_in = 2130968576;
    public static final int actionbar_menu_out = 2130968577;
    public static final int alpha_meteor = 2130968578;
    public static final int fade_in = 2130968579;
    public static final int menu_more_in = 2130968580;
    public static final int menu_more_out = 2130968581;
    public static final int praise_animation = 2130968582;
    public static final int share_dialog_in_anim = 2130968583;
    public static final int share_dialog_out_anim = 2130968584;
    public static final int z1 = 2130968585;
    public static final int z2 = 2130968586;
}
