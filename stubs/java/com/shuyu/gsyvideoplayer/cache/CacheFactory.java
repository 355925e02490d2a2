// Stand-in for GSYVideoPlayer's CacheFactory (a video player, not served): only the members this app calls.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    /** Accepted; this stand-in caches nothing. */
    public static void setCacheManager(Class<?> cacheManager) {
    }
}
