/*
 * Tests of the workflow list, summary, processing and history screens for the FuWuFeiCal class,
 * plus one summary for another class. Helpers store the acting account, open ListActivity, whose
 * fragments each hold one audit status, read row codes from their adapters, and walk a detail
 * screen's operation dialog into ChuliActivity. Child activities hand their results back by hand:
 * the request intent is peeked before next() consumes it, and receiveResult replays the child's
 * result intent into the caller. Several tests call login() midway to act as the next account in
 * the chain. This works because screens started afterwards read the newly stored account.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordetor.construction.activity.jiliang.ListActivity;
import com.lordetor.construction.activity.jiliang.common.ChooseUserActivity;
import com.lordetor.construction.activity.jiliang.common.ChuliActivity;
import com.lordetor.construction.activity.jiliang.common.HistoryActivity;
import com.lordetor.construction.activity.jiliang.common.TagActivity;
import com.lordetor.construction.activity.jiliang.engineeingService.EngineeingHuizongActivity;
import com.lordetor.construction.activity.jiliang.serviceCharge.ServiceChargeHuizongActivity;
import com.lordetor.construction.model.fuwufei.FuwufeiModel;
import com.lordetor.construction.model.fuwufei.HistoryModel;
import com.lordetor.construction.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeasureTest extends AppTest {
    /**
     * This workflow class is passed as the wfClass extra to every screen here, except the works
     * summary, which uses its own class.
     */
    private static final String FWF = "FuWuFeiCal";

    /**
     * Must run before an activity is started, since the activity reads the stored account. Calling
     * it again switches the acting account only for activities started afterwards.
     */
    private void login(String name) {
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user(name))));
    }

    private ListActivity list(String wfClass) {
        // The wfClass extra decides which workflow the list loads.
        return start(ListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("wfClass", wfClass));
    }

    private RecyclerView listView(ListActivity list, int status) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Finds the fragment whose auditStatus argument equals status; the tests use 2 and 1.
            // A fragment whose view is not created yet is skipped, so the method returns null
            // until the tab exists.
            if (f.getArguments().getInt("auditStatus") == status && f.getView() != null) {
                return f.getView().findViewById(R.id.jiliang_list);
            }
        }
        return null;
    }

    private List<FuwufeiModel> rows(ListActivity list, int status) {
        RecyclerView view = listView(list, status);
        // Returns an empty list rather than null while the tab has no view, so waitRows conditions
        // stay false instead of throwing.
        return view == null ? new ArrayList<>() : data(view);
    }

    /** How many rows one phone screen of this list shows. */
    private static int shown(RecyclerView view) {
        // Lays the list out at one 1080 by 1920 pixel phone screen. getChildCount counts only the
        // rows the layout attached, so a count below the data size means rows ran off the screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view.getChildCount();
    }

    /**
     * Compares codes exactly and in order. With no codes given, it waits until the tab is empty or
     * has no view.
     */
    private void waitRows(ListActivity list, int status, String... codes) {
        waitFor(() -> {
            List<String> found = new ArrayList<>();
            for (FuwufeiModel m : rows(list, status)) found.add(m.getCode());
            return found.equals(Arrays.asList(codes));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView view) {
        // Unchecked: callers choose T, and a wrong choice surfaces as a ClassCastException only
        // where an element is used.
        return ((BaseQuickAdapter) view.getAdapter()).getData();
    }

    private void clickRow(RecyclerView view, int position) {
        // A raw int passed as a MeasureSpec has zero mode bits, so 1000 means UNSPECIFIED with
        // size 1000. layout then fixes a 1000 pixel square, and a position outside it has no
        // holder.
        view.measure(1000, 1000);
        view.layout(0, 0, 1000, 1000);
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
    }

    private static <V extends View> V find(View view, Class<V> cls) {
        // Depth-first search in child order that returns the first view of the class, which may be
        // the starting view itself; returns null when nothing matches.
        if (cls.isInstance(view)) return cls.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Presses the positive button of the latest dialog, which must be an androidx AlertDialog. The
     * date and time dialog is a framework AlertDialog and is pressed separately in
     * submitApproveRestartAndHistory.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the service-charge summary for one workflow instance id, with the status value the
     * operations tests pass (2 or 1).
     */
    private ServiceChargeHuizongActivity detail(String operInsId, int status) {
        return start(ServiceChargeHuizongActivity.class, new Intent(RuntimeEnvironment.getApplication(), ServiceChargeHuizongActivity.class)
                .putExtra("id", operInsId).putExtra("status", status).putExtra("wfClass", FWF));
    }

    /** Opens the detail's operation menu and picks the operation with this code. */
    private void operate(Activity detail, int code) {
        // The submit control opens a dialog whose list adapter holds operation codes.
        click(detail, R.id.act_huizong_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_list);
        // The code's index in the adapter data is its row. An absent code gives -1, and the holder
        // lookup in clickRow then returns null.
        clickRow(menu, data(menu).indexOf(code));
    }

    /** Chooses the user in ChooseUserActivity, started from the processing screen, and hands the choice back. */
    private void chooseUser(ChuliActivity chuli, boolean multi) {
        // Peeking leaves the request in place so that next() can still consume it to start the
        // chooser.
        click(chuli, R.id.act_chuli_wrap_user);
        Intent request = shadowOf(chuli).peekNextStartedActivity();
        ChooseUserActivity choose = next(chuli, ChooseUserActivity.class);
        RecyclerView users = choose.findViewById(R.id.jiliang_list);
        // The test data offers one candidate user.
        waitFor(() -> data(users).size() == 1);
        clickRow(users, 0);
        // In multi-select mode the choice is confirmed with the action bar button; in single mode
        // the row click alone sets the result.
        if (multi) choose.findViewById(R.id.view_actionbar_right).performClick();
        // The chooser's result intent is delivered to the processing screen as onActivityResult
        // would deliver it after a real finish.
        shadowOf(chuli).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
    }

    /**
     * Submits, confirms the dialog and waits for the expected toast, which is the only success
     * signal checked.
     */
    private void submit(ChuliActivity chuli, String toast) {
        click(chuli, R.id.act_chuli_submit);
        confirm();
        waitForToast(toast);
    }

    @Test
    public void listsSearchAndFilter() {
        login("zhangsan");
        ListActivity list = list(FWF);
        waitRows(list, 2, "FWF-2020-01", "FWF-2020-02");
        waitRows(list, 1, "FWF-2019-12");
        // Only two rows are attached at phone size.
        assertEquals(2, shown(listView(list, 2)));
        // The first tab's title carries the count of its rows, two here.
        waitFor(() -> "未处理(2)".equals(String.valueOf(list.<com.google.android.material.tabs.TabLayout>findViewById(R.id.act_qtest_tab).getTabAt(0).getText())));
        type(list, R.id.act_common_search, "2020-02");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the search waits for typing to pause
        // After the pause, the typed text leaves only the matching code.
        waitRows(list, 2, "FWF-2020-02");
        click(list, R.id.act_common_search_clear);
        // Clearing the search restores both rows.
        waitRows(list, 2, "FWF-2020-01", "FWF-2020-02");

        list.findViewById(R.id.view_actionbar_right).performClick();
        // The request for the tag screen is peeked so its result can be replayed into the list
        // below.
        Intent request = shadowOf(list).peekNextStartedActivity();
        TagActivity tags = next(list, TagActivity.class);
        waitFor(() -> tags.<ViewGroup>findViewById(R.id.act_jiliang_tag_flow1).getChildCount() == 1);
        // Picking the first tag in the first flow fills the second flow with periods. The second
        // period is then checked and chosen.
        tags.<ViewGroup>findViewById(R.id.act_jiliang_tag_flow1).getChildAt(0).performClick();
        ViewGroup periods = tags.findViewById(R.id.act_jiliang_tag_flow2);
        assertEquals("第2期", ((TextView) periods.getChildAt(1)).getText().toString());
        periods.getChildAt(1).performClick();
        click(tags, R.id.act_jiliang_tag_confirm);
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        waitRows(list, 2, "FWF-2020-02");
        // No codes are given, so the other tab must be empty under the same filter.
        waitRows(list, 1);
    }

    @Test
    public void summaries() {
        login("zhangsan");
        ServiceChargeHuizongActivity service = start(ServiceChargeHuizongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceChargeHuizongActivity.class).putExtra("id", "oi-2").putExtra("wfClass", FWF));
        // The amount appears only after loading, so it is awaited before the other fields are
        // checked.
        waitFor(() -> "15500.5".equals(service.<TextView>findViewById(R.id.act_huizong_amount).getText().toString()));
        assertEquals("FW-01标段 第1期 服务费计量", service.<TextView>findViewById(R.id.act_huizong_code).getText().toString());
        // Two summary rows fit on one phone screen.
        assertEquals(2, shown(service.findViewById(R.id.act_huizong_list)));

        EngineeingHuizongActivity works = start(EngineeingHuizongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EngineeingHuizongActivity.class).putExtra("id", "oi-8").putExtra("wfClass", "ShiGongCal"));
        // The expected figures fit total = bill + pay item - decreased, that is 150000 + 3000 -
        // 10000 = 143000.
        waitFor(() -> "143000".equals(works.<TextView>findViewById(R.id.act_huizong_amount_total).getText().toString()));
        assertEquals("150000", works.<TextView>findViewById(R.id.act_huizong_amount_bill).getText().toString());
        assertEquals("3000", works.<TextView>findViewById(R.id.act_huizong_amount_payitem).getText().toString());
        assertEquals("10000", works.<TextView>findViewById(R.id.act_huizong_amount_decreased).getText().toString());
        assertEquals(2, data(works.findViewById(R.id.rec1)).size());
        assertEquals(1, data(works.findViewById(R.id.rec2)).size());
    }

    @Test
    public void submitApproveRestartAndHistory() {
        login("zhangsan");
        ServiceChargeHuizongActivity detail = detail("oi-2", 2);
        // Operation code 1 leads to the processing screen.
        operate(detail, 1);
        ChuliActivity chuli = next(detail, ChuliActivity.class);
        click(chuli, R.id.act_chuli_submit);
        // Submitting before a user is chosen only raises a toast asking for one.
        waitForToast("请选择提交人");
        chooseUser(chuli, true);
        assertEquals("李四", chuli.<TextView>findViewById(R.id.act_chuli_op_content).getText().toString());
        click(chuli, R.id.act_chuli_wrap_time);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months are zero-based, so month 4 shows as 05. Together with hour 10 and
        // minute 30, the field reads as asserted below, with seconds fixed at 00.
        find(picker, DatePicker.class).updateDate(2020, 4, 6);
        find(picker, TimePicker.class).setCurrentHour(10);
        find(picker, TimePicker.class).setCurrentMinute(30);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("2020-05-06 10:30:00", chuli.<TextView>findViewById(R.id.act_chuli_time).getText().toString());
        type(chuli, R.id.act_chuli_memo, "同意，请批复");
        submit(chuli, "提交成功");

        ListActivity mine = list(FWF);
        // After submitting, the acting account's pending tab keeps only the other item, and the
        // submitted item joins the handled tab.
        waitRows(mine, 2, "FWF-2020-02");
        waitRows(mine, 1, "FWF-2020-01", "FWF-2019-12");
        login("lisi");
        ListActivity his = list(FWF);
        // The chosen user now has the submitted item pending.
        waitRows(his, 2, "FWF-2020-01");
        detail = detail(rows(his, 2).get(0).getOperInsId(), 2);
        // Operation 7 ends in the approval toast.
        operate(detail, 7);
        submit(next(detail, ChuliActivity.class), "批复成功");

        // The approved item leaves this user's pending tab, and its instance id is read from the
        // handled tab to reopen it with status 1.
        waitRows(his, 2);
        String done = rows(his, 1).get(0).getOperInsId();
        detail = detail(done, 1);
        waitFor(() -> true);
        // Operation 3 asks for confirmation straight away instead of opening ChuliActivity, hence
        // the direct confirm().
        operate(detail, 3);
        confirm();
        waitForToast("重新发起成功");

        HistoryActivity history = start(HistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("id", done));
        RecyclerView records = history.findViewById(R.id.jiliang_list);
        waitFor(() -> data(records).size() == 5);
        // All five records fit on one phone screen.
        assertEquals(5, shown(records));
        List<String> steps = new ArrayList<>();
        for (Object o : data(records)) {
            HistoryModel h = (HistoryModel) o;
            // Each step is built from user name, behavior type and idea. A null idea prints as
            // "null" and an empty idea adds nothing.
            steps.add(h.getUserName() + h.getBehaviorType() + h.getOperIdea());
        }
        // The last entry comes before this test's own submit (the fourth entry), so records are
        // listed newest first.
        assertEquals(Arrays.asList("李四0null", "李四3", "李四1", "张三1同意，请批复", "李四1请审核"), steps);
    }

    @Test
    public void sendBackAndSubmitToReturner() {
        login("zhangsan");
        ServiceChargeHuizongActivity detail = detail("oi-2", 2);
        // Operation 2 sends the item back to a single chosen user, so no confirm button is needed
        // in the chooser.
        operate(detail, 2);
        ChuliActivity chuli = next(detail, ChuliActivity.class);
        chooseUser(chuli, false);
        submit(chuli, "退回成功");

        login("lisi");
        ListActivity his = list(FWF);
        waitRows(his, 2, "FWF-2020-01");
        detail = detail(rows(his, 2).get(0).getOperInsId(), 2);
        // Operation 6 is the returned item's operation; its ChuliActivity is submitted without
        // choosing a user.
        operate(detail, 6);
        chuli = next(detail, ChuliActivity.class);
        // The deadline is computed once, outside the lambda, so the condition turns true 500 ms of
        // wall-clock time after this line.
        long loaded = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > loaded); // the returner arrives
        submit(chuli, "提交成功");
        login("zhangsan");
        // Back as the first account, the item is pending again next to the other one.
        waitRows(list(FWF), 2, "FWF-2020-01", "FWF-2020-02");
    }
}
