/*
 * Holds the int IDs that Android resource lookups take to load mipmap images, with one public
 * static final constant per image, so code can name an image instead of writing a raw number. Each
 * value is a compile-time constant expression, so the Java compiler copies it into every class
 * that reads it, and a changed value reaches those classes only after they are also recompiled.
 * The constants are listed in alphabetical name order, and the values rise in that same order from
 * the first entry to the last.
 */
package com.fenrotia.edit333;

/**
 * Declared final so it cannot be subclassed; it serves only as a holder for the static constants.
 */
public final class R$mipmap {
    /**
     * This is the lowest value in the table, and every later constant is larger, so name order and
     * value order agree: 2131689494 comes before 2131689505 just as bg_ sorts before ic_.
     */
    public static final int bg_base_transparent = 2131689494;
    public static final int ic_add_to_0313_m_282 = 2131689505;
    public static final int ic_base_title_back = 2131689510;
    public static final int ic_controller_easy_photos = 2131689513;
    public static final int ic_data_empty_0313_m_283 = 2131689516;
    public static final int ic_delete_easy_photos = 2131689518;
    public static final int ic_editor_easy_photos = 2131689520;
    public static final int ic_ffmepg_delete = 2131689521;
    public static final int ic_mirror_easy_photos = 2131689536;
    public static final int ic_ok = 2131689542;
    public static final int ic_rotate_easy_photos = 2131689548;
    /**
     * These two values sit exactly one apart, 2131689584 and 2131689585, because
     * live_loading_cancel sorts straight after its own prefix live_loading.
     */
    public static final int live_loading = 2131689584;
    public static final int live_loading_cancel = 2131689585;
    /**
     * From this constant to the end of the table there are no gaps: each entry takes the previous
     * value plus one, up to 2131689744, which makes 158 consecutive entries in all.
     */
    public static final int vba_bg_10_0313_m_285 = 2131689587;
    /**
     * The six tab images run from 2131689588 to 2131689593, so tab N maps to 2131689587 plus N;
     * for example, tab4 gives 2131689591.
     */
    public static final int vba_effect_tab1_0313_m_286 = 2131689588;
    public static final int vba_effect_tab2_0313_m_287 = 2131689589;
    public static final int vba_effect_tab3_0313_m_288 = 2131689590;
    public static final int vba_effect_tab4_0313_m_289 = 2131689591;
    public static final int vba_effect_tab5_0313_m_290 = 2131689592;
    public static final int vba_effect_tab6_0313_m_291 = 2131689593;
    /**
     * The numbered images 08 through 53 fill 46 consecutive values, from 2131689594 to 2131689639,
     * so number n maps to 2131689586 plus n; for example, 20 gives 2131689606, which matches the
     * constant on that line.
     */
    public static final int vba_ic_08_0313_m_292 = 2131689594;
    public static final int vba_ic_09_0313_m_293 = 2131689595;
    public static final int vba_ic_10_0313_m_294 = 2131689596;
    public static final int vba_ic_11_0313_m_295 = 2131689597;
    public static final int vba_ic_12_0313_m_296 = 2131689598;
    public static final int vba_ic_13_0313_m_297 = 2131689599;
    public static final int vba_ic_14_0313_m_298 = 2131689600;
    public static final int vba_ic_15_0313_m_299 = 2131689601;
    public static final int vba_ic_16_0313_m_300 = 2131689602;
    public static final int vba_ic_17_0313_m_301 = 2131689603;
    public static final int vba_ic_18_0313_m_302 = 2131689604;
    public static final int vba_ic_19_0313_m_303 = 2131689605;
    public static final int vba_ic_20_0313_m_304 = 2131689606;
    public static final int vba_ic_21_0313_m_305 = 2131689607;
    public static final int vba_ic_22_0313_m_306 = 2131689608;
    public static final int vba_ic_23_0313_m_307 = 2131689609;
    public static final int vba_ic_24_0313_m_308 = 2131689610;
    public static final int vba_ic_25_0313_m_309 = 2131689611;
    public static final int vba_ic_26_0313_m_310 = 2131689612;
    public static final int vba_ic_27_0313_m_311 = 2131689613;
    public static final int vba_ic_28_0313_m_312 = 2131689614;
    public static final int vba_ic_29_0313_m_313 = 2131689615;
    public static final int vba_ic_30_0313_m_314 = 2131689616;
    public static final int vba_ic_31_0313_m_315 = 2131689617;
    public static final int vba_ic_32_0313_m_316 = 2131689618;
    public static final int vba_ic_33_0313_m_317 = 2131689619;
    public static final int vba_ic_34_0313_m_318 = 2131689620;
    public static final int vba_ic_35_0313_m_319 = 2131689621;
    public static final int vba_ic_36_0313_m_320 = 2131689622;
    public static final int vba_ic_37_0313_m_321 = 2131689623;
    public static final int vba_ic_38_0313_m_322 = 2131689624;
    public static final int vba_ic_39_0313_m_323 = 2131689625;
    public static final int vba_ic_40_0313_m_324 = 2131689626;
    public static final int vba_ic_41_0313_m_325 = 2131689627;
    public static final int vba_ic_42_0313_m_326 = 2131689628;
    public static final int vba_ic_43_0313_m_327 = 2131689629;
    public static final int vba_ic_44_0313_m_328 = 2131689630;
    public static final int vba_ic_45_0313_m_329 = 2131689631;
    public static final int vba_ic_46_0313_m_330 = 2131689632;
    public static final int vba_ic_47_0313_m_331 = 2131689633;
    public static final int vba_ic_48_0313_m_332 = 2131689634;
    public static final int vba_ic_49_0313_m_333 = 2131689635;
    public static final int vba_ic_50_0313_m_334 = 2131689636;
    public static final int vba_ic_51_0313_m_335 = 2131689637;
    public static final int vba_ic_52_0313_m_336 = 2131689638;
    public static final int vba_ic_53_0313_m_337 = 2131689639;
    /**
     * Position comes from sorting the names, not from their meaning: vba_ic_add_0313 comes before
     * vba_ic_add_audio because the digit 0 sorts before the letter a, so they get 2131689640 and
     * 2131689641.
     */
    public static final int vba_ic_add_0313_m_338 = 2131689640;
    public static final int vba_ic_add_audio = 2131689641;
    public static final int vba_ic_anchor_left_cut_0313_m_339 = 2131689642;
    public static final int vba_ic_anchor_right_cut_0313_m_340 = 2131689643;
    public static final int vba_ic_au_fr_0313_m_341 = 2131689644;
    public static final int vba_ic_au_fr_white_0313_m_342 = 2131689645;
    public static final int vba_ic_audition_0313_m_343 = 2131689646;
    public static final int vba_ic_back_two = 2131689647;
    /**
     * The _02 variant gets the lower value, 2131689648, because a digit-by-digit comparison of 02
     * with 0313 finds 2 before 3 at the second place; the blend set pair and the down pair below
     * follow the same rule.
     */
    public static final int vba_ic_blend_play_02_0313_m_346 = 2131689648;
    public static final int vba_ic_blend_play_0313_m_345 = 2131689649;
    public static final int vba_ic_blend_set_02_0313_m_348 = 2131689650;
    public static final int vba_ic_blend_set_0313_m_347 = 2131689651;
    public static final int vba_ic_delete_0313_m_349 = 2131689652;
    public static final int vba_ic_delete_audio = 2131689653;
    public static final int vba_ic_down_02_0313_m_351 = 2131689654;
    public static final int vba_ic_down_0313_m_350 = 2131689655;
    public static final int vba_ic_down_ok_0313_m_352 = 2131689656;
    public static final int vba_ic_drop_down_0313_m_353 = 2131689657;
    public static final int vba_ic_ic_upend_0313_m_354 = 2131689658;
    public static final int vba_ic_left_0313_m_355 = 2131689659;
    /**
     * Here more02 gets 2131689660, ahead of more_ at 2131689661, because the character 0 sorts
     * before the underscore.
     */
    public static final int vba_ic_more02_0313_m_357 = 2131689660;
    public static final int vba_ic_more_0313_m_356 = 2131689661;
    public static final int vba_ic_music_0313_m_358 = 2131689662;
    public static final int vba_ic_music_add_0313_m_359 = 2131689663;
    public static final int vba_ic_play = 2131689664;
    public static final int vba_ic_pull_up_0313_m_361 = 2131689665;
    public static final int vba_ic_right_0313_m_362 = 2131689666;
    public static final int vba_ic_save_0313_m_363 = 2131689667;
    public static final int vba_ic_se = 2131689668;
    public static final int vba_ic_se_un = 2131689669;
    public static final int vba_ic_stop = 2131689670;
    /**
     * The off and on images sit side by side at 2131689671 and 2131689672, since switch_off sorts
     * just before switch_on.
     */
    public static final int vba_ic_switch_off_0313_m_367 = 2131689671;
    public static final int vba_ic_switch_on_0313_m_368 = 2131689672;
    public static final int vba_ic_text_edit_0313_m_369 = 2131689673;
    /**
     * The add and reduce images are not adjacent: time_add_audio sorts between them, so the values
     * run add 2131689674, add_audio 2131689675, reduce 2131689676 and reduce_bg 2131689677.
     */
    public static final int vba_ic_time_add = 2131689674;
    public static final int vba_ic_time_add_audio_0313_m_371 = 2131689675;
    public static final int vba_ic_time_reduce = 2131689676;
    public static final int vba_ic_time_reduce_bg = 2131689677;
    public static final int vba_ic_warn_0313_m_373 = 2131689678;
    public static final int vba_ic_zfile_aduio_pause_0313_m_374 = 2131689679;
    public static final int vba_ic_zfile_audio_play_0313_m_375 = 2131689680;
    public static final int vba_icon_accompaniment_0313_m_376 = 2131689681;
    public static final int vba_icon_ad_0313_m_377 = 2131689682;
    public static final int vba_icon_add_audio_0313_m_378 = 2131689683;
    /**
     * The add and reduce pair holds consecutive values, 2131689684 and 2131689685.
     */
    public static final int vba_icon_decibel_add_0313_m_379 = 2131689684;
    public static final int vba_icon_decibel_reduce_0313_m_380 = 2131689685;
    public static final int vba_icon_default_cover_0313_m_381 = 2131689686;
    public static final int vba_icon_delete_tag_0313_m_382 = 2131689687;
    public static final int vba_icon_dialog_cancel_0313_m_383 = 2131689688;
    public static final int vba_icon_dialog_ok_0313_m_384 = 2131689689;
    public static final int vba_icon_edit_0313_m_385 = 2131689690;
    /**
     * The eight numbered effect images map to 2131689690 plus their number, from 01 at 2131689691
     * to 08 at 2131689698.
     */
    public static final int vba_icon_effect_01_0313_m_386 = 2131689691;
    public static final int vba_icon_effect_02_0313_m_387 = 2131689692;
    public static final int vba_icon_effect_03_0313_m_388 = 2131689693;
    public static final int vba_icon_effect_04_0313_m_389 = 2131689694;
    public static final int vba_icon_effect_05_0313_m_390 = 2131689695;
    public static final int vba_icon_effect_06_0313_m_391 = 2131689696;
    public static final int vba_icon_effect_07_0313_m_392 = 2131689697;
    public static final int vba_icon_effect_08_0313_m_393 = 2131689698;
    /**
     * The seven named effect images that follow take 2131689699 to 2131689705 in alphabetical
     * order, so funny comes first and uncle comes last.
     */
    public static final int vba_icon_effect_funny_0313_m_394 = 2131689699;
    public static final int vba_icon_effect_gill_0313_m_395 = 2131689700;
    public static final int vba_icon_effect_girl_0313_m_396 = 2131689701;
    public static final int vba_icon_effect_loli_0313_m_397 = 2131689702;
    public static final int vba_icon_effect_man_0313_m_398 = 2131689703;
    public static final int vba_icon_effect_robot_0313_m_399 = 2131689704;
    public static final int vba_icon_effect_uncle_0313_m_400 = 2131689705;
    public static final int vba_icon_export_0313_m_401 = 2131689706;
    public static final int vba_icon_human_voice_0313_m_402 = 2131689707;
    public static final int vba_icon_merge_0313_m_403 = 2131689708;
    public static final int vba_icon_more_0313_m_404 = 2131689709;
    public static final int vba_icon_music_0313_m_405 = 2131689710;
    public static final int vba_icon_music_note2_0313_m_407 = 2131689711;
    public static final int vba_icon_music_note_0313_m_406 = 2131689712;
    public static final int vba_icon_no_0313_m_408 = 2131689713;
    public static final int vba_icon_nodata_0313_m_409 = 2131689714;
    public static final int vba_icon_play_big = 2131689715;
    public static final int vba_icon_reset_0313_m_411 = 2131689716;
    public static final int vba_icon_save_0313_m_412 = 2131689717;
    public static final int vba_icon_save_audio_0313_m_413 = 2131689718;
    public static final int vba_icon_search_0313_m_414 = 2131689719;
    public static final int vba_icon_stop_big = 2131689720;
    public static final int vba_icon_text_clear_0313_m_416 = 2131689721;
    /**
     * These thirteen images with the wd prefix fill 2131689722 to 2131689734 in the order their
     * short suffixes sort.
     */
    public static final int vba_icon_wd_bj_0313_m_417 = 2131689722;
    public static final int vba_icon_wd_fwtk_0313_m_418 = 2131689723;
    public static final int vba_icon_wd_fx_0313_m_419 = 2131689724;
    public static final int vba_icon_wd_gywm_0313_m_420 = 2131689725;
    public static final int vba_icon_wd_hy_0313_m_421 = 2131689726;
    public static final int vba_icon_wd_jcgz_0313_m_422 = 2131689727;
    public static final int vba_icon_wd_jj_0313_m_423 = 2131689728;
    public static final int vba_icon_wd_ls_0313_m_424 = 2131689729;
    public static final int vba_icon_wd_pj_0313_m_425 = 2131689730;
    public static final int vba_icon_wd_qlhc_0313_m_426 = 2131689731;
    public static final int vba_icon_wd_sc_0313_m_427 = 2131689732;
    public static final int vba_icon_wd_yjfk_0313_m_428 = 2131689733;
    public static final int vba_icon_wd_zh_0313_m_429 = 2131689734;
    /**
     * The left markers use three states at 2131689735 to 2131689737; the right markers use four
     * states at 2131689738 to 2131689741, where normal_dark falls between normal and pressed
     * because it sorts right after normal.
     */
    public static final int vba_marker_left_focused_0313_m_430 = 2131689735;
    public static final int vba_marker_left_normal_0313_m_431 = 2131689736;
    public static final int vba_marker_left_pressed_0313_m_432 = 2131689737;
    public static final int vba_marker_right_focused_0313_m_433 = 2131689738;
    public static final int vba_marker_right_normal_0313_m_434 = 2131689739;
    public static final int vba_marker_right_normal_dark_0313_m_435 = 2131689740;
    public static final int vba_marker_right_pressed_0313_m_436 = 2131689741;
    /**
     * The background and selected background images sit one apart, at 2131689742 and 2131689743.
     */
    public static final int vba_seekbar_bg_0313_m_437 = 2131689742;
    public static final int vba_seekbar_sel_bg_0313_m_438 = 2131689743;
    /**
     * This is the highest value in the table, 2131689744, which closes the consecutive block that
     * began at 2131689587.
     */
    public static final int vbv_ic_back_03_0313_m_439 = 2131689744;

    /**
     * The constructor is private, so no instance can be created from outside and only the static
     * fields are used.
     */
    private R$mipmap() {
    }
}
