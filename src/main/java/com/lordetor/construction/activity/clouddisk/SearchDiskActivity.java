/*
 * Searches the cloud-disk folder list by keyword and lets the user act on the results. Each edit
 * of the search box calls loadData, which posts the keyword, parent folder, project and belonging
 * type to the folder-list endpoint. The adapter's data is replaced only if the keyword has not
 * changed since the request was sent. Tapping a folder row narrows the search to that folder, and
 * tapping a file row opens a preview screen or a download prompt. A row's child-view click opens a
 * menu for detail, download, copy, move, rename and delete. The fields tag, parentId, projectId
 * and keyWord are the shared search state, and a rename, a delete or a FolderAddSuc event each run
 * loadData again.
 */
package com.lordetor.construction.activity.clouddisk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.KeyBoardUtil;
import com.lordetor.common.utils.PopupMenuHelper;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.event.FolderAddSuc;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_search_disk)
public class SearchDiskActivity extends BaseActivity{

    @ViewInject(R.id.search_ev)
    EditText searchEv;
    @ViewInject(R.id.data_rv)
    RecyclerView dataRv;
    @ViewInject(R.id.type_tv)
    TextView typeTv;

    private CloudDiskAdapter mAdapter;

    /**
     * Scope chosen by the user, set from the intent in initView or from the type popup. It indexes
     * type, is handed to the adapter, and loadData sends BelongingType 1 when tag is 1 and 2 for
     * every other value.
     */
    private int tag;

    /**
     * Together with parentId, this narrows the search to one folder; both are set when a folder
     * row is tapped and cleared when the scope changes. When empty, loadData sends the fixed
     * all-zero id string in their place.
     */
    private String projectId;

    private String parentId;

    /**
     * Trimmed search text. loadData's callback compares it with the keyword captured at request
     * time to decide whether a reply may replace the list.
     */
    private String keyWord;

    /**
     * Held in a field so clear() can detach it and attach it again around its setText call.
     */
    private TextWatcher textWatcher;

    private String[] type = {"项目", "企业"};

