/*
 * Connects Android layout resources to the data binding classes generated for this module, and
 * binding-field ids to their names. getDataBinder turns a resource layout id into a small local
 * index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string and constructs the matching binding. getLayoutId runs the other way,
 * from tag to resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. The three tables and the switch must stay in step, since a layout entered in only
 * some of them either returns null or throws.
 */
package com.almera.jianmate;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.databinding.ActivityGoodsBuyQualifiedGoodsPopupBindingImpl;
import com.almera.jianmate.databinding.ActivityGoodsBuyQualifiedGoodsPopupListItemBindingImpl;
import com.almera.jianmate.databinding.ActivityLiveBindingImpl;
import com.almera.jianmate.databinding.ActivityLiveItemChatBindingImpl;
import com.almera.jianmate.databinding.ActivityLiveNoticeBindingImpl;
import com.almera.jianmate.databinding.ActivityLivePanelBindingImpl;
import com.almera.jianmate.databinding.ActivityLivePanelPopupInputBindingImpl;
import com.almera.jianmate.databinding.ActivityLivePopupCouponBindingImpl;
import com.almera.jianmate.databinding.ActivityLivePopupImportProductsBindingImpl;
import com.almera.jianmate.databinding.ActivityLivePopupNoNicknameBindingImpl;
import com.almera.jianmate.databinding.ActivityLivePopupStatusBindingImpl;
import com.almera.jianmate.databinding.ActivityLivePopupStatusInvalidBindingImpl;
import com.almera.jianmate.databinding.ActivityLiveStatusBindingImpl;
import com.almera.jianmate.databinding.ActivityMyInfoSettingBindingImpl;
import com.almera.jianmate.databinding.ActivityMyRewardBindingImpl;
import com.almera.jianmate.databinding.ActivityMyRewardWithdrawApplyBindingImpl;
import com.almera.jianmate.databinding.ActivityPreStoredGoodsBindingImpl;
import com.almera.jianmate.databinding.ActivityVerificationCodeBindingImpl;
import com.almera.jianmate.databinding.CommonLayoutItemKeyWithClearEditBindingImpl;
import com.almera.jianmate.databinding.CommonLayoutItemKeyWithTextBindingImpl;
import com.almera.jianmate.databinding.FragmentFindDecorationBindingImpl;
import com.almera.jianmate.databinding.FragmentLivePopupImportProductsBindingImpl;
import com.almera.jianmate.databinding.FragmentLivePopupProductsListItemBindingImpl;
import com.almera.jianmate.databinding.GoodsDetailLiveSmallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static and filled once in a static initializer, so a
 * single instance or many behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1, never 0, because SparseIntArray.get returns 0 for a missing key;
   * getDataBinder reads 0 as "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYGOODSBUYQUALIFIEDGOODSPOPUP = 1;

  private static final int LAYOUT_ACTIVITYGOODSBUYQUALIFIEDGOODSPOPUPLISTITEM = 2;

  private static final int LAYOUT_ACTIVITYLIVE = 3;

  private static final int LAYOUT_ACTIVITYLIVEITEMCHAT = 4;

  private static final int LAYOUT_ACTIVITYLIVENOTICE = 5;

  private static final int LAYOUT_ACTIVITYLIVEPANEL = 6;

  private static final int LAYOUT_ACTIVITYLIVEPANELPOPUPINPUT = 7;

  private static final int LAYOUT_ACTIVITYLIVEPOPUPCOUPON = 8;

  private static final int LAYOUT_ACTIVITYLIVEPOPUPIMPORTPRODUCTS = 9;

  private static final int LAYOUT_ACTIVITYLIVEPOPUPNONICKNAME = 10;

  private static final int LAYOUT_ACTIVITYLIVEPOPUPSTATUS = 11;

  private static final int LAYOUT_ACTIVITYLIVEPOPUPSTATUSINVALID = 12;

  private static final int LAYOUT_ACTIVITYLIVESTATUS = 13;

  private static final int LAYOUT_ACTIVITYMYINFOSETTING = 14;

  private static final int LAYOUT_ACTIVITYMYREWARD = 15;

  private static final int LAYOUT_ACTIVITYMYREWARDWITHDRAWAPPLY = 16;

  private static final int LAYOUT_ACTIVITYPRESTOREDGOODS = 17;

  private static final int LAYOUT_ACTIVITYVERIFICATIONCODE = 18;

  private static final int LAYOUT_COMMONLAYOUTITEMKEYWITHCLEAREDIT = 19;

  private static final int LAYOUT_COMMONLAYOUTITEMKEYWITHTEXT = 20;

  private static final int LAYOUT_FRAGMENTFINDDECORATION = 21;

  private static final int LAYOUT_FRAGMENTLIVEPOPUPIMPORTPRODUCTS = 22;

  private static final int LAYOUT_FRAGMENTLIVEPOPUPPRODUCTSLISTITEM = 23;

  /**
   * The indices run 1 to 24 with no gaps, one per binding class imported above, and each has its
   * own case in the switch of getDataBinder.
   */
  private static final int LAYOUT_GOODSDETAILLIVESMALL = 24;

  /**
   * Keys are R.layout resource ids, which are large and sparse, and values are the dense indices
   * above; the initial capacity of 24 equals the number of puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Entry order does not matter, only the pairing; for example R.layout.activity_live maps to 3,
    // which selects the LAYOUT_ACTIVITYLIVE case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_buy_qualified_goods_popup, LAYOUT_ACTIVITYGOODSBUYQUALIFIEDGOODSPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_buy_qualified_goods_popup_list_item, LAYOUT_ACTIVITYGOODSBUYQUALIFIEDGOODSPOPUPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live, LAYOUT_ACTIVITYLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_item_chat, LAYOUT_ACTIVITYLIVEITEMCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_notice, LAYOUT_ACTIVITYLIVENOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_panel, LAYOUT_ACTIVITYLIVEPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_panel_popup_input, LAYOUT_ACTIVITYLIVEPANELPOPUPINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_popup_coupon, LAYOUT_ACTIVITYLIVEPOPUPCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_popup_import_products, LAYOUT_ACTIVITYLIVEPOPUPIMPORTPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_popup_no_nickname, LAYOUT_ACTIVITYLIVEPOPUPNONICKNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_popup_status, LAYOUT_ACTIVITYLIVEPOPUPSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_popup_status_invalid, LAYOUT_ACTIVITYLIVEPOPUPSTATUSINVALID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_status, LAYOUT_ACTIVITYLIVESTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_info_setting, LAYOUT_ACTIVITYMYINFOSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_reward, LAYOUT_ACTIVITYMYREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_reward_withdraw_apply, LAYOUT_ACTIVITYMYREWARDWITHDRAWAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pre_stored_goods, LAYOUT_ACTIVITYPRESTOREDGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verification_code, LAYOUT_ACTIVITYVERIFICATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_layout_item_key_with_clear_edit, LAYOUT_COMMONLAYOUTITEMKEYWITHCLEAREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_layout_item_key_with_text, LAYOUT_COMMONLAYOUTITEMKEYWITHTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find_decoration, LAYOUT_FRAGMENTFINDDECORATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_popup_import_products, LAYOUT_FRAGMENTLIVEPOPUPIMPORTPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_popup_products_list_item, LAYOUT_FRAGMENTLIVEPOPUPPRODUCTSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_detail_live_small, LAYOUT_GOODSDETAILLIVESMALL);
  }

  /**
   * Builds the binding for a single root view, or returns null when layoutId belongs to no layout
   * in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module or library is absent here and yields 0, so control skips
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the marker string that data binding writes onto the root of each binding
      // layout, and it must be present before any binding can be chosen.
      final Object tag = view.getTag();
      // A null tag for a known layout throws instead of returning null, so a view inflated without
      // data binding fails at once and is not silently left unbound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index from 1 to 24 has a case that either returns a new binding or throws, so with
      // the current table the switch never falls through to the return below.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGOODSBUYQUALIFIEDGOODSPOPUP: {
          // equals is called on the literal, so a tag that is not a String, or any other String,
          // just compares false and the next line throws.
          if ("layout/activity_goods_buy_qualified_goods_popup_0".equals(tag)) {
            return new ActivityGoodsBuyQualifiedGoodsPopupBindingImpl(component, view);
          }
          // The message names both the expected layout and the received tag, which shows when a
          // view from one layout was passed with the id of another.
          throw new IllegalArgumentException("The tag for activity_goods_buy_qualified_goods_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGOODSBUYQUALIFIEDGOODSPOPUPLISTITEM: {
          if ("layout/activity_goods_buy_qualified_goods_popup_list_item_0".equals(tag)) {
            return new ActivityGoodsBuyQualifiedGoodsPopupListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods_buy_qualified_goods_popup_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVE: {
          // Worked case: layoutId R.layout.activity_live gives index 3, the tag
          // "layout/activity_live_0" matches, and an ActivityLiveBindingImpl is built over that
          // view.
          if ("layout/activity_live_0".equals(tag)) {
            return new ActivityLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEITEMCHAT: {
          if ("layout/activity_live_item_chat_0".equals(tag)) {
            return new ActivityLiveItemChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_item_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVENOTICE: {
          if ("layout/activity_live_notice_0".equals(tag)) {
            return new ActivityLiveNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPANEL: {
          if ("layout/activity_live_panel_0".equals(tag)) {
            return new ActivityLivePanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPANELPOPUPINPUT: {
          if ("layout/activity_live_panel_popup_input_0".equals(tag)) {
            return new ActivityLivePanelPopupInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_panel_popup_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPOPUPCOUPON: {
          if ("layout/activity_live_popup_coupon_0".equals(tag)) {
            return new ActivityLivePopupCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_popup_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPOPUPIMPORTPRODUCTS: {
          if ("layout/activity_live_popup_import_products_0".equals(tag)) {
            return new ActivityLivePopupImportProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_popup_import_products is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPOPUPNONICKNAME: {
          if ("layout/activity_live_popup_no_nickname_0".equals(tag)) {
            return new ActivityLivePopupNoNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_popup_no_nickname is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPOPUPSTATUS: {
          if ("layout/activity_live_popup_status_0".equals(tag)) {
            return new ActivityLivePopupStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_popup_status is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPOPUPSTATUSINVALID: {
          if ("layout/activity_live_popup_status_invalid_0".equals(tag)) {
            return new ActivityLivePopupStatusInvalidBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_popup_status_invalid is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVESTATUS: {
          if ("layout/activity_live_status_0".equals(tag)) {
            return new ActivityLiveStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_status is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYINFOSETTING: {
          if ("layout/activity_my_info_setting_0".equals(tag)) {
            return new ActivityMyInfoSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_info_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYREWARD: {
          if ("layout/activity_my_reward_0".equals(tag)) {
            return new ActivityMyRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYREWARDWITHDRAWAPPLY: {
          if ("layout/activity_my_reward_withdraw_apply_0".equals(tag)) {
            return new ActivityMyRewardWithdrawApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_reward_withdraw_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRESTOREDGOODS: {
          if ("layout/activity_pre_stored_goods_0".equals(tag)) {
            return new ActivityPreStoredGoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pre_stored_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFICATIONCODE: {
          if ("layout/activity_verification_code_0".equals(tag)) {
            return new ActivityVerificationCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verification_code is invalid. Received: " + tag);
        }
        // The common item layouts follow the same rule as the screen layouts: exactly one accepted
        // tag string each, with no fallback between them.
        case  LAYOUT_COMMONLAYOUTITEMKEYWITHCLEAREDIT: {
          if ("layout/common_layout_item_key_with_clear_edit_0".equals(tag)) {
            return new CommonLayoutItemKeyWithClearEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_layout_item_key_with_clear_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLAYOUTITEMKEYWITHTEXT: {
          if ("layout/common_layout_item_key_with_text_0".equals(tag)) {
            return new CommonLayoutItemKeyWithTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_layout_item_key_with_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFINDDECORATION: {
          if ("layout/fragment_find_decoration_0".equals(tag)) {
            return new FragmentFindDecorationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find_decoration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEPOPUPIMPORTPRODUCTS: {
          if ("layout/fragment_live_popup_import_products_0".equals(tag)) {
            return new FragmentLivePopupImportProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_popup_import_products is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEPOPUPPRODUCTSLISTITEM: {
          if ("layout/fragment_live_popup_products_list_item_0".equals(tag)) {
            return new FragmentLivePopupProductsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_popup_products_list_item is invalid. Received: " + tag);
        }
        // This last case matches the last entry, index 24; a new layout needs its own constant,
        // table entry, case and tag string, or it ends up returning null.
        case  LAYOUT_GOODSDETAILLIVESMALL: {
          if ("layout/goods_detail_live_small_0".equals(tag)) {
            return new GoodsDetailLiveSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for goods_detail_live_small is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, for a layout this mapper does not know.
    return null;
  }

  /**
   * Overload for layouts whose binding spans several root views; it checks only that inputs are
   * present, and no branch constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a layout found in the table; a missing
      // tag throws just as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every call that does not throw ends here, so this overload returns null for every layout in
    // this mapper.
    return null;
  }

  /**
   * Maps a root tag back to its R.layout id, the inverse of the tag check in getDataBinder; 0
   * means the tag is not one of this module's layouts.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys triggers the static initializer of InnerLayoutIdLookup on first use, so this
    // table is built only once a tag lookup is needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing; returning tmpVal directly for an unknown tag would
    // throw a NullPointerException instead of yielding 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the field name for a binding id, for example 60 gives "viewModel" and 0 gives "_all";
   * an id outside 0 to 61 yields null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one depends on: here only the base adapters mapper from the data
   * binding library, so the list is sized for one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper is created on each call rather than cached; its own lookups are separate from
    // the tables in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so that its 62 puts run only when convertBrIdToString first reads
   * sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 62 equals the number of entries, keys 0 to 61 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(62);

    static {
      // Id 0 is reserved for "_all", the entry every binding id table starts with; the named
      // fields run in name order from 1 up.
      sKeys.put(0, "_all");
      sKeys.put(1, "blurVisible");
      sKeys.put(2, "buyPersonStr");
      sKeys.put(3, "editListener");
      sKeys.put(4, "headImgUrl");
      sKeys.put(5, "inputFilters");
      sKeys.put(6, "isImportPage");
      sKeys.put(7, "itemBackground");
      sKeys.put(8, "itemKeyMarginStart");
      sKeys.put(9, "itemKeyText");
      sKeys.put(10, "itemKeyTextColor");
      sKeys.put(11, "itemKeyTextSize");
      sKeys.put(12, "itemValueActionListener");
      sKeys.put(13, "itemValueEnable");
      sKeys.put(14, "itemValueFilters");
      sKeys.put(15, "itemValueFocusable");
      sKeys.put(16, "itemValueHint");
      sKeys.put(17, "itemValueMarginEnd");
      sKeys.put(18, "itemValueMarginStart");
      sKeys.put(19, "itemValueText");
      sKeys.put(20, "itemValueTextColor");
      sKeys.put(21, "itemValueTextColorHint");
      sKeys.put(22, "itemValueTextSize");
      sKeys.put(23, "landScape");
      sKeys.put(24, "likeNum");
      sKeys.put(25, "liveComment");
      sKeys.put(26, "liveId");
      sKeys.put(27, "liveInPersonStr");
      sKeys.put(28, "liveNickName");
      sKeys.put(29, "liveNotice");
      sKeys.put(30, "livePanelData");
      sKeys.put(31, "livePanelVisible");
      sKeys.put(32, "livingCPUVisible");
      sKeys.put(33, "livingShaderVisible");
      sKeys.put(34, "livingShowCleanMode");
      sKeys.put(35, "marginBottom");
      sKeys.put(36, "marginTop");
      sKeys.put(37, "name");
      sKeys.put(38, "onCloseClick");
      sKeys.put(39, "onCommentTipClick");
      sKeys.put(40, "onLikeClick");
      sKeys.put(41, "onNickNameSureClick");
      sKeys.put(42, "onNoticeCloseClick");
      sKeys.put(43, "onProdRecClick");
      sKeys.put(44, "onProductClick");
      sKeys.put(45, "onReportClick");
      sKeys.put(46, "onSendListener");
      sKeys.put(47, "onShareClick");
      sKeys.put(48, "personNum");
      sKeys.put(49, "prodRec");
      sKeys.put(50, "productCode");
      sKeys.put(51, "productImg");
      sKeys.put(52, "productNum");
      sKeys.put(53, "productPrice");
      sKeys.put(54, "productRec");
      sKeys.put(55, "productSubTitle");
      sKeys.put(56, "productTitle");
      sKeys.put(57, "statusData");
      sKeys.put(58, "statusVisible");
      sKeys.put(59, "titleStr");
      sKeys.put(60, "viewModel");
      // Highest id is 61, one below the capacity of 62; any id passed to convertBrIdToString above
      // it gets null.
      sKeys.put(61, "viewModelData");
    }
  }

  /**
   * Tag-to-resource table read by getLayoutId; each key is the exact tag string accepted by the
   * matching case in getDataBinder, so a round trip holds: "layout/activity_live_0" gives
   * R.layout.activity_live, which maps to index 3, whose case accepts that same tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(24) gets a table of 32 buckets with a resize threshold of 0.75 times 32, that is 24,
     * so the 24 puts below fill it without triggering a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Values are full R.layout resource ids, not the local indices 1 to 24, because
      // getLayoutId's result is passed back in as layoutId to getDataBinder.
      sKeys.put("layout/activity_goods_buy_qualified_goods_popup_0", com.almera.jianmate.R.layout.activity_goods_buy_qualified_goods_popup);
      sKeys.put("layout/activity_goods_buy_qualified_goods_popup_list_item_0", com.almera.jianmate.R.layout.activity_goods_buy_qualified_goods_popup_list_item);
      sKeys.put("layout/activity_live_0", com.almera.jianmate.R.layout.activity_live);
      sKeys.put("layout/activity_live_item_chat_0", com.almera.jianmate.R.layout.activity_live_item_chat);
      sKeys.put("layout/activity_live_notice_0", com.almera.jianmate.R.layout.activity_live_notice);
      sKeys.put("layout/activity_live_panel_0", com.almera.jianmate.R.layout.activity_live_panel);
      sKeys.put("layout/activity_live_panel_popup_input_0", com.almera.jianmate.R.layout.activity_live_panel_popup_input);
      sKeys.put("layout/activity_live_popup_coupon_0", com.almera.jianmate.R.layout.activity_live_popup_coupon);
      sKeys.put("layout/activity_live_popup_import_products_0", com.almera.jianmate.R.layout.activity_live_popup_import_products);
      sKeys.put("layout/activity_live_popup_no_nickname_0", com.almera.jianmate.R.layout.activity_live_popup_no_nickname);
      sKeys.put("layout/activity_live_popup_status_0", com.almera.jianmate.R.layout.activity_live_popup_status);
      sKeys.put("layout/activity_live_popup_status_invalid_0", com.almera.jianmate.R.layout.activity_live_popup_status_invalid);
      sKeys.put("layout/activity_live_status_0", com.almera.jianmate.R.layout.activity_live_status);
      sKeys.put("layout/activity_my_info_setting_0", com.almera.jianmate.R.layout.activity_my_info_setting);
      sKeys.put("layout/activity_my_reward_0", com.almera.jianmate.R.layout.activity_my_reward);
      sKeys.put("layout/activity_my_reward_withdraw_apply_0", com.almera.jianmate.R.layout.activity_my_reward_withdraw_apply);
      sKeys.put("layout/activity_pre_stored_goods_0", com.almera.jianmate.R.layout.activity_pre_stored_goods);
      sKeys.put("layout/activity_verification_code_0", com.almera.jianmate.R.layout.activity_verification_code);
      sKeys.put("layout/common_layout_item_key_with_clear_edit_0", com.almera.jianmate.R.layout.common_layout_item_key_with_clear_edit);
      sKeys.put("layout/common_layout_item_key_with_text_0", com.almera.jianmate.R.layout.common_layout_item_key_with_text);
      sKeys.put("layout/fragment_find_decoration_0", com.almera.jianmate.R.layout.fragment_find_decoration);
      sKeys.put("layout/fragment_live_popup_import_products_0", com.almera.jianmate.R.layout.fragment_live_popup_import_products);
      sKeys.put("layout/fragment_live_popup_products_list_item_0", com.almera.jianmate.R.layout.fragment_live_popup_products_list_item);
      // Each of the 24 tags here must match its literal in getDataBinder exactly; a string edited
      // in only one place makes getLayoutId succeed while getDataBinder throws for that view.
      sKeys.put("layout/goods_detail_live_small_0", com.almera.jianmate.R.layout.goods_detail_live_small);
    }
  }
}
