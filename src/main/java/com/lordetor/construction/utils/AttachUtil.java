/*
 * Helpers for attachments: finding a previously downloaded local copy, reading a file's
 * modification time, and opening an attachment by its type code. Images open in ImagesActivity
 * with the image list and a start index, and video opens in VideoActivity. Audio plays through
 * MediaPlayerUtil from a local file or a server URL, and any other type is downloaded and opened
 * through DownloadUtil. Server URLs are built from the fixed base address, the FileUrl, and the
 * stored login token as a query parameter.
 */
package com.lordetor.construction.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.activity.common.ImagesActivity;
import com.lordetor.construction.activity.common.VideoActivity;
import com.lordetor.construction.db.FileRelItemModel;
import com.lordetor.construction.model.QsAttachModel;
import com.lordetor.construction.model.fund.AttachModel;
import com.lordetor.construction.model.response.LoginToken;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class AttachUtil {

    /**
     * Copies the local path from the database row with the same Id onto the given model. It then
     * returns that file's absolute path only if the file still exists, or null otherwise; a
     * database error is printed and the model's own path is used instead.
     */
    public static String retriveLocalPath(AttachModel model) {
        DbManager db = JstApplication.getApplication().getDB();
        try {
            AttachModel dbModel = db.selector(AttachModel.class).where("Id", "=", model.getId()).findFirst();
            if (dbModel != null)
                model.setLocalPath(dbModel.getLocalPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(model.getLocalPath())) {
            File file = new File(model.getLocalPath());
            if (file.exists())
                return file.getAbsolutePath();
        }

        return null;
    }

    // 从文件路径获取修改时间
    public static void retriveFileTime(QsAttachModel qsAttachModel, String absolutePath) {
        File file = new File(absolutePath);
        // A missing file leaves the model's LastModified unchanged.
        if (file.exists()) {
            long time = file.lastModified();
            qsAttachModel.setLastModified(time);
        }
    }

    public static void dealAttach(Context context, QsAttachModel item, ImageView ic_audio, List<QsAttachModel> models) {

        if (item.getType() == 1) { // 图片
            // 打开图片
            Intent intent = new Intent(context, ImagesActivity.class);
            // Only type-1 items go to the gallery, so the start index must be computed within this
            // filtered list.
            List<QsAttachModel> newModels = new ArrayList<>();
            for (QsAttachModel model : models) {
                if (model.getType() == 1)
                    newModels.add(model);
            }

            // Matches by ID when the item has one and by file path otherwise; the last match wins,
            // and no match gives 0. Example: models [audio A, image B, image C] with item C give
            // newModels [B, C] and img_pos 1.
            int img_pos = 0;
            for (int i = 0; i < newModels.size(); i++) {

                if (TextUtils.isEmpty(item.getID())) {
                    if (TextUtils.equals(newModels.get(i).getFilepath(), item.getFilepath())) {
                        img_pos = i;
                    }
                } else {
                    if (TextUtils.equals(newModels.get(i).getID(), item.getID())) {
                        img_pos = i;
                    }
                }
            }

            intent.putExtra("position", img_pos);
            intent.putExtra("images", new Gson().toJson(newModels));
            context.startActivity(intent);
        } else if (item.getType() == 2) {
            // 视频
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("video", new Gson().toJson(item));
            context.startActivity(intent);
        } else if (item.getType() == 3) {
            // 音频
            try {
                // With no FileUrl there is no server address to build, so the item's file path is
                // played.
                if (TextUtils.isEmpty(item.getFileUrl()))
                    MediaPlayerUtil.getInstance().play(item.getFilepath(), ic_audio);
                else {

                    LoginToken token = SpUtil.getInstance().getToken();

                    // When both network checks pass, the audio streams from the server. Otherwise
                    // the first FileRelItemModel whose UUID equals the item ID is played from its
                    // local path, with the server URL as the fallback when none is found.
                    if (NetworkUtils.isAvailable(context)) {

                        if (NetworkUtils.isConnected(context)) {

                            MediaPlayerUtil.getInstance().play("http://jst.example/" + item.getFileUrl() + "&token=" + token.getToken(), ic_audio);

                        } else {

                            List<FileRelItemModel> list = JstApplication.getApplication().getDB().selector(FileRelItemModel.class)
                                    .where("UUID", "=", item.getID()).findAll();

                            if (list != null && list.size() > 0) {

                                MediaPlayerUtil.getInstance().play(list.get(0).getLocalPath(), ic_audio);

                            } else {

                                MediaPlayerUtil.getInstance().play("http://jst.example/" + item.getFileUrl() + "&token=" + token.getToken(), ic_audio);

                            }

                        }

                    } else {

                        List<FileRelItemModel> list = JstApplication.getApplication().getDB().selector(FileRelItemModel.class)
                                .where("UUID", "=", item.getID()).findAll();

                        if (list != null && list.size() > 0) {

                            MediaPlayerUtil.getInstance().play(list.get(0).getLocalPath(), ic_audio);

                        } else {

                            MediaPlayerUtil.getInstance().play("http://jst.example/" + item.getFileUrl() + "&token=" + token.getToken(), ic_audio);

                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 文件
            try {
                LoginToken token = SpUtil.getInstance().getToken();
                // Any other type is downloaded and then opened; an exception thrown while starting
                // the download shows a toast instead.
                DownloadUtil.download("http://jst.example/" + item.getFileUrl() + "&token=" + token.getToken(), context);
            } catch (Exception e) {
                ToastUtil.info("文件打开失败");
            }
        }
    }

}
