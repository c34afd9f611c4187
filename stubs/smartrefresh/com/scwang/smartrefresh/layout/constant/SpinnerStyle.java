// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (com.scwang.smartrefresh): how the header moves with the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}
