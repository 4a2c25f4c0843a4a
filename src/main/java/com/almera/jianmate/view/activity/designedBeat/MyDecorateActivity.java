/*
 * Loads one decoration project by the id in the launching intent and fills a long scrolling page
 * from the response: check status row, payment plans, payment requests, amounts, contract and
 * house details, attachments and build log. initContentViews binds the views and creates each
 * adapter once; reload, run by initData and after results from started screens, fetches the
 * project and hands the lists to those adapters, keeping the response in projectInfo for the click
 * handlers. Paying a phase starts at an adapter's pay click and goes to showPayOptionsDialog. From
 * there it either calls submitPayOrder with type "P" and opens PayActivity, or goes through
 * loadBankInfo, the bank dialog, BankConfirmListener and PayConfirmListener to a type "T" order. A
 * tab bar built for each decoration type scrolls the page to a section, and it moves into a top
 * overlay while the page is scrolled past it.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.response.DecorationProject.BankResult;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.model.response.DecorationProject.PayOrderResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.Camera.FramePlayerActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.adapter.decorate.DecorateLogAdapter;
import com.almera.jianmate.view.adapter.decorate.DecorateStateAdapter;
import com.almera.jianmate.view.adapter.decorate.PayPlanAdapter;
import com.almera.jianmate.view.adapter.decorate.PayPlanChangeAdapter;
import com.almera.jianmate.view.adapter.decorate.PayRequestAdapter;
import com.almera.jianmate.view.adapter.decorate.PdfListAdapter;
import com.almera.jianmate.view.adapter.decorate.PicturesAdapter;
import com.almera.jianmate.view.adapter.decorate.PlanDetailAdapter;
import com.almera.jianmate.view.component.dialog.BankInfoDialog;
import com.almera.jianmate.view.component.dialog.ConfirmDialog;
import com.almera.jianmate.view.component.decoration.Divider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Decoration-project detail page. Shows the progress (phase statuses), payment plans,
 * checked materials, contract/house info, attachments and decoration log, and lets the user pay
 * phases, submit payment requests and evaluate.
 */
public class MyDecorateActivity extends BaseLoadingActivity {
    @BindView(R.id.navigationBar)
    HorizontalScrollView navigationBar;
    @BindView(R.id.rl_navigationBar)
    LinearLayout navigationBarLayout;
    @BindView(R.id.navigation_bar_layout_top)
    RelativeLayout navigationBarLayoutTop;
    @BindView(R.id.scroll_layout_1)
    LinearLayout scrollLayout1;
    @BindView(R.id.scroll_layout_2)
    LinearLayout scrollLayout2;
    @BindView(R.id.decorate_scroll)
    NestedScrollView decorate_scroll;
    @BindView(R.id.scroll_layout_4)
    LinearLayout scrollLayout4;
    @BindView(R.id.scroll_layout_5)
    LinearLayout scrollLayout5;
    @BindView(R.id.item_information)
    LinearLayout itemInformation;
    @BindView(R.id.contract_price)
    TextView contractPrice;
    @BindView(R.id.contract_time)
    TextView contractTime;
    @BindView(R.id.item_information_layout)
    LinearLayout itemInformationLayout;
    @BindView(R.id.check_meterial_price)
    TextView check_meterial_price;
    @BindView(R.id.no_pay_money)
    TextView no_pay_money;
    @BindView(R.id.pay_money)
    TextView pay_money;
    @BindView(R.id.no_check_material_price)
    TextView no_check_material_price;
    @BindView(R.id.add_view)
    LinearLayout addView;
    @BindView(R.id.all_view)
    LinearLayout allView;
    @BindView(R.id.decorate_log_list)
    RecyclerView decorateLogList;
    @BindView(R.id.decorate_log_layout)
    LinearLayout decorateLogLayout;
    @BindView(R.id.pay_plan_change_list)
    RecyclerView payPlanChangeList;
    @BindView(R.id.pay_list)
    RecyclerView payList;
    @BindView(R.id.picture_list)
    RecyclerView pictureList;
    @BindView(R.id.picture_text_title)
    TextView pictureTextTitle;
    @BindView(R.id.house_type_list)
    RecyclerView houseTypeList;
    @BindView(R.id.house_type_text_title)
    TextView houseTypeTextTitle;
    @BindView(R.id.design_img_list)
    RecyclerView designImgList;
    @BindView(R.id.design_img_text_title)
    TextView designImgTextTitle;
    @BindView(R.id.pdf_layout)
    LinearLayout pdfLayout;
    @BindView(R.id.pdf_list)
    RecyclerView pdfList;
    @BindView(R.id.payment_request_list)
    RecyclerView paymentRequestList;
    @BindView(R.id.designer_name)
    TextView designerName;
    @BindView(R.id.call_designer)
    ImageView callDesigner;
    @BindView(R.id.manager_name)
    TextView managerName;
    @BindView(R.id.call_manager)
    ImageView callManager;
    @BindView(R.id.order_code)
    TextView orderCode;
    @BindView(R.id.house_address)
    TextView houseAddress;
    @BindView(R.id.house_area)
    TextView houseArea;
    @BindView(R.id.house_type)
    TextView houseType;
    @BindView(R.id.decorate_type)
    TextView decorateType;
    @BindView(R.id.state_list)
    RecyclerView stateList;
    @BindView(R.id.look_receipt)
    TextView lookReceipt;
    @BindView(R.id.designer_price_layout)
    RelativeLayout designer_price_layout;
    @BindView(R.id.designer_shop_layout)
    RelativeLayout designer_shop_layout;
    @BindView(R.id.designer_shop)
    TextView designer_shop;
    @BindView(R.id.designer_price)
    TextView designer_price;
    @BindView(R.id.machine_text)
    TextView machine_text;
    @BindView(R.id.to_evaluate)
    TextView to_evaluate;
    @BindView(R.id.decorate_tab)
    MagicIndicator decorateTab;
    /**
     * Rebuilt by initNavigator on every successful load, so the tabs follow the latest decoration
     * type.
     */
    private CommonNavigator commonNavigator;
    private PicturesAdapter pictureAdapter;
    private PicturesAdapter houseTypeAdapter;
    private PicturesAdapter designImgAdapter;
    private PdfListAdapter pdfListAdapter;
    private PayRequestAdapter payRequestAdapter;
    private DecorateLogAdapter decorateLogAdapter;
    private DecorateStateAdapter stateAdapter;
    private PayPlanAdapter payPlanAdapter;
    private PayPlanChangeAdapter payPlanChangeAdapter;
    @BindView(R.id.home_banner)
    InfiniteIndicatorLayout homeBanner;
    @BindView(R.id.evaluate_desc)
    TextView evaluate_desc;
    @BindView(R.id.evaluate_layout)
    LinearLayout evaluate_layout;
    @BindView(R.id.receive_time)
    TextView receive_time;
    @BindView(R.id.receive_time_state)
    TextView receiveTimeState;
    @BindView(R.id.request_read_more)
    TextView read_more;
    @BindView(R.id.view_more)
    TextView viewMore;
    /**
     * Read from the "project_id" extra in initContentViews and sent with every project, bank and
     * pay request, and passed to the log, evaluation and payment-request screens.
     */
    private String projectId;
    /**
     * Copied from the last response; to_evaluate passes 0 to MyEvaluateActivity when it is zero
     * and 1 otherwise.
     */
    private int doneCommentNum;
    /**
     * Latest project response, null until the first load succeeds; the click handlers in
     * onViewClicked read phone numbers, ids and machines from it.
     */
    private DecorationProjectInfo projectInfo;
    /**
     * Phase type of the check now shown, read by the receipt button; showCheckStatus overwrites it
     * whenever a check is selected.
     */
    private String phaseType;

