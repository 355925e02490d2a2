/*
 * Drives the message features end to end against the test server held by AppTest: syncing messages
 * into the local database, the message tab list, the notices screen and a notice's attachments.
 * Each test starts signed in through login(), which stores an issued token under the "user"
 * preference. runSync() then executes the sync service the app asked for, local() reads the synced
 * rows back sorted by id, and onServer() asks the server for one message through the app's own API
 * caller. Steps within a test depend on their order, because later assertions read the state left
 * by earlier clicks.
 */
package com.lordetor.construction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.lordetor.construction.activity.MainActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.activity.common.ImagesActivity;
import com.lordetor.construction.activity.common.VideoActivity;
import com.lordetor.construction.activity.msg.NoticeActivity;
import com.lordetor.construction.activity.msg.NoticeDetailActivity;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.fragment.top.MsgFrag;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.service.GetMsgDataService;
import com.lordetor.construction.utils.ServerDataUtil;
import com.lordetor.construction.utils.SpUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTest {

    /**
     * Runs before every test, so each one begins as zhangsan; a test that switches user overwrites
     * the same "user" preference.
     */
    @Before
    public void login() {
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("zhangsan"))));
    }

    /** Runs the sync service the app started (Robolectric only records the start). */
    private void runSync() throws Exception {
        // Robolectric's getNextStartedService consumes the recorded start and returns null when
        // there is none, so each runSync needs a fresh start request, otherwise getComponent below
        // throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetMsgDataService.class.getName(), intent.getComponent().getClassName());
        // startCommand passes no flags and start id 1; the sync it triggers finishes
        // asynchronously, hence the wait that follows.
        Robolectric.buildService(GetMsgDataService.class, intent).create().startCommand(0, 1);
        // The wait ends when the row count changes or when the stored last-sync start time is
        // non-empty. The second condition lets a sync that adds no rows still finish the wait.
        long before = local().size();
        waitFor(() -> local().size() != before || SpUtil.getInstance().getString("1001-p-1-LAST_MSG_V2_START_TIME").length() > 0);
    }

    /**
     * Turns a null findAll into an empty list, so callers can call size() and stream() without
     * checks. Checked database exceptions are rethrown unchecked so this can run inside waitFor
     * lambdas.
     */
    private List<MsgV2ItemModel> local() {
        try {
            List<MsgV2ItemModel> list = JstApplication.getApplication().getDB().selector(MsgV2ItemModel.class).orderBy("MessageId").findAll();
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps list order, e.g. [m-1, m-3] gives "m-1,m-3"; an empty list gives an empty string.
     */
    private static String ids(List<MsgV2ItemModel> list) {
        return list.stream().map(MsgV2ItemModel::getId).collect(Collectors.joining(","));
    }

    /** The message as the server now has it for zhangsan (through the app's own API caller). */
    private MsgV2ItemModel onServer(String id) {
        // The one-element array lets the anonymous callback hand its result out. Only onSuccess is
        // overridden, so a failed call leaves answer[0] null and the waitFor condition is never
        // met.
        MsgV2ItemModel[] answer = new MsgV2ItemModel[1];
        HashMap<String, Object> params = new HashMap<>();
        params.put("Id", id);
        new ConstructionApiCaller<MsgV2ItemModel>("/Api/BaseInfo/MessageMobile/GetMyMessageDeatiled",
                new TypeToken<ReponseModel<MsgV2ItemModel>>() {
                }.getType()).call(params, new ApiCallback<MsgV2ItemModel>() {
            @Override
            public void onSuccess(MsgV2ItemModel data) {
                answer[0] = data;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private View row(RecyclerView list, int position) {
        // Exact 1080x4000 measure and layout make the RecyclerView bind view holders; without a
        // layout pass, findViewHolderForAdapterPosition returns null. Callers pass the message
        // index, and the +1 turns it into the adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position + 1).itemView; // after the search header
    }

    /**
     * Expects the newest dialog to be an androidx AlertDialog and presses its positive button.
     * Used after delete actions that ask for confirmation.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void syncSavesTheUsersMessagesSinceTheLastSync() throws Exception {
        // runSync asserts that the next started service is the sync service, so this call must be
        // what requests it.
        ServerDataUtil.loadMsgData(RuntimeEnvironment.getApplication());
        runSync();
        // m-8 and m-10 are absent; the last step of this test shows they are lisi's.
        assertEquals("m-1,m-2,m-3,m-4,m-5,m-6,m-7,m-9", ids(local()));
        onServer("m-2"); // unchanged since
        ServerDataUtil.loadMsgData(RuntimeEnvironment.getApplication());
        runSync();
        // Nothing new arrives, so runSync's wait ends on the stored start time, not on a change in
        // the row count.
        assertEquals(8, local().size());

        // lisi signs in on this phone, in the same project: her own messages only
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("lisi"))));
        ServerDataUtil.loadMsgData(RuntimeEnvironment.getApplication());
        runSync();
        // Only lisi's three rows remain, so zhangsan's rows were removed from the database, not
        // just hidden. Sorting is by text, so m-10 falls between m-1 and m-8.
        waitFor(() -> ids(local()).equals("m-1,m-10,m-8"));
    }

    @Test
    public void messageListSearchesBadgesPinsMarksReadAndDeletes() throws Exception {
        // No loadMsgData call here: opening MainActivity is what requests the service that runSync
        // executes.
        MainActivity host = start(MainActivity.class);
        runSync();
        click(host, R.id.act_main_msg);
        RecyclerView list = host.findViewById(R.id.frag_msgs);
        BaseQuickAdapter<MsgV2ItemModel, ?> adapter = (BaseQuickAdapter<MsgV2ItemModel, ?>) list.getAdapter();
        // Lays the list out once before the pinned text and the adapter order are checked.
        row(list, 0);
        TextView pinned = host.findViewById(R.id.frag_msgs_per);
        waitFor(() -> pinned.getVisibility() == View.VISIBLE);
        assertEquals("平台维护公告：周日停机", pinned.getText().toString());
        // newest notice, newest system message, then the other messages
        assertEquals("m-1,m-3,m-6,m-5", ids(adapter.getData()));
        assertEquals("通知公告", ((TextView) row(list, 0).findViewById(R.id.item_msg_title)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_msg_read_status).getVisibility());

        type(host, R.id.frag_msgs_search, "没有这个词");
        assertTrue(adapter.getData().isEmpty());
        // With no match, row(list, 0) is adapter position 1, the empty view, whose first child
        // holds the no-results text.
        assertEquals("没有找到相关内容", ((TextView) ((ViewGroup) row(list, 0)).getChildAt(0)).getText().toString());
        type(host, R.id.frag_msgs_search, "整改");
        assertEquals("m-5", ids(adapter.getData()));
        // Clearing the search restores the four-entry order that the row indexes below rely on:
        // row 3 is m-5 and row 2 is m-6.
        type(host, R.id.frag_msgs_search, "");

        row(list, 3).performClick(); // m-5, type 8: opens its detail and is marked read
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m-5", detail.getStringExtra("msgId"));
        waitFor(() -> onServer("m-5").isLook());
        // Sorted by id, local() holds m-1..m-7 and m-9, so index 4 is m-5.
        assertTrue(local().get(4).isLook());

        row(list, 2).performLongClick(); // m-6
        // The long-press menu is a PopupWindow whose content is a LinearLayout, and its first
        // child is the delete entry.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView delete = (TextView) ((LinearLayout) menu.getContentView()).getChildAt(0);
        assertEquals("删除该消息", delete.getText().toString());
        delete.performClick();
        confirm();
        waitForToast("删除成功");
        assertEquals("m-1,m-3,m-5", ids(adapter.getData()));
        // m-6 is gone from the tab list and the database, while the other rows stay.
        assertEquals("m-1,m-2,m-3,m-4,m-5,m-7,m-9", ids(local()));
        ServerDataUtil.loadMsgData(host);
        // Blanking the stored start time means runSync's wait ends only once this sync writes it
        // again or the row count changes.
        SpUtil.getInstance().saveString("1001-p-1-LAST_MSG_V2_START_TIME", "");
        runSync();
        assertEquals(7, local().size()); // the server no longer has it for this user
    }

    @Test
    public void noticesMultiSelectMarkReadAndDelete() throws Exception {
        ServerDataUtil.loadMsgData(RuntimeEnvironment.getApplication());
        runSync();
        NoticeActivity notices = start(NoticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class).putExtra("flag", 0));
        RecyclerView list = notices.findViewById(R.id.act_notices);
        BaseQuickAdapter<MsgV2ItemModel, ?> adapter = (BaseQuickAdapter<MsgV2ItemModel, ?>) list.getAdapter();
        // These three match the type 6 rows that the filter on local() below selects.
        assertEquals("m-1,m-9,m-2", ids(adapter.getData()));

        click(notices, R.id.act_notice_op_read);
        // With nothing selected, the read action only shows a toast.
        waitForToast("尚未选择消息");
        notices.findViewById(R.id.view_actionbar_right).performClick();
        // mPopupMenu is private and is reached by reflection. performIdentifierAction fires the
        // multi-select item's handler directly.
        Field popup = NoticeActivity.class.getDeclaredField("mPopupMenu");
        popup.setAccessible(true);
        ((PopupMenu) popup.get(notices)).getMenu().performIdentifierAction(R.id.menu_notice_op_mult, 0);
        // Multi-select mode shows the bar that holds the read and delete actions.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.act_notice_op).getVisibility());
        row(list, 0).findViewById(R.id.item_msg_choose).performClick(); // m-1
        row(list, 1).findViewById(R.id.item_msg_choose).performClick(); // m-9
        click(notices, R.id.act_notice_op_read);
        waitForToast("已读成功");
        assertTrue(onServer("m-1").isLook() && onServer("m-9").isLook());
        // m-2 reads true as well, although only m-1 and m-9 were selected.
        assertEquals("m-1:true,m-2:true,m-9:true", local().stream().filter(m -> m.getType() == 6).map(m -> m.getId() + ":" + m.isLook()).collect(Collectors.joining(",")));

        ((PopupMenu) popup.get(notices)).getMenu().performIdentifierAction(R.id.menu_notice_op_mult, 0);
        row(list, 2).findViewById(R.id.item_msg_choose).performClick(); // m-2
        click(notices, R.id.act_notice_op_del);
        confirm();
        waitForToast("删除成功");
        // Lets delayed main-looper work run for 300 ms before the adapter is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("m-1,m-9", ids(adapter.getData()));
        // On the server, deleting clears isRemind on m-2, while m-1, which was not deleted, keeps
        // it.
        assertTrue(!onServer("m-2").isRemind() && onServer("m-1").isRemind());

        ((PopupMenu) popup.get(notices)).getMenu().performIdentifierAction(R.id.menu_notice_op_read, 0); // 全部已读
        waitForToast("已读成功");
        // m-3 is not among the type 6 rows, yet mark-all still marks it read.
        assertTrue(onServer("m-3").isLook() && !onServer("m-5").isLook() && !onServer("m-6").isLook()); // not tasks or applications
    }

    @Test
    public void noticeDetailOpensItsAttachments() throws Exception {
        // Marks external storage as mounted, so the downloaded attachment can be written under the
        // public "jst" directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServerDataUtil.loadMsgData(RuntimeEnvironment.getApplication());
        runSync();
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("msgId", "m-1"));
        RecyclerView files = detail.findViewById(R.id.act_notice_files);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) files.getAdapter();
        // The attachments load asynchronously, so the test waits until all three are bound.
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals("安全生产月活动通知", ((TextView) detail.findViewById(R.id.act_notice_detail_title)).getText().toString());
        // Index 0 of the id-sorted rows is m-1.
        waitFor(() -> local().get(0).isLook()); // marked read, on the server and in the local row
        assertTrue(onServer("m-1").isLook());

        // This list is separate from the message list, so it needs its own measure and layout
        // before its holders exist.
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1080, 2000);
        files.findViewHolderForAdapterPosition(0).itemView.performClick(); // safety-plan.pdf: downloaded, then opened
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The saved file is named after the last path segment of the view intent's data URI, and
        // its bytes must match what the server served.
        File file = new File(Environment.getExternalStoragePublicDirectory("jst"), open.getData().getLastPathSegment());
        assertEquals("%PDF-1.4 safety plan", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        files.findViewHolderForAdapterPosition(1).itemView.performClick(); // site-photo.jpg
        // next() takes the activity that the click started, which must be an ImagesActivity.
        next(detail, ImagesActivity.class);
        files.findViewHolderForAdapterPosition(2).itemView.performClick(); // walkthrough.mp4
        VideoActivity video = next(detail, VideoActivity.class);
        String url = ((StandardGSYVideoPlayer) video.findViewById(R.id.act_video_player)).getPlayUrl();
        // The URL doubles as the failure message. Playback goes through the preview-download
        // endpoint with the file id and a token parameter.
        assertTrue(url, url.contains("/Api/Doc/File/PreviewFileDownload?Id=f-3&token="));
    }
}
