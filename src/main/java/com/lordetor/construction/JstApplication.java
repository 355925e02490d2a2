/*
 * Application that stores itself statically, initialises xUtils and push, and opens a local
 * database per user and project.
 */
package com.lordetor.construction;

import android.app.Application;
import android.os.Environment;

import com.lordetor.construction.utils.TokenUtil;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

public class JstApplication extends Application {

    private static JstApplication application;

    public static JstApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set here, so getApplication returns null before onCreate.
        application = this;
        x.Ext.init(this);
        JPushInterface.init(this);
    }

    /**
     * 本地数据库(消息、传输记录等)，当前用户当前项目一个库
     */
    public DbManager getDB() {
        try {
            // The file name is built from stored uid and pid, so a different user or project opens
            // a different database.
            return x.getDb(new DbManager.DaoConfig().setDbName(TokenUtil.getKey("uid") + "-" + TokenUtil.getKey("pid") + "-jst.db").setDbVersion(1));
        } catch (DbException e) {
            // The checked DbException is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 相册目录, 以"/"结尾
     */
    public String getDcimPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/";
    }
}
