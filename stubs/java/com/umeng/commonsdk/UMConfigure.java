// Stand-in for Umeng common com.umeng.commonsdk.UMConfigure (the served jar fails bytecode verification under
// Robolectric; an analytics service): the SDK start-up call. The MobclickAgent stand-in sends nothing, so
// there is nothing to set up.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * context and pushSecret go unused; the library starts its SDK with them.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init, device type " + deviceType);
    }
}
