/*
 * Plays one video attachment. The "video" extra holds a QsAttachModel as JSON, and its address
 * comes from ImagesActivity.getUrl. Playback starts at once, pauses with the activity and is
 * released when the screen is destroyed.
 */
package com.lordetor.construction.activity.common;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.construction.R;
import com.lordetor.construction.model.QsAttachModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 播放视频附件
 */
@ContentView(R.layout.act_common_video)
public class VideoActivity extends BaseActivity {
    @ViewInject(R.id.act_video_player)
    StandardGSYVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("视频");
        QsAttachModel video = new Gson().fromJson(getIntent().getStringExtra("video"), QsAttachModel.class);
        player.setUp(ImagesActivity.getUrl(video), true, "");
        player.getBackButton().setOnClickListener(v -> finish());
        player.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback while the activity is not in the foreground.
        player.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GSYVideoManager is shared by all players, so every video it holds is released here.
        GSYVideoManager.releaseAllVideos();
    }
}
