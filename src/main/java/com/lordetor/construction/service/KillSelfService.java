/*
 * After a delay taken from the intent, shows a toast, relaunches the package named in the intent
 * on a cleared task, and stops itself.
 */
package com.lordetor.construction.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import org.xutils.x;

public class KillSelfService extends Service {

    /**
     * Static, so each start overwrites it for the whole process; 1000 ms is used when the Delayed
     * extra is absent.
     */
    private static long stopDelayed = 1000L;

    private Handler handler;
    private String PackageName;

    public KillSelfService() {
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        stopDelayed = intent.getLongExtra("Delayed", 1000L);
        PackageName = intent.getStringExtra("PackageName");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(x.app(), "您的账户已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PackageName);
                // NEW_TASK is required to start an activity from a service, and CLEAR_TASK used
                // with it discards the existing task so the launch activity starts alone.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
                stopSelf();
            }
        }, stopDelayed);

        // 被系统杀掉后重启时重新送来原intent(不是null)
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
