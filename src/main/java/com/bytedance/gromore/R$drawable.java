/*
 * Maps each drawable name in this package to a fixed int value, so other code can refer to a
 * drawable by name instead of by its raw number. The type has no state and no behaviour beyond
 * these constants, and its private constructor keeps it from being instantiated. Every initializer
 * is a constant expression, so the Java compiler copies the value into each class that reads the
 * field. Editing a number here therefore does not reach callers until they are recompiled too.
 */
package com.bytedance.gromore;

/**
 * Being final, the class cannot be subclassed, and the private constructor at the end stops
 * instantiation, so it acts only as a namespace for the static fields below. Fields are sorted by
 * name in plain character order, and their values rise strictly from top to bottom. Both orders
 * agree, and no two fields share a value, so a lookup from an int back to a name finds at most one
 * field.
 */
public final class R$drawable {
    /**
     * The abc_ fields use values from 2131231107 to 2131231185, but not every number in that
     * range. Three fields down, abc_btn_check_material is 2131231110 while the next field is
     * 2131231112, so an ID cannot be found by adding one to a neighbour's value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231107;
    public static final int abc_action_bar_item_background_material = 2131231108;
    public static final int abc_btn_borderless_material = 2131231109;
    public static final int abc_btn_check_material = 2131231110;
    /**
     * 2131231111 is skipped here: abc_btn_check_material above is 2131231110. Code that walks
     * these IDs as an unbroken run would land on a value that no field in this class holds.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231112;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231113;
    public static final int abc_btn_colored_material = 2131231114;
    public static final int abc_btn_default_mtrl_shape = 2131231115;
    public static final int abc_btn_radio_material = 2131231116;
    /**
     * Another single skip: the field above is 2131231116 and this one is 2131231118, so 2131231117
     * belongs to no field listed here.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231118;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231119;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231120;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231121;
    public static final int abc_cab_background_internal_bg = 2131231122;
    public static final int abc_cab_background_top_material = 2131231123;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231124;
    public static final int abc_control_background_material = 2131231125;
    public static final int abc_dialog_material_background = 2131231126;
    public static final int abc_edit_text_material = 2131231127;
    public static final int abc_ic_ab_back_material = 2131231128;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231129;
    public static final int abc_ic_clear_material = 2131231130;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231131;
    public static final int abc_ic_go_search_api_material = 2131231132;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231133;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231134;
    public static final int abc_ic_menu_overflow_material = 2131231135;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231136;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231137;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231138;
    public static final int abc_ic_search_api_material = 2131231139;
    public static final int abc_ic_voice_search_api_material = 2131231140;
    public static final int abc_item_background_holo_dark = 2131231141;
    public static final int abc_item_background_holo_light = 2131231142;
    public static final int abc_list_divider_material = 2131231143;
    public static final int abc_list_divider_mtrl_alpha = 2131231144;
    public static final int abc_list_focused_holo = 2131231145;
    public static final int abc_list_longpressed_holo = 2131231146;
    public static final int abc_list_pressed_holo_dark = 2131231147;
    public static final int abc_list_pressed_holo_light = 2131231148;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231149;
    public static final int abc_list_selector_background_transition_holo_light = 2131231150;
    public static final int abc_list_selector_disabled_holo_dark = 2131231151;
    public static final int abc_list_selector_disabled_holo_light = 2131231152;
    public static final int abc_list_selector_holo_dark = 2131231153;
    public static final int abc_list_selector_holo_light = 2131231154;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231155;
    public static final int abc_popup_background_mtrl_mult = 2131231156;
    public static final int abc_ratingbar_indicator_material = 2131231157;
    public static final int abc_ratingbar_material = 2131231158;
    public static final int abc_ratingbar_small_material = 2131231159;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231160;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231161;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231162;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231163;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231164;
    public static final int abc_seekbar_thumb_material = 2131231165;
    public static final int abc_seekbar_tick_mark_material = 2131231166;
    public static final int abc_seekbar_track_material = 2131231167;
    public static final int abc_spinner_mtrl_am_alpha = 2131231168;
    public static final int abc_spinner_textfield_background_material = 2131231169;
    /**
     * The values jump by three here, from 2131231169 on the line above to 2131231172. That leaves
     * 2131231170 and 2131231171 with no field in this class.
     */
    public static final int abc_switch_thumb_material = 2131231172;
    public static final int abc_switch_track_mtrl_alpha = 2131231173;
    public static final int abc_tab_indicator_material = 2131231174;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231175;
    public static final int abc_text_cursor_material = 2131231176;
    /**
     * Three numbers, 2131231177 to 2131231179, fall between abc_text_cursor_material at 2131231176
     * and this field at 2131231180.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231180;
    public static final int abc_textfield_default_mtrl_alpha = 2131231181;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231182;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231183;
    public static final int abc_textfield_search_material = 2131231184;
    /**
     * Last of the abc_ group at 2131231185. The next field, bg_round_blue, starts at 2131231192,
     * so the two groups are not adjacent in value even though they are adjacent in name order.
     */
    public static final int abc_vector_test = 2131231185;
    /**
     * The two bg_round_ fields hold consecutive values, 2131231192 and 2131231193.
     */
    public static final int bg_round_blue = 2131231192;
    public static final int bg_round_white = 2131231193;
    /**
     * The ic_launcher_ pair sits far from its neighbours: 2131231324 follows bg_round_white's
     * 2131231193, a gap of 131. The two values in the pair are consecutive.
     */
    public static final int ic_launcher_background = 2131231324;
    public static final int ic_launcher_foreground = 2131231325;
    /**
     * Another wide jump, from 2131231325 to 2131231974. Value order still follows name order,
     * since "live" sorts after "ic" and before "notification".
     */
    public static final int live_loading_anim = 2131231974;
    public static final int live_loading_background = 2131231975;
    /**
     * From here through notify_panel_notification_icon_bg, twelve fields hold the twelve
     * consecutive values 2131232005 to 2131232016 with no gap. notification_tile_bg sorts before
     * notify_panel_ because "notifi" comes before "notify".
     */
    public static final int notification_action_background = 2131232005;
    public static final int notification_bg = 2131232006;
    public static final int notification_bg_low = 2131232007;
    public static final int notification_bg_low_normal = 2131232008;
    public static final int notification_bg_low_pressed = 2131232009;
    public static final int notification_bg_normal = 2131232010;
    public static final int notification_bg_normal_pressed = 2131232011;
    public static final int notification_icon_background = 2131232012;
    public static final int notification_template_icon_bg = 2131232013;
    public static final int notification_template_icon_low_bg = 2131232014;
    public static final int notification_tile_bg = 2131232015;
    public static final int notify_panel_notification_icon_bg = 2131232016;
    /**
     * From this field to the last constant, 159 fields hold the 159 consecutive values 2131232124
     * through 2131232282 with no gap. Within this stretch only, a field's value is
     * tooltip_frame_dark's value plus its offset in the list. For example,
     * tt_ad_download_progress_bar_horizontal two lines down is 2131232124 + 2 = 2131232126.
     */
    public static final int tooltip_frame_dark = 2131232124;
    public static final int tooltip_frame_light = 2131232125;
    /**
     * The tt_ fields continue the unbroken run begun by tooltip_frame_dark. Names such as
     * tt_dislike_icon2 sort before tt_dislike_icon_inter_night because the digit '2' precedes '_'
     * in character order.
     */
    public static final int tt_ad_download_progress_bar_horizontal = 2131232126;
    public static final int tt_ad_logo = 2131232127;
    public static final int tt_ad_logo_backup = 2131232128;
    public static final int tt_ad_logo_new = 2131232129;
    public static final int tt_ad_logo_small = 2131232130;
    public static final int tt_ad_skip_btn_bg = 2131232131;
    public static final int tt_adapter_baidu_logo = 2131232132;
    public static final int tt_adapter_gdt_logo = 2131232133;
    public static final int tt_adapter_ks_logo = 2131232134;
    public static final int tt_adl_action_bg = 2131232135;
    public static final int tt_adl_action_new_bg = 2131232136;
    public static final int tt_adl_download_progress_bar_horizontal = 2131232137;
    public static final int tt_adl_download_progress_bar_horizontal_new = 2131232138;
    public static final int tt_adl_install_action_bg = 2131232139;
    public static final int tt_app_detail_back_btn = 2131232140;
    public static final int tt_app_detail_black = 2131232141;
    public static final int tt_app_detail_info = 2131232142;
    public static final int tt_appdownloader_action_bg = 2131232143;
    public static final int tt_appdownloader_action_new_bg = 2131232144;
    public static final int tt_appdownloader_ad_detail_download_progress = 2131232145;
    public static final int tt_appdownloader_detail_download_success_bg = 2131232146;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 2131232147;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131232148;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131232149;
    public static final int tt_arrow_down = 2131232150;
    public static final int tt_arrow_left = 2131232151;
    public static final int tt_arrow_right = 2131232152;
    public static final int tt_arrow_up = 2131232153;
    public static final int tt_back_video = 2131232154;
    public static final int tt_blue_hand = 2131232155;
    public static final int tt_browser_progress_style = 2131232156;
    public static final int tt_close_btn = 2131232157;
    public static final int tt_close_move_details_normal = 2131232158;
    public static final int tt_copy_privacy_url_btn = 2131232159;
    public static final int tt_coupon_bg = 2131232160;
    public static final int tt_dislike_icon = 2131232161;
    public static final int tt_dislike_icon2 = 2131232162;
    public static final int tt_dislike_icon_inter_night = 2131232163;
    public static final int tt_dislike_icon_night = 2131232164;
    public static final int tt_download_btn_bg = 2131232165;
    public static final int tt_download_dialog_btn_bg = 2131232166;
    public static final int tt_ecomm_page_backup_img = 2131232167;
    public static final int tt_ecomm_page_btn_bg = 2131232168;
    public static final int tt_ecomm_page_line = 2131232169;
    public static final int tt_enlarge_video = 2131232170;
    public static final int tt_forward_video = 2131232171;
    public static final int tt_ic_back_light = 2131232172;
    public static final int tt_ic_top_again_bg = 2131232173;
    public static final int tt_ic_top_arrow_right = 2131232174;
    public static final int tt_icon_live_video = 2131232175;
    public static final int tt_im_fs_handle = 2131232176;
    public static final int tt_im_fs_tip = 2131232177;
    public static final int tt_live_ad_loading_btn_status = 2131232178;
    public static final int tt_live_ad_status_icon = 2131232179;
    public static final int tt_live_avatar_bg = 2131232180;
    public static final int tt_live_feed_status_icon = 2131232181;
    public static final int tt_live_icon_red = 2131232182;
    public static final int tt_live_loading = 2131232183;
    public static final int tt_live_video_loading_progress = 2131232184;
    public static final int tt_lu_backup_img = 2131232185;
    public static final int tt_mute = 2131232186;
    public static final int tt_new_pause_video = 2131232187;
    public static final int tt_new_play_video = 2131232188;
    public static final int tt_normalscreen_loading = 2131232189;
    public static final int tt_open_app_detail_download_btn_bg = 2131232190;
    public static final int tt_open_app_detail_list_item = 2131232191;
    public static final int tt_play_movebar_textpage = 2131232192;
    public static final int tt_playable_btn_bk = 2131232193;
    public static final int tt_playable_game_icon = 2131232194;
    public static final int tt_ratingbar_empty_star2 = 2131232195;
    public static final int tt_ratingbar_full_star2 = 2131232196;
    public static final int tt_refreshing_video_textpage = 2131232197;
    public static final int tt_refreshing_video_textpage_normal = 2131232198;
    public static final int tt_refreshing_video_textpage_pressed = 2131232199;
    /**
     * The tt_reward_ fields keep name order among themselves too. For example,
     * tt_reward_chest_gift2 (2131232207) comes before tt_reward_chest_gift_open2 (2131232208)
     * because '2' precedes '_'.
     */
    public static final int tt_retain_gift = 2131232200;
    public static final int tt_reward_again_gift = 2131232201;
    public static final int tt_reward_auth_gold_icon = 2131232202;
    public static final int tt_reward_box_time_bg = 2131232203;
    public static final int tt_reward_browse_multi_icon = 2131232204;
    public static final int tt_reward_chest_box = 2131232205;
    public static final int tt_reward_chest_btn_bg = 2131232206;
    public static final int tt_reward_chest_gift2 = 2131232207;
    public static final int tt_reward_chest_gift_open2 = 2131232208;
    public static final int tt_reward_chest_tip = 2131232209;
    public static final int tt_reward_coin = 2131232210;
    public static final int tt_reward_dislike_icon = 2131232211;
    public static final int tt_reward_full_feedback = 2131232212;
    public static final int tt_reward_full_mute = 2131232213;
    public static final int tt_reward_full_unmute = 2131232214;
    public static final int tt_right_arrow = 2131232215;
    public static final int tt_saas_close = 2131232216;
    public static final int tt_shadow_fullscreen_top = 2131232217;
    public static final int tt_shop_page_red_bag = 2131232218;
    public static final int tt_shop_page_return = 2131232219;
    public static final int tt_shrink_fullscreen = 2131232220;
    public static final int tt_shrink_video = 2131232221;
    public static final int tt_skip_btn = 2131232222;
    public static final int tt_splash_ad_backup_bg = 2131232223;
    public static final int tt_splash_ad_backup_btn_bg = 2131232224;
    public static final int tt_splash_arrow = 2131232225;
    public static final int tt_splash_card_btn_bg = 2131232226;
    public static final int tt_splash_card_close = 2131232227;
    public static final int tt_splash_card_feedback_bg = 2131232228;
    public static final int tt_splash_card_shake = 2131232229;
    public static final int tt_splash_click_bar_go = 2131232230;
    public static final int tt_splash_hand = 2131232231;
    public static final int tt_splash_hand2 = 2131232232;
    public static final int tt_splash_hand3 = 2131232233;
    public static final int tt_splash_mute = 2131232234;
    public static final int tt_splash_rock = 2131232235;
    public static final int tt_splash_shake_hand = 2131232236;
    public static final int tt_splash_slide_right_bg = 2131232237;
    public static final int tt_splash_slide_right_circle = 2131232238;
    /**
     * tt_splash_slide_up_10 sorts before tt_splash_slide_up_arrow because '1' precedes 'a'. Its
     * value, 2131232239, is one below the arrow field's 2131232240, as the unbroken run requires.
     */
    public static final int tt_splash_slide_up_10 = 2131232239;
    public static final int tt_splash_slide_up_arrow = 2131232240;
    public static final int tt_splash_slide_up_bg = 2131232241;
    public static final int tt_splash_slide_up_circle = 2131232242;
    public static final int tt_splash_slide_up_finger = 2131232243;
    public static final int tt_splash_twist = 2131232244;
    public static final int tt_splash_unlock_btn_bg = 2131232245;
    public static final int tt_splash_unlock_icon_empty = 2131232246;
    public static final int tt_splash_unlock_image_arrow = 2131232247;
    public static final int tt_splash_unlock_image_go = 2131232248;
    public static final int tt_splash_unmute = 2131232249;
    public static final int tt_star = 2131232250;
    public static final int tt_star_empty_bg = 2131232251;
    public static final int tt_star_full_bg = 2131232252;
    public static final int tt_star_thick = 2131232253;
    public static final int tt_stop_movebar_textpage = 2131232254;
    public static final int tt_suggestion_logo = 2131232255;
    public static final int tt_tooltip_people = 2131232256;
    public static final int tt_ugen_back = 2131232257;
    public static final int tt_ugen_close = 2131232258;
    public static final int tt_ugen_logo = 2131232259;
    public static final int tt_ugen_muted = 2131232260;
    public static final int tt_ugen_rating_star = 2131232261;
    public static final int tt_ugen_unmuted = 2131232262;
    public static final int tt_unmute = 2131232263;
    public static final int tt_user = 2131232264;
    public static final int tt_video_close_drawable = 2131232265;
    public static final int tt_video_loading_progress_bar = 2131232266;
    public static final int tt_white_hand = 2131232267;
    public static final int tt_white_righterbackicon_titlebar = 2131232268;
    public static final int tt_white_slide_up = 2131232269;
    public static final int tt_wriggle_union = 2131232270;
    public static final int tt_wriggle_union_white = 2131232271;
    /**
     * The ttdownloader_ fields come after every tt_ field because '_' precedes 'd' in character
     * order. The run of values carries on across the boundary: tt_wriggle_union_white is
     * 2131232271 and this field is 2131232272.
     */
    public static final int ttdownloader_bg_appinfo_btn = 2131232272;
    public static final int ttdownloader_bg_appinfo_dialog = 2131232273;
    public static final int ttdownloader_bg_button_blue_corner = 2131232274;
    public static final int ttdownloader_bg_kllk_btn1 = 2131232275;
    public static final int ttdownloader_bg_kllk_btn2 = 2131232276;
    public static final int ttdownloader_bg_transparent = 2131232277;
    public static final int ttdownloader_bg_white_corner = 2131232278;
    public static final int ttdownloader_dash_line = 2131232279;
    public static final int ttdownloader_icon_back_arrow = 2131232280;
    public static final int ttdownloader_icon_download = 2131232281;
    /**
     * The largest value in the class, 2131232282, is still below Integer.MAX_VALUE (2147483647).
     * Every constant here is therefore a positive int with no overflow. Because each one is a
     * compile-time constant, any of them can serve as a case label in a switch.
     */
    public static final int ttdownloader_icon_yes = 2131232282;

    /**
     * The constructor is private and empty, so no code outside this class can create an instance.
     * Callers reach the constants only through static access such as R$drawable.tt_close_btn.
     */
    private R$drawable() {
    }
}
