/*
 * Assigns each drawable name a fixed int resource identifier, one public static final int field
 * per name, in a final class with no public constructor. Every value has the high half 0x7f08.
 * Under Android's 0xPPTTEEEE resource id layout, that is package byte 0x7f and type byte 0x08, and
 * the low half is the entry index, which starts at 0x0006 and rises by exactly one per field to
 * 0x03e6. The ints are the kind Android calls such as View.setBackgroundResource or
 * ContextCompat.getDrawable accept. As compile-time constants, they are copied into each class
 * that reads them when that class compiles.
 */
package com.almera.jianmate;

/**
 * Fields are read statically as R$drawable.name. The private constructor keeps outside code from
 * making instances, and final rules out subclasses. The 993 values step by one with no repeats, so
 * an id read back from a view or a log maps to exactly one field. The whole table is one
 * contiguous range, 0x7f080006 to 0x7f0803e6 inclusive, and a value outside that range is not a
 * drawable from this class.
 */
public final class R$drawable {
  /**
   * Lowest value in the table, with low half 0x0006. In decimal it is 2131230726, since 0x7f080000
   * is 2131230720. Logs and debuggers often print ids in decimal, so subtract 2131230720 and read
   * the remainder as the entry index: 2131230726 - 2131230720 = 6, which is this field. No field
   * here uses the low halves 0x0000 to 0x0005.
   */
  public static final int _xpopup_list_bg = 0x7f080006;

  public static final int _xpopup_round3_bg = 0x7f080007;

  /**
   * Names that differ by one character need not be adjacent ids. Here a2_bg_common_submit_radius
   * is 0x0008, and a_bg_common_submit_radius is 0x000a, two above, with a_bg_change_text between
   * them at 0x0009.
   */
  public static final int a2_bg_common_submit_radius = 0x7f080008;

  public static final int a_bg_change_text = 0x7f080009;

  /**
   * Each field is a constant expression, so it can label a case in a switch on an int id. Because
   * no two fields share a value, two such case labels taken from this class never collide at
   * compile time.
   */
  public static final int a_bg_common_submit_radius = 0x7f08000a;

  public static final int a_common_hui = 0x7f08000b;

  public static final int a_common_radius = 0x7f08000c;

  public static final int a_common_radius_black = 0x7f08000d;

  public static final int a_common_red = 0x7f08000e;

  public static final int a_common_submit_order = 0x7f08000f;

  public static final int a_common_white_onlick = 0x7f080010;

  public static final int a_siftbrand_bg = 0x7f080011;

  /**
   * First of 86 consecutive fields carrying the abc_ prefix, running from 0x0012 to 0x0067. No
   * field outside that run has the prefix, so a range check 0x7f080012 <= id <= 0x7f080067 picks
   * out exactly this group.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080012;

  public static final int abc_action_bar_item_background_material = 0x7f080013;

  public static final int abc_btn_borderless_material = 0x7f080014;

  public static final int abc_btn_check_material = 0x7f080015;

  public static final int abc_btn_check_material_anim = 0x7f080016;

  /**
   * Digit suffixes in a name are only text and do not become id offsets.
   * abc_btn_check_to_on_mtrl_000 is 0x0017 and the _015 field is 0x0018, one apart rather than
   * fifteen. The radio pair after them behaves the same way.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080017;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080018;

  public static final int abc_btn_colored_material = 0x7f080019;

  public static final int abc_btn_default_mtrl_shape = 0x7f08001a;

  public static final int abc_btn_radio_material = 0x7f08001b;

  public static final int abc_btn_radio_material_anim = 0x7f08001c;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001d;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001e;

  /**
   * Same rule for the longer suffixes: _00001 is 0x001f and _00012 is 0x0020. The two ids are
   * adjacent even though the suffixes differ by eleven.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001f;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080020;

  public static final int abc_cab_background_internal_bg = 0x7f080021;

  public static final int abc_cab_background_top_material = 0x7f080022;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080023;

  public static final int abc_control_background_material = 0x7f080024;

  public static final int abc_dialog_material_background = 0x7f080025;

  public static final int abc_edit_text_material = 0x7f080026;

  public static final int abc_ic_ab_back_material = 0x7f080027;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080028;

  public static final int abc_ic_clear_material = 0x7f080029;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002a;

  public static final int abc_ic_go_search_api_material = 0x7f08002b;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002c;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002d;

  public static final int abc_ic_menu_overflow_material = 0x7f08002e;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002f;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080030;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080031;

  public static final int abc_ic_search_api_material = 0x7f080032;

  /**
   * The three full-star sizes occupy 0x0033, 0x0034 and 0x0035 in the order 16, 36, 48. The
   * half-star set repeats that order at 0x0036 to 0x0038, so for these six fields each half-star
   * id is its full-star id plus 3. For example, abc_ic_star_black_36dp is 0x0034 and
   * abc_ic_star_half_black_36dp is 0x0037.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080033;

  public static final int abc_ic_star_black_36dp = 0x7f080034;

  public static final int abc_ic_star_black_48dp = 0x7f080035;

  public static final int abc_ic_star_half_black_16dp = 0x7f080036;

  public static final int abc_ic_star_half_black_36dp = 0x7f080037;

  public static final int abc_ic_star_half_black_48dp = 0x7f080038;

  public static final int abc_ic_voice_search_api_material = 0x7f080039;

  public static final int abc_item_background_holo_dark = 0x7f08003a;

  public static final int abc_item_background_holo_light = 0x7f08003b;

  public static final int abc_list_divider_material = 0x7f08003c;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08003d;

  public static final int abc_list_focused_holo = 0x7f08003e;

  public static final int abc_list_longpressed_holo = 0x7f08003f;

  /**
   * In each dark/light pair in this stretch, dark comes first and light sits one above.
   * abc_list_pressed_holo_dark is 0x0040 and abc_list_pressed_holo_light is 0x0041. The two
   * selector_background_transition fields follow at 0x0042 and 0x0043 in the same order.
   */
  public static final int abc_list_pressed_holo_dark = 0x7f080040;

  public static final int abc_list_pressed_holo_light = 0x7f080041;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080042;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080043;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080044;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080045;

  public static final int abc_list_selector_holo_dark = 0x7f080046;

  public static final int abc_list_selector_holo_light = 0x7f080047;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080048;

  public static final int abc_popup_background_mtrl_mult = 0x7f080049;

  public static final int abc_ratingbar_indicator_material = 0x7f08004a;

  public static final int abc_ratingbar_material = 0x7f08004b;

  public static final int abc_ratingbar_small_material = 0x7f08004c;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08004d;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004e;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004f;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080050;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080051;

  public static final int abc_seekbar_thumb_material = 0x7f080052;

  public static final int abc_seekbar_tick_mark_material = 0x7f080053;

  public static final int abc_seekbar_track_material = 0x7f080054;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080055;

  public static final int abc_spinner_textfield_background_material = 0x7f080056;

  public static final int abc_switch_thumb_material = 0x7f080057;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080058;

  public static final int abc_tab_indicator_material = 0x7f080059;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08005a;

  public static final int abc_text_cursor_material = 0x7f08005b;

  /**
   * Six handle fields form three dark/light pairs in the order left, middle, right, at 0x005c to
   * 0x0061. Within a pair, light = dark + 1, and moving one position along means +2. For example,
   * left dark is 0x005c and right dark is 0x005c + 4 = 0x0060.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08005c;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08005d;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08005e;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005f;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080060;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080061;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080062;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080063;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080064;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080065;

  public static final int abc_textfield_search_material = 0x7f080066;

  /**
   * Last field of the abc_ run, at 0x0067. The next field, actionbar_icon_share, continues the
   * sequence at 0x0068 with no gap between the prefix groups.
   */
  public static final int abc_vector_test = 0x7f080067;

  public static final int actionbar_icon_share = 0x7f080068;

  public static final int actionbar_icon_share_white = 0x7f080069;

  public static final int actionbar_money_radiobtn_selector = 0x7f08006a;

  public static final int add_atten = 0x7f08006b;

  public static final int add_picture = 0x7f08006c;

  /**
   * Entry index 0x006d, which is 109, so this id prints as 2131230720 + 109 = 2131230829 in
   * decimal.
   */
  public static final int app_icon = 0x7f08006d;

  public static final int arrow_up = 0x7f08006e;

  public static final int arrowhead = 0x7f08006f;

  public static final int avd_hide_password = 0x7f080070;

  public static final int avd_show_password = 0x7f080071;

  /**
   * Start of the largest prefix run: 296 fields from bg_12dp_white at 0x0072 to
   * bg_withdraw_confirm at 0x0199. Digits in these names sort as characters, not as numbers. So
   * bg_12dp_white (0x0072) precedes bg_2dp_ee3229_border (0x007b), even though 12 is greater than
   * 2.
   */
  public static final int bg_12dp_white = 0x7f080072;

  public static final int bg_12dp_white_70alpha = 0x7f080073;

  public static final int bg_13dp_ee3229_border = 0x7f080074;

  public static final int bg_16_ededed = 0x7f080075;

  public static final int bg_16_ee3229 = 0x7f080076;

