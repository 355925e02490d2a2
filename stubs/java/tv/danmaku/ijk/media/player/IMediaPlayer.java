// Stand-in for ijkplayer's IMediaPlayer (a video player, not served): only the members this app calls.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void setOnErrorListener(OnErrorListener listener);

    interface OnErrorListener {

        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
