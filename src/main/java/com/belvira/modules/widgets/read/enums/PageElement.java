/*
 * Constants naming the parts of a reader page and of its cover. The enum holds no data or
 * behaviour, only thirteen names.
 */
package com.belvira.modules.widgets.read.enums;

/**
 * Declaration order sets ordinal() and values() order, so inserting a constant shifts the ordinals
 * of all later ones.
 */
public enum PageElement {
            /**
             * 头
             */
            HEADER,
            /**
             * 尾
             */
            FOOTER,
            /**
             * 电量
             */
            BATTERY,
            /**
             * 电量数字
             */
            BATTERY_COUNT,
            /**
             * 章节标题
             */
            TITLE,
            /**
             * 页面内容
             */
            CONTENT,
            /**
             * 当前页按钮
             */
            BUTTON,
            /**
             * 当前按钮文字
             */
            BUTTON_TEXT,
            AUTO,
            AUTO_TEXT,
            /**
             * 封面边框
             */
            COVER_BORDER,
            /**
             * 封面书籍名称
             */
            COVER_NAME,
            /**
             * 封面作者
             */
            COVER_AUTHOR
}
