/*
 * Shows the acceptance certificate for one project phase. createIntent packs the project id, phase
 * type and decoration type into extras, and initContentViews reads them back, binds the views and
 * sets up a horizontal picture list. reload then requests the certificate using the current
 * session and area id. Its response fills the owner, designer, team and time labels and splits the
 * comma-separated picture field into adapter items. reload depends on projectId and phaseType
 * having already been read from the intent.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.AcceptanceCertificate;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.decorate.PicturesAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReceiptDetailActivity extends BaseLoadingActivity {
    @BindView(R.id.receipt_design)
    TextView receiptDesign;
    @BindView(R.id.receipt_manager)
    TextView receiptManager;
    @BindView(R.id.receipt_time)
    TextView receiptTime;
    @BindView(R.id.receipt_recycler)
    RecyclerView receiptRecycler;
    @BindView(R.id.receipt_user)
    TextView receiptUser;

    private String projectId;
    private String phaseType;
    private PicturesAdapter picturesAdapter;
    private String decorationType;

    /**
     * The extra keys set here must match the keys read in initContentViews. If they differ, the
     * fields stay null and that null is what reload passes on.
     */
    public static Intent createIntent(Context context, String project_id, String phase_type, String decorationType) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, ReceiptDetailActivity.class);
        intentBuilder.withString("project_id", project_id);
        intentBuilder.withString("phase_type", phase_type);
        intentBuilder.withString("decoration_type", decorationType);
        return intentBuilder.build();
    }

    @Override
    protected void initData() {
        reload();
    }

    @Override
    protected void reload() {
        // With no current user the session becomes an empty string rather than null, and the
        // request is still sent.
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        addSubscription(ApiClient.getInstance().getAcceptanceCertificate(new ApiRequest<>(new ApiSubscriber<AcceptanceCertificate>(this) {
            @Override
            public void onNext(AcceptanceCertificate acceptanceCertificate) {

                receiptTime.setText(acceptanceCertificate.check_time == null ? "" : acceptanceCertificate.check_time);
                // Null names fall back to the bare label, so each row always shows its prefix even
                // without a value.
                receiptUser.setText(acceptanceCertificate.user_name != null ? "业主：" + acceptanceCertificate.user_name : "业主：");
                // The designer row is only updated when the name is non-empty; otherwise the text
                // from the layout stays in place.
                if (CheckUtil.isNotEmpty(acceptanceCertificate.designer_name)) {
                    receiptDesign.setText(acceptanceCertificate.designer_name != null ? "设计师：" + acceptanceCertificate.designer_name : "设计师：");
                }
                receiptManager.setText(acceptanceCertificate.manager_name != null ? "施工团队：" + acceptanceCertificate.manager_name : "施工团队：");

                // Only decoration type "D" hides the construction team row. Any other value,
                // including null, leaves it visible.
                if(decorationType != null){
                    if("D".equals(decorationType)){
                        receiptManager.setVisibility(View.GONE);
                    }else if("P".equals(decorationType)){

                    }
                }

                receiptTime.setText(acceptanceCertificate.check_time == null ? "" : acceptanceCertificate.check_time);
                // check_pic holds picture paths separated by commas. For example, "a.jpg,b.jpg"
                // becomes two Attach items, each with an empty first argument. When the field is
                // empty, the adapter keeps the empty list it was created with.
                if (CheckUtil.isNotEmpty(acceptanceCertificate.check_pic)) {

                    String[] split = acceptanceCertificate.check_pic.split(",");
                    List<DecorationProjectInfo.Attach> attaches = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {

                        attaches.add(new DecorationProjectInfo.Attach("", split[i]));
                    }
                    picturesAdapter.setNewData(attaches);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }), session, MyApplication.areaId, projectId, phaseType));
    }

    @Override
    protected void initContentViews() {

        // The extras are stored in fields here because reload reads them later when it builds the
        // request.
        projectId = getIntent().getStringExtra("project_id");
        phaseType = getIntent().getStringExtra("phase_type");
        decorationType = getIntent().getStringExtra("decoration_type");
        // The annotated views are null until this bind, and the recycler setup below needs
        // receiptRecycler.
        ButterKnife.bind(this);
        picturesAdapter = new PicturesAdapter(this, new ArrayList<>());
        // Pictures scroll in a single horizontal row.
        receiptRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        receiptRecycler.setAdapter(picturesAdapter);
        // The content is shown at once, and the labels and pictures are filled in later when the
        // response arrives.
        showContent();

    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("查看验收单");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_receipt_detail;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.base_dialog_loading;
    }
}
