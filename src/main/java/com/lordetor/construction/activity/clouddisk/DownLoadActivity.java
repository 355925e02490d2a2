/*
 * Shows a two-tab transfer screen (download list, upload list) and first records the requested
 * transfer as a DownLoadBean row in the application's xUtils database. onCreate reads the mode,
 * tag, folder bean and a JSON list of picked media from the intent. It then asks the server for
 * temporary STS credentials and builds the OSS client that the tab fragments reach through getOss.
 * With no folder bean the tabs are shown at once. In download mode the file's download URL is
 * fetched and one row is written; in upload mode each picked file is checked with the server and
 * saved as an upload row. The loading dialog opened in getSTSOssClient closes and initView runs
 * when the chosen path ends, which for uploads is when the shared done counter reaches the list
 * size.
 */
package com.lordetor.construction.activity.clouddisk;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.DownLoadBean;
import com.lordetor.construction.activity.module.DownloadMsgBean;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 下载,上传
 */
@ContentView(R.layout.activity_download)
public class DownLoadActivity extends BaseActivity {
    //上传和下载 1上传 0下载
    private int mode;
    //下载文件的实体类
    private FolderBean folderBean;
    /**
     * Copied unchanged from the intent extra onto each DownLoadBean this screen saves.
     */
    private int tag;
    //已处理的上传文件数
    private int done;

    @ViewInject(R.id.act_qtest_tab)
    TabLayout tabLayout;

    @ViewInject(R.id.act_qtest_pager)
    ViewPager pager;

    /**
     * Index 0 is downloads and 1 is uploads, matching the mode values, so setCurrentItem(mode)
     * opens the tab for the current transfer.
     */
    private String[] mTitles = {"下载列表", "上传列表"};
    /**
     * Assigned only in the credentials success callback, so it stays null if that request fails or
     * has not returned yet.
     */
    public OSS oss;
    //上传列表
    private List<LocalMedia> mUpList = new ArrayList<>();

