// Stand-in for GSYVideoPlayer's ProxyCacheManager (a video player, not served): the app only names this class.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
