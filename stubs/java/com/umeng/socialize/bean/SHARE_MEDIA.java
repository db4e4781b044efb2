// Stand-in for Umeng share/sign-in com.umeng.socialize (not served; a sign-in and share service): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
