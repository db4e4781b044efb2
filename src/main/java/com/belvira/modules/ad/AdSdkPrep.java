/*
 * Offers a static prepare(Context) call whose body performs no work.
 */
package com.belvira.modules.ad;

import android.content.Context;

public class AdSdkPrep {

    public static void prepare(Context context){}

}