  public static final int bg_18dp_da_border = 0x7f080077;

  public static final int bg_23dp_da_border = 0x7f080078;

  public static final int bg_23dp_ee3229_border = 0x7f080079;

  public static final int bg_26dp_gray_f5 = 0x7f08007a;

  public static final int bg_2dp_ee3229_border = 0x7f08007b;

  public static final int bg_2dp_gray_f5 = 0x7f08007c;

  public static final int bg_2dp_gray_f7 = 0x7f08007d;

  public static final int bg_2dp_white_blue = 0x7f08007e;

  /**
   * The low byte steps from 0x7f here to 0x80 on the next field, bg_4dp_00. The ids are plain
   * ints, so this is still an increment of one and has no special meaning for lookups.
   */
  public static final int bg_3dp_00 = 0x7f08007f;

  public static final int bg_4dp_00 = 0x7f080080;

  public static final int bg_4dp_00_25alpha = 0x7f080081;

  public static final int bg_6dp_gray_f5 = 0x7f080082;

  public static final int bg_6dp_gray_f7 = 0x7f080083;

  public static final int bg_6dp_white = 0x7f080084;

  public static final int bg_9_8ee3229 = 0x7f080085;

  public static final int bg_9dp_55_191c2a = 0x7f080086;

  public static final int bg_a_radius_right = 0x7f080087;

  public static final int bg_a_radius_right_end = 0x7f080088;

  public static final int bg_a_radius_right_offline = 0x7f080089;

  public static final int bg_add_address = 0x7f08008a;

  public static final int bg_add_picture = 0x7f08008b;

  /**
   * After bg_address_delete, the stem bg_address_edit (0x008d) is followed directly by its _nor
   * (0x008e) and _sel (0x008f) variants. bg_banner_type repeats that shape at 0x0094 to 0x0096 and
   * bg_select_city at 0x0169 to 0x016b. Each variant still has to be named by its own field.
   */
  public static final int bg_address_delete = 0x7f08008c;

  public static final int bg_address_edit = 0x7f08008d;

  public static final int bg_address_edit_nor = 0x7f08008e;

  public static final int bg_address_edit_sel = 0x7f08008f;

  public static final int bg_amount = 0x7f080090;

  public static final int bg_arrow_down = 0x7f080091;

  public static final int bg_bank_radius_down = 0x7f080092;

  public static final int bg_bank_radius_up = 0x7f080093;

  public static final int bg_banner_type = 0x7f080094;

  public static final int bg_banner_type_nor = 0x7f080095;

  public static final int bg_banner_type_sel = 0x7f080096;

  public static final int bg_bill_oval = 0x7f080097;

  public static final int bg_billmyorder_ok = 0x7f080098;

  public static final int bg_booking_gift_status = 0x7f080099;

  public static final int bg_booking_item = 0x7f08009a;

  public static final int bg_booking_item_divider = 0x7f08009b;

  public static final int bg_booking_item_divider_used = 0x7f08009c;

  public static final int bg_btn_large_red = 0x7f08009d;

  /**
   * Here the stem-plus-one pattern does not hold. bg_button_enabled sorts between bg_button
   * (0x009e) and bg_button_nor, so _nor is 0x00a0, stem + 2, and _sel is 0x00a1. A variant id
   * computed as stem + 1 would land on bg_button_enabled instead.
   */
  public static final int bg_button = 0x7f08009e;

  public static final int bg_button_enabled = 0x7f08009f;

  public static final int bg_button_nor = 0x7f0800a0;

  public static final int bg_button_sel = 0x7f0800a1;

  public static final int bg_button_share_description_enabled = 0x7f0800a2;

  public static final int bg_button_white = 0x7f0800a3;

  public static final int bg_button_white_nor = 0x7f0800a4;

  public static final int bg_button_white_sel = 0x7f0800a5;

  /**
   * The bg_buy_btnstyle group spans 15 fields, 0x00a6 to 0x00b4: seven left variants, then eight
   * right variants. The right side has an extra _gray_circle entry, so the two sides are not
   * mirrored by offset. left_selector is left + 5 (0x00ab - 0x00a6), while right_selector is right
   * + 6 (0x00b3 - 0x00ad).
   */
  public static final int bg_buy_btnstyle_left = 0x7f0800a6;

  public static final int bg_buy_btnstyle_left_circle = 0x7f0800a7;

  public static final int bg_buy_btnstyle_left_gray = 0x7f0800a8;

  public static final int bg_buy_btnstyle_left_press = 0x7f0800a9;

  public static final int bg_buy_btnstyle_left_press_circle = 0x7f0800aa;

  public static final int bg_buy_btnstyle_left_selector = 0x7f0800ab;

  public static final int bg_buy_btnstyle_left_selector_circle = 0x7f0800ac;

  public static final int bg_buy_btnstyle_right = 0x7f0800ad;

  public static final int bg_buy_btnstyle_right_circle = 0x7f0800ae;

  public static final int bg_buy_btnstyle_right_gray = 0x7f0800af;

  public static final int bg_buy_btnstyle_right_gray_circle = 0x7f0800b0;

  public static final int bg_buy_btnstyle_right_press = 0x7f0800b1;

  public static final int bg_buy_btnstyle_right_press_circle = 0x7f0800b2;

  public static final int bg_buy_btnstyle_right_selector = 0x7f0800b3;

  public static final int bg_buy_btnstyle_right_selector_circle = 0x7f0800b4;

  /**
   * Five bg_camera fields occupy 0x00b5 to 0x00b9. bg_camera_on sorts between the _left_off and
   * _right_off fields at 0x00b7, so the four _off variants do not form one contiguous block.
   */
  public static final int bg_camera_buttom_off = 0x7f0800b5;

  public static final int bg_camera_left_off = 0x7f0800b6;

  public static final int bg_camera_on = 0x7f0800b7;

  public static final int bg_camera_right_off = 0x7f0800b8;

  public static final int bg_camera_top_off = 0x7f0800b9;

  /**
   * Six bg_chat fields sit at 0x00ba to 0x00bf. The send and received variants are not paired by
   * adjacency: bg_chat_imgreceived is 0x00bb and bg_chat_received is 0x00bd.
   */
  public static final int bg_chat_good = 0x7f0800ba;

  public static final int bg_chat_imgreceived = 0x7f0800bb;

  public static final int bg_chat_imgsend = 0x7f0800bc;

  public static final int bg_chat_received = 0x7f0800bd;

  public static final int bg_chat_send = 0x7f0800be;

  public static final int bg_chat_time = 0x7f0800bf;

  public static final int bg_code = 0x7f0800c0;

  public static final int bg_color_ff000000_corner_10 = 0x7f0800c1;

  public static final int bg_comment_shop_reply = 0x7f0800c2;

  public static final int bg_common2dp_white_onlick = 0x7f0800c3;

  public static final int bg_common_offline = 0x7f0800c4;

  public static final int bg_common_oval = 0x7f0800c5;

  public static final int bg_common_radius_left = 0x7f0800c6;

  public static final int bg_common_submit_noradius = 0x7f0800c7;

  public static final int bg_common_white_onlick = 0x7f0800c8;

  public static final int bg_common_white_radius = 0x7f0800c9;

  public static final int bg_count_down = 0x7f0800ca;

  public static final int bg_coupon = 0x7f0800cb;

  public static final int bg_coupon_color = 0x7f0800cc;

  public static final int bg_coupon_radius = 0x7f0800cd;

  public static final int bg_coupon_used = 0x7f0800ce;

  public static final int bg_decoration_call_phone = 0x7f0800cf;

  public static final int bg_decoration_reply_btn = 0x7f0800d0;

  public static final int bg_decoration_reply_lin = 0x7f0800d1;

  public static final int bg_design_1 = 0x7f0800d2;

  public static final int bg_design_2 = 0x7f0800d3;

  public static final int bg_detail_offline_ = 0x7f0800d4;

  public static final int bg_detail_return_coupon = 0x7f0800d5;

  public static final int bg_detailchage_onlick = 0x7f0800d6;

  public static final int bg_detailcoupon = 0x7f0800d7;

  public static final int bg_divider_gap = 0x7f0800d8;

  public static final int bg_downprice_red = 0x7f0800d9;

  public static final int bg_edit_cursor = 0x7f0800da;

  public static final int bg_edit_search = 0x7f0800db;

  /**
   * Twenty bg_empty fields run from 0x00dc to 0x00ef with no other names mixed in. A check
   * 0x7f0800dc <= id <= 0x7f0800ef therefore matches exactly this set.
   */
  public static final int bg_empty_address = 0x7f0800dc;

  public static final int bg_empty_article = 0x7f0800dd;

  public static final int bg_empty_author = 0x7f0800de;

  public static final int bg_empty_booking = 0x7f0800df;

  public static final int bg_empty_browse = 0x7f0800e0;

  public static final int bg_empty_car = 0x7f0800e1;

  public static final int bg_empty_category = 0x7f0800e2;

  public static final int bg_empty_comment = 0x7f0800e3;

  public static final int bg_empty_company = 0x7f0800e4;

