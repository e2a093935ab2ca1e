/*
 * Holds integer IDs for the app's mipmap image resources, one public constant per entry, so code
 * can pass a number to Android APIs such as Resources or ImageView.setImageResource instead of
 * naming an image file. Every value starts with 0x7f0f, which is package byte 0x7f followed by a
 * single resource-type byte. The low 16 bits count up by one per entry, from 0x0000 to 0x0110, in
 * the lexicographic order of the field names. The class holds no state and no methods, and its
 * private constructor keeps it from being instantiated.
 */
package com.dallario.newaudio3;

/**
 * Final with a private constructor, so the class is only a namespace for the constants below;
 * nothing can subclass it or create an instance of it.
 */
public final class R$mipmap {
  /**
   * Entry index 0x0000 goes to the first name in sort order. Each value must match the resource
   * table packaged with the app: a lookup with a stale ID either finds a different image or throws
   * Resources.NotFoundException.
   */
  public static final int aa_gd_banner_0313_m_001 = 0x7f0f0000;

  /**
   * As a static final int with a constant initializer, this is a compile-time constant, and Java
   * copies its value into every class that reads it. A changed value takes effect only once each
   * of those classes is rebuilt.
   */
  public static final int aa_gd_bd_0313_m_002 = 0x7f0f0001;

  public static final int aa_gd_bj_0313_m_003 = 0x7f0f0002;

  public static final int aa_gd_bz_0313_m_004 = 0x7f0f0003;

  /**
   * The digits at the end of a name do not set its ID. This field ends in 005 but holds index
   * 0x0004, because only its sort position among the names counts.
   */
  public static final int aa_gd_df_0313_m_005 = 0x7f0f0004;

  public static final int aa_gd_dr_0313_m_006 = 0x7f0f0005;

  public static final int aa_gd_fm_0313_m_007 = 0x7f0f0006;

  public static final int aa_gd_hy_0313_m_008 = 0x7f0f0007;

  public static final int aa_gd_jj_0313_m_009 = 0x7f0f0008;

  public static final int aa_gd_jz_0313_m_010 = 0x7f0f0009;

  public static final int aa_gd_kb_0313_m_011 = 0x7f0f000a;

  public static final int aa_gd_lts_0313_m_012 = 0x7f0f000b;

  public static final int aa_gd_ly_0313_m_013 = 0x7f0f000c;

  public static final int aa_gd_pj_0313_m_014 = 0x7f0f000d;

  public static final int aa_gd_rs_0313_m_015 = 0x7f0f000e;

  public static final int aa_gd_tz_0313_m_016 = 0x7f0f000f;

  public static final int aa_gd_yl_0313_m_017 = 0x7f0f0010;

  public static final int aa_gd_yptq_0313_m_018 = 0x7f0f0011;

  public static final int aa_gd_zh_0313_m_019 = 0x7f0f0012;

  /**
   * Index 0x13 is 19. The 19 aa_gd_ names before this field fill 0x00 to 0x12, and this name sorts
   * after all of them because "l" comes after "g".
   */
  public static final int aa_launch = 0x7f0f0013;

  /**
   * Follows aa_launch directly at 0x14 because a name that extends another name sorts right after
   * it.
   */
  public static final int aa_launch_round = 0x7f0f0014;

  public static final int aa_sy_bg_0313_m_020 = 0x7f0f0015;

  /**
   * The first name starting with "b" gets 0x16, directly after the last aa_ entry at 0x15, so
   * there are no gaps where the name prefix changes.
   */
  public static final int bg_base_transparent = 0x7f0f0016;

  public static final int btn_fh_white_0313_m_021 = 0x7f0f0017;

  /**
   * Starts the ic_01 to ic_09 run at 0x18, which is 24.
   */
  public static final int ic_01 = 0x7f0f0018;

  public static final int ic_02 = 0x7f0f0019;

  public static final int ic_03 = 0x7f0f001a;

