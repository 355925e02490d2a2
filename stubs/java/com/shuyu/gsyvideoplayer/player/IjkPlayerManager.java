// Stand-in for GSYVideoPlayer's IjkPlayerManager (a video player, not served): only the members this app calls.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager implements IPlayerManager {
    /**
     * Made at once, so getMediaPlayer never gives null here; GSYVideoPlayer's IjkPlayerManager
     * makes it only in initVideoPlayer.
     */
    private final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
