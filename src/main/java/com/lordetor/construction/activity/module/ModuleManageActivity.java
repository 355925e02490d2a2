/*
 * Lets the user pick and order their common menu entries: a vertical list shows the full menu tree
 * and a four-column grid shows the common entries. onCreate builds both adapters before requesting
 * the menu tree, because the response handler fills the lists those adapters show. Tapping an
 * entry in the tree adds it to the grid, and tapping a grid tile's op view removes it. Dragging
 * reorders the grid while the other tiles shake. The right action-bar button posts the chosen ids
 * to the server, and only on success broadcasts them and closes the screen.
 */
package com.lordetor.construction.activity.module;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.VibrateUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.adapter.module.ModuleAdapter;
import com.lordetor.construction.adapter.module.ModuleCollapseAdapter;
import com.lordetor.construction.adapter.module.OnOpListener;
import com.lordetor.construction.event.FinishManageModuleEvent;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.model.menu.MenuModel;
import com.lordetor.construction.model.menu.MenuWrapModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.view.RecycleGridDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_module_manage)
public class ModuleManageActivity extends BaseActivity {
    @ViewInject(R.id.container)
    RecyclerView container;
    @ViewInject(R.id.act_module_common)
    RecyclerView recyclerView;

    private ModuleAdapter mCommonAdapter;
    private ModuleCollapseAdapter mAdapter;
    private List<MenuModel> mMenus;
    private List<MenuModel> mCommonMenus;
    private Animation shake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left button closes without calling save, so nothing chosen here is sent; the right
        // button runs save, which closes only after the server accepts.
        setCustomActionBarText(R.drawable.header_back, "完成",  new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        save();
                        break;
                }
            }
        });
        setTitle("管理我的应用");
        // initAdapter must run first: the getMenus callback clears and fills mMenus and
        // mCommonMenus and notifies both adapters, which would otherwise still be null.
        initAdapter();
        getMenus();
    }

    /**
     * Sends the ids of mCommonMenus in list order, so the grid order left by dragging is what the
     * server receives; an empty grid sends an empty Id list. On success it posts
     * FinishManageModuleEvent carrying the same list object and finishes. On failure only the base
     * handling runs and the screen stays open with its changes.
     */
    private void save(){
        Map<String, Object> params = new HashMap<>();
        List<String> menus = new ArrayList<>();
        for (MenuModel menu : mCommonMenus) {
            menus.add(menu.getId());
        }
        params.put("Id", menus);
        new ConstructionApiCaller("/Api/BaseInfo/MenuInfo/AddOrDelCommUserdMenu",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                EventBus.getDefault().post(new FinishManageModuleEvent(mCommonMenus));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
            }
        });
    }

    private void getMenus(){
        HashMap<String, Object> map = new HashMap<>();
        new ConstructionApiCaller("/Api/BaseInfo/MenuInfo/GetAppMenuTree", new TypeToken<ReponseModel<MenuWrapModel>>() {
        }.getType()).call(map, new ApiCallback<MenuWrapModel>() {
            @Override
            public void onSuccess(MenuWrapModel model) {
                // Both lists are cleared even when the model or its parts are null, so an empty
                // response leaves both views empty rather than showing old data; a failed call
                // clears nothing.
                mMenus.clear();
                mCommonMenus.clear();
                if (model != null) {
                    if (model.getColumnDataList() != null) {
                        mMenus.addAll(model.getColumnDataList());
                    }
                    //常用的在这里获取
                    if (model.getCommUsedPermission() != null) {
                        mCommonMenus.addAll(model.getCommUsedPermission());
                    }
                }
                mCommonAdapter.notifyDataSetChanged();
                // Hands the tree adapter the very list the grid shows, so both views work from one
                // common set.
                mAdapter.setCommonData(mCommonAdapter.getData());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
            }
        });
    }

    /**
     * contains relies on MenuModel.equals, so an entry already in the grid is skipped and tapping
     * it twice adds one copy. Afterwards the whole tree list is refreshed against the grown common
     * set.
     */
    private void addToCommon(MenuModel model) {
        if (mCommonAdapter.getData().contains(model)) return;
        mCommonAdapter.addData(model);
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        mMenus = new ArrayList<>();
        mCommonMenus = new ArrayList<>();
        // The tree adapter receives mMenus and mCommonMenus by reference, and getMenus refills
        // those same lists in place rather than replacing them. onOp is the only path here that
        // adds to the common set; onClickMenu does nothing.
        mAdapter = new ModuleCollapseAdapter(mMenus, false, 1, new OnOpListener() {
            @Override
            public void onOp(MenuModel model) {
                addToCommon(model);
            }

            @Override
            public void onClickMenu(MenuModel model) {

            }
        }, mCommonMenus);
        container.setAdapter(mAdapter);
        container.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the open state of the tapped group and redraws just that row, so the other
                // groups keep their state.
                MenuModel model = mMenus.get(position);
                model.setOpen(!model.isOpen());
                mAdapter.notifyItemChanged(position);
            }
        });
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
        mCommonAdapter = new ModuleAdapter(mCommonMenus, 2,mCommonMenus);
        // The drag callback, touch helper and enableDragItem together let the grid reorder by
        // dragging the child view with id container inside a tile; the final true also starts a
        // drag on long press.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mCommonAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // 开启拖拽
        mCommonAdapter.enableDragItem(itemTouchHelper, R.id.container, true);
        mCommonAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                startShake(pos);
                VibrateUtil.vibrate(getApplicationContext(), 100L);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                stopShake();
            }
        });
        // Only taps on the op view remove an entry; taps elsewhere in a tile are ignored.
        mCommonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_module_op) {
                    removeItem(position);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.addItemDecoration(new RecycleGridDivider(2));
        recyclerView.setAdapter(mCommonAdapter);

    }

    //从常用应用中删除
    private void removeItem(int position) {
        // After removing from the grid, the tree list is refreshed to match the smaller common
        // set.
        mCommonAdapter.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the one shared shake animation on the first child of each attached tile, then clears
     * it on the child at index position, so every tile except the dragged one shakes. Indices come
     * from the layout manager's attached children, and slots with no view are skipped. For
     * example, with 6 common entries and position 2, tiles 0, 1, 3, 4 and 5 shake.
     */
    private void startShake(int position) {
        for (int i = 0; i < mCommonMenus.size(); i++) {
            ViewGroup viewGroup = (ViewGroup) recyclerView.getLayoutManager().getChildAt(i);
            if (viewGroup != null) {
                View view = viewGroup.getChildAt(0);
                if (view != null) {
                    view.startAnimation(shake);
                }
            }
        }
        ViewGroup viewGroup = (ViewGroup) recyclerView.getLayoutManager().getChildAt(position);
        if (viewGroup != null) {
            View view = viewGroup.getChildAt(0);
            if (view != null) {
                view.clearAnimation();
            }
        }
    }

    /**
     * Runs when a drag ends and clears the animation on the first child of every attached tile,
     * including the dragged one.
     */
    private void stopShake() {
        for (int i = 0; i < mCommonMenus.size(); i++) {
            ViewGroup viewGroup = (ViewGroup) recyclerView.getLayoutManager().getChildAt(i);
            if (viewGroup != null) {
                View view = viewGroup.getChildAt(0);
                if (view != null) {
                    view.clearAnimation();
                }
            }
        }
    }
}
