/*
 * Drives the membership application screens against the test server. A logged-in user syncs
 * messages, opens an application from the Messages tab and approves or refuses it. The approve
 * case checks that a department is required, fills the fields through ApplyChooseActivity, then
 * finds the new member in member search. Another case checks the chooser keeps the enterprise
 * basic group unchosen. The last opens one application on two screens and shows the second cannot
 * decide it again.
 */
package com.lordetor.construction;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordetor.construction.activity.MainActivity;
import com.lordetor.construction.activity.member.MemberSearchActivity;
import com.lordetor.construction.activity.msg.ApplyChooseActivity;
import com.lordetor.construction.activity.msg.ApplyInfoActivity;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.model.ChooseModel;
import com.lordetor.construction.model.response.MemberSearchResult;
import com.lordetor.construction.service.GetMsgDataService;
import com.lordetor.construction.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ApplyTest extends AppTest {

    /** Logs in, syncs the messages, opens the Messages tab and taps the message's row (once per screen wanted). */
    private List<ApplyInfoActivity> open(String account, String msgId, int screens) throws Exception {
        // Empties the local message table first, so rows from an earlier test cannot satisfy the
        // wait below.
        JstApplication.getApplication().getDB().delete(MsgV2ItemModel.class);
        // Stores the session the server issues for the account under "user", so the app starts
        // logged in.
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user(account))));
        MainActivity host = start(MainActivity.class);
        // MainActivity asked for the message sync service on start. Robolectric only records
        // started services, so it is built and run here by hand.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GetMsgDataService.class, sync).create().startCommand(0, 1);
        click(host, R.id.act_main_msg);
        RecyclerView list = host.findViewById(R.id.frag_msgs);
        List<MsgV2ItemModel> msgs = ((BaseQuickAdapter<MsgV2ItemModel, ?>) list.getAdapter()).getData();
        waitFor(() -> msgs.stream().anyMatch(m -> m.getId().equals(msgId)));
        List<ApplyInfoActivity> opened = new ArrayList<>();
        for (int i = 0; i < screens; i++) {
            // In this list a row's position is one more than its data index: data index k sits at
            // position k + 1. Each loop pass opens a separate screen for the same message.
            row(list, 1 + msgs.indexOf(msgs.stream().filter(m -> m.getId().equals(msgId)).findFirst().get())).performClick();
            ApplyInfoActivity info = next(host, ApplyInfoActivity.class);
            // A screen is ready once its user-group chips are filled and the latest dialog has
            // closed.
            waitFor(() -> ((ViewGroup) info.findViewById(R.id.user_group_fl)).getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
            opened.add(info);
        }
        return opened;
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView binds no view holders and the lookup
        // returns null. 1080 by 4000 leaves room for the rows these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the chooser from the field, taps the named rows, saves when several may be chosen, returns the result. */
    private void choose(ApplyInfoActivity info, int field, String... names) {
        click(info, field);
        // The tap only recorded an intent. The chooser is built from it, and its result is handed
        // back with receiveResult, since nothing delivers it otherwise.
        Intent request = shadowOf(info).getNextStartedActivity();
        ApplyChooseActivity chooser = start(ApplyChooseActivity.class, request);
        RecyclerView list = chooser.findViewById(R.id.data_rv);
        List<ChooseModel> rows = ((BaseQuickAdapter<ChooseModel, ?>) list.getAdapter()).getData();
        for (String name : names) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getName().equals(name)) {
                    row(list, i).performClick();
                    break;
                }
            }
        }
        // A chooser that takes one choice has already finished after the tap; one that takes
        // several waits for the save button.
        if (!chooser.isFinishing()) {
            chooser.findViewById(R.id.view_actionbar_right).performClick();
        }
        shadowOf(info).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void approveAPendingApplicationWithDepartmentDutyAndGroups() throws Exception {
        ApplyInfoActivity info = open("zhangsan", "m-6", 1).get(0);
        assertEquals("钱八 13900000008 扫码加入 待审核", text(info, R.id.name_tv) + " " + text(info, R.id.mobile_tv)
                + " " + text(info, R.id.mode_tv) + " " + text(info, R.id.status_tv));
        click(info, R.id.agree_btn);
        // Agreeing before a department is chosen stops at this toast.
        waitForToast("请选择员工部门");

        choose(info, R.id.department_tv, "工程部");
        assertEquals("建设单位/示范建设集团/工程部", text(info, R.id.department_tv));
        choose(info, R.id.duty_tv, "施工员");
        assertEquals("施工员", text(info, R.id.job_et));
        choose(info, R.id.user_group_fl, "质量管理员");
        ViewGroup chips = info.findViewById(R.id.user_group_fl);
        // The chosen group joins a chip already shown, so there are two chips and the new one is
        // second.
        assertEquals(2, chips.getChildCount());
        assertEquals("质量管理员", ((TextView) chips.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());

        click(info, R.id.agree_btn);
        waitFor(() -> "已同意".equals(text(info, R.id.status_tv)));
        assertEquals(View.GONE, info.findViewById(R.id.info_ll).getVisibility());

        // Member search confirms what the server stored: organize id d-3, the chosen duty and the
        // applicant's number.
        MemberSearchActivity search = start(MemberSearchActivity.class);
        BaseQuickAdapter<MemberSearchResult, ?> found = (BaseQuickAdapter<MemberSearchResult, ?>)
                ((RecyclerView) search.findViewById(R.id.act_member_search_results)).getAdapter();
        type(search, R.id.act_member_search_search, "钱八");
        waitFor(() -> found.getData().size() == 1);
        MemberSearchResult member = found.getData().get(0);
        assertEquals("d-3 施工员 13900000008", member.getOrganizeId() + " " + member.getDutyName() + " " + member.getMobile());
    }

    @Test
    public void theEnterpriseBasicGroupStaysAsItIs() {
        ChooseModel basic = new ChooseModel(), admin = new ChooseModel();
        basic.setName("企业普通用户");
        admin.setName("企业管理员");
        // Builds the chooser request by hand: tag 2, with both rows as a JSON list in "list".
        Intent request = new Intent(RuntimeEnvironment.getApplication(), ApplyChooseActivity.class)
                .putExtra("tag", 2).putExtra("list", new Gson().toJson(java.util.Arrays.asList(basic, admin)));
        ApplyChooseActivity chooser = start(ApplyChooseActivity.class, request);
        RecyclerView list = chooser.findViewById(R.id.data_rv);
        row(list, 0).performClick();
        row(list, 1).performClick();
        chooser.findViewById(R.id.view_actionbar_right).performClick();
        ChooseModel[] saved = new Gson().fromJson(shadowOf(chooser).getResultIntent().getStringExtra("list"), ChooseModel[].class);
        assertEquals("false true", saved[0].isFlag() + " " + saved[1].isFlag()); // the locked basic group is not chosen by a tap
    }

    @Test
    public void refuseAnotherAndADecidedOneCannotBeDecidedAgain() throws Exception {
        List<ApplyInfoActivity> screens = open("lisi", "m-10", 2);
        ApplyInfoActivity first = screens.get(0), stale = screens.get(1);
        waitFor(() -> "监理单位/城东监理公司".equals(text(first, R.id.department_tv))); // the department the applicant chose
        click(first, R.id.refuse_btn);
        waitFor(() -> "已拒绝".equals(text(first, R.id.status_tv)));
        assertEquals(View.GONE, first.findViewById(R.id.info_ll).getVisibility());

        // The second screen still shows the pending state. Its agree attempt is answered with the
        // already-handled toast, and its status stays 待审核.
        type(stale, R.id.job_et, "监理员");
        click(stale, R.id.agree_btn);
        waitForToast("该申请已处理");
        assertEquals("待审核", text(stale, R.id.status_tv));
    }
}
