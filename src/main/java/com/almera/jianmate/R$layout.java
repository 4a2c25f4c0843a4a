/*
 * Holds 632 int constants, one per name, as a lookup table of static final fields that other code
 * reads by name; nothing here computes anything at run time. The values start at 0x7f0c0000 and
 * rise by exactly one per field down to 0x7f0c0277, so every value is distinct and a field's
 * offset from the first value gives its position in the table. Because each field is a
 * compile-time constant, Java copies its value into every class that reads it, so a class compiled
 * against an older table keeps the old numbers until it is recompiled. The private constructor
 * leaves the static fields as the only way to use the class.
 */
package com.almera.jianmate;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated. The dollar sign is an ordinary identifier character in Java, and this class is
 * top-level, so R$layout is its full simple name. Every field is a constant expression, so any of
 * them can serve as a case label in a switch, and because no two values are equal, a switch over
 * fields of this class alone never has duplicate labels.
 */
public final class R$layout {
  /**
   * First and lowest value in the table, 0x7f0c0000, which is 2131492864 in decimal. The highest
   * value, 0x7f0c0277, is still below Integer.MAX_VALUE, so every field is a positive, nonzero
   * int. A 0 or a -1 therefore never equals any of them and can mark the absence of a value
   * without colliding. The twelve fields from here through 0x7f0c000b share the _xpopup_ prefix.
   */
  public static final int _xpopup_adapter_text = 0x7f0c0000;

  public static final int _xpopup_attach_impl_list = 0x7f0c0001;

  public static final int _xpopup_attach_popup_view = 0x7f0c0002;

  public static final int _xpopup_bottom_popup_view = 0x7f0c0003;

  public static final int _xpopup_center_impl_confirm = 0x7f0c0004;

  public static final int _xpopup_center_impl_list = 0x7f0c0005;

  public static final int _xpopup_center_impl_loading = 0x7f0c0006;

  public static final int _xpopup_center_popup_view = 0x7f0c0007;

  public static final int _xpopup_divider = 0x7f0c0008;

  public static final int _xpopup_drawer_popup_view = 0x7f0c0009;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0c000a;

  public static final int _xpopup_part_shadow_popup_view = 0x7f0c000b;

  /**
   * The 28 abc_ fields run from 0x7f0c000c to 0x7f0c0027: 0x27 minus 0x0c is 27, plus one for the
   * first field, gives 28, which matches their count of declarations.
   */
  public static final int abc_action_bar_title_item = 0x7f0c000c;

  public static final int abc_action_bar_up_container = 0x7f0c000d;

  public static final int abc_action_menu_item_layout = 0x7f0c000e;

  public static final int abc_action_menu_layout = 0x7f0c000f;

  public static final int abc_action_mode_bar = 0x7f0c0010;

  public static final int abc_action_mode_close_item_material = 0x7f0c0011;

  public static final int abc_activity_chooser_view = 0x7f0c0012;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0013;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0014;

  public static final int abc_alert_dialog_material = 0x7f0c0015;

  public static final int abc_alert_dialog_title_material = 0x7f0c0016;

  public static final int abc_cascading_menu_item_layout = 0x7f0c0017;

  public static final int abc_dialog_title_material = 0x7f0c0018;

  public static final int abc_expanded_menu_layout = 0x7f0c0019;

  public static final int abc_list_menu_item_checkbox = 0x7f0c001a;

  public static final int abc_list_menu_item_icon = 0x7f0c001b;

  public static final int abc_list_menu_item_layout = 0x7f0c001c;

  public static final int abc_list_menu_item_radio = 0x7f0c001d;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c001e;

  public static final int abc_popup_menu_item_layout = 0x7f0c001f;

  public static final int abc_screen_content_include = 0x7f0c0020;

  public static final int abc_screen_simple = 0x7f0c0021;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0022;

  public static final int abc_screen_toolbar = 0x7f0c0023;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0024;

  public static final int abc_search_view = 0x7f0c0025;

  public static final int abc_select_dialog_material = 0x7f0c0026;

  public static final int abc_tooltip = 0x7f0c0027;

  /**
   * The bare name actionbar and the eight actionbar_ names after it are separate fields,
   * 0x7f0c0028 through 0x7f0c0030, nine in all. A shared prefix is only part of the field name and
   * does not group anything in Java; each name is looked up on its own.
   */
  public static final int actionbar = 0x7f0c0028;

  public static final int actionbar_goods_detail = 0x7f0c0029;

  public static final int actionbar_money = 0x7f0c002a;

  public static final int actionbar_personal = 0x7f0c002b;

  public static final int actionbar_search = 0x7f0c002c;

  public static final int actionbar_search_back = 0x7f0c002d;

  public static final int actionbar_search_new = 0x7f0c002e;

  public static final int actionbar_service_centershop = 0x7f0c002f;

  public static final int actionbar_web = 0x7f0c0030;

  /**
   * The activity_ group is the largest prefix run before the list_ names: 128 fields from
   * 0x7f0c0031 to 0x7f0c00b0, since 0xb0 minus 0x31 is 127 and one more counts the first field.
   * Each value depends on how many fields come before it. A field added or removed above any point
   * in the consecutive run would therefore move every later value by one, and classes that had
   * inlined the old numbers would then point at a neighbouring name.
   */
  public static final int activity_account_safe = 0x7f0c0031;

  public static final int activity_add_address = 0x7f0c0032;

  public static final int activity_addresslist = 0x7f0c0033;

  public static final int activity_area_select_city = 0x7f0c0034;

  public static final int activity_bank_number = 0x7f0c0035;

  public static final int activity_bank_submit = 0x7f0c0036;

  public static final int activity_base_list = 0x7f0c0037;

  public static final int activity_bill_comment_list = 0x7f0c0038;

  public static final int activity_bill_confirm = 0x7f0c0039;

  public static final int activity_bill_detail = 0x7f0c003a;

