/*
 * Exercises the monitor screens through the UI: reaching the camera list from the work tab,
 * narrowing it by search word and by org, and opening a live stream. monitors() signs in, opens
 * MainActivity and clicks through to the list, returning once four cameras are shown. filter()
 * makes a round trip through the filter screen and hands its result back by hand. The test
 * server's monitors record counts keep-alive calls per camera, and watchStreamKeepsItAlive follows
 * them through the activity lifecycle.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordetor.construction.activity.MainActivity;
import com.lordetor.construction.activity.monitor.MonitorActivity;
import com.lordetor.construction.activity.monitor.MonitorFilterActivity;
import com.lordetor.construction.activity.monitor.MonitorsActivity;
import com.lordetor.construction.model.monitor.MonitorGroupItemModel;
import com.lordetor.construction.utils.SpUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MonitorsTest extends AppTest {

    /** Work tab → 现场管理 → 监控视频, the list loaded. */
    private MonitorsActivity monitors() {
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("zhangsan"))));
        MainActivity main = start(MainActivity.class);
        RecyclerView groups = main.findViewById(R.id.container);
        // The work tab lists four groups; the fourth group's nested module list, at its fourth
        // entry, opens MonitorsActivity.
        waitFor(() -> adapter(groups).getItemCount() == 4);
        row(row(groups, 3).findViewById(R.id.item_module_collapse_modules), 3).performClick();
        MonitorsActivity monitors = next(main, MonitorsActivity.class);
        waitFor(() -> names(monitors).size() == 4);
        return monitors;
    }

    private static BaseQuickAdapter adapter(View list) {
        return (BaseQuickAdapter) ((RecyclerView) list).getAdapter();
    }

    /**
     * Unlike the message list, these lists have no header row, so the position is used as the
     * adapter position unchanged.
     */
    private static View row(View list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(Activity monitors) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter(monitors.findViewById(R.id.act_monitors_list)).getData()) {
            names.add(((MonitorGroupItemModel) item).getMonitorName());
        }
        return names;
    }

    /** Filter screen: pick the org at position (or reset when -1), then OK; the result goes back to the list. */
    private void filter(MonitorsActivity monitors, int position, int orgs) {
        click(monitors, R.id.act_monitors_filter);
        // Peeking keeps the request intent without consuming it, so receiveResult below can match
        // it to the started activity.
        Intent request = shadowOf(monitors).peekNextStartedActivity();
        MonitorFilterActivity filter = next(monitors, MonitorFilterActivity.class);
        RecyclerView list = filter.findViewById(R.id.act_monitor_filter_projects);
        // Waits until the org list has the expected count before choosing.
        waitFor(() -> adapter(list).getItemCount() == orgs);
        // A negative position presses reset instead of choosing a row.
        if (position < 0) {
            click(filter, R.id.act_monitor_filter_reset);
        } else {
            row(list, position).performClick();
        }
        click(filter, R.id.act_monitor_filter_ok);
        // Robolectric does not route setResult back to the caller, so the filter's result code and
        // intent are passed to onActivityResult by hand.
        shadowOf(monitors).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void monitorListFilteredByOrgAndSearchWord() {
        MonitorsActivity monitors = monitors();
        assertEquals("[一标段大门, 一标段塔吊, 二标段基坑, 二标段大门]", names(monitors).toString());
        type(monitors, R.id.act_monitors_search, "大门");
        waitFor(() -> names(monitors).size() == 2);
        assertEquals("[一标段大门, 二标段大门]", names(monitors).toString());

        // The search word "大门" is still applied, so choosing the second of three orgs leaves one
        // camera.
        filter(monitors, 1, 3);
        waitFor(() -> names(monitors).size() == 1);
        assertEquals("[二标段大门]", names(monitors).toString());
        assertEquals("> 城东安置房二标段", ((TextView) monitors.findViewById(R.id.act_monitors_project)).getText().toString());
        // the filter screen shows the chosen org; reset clears it and the list is the project's again
        filter(monitors, -1, 3);
        waitFor(() -> names(monitors).size() == 2);
        // After reset, the chosen-org label is hidden and the two search matches across the
        // project come back.
        assertEquals(View.GONE, monitors.findViewById(R.id.act_monitors_project).getVisibility());
    }

    @Test
    public void watchStreamKeepsItAlive() {
        MonitorsActivity monitors = monitors();
        RecyclerView list = monitors.findViewById(R.id.act_monitors_list);
        // The camera in row 2 is offline: the app only shows a toast and starts no player screen.
        row(list, 2).performClick();
        waitForToast("当前监控不在线");
        assertNull(shadowOf(monitors).getNextStartedActivity());

        row(list, 1).performClick();
        waitFor(() -> shadowOf(monitors).peekNextStartedActivity() != null);
        // Builds the player screen from the intent the list started; setup() runs create, start
        // and resume.
        ActivityController<MonitorActivity> controller = Robolectric.buildActivity(MonitorActivity.class, shadowOf(monitors).getNextStartedActivity()).setup();
        StandardGSYVideoPlayer player = controller.get().findViewById(R.id.video_player);
        assertEquals("http://gbs.example/rtp/34020000001320000001_34020000001310000001.m3u8", player.getPlayUrl());
        // opened by the list, StartPlay again on the screen, the first GBSTouch
        waitFor(() -> server.monitors.touches("mon-2") == 2);
        // back from the background, the keep-alive runs again
        controller.pause().stop();
        // Coming back from stop runs the keep-alive once more, raising the count from 2 to 3.
        controller.restart().start().resume();
        waitFor(() -> server.monitors.touches("mon-2") == 3);
        controller.pause().stop().destroy();
        // left the screen: the playback check due 3 seconds after opening does not start the player again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.isInPlayingState());
    }
}
