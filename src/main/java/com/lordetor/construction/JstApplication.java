package com.lordetor.construction;

import android.app.Application;
import android.os.Environment;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

public class JstApplication extends Application {

    private static JstApplication application;

    private DbManager db;

    public static JstApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        x.Ext.init(this);
        JPushInterface.init(this);
    }

    /**
     * 本地数据库(消息、传输记录等)
     */
    public DbManager getDB() {
        if (db == null) {
            try {
                db = x.getDb(new DbManager.DaoConfig().setDbName("jst.db").setDbVersion(1));
            } catch (DbException e) {
                throw new IllegalStateException(e);
            }
        }
        return db;
    }

    /**
     * 相册目录, 以"/"结尾
     */
    public String getDcimPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/";
    }
}