  public static final int bg_empty_coupon = 0x7f0800e5;

  public static final int bg_empty_expo = 0x7f0800e6;

  public static final int bg_empty_gift = 0x7f0800e7;

  public static final int bg_empty_goodfinish = 0x7f0800e8;

  public static final int bg_empty_goods = 0x7f0800e9;

  public static final int bg_empty_message = 0x7f0800ea;

  public static final int bg_empty_order = 0x7f0800eb;

  public static final int bg_empty_read = 0x7f0800ec;

  public static final int bg_empty_search_result = 0x7f0800ed;

  public static final int bg_empty_shop = 0x7f0800ee;

  public static final int bg_empty_shop_goods = 0x7f0800ef;

  public static final int bg_expo_item = 0x7f0800f0;

  public static final int bg_expo_tag = 0x7f0800f1;

  public static final int bg_fail_good_btn = 0x7f0800f2;

  public static final int bg_fail_good_tv = 0x7f0800f3;

  public static final int bg_feedback_edit = 0x7f0800f4;

  public static final int bg_ffffff_corner_4_shape = 0x7f0800f5;

  public static final int bg_find_decoration_btn = 0x7f0800f6;

  public static final int bg_find_decoration_btn_un = 0x7f0800f7;

  public static final int bg_find_decoration_filter = 0x7f0800f8;

  public static final int bg_get_gift = 0x7f0800f9;

  public static final int bg_getcode = 0x7f0800fa;

  public static final int bg_getcode_order = 0x7f0800fb;

  public static final int bg_gfit_unenable = 0x7f0800fc;

  public static final int bg_gift_selected = 0x7f0800fd;

  public static final int bg_gift_title = 0x7f0800fe;

  /**
   * bg_good_count spans 19 fields, 0x00ff to 0x0111, and its first step crosses from low byte 0xff
   * to 0x0100. Each _6dp variant sits one above its base: add is 0x0100 and add_6dp is 0x0101,
   * then add_nor is 0x0102 and add_nor_6dp is 0x0103.
   */
  public static final int bg_good_count = 0x7f0800ff;

  public static final int bg_good_count_add = 0x7f080100;

  public static final int bg_good_count_add_6dp = 0x7f080101;

  public static final int bg_good_count_add_nor = 0x7f080102;

  public static final int bg_good_count_add_nor_6dp = 0x7f080103;

  public static final int bg_good_count_add_sel = 0x7f080104;

  public static final int bg_good_count_add_sel_6dp = 0x7f080105;

  public static final int bg_good_count_cancel = 0x7f080106;

  public static final int bg_good_count_cancel_nor = 0x7f080107;

  public static final int bg_good_count_cancel_sel = 0x7f080108;

  public static final int bg_good_count_commit = 0x7f080109;

  public static final int bg_good_count_commit_nor = 0x7f08010a;

  public static final int bg_good_count_commit_sel = 0x7f08010b;

  public static final int bg_good_count_reduce = 0x7f08010c;

  public static final int bg_good_count_reduce_6dp = 0x7f08010d;

  public static final int bg_good_count_reduce_nor = 0x7f08010e;

  public static final int bg_good_count_reduce_nor_6dp = 0x7f08010f;

  public static final int bg_good_count_reduce_sel = 0x7f080110;

  public static final int bg_good_count_reduce_sel_6dp = 0x7f080111;

  public static final int bg_good_detail_menu = 0x7f080112;

  public static final int bg_good_detail_status = 0x7f080113;

  public static final int bg_good_follow = 0x7f080114;

  public static final int bg_goods_detail_bargain_title = 0x7f080115;

  public static final int bg_goods_package_bottom_btn = 0x7f080116;

  public static final int bg_goods_package_channel = 0x7f080117;

  public static final int bg_goods_package_mall_name = 0x7f080118;

  public static final int bg_goods_package_pay = 0x7f080119;

  public static final int bg_goods_package_tag = 0x7f08011a;

  public static final int bg_goods_sales_car = 0x7f08011b;

  public static final int bg_home_refresh_header = 0x7f08011c;

  public static final int bg_home_toolbar_gradient = 0x7f08011d;

  public static final int bg_invite_skip = 0x7f08011e;

  public static final int bg_item_project = 0x7f08011f;

  public static final int bg_almera_bi = 0x7f080120;

  public static final int bg_left_top_corner_8_color_white = 0x7f080121;

  /**
   * The unnumbered stem precedes its numbered siblings: bg_lighting is 0x0122, and _1 and _2
   * follow at 0x0123 and 0x0124. bg_roadwork_1 and _2, further down, are adjacent in the same way
   * at 0x0162 and 0x0163.
   */
  public static final int bg_lighting = 0x7f080122;

  public static final int bg_lighting_1 = 0x7f080123;

  public static final int bg_lighting_2 = 0x7f080124;

  public static final int bg_linear = 0x7f080125;

  public static final int bg_live_buying = 0x7f080126;

  public static final int bg_live_comment = 0x7f080127;

  public static final int bg_live_defalut = 0x7f080128;

  public static final int bg_live_living_shader_bottom = 0x7f080129;

  public static final int bg_live_living_shader_top = 0x7f08012a;

  public static final int bg_live_popup_medal = 0x7f08012b;

  public static final int bg_live_popup_receive_medal = 0x7f08012c;

  public static final int bg_live_popup_receive_medal_bg = 0x7f08012d;

  public static final int bg_live_popup_receive_red_packet_bg = 0x7f08012e;

  public static final int bg_live_popup_receive_red_packet_open_failed = 0x7f08012f;

  public static final int bg_live_popup_receive_red_packet_success = 0x7f080130;

  public static final int bg_live_room_in = 0x7f080131;

  public static final int bg_loading = 0x7f080132;

  public static final int bg_loading_jump = 0x7f080133;

  public static final int bg_loading_jump2 = 0x7f080134;

  public static final int bg_location_btn = 0x7f080135;

  public static final int bg_log_empty = 0x7f080136;

  /**
   * Nine bg_login fields run from 0x0137 to 0x013f, with the bare stem first. bg_login_new_press
   * (0x013c) comes immediately after bg_login_new (0x013b).
   */
  public static final int bg_login = 0x7f080137;

  public static final int bg_login_close = 0x7f080138;

  public static final int bg_login_gif = 0x7f080139;

  public static final int bg_login_logo = 0x7f08013a;

  public static final int bg_login_new = 0x7f08013b;

  public static final int bg_login_new_press = 0x7f08013c;

  public static final int bg_login_ok = 0x7f08013d;

  public static final int bg_login_selector = 0x7f08013e;

  public static final int bg_login_tip = 0x7f08013f;

  public static final int bg_lottery = 0x7f080140;

  public static final int bg_main_red_light_point = 0x7f080141;

  public static final int bg_map_location = 0x7f080142;

  public static final int bg_market_shop_detail_service = 0x7f080143;

  public static final int bg_mine = 0x7f080144;

  public static final int bg_msg_system_detail = 0x7f080145;

  public static final int bg_my_decoration_r = 0x7f080146;

  public static final int bg_my_decoration_y = 0x7f080147;

  public static final int bg_my_info_setting_item = 0x7f080148;

  public static final int bg_my_reward_header = 0x7f080149;

  public static final int bg_my_reward_withdraw_btn = 0x7f08014a;

  public static final int bg_myper_yqx = 0x7f08014b;

  public static final int bg_no_payment = 0x7f08014c;

  public static final int bg_pay_success = 0x7f08014d;

  public static final int bg_pay_union = 0x7f08014e;

  public static final int bg_pdf = 0x7f08014f;

  public static final int bg_personal_currency = 0x7f080150;

  public static final int bg_progress = 0x7f080151;

  public static final int bg_progress_white = 0x7f080152;

  public static final int bg_quickbill_edit = 0x7f080153;

  public static final int bg_radius_dp12 = 0x7f080154;

  public static final int bg_radius_dp4 = 0x7f080155;

  public static final int bg_radius_expo_input = 0x7f080156;

  public static final int bg_radius_expo_input_title = 0x7f080157;

  public static final int bg_radius_left = 0x7f080158;

  public static final int bg_radius_mallsale = 0x7f080159;

  public static final int bg_rect_shape_corner_4_color_ebebeb = 0x7f08015a;

  public static final int bg_rect_shape_corner_4_color_ee3229 = 0x7f08015b;

  public static final int bg_rectangle_blue = 0x7f08015c;

  public static final int bg_rectangle_white = 0x7f08015d;

  public static final int bg_red_btn = 0x7f08015e;

  public static final int bg_red_line = 0x7f08015f;

  public static final int bg_red_selector = 0x7f080160;

  public static final int bg_return_coupon = 0x7f080161;

  public static final int bg_roadwork_1 = 0x7f080162;

  public static final int bg_roadwork_2 = 0x7f080163;

  public static final int bg_sales_title = 0x7f080164;

  public static final int bg_score_common = 0x7f080165;

  public static final int bg_score_left = 0x7f080166;

  public static final int bg_score_right = 0x7f080167;

  public static final int bg_select = 0x7f080168;

  public static final int bg_select_city = 0x7f080169;

