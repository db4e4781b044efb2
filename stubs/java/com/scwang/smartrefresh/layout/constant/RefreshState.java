// Stand-in for SmartRefreshLayout 1.x (not served): the states a SmartRefreshLayout passes through.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has PullUpToLoad, RefreshReleased and other load states.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    Loading
}
