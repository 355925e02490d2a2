/*
 * Lists groups of menu modules. Each row holds a title, a toggle or edit button, and a nested
 * four-column grid that a new ModuleAdapter builds on every bind. A group that is closed,
 * collapsible and not common shows only its first four children. Clicks in the nested grid go to
 * the shared OnOpListener: a cell tap calls onClickMenu and a tap on the cell's op button calls
 * onOp, each with the tapped MenuModel.
 */
package com.lordetor.construction.adapter.module;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.menu.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class ModuleCollapseAdapter extends BaseQuickAdapter<MenuModel, BaseViewHolder> {

    /**
     * When false, the op button is always removed and every child is shown.
     */
    private boolean canCollapse;
    private int type;
    private OnOpListener listener;
    private List<MenuModel> commonData;

    public ModuleCollapseAdapter(List<MenuModel> data,
                                 boolean canCollapse,
                                 int type,
                                 OnOpListener listener,
                                 List<MenuModel> commonData) {
        super(R.layout.item_module_collapse, data);
        this.canCollapse = canCollapse;
        this.type = type;
        this.listener = listener;
        this.commonData = commonData;
    }

    /**
     * Only grids built after this call see the new list, because each grid takes the reference
     * when its row is bound; rebinding the rows applies it to every grid.
     */
    public void setCommonData(List<MenuModel> commonData) {
        this.commonData = commonData;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuModel item) {

        // When collapsing is on, a group with 6 children shows the button, while a group with 3
        // shows it only if the group is common.
        if (canCollapse) {
            // 是否显示展开收起
            if (item.getChildren() != null && item.getChildren().size() > 4) {
                helper.setGone(R.id.item_module_collapse_op, true);
            }else {
                helper.setGone(R.id.item_module_collapse_op,item.isCommon());
            }
        } else {
            helper.setGone(R.id.item_module_collapse_op, false);
        }
        // A common group labels the button 编辑 in the primary color; any other group shows 收起 when
        // open and 展开 when closed.
        if (item.isCommon()) {
            helper.setText(R.id.item_module_collapse_op,"编辑");
            helper.setTextColor(R.id.item_module_collapse_op, mContext.getResources().getColor(R.color.colorPrimary));
        }else {
            helper.setText(R.id.item_module_collapse_op, item.isOpen() ? "收起" : "展开");
            helper.setTextColor(R.id.item_module_collapse_op, mContext.getResources().getColor(R.color.colorText999));
        }
        // 模块名称
        helper.setText(R.id.item_module_collapse_title, item.getName());
        // 展开收起点击事件
        helper.addOnClickListener(R.id.item_module_collapse_op);
        // 构造模块列表
        List<MenuModel> subList = new ArrayList<>();
        // A closed group with 6 children gets children 0 to 3. Open or common groups, and every
        // group when collapsing is off, get all 6; null children leave the grid empty.
        if (item.getChildren() != null && !item.isOpen() && canCollapse && !item.isCommon()) {
            if (item.getChildren().size() > 4) {
                subList.addAll(item.getChildren().subList(0, 4));
            } else {
                subList.addAll(item.getChildren());
            }
        } else if (item.getChildren() != null) {
            subList.addAll(item.getChildren());
        }
        ModuleAdapter adapter = new ModuleAdapter(subList, type, commonData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // Reads from the nested adapter's own data, so position indexes the subList,
                    // which may be cut to four.
                    MenuModel subItem = (MenuModel) adapter.getData().get(position);
                    listener.onClickMenu(subItem);
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_module_op) {
                    if (listener != null) {
                        MenuModel subItem = (MenuModel) adapter.getData().get(position);
                        listener.onOp(subItem);
                    }
                }
            }
        });
        RecyclerView recyclerView = helper.getView(R.id.item_module_collapse_modules);
        // A new layout manager is set on every bind, with four columns to match the four cells a
        // collapsed group keeps.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
    }
}
