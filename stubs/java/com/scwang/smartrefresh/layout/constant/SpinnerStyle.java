// Stand-in for SmartRefreshLayout 1.x (not served): how a header is placed while the layout is pulled.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has Scale, FixedBehind and FixedFront.
 */
public enum SpinnerStyle {
    /** The header sits above the content and moves down with the pull. */
    Translate,
    /** The header covers the whole layout and stays put; it draws the pull itself. */
    MatchLayout
}
