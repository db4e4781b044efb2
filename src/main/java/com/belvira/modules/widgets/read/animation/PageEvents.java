/*
 * Declares the callbacks a page renderer uses to move the reader's position while it animates a
 * turn.
 */
package com.belvira.modules.widgets.read.animation;

/**
 * 翻页事件。PageView 实现其中的回调，翻页动画按下列效果调用：
 * 向后翻先试 turnToNextPage 再试 turnToNextChapter，向前翻先试 turnToPrevPage 再试 turnToPrevChapter。
 */
public interface PageEvents {

    /**
     * PageRenderer calls onTurnStart first, then the page-level method, and the chapter-level one
     * only if that returns false. When the animation ends it calls cancel() for a cancelled turn
     * and then updatePageState.
     */
    interface PageEventCallback {

        /**
         * 本章下一页，成功返回 true
         */
        boolean turnToNextPage();

        /**
         * 下一章第一页，成功返回 true；已是最后一章时返回 false
         */
        boolean turnToNextChapter();

        /**
         * 本章上一页，成功返回 true
         */
        boolean turnToPrevPage();

        /**
         * 上一章最后一页（第一章之前是封面），成功返回 true
         */
        boolean turnToPrevChapter();

        /**
         * 向后翻一页，可跨章
         */
        boolean moveToNext();

        /**
         * 向前翻一页，可跨章
         */
        boolean moveToPrev();

        /**
         * 翻页取消，回到原来的章节和页面
         */
        void cancel();

        /**
         * 一次翻页动画结束
         *
         * @param cancelled  翻页是否取消
         * @param newChapter 是否翻进了另一章
         */
        void updatePageState(boolean cancelled, boolean newChapter);

        /**
         * 翻页开始
         */
        void onTurnStart();
    }
}