  public static final int bg_select_city_nor = 0x7f08016a;

  public static final int bg_select_city_sel = 0x7f08016b;

  public static final int bg_select_gift_confirm = 0x7f08016c;

  public static final int bg_select_search_history = 0x7f08016d;

  public static final int bg_select_search_word = 0x7f08016e;

  public static final int bg_select_sure = 0x7f08016f;

  public static final int bg_selector_find_decoration_btn = 0x7f080170;

  public static final int bg_send_message = 0x7f080171;

  public static final int bg_send_message_nor = 0x7f080172;

  public static final int bg_send_message_sel = 0x7f080173;

  public static final int bg_serach_sponsor = 0x7f080174;

  public static final int bg_shadow_downprice = 0x7f080175;

  public static final int bg_shadow_expovip = 0x7f080176;

  public static final int bg_stage_empty = 0x7f080177;

  public static final int bg_submit_bill_addcar = 0x7f080178;

  public static final int bg_submit_selector = 0x7f080179;

  public static final int bg_switch = 0x7f08017a;

  public static final int bg_switch_btn = 0x7f08017b;

  /**
   * Eight bg_tab fields occupy 0x017c to 0x0183. bg_tab_shop_car (0x0183) follows bg_tab_shop
   * (0x0182) because the longer name sorts after its prefix.
   */
  public static final int bg_tab_2 = 0x7f08017c;

  public static final int bg_tab_design = 0x7f08017d;

  public static final int bg_tab_find = 0x7f08017e;

  public static final int bg_tab_home = 0x7f08017f;

  public static final int bg_tab_my = 0x7f080180;

  public static final int bg_tab_renovation = 0x7f080181;

  public static final int bg_tab_shop = 0x7f080182;

  public static final int bg_tab_shop_car = 0x7f080183;

  public static final int bg_tag_dark = 0x7f080184;

  public static final int bg_tag_light = 0x7f080185;

  public static final int bg_text_whitestroke = 0x7f080186;

  public static final int bg_time = 0x7f080187;

  public static final int bg_top_12dp_f5f5f5 = 0x7f080188;

  public static final int bg_top_12dp_f9 = 0x7f080189;

  public static final int bg_top_12dp_ffffff = 0x7f08018a;

  public static final int bg_transparent_toolbar_icon_bg = 0x7f08018b;

  public static final int bg_transpation = 0x7f08018c;

  public static final int bg_unpay = 0x7f08018d;

  public static final int bg_web_progress_bar = 0x7f08018e;

  public static final int bg_wechat_ok = 0x7f08018f;

  public static final int bg_white_circle_ededed = 0x7f080190;

  public static final int bg_white_circle_red = 0x7f080191;

  public static final int bg_white_downprice = 0x7f080192;

  public static final int bg_white_gradient = 0x7f080193;

  public static final int bg_white_onlick = 0x7f080194;

  public static final int bg_white_point = 0x7f080195;

  public static final int bg_white_rectangle = 0x7f080196;

  public static final int bg_withdraw_ = 0x7f080197;

  public static final int bg_withdraw_cancel = 0x7f080198;

  /**
   * Last field of the bg_ run, at 0x0199, which is 409, or 2131231129 in decimal. bill_detail_bg
   * continues at 0x019a.
   */
  public static final int bg_withdraw_confirm = 0x7f080199;

  public static final int bill_detail_bg = 0x7f08019a;

  public static final int bill_mallphone = 0x7f08019b;

  public static final int bill_shopsale = 0x7f08019c;

  public static final int border_corner_4_ee3229_with_1 = 0x7f08019d;

  public static final int bottom_tab_dot_bg_with_text = 0x7f08019e;

  public static final int brush_checkbox_false = 0x7f08019f;

  public static final int brush_checkbox_true = 0x7f0801a0;

  public static final int brvah_sample_footer_loading = 0x7f0801a1;

  public static final int brvah_sample_footer_loading_progress = 0x7f0801a2;

  public static final int btn_back_selector = 0x7f0801a3;

  /**
   * In each checkbox state, the state field comes first and is followed by the transition that
   * leaves it. checked is 0x01a4 and checked_to_unchecked is 0x01a5, then unchecked is 0x01a6 and
   * unchecked_to_checked is 0x01a7.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0801a4;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801a5;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0801a6;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801a7;

  public static final int btn_foreground_selector = 0x7f0801a8;

  public static final int btn_green_shape = 0x7f0801a9;

  /**
   * The radio fields repeat the checkbox shape, with each state followed by the transition leaving
   * it. off is 0x01aa and off_to_on is 0x01ab, then on is 0x01ac and on_to_off is 0x01ad.
   */
  public static final int btn_radio_off_mtrl = 0x7f0801aa;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801ab;

  public static final int btn_radio_on_mtrl = 0x7f0801ac;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801ad;

  public static final int button_update_date = 0x7f0801ae;

  public static final int car_num_item_selector = 0x7f0801af;

  public static final int category_left_red_bg = 0x7f0801b0;

  public static final int checkout_car_selector = 0x7f0801b1;

  public static final int checkout_car_selector2 = 0x7f0801b2;

  public static final int circle_gray_sbg = 0x7f0801b3;

  public static final int circle_mask_shape = 0x7f0801b4;

  public static final int circle_pages_sbg = 0x7f0801b5;

  public static final int circle_read_sbg = 0x7f0801b6;

  public static final int circle_yellow_sbg = 0x7f0801b7;

  public static final int common_bill = 0x7f0801b8;

  public static final int corner_2dp_ffffff_stroke_1dp_shape = 0x7f0801b9;

  /**
   * Seven coupon fields occupy 0x01ba to 0x01c0. Each _get variant sits one above its base:
   * coupon_offline is 0x01bd and coupon_offline_get is 0x01be, coupon_online is 0x01bf and
   * coupon_online_get is 0x01c0.
   */
  public static final int coupon_already_ = 0x7f0801ba;

  public static final int coupon_detailoffline = 0x7f0801bb;

  public static final int coupon_end = 0x7f0801bc;

  public static final int coupon_offline = 0x7f0801bd;

  public static final int coupon_offline_get = 0x7f0801be;

  public static final int coupon_online = 0x7f0801bf;

  public static final int coupon_online_get = 0x7f0801c0;

  public static final int default_bg = 0x7f0801c1;

  public static final int default_favor = 0x7f0801c2;

  public static final int design_bottom_navigation_item_background = 0x7f0801c3;

  public static final int design_fab_background = 0x7f0801c4;

  public static final int design_ic_visibility = 0x7f0801c5;

  public static final int design_ic_visibility_off = 0x7f0801c6;

  public static final int design_password_eye = 0x7f0801c7;

  public static final int design_snackbar_background = 0x7f0801c8;

  public static final int detail_icon_more = 0x7f0801c9;

  public static final int detail_params_item_selector = 0x7f0801ca;

  public static final int detail_params_text_selector = 0x7f0801cb;

  public static final int detail_params_text_selector2 = 0x7f0801cc;

  public static final int dialog_bg = 0x7f0801cd;

  public static final int dialog_btn_blue = 0x7f0801ce;

  public static final int dialog_btn_white = 0x7f0801cf;

  public static final int divider_loading_permission_divider = 0x7f0801d0;

  public static final int divider_width_15_color_white = 0x7f0801d1;

  public static final int dot_black = 0x7f0801d2;

  public static final int down_price = 0x7f0801d3;

  /**
   * The down variant comes one below the up variant, as it does for the folder_arrow pair further
   * on. drawer_down_arrow is 0x01d4 and drawer_up_arrow is 0x01d5, while folder_arrow_down is
   * 0x01e6 and folder_arrow_up is 0x01e7.
   */
  public static final int drawer_down_arrow = 0x7f0801d4;

  public static final int drawer_up_arrow = 0x7f0801d5;

  /**
   * A real entry like any other, 0x7f0801d6, which is 2131231190 in decimal, not zero.
   * Resources.getIdentifier returns 0 for an unknown name, so a 0 from such a lookup never equals
   * any field in this class.
   */
  public static final int empty_drawable = 0x7f0801d6;

  /**
   * Ten exo_controls fields run from 0x01d7 to 0x01e0. exo_edit_mode_logo follows at 0x01e1, so a
   * range check over the exo_ prefix needs the upper bound 0x7f0801e1.
   */
  public static final int exo_controls_fastforward = 0x7f0801d7;

  public static final int exo_controls_next = 0x7f0801d8;

  public static final int exo_controls_pause = 0x7f0801d9;

  public static final int exo_controls_play = 0x7f0801da;

  public static final int exo_controls_previous = 0x7f0801db;

  public static final int exo_controls_repeat_all = 0x7f0801dc;

  public static final int exo_controls_repeat_off = 0x7f0801dd;

  public static final int exo_controls_repeat_one = 0x7f0801de;

  public static final int exo_controls_rewind = 0x7f0801df;

  public static final int exo_controls_shuffle = 0x7f0801e0;

  public static final int exo_edit_mode_logo = 0x7f0801e1;

  public static final int expo_address = 0x7f0801e2;

  public static final int expo_arr = 0x7f0801e3;

