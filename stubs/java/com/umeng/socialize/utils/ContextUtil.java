// Stand-in for Umeng's ContextUtil (a share service, not served): only the members this app calls.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    /** The running application, as the framework knows it; null if it cannot be found. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
