/*
 * Fetches messages from the server, starting at the last sync time stored under the token's user
 * id and the pid key. It saves them to the local database and then posts a MsgDataEvent. The
 * stored time moves forward only after a non-empty batch is fully saved, so a failed or partial
 * save makes the next start fetch the same range again.
 */
package com.lordetor.construction.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.event.MsgDataEvent;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.construction.utils.TokenUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;

public class GetMsgDataService extends Service {

    private SimpleDateFormat formatDate;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Created on each start rather than at construction; loadMsgData reads it, so it must be
        // set before that call.
        formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        loadMsgData();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void loadMsgData() {

        Map<String, Object> params = new HashMap();

        final LoginToken token = SpUtil.getInstance().getToken();
        final String pid = TokenUtil.getKey("pid");

        // Without a token or a pid, no request is made and no MsgDataEvent is posted.
        if (token == null || TextUtils.isEmpty(pid))
            return;

        // Key example: user id u1 and pid p2 give u1-p2-LAST_MSG_V2_START_TIME; when nothing is
        // stored yet, the query starts from 1900-01-01.
        String startTime = SpUtil.getInstance().getString(token.getUId() + "-" + pid + "-LAST_MSG_V2_START_TIME");
        if (TextUtils.isEmpty(startTime))
            startTime = "1900-01-01";
        params.put("StartTime", startTime);

        // Taken before the request is sent, so the next sync starts no later than this request
        // did; messages that come back twice are handled by the delete-then-save in saveToDb.
        final String finalStartTime = formatDate.format(Calendar.getInstance().getTime());

        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/MessageMobile/GetMyMobileAllMessages", new TypeToken<ReponseModel<List<MsgV2ItemModel>>>() {
        }.getType());
        caller.call(params, new ApiCallback<List<MsgV2ItemModel>>() {
            @Override
            public void onSuccess(List<MsgV2ItemModel> msgV2ItemModels) {

                // 保存成功后才推进同步起始时间, 否则下次重新获取
                if (msgV2ItemModels != null && msgV2ItemModels.size() > 0 && saveToDb(msgV2ItemModels)) {
                    SpUtil.getInstance().saveString(token.getUId() + "-" + pid + "-LAST_MSG_V2_START_TIME", finalStartTime);
                }

                // Posted on every successful response, even when the list is empty or the save
                // failed.
                EventBus.getDefault().post(new MsgDataEvent());

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);

            }
        });

    }

    /**
     * Returns true only if the database is available and every model is processed without an
     * exception. Rows saved before an exception stay saved even though false is returned.
     */
    private boolean saveToDb(List<MsgV2ItemModel> models) {
        DbManager db = JstApplication.getApplication().getDB();
        if (db != null) {
            try {
                // 保存到数据库
                for (MsgV2ItemModel model : models) {
                    // 判断是否存在，存在则删除

                    MsgV2ItemModel isExist = db.selector(MsgV2ItemModel.class).where("MessageId", "=", model.getId()).findFirst();
                    if (isExist != null) {
                        db.delete(isExist);
                    }

                    if (model.getType() == 9)
                        model.setContent("");

                    // Any old copy was already deleted above, so a message with status 3 ends up
                    // removed from the local database rather than stored.
                    if (model.getStatus() == 3) {
                        continue;
                    }

                    db.save(model);
                }
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

}