  public static final int ic_04 = 0x7f0f001b;

  public static final int ic_05 = 0x7f0f001c;

  public static final int ic_06 = 0x7f0f001d;

  public static final int ic_07 = 0x7f0f001e;

  public static final int ic_08 = 0x7f0f001f;

  /**
   * 0x20, or 32, is ic_01's 24 plus 8 steps. The zero-padded numbers in these names keep sort
   * order and numeric order the same here.
   */
  public static final int ic_09 = 0x7f0f0020;

  /**
   * Holds 0x21 (33) even though its name ends in 282, a second case showing that the number in a
   * name has no bearing on the ID.
   */
  public static final int ic_add_to_0313_m_282 = 0x7f0f0021;

  public static final int ic_audio_pj_0313_m_022 = 0x7f0f0022;

  public static final int ic_audio_tq_0313_m_023 = 0x7f0f0023;

  public static final int ic_back = 0x7f0f0024;

  public static final int ic_back_02 = 0x7f0f0025;

  public static final int ic_base_title_back = 0x7f0f0026;

  public static final int ic_bq_empty_0313_m_024 = 0x7f0f0027;

  public static final int ic_close_0313_m_025 = 0x7f0f0028;

  public static final int ic_controller_easy_photos = 0x7f0f0029;

  public static final int ic_czyy_0313_m_026 = 0x7f0f002a;

  public static final int ic_data_empty = 0x7f0f002b;

  /**
   * Differs from ic_data_empty only by a suffix, yet the two are separate resources with separate
   * IDs (0x2b and 0x2c). Putting one in place of the other changes what is drawn.
   */
  public static final int ic_data_empty_0313_m_283 = 0x7f0f002c;

  public static final int ic_default_avatar = 0x7f0f002d;

  public static final int ic_delete_easy_photos = 0x7f0f002e;

  public static final int ic_down = 0x7f0f002f;

  public static final int ic_editor_easy_photos = 0x7f0f0030;

  public static final int ic_ffmepg_delete = 0x7f0f0031;

  /**
   * The _01 to _06 names take the consecutive IDs 0x32 to 0x37. Computing one of them from another
   * by offset works only while no other name sorts between them.
   */
  public static final int ic_main_bottom_01 = 0x7f0f0032;

  public static final int ic_main_bottom_02 = 0x7f0f0033;

  public static final int ic_main_bottom_03 = 0x7f0f0034;

  public static final int ic_main_bottom_04 = 0x7f0f0035;

  public static final int ic_main_bottom_05 = 0x7f0f0036;

  public static final int ic_main_bottom_06 = 0x7f0f0037;

  /**
   * The _my_ names come after _06 because "m" sorts after any digit, which places them at 0x38 and
   * 0x39.
   */
  public static final int ic_main_bottom_my_01 = 0x7f0f0038;

  public static final int ic_main_bottom_my_02 = 0x7f0f0039;

  public static final int ic_menu_top_1_0313_m_036 = 0x7f0f003a;

  public static final int ic_menu_top_2_0313_m_037 = 0x7f0f003b;

  public static final int ic_menu_top_3_0313_m_038 = 0x7f0f003c;

  public static final int ic_metronome_pause_0313_m_039 = 0x7f0f003d;

  public static final int ic_metronome_play_0313_m_040 = 0x7f0f003e;

  public static final int ic_metronome_set_0313_m_041 = 0x7f0f003f;

  public static final int ic_mirror_easy_photos = 0x7f0f0040;

  public static final int ic_more = 0x7f0f0041;

  /**
   * The four note_block names fill 0x42 to 0x45 in the order of their two-digit numbers.
   */
  public static final int ic_note_block_01_0313_m_042 = 0x7f0f0042;

  public static final int ic_note_block_02_0313_m_043 = 0x7f0f0043;

  public static final int ic_note_block_03_0313_m_044 = 0x7f0f0044;

  public static final int ic_note_block_04_0313_m_045 = 0x7f0f0045;

