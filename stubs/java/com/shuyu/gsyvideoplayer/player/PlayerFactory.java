// Stand-in for GSYVideoPlayer's PlayerFactory (a video player, not served): only the members this app calls.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    /** Accepted; IjkPlayerManager is the only player kernel in this stand-in. */
    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
    }
}
