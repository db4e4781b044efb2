/*
 * Page-turn animation modes, each paired with an int index so a stored setting can round-trip
 * through getIndex and fromIndex.
 */
package com.belvira.modules.widgets.read.enums;

public enum ReadMode {
    //覆盖
    COVER(0),
    //平移
    TRANSLATION(1),
    //仿真翻页
    LIKE_BOOK(2),
    //无动画
    NONE(3);

    //滑动动画
    private int index;

    ReadMode(int index) {
        this.index = index;
    }

    /**
     * Any index outside 0 to 3 falls through default to COVER; for example, fromIndex(9) returns
     * COVER.
     */
    public static ReadMode fromIndex(int i) {
        switch (i) {
            default:
            case 0:
                return COVER;
            case 1:
                return TRANSLATION;
            case 2:
                return LIKE_BOOK;
            case 3:
                return NONE;
        }
    }

    public int getIndex() {
        return index;
    }
}
