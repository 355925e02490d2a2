/*
 * Tests of the members tab inside MainActivity: a department tree browsed through rows and a
 * breadcrumb, a member search, member details and the invitation screen. Each test stores an
 * issued account, starts MainActivity and clicks the members tab. Helpers lay the member list out
 * at a fixed size so rows have holders, flatten the adapter's sections into strings, and walk or
 * click the breadcrumb's text views. Drilling down is observed by waiting for the clicked name to
 * leave the list and the next level's names to appear.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lordetor.construction.activity.MainActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordetor.construction.activity.member.MemberDetailActivity;
import com.lordetor.construction.activity.member.MemberSearchActivity;
import com.lordetor.construction.event.ChangeProjectEvent;
import com.lordetor.construction.fragment.member.ProjectTeamInviteNewActivity;
import com.lordetor.construction.fragment.top.MembersFrag;
import com.lordetor.construction.model.MemberSection;
import com.lordetor.construction.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MembersTest extends AppTest {

    /**
     * Returns the host activity, because the members fragment's views are found through it.
     */
    private AppCompatActivity membersTab(String account) {
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user(account))));
        MainActivity host = start(MainActivity.class);
        click(host, R.id.act_main_members);
        return host;
    }

    /**
     * Lays the list out at 480 by 2000 pixels on every call, so holders exist for the positions
     * clicked later; positions below that height still give null.
     */
    private RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.frag_member_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    /** The rows shown: section headers as "#header", departments and members by name. */
    private List<String> rows(Activity a) {
        List<String> names = new ArrayList<>();
        // Before the members fragment has created its views the list is absent, and the result is
        // empty, so waiting conditions stay false.
        if (a.findViewById(R.id.frag_member_list) == null) {
            return names;
        }
        for (Object o : ((BaseQuickAdapter) list(a).getAdapter()).getData()) {
            MemberSection s = (MemberSection) o;
            // Header rows print their header string after "#", so an empty header shows as just
            // "#". Other rows print the name of the entity held in t.
            names.add(s.isHeader ? "#" + s.header : s.t.getName());
        }
        return names;
    }

    private void open(Activity a, String name) {
        // A missing name gives -1, and the holder lookup then returns null.
        int at = rows(a).indexOf(name);
        list(a).findViewHolderForAdapterPosition(at).itemView.performClick();
        // Waiting for the clicked name to disappear confirms the level was replaced. A child
        // sharing its parent's name would keep this wait from finishing.
        waitFor(() -> !rows(a).contains(name));
    }

    /** The breadcrumb's names, in order. */
    private List<String> crumbs(Activity a) {
        List<String> names = new ArrayList<>();
        collect(a.findViewById(R.id.frag_members_crumb), names);
        return names;
    }

    /**
     * Depth-first over the breadcrumb, collecting each TextView's text in view order. The TextView
     * check comes first, and views that are neither are skipped.
     */
    private void collect(View v, List<String> names) {
        if (v instanceof TextView) {
            names.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), names);
            }
        }
    }

    private void clickCrumb(Activity a, String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText does a case-insensitive contains match. The parent of the first hit is
        // what receives the click.
        a.findViewById(R.id.frag_members_crumb).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    /**
     * Drills from the root through two levels to the logged-in account's own department, as setup
     * for the detail and invite tests.
     */
    private AppCompatActivity engineering() {
        AppCompatActivity a = membersTab("zhangsan");
        waitFor(() -> rows(a).contains("示范建设集团"));
        open(a, "示范建设集团");
        waitFor(() -> rows(a).contains("工程部"));
        open(a, "工程部");
        waitFor(() -> rows(a).contains("张三"));
        return a;
    }

    @Test
    public void teamByDepartmentDrillsDownAndBackThroughTheBreadcrumb() {
        AppCompatActivity a = membersTab("zhangsan");
        waitFor(() -> rows(a).contains("示范建设集团"));
        // The root lists organisations grouped under section headers, and the breadcrumb shows
        // only the project.
        assertEquals(List.of("#建设单位", "示范建设集团", "#监理单位", "城东监理公司"), rows(a));
        assertEquals(List.of("城东安置房项目"), crumbs(a));
        open(a, "示范建设集团");
        waitFor(() -> rows(a).contains("工程部"));
        assertEquals(List.of("#", "工程部", "造价部"), rows(a));
        // Position 1 is the first department, after the unnamed header at position 0.
        View engineering = list(a).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("工程部（2人）", ((TextView) engineering.findViewById(R.id.item_member_content_depart_content)).getText().toString());
        // The mine marker is VISIBLE on the account's own department and INVISIBLE, still taking
        // space, on the other department.
        assertEquals(View.VISIBLE, engineering.findViewById(R.id.item_member_content_depart_mine).getVisibility());
        assertEquals(View.INVISIBLE, list(a).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_member_content_depart_mine).getVisibility());
        // The invite button stays GONE until a department's members are listed.
        assertEquals(View.GONE, a.findViewById(R.id.frag_member_list_invite).getVisibility());
        open(a, "工程部");
        waitFor(() -> rows(a).contains("张三"));
        assertEquals(List.of("#", "张三", "赵六"), rows(a));
        assertEquals(List.of("城东安置房项目", "示范建设集团", "工程部"), crumbs(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.frag_member_list_invite).getVisibility());

        // Clicking a crumb returns to that level and drops the crumbs after it.
        clickCrumb(a, "示范建设集团");
        waitFor(() -> rows(a).contains("造价部"));
        assertEquals(List.of("城东安置房项目", "示范建设集团"), crumbs(a));
        clickCrumb(a, "城东安置房项目");
        waitFor(() -> rows(a).contains("城东监理公司"));
        assertEquals(List.of("城东安置房项目"), crumbs(a));
    }

    @Test
    public void searchMembersHighlightsTheKeyOrShowsTheEmptyView() {
        AppCompatActivity tab = membersTab("zhangsan");
        click(tab, R.id.frag_member_search_btn);
        MemberSearchActivity search = next(tab, MemberSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.act_member_search_results);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        // A single typed character already starts a search.
        type(search, R.id.act_member_search_search, "李");
        waitFor(() -> adapter.getData().size() == 1);
        // measure(0, 0) means UNSPECIFIED with size 0, so the list sizes to its content before
        // layout fixes it at 480 by 1000.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1000);
        TextView name = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_member_result_name);
        assertEquals("李四", name.getText().toString());
        // One ForegroundColorSpan must overlap the first two characters, which is where the key
        // sits in the name.
        assertEquals(1, ((Spanned) name.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MemberDetailActivity detail = next(search, MemberDetailActivity.class);
        waitFor(() -> "李四".contentEquals(((TextView) detail.findViewById(R.id.act_member_detail_name)).getText()));
        // A member with no profile gets the fallback description.
        assertEquals("他还没有个人简介", ((TextView) detail.findViewById(R.id.act_member_detail_desc)).getText().toString());

        type(search, R.id.act_member_search_search, "王五");
        // The hint view is looked up by id until it is found, so its presence is what the test
        // waits on.
        waitFor(() -> search.findViewById(R.id.view_member_search_empty_hint) != null);
        assertEquals("没有找到“王五”相关结果", ((TextView) search.findViewById(R.id.view_member_search_empty_hint)).getText().toString());
        type(search, R.id.act_member_search_search, "");
        // Clearing the field empties the results at once, with no waiting.
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void searchAnswerArrivingAfterTheFieldWasClearedIsDropped() throws Exception {
        AppCompatActivity tab = membersTab("zhangsan");
        click(tab, R.id.frag_member_search_btn);
        MemberSearchActivity search = next(tab, MemberSearchActivity.class);
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) search.findViewById(R.id.act_member_search_results)).getAdapter();
        type(search, R.id.act_member_search_search, "李");
        Thread.sleep(1500); // the answer for "李" is back and waits on the main looper
        type(search, R.id.act_member_search_search, "");
        // idle() runs the late answer queued on the main looper. The adapter must stay empty
        // because the field no longer holds the key that answer was for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void switchingProjectReloadsTheTreeAtItsRoot() {
        AppCompatActivity a = membersTab("zhangsan");
        waitFor(() -> rows(a).contains("示范建设集团"));
        open(a, "示范建设集团");
        waitFor(() -> rows(a).contains("工程部"));
        // Moving the account to another project on the server and re-issuing the stored session
        // sets up the switch; the posted event then tells the tab to reload.
        server.accounts.user("zhangsan").ProjectId = "p-2";
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("zhangsan"))));
        EventBus.getDefault().post(new ChangeProjectEvent());
        // Idling 300 ms of looper time lets delayed work posted on the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> rows(a).contains("滨江项目部"));
        // The tree restarts at the new project's root even though a department level was open, and
        // the breadcrumb holds only the new project.
        assertEquals(List.of("#建设单位", "滨江项目部"), rows(a));
        assertEquals(List.of("滨江大道改造工程"), crumbs(a));
    }

    @Test
    public void memberDetailShowsTheMemberAndDials() {
        AppCompatActivity a = engineering();
        // Position 1 is the account's own member row, after the header at position 0.
        list(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        MemberDetailActivity detail = next(a, MemberDetailActivity.class);
        waitFor(() -> "张三".contentEquals(((TextView) detail.findViewById(R.id.act_member_detail_name)).getText()));
        assertEquals("工程部", ((TextView) detail.findViewById(R.id.act_member_detail_org)).getText().toString());
        assertEquals("负责项目全面管理", ((TextView) detail.findViewById(R.id.act_member_detail_desc)).getText().toString());
        // The call control starts an ACTION_DIAL intent with a tel: URI built from the member's
        // phone number.
        click(detail, R.id.act_member_detail_call);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void inviteShowsTheQrCodeAndSendsTheDepartmentsLink() throws Exception {
        AppCompatActivity a = engineering();
        // The invite button appears only at department level, so the engineering() setup must come
        // first.
        click(a, R.id.frag_member_list_invite);
        ProjectTeamInviteNewActivity invite = next(a, ProjectTeamInviteNewActivity.class);
        ImageView qr = invite.findViewById(R.id.act_mem_invite_qrcode);
        waitFor(() -> qr.getDrawable() != null);
        assertEquals("工程部", ((TextView) invite.findViewById(R.id.act_mem_invite_title_sub)).getText().toString());

        click(invite, R.id.view_actionbar_right);
        // The popup menu is held in a private field, so reflection reads mPopupMenu and its items
        // are triggered directly.
        Field f = ProjectTeamInviteNewActivity.class.getDeclaredField("mPopupMenu");
        f.setAccessible(true);
        PopupMenu menu = (PopupMenu) f.get(invite);
        menu.getMenu().performIdentifierAction(R.id.menu_invite_link, 0);
        // The link is read back from the clipboard, where the link menu item put it.
        String link = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The link's query holds the project and department ids, followed by a code, so only the
        // prefix is compared.
        assertTrue(link, link.startsWith("http://jst.example/Invite/Register?prj=sp-1&org=d-3&code="));
        menu.getMenu().performIdentifierAction(R.id.menu_invite_sms, 0);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        // The SMS body embeds the same link that went to the clipboard.
        assertEquals("张三邀请你加入城东安置房项目-工程部部门，请点击链接进行注册：" + link, sms.getStringExtra("sms_body"));

        click(invite, R.id.act_mem_invite_share_weixin);
        click(invite, R.id.act_mem_invite_save);
        // Saving the QR image reports success with a toast.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        click(invite, R.id.act_mem_invite_share);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // The share chooser wraps a send intent, which must carry the image as EXTRA_STREAM.
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
