/*
 * Shows a list of areas fetched from the server so the user can pick a mall, with a side index
 * that jumps the list to a section. initView looks up the views and installs an adapter over the
 * initial empty list. fetchAreas, started from initData, replaces it through setupAdapter once a
 * non-empty area list arrives, and shows a tap-to-retry loading view on error. A non-empty "from"
 * extra hides the back arrow and makes the back key need two presses within two seconds.
 */
package com.almera.jianmate.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.adapter.SelectCityAdapter;
import com.almera.jianmate.view.adapter.baselistadapter.HeaderAndFooterWrapper;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.EasyFloatingImageView;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.EasyRecyclerViewSidebar;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarIndexItem;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarItemBase;

import java.util.ArrayList;
import java.util.List;

public class SelectMallActivity extends BaseActivity {
    /**
     * True only when the "from" extra is non-empty; read by setTitleBar and passed to
     * SelectCityAdapter.
     */
    private boolean fromIntent;
    private String fromValue;
    private View loadingView;
    private List<AreaAll.AreaListBean> areaList = new ArrayList<>(3);
    private RelativeLayout floatContainer;
    private EasyFloatingImageView floatingImage;
    private TextView sidebarHint;
    private EasyRecyclerView recyclerView;
    private EasyRecyclerViewSidebar sidebar;
    private HeaderAndFooterWrapper headerWrapper;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; 0 until the first
     * one.
     */
    long lastBackTime = 0;

    @Override
    protected void reload() {

    }

    @Override
    protected void initData() {
        fetchAreas();
    }

    /**
     * Both callbacks touch loadingView and recyclerView, so they need initView to have run. An
     * empty or null area_list leaves the earlier list and adapter in place, but the loading view
     * is still swapped for the list.
     */
    private void fetchAreas() {
        ApiSubscriber<AreaAll> subscriber = new ApiSubscriber<AreaAll>(this) {
            @Override
            public void onNext(AreaAll areaAll) {
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                List<AreaAll.AreaListBean> areas = areaAll.area_list;
                if (areas != null && areas.size() > 0) {
                    areaList = areaAll.area_list;
                    setupAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                super.onError(e);
            }
        };
        ApiRequest2<AreaAll> mRequest = new ApiRequest2<>(this, subscriber);
        ApiClient.getInstance().getAreaAll(mRequest, AppConstants.pendingData, "");
        subscriptions.add(mRequest);
    }

    public static Intent createSelectMallIntent(Context context, String fromIntent) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, SelectMallActivity.class);
        intentBuilder.withString("from", fromIntent);
        return intentBuilder.build();
    }

    /**
     * Builds a new adapter and wrapper on every call, so the sidebar listener, data and sections
     * always refer to the current pair. The sidebar appears only for five or more areas.
     */
    private void setupAdapter() {
        SelectCityAdapter adapter = new SelectCityAdapter(SelectMallActivity.this, fromIntent);
        headerWrapper = new HeaderAndFooterWrapper<>(adapter);

        if (areaList.size() >= 5) {
            sidebar.setVisibility(View.VISIBLE);
        } else {
            sidebar.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerWrapper);
        }

        sidebar.setFloatView(floatContainer);
        sidebar.setOnTouchSectionListener(new EasyRecyclerViewSidebar.SectionTouchListener() {

            @Override
            public void onSectionReleased(int position, SidebarIndexItem item) {

            }

            @Override
            public void onSectionTouched(int position, SidebarItemBase item) {
                SelectMallActivity.this.sidebarHint.setVisibility(View.VISIBLE);
                floatingImage.setVisibility(View.INVISIBLE);
                SelectMallActivity.this.sidebarHint.setText((item).tag);
                // Every position except the last is shifted by the wrapper's header count before
                // the adapter is asked for the list position. With 6 areas and 1 header, touching
                // position 2 looks up section 3, while position 5 looks up 5 unchanged.
                // scrollToPosition then brings that item to the top.
                int section = position;
                if (position < areaList.size() - 1) {
                    section = position + headerWrapper.getHeadersCount();
                }
                scrollToPosition(adapter.getPositionForSection(section));
            }
        });
        // The sections handed to the sidebar are taken from the adapter after it has received
        // areaList.
        adapter.setData(areaList);
        headerWrapper.notifyDataSetChanged();
        sidebar.setSections(adapter.buildSections());
    }

    private void scrollToPosition(int position) {
        recyclerView.getLinearLayoutManager().scrollToPositionWithOffset(position, 0); // 滚动到指定项
    }

    @Override
    protected void initView() {
        setTitleBar("选择商场");
        recyclerView = findViewById(R.id.select_mall_recycle);
        sidebar = findViewById(R.id.easy_sidebar);
        sidebarHint = findViewById(R.id.sidebarHint);
        floatingImage = findViewById(R.id.float_start_image);
        floatContainer = findViewById(R.id.float_container);
        // Runs with the initial empty areaList, so the list and sidebar are set up before the
        // fetch completes.
        setupAdapter();
        loadingView = findViewById(R.id.loading_value);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchAreas();
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        fromValue = getIntent().getStringExtra("from");
        if (CheckUtil.isNotEmpty(fromValue)) {
            fromIntent = true;
        }
    }

    public void setTitleBar(String title) {
        TextView titleBarTitle = (TextView) findViewById(R.id.title);
        ImageView titleBarBack = (ImageView) findViewById(R.id.title_bar_back);
        titleBarTitle.setText(title);
        if (fromIntent) {
            titleBarBack.setVisibility(View.GONE);
        } else {
            titleBarBack.setImageResource(R.drawable.ic_title_bar_back);
            titleBarBack.setVisibility(View.VISIBLE);
        }
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // With a "from" extra, the first press shows a prompt and a second press within 2000 ms
        // exits. E.g. presses at 10000 and 11500 ms: the gap of 1500 is not over 2000, so
        // MyApplication.carNum is stored into appCache and the activity finishes. A press at 12500
        // instead would prompt again and restart the interval.
        if (CheckUtil.isNotEmpty(fromValue)) {
            long backTime = System.currentTimeMillis();
            if (backTime - lastBackTime > 2000) {
                ToastUtil.showToast(this, "请选择商城，再按一次，退出应用");
                lastBackTime = backTime;
            } else {
                MyApplication.appCache.setCarNum(MyApplication.carNum);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the view and list references; the area list is cleared before being released.
        super.onDestroy();
        loadingView = null;
        areaList.clear();
        areaList = null;
        sidebar = null;
        sidebarHint = null;
        floatingImage = null;
        floatContainer = null;
        recyclerView = null;
        headerWrapper = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_mall_activity;
    }
}
