// Stand-in for ijkplayer's IjkMediaPlayer (a video player, not served): only the members this app calls.
// Plays nothing, so its error listener is kept and never called.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private OnErrorListener onErrorListener;

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
