/*
 * Static helpers that read and write string and int settings in one private SharedPreferences
 * file, "stcp_config", opened through the application context so every caller shares the same
 * file.
 */
package beldara.com.stcpproduct.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写 (登录用户、权限、下单模式等).
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "stcp_config";

    private static SharedPreferences sp(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves in the background; a read right after still sees the value from memory.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回空字符串.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * 没有保存过时返回 0.
     */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