  public static final int ic_ok = 0x7f0f0046;

  public static final int ic_piano_button_01_0313_m_046 = 0x7f0f0047;

  public static final int ic_piano_button_02_0313_m_047 = 0x7f0f0048;

  public static final int ic_piano_top_bg_01_0313_m_048 = 0x7f0f0049;

  public static final int ic_piano_top_bg_02_0313_m_049 = 0x7f0f004a;

  public static final int ic_preview = 0x7f0f004b;

  public static final int ic_rotate_easy_photos = 0x7f0f004c;

  /**
   * Sorting on the full name puts the ic_yz_ entries (0x4d, 0x4e) ahead of every icon_ entry,
   * because "_" after "ic" sorts before "o".
   */
  public static final int ic_yz_gq_0313_m_050 = 0x7f0f004d;

  public static final int ic_yz_jt_0313_m_051 = 0x7f0f004e;

  public static final int icon_bpm_add_0313_m_052 = 0x7f0f004f;

  public static final int icon_bpm_reduce_0313_m_053 = 0x7f0f0050;

  public static final int icon_cover_01_0313_m_054 = 0x7f0f0051;

  public static final int icon_cover_02_0313_m_055 = 0x7f0f0052;

  public static final int icon_cover_03_0313_m_056 = 0x7f0f0053;

  public static final int icon_cover_04_0313_m_057 = 0x7f0f0054;

  public static final int icon_cover_05_0313_m_058 = 0x7f0f0055;

  public static final int icon_edit = 0x7f0f0056;

  public static final int icon_meter_note_1_0313_m_059 = 0x7f0f0057;

  public static final int icon_meter_note_2_0313_m_060 = 0x7f0f0058;

  public static final int icon_meter_note_add_0313_m_061 = 0x7f0f0059;

  public static final int icon_meter_note_reduce_0313_m_062 = 0x7f0f005a;

  public static final int icon_metronome_course_detail_bg_0313_m_063 = 0x7f0f005b;

  public static final int icon_metronome_rotate_bg_0313_m_064 = 0x7f0f005c;

  public static final int icon_mine_head_0313_m_065 = 0x7f0f005d;

  public static final int icon_pause_black_0313_m_066 = 0x7f0f005e;

  public static final int icon_play_black_0313_m_067 = 0x7f0f005f;

  public static final int icon_preview_bg = 0x7f0f0060;

  public static final int icon_tyq_jc_0313_m_068 = 0x7f0f0061;

  public static final int icon_wd_fwtk_0313_m_069 = 0x7f0f0062;

  /**
   * This plain name takes 0x63 and its suffixed twin takes 0x64. Looking up one of them by its
   * string name with getIdentifier never returns the other.
   */
  public static final int icon_wd_gxhtj = 0x7f0f0063;

  public static final int icon_wd_gxhtj_0313_m_070 = 0x7f0f0064;

  public static final int icon_wd_gywm = 0x7f0f0065;

  public static final int icon_wd_gywm_0313_m_071 = 0x7f0f0066;

  public static final int icon_wd_jcgz_0313_m_072 = 0x7f0f0067;

  /**
   * In the icon_wd_ group some names appear both plain and with a suffix while others appear in
   * only one form, so code must not assume every plain name has a suffixed partner.
   */
  public static final int icon_wd_qlhc = 0x7f0f0068;

  public static final int icon_wd_qlhc_0313_m_073 = 0x7f0f0069;

  public static final int icon_wd_sytk = 0x7f0f006a;

  public static final int icon_wd_yjfk = 0x7f0f006b;

  public static final int icon_wd_yjfk_0313_m_074 = 0x7f0f006c;

  public static final int icon_wd_yszc = 0x7f0f006d;

  public static final int iv_record_start_0313_m_075 = 0x7f0f006e;

  public static final int iv_record_stop_0313_m_076 = 0x7f0f006f;

