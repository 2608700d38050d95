package com.umeng.socialize.bean;

/** Stand-in for UMeng's share platforms (those the app names). */
public enum SHARE_MEDIA {
    SINA, WEIXIN, QZONE, INSTAGRAM
}
