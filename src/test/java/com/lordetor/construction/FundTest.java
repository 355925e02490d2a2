/*
 * Walks the fund-management modules of the main screen's Work tab against the stub server. A user
 * is logged in by saving an issued session, a module's ListActivity is opened, and the rows of
 * each status tab are compared by FundModel code in order. operate carries a record through the
 * detail's submit menu and the ChuliActivity form. For operation 1 it also goes through
 * ChooseUserActivity, whose result is fed back by hand, and it ends with a confirm dialog and a
 * toast.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lordetor.construction.activity.MainActivity;
import com.lordetor.construction.activity.fund.AttachActivity;
import com.lordetor.construction.activity.fund.ListActivity;
import com.lordetor.construction.activity.fund.approve.ApproveDetailActivity;
import com.lordetor.construction.activity.fund.plan.PlanDetailActivity;
import com.lordetor.construction.activity.jiliang.common.ChooseUserActivity;
import com.lordetor.construction.activity.jiliang.common.ChuliActivity;
import com.lordetor.construction.model.fund.FundModel;
import com.lordetor.construction.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FundTest extends AppTest {
    /**
     * Menu extra for detail screens started directly: a JSON object with a name, a code and a
     * workflow class.
     */
    private static final String PLAN = "{\"Name\":\"资金计划\",\"Code\":\"Tenant_Fund_PlanApplication\",\"WorkflowClass\":\"PlanApplicationFlow\"}";

    private void login(String name) {
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user(name))));
    }

    /** A module of the Work tab's 资金管理 group. */
    private ListActivity open(int module) {
        MainActivity main = start(MainActivity.class);
        RecyclerView groups = main.findViewById(R.id.container);
        // Waits for four groups, then lays out the third group (index 2) and clicks position
        // module in its nested module list.
        waitFor(() -> groups.getAdapter().getItemCount() == 4);
        row(row(groups, 2).findViewById(R.id.item_module_collapse_modules), module).performClick();
        return next(main, ListActivity.class);
    }

    private static View row(RecyclerView list, int position) {
        // Unlike the disk helper, the plain numbers 1080 and 4000 are passed as measure specs;
        // with no mode bits set they mean UNSPECIFIED at those sizes.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView list(ListActivity list, int status) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Returns the jiliang_list of the first fragment whose auditStatus argument equals
            // status and whose view exists, or null while none does. A fragment with no arguments
            // would throw here.
            if (f.getArguments().getInt("auditStatus") == status && f.getView() != null) return f.getView().findViewById(R.id.jiliang_list);
        }
        return null;
    }

    private void waitRows(ListActivity list, int status, String... codes) {
        // Collects codes in adapter order and needs an exact, ordered match. With no codes given
        // it waits for an empty list, which is how the tests check that a record has left a tab.
        waitFor(() -> {
            List<String> found = new ArrayList<>();
            if (list(list, status) != null) for (Object m : data(list(list, status))) found.add(((FundModel) m).getCode());
            return found.equals(Arrays.asList(codes));
        });
    }

    private static List<?> data(RecyclerView view) {
        return ((BaseQuickAdapter<?, ?>) view.getAdapter()).getData();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks an operation of the detail's menu (choosing the next user for 1) and submits. */
    private void operate(Activity detail, int code, String toast) {
        click(detail, R.id.act_fund_detail_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_list);
        // indexOf boxes code to an Integer, so the menu data must hold an equal Integer; otherwise
        // -1 makes row fail.
        row(menu, data(menu).indexOf(code)).performClick();
        ChuliActivity chuli = next(detail, ChuliActivity.class);
        if (code == 1) {
            click(chuli, R.id.act_chuli_wrap_user);
            // The request is peeked so it stays queued for next, and the chooser's result can
            // later be delivered against that same intent.
            Intent request = shadowOf(chuli).peekNextStartedActivity();
            ChooseUserActivity choose = next(chuli, ChooseUserActivity.class);
            RecyclerView users = choose.findViewById(R.id.jiliang_list);
            waitFor(() -> data(users).size() == 1);
            row(users, 0).performClick();
            choose.findViewById(R.id.view_actionbar_right).performClick();
            // The chooser's result intent, set when its right action-bar button is pressed, is
            // handed to chuli as if the chooser had finished.
            shadowOf(chuli).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        }
        click(chuli, R.id.act_chuli_submit);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(toast);
    }

    @Test
    public void planListsSearchAndDetail() {
        login("zhangsan");
        ListActivity list = open(0);
        waitRows(list, 2, "ZJJH-2020-03", "ZJJH-2020-04");
        // The first tab's title carries the count of pending rows, here 2.
        waitFor(() -> "未处理(2)".equals(String.valueOf(list.<TabLayout>findViewById(R.id.act_qtest_tab).getTabAt(0).getText())));
        type(list, R.id.act_common_search, "04");
        // Lets the main looper's delayed work from typing run before the filtered rows are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The search for 04 narrows the list to one plan, and clearing the search brings both
        // plans back.
        waitRows(list, 2, "ZJJH-2020-04");
        click(list, R.id.act_common_search_clear);
        waitRows(list, 2, "ZJJH-2020-03", "ZJJH-2020-04");

        row(list(list, 2), 0).performClick();
        PlanDetailActivity detail = next(list, PlanDetailActivity.class);
        // Waits for the detail to load; the total is shown as 15.00005 in units of ten thousand.
        waitFor(() -> "15.00005".equals(text(detail, R.id.act_fund_detail_total)));
        assertEquals("计划总额(万元)", text(detail, R.id.act_fund_detail_total_unit));
        assertEquals("2020-03-01~2020-03-31", text(detail, R.id.act_fund_detail_time));
        assertEquals(2, data(detail.findViewById(R.id.act_fund_detail_list)).size());
    }

    @Test
    public void appropriationSubmittedThenApproved() {
        login("zhangsan");
        ListActivity list = open(1);
        waitRows(list, 2, "ZJBF-2020-01");
        row(list(list, 2), 0).performClick();
        ApproveDetailActivity detail = next(list, ApproveDetailActivity.class);
        waitFor(() -> "拨付类型：工资拨付".equals(text(detail, R.id.act_fund_detail_type)));
        assertEquals("8", text(detail, R.id.act_fund_detail_total));
        operate(detail, 1, "提交成功"); // to the builder project's next user
        // After submitting, the record leaves the status 2 tab and appears under status 1.
        waitRows(list, 2);
        waitRows(list, 1, "ZJBF-2020-01");

        // The next user, lisi, sees the record under status 2; operation 7 moves it to his status
        // 1 tab.
        login("lisi");
        ListActivity his = open(1);
        waitRows(his, 2, "ZJBF-2020-01");
        row(list(his, 2), 0).performClick();
        operate(next(his, ApproveDetailActivity.class), 7, "批复成功");
        waitRows(his, 2);
        waitRows(his, 1, "ZJBF-2020-01");
    }

    @Test
    public void attachmentIconDoesNothingWithoutTheRecord() {
        login("zhangsan");
        for (Class<? extends Activity> cls : Arrays.asList(PlanDetailActivity.class, ApproveDetailActivity.class)) {
            // Starts each detail screen with id "none", which the stub cannot find. After the
            // toast, the attachment icon must start no activity.
            Activity detail = start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", "none").putExtra("menu", PLAN));
            waitForToast("数据不存在"); // the record could not be loaded
            detail.findViewById(R.id.view_actionbar_right2).performClick();
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        }
    }

    @Test
    public void attachmentDownloadedThenOpened() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("zhangsan");
        PlanDetailActivity detail = start(PlanDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class)
                .putExtra("id", "fo-2").putExtra("wfClass", "PlanApplicationFlow").putExtra("menu", PLAN));
        // Waits for the record's code before opening the attachments, whose list must hold two
        // files.
        waitFor(() -> "ZJJH-2020-03".equals(text(detail, R.id.act_fund_detail_code)));
        detail.findViewById(R.id.view_actionbar_right2).performClick();
        AttachActivity attach = next(detail, AttachActivity.class);
        RecyclerView files = attach.findViewById(R.id.act_fund_attach_list);
        waitFor(() -> data(files).size() == 2);
        row(files, 1).performClick(); // readme.txt: downloaded, then opened
        waitFor(() -> shadowOf(attach).peekNextStartedActivity() != null);
        Intent open = shadowOf(attach).getNextStartedActivity();
        assertEquals("text/plain", open.getType());
        // The opened URI's last segment names the file saved under the public jst folder, and its
        // UTF-8 text must match the stored attachment.
        File file = new File(Environment.getExternalStoragePublicDirectory("jst"), open.getData().getLastPathSegment());
        assertEquals("三月资金计划说明", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // After the download, the row's icon is set from the enclosure_download_finish resource.
        assertEquals(R.mipmap.enclosure_download_finish, shadowOf(((ImageView) row(files, 1).findViewById(R.id.item_fund_attach_down)).getDrawable()).getCreatedFromResId());

        row(files, 1).performClick(); // downloaded: opens at once
        // Only the data URIs are compared: the second click opens the same file.
        assertEquals(open.getData(), shadowOf(attach).getNextStartedActivity().getData());
    }
}
