/*
 * States a chapter page can be in: cover, loading, login or payment and recharge prompts, then
 * success or failure. BookPageState keeps one per chapter.
 */
package com.belvira.modules.widgets.read.enums;

public enum PageStatus {
        /**
         * 封面
         */
        COVER,
        /**
         * 加载中
         */
        LOADING,
        /**
         * 需要登录
         */
        LOGIN,
        /**
         * 需要单章购买
         */
        PAY_SINGLE,
        /**
         * 需要整本购买
         */
        PAY_WHOLE,
        /**
         * 需要充值
         */
        RECHARGE,
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 失败
         */
        FAILURE
}
