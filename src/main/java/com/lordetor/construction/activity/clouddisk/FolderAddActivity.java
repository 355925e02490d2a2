/*
 * Screen that creates a folder under an optional parent folder, in either the project or the
 * enterprise disk chosen by the launching intent. After a successful save it posts FolderAddSuc,
 * which ProjectTrayFrag subscribes to in order to reload its list, then closes itself.
 */
package com.lordetor.construction.activity.clouddisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.event.FolderAddSuc;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新建文件夹
 */
@ContentView(R.layout.act_folder_add)
public class FolderAddActivity extends BaseActivity {
    @ViewInject(R.id.folder_add_name)
    EditText nameEt;

    /**
     * Null when no "bean" extra is given.
     */
    private FolderBean parent;
    private int tag;//0项目 1企业

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("新建文件夹");
        parent = (FolderBean) getIntent().getSerializableExtra("bean");
        tag = getIntent().getIntExtra("tag", 0);
    }

    @Event(R.id.folder_add_ok)
    private void add(View v) {
        String name = nameEt.getText().toString().trim();
        // The name is trimmed first, so blank input is rejected without a request.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.info("请输入文件夹名称");
            return;
        }
        showPgDialog("正在保存，请稍后……");
        Map<String, Object> params = new HashMap<>();
        params.put("Name", name);
        // Without a parent or with an empty parent id, the fixed all-zero id is sent, the same
        // value ProjectTrayFrag uses.
        params.put("ParentId", parent == null || TextUtils.isEmpty(parent.getId()) ? "00000000-0000-0000-0000-000000000000" : parent.getId());
        // Tag 0 maps to BelongingType 2 and any other tag to 1, matching ProjectTrayFrag's flag
        // mapping.
        params.put("BelongingType", tag == 0 ? 2 : 1);
        params.put("ProjectId", TokenUtil.getKey("gpid"));
        new ConstructionApiCaller<FolderBean>("/Api/Doc/RepositoryMobile/FolderAdd", new TypeToken<ReponseModel<FolderBean>>() {
        }.getType()).call(params, new ApiCallback<FolderBean>() {
            @Override
            public void onSuccess(FolderBean data) {
                dialog.dismiss();
                ToastUtil.info("新建成功");
                // Post before finishing so subscribed folder lists reload.
                EventBus.getDefault().post(new FolderAddSuc());
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // Keeps the default toast and closes the progress dialog so the user can retry.
                super.onFailure(msg);
                dialog.dismiss();
            }
        });
    }
}