  /**
   * The l group begins here at 0x70, right after the iv_ entries end at 0x6f.
   */
  public static final int live_loading = 0x7f0f0070;

  public static final int live_loading_cancel = 0x7f0f0071;

  public static final int play_scale_a_0313_m_077 = 0x7f0f0072;

  public static final int vba_bg_10_0313_m_285 = 0x7f0f0073;

  public static final int vba_effect_tab1_0313_m_286 = 0x7f0f0074;

  public static final int vba_effect_tab2_0313_m_287 = 0x7f0f0075;

  public static final int vba_effect_tab3_0313_m_288 = 0x7f0f0076;

  public static final int vba_effect_tab4_0313_m_289 = 0x7f0f0077;

  public static final int vba_effect_tab5_0313_m_290 = 0x7f0f0078;

  public static final int vba_effect_tab6_0313_m_291 = 0x7f0f0079;

  /**
   * Opens the numbered vba_ic_ run at 0x7a (122), which continues one index per number up to
   * vba_ic_53.
   */
  public static final int vba_ic_08_0313_m_292 = 0x7f0f007a;

  public static final int vba_ic_09_0313_m_293 = 0x7f0f007b;

  public static final int vba_ic_10_0313_m_294 = 0x7f0f007c;

  public static final int vba_ic_11_0313_m_295 = 0x7f0f007d;

  public static final int vba_ic_12_0313_m_296 = 0x7f0f007e;

  public static final int vba_ic_13_0313_m_297 = 0x7f0f007f;

  public static final int vba_ic_14_0313_m_298 = 0x7f0f0080;

  public static final int vba_ic_15_0313_m_299 = 0x7f0f0081;

  public static final int vba_ic_16_0313_m_300 = 0x7f0f0082;

  public static final int vba_ic_17_0313_m_301 = 0x7f0f0083;

  public static final int vba_ic_18_0313_m_302 = 0x7f0f0084;

  public static final int vba_ic_19_0313_m_303 = 0x7f0f0085;

  public static final int vba_ic_20_0313_m_304 = 0x7f0f0086;

  public static final int vba_ic_21_0313_m_305 = 0x7f0f0087;

  public static final int vba_ic_22_0313_m_306 = 0x7f0f0088;

  public static final int vba_ic_23_0313_m_307 = 0x7f0f0089;

  public static final int vba_ic_24_0313_m_308 = 0x7f0f008a;

  public static final int vba_ic_25_0313_m_309 = 0x7f0f008b;

  public static final int vba_ic_26_0313_m_310 = 0x7f0f008c;

  public static final int vba_ic_27_0313_m_311 = 0x7f0f008d;

  public static final int vba_ic_28_0313_m_312 = 0x7f0f008e;

  public static final int vba_ic_29_0313_m_313 = 0x7f0f008f;

  public static final int vba_ic_30_0313_m_314 = 0x7f0f0090;

  public static final int vba_ic_31_0313_m_315 = 0x7f0f0091;

  public static final int vba_ic_32_0313_m_316 = 0x7f0f0092;

  public static final int vba_ic_33_0313_m_317 = 0x7f0f0093;

  public static final int vba_ic_34_0313_m_318 = 0x7f0f0094;

  public static final int vba_ic_35_0313_m_319 = 0x7f0f0095;

  public static final int vba_ic_36_0313_m_320 = 0x7f0f0096;

  public static final int vba_ic_37_0313_m_321 = 0x7f0f0097;

  public static final int vba_ic_38_0313_m_322 = 0x7f0f0098;

  public static final int vba_ic_39_0313_m_323 = 0x7f0f0099;

  public static final int vba_ic_40_0313_m_324 = 0x7f0f009a;

  public static final int vba_ic_41_0313_m_325 = 0x7f0f009b;

  public static final int vba_ic_42_0313_m_326 = 0x7f0f009c;

  public static final int vba_ic_43_0313_m_327 = 0x7f0f009d;

