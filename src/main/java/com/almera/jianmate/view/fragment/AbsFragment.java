/*
 * Runs loadOnce the first time the fragment resumes while marked visible, or is marked visible by
 * setUserVisibleHint, whichever comes first; the loaded flag then stops it from running again on
 * this instance.
 */
package com.almera.jianmate.view.fragment;

import rx.subscriptions.CompositeSubscription;

/**
 * 只加载一次
 */
public abstract class AbsFragment extends BaseLoadingFragment {

    private boolean loaded = false;

    private void ensureLoaded() {

        // Makes sure the subscription container exists before loadOnce can add requests to it.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        if (!loaded) {
            loaded = true;
            loadOnce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ensureLoaded();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ensureLoaded();
        }
    }

    protected abstract void loadOnce();

}
