// Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
