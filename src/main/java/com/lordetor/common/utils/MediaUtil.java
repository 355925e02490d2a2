/*
 * Returns a media file's duration in whole seconds by preparing a temporary MediaPlayer, which is
 * released even when reading fails; a failed read or a zero result is reported as 1.
 */
package com.lordetor.common.utils;

import android.media.MediaPlayer;

import java.io.File;

public class MediaUtil {

    public static int getVideoDuration(String videoPath) {
        int duration = 0;
        MediaPlayer mediaPlayer = null;
        try {
            File file = new File(videoPath);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            // Integer division truncates: 1999 ms gives 1, and 800 ms gives 0, which later becomes
            // 1.
            duration = mediaPlayer.getDuration() / 1000;
        } catch (Exception ex) {
            // 无法读取时长时按默认值处理
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        // 时长至少为1秒
        if (duration == 0) {
            duration =1;
        }

        return duration;
    }


}
