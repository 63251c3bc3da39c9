/*
 * Holds the numeric resource ids of kind id as compile-time int constants, one public static final
 * field per name, in a final class that carries no instance state. Every value begins with the
 * bytes 0x7f and 0x07, so all constants here share the prefix 0x7f07 and only the low 16 bits tell
 * two entries apart. The sibling classes use other second bytes (0x03 in R$layout, 0x0c in
 * R$integer), so values from different classes do not collide. Because each field is a constant
 * expression, javac copies its value into every class that reads it, and a changed value only
 * reaches those readers once they are recompiled.
 */
package com.fm.goodnight;

/**
 * Fields are ordered by name in character-code order, not by value, so the values jump about down
 * the list. An uppercase letter sorts before the underscore, which is why bottomHideLayout and
 * bottomRg come before bottom_hide_layout.
 */
public final class R$id {
    /**
     * Worked example of the value layout: 0x7f070009 splits into 0x7f, 0x07 and entry 0x0009.
     * action_bar_line on the next line is entry 0x000e, so neighbours by name are not neighbours
     * by value.
     */
    public static final int action_bar=0x7f070009;
    public static final int action_bar_line=0x7f07000e;
    public static final int ad_image=0x7f0700cf;
    public static final int anim_playing=0x7f070023;
    public static final int bottom=0x7f070007;
    /**
     * bottomHideLayout (0x7f0700b9) and bottom_hide_layout (0x7f070016) differ only in spelling
     * style yet hold different values. Writing one name in place of the other still compiles and
     * silently selects the other entry.
     */
    public static final int bottomHideLayout=0x7f0700b9;
    public static final int bottomRg=0x7f0700a2;
    public static final int bottom_hide_layout=0x7f070016;
    public static final int btn=0x7f0700d4;
    public static final int btn_adopt=0x7f070083;
    public static final int btn_at=0x7f07006c;
    public static final int btn_authen=0x7f07005a;
    public static final int btn_auto_play=0x7f07002c;
    public static final int btn_back=0x7f07000a;
    public static final int btn_begin=0x7f070035;
    public static final int btn_cancel=0x7f07000d;
    public static final int btn_close=0x7f070053;
    public static final int btn_confirm=0x7f0700f8;
    public static final int btn_create=0x7f070030;
    public static final int btn_del=0x7f070072;
    public static final int btn_download=0x7f07004e;
    public static final int btn_download_cancel=0x7f07004f;
    public static final int btn_email=0x7f070057;
    public static final int btn_invite=0x7f07006d;
    public static final int btn_join=0x7f07008d;
    public static final int btn_layout=0x7f070078;
    public static final int btn_link_weibo=0x7f070021;
    public static final int btn_login_cancel=0x7f070039;
    public static final int btn_login_qq=0x7f070037;
    public static final int btn_login_weixin=0x7f070038;
    public static final int btn_loop=0x7f0700c8;
    public static final int btn_more=0x7f070080;
    public static final int btn_next=0x7f0700c9;
    public static final int btn_orderby=0x7f070095;
    public static final int btn_play=0x7f07004d;
    public static final int btn_post=0x7f070056;
    public static final int btn_praise=0x7f070079;
    public static final int btn_publish=0x7f0700a8;
    public static final int btn_query_createby=0x7f070096;
    public static final int btn_reply=0x7f07007c;
    public static final int btn_report=0x7f070097;
    public static final int btn_save=0x7f070067;
    public static final int btn_send=0x7f070012;
    public static final int btn_setting=0x7f070099;
    public static final int btn_share=0x7f07004c;
    public static final int btn_share_pyq=0x7f0700cb;
    public static final int btn_share_qq=0x7f0700cc;
    public static final int btn_share_qq_zone=0x7f0700cd;
    public static final int btn_share_weixin=0x7f0700ca;
    public static final int btn_share_xl=0x7f0700ce;
    public static final int btn_start=0x7f07005d;
    public static final int btn_submit=0x7f070027;
    public static final int btn_time_left=0x7f070028;
    public static final int btn_time_right=0x7f07002a;
    public static final int btn_upload=0x7f070015;
    public static final int btn_volume=0x7f07002b;
    public static final int cb_send_type=0x7f070032;
    public static final int checkbox=0x7f0700f7;
    /**
     * content, menu_line and bottomRg hold 0x7f0700a0 to 0x7f0700a2, directly below the rb_ and
     * rbOne/rbTwo entries that follow in value order.
     */
    public static final int content=0x7f0700a0;
    public static final int empty_layout_refresh=0x7f070093;
    public static final int et_content=0x7f070033;
    public static final int et_msg=0x7f0700b3;
    public static final int et_nickname=0x7f070026;
    public static final int et_title=0x7f07002f;
    public static final int faceButton=0x7f0700b6;
    public static final int faceCategroyViewPager=0x7f0700be;
    public static final int faceLayout=0x7f0700bd;
    public static final int fuctionViewPager=0x7f0700bb;
    /**
     * Names here mix camelCase and underscores, and each spelling is a distinct field, so a
     * reference must match the exact spelling.
     */
    public static final int gridViewFromMediaChooser=0x7f0700f9;
    public static final int gv_image=0x7f070018;
    public static final int ic_logo=0x7f070031;
    public static final int icon=0x7f0700bf;
    public static final int image_layout=0x7f070017;
    public static final int indicator=0x7f070046;
    public static final int inputBar=0x7f0700b0;
    public static final int input_line=0x7f0700af;
    public static final int iv_arrow=0x7f070075;
    public static final int iv_authen=0x7f070081;
    public static final int iv_avatar=0x7f070061;
    public static final int iv_avatar_private=0x7f070070;
    public static final int iv_badge=0x7f070082;
    public static final int iv_msg=0x7f07009d;
    public static final int iv_music_note=0x7f070069;
    public static final int iv_new=0x7f07006b;
    public static final int iv_perview=0x7f07005c;
    public static final int iv_pic=0x7f07001e;
    public static final int iv_pic_1=0x7f070089;
    public static final int iv_pic_2=0x7f07008a;
    public static final int iv_pic_3=0x7f07008b;
    public static final int iv_top=0x7f070011;
    public static final int iv_txt=0x7f070013;
    /**
     * A field named layout inside this class is unrelated to the R$layout class. R$id.layout is
     * 0x7f070052, while every R$layout constant starts with 0x7f03.
     */
    public static final int layout=0x7f070052;
    public static final int layout_bottom=0x7f07009f;
    public static final int layout_right=0x7f07000c;
    public static final int layout_sas=0x7f07005f;
    public static final int layout_sds=0x7f07005e;
    public static final int layout_sp=0x7f070060;
    public static final int listview=0x7f07000f;
    public static final int listview_pic=0x7f07007b;
    public static final int listview_sub=0x7f070085;
    public static final int ll_detail=0x7f070019;
    public static final int ll_groupinfo=0x7f070076;
    public static final int ll_indicator=0x7f070045;
    public static final int ll_info=0x7f07002e;
    public static final int ll_input=0x7f0700ae;
    public static final int ll_listview=0x7f070058;
    public static final int ll_operation=0x7f07001c;
    public static final int ll_picLayout=0x7f070088;
    public static final int ll_query_more=0x7f070086;
    public static final int ll_root=0x7f070010;
    public static final int ll_subreply=0x7f070042;
    public static final int ll_upload=0x7f070014;
    public static final int ll_userinfo=0x7f070073;
    public static final int loading=0x7f0700d3;
    public static final int mediacontroller_seekbar=0x7f07004b;
    public static final int menu_line=0x7f0700a1;
    /**
     * menu_more here is 0x7f0700aa, but R$layout also declares menu_more, as 0x7f03005e. The same
     * holds for menu_orderby, menu_publish and menu_query_theme, so the class qualifier alone
     * decides which value is used.
     */
    public static final int menu_more=0x7f0700aa;
    public static final int menu_orderby=0x7f0700ab;
    public static final int menu_publish=0x7f0700ac;
    public static final int menu_query_theme=0x7f0700ad;
    public static final int messageEditText=0x7f0700b5;
    public static final int messageInput=0x7f07001b;
    public static final int messageToolBox=0x7f0700b4;
    public static final int moreTypeButton=0x7f0700b7;
    public static final int moreTypeLayout=0x7f0700ba;
    /**
     * none, triangle, underline, bottom and top hold 0x7f070004 to 0x7f070008. That places them
     * below action_bar (0x7f070009) and below every btn_ and tv_ entry.
     */
    public static final int none=0x7f070004;
    public static final int pagePointLayout=0x7f0700bc;
    public static final int progress=0x7f070094;
    public static final int progressBar=0x7f07005b;
    public static final int progress_frame=0x7f0700d1;
    public static final int promoter_frame=0x7f0700d0;
    /**
     * rbOne (0x7f0700a7) and rbTwo (0x7f0700a9) are split by btn_publish (0x7f0700a8). They sit
     * directly after rb_1 to rb_4, which take 0x7f0700a3 to 0x7f0700a6.
     */
    public static final int rbOne=0x7f0700a7;
    public static final int rbTwo=0x7f0700a9;
    public static final int rb_1=0x7f0700a3;
    public static final int rb_2=0x7f0700a4;
    public static final int rb_3=0x7f0700a5;
    public static final int rb_4=0x7f0700a6;
    public static final int refresh=0x7f07001a;
    public static final int rl_empty=0x7f070091;
    public static final int rl_exit=0x7f07003e;
    public static final int rl_feedback=0x7f07003b;
    public static final int rl_info=0x7f0700c6;
    public static final int rl_join=0x7f07003c;
    public static final int rl_logout=0x7f07003f;
    public static final int rl_mine_msg=0x7f07009c;
    public static final int rl_operation=0x7f0700c5;
    public static final int rl_pic=0x7f070068;
    public static final int rl_root=0x7f070044;
    public static final int rl_share=0x7f07003d;
    public static final int rl_toast=0x7f070051;
    public static final int rl_version=0x7f070040;
    public static final int sendButton=0x7f0700b8;
    public static final int send_layout=0x7f0700b2;
    public static final int sliding_tabs=0x7f070025;
    public static final int status_msg=0x7f0700d2;
    public static final int statusbar_next=0x7f0700c3;
    public static final int statusbar_pause=0x7f0700c1;
    public static final int statusbar_resume=0x7f0700c2;
    public static final int statusbar_stop=0x7f0700c4;
    public static final int sub_line=0x7f070084;
    public static final int surfaceview=0x7f070049;
    /**
     * tag_uuid, tag_obj, tag_url and tag_index hold the four lowest values, 0x7f070000 to
     * 0x7f070003. By value the order is uuid, obj, url, index, which differs from their
     * alphabetical order in this list.
     */
    public static final int tag_index=0x7f070003;
    public static final int tag_obj=0x7f070001;
    public static final int tag_url=0x7f070002;
    /**
     * The top byte 0x7f leaves the sign bit clear, so every value in this class is a positive int.
     * For example, 0x7f070000 is 2131165184.
     */
    public static final int tag_uuid=0x7f070000;
    public static final int top=0x7f070008;
    public static final int tracktmsg=0x7f0700c0;
    public static final int triangle=0x7f070005;
    public static final int tvLoad=0x7f07009e;
    public static final int tv_album_name=0x7f07001d;
    public static final int tv_content=0x7f070036;
    public static final int tv_count=0x7f07003a;
    public static final int tv_count_1=0x7f07007a;
    public static final int tv_create_at=0x7f070074;
    public static final int tv_day_num=0x7f07009b;
    public static final int tv_del=0x7f070055;
    public static final int tv_desc=0x7f070020;
    public static final int tv_desc_2=0x7f070043;
    public static final int tv_desc_3=0x7f070034;
    public static final int tv_downloading=0x7f070050;
    public static final int tv_empty=0x7f070090;
    public static final int tv_info=0x7f07002d;
    public static final int tv_join=0x7f070098;
    public static final int tv_log=0x7f070047;
    public static final int tv_love_num=0x7f07009a;
    public static final int tv_name=0x7f070048;
    public static final int tv_nickname=0x7f07001f;
    public static final int tv_play_loading=0x7f07004a;
    public static final int tv_play_num=0x7f07006a;
    public static final int tv_query=0x7f07000b;
    public static final int tv_query_more=0x7f070087;
    public static final int tv_rank=0x7f07006e;
    public static final int tv_reply=0x7f07008f;
    public static final int tv_reply_at=0x7f07006f;
    public static final int tv_reply_num=0x7f070071;
    public static final int tv_reply_status=0x7f070077;
    public static final int tv_resource_name=0x7f0700c7;
    public static final int tv_setting=0x7f070054;
    public static final int tv_subject=0x7f07007d;
    public static final int tv_tab=0x7f070092;
    public static final int tv_test_fraction=0x7f070064;
    public static final int tv_test_name=0x7f070063;
    public static final int tv_test_result=0x7f070065;
    public static final int tv_test_result_desc=0x7f070066;
    public static final int tv_test_time=0x7f070062;
    public static final int tv_threadpost=0x7f07008e;
    public static final int tv_threadpost_at=0x7f07007f;
    public static final int tv_time=0x7f070029;
    public static final int tv_title=0x7f070022;
    public static final int tv_top_no=0x7f07008c;
    public static final int tv_unionName=0x7f07007e;
    public static final int tv_version=0x7f070041;
    /**
     * The umeng_ entries fill an unbroken value block from 0x7f0700d5 to 0x7f0700f4, 32 ids with
     * no other name between them. By value, the common ids come first, then the fb ids, then the
     * update ids, which is also their order by name.
     */
    public static final int umeng_common_icon_view=0x7f0700d5;
    public static final int umeng_common_notification=0x7f0700d9;
    public static final int umeng_common_notification_controller=0x7f0700d6;
    public static final int umeng_common_progress_bar=0x7f0700dc;
    public static final int umeng_common_progress_text=0x7f0700db;
    public static final int umeng_common_rich_notification_cancel=0x7f0700d8;
    public static final int umeng_common_rich_notification_continue=0x7f0700d7;
    public static final int umeng_common_title=0x7f0700da;
    /**
     * The umeng_fb_ ids span 0x7f0700dd to 0x7f0700ec, but not in name order. umeng_fb_container
     * has the first value, 0xdd, while umeng_fb_action_collapse, first by name, is 0xdf.
     */
    public static final int umeng_fb_action_collapse=0x7f0700df;
    public static final int umeng_fb_contact_spinner=0x7f0700e6;
    public static final int umeng_fb_contact_title=0x7f0700de;
    public static final int umeng_fb_container=0x7f0700dd;
    public static final int umeng_fb_reply_content=0x7f0700e9;
    public static final int umeng_fb_reply_date=0x7f0700ea;
    public static final int umeng_fb_reply_item_view_line=0x7f0700e5;
    public static final int umeng_fb_reply_item_view_tag=0x7f0700e4;
    public static final int umeng_fb_reply_list=0x7f0700e3;
    public static final int umeng_fb_resend=0x7f0700eb;
    public static final int umeng_fb_send_btn=0x7f0700e7;
    public static final int umeng_fb_send_content=0x7f0700e8;
    public static final int umeng_fb_send_layout=0x7f0700e1;
    public static final int umeng_fb_spinnerTarget=0x7f0700e0;
    public static final int umeng_fb_swipe_container=0x7f0700e2;
    public static final int umeng_fb_welcome_info=0x7f0700ec;
    /**
     * The umeng_update_ ids take 0x7f0700ed to 0x7f0700f4, ending the block just before
     * update_progress at 0x7f0700f5.
     */
    public static final int umeng_update_content=0x7f0700f0;
    public static final int umeng_update_frame=0x7f0700ed;
    public static final int umeng_update_id_cancel=0x7f0700f3;
    public static final int umeng_update_id_check=0x7f0700f1;
    public static final int umeng_update_id_close=0x7f0700ef;
    public static final int umeng_update_id_ignore=0x7f0700f4;
    public static final int umeng_update_id_ok=0x7f0700f2;
    public static final int umeng_update_wifi_indicator=0x7f0700ee;
    public static final int underline=0x7f070006;
    /**
     * update_progress here is 0x7f0700f5, while R$layout.update_progress is 0x7f030078. Both are
     * plain int, so the compiler does not catch one being passed where the other is meant.
     */
    public static final int update_progress=0x7f0700f5;
    public static final int update_progress_text=0x7f0700f6;
    public static final int upload_layout=0x7f0700b1;
    public static final int viewpager=0x7f070024;
    public static final int xlistview=0x7f070059;
    /**
     * The xlistview_ entries take the top of the range. The footer ids run 0x7f0700fa to
     * 0x7f0700fc and the header ids run 0x7f0700fd to 0x7f070102.
     */
    public static final int xlistview_footer_content=0x7f0700fa;
    public static final int xlistview_footer_hint_textview=0x7f0700fc;
    public static final int xlistview_footer_progressbar=0x7f0700fb;
    public static final int xlistview_header_arrow=0x7f070101;
    public static final int xlistview_header_content=0x7f0700fd;
    public static final int xlistview_header_hint_textview=0x7f0700ff;
    public static final int xlistview_header_progressbar=0x7f070102;
    public static final int xlistview_header_text=0x7f0700fe;
    /**
     * With this entry the class spans 0x7f070000 (tag_uuid) to 0x7f070102
     * (xlistview_header_progressbar). Among the header ids, the time entry at 0x100 falls between
     * hint_textview (0xff) and arrow (0x101).
     */
    public static final int xlistview_header_time=0x7f070100;

    /**
     * The constructor does nothing and no field is per-instance, so an R$id object holds no state
     * and every member is read through the class itself.
     */
    public R$id()
    {
    }
}