  public static final int activity_booking_confirm = 0x7f0c003b;

  public static final int activity_bottom_decoration = 0x7f0c003c;

  public static final int activity_car_shop = 0x7f0c003d;

  public static final int activity_clip_image = 0x7f0c003e;

  public static final int activity_comment = 0x7f0c003f;

  public static final int activity_comment_list = 0x7f0c0040;

  public static final int activity_coupon = 0x7f0c0041;

  public static final int activity_coupon_list = 0x7f0c0042;

  public static final int activity_decorate_log_list = 0x7f0c0043;

  public static final int activity_decoration_company_home = 0x7f0c0044;

  public static final int activity_decoration_detail = 0x7f0c0045;

  public static final int activity_decoration_result = 0x7f0c0046;

  public static final int activity_design_case_result = 0x7f0c0047;

  public static final int activity_designer_home = 0x7f0c0048;

  public static final int activity_destroy_account = 0x7f0c0049;

  public static final int activity_evaluate = 0x7f0c004a;

  public static final int activity_expo_detail = 0x7f0c004b;

  public static final int activity_expo_layout = 0x7f0c004c;

  public static final int activity_fast_goods = 0x7f0c004d;

  public static final int activity_feedback = 0x7f0c004e;

  public static final int activity_floor_category = 0x7f0c004f;

  public static final int activity_gift = 0x7f0c0050;

  public static final int activity_good_comment_detail = 0x7f0c0051;

  public static final int activity_goods = 0x7f0c0052;

  public static final int activity_goods_buy_qualified_goods_popup = 0x7f0c0053;

  public static final int activity_goods_buy_qualified_goods_popup_list_item = 0x7f0c0054;

  public static final int activity_goods_comment_detail_new = 0x7f0c0055;

  public static final int activity_goods_comment_list = 0x7f0c0056;

  public static final int activity_goods_detail_coupon = 0x7f0c0057;

  public static final int activity_goods_detail_params = 0x7f0c0058;

  public static final int activity_goods_package = 0x7f0c0059;

  public static final int activity_goods_package_confirm = 0x7f0c005a;

  public static final int activity_goods_package_detail = 0x7f0c005b;

  public static final int activity_goods_package_free_detail = 0x7f0c005c;

  public static final int activity_goods_package_select = 0x7f0c005d;

  public static final int activity_history_appointment = 0x7f0c005e;

  public static final int activity_image_select = 0x7f0c005f;

  public static final int activity_almera_bi_detail = 0x7f0c0060;

  public static final int activity_almera_bi_history = 0x7f0c0061;

  public static final int activity_almera_bi_receiver = 0x7f0c0062;

  public static final int activity_janmatebi = 0x7f0c0063;

  public static final int activity_live = 0x7f0c0064;

  public static final int activity_live_item_chat = 0x7f0c0065;

  public static final int activity_live_notice = 0x7f0c0066;

  public static final int activity_live_panel = 0x7f0c0067;

  public static final int activity_live_panel_popup_input = 0x7f0c0068;

  public static final int activity_live_popup = 0x7f0c0069;

  public static final int activity_live_popup_coupon = 0x7f0c006a;

  public static final int activity_live_popup_import_products = 0x7f0c006b;

  public static final int activity_live_popup_no_nickname = 0x7f0c006c;

  public static final int activity_live_popup_receive_medal = 0x7f0c006d;

  public static final int activity_live_popup_receive_redpacket = 0x7f0c006e;

  public static final int activity_live_popup_status = 0x7f0c006f;

  public static final int activity_live_popup_status_invalid = 0x7f0c0070;

  public static final int activity_live_status = 0x7f0c0071;

  public static final int activity_loading = 0x7f0c0072;

  public static final int activity_login = 0x7f0c0073;

  /**
   * Worked position: 0x7f0c0074 minus the first value 0x7f0c0000 is 0x74, or 116, so 116 fields
   * precede this one and it is the 117th. In decimal it is 2131492864 + 116 = 2131492980, which is
   * the form a printed int shows.
   */
  public static final int activity_main = 0x7f0c0074;

  public static final int activity_mall_home = 0x7f0c0075;

  public static final int activity_map = 0x7f0c0076;

  public static final int activity_market_goods_comment = 0x7f0c0077;

  public static final int activity_market_navigator = 0x7f0c0078;

  public static final int activity_market_serachgoods = 0x7f0c0079;

  public static final int activity_marketgoods = 0x7f0c007a;

  public static final int activity_modify_phone = 0x7f0c007b;

  public static final int activity_modify_phone_sure = 0x7f0c007c;

  public static final int activity_my_attention = 0x7f0c007d;

  public static final int activity_my_decorate = 0x7f0c007e;

  public static final int activity_my_info_setting = 0x7f0c007f;

  public static final int activity_my_almera_cash = 0x7f0c0080;

  public static final int activity_my_message = 0x7f0c0081;

  public static final int activity_my_order = 0x7f0c0082;

  public static final int activity_my_reward = 0x7f0c0083;

  public static final int activity_my_reward_detail = 0x7f0c0084;

  public static final int activity_my_reward_item = 0x7f0c0085;

  public static final int activity_my_reward_withdraw_apply = 0x7f0c0086;

  public static final int activity_my_reward_withdraw_result = 0x7f0c0087;

  public static final int activity_pay_cashier = 0x7f0c0088;

  public static final int activity_pay_dialog = 0x7f0c0089;

  public static final int activity_pay_result = 0x7f0c008a;

  public static final int activity_payment_detail = 0x7f0c008b;

  public static final int activity_payment_request = 0x7f0c008c;

  public static final int activity_pdf = 0x7f0c008d;

  public static final int activity_picture_view = 0x7f0c008e;

  public static final int activity_pos_pay = 0x7f0c008f;

  public static final int activity_pre_stored_goods = 0x7f0c0090;

  public static final int activity_preview = 0x7f0c0091;

  public static final int activity_qc_input = 0x7f0c0092;

