/*
 * Writes verbose-level Android log lines under the tag OrangeSDK.
 */
package com.orange.core.log;

import android.util.Log;

public class LogUtils {


    public static void v(String msg) {
        Log.v("OrangeSDK", msg);
    }

}