    /**
     * Gives the fragments the client built in getSTSOssClient; null before that request succeeds.
     */
    public OSS getOss() {
        return oss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
            }
        });
        setTitle("传输列表");
        // Defaults to 0, so a missing extra means download mode.
        mode = getIntent().getIntExtra("mode", 0);
        tag = getIntent().getIntExtra("tag", 0);
        // May be null; getSTSOssClient then skips both the download and the upload bookkeeping and
        // only shows the tabs.
        folderBean = (FolderBean) getIntent().getSerializableExtra("bean");
        String resultString = getIntent().getStringExtra("upLoad");
        // Replaces the empty initial list with the parsed picked media; getIsUpload walks it and
        // the done counter is compared with its size.
        mUpList = new Gson().fromJson(resultString, new TypeToken<List<LocalMedia>>() {
        }.getType());
        // Every later step, including initView, runs from this request's callbacks.
        getSTSOssClient();
    }

    /**
     * 获取下载地址
     */
    private void getDownloadFileOssUrl(String bucket) {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", folderBean.getId());
        // An empty project id is replaced by a fixed constant id before it is sent.
        params.put("PId", TextUtils.isEmpty(folderBean.getSProjectId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getSProjectId());
        ConstructionApiCaller<DownloadMsgBean> caller = new ConstructionApiCaller<>("/Api/Doc/RepositoryMobile/GetDownloadFileOssUrl", new TypeToken<ReponseModel<DownloadMsgBean>>() {
        }.getType());
        caller.call(params, new ApiCallback<DownloadMsgBean>() {

            @Override
            public void onSuccess(DownloadMsgBean data) {
                downLoad(data, bucket);
            }

            @Override
            public void onFailure(String msg) {
                // On failure no row is written, but the dialog still closes and the tabs are still
                // built so the screen is usable.
                super.onFailure(msg);
                dialog.dismiss();
                initView();
            }
        });
    }

    /**
     * 下载
     *
     * @param downloadMsgBean
     */
    private void downLoad(DownloadMsgBean downloadMsgBean, String bucket) {
        dialog.dismiss();
        // For example a name of "plan" and suffix "pdf" give "plan.pdf", saved under the public
        // "jst" directory.
        String fileName = folderBean.getName() + "." + folderBean.getSuffixName();
        //创建文件
        File mGridRootDir = Environment.getExternalStoragePublicDirectory("jst");
        if (!mGridRootDir.exists()) {
            mGridRootDir.mkdirs();
        }
        File mUrlFile = new File(Environment.getExternalStoragePublicDirectory("jst"), fileName);
        DbManager db = JstApplication.getApplication().getDB();
        DownLoadBean bean = null;
        //查找是否有记录
        try {
            // Looks for an earlier row with the same file id; a DbException is only printed and
            // leaves bean null, so a fresh row is inserted.
            bean = db.selector(DownLoadBean.class).where("fileId", "=", folderBean.getFileId()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // New rows start at state 0 with offset 0; the id prefix plus System.nanoTime keeps ids
        // apart for rows made in a row.
        if (bean == null) {
            DownLoadBean downLoadBean = new DownLoadBean();
            downLoadBean.setId("下载_" + System.nanoTime());
            downLoadBean.setFile(mUrlFile.getAbsolutePath());
            downLoadBean.setFileId(folderBean.getFileId());
            downLoadBean.setFileName(fileName);
            downLoadBean.setBucket(bucket);
            downLoadBean.setEditTime(folderBean.getEditTime());
            downLoadBean.setState(0);
            downLoadBean.setTag(tag);
            downLoadBean.setBegin(0);
            downLoadBean.setType(mode);
            downLoadBean.setUrl(downloadMsgBean.getUrl());
            try {
                db.saveBindingId(downLoadBean);
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            // A changed edit time means the server file changed, so the old row is deleted and
            // replaced with one starting at offset 0; an unchanged edit time keeps the old row and
            // its progress.
            if (!bean.getEditTime().equals(folderBean.getEditTime())) {
                try {
                    db.delete(bean);
                    DownLoadBean downLoadBean = new DownLoadBean();
                    downLoadBean.setId("下载_" + System.nanoTime());
                    downLoadBean.setFile(mUrlFile.getAbsolutePath());
                    downLoadBean.setFileId(folderBean.getFileId());
                    downLoadBean.setFileName(fileName);
                    downLoadBean.setBucket(bucket);
                    downLoadBean.setEditTime(folderBean.getEditTime());
                    downLoadBean.setState(0);
                    downLoadBean.setTag(tag);
                    downLoadBean.setBegin(0);
                    downLoadBean.setType(mode);
                    downLoadBean.setUrl(downloadMsgBean.getUrl());
                    db.saveBindingId(downLoadBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }
        // Built only after the row is saved, so the fragments can read it from the database.
        initView();
    }


    private void initView() {
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Each page is a DownLoadFrag built from its index, 0 or 1.
                return DownLoadFrag.getInstance(i);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });

        tabLayout.setTabIndicatorFullWidth(false);
        //绑定TabLayout、ViewPager 自动帮做tab和页面之间的联动
        //注意:setupWithViewPager内部会判断页面pageradapter是否为空，
        //      在不是空的情况下，会自动从pageradapter中取出页卡名称设置给tab
        tabLayout.setupWithViewPager(pager);
        pager.setCurrentItem(mode, true);
    }

    /**
     * 获取临时凭证
     */
    private void getSTSOssClient() {
        // Stays open until one of the paths below dismisses it.
        showPgDialog("加载中...");
        HashMap<String, Object> params = new HashMap<>();
        ConstructionApiCaller<DownloadMsgBean> caller = new ConstructionApiCaller<>("/Api/Doc/File/GetSTSOssClient", new TypeToken<ReponseModel<DownloadMsgBean>>() {
        }.getType());
        caller.call(params, new ApiCallback<DownloadMsgBean>() {
            @Override
            public void onSuccess(DownloadMsgBean data) {
                OSSStsTokenCredentialProvider stsProvider = new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken());
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(30 * 1000); // 连接超时
                conf.setSocketTimeout(30 * 1000); // socket超时
                conf.setMaxConcurrentRequest(20); // 最大并发请求数
                conf.setMaxErrorRetry(5); // 失败后最大重试次数
                // The client signs its requests with the temporary key, secret and token from the
                // response.
                oss = new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", stsProvider, conf);
                if (folderBean == null) {
                    dialog.dismiss();//初始化之后关闭加载框
                    initView();//初始化view
                } else {
                    if (mode == 0) {
                        // The bucket from this response is passed down and stored on every row
                        // written.
                        getDownloadFileOssUrl(data.getBucket());
                    } else {
                        getIsUpload(data.getBucket());//从上传列表提取文件信息
                    }
                }
                // Turns on the OSS SDK's own logging.
                OSSLog.enableLog();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Only the dialog closes here: initView is not called and oss stays null.
                dialog.dismiss();
            }
        });
    }

    /**
     * 查询上传列表中的文件是否可上传
     */
    private void getIsUpload(String bucket) {
        // One server check per file is started without waiting, so replies can arrive in any
        // order; finalI keeps each reply tied to its own list item.
        for (int i = 0; i < mUpList.size(); i++) {
            LocalMedia localMedia = mUpList.get(i);
            String fileName;
            // The compressed copy is used only when the media is marked compressed and the path is
            // not empty; otherwise the original path.
            if (localMedia.isCompressed() && !TextUtils.isEmpty(localMedia.getCompressPath())) {
                fileName = new File(localMedia.getCompressPath()).getName();
            } else {
                fileName = new File(localMedia.getPath()).getName();
            }
            Map<String, Object> params = new HashMap<>();
            params.put("FileName", fileName);//从文件目录中截取文件名称
            // A belonging type of 0 is sent as 2; the same mapping is used for every upload row.
            params.put("BelongingType", folderBean.getBelongingType() == 0 ? 2 : folderBean.getBelongingType());
            params.put("BizId", TextUtils.isEmpty(folderBean.getId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getId());
            int finalI = i;
            ConstructionApiCaller<EmptyModel> caller = new ConstructionApiCaller<>("/Api/Doc/RepositoryMobile/GetWhetherUploadFile", new TypeToken<ReponseModel<EmptyModel>>() {
            }.getType());
            caller.call(params, new ApiCallback<EmptyModel>() {
                @Override
                public void onSuccess(EmptyModel data) {
                    // Accepted by the server: go on as a normal upload with state 0.
                    getOssServiceFileId(bucket, finalI, 0);
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // A failure with exactly this same-name message is saved as a state-4 row; any
                    // other failure just counts the file as done with no row.
                    if (msg.equals("此位置已经包含同名文件")) {
                        getOssServiceFileId(bucket, finalI, 4);
                    } else if (++done == mUpList.size()) {
                        dialog.dismiss();
                        initView();
                    }
                }
            });
        }
    }

    /**
     * 创建上传对象
     *
     * @param bucket
     * @param finalI
     */
    private void getOssServiceFileId(String bucket, int finalI, int state) {
        // Rebuilds the source path and name with the same compressed-or-original rule as
        // getIsUpload, so the names match.
        LocalMedia localMedia = mUpList.get(finalI);
        String src = "";
        String fileName = "";
        if (localMedia.isCompressed() && !TextUtils.isEmpty(localMedia.getCompressPath())) {
            src = localMedia.getCompressPath();
            fileName = new File(localMedia.getCompressPath()).getName();
        } else {
            src = localMedia.getPath();
            fileName = new File(localMedia.getPath()).getName();
        }
        String finalFileName = fileName;
        String finalSrc = src;
        DbManager db = JstApplication.getApplication().getDB();
        DownLoadBean bean = null;
        try {
            // Upload rows are found by file name, mode and the target folder id, which is stored
            // in the fileId column.
            bean = db.selector(DownLoadBean.class).where("fileName", "=", finalFileName).and("type", "=", mode)
                    .and("fileId", "=", TextUtils.isEmpty(folderBean.getId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getId()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // State 4 marks a name clash: an existing row is reused, otherwise a new one with an empty
        // URL is made, and saveOrUpdate inserts or overwrites it.
        if (state == 4) {
            if (bean == null) {
                bean = new DownLoadBean();
                bean.setId("上传_" + System.nanoTime());
                bean.setFileId(TextUtils.isEmpty(folderBean.getId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getId());
                bean.setFileName(finalFileName);
                bean.setBucket(bucket);
                bean.setTag(tag);
                bean.setBegin(0);
                bean.setBelongingType(folderBean.getBelongingType() == 0 ? 2 : folderBean.getBelongingType());
                bean.setProjectId(TextUtils.isEmpty(folderBean.getProjectId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getProjectId());
                bean.setUrl("");
            }
            bean.setState(4);
            bean.setType(mode);
            bean.setFile(finalSrc);
            try {
                db.saveOrUpdate(bean);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Each file reaches exactly one increment of done on every path, so the tabs are built
            // once after the last file finishes.
            if (++done == mUpList.size()) {
                dialog.dismiss();
                initView();
            }
        } else {
            // No earlier row: ask the server for a target object for this file name, and only then
            // save the row.
            if (bean == null) {//key=上传文件名
                Map<String, Object> params = new HashMap<>();
                params.put("BizCode", "ProjectKnowledgeBase");
                params.put("FileName", finalFileName);
                params.put("projectId", TextUtils.isEmpty(folderBean.getProjectId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getProjectId());
                ConstructionApiCaller<String> caller = new ConstructionApiCaller<>("/Api/Doc/File/GetOssServiceFileId", new TypeToken<ReponseModel<String>>() {
                }.getType());
                caller.call(params, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        DownLoadBean downLoadBean = new DownLoadBean();
                        downLoadBean.setId("上传_" + System.nanoTime());
                        downLoadBean.setFileId(TextUtils.isEmpty(folderBean.getId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getId());
                        downLoadBean.setFileName(finalFileName);
                        downLoadBean.setBucket(bucket);
                        downLoadBean.setState(0);
                        downLoadBean.setBegin(0);
                        downLoadBean.setTag(tag);
                        downLoadBean.setType(mode);
                        downLoadBean.setBelongingType(folderBean.getBelongingType() == 0 ? 2 : folderBean.getBelongingType());
                        downLoadBean.setProjectId(TextUtils.isEmpty(folderBean.getProjectId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getProjectId());
                        downLoadBean.setFile(finalSrc);
                        // The string returned by the server is kept as the row's URL.
                        downLoadBean.setUrl(data);
                        try {
                            db.save(downLoadBean);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (++done == mUpList.size()) {
                            dialog.dismiss();
                            initView();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // A failed request still counts toward done so the dialog can close.
                        if (++done == mUpList.size()) {
                            dialog.dismiss();
                            initView();
                        }
                    }
                });
            } else {
                // An existing row is reset to state 0 and pointed at the current source file and
                // folder, then updated in place.
                bean.setState(0);
                bean.setType(mode);
                bean.setFile(finalSrc);
                bean.setFileId(TextUtils.isEmpty(folderBean.getId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getId());
                bean.setBelongingType(folderBean.getBelongingType() == 0 ? 2 : folderBean.getBelongingType());
                bean.setProjectId(TextUtils.isEmpty(folderBean.getProjectId()) ? "00000000-0000-0000-0000-000000000000" : folderBean.getProjectId());
                try {
                    db.update(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (++done == mUpList.size()) {
                    dialog.dismiss();
                    initView();
                }
            }
        }
    }
}