  public static final int activity_qrcode_image = 0x7f0c0093;

  public static final int activity_quick_bill_confirm = 0x7f0c0094;

  public static final int activity_receipt_detail = 0x7f0c0095;

  public static final int activity_remaining_money_detail = 0x7f0c0096;

  public static final int activity_remaining_money_detail_item = 0x7f0c0097;

  public static final int activity_report = 0x7f0c0098;

  public static final int activity_rtsp = 0x7f0c0099;

  public static final int activity_scan_code = 0x7f0c009a;

  public static final int activity_search = 0x7f0c009b;

  public static final int activity_select_city = 0x7f0c009c;

  public static final int activity_select_gift = 0x7f0c009d;

  public static final int activity_send_verification_code_safe_tip = 0x7f0c009e;

  public static final int activity_service_center = 0x7f0c009f;

  public static final int activity_setting = 0x7f0c00a0;

  public static final int activity_share_poster = 0x7f0c00a1;

  public static final int activity_share_style_1 = 0x7f0c00a2;

  public static final int activity_shop = 0x7f0c00a3;

  public static final int activity_shop_address = 0x7f0c00a4;

  public static final int activity_shop_fenbu = 0x7f0c00a5;

  public static final int activity_show_brand = 0x7f0c00a6;

  public static final int activity_site_visit = 0x7f0c00a7;

  public static final int activity_spanshot_share = 0x7f0c00a8;

  public static final int activity_stage = 0x7f0c00a9;

  public static final int activity_temai = 0x7f0c00aa;

  public static final int activity_verification_code = 0x7f0c00ab;

  public static final int activity_web = 0x7f0c00ac;

  public static final int activity_with_draw_result = 0x7f0c00ad;

  public static final int activity_withdraw_gotopay = 0x7f0c00ae;

  public static final int activity_withdraw_success = 0x7f0c00af;

  public static final int activity_wxpay_pay_result = 0x7f0c00b0;

  /**
   * The 24 adapter_ fields span 0x7f0c00b1 to 0x7f0c00c8; 0xc8 minus 0xb1 is 23, plus one is 24.
   */
  public static final int adapter_camera = 0x7f0c00b1;

  public static final int adapter_folder = 0x7f0c00b2;

  public static final int adapter_images_item = 0x7f0c00b3;

  public static final int adapter_item_address = 0x7f0c00b4;

  public static final int adapter_item_assess = 0x7f0c00b5;

  public static final int adapter_item_brand = 0x7f0c00b6;

  public static final int adapter_item_car = 0x7f0c00b7;

  public static final int adapter_item_comment = 0x7f0c00b8;

  public static final int adapter_item_coupon_goods = 0x7f0c00b9;

  public static final int adapter_item_detail_comment = 0x7f0c00ba;

  public static final int adapter_item_fenbu_shop = 0x7f0c00bb;

  public static final int adapter_item_goods = 0x7f0c00bc;

  public static final int adapter_item_income = 0x7f0c00bd;

  public static final int adapter_item_marketshop = 0x7f0c00be;

  public static final int adapter_item_my_assess = 0x7f0c00bf;

  public static final int adapter_item_my_attention_shop = 0x7f0c00c0;

  public static final int adapter_item_my_classfiy = 0x7f0c00c1;

  public static final int adapter_item_my_coupon = 0x7f0c00c2;

  public static final int adapter_item_my_goods1 = 0x7f0c00c3;

  public static final int adapter_item_my_goods_temai = 0x7f0c00c4;

  public static final int adapter_item_my_message = 0x7f0c00c5;

  public static final int adapter_item_my_order = 0x7f0c00c6;

  public static final int adapter_item_shopitem = 0x7f0c00c7;

  public static final int adapter_params_select_parent_item = 0x7f0c00c8;

  /**
   * The next fifteen fields, 0x7f0c00c9 to 0x7f0c00d7, have no common prefix. They sit between the
   * adapter_ and design_ runs and keep the same step of one.
   */
  public static final int auth_code_edittext_widget = 0x7f0c00c9;

  public static final int base_loading_root = 0x7f0c00ca;

  public static final int bill_btn_commit = 0x7f0c00cb;

  public static final int bill_goods_item = 0x7f0c00cc;

  public static final int bill_goods_item_2 = 0x7f0c00cd;

  public static final int bill_shop_item = 0x7f0c00ce;

  public static final int booking_confirm_level_item = 0x7f0c00cf;

  public static final int booking_list_item = 0x7f0c00d0;

  public static final int brvah_quick_view_load_more = 0x7f0c00d1;

  public static final int camera = 0x7f0c00d2;

  public static final int child_layout_billdetail_price = 0x7f0c00d3;

  public static final int common_layout_item_key_with_clear_edit = 0x7f0c00d4;

  public static final int common_layout_item_key_with_text = 0x7f0c00d5;

  public static final int custom_dialog = 0x7f0c00d6;

  public static final int custom_view_input_verification_code = 0x7f0c00d7;

  /**
   * Fifteen design_ fields, 0x7f0c00d8 to 0x7f0c00e6.
   */
  public static final int design_bottom_navigation_item = 0x7f0c00d8;

  public static final int design_bottom_sheet_dialog = 0x7f0c00d9;

  public static final int design_layout_snackbar = 0x7f0c00da;

  public static final int design_layout_snackbar_include = 0x7f0c00db;

  public static final int design_layout_tab_icon = 0x7f0c00dc;

  public static final int design_layout_tab_text = 0x7f0c00dd;

  public static final int design_menu_item_action_area = 0x7f0c00de;

  public static final int design_navigation_item = 0x7f0c00df;

  public static final int design_navigation_item_header = 0x7f0c00e0;

  public static final int design_navigation_item_separator = 0x7f0c00e1;

  public static final int design_navigation_item_subheader = 0x7f0c00e2;

  public static final int design_navigation_menu = 0x7f0c00e3;

  public static final int design_navigation_menu_item = 0x7f0c00e4;

