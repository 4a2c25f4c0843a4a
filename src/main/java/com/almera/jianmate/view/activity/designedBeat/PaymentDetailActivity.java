/*
 * Shows one material payment application for a project and lets the user either confirm it or
 * report it as wrong. newIntent packs the material and project ids, initContentViews reads them
 * back and creates the audit log adapter, and initData triggers reload. reload fetches the detail,
 * fills the text fields, keeps update_time and decides whether the bottom bar is visible. Each
 * button opens a ConfirmDialog that is built once and then reused. Its positive button calls
 * submitAudit with "P" to confirm or "D" to report an error. A 200 reply finishes the activity
 * with RESULT_OK; any other status shows the server message.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.model.response.DecorationProject.PayApplyDetail;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.decorate.AuditLoggingAdapter;
import com.almera.jianmate.view.component.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bound views plus the state shared between the detail load and the submit: the ids from
 * the intent and the update time from the last load.
 */
public class PaymentDetailActivity extends BaseLoadingActivity {
    @BindView(R.id.hasError)
    TextView hasError;
    @BindView(R.id.sure_to_pay)
    TextView sureToPay;
    @BindView(R.id.payment_mail)
    TextView paymentMail;
    @BindView(R.id.payment_shop)
    TextView paymentShop;
    @BindView(R.id.payment_price)
    TextView paymentPrice;
    @BindView(R.id.payment_remark)
    TextView paymentRemark;
    @BindView(R.id.layout_log_plan)
    LinearLayout layoutLogPlan;
    @BindView(R.id.recycler_audit_logging)
    RecyclerView recyclerAuditLogging;
    private String projectId;
    private String materialId;
    /**
     * Replaced by the update_time of each successful detail load and sent back by submitAudit, so
     * a submit before any load completes sends "".
     */
    private String updateTime = "";
    /**
     * Both dialogs are built on the first tap of their button and kept, so later taps reshow the
     * same instance.
     */
    private ConfirmDialog confirmDialog;
    private ConfirmDialog errorDialog;
    private AuditLoggingAdapter auditLogAdapter;

    /**
     * The extra keys "material_id" and "project_id" must match the ones initContentViews reads
     * back.
     */
    public static Intent newIntent(Context context, String materialId, String projectId) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, PaymentDetailActivity.class);
        intentBuilder.withString("material_id", materialId);
        intentBuilder.withString("project_id", projectId);
        return intentBuilder.build();
    }

    /**
     * Both bound views share this handler, and the clicked view's id picks which dialog to show.
     */
    @OnClick({R.id.sure_to_pay, R.id.hasError})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hasError:
                // The listeners below refer to the field rather than the builder, which works
                // because the field is assigned before the dialog can be shown.
                if (errorDialog == null) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                    builder.setMessage("若信息有误，请联系设计师修改");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            errorDialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "D" is the result code for a report of wrong information; the dialog
                            // closes as soon as the request is queued, without waiting for the
                            // reply.
                            submitAudit("D");
                            errorDialog.dismiss();
                        }
                    });
                    errorDialog = builder.create();
                }
                errorDialog.show();
                break;
            case R.id.sure_to_pay:
                if (confirmDialog == null) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                    builder.setTitle("确认后将进入商场审核");
                    builder.setMessage("确认申请？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmDialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "P" is the result code sent when the user confirms the application.
                            submitAudit("P");
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog = builder.create();
                }
                confirmDialog.show();
                break;
        }
    }


    /**
     * Sends the chosen result code together with the area, project, material ids and the stored
     * updateTime; the session falls back to "" when no user is logged in.
     */
    private void submitAudit(String result) {
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        addSubscription(ApiClient.getInstance().submitWithRedirect(new ApiRequest<>(new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                // Only status 200 counts as success: the activity finishes with RESULT_OK and an
                // empty intent so the caller can react to the change.
                if (result.status == 200) {
                    Intent intent = new Intent();
                    PaymentDetailActivity.this.setResult(RESULT_OK, intent);
                    PaymentDetailActivity.this.finish();
                } else {
                    // For any other status, a non-cancelable dialog shows the server message and
                    // the activity stays open, so the user can try again.
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(PaymentDetailActivity.this);
                    builder.setMessage(result.message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

            // Failures get only the ApiSubscriber default handling; the page and the dialogs stay
            // as they were.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }), session, MyApplication.areaId, projectId, materialId, result, updateTime));
    }


    @Override
    protected void initData() {
        reload();
    }

    /**
     * Loads the detail for the current projectId and materialId and fills the page; it is also the
     * reload hook of BaseLoadingActivity.
     */
    @Override
    protected void reload() {
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        addSubscription(ApiClient.getInstance().getPayApplyDetail(new ApiRequest<>(new ApiSubscriber<PayApplyDetail>(this) {
            @Override
            public void onNext(PayApplyDetail result) {
                showContent();
                // Kept so the next submitAudit sends the update time of the data the user is
                // looking at.
                updateTime = result.update_time;
                paymentMail.setText(result.mall_name == null ? "" : result.mall_name);
                // A money value of "1200" shows as "1200元"; every null field shows as empty text
                // rather than "null".
                paymentPrice.setText(result.money == null ? "" : result.money + "元");
                paymentRemark.setText(result.remark == null ? "" : result.remark);
                paymentShop.setText(result.shop_name == null ? "" : result.shop_name);

                // The bottom_layout view is shown only when pay_status is "N"; a null or any other
                // status hides it.
                if (result.pay_status != null && "N".equals(result.pay_status)) {
                    findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                }
                // Only the first approve log entry is shown, so a list of three logs displays
                // index 0 alone.
                if (CheckUtil.isNotEmpty(result.arr_approve_log)) {
                    layoutLogPlan.setVisibility(View.VISIBLE);
                    DecorationProjectInfo.ApproveLog approveLog = result.arr_approve_log.get(0);
                    List<DecorationProjectInfo.ApproveLog> plans = new ArrayList<>();
                    plans.add(approveLog);
                    auditLogAdapter.setNewData(plans);
                } else {
                    // A null or empty log list hides the whole log section.
                    layoutLogPlan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Switches to the empty state before the default error handling runs.
                showEmpty();
                super.onError(e);
            }
        }), session, MyApplication.areaId, projectId, materialId));
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_payment_detail;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.loading_view;
    }

    /**
     * Binding comes first so the view fields are set before they are used below.
     */
    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        projectId = getIntent().getStringExtra("project_id");
        materialId = getIntent().getStringExtra("material_id");
        recyclerAuditLogging.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before reload's onNext calls setNewData on it.
        auditLogAdapter = new AuditLoggingAdapter(new ArrayList<DecorationProjectInfo.ApproveLog>());
        // A label prefix that the adapter uses for the log rows.
        auditLogAdapter.setResultText("操作人：");
        recyclerAuditLogging.setAdapter(auditLogAdapter);
    }

    @Override
    protected void onExtraLayoutReady() {
        // Gives the loading screen its title once its layout is ready.
        getLoadingDialog().setTitle("主材款申请详情");
    }
}
