/*
 * Binds the views of a MyDecorateActivity layout to that activity's fields, and wires eight
 * clickable views to its single onViewClicked handler, using ButterKnife's Utils lookups. The
 * constructor runs on the UI thread against an already inflated view tree. Each required lookup
 * throws an exception that names the field if the id is absent or the view has the wrong type. The
 * eight clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind clears every activity field and then each listener, and it may succeed only
 * once per binding.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;

import com.almera.jianmate.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Implements Unbinder so the activity can hold this object and call unbind when its views go away;
 * one instance covers one bind of one target.
 */
public class MyDecorateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it and later uses that null to detect a
   * second call.
   */
  private MyDecorateActivity target;

  /**
   * Each of these View fields holds the raw view found for one clickable id. It is kept apart from
   * the typed activity field so that unbind can still clear the listener after the activity field
   * has been nulled.
   */
  private View lookReceiptView;

  private View readMoreView;

  private View callDesignerView;

  private View callManagerView;

  private View viewMoreView;

  private View machineTextView;

  private View toEvaluateView;

  private View evaluateLayoutView;

  /**
   * Looks up every id under source in a fixed order. A missing or mistyped view throws at once,
   * leaving the activity with only the fields bound before that point.
   */
  @UiThread
  public MyDecorateActivity_ViewBinding(final MyDecorateActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable id: the view is found as a plain View, cast into
    // the activity field, saved in the matching field here, then given its listener.
    View view;
    // findRequiredViewAsType combines lookup and cast; the quoted text appears only in the
    // exception message when the id is missing or the type does not match.
    target.decorate_scroll = Utils.findRequiredViewAsType(source, R.id.decorate_scroll, "field 'decorate_scroll'", NestedScrollView.class);
    target.stateList = Utils.findRequiredViewAsType(source, R.id.state_list, "field 'stateList'", RecyclerView.class);
    // The description names both the field and the method, so a failure message shows both
    // bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.look_receipt, "field 'lookReceipt' and method 'onViewClicked'");
    // castView checks the found view against TextView; a view of an unrelated class under this id
    // throws instead of binding.
    target.lookReceipt = Utils.castView(view, R.id.look_receipt, "field 'lookReceipt'", TextView.class);
    lookReceiptView = view;
    // DebouncingOnClickListener ignores repeat clicks until the re-enable step it posts to the
    // main thread has run, so a quick double tap reaches doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to the same onViewClicked, which receives the clicked view
        // and must tell the cases apart by its id.
        target.onViewClicked(v);
      }
    });
    // Third-party widgets are looked up the same way; the layout's view under this id must be an
    // instance of the class given, or the lookup throws.
    target.decorateTab = Utils.findRequiredViewAsType(source, R.id.decorate_tab, "field 'decorateTab'", MagicIndicator.class);
    target.payList = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'payList'", RecyclerView.class);
    target.paymentRequestList = Utils.findRequiredViewAsType(source, R.id.payment_request_list, "field 'paymentRequestList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.request_read_more, "field 'read_more' and method 'onViewClicked'");
    target.read_more = Utils.castView(view, R.id.request_read_more, "field 'read_more'", TextView.class);
    readMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pdfList = Utils.findRequiredViewAsType(source, R.id.pdf_list, "field 'pdfList'", RecyclerView.class);
    target.scrollLayout1 = Utils.findRequiredViewAsType(source, R.id.scroll_layout_1, "field 'scrollLayout1'", LinearLayout.class);
    target.scrollLayout2 = Utils.findRequiredViewAsType(source, R.id.scroll_layout_2, "field 'scrollLayout2'", LinearLayout.class);
    target.itemInformation = Utils.findRequiredViewAsType(source, R.id.item_information, "field 'itemInformation'", LinearLayout.class);
    target.itemInformationLayout = Utils.findRequiredViewAsType(source, R.id.item_information_layout, "field 'itemInformationLayout'", LinearLayout.class);
    target.scrollLayout4 = Utils.findRequiredViewAsType(source, R.id.scroll_layout_4, "field 'scrollLayout4'", LinearLayout.class);
    target.scrollLayout5 = Utils.findRequiredViewAsType(source, R.id.scroll_layout_5, "field 'scrollLayout5'", LinearLayout.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", HorizontalScrollView.class);
    target.navigationBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_navigationBar, "field 'navigationBarLayout'", LinearLayout.class);
    target.navigationBarLayoutTop = Utils.findRequiredViewAsType(source, R.id.navigation_bar_layout_top, "field 'navigationBarLayoutTop'", RelativeLayout.class);
    target.receive_time = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'receive_time'", TextView.class);
    target.receiveTimeState = Utils.findRequiredViewAsType(source, R.id.receive_time_state, "field 'receiveTimeState'", TextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", TextView.class);
    target.no_pay_money = Utils.findRequiredViewAsType(source, R.id.no_pay_money, "field 'no_pay_money'", TextView.class);
    target.designerName = Utils.findRequiredViewAsType(source, R.id.designer_name, "field 'designerName'", TextView.class);
    target.managerName = Utils.findRequiredViewAsType(source, R.id.manager_name, "field 'managerName'", TextView.class);
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.contractPrice = Utils.findRequiredViewAsType(source, R.id.contract_price, "field 'contractPrice'", TextView.class);
    target.contractTime = Utils.findRequiredViewAsType(source, R.id.contract_time, "field 'contractTime'", TextView.class);
    target.houseAddress = Utils.findRequiredViewAsType(source, R.id.house_address, "field 'houseAddress'", TextView.class);
    target.houseArea = Utils.findRequiredViewAsType(source, R.id.house_area, "field 'houseArea'", TextView.class);
    target.decorateType = Utils.findRequiredViewAsType(source, R.id.decorate_type, "field 'decorateType'", TextView.class);
    target.houseType = Utils.findRequiredViewAsType(source, R.id.house_type, "field 'houseType'", TextView.class);
    target.designImgList = Utils.findRequiredViewAsType(source, R.id.design_img_list, "field 'designImgList'", RecyclerView.class);
    target.check_meterial_price = Utils.findRequiredViewAsType(source, R.id.check_meterial_price, "field 'check_meterial_price'", TextView.class);
    target.no_check_material_price = Utils.findRequiredViewAsType(source, R.id.no_check_material_price, "field 'no_check_material_price'", TextView.class);
    target.pictureList = Utils.findRequiredViewAsType(source, R.id.picture_list, "field 'pictureList'", RecyclerView.class);
    target.houseTypeList = Utils.findRequiredViewAsType(source, R.id.house_type_list, "field 'houseTypeList'", RecyclerView.class);
    target.payPlanChangeList = Utils.findRequiredViewAsType(source, R.id.pay_plan_change_list, "field 'payPlanChangeList'", RecyclerView.class);
    target.pictureTextTitle = Utils.findRequiredViewAsType(source, R.id.picture_text_title, "field 'pictureTextTitle'", TextView.class);
    target.houseTypeTextTitle = Utils.findRequiredViewAsType(source, R.id.house_type_text_title, "field 'houseTypeTextTitle'", TextView.class);
    target.designImgTextTitle = Utils.findRequiredViewAsType(source, R.id.design_img_text_title, "field 'designImgTextTitle'", TextView.class);
    // call_designer and call_manager are bound as ImageView, unlike the clickable TextViews, so
    // the layout must declare image views under these ids.
    view = Utils.findRequiredView(source, R.id.call_designer, "field 'callDesigner' and method 'onViewClicked'");
    target.callDesigner = Utils.castView(view, R.id.call_designer, "field 'callDesigner'", ImageView.class);
    callDesignerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_manager, "field 'callManager' and method 'onViewClicked'");
    target.callManager = Utils.castView(view, R.id.call_manager, "field 'callManager'", ImageView.class);
    callManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pdfLayout = Utils.findRequiredViewAsType(source, R.id.pdf_layout, "field 'pdfLayout'", LinearLayout.class);
    target.decorateLogList = Utils.findRequiredViewAsType(source, R.id.decorate_log_list, "field 'decorateLogList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_more, "field 'viewMore' and method 'onViewClicked'");
    target.viewMore = Utils.castView(view, R.id.view_more, "field 'viewMore'", TextView.class);
    viewMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.decorateLogLayout = Utils.findRequiredViewAsType(source, R.id.decorate_log_layout, "field 'decorateLogLayout'", LinearLayout.class);
    target.allView = Utils.findRequiredViewAsType(source, R.id.all_view, "field 'allView'", LinearLayout.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'addView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.machine_text, "field 'machine_text' and method 'onViewClicked'");
    target.machine_text = Utils.castView(view, R.id.machine_text, "field 'machine_text'", TextView.class);
    machineTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.designer_shop_layout = Utils.findRequiredViewAsType(source, R.id.designer_shop_layout, "field 'designer_shop_layout'", RelativeLayout.class);
    target.designer_shop = Utils.findRequiredViewAsType(source, R.id.designer_shop, "field 'designer_shop'", TextView.class);
    target.designer_price_layout = Utils.findRequiredViewAsType(source, R.id.designer_price_layout, "field 'designer_price_layout'", RelativeLayout.class);
    target.designer_price = Utils.findRequiredViewAsType(source, R.id.designer_price, "field 'designer_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_evaluate, "field 'to_evaluate' and method 'onViewClicked'");
    target.to_evaluate = Utils.castView(view, R.id.to_evaluate, "field 'to_evaluate'", TextView.class);
    toEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // evaluate_layout is a LinearLayout whose whole area is clickable. It shares onViewClicked
    // with to_evaluate, so taps on either view reach the same handler with different view ids.
    view = Utils.findRequiredView(source, R.id.evaluate_layout, "field 'evaluate_layout' and method 'onViewClicked'");
    target.evaluate_layout = Utils.castView(view, R.id.evaluate_layout, "field 'evaluate_layout'", LinearLayout.class);
    evaluateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.evaluate_desc = Utils.findRequiredViewAsType(source, R.id.evaluate_desc, "field 'evaluate_desc'", TextView.class);
    // Last lookup; only after it succeeds is every field of the activity bound.
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", InfiniteIndicatorLayout.class);
  }

  /**
   * CallSuper requires any subclass override to call this method, so the activity fields and
   * listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the rest of the method can still
    // write to the activity.
    MyDecorateActivity target = this.target;
    // A second unbind call finds the field already null and throws rather than quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any later access to these fields inside the activity sees null.
    // This lets the views be collected with their tree even if the activity object lives longer.
    target.decorate_scroll = null;
    target.stateList = null;
    target.lookReceipt = null;
    target.decorateTab = null;
    target.payList = null;
    target.paymentRequestList = null;
    target.read_more = null;
    target.pdfList = null;
    target.scrollLayout1 = null;
    target.scrollLayout2 = null;
    target.itemInformation = null;
    target.itemInformationLayout = null;
    target.scrollLayout4 = null;
    target.scrollLayout5 = null;
    target.navigationBar = null;
    target.navigationBarLayout = null;
    target.navigationBarLayoutTop = null;
    target.receive_time = null;
    target.receiveTimeState = null;
    target.pay_money = null;
    target.no_pay_money = null;
    target.designerName = null;
    target.managerName = null;
    target.orderCode = null;
    target.contractPrice = null;
    target.contractTime = null;
    target.houseAddress = null;
    target.houseArea = null;
    target.decorateType = null;
    target.houseType = null;
    target.designImgList = null;
    target.check_meterial_price = null;
    target.no_check_material_price = null;
    target.pictureList = null;
    target.houseTypeList = null;
    target.payPlanChangeList = null;
    target.pictureTextTitle = null;
    target.houseTypeTextTitle = null;
    target.designImgTextTitle = null;
    target.callDesigner = null;
    target.callManager = null;
    target.pdfLayout = null;
    target.decorateLogList = null;
    target.viewMore = null;
    target.decorateLogLayout = null;
    target.allView = null;
    target.addView = null;
    target.machine_text = null;
    target.designer_shop_layout = null;
    target.designer_shop = null;
    target.designer_price_layout = null;
    target.designer_price = null;
    target.to_evaluate = null;
    target.evaluate_layout = null;
    target.evaluate_desc = null;
    target.homeBanner = null;

    // Listeners are removed through the saved raw views because the activity fields are already
    // null. Each anonymous listener captures the target, so a listener left attached would keep
    // the activity reachable from its view.
    lookReceiptView.setOnClickListener(null);
    lookReceiptView = null;
    readMoreView.setOnClickListener(null);
    readMoreView = null;
    callDesignerView.setOnClickListener(null);
    callDesignerView = null;
    callManagerView.setOnClickListener(null);
    callManagerView = null;
    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
    machineTextView.setOnClickListener(null);
    machineTextView = null;
    toEvaluateView.setOnClickListener(null);
    toEvaluateView = null;
    evaluateLayoutView.setOnClickListener(null);
    evaluateLayoutView = null;
  }
}
