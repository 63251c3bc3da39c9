/*
 * Holds the layout resource ids as compile-time int constants, one per layout name, in a final
 * class with no instance state. The values share the prefix 0x7f03 and run without gaps from
 * 0x7f030000 in the order the names appear, so an entry's value is 0x7f030000 plus its zero-based
 * position. For example, activity_detail is third in the list and is 0x7f030002. Because each
 * field is a constant expression, javac copies its value into every class that names it, and
 * readers must be recompiled to see a change.
 */
package com.fm.goodnight;

/**
 * Some names here also occur in R$id, such as menu_more (0x7f03005e here, 0x7f0700aa there) and
 * update_progress (0x7f030078 here, 0x7f0700f5 there). The class qualifier alone decides which
 * value is read.
 */
public final class R$layout {
    public static final int activity_at=0x7f030000;
    public static final int activity_authen=0x7f030001;
    public static final int activity_detail=0x7f030002;
    public static final int activity_detail_album=0x7f030003;
    public static final int activity_detail_album_cache=0x7f030004;
    public static final int activity_detail_test=0x7f030005;
    public static final int activity_detail_userinfo=0x7f030006;
    public static final int activity_edit_userinfo=0x7f030007;
    public static final int activity_fm_setting=0x7f030008;
    public static final int activity_group_create=0x7f030009;
    public static final int activity_group_create_success=0x7f03000a;
    public static final int activity_group_info=0x7f03000b;
    public static final int activity_invite=0x7f03000c;
    public static final int activity_issue=0x7f03000d;
    public static final int activity_issue_email=0x7f03000e;
    public static final int activity_issue_success=0x7f03000f;
    public static final int activity_issue_success_foot=0x7f030010;
    public static final int activity_issue_success_head=0x7f030011;
    public static final int activity_mine_msg=0x7f030012;
    public static final int activity_new_login=0x7f030013;
    public static final int activity_preview=0x7f030014;
    public static final int activity_setting=0x7f030015;
    public static final int activity_splash=0x7f030016;
    public static final int activity_start=0x7f030017;
    public static final int activity_subreply=0x7f030018;
    public static final int activity_test=0x7f030019;
    public static final int activity_threadpost=0x7f03001a;
    public static final int activity_top=0x7f03001b;
    public static final int activity_userinfo=0x7f03001c;
    public static final int activity_video_detail=0x7f03001d;
    /**
     * Worked example of the position rule: custom_top_toast is at zero-based position 30, which is
     * 0x1e, hence 0x7f03001e.
     */
    public static final int custom_top_toast=0x7f03001e;
    public static final int dialog_del=0x7f03001f;
    public static final int dialog_publish=0x7f030020;
    public static final int fragment_album=0x7f030021;
    public static final int fragment_at_me=0x7f030022;
    public static final int fragment_captain=0x7f030023;
    public static final int fragment_detail_test=0x7f030024;
    public static final int fragment_dynamic=0x7f030025;
    public static final int fragment_group=0x7f030026;
    public static final int fragment_group_mine=0x7f030027;
    public static final int fragment_invite_me=0x7f030028;
    public static final int fragment_list=0x7f030029;
    public static final int fragment_mailbox=0x7f03002a;
    public static final int fragment_main=0x7f03002b;
    public static final int fragment_mine=0x7f03002c;
    public static final int fragment_noscroll_list=0x7f03002d;
    public static final int fragment_perview=0x7f03002e;
    public static final int fragment_reply_me=0x7f03002f;
    public static final int fragment_start=0x7f030030;
    public static final int fragment_start_end=0x7f030031;
    public static final int fragment_test=0x7f030032;
    public static final int fragment_test_result=0x7f030033;
    public static final int fragment_user_log=0x7f030034;
    /**
     * The item_ names form one run from 0x7f030035 to 0x7f03004e, 26 consecutive values. item_top,
     * item_top_1 and item_top_2 take 0x4a to 0x4c because a shorter name sorts before its
     * extensions.
     */
    public static final int item_album_child=0x7f030035;
    public static final int item_album_new=0x7f030036;
    public static final int item_at=0x7f030037;
    public static final int item_at_me=0x7f030038;
    public static final int item_bbs=0x7f030039;
    public static final int item_cache=0x7f03003a;
    public static final int item_cache_res=0x7f03003b;
    public static final int item_get=0x7f03003c;
    public static final int item_group=0x7f03003d;
    public static final int item_invite=0x7f03003e;
    public static final int item_local_pic=0x7f03003f;
    public static final int item_mailbox=0x7f030040;
    public static final int item_message_input_image=0x7f030041;
    public static final int item_reply=0x7f030042;
    public static final int item_reply_mailbox=0x7f030043;
    public static final int item_reply_me=0x7f030044;
    public static final int item_reply_new=0x7f030045;
    public static final int item_reply_pic=0x7f030046;
    public static final int item_res=0x7f030047;
    public static final int item_subreply=0x7f030048;
    public static final int item_threadpost=0x7f030049;
    public static final int item_top=0x7f03004a;
    public static final int item_top_1=0x7f03004b;
    public static final int item_top_2=0x7f03004c;
    public static final int item_user_detail=0x7f03004d;
    public static final int item_user_dynamic=0x7f03004e;
    /**
     * The layout_ names take 0x7f03004f to 0x7f030059. layout_userinfo, the last of them, is
     * followed directly by loading_dialog_view at 0x7f03005a.
     */
    public static final int layout_actionbar=0x7f03004f;
    public static final int layout_empty=0x7f030050;
    public static final int layout_empty_join=0x7f030051;
    public static final int layout_group_top=0x7f030052;
    public static final int layout_mine_group_top=0x7f030053;
    public static final int layout_mine_tab_view=0x7f030054;
    public static final int layout_refresh_empty=0x7f030055;
    public static final int layout_reply_menu=0x7f030056;
    public static final int layout_tab_view=0x7f030057;
    public static final int layout_threadpost_top=0x7f030058;
    public static final int layout_userinfo=0x7f030059;
    public static final int loading_dialog_view=0x7f03005a;
    public static final int main=0x7f03005b;
    /**
     * The menu_ names take 0x7f03005c to 0x7f030063, eight consecutive values.
     */
    public static final int menu_bottom=0x7f03005c;
    public static final int menu_bottom_fm=0x7f03005d;
    public static final int menu_more=0x7f03005e;
    public static final int menu_orderby=0x7f03005f;
    public static final int menu_playing_anim=0x7f030060;
    public static final int menu_publish=0x7f030061;
    public static final int menu_query_theme=0x7f030062;
    public static final int menu_reply_more=0x7f030063;
    public static final int message_input=0x7f030064;
    public static final int message_input_tool_box=0x7f030065;
    public static final int notifyview=0x7f030066;
    public static final int operation_layout=0x7f030067;
    public static final int share_dialog=0x7f030068;
    public static final int share_dialog_2=0x7f030069;
    public static final int tb_munion_aditem=0x7f03006a;
    public static final int tb_munion_adview=0x7f03006b;
    public static final int test=0x7f03006c;
    public static final int text_input=0x7f03006d;
    /**
     * The umeng_ layouts take 0x7f03006e to 0x7f030077, ten consecutive values with no other name
     * between them.
     */
    public static final int umeng_common_download_notification=0x7f03006e;
    public static final int umeng_fb_activity_conversation=0x7f03006f;
    public static final int umeng_fb_contact=0x7f030070;
    public static final int umeng_fb_contact_spinner=0x7f030071;
    public static final int umeng_fb_fragment=0x7f030072;
    public static final int umeng_fb_input_contact=0x7f030073;
    public static final int umeng_fb_input_conversation=0x7f030074;
    public static final int umeng_fb_reply_item=0x7f030075;
    public static final int umeng_fb_welcome_item=0x7f030076;
    public static final int umeng_update_dialog=0x7f030077;
    public static final int update_progress=0x7f030078;
    public static final int view_grid_bucket_item_media_chooser=0x7f030079;
    public static final int view_grid_item_media_chooser=0x7f03007a;
    public static final int view_grid_layout_media_chooser=0x7f03007b;
    /**
     * The two xlistview_ layouts close the list at 0x7f03007c and 0x7f03007d, the highest value in
     * this class.
     */
    public static final int xlistview_footer=0x7f03007c;
    public static final int xlistview_header=0x7f03007d;

    /**
     * Like R$id, the empty constructor leaves no per-instance state, and every constant is read
     * through the class.
     */
    public R$layout() {
    }
}