  public static final int design_text_input_end_icon = 0x7f0c00e5;

  public static final int design_text_input_start_icon = 0x7f0c00e6;

  /**
   * The 25 dialog_ fields end at 0x7f0c00ff.
   */
  public static final int dialog_bank_bottom = 0x7f0c00e7;

  public static final int dialog_bank_card = 0x7f0c00e8;

  public static final int dialog_bottom_pay = 0x7f0c00e9;

  public static final int dialog_city_select = 0x7f0c00ea;

  public static final int dialog_destroy_account_reconfirm = 0x7f0c00eb;

  public static final int dialog_destroy_account_success = 0x7f0c00ec;

  public static final int dialog_discount_coupon_specify_the_store = 0x7f0c00ed;

  public static final int dialog_discount_coupon_specify_the_store_item = 0x7f0c00ee;

  public static final int dialog_good_count = 0x7f0c00ef;

  public static final int dialog_goods_detail_service = 0x7f0c00f0;

  public static final int dialog_goods_detail_service_item = 0x7f0c00f1;

  public static final int dialog_goods_sku_prop_select = 0x7f0c00f2;

  public static final int dialog_input_phone = 0x7f0c00f3;

  public static final int dialog_loading_permission = 0x7f0c00f4;

  public static final int dialog_loading_warm_prompt = 0x7f0c00f5;

  public static final int dialog_loading_warm_prompt_again = 0x7f0c00f6;

  public static final int dialog_loading_warm_prompt_small = 0x7f0c00f7;

  public static final int dialog_pay = 0x7f0c00f8;

  public static final int dialog_player = 0x7f0c00f9;

  public static final int dialog_price_detail = 0x7f0c00fa;

  public static final int dialog_product_detail_sku = 0x7f0c00fb;

  public static final int dialog_share = 0x7f0c00fc;

  public static final int dialog_single_bottom = 0x7f0c00fd;

  public static final int dialog_supply = 0x7f0c00fe;

  public static final int dialog_update = 0x7f0c00ff;

  /**
   * The count continues from 0x7f0c00ff on the previous field to 0x7f0c0100 here with no gap. The
   * low part simply carries into the next hex digit, so the table is still one sequence and not
   * two blocks.
   */
  public static final int drop_down_list_footer = 0x7f0c0100;

  public static final int drop_down_list_header = 0x7f0c0101;

  public static final int empty_decorate_state = 0x7f0c0102;

  public static final int empty_listview = 0x7f0c0103;

  public static final int exo_playback_control_view = 0x7f0c0104;

  public static final int exo_simple_player_view = 0x7f0c0105;

  public static final int footer_layout = 0x7f0c0106;

  /**
   * The 52 fragment_ fields run from 0x7f0c0107 to 0x7f0c013a; 0x13a minus 0x107 is 51, plus one
   * is 52.
   */
  public static final int fragment_alevaluate = 0x7f0c0107;

  public static final int fragment_attention_article = 0x7f0c0108;

  public static final int fragment_attention_author = 0x7f0c0109;

  public static final int fragment_attention_goods = 0x7f0c010a;

  public static final int fragment_attention_shop = 0x7f0c010b;

  public static final int fragment_capture = 0x7f0c010c;

  public static final int fragment_car = 0x7f0c010d;

  public static final int fragment_category = 0x7f0c010e;

  public static final int fragment_decoration_case = 0x7f0c010f;

  public static final int fragment_decoration_company = 0x7f0c0110;

  public static final int fragment_decoration_home = 0x7f0c0111;

  public static final int fragment_decoration_home_item = 0x7f0c0112;

  public static final int fragment_dialog_qc = 0x7f0c0113;

  public static final int fragment_drawer = 0x7f0c0114;

  public static final int fragment_dropdown_gridlist = 0x7f0c0115;

  public static final int fragment_dropdown_list = 0x7f0c0116;

  public static final int fragment_expo2 = 0x7f0c0117;

  public static final int fragment_find = 0x7f0c0118;

  public static final int fragment_find_decoration = 0x7f0c0119;

  public static final int fragment_find_tab_item = 0x7f0c011a;

  public static final int fragment_good_comment_status = 0x7f0c011b;

  public static final int fragment_goods_detail2 = 0x7f0c011c;

  public static final int fragment_goods_home = 0x7f0c011d;

  public static final int fragment_goods_package_free2 = 0x7f0c011e;

  public static final int fragment_hint = 0x7f0c011f;

  public static final int fragment_hintselect = 0x7f0c0120;

  public static final int fragment_home_advisory = 0x7f0c0121;

  public static final int fragment_jan = 0x7f0c0122;

  public static final int fragment_almera_bi = 0x7f0c0123;

  public static final int fragment_live_popup_import_products = 0x7f0c0124;

  public static final int fragment_live_popup_medal = 0x7f0c0125;

  public static final int fragment_live_popup_medal_item = 0x7f0c0126;

  public static final int fragment_live_popup_products_list_item = 0x7f0c0127;

  public static final int fragment_mall_home = 0x7f0c0128;

  public static final int fragment_market_category = 0x7f0c0129;

  public static final int fragment_moments = 0x7f0c012a;

  public static final int fragment_my = 0x7f0c012b;

  public static final int fragment_my_frag1 = 0x7f0c012c;

  public static final int fragment_my_reward_detail = 0x7f0c012d;

  public static final int fragment_poster = 0x7f0c012e;

  public static final int fragment_seach_brand = 0x7f0c012f;

  public static final int fragment_searchgood_margain = 0x7f0c0130;

  public static final int fragment_searchgood_result = 0x7f0c0131;

  public static final int fragment_select_coupon_shop = 0x7f0c0132;

  public static final int fragment_share_description = 0x7f0c0133;

  public static final int fragment_share_style_one = 0x7f0c0134;

  public static final int fragment_show_power = 0x7f0c0135;

  public static final int fragment_stage = 0x7f0c0136;

