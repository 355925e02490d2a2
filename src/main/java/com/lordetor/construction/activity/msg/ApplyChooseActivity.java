/*
 * Lets the user pick departments, positions or user groups, as chosen by the tag extra, from a
 * list passed in as JSON under the key list. For tags 0 and 1, tapping an entry toggles it and
 * returns it at once under bean with RESULT_OK. For tag 2, taps only toggle checkboxes, and the
 * save button returns the whole list, flags included, as JSON. Listeners are attached first, and
 * setNewData then replaces the empty starting list.
 */
package com.lordetor.construction.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.model.ChooseModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_apply_choose)
public class ApplyChooseActivity extends BaseActivity {

    @ViewInject(R.id.data_rv)
    RecyclerView dataRv;

    private MsgV2ItemModel msgItem;
    private int tag;// 0部门 1岗位 2用户组
    private List<ChooseModel> mList;
    private ApplyChooseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        mList = new ArrayList<>();
        tag = getIntent().getIntExtra("tag", 0);
        msgItem = (MsgV2ItemModel) getIntent().getSerializableExtra("msg");


        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        GridLayoutManager glm = new GridLayoutManager(this, 1);

        dataRv.setLayoutManager(glm);
        dataRv.addItemDecoration(itemDecoration);

        // The tag goes to the adapter, which uses it to choose the label field and to lock the
        // basic group checkboxes.
        mAdapter = new ApplyChooseAdapter(R.layout.item_apply_choose, mList, tag);

        dataRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Basic groups are matched by exact display name; tapping one only shows a toast
                // and leaves its flag unchanged.
                String name = mAdapter.getData().get(position).getName();
                // 企业/项目普通用户是基本权限组, 适配器锁定了它的勾选框
                if (name.equals("企业普通用户") || name.equals("项目普通用户")) {
                    ToastUtil.info(name + "为基本权限组");
                } else {
                    mAdapter.getData().get(position).setFlag(!mAdapter.getData().get(position).isFlag());
                    mAdapter.notifyDataSetChanged();
                    // In the single-choice modes the toggled item is the answer, so the screen
                    // closes at once; in user group mode it stays open for more picks.
                    if (tag != 2) {
                        Intent intent = new Intent();
                        intent.putExtra("bean", mAdapter.getData().get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }

            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Checkbox taps follow the same toggle-and-return rule as row taps, but without
                // the basic group name check.
                mAdapter.getData().get(position).setFlag(!mAdapter.getData().get(position).isFlag());
                mAdapter.notifyDataSetChanged();
                if (tag != 2) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", mAdapter.getData().get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Only tag 2 passes a save icon for the right side of the action bar; the other modes pass
        // -1.
        setCustomActionBar(R.drawable.header_icon_back_white, tag == 2 ? R.drawable.header_icon_save : -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                } else if (v.getId() == R.id.view_actionbar_right) {
                    Intent intent = new Intent();
                    // Every entry is returned, checked or not, so the caller reads each entry's
                    // flag.
                    intent.putExtra("list", new Gson().toJson(mAdapter.getData()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        if (tag == 1) {
            setTitle("选择岗位");
        } else {
            setTitle(tag == 0 ? "选择部门" : "选择用户组");
        }

        // The list arrives as a JSON array of ChooseModel and is parsed with a TypeToken so Gson
        // keeps the element type.
        mAdapter.setNewData((List<ChooseModel>) new Gson().fromJson(getIntent().getStringExtra("list"),
                new TypeToken<List<ChooseModel>>() {
                }.getType()));

    }
}
