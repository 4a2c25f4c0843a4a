package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.ExpoAdapter;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.model.response.expo.Expo;

import java.util.List;

/**
 * 我的展会列表页面
 */
public class MyExpoListActivity extends BaseLoadingActivity {
    private ListView expoListView;
    private ExpoAdapter expoAdapter;

    public static Intent newIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MyExpoListActivity.class)
                .putExtra("extra_sc", extraSc).build();
    }

    // 加载展会列表
    private void requestStoragePermissions() {
        ApiCallback<Expo> callback = new ApiCallback<Expo>(this) {
            @Override
            public void onSuccess(Expo expo) {
                if (expo != null) {
                    extraSc = expo.sc;
                    showContent();
                    List<Expo.ExpoBean> expos = expo.getActivity();
                    if (expos == null || expos.size() <= 0) {
                        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    } else {
                        expoAdapter = new ExpoAdapter(appContext, expos);
                        expoListView.setAdapter(expoAdapter);
                        expoListView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showError();
                super.onError(e);
            }
        };
        ApiRequest<Expo> request = new ApiRequest<>(callback);
        ApiClient.getInstance().getExpoList(request, extraSc);
        RequestManager.add(request);
    }

    @Override
    protected void onRefresh2() {
        requestStoragePermissions();
    }

    @Override
    protected void initData() {
        requestStoragePermissions();
    }

    @Override
    protected void initView() {
        expoListView = (ListView) findViewById(R.id.my_expo_listview);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_expo;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitleOnly("");
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }
}
