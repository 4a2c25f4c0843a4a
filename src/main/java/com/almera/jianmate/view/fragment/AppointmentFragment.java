/*
 * Lists the current user's in-service appointments page by page in a SmartRefreshLayout, with an
 * empty panel when the first page has none. initView binds the views with ButterKnife and sets up
 * the history footer and link, the add-site link, item clicks that open a project detail web page,
 * and the refresh and load-more callbacks. initData triggers the first loadData. Each response
 * replaces the list on page 1 or appends to it on later pages, then advances page and stores
 * total_page.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.AppointmentResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.WeChatMiniProgramLauncher;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.designedBeat.HistoryAppointmentActivity;
import com.almera.jianmate.view.adapter.AppointmentAdapter;
import com.almera.jianmate.view.adapter.rightSlide.DebouncedClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AppointmentFragment extends BaseFragment {
    /**
     * Service-type code passed both to the adapter and to each getAppointment request.
     */
    private String serviceType = "S";
    private AppointmentAdapter adapter;
    private List<AppointmentResult.Appointment> appointments = new ArrayList<>();
    @BindView(R.id.list_view)
    SwipeMenuListView listView;
    @BindView(R.id.to_blockette)
    TextView toBlockette;
    @BindView(R.id.base_empty)
    LinearLayout baseEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.empty_img)
    ImageView empty_img;
    @BindView(R.id.empty_text)
    TextView empty_text;
    @BindView(R.id.add_site)
    TextView add_site;
    @BindView(R.id.site_layout)
    RelativeLayout site_layout;
    @BindView(R.id.to_history)
    TextView to_history;

    public AppointmentFragment() {
    }

    public static AppointmentFragment newInstance() {
        return new AppointmentFragment();
    }

    /**
     * The binding attaches this method to both views, but initView later replaces add_site's
     * listener with one that calls the same launcher, so only to_blockette reaches this method.
     */
    @OnClick({R.id.to_blockette, R.id.add_site})
    public void onViewClicked() {
        WeChatMiniProgramLauncher.openProjectMiniProgram(getActivity());
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment;
    }

    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        empty_img.setImageResource(R.mipmap.ic_no_appoint);
        empty_text.setText("暂无服务中预约");
        adapter = new AppointmentAdapter((BaseActivity) getActivity(), serviceType);
        listView.setAdapter(adapter);
        View footer = getLayoutInflater().inflate(R.layout.item_footer_layout, null);
        TextView toHistoryBtn = (TextView) footer.findViewById(R.id.to_all);
        toHistoryBtn.setText("历史预约");
        to_history.setVisibility(View.VISIBLE);
        // The footer button and the to_history text both open the history screen; only the
        // footer's click is debounced.
        toHistoryBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                startActivity(HistoryAppointmentActivity.newIntent(getContext()));
            }
        });
        to_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HistoryAppointmentActivity.newIntent(getContext()));
            }
        });
        add_site.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        add_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatMiniProgramLauncher.openProjectMiniProgram(getContext());
            }
        });
        listView.addFooterView(footer);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts list rows, and the footer row comes after the data: with 3
                // appointments the footer is position 3 and 3 > 3 fails, so a footer tap does
                // nothing here.
                List<AppointmentResult.Appointment> appointments = adapter.getData();
                if (appointments.size() > position) {
                    AppointmentResult.Appointment appointment = appointments.get(position);
                    // The detail URL is the API base URL plus the appointment's project_id, opened
                    // in WebActivity with an empty second argument.
                    startActivity(WebActivity.buildUrlIntent(getActivity(), ApiClient.getInstance().getBaseUrl()
                            + "/web/info_project_detail.php?project_id=" + appointment.project_id, ""));
                }
            }
        });
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page has already moved past the last loaded page, so with total_page 3, after
                // page 3 loads page is 4, hasMore is false, and the no-more-data footer shows.
                if (hasMore()) {
                    loadData();
                } else {
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the next response take the replace branch in onNext.
                resetPage();
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        String session = "";
        if (MyApplication.getCurrentUser() != null) {
            session = MyApplication.getCurrentUser().session;
        }
        addSubscription(ApiClient.getInstance().getAppointment(new ApiRequest<AppointmentResult>(
                new ApiSubscriber<AppointmentResult>(getActivity()) {
                    @Override
                    public void onNext(AppointmentResult item) {
                        // page still holds the page just requested, because it advances only at
                        // the end of this callback.
                        if (page == 1) {
                            // An empty first page hides the list and the site layout and shows the
                            // empty panel.
                            if (CheckUtil.isEmpty(item.appointment)) {
                                baseEmpty.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                site_layout.setVisibility(View.GONE);
                            } else {
                                appointments.clear();
                                site_layout.setVisibility(View.VISIBLE);
                                appointments = item.appointment;
                                adapter.setData(appointments);
                                baseEmpty.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adapter.getData().addAll(item.appointment);
                            appointments.addAll(item.appointment);
                            adapter.setData(appointments);
                        }
                        // Both finishers run whichever gesture started the load, so the refresh
                        // header and the load-more footer both stop.
                        refresh.finishLoadMore();
                        refresh.finishRefresh();
                        // page advances only on success; on error it stays, so the next load-more
                        // asks for the same page again.
                        page += 1;
                        totalPage = item.total_page;
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Stops both indicators before the subscriber's own error handling runs.
                        refresh.finishLoadMore();
                        refresh.finishRefresh();
                        super.onError(ex);
                    }
                }), session, MyApplication.areaId, serviceType, page));
    }
}