  public static final int fragment_sub_home = 0x7f0c0137;

  public static final int fragment_temp = 0x7f0c0138;

  public static final int fragment_web_view = 0x7f0c0139;

  public static final int fragment_wechat = 0x7f0c013a;

  /**
   * Four goods_detail_ fields, 0x7f0c013b to 0x7f0c013e, and then three more unprefixed names
   * before the item_ run.
   */
  public static final int goods_detail_coupon_item = 0x7f0c013b;

  public static final int goods_detail_history_view_list = 0x7f0c013c;

  public static final int goods_detail_live_small = 0x7f0c013d;

  public static final int goods_detail_tab_params_item = 0x7f0c013e;

  public static final int headview_drawer = 0x7f0c013f;

  public static final int include_pickerview_topbar = 0x7f0c0140;

  public static final int include_right_sideslip_child_layout = 0x7f0c0141;

  /**
   * Twenty item_ fields, 0x7f0c0142 to 0x7f0c0155.
   */
  public static final int item_all_house = 0x7f0c0142;

  public static final int item_bottom_bank = 0x7f0c0143;

  public static final int item_coupon_used = 0x7f0c0144;

  public static final int item_decoration_comment = 0x7f0c0145;

  public static final int item_decoration_comment_item = 0x7f0c0146;

  public static final int item_decoration_filter = 0x7f0c0147;

  public static final int item_decoration_params = 0x7f0c0148;

  public static final int item_find_filter = 0x7f0c0149;

  public static final int item_footer_site_visit = 0x7f0c014a;

  public static final int item_frag_home_advisory = 0x7f0c014b;

  public static final int item_image = 0x7f0c014c;

  public static final int item_layout_catory_house = 0x7f0c014d;

  public static final int item_layout_house = 0x7f0c014e;

  public static final int item_list_show = 0x7f0c014f;

  public static final int item_my_decoration_tab = 0x7f0c0150;

  public static final int item_my_design_card = 0x7f0c0151;

  public static final int item_my_project = 0x7f0c0152;

  public static final int item_my_project_decoration = 0x7f0c0153;

  public static final int item_right_sideslip_child_layout = 0x7f0c0154;

  public static final int item_tv_score = 0x7f0c0155;

  /**
   * A field whose whole name is layout. Java keeps field names and type names in separate
   * namespaces, so this field does not clash with the class name and is read as R$layout.layout.
   */
  public static final int layout = 0x7f0c0156;

  /**
   * The 75 layout_ fields cover 0x7f0c0157 to 0x7f0c01a1; 0x1a1 minus 0x157 is 74, plus one is 75.
   */
  public static final int layout_ad_detail = 0x7f0c0157;

  public static final int layout_address = 0x7f0c0158;

  public static final int layout_base_error = 0x7f0c0159;

  public static final int layout_base_loading = 0x7f0c015a;

  public static final int layout_basepickerview = 0x7f0c015b;

  public static final int layout_bill_button = 0x7f0c015c;

  public static final int layout_bill_downprice = 0x7f0c015d;

  public static final int layout_billdetaill_presale = 0x7f0c015e;

  public static final int layout_billdetaill_price = 0x7f0c015f;

  public static final int layout_billdetaill_send = 0x7f0c0160;

  public static final int layout_comment_imgs = 0x7f0c0161;

  public static final int layout_comment_upload_img = 0x7f0c0162;

  public static final int layout_comment_upload_imgs = 0x7f0c0163;

  public static final int layout_count_down = 0x7f0c0164;

  public static final int layout_coupon_item = 0x7f0c0165;

  public static final int layout_data_pindan = 0x7f0c0166;

  public static final int layout_decoration_phone = 0x7f0c0167;

  public static final int layout_decoration_reply = 0x7f0c0168;

  public static final int layout_default_indicator = 0x7f0c0169;

  public static final int layout_empty_view = 0x7f0c016a;

  public static final int layout_feedback_photo_item = 0x7f0c016b;

  public static final int layout_find_filter = 0x7f0c016c;

  public static final int layout_gift_view = 0x7f0c016d;

  public static final int layout_good_count = 0x7f0c016e;

  public static final int layout_good_count_home_package = 0x7f0c016f;

  public static final int layout_good_count_home_sales = 0x7f0c0170;

  public static final int layout_good_detail_menu = 0x7f0c0171;

  public static final int layout_good_sku_item = 0x7f0c0172;

  public static final int layout_goods_detail_price = 0x7f0c0173;

  public static final int layout_goods_home_banner = 0x7f0c0174;

  public static final int layout_goods_home_banner_card_item = 0x7f0c0175;

  public static final int layout_goods_home_banner_float_card_view = 0x7f0c0176;

  public static final int layout_goods_home_float_service = 0x7f0c0177;

  public static final int layout_goods_home_fragment_sticky_banner = 0x7f0c0178;

  public static final int layout_goods_home_pacage_free_menu = 0x7f0c0179;

  public static final int layout_goods_home_tab = 0x7f0c017a;

  public static final int layout_goods_home_tab_grid_item = 0x7f0c017b;

  public static final int layout_goods_home_tab_tab_item = 0x7f0c017c;

  /**
   * The five layout_grid_item_ fields are adjacent, so in this table each one equals 0x7f0c017c
   * plus its trailing digit. For example, with 3 the sum is 0x7f0c017f, the value declared for
   * layout_grid_item_3. The relation holds only while the five stay next to each other with
   * nothing declared between them.
   */
  public static final int layout_grid_item_1 = 0x7f0c017d;

  public static final int layout_grid_item_2 = 0x7f0c017e;

  public static final int layout_grid_item_3 = 0x7f0c017f;

  public static final int layout_grid_item_4 = 0x7f0c0180;

  public static final int layout_grid_item_5 = 0x7f0c0181;

  public static final int layout_head_view = 0x7f0c0182;

  public static final int layout_home_address = 0x7f0c0183;