  public static final int expo_vip = 0x7f0801e4;

  public static final int flaticon_pdf_dummy = 0x7f0801e5;

  public static final int folder_arrow_down = 0x7f0801e6;

  public static final int folder_arrow_up = 0x7f0801e7;

  public static final int folder_bg = 0x7f0801e8;

  public static final int gif_live_popup_receive_red_packet_open = 0x7f0801e9;

  public static final int gooddetail_radius = 0x7f0801ea;

  public static final int goods_finish = 0x7f0801eb;

  public static final int home_icon_warn = 0x7f0801ec;

  public static final int home_mohu_bg = 0x7f0801ed;

  /**
   * Start of the ic_ run: 233 fields from 0x01ee to ic_wechat_moments at 0x02d6. The low half
   * crosses 0x01ff to 0x0200 inside this run, between ic_allot_nor and ic_allot_nor1.
   */
  public static final int ic_action_address = 0x7f0801ee;

  public static final int ic_action_phone = 0x7f0801ef;

  public static final int ic_action_web_close = 0x7f0801f0;

  public static final int ic_action_web_close_white = 0x7f0801f1;

  public static final int ic_actionbar_set_up = 0x7f0801f2;

  public static final int ic_actionbar_share = 0x7f0801f3;

  public static final int ic_add_address = 0x7f0801f4;

  public static final int ic_add_goods_package = 0x7f0801f5;

  public static final int ic_add_unused_good_count = 0x7f0801f6;

  public static final int ic_address_edit = 0x7f0801f7;

  public static final int ic_address_from = 0x7f0801f8;

  public static final int ic_address_info = 0x7f0801f9;

  public static final int ic_address_info_small = 0x7f0801fa;

  public static final int ic_address_info_small_new = 0x7f0801fb;

  /**
   * Nine ic_allot fields at 0x01fc to 0x0204 sort in character order: base, 1, _new, then the same
   * three for _nor and for _sel. ic_allot_nor is therefore ic_allot + 3 rather than + 1, and
   * ic_allot_sel_new is ic_allot + 8.
   */
  public static final int ic_allot = 0x7f0801fc;

  public static final int ic_allot1 = 0x7f0801fd;

  public static final int ic_allot_new = 0x7f0801fe;

  public static final int ic_allot_nor = 0x7f0801ff;

  public static final int ic_allot_nor1 = 0x7f080200;

  public static final int ic_allot_nor_new = 0x7f080201;

  public static final int ic_allot_sel = 0x7f080202;

  public static final int ic_allot_sel1 = 0x7f080203;

  public static final int ic_allot_sel_new = 0x7f080204;

  public static final int ic_arrow_down = 0x7f080205;

  public static final int ic_arrow_down_red = 0x7f080206;

  public static final int ic_arrow_down_white = 0x7f080207;

  public static final int ic_arrow_filter_down = 0x7f080208;

  public static final int ic_arrow_filter_up = 0x7f080209;

  public static final int ic_arrow_right = 0x7f08020a;

  public static final int ic_arrow_up = 0x7f08020b;

  public static final int ic_arrow_up_white = 0x7f08020c;

  public static final int ic_arrow_y = 0x7f08020d;

  public static final int ic_back_transparent_begin = 0x7f08020e;

  public static final int ic_back_transparent_end = 0x7f08020f;

  public static final int ic_bi_gifted = 0x7f080210;

  public static final int ic_bi_used = 0x7f080211;

  public static final int ic_bi_write_off = 0x7f080212;

  public static final int ic_bottom_sheet_close = 0x7f080213;

  public static final int ic_c_phone = 0x7f080214;

  public static final int ic_calendar_black_24dp = 0x7f080215;

  public static final int ic_call_phone = 0x7f080216;

  public static final int ic_can_bargain = 0x7f080217;

  public static final int ic_cancel = 0x7f080218;

  public static final int ic_clear_black_24dp = 0x7f080219;

  public static final int ic_code_setting = 0x7f08021a;

  /**
   * Each _on variant sits one above its plain field, and the numbered pairs step by two.
   * ic_comment_1 is 0x021b and ic_comment_1_on is 0x021c, and ic_comment_3_on is 0x0220.
   */
  public static final int ic_comment_1 = 0x7f08021b;

  public static final int ic_comment_1_on = 0x7f08021c;

  public static final int ic_comment_2 = 0x7f08021d;

  public static final int ic_comment_2_on = 0x7f08021e;

  public static final int ic_comment_3 = 0x7f08021f;

  public static final int ic_comment_3_on = 0x7f080220;

  public static final int ic_comment_close = 0x7f080221;

  public static final int ic_comment_islike = 0x7f080222;

  public static final int ic_comment_like = 0x7f080223;

  public static final int ic_decorate_voice = 0x7f080224;

  public static final int ic_decoration_comment = 0x7f080225;

  public static final int ic_decoration_comment_give = 0x7f080226;

  public static final int ic_decoration_detail_add = 0x7f080227;

  public static final int ic_decoration_detail_collection = 0x7f080228;

  public static final int ic_decoration_detail_collection_is = 0x7f080229;

  public static final int ic_decoration_detail_comment = 0x7f08022a;

  public static final int ic_decoration_detail_view_num = 0x7f08022b;

  public static final int ic_decoration_detail_zan = 0x7f08022c;

  public static final int ic_decoration_detail_zan_is = 0x7f08022d;

  public static final int ic_decoration_home_frag_scan = 0x7f08022e;

  public static final int ic_decoration_home_frag_search = 0x7f08022f;

  public static final int ic_decoration_home_item_no_care = 0x7f080230;

  public static final int ic_def_company = 0x7f080231;

  public static final int ic_delete_cancel = 0x7f080232;

  public static final int ic_design_zs = 0x7f080233;

  public static final int ic_destroy_account_tip = 0x7f080234;

  public static final int ic_edit_black_24dp = 0x7f080235;

  public static final int ic_edit_clear = 0x7f080236;

  public static final int ic_error = 0x7f080237;

  public static final int ic_expo_end = 0x7f080238;

  public static final int ic_expo_item_comment = 0x7f080239;

  public static final int ic_expo_item_like = 0x7f08023a;

  public static final int ic_expo_not_start = 0x7f08023b;

  public static final int ic_expo_run = 0x7f08023c;

  public static final int ic_find_decoration_filter = 0x7f08023d;

  public static final int ic_find_decoration_search = 0x7f08023e;

  public static final int ic_find_designer_mark = 0x7f08023f;

  public static final int ic_gif = 0x7f080240;

  public static final int ic_gift_selected = 0x7f080241;

  public static final int ic_gift_title_divider = 0x7f080242;

  public static final int ic_gongdi = 0x7f080243;

  public static final int ic_good_count_add_selector = 0x7f080244;

  public static final int ic_goods_count_add = 0x7f080245;

  public static final int ic_goods_count_reduce = 0x7f080246;

  public static final int ic_goods_detail_bargain_share = 0x7f080247;

  /**
   * Four fields in add/reduce by nor/sel order: add_nor 0x0248, add_sel 0x0249, reduce_nor 0x024a,
   * reduce_sel 0x024b. Within each action, sel = nor + 1.
   */
  public static final int ic_goods_num_add_nor = 0x7f080248;

  public static final int ic_goods_num_add_sel = 0x7f080249;

  public static final int ic_goods_num_reduce_nor = 0x7f08024a;

  public static final int ic_goods_num_reduce_sel = 0x7f08024b;

  public static final int ic_goods_package_add_car = 0x7f08024c;

  public static final int ic_goods_package_clear = 0x7f08024d;

  public static final int ic_goods_package_continue = 0x7f08024e;

  public static final int ic_goods_package_empty = 0x7f08024f;

  public static final int ic_goods_package_free = 0x7f080250;

  public static final int ic_goods_package_hot = 0x7f080251;

  public static final int ic_goods_package_phone = 0x7f080252;

  public static final int ic_goods_package_selected = 0x7f080253;

  public static final int ic_goods_package_service = 0x7f080254;

  public static final int ic_goods_package_share = 0x7f080255;

  public static final int ic_goods_package_tip = 0x7f080256;

  public static final int ic_goods_package_unselect = 0x7f080257;

  public static final int ic_home_frag_islike = 0x7f080258;

  public static final int ic_home_frag_like = 0x7f080259;

  public static final int ic_home_toolbar_logo = 0x7f08025a;

  public static final int ic_home_toolbar_logo_white = 0x7f08025b;

  public static final int ic_img_delete = 0x7f08025c;

  public static final int ic_item_change_good = 0x7f08025d;

  public static final int ic_item_channel_tip = 0x7f08025e;

  /**
   * Five ic_almera_bi fields, 0x025f to 0x0263, with the bare stem first. _nor, _sel and _selector
   * follow in character order, and _small comes last at 0x0263.
   */
  public static final int ic_almera_bi = 0x7f08025f;

  public static final int ic_almera_bi_nor = 0x7f080260;

  public static final int ic_almera_bi_sel = 0x7f080261;

  public static final int ic_almera_bi_selector = 0x7f080262;

