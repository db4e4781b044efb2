// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served; an ad service): constants of ad requests.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** Portrait orientation of a video ad. */
    int VERTICAL = 1;
}