    /**
     * Set when {@link PayActivity} was opened for an online payment; a result from it then
     * triggers a {@link #reload()} even when it is not RESULT_OK.
     */
    private boolean payflag = false;

    /**
     * Fetches the bank transfer details for one phase and shows them in showBankInfoDialog,
     * carrying the phase and its lines through to the transfer order.
     */
    private void loadBankInfo(final DecorationProjectInfo.PhaseDetail phase, final List<DecorationProjectInfo.PhaseDetail> phaseLines) {
        // With no logged-in user an empty session is sent instead of failing here.
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        addSubscription(ApiClient.getInstance().getBankInfo(new ApiRequest2<>(this, new ApiSubscriber<BankResult>(this) {
            @Override
            public void onNext(BankResult result) {
                showBankInfoDialog(result, phase, phaseLines);
            }
        }), session, MyApplication.areaId, projectId, phase.phase_id));
    }

    /**
     * Creates the pay order of a phase; the amount is the phase's project, design and material
     * price plus the project price of the given lines. Pay type "P" then opens the online payment.
     */
    final void submitPayOrder(DecorationProjectInfo.PhaseDetail phase, final String payType, List<DecorationProjectInfo.PhaseDetail> phaseLines) {
        // Each present price string is parsed with Double.parseDouble, so a non-numeric value
        // throws NumberFormatException before any request is made.
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        // Example: phase project 1000, design 200, no material price, lines with project prices
        // 300 and 50.5; the total is 1550.5 and it is sent as the string "1550.5".
        BigDecimal totalPrice = new BigDecimal(0);
        if (CheckUtil.isNotEmpty(phase.project_price)) {
            totalPrice = totalPrice.add(BigDecimal.valueOf(Double.parseDouble(phase.project_price)));
        }
        if (CheckUtil.isNotEmpty(phase.design_price)) {
            totalPrice = totalPrice.add(BigDecimal.valueOf(Double.parseDouble(phase.design_price)));
        }
        if (CheckUtil.isNotEmpty(phase.material_price)) {
            totalPrice = totalPrice.add(BigDecimal.valueOf(Double.parseDouble(phase.material_price)));
        }
        // Only project_price is taken from each line, while the phase itself adds its design and
        // material prices too.
        if (CheckUtil.isNotEmptyList(phaseLines)) {
            for (int i = 0; i < phaseLines.size(); i++) {
                if (CheckUtil.isNotEmpty(phaseLines.get(i).project_price)) {
                    totalPrice = totalPrice.add(BigDecimal.valueOf(Double.parseDouble(phaseLines.get(i).project_price)));
                }
            }
        }
        // The server gets the pay type and the summed amount; its reply decides whether a payment
        // screen follows.
        addSubscription(ApiClient.getInstance().createPayOrder(new ApiRequest<>(new ApiSubscriber<PayOrderResult>(this) {
            @Override
            public void onNext(PayOrderResult result) {
                // Only online payment ("P") with at least one returned order navigates on; a "T"
                // order ends after creation.
                if ("P".equals(payType) && CheckUtil.isNotEmptyList(result.order)) {
                    // Marks that PayActivity was opened, so onActivityResult reloads even when it
                    // returns without RESULT_OK.
                    payflag = true;
                    // Request code 1 is shared with the evaluation and payment-request screens;
                    // onActivityResult tells them apart only by payflag.
                    MyDecorateActivity.this.startActivityForResult(PayActivity.buildIntent(MyDecorateActivity.this, "O", result.total_price,
                            result.order.get(0).order_id, "F", result.order.get(0).shop_id, "", sceneCode), 1);
                }
            }
        }), session, MyApplication.areaId, projectId, phase.phase_id, payType, "" + totalPrice));
    }