    /**
     * Initial backing list for the adapter; later results replace it through setNewData.
     */
    private List<FolderBean> folderBeanList = new ArrayList<>();
    /**
     * Indexed directly by FolderBean.getRourceType() in showDesc, so index 0 is an empty label
     * and, for example, 1 shows the second entry.
     */
    private String[] rourceName = {"", "自建", "项目团队", "工程WBS部位", "工序质检", "质量缺陷", "安全隐患", "进度填报", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach this activity only while
        // it exists.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Runs on the main thread whenever a FolderAddSuc is posted and reloads with the current
     * keyword, folder and scope.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderAddSuc(FolderAddSuc folderAddSuc){
        loadData();
    }

    @Event(R.id.type_tv)
    private void type(View v){
        PopupMenu popupMenu = new PopupMenu(this, v);
        PopupMenuHelper.showIcons(popupMenu);
        popupMenu.inflate(R.menu.menu_type);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.menu_project){
                    tag = 0;
                }else if(item.getItemId() == R.id.menu_enterprise){
                    tag = 1;
                }
                parentId = "";
                projectId = "";
                typeTv.setText(type[tag]);
                // Keeps the adapter's flag in step with tag so rows are drawn for the new scope.
                mAdapter.setFlag(tag);
                // With an empty keyword no request is sent, matching the text watcher, which shows
                // an empty list for empty text instead of searching.
                if(!TextUtils.isEmpty(keyWord)){
                    loadData();
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * 清除搜索框内容
     * @param v
     */
    @Event(R.id.clear_iv)
    private void clear(View v){
        // Detaching the watcher first stops setText("") from running onTextChanged. keyWord and
        // the list are reset here instead, and any reply still in flight is dropped because its
        // keyword no longer equals "".
        searchEv.removeTextChangedListener(textWatcher);
        searchEv.setText("");
        keyWord = "";
        searchEv.addTextChangedListener(textWatcher);
        setData(new ArrayList<>());
    }

    private void initView(){
        // Defaults to 0 when the extra is absent; the value indexes the two-entry type array a few
        // lines below.
        tag = getIntent().getIntExtra("tag", 0);
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left action-bar view finishes the screen; clicks reported with other
                // ids are ignored.
                if(v.getId() == R.id.view_actionbar_left){
                    finish();
                }
            }
        });
        setTitle("搜索");
        typeTv.setText(type[tag]);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        dataRv.addItemDecoration(dividerItemDecoration);
        dataRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CloudDiskAdapter(R.layout.item_doc, folderBeanList, tag);
        dataRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FolderBean bean = mAdapter.getData().get(position);
                // Type 1 is treated as a folder: the search reruns inside that folder and its
                // project and keeps the current keyword. Every other type is handled as a file.
                if(bean.getType() == 1) {
                    parentId = bean.getId();
                    projectId = bean.getSProjectId();
                    loadData();
                }else{
                    showOrOpenFile(bean);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FolderBean bean = mAdapter.getData().get(position);
                showDirMenu(view, bean);
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit sends a request. Typing "ab" sends one for "a" and one for "ab"; if
                // the "a" reply arrives last, loadData sees key "a" unequal to keyWord "ab" and
                // drops it.
                keyWord = charSequence.toString().trim();
                if(TextUtils.isEmpty(keyWord)){
                    setData(new ArrayList<>());
                }else {
                    loadData();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Attached last, after mAdapter exists, because the watcher's setData and loadData both
        // use the adapter.
        searchEv.addTextChangedListener(textWatcher);
    }

    private void showDirMenu(View view,FolderBean bean ){
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.menu_file);
        // Move, delete and rename share one rule: shown only when tag is not 1 and either tag is 2
        // or rourceType is 1. For example, tag 0 with rourceType 3 hides all three. Download is
        // hidden for folders, and copy is hidden when tag is 1.
        popupMenu.getMenu().findItem(R.id.menu_mobile).setVisible((tag == 2||bean.getRourceType() ==1) && tag != 1);
        popupMenu.getMenu().findItem(R.id.menu_delete).setVisible((tag == 2||bean.getRourceType() ==1) && tag != 1);
        popupMenu.getMenu().findItem(R.id.menu_download).setVisible(bean.getType() != 1);
        popupMenu.getMenu().findItem(R.id.menu_edit).setVisible((tag == 2||bean.getRourceType() ==1) && tag != 1);
        popupMenu.getMenu().findItem(R.id.menu_copy).setVisible(tag!=1);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The checks are independent ifs, each comparing the item id, so exactly one
                // action runs per tap.
                if (item.getItemId() == R.id.menu_detail) {
                    showDesc(bean);
                }
                if (item.getItemId() == R.id.menu_download) {
                    showDownload(bean);
                }
                if (item.getItemId() == R.id.menu_mobile) {
                    // Move and copy open the same chooser. menu_mobile passes action 1 and
                    // menu_copy passes 0, each with the current tag.
                    chooseFile(bean, 1, tag);
                }
                if (item.getItemId() == R.id.menu_copy) {
                    chooseFile(bean, 0, tag);
                }
                if (item.getItemId() == R.id.menu_edit) {
                    showEdit(bean);
                }
                if (item.getItemId() == R.id.menu_delete) {
                    showDelDialog(bean);
                }
                return false;
            }
        });
        popupMenu.show();
    }

    private void showDelDialog(FolderBean model){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除");
        // Nothing is deleted until the positive button is pressed. A folder (type 1) gets a longer
        // warning about its contents.
        if(model.getType() == 1) {
            builder.setMessage("该操作将删除此文件夹及文件夹下所有文件，是否继续？");
        }else{
            builder.setMessage("是否删除该文件？");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                del(model);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Folders and files go to different endpoints. The id is wrapped in a one-element list under
     * FolderIds for a folder or Ids for a file, and SProjectId is sent in both cases.
     */
    private void del(FolderBean folderBean){
        showPgDialog("正在删除，请等待...");
        Map<String, Object> params = new HashMap<>();
        List<String> ids = new ArrayList<>();
        List<String> fids = new ArrayList<>();
        List<String> projectids = new ArrayList<>();
        params.put("SProjectId", folderBean.getSProjectId());
        String url;
        if(folderBean.getType() == 1){
            url = "/Api/Doc/RepositoryMobile/FolderFileDel";
            fids.add(folderBean.getId());
            params.put("FolderIds", fids);
        }else {
            url = "/Api/Doc/RepositoryMobile/FileDel";
            ids.add(folderBean.getId());
            params.put("Ids", ids);
        }
        ConstructionApiCaller caller = new ConstructionApiCaller(url, new TypeToken<ReponseModel<List<EmptyModel>>>(){}.getType());
        caller.call(params, new ApiCallback<List<EmptyModel>>() {
            @Override
            public void onSuccess(List<EmptyModel> resultModel) {
                // On success the progress dialog is closed and the search reruns so the deleted
                // entry disappears from the list.
                dialog.dismiss();
                ToastUtil.info("删除成功");
                loadData();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure the base callback's handling runs first, then the progress dialog is
                // closed; the list is left unchanged.
                dialog.dismiss();
            }
        });
    }

    private void showEdit(FolderBean bean){
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_input, null);
        // The field is prefilled with the current name. Focus is requested at once, while the
        // keyboard is opened through postDelayed 200 ms later.
        EditText et = view.findViewById(R.id.dlg_input_edit);
        et.setText(bean.getName());
        et.requestFocus();
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.openKeyBoard(SearchDiskActivity.this, et);
            }
        }, 200);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("重命名").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyName(bean, et.getText().toString(), dialog);
                    }
                }).setNegativeButton("取消", null).show();
        //清除FLAG_ALT_FOCUSABLE_IM，使输入法可以弹出
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Runs on any dismissal, whether confirmed or cancelled, so the keyboard is hidden either
        // way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyBoardUtil.hintKeyBoard(SearchDiskActivity.this);
            }
        });
    }

    /**
     * The rename dialog is closed before the progress dialog is shown. The text is sent exactly as
     * typed, with the item id as RffId, to the folder or file rename endpoint chosen by type.
     */
    private void modifyName(FolderBean bean, String newName, DialogInterface dia){
        //隐藏弹出框
        dia.dismiss();
        showPgDialog("正在修改，请等待...");
        Map<String, Object> params = new HashMap<>();
        params.put("NewName", newName);
        params.put("RffId", bean.getId());
        params.put("SProjectId", bean.getSProjectId());
        String url;
        if(bean.getType() == 1){
            url = "/Api/Doc/RepositoryMobile/FolderRename";
        }else {
            url = "/Api/Doc/RepositoryMobile/FileRename";
        }
        ConstructionApiCaller caller = new ConstructionApiCaller(url, new TypeToken<ReponseModel<FolderBean>>(){}.getType());
        caller.call(params, new ApiCallback<FolderBean>() {
            @Override
            public void onSuccess(FolderBean resultModel) {
                // A successful rename reloads the list so the new name appears in the search
                // results.
                dialog.dismiss();
                ToastUtil.info("修改成功");
                loadData();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dialog.dismiss();
            }
        });
    }

    /**
     * 复制或者移动文件
     * @param item
     */
    private void chooseFile(FolderBean item,int action, int type) {
        // The action goes under "tag" and the scope under "source"; the chooser screen reads these
        // keys.
        Intent intent = new Intent(this, ChooseFileActivity.class);
        intent.putExtra("bean", item);
        intent.putExtra("tag", action);
        intent.putExtra("source", type);
        startActivity(intent);
    }

    private void showDownload(FolderBean model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载");
        // Used both from the row menu and as the fallback for file types that have no preview
        // screen.
        builder.setMessage("确认下载查看？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getDownloadFileOssUrl(model);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void getDownloadFileOssUrl(FolderBean bean) {
        // Opens DownLoadActivity in mode 0, with the scope reduced to two values: tag 0 stays 0
        // and any other tag becomes 1.
        Intent intent = new Intent(SearchDiskActivity.this, DownLoadActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("tag", tag == 0 ? 0 : 1);
        intent.putExtra("bean", bean);
        SearchDiskActivity.this.startActivity(intent);
    }

    /**
     * 显示文件详情
     * @param bean
     */
    private void showDesc(FolderBean bean){
        // A new formatter is built for each call. Null edit and create times show as empty text
        // instead of being formatted.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_show_desc, null);
        ((TextView) view.findViewById(R.id.dlg_folder_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.dlg_folder_modify_time)).setText(bean.getEditTime() == null ? "" : format.format(bean.getEditTime()));

        TextView tvType = view.findViewById(R.id.dlg_folder_type);
        // rourceType is used as a raw index into rourceName; for example, 2 shows its third entry.
        tvType.setText(rourceName[bean.getRourceType()]);

        ((TextView) view.findViewById(R.id.dlg_folder_size)).setText(bean.getSize());
        ((TextView) view.findViewById(R.id.dlg_folder_create_time)).setText(bean.getCreateTime() == null ? "" : format.format(bean.getCreateTime()));
        ((TextView) view.findViewById(R.id.dlg_folder_creator)).setText(bean.getCreateUserName());
        ((TextView) view.findViewById(R.id.dlg_folder_desc)).setText(bean.getDescribe());
        new AlertDialog.Builder(this).setView(view).show();
    }

    private void showOrOpenFile(FolderBean bean){
        // fileType 1 opens FileDetailActivity and 2 opens VideoDetailActivity, both given tag as
        // "flag". Any other value falls back to the download confirmation.
        if(bean.getFileType() == 1){
            Intent intent = new Intent(this, FileDetailActivity.class);
            intent.putExtra("flag", tag);
            intent.putExtra("doc", bean);
            startActivity(intent);
        }else if(bean.getFileType() == 2){
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("flag", tag);
            intent.putExtra("doc", bean);
            startActivity(intent);
        }else {
            showDownload(bean);
        }
    }

    /**
     * The keyword is captured in key when the request starts. The reply is applied only while
     * keyWord still equals key, so a slower reply for an older keyword cannot overwrite newer
     * results. On failure the list keeps its current contents.
     */
    private void loadData(){
        Map<String, Object> params = new HashMap<>();
        // An empty or null parentId is replaced by the fixed all-zero id string; projectId is
        // handled the same way below.
        params.put("ParentId", TextUtils.isEmpty(parentId) ? "00000000-0000-0000-0000-000000000000" : parentId);
        params.put("BelongingType",tag == 1?1:2);
        params.put("KeyWord", keyWord);
        params.put("ProjectId", !TextUtils.isEmpty(projectId) ? projectId : "00000000-0000-0000-0000-000000000000");
        String key = keyWord;
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Doc/RepositoryMobile/GetFolderList", new TypeToken<ReponseModel<List<FolderBean>>>(){}.getType());
        caller.call(params, new ApiCallback<List<FolderBean>>() {
            @Override
            public void onSuccess(List<FolderBean> resultModel) {
                if (TextUtils.equals(key, keyWord)) setData(resultModel);//较早关键字的回复不覆盖列表
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private void setData(List<FolderBean> list){
        // Replaces the adapter's whole list rather than appending, so each search result set
        // stands alone.
        mAdapter.setNewData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * tag is read in initView and indexes the two-entry type array there.
     */
    public static void start(Activity activity, int tag){
        Intent intent = new Intent(activity, SearchDiskActivity.class);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
    }
}
