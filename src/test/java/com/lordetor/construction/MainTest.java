/*
 * Tests of the main screen. Each test stores a freshly issued session for a test account as JSON
 * under the "user" preference, starts MainActivity, and waits for the Work tab's menu list to hold
 * four groups. Helpers read the adapters' model lists directly. They also force a fixed-size
 * measure and layout so that view holders exist for chosen adapter positions. module() nests that
 * lookup to reach a module row inside a group row's own RecyclerView. The tests click tabs and
 * rows, follow the next started activity's intent, and check texts, list contents and stored token
 * keys.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordetor.construction.activity.LoginActivity;
import com.lordetor.construction.activity.MainActivity;
import com.lordetor.construction.activity.module.ModuleManageActivity;
import com.lordetor.construction.activity.project.SwitchProjectActivity;
import com.lordetor.construction.model.ProjectItemModel;
import com.lordetor.construction.model.menu.MenuModel;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.construction.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    /**
     * Shared setup: the "user" preference is written before start() so the activity is created
     * with an account already stored. The method returns only once the menu groups number four,
     * the same four groups whose names are asserted in
     * workTabShowsBannerAndMenusAndRecordsAnOpenedModule.
     */
    private MainActivity main() {
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("zhangsan"))));
        MainActivity main = start(MainActivity.class);
        waitFor(() -> groups(main).size() == 4);
        return main;
    }

    /**
     * Returns the Work tab adapter's backing list, so tests see the model data rather than what is
     * drawn. Changing this list changes the adapter's data too, which
     * aMenuGroupWithoutModulesShowsEmpty relies on.
     */
    private static List<MenuModel> groups(Activity activity) {
        return adapter(activity.findViewById(R.id.container)).getData();
    }

    /**
     * Unchecked casts: this throws ClassCastException if the view is not a RecyclerView or its
     * adapter is not a BaseQuickAdapter.
     */
    private static BaseQuickAdapter adapter(View recyclerView) {
        return (BaseQuickAdapter) ((RecyclerView) recyclerView).getAdapter();
    }

    /**
     * Keeps the input order, so the toString() comparisons below check the order of names as well
     * as the names themselves.
     */
    private static List<String> names(List<MenuModel> menus) {
        List<String> names = new ArrayList<>();
        for (MenuModel menu : menus) {
            names.add(menu.getName());
        }
        return names;
    }

    /** The laid-out row of a RecyclerView. */
    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null. The exact 1080 by 4000 pixel size decides
        // which positions get holders; a position left off screen still gives null, and the
        // .itemView access then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looks up two levels. First it takes the group row at position group in the outer list, then
     * the module row at position within that row's inner list. For example, module(container, 1,
     * 0) is the first module of the second group.
     */
    private static View module(RecyclerView groups, int group, int position) {
        return row(row(groups, group).findViewById(R.id.item_module_collapse_modules), position);
    }

    @Test
    public void mainScreenShowsWorkStatisticsAndMyTabs() {
        MainActivity main = main();
        // The home title is checked before any tab click, so the Work tab is the one shown on
        // start.
        assertEquals("城东安置房项目", ((TextView) main.findViewById(R.id.frag_home_title)).getText().toString());
        click(main, R.id.act_main_project);
        // The year label follows the device clock, so the expected text is built from Calendar in
        // the same way rather than fixed.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", ((TextView) main.findViewById(R.id.main_year)).getText().toString());
        click(main, R.id.act_main_my);
        // The My tab shows the issued account's display name and duty.
        assertEquals("张三", ((TextView) main.findViewById(R.id.frag_my_name)).getText().toString());
        assertEquals("项目经理", ((TextView) main.findViewById(R.id.frag_my_duty)).getText().toString());
    }

    @Test
    public void previousYearShowsThatYear() {
        MainActivity main = main();
        click(main, R.id.act_main_project);
        // One press of the previous control moves the label from year Y to Y - 1.
        click(main, R.id.main_pre);
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "年", ((TextView) main.findViewById(R.id.main_year)).getText().toString());
    }

    @Test
    public void recreatedMainScreenShowsOnlyTheWorkTab() {
        // The activity is built with ActivityController rather than start() so that the same
        // activity can be recreated below, as after a configuration change.
        SpUtil.getInstance().saveString("user", new Gson().toJson(server.accounts.issue(server.accounts.user("zhangsan"))));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Switching to My before recreating means the saved state already holds a second tab
        // fragment.
        click(controller.get(), R.id.act_main_my);
        // recreate() rebuilds the activity from its saved state, so the new instance returned by
        // get() must be used from here on.
        MainActivity main = controller.recreate().get();
        waitFor(() -> groups(main).size() == 4);
        ViewGroup tabs = main.findViewById(R.id.act_main_container);
        assertEquals(2, tabs.getChildCount()); // the restored Work and My tabs, no new ones on top
        // For each child, visibility must equal "holds the home title": only the Work tab is
        // visible and the restored My tab is hidden.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(tabs.getChildAt(i).findViewById(R.id.frag_home_title) != null, tabs.getChildAt(i).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aMenuGroupWithoutModulesShowsEmpty() {
        MainActivity main = main();
        groups(main).get(3).setChildren(null); // the server left out Children
        // The list was changed in place, so the adapter has to be told before row 3 is bound
        // again. The null children must then bind as an inner list with zero items.
        adapter(main.findViewById(R.id.container)).notifyDataSetChanged();
        assertEquals(0, ((RecyclerView) row(main.findViewById(R.id.container), 3).findViewById(R.id.item_module_collapse_modules)).getAdapter().getItemCount());
    }

    @Test
    public void workTabShowsBannerAndMenusAndRecordsAnOpenedModule() {
        MainActivity main = main();
        // The banner's first child is taken to be its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Two banner pages are expected before the picture check that follows.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null); // the picture arrived
        assertEquals("[我常用的, 计量管理, 资金管理, 现场管理]", names(groups(main)).toString());
        assertEquals("[资金计划]", names(groups(main).get(0).getChildren()).toString());

        // Clicks the first module of the second group. The started intent names the list screen
        // and carries the module's workflow class as the wfClass extra.
        module(main.findViewById(R.id.container), 1, 0).performClick();
        android.content.Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lordetor.construction.activity.jiliang.ListActivity", opened.getComponent().getClassName());
        assertEquals("FuWuFeiCal", opened.getStringExtra("wfClass"));
        // Opening the module also records it. After the server round trip the first group grows
        // from one module to two, with the opened module listed first.
        waitFor(() -> groups(main).get(0).getChildren().size() == 2);
        assertEquals("[服务费计量审批, 资金计划]", names(groups(main).get(0).getChildren()).toString());
    }

    @Test
    public void manageFrequentlyUsedModules() {
        MainActivity main = main();
        // The op control on the first group's row opens the management screen.
        row(main.findViewById(R.id.container), 0).findViewById(R.id.item_module_collapse_op).performClick();
        ModuleManageActivity manage = next(main, ModuleManageActivity.class);
        RecyclerView common = manage.findViewById(R.id.act_module_common);
        waitFor(() -> adapter(common).getData().size() == 1);

        // add 施工计量审批 and 资金拨付 (资金计划 is there already), drag 资金拨付 to the front, remove 资金计划
        RecyclerView all = (RecyclerView) ((ViewGroup) common.getParent()).getChildAt(1);
        // module(all, g, p) takes group g and module p in the full list. Each of these three
        // clicks appends one module to the list, which starts with one entry, as the assertion
        // below shows.
        module(all, 1, 0).findViewById(R.id.item_module_op).performClick();
        module(all, 0, 2).findViewById(R.id.item_module_op).performClick();
        module(all, 1, 1).findViewById(R.id.item_module_op).performClick();
        assertEquals("[资金计划, 施工计量审批, 资金拨付]", names(adapter(common).getData()).toString());
        // The long press must be accepted (return true) before a drag can start. The drag itself
        // is simulated by calling onItemDragMoving from position 2 to position 0, which moves the
        // last entry to the front.
        assertTrue(row(common, 2).findViewById(R.id.container).performLongClick());
        ((BaseItemDraggableAdapter) adapter(common)).onItemDragMoving(common.findViewHolderForAdapterPosition(2), common.findViewHolderForAdapterPosition(0));
        // After the move, position 1 holds the entry that was first, and its op control removes
        // it, leaving two entries.
        row(common, 1).findViewById(R.id.item_module_op).performClick();
        assertEquals("[资金拨付, 施工计量审批]", names(adapter(common).getData()).toString());

        // The right action bar button saves the list. The screen finishes after saving, and the
        // main screen's first group then shows the new order.
        click(manage, R.id.view_actionbar_right);
        waitFor(manage::isFinishing);
        assertEquals("[资金拨付, 施工计量审批]", names(groups(main).get(0).getChildren()).toString());
        // what the server keeps: a new Work tab shows the same list
        MainActivity again = start(MainActivity.class);
        // A second MainActivity loads its own menu groups, so the matching order cannot come from
        // the first activity's adapter.
        waitFor(() -> groups(again).size() == 4);
        assertEquals("[资金拨付, 施工计量审批]", names(groups(again).get(0).getChildren()).toString());
    }

    @Test
    public void switchCurrentProject() {
        MainActivity main = main();
        // The switch control next to the home title opens the project picker.
        click(main, R.id.frag_home_switch);
        SwitchProjectActivity switcher = next(main, SwitchProjectActivity.class);
        RecyclerView list = switcher.findViewById(R.id.act_projects_list);
        // Three rows are expected: a section header at position 0 (checked through isHeader) and
        // projects after it.
        waitFor(() -> adapter(list).getData().size() == 3);
        List<ProjectItemModel> rows = adapter(list).getData();
        assertTrue(rows.get(0).isHeader);
        assertEquals("滨江大道改造工程", rows.get(2).getName());

        // Clicking the project at position 2 finishes the picker and stores its ids under the pid
        // and gpid token keys. The main screen that is already open updates its title without
        // being restarted.
        row(list, 2).performClick();
        waitFor(switcher::isFinishing);
        assertEquals("p-2", TokenUtil.getKey("pid"));
        assertEquals("sp-2", TokenUtil.getKey("gpid"));
        assertEquals("滨江大道改造工程", ((TextView) main.findViewById(R.id.frag_home_title)).getText().toString());
    }

    @Test
    public void logOutGoesBackToLogIn() {
        MainActivity main = main();
        click(main, R.id.act_main_my);
        // Logging out first shows an AlertDialog; the stored user is waited on only after its
        // positive button is pressed.
        click(main, R.id.frag_my_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout leaves the stored user as an empty string.
        waitFor(() -> "".equals(SpUtil.getInstance().getString("user")));
        // The intent started after logout is taken from the application rather than from main. It
        // is replayed into a WelcomeActivity, which with no stored user must go on to
        // LoginActivity.
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WelcomeActivity welcome = start(WelcomeActivity.class, intent);
        next(welcome, LoginActivity.class);
    }
}
