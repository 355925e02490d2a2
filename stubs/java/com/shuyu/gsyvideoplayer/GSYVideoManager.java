// Stand-in for GSYVideoPlayer's GSYVideoManager (a video player, not served): only the members this app calls.
// Plays nothing; it hands out one player (made when first asked for) until releaseAllVideos.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

import java.util.List;

public class GSYVideoManager {
    private static GSYVideoManager instance;
    private IPlayerManager player;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public static synchronized void releaseAllVideos() {
        // Only drops the player; GSYVideoPlayer releases it too.
        instance().player = null;
    }

    /** Accepted; nothing here needs a context. */
    public void initContext(Context context) {
    }

    /** Accepted; this stand-in caches nothing. */
    public void clearAllDefaultCache(Context context) {
    }

    /** Accepted; there is no player kernel to set options on. */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    }

    public synchronized IPlayerManager getPlayer() {
        if (player == null) {
            player = new IjkPlayerManager();
        }
        return player;
    }
}
