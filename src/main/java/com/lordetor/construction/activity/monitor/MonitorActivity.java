/*
 * Plays one monitor's live stream, taking the monitor as JSON in the "item" extra and the stream
 * address in the "url" extra, both written by MonitorsActivity.watchMonitor. onCreate parses both,
 * sets up the shared GSYVideoManager player options before init starts playback, then calls
 * startPlay once. A Timer calls gbsTouch right away and then every 15 seconds. onStop cancels the
 * timer and onRestart creates a new one, so the keep-alive requests only run while the screen is
 * shown. For type-2 monitors or m3u8 urls, a Handler runs checkPlay, which restarts playback every
 * 3 seconds while the player is not playing.
 */
package com.lordetor.construction.activity.monitor;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.monitor.MonitorGroupItemModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@ContentView(R.layout.act_video)
public class MonitorActivity extends BaseActivity {
    private MonitorGroupItemModel item;
    private String url;

    @ViewInject(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the "item" extra is missing, Gson returns null here, and the getMonitorName call on
        // the next lines needs a non-null item.
        item = new Gson().fromJson(getIntent().getStringExtra("item"), MonitorGroupItemModel.class);
        url = getIntent().getStringExtra("url");
        setAsBack();
        setTitle(item.getMonitorName());
        initVideoManager();
        init();
        initTimer();
        // Sends StartPlay again from this screen with the same parameters MonitorsActivity used.
        // The returned address is ignored; only a failure is shown to the user.
        startPlay();

    }

    private void startPlay() {

        if (item == null)
            return;
        if (item.getIsOnline() == 0) {
            ToastUtil.info("当前监控不在线");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("Type", item.getMonitorType());
        param.put("Service", item.getService());
        // Type-2 monitors send their Code as ChannelId, and all other types send their ChannelId
        // field. gbsTouch and MonitorsActivity.startPlay make the same choice.
        if (item.getMonitorType() == 2) {
            param.put("ChannelId", item.getCode());
        } else {
            param.put("ChannelId", item.getChannelId());
        }
        param.put("DeviceId", item.getDeviceId());
        new ConstructionApiCaller("/Api/Schedule/Monitor/StartPlay", new TypeToken<ReponseModel<String>>() {
        }.getType()).call(param, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String error) {
                ToastUtil.info(error);
            }
        });

    }

    /**
     * The timer is null whenever no keep-alive schedule is running. initTimer and stopTimer both
     * rely on this, so onRestart never stacks a second timer.
     */
    private Timer timer;

    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    gbsTouch();
                }
            };
            // A delay of 0 fires the first gbsTouch at once. A period of 15000 ms repeats it every
            // 15 s on the Timer's own background thread, not the main thread.
            timer.schedule(task, 0, 15000);
        }
    }

    /**
     * Keep-alive request sent by the timer. For example, a type-2 monitor posts its Code to
     * GBSTouch, while type 1 posts its ChannelId to StartPlay again. Responses are discarded and
     * only errors are shown.
     */
    private void gbsTouch() {
        if (item == null)
            return;
        if (item.getIsOnline() == 0) {
            ToastUtil.info("当前监控不在线");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("Type", item.getMonitorType());
        param.put("Service", item.getService());
        String callstr;
        if (item.getMonitorType() == 2) {
            param.put("ChannelId", item.getCode());
            callstr = "/Api/Schedule/Monitor/GBSTouch";
        } else {
            param.put("ChannelId", item.getChannelId());
            callstr = "/Api/Schedule/Monitor/StartPlay";
        }
        param.put("DeviceId", item.getDeviceId());
        new ConstructionApiCaller(callstr, new TypeToken<ReponseModel<String>>() {
        }.getType()).call(param, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String error) {
                ToastUtil.info(error);
            }
        });

    }

    @Override
    public void onStop() {
        // The timer is cancelled before the activity stops, so no keep-alive request is sent while
        // the screen is in the background.
        stopTimer();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initTimer();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initVideoManager() {
        // Clears the player's default cache before the kernel, cache manager and options are set.
        // Any later setUp then uses this configuration.
        GSYVideoManager.instance().initContext(getApplicationContext());
        GSYVideoManager.instance().clearAllDefaultCache(getApplicationContext());
        PlayerFactory.setPlayManager(IjkPlayerManager.class);//ijkplayer内核
        CacheFactory.setCacheManager(ProxyCacheManager.class);
        // Only the options added to this list reach the player: packet-buffering 0,
        // analyzemaxduration 100, analyzeduration 1 and reconnect 5, each set through ijkplayer's
        // option categories.
        List<VideoOptionModel> list = new ArrayList<>();
        VideoOptionModel buffer_size = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316);
        VideoOptionModel packetBuffering = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        list.add(packetBuffering);
        VideoOptionModel analyzeMaxDuration = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        list.add(analyzeMaxDuration);
        VideoOptionModel analyzeDuration = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);
        list.add(analyzeDuration);
        VideoOptionModel reconnect = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);

        list.add(reconnect);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    private void init() {
        // The second argument asks GSY to cache while playing, through the ProxyCacheManager
        // chosen in initVideoManager. The monitor name becomes the player title.
        videoPlayer.setUp(url, true, item.getMonitorName());
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.image_ic_delete);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // OrientationUtils is shared by the fullscreen button and onBackPressed. The back handler
        // reads its screen type to decide whether leaving fullscreen comes first.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both branches start playback, but only type-2 monitors and m3u8 streams schedule the
        // first checkPlay, 3 seconds later.
        if (item.getMonitorType() == 2 || url.endsWith("m3u8")) {
            videoPlayer.startPlayLogic();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPlay();
                }
            }, 3 * 1000);
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Shared attempt counter. It is never reset, so the retry limit covers the whole life of the
     * activity.
     */
    int counts = 0;

    // Retries playback every 3 seconds while not playing, up to 5 checks
    private void checkPlay() {
        // Trace: calls 1 to 4 check the state and may restart, while call 5 returns at once. That
        // gives at most four restarts, about 3, 6, 9 and 12 seconds after init. A call that finds
        // the player playing schedules nothing more, which ends the chain early.
        counts++;
        if (counts >= 5)
            return;
        boolean inPlayingState = videoPlayer.isInPlayingState();
        if (!inPlayingState) {
            Log.e("checkPlay", "checkPlay");
            videoPlayer.startPlayLogic();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPlay();
                }
            }, 3 * 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending checkPlay runnable, so no retry reaches the player after
        // releaseAllVideos.
        handler.removeCallbacksAndMessages(null);
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, back works like a tap on the fullscreen button, which calls
            // resolveByClick to rotate back. The activity stays open.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Detaches the player callbacks before the activity finishes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }


}
