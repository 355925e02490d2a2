// Stand-in for Umeng's UMShareAPI (a share service, not served): only the members this app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /**
     * The context is ignored here, while Umeng's get uses it to build the shared instance.
     */
    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No platform app is started by this stand-in, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