  public static final int vba_ic_44_0313_m_328 = 0x7f0f009e;

  public static final int vba_ic_45_0313_m_329 = 0x7f0f009f;

  public static final int vba_ic_46_0313_m_330 = 0x7f0f00a0;

  public static final int vba_ic_47_0313_m_331 = 0x7f0f00a1;

  public static final int vba_ic_48_0313_m_332 = 0x7f0f00a2;

  public static final int vba_ic_49_0313_m_333 = 0x7f0f00a3;

  public static final int vba_ic_50_0313_m_334 = 0x7f0f00a4;

  public static final int vba_ic_51_0313_m_335 = 0x7f0f00a5;

  public static final int vba_ic_52_0313_m_336 = 0x7f0f00a6;

  /**
   * 0xa7 (167) is 45 steps after vba_ic_08 at 0x7a (122), one step for each number from 08 to 53,
   * so the run has no holes.
   */
  public static final int vba_ic_53_0313_m_337 = 0x7f0f00a7;

  public static final int vba_ic_add_0313_m_338 = 0x7f0f00a8;

  public static final int vba_ic_add_audio = 0x7f0f00a9;

  public static final int vba_ic_anchor_left_cut_0313_m_339 = 0x7f0f00aa;

  public static final int vba_ic_anchor_right_cut_0313_m_340 = 0x7f0f00ab;

  public static final int vba_ic_au_fr_0313_m_341 = 0x7f0f00ac;

  public static final int vba_ic_au_fr_white_0313_m_342 = 0x7f0f00ad;

  public static final int vba_ic_audition_0313_m_343 = 0x7f0f00ae;

  public static final int vba_ic_back_two = 0x7f0f00af;

  /**
   * The _02_ name (0xb0) sorts ahead of the name with no 02 (0xb1): both share the prefix
   * "vba_ic_blend_play_0" and then "2" sorts before "3". The same rule orders the set and down
   * pairs below it.
   */
  public static final int vba_ic_blend_play_02_0313_m_346 = 0x7f0f00b0;

  public static final int vba_ic_blend_play_0313_m_345 = 0x7f0f00b1;

  public static final int vba_ic_blend_set_02_0313_m_348 = 0x7f0f00b2;

  public static final int vba_ic_blend_set_0313_m_347 = 0x7f0f00b3;

  public static final int vba_ic_delete_0313_m_349 = 0x7f0f00b4;

  public static final int vba_ic_delete_audio = 0x7f0f00b5;

  public static final int vba_ic_down_02_0313_m_351 = 0x7f0f00b6;

  public static final int vba_ic_down_0313_m_350 = 0x7f0f00b7;

  public static final int vba_ic_down_ok_0313_m_352 = 0x7f0f00b8;

  public static final int vba_ic_drop_down_0313_m_353 = 0x7f0f00b9;

  public static final int vba_ic_ic_upend_0313_m_354 = 0x7f0f00ba;

  public static final int vba_ic_left_0313_m_355 = 0x7f0f00bb;

  /**
   * "more02" comes before "more_" (0xbc against 0xbd) because the character "0" has a lower code
   * than "_".
   */
  public static final int vba_ic_more02_0313_m_357 = 0x7f0f00bc;

  public static final int vba_ic_more_0313_m_356 = 0x7f0f00bd;

  public static final int vba_ic_music_0313_m_358 = 0x7f0f00be;

  public static final int vba_ic_music_add_0313_m_359 = 0x7f0f00bf;

  public static final int vba_ic_play = 0x7f0f00c0;

  public static final int vba_ic_pull_up_0313_m_361 = 0x7f0f00c1;

  public static final int vba_ic_right_0313_m_362 = 0x7f0f00c2;

  public static final int vba_ic_save_0313_m_363 = 0x7f0f00c3;

  public static final int vba_ic_se = 0x7f0f00c4;

  public static final int vba_ic_se_un = 0x7f0f00c5;

  public static final int vba_ic_stop = 0x7f0f00c6;