  public static final int layout_home_frament_toolbar = 0x7f0c0184;

  public static final int layout_home_refresh_head = 0x7f0c0185;

  public static final int layout_item_btnstyle = 0x7f0c0186;

  public static final int layout_item_gooddetail = 0x7f0c0187;

  public static final int layout_item_head_foot = 0x7f0c0188;

  public static final int layout_almera_bi = 0x7f0c0189;

  public static final int layout_loading_empty = 0x7f0c018a;

  public static final int layout_location_window = 0x7f0c018b;

  public static final int layout_market_category_view = 0x7f0c018c;

  public static final int layout_not_interested = 0x7f0c018d;

  public static final int layout_personal_new = 0x7f0c018e;

  public static final int layout_pop_category_type = 0x7f0c018f;

  public static final int layout_pop_feedback = 0x7f0c0190;

  public static final int layout_pop_jmtcoin_mall = 0x7f0c0191;

  public static final int layout_pop_shop_badge = 0x7f0c0192;

  public static final int layout_price = 0x7f0c0193;

  public static final int layout_select_gift_title = 0x7f0c0194;

  public static final int layout_shop_name = 0x7f0c0195;

  public static final int layout_shop_thumb = 0x7f0c0196;

  public static final int layout_single_large_expo_view = 0x7f0c0197;

  public static final int layout_single_small_expo_view = 0x7f0c0198;

  public static final int layout_skuinfo = 0x7f0c0199;

  public static final int layout_tab = 0x7f0c019a;

  public static final int layout_tab_bottom = 0x7f0c019b;

  public static final int layout_tab_left = 0x7f0c019c;

  public static final int layout_tab_right = 0x7f0c019d;

  public static final int layout_tab_top = 0x7f0c019e;

  public static final int layout_three_image_expo_view = 0x7f0c019f;

  public static final int layout_user_icon = 0x7f0c01a0;

  public static final int layout_web = 0x7f0c01a1;

  public static final int layoutl_packageinfo = 0x7f0c01a2;

  /**
   * The list_ names form the longest prefix run: 103 fields from 0x7f0c01a3 to 0x7f0c0209, since
   * 0x209 minus 0x1a3 is 102, plus one.
   */
  public static final int list_address_shop = 0x7f0c01a3;

  public static final int list_foot_car = 0x7f0c01a4;

  public static final int list_footer_house = 0x7f0c01a5;

  public static final int list_goods_home_banner = 0x7f0c01a6;

  public static final int list_goods_home_banner_item = 0x7f0c01a7;

  public static final int list_goods_home_prod_item = 0x7f0c01a8;

  public static final int list_goods_home_prod_light_item = 0x7f0c01a9;

  public static final int list_goods_home_prod_single_item = 0x7f0c01aa;

  public static final int list_header_car = 0x7f0c01ab;

  public static final int list_header_goods_detail = 0x7f0c01ac;

  public static final int list_header_select_mall = 0x7f0c01ad;

  public static final int list_header_shopname = 0x7f0c01ae;

  /**
   * The 89 list_item_ fields, 0x7f0c01af to 0x7f0c0207, lie inside the wider list_ run. Four list_
   * fields precede this one and two follow the last list_item_ entry.
   */
  public static final int list_item_add_picture = 0x7f0c01af;

  public static final int list_item_addree_new = 0x7f0c01b0;

  public static final int list_item_address = 0x7f0c01b1;

  public static final int list_item_appointment = 0x7f0c01b2;

  public static final int list_item_article_cousult = 0x7f0c01b3;

  public static final int list_item_article_dynamic = 0x7f0c01b4;

  public static final int list_item_article_large = 0x7f0c01b5;

  public static final int list_item_article_single = 0x7f0c01b6;

  public static final int list_item_audit_logging = 0x7f0c01b7;

  public static final int list_item_banner_channel = 0x7f0c01b8;

  public static final int list_item_banner_type = 0x7f0c01b9;

  public static final int list_item_billsend = 0x7f0c01ba;

  public static final int list_item_car_good = 0x7f0c01bb;

  public static final int list_item_car_sales_good = 0x7f0c01bc;

  public static final int list_item_category_ad = 0x7f0c01bd;

  public static final int list_item_category_banner = 0x7f0c01be;

  public static final int list_item_category_title = 0x7f0c01bf;

  public static final int list_item_category_type = 0x7f0c01c0;

  public static final int list_item_chat_faq = 0x7f0c01c1;

  public static final int list_item_chat_good = 0x7f0c01c2;

  public static final int list_item_chat_received_good = 0x7f0c01c3;

  public static final int list_item_chat_received_image = 0x7f0c01c4;

  public static final int list_item_chat_received_text = 0x7f0c01c5;

  public static final int list_item_chat_send_good = 0x7f0c01c6;

  public static final int list_item_chat_send_image = 0x7f0c01c7;

  public static final int list_item_chat_send_text = 0x7f0c01c8;

  public static final int list_item_city = 0x7f0c01c9;

  public static final int list_item_comment_image = 0x7f0c01ca;

  public static final int list_item_coupon_shop = 0x7f0c01cb;

  public static final int list_item_decorate_log = 0x7f0c01cc;

  public static final int list_item_decorater = 0x7f0c01cd;

  public static final int list_item_decoration_project = 0x7f0c01ce;

  public static final int list_item_decorationcompany = 0x7f0c01cf;

  public static final int list_item_done_evaluate = 0x7f0c01d0;

  public static final int list_item_drawer_brandtype = 0x7f0c01d1;

  public static final int list_item_expo = 0x7f0c01d2;

  public static final int list_item_expo_pic = 0x7f0c01d3;

  public static final int list_item_fail_good = 0x7f0c01d4;

  public static final int list_item_faq = 0x7f0c01d5;

  public static final int list_item_follow_article = 0x7f0c01d6;

  public static final int list_item_follow_author = 0x7f0c01d7;

