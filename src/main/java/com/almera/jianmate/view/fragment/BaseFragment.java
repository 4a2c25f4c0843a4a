/*
 * Base fragment that inflates getLayoutId, calls initView once the view exists and initData once
 * the activity is created, and owns a CompositeSubscription for Rx requests. Subclasses register
 * requests with addSubscription; onDestroyView clears them, and onDestroy unbinds any Unbinder and
 * detaches the bound view model. Paging is shared through page and totalPage. An OK result for
 * request code 301 reloads the data.
 */
package com.almera.jianmate.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.viewmodel.base.BaseViewModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    /**
     * 执行于 onPreCreate 方法之后.
     */
    protected abstract void initView(View rootView);

    protected abstract void initData();

    public abstract void loadData();

    protected int page = 1;
    protected boolean activityCreated;
    protected int totalPage;
    protected CompositeSubscription subscriptions;
    protected Unbinder unbinder;
    protected String extraScene;

    private BaseViewModel viewModel;

    /**
     * Creates the container lazily, so a request added before onCreate still has somewhere to go.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected void onPreCreate() {
    }

    /**
     * For example, after page 2 of 3 loads and page advances, 3 <= 3 is true; while totalPage is
     * still 0, page 1 gives false.
     */
    protected boolean hasMore() {
        return page <= totalPage;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before activityCreated is set, so any code it calls still sees
        // activityCreated as false.
        initData();
        activityCreated = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case 301:
                        loadData();
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            extraScene = bundle.getString("extra_sc");
        }
        onPreCreate();
        // An existing container is kept, so subscriptions added earlier through addSubscription
        // are not lost.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (viewModel != null) {
            getLifecycle().removeObserver(viewModel);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            // clear unsubscribes every request but leaves the container usable, so a recreated
            // view can add new ones.
            subscriptions.clear();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void nextPage() {
        page += 1;
    }

    protected boolean isFirstPage() {
        return page == 1;
    }

    protected void resetPage() {
        page = 1;
    }

    /**
     * Links the view model to the hosting activity, shows each message it posts as a toast while
     * this fragment is active, and registers it as a lifecycle observer; the return value is an
     * unchecked cast to the type the caller expects.
     */
    public <T> T bindViewModel(BaseViewModel viewModel) {
        this.viewModel = viewModel;
        if (viewModel != null) {
            viewModel.setActivity((BaseActivity) getActivity());
            viewModel.getMessage().observe(this, s -> ToastUtil.show(getActivity(), s));
            getLifecycle().addObserver(viewModel);
        }
        return (T) viewModel;
    }

    public void startActivity2(Intent intent) {
        AppHelper.startActivityWithLogin(getActivity(), intent);
    }

}
