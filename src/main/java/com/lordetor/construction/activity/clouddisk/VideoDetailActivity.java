/*
 * Plays a cloud-disk video passed in by the launching screen. onCreate reads the item and a flag
 * from the intent, and getData asks the preview endpoint for the file's details. When the reply is
 * not null, initView loads the returned URL into the player, wires the fullscreen and back
 * buttons, and starts playback. A check 200 ms later attaches an error toast to the underlying
 * media player, and the lifecycle overrides pause, resume and release the player.
 */
package com.lordetor.construction.activity.clouddisk;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FileDetailBean;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@ContentView(R.layout.act_video)
public class VideoDetailActivity extends BaseActivity {

    /**
     * Read from the "doc" extra in onCreate; getData calls its getId(), so the extra must be
     * present.
     */
    private FolderBean doc;
    private int flag;

    /**
     * Created only in initView, so it stays null if the detail request fails or returns null.
     * onDestroy and onBackPressed therefore check for null.
     */
    private OrientationUtils orientationUtils;

    @ViewInject(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getIntExtra("flag", 0);
        doc = (FolderBean) getIntent().getSerializableExtra("doc");
        getData();
    }

    /**
     * 获取文件详情
     */
    private void getData(){
        showPgDialog("加载中....");
        Map<String, Object> params = new HashMap<>();
        // Only the file id is sent; the reply carries the playable URL.
        params.put("Id", doc.getId());
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Doc/File/FileWPSPreview", new TypeToken<ReponseModel<FileDetailBean>>(){}.getType());
        caller.call(params, new ApiCallback<FileDetailBean>() {
            @Override
            public void onSuccess(FileDetailBean resultModel) {
                dialog.dismiss();
                initView(resultModel);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dialog.dismiss();
            }
        });
    }

    private void initView(FileDetailBean detailBean){
        // A null reply leaves the player unconfigured and nothing plays.
        if(detailBean == null){
            return;
        }
        videoPlayer.setVisibility(View.VISIBLE);

        videoPlayer.setUp(detailBean.getUrl(), true, "视频");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.image_ic_delete);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // Ties rotation to this activity and player; the fullscreen button rotates the screen
        // through resolveByClick.
        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接横屏
                orientationUtils.resolveByClick();
            }
        });
        //设置返回按键功能
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
        // Runs once, 200 ms after playback starts; later changes to the player are not checked
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPlayer();
            }
        }, 200);
    }

    private void checkPlayer() {
        // If the underlying media player already exists, errors later show a network toast. If it
        // does not exist yet, the same toast is shown at once.
        if (videoPlayer.getGSYVideoManager().getPlayer() != null && videoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer() != null) {
            videoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what,  int extra) {
                    ToastUtil.info("网络异常，请检查网络后重试");
                    // Returning false reports the error as not handled by this listener.
                    return false;
                }
            });
        }else{
            ToastUtil.info("网络异常，请检查网络后重试");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //onPause不能缺少
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //onResume不能缺少
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //onDestroy不能缺少
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Player callbacks are cleared before the activity finishes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