  public static final int list_item_follow_company = 0x7f0c01d8;

  public static final int list_item_follow_good = 0x7f0c01d9;

  public static final int list_item_gift = 0x7f0c01da;

  public static final int list_item_gift_divider = 0x7f0c01db;

  public static final int list_item_goods_coupon = 0x7f0c01dc;

  public static final int list_item_goods_detail_title = 0x7f0c01dd;

  public static final int list_item_goods_detial_img = 0x7f0c01de;

  public static final int list_item_goods_home_package = 0x7f0c01df;

  public static final int list_item_goods_home_package_category = 0x7f0c01e0;

  public static final int list_item_goods_home_package_channel = 0x7f0c01e1;

  public static final int list_item_goods_home_package_detail = 0x7f0c01e2;

  public static final int list_item_goods_home_package_free2 = 0x7f0c01e3;

  public static final int list_item_goods_home_package_free_selected_goods = 0x7f0c01e4;

  public static final int list_item_goods_home_package_order = 0x7f0c01e5;

  public static final int list_item_goods_home_package_tab = 0x7f0c01e6;

  public static final int list_item_goods_home_sales_freetemp = 0x7f0c01e7;

  public static final int list_item_almera_bi = 0x7f0c01e8;

  public static final int list_item_almera_bi_history = 0x7f0c01e9;

  public static final int list_item_almera_bi_select = 0x7f0c01ea;

  public static final int list_item_mall = 0x7f0c01eb;

  public static final int list_item_market_recommend = 0x7f0c01ec;

  public static final int list_item_menu_my = 0x7f0c01ed;

  public static final int list_item_moments = 0x7f0c01ee;

  public static final int list_item_msg = 0x7f0c01ef;

  public static final int list_item_my_gift = 0x7f0c01f0;

  public static final int list_item_pay_request = 0x7f0c01f1;

  public static final int list_item_pdf = 0x7f0c01f2;

  public static final int list_item_picture = 0x7f0c01f3;

  public static final int list_item_plan_detail = 0x7f0c01f4;

  public static final int list_item_player = 0x7f0c01f5;

  public static final int list_item_read_pay_plan = 0x7f0c01f6;

  public static final int list_item_read_pay_plan_change = 0x7f0c01f7;

  public static final int list_item_reader = 0x7f0c01f8;

  public static final int list_item_renovation_state = 0x7f0c01f9;

  public static final int list_item_report_reason = 0x7f0c01fa;

  public static final int list_item_select_brand = 0x7f0c01fb;

  public static final int list_item_select_brand_head = 0x7f0c01fc;

  public static final int list_item_select_lottery = 0x7f0c01fd;

  public static final int list_item_select_mall = 0x7f0c01fe;

  public static final int list_item_shop_coupon = 0x7f0c01ff;

  public static final int list_item_shop_prod_title = 0x7f0c0200;

  public static final int list_item_shopbrand = 0x7f0c0201;

  public static final int list_item_single_select = 0x7f0c0202;

  public static final int list_item_sitevisit = 0x7f0c0203;

  public static final int list_item_stage = 0x7f0c0204;

  public static final int list_item_stay_evaluate = 0x7f0c0205;

  public static final int list_item_system_message = 0x7f0c0206;

  public static final int list_item_tag = 0x7f0c0207;

  public static final int list_itemhead_category = 0x7f0c0208;

  public static final int list_message_header = 0x7f0c0209;

  public static final int market_block_item = 0x7f0c020a;

  /**
   * Twenty-eight mtrl_ fields, 0x7f0c020b to 0x7f0c0226.
   */
  public static final int mtrl_alert_dialog = 0x7f0c020b;

  public static final int mtrl_alert_dialog_actions = 0x7f0c020c;

  public static final int mtrl_alert_dialog_title = 0x7f0c020d;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c020e;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c020f;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c0210;

  public static final int mtrl_calendar_day = 0x7f0c0211;

  public static final int mtrl_calendar_day_of_week = 0x7f0c0212;

  public static final int mtrl_calendar_days_of_week = 0x7f0c0213;

  public static final int mtrl_calendar_horizontal = 0x7f0c0214;

  public static final int mtrl_calendar_month = 0x7f0c0215;

  public static final int mtrl_calendar_month_labeled = 0x7f0c0216;

  public static final int mtrl_calendar_month_navigation = 0x7f0c0217;

  public static final int mtrl_calendar_months = 0x7f0c0218;

  public static final int mtrl_calendar_vertical = 0x7f0c0219;

  public static final int mtrl_calendar_year = 0x7f0c021a;

  public static final int mtrl_layout_snackbar = 0x7f0c021b;

  public static final int mtrl_layout_snackbar_include = 0x7f0c021c;

  public static final int mtrl_picker_actions = 0x7f0c021d;

  public static final int mtrl_picker_dialog = 0x7f0c021e;

  public static final int mtrl_picker_fullscreen = 0x7f0c021f;

  public static final int mtrl_picker_header_dialog = 0x7f0c0220;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c0221;

  public static final int mtrl_picker_header_selection_text = 0x7f0c0222;

  public static final int mtrl_picker_header_title_text = 0x7f0c0223;

  public static final int mtrl_picker_header_toggle = 0x7f0c0224;

  public static final int mtrl_picker_text_input_date = 0x7f0c0225;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c0226;

  /**
   * Sixteen notification_ fields, 0x7f0c0227 to 0x7f0c0236.
   */
  public static final int notification_action = 0x7f0c0227;

  public static final int notification_action_tombstone = 0x7f0c0228;

  public static final int notification_item = 0x7f0c0229;

  public static final int notification_media_action = 0x7f0c022a;

  public static final int notification_media_cancel_action = 0x7f0c022b;

  public static final int notification_template_big_media = 0x7f0c022c;

  public static final int notification_template_big_media_custom = 0x7f0c022d;

  public static final int notification_template_big_media_narrow = 0x7f0c022e;