    /**
     * Replaces the banner slides with one slide per ad, sized from the first ad, each opening the
     * ad's url in WebActivity.
     */
    private void showBanner(final List<DecorationProjectInfo.ArrAdvert> advertList) {
        // The slides of an earlier load are dropped, so a reload does not repeat them.
        homeBanner.removeAllSliders();
        // Collects the picture urls first; the loop below builds one slider per url in the same
        // order as advertList.
        List picList = new ArrayList<>();
        for (int i = 0; i < advertList.size(); i++) {
            picList.add(advertList.get(i).ad_pic);
            if (i == 0) {
                // The banner keeps the first ad's aspect ratio across the screen width minus 32dp.
                ViewGroup.LayoutParams layoutParams = homeBanner.getLayoutParams();
                layoutParams.width = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(32);
                // Integer math keeps the first ad's ratio: a 1080px screen at density 3 gives a
                // width of 1080 - 96 = 984, and a 750x300 ad gives a height of 984 * 300 / 750 =
                // 393.
                layoutParams.height = layoutParams.width * advertList.get(i).height / advertList.get(i).width;
            }
        }
        int size = picList.size();
        for (int i = 0; i < size; i++) {
            BaseSliderView base = new cn.dalvavex.infiniteindicator.slideview.DefaultSliderView(this);
            base.image((String) picList.get(i));
            base.setScaleType(BaseSliderView.ScaleType.FitCenter);
            base.empty(R.drawable.default_bg);
            base.error(R.drawable.default_bg);
            // Final copy of the index so the click listener opens the ad at this slide's position.
            final int position = i;
            base.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView baseSliderView) {
                    startActivity(WebActivity.buildUrlIntent(MyDecorateActivity.this, advertList.get(position).url, sceneCode));
                }
            });
            homeBanner.addSlider(base);
        }
        homeBanner.setIndicatorPosition(81);
        homeBanner.startAutoScroll();
    }

    private void initNavigator() {
        // A new navigator is created on every call, so a reload replaces the previous tabs instead
        // of adding to them.
        commonNavigator = new CommonNavigator(this);

        List<String> list = new ArrayList<>();
        // Tab ordering (and length) depends on the project's decoration type.
        if ("D".equals(projectInfo.decoration_type)) {
            list.add("\u9879\u76ee\u4fe1\u606f");
            list.add("\u4ed8\u6b3e\u8ba1\u5212");
            list.add("\u623f\u5c4b\u4fe1\u606f");
            list.add("\u9644\u4ef6");
        } else if ("P".equals(projectInfo.decoration_type)) {
            list.add("\u4ed8\u6b3e\u8ba1\u5212");
            list.add("\u9879\u76ee\u4fe1\u606f");
            list.add("\u623f\u5c4b\u4fe1\u606f");
            list.add("\u9644\u4ef6");
        } else if ("H".equals(projectInfo.decoration_type) || "O".equals(projectInfo.decoration_type)) {
            list.add("\u4ed8\u6b3e\u8ba1\u5212");
            list.add("\u9879\u76ee\u4fe1\u606f");
            list.add("\u623f\u5c4b\u4fe1\u606f");
            list.add("\u9644\u4ef6");
        } else {
            list.add("\u4ed8\u6b3e\u8ba1\u5212");
            list.add("\u4e3b\u6750\u6b3e\u7533\u8bf7");
            list.add("\u9879\u76ee\u4fe1\u606f");
            list.add("\u623f\u5c4b\u4fe1\u606f");
            list.add("\u9644\u4ef6");
        }

        // Titles are matched back to page sections by text in scrollToSection, so the differing
        // tab orders still scroll to the right section.
        commonNavigator.setAdapter(new PhaseTitleAdapter(this, list));
        // Adjust mode is off, so tabs keep their own widths and the bar can scroll instead of
        // splitting the screen width evenly.
        commonNavigator.setAdjustMode(false);
        decorateTab.setNavigator(commonNavigator);
    }

    /**
     * Builds the launch intent; the "project_id" key must match the one read in initContentViews.
     */
    public static Intent createIntent(Context context, String projectId) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MyDecorateActivity.class);
        intentBuilder.withString("project_id", projectId);
        return intentBuilder.build();
    }

    /**
     * Bottom sheet to choose how a phase is paid: online, by bank transfer, or cancel.
     */
    private void showPayOptionsDialog(final DecorationProjectInfo.PhaseDetail phase, final List<DecorationProjectInfo.PhaseDetail> phaseLines) {
        // Both option actions dismiss this dialog first, so the next dialog or the payment screen
        // is not shown underneath it.
        final Dialog dialog = new Dialog(this, R.style.PayOptionsDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_bottom_pay, null);
        RelativeLayout payOnlineLayout = (RelativeLayout) layout.findViewById(R.id.cash);
        RelativeLayout bankTransferLayout = (RelativeLayout) layout.findViewById(R.id.bank);
        RelativeLayout cancelLayout = (RelativeLayout) layout.findViewById(R.id.hide);
        // Online payment creates the order right away; the amount is computed in submitPayOrder.
        payOnlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                submitPayOrder(phase, "P", phaseLines);
            }
        });
        // Bank transfer first fetches the account details; the order is created only after the
        // user confirms the transfer.
        bankTransferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                loadBankInfo(phase, phaseLines);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        // The dialog spans the full screen width at the bottom, with the height of its measured
        // content.
        attributes.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with zero specs (UNSPECIFIED) gives the layout's natural height before it is
        // attached to a window.
        layout.measure(0, 0);
        attributes.height = layout.getMeasuredHeight();
        attributes.alpha = 9.0F;
        window.setAttributes(attributes);
        dialog.show();
    }

    /**
     * Called after a load and whenever the user picks a check in the status row.
     */
    private void showCheckStatus(DecorationProjectInfo.Check check) {
        // Stored before the status switch so the receipt button opens the receipt for the check
        // now selected.
        phaseType = check.phase_type;
        // Only a checked ("P") phase shows its check time and receipt.
        switch (check.status) {
            case "P":
                // Concatenating with "" makes a null check time show as "null" rather than
                // throwing.
                receive_time.setText("" + check.check_time);
                lookReceipt.setVisibility(View.VISIBLE);
                receiveTimeState.setBackground(DrawableUtil.createRoundRectDrawable("#14EE3229", 9));
                receiveTimeState.setVisibility(View.VISIBLE);
                findViewById(R.id.receive_relative).setVisibility(View.VISIBLE);
                break;
            default:
                lookReceipt.setVisibility(View.GONE);
                receiveTimeState.setVisibility(View.GONE);
                findViewById(R.id.receive_relative).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills the bank dialog from the fetched account data, choosing the button label from
     * pay_status.
     */
    private void showBankInfoDialog(BankResult result, DecorationProjectInfo.PhaseDetail phase, List<DecorationProjectInfo.PhaseDetail> phaseLines) {
        BankInfoDialog.Builder builder = new BankInfoDialog.Builder(this);
        builder.setBankName(result.bank_name);
        builder.setBankNumber(result.bank_number);
        builder.setBankAccount(result.bank_account);
        builder.setRemark(result.remark);
        // This default label stays for an empty status and for "P"; "N" and "D" replace it, and
        // any other status clears it.
        String buttonText = "\u6211\u5df2\u4ed8\u6b3e";
        if (CheckUtil.isNotEmpty(result.pay_status)) {
            switch (result.pay_status) {
                case "P":
                    break;
                case "N":
                    buttonText = "\u6b3e\u9879\u786e\u8ba4\u4e2d";
                    break;
                case "D":
                    // Status "D" puts the dialog into resubmit mode besides changing the label.
                    builder.setResubmit(true);
                    buttonText = "\u91cd\u65b0\u63d0\u4ea4\u4ed8\u6b3e";
                    break;
                default:
                    buttonText = "";
                    break;
            }
        }
        // The positive button goes through BankConfirmListener, which either asks for confirmation
        // or shows the pending notice.
        builder.setPositiveButton(buttonText, new BankConfirmListener(this, result, phase, phaseLines));
        // A null label is passed, so the negative button only dismisses; its text comes from the
        // BankInfoDialog builder.
        builder.setNegativeButton(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the price lines of a phase together with the given lines and their total.
     */
    private void showPriceDetailDialog(DecorationProjectInfo.PhaseDetail phase, List<DecorationProjectInfo.PhaseDetail> phaseLines) {
        // Fetched with the literal "layout_inflater" service name, which is what
        // Context.LAYOUT_INFLATER_SERVICE holds.
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        final Dialog dialog = new Dialog(this, R.style.PriceDetailDialog);
        View contentView = inflater.inflate(R.layout.dialog_price_detail, null);
        RecyclerView detailList = (RecyclerView) contentView.findViewById(R.id.price_detail_list);
        TextView totalText = (TextView) contentView.findViewById(R.id.price_sum);
        contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        detailList.setLayoutManager(new LinearLayoutManager(this));
        // The phase comes first, followed by its lines, and the same list feeds both the total and
        // PlanDetailAdapter.
        List<DecorationProjectInfo.PhaseDetail> allPhases = new ArrayList<>();
        allPhases.add(phase);
        allPhases.addAll(phaseLines);
        // Unlike submitPayOrder, every item here adds project, design and material prices; for
        // example, phase 1000+200 and a line with project 300 and material 80 total 1580.
        double total = 0.0;
        for (int i = 0; i < allPhases.size(); i++) {
            DecorationProjectInfo.PhaseDetail item = allPhases.get(i);
            if (CheckUtil.isNotEmpty(item.project_price)) {
                total += Double.parseDouble(item.project_price);
            }
            if (CheckUtil.isNotEmpty(item.design_price)) {
                total += Double.parseDouble(item.design_price);
            }
            if (CheckUtil.isNotEmpty(item.material_price)) {
                total += Double.parseDouble(item.material_price);
            }
        }
        // The sum is a double and is shown through JsonUtil.formatPrice followed by the currency
        // unit.
        totalText.setText(JsonUtil.formatPrice(total) + "\u5143");
        detailList.setAdapter(new PlanDetailAdapter(allPhases));
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Shown by PayConfirmListener just before it submits a "T" order; both buttons only close it,
     * and setCancelable keeps the back key from closing it.
     */
    final void showWaitingDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage("\u5e73\u53f0\u6b3e\u9879\u786e\u8ba4\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u3002");
        builder.setCancelable(false);
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Scrolls the navigation bar and the page to the section whose tab title is given.
     */
    final void scrollToSection(final String title) {
        // Stays -1 for a title outside the five known ones, which leaves the target at 0.
        int sectionIndex = -1;
        // The lookup is by title text, not tab index, because the tab order changes with the
        // decoration type.
        switch (title) {
            case "\u4ed8\u6b3e\u8ba1\u5212":
                sectionIndex = 0;
                break;
            case "\u4e3b\u6750\u6b3e\u7533\u8bf7":
                sectionIndex = 1;
                break;
            case "\u9879\u76ee\u4fe1\u606f":
                sectionIndex = 2;
                break;
            case "\u623f\u5c4b\u4fe1\u606f":
                sectionIndex = 3;
                break;
            case "\u9644\u4ef6":
                sectionIndex = 4;
                break;
            default:
                break;
        }
        int locationY = 0;
        switch (sectionIndex) {
            case 0:
                // The first two sections reset the tab bar to its left edge; the later ones scroll
                // it 160, 240 or 320dp so their tab stays in view.
                navigationBar.scrollTo(0, 0);
                locationY = scrollLayout1.getTop();
                break;
            case 1:
                navigationBar.scrollTo(0, 0);
                locationY = scrollLayout2.getTop();
                break;
            case 2:
                navigationBar.scrollTo(DimenUtils.dpIntToPx(160), 0);
                locationY = itemInformation.getTop();
                break;
            case 3:
                navigationBar.scrollTo(DimenUtils.dpIntToPx(240), 0);
                locationY = scrollLayout4.getTop();
                break;
            case 4:
                navigationBar.scrollTo(DimenUtils.dpIntToPx(320), 0);
                locationY = scrollLayout5.getTop();
                break;
            default:
                break;
        }
        // Stops 47dp above the section; for a section top of 1200px at density 3 that is 1200 -
        // 141 = 1059. For an unknown title the target is -141, which NestedScrollView clamps to
        // the top.
        decorate_scroll.scrollTo(0, locationY - DimenUtils.dpIntToPx(47));
    }

    @Override
    protected void initData() {
        // The first load uses the same path as later refreshes.
        reload();
    }

    @Override
    protected void reload() {
        // Sends an empty session when no user is logged in.
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        ApiRequest<DecorationProjectInfo> request = new ApiRequest<>(new ApiSubscriber<DecorationProjectInfo>(this) {
            @Override
            public void onNext(DecorationProjectInfo projectInfo) {
                // Kept before any branching, so click handlers see the latest response even when
                // the page shows the empty state.
                MyDecorateActivity.this.projectInfo = projectInfo;
                //设备列表
                List<DecorationProjectInfo.Machine> machine = projectInfo.machine;
                // The machine link depends only on the machine list, so it is set before the
                // empty-project check.
                if (machine != null && machine.size() > 0) {
                    machine_text.setVisibility(View.VISIBLE);
                } else {
                    machine_text.setVisibility(View.GONE);
                }
                // A response without a project id is treated as no project and shows the empty
                // view instead of the content.
                if (!CheckUtil.isNotEmpty(projectInfo.project_id)) {
                    showEmpty();
                } else {
                    // Banner — rendered only when the response carries ads.
                    List<DecorationProjectInfo.ArrAdvert> advertList = projectInfo.arr_advert;
                    if (advertList != null && advertList.size() > 0) {
                        showBanner(projectInfo.arr_advert);
                    }

                    // Type "D" moves the item information views from allView into addView and
                    // hides the phase, status, payment-change, manager and phase-detail parts.
                    if ("D".equals(projectInfo.decoration_type)) {
                        addView.setVisibility(View.VISIBLE);
                        // The parent check makes the move happen once; on a later reload the views
                        // already sit in addView, and adding a view that has a parent would throw.
                        if (itemInformation.getParent() == allView && itemInformationLayout.getParent() == allView) {
                            allView.removeView(itemInformation);
                            allView.removeView(itemInformationLayout);
                            addView.addView(itemInformation);
                            addView.addView(itemInformationLayout);
                        }
                        findViewById(R.id.phase_layout).setVisibility(View.GONE);
                        findViewById(R.id.phase_status_layout).setVisibility(View.GONE);
                        scrollLayout2.setVisibility(View.GONE);
                        findViewById(R.id.manager_layout).setVisibility(View.GONE);
                        findViewById(R.id.phase_detail_layout).setVisibility(View.GONE);
                    } else if ("P".equals(projectInfo.decoration_type)) {
                        findViewById(R.id.designer_layout).setVisibility(View.GONE);
                        scrollLayout2.setVisibility(View.GONE);
                        findViewById(R.id.phase_detail_layout).setVisibility(View.GONE);
                    } else if ("H".equals(projectInfo.decoration_type) || "O".equals(projectInfo.decoration_type)) {
                        scrollLayout2.setVisibility(View.GONE);
                        findViewById(R.id.phase_detail_layout).setVisibility(View.GONE);
                    }
                    // Tabs are built only after projectInfo is set, because initNavigator reads
                    // its decoration type.
                    initNavigator();
                    showContent();

                    // Pending-evaluation link.
                    if (projectInfo.stay_comment_num > 0) {
                        evaluate_layout.setVisibility(View.VISIBLE);
                        // The text embeds the pending count from the response.
                        evaluate_desc.setText("\u60a8\u8fd8\u6709" + projectInfo.stay_comment_num + "\u6761\u5f85\u8bc4\u4ef7\u4fe1\u606f\uff0c\u70b9\u51fb\u53bb\u8bc4\u4ef7\uff01");
                    } else {
                        evaluate_layout.setVisibility(View.GONE);
                    }

                    // Done-evaluation history link.
                    doneCommentNum = projectInfo.done_comment_num;
                    // The history link shows when there is any evaluation, pending or done.
                    if (projectInfo.stay_comment_num + projectInfo.done_comment_num > 0) {
                        to_evaluate.setVisibility(View.VISIBLE);
                    } else {
                        to_evaluate.setVisibility(View.GONE);
                    }

                    if (CheckUtil.isNotEmptyList(projectInfo.arr_build_log)) {
                        // Each load replaces the log entries; the section is hidden when the
                        // response has none.
                        decorateLogAdapter.setNewData(projectInfo.arr_build_log);
                        decorateLogLayout.setVisibility(View.VISIBLE);
                    } else {
                        decorateLogLayout.setVisibility(View.GONE);
                    }

                    // The adapter gets the project id even when there are no payment requests.
                    payRequestAdapter.setProjectId(projectInfo.project_id);
                    // Payment requests.
                    if (CheckUtil.isNotEmptyList(projectInfo.arr_pay_apply)) {
                        // The list is replaced only when the response has requests, so an earlier
                        // list stays when a reload returns none.
                        payRequestAdapter.setNewData(projectInfo.arr_pay_apply);
                    }
                    // Takes the first check's type; showCheckStatus below replaces it with the
                    // selected check's type.
                    if (CheckUtil.isNotEmptyList(projectInfo.arr_check)) {
                        phaseType = projectInfo.arr_check.get(0).phase_type;
                    }
                    // Status row at the top; the last phase with step_status "1" is selected, else the last one.
                    if (CheckUtil.isNotEmptyList(projectInfo.arr_check)) {
                        // The status row is 75dp with checks and 96dp without, when the adapter's
                        // empty view is shown.
                        stateList.getLayoutParams().height = DimenUtils.dpIntToPx(75);
                        stateAdapter.setNewData(projectInfo.arr_check);
                        // Keeps the last index whose step_status is "1": for statuses "1","1","0"
                        // it ends at 1; with no "1" it falls back to the last index, 2.
                        int checkPos = -1;
                        for (int i = 0; i < projectInfo.arr_check.size(); i++) {
                            if ("1".equals(projectInfo.arr_check.get(i).step_status)) {
                                checkPos = i;
                            }
                        }
                        if (checkPos == -1) {
                            checkPos = projectInfo.arr_check.size() - 1;
                        }
                        // The adapter highlights the chosen check, and showCheckStatus shows its
                        // time and receipt.
                        stateAdapter.setSelectedPosition(checkPos);
                        showCheckStatus(projectInfo.arr_check.get(checkPos));
                    } else {
                        stateList.getLayoutParams().height = DimenUtils.dpIntToPx(96);
                    }

                    // Payment summary.
                    pay_money.setText(projectInfo.payment == null ? "" : JsonUtil.formatPrice(Double.parseDouble(projectInfo.payment)) + "元");
                    no_pay_money.setText(projectInfo.no_payment == null ? "" : JsonUtil.formatPrice(Double.parseDouble(projectInfo.no_payment)) + "元");
                    check_meterial_price.setText(projectInfo.check_material_price == null ? "" : JsonUtil.formatPrice(Double.parseDouble(projectInfo.check_material_price)) + "元");
                    no_check_material_price.setText(projectInfo.no_check_material_price == null ? "" : JsonUtil.formatPrice(Double.parseDouble(projectInfo.no_check_material_price)) + "元");

                    // Header info.
                    designerName.setText(projectInfo.designer_name + "");
                    managerName.setText(projectInfo.manager_name + "");
                    orderCode.setText(projectInfo.code + "");
                    // The contract price keeps its previous text when the final price is empty.
                    if (CheckUtil.isNotEmpty(projectInfo.final_price)) {
                        contractPrice.setText(projectInfo.final_price + "元");
                    }
                    contractTime.setText(projectInfo.contract_time + "");
                    // House address — the unit number is shown only when present.
                    if (CheckUtil.isEmpty(projectInfo.cell)) {
                        // For example, estate A, block 3, room 502 with no cell reads "A小区3幢502室";
                        // with cell 2 it reads "A小区3幢2单元502室".
                        houseAddress.setText(projectInfo.estate + "小区" + projectInfo.block + "幢" + projectInfo.room + "室");
                    } else {
                        houseAddress.setText(projectInfo.estate + "小区" + projectInfo.block + "幢" + projectInfo.cell + "单元" + projectInfo.room + "室");
                    }
                    houseArea.setText(projectInfo.house_area + "m\u00b2");
                    if (CheckUtil.isNotEmptyMap(projectInfo.arr_house_type)) {
                        // house_type is a key into the server-sent map of house type names; a
                        // missing key makes setText receive null.
                        houseType.setText(projectInfo.arr_house_type.get(projectInfo.house_type));
                    }
                    if (CheckUtil.isNotEmpty(projectInfo.decoration_type_name)) {
                        decorateType.setText(projectInfo.decoration_type_name);
                    }
                    // Payment plan — splits N-type vs other-type plans.
                    if (CheckUtil.isNotEmptyList(projectInfo.arr_phase_detail)) {
                        List<DecorationProjectInfo.PhaseDetail> payplanN = new ArrayList<>();
                        List<DecorationProjectInfo.PhaseDetail> payplanOther = new ArrayList<>();
                        for (int i = 0; i < projectInfo.arr_phase_detail.size(); i++) {
                            // Phases of type "N" fill payList; every other type, null included,
                            // fills payPlanChangeList.
                            if ("N".equals(projectInfo.arr_phase_detail.get(i).phase_type)) {
                                payplanN.add(projectInfo.arr_phase_detail.get(i));
                            } else {
                                payplanOther.add(projectInfo.arr_phase_detail.get(i));
                            }
                        }
                        // Both adapters also get the full phase list, besides their own subset.
                        payPlanAdapter.setAllPhases(projectInfo.arr_phase_detail);
                        payPlanChangeAdapter.setAllPhases(projectInfo.arr_phase_detail);
                        payPlanAdapter.setNewData(payplanN);
                        payPlanChangeAdapter.setNewData(payplanOther);
                    }
                    // Attachments — bucketed into contract / house-type / design / PDF.
                    if (CheckUtil.isNotEmptyList(projectInfo.arr_attach)) {
                        List contractAttaches = new ArrayList<>();
                        List houseTypeAttaches = new ArrayList<>();
                        List designAttaches = new ArrayList<>();
                        List pdfAttaches = new ArrayList<>();
                        for (int i = 0; i < projectInfo.arr_attach.size(); i++) {
                            // A ".pdf" suffix, in any letter case, wins over the type, so a PDF
                            // contract goes to the PDF list and not the contract gallery.
                            if (projectInfo.arr_attach.get(i).file_url.toLowerCase().endsWith(".pdf")) {
                                pdfAttaches.add(projectInfo.arr_attach.get(i));
                            } else if (CheckUtil.isNotEmpty(projectInfo.arr_attach.get(i).type)) {
                                switch (projectInfo.arr_attach.get(i).type) {
                                    case "C":
                                        contractAttaches.add(projectInfo.arr_attach.get(i));
                                        break;
                                    case "D":
                                        designAttaches.add(projectInfo.arr_attach.get(i));
                                        break;
                                    case "H":
                                        houseTypeAttaches.add(projectInfo.arr_attach.get(i));
                                        break;
                                    // Image attachments with another type, or with an empty type,
                                    // go to no list.
                                    default:
                                        break;
                                }
                            }
                        }
                        // All four lists are replaced on each load, including empty ones, so
                        // earlier attachments are cleared.
                        pdfListAdapter.setNewData(pdfAttaches);
                        pictureAdapter.setNewData(contractAttaches);
                        designImgAdapter.setNewData(designAttaches);
                        houseTypeAdapter.setNewData(houseTypeAttaches);

                        // The contract title stays visible and changes to "暂无附件" only when there
                        // are neither contract images nor PDFs.
                        pictureTextTitle.setText("合同以及附件：");
                        if (contractAttaches.size() == 0) {
                            pictureList.setVisibility(View.GONE);
                            if (pdfAttaches.size() == 0) {
                                pictureTextTitle.setText("暂无附件");
                            }
                        }
                        if (houseTypeAttaches.size() == 0) {
                            houseTypeList.setVisibility(View.GONE);
                            houseTypeTextTitle.setVisibility(View.GONE);
                        }
                        if (designAttaches.size() == 0) {
                            designImgList.setVisibility(View.GONE);
                            designImgTextTitle.setVisibility(View.GONE);
                        }
                        // The PDF section is hidden by id through findViewById, not through the
                        // bound pdfLayout field.
                        if (pdfAttaches.size() == 0) {
                            findViewById(R.id.pdf_layout).setVisibility(View.GONE);
                        }
                    } else {
                        // With no attachments at all, every gallery and the PDF section are hidden
                        // and the contract title shows "暂无附件".
                        houseTypeList.setVisibility(View.GONE);
                        houseTypeTextTitle.setVisibility(View.GONE);
                        pictureList.setVisibility(View.GONE);
                        pictureTextTitle.setText("暂无附件");
                        designImgList.setVisibility(View.GONE);
                        designImgTextTitle.setVisibility(View.GONE);
                        findViewById(R.id.pdf_layout).setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onError(Throwable ex) {
                // A failed load shows the empty state before the base subscriber handles the
                // error.
                showEmpty();
                super.onError(ex);
            }
        });

        addSubscription(ApiClient.getInstance().getProjectInfo(request, session, MyApplication.areaId, projectId));
    }

    @Override
    protected int getContentLayoutId() {
        // Page body layout, bound by ButterKnife in initContentViews.
        return R.layout.activity_my_decorate;
    }

    @Override
    protected int getExtraLayoutId() {
        // Toolbar layout; its title is set in onExtraLayoutReady.
        return R.layout.toolbar_title;
    }

    @Override
    protected void initContentViews() {
        // Binding must come first, because every step below uses the bound views.
        ButterKnife.bind(this);
        // Read before the adapters are built, because the log adapter and later requests use it.
        projectId = getIntent().getStringExtra("project_id");

        // Scroll tracking — pins the navigation bar to the top overlay once scrolled past it.
        decorate_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // When scrollY equals the bar's top, neither branch runs and the bar stays where
                // it is.
                if (scrollY > navigationBarLayout.getTop()) {
                    // The parent checks make each move happen once per crossing, since scroll
                    // events keep firing while past the threshold.
                    if (navigationBar.getParent() == navigationBarLayout) {
                        navigationBarLayout.removeView(navigationBar);
                        navigationBarLayoutTop.addView(navigationBar);
                        navigationBarLayoutTop.setVisibility(View.VISIBLE);
                    }
                } else if (scrollY < navigationBarLayout.getTop()) {
                    // The overlay is hidden before the bar is taken out and put back inline.
                    if (navigationBar.getParent() == navigationBarLayoutTop) {
                        navigationBarLayoutTop.setVisibility(View.GONE);
                        navigationBarLayoutTop.removeView(navigationBar);
                        navigationBarLayout.addView(navigationBar);
                    }
                }
            }
        });
        // Status row at the top.
        stateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Shown by the status adapter while it has no checks, which is when reload sets the 96dp
        // row height.
        View mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_decorate_state, null);
        stateAdapter = new DecorateStateAdapter(new ArrayList<DecorationProjectInfo.Check>());
        stateAdapter.setEmptyView(mEmptyView);
        // Selecting a check in the row updates the check time, receipt button and stored
        // phaseType.
        stateAdapter.setListener(new DecorateStateAdapter.CheckSelectListener() {
            @Override
            public void onSelect(DecorationProjectInfo.Check check) {
                showCheckStatus(check);
            }
        });
        stateList.setAdapter(stateAdapter);

        // Payment plan.
        payList.setLayoutManager(new LinearLayoutManager(this));
        payPlanChangeList.setLayoutManager(new LinearLayoutManager(this));

        // Adapters start empty; reload fills them with setNewData.
        payPlanAdapter = new PayPlanAdapter(new ArrayList<DecorationProjectInfo.PhaseDetail>());
        payPlanChangeAdapter = new PayPlanChangeAdapter(new ArrayList<DecorationProjectInfo.PhaseDetail>());
        // Both plan adapters route their merge and pay clicks to the same two dialogs.
        payPlanChangeAdapter.setListener(new PayPlanChangeAdapter.PayPlanChangeActionListener() {
            @Override
            public void onMergeClick(DecorationProjectInfo.PhaseDetail phase, List<DecorationProjectInfo.PhaseDetail> phaseLines) {
                showPriceDetailDialog(phase, phaseLines);
            }

            @Override
            public void onPayClick(DecorationProjectInfo.PhaseDetail phase, List<DecorationProjectInfo.PhaseDetail> phaseLines) {
                showPayOptionsDialog(phase, phaseLines);
            }
        });

        payPlanChangeList.setAdapter(payPlanChangeAdapter);

        payList.setAdapter(payPlanAdapter);
        {
            // Thin grey dividers between plan rows; the payment-request list below uses 14dp white
            // gaps instead.
            Divider.DividerBuilder builder = new Divider.DividerBuilder();
            builder.setHeight(DimenUtils.dpToPx(0.5F));
            builder.setColor(Color.parseColor("#E5E5E5"));
            payPlanChangeList.addItemDecoration(builder.build());
        }
        {
            Divider.DividerBuilder builder = new Divider.DividerBuilder();
            builder.setHeight(DimenUtils.dpToPx(0.5F));
            builder.setColor(Color.parseColor("#E5E5E5"));
            payList.addItemDecoration(builder.build());
        }

        // Payment request list.
        paymentRequestList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Its project id is set later, in reload.
        payRequestAdapter = new PayRequestAdapter(this, new ArrayList<>());
        paymentRequestList.setAdapter(payRequestAdapter);
        {
            Divider.DividerBuilder builder = new Divider.DividerBuilder();
            builder.setHeight(DimenUtils.dpToPx(14.0F));
            builder.setColor(Color.parseColor("#FFFFFF"));
            paymentRequestList.addItemDecoration(builder.build());
        }

        // Attachment galleries (contract / house-type / design).
        pictureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        houseTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        designImgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Three separate gallery adapters, one each for contract, design and house type images.
        pictureAdapter = new PicturesAdapter(this, new ArrayList<>());
        designImgAdapter = new PicturesAdapter(this, new ArrayList<>());
        houseTypeAdapter = new PicturesAdapter(this, new ArrayList<>());
        pictureList.setAdapter(pictureAdapter);
        houseTypeList.setAdapter(houseTypeAdapter);
        designImgList.setAdapter(designImgAdapter);

        // PDF attachments.
        pdfList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        pdfListAdapter = new PdfListAdapter(this, new ArrayList<>());
        pdfList.setAdapter(pdfListAdapter);
        {
            Divider.DividerBuilder builder = new Divider.DividerBuilder();
            builder.setHeight(DimenUtils.dpToPx(0.5f));
            builder.setColor(Color.parseColor("#E5E5E5"));
            pdfList.addItemDecoration(builder.build());
        }

        // Payment plan — open plan detail / pay dialogs
        payPlanAdapter.setListener(new PayPlanAdapter.PayPlanActionListener() {
            @Override
            public void onMergeClick(DecorationProjectInfo.PhaseDetail phase, List<DecorationProjectInfo.PhaseDetail> phaseLines) {
                showPriceDetailDialog(phase, phaseLines);
            }

            @Override
            public void onPayClick(DecorationProjectInfo.PhaseDetail phase, List<DecorationProjectInfo.PhaseDetail> phaseLines) {
                showPayOptionsDialog(phase, phaseLines);
            }
        });

        // Decoration log
        decorateLogList.setLayoutManager(new LinearLayoutManager(this));
        decorateLogAdapter = new DecorateLogAdapter(this, new ArrayList<>());
        // The adapter gets the project id as its filter key.
        decorateLogAdapter.setFilterKey(projectId);
        decorateLogList.setAdapter(decorateLogAdapter);
        // Any log entry opens the full log list for this project, not the tapped entry.
        decorateLogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(DecorateLogListActivity.newIntent(MyDecorateActivity.this, projectId));
            }
        });

    }

    @Override
    protected void onExtraLayoutReady() {
        // Sets the toolbar title through the loading dialog's setTitle.
        getLoadingDialog().setTitle("\u6211\u7684\u88c5\u4fee");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from any screen started with request code 1 reloads the page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            reload();
        } else if (requestCode == 1 && payflag) {
            // Back from the pay flow without RESULT_OK: clear the flag and refresh anyway.
            payflag = false;
            reload();
        }
    }

    /**
     * projectInfo is read directly in several cases, so these actions assume a load has already
     * succeeded.
     */
    @OnClick({R.id.look_receipt, R.id.request_read_more, R.id.call_designer, R.id.call_manager, R.id.view_more, R.id.machine_text, R.id.to_evaluate, R.id.evaluate_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_designer:
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent dialDesignerIntent = new Intent("android.intent.action.DIAL");
                dialDesignerIntent.setData(Uri.parse("tel:" + projectInfo.designer_phone));
                startActivity(dialDesignerIntent);
                break;
            case R.id.call_manager: {
                Intent dialManagerIntent = new Intent("android.intent.action.DIAL");
                dialManagerIntent.setData(Uri.parse("tel:" + projectInfo.manager_phone));
                startActivity(dialManagerIntent);
                break;
            }
            case R.id.evaluate_layout:
                // The pending-evaluation banner always passes 0, and request code 1 makes a
                // successful return reload the page.
                startActivityForResult(MyEvaluateActivity.createIntent(this, projectId, 0), 1);
                break;
            case R.id.to_evaluate:
                // Passes 0 when no evaluation is done yet and 1 otherwise.
                startActivityForResult(MyEvaluateActivity.createIntent(this, projectId, doneCommentNum == 0 ? 0 : 1), 1);
                break;
            case R.id.view_more:
                //装修日志
                startActivity(DecorateLogListActivity.newIntent(this, projectId));
                break;
            case R.id.look_receipt:
                //验收回执
                startActivity(ReceiptDetailActivity.createIntent(this, projectInfo.project_id, phaseType, projectInfo.decoration_type));
                break;
            case R.id.machine_text:
                //设备
                if (CheckUtil.isNotEmptyList(projectInfo.machine)) {
                    startActivity(FramePlayerActivity.createIntent(this, (ArrayList<DecorationProjectInfo.Machine>) projectInfo.machine, projectInfo.machine_address));
                }
                break;
            case R.id.request_read_more:
                //付款申请
                startActivityForResult(PaymentRequestActivity.newIntent(this, projectInfo.project_id, projectInfo.no_check_material_price, projectInfo.check_material_price), 1);
                break;
        }
    }

}
