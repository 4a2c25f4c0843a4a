/*
 * Splits fragment setup into fixed steps. onCreateView inflates getLayoutId() and passes the root
 * to initView. onActivityCreated calls fetchData() and then setupViews(). Each time the visibility
 * hint is set to true, fetchData() runs again through onVisible. fetchData can therefore run
 * several times, even before any view exists.
 */
package com.almera.jianmate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class BaseLazyFragment extends BaseFragment {
    protected boolean visibleToUser;

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    protected abstract void fetchData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fetchData();
        setupViews();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    public void onVisible() {
        fetchData();
    }

    public void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of using the argument. visibleToUser
        // mirrors it for subclasses.
        if (this.getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }
}
