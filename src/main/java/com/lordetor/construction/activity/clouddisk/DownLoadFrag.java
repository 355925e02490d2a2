/*
 * Shows one cloud-disk transfer list, either downloads (type 0) or uploads (type 1), backed by
 * DownLoadBean rows in the xUtils database and run as Alibaba OSS async get or put tasks. On view
 * creation the rows of the chosen type are split into running and done lists, rows in state 0 are
 * started, and loadData rebuilds the adapter list as a running header, running rows, a done header
 * and done rows. Progress callbacks write size, speed and state into the shared bean and the
 * database, then post list refreshes to the RecyclerView's thread. failed returns a bean to paused
 * state 2 and to the running list. Each started task is kept in tasks so the pause actions and
 * onDestroy can cancel it, and cancellations are not reported as failures.
 */
package com.lordetor.construction.activity.clouddisk;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.DateUtil;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.DownLoadBean;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.event.FolderAddSuc;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.FileOpenUtils;
import com.lordetor.construction.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
    云盘 下载和传输列表实现
*/
@ContentView(R.layout.fragment_down_load)
public class DownLoadFrag extends BaseFragment {


    /**
     * Read once from the fragment arguments; it filters the database query and is copied onto the
     * two header rows.
     */
    private int type; //类型(0下载、1上传)
    private DownLoadAdapter mAdapter;
    private DbManager db;
    /**
     * Adapter-backed list rebuilt by loadData; positions passed to the click listener index this
     * list, including the header rows with state 6 and 7.
     */
    private List<DownLoadBean> mList =new ArrayList<>();
    /**
     * Rows loaded with any state other than 4 or 5; this list feeds the running header's count and
     * is what the start-all and pause-all actions walk.
     */
    private List<DownLoadBean> mRunningList =new ArrayList<>();
    /**
     * Finished rows with state 4 or 5; failed moves a bean back out of here if it had already
     * arrived.
     */
    private List<DownLoadBean> mDoneList = new ArrayList<>();
    /**
     * Live OSS task per bean, so a pause can cancel that bean's exact request.
     */
    private Map<DownLoadBean, OSSAsyncTask> tasks = new HashMap<>();
    @ViewInject(R.id.data_rv)
    RecyclerView dataRv;
    @ViewInject(R.id.frag_download_title)
    TextView txtTitle;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is null unless the fragment was built through getInstance, so that
        // factory is the expected way to create it.
        type = getArguments().getInt("type");
        db = JstApplication.getApplication().getDB();
        initAdapter();
    }

    private void initAdapter() {
        if (type == 0) {
            txtTitle.setVisibility(View.VISIBLE);
            // Only the download list shows a target folder line, built from the public external
            // directory named "jst".
            txtTitle.setText("文件下载至："+"手机" + " > " + Environment.getExternalStoragePublicDirectory("jst").getAbsolutePath());
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_sep);
        itemDecoration.setDrawable(drawable);
        dataRv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        dataRv.addItemDecoration(itemDecoration);
        // The adapter is given mList itself; loadData passes it again through setData after each
        // rebuild.
        mAdapter = new DownLoadAdapter(getContext(), mList,type);
        dataRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new DownLoadAdapter.OnItemClickListener() {
            @Override
            public void stopClick(int position) {
                // Toggles one row: state 2 restarts a transfer of the row's own type and marks it
                // 1, state 1 cancels its task and marks it 2, and state 5 opens the finished file.
                if (mList.get(position).getState() == 2) {
                    if (mList.get(position).getType() == 0) {
                        downLoad(mList.get(position));
                    } else {
                        upload(mList.get(position));
                    }
                    // Set after starting so the row reads as running before the first progress
                    // callback arrives.
                    mAdapter.getList().get(position).setState(1);
                } else if (mList.get(position).getState() == 1) {
                    // A row restored from the database in state 2 has no task until it is
                    // restarted, hence the null check. The cancel surfaces as a cancelled
                    // ClientException, which the failure callbacks skip, so no failure toast
                    // appears.
                    if (tasks.get(mList.get(position)) != null)
                        tasks.get(mList.get(position)).cancel();
                    mList.get(position).setState(2);
                    mAdapter.notifyItemChanged(position);
                } else if (mList.get(position).getState() == 5) {
                    showFile(mList.get(position));
                }
            }

            @Override
            public void allClick(int position, int state) {
                // State 0 starts every running row; any other value cancels each row's task, sets
                // it to 2 and saves it.
                for (int i = 0; i < mRunningList.size(); i++) {
                    // Started rows are set to 0 here, not 1; their own progress callbacks switch
                    // them to 1.
                    if (state == 0) {
                        mRunningList.get(i).setState(0);
                        if (mRunningList.get(i).getType() == 0) {
                            downLoad(mRunningList.get(i));
                        } else {
                            upload(mRunningList.get(i));
                        }

                    } else {
                        if (tasks.get(mRunningList.get(i)) != null)
                            tasks.get(mRunningList.get(i)).cancel();
                        mRunningList.get(i).setState(2);
                        try {
                            db.update(mRunningList.get(i));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only the pause-all case redraws the list here; mList holds the same bean objects
                // as mRunningList, so the states set above are what the adapter shows.
                if (state == 2) {
                    for (DownLoadBean bean : mList) {
                        if (bean.getState() == 0)
                            bean.setState(2);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showClick(int position) {
                if (mList.get(position).getState() == 5)
                    showFile(mList.get(position));
            }

            @Override
            public void delClick(int position) {
                // Deletion is offered only for rows in state 4; state 5 rows open through
                // showClick instead.
                if (mList.get(position).getState() == 4)
                    showDelDialog(mList.get(position),position);
            }
        });
        // Clearing first keeps a repeated call from duplicating rows.
        mRunningList.clear();
        mDoneList.clear();
        try {
            List<DownLoadBean> list = db.selector(DownLoadBean.class).where("type", "=", type).findAll();
            if (list != null) {
                for (DownLoadBean bean : list) {
                    // Every unfinished row is listed, but only state 0 is started automatically;
                    // onDestroy saves interrupted transfers as 2, so they come back paused and
                    // wait for a tap.
                    if (bean.getState() == 5 || bean.getState() == 4) {
                        mDoneList.add(bean);
                    } else {
                        mRunningList.add(bean);
                        if (bean.getState() == 0) {
                            if (bean.getType() == 0) {
                                downLoad(bean);
                            } else {
                                upload(bean);
                            }
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Built only after both lists are filled so the header counts match them.
        loadData();

    }
    /**
     * 删除文件对话框
     */
    private void showDelDialog(final DownLoadBean bean, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("删除");

        // Type 1 rows get a stronger warning text; both branches end in the same removal.
        if (bean.getType()==1){
            builder.setMessage("该操作将删除此文件，是否继续？");
        }else {
            builder.setMessage("是否删除该文件？");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes by the position captured when the dialog opened, from the adapter's
                // list, then lowers the done header's count by one.
                mAdapter.getList().remove(position);
                // This loop variable shadows the bean parameter only inside the loop, so the
                // database delete below still targets the parameter.
                for (DownLoadBean bean: mAdapter.getList()){
                    if (bean.getState()==7){
                        bean.setNum(bean.getNum()-1);
                    }
                }
                mAdapter.notifyDataSetChanged();
                try {
                    // A failed delete is only logged; the row stays in the database and will be
                    // listed again on the next load.
                    db.delete(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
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

    /**
     * 显示文件
     *
     * @param bean
     */
    private void showFile(DownLoadBean bean) {
        // A null bean is ignored. getFile holds the local path, used both for the suffix test and
        // for opening.
        if (bean != null) {
            String path = bean.getFile();
            String suffix = FileUtil.getSuffix(path);
            FolderBean l_bean = new FolderBean();
            l_bean.setId(bean.getFileId());
            // The suffix test ignores case, so "PNG" or "Jpeg" also reach the image viewer with
            // flag 4 and the local path as url; videos get flag 2 and only the file id in doc.
            if ("jpg".equalsIgnoreCase(suffix) || "png".equalsIgnoreCase(suffix) || "jpeg".equalsIgnoreCase(suffix)) {
                Intent intent = new Intent(getContext(), FileDetailActivity.class);
                intent.putExtra("flag", 4);
                intent.putExtra("doc", l_bean);
                intent.putExtra("url",bean.getFile());
                startActivity(intent);
            } else if ("mp4".equalsIgnoreCase(suffix) || "flv".equalsIgnoreCase(suffix)) {
                Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("doc", l_bean);
                startActivity(intent);
            } else {
                // Any other suffix, including none, is handed to FileOpenUtils with the local
                // file.
                FileOpenUtils.openFile(getContext(), new File(path));
            }
        }
    }

    /**
     * Rebuilds the display list from scratch: a state-6 header carrying the running count, the
     * running rows, a state-7 header carrying the done count, then the done rows. Example: 2
     * running and 3 done rows give 7 entries, with the done header at index 3.
     */
    private void loadData() {
        mList.clear();
        DownLoadBean bean = new DownLoadBean();
        bean.setState(6);
        bean.setType(type);
        // Header rows are fresh beans on every call; only state, type and num are set on them.
        bean.setNum(mRunningList != null ? mRunningList.size() : 0);
        mList.add(bean);
        if (mRunningList != null && mRunningList.size() > 0) {
            mList.addAll(mRunningList);
        }
        bean = new DownLoadBean();
        bean.setState(7);
        bean.setType(type);
        bean.setNum(mDoneList != null ? mDoneList.size() : 0);
        mList.add(bean);
        if (mDoneList != null && mDoneList.size() > 0) {
            mList.addAll(mDoneList);
        }
        mAdapter.setData(mList);
    }


    /**
     * Holds only the most recently started request; each downLoad call overwrites it.
     */
    private GetObjectRequest get;
    //aliyun 下载操作
    private void downLoad(final DownLoadBean bean){
        final File file = new File(bean.getFile());
        // getUrl() supplies the object key within getBucket(), as GetObjectRequest takes bucket
        // and key.
        get = new GetObjectRequest(bean.getBucket(), bean.getUrl());
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize,
                                   long totalSize) {
                OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: "
                        + totalSize, false);

                // begin and updateTime still hold the previous callback's byte count and time.
                // Example: 200000 bytes before, 700000 now, 500 ms apart gives
                // (700000-200000)*1000/500 = 1000000 bytes per second.
                long begin = bean.getBegin();
                bean.setSize(totalSize);
                bean.setBegin(currentSize);
                long update = Calendar.getInstance().getTimeInMillis();
                long time = bean.getUpdateTime();
                long netSpeed =0;
                // No speed is computed when the total is unknown, when no earlier time is stored
                // (0), or on the final callback, so a finished bean shows speed 0.
                if (totalSize!=0&&time!=0&&currentSize!=totalSize) {
                    try {
                        // Two callbacks in the same millisecond make the divisor zero; the
                        // ArithmeticException is caught and speed falls back to 0.
                        netSpeed = (currentSize - begin) * 1000 / (update - time);//字节/秒
                    }catch (Exception e){
                        netSpeed = 0;
                    }
                }
                bean.setUpdateTime(update);
                bean.setSpeed(netSpeed);
                // Reaching the total marks the bean 5 before onSuccess has written the file; if
                // reading or writing then fails, failed sets it back to 2.
                if (currentSize == totalSize) {
                    bean.setState(5);

                    // The move to the done list waits one second and runs on the view's thread;
                    // the state check keeps a bean that failed in between in the running list, and
                    // remove returning false stops a second add.
                    dataRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //列表只在主线程改动；写文件失败时已回到暂停
                            if (bean.getState() == 5 && mRunningList.remove(bean)) {
                                mDoneList.add(bean);
                            }
                            loadData();
                        }
                    },1000);
                } else {
                    bean.setState(1);
                }
                // Every progress callback saves the bean, so size, offset and state survive a
                // restart.
                try {
                    db.update(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Each callback schedules a redraw three seconds later, skipped once the bean is 5
                // because the completion path calls loadData itself.
                dataRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getState() != 5) {
                            updateData(bean);
                        }
                    }
                },3000);

            }
        });

        // The hosting activity must be a DownLoadActivity, since the OSS client is taken from it
        // by a cast.
        OSSAsyncTask<GetObjectResult> task = ((DownLoadActivity) getActivity()).getOss().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                long length = result.getContentLength();
                // The whole object is read into one in-memory array sized from the content length
                // cast to int; a short read or a stream error ends the loop, and fewer bytes than
                // the length counts as a failure with no file written.
                byte[] buffer = new byte[(int) length];
                int readCount = 0;
                while (readCount < length) {
                    try {
                        int read = result.getObjectContent().read(buffer, readCount, (int) length - readCount);
                        if (read < 0) {
                            break;
                        }
                        readCount += read;
                    } catch (Exception e) {
                        OSSLog.logInfo(e.toString());
                        break;
                    }
                }
                IOUtils.safeClose(result.getObjectContent());
                if (readCount < length) {
                    failed(bean);
                    return;
                }

                // try-with-resources closes the stream even when write throws; a write error goes
                // to failed.
                try (FileOutputStream fout = new FileOutputStream(file)) {
                    fout.write(buffer);
                } catch (Exception e) {
                    OSSLog.logInfo(e.toString());
                    failed(bean);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (serviceException != null) {
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Only failures other than cancellation, which pause and onDestroy cause, reset
                // the row and show a toast.
                if (clientExcepion == null || !clientExcepion.isCanceledException()) {
                    failed(bean);
                }
            }
        });

        // Stored right after the async call returns, so pause can find the task while the transfer
        // is still running.
        tasks.put(bean, task);
    }

    /**
     * Puts the bean back into every list slot whose url equals its url and hands the list to the
     * adapter, so the row redraws with the latest progress values.
     */
    private void updateData(DownLoadBean bean) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUrl().equals(bean.getUrl())) {
                mList.set(i, bean);
            }

        }
        mAdapter.setData(mList);
    }
    //aliyun 上传操作
    private void upload(final DownLoadBean downLoadBean){
        // The third argument is the local file path the SDK reads; the object is stored under
        // getUrl() as key in getBucket().
        PutObjectRequest put = new PutObjectRequest(downLoadBean.getBucket(), downLoadBean.getUrl(), downLoadBean.getFile());
        // 设置CRC64的标识
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 可以通过下面方法设置上传过程的进度，比如进度条
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);


                // Same speed formula as downLoad; unlike there, reaching the total does not move
                // the bean to done, which waits for the server registration after onSuccess.
                long begin = downLoadBean.getBegin();
                downLoadBean.setSize(totalSize);
                downLoadBean.setBegin(currentSize);
                long update = Calendar.getInstance().getTimeInMillis();
                long time = downLoadBean.getUpdateTime();
                long netSpeed =0;
                if (totalSize!=0&&time!=0&&currentSize!=totalSize) {
                    try {
                        netSpeed = (currentSize - begin) * 1000 / (update - time);//字节/秒
                    }catch (Exception e){
                        netSpeed = 0;
                    }
                }
                downLoadBean.setUpdateTime(update);
                downLoadBean.setSpeed(netSpeed);
                if (currentSize == totalSize) {
                    downLoadBean.setState(5);
                } else {
                    downLoadBean.setState(1);
                }
                try {
                    db.update(downLoadBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Same delayed redraw as downloads but after two seconds, skipped once the state
                // is 5.
                dataRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (downLoadBean.getState() != 5) {
                            updateData(downLoadBean);
                        }
                    }
                },2000);

            }
        });
        OSSAsyncTask task = ((DownLoadActivity)getActivity()).getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // An upload only counts as done once the server has registered its OSS key; until
                // then the row stays in the running list.
                folderUploadFileByOssSerivecId(downLoadBean);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (clientExcepion == null || !clientExcepion.isCanceledException()) {
                    failed(downLoadBean);
                }
            }

        });
        tasks.put(downLoadBean, task);
    }

    /**
     * 通知服务端登记已上传到 OSS 的文件
     */
    private void folderUploadFileByOssSerivecId(final DownLoadBean downLoadBean) {
        // Request body: the OSS key as OssServiceId, the file name, and the bean's fileId sent
        // both as FolderId and BizId.
        Map<String,Object> map = new HashMap<>();
        map.put("CreateTime", DateUtil.getTime(downLoadBean.getFile()));
        map.put("BizCode", "EnterpriseDiskCode");
        map.put("OssServiceId", downLoadBean.getUrl());
        map.put("FileName", downLoadBean.getFileName());
        map.put("FolderId", downLoadBean.getFileId());
        // Empty project or file ids are replaced by a fixed constant instead of being sent empty.
        map.put("ProjectId", TextUtils.isEmpty(downLoadBean.getProjectId())?"00000000-0000-0000-0000-000000000000":downLoadBean.getProjectId());
        map.put("BizId", TextUtils.isEmpty(downLoadBean.getFileId())?"00000000-0000-0000-0000-000000000000":downLoadBean.getFileId());
        // tag 0 maps to BelongingType 2; any other tag maps to 1.
        map.put("BelongingType", downLoadBean.getTag()==0? 2:1);
        String url = "/Api/Doc/RepositoryMobile/FolderUploadFileByOssSerivecId";
        new ConstructionApiCaller<EmptyModel>(url, new TypeToken<ReponseModel<EmptyModel>>(){}.getType()).call(map, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {

                // Only here does an upload move from running to done; FolderAddSuc then tells
                // EventBus subscribers that a file was added.
                downLoadBean.setState(5);
                mRunningList.remove(downLoadBean);
                mDoneList.add(downLoadBean);

                loadData();
                EventBus.getDefault().post(new FolderAddSuc());
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                // A registration failure is handled like a failed transfer: the row returns to
                // paused, and restarting it runs upload again, which sends the file once more.
                failed(downLoadBean);
            }
        });
    }

    /**
     * 传输失败：回到暂停状态（可点开始重传），并提示
     */
    private void failed(final DownLoadBean bean) {
        // State and database are updated at once on the calling thread, so pending delayed
        // runnables that check for state 5 already see the failure; the list moves and the toast
        // are posted to the view's thread.
        bean.setState(2);
        try {
            db.update(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        dataRv.post(() -> {
            // Only a bean that had already reached the done list is moved back; one still in the
            // running list stays where it is.
            if (mDoneList.remove(bean)) {
                mRunningList.add(bean);
            }
            loadData();
            ToastUtil.info((bean.getType() == 0 ? "下载失败：" : "上传失败：") + bean.getFileName());
        });
    }

    /**
     * Stores type in the arguments bundle, which survives fragment re-creation, for onViewCreated
     * to read.
     */
    public static DownLoadFrag getInstance(int type) {
        DownLoadFrag frag = new DownLoadFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every task ever started here; any cancellation error reported back is skipped by
        // the failure callbacks.
        for (OSSAsyncTask task : tasks.values()) {
            task.cancel();
        }

        // Running rows are saved as 2, not 0, so the next initAdapter lists them without
        // restarting them.
        for (DownLoadBean bean : mRunningList) {
            if (bean.getState() == 1) {//正在传输
                bean.setState(2);//等待传输
                try {
                    db.update(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
