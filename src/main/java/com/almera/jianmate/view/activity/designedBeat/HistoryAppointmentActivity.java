/*
 * Shows the appointment history of type "F" as a paged list with pull-to-refresh and load-more.
 * Each reply either replaces the list (first page) or appends to it, then advances page and stores
 * totalPages, which hasMorePages uses to decide on further loads. Tapping a row opens the
 * project's detail page in WebActivity, except for rows whose is_exist is "2".
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.AppointmentResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.adapter.AppointmentAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryAppointmentActivity extends BaseLoadingActivity {

    @BindView(R.id.list_view)
    SwipeMenuListView listView;
    @BindView(R.id.base_empty)
    LinearLayout baseEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private AppointmentAdapter adapter;
    private List<AppointmentResult.Appointment> appointments = new ArrayList<>();
    /**
     * Type code sent with every request and also given to the adapter.
     */
    private String appointmentType = "F";

    public static Intent newIntent(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, HistoryAppointmentActivity.class);
        return builder.build();
    }

    @Override
    protected void initData() {
        reload();
    }

    /**
     * Fetches the page held in page with the current session, or with an empty session when no
     * user is signed in.
     */
    @Override
    protected void reload() {
        String ses = "";
        if (MyApplication.getCurrentUser() != null) {
            ses = MyApplication.getCurrentUser().session;
        }
        addSubscription(ApiClient.getInstance().getAppointment(new ApiRequest<>(new ApiSubscriber<AppointmentResult>(this) {
            @Override
            public void onNext(AppointmentResult appointment) {
                // First page: an empty result shows the empty view and hides the list, leaving the
                // adapter's previous rows in place; otherwise the list is replaced.
                if (page == 1) {
                    if (CheckUtil.isEmptyList(appointment.appointment)) {
                        baseEmpty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        appointments.clear();
                        appointments = appointment.appointment;
                        adapter.setData(appointments);
                        baseEmpty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later pages are appended and the adapter is refreshed.
                    adapter.getData().addAll(appointment.appointment);
                    appointments.addAll(appointment.appointment);
                    adapter.setData(appointments);
                }
                refresh.finishLoadMore();
                refresh.finishRefresh();
                // Advanced only on success, so after an error the same page is requested again.
                page++;
                totalPages = appointment.total_page;
            }

            @Override
            public void onError(Throwable e) {
                // Errors stop both the refresh and load-more indicators before the base subscriber
                // handles them.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                super.onError(e);
            }
        }), ses, MyApplication.areaId, appointmentType, page));
    }

    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        showContent();

        adapter = new AppointmentAdapter(this, appointmentType);
        listView.setAdapter(adapter);

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fetches the next page only while pages remain; otherwise the footer
                // switches to its no-more-data state.
                if (hasMorePages()) {
                    reload();
                } else {
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the page counter before fetching, so the reply is handled as the
                // first page and replaces the list.
                resetPage();
                reload();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<AppointmentResult.Appointment> list = adapter.getData();
                // Guards against a position past the end of the adapter's data.
                if (list.size() > position) {
                    AppointmentResult.Appointment appointment = list.get(position);
                    // Rows whose is_exist is "2" are not opened.
                    if (CheckUtil.isNotEmpty(appointment.is_exist) && appointment.is_exist.equals("2")) {
                        return;
                    }
                    // The detail URL is the API base URL plus the detail page path, with
                    // project_id as the query value.
                    startActivity(WebActivity.buildUrlIntent(HistoryAppointmentActivity.this, ApiClient.getInstance().getBaseUrl() + "/web/info_project_detail.php?project_id=" + appointment.project_id, ""));
                }
            }
        });
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("历史预约");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history_appointment;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }
}
