package com.almera.jianmate.view.fragment;

import f.p.b_2;

/**
 * 只加载一次
 */
public abstract class AbsFragment extends BaseLoadingFragment {

    private boolean loaded = false;

    /**
     * Guarded by loaded, so loadOnce runs once per instance, on whichever of onResume or a visible
     * hint comes first.
     */
    private void ensureLoaded() {

        if (subscriptions == null) {
            subscriptions = new b_2();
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
