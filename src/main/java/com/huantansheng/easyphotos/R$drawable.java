/*
 * Holds one named int constant per drawable resource, so that code can refer to an image or shape
 * by name and hand the number to Android resource lookups. Every field is public static final with
 * a literal value, and the class is final with only a private constructor, so it is never
 * instantiated or subclassed. Names run in alphabetical order and their values rise in that same
 * order, but with gaps, so an ID cannot be worked out from a field's position.
 */
package com.huantansheng.easyphotos;

/**
 * Callers only read its static fields; there is no state to set up and no order of calls to
 * respect.
 */
public final class R$drawable {
  /**
   * Each field is a Java constant variable, so the compiler copies its value into every class that
   * reads it; editing a number here changes nothing in callers until they are recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131231107;
  
  /**
   * The values step by one through this run, so 2131231107 plus 1 is 2131231108, but no code
   * should depend on that, because later runs break the pattern.
   */
  public static final int abc_action_bar_item_background_material = 2131231108;
  
  public static final int abc_btn_borderless_material = 2131231109;
  
  public static final int abc_btn_check_material = 2131231110;
  
  public static final int abc_btn_check_material_anim = 2131231111;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131231112;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131231113;
  
  public static final int abc_btn_colored_material = 2131231114;
  
  public static final int abc_btn_default_mtrl_shape = 2131231115;
  
  public static final int abc_btn_radio_material = 2131231116;
  
  public static final int abc_btn_radio_material_anim = 2131231117;
  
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
   * Two values between 2131231169 and 2131231172 belong to no field here, so adding one to the
   * previous ID does not reach this one.
   */
  public static final int abc_switch_thumb_material = 2131231172;
  
  public static final int abc_switch_track_mtrl_alpha = 2131231173;
  
  public static final int abc_tab_indicator_material = 2131231174;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131231175;
  
  public static final int abc_text_cursor_material = 2131231176;
  
  /**
   * The step here is 2131231180 minus 2131231176, which is 4, leaving three numbers that no field
   * in this class uses.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131231180;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131231181;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131231182;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131231183;
  
  public static final int abc_textfield_search_material = 2131231184;
  
  public static final int abc_vector_test = 2131231185;
  
  public static final int avd_hide_password = 2131231186;
  
  public static final int avd_show_password = 2131231187;
  
  /**
   * Values skip from 2131231187 to 2131231189, a gap of one unused number.
   */
  public static final int bg_dialog_album_items_background_easy_photos = 2131231189;
  
  public static final int bg_dialog_loading_easy_photos = 2131231190;
  
  public static final int bg_menu_done_easy_photos = 2131231191;
  
  /**
   * A gap of two follows bg_menu_done_easy_photos, at 2131231191 to 2131231194.
   */
  public static final int bg_second_level_menu_easy_photos = 2131231194;
  
  public static final int bg_seek_bar_alpha_easy_photos = 2131231195;
  
  public static final int bg_select_false_easy_photos = 2131231196;
  
  public static final int bg_select_false_unable_easy_photos = 2131231197;
  
  public static final int bg_select_true_easy_photos = 2131231198;
  
  public static final int bg_selected_frame_easy_photos = 2131231199;
  
  public static final int bg_selected_frame_puzzle_easy_photos = 2131231200;
  
  public static final int bg_text_sticker_editor_easy_photos = 2131231201;
  
  /**
   * Ties back to steps of one from here through design_snackbar_background, which ends at
   * 2131231214.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231202;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231203;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131231204;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231205;
  
  public static final int btn_radio_off_mtrl = 2131231206;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231207;
  
  public static final int btn_radio_on_mtrl = 2131231208;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231209;
  
  public static final int design_fab_background = 2131231210;
  
  public static final int design_ic_visibility = 2131231211;
  
  public static final int design_ic_visibility_off = 2131231212;
  
  public static final int design_password_eye = 2131231213;
  
  public static final int design_snackbar_background = 2131231214;
  
  /**
   * The next value is 2131231300, which is 86 above 2131231214, the largest gap so far; lookups
   * that scan a numeric range would pass many IDs that are not listed here.
   */
  public static final int ic_album_item_choose_easy_photos = 2131231300;
  
  public static final int ic_album_items_name_easy_photos = 2131231301;
  
