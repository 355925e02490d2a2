/*
 * Plays one audio clip at a time from a URL and animates the ImageView that started it. A single
 * shared instance holds the MediaPlayer, the URL last given to a new player and the views showing
 * the sound animation. play calls stop before each new clip, so starting one ends any other, and
 * tapping the same view again while its URL plays stops it instead.
 */
package com.lordetor.construction.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.model.QsAttachModel;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerUtil {

    private static MediaPlayerUtil mInstance = null;
    /**
     * Views showing the animation; stopAllAnim empties the list, so after play returns it holds at
     * most the latest view.
     */
    private List<ImageView> imgs = new ArrayList<>();
    private MediaPlayer player;
    private String currentUrl;

    public static MediaPlayerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayerUtil();
        }
        return mInstance;
    }

    private void stopAllAnim() {

        if (imgs != null && imgs.size() > 0) {
            for (ImageView img : imgs) {
                try {
                    // A background that is not an AnimationDrawable throws ClassCastException
                    // here; it is swallowed so the view is still reset below.
                    AnimationDrawable anim = (AnimationDrawable) img.getBackground();
                    if (anim != null && anim.isRunning()) {
                        anim.stop();
                    }
                } catch (Exception e) {

                }
                img.setBackgroundResource(R.drawable.bg_trans);
                Glide.with(JstApplication.getApplication()).load(R.drawable.icon_attachvoice_state_01).into(img);
            }
            // 动画都已停，不再留着这些图片（及其页面）
            imgs.clear();
        }
    }

    /**
     * Returns true only when a new player was created and is preparing. Example: a first tap on
     * view X for URL A adds X, stop clears the list, X is added again, the animation starts and
     * true is returned. A second tap on X while A plays finds X listed with the same URL, stops
     * and returns false; if A is still preparing, isPlaying is false and A restarts.
     */
    public boolean play(String url, final ImageView img) {

        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        if (!imgs.contains(img)) {
            imgs.add(img);
        } else if (TextUtils.equals(currentUrl, url)) {
            if (player != null && player.isPlaying()) {//停并动画
                stop();
                return false;
            }
        }

        stop();
        imgs.add(img);
        // The animation goes in the background and the foreground is set to transparent so its
        // frames show; the cast below needs anim_sound_new to be an animation drawable.
        img.setBackgroundResource(R.drawable.anim_sound_new);
        Glide.with(JstApplication.getApplication()).load(R.drawable.bg_trans).into(img);
        final AnimationDrawable anim = (AnimationDrawable) img.getBackground();
        anim.start();
        if (TextUtils.isEmpty(url)) {
            stop();
            return false;
        }

        try {
            if (player == null) {
                currentUrl = url;
                player = new MediaPlayer();
                player.setDataSource(url);
                player.setVolume(0.7f, 0.7f);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once, so play returns before any sound starts; the
                // prepared listener starts playback later.
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
                player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        ToastUtil.info("网络异常，请检查网络后重试");
                        anim.stop();
                        // Returning false makes MediaPlayer call the completion listener as well,
                        // which resets the icon.
                        return false;
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        anim.stop();
                        try {
                            Glide.with(JstApplication.getApplication()).load(R.drawable.icon_attachvoice_state_01).into(img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            }
        } catch (Exception e) {
            stop();
            return false;
        }
        return false;
    }

    /**
     * An attachment with an empty ID is matched by its local path; otherwise the fixed server
     * prefix is joined to its file URL, and playback stops only when the result equals currentUrl.
     */
    public void stopByAttach(QsAttachModel model) {

        String url = "";
        if (TextUtils.isEmpty(model.getID())) {
            url = model.getFilepath();
        } else {
            url = "http://files.example/" + model.getFileUrl();
        }
        if (TextUtils.equals(url, currentUrl)) {
            stop();
        }

    }

    public void stop() {
        stopAllAnim();
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player = null;
            }
        }
    }
}