  public static final int vba_ic_switch_off_0313_m_367 = 0x7f0f00c7;

  public static final int vba_ic_switch_on_0313_m_368 = 0x7f0f00c8;

  public static final int vba_ic_text_edit_0313_m_369 = 0x7f0f00c9;

  /**
   * The unsuffixed time_add entry (0xca) comes before time_add_audio (0xcb) because a prefix sorts
   * first.
   */
  public static final int vba_ic_time_add = 0x7f0f00ca;

  public static final int vba_ic_time_add_audio_0313_m_371 = 0x7f0f00cb;

  public static final int vba_ic_time_reduce = 0x7f0f00cc;

  /**
   * Takes 0xcd, directly after time_reduce at 0xcc, since appending "_bg" places it next in sort
   * order.
   */
  public static final int vba_ic_time_reduce_bg = 0x7f0f00cd;

  public static final int vba_ic_warn_0313_m_373 = 0x7f0f00ce;

  public static final int vba_ic_zfile_aduio_pause_0313_m_374 = 0x7f0f00cf;

  public static final int vba_ic_zfile_audio_play_0313_m_375 = 0x7f0f00d0;

  public static final int vba_icon_accompaniment_0313_m_376 = 0x7f0f00d1;

  public static final int vba_icon_ad_0313_m_377 = 0x7f0f00d2;

  public static final int vba_icon_add_audio_0313_m_378 = 0x7f0f00d3;

  public static final int vba_icon_decibel_add_0313_m_379 = 0x7f0f00d4;

  public static final int vba_icon_decibel_reduce_0313_m_380 = 0x7f0f00d5;

  public static final int vba_icon_default_cover_0313_m_381 = 0x7f0f00d6;

  public static final int vba_icon_delete_tag_0313_m_382 = 0x7f0f00d7;

  public static final int vba_icon_dialog_cancel_0313_m_383 = 0x7f0f00d8;

  public static final int vba_icon_dialog_ok_0313_m_384 = 0x7f0f00d9;

  public static final int vba_icon_edit_0313_m_385 = 0x7f0f00da;

  /**
   * vba_icon_effect_01 to vba_icon_effect_08 take 0xdb to 0xe2, and the named effect entries then
   * continue alphabetically from 0xe3.
   */
  public static final int vba_icon_effect_01_0313_m_386 = 0x7f0f00db;

  public static final int vba_icon_effect_02_0313_m_387 = 0x7f0f00dc;

  public static final int vba_icon_effect_03_0313_m_388 = 0x7f0f00dd;

  public static final int vba_icon_effect_04_0313_m_389 = 0x7f0f00de;

  public static final int vba_icon_effect_05_0313_m_390 = 0x7f0f00df;

  public static final int vba_icon_effect_06_0313_m_391 = 0x7f0f00e0;

  public static final int vba_icon_effect_07_0313_m_392 = 0x7f0f00e1;

  public static final int vba_icon_effect_08_0313_m_393 = 0x7f0f00e2;

  public static final int vba_icon_effect_funny_0313_m_394 = 0x7f0f00e3;

  public static final int vba_icon_effect_gill_0313_m_395 = 0x7f0f00e4;

  public static final int vba_icon_effect_girl_0313_m_396 = 0x7f0f00e5;

  public static final int vba_icon_effect_loli_0313_m_397 = 0x7f0f00e6;

  public static final int vba_icon_effect_man_0313_m_398 = 0x7f0f00e7;

  public static final int vba_icon_effect_robot_0313_m_399 = 0x7f0f00e8;

  public static final int vba_icon_effect_uncle_0313_m_400 = 0x7f0f00e9;

  public static final int vba_icon_export_0313_m_401 = 0x7f0f00ea;

  public static final int vba_icon_human_voice_0313_m_402 = 0x7f0f00eb;

  public static final int vba_icon_merge_0313_m_403 = 0x7f0f00ec;