  public static final int ic_arrow_back_easy_photos = 2131231302;
  
  public static final int ic_arrow_down_easy_photos = 2131231303;
  
  public static final int ic_arrow_up_easy_photos = 2131231304;
  
  /**
   * Jumps from 2131231304 to 2131231313, so eight numbers in between are unused in this class.
   */
  public static final int ic_black_easy_photos = 2131231313;
  
  public static final int ic_blue_easy_photos = 2131231314;
  
  public static final int ic_camera_easy_photos = 2131231315;
  
  public static final int ic_clear_easy_photos = 2131231316;
  
  /**
   * 2131231317 is skipped between ic_clear_easy_photos and this entry.
   */
  public static final int ic_cyan_easy_photos = 2131231318;
  
  public static final int ic_delete_easyy_photos = 2131231319;
  
  public static final int ic_edit_easy_photos = 2131231320;
  
  public static final int ic_gray_easy_photos = 2131231321;
  
  public static final int ic_green_easy_photos = 2131231322;
  
  /**
   * The gap from 2131231322 to 2131231329 leaves six numbers without a field.
   */
  public static final int ic_mtrl_checked_circle = 2131231329;
  
  public static final int ic_mtrl_chip_checked_black = 2131231330;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231331;
  
  public static final int ic_mtrl_chip_close_circle = 2131231332;
  
  /**
   * Runs of one resume here and continue through ic_yelow_easy_photos at 2131231348.
   */
  public static final int ic_notifications_easy_photos = 2131231333;
  
  public static final int ic_orange_easy_photos = 2131231334;
  
  public static final int ic_play_easy_photos = 2131231335;
  
  public static final int ic_purple_easy_photos = 2131231336;
  
  public static final int ic_puzzle_corner_easy_photos = 2131231337;
  
  public static final int ic_puzzle_flip_easy_photos = 2131231338;
  
  public static final int ic_puzzle_mirror_easy_photos = 2131231339;
  
  public static final int ic_puzzle_padding_easy_photos = 2131231340;
  
  public static final int ic_puzzle_replace_easy_photos = 2131231341;
  
  public static final int ic_puzzle_rotate_easy_photos = 2131231342;
  
  public static final int ic_red_easy_photos = 2131231343;
  
  public static final int ic_selector_easy_photos = 2131231344;
  
  public static final int ic_selector_true_easy_photos = 2131231345;
  
  public static final int ic_settings_easy_photos = 2131231346;
  
  public static final int ic_white_easy_photos = 2131231347;
  
  public static final int ic_yelow_easy_photos = 2131231348;
  
  /**
   * The value 2131231994 is 646 above the previous field's 2131231348, the widest gap in the
   * class.
   */
  public static final int mtrl_dialog_background = 2131231994;
  
  public static final int mtrl_dropdown_arrow = 2131231995;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231996;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231997;
  
  public static final int mtrl_ic_cancel = 2131231998;
  
  public static final int mtrl_ic_error = 2131231999;
  
  /**
   * 2131232000 is skipped before this entry and 2131232002 after it, so consecutive names here
   * differ by two.
   */
  public static final int mtrl_popupmenu_background = 2131232001;
  
  public static final int mtrl_tabs_default_indicator = 2131232003;
  
  /**
   * Steps of one hold from this field through notify_panel_notification_icon_bg at 2131232016.
   */
  public static final int navigation_empty_icon = 2131232004;
  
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
   * The value 2131232018 lies two above the previous entry.
   */
  public static final int progress_bar_easy_photos = 2131232018;
  
  /**
   * The next value is 2131232121, which is 103 above 2131232018.
   */
  public static final int test_custom_background = 2131232121;
  
  /**
   * 2131232122 has no field here, so this value is two above the one before it.
   */
  public static final int thumb_seek_bar_alpha_easy_photos = 2131232123;
  
  /**
   * These last two values are consecutive, 2131232124 and 2131232125, and 2131232125 is the
   * highest value in the class.
   */
  public static final int tooltip_frame_dark = 2131232124;
  
  public static final int tooltip_frame_light = 2131232125;
  
  /**
   * Making the only constructor private means no instance can be built outside this class, which
   * fits a type that only carries static constants.
   */
  private R$drawable() {}
}