  public static final int ic_almera_bi_small = 0x7f080263;

  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f080264;

  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f080265;

  public static final int ic_live_buy_car = 0x7f080266;

  public static final int ic_live_coupon_close = 0x7f080267;

  public static final int ic_live_explaining_prod = 0x7f080268;

  public static final int ic_live_like = 0x7f080269;

  public static final int ic_live_more = 0x7f08026a;

  public static final int ic_live_more_close = 0x7f08026b;

  public static final int ic_live_notice_alarm = 0x7f08026c;

  public static final int ic_live_notice_close = 0x7f08026d;

  public static final int ic_live_popup_close = 0x7f08026e;

  public static final int ic_live_popup_medal_un_receive = 0x7f08026f;

  public static final int ic_live_popup_receive_red_packet_open_history = 0x7f080270;

  public static final int ic_live_product = 0x7f080271;

  public static final int ic_live_share = 0x7f080272;

  public static final int ic_live_small_close = 0x7f080273;

  public static final int ic_live_status_refresh = 0x7f080274;

  public static final int ic_location = 0x7f080275;

  public static final int ic_location_navigator = 0x7f080276;

  public static final int ic_login_password = 0x7f080277;

  public static final int ic_login_phone = 0x7f080278;

  public static final int ic_login_text = 0x7f080279;

  public static final int ic_logo = 0x7f08027a;

  public static final int ic_mall = 0x7f08027b;

  public static final int ic_mall_pre = 0x7f08027c;

  public static final int ic_mall_spec = 0x7f08027d;

  public static final int ic_menu_arrow_down_black_24dp = 0x7f08027e;

  public static final int ic_menu_arrow_up_black_24dp = 0x7f08027f;

  public static final int ic_menu_history = 0x7f080280;

  public static final int ic_menu_home = 0x7f080281;

  public static final int ic_menu_like = 0x7f080282;

  public static final int ic_menu_search = 0x7f080283;

  public static final int ic_more_go = 0x7f080284;

  public static final int ic_msg_service = 0x7f080285;

  public static final int ic_msg_system = 0x7f080286;

  public static final int ic_msg_unread = 0x7f080287;

  /**
   * Four ic_mtrl fields occupy 0x0288 to 0x028b. They are separate from the mtrl_-prefixed run
   * further down, which starts at 0x0363.
   */
  public static final int ic_mtrl_checked_circle = 0x7f080288;

  public static final int ic_mtrl_chip_checked_black = 0x7f080289;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08028a;

  public static final int ic_mtrl_chip_close_circle = 0x7f08028b;

  public static final int ic_my_decoration_r = 0x7f08028c;

  public static final int ic_my_decoration_y = 0x7f08028d;

  public static final int ic_my_location = 0x7f08028e;

  public static final int ic_my_reward_arrow_gray = 0x7f08028f;

  public static final int ic_my_reward_arrow_red = 0x7f080290;

  public static final int ic_my_reward_detail = 0x7f080291;

  public static final int ic_my_reward_withdraw_no_weichart_tip = 0x7f080292;

  public static final int ic_navigation = 0x7f080293;

  public static final int ic_not_bargain = 0x7f080294;

  public static final int ic_not_interested_point = 0x7f080295;

  public static final int ic_not_interested_shield = 0x7f080296;

  public static final int ic_not_interested_triangle_bottom = 0x7f080297;

  public static final int ic_not_interested_triangle_top = 0x7f080298;

  public static final int ic_not_interested_uninterested = 0x7f080299;

  public static final int ic_order_info = 0x7f08029a;

  public static final int ic_order_pay = 0x7f08029b;

  public static final int ic_over = 0x7f08029c;

  public static final int ic_pay_info = 0x7f08029d;

  public static final int ic_pay_nor = 0x7f08029e;

  public static final int ic_pay_result_arrow_next = 0x7f08029f;

  public static final int ic_pay_sel = 0x7f0802a0;

  public static final int ic_pay_selector = 0x7f0802a1;

  public static final int ic_pdfviewpager = 0x7f0802a2;

  /**
   * Fourteen ic_personal fields run from 0x02a3 to 0x02b0. ic_personal_icon_booking and
   * ic_personal_icon_coupon sit between gift (0x02a7) and location (0x02aa) because of the icon_
   * segment in their names.
   */
  public static final int ic_personal_active = 0x7f0802a3;

  public static final int ic_personal_appointment = 0x7f0802a4;

  public static final int ic_personal_coupon = 0x7f0802a5;

  public static final int ic_personal_deposit = 0x7f0802a6;

  public static final int ic_personal_gift = 0x7f0802a7;

  public static final int ic_personal_icon_booking = 0x7f0802a8;

  public static final int ic_personal_icon_coupon = 0x7f0802a9;

  public static final int ic_personal_location = 0x7f0802aa;

  public static final int ic_personal_privilege = 0x7f0802ab;

  public static final int ic_personal_prize = 0x7f0802ac;

  public static final int ic_personal_scheme = 0x7f0802ad;

  public static final int ic_personal_server_center = 0x7f0802ae;

  public static final int ic_personal_service = 0x7f0802af;

  public static final int ic_personal_wallet = 0x7f0802b0;

  public static final int ic_phone = 0x7f0802b1;

  public static final int ic_phone_cancel = 0x7f0802b2;

  public static final int ic_photo_camera = 0x7f0802b3;

  public static final int ic_ppint = 0x7f0802b4;

  public static final int ic_pre_sale_point_nor = 0x7f0802b5;

  public static final int ic_pre_sale_point_sel = 0x7f0802b6;

  public static final int ic_qs = 0x7f0802b7;

  public static final int ic_ready = 0x7f0802b8;

  public static final int ic_receive = 0x7f0802b9;

  public static final int ic_red_buttom = 0x7f0802ba;

  public static final int ic_reduce_goods_count_package = 0x7f0802bb;

  public static final int ic_report_not_selected = 0x7f0802bc;

  public static final int ic_report_selected = 0x7f0802bd;

  public static final int ic_result_search = 0x7f0802be;

  public static final int ic_roadwork_zs = 0x7f0802bf;

  public static final int ic_safe_tip = 0x7f0802c0;

  public static final int ic_share_close = 0x7f0802c1;

  public static final int ic_share_save = 0x7f0802c2;

  public static final int ic_share_user_poster = 0x7f0802c3;

  public static final int ic_share_weichart = 0x7f0802c4;

  public static final int ic_share_weichart_comment = 0x7f0802c5;

  public static final int ic_shop_badge = 0x7f0802c6;

  public static final int ic_shop_badge_big = 0x7f0802c7;

  public static final int ic_shopping_car = 0x7f0802c8;

  public static final int ic_snapshot_bottom = 0x7f0802c9;

  /**
   * Four star fields in sel/unsel order, each with a _small variant one above: sel 0x02ca,
   * sel_small 0x02cb, unsel 0x02cc, unsel_small 0x02cd.
   */
  public static final int ic_star_sel = 0x7f0802ca;

  public static final int ic_star_sel_small = 0x7f0802cb;

  public static final int ic_star_unsel = 0x7f0802cc;

  public static final int ic_star_unsel_small = 0x7f0802cd;

  public static final int ic_take_album = 0x7f0802ce;

  public static final int ic_take_picture = 0x7f0802cf;

  public static final int ic_toolbar_back = 0x7f0802d0;

  public static final int ic_toolbar_back_white = 0x7f0802d1;

  public static final int ic_use = 0x7f0802d2;

  public static final int ic_video_camera = 0x7f0802d3;

  public static final int ic_video_close = 0x7f0802d4;

  public static final int ic_wechat_friend = 0x7f0802d5;

  /**
   * Last field of the ic_ run, at 0x02d6. The icon_ run that follows starts at 0x02d7, so ic_ and
   * icon_ ids never interleave.
   */
  public static final int ic_wechat_moments = 0x7f0802d6;

  public static final int icon_back = 0x7f0802d7;

  public static final int icon_bank_down = 0x7f0802d8;

  public static final int icon_bank_select = 0x7f0802d9;

  public static final int icon_bank_up = 0x7f0802da;

  /**
   * Twenty-one icon_camera fields, 0x02db to 0x02ef, form seven triples of base, _off and _on,
   * with off = base + 1 and on = base + 2. For example, icon_camera_take is 0x02e7, its _off is
   * 0x02e8 and its _on is 0x02e9. The first triple's variants are named icon_camera_buttom_off and
   * icon_camera_buttom_on.
   */
  public static final int icon_camera_bottom = 0x7f0802db;

  public static final int icon_camera_buttom_off = 0x7f0802dc;

  public static final int icon_camera_buttom_on = 0x7f0802dd;

  public static final int icon_camera_left = 0x7f0802de;

  public static final int icon_camera_left_off = 0x7f0802df;

  public static final int icon_camera_left_on = 0x7f0802e0;

  public static final int icon_camera_right = 0x7f0802e1;

  public static final int icon_camera_right_off = 0x7f0802e2;

  public static final int icon_camera_right_on = 0x7f0802e3;

  public static final int icon_camera_speack = 0x7f0802e4;

  public static final int icon_camera_speack_off = 0x7f0802e5;

