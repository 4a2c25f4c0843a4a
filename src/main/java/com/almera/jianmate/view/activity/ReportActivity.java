/*
 * Lets the user pick one of seven fixed report reasons from a two-column grid, add optional free
 * text, and submit the report for the article id passed in the "article_id" extra. The submit
 * button checks the choice first. submitReport then sends one request through ApiClient and closes
 * the screen after a successful reply.
 */
package com.almera.jianmate.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.adapter.ReportReasonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {
    private String reportId;

    private List<String> reasons = new ArrayList<>();

    @BindView(value = R.id.report_recycler)
    RecyclerView reportRecycler;
    @BindView(value = R.id.report_content)
    EditText reportContent;
    @BindView(value = R.id.report_content_num)
    TextView reportContentNum;
    @BindView(value = R.id.report_content_finish)
    TextView reportContentFinish;
    private ReportReasonAdapter reasonAdapter;

    @Override
    protected void initData() {
        reportId = getIntent().getStringExtra("article_id");
        getLoadingDialog().setTitle("举报");
    }

    /**
     * Success shows a toast and finishes the activity; errors are left to ApiSubscriber's default
     * handling. Without a logged-in user, the session sent is an empty string. The request is kept
     * in subscriptions.
     */
    private void submitReport(String reason) {
        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(this) {
            @Override
            public void onNext(Boolean val) {
                ToastUtil.showToast("提交成功");
                ReportActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Boolean> apiRequest = new ApiRequest<>(subscriber);
        String session = "";
        if (MyApplication.getCurrentUser() != null) {
            session = MyApplication.getCurrentUser().session;
        }
        ApiClient.getInstance().checkState(apiRequest, session, reportId, reason);
        subscriptions.add(apiRequest);
    }

    @Override
    protected void reload() {

    }

    public static Intent createReportIntent(Context context, String articleId) {
        IntentBuilder mIn = new IntentBuilder();
        mIn.setTarget(context, ReportActivity.class);
        mIn.withString("article_id", articleId);
        return mIn.build();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("举报");
        reportContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only displays the current length against 200, e.g. "37/200"; nothing here stops
                // input beyond 200 characters.
                reportContentNum.setText(s.toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Cleared first so that a repeated initView does not append the seven entries twice.
        reasons.clear();
        reasons.add("广告骚扰");
        reasons.add("违法违规");
        reasons.add("不实信息");
        reasons.add("低俗色情");
        reasons.add("涉嫌侵权");
        reasons.add("不友善内容");
        reasons.add("其他");
        reportRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        reasonAdapter = new ReportReasonAdapter(this, reasons);
        reportRecycler.setAdapter(reasonAdapter);
        reportContentFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selection blocks submission with a prompt.
                if (reasonAdapter.getSelectedReason() == null) {
                    ToastUtil.showToast("请选择举报理由");
                    return;
                }
                // Free text is required only for the last option, "其他"; the other reasons may be
                // sent without it.
                if ("其他".equals(reasonAdapter.getSelectedReason()) && reportContent.getText().toString().length() == 0) {
                    ToastUtil.showToast("请填写举报理由");
                    return;
                }
                // The reason label and the free text are joined with no separator. Choosing "广告骚扰"
                // and typing "abc" submits "广告骚扰abc", and an empty text field submits just the
                // label.
                submitReport(reasonAdapter.getSelectedReason() + reportContent.getText().toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_activity;
    }
}
