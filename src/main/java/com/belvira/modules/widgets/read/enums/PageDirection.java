/*
 * Page-turn directions, with NONE meaning no turn.
 */
package com.belvira.modules.widgets.read.enums;

public enum PageDirection {
    /**
     * 无效
     */
    NONE,
    /**
     * 上一页
     */
    PREV,
    /**
     * 下一页
     */
    NEXT
}