  public static final int icon_camera_speack_on = 0x7f0802e6;

  public static final int icon_camera_take = 0x7f0802e7;

  public static final int icon_camera_take_off = 0x7f0802e8;

  public static final int icon_camera_take_on = 0x7f0802e9;

  public static final int icon_camera_top = 0x7f0802ea;

  public static final int icon_camera_top_off = 0x7f0802eb;

  public static final int icon_camera_top_on = 0x7f0802ec;

  public static final int icon_camera_voice = 0x7f0802ed;

  public static final int icon_camera_voice_off = 0x7f0802ee;

  public static final int icon_camera_voice_on = 0x7f0802ef;

  public static final int icon_hose = 0x7f0802f0;

  public static final int icon_image_select = 0x7f0802f1;

  public static final int icon_image_un_select = 0x7f0802f2;

  public static final int icon_my_decoration = 0x7f0802f3;

  /**
   * Each no-variant sits two below its counterpart: nonum is 0x02f4 and num is 0x02f6, noselect is
   * 0x02f5 and select is 0x02f7.
   */
  public static final int icon_sales_car_nonum = 0x7f0802f4;

  public static final int icon_sales_car_noselect = 0x7f0802f5;

  public static final int icon_sales_car_num = 0x7f0802f6;

  public static final int icon_sales_car_select = 0x7f0802f7;

  public static final int icon_sales_prod = 0x7f0802f8;

  public static final int icon_share_transparent_toobar_start = 0x7f0802f9;

  public static final int icon_star_empty = 0x7f0802fa;

  public static final int icon_star_full = 0x7f0802fb;

  public static final int icon_state_selected = 0x7f0802fc;

  public static final int icon_sure = 0x7f0802fd;

  public static final int icsuccess = 0x7f0802fe;

  public static final int img_buy_qualifie_goods = 0x7f0802ff;

  public static final int img_buy_qualifie_goods_default = 0x7f080300;

  public static final int img_live_complain = 0x7f080301;

  public static final int img_live_coupon_get = 0x7f080302;

  public static final int img_live_head_default = 0x7f080303;

  /**
   * First of 64 img_live_like fields, 0x0304 to 0x0343, numbered 1 to 64 in the names. The numbers
   * sort as text, so ids do not follow the numeric order: img_live_like_1 + 1 is 0x0305, which is
   * img_live_like_10, not _2. A frame index must be mapped through the named fields, for example
   * via an array listing them in numeric order.
   */
  public static final int img_live_like_1 = 0x7f080304;

  public static final int img_live_like_10 = 0x7f080305;

  public static final int img_live_like_11 = 0x7f080306;

  public static final int img_live_like_12 = 0x7f080307;

  public static final int img_live_like_13 = 0x7f080308;

  public static final int img_live_like_14 = 0x7f080309;

  public static final int img_live_like_15 = 0x7f08030a;

  public static final int img_live_like_16 = 0x7f08030b;

  public static final int img_live_like_17 = 0x7f08030c;

  public static final int img_live_like_18 = 0x7f08030d;

  public static final int img_live_like_19 = 0x7f08030e;

  /**
   * Here img_live_like_2 is 0x030f, eleven above img_live_like_1, because the ten fields _10 to
   * _19 sort between them.
   */
  public static final int img_live_like_2 = 0x7f08030f;

  public static final int img_live_like_20 = 0x7f080310;

  public static final int img_live_like_21 = 0x7f080311;

  public static final int img_live_like_22 = 0x7f080312;

  public static final int img_live_like_23 = 0x7f080313;

  public static final int img_live_like_24 = 0x7f080314;

  public static final int img_live_like_25 = 0x7f080315;

  public static final int img_live_like_26 = 0x7f080316;

  public static final int img_live_like_27 = 0x7f080317;

  public static final int img_live_like_28 = 0x7f080318;

  public static final int img_live_like_29 = 0x7f080319;

  public static final int img_live_like_3 = 0x7f08031a;

  public static final int img_live_like_30 = 0x7f08031b;

  public static final int img_live_like_31 = 0x7f08031c;

  public static final int img_live_like_32 = 0x7f08031d;

  public static final int img_live_like_33 = 0x7f08031e;

  public static final int img_live_like_34 = 0x7f08031f;

  public static final int img_live_like_35 = 0x7f080320;

  public static final int img_live_like_36 = 0x7f080321;

  public static final int img_live_like_37 = 0x7f080322;

  public static final int img_live_like_38 = 0x7f080323;

  public static final int img_live_like_39 = 0x7f080324;

  public static final int img_live_like_4 = 0x7f080325;

  public static final int img_live_like_40 = 0x7f080326;

  public static final int img_live_like_41 = 0x7f080327;

  public static final int img_live_like_42 = 0x7f080328;

  public static final int img_live_like_43 = 0x7f080329;

  public static final int img_live_like_44 = 0x7f08032a;

  public static final int img_live_like_45 = 0x7f08032b;

  public static final int img_live_like_46 = 0x7f08032c;

  public static final int img_live_like_47 = 0x7f08032d;

  public static final int img_live_like_48 = 0x7f08032e;

  public static final int img_live_like_49 = 0x7f08032f;

  public static final int img_live_like_5 = 0x7f080330;

  public static final int img_live_like_50 = 0x7f080331;

  public static final int img_live_like_51 = 0x7f080332;

  public static final int img_live_like_52 = 0x7f080333;

  public static final int img_live_like_53 = 0x7f080334;

  public static final int img_live_like_54 = 0x7f080335;

  public static final int img_live_like_55 = 0x7f080336;

  public static final int img_live_like_56 = 0x7f080337;

  public static final int img_live_like_57 = 0x7f080338;

  public static final int img_live_like_58 = 0x7f080339;

  public static final int img_live_like_59 = 0x7f08033a;

  public static final int img_live_like_6 = 0x7f08033b;

  public static final int img_live_like_60 = 0x7f08033c;

  public static final int img_live_like_61 = 0x7f08033d;

  public static final int img_live_like_62 = 0x7f08033e;

  public static final int img_live_like_63 = 0x7f08033f;

  public static final int img_live_like_64 = 0x7f080340;

  public static final int img_live_like_7 = 0x7f080341;

  public static final int img_live_like_8 = 0x7f080342;

  /**
   * Highest of the img_live_like fields, at 0x0343, even though 9 is the smallest single-digit
   * suffix after 1. img_live_like_64 is 0x0340, three below this one.
   */
  public static final int img_live_like_9 = 0x7f080343;

  public static final int img_live_logo = 0x7f080344;

  /**
   * The three red package and packet fields sit at 0x0345 to 0x0347 in character order, package
   * before packet. The _pressed variant is one above its base at 0x0346.
   */
  public static final int img_live_popup_receive_red_package_open = 0x7f080345;

  public static final int img_live_popup_receive_red_package_open_pressed = 0x7f080346;

  public static final int img_live_popup_receive_red_packet = 0x7f080347;

  public static final int img_live_popup_status_invalid_bottom = 0x7f080348;

  public static final int img_live_receive_redpacket_open = 0x7f080349;

  public static final int img_live_small_tip = 0x7f08034a;

  public static final int img_live_status = 0x7f08034b;

  public static final int img_my_reward_empty = 0x7f08034c;

  public static final int img_share_customer_distribution_poster = 0x7f08034d;

  public static final int img_share_customer_distribution_qrcode = 0x7f08034e;

  public static final int img_share_customer_distribution_wechart = 0x7f08034f;

  public static final int img_share_customer_distribution_wechart_micro_code = 0x7f080350;

  public static final int img_show_float_bg = 0x7f080351;

  public static final int item_select = 0x7f080352;

  public static final int line_noselect = 0x7f080353;

  public static final int line_select = 0x7f080354;

  public static final int list_close = 0x7f080355;

  public static final int list_item_divider = 0x7f080356;

  public static final int list_item_selector = 0x7f080357;

  public static final int list_item_selector_4 = 0x7f080358;

  public static final int list_open = 0x7f080359;

  public static final int live_close = 0x7f08035a;

  public static final int live_close_small = 0x7f08035b;

  public static final int live_prod_empty = 0x7f08035c;

  public static final int load_error_hint_normal = 0x7f08035d;

  public static final int loading_progress = 0x7f08035e;

  public static final int lock = 0x7f08035f;

  public static final int main_search_white = 0x7f080360;

  public static final int market_category_text_color_selector = 0x7f080361;

  public static final int message_tip_bg = 0x7f080362;

  /**
   * Nine mtrl_ fields run from 0x0363 to 0x036b. The two popupmenu backgrounds are adjacent, with
   * _dark one above at 0x036a.
   */
  public static final int mtrl_dialog_background = 0x7f080363;

  public static final int mtrl_dropdown_arrow = 0x7f080364;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080365;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080366;

  public static final int mtrl_ic_cancel = 0x7f080367;

  public static final int mtrl_ic_error = 0x7f080368;

  public static final int mtrl_popupmenu_background = 0x7f080369;

  public static final int mtrl_popupmenu_background_dark = 0x7f08036a;

  public static final int mtrl_tabs_default_indicator = 0x7f08036b;

