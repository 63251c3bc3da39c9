/*
 * The type array's 2131361792 sits one below the key array's 2131361793.
 */
package com.fm.goodnight;

public final class R$array {
    public static final int umeng_fb_contact_key_array = 2131361793;
    public static final int umeng_fb_contact_type_array = 2131361792;
}
