/*
 * Lists the user's expos in a RecyclerView, loaded from the API with the current sceneCode. A
 * non-null reply stores its sc back in sceneCode and shows the content. It then either reveals the
 * empty view or wraps each bean in an ExpoMultiItem for a new ExpoAdapter. initData and reload
 * both start the same load, and an error shows the error state with the exception's message.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.almera.jianmate.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.view.adapter.ExpoAdapter;
import com.almera.jianmate.model.response.dto.ExpoMultiItem;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.model.response.expo.Expo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的展会列表页面
 */
public class MyExpoListActivity extends BaseLoadingActivity {
    private RecyclerView expoListView;
    private ExpoAdapter expoAdapter;

    public static Intent newIntent(Context context, String sceneCode) {
        return new IntentBuilder().setTarget(context, MyExpoListActivity.class)
                .withString("extra_sc", sceneCode).build();
    }

    // 加载展会列表
    private void loadExpos() {
        ApiCallback<Expo> callback = new ApiCallback<Expo>(this) {
            @Override
            public void onSuccess(Expo expo) {
                // A null reply changes nothing on screen.
                if (expo != null) {
                    // Later loads, such as one from reload, send this updated code.
                    sceneCode = expo.sc;
                    showContent();
                    List<Expo.ExpoBean> expos = expo.getActivity();
                    if (expos == null || expos.size() <= 0) {
                        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    } else {
                        // The list adapter of the main version shows each expo as a large item.
                        List<ExpoMultiItem> items = new ArrayList<>();
                        // One item per bean, in reply order, and a fresh adapter replaces any
                        // earlier one.
                        for (Expo.ExpoBean bean : expos) {
                            items.add(new ExpoMultiItem(bean));
                        }
                        expoAdapter = new ExpoAdapter(items);
                        expoListView.setAdapter(expoAdapter);
                        expoListView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Passes 0 and the exception's message to the error state before the base handling
                // runs.
                showError(0, e.getMessage());
                super.onError(e);
            }
        };
        ApiRequest<Expo> request = new ApiRequest<>(callback);
        ApiClient.getInstance().getExpoList(request, sceneCode);
        addSubscription(request);
    }

    @Override
    protected void reload() {
        loadExpos();
    }

    @Override
    protected void initData() {
        loadExpos();
    }

    @Override
    protected void initContentViews() {
        expoListView = (RecyclerView) findViewById(R.id.my_expo_listview);
        // A RecyclerView shows no items without a layout manager; this one stacks them vertically.
        expoListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_expo;
    }

    @Override
    protected void onExtraLayoutReady() {
        // Clears the dialog title once the extra layout named by getExtraLayoutId is in place.
        getLoadingDialog().setTitle("");
    }

    /** The title bar that getLoadingDialog finds. */
    @Override
    protected int getExtraLayoutId() {
        return R.layout.dialog_loading_common;
    }
}
