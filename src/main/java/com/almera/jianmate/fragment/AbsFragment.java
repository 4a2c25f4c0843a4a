/*
 * Runs lazyLoad() at most once per fragment instance. That happens on the first
 * setUserVisibleHint(true), or on the first onResume while the hint is already true, whichever
 * comes first.
 */
package com.almera.jianmate.fragment;

public abstract class AbsFragment extends BaseLoadingFragment {
    /**
     * Never reset, so a view that is recreated later does not trigger lazyLoad() again.
     */
    private boolean dataLoaded = false;

    protected abstract void lazyLoad();

    private void triggerLazyLoad() {
        if (!dataLoaded) {
            dataLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            triggerLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            triggerLazyLoad();
        }
    }
}
