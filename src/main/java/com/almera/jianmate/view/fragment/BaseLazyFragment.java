/*
 * Loads from two places: lazyLoad runs once the activity is created, after the base class's
 * initData, and again on each visible hint from setUserVisibleHint, which also records the hint in
 * visible for subclasses to check.
 */
package com.almera.jianmate.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 懒加载 两层控制
 */
public abstract class BaseLazyFragment extends BaseFragment {

    protected boolean visible;

    protected abstract void lazyLoad();

    public void onVisible() {
        lazyLoad();
    }

    public void onHidden() {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onHidden();
        }
    }
}
