package com.almera.jianmate.component.xRefresh;

/**
 * Ordinals follow declaration order, so inserting a constant shifts every later ordinal.
 */
public enum XRefreshViewState {
    // the state of ready to pull
    STATE_READY,
    // the state of refreshing
    STATE_REFRESHING,
    // the state of doing nothing
    STATE_NORMAL,
    // the state of loading
    STATE_LOADING,
    // complete
    STATE_COMPLETE,
    // 已完成请求刷新任务，恢复状态
    STATE_FINISHED,
    // 松开进入加载更多
    STATE_RELEASE_TO_LOADMORE;
}
