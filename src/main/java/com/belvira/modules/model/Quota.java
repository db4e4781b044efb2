/*
 * Pairs a kind with a limit and a count, and adjusts both for kinds "7" and "3".
 */
package com.belvira.modules.model;

import android.text.TextUtils;

import com.belvira.modules.widgets.read.ReadConfig;
import com.belvira.reader.session.ReadDurationStats;

public class Quota {
    public String kind;
    public int    limit;
    public int    count = 0;

    /**
     * For kind "7" the argument is ignored: a count of 3 gives limit 2, and a count of 2 gives 1.
     * For kind "3", a limit of 0 with 30 or more minutes read becomes 1.
     */
    public Quota(String kind, int limit) {
        this.kind = kind; this.limit = limit;
        if (TextUtils.equals("7", kind)) {
            count = ReadConfig.getVideoPlayCount();

            this.limit = count >= 3 ? 2 : 1;
        } else if (TextUtils.equals("3", kind)) {
            count = ReadDurationStats.getTodayReadMinutes();
            this.limit = (limit == 0 && count >= 30) ? 1 : limit;
        }
    }
}
