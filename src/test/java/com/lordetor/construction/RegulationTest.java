/*
 * UI tests, run under Robolectric, that log in, open modules from the main screen's Work menu and
 * check the service-fee report and regulation-contract screens against the stub server held in the
 * inherited server field. open stores an issued account before MainActivity starts, then clicks a
 * menu entry. row lays a RecyclerView out by hand so that its holders exist. tag and waitCodes
 * poll until views or data that load asynchronously match. Each chooser screen's starting intent
 * is captured with peek before moving on, and the chooser's result intent is then handed back
 * through receiveResult so the earlier screen gets the choice.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordetor.construction.activity.MainActivity;
import com.lordetor.construction.activity.fund.AttachActivity;
import com.lordetor.construction.activity.jiliang.ReportActivity;
import com.lordetor.construction.activity.regulationContract.DetailActivity;
import com.lordetor.construction.activity.regulationContract.ListActivity;
import com.lordetor.construction.activity.regulationContract.TagActivity;
import com.lordetor.construction.model.fuwufei.ReportItemModel;
import com.lordetor.construction.model.regulationContract.RegulationContractModel;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RegulationTest extends AppTest {

    /** Logged in as zhangsan, the Work tab opens the module at (group, position) of its menu. */
    private Activity open(int group, int position) {
        // The account is saved as JSON under "user" before MainActivity is started, so the stored
        // user is already in place when that screen comes up.
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("zhangsan"))));
        MainActivity main = start(MainActivity.class);
        RecyclerView groups = main.findViewById(R.id.container);
        // The menu arrives asynchronously, so all four groups must be present before a group row
        // can be looked up.
        waitFor(() -> data(groups).size() == 4);
        // Each group row holds its own RecyclerView of modules, and the module at that position
        // inside the group is clicked; for example, open(2, 2) clicks the third module of the
        // third group.
        row(row(groups, group).findViewById(R.id.item_module_collapse_modules), position).performClick();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView view) {
        // This is a raw cast, so an adapter of another type throws ClassCastException; the caller
        // gets the adapter's own data list, the same object that getData returns.
        return ((BaseQuickAdapter) view.getAdapter()).getData();
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView makes view holders only during layout, so the list is first measured and
        // laid out at a fixed 1080 by 4000 pixels; a position that falls outside that laid-out
        // area has no holder and throws a NullPointerException here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // The view must be a TextView, and its text is turned into a String so that assertEquals
        // can compare it.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks the tag at this index of a flow once the flow has its tags. */
    private void tag(Activity tags, int flow, int count, int index) {
        ViewGroup group = tags.findViewById(flow);
        // Waiting for exactly count children makes sure the tags have loaded before the zero-based
        // index is clicked.
        waitFor(() -> group.getChildCount() == count);
        group.getChildAt(index).performClick();
    }

    private void waitCodes(RecyclerView rows, String... codes) {
        waitFor(() -> {
            List<String> found = new ArrayList<>();
            for (Object m : data(rows)) found.add(((RegulationContractModel) m).getCode());
            // The codes are compared as an ordered list, so order and size must both match; a row
            // that is extra, missing or out of place keeps the wait going.
            return found.equals(Arrays.asList(codes));
        });
    }

    @Test
    public void reportOfAChosenBatchIsDownloadedWithItsFigures() throws Exception {
        // Makes Environment report external storage as mounted, so the downloaded file can be
        // written under the public "jst" directory that is read back below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReportActivity report = next(open(1, 1), ReportActivity.class); // 服务费计量报表
        // peek leaves the intent queued for next and keeps it as the request that receiveResult
        // answers below.
        Intent request = shadowOf(report).peekNextStartedActivity();
        com.lordetor.construction.activity.jiliang.common.TagActivity tags = next(report, com.lordetor.construction.activity.jiliang.common.TagActivity.class);
        // Each choice is made only once its flow shows the given number of tags: one in the first
        // flow, two in the second and two in the third, where index 1 is the approved second
        // batch.
        tag(tags, R.id.act_jiliang_tag_flow1, 1, 0);
        tag(tags, R.id.act_jiliang_tag_flow2, 2, 0);
        tag(tags, R.id.act_jiliang_tag_flow3, 2, 1); // FWF-2019-12, approved
        click(tags, R.id.act_jiliang_tag_confirm);
        // Hands the chooser's result to the report as if the chooser had finished; the title and
        // status asserted next come from that choice.
        shadowOf(report).receiveResult(request, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertEquals("FW-01标段 第1期 第2批", text(report.getWindow().getDecorView(), R.id.jiliang_title));
        assertEquals("已批复", text(report.getWindow().getDecorView(), R.id.jiliang_status));
        RecyclerView list = report.findViewById(R.id.jiliang_list);
        // The two report items load asynchronously, and the second one is the payment certificate
        // that is clicked below.
        waitFor(() -> data(list).size() == 2);
        assertEquals("服务费支付证书", ((ReportItemModel) data(list).get(1)).getName());

        row(list, 1).performClick();
        // The view intent appears only after a download, so the test waits for it;
        // getNextStartedActivity then takes it off the queue.
        waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent opened = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The saved file is named by the last path segment of the opened URI and sits under the
        // public "jst" directory.
        File file = new File(Environment.getExternalStoragePublicDirectory("jst"), opened.getData().getLastPathSegment());
        // The file is read as UTF-8 and compared whole, including the newline that ends its last
        // line.
        assertEquals("服务费支付证书\n合同,FW-01标段\n计量期,第1期\n批次,FWF-2019-12,已批复\n监理服务费,500\n合计,500\n",
                new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void aFailedNextPageOfContractsIsAskedAgainOnATap() {
        // A one-element array lets the lambda count down, and the post-decrement makes only the
        // first page-2 request fail.
        int[] failures = {1};
        server.api("/Api/Fund/RegulationContract/GetList", r -> { // 25 contracts, page 2 fails once
            int page = r.json().getAsJsonObject("Query").get("CurrentPage").getAsInt();
            if (page == 2 && failures[0]-- > 0) throw new StubServer.ApiError("网络异常");
            List<Map<String, String>> found = new ArrayList<>();
            // Page p returns codes RC-(20p-19) up to RC-min(20p, 25): page 1 gives RC-1 to RC-20
            // and page 2 gives RC-21 to RC-25, with 25 records in all.
            for (int i = page * 20 - 19; i <= Math.min(page * 20, 25); i++) found.add(Map.of("Code", "RC-" + i));
            return Map.of("Records", 25, "Rows", found);
        });
        ListActivity list = next(open(2, 2), ListActivity.class);
        RecyclerView rows = list.findViewById(R.id.jiliang_list);
        // The first page gives 20 rows, so the load-more footer sits at adapter position 20.
        waitFor(() -> data(rows).size() == 20);
        rows.scrollToPosition(20);
        // Binding the footer is what makes BaseQuickAdapter ask for the next page, so laying out
        // position 20 sends the request that fails.
        row(rows, 20); // the footer is shown: page 2 is asked for
        waitForToast("网络异常");
        // A tap on the footer asks again only after loadMoreFail; this second page-2 request
        // succeeds and adds the five remaining rows.
        row(rows, 20).performClick();
        waitFor(() -> data(rows).size() == 25);
    }

    @Test
    public void regulationContractsSearchFilterAndDetail() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ListActivity list = next(open(2, 2), ListActivity.class); // 监管合同
        RecyclerView rows = list.findViewById(R.id.jiliang_list);
        // The unfiltered list holds these three contracts in this order.
        waitCodes(rows, "LW-2020-001", "CG-2020-002", "ZD-2020-003");
        type(list, R.id.act_common_search, "钢材");
        // Advancing the main looper's clock runs the delayed tasks that fall due within 250 ms;
        // without it the typed search would not be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the search waits for typing to pause
        waitCodes(rows, "CG-2020-002");
        click(list, R.id.act_common_search_clear);
        waitCodes(rows, "LW-2020-001", "CG-2020-002", "ZD-2020-003");
        assertEquals(View.GONE, list.findViewById(R.id.act_common_search_clear).getVisibility());

        list.findViewById(R.id.view_actionbar_right).performClick();
        // The intent is kept for receiveResult below, as in the report test.
        Intent request = shadowOf(list).peekNextStartedActivity();
        TagActivity tags = next(list, TagActivity.class);
        // The first flow has two contracts and the second has six contract types; the indexes are
        // zero based.
        tag(tags, R.id.act_jiliang_tag_flow1, 2, 1); // SG-02标段
        tag(tags, R.id.act_jiliang_tag_flow2, 6, 0); // 劳务合同
        assertEquals("劳务合同", text(tags.getWindow().getDecorView(), R.id.act_jiliang_tag_2_choosed));
        click(tags, R.id.view_actionbar_right_text); // reset
        assertEquals("", text(tags.getWindow().getDecorView(), R.id.act_jiliang_tag_2_choosed));
        tag(tags, R.id.act_jiliang_tag_flow2, 6, 1); // 材料采购合同
        click(tags, R.id.act_tag_confirm);
        // The reset also dropped the SG-02 choice: the result carries an empty ContractId and only
        // the type chosen after the reset.
        assertEquals("", shadowOf(tags).getResultIntent().getStringExtra("ContractId"));
        assertEquals("ProcurementContract", shadowOf(tags).getResultIntent().getStringExtra("Type"));
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        waitCodes(rows, "CG-2020-002");

        row(rows, 0).performClick();
        DetailActivity detail = next(list, DetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // Waiting on the type field lets the detail finish loading before the other fields are
        // read.
        waitFor(() -> "材料采购合同".equals(text(screen, R.id.act_regulation_detail_type)));
        assertEquals("504000", text(screen, R.id.act_regulation_detail_amount));
        assertEquals("2020年03月15日", text(screen, R.id.act_regulation_detail_sign));
        RecyclerView items = detail.findViewById(R.id.act_huizong_list);
        // The item list loads on its own and has one row; row lays it out so that its fields can
        // be read.
        waitFor(() -> data(items).size() == 1);
        assertEquals("单价：4200", text(row(items, 0), R.id.item_regulation_contract_detail_5));
        assertEquals("规格型号：HRB400 Φ25", text(row(items, 0), R.id.item_regulation_contract_detail_2));

        detail.findViewById(R.id.view_actionbar_right).performClick();
        // The started intent's "menu" extra must name the regulation contract menu.
        assertEquals(true, shadowOf(detail).peekNextStartedActivity().getStringExtra("menu").contains("Tenant_RegulationContract_RegulationContract"));
        AttachActivity attach = next(detail, AttachActivity.class);
        RecyclerView files = attach.findViewById(R.id.act_fund_attach_list);
        waitFor(() -> data(files).size() == 1);
        row(files, 0).performClick(); // steel-prices.txt: downloaded, then opened
        waitFor(() -> shadowOf(attach).peekNextStartedActivity() != null);
        // As in the report test, the file is found under the public "jst" directory by the opened
        // URI's last path segment.
        File file = new File(Environment.getExternalStoragePublicDirectory("jst"), shadowOf(attach).getNextStartedActivity().getData().getLastPathSegment());
        assertEquals("螺纹钢 HRB400 Φ25 4200元/吨", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
