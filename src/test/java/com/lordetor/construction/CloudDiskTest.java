/*
 * Exercises the cloud disk screens against the test server as zhangsan: browsing both disks and
 * back by the breadcrumb, and searching with details. It also covers renaming and deleting,
 * copying and moving through the folder chooser, creating a folder, and the chooser's edge cases.
 * Helpers find a tab's innermost folder list, tap rows or their menu buttons by name, pick popup
 * menu items by title and confirm dialogs. Handlers registered with server.api replace the folder
 * list answer within single tests to force failures or late replies.
 */
package com.lordetor.construction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lordetor.construction.activity.clouddisk.ChooseFileActivity;
import com.lordetor.construction.activity.clouddisk.CloudDiskActivity;
import com.lordetor.construction.activity.clouddisk.FolderAddActivity;
import com.lordetor.construction.activity.clouddisk.SearchDiskActivity;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.stub.StubServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CloudDiskTest extends AppTest {

    /**
     * Every test starts with a session for zhangsan saved under "user".
     */
    @Before
    public void login() {
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("zhangsan"))));
    }

    /** The list shown by the innermost folder fragment of a disk tab (0 project, 1 enterprise). */
    private RecyclerView tray(CloudDiskActivity a, int tab) {
        // Tab 0 is the project disk and tab 1 the enterprise disk. Opening a folder nests a child
        // fragment, so the last child is the folder on screen.
        Fragment disk = a.getSupportFragmentManager().getFragments().get(tab);
        List<Fragment> fs = disk.getChildFragmentManager().getFragments();
        // The folder fragment's root view is the list itself.
        return (RecyclerView) fs.get(fs.size() - 1).getView();
    }

    @SuppressWarnings("unchecked")
    private List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (FolderBean b : ((BaseQuickAdapter<FolderBean, ?>) rv.getAdapter()).getData()) names.add(b.getName());
        return names;
    }

    /** Taps a row (or its menu button) by its name. */
    private void tap(RecyclerView rv, String name, boolean menu) {
        // Measure and layout make the RecyclerView bind its holders. A name not in the list gives
        // index -1, a null holder and a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        View row = rv.findViewHolderForAdapterPosition(names(rv).indexOf(name)).itemView;
        // A menu tap first checks that the row's menu button is visible.
        if (menu) assertEquals(View.VISIBLE, row.findViewById(R.id.item_doc_menu).getVisibility());
        (menu ? row.findViewById(R.id.item_doc_menu) : row).performClick();
        // The condition is already true, so this only idles the main looper to let the tap's work
        // run.
        waitFor(() -> true);
    }

    /** Picks an item of the popup menu that is showing. */
    private void pick(String title) {
        // The popup's list sits somewhere inside its content view, so find walks down to it.
        ListView list = find((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                // A click by position is enough here; no row view is passed.
                list.performItemClick(null, i, 0);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search for the first ListView under the group; returns null when there is none.
     */
    private ListView find(ViewGroup group) {
        if (group instanceof ListView) return (ListView) group;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView l = find((ViewGroup) group.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private void confirm(String input) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null input leaves the dialog's text alone, as for a delete confirmation.
        if (input != null) ((EditText) d.findViewById(R.id.dlg_input_edit)).setText(input);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private SearchDiskActivity search(String key) {
        // Tag 0 starts the search on the project disk. searchAndShowDetails instead starts on tag
        // 1, the enterprise side, and switches.
        SearchDiskActivity s = start(SearchDiskActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchDiskActivity.class).putExtra("tag", 0));
        type(s, R.id.search_ev, key);
        RecyclerView rv = s.findViewById(R.id.data_rv);
        // Returns only once the first results have arrived.
        waitFor(() -> !names(rv).isEmpty());
        return s;
    }

    @Test
    public void browseBothDisksIntoAFolderAndBackByTheCrumb() {
        CloudDiskActivity a = start(CloudDiskActivity.class);
        // The project disk shows three top-level entries and the enterprise disk one.
        waitFor(() -> names(tray(a, 0)).size() == 3 && names(tray(a, 1)).size() == 1);
        assertEquals("[会议纪要, 设计图纸, 现场照片]", names(tray(a, 0)).toString());
        assertEquals("[企业制度]", names(tray(a, 1)).toString());
        tap(tray(a, 0), "设计图纸", false);
        waitFor(() -> names(tray(a, 0)).contains("总平面图"));
        assertEquals("[结构, 总平面图]", names(tray(a, 0)).toString());
        ViewGroup crumbs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.docs_cv)).getChildAt(0);
        // The first crumb leads back to the top of the disk.
        crumbs.getChildAt(0).performClick();
        waitFor(() -> names(tray(a, 0)).contains("会议纪要"));
    }

    @Test
    public void searchAndShowDetails() {
        SearchDiskActivity s = start(SearchDiskActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchDiskActivity.class).putExtra("tag", 1));
        type(s, R.id.search_ev, "图");
        click(s, R.id.type_tv); // 企业 → 项目
        pick("项目");
        RecyclerView rv = s.findViewById(R.id.data_rv);
        waitFor(() -> names(rv).size() == 3);
        assertEquals("[设计图纸, 基础平面图, 总平面图]", names(rv).toString());
        tap(rv, "设计图纸", true);
        pick("详情");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("设计图纸", ((TextView) d.findViewById(R.id.dlg_folder_name)).getText().toString());
        assertEquals("2560.0", ((TextView) d.findViewById(R.id.dlg_folder_size)).getText().toString());
        assertEquals("施工图与变更", ((TextView) d.findViewById(R.id.dlg_folder_desc)).getText().toString());
    }

    @Test
    public void renameAndDeleteAFolderAndAFile() {
        SearchDiskActivity s = search("纪要");
        RecyclerView rv = s.findViewById(R.id.data_rv);
        tap(rv, "会议纪要", true);
        pick("重命名");
        // A name already used in the same place is refused with a toast, and the entry keeps its
        // name.
        confirm("设计图纸");
        waitForToast("此位置已经包含同名文件夹");
        tap(rv, "会议纪要", true);
        pick("重命名");
        confirm("例会纪要");
        waitForToast("修改成功");
        waitFor(() -> names(rv).contains("例会纪要"));
        type(s, R.id.search_ev, "平面图");
        waitFor(() -> names(rv).contains("总平面图"));
        tap(rv, "总平面图", true);
        pick("重命名");
        // Renaming 总平面图 to 总图 takes it out of the 平面图 results, leaving only 基础平面图.
        confirm("总图");
        waitFor(() -> names(rv).equals(java.util.Arrays.asList("基础平面图")));
        tap(rv, "基础平面图", true);
        pick("删除");
        confirm(null);
        waitForToast("删除成功");
        waitFor(() -> names(rv).isEmpty());
        type(s, R.id.search_ev, "设计");
        waitFor(() -> names(rv).contains("设计图纸"));
        tap(rv, "设计图纸", true);
        pick("删除");
        // Deleting the folder 设计图纸 also removes 总图, which lived inside it, so the last search for
        // 图 finds nothing.
        confirm(null);
        type(s, R.id.search_ev, "图");
        // Either state ends the wait; the assertion after it then requires the empty one.
        waitFor(() -> names(rv).equals(java.util.Arrays.asList("总图")) || names(rv).isEmpty());
        assertTrue(names(rv).isEmpty());
    }

    @Test
    public void copyAndMoveToAChosenFolder() {
        CloudDiskActivity a = start(CloudDiskActivity.class);
        waitFor(() -> names(tray(a, 0)).size() == 3);
        tap(tray(a, 0), "设计图纸", true);
        pick("复制");
        ChooseFileActivity c = next(a, ChooseFileActivity.class);
        // Confirming before any folder is chosen is refused.
        click(c, R.id.confirm_btn);
        waitForToast("请选择文件夹");
        RecyclerView rv = (RecyclerView) c.findViewById(R.id.cloud_disk_rv);
        waitFor(() -> names(rv).contains("会议纪要"));
        // The entry being copied is not offered as its own target.
        assertTrue(!names(rv).contains("设计图纸"));
        tap(rv, "会议纪要", false);
        assertEquals("选定：会议纪要", ((TextView) c.findViewById(R.id.confirm_btn)).getText().toString());
        click(c, R.id.confirm_btn);
        waitForToast("复制成功");
        // Back on the disk, the copy is found inside 会议纪要 together with its 结构 folder.
        waitFor(() -> names(tray(a, 0)).size() == 3);
        tap(tray(a, 0), "会议纪要", false);
        waitFor(() -> names(tray(a, 0)).contains("设计图纸"));
        tap(tray(a, 0), "设计图纸", false);
        waitFor(() -> names(tray(a, 0)).contains("结构"));
        tap(tray(a, 0), "总平面图", true);
        pick("移动");
        ChooseFileActivity m = next(a, ChooseFileActivity.class);
        RecyclerView mv = (RecyclerView) m.findViewById(R.id.cloud_disk_rv);
        waitFor(() -> names(mv).contains("设计图纸"));
        tap(mv, "设计图纸", false);
        click(m, R.id.confirm_btn);
        // Moving 总平面图 into a folder that already holds a file of that name is refused.
        waitForToast("此位置已经包含同名文件");
        tap((RecyclerView) m.findViewById(R.id.cloud_disk_rv), "结构", false);
        click(m, R.id.confirm_btn);
        waitForToast("移动成功");
        waitFor(() -> !names(tray(a, 0)).contains("总平面图"));
    }

    @Test
    public void newFolder() {
        CloudDiskActivity a = start(CloudDiskActivity.class);
        waitFor(() -> names(tray(a, 0)).size() == 3);
        click(a, R.id.act_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_folder).performClick();
        FolderAddActivity f = next(a, FolderAddActivity.class);
        click(f, R.id.folder_add_ok);
        waitForToast("请输入文件夹名称");
        type(f, R.id.folder_add_name, "会议纪要");
        click(f, R.id.folder_add_ok);
        waitForToast("此位置已经包含同名文件夹");
        type(f, R.id.folder_add_name, "监理资料");
        click(f, R.id.folder_add_ok);
        waitForToast("新建成功");
        waitFor(() -> names(tray(a, 0)).contains("监理资料"));
    }

    /**
     * Path of the folder list request; tests replace its answer with server.api.
     */
    private static final String LIST = "/Api/Doc/RepositoryMobile/GetFolderList";

    /** The chooser for copying the file 总平面图. */
    private Intent chooser() {
        FolderBean f = new FolderBean();
        f.setId("f-1");
        f.setType(2);
        f.setProjectId("sp-1");
        return new Intent(RuntimeEnvironment.getApplication(), ChooseFileActivity.class).putExtra("bean", f).putExtra("tag", 0);
    }

    @Test
    public void switchingTheChooserTabDropsTheChoiceMadeOnTheOther() {
        ChooseFileActivity c = start(ChooseFileActivity.class, chooser());
        RecyclerView rv = c.findViewById(R.id.cloud_disk_rv);
        waitFor(() -> names(rv).contains("会议纪要"));
        tap(rv, "会议纪要", false);
        assertEquals("选定：会议纪要", ((TextView) c.findViewById(R.id.confirm_btn)).getText().toString());
        ((TabLayout) c.findViewById(R.id.choose_file_tl)).getTabAt(1).select();
        click(c, R.id.confirm_btn);
        waitForToast("请选择文件夹");
    }

    @Test
    public void chooserShowsAFailedListAFileWithoutDateAndIgnoresALateAnswer() {
        // Every folder list request now fails, and the error message comes through as the toast.
        server.api(LIST, r -> {
            throw new StubServer.ApiError("网络连接失败");
        });
        ChooseFileActivity c = start(ChooseFileActivity.class, chooser()); // first open: nothing cached yet
        waitForToast("网络连接失败");
        assertTrue(names(c.findViewById(R.id.cloud_disk_rv)).isEmpty());

        // A single entry with no date field at all; the chooser must still list it and let it be
        // tapped.
        Map<String, Object> sketch = new HashMap<>();
        sketch.put("Id", "x-1");
        sketch.put("Name", "草图");
        sketch.put("Type", 2);
        sketch.put("ParentId", "00000000-0000-0000-0000-000000000000");
        server.api(LIST, r -> Collections.singletonList(sketch));
        RecyclerView rv = start(ChooseFileActivity.class, chooser()).findViewById(R.id.cloud_disk_rv);
        waitFor(() -> names(rv).contains("草图"));
        tap(rv, "草图", false);

        // The handler blocks until the latch opens, so the answer arrives after the chooser is
        // destroyed.
        CountDownLatch late = new CountDownLatch(1);
        server.api(LIST, r -> {
            try {
                late.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            throw new StubServer.ApiError("网络超时");
        });
        ActivityController<ChooseFileActivity> gone = Robolectric.buildActivity(ChooseFileActivity.class, chooser()).setup();
        // Idles so the request goes out before the activity is torn down.
        waitFor(() -> true);
        gone.pause().stop().destroy(); // closed before the list arrives
        late.countDown();
        // The late failure still shows as a toast after the screen is gone.
        waitForToast("网络超时");
    }

    @Test
    public void aRecreatedDiskStillAddsAndAClosedSearchStopsListening() {
        // The activity is rebuilt from saved state before the disk is used.
        CloudDiskActivity a = Robolectric.buildActivity(CloudDiskActivity.class).setup().recreate().get();
        waitFor(() -> names(tray(a, 0)).size() == 3);
        click(a, R.id.act_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_folder).performClick();
        next(a, FolderAddActivity.class);
        ActivityController<SearchDiskActivity> s = Robolectric.buildActivity(SearchDiskActivity.class).setup();
        s.pause().stop().destroy();
        // Once destroyed, the search screen must no longer receive EventBus events.
        assertFalse(EventBus.getDefault().isRegistered(s.get()));
    }
}
