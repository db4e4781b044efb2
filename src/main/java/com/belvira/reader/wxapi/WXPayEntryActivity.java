/*
 * Forwards each WeChat Pay response to the default EventBus as a Message before the inherited
 * response handling runs, so any subscriber receives the raw BaseResp.
 */
package com.belvira.reader.wxapi;

import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay calls back here. The result goes out as what 9 with the BaseResp in obj, which
 * RechargeActivity and WebActivity wait for.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        Message message = Message.obtain();
        message.what = 9;
        message.obj = resp;
        EventBus.getDefault().post(message);
        super.onResp(resp);
    }
}
