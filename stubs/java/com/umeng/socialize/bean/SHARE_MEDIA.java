// Stand-in for Umeng's SHARE_MEDIA (a share service, not served): only the members this app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, DINGTALK
}