  public static final int notification_template_big_media_narrow_custom = 0x7f0c022f;

  public static final int notification_template_custom_big = 0x7f0c0230;

  public static final int notification_template_icon_group = 0x7f0c0231;

  public static final int notification_template_lines_media = 0x7f0c0232;

  public static final int notification_template_media = 0x7f0c0233;

  public static final int notification_template_media_custom = 0x7f0c0234;

  public static final int notification_template_part_chronometer = 0x7f0c0235;

  public static final int notification_template_part_time = 0x7f0c0236;

  /**
   * The nineteen fields from here to 0x7f0c0249 have mixed prefixes, each still one above the
   * field before it.
   */
  public static final int pager_navigator_layout = 0x7f0c0237;

  public static final int pager_navigator_layout_no_scroll = 0x7f0c0238;

  public static final int pickerview_options = 0x7f0c0239;

  public static final int pickerview_time = 0x7f0c023a;

  public static final int product_detail_coupon = 0x7f0c023b;

  public static final int product_detail_sku_item_param = 0x7f0c023c;

  public static final int product_detail_tag_item = 0x7f0c023d;

  public static final int pull_loadmore_layout = 0x7f0c023e;

  public static final int render_type_default = 0x7f0c023f;

  public static final int render_type_video = 0x7f0c0240;

  public static final int select_dialog_item_material = 0x7f0c0241;

  public static final int select_dialog_multichoice_material = 0x7f0c0242;

  public static final int select_dialog_singlechoice_material = 0x7f0c0243;

  public static final int shop_coupon = 0x7f0c0244;

  public static final int shop_item_address_head = 0x7f0c0245;

  public static final int spinner_item = 0x7f0c0246;

  public static final int srl_classics_footer = 0x7f0c0247;

  public static final int srl_classics_header = 0x7f0c0248;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c0249;

  /**
   * Eight tabbar_ fields, 0x7f0c024a to 0x7f0c0251.
   */
  public static final int tabbar_goods_item_s = 0x7f0c024a;

  public static final int tabbar_item_car = 0x7f0c024b;

  public static final int tabbar_item_expo = 0x7f0c024c;

  public static final int tabbar_item_home = 0x7f0c024d;

  public static final int tabbar_item_moments = 0x7f0c024e;

  public static final int tabbar_item_my = 0x7f0c024f;

  public static final int tabbar_mycommon_item = 0x7f0c0250;

  public static final int tabbar_search_layout = 0x7f0c0251;

  /**
   * Seven test_ fields, 0x7f0c0252 to 0x7f0c0258, followed by five text_view_ fields ending at
   * 0x7f0c025d.
   */
  public static final int test_action_chip = 0x7f0c0252;

  public static final int test_design_checkbox = 0x7f0c0253;

  public static final int test_reflow_chipgroup = 0x7f0c0254;

  public static final int test_toolbar = 0x7f0c0255;

  public static final int test_toolbar_custom_background = 0x7f0c0256;

  public static final int test_toolbar_elevation = 0x7f0c0257;

  public static final int test_toolbar_surface = 0x7f0c0258;

  public static final int text_view_with_line_height_from_appearance = 0x7f0c0259;

  public static final int text_view_with_line_height_from_layout = 0x7f0c025a;

  public static final int text_view_with_line_height_from_style = 0x7f0c025b;

  public static final int text_view_with_theme_line_height = 0x7f0c025c;

  public static final int text_view_without_line_height = 0x7f0c025d;

  /**
   * The seven fields from here to 0x7f0c0264 are toolbar-style names, taken as spelled.
   */
  public static final int toobar_decoration_detail_title = 0x7f0c025e;

  public static final int toolbar_goods_home_package_detail = 0x7f0c025f;

  public static final int toolbar_goods_home_package_free_detail = 0x7f0c0260;

  public static final int toolbar_map_title = 0x7f0c0261;

  public static final int toolbar_market_shop = 0x7f0c0262;

  public static final int toolbar_title = 0x7f0c0263;

  public static final int toolbar_title_transparent = 0x7f0c0264;

  /**
   * Four tv_ fields, 0x7f0c0265 to 0x7f0c0268.
   */
  public static final int tv_decorater_tag = 0x7f0c0265;

  public static final int tv_search_history = 0x7f0c0266;

  public static final int tv_search_word = 0x7f0c0267;

  public static final int tv_sku_name = 0x7f0c0268;

  /**
   * Nine video_ fields, 0x7f0c0269 to 0x7f0c0271. The single view_pdf_page field follows them.
   */
  public static final int video_brightness = 0x7f0c0269;

  public static final int video_layout_ad = 0x7f0c026a;

  public static final int video_layout_cover = 0x7f0c026b;

  public static final int video_layout_custom = 0x7f0c026c;

  public static final int video_layout_normal = 0x7f0c026d;

  public static final int video_layout_sample_ad = 0x7f0c026e;

  public static final int video_layout_standard = 0x7f0c026f;

  public static final int video_progress_dialog = 0x7f0c0270;

  public static final int video_volume_dialog = 0x7f0c0271;

  public static final int view_pdf_page = 0x7f0c0272;

  /**
   * Three vw_ fields, 0x7f0c0273 to 0x7f0c0275.
   */
  public static final int vw_footer = 0x7f0c0273;

  public static final int vw_header = 0x7f0c0274;

  public static final int vw_xscrollview_layout = 0x7f0c0275;

  public static final int xrefreshview_footer = 0x7f0c0276;

  /**
   * Last and highest value, 0x7f0c0277, or 2131493495 in decimal. Counting check: 0x277 is 631, so
   * the values from 0x7f0c0000 through this one number 632, matching the 632 field declarations
   * with no gaps and no repeats.
   */
  public static final int xrefreshview_header = 0x7f0c0277;

  /**
   * This is the only constructor and it is private, so no other class can create an instance. It
   * is never called inside the class, so no instance ever exists and every field is read
   * statically.
   */
  private R$layout() {}
}