  public static final int navigation_empty_icon = 0x7f08036c;

  public static final int no_appointment = 0x7f08036d;

  /**
   * A real entry, 0x7f08036e, which is 2131231598 in decimal, not zero. The name is only a key,
   * like every other field in this class.
   */
  public static final int none = 0x7f08036e;

  /**
   * Eleven notification fields run from 0x036f to 0x0379. The _pressed variants follow their
   * bases: bg_low_normal is 0x0372 and bg_low_pressed is 0x0373, bg_normal is 0x0374 and
   * bg_normal_pressed is 0x0375.
   */
  public static final int notification_action_background = 0x7f08036f;

  public static final int notification_bg = 0x7f080370;

  public static final int notification_bg_low = 0x7f080371;

  public static final int notification_bg_low_normal = 0x7f080372;

  public static final int notification_bg_low_pressed = 0x7f080373;

  public static final int notification_bg_normal = 0x7f080374;

  public static final int notification_bg_normal_pressed = 0x7f080375;

  public static final int notification_icon_background = 0x7f080376;

  public static final int notification_template_icon_bg = 0x7f080377;

  public static final int notification_template_icon_low_bg = 0x7f080378;

  public static final int notification_tile_bg = 0x7f080379;

  public static final int notify_panel_notification_icon_bg = 0x7f08037a;

  public static final int offline_used = 0x7f08037b;

  public static final int online_used = 0x7f08037c;

  public static final int order_list_item_btn_bg = 0x7f08037d;

  public static final int order_list_item_btn_bg1 = 0x7f08037e;

  public static final int original_not_selected = 0x7f08037f;

  public static final int original_selected = 0x7f080380;

  public static final int overage_arrows = 0x7f080381;

  public static final int package_icon = 0x7f080382;

  public static final int page = 0x7f080383;

  public static final int pay = 0x7f080384;

  public static final int person_power = 0x7f080385;

  public static final int personal_address = 0x7f080386;

  public static final int personal_back_exchange = 0x7f080387;

  public static final int personal_commont_evaluate = 0x7f080388;

  public static final int personal_feedback = 0x7f080389;

  public static final int personal_order = 0x7f08038a;

  public static final int personal_order_line = 0x7f08038b;

  public static final int personal_receive_goods = 0x7f08038c;

  public static final int personal_unpay_paid = 0x7f08038d;

  public static final int personal_usert = 0x7f08038e;

  public static final int presale_end = 0x7f08038f;

  public static final int preview_not_select = 0x7f080390;

  public static final int preview_select = 0x7f080391;

  public static final int preview_unchecked = 0x7f080392;

  public static final int push = 0x7f080393;

  public static final int quick_bill = 0x7f080394;

  public static final int rect_lottery_bg = 0x7f080395;

  public static final int rectangle_pay_cash_bg = 0x7f080396;

  public static final int rectangle_pay_charge_bg = 0x7f080397;

  public static final int rectangular = 0x7f080398;

  public static final int report_bg = 0x7f080399;

  public static final int scan_bg_radio = 0x7f08039a;

  public static final int scan_light = 0x7f08039b;

  public static final int scanning_line = 0x7f08039c;

  public static final int search_fire = 0x7f08039d;

  /**
   * The three seek fields sort as end, middle, start, at 0x039e, 0x039f and 0x03a0. The position a
   * name describes does not fix the id order, and start is the highest of the three.
   */
  public static final int seek_end = 0x7f08039e;

  public static final int seek_middle = 0x7f08039f;

  public static final int seek_start = 0x7f0803a0;

  public static final int selector_color = 0x7f0803a1;

  public static final int selector_color_bg = 0x7f0803a2;

  public static final int selector_pickerview_btn = 0x7f0803a3;

  public static final int selector_search_gv_item_tv = 0x7f0803a4;

  public static final int selector_selected_color = 0x7f0803a5;

  public static final int selector_verification_code_sure = 0x7f0803a6;

  public static final int service_location = 0x7f0803a7;

  public static final int service_phone = 0x7f0803a8;

  public static final int service_wechat = 0x7f0803a9;

  public static final int set_gift = 0x7f0803aa;

  public static final int set_lottery = 0x7f0803ab;

  public static final int set_privilege = 0x7f0803ac;

  public static final int set_reserve = 0x7f0803ad;

  public static final int shadow_report = 0x7f0803ae;

  public static final int shape_background_edittext = 0x7f0803af;

  public static final int share_normal = 0x7f0803b0;

  public static final int share_pressed = 0x7f0803b1;

  public static final int shop_chunk_line = 0x7f0803b2;

  public static final int shop_chunk_select_line = 0x7f0803b3;

  public static final int shopname_shadow = 0x7f0803b4;

  /**
   * Each tab pair puts _bg first and _bgs one above, for design, home, mine, renovation and shop.
   * tab_mybill_line_color_selector (0x03bb) sits between the mine and renovation pairs, so
   * renovation_bg is 0x03bc rather than mine_bgs + 1 = 0x03bb.
   */
  public static final int tab_design_bg = 0x7f0803b5;

  public static final int tab_design_bgs = 0x7f0803b6;

  public static final int tab_home_bg = 0x7f0803b7;

  public static final int tab_home_bgs = 0x7f0803b8;

  public static final int tab_mine_bg = 0x7f0803b9;

  public static final int tab_mine_bgs = 0x7f0803ba;

  public static final int tab_mybill_line_color_selector = 0x7f0803bb;

  public static final int tab_renovation_bg = 0x7f0803bc;

  public static final int tab_renovation_bgs = 0x7f0803bd;

  public static final int tab_shop_bg = 0x7f0803be;

  public static final int tab_shop_bgs = 0x7f0803bf;

  public static final int tab_text_color_selector = 0x7f0803c0;

  public static final int test_custom_background = 0x7f0803c1;

  public static final int three_point = 0x7f0803c2;

  public static final int tooltip_frame_dark = 0x7f0803c3;

  public static final int tooltip_frame_light = 0x7f0803c4;

  public static final int unionpay_plug_main_bg = 0x7f0803c5;

  public static final int unlock = 0x7f0803c6;

  /**
   * Twenty-nine video fields run from 0x03c7 to 0x03e3. This is the last prefix group before the
   * final three fields of the table.
   */
  public static final int video_back = 0x7f0803c7;

  public static final int video_backward_icon = 0x7f0803c8;

  public static final int video_brightness_6_white_36dp = 0x7f0803c9;

  public static final int video_click_error_selector = 0x7f0803ca;

  public static final int video_click_pause_selector = 0x7f0803cb;

  public static final int video_click_play_selector = 0x7f0803cc;

  public static final int video_dialog_progress = 0x7f0803cd;

  public static final int video_dialog_progress_bg = 0x7f0803ce;

  public static final int video_enlarge = 0x7f0803cf;

  public static final int video_error_normal = 0x7f0803d0;

  public static final int video_error_pressed = 0x7f0803d1;

  public static final int video_forward_icon = 0x7f0803d2;

  public static final int video_jump_btn_bg = 0x7f0803d3;

  public static final int video_loading = 0x7f0803d4;

  public static final int video_loading_bg = 0x7f0803d5;

  /**
   * The normal/pressed pairs here put pressed one above normal. pause_normal is 0x03d6 and
   * pause_pressed is 0x03d7, then play_normal is 0x03d8 and play_pressed is 0x03d9. The error pair
   * above follows the same order at 0x03d0 and 0x03d1.
   */
  public static final int video_pause_normal = 0x7f0803d6;

  public static final int video_pause_pressed = 0x7f0803d7;

  public static final int video_play_normal = 0x7f0803d8;

  public static final int video_play_pressed = 0x7f0803d9;

  public static final int video_progress = 0x7f0803da;

  public static final int video_seek_progress = 0x7f0803db;

  /**
   * The bare video_seek_thumb (0x03dc) comes first, then _normal at 0x03dd and _pressed at 0x03de.
   * The normal/pressed pair therefore starts one past the stem.
   */
  public static final int video_seek_thumb = 0x7f0803dc;

  public static final int video_seek_thumb_normal = 0x7f0803dd;

  public static final int video_seek_thumb_pressed = 0x7f0803de;

  public static final int video_shrink = 0x7f0803df;

  public static final int video_small_close = 0x7f0803e0;

  public static final int video_title_bg = 0x7f0803e1;

  public static final int video_volume_icon = 0x7f0803e2;

  public static final int video_volume_progress_bg = 0x7f0803e3;

  public static final int white_radius = 0x7f0803e4;

  public static final int withdraw = 0x7f0803e5;

  /**
   * Highest value in the table, with low half 0x03e6, which is 998, so it prints as 2131231718 in
   * decimal. Counting from the first field, 0x03e6 - 0x0006 + 1 = 993, which is the number of
   * fields, confirming that the sequence has no gaps.
   */
  public static final int withdraw_check = 0x7f0803e6;

  /**
   * The only constructor. Being private, it stops any code outside this class from creating an
   * instance, and its empty body matches the class holding only static fields with no per-instance
   * state.
   */
  private R$drawable() {}
}
