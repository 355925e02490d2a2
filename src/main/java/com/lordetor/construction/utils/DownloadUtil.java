/*
 * Downloads a file into the jst folder on shared external storage and opens it when done. There
 * are three forms: a GET of any URL, a GET of an attachment by id that also records where the file
 * was saved, and a POST of a JSON body for a report. Each form does nothing unless external
 * storage is mounted. When it is mounted, each form shows a non-cancelable horizontal progress
 * dialog, makes sure the folder exists, deletes any file already at the target path, and hands the
 * request to the xUtils HTTP client. Success dismisses the dialog and opens the file with
 * FileOpenUtils, failure shows a toast, and onFinished dismisses the dialog as well.
 */
package com.lordetor.construction.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.event.fund.AttachDownloadCompleteEvent;
import com.lordetor.construction.model.fund.AttachModel;
import com.lordetor.construction.model.response.LoginToken;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadUtil {

    /**
     * When storage is not mounted, the call returns silently with no dialog or toast.
     */
    public static void download(String url, Context context) throws UnsupportedEncodingException {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            ProgressDialog mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("正在下载...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            String name = FileUriUtil.getName(url);

            // Names longer than 30 characters are replaced by the current time in milliseconds as
            // a string, which carries no file extension.
            if (name.length() > 30) {
                name = "" + System.currentTimeMillis();
            }

            // Directory named jst at the top level of shared external storage, created along with
            // any missing parents on first use.
            File pathFile = Environment.getExternalStoragePublicDirectory("jst");

            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }


            File outputFile = new File(Environment.getExternalStoragePublicDirectory("jst"), name);

            // Removes a leftover file of the same name before the download is saved to this path.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // Uri.encode leaves the listed characters as they are, so ':', '/', '?', '&', '=' and
            // existing '%' escapes keep the URL's structure, while other characters are
            // percent-encoded; for example, a space in a file name becomes %20.
            RequestParams params = new RequestParams(Uri.encode(url, "-![.:/,%?&=]"));
            params.addHeader("User-Agent", "mozilla");
            params.setAutoRename(true);
            params.setSaveFilePath(outputFile.getPath());

            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {

                    mProgressDialog.dismiss();

                    FileOpenUtils.openFile(context, result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    ToastUtil.info("文件下载失败");

                    mProgressDialog.dismiss();

                }

                @Override
                public void onCancelled(CancelledException cex) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    // Also dismisses after success, error or cancel; dismissing a dialog that is
                    // already dismissed does nothing.
                    mProgressDialog.dismiss();
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                    // Here max and progress are raw byte counts cast to int, unlike the other two
                    // methods, which scale progress to a 0–100 percentage.
                    mProgressDialog.setMax((int) total);
                    mProgressDialog.setProgress((int) current);

                }
            });

        }

    }

    /**
     * Downloads the attachment with the given id through the preview-download endpoint, appending
     * the stored login token as a query parameter.
     */
    public static void download(final AttachModel model, Context context) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            LoginToken token = SpUtil.getInstance().getToken();
            final String url = "http://jst.example//Api/Doc/File/PreviewFileDownload?Id=" + model.getId() + "&token=" + token.getToken();

            ProgressDialog mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("正在下载...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // Same 30-character rule as the first method, applied to the name FileUriUtil derives
            // from the full request URL.
            final String name = FileUriUtil.getName(url).length() > 30 ? "" + System.currentTimeMillis() : FileUriUtil.getName(url);

            File pathFile = Environment.getExternalStoragePublicDirectory("jst");

            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }


            File outputFile = new File(Environment.getExternalStoragePublicDirectory("jst"), name);

            if (outputFile.exists()) {
                outputFile.delete();
            }

            RequestParams params = new RequestParams(Uri.encode(url, "-![.:/,%?&=]"));
            params.addHeader("User-Agent", "mozilla");
            params.setAutoRename(true);
            params.setSaveFilePath(outputFile.getPath());

            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {

                    mProgressDialog.dismiss();

                    FileOpenUtils.openFile(context, result);

                    // Records where the file was saved, so AttachUtil.retriveLocalPath, which
                    // looks the model up by Id, can find this copy later; the model is written to
                    // the database only after the event is posted.
                    model.setLocalPath(result.getAbsolutePath());

                    EventBus.getDefault().post(new AttachDownloadCompleteEvent());

                    try {
                        // A failed write is only printed; the file stays on disk and the in-memory
                        // model keeps its path.
                        JstApplication.getApplication().getDB().saveOrUpdate(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    ToastUtil.info("文件下载失败");

                    mProgressDialog.dismiss();

                }

                @Override
                public void onCancelled(CancelledException cex) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                    mProgressDialog.setMax(100);
                    // Scaled to a percentage: total 2000 and current 500 give 25, and when total
                    // is unknown (0 or less) the bar stays at 0.
                    long progress = total > 0 ? current * 100 / total : 0;
                    mProgressDialog.setProgress((int) progress);

                }
            });

        }

    }


    /**
     * POSTs the JSON body to a server-relative url and saves the response as a file; the name is
     * always a millisecond timestamp, so it has no extension.
     */
    public static void downloadReport(String url, String json, Context context) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            ProgressDialog mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("正在下载...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            String name = "" + System.currentTimeMillis();

            File pathFile = Environment.getExternalStoragePublicDirectory("jst");

            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }


            File outputFile = new File(Environment.getExternalStoragePublicDirectory("jst"), name);

            if (outputFile.exists()) {
                outputFile.delete();
            }

            url = "http://jst.example/" + url;

            RequestParams params = new RequestParams(url);
            LoginToken token = SpUtil.getInstance().getToken();
            // The auth header is added only if a token is stored; without one, the request is
            // still sent.
            if (token != null) {
                params.addHeader("auth", token.getToken());
            }
            params.setAutoRename(true);
            // json is sent unchanged as the request body; this method builds no query string from
            // it.
            params.setBodyContent(json);
            params.setSaveFilePath(outputFile.getPath());

            x.http().post(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {

                    mProgressDialog.dismiss();

                    FileOpenUtils.openFile(context, result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    ToastUtil.info("文件下载失败");

                    mProgressDialog.dismiss();

                }

                @Override
                public void onCancelled(CancelledException cex) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                    mProgressDialog.setMax(100);
                    long progress = total > 0 ? current * 100 / total : 0;
                    mProgressDialog.setProgress((int) progress);

                }
            });

        }

    }
}
