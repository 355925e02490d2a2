/*
 * BroadcastReceiver whose onReceive is empty, so broadcasts delivered to it have no effect.
 */
package com.lordetor.construction.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
