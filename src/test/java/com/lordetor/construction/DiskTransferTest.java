/*
 * Drives the cloud-disk screens under Robolectric against the stub server, with zhangsan logged in
 * before each test. The tests open the project disk and then download, upload, view or search
 * files. They check the transfer list, the folder listing and the bytes held in
 * server.transfer.objects. Helpers find views by walking fragment managers: tray gives the
 * innermost list of a disk tab, names reads its FolderBean names, transfers renders a
 * DownLoadActivity list as strings, and row lays out a RecyclerView so its holders exist before a
 * click. into and upload chain these steps, open reaches a file through the search screen, and
 * many waitFor conditions wrap later so that the main looper's delayed work advances while they
 * are checked.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordetor.construction.activity.clouddisk.CloudDiskActivity;
import com.lordetor.construction.activity.clouddisk.DownLoadActivity;
import com.lordetor.construction.activity.clouddisk.DownLoadAdapter;
import com.lordetor.construction.activity.clouddisk.FileDetailActivity;
import com.lordetor.construction.activity.clouddisk.SearchDiskActivity;
import com.lordetor.construction.activity.clouddisk.VideoDetailActivity;
import com.luck.picture.lib.photoview.PhotoView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.lordetor.construction.activity.module.DownLoadBean;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.lfilepickerlibrary.ui.LFilePickerActivity;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.stub.StubServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Base64;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiskTransferTest extends AppTest {

    /**
     * Runs before every test so each activity starts with a saved user: the stub server issues a
     * session for zhangsan, and the result is stored as JSON under "user".
     */
    @Before
    public void login() {
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("zhangsan"))));
    }

    /**
     * Takes the fragment at index tab in the activity's fragment manager and returns the view of
     * the last child fragment it holds, which must be a RecyclerView. Opening a folder adds a
     * child fragment, so the last one is the folder currently shown.
     */
    private RecyclerView tray(CloudDiskActivity a, int tab) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments().get(tab).getChildFragmentManager().getFragments();
        return (RecyclerView) fs.get(fs.size() - 1).getView();
    }

    @SuppressWarnings("unchecked")
    private List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the laid-out rows, so it sees every item, including
        // ones that are not bound to a view.
        for (FolderBean b : ((BaseQuickAdapter<FolderBean, ?>) rv.getAdapter()).getData()) names.add(b.getName());
        return names;
    }

    private View row(RecyclerView rv, int position) {
        // Measures and lays out the list at exactly 480 by 1600 pixels so that view holders are
        // bound. Without a layout pass findViewHolderForAdapterPosition returns null and itemView
        // throws; a position that does not fit in that height also yields null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an item of the popup menu that is showing. */
    private void pick(String title) {
        // Digs from the latest popup window's content down through each first child until it
        // reaches the ListView holding the menu items; every step on the way must be a ViewGroup.
        ViewGroup g = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(g instanceof ListView)) g = (ViewGroup) g.getChildAt(0);
        ListView list = (ListView) g;
        // Clicks every item whose title matches exactly; if no title matches, nothing is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) list.performItemClick(null, i, 0);
        }
        // An always-true condition hands control to waitFor once after the click.
        waitFor(() -> true);
    }

    /** The list's own delays (refresh after a second) pass while waiting. */
    private boolean later(boolean condition) {
        // The condition was already evaluated by the caller before this runs; this call only idles
        // the main looper by 500 ms and passes the value through. A waitFor condition built with
        // later therefore advances the clock by half a second each time it is checked, which lets
        // the list's delayed refresh happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return condition;
    }

    /** The rows of a transfer list (0 downloads, 1 uploads): "name state". */
    private List<String> transfers(DownLoadActivity d, int type) {
        // type indexes the activity's fragments (0 downloads, 1 uploads), and the data_rv list is
        // read from that fragment's view.
        RecyclerView rv = d.getSupportFragmentManager().getFragments().get(type).getView().findViewById(R.id.data_rv);
        List<String> rows = new ArrayList<>();
        // Items with state 6 or more are rendered as # followed by getNum, for example "#0". All
        // others are rendered as the file name, a space and the state, for example "总平面图.pdf 5".
        for (DownLoadBean b : ((DownLoadAdapter) rv.getAdapter()).getList()) rows.add(b.getState() >= 6 ? "#" + b.getNum() : b.getFileName() + " " + b.getState());
        return rows;
    }

    /** The project disk, opened at one of its top folders. */
    private CloudDiskActivity into(String folder) {
        CloudDiskActivity a = start(CloudDiskActivity.class);
        // The project disk's top level must show exactly three folders before one is chosen.
        waitFor(() -> names(tray(a, 0)).size() == 3);
        // A folder name that is absent gives indexOf -1, and row then fails. The second wait holds
        // until the list is non-empty and no longer contains the clicked name, meaning the
        // folder's contents have replaced the top level.
        row(tray(a, 0), names(tray(a, 0)).indexOf(folder)).performClick();
        waitFor(() -> !names(tray(a, 0)).isEmpty() && !names(tray(a, 0)).contains(folder));
        return a;
    }

    /** Uploads photos of these names into the folder shown; the transfer list opens. */
    private DownLoadActivity upload(CloudDiskActivity a, String... names) throws Exception {
        // Opens the add sheet and chooses the photo option. The picker's request is then answered
        // directly with LocalMedia entries for files written to the cache directory, so no real
        // picker runs.
        click(a, R.id.act_add);
        Thread.sleep(800); // the picker opens at most once in 800 ms: a user pauses between picks
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        List<LocalMedia> photos = new ArrayList<>();
        for (String name : names) {
            File f = new File(a.getCacheDir(), name);
            // Each file holds "photo " plus its name in UTF-8, so photos with different names have
            // different bytes.
            Files.write(f.toPath(), ("photo " + name).getBytes("UTF-8"));
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            photos.add(m);
        }
        // The result is delivered to the intent that was started for result. The activity then
        // starts DownLoadActivity, which next returns.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
        return next(a, DownLoadActivity.class);
    }

    @Test
    public void downloadAFileThenUploadOneOfTheSameNameElsewhere() throws Exception {
        CloudDiskActivity a = into("设计图纸");
        row(tray(a, 0), names(tray(a, 0)).indexOf("总平面图")).findViewById(R.id.item_doc_menu).performClick();
        pick("下载");
        DownLoadActivity d = next(a, DownLoadActivity.class);
        File file = new File(Environment.getExternalStoragePublicDirectory("jst"), "总平面图.pdf");
        // Holds once both transfer fragments exist, the first download row reads "#0", the file's
        // row is in state 5, and the downloaded file has content.
        waitFor(() -> later(d.getSupportFragmentManager().getFragments().size() == 2 && transfers(d, 0).get(0).equals("#0") && transfers(d, 0).contains("总平面图.pdf 5") && file.length() > 0));
        // Captures the stored bytes before the later upload so that the final assertArrayEquals
        // can detect any overwrite of f-1.pdf.
        byte[] plan = server.transfer.objects.get("jst-disk/disk/f-1.pdf");
        assertEquals(plan.length, Files.readAllBytes(file.toPath()).length);

        CloudDiskActivity b = into("会议纪要");
        // The file just downloaded is uploaded into a different folder under the same name.
        DownLoadActivity u = upload(b, "总平面图.pdf");
        waitFor(() -> later(u.getSupportFragmentManager().getFragments().size() == 2 && names(tray(b, 0)).contains("总平面图")));
        assertArrayEquals(plan, server.transfer.objects.get("jst-disk/disk/f-1.pdf"));
    }

    @Test
    public void uploadPhotosIntoAFolderWithASameNameConflict() throws Exception {
        CloudDiskActivity a = into("设计图纸");
        DownLoadActivity d = upload(a, "塔吊.jpg", "总平面图.pdf");
        // Expects exactly four upload rows in this order: two # rows, the conflicting name in
        // state 4 and the new photo in state 5. The folder must also show the new photo.
        waitFor(() -> later(d.getSupportFragmentManager().getFragments().size() == 2 && transfers(d, 1).toString().equals("[#0, #2, 总平面图.pdf 4, 塔吊.jpg 5]")
                && names(tray(a, 0)).contains("塔吊")));
        // The folder holds three entries: 总平面图 is not listed twice.
        assertEquals("[结构, 塔吊, 总平面图]", names(tray(a, 0)).toString());

        FileDetailActivity f = open("塔吊", FileDetailActivity.class); // an uploaded picture opens in the image viewer
        View info = f.getSupportActionBar().getCustomView().findViewById(R.id.view_actionbar_right);
        // Clicks the info button again on every check until the dialog with the file path appears,
        // since the first click may come before the detail has loaded.
        waitFor(() -> {
            info.performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.dlg_file_path) != null;
        });
        // The path shown is the folder the photo was uploaded into.
        assertEquals("项目/设计图纸", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_file_path)).getText().toString());
    }

    @Test
    public void uploadAFileChosenInThePicker() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is mounted and a text file is written at its root, so the picker lists that file
        // as its first row.
        Files.write(new File(Environment.getExternalStorageDirectory(), "施工日志.txt").toPath(), "log".getBytes("UTF-8"));
        CloudDiskActivity a = into("设计图纸");
        click(a, R.id.act_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_file).performClick();
        LFilePickerActivity p = start(LFilePickerActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        // Selects the first row and confirms; the picker, not the disk activity, is the one that
        // starts the transfer list.
        row(p.findViewById(R.id.recylerview), 0).performClick();
        click(p, R.id.btn_addbook2);
        DownLoadActivity d = next(p, DownLoadActivity.class);
        waitFor(() -> later(d.getSupportFragmentManager().getFragments().size() == 2 && transfers(d, 1).contains("施工日志.txt 5") && names(tray(a, 0)).contains("施工日志")));
        // The picked file is appended after the folder's existing entries.
        assertEquals("[结构, 总平面图, 施工日志]", names(tray(a, 0)).toString());
    }

    @Test
    public void selectAllInThePickerWithoutStorage() {
        // With storage unmounted the picker has nothing to list; pressing select-all must still
        // switch the button's label to 取消全选.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CloudDiskActivity a = into("设计图纸");
        click(a, R.id.act_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_file).performClick();
        LFilePickerActivity p = start(LFilePickerActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        TextView all = p.getSupportActionBar().getCustomView().findViewById(R.id.view_actionbar_right);
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
    }

    /**
     * Starts the search screen with tag 0, types the key, waits for exactly one result and clicks
     * it; next then returns the activity of class cls that was started. A key that matches no file
     * or several files never satisfies the wait.
     */
    private <T extends Activity> T open(String key, Class<T> cls) {
        SearchDiskActivity s = start(SearchDiskActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchDiskActivity.class).putExtra("tag", 0));
        type(s, R.id.search_ev, key);
        RecyclerView rv = s.findViewById(R.id.data_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        return next(s, cls);
    }

    @Test
    public void viewAnImageRotateShareAndPlayAVideo() throws Exception {
        FileDetailActivity f = open("现场", FileDetailActivity.class);
        PhotoView pv = f.findViewById(R.id.img_pv);
        waitFor(() -> later(pv.getDrawable() instanceof BitmapDrawable));
        // The delete action is disabled for this picture.
        assertFalse(f.findViewById(R.id.act_photo_op_delete).isEnabled());
        // A copy is taken because the comparison needs the values from before the rotation.
        Matrix before = new Matrix(pv.getImageMatrix());
        click(f, R.id.act_photo_op_ror);
        assertFalse(before.equals(pv.getImageMatrix()));
        click(f, R.id.act_photo_op_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        VideoDetailActivity v = open("浇筑", VideoDetailActivity.class);
        StandardGSYVideoPlayer player = v.findViewById(R.id.video_player);
        waitFor(() -> player.getPlayUrl() != null);
        // Reads the player's URL as a real stream and compares it with the stored f-5.mp4 bytes,
        // so the URL must lead to that object on the stub server.
        try (InputStream video = new URL(player.getPlayUrl()).openStream()) {
            assertArrayEquals(server.transfer.objects.get("jst-disk/disk/f-5.mp4"), video.readAllBytes());
        }
    }

    /** The progress dialog is gone and the transfer list shows. */
    private void shown(DownLoadActivity d, String toast) {
        // Waits for the error toast, then for both transfer fragments, then checks that the
        // progress dialog has closed.
        waitForToast(toast);
        waitFor(() -> d.getSupportFragmentManager().getFragments().size() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTransferListOpensWhenAStepBeforeTheTransferFails() throws Exception {
        CloudDiskActivity a = into("设计图纸");
        // Each step replaces one stub endpoint with one that fails: first the download URL lookup,
        // then two steps of upload, and last the STS key that DownLoadActivity asks for when it
        // starts. Earlier replacements stay in place, and each failure must end with its message
        // as a toast.
        server.api("/Api/Doc/RepositoryMobile/GetDownloadFileOssUrl", r -> {
            throw new StubServer.ApiError("文件不存在");
        });
        row(tray(a, 0), names(tray(a, 0)).indexOf("总平面图")).findViewById(R.id.item_doc_menu).performClick();
        pick("下载");
        shown(next(a, DownLoadActivity.class), "文件不存在");
        server.api("/Api/Doc/File/GetOssServiceFileId", r -> {
            throw new StubServer.ApiError("无法上传");
        });
        shown(upload(a, "塔吊.jpg"), "无法上传");
        server.api("/Api/Doc/RepositoryMobile/GetWhetherUploadFile", r -> {
            throw new StubServer.ApiError("文件夹不存在");
        });
        shown(upload(a, "塔吊.jpg"), "文件夹不存在");
        server.api("/Api/Doc/File/GetSTSOssClient", r -> {
            throw new StubServer.ApiError("无法取得密钥");
        });
        start(DownLoadActivity.class);
        waitForToast("无法取得密钥");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTransferThatFailsIsPausedAndSaysSo() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory("jst"), "总平面图.pdf");
        assertTrue(file.mkdirs()); // a folder of that name is in the way: the file can't be written
        CloudDiskActivity a = into("设计图纸");
        row(tray(a, 0), names(tray(a, 0)).indexOf("总平面图")).findViewById(R.id.item_doc_menu).performClick();
        pick("下载");
        DownLoadActivity d = next(a, DownLoadActivity.class);
        // Waits until the download row is in state 2, then for the failure toast. The rows must
        // then be ordered with the failed file between #1 and #0.
        waitFor(() -> later(d.getSupportFragmentManager().getFragments().size() == 2 && transfers(d, 0).contains("总平面图.pdf 2")));
        waitForToast("下载失败：总平面图.pdf");
        waitFor(() -> later(transfers(d, 0).toString().equals("[#1, 总平面图.pdf 2, #0]")));
        assertTrue(file.delete());
        server.transfer.objects.remove("jst-disk/disk/f-1.pdf"); // started again, it is no longer in the storage
        // Pressing the second row's stop button restarts the download: the row shows state 1 at
        // once and returns to state 2 when the retry fails because the object is gone.
        row(d.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.data_rv), 1).findViewById(R.id.download_stop).performClick();
        assertEquals("总平面图.pdf 1", transfers(d, 0).get(1));
        waitFor(() -> later(transfers(d, 0).get(1).equals("总平面图.pdf 2")));
        // Registration fails after the object is stored, so the upload row also ends in state 2.
        server.api("/Api/Doc/RepositoryMobile/FolderUploadFileByOssSerivecId", r -> {
            throw new StubServer.ApiError("登记失败");
        });
        DownLoadActivity u = upload(a, "塔吊.jpg"); // stored, but the server does not take it in
        waitFor(() -> later(u.getSupportFragmentManager().getFragments().size() == 2 && transfers(u, 1).contains("塔吊.jpg 2")));
    }

    @Test
    public void anAnimatedPictureCanBeShared() throws Exception {
        // Replaces the stored f-4.jpg object, which the search for 现场 opens, with the decoded
        // bytes.
        server.transfer.objects.put("jst-disk/disk/f-4.jpg", Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        FileDetailActivity f = open("现场", FileDetailActivity.class);
        PhotoView pv = f.findViewById(R.id.img_pv);
        // Only some drawable is required here, not a BitmapDrawable as in the viewing test;
        // sharing must still show a dialog.
        waitFor(() -> later(pv.getDrawable() != null));
        click(f, R.id.act_photo_op_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
