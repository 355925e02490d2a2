// Stand-in for GSYVideoPlayer's IPlayerManager (a video player, not served): only the members this app calls.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {

    IMediaPlayer getMediaPlayer();
}
