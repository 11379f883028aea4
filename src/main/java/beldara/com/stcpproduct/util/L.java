/*
 * Error-level log output under the tag "stcp" or a given tag; a null message logs as "null".
 */
package beldara.com.stcpproduct.util;

import android.util.Log;

/**
 * 日志输出
 */
public class L {

    private static final String TAG = "stcp";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
