/*
 * Shows one image in a zoomable PhotoView, either from a URL extra or from a project cloud-disk
 * entry, with actions to rotate, share with a QR watermark, delete and rename. For cloud-disk
 * entries, getData fetches the file detail and checks the local download table. A stored copy is
 * shown directly; otherwise getSTSOssClient gets temporary credentials and builds the OSS client,
 * getDownloadFileOssUrl gets the object key, and downLoad writes the object under the public "jst"
 * folder, records it in the database and displays it. A progress dialog opened with showPgDialog
 * stays up across this chain and is closed on its outcomes. Delete and rename both post
 * FolderAddSuc after success.
 */
package com.lordetor.construction.activity.clouddisk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ImageUtil;
import com.lordetor.common.utils.KeyBoardUtil;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.common.view.DarkDialog;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.DownLoadBean;
import com.lordetor.construction.activity.module.DownloadMsgBean;
import com.lordetor.construction.activity.module.FileDetailBean;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.event.FolderAddSuc;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.luck.picture.lib.photoview.PhotoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils supplies the layout from ContentView, fills the ViewInject fields and wires the Event
 * methods as click handlers, so the toolbar actions have no explicit listeners here.
 */
@ContentView(R.layout.act_file_detail)
public class FileDetailActivity extends BaseActivity {
    @ViewInject(R.id.img_pv)
    PhotoView imgPv;
    private TextView txtTitle2;
    /**
     * Built in getSTSOssClient; downLoad(DownLoadBean) reaches it only after that step.
     */
    private OSS oss;
    private DbManager db;
    /**
     * Value 4 means the image comes from the "url" extra; any other value, default 0, means a
     * cloud-disk entry. It is also stored as the download record's tag.
     */
    private int flag;
    /**
     * Assigned only when GetFileDetailed succeeds, so it is null before then; the right toolbar
     * button passes it to the info dialog.
     */
    private FileDetailBean fileDetailBean;
    /**
     * Read from the "doc" extra and dereferenced in onCreate for every flag, so the extra must be
     * present even when flag is 4.
     */
    private FolderBean doc;
    @ViewInject(R.id.act_photo_op_ror)
    TextView txtRor;
    @ViewInject(R.id.act_photo_op_delete)
    TextView txtDel;
    @ViewInject(R.id.act_photo_op_rename)
    TextView txtRename;
    @ViewInject(R.id.act_photo_op_share)
    TextView txtShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the flag branch because it assigns imgRight, which the branch then shows
        // or hides.
        setCustomActionBar();
        db = JstApplication.getApplication().getDB();
        flag = getIntent().getIntExtra("flag", 0);
        doc = (FolderBean) getIntent().getSerializableExtra("doc");
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        // Delete and rename start disabled at 40% opacity and are turned back on below only for
        // the entry's own resources.
        txtDel.setEnabled(false);
        txtDel.setAlpha(0.4f);
        txtRename.setEnabled(false);
        txtRename.setAlpha(0.4f);
        if (flag == 4) {
            //来源保存批注
            imgRight.setVisibility(View.GONE);
            String url = getIntent().getStringExtra("url");
            Glide.with(this).load(url).into(imgPv);
        } else {
            //网盘来源
            imgRight.setVisibility(View.VISIBLE);
            getData();
        }
        // This check runs for both sources, including the URL case.
        if (doc.getRourceType() == 1) {
            //自有资源
            txtDel.setEnabled(true);
            txtDel.setAlpha(1);
            txtRename.setEnabled(true);
            txtRename.setAlpha(1);
        }
    }

    @Event(R.id.act_photo_op_share)
    private void share(View view) {
        // Only a plain bitmap or the first frame of a GIF can be shared. Any other drawable, or
        // none while the image is still loading, yields null and the user is asked to wait.
        Drawable drawable = imgPv.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : drawable instanceof GifDrawable ? ((GifDrawable) drawable).getFirstFrame() : null;
        if (bitmap == null) {
            ToastUtil.info("尚未下载完成，请等待");
            return;
        }
        // The QR code is scaled to 150 by 150 pixels and stamped 5 pixels in from the image's
        // top-left corner.
        Bitmap qr = BitmapFactory.decodeResource(getResources(), R.drawable.download_qrcode);
        qr = ImageUtil.scaleWithWH(qr, 150, 150);

        bitmap = ImageUtil.createWaterMaskLeftTop(this, bitmap, qr, 5, 5);
        if (bitmap == null) {
            return;
        }
        // The share sheet offers QQ, WeChat and DingTalk; every listener callback is empty, so no
        // start, result, error or cancel is reported.
        new ShareAction(this).withMedia(new UMImage(this, bitmap))
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.DINGTALK)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    @Event(R.id.act_photo_op_ror)
    private void rotate(View view) {
        // Each tap turns the view 90 degrees counter-clockwise. This rotates the view only, not
        // the drawable's bitmap that share reads.
        imgPv.setRotationBy(-90);
    }

    @Event(R.id.act_photo_op_delete)
    private void delete(View view) {
        showDelDialog();
    }

    private void showDelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除");
        // A type of 1 marks a folder, so the warning says its contained files are deleted too.
        if (doc.getType() == 1) {
            builder.setMessage("该操作将删除此文件夹及文件夹下所有文件，是否继续？");
        } else {
            builder.setMessage("是否删除该文件？");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                del();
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
     * Sends the single id as a one-element list, under FolderIds for a folder or Ids for a file,
     * together with the project id. On success it posts FolderAddSuc and closes the screen, since
     * the shown item no longer exists.
     */
    private void del() {
        showPgDialog("正在删除，请等待...");
        Map<String, Object> map = new HashMap<>();
        List<String> ids = new ArrayList<>();
        List<String> folderIds = new ArrayList<>();
        List<String> list = new ArrayList<>();
        map.put("SProjectId", doc.getSProjectId());
        String url;
        if (doc.getType() == 1) {
            //文件夹
            folderIds.add(doc.getId());
            map.put("FolderIds", folderIds);
            url = "/Api/Doc/RepositoryMobile/FolderFileDel";
        } else {
            //文件
            ids.add(doc.getId());
            map.put("Ids", ids);
            url = "/Api/Doc/RepositoryMobile/FileDel";
        }
        new ConstructionApiCaller(url, new TypeToken<ReponseModel<List<EmptyModel>>>() {
        }.getType()).call(map, new ApiCallback<List<EmptyModel>>() {
            @Override
            public void onSuccess(List<EmptyModel> emptyModels) {
                // dialog is the progress dialog opened by showPgDialog at the start of del.
                dialog.dismiss();
                ToastUtil.info("删除成功");
                EventBus.getDefault().post(new FolderAddSuc());

                finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                dialog.dismiss();
            }
        });
    }

    @Event(R.id.act_photo_op_rename)
    private void rename(View view) {
        showRename();
    }

    /**
     * Pre-fills the current name and selects it all, so typing replaces it. The edit is focused
     * and the keyboard is opened 200 ms later.
     */
    private void showRename() {
        View dlg_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dlg_input, null);
        EditText edit = (EditText) dlg_view.findViewById(R.id.dlg_input_edit);
        edit.setText(doc.getName());
        edit.selectAll();
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle("重命名")
                .setView(dlg_view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyName(edit.getText().toString(), dialog);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // An AlertDialog with a custom view otherwise sets FLAG_ALT_FOCUSABLE_IM, which keeps the
        // soft keyboard from showing for the EditText.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs however the dialog closes, through either button or back, so the keyboard
                // never outlives it.
                KeyBoardUtil.hintKeyBoard(getApplicationContext());
            }
        });
        edit.requestFocus();
        edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.openKeyBoard(getApplicationContext(), edit);
            }
        }, 200);

    }

    /**
     * Closes the input dialog before showing progress, then sends the text exactly as typed with
     * the entry id and project id. Unlike delete, success leaves this screen open and only posts
     * FolderAddSuc.
     */
    private void modifyName(String s, DialogInterface dialogInterface) {

        dialogInterface.dismiss();
        showPgDialog("正在修改，请等待...");
        Map<String, Object> map = new HashMap<>();
        map.put("NewName", s);
        map.put("RffId", doc.getId());
        map.put("SProjectId", doc.getSProjectId());

        String url = "";
        if (doc.getType() == 1) {
            //文件夹
            url = "/Api/Doc/RepositoryMobile/FolderRename";
        } else {
            //文件
            url = "/Api/Doc/RepositoryMobile/FileRename";
        }
        new ConstructionApiCaller(url, new TypeToken<ReponseModel<FolderBean>>() {
        }.getType()).call(map, new ApiCallback<FolderBean>() {
            @Override
            public void onSuccess(FolderBean folderBean) {
                dialog.dismiss();
                ToastUtil.info("修改成功");
                EventBus.getDefault().post(new FolderAddSuc());

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                dialog.dismiss();
            }
        });
    }

    private Bitmap getBitmap() {
        return null;
    }

    /**
     * Loads details by entry id, then looks up the first local download row with the same file id.
     * A hit shows the stored file path and ends the progress. A miss starts the credential and
     * download chain, which keeps the progress open. A DbException is only printed and counts as a
     * miss. The detail is kept in fileDetailBean in both cases.
     */
    private void getData() {
        showPgDialog("加载中....");
        Map<String, Object> map = new HashMap<>();
        map.put("Id", doc.getId());
        new ConstructionApiCaller("/Api/Doc/RepositoryMobile/GetFileDetailed", new TypeToken<ReponseModel<FileDetailBean>>() {
        }.getType()).call(map, new ApiCallback<FileDetailBean>() {
            @Override
            public void onSuccess(FileDetailBean fileDetailBean) {
                DownLoadBean bean = null;
                try {
                    bean = db.selector(DownLoadBean.class).where("fileId", "=", fileDetailBean.getFileId()).findFirst();
                } catch (DbException e) {
                    e.printStackTrace();
                }


                if (bean != null) {
                    Glide.with(FileDetailActivity.this).load(bean.getFile()).into(imgPv);
                    dialog.dismiss();
                } else {
                    getSTSOssClient();
                }
                FileDetailActivity.this.fileDetailBean = fileDetailBean;

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                dialog.dismiss();
            }
        });
    }

    private void getSTSOssClient() {
        // The request sends an empty map; the server returns the credentials and bucket for the
        // current session.
        showPgDialog("加载中...");
        HashMap<String, Object> map = new HashMap<>();
        new ConstructionApiCaller("/Api/Doc/File/GetSTSOssClient", new TypeToken<ReponseModel<DownloadMsgBean>>() {
        }.getType()).call(map, new ApiCallback<DownloadMsgBean>() {
            @Override
            public void onSuccess(DownloadMsgBean ossClientData) {
                // The access key id, secret and security token from the server form the temporary
                // STS credentials for the OSS client.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                        ossClientData.getAccessKeyId(), ossClientData.getAccessKeySecret(),
                        ossClientData.getSecurityToken());
                ClientConfiguration conf = new ClientConfiguration();
                // 30 * 1000 gives 30000 ms, so connect and socket timeouts are 30 seconds each; at
                // most 20 concurrent requests and 5 retries per failed request.
                conf.setConnectionTimeout(30 * 1000); // 连接超时
                conf.setSocketTimeout(30 * 1000); // socket超时
                conf.setMaxConcurrentRequest(20); // 最大并发请求数
                conf.setMaxErrorRetry(5); // 失败后最大重试次数
                oss = new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);

                // The bucket from this response is carried into the download record, while the
                // object key comes from the next request.
                getDownloadFileOssUrl(ossClientData.getBucket());
                OSSLog.enableLog();//打开日志
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the server for the object key of this entry within its project; the key arrives in
     * DownloadMsgBean's url field.
     */
    private void getDownloadFileOssUrl(String bucket) {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", doc.getId());
        // A blank project id is replaced with a fixed constant id before sending.
        map.put("PId", TextUtils.isEmpty(doc.getSProjectId()) ?
                "00000000-0000-0000-0000-000000000000" : doc.getSProjectId());
        new ConstructionApiCaller("/Api/Doc/RepositoryMobile/GetDownloadFileOssUrl", new TypeToken<ReponseModel<DownloadMsgBean>>() {
        }.getType()).call(map, new ApiCallback<DownloadMsgBean>() {
            @Override
            public void onSuccess(DownloadMsgBean downloadMsgBean) {
                downLoad(downloadMsgBean, bucket);
            }

            @Override
            public void onFailure(String message) {
                dialog.dismiss();
                super.onFailure(message);
            }
        });

    }

    /**
     * The target name is name + "." + suffix inside the public "jst" directory, which is created
     * first if absent. For example, name "plan" and suffix "jpg" give "jst/plan.jpg".
     */
    private void downLoad(final DownloadMsgBean downloadMsgBean, String bucket) {
        String fileName = doc.getName() + "." + doc.getSuffixName();
        File docPath = Environment.getExternalStoragePublicDirectory("jst");
        if (!docPath.exists()) {
            docPath.mkdirs();
        }
        File realFile = new File(Environment.getExternalStoragePublicDirectory("jst"), fileName);
        // Rejects names that resolve outside the folder; for example, name "../x" with suffix
        // "jpg" gives a canonical path above "jst". The load then stops with the progress closed.
        if (!isInsideFolder(docPath, realFile)) {
            dialog.dismiss();
            return;
        }
        // An older file at the same path is removed so the new download replaces it.
        if (realFile.exists()) {
            realFile.delete();
        }
        final DownLoadBean downLoadBean = new DownLoadBean();

        // The record id is the "下载" prefix, an underscore and System.nanoTime(), which differs
        // from call to call.
        String id = "下载" + "_" + System.nanoTime();
        downLoadBean.setId(id);
        downLoadBean.setFile(realFile.getAbsolutePath());
        downLoadBean.setFileId(doc.getFileId());
        downLoadBean.setFileName(fileName);
        downLoadBean.setBucket(bucket);
        downLoadBean.setEditTime(doc.getEditTime());

        // State, begin and type start at 0, and initView changes the state to 5 once the file is
        // written and shown. The screen's flag is kept as the tag.
        downLoadBean.setState(0);
        downLoadBean.setTag(flag);
        downLoadBean.setBegin(0);
        downLoadBean.setType(0);
        downLoadBean.setUrl(downloadMsgBean.getUrl());
        try {
            // saveBindingId inserts the row and binds the generated id back to the bean. A
            // database error is only printed, and the download still proceeds.
            db.saveBindingId(downLoadBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        downLoad(downLoadBean);

    }


    /**
     * Adding the separator before the prefix check stops a sibling such as "jst2/a.jpg" from
     * passing as inside "jst". Canonical paths resolve ".." segments, and any IOException counts
     * as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches the object by bucket and key with the OSS client from getSTSOssClient. The success
     * callback hands display back to the main thread through runOnUiThread.
     */
    private void downLoad(final DownLoadBean downLoadBean) {
        final File realFile = new File(downLoadBean.getFile());
        GetObjectRequest get = new GetObjectRequest(downLoadBean.getBucket(), downLoadBean.getUrl());

        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The whole object is read into one buffer sized by the content length. A read may
                // return fewer bytes, so the loop continues at readCount until the length is
                // reached, the stream ends or an exception occurs. For example, length 1000 with
                // reads of 600 and then 400 ends at readCount 1000.
                long length = result.getContentLength();
                byte[] buffer = new byte[(int) length];
                int readCount = 0;
                while (readCount < length) {
                    try {

                        int read = result.getObjectContent().read(buffer, readCount, (int) (length - readCount));
                        if (read < 0) {
                            break;
                        }
                        readCount += read;

                    } catch (Exception e) {
                        OSSLog.logInfo(e.toString());
                        break;
                    }
                }
                // The stream is closed before the completeness check, so both the short and the
                // complete paths release it.
                IOUtils.safeClose(result.getObjectContent());
                if (readCount < length) {//读取中断，不保存残缺文件
                    dialog.dismiss();
                    return;
                }
                try {
                    // try-with-resources closes the output stream. If writing fails, the catch
                    // below deletes the partial file and ends the progress.
                    try (FileOutputStream fout = new FileOutputStream(realFile)) {
                        fout.write(buffer);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView(downLoadBean);
                        }
                    });
                } catch (Exception e) {
                    OSSLog.logInfo(e.toString());
                    realFile.delete();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // serviceException is null when the failure is on the client side
                if (serviceException != null) {
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Client and service failures both just close the progress; no message is shown to
                // the user.
                dialog.dismiss();
            }
        });

    }

    /**
     * Closes the progress, saves the record with state 5, and then loads the written file into the
     * view with Glide. A database error is only printed.
     */
    private void initView(DownLoadBean downLoadBean) {
        dialog.dismiss();
        downLoadBean.setState(5);
        try {
            db.update(downLoadBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        Glide.with(this).load(downLoadBean.getFile()).into(imgPv);
    }

    /**
     * Delegates unchanged to showType1.
     */
    private void showDesc(FileDetailBean fileDetailBean) {
        showType1(fileDetailBean);
    }

    /**
     * Fills the dark info dialog and formats dates as yyyy-MM-dd HH:mm:ss, with a null date shown
     * blank. Any exception while filling, such as fileDetailBean still being null before details
     * arrive, makes it return without showing the dialog.
     */
    private void showType1(FileDetailBean fileDetailBean) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        View dlg_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dlg_show_desc_dark_2, null);
        try {
            ((TextView) dlg_view.findViewById(R.id.dlg_file_name)).setText(doc.getName());
            ((TextView) dlg_view.findViewById(R.id.dlg_file_date_upload)).setText(fileDetailBean.getEditTime() == null ? "" : format.format(fileDetailBean.getEditTime()));
            ((TextView) dlg_view.findViewById(R.id.dlg_file_path)).setText(fileDetailBean.getWBSName());
            ((TextView) dlg_view.findViewById(R.id.dlg_file_username)).setText(fileDetailBean.getCreateUserName());
            ((TextView) dlg_view.findViewById(R.id.dlg_file_location)).setText(fileDetailBean.getAddress());
            ((TextView) dlg_view.findViewById(R.id.dlg_file_date_create)).setText(fileDetailBean.getCreateTime() == null ? "" : format.format(fileDetailBean.getCreateTime()));
            Dialog msgDialog = new DarkDialog(this);
            msgDialog.setContentView(dlg_view);
            // A transparent background and zero dim keep the image visible behind the info panel.
            msgDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_trans);
            msgDialog.getWindow().setDimAmount(0);
            msgDialog.show();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Replaces the action bar with a custom view and assigns the imgLeft, txtTitle, txtTitle2 and
     * imgRight fields. Left finishes the screen and right opens the info dialog with the current
     * fileDetailBean.
     */
    private void setCustomActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View customNav = LayoutInflater.from(this).inflate(R.layout.view_actionbar_photo_detail, null);
        imgLeft = (ImageView) customNav.findViewById(R.id.view_actionbar_left);
        txtTitle = (TextView) customNav.findViewById(R.id.view_actionbar_title);
        txtTitle2 = (TextView) customNav.findViewById(R.id.view_actionbar_title2);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgRight = (ImageView) customNav.findViewById(R.id.view_actionbar_right);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDesc(fileDetailBean);
            }
        });
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(customNav, lp);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        //set background
        Toolbar parent = (Toolbar) customNav.getParent();
        parent.setBackground(customNav.getBackground());
        //消除左右padding
        parent.setContentInsetsAbsolute(0, 0);
        if (Build.VERSION.SDK_INT >= 21) {
            //去除阴影
            getSupportActionBar().setElevation(0);
        }
    }
}