  public static final int vba_icon_more_0313_m_404 = 0x7f0f00ed;

  public static final int vba_icon_music_0313_m_405 = 0x7f0f00ee;

  /**
   * "note2" (0xef) precedes "note_" (0xf0) for the same reason as the more02 pair above: a digit
   * sorts before an underscore.
   */
  public static final int vba_icon_music_note2_0313_m_407 = 0x7f0f00ef;

  public static final int vba_icon_music_note_0313_m_406 = 0x7f0f00f0;

  public static final int vba_icon_no_0313_m_408 = 0x7f0f00f1;

  public static final int vba_icon_nodata_0313_m_409 = 0x7f0f00f2;

  public static final int vba_icon_play_big = 0x7f0f00f3;

  public static final int vba_icon_reset_0313_m_411 = 0x7f0f00f4;

  public static final int vba_icon_save_0313_m_412 = 0x7f0f00f5;

  public static final int vba_icon_save_audio_0313_m_413 = 0x7f0f00f6;

  public static final int vba_icon_search_0313_m_414 = 0x7f0f00f7;

  public static final int vba_icon_stop_big = 0x7f0f00f8;

  public static final int vba_icon_text_clear_0313_m_416 = 0x7f0f00f9;

  public static final int vba_icon_wd_bj_0313_m_417 = 0x7f0f00fa;

  public static final int vba_icon_wd_fwtk_0313_m_418 = 0x7f0f00fb;

  public static final int vba_icon_wd_fx_0313_m_419 = 0x7f0f00fc;

  public static final int vba_icon_wd_gywm_0313_m_420 = 0x7f0f00fd;

  public static final int vba_icon_wd_hy_0313_m_421 = 0x7f0f00fe;

  public static final int vba_icon_wd_jcgz_0313_m_422 = 0x7f0f00ff;

  public static final int vba_icon_wd_jj_0313_m_423 = 0x7f0f0100;

  public static final int vba_icon_wd_ls_0313_m_424 = 0x7f0f0101;

  public static final int vba_icon_wd_pj_0313_m_425 = 0x7f0f0102;

  public static final int vba_icon_wd_qlhc_0313_m_426 = 0x7f0f0103;

  public static final int vba_icon_wd_sc_0313_m_427 = 0x7f0f0104;

  public static final int vba_icon_wd_yjfk_0313_m_428 = 0x7f0f0105;

  public static final int vba_icon_wd_zh_0313_m_429 = 0x7f0f0106;

  /**
   * The left marker variants are ordered focused, normal, pressed (0x107 to 0x109) by name alone,
   * not by any relation between the images.
   */
  public static final int vba_marker_left_focused_0313_m_430 = 0x7f0f0107;

  public static final int vba_marker_left_normal_0313_m_431 = 0x7f0f0108;

  public static final int vba_marker_left_pressed_0313_m_432 = 0x7f0f0109;

  public static final int vba_marker_right_focused_0313_m_433 = 0x7f0f010a;

  public static final int vba_marker_right_normal_0313_m_434 = 0x7f0f010b;

  /**
   * normal_dark falls between normal and pressed on the right side, which moves right_pressed to
   * 0x10d.
   */
  public static final int vba_marker_right_normal_dark_0313_m_435 = 0x7f0f010c;

  public static final int vba_marker_right_pressed_0313_m_436 = 0x7f0f010d;

  public static final int vba_seekbar_bg_0313_m_437 = 0x7f0f010e;

  public static final int vba_seekbar_sel_bg_0313_m_438 = 0x7f0f010f;

  /**
   * This is the final entry, at index 0x110 (272), so the low 16 bits span 273 consecutive IDs
   * starting from 0x0000.
   */
  public static final int vbv_ic_back_03_0313_m_439 = 0x7f0f0110;

  /**
   * The constructor is private so the class cannot be instantiated, and the body is empty because
   * there is no state to set up.
   */
  private R$mipmap() {}
}
