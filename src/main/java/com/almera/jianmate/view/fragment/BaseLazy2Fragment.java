/*
 * Calls lazyLoad each time setUserVisibleHint reports the fragment visible, and onHidden
 * otherwise; unlike BaseLazyFragment it does not load when the activity is created, so every
 * visible hint loads again.
 */
package com.almera.jianmate.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseLazy2Fragment extends BaseFragment {


    protected abstract void lazyLoad();

    public void onVisible() {
        lazyLoad();
    }

    public void onHidden() {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()){
            onVisible();
        }else{
            onHidden();
        }
    }
}
