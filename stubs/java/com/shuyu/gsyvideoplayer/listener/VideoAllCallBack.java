// Stand-in for GSYVideoPlayer's VideoAllCallBack (a video player, not served): the app only passes null for it.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
