/*
 * Starts GetMsgDataService with an explicit intent from the given context; each call sends a new
 * startService request.
 */
package com.lordetor.construction.utils;

import android.content.Context;
import android.content.Intent;

import com.lordetor.construction.service.GetMsgDataService;

public class ServerDataUtil {

    public static void loadMsgData(Context context){
        Intent intent = new Intent(context, GetMsgDataService.class);
        context.startService(intent);
    }
}
